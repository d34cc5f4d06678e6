package com.torreza.tapcrm.stubserver;

import static com.torreza.tapcrm.stubserver.CrmStubServer.TS;
import static com.torreza.tapcrm.stubserver.CrmStubServer.arr;
import static com.torreza.tapcrm.stubserver.CrmStubServer.error;
import static com.torreza.tapcrm.stubserver.CrmStubServer.obj;
import static com.torreza.tapcrm.stubserver.CrmStubServer.str;
import static com.torreza.tapcrm.stubserver.CrmStubServer.values;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * The stand-in CRM server's calls for field work, from the server's stored records: visits
 * (module Mob_Visit: check-in, check-out, direct check-in, the check-in list of a record, the files
 * of a visit as Notes), attendance (employee codes on the Users records, entries in
 * Mob_Attendance, the report and its CSV export), branding activities (biz_branding_activity by
 * branding_status), tour planning (oepl_Tour_Planning keeps its schedule of line items in the
 * field "schedule"; the edit form's "line_items" changes are merged into it; a tour expense is served,
 * and its save answered, with the plan's advance and balance) and technician tasks
 * (the user's tasks with the place of their visit or of their parent record).
 */
class FieldWorkCalls implements CrmStubServer.Calls {
    static final String VISITS = "Mob_Visit", ATTENDANCE = "Mob_Attendance", BRANDING = "biz_branding_activity",
            PLANNING = "oepl_Tour_Planning", EXPENSES = "oepl_Tour_Expenses", PLAN_EXPENSES = "oepl_tour_planning_oepl_tour_expenses_1";
    private final CrmStubServer crm;

    FieldWorkCalls(CrmStubServer crm) {
        this.crm = crm;
    }

    @Override
    public JsonElement call(String method, String module, JsonObject rd, String user, Map<String, String> form, Map<String, String[]> uploads) {
        switch (method) {
            case "mob_verify_employee": return verifyEmployee(str(rd, "employee_code"));
            case "mob_setAttendance": return setAttendance(obj(rd, "args"));
            case "mob_getAttendanceReport": return attendanceReport(rd);
            case "mob_exportAttendanceReportData": return exportAttendanceReport(rd);
            case "mob_setVisitorEntry": return visit(rd, user, false);
            case "mob_directCheckin": return visit(rd, user, true);
            case "set_note_attachment": return setNoteAttachment(obj(rd, "note"));
            case "mob_getRelatedMeetingCallTaskWidCheckinInfo": return checkInEvents(rd);
            case "mob_getBrandingActivity": return brandingActivities(obj(rd, "args"));
            case "mob_getPlanningSchedule": return planningSchedule(str(rd, "record_id"));
            case "mob_viewTachnicianTask": return technicianTasks(rd);
            default:
                return null;
        }
    }

    /**
     * A branding activity saved with its uploaded pictures (attachment_data {attachment_data: [{id, name}]}) gets those
     * Notes linked to it; a tour plan saved with "line_items" (new items without id, changed ones, deleted ones) gets
     * them merged into its schedule.
     */
    @Override
    public void stored(String module, Map<String, String> r) {
        if (module.equals(BRANDING) && r.containsKey("attachment_data"))
            for (JsonElement a : arr(JsonParser.parseString(r.remove("attachment_data")).getAsJsonObject(), "attachment_data"))
                if (crm.records.get("Notes").containsKey(str(a.getAsJsonObject(), "id")))
                    crm.store("Notes", new LinkedHashMap<>(Map.of("id", str(a.getAsJsonObject(), "id"), "parent_type", BRANDING, "parent_id", r.get("id"))), r.get("modified_user_id"), false);
        if (!module.equals(PLANNING)) return;
        JsonArray schedule = schedule(r);
        for (JsonElement e : schedule) // the seed's dates relative to today ("@+1d")
            for (String k : List.of("start_date", "end_date"))
                e.getAsJsonObject().addProperty(k, CrmStubServer.flat(e.getAsJsonObject()).getOrDefault(k, ""));
        if (!r.containsKey("line_items")) {
            if (schedule.size() > 0) r.put("schedule", schedule.toString());
            return;
        }
        JsonElement changes = JsonParser.parseString(r.remove("line_items"));
        for (JsonElement e : changes.isJsonArray() ? changes.getAsJsonArray() : new JsonArray()) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            String id = str(item, "id");
            JsonObject old = null;
            for (JsonElement s : schedule)
                if (!id.isEmpty() && id.equals(str(s.getAsJsonObject(), "id"))) old = s.getAsJsonObject();
            if (old != null) schedule.remove(old);
            if ("1".equals(str(item, "deleted"))) continue;
            if (id.isEmpty()) item.addProperty("id", UUID.randomUUID().toString());
            item.remove("checked_in");
            schedule.add(item);
        }
        r.put("schedule", schedule.toString());
    }

    /** A tour expense's save answers the plan's advance and balance, as each served expense has them. */
    @Override
    public void saved(String module, Map<String, String> r, JsonObject reply) {
        derived(module, r).forEach(reply::addProperty);
    }

    /**
     * A tour expense of a plan is served with the plan's advance (oepl_advance_expense) and what is
     * left of it after all the plan's expenses (oepl_balance_amount).
     */
    @Override
    public Map<String, String> derived(String module, Map<String, String> r) {
        if (!module.equals(EXPENSES)) return Map.of();
        Map<String, String> plan = crm.live(PLANNING).stream().filter(p -> crm.related(PLANNING, p.get("id"), PLAN_EXPENSES).stream()
                .anyMatch(e -> e.get("id").equals(r.get("id")))).findFirst().orElse(null);
        if (plan == null) return Map.of();
        BigDecimal advance = amount(plan.get("oepl_advance_amount")), spent = BigDecimal.ZERO;
        for (Map<String, String> e : crm.related(PLANNING, plan.get("id"), PLAN_EXPENSES))
            spent = spent.add(amount(e.get("oepl_amount")));
        return Map.of("oepl_advance_expense", advance.toPlainString(), "oepl_balance_amount", advance.subtract(spent).toPlainString());
    }

    static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s == null || s.isBlank() ? "0" : s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    // ---- attendance ----

    Map<String, String> employee(String code) {
        return crm.live("Users").stream().filter(u -> !code.isBlank() && code.trim().equalsIgnoreCase(u.getOrDefault("employee_code", "")))
                .findFirst().orElse(null);
    }

    /** Sent without a session: the employee whose code it is, if active. */
    JsonObject verifyEmployee(String code) {
        Map<String, String> u = employee(code);
        JsonObject o = new JsonObject();
        boolean ok = u != null && "Active".equals(u.getOrDefault("status", "Active"));
        o.addProperty("success", ok);
        o.addProperty("message", ok ? "" : "No active employee has the code " + code.trim() + ".");
        if (ok) {
            JsonObject e = new JsonObject();
            e.addProperty("empcd", u.get("employee_code"));
            e.addProperty("name", u.getOrDefault("name", ""));
            e.addProperty("compcd", u.getOrDefault("oepl_select_company", ""));
            e.addProperty("status", u.getOrDefault("status", "Active"));
            o.add("employee_data", e);
        }
        return o;
    }

    /** Sent without a session: one in ("I") or out ("O") entry of the employee emp_no, with date, time (HHmm) and place. */
    JsonObject setAttendance(JsonObject args) {
        Map<String, String> u = employee(str(args, "emp_no"));
        String type = str(args, "inoutind");
        JsonObject o = new JsonObject();
        if (u == null || !List.of("I", "O").contains(type) || !str(args, "attendance_date").matches("\\d{4}-\\d\\d-\\d\\d")
                || !str(args, "attendance_time").matches("\\d{4}")) {
            o.addProperty("success", false);
            o.addProperty("message", u == null ? "Unknown employee code." : "Incomplete attendance entry.");
            return o;
        }
        Map<String, String> in = new LinkedHashMap<>();
        for (String k : List.of("emp_no", "attendance_date", "attendance_time", "inoutind", "latitude", "longitude", "address", "lup_date"))
            in.put(k, str(args, k));
        in.put("name", u.getOrDefault("name", "") + (type.equals("I") ? " in " : " out ") + str(args, "attendance_date"));
        in.put("assigned_user_id", u.get("id"));
        Map<String, String> r = crm.store(ATTENDANCE, in, u.get("id"), false);
        o.addProperty("success", true);
        o.addProperty("id", r.get("id"));
        return o;
    }

    /** Spans of one activity type of the user: attendance (in to out) or check-in (check-in to check-out), in local time. */
    List<LocalDateTime[]> spans(String userId, String activityType, ZoneOffset tz) {
        List<LocalDateTime[]> out = new ArrayList<>();
        if (activityType.equals("check_in")) {
            for (Map<String, String> v : crm.live(VISITS))
                if (userId.equals(v.get("assigned_user_id")) && !v.getOrDefault("check_in_time", "").isEmpty() && !v.getOrDefault("check_out_time", "").isEmpty())
                    out.add(new LocalDateTime[]{local(v.get("check_in_time"), tz), local(v.get("check_out_time"), tz)});
            return out;
        }
        List<Map<String, String>> entries = crm.live(ATTENDANCE).stream().filter(a -> userId.equals(a.get("assigned_user_id")))
                .sorted(Comparator.comparing(a -> a.get("attendance_date") + a.get("attendance_time"))).collect(Collectors.toList());
        LocalDateTime open = null;
        for (Map<String, String> a : entries) {
            LocalDateTime t = LocalDateTime.parse(a.get("attendance_date") + a.get("attendance_time"), DateTimeFormatter.ofPattern("yyyy-MM-ddHHmm"));
            if (a.get("inoutind").equals("I")) open = open == null ? t : open;
            else if (open != null) {
                out.add(new LocalDateTime[]{open, t});
                open = null;
            }
        }
        return out;
    }

    static LocalDateTime local(String utc, ZoneOffset tz) {
        return LocalDateTime.parse(utc, TS).plusSeconds(tz.getTotalSeconds());
    }

    /** Rows {date, spent_duration, actual_duration} per day, week or month: time spent in the spans, and first start to last end. */
    List<String[]> reportRows(JsonObject rd) {
        String tzText = str(rd, "destination_timezone");
        ZoneOffset tz = tzText.isEmpty() ? ZoneOffset.UTC : ZoneOffset.of(tzText.replaceAll("^([+-]\\d\\d)(\\d\\d)$", "$1:$2"));
        LocalDate from = local(str(rd, "start_date"), tz).toLocalDate(), to = local(str(rd, "end_date"), tz).toLocalDate();
        String interval = str(rd, "timeInterval");
        Map<LocalDate, long[]> groups = new TreeMap<>();
        for (LocalDateTime[] s : spans(str(rd, "user_id"), str(rd, "activityType"), tz)) {
            LocalDate day = s[0].toLocalDate();
            if (day.isBefore(from) || !day.isBefore(to)) continue;
            LocalDate key = interval.equals("monthly") ? day.withDayOfMonth(1)
                    : interval.equals("weekly") ? day.with(WeekFields.of(Locale.UK).dayOfWeek(), 1) : day;
            long[] g = groups.computeIfAbsent(key, k -> new long[]{0, Long.MAX_VALUE, Long.MIN_VALUE});
            g[0] += Duration.between(s[0], s[1]).toMinutes();
            g[1] = Math.min(g[1], s[0].toEpochSecond(ZoneOffset.UTC) / 60);
            g[2] = Math.max(g[2], s[1].toEpochSecond(ZoneOffset.UTC) / 60);
        }
        List<String[]> rows = new ArrayList<>();
        groups.forEach((day, g) -> rows.add(new String[]{day.toString(), hours(g[0]), hours(g[2] - g[1])}));
        return rows;
    }

    static String hours(long minutes) {
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    JsonObject attendanceReport(JsonObject rd) {
        JsonArray list = new JsonArray();
        for (String[] row : reportRows(rd)) {
            JsonObject o = new JsonObject();
            o.addProperty("date", row[0]);
            o.addProperty("spent_duration", row[1]);
            o.addProperty("actual_duration", row[2]);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("report_data", list);
        return o;
    }

    JsonObject exportAttendanceReport(JsonObject rd) {
        StringBuilder csv = new StringBuilder("\"Date\",\"Spent Time\",\"Actual Time\"\n");
        for (String[] row : reportRows(rd)) csv.append('"').append(String.join("\",\"", row)).append("\"\n");
        JsonObject o = new JsonObject();
        o.addProperty("file_name", "attendance_" + crm.userName(str(rd, "user_id")).replaceAll("[^A-Za-z0-9]+", "_") + "_"
                + str(rd, "timeInterval") + "_" + str(rd, "start_date").replaceAll("\\D", "").substring(0, 8));
        o.addProperty("file_content", csv.toString());
        return o;
    }

    // ---- visits ----

    /**
     * Check-in (new visit), check-out (the visit's id) or direct check-in of a tour schedule line:
     * the visit's fields (visitor_details), its customer, the schedule, its camera picture and file
     * as Notes of the visit, and the Notes already uploaded (attachment_data) moved to the visit.
     */
    JsonObject visit(JsonObject rd, String user, boolean direct) {
        Map<String, String> in = values(rd.get("visitor_details"));
        if (in.getOrDefault("id", "").isEmpty()) in.values().removeIf(String::isEmpty); // a new visit from the app's blank Mob_Visit map
        else if (!crm.records.get(VISITS).containsKey(in.get("id"))) return error(20, "Record Does Not Exist", in.get("id"));
        String parentType = in.getOrDefault("parent_type", "");
        if (List.of("Calls", "Meetings", "Tasks").contains(parentType) && !in.getOrDefault("parent_id", "").isEmpty())
            in.put("meeting_id", in.get("parent_id"));
        if (!str(rd, "customer_type").isEmpty()) {
            in.put("customer_type", str(rd, "customer_type"));
            in.put("customer_id", str(rd, "customer_id"));
        }
        if (direct) {
            Map<String, String> plan = crm.records.get(PLANNING).get(str(rd, "customer_id"));
            boolean line = false;
            for (JsonElement s : plan == null ? new JsonArray() : schedule(plan))
                line |= str(s.getAsJsonObject(), "id").equals(str(rd, "schedule_id"));
            if (!line) return error(20, "Record Does Not Exist", "No tour schedule line " + str(rd, "schedule_id"));
            in.put("schedule_id", str(rd, "schedule_id"));
            in.put("parent_type", PLANNING);
            in.put("parent_id", plan.get("id"));
        }
        Map<String, String> v = crm.store(VISITS, in, user, false);
        note(v, str(rd, "camera_image"), str(rd, "camera_image_content"), user);
        note(v, str(rd, "filename"), str(rd, "fileContent"), user);
        for (JsonElement a : arr(rd, "attachment_data")) {
            Map<String, String> n = crm.records.get("Notes").get(str(a.getAsJsonObject(), "id"));
            if (n != null) crm.store("Notes", new LinkedHashMap<>(Map.of("id", n.get("id"), "parent_type", VISITS, "parent_id", v.get("id"))), user, false);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "true");
        o.addProperty("id", v.get("id"));
        return o;
    }

    void note(Map<String, String> visit, String name, String content, String user) {
        if (name.isEmpty() || content.isEmpty()) return;
        Map<String, String> n = crm.store("Notes", new LinkedHashMap<>(Map.of("name", name, "filename", name,
                "parent_type", VISITS, "parent_id", visit.get("id"))), user, false);
        crm.files.put(n.get("id"), content);
    }

    /** The file of a note made before (set_entry): {id}. */
    JsonObject setNoteAttachment(JsonObject note) {
        Map<String, String> n = crm.records.get("Notes").get(str(note, "id"));
        if (n == null || str(note, "file").isEmpty()) return error(20, "Record Does Not Exist", str(note, "id"));
        n.put("filename", str(note, "filename"));
        crm.files.put(n.get("id"), str(note, "file"));
        JsonObject o = new JsonObject();
        o.addProperty("id", n.get("id"));
        return o;
    }

    /** The user's meetings, calls and tasks of a record, each with its latest visit ("Visit": [visit]): {Meetings: [...], Calls: [...], Tasks: [...]}. */
    JsonObject checkInEvents(JsonObject rd) {
        String m = str(rd, "moduleName"), id = str(rd, "recordID"), userId = str(rd, "userID");
        if (!crm.records.containsKey(m)) return error(20, "Module Does Not Exist", m);
        JsonObject o = new JsonObject();
        for (String events : List.of("Meetings", "Calls", "Tasks")) {
            JsonArray list = new JsonArray();
            Map<String, Map<String, String>> rows = new LinkedHashMap<>();
            crm.live(events).stream().filter(r -> m.equals(r.get("parent_type")) && id.equals(r.get("parent_id"))).forEach(r -> rows.put(r.get("id"), r));
            crm.links(m).entrySet().stream().filter(l -> l.getValue().getAsString().equals(events))
                    .forEach(l -> crm.related(m, id, l.getKey()).forEach(r -> rows.put(r.get("id"), r)));
            for (Map<String, String> r : crm.sort(events, new ArrayList<>(rows.values()), "date_start asc")) {
                if (!userId.isEmpty() && !userId.equals(r.get("assigned_user_id"))) continue;
                JsonObject e = flat(events, r);
                Map<String, String> visit = crm.live(VISITS).stream().filter(v -> r.get("id").equals(v.get("meeting_id")))
                        .max(Comparator.comparing((Map<String, String> v) -> v.getOrDefault("check_out_time", "").isEmpty())
                                .thenComparing(v -> v.get("date_entered"))).orElse(null);
                if (visit != null) {
                    JsonArray va = new JsonArray();
                    va.add(flat(VISITS, visit));
                    e.add("Visit", va);
                }
                list.add(e);
            }
            o.add(events, list);
        }
        return o;
    }

    JsonObject flat(String module, Map<String, String> r) {
        JsonObject o = new JsonObject();
        crm.fields(module).keySet().forEach(k -> o.addProperty(k, ""));
        crm.view(module, r).forEach(o::addProperty);
        return o;
    }

    // ---- branding activities ----

    /** The user's branding activities with one branding_status, grouped by requisition number, each with its month (01MMyyyy). */
    JsonObject brandingActivities(JsonObject args) {
        String from = str(args, "start_date"), to = str(args, "end_date"), status = str(args, "status"), userId = str(args, "user_id");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (Map<String, String> r : crm.sort(BRANDING, crm.live(BRANDING), "date_entered desc")) {
            String day = r.get("date_entered").substring(0, 10);
            if (!userId.equals(r.get("assigned_user_id")) || !status.isEmpty() && !status.equals(r.get("branding_status"))
                    || !from.isEmpty() && day.compareTo(from.substring(0, Math.min(10, from.length()))) < 0
                    || !to.isEmpty() && day.compareTo(to.substring(0, Math.min(10, to.length()))) > 0) continue;
            JsonObject e = flat(BRANDING, r);
            e.addProperty("month", "01" + day.substring(5, 7) + day.substring(0, 4));
            groups.computeIfAbsent(r.getOrDefault("requisition_number", r.get("id")), k -> new JsonArray()).add(e);
        }
        JsonArray list = new JsonArray();
        groups.values().forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("name_value_list", list);
        return o;
    }

    // ---- tour planning ----

    static JsonArray schedule(Map<String, String> plan) {
        String s = plan.getOrDefault("schedule", "");
        return s.isEmpty() ? new JsonArray() : JsonParser.parseString(s).getAsJsonArray();
    }

    /** The line items of a tour plan by start date, each checked_in when a visit was made for it. */
    JsonObject planningSchedule(String planId) {
        Map<String, String> plan = crm.records.get(PLANNING).get(planId);
        JsonArray list = new JsonArray();
        if (plan != null) {
            List<JsonObject> items = new ArrayList<>();
            schedule(plan).forEach(e -> items.add(e.getAsJsonObject()));
            items.sort(Comparator.comparing(i -> str(i, "start_date")));
            for (JsonObject item : items) {
                item.addProperty("deleted", 0);
                item.addProperty("checked_in", crm.live(VISITS).stream().anyMatch(v -> str(item, "id").equals(v.get("schedule_id"))));
                list.add(item);
            }
        }
        JsonObject o = new JsonObject();
        o.add("line_items", list);
        return o;
    }

    // ---- technician tasks ----

    /** The user's tasks starting in the range, placed where they were visited, else at their parent record's map position. */
    JsonObject technicianTasks(JsonObject rd) {
        String userId = str(rd, "user_id"), from = str(rd, "start_date"), to = str(rd, "end_date");
        JsonArray list = new JsonArray();
        for (Map<String, String> t : crm.sort("Tasks", crm.live("Tasks"), "date_start asc")) {
            String start = t.getOrDefault("date_start", "");
            if (!userId.equals(t.get("assigned_user_id")) || start.isEmpty() || start.compareTo(from) < 0 || start.compareTo(to) > 0) continue;
            Map<String, String> visit = crm.live(VISITS).stream().filter(v -> t.get("id").equals(v.get("meeting_id"))).findFirst().orElse(null);
            Map<String, String> parent = crm.records.getOrDefault(t.getOrDefault("parent_type", ""), Map.of()).get(t.getOrDefault("parent_id", ""));
            JsonObject o = new JsonObject();
            o.addProperty("id", t.get("id"));
            o.addProperty("name", t.getOrDefault("name", ""));
            o.addProperty("status", t.getOrDefault("status", ""));
            o.addProperty("date_start", start);
            if (visit != null) {
                o.addProperty("address", visit.getOrDefault("checkin_address", ""));
                o.addProperty("latitude", visit.getOrDefault("latitude", ""));
                o.addProperty("longitude", visit.getOrDefault("longitude", ""));
            } else if (parent != null) {
                o.addProperty("address", String.join(", ", List.of(parent.getOrDefault("billing_address_street", ""),
                        parent.getOrDefault("billing_address_city", ""), parent.getOrDefault("billing_address_country", ""))).replaceAll("^(, )+|(, )+$", ""));
                o.addProperty("latitude", parent.getOrDefault("jjwg_maps_lat_c", ""));
                o.addProperty("longitude", parent.getOrDefault("jjwg_maps_lng_c", ""));
            }
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("tasks", list);
        return o;
    }
}
