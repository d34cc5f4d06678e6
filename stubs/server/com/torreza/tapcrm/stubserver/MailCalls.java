package com.torreza.tapcrm.stubserver;

import static com.torreza.tapcrm.stubserver.CrmStubServer.arr;
import static com.torreza.tapcrm.stubserver.CrmStubServer.error;
import static com.torreza.tapcrm.stubserver.CrmStubServer.flag;
import static com.torreza.tapcrm.stubserver.CrmStubServer.num;
import static com.torreza.tapcrm.stubserver.CrmStubServer.obj;
import static com.torreza.tapcrm.stubserver.CrmStubServer.orEmpty;
import static com.torreza.tapcrm.stubserver.CrmStubServer.str;
import static com.torreza.tapcrm.stubserver.CrmStubServer.strings;
import static com.torreza.tapcrm.stubserver.CrmStubServer.values;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The stand-in CRM server's calls for e-mail, SMS templates, quotes and invoices with their PDFs, CRM reports, account and check-in reports, follow-ups, from the server's stored records. */
class MailCalls implements CrmStubServer.Calls {
    private final CrmStubServer crm;

    MailCalls(CrmStubServer crm) {
        this.crm = crm;
    }

    @Override
    public JsonElement call(String method, String module, JsonObject rd, String user, Map<String, String> form, Map<String, String[]> uploads) {
        switch (method) {
            case "mob_getEmailData": return emails(obj(rd, "filter_details"), user);
            case "mob_getFromEmailAccounts": return fromAccounts(user);
            case "mob_getEmailTemplates": return templates();
            case "mob_getUserSignatures": return signatures(user);
            case "mob_sendRelateEmail": return sendEmail(obj(rd, "email_details"), user);
            case "mob_getEntryQuote": return lineItems(str(rd, "module_name"), str(rd, "id"));
            case "mob_setEntryQuote": return saveQuote(obj(rd, "quote_detail"), user);
            case "mob_getPdfTemplate": return pdfTemplates(str(rd, "moduleName"), str(rd, "recordID"));
            case "mob_getPDFcontent": return pdf(str(rd, "moduleName"), str(rd, "recordID"), str(rd, "template_id"));
            case "mob_getReportData": return report(str(rd, "report_id"));
            case "mob_getAccountReport": return accountReport(rd, user, false);
            case "mob_getAccountHierarchyReport": return accountReport(rd, user, true);
            case "mob_getCheckinReport": return checkInReport(rd, user);
            default:
                return null;
        }
    }

    private JsonObject mail() {
        return obj(crm.seed, "mail");
    }

    // ---- e-mail ----

    /** A page of the user's e-mails of a status ("" for all): {"result":{data[],totalCount,next_offset}}. */
    JsonObject emails(JsonObject f, String user) {
        String status = str(f, "status"), owner = str(f, "assigned_user_id").isEmpty() ? user : str(f, "assigned_user_id");
        List<Map<String, String>> rows = crm.live("Emails");
        rows.removeIf(r -> !owner.equals(r.get("assigned_user_id")) || !status.isEmpty() && !status.equals(r.get("status")));
        String order = str(f, "order_by").isBlank() ? "date_entered desc" : str(f, "order_by");
        crm.sort("Emails", rows, order);
        int offset = num(f, "offset", 0), max = num(f, "max_result", 20);
        JsonArray data = new JsonArray();
        rows.stream().skip(offset).limit(max).forEach(r -> data.add(email(r)));
        JsonObject result = new JsonObject(), o = new JsonObject();
        result.add("data", data);
        result.addProperty("totalCount", String.valueOf(rows.size()));
        result.addProperty("next_offset", String.valueOf(offset + data.size()));
        o.add("result", result);
        return o;
    }

    /** An e-mail's fields with its attachments (the notes filed under it) as attachment_data [{id,name}]. */
    JsonObject email(Map<String, String> r) {
        JsonObject e = new JsonObject();
        crm.view("Emails", r).forEach(e::addProperty);
        e.add("attachment_data", notesOf("Emails", r.get("id")));
        return e;
    }

    JsonArray notesOf(String parentType, String parentId) {
        JsonArray a = new JsonArray();
        for (Map<String, String> n : crm.live("Notes"))
            if (parentType.equals(n.get("parent_type")) && parentId.equals(n.get("parent_id"))) {
                JsonObject f = new JsonObject();
                f.addProperty("id", n.get("id"));
                f.addProperty("name", n.getOrDefault("filename", n.getOrDefault("name", "")));
                a.add(f);
            }
        return a;
    }

    /** The outbound accounts the user may send from: {"result":[{text,value}]}. */
    JsonObject fromAccounts(String user) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(mail(), "accounts")) {
            JsonObject acc = e.getAsJsonObject(), f = new JsonObject();
            if (!user.equals(str(acc, "user_id"))) continue;
            f.addProperty("text", str(acc, "name") + " <" + str(acc, "email") + ">");
            f.addProperty("value", str(acc, "id"));
            a.add(f);
        }
        JsonObject o = new JsonObject();
        o.add("result", a);
        return o;
    }

    /** E-mail templates keyed by id, each with its attachments: {"result":{id:{id,name,subject,body_html,attachment_data}}}. */
    JsonObject templates() {
        JsonObject result = new JsonObject();
        for (JsonElement e : arr(mail(), "templates")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.add("attachment_data", notesOf("EmailTemplates", str(t, "id")));
            result.add(str(t, "id"), t);
        }
        JsonObject o = new JsonObject();
        o.add("result", orEmpty(result));
        return o;
    }

    /** The user's signatures keyed by id: {"result":{id:{id,name,signature_html}}}. */
    JsonObject signatures(String user) {
        JsonObject result = new JsonObject();
        for (JsonElement e : arr(mail(), "signatures"))
            if (user.equals(str(e.getAsJsonObject(), "user_id")))
                result.add(str(e.getAsJsonObject(), "id"), e);
        JsonObject o = new JsonObject();
        o.add("result", orEmpty(result));
        return o;
    }

    /**
     * Sends (stores as sent), schedules or saves as draft an e-mail: a new one, or the draft
     * email_id names. Its attachment notes are filed under it; a template's notes are copied.
     */
    JsonObject sendEmail(JsonObject d, String user) {
        JsonObject o = new JsonObject();
        boolean draft = flag(d, "saveDraft");
        if (!draft && str(d, "sendTo").isBlank()) {
            o.addProperty("success", false);
            o.addProperty("message", "Please enter at least one recipient.");
            return o;
        }
        String id = str(d, "email_id");
        if (!id.isEmpty() && !crm.records.get("Emails").containsKey(id))
            return error(20, "Record Does Not Exist", id);
        String from = "";
        for (JsonElement e : arr(mail(), "accounts"))
            if (str(e.getAsJsonObject(), "id").equals(str(d, "fromAccount"))) from = str(e.getAsJsonObject(), "email");
        Map<String, String> in = new LinkedHashMap<>();
        in.put("id", id);
        in.put("name", str(d, "subject"));
        in.put("description_html", str(d, "description"));
        in.put("from_addr", from);
        in.put("to_addrs", str(d, "sendTo"));
        in.put("cc_addrs", str(d, "sendCc"));
        in.put("bcc_addrs", str(d, "sendBcc"));
        in.put("parent_type", str(d, "parent_type"));
        in.put("parent_id", str(d, "parent_id"));
        in.put("status", draft ? "draft" : flag(d, "scheduleMail") ? "schedule" : str(d, "status").isEmpty() ? "sent" : str(d, "status"));
        in.put("type", draft ? "draft" : flag(d, "scheduleMail") ? "schedule" : "out");
        in.put("date_sent", draft ? "" : str(d, "date_sent").isEmpty() ? CrmStubServer.now() : str(d, "date_sent"));
        Map<String, String> r = crm.store("Emails", in, user, false);
        for (JsonElement e : arr(d, "attachment_data")) {
            Map<String, String> note = crm.records.get("Notes").get(str(e.getAsJsonObject(), "id"));
            if (note != null) {
                note.put("parent_type", "Emails");
                note.put("parent_id", r.get("id"));
            }
        }
        for (JsonElement e : arr(d, "templateAttachments")) {
            String nid = str(e.getAsJsonObject(), "id");
            Map<String, String> note = crm.records.get("Notes").get(nid);
            if (note == null) continue;
            Map<String, String> copy = new LinkedHashMap<>(note);
            copy.remove("id");
            copy.put("parent_type", "Emails");
            copy.put("parent_id", r.get("id"));
            Map<String, String> stored = crm.store("Notes", copy, user, false);
            if (crm.files.containsKey(nid)) crm.files.put(stored.get("id"), crm.files.get(nid));
        }
        o.addProperty("success", true);
        o.addProperty("id", r.get("id"));
        return o;
    }

    // ---- quotes and invoices ----

    List<Map<String, String>> children(String module, String field, String value) {
        List<Map<String, String>> rows = crm.live(module);
        rows.removeIf(r -> !value.equals(r.get(field)));
        return crm.sort(module, rows, "number asc");
    }

    /** The record's line item groups, each with its line items: {"enableGroups":true,"AOS_Line_Item_Groups":[{..,"AOS_Products_Quotes":[..]}]}. */
    JsonObject lineItems(String module, String id) {
        // a new record (id "") has no groups yet
        if (!crm.records.containsKey(module) || !id.isEmpty() && !crm.records.get(module).containsKey(id)) return error(20, "Record Does Not Exist", id);
        JsonArray groups = new JsonArray();
        for (Map<String, String> g : children("AOS_Line_Item_Groups", "parent_id", id)) {
            if (!module.equals(g.get("parent_type"))) continue;
            JsonObject w = crm.wire("AOS_Line_Item_Groups", g, null, "");
            JsonArray items = new JsonArray();
            children("AOS_Products_Quotes", "group_id", g.get("id")).forEach(l -> items.add(crm.wire("AOS_Products_Quotes", l, null, "")));
            w.add("AOS_Products_Quotes", items);
            groups.add(w);
        }
        JsonObject o = new JsonObject();
        o.addProperty("enableGroups", true);
        o.add("AOS_Line_Item_Groups", groups);
        return o;
    }

    /** Saves a quote, invoice or contract with its groups ("aos_line_item_groups", each with "Product"): {Module:{id}}. */
    JsonObject saveQuote(JsonObject q, String user) {
        String m = str(q, "module_name");
        if (!crm.records.containsKey(m)) return error(20, "Module Does Not Exist", m);
        Map<String, String> in = values(q);
        in.remove("module_name");
        in.remove("aos_line_item_groups");
        Map<String, String> r = crm.store(m, in, user, false);
        for (JsonElement ge : arr(q, "aos_line_item_groups")) {
            JsonObject go = ge.getAsJsonObject();
            Map<String, String> g = values(go);
            g.remove("Product");
            g.remove("Products");
            g.put("parent_type", m);
            g.put("parent_id", r.get("id"));
            Map<String, String> group = crm.store("AOS_Line_Item_Groups", g, user, false);
            boolean groupDeleted = "1".equals(group.get("deleted")) || "true".equals(group.get("deleted"));
            for (JsonElement le : arr(go, "Product")) {
                Map<String, String> l = values(le);
                l.put("group_id", group.get("id"));
                l.put("parent_type", m);
                l.put("parent_id", r.get("id"));
                if (groupDeleted) l.put("deleted", "1");
                crm.store("AOS_Products_Quotes", l, user, false);
            }
        }
        JsonObject o = new JsonObject(), saved = new JsonObject();
        saved.addProperty("id", r.get("id"));
        o.add(m, saved);
        return o;
    }

    /** The module's PDF templates and the address a PDF goes to: {"email_id","email_templates":[{template_id,template_name}]}. */
    JsonObject pdfTemplates(String module, String id) {
        Map<String, String> r = crm.records.containsKey(module) ? crm.records.get(module).get(id) : null;
        if (r == null) return error(20, "Record Does Not Exist", id);
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(mail(), "pdf_templates"))
            if (module.equals(str(e.getAsJsonObject(), "module"))) {
                JsonObject t = new JsonObject();
                t.addProperty("template_id", str(e.getAsJsonObject(), "id"));
                t.addProperty("template_name", str(e.getAsJsonObject(), "name"));
                a.add(t);
            }
        JsonObject o = new JsonObject();
        o.addProperty("email_id", recipient(r));
        o.add("email_templates", a);
        return o;
    }

    /** The record's e-mail address, else its billing contact's. */
    String recipient(Map<String, String> r) {
        if (!r.getOrDefault("email1", "").isEmpty()) return r.get("email1");
        Map<String, String> c = crm.records.get("Contacts").get(r.getOrDefault("billing_contact_id", ""));
        return c == null ? "" : c.getOrDefault("email1", "");
    }

    /** The record printed with the template: its title, account, line items and totals as a PDF {"file_name","file_content" (Base64)}. */
    JsonObject pdf(String module, String id, String templateId) {
        Map<String, String> r = crm.records.containsKey(module) ? crm.records.get(module).get(id) : null;
        if (r == null || "1".equals(r.get("deleted"))) return error(20, "Record Does Not Exist", id);
        JsonObject template = null;
        for (JsonElement e : arr(mail(), "pdf_templates"))
            if (str(e.getAsJsonObject(), "id").equals(templateId) && module.equals(str(e.getAsJsonObject(), "module"))) template = e.getAsJsonObject();
        if (template == null) return error(20, "Template Does Not Exist", templateId);
        Map<String, String> v = crm.view(module, r);
        List<String> lines = new ArrayList<>();
        lines.add(str(template, "name") + " " + v.getOrDefault("number", ""));
        lines.add(v.getOrDefault("name", ""));
        lines.add("Account: " + v.getOrDefault("billing_account", ""));
        for (Map<String, String> g : children("AOS_Line_Item_Groups", "parent_id", id)) {
            if (!module.equals(g.get("parent_type"))) continue;
            lines.add(g.getOrDefault("name", ""));
            for (Map<String, String> l : children("AOS_Products_Quotes", "group_id", g.get("id")))
                lines.add("  " + l.getOrDefault("product_qty", "") + " x " + l.getOrDefault("name", "") + " @ "
                        + l.getOrDefault("product_unit_price", "") + " = " + l.getOrDefault("product_total_price", ""));
        }
        lines.add("Grand total: " + v.getOrDefault("total_amount", ""));
        JsonObject o = new JsonObject();
        o.addProperty("file_name", v.getOrDefault("name", "document").replaceAll("[^A-Za-z0-9 _-]", "").trim().replace(' ', '_') + ".pdf");
        o.addProperty("file_content", Base64.getEncoder().encodeToString(pdfOf(lines)));
        return o;
    }

    /** A one-page PDF 1.4 file showing the lines in Helvetica. */
    static byte[] pdfOf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL\n");
        for (String l : lines)
            text.append('(').append(l.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.writeBytes(pdf.toString().getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    // ---- reports ----

    /**
     * Runs a stored report (AOR_Reports): the records of its module grouped by its group field,
     * summing its total field (or counting), as one chart, and its columns as the list:
     * {"chart_data":[{"Chart_type","data":{labels,data}}],"list_data":[{column label: value}]}.
     */
    JsonObject report(String reportId) {
        Map<String, String> rep = crm.records.get("AOR_Reports").get(reportId);
        if (rep == null || "1".equals(rep.get("deleted"))) return error(20, "Record Does Not Exist", reportId);
        String m = rep.getOrDefault("report_module", ""), group = rep.getOrDefault("group_field", ""), total = rep.getOrDefault("total_field", "");
        if (!crm.records.containsKey(m)) return error(20, "Module Does Not Exist", m);
        JsonObject fields = crm.fields(m);
        List<Map<String, String>> rows = crm.sort(m, crm.live(m), group.isEmpty() ? "name asc" : group + " asc, name asc");
        JsonArray list = new JsonArray();
        Map<String, Double> sums = new LinkedHashMap<>();
        Map<String, String> groupLabels = crm.options(m, group);
        for (Map<String, String> r : rows) {
            Map<String, String> v = crm.view(m, r);
            JsonObject row = new JsonObject();
            for (String c : rep.getOrDefault("display_fields", "name").split(","))
                row.addProperty(str(obj(fields, c.trim()), "label").isEmpty() ? c.trim() : str(obj(fields, c.trim()), "label"), v.getOrDefault(c.trim(), ""));
            list.add(row);
            String key = v.getOrDefault(group, "");
            double add = total.isEmpty() ? 1 : parse(v.getOrDefault(total, "0"));
            sums.merge(groupLabels.getOrDefault(key, key), add, Double::sum);
        }
        JsonArray labels = new JsonArray(), data = new JsonArray();
        sums.forEach((k, s) -> {
            labels.add(k);
            data.add(String.valueOf(s));
        });
        JsonObject chart = new JsonObject(), chartData = new JsonObject(), o = new JsonObject();
        chartData.add("labels", labels);
        chartData.add("data", data);
        chartData.add("toolTips", new JsonArray());
        chart.addProperty("Chart_type", rep.getOrDefault("chart_type", "bar chart"));
        chart.add("data", chartData);
        JsonArray charts = new JsonArray();
        if (!sums.isEmpty()) charts.add(chart);
        o.add("chart_data", charts);
        o.add("list_data", list);
        return o;
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The users asked for (user_ids), else the caller; with their reports (reports_to_id) for the hierarchy. */
    List<String> users(JsonObject rd, String user, boolean hierarchy) {
        List<String> ids = new ArrayList<>(strings(arr(rd, "user_ids")));
        if (ids.isEmpty()) ids.add(user);
        for (int i = 0; hierarchy && i < ids.size(); i++)
            for (Map<String, String> u : crm.live("Users"))
                if (ids.get(i).equals(u.get("reports_to_id")) && !ids.contains(u.get("id"))) ids.add(u.get("id"));
        return ids;
    }

    static boolean within(String date, JsonObject rd) {
        return !date.isEmpty() && date.compareTo(str(rd, "start_date")) >= 0 && (str(rd, "end_date").isEmpty() || date.compareTo(str(rd, "end_date")) <= 0);
    }

    /** Accounts the users created in the period, per account type of the chosen ones: {"status_data":[{status,count}]}. */
    JsonObject accountReport(JsonObject rd, String user, boolean hierarchy) {
        List<String> owners = users(rd, user, hierarchy);
        List<String> types = rd.has("status") ? strings(arr(rd, "status")) : new ArrayList<>(crm.options("Accounts", "account_type").keySet());
        Map<String, String> labels = crm.options("Accounts", "account_type");
        JsonArray a = new JsonArray();
        for (String type : types) {
            if (type.isEmpty()) continue;
            long n = crm.live("Accounts").stream().filter(r -> owners.contains(r.get("assigned_user_id")) && type.equals(r.get("account_type"))
                    && within(r.getOrDefault("date_entered", ""), rd)).count();
            if (n == 0) continue;
            JsonObject s = new JsonObject();
            s.addProperty("status", labels.getOrDefault(type, type));
            s.addProperty("count", String.valueOf(n));
            a.add(s);
        }
        JsonObject o = new JsonObject();
        o.add("status_data", a);
        return o;
    }

    /** The users' check-ins (visits) of the period, checked out or still checked in: {"status_data":[{status,count}]}. */
    JsonObject checkInReport(JsonObject rd, String user) {
        List<String> owners = users(rd, user, false);
        Map<String, Long> counts = crm.records.containsKey("Mob_Visit") ? crm.live("Mob_Visit").stream()
                .filter(r -> owners.contains(r.get("assigned_user_id")) && within(r.getOrDefault("check_in_time", ""), rd))
                .collect(Collectors.groupingBy(r -> r.getOrDefault("check_out_time", "").isEmpty() ? "Checked in" : "Checked out", LinkedHashMap::new, Collectors.counting()))
                : Map.of();
        JsonArray a = new JsonArray();
        counts.forEach((k, n) -> {
            JsonObject s = new JsonObject();
            s.addProperty("status", k);
            s.addProperty("count", String.valueOf(n));
            a.add(s);
        });
        JsonObject o = new JsonObject();
        o.add("status_data", a);
        return o;
    }
}
