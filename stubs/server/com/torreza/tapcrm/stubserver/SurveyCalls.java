package com.torreza.tapcrm.stubserver;

import static com.torreza.tapcrm.stubserver.CrmStubServer.arr;
import static com.torreza.tapcrm.stubserver.CrmStubServer.error;
import static com.torreza.tapcrm.stubserver.CrmStubServer.num;
import static com.torreza.tapcrm.stubserver.CrmStubServer.obj;
import static com.torreza.tapcrm.stubserver.CrmStubServer.str;
import static com.torreza.tapcrm.stubserver.CrmStubServer.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * The stand-in CRM server's calls for surveys: lists, details, submissions, dashboard summary, reports and filters, from the server's stored records.
 * Surveys are records of the bc_survey module (their pages and questions in the record's "pages"); submissions (one per survey and
 * enrolled record, with status, answers and review comments) come from the seed's "survey_submissions" and what the app submits;
 * uploaded answer files live in the server's files; report filters are kept per survey and user.
 */
class SurveyCalls implements CrmStubServer.Calls {
    static final String MODULE = "bc_survey";
    static final List<String> DONE = List.of("Submitted", "Completed", "Review_to_RM", "Review_to_BM");
    static final List<String> OPEN = List.of("Pending", "In_progress", "Partially_Submitted");
    static final List<String> TEXT = List.of("Textbox", "CommentTextbox", "Date", "Scale", "Rating", "AdditionalText");

    private final CrmStubServer crm;
    final List<JsonObject> submissions = new ArrayList<>();
    /** Report filters: {survey_id, user_id, filter: {filter_name, main_operator, details}}. */
    final List<JsonObject> filters = new ArrayList<>();
    /** Uploaded answer file id -> file name (the content is in the server's files). */
    final Map<String, String> documents = new LinkedHashMap<>();

    SurveyCalls(CrmStubServer crm) {
        this.crm = crm;
    }

    @Override
    public void reset() {
        submissions.clear();
        filters.clear();
        documents.clear();
        for (JsonElement e : arr(crm.seed, "survey_submissions")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            for (String k : List.of("date_entered", "date_modified"))
                s.addProperty(k, CrmStubServer.flat(s).get(k));
            for (JsonElement c : arr(s, "comments"))
                c.getAsJsonObject().addProperty("date", CrmStubServer.flat(c.getAsJsonObject()).get("date"));
            for (JsonElement a : attachments(s))
                documents.put(str(a.getAsJsonObject(), "id"), str(a.getAsJsonObject(), "name"));
            submissions.add(s);
        }
    }

    @Override
    public JsonElement call(String method, String module, JsonObject rd, String user, Map<String, String> form, Map<String, String[]> uploads) {
        switch (method) {
            case "mob_get_Survey_Lists": return surveyList(rd);
            case "mob_getsurvey_details": return details(rd, user);
            case "mob_surveySubmission_details": return submit(rd, user);
            case "mob_get_Submission_Lists_Acc_detail": return accountSubmissions(rd);
            case "mob_survey_attached_docment": return document(str(rd, "document_id"));
            case "mob_get_survey_dashboard_data": return dashboard(rd);
            case "mob_user_account_submission_details": return accountDetails(rd);
            case "mob_getSurveyReport": return statusReport(rd);
            case "mob_getQuestionWiseReport": return questionWise(rd);
            case "mob_getIndividualReport": return individualReports(rd);
            case "mob_deleteSurveySubmission": return deleteSubmission(rd);
            case "mob_getIndividualEvaluation": return evaluation(rd);
            case "mob_update_survey_survey": return updateStatus(rd, user);
            case "mob_modulefilterListing": return filterList(rd);
            case "mob_moduleFilterSave": return saveFilter(rd);
            case "mob_moduleFilterDelete": return deleteFilter(rd);
            default:
                return null;
        }
    }

    // ---- stored data ----

    Map<String, String> survey(String id) {
        Map<String, String> s = crm.records.get(MODULE).get(id);
        return s == null || "1".equals(s.get("deleted")) ? null : s;
    }

    List<Map<String, String>> surveys() {
        return crm.sort(MODULE, crm.live(MODULE), "date_entered desc");
    }

    JsonArray pages(Map<String, String> survey) {
        String p = survey.getOrDefault("pages", "");
        return p.isEmpty() ? new JsonArray() : JsonParser.parseString(p).getAsJsonArray();
    }

    List<JsonObject> questions(Map<String, String> survey) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement p : pages(survey))
            for (JsonElement q : arr(p.getAsJsonObject(), "page_questions")) {
                JsonObject o = q.getAsJsonObject().deepCopy();
                o.addProperty("page_id", str(p.getAsJsonObject(), "page_id"));
                o.addProperty("page_title", str(p.getAsJsonObject(), "page_title"));
                out.add(o);
            }
        return out;
    }

    List<JsonObject> submissionsOf(String surveyId) {
        return submissions.stream().filter(s -> str(s, "survey_id").equals(surveyId)).collect(Collectors.toList());
    }

    /** A submission by its id or its transaction id (a record's Survey tab sends the latter). */
    JsonObject submission(String id) {
        return submissions.stream().filter(s -> str(s, "id").equals(id) || str(s, "transaction_id").equals(id)).findFirst().orElse(null);
    }

    JsonObject submissionFor(String surveyId, String moduleId) {
        return submissions.stream().filter(s -> str(s, "survey_id").equals(surveyId) && str(s, "module_id").equals(moduleId)).findFirst().orElse(null);
    }

    static JsonArray attachments(JsonObject submission) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : obj(submission, "submitted_data").entrySet())
            if (e.getValue().isJsonArray())
                for (JsonElement a : e.getValue().getAsJsonArray())
                    if (a.isJsonObject() && a.getAsJsonObject().has("answer_id")) out.add(a);
        return out;
    }

    Map<String, String> record(JsonObject submission) {
        String m = str(submission, "module_name");
        Map<String, String> r = crm.records.containsKey(m) ? crm.records.get(m).get(str(submission, "module_id")) : null;
        return r == null ? Map.of() : crm.view(m, r);
    }

    static JsonArray answer(JsonObject submission, String questionId) {
        return arr(obj(submission, "submitted_data"), questionId);
    }

    static String first(JsonArray a) {
        return a.size() > 0 && a.get(0).isJsonPrimitive() ? a.get(0).getAsString() : "";
    }

    /** Option names of the chosen option ids. */
    static List<String> chosen(JsonObject question, JsonArray answer) {
        List<String> ids = strings(answer), names = new ArrayList<>();
        for (JsonElement o : arr(question, "answers"))
            if (ids.contains(str(o.getAsJsonObject(), "ans_id"))) names.add(str(o.getAsJsonObject(), "answer_name"));
        return names;
    }

    /** Matrix selections "row_col" (1-based) of an answer [{"1":["1_2"]}]. */
    static List<String> cells(JsonArray answer) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : answer)
            if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> out.addAll(strings(x.getValue().getAsJsonArray())));
            else if (e.isJsonPrimitive()) out.add(e.getAsString());
        return out;
    }

    static boolean answered(JsonArray a) {
        return a.size() > 0 && !(a.size() == 1 && (first(a).isEmpty() && a.get(0).isJsonPrimitive() || a.get(0).isJsonObject() && a.get(0).getAsJsonObject().size() == 0));
    }

    static JsonObject page(JsonElement rows, int offset, int total, String key) {
        JsonObject o = new JsonObject();
        o.add(key, rows);
        o.addProperty("next_offset", offset + (rows.isJsonArray() ? rows.getAsJsonArray().size() : 0));
        o.addProperty("total", total);
        return o;
    }

    // ---- surveys, details, submission ----

    /** Surveys newest first; enrolled_data "done/enrolled" (of the account's submissions when account_id is given). */
    JsonObject surveyList(JsonObject rd) {
        String account = str(rd, "account_id");
        List<Map<String, String>> all = surveys();
        if (!account.isEmpty()) all.removeIf(s -> !"Active".equals(s.get("survey_status")));
        int offset = num(rd, "offset", 0), max = num(rd, "max_result", 20);
        JsonArray rows = new JsonArray();
        for (Map<String, String> s : all.stream().skip(offset).limit(max).collect(Collectors.toList())) {
            List<JsonObject> subs = submissionsOf(s.get("id"));
            if (!account.isEmpty()) subs.removeIf(x -> !str(x, "module_id").equals(account));
            JsonObject o = new JsonObject();
            o.addProperty("id", s.get("id"));
            o.addProperty("name", s.getOrDefault("name", ""));
            o.addProperty("created_date", s.getOrDefault("date_entered", ""));
            o.addProperty("enrolled_data", subs.stream().filter(x -> DONE.contains(str(x, "status"))).count() + "/" + subs.size());
            rows.add(o);
        }
        return page(rows, offset, all.size(), "survey_lists");
    }

    /**
     * A survey with its pages and, for an account, that account's submission (its answers as the form reads them back). Taking
     * an active survey for an account with enrollRecords enrols the account (a Pending submission) when it is not enrolled yet.
     */
    JsonObject details(JsonObject rd, String user) {
        Map<String, String> s = survey(str(rd, "survey_id"));
        if (s == null) return error(20, "Record Does Not Exist", "No survey " + str(rd, "survey_id"));
        String account = str(rd, "account_id");
        JsonObject sub = account.isEmpty() ? null : submissionFor(s.get("id"), account);
        if (sub == null && !account.isEmpty() && "true".equals(str(rd, "enrollRecords")) && "Active".equals(s.get("survey_status")))
            sub = enrol(s.get("id"), str(rd, "module_name").isEmpty() ? "Accounts" : str(rd, "module_name"), account, user);
        JsonObject o = new JsonObject();
        o.addProperty("survey_id", s.get("id"));
        for (String k : List.of("name", "description", "survey_status", "survey_send_status", "survey_type", "start_date", "end_date",
                "welcome_page", "thanks_page", "agreement_content"))
            o.addProperty(k, s.getOrDefault(k, ""));
        o.addProperty("enable_agreement", s.getOrDefault("enable_agreement", "0"));
        o.addProperty("is_required_agreement", "0");
        o.addProperty("footer_content", "");
        o.addProperty("survey_logo", "");
        o.addProperty("submission_id", sub == null ? "" : str(sub, "id"));
        o.addProperty("transaction_id", sub == null ? "" : str(sub, "transaction_id"));
        JsonObject given = new JsonObject();
        if (sub != null)
            for (JsonObject q : questions(s)) {
                JsonArray a = answer(sub, str(q, "que_id"));
                if (!answered(a)) continue;
                String type = str(q, "que_type");
                if (TEXT.contains(type)) given.addProperty(str(q, "que_id"), first(a));
                else if (type.equals("Matrix")) {
                    JsonArray c = new JsonArray();
                    cells(a).forEach(c::add);
                    given.add(str(q, "que_id"), c);
                } else if (type.equals("ContactInformation")) given.add(str(q, "que_id"), a.get(0));
                else given.add(str(q, "que_id"), a);
            }
        o.add("submitted_data", given);
        o.add("pages", pages(s));
        return o;
    }

    JsonObject enrol(String surveyId, String module, String recordId, String user) {
        JsonObject sub = new JsonObject();
        sub.addProperty("id", UUID.randomUUID().toString());
        sub.addProperty("survey_id", surveyId);
        sub.addProperty("module_name", module);
        sub.addProperty("module_id", recordId);
        sub.addProperty("status", "Pending");
        sub.addProperty("transaction_id", UUID.randomUUID().toString());
        sub.addProperty("assigned_user_id", user);
        sub.addProperty("date_entered", CrmStubServer.now());
        sub.addProperty("date_modified", CrmStubServer.now());
        sub.add("submitted_data", new JsonObject());
        sub.add("comments", new JsonArray());
        submissions.add(sub);
        return sub;
    }

    /** Stores the answers and status of a submission (files of attachment answers among the server's files). */
    JsonObject submit(JsonObject rd, String user) {
        Map<String, String> s = survey(str(rd, "survey_id"));
        JsonObject o = new JsonObject();
        if (s == null || !"Active".equals(s.get("survey_status"))) {
            o.addProperty("submit", "0");
            o.addProperty("message", "This survey is not active");
            return o;
        }
        JsonObject sub = submissions.stream().filter(x -> !str(rd, "transaction_id").isEmpty() && str(x, "transaction_id").equals(str(rd, "transaction_id")))
                .findFirst().orElse(null);
        if (sub == null) sub = submissionFor(s.get("id"), str(rd, "module_id"));
        if (sub == null) sub = enrol(s.get("id"), "Accounts", str(rd, "module_id"), user);
        JsonObject answers = new JsonObject();
        for (Map.Entry<String, JsonElement> e : obj(rd, "Submission_array").entrySet()) {
            JsonArray a = e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : new JsonArray();
            JsonArray kept = new JsonArray();
            for (JsonElement x : a) {
                if (!x.isJsonObject() || !x.getAsJsonObject().has("fileName")) {
                    kept.add(x);
                    continue;
                }
                JsonObject f = x.getAsJsonObject();
                String id = str(f, "id").isEmpty() ? UUID.randomUUID().toString() : str(f, "id");
                if ("1".equals(str(f, "deleted"))) {
                    documents.remove(id);
                    crm.files.remove(id);
                    continue;
                }
                if (!str(f, "file").isEmpty()) crm.files.put(id, str(f, "file"));
                if (!str(f, "fileName").isEmpty()) documents.put(id, str(f, "fileName"));
                JsonObject stored = new JsonObject();
                stored.addProperty("id", id);
                stored.addProperty("name", documents.getOrDefault(id, str(f, "fileName")));
                stored.addProperty("answer_id", id);
                kept.add(stored);
            }
            answers.add(e.getKey(), kept);
        }
        sub.add("submitted_data", answers);
        sub.addProperty("status", str(rd, "sub_status").isEmpty() ? "Submitted" : str(rd, "sub_status"));
        sub.addProperty("assigned_user_id", user);
        sub.addProperty("enable_agreement", str(rd, "enable_agreement"));
        sub.addProperty("date_modified", CrmStubServer.now());
        o.addProperty("submit", "1");
        o.addProperty("submission_id", str(sub, "id"));
        o.addProperty("redirect_url", "");
        o.addProperty("message", str(sub, "status").equals("Partially_Submitted") ? "Your answers are saved; you can finish the survey later" : "Survey submitted");
        return o;
    }

    /** The surveys a record is enrolled in, newest first, with status and review comments. */
    JsonObject accountSubmissions(JsonObject rd) {
        List<JsonObject> subs = submissions.stream().filter(s -> str(s, "module_id").equals(str(rd, "account_id")))
                .sorted(Comparator.comparing((JsonObject s) -> str(s, "date_entered")).reversed()).collect(Collectors.toList());
        int offset = num(rd, "offset", 0), max = num(rd, "max_result", 20);
        JsonArray rows = new JsonArray();
        for (JsonObject s : subs.stream().skip(offset).limit(max).collect(Collectors.toList())) {
            Map<String, String> sv = survey(str(s, "survey_id"));
            JsonObject o = new JsonObject();
            o.addProperty("survey_id", str(s, "survey_id"));
            o.addProperty("name", sv == null ? "" : sv.getOrDefault("name", ""));
            o.addProperty("created_date", str(s, "date_entered"));
            o.addProperty("transaction_id", str(s, "transaction_id"));
            o.addProperty("submission_status", str(s, "status"));
            o.add("document_comment", arr(s, "comments"));
            rows.add(o);
        }
        return page(rows, offset, subs.size(), "survey_transaction");
    }

    /** An uploaded answer file: {"document":{filename, file (Base64)}}. */
    JsonObject document(String id) {
        if (!documents.containsKey(id)) return error(20, "Record Does Not Exist", "No document " + id);
        JsonObject d = new JsonObject(), o = new JsonObject();
        d.addProperty("filename", documents.get(id));
        d.addProperty("file", crm.files.getOrDefault(id, ""));
        o.add("document", d);
        return o;
    }

    // ---- dashboard summary ----

    static void counts(JsonObject o, List<JsonObject> subs) {
        for (String k : List.of("Pending", "In_progress", "Review_to_RM", "Review_to_BM", "Partially_Submitted"))
            o.addProperty(k, String.valueOf(subs.stream().filter(s -> str(s, "status").equals(k)).count()));
        o.addProperty("Submitted", String.valueOf(subs.stream().filter(s -> List.of("Submitted", "Completed").contains(str(s, "status"))).count()));
    }

    /**
     * Status counts of a survey's submissions (the newest active survey when none is named) by the selected users, the counts per
     * account type, and a page of users with their pending and completed submissions.
     */
    JsonObject dashboard(JsonObject rd) {
        String id = str(rd, "survey_id");
        if (id.isEmpty() || survey(id) == null)
            id = surveys().stream().filter(s -> "Active".equals(s.get("survey_status"))).map(s -> s.get("id")).findFirst().orElse("");
        List<String> selected = strings(arr(rd, "selected_user"));
        String surveyId = id;
        List<JsonObject> subs = submissionsOf(surveyId);
        if (!selected.isEmpty()) subs.removeIf(s -> !selected.contains(str(s, "assigned_user_id")));
        JsonObject o = new JsonObject();
        counts(o, subs);
        o.addProperty("total_enrolled", String.valueOf(subs.size()));
        o.addProperty("survey_id", surveyId);
        Map<String, List<JsonObject>> byType = new LinkedHashMap<>();
        for (JsonObject s : subs) byType.computeIfAbsent(record(s).getOrDefault("account_type", ""), k -> new ArrayList<>()).add(s);
        JsonArray types = new JsonArray();
        byType.forEach((type, list) -> {
            JsonObject t = new JsonObject();
            t.addProperty("type", type);
            counts(t, list);
            t.addProperty("total", String.valueOf(list.size()));
            types.add(t);
        });
        o.add("accountTypeCount", types);
        List<Map<String, String>> users = crm.sort("Users", crm.live("Users"), "name asc");
        users.removeIf(u -> !"Active".equals(u.getOrDefault("status", "Active")) || !selected.isEmpty() && !selected.contains(u.get("id")));
        int offset = num(rd, "offset", 0), max = num(rd, "max_result", 5);
        JsonArray rows = new JsonArray();
        for (Map<String, String> u : users.stream().skip(offset).limit(max).collect(Collectors.toList())) {
            JsonObject row = crm.wire("Users", u, new JsonArray(), u.get("id"));
            row.remove("name_value_list");
            JsonObject nvl = new JsonObject();
            for (String k : List.of("id", "name", "user_name", "title")) nvl.add(k, CrmStubServer.nv(k, u.getOrDefault(k, "")));
            row.add("name_value_list", nvl);
            row.addProperty("Pending", String.valueOf(subs.stream().filter(s -> u.get("id").equals(str(s, "assigned_user_id")) && OPEN.contains(str(s, "status"))).count()));
            row.addProperty("Completed", String.valueOf(subs.stream().filter(s -> u.get("id").equals(str(s, "assigned_user_id")) && DONE.contains(str(s, "status"))).count()));
            rows.add(row);
        }
        JsonObject details = new JsonObject();
        details.add("entry_list", rows);
        o.add("user_details", details);
        o.addProperty("next_offset", offset + rows.size());
        o.addProperty("total", users.size());
        return o;
    }

    /**
     * The records enrolled in a survey, by the selected users, statuses (compared without case, as the server's database does:
     * the dashboard's count rows send "In_Progress") and account types, with each one's status and transaction.
     */
    JsonObject accountDetails(JsonObject rd) {
        List<String> users = strings(arr(rd, "selected_user_id")), statuses = strings(arr(rd, "status")), types = strings(arr(rd, "account_type"));
        List<JsonObject> subs = submissionsOf(str(rd, "surveyId"));
        subs.removeIf(s -> !users.isEmpty() && !users.contains(str(s, "assigned_user_id")) || !statuses.isEmpty() && statuses.stream().noneMatch(x -> x.equalsIgnoreCase(str(s, "status")))
                || !types.isEmpty() && !types.contains(record(s).getOrDefault("account_type", "")) || record(s).isEmpty());
        subs.sort(Comparator.comparing(s -> record(s).getOrDefault("name", "")));
        int offset = num(rd, "offset", 0), max = num(rd, "max_result", 20);
        JsonArray rows = new JsonArray();
        for (JsonObject s : subs.stream().skip(offset).limit(max).collect(Collectors.toList())) {
            String m = str(s, "module_name");
            JsonObject row = crm.wire(m, crm.records.get(m).get(str(s, "module_id")), null, str(rd, "logged_in_user"));
            row.addProperty("status", str(s, "status"));
            row.addProperty("transaction_id", str(s, "transaction_id"));
            row.addProperty("submission_id", str(s, "id"));
            rows.add(row);
        }
        JsonObject details = new JsonObject();
        details.add("entry_list", rows);
        JsonObject o = page(details, offset, subs.size(), "account_details");
        o.addProperty("next_offset", offset + rows.size());
        o.addProperty("survey_id", str(rd, "surveyId"));
        return o;
    }

    // ---- reports ----

    /** Pending and submitted counts of a survey's submissions, as the status report's pie chart of the submission type asked for. */
    JsonObject statusReport(JsonObject rd) {
        List<JsonObject> subs = submissionsOf(str(rd, "survey_id"));
        JsonObject counts = new JsonObject(), pie = new JsonObject(), report = new JsonObject(), o = new JsonObject();
        counts.addProperty("Pending", subs.stream().filter(s -> OPEN.contains(str(s, "status"))).count());
        counts.addProperty("Submitted", subs.stream().filter(s -> DONE.contains(str(s, "status"))).count());
        pie.add(str(rd, "type").isEmpty() ? "Combined" : str(rd, "type"), counts);
        report.add("pieChart", pie);
        o.add("statusReport", report);
        return o;
    }

    /** Submissions that hold answers (not merely enrolled). */
    List<JsonObject> answeredSubmissions(String surveyId) {
        return submissionsOf(surveyId).stream().filter(s -> !str(s, "status").equals("Pending")).collect(Collectors.toList());
    }

    /** Per page, each question's answers over the survey's submissions, with how many answered and skipped it. */
    JsonObject questionWise(JsonObject rd) {
        Map<String, String> s = survey(str(rd, "survey_id"));
        JsonObject o = new JsonObject();
        if (s == null) return o;
        List<JsonObject> subs = answeredSubmissions(s.get("id"));
        for (JsonObject q : questions(s)) {
            String qid = str(q, "que_id"), type = str(q, "que_type");
            List<JsonArray> given = subs.stream().map(x -> answer(x, qid)).filter(SurveyCalls::answered).collect(Collectors.toList());
            JsonObject r = new JsonObject();
            r.addProperty("que_type", type);
            r.addProperty("name", str(q, "que_title"));
            r.addProperty("page_title", str(q, "page_title"));
            r.addProperty("page_id", str(q, "page_id"));
            r.addProperty("total", String.valueOf(subs.size()));
            r.addProperty("answered", String.valueOf(given.size()));
            r.addProperty("skipped", String.valueOf(subs.size() - given.size()));
            r.addProperty("max_size", str(q, "starno_rating"));
            r.addProperty("min", "");
            r.addProperty("max", "");
            if (type.equals("Rating")) {
                JsonObject stars = new JsonObject();
                for (JsonArray a : given) stars.addProperty(first(a), (stars.has(first(a)) ? stars.get(first(a)).getAsInt() : 0) + 1);
                r.add("answers", stars);
            } else if (TEXT.contains(type)) {
                JsonArray texts = new JsonArray();
                given.forEach(a -> texts.add(first(a)));
                r.add("answers", texts);
            } else if (type.equals("Matrix")) {
                JsonArray rows = arr(q, "matrix_row"), cols = arr(q, "matrix_col");
                JsonObject data = new JsonObject();
                for (int i = 0; i < rows.size(); i++) {
                    JsonArray line = new JsonArray();
                    for (int j = 0; j < cols.size(); j++) {
                        String cell = (i + 1) + "_" + (j + 1);
                        long n = given.stream().filter(a -> cells(a).contains(cell)).count();
                        line.add(n + " (" + percent(n, given.size()) + "%)");
                    }
                    data.add(rows.get(i).getAsString(), line);
                }
                JsonObject m = new JsonObject();
                m.add("rows", rows);
                m.add("cols", cols);
                m.add("data", data);
                r.add("answers", m);
            } else if (type.equals("ContactInformation")) {
                JsonArray infos = new JsonArray();
                given.forEach(a -> infos.add(a.get(0)));
                r.add("answers", infos);
            } else {
                JsonArray options = new JsonArray();
                for (JsonElement opt : arr(q, "answers")) {
                    String ans = str(opt.getAsJsonObject(), "ans_id");
                    long n = given.stream().filter(a -> strings(a).contains(ans)).count();
                    JsonObject x = new JsonObject();
                    x.addProperty("submitted_data", str(opt.getAsJsonObject(), "answer_name"));
                    x.addProperty("count", n);
                    x.addProperty("percent", percent(n, given.size()));
                    options.add(x);
                }
                r.add("answers", options);
            }
            if (!o.has(str(q, "page_id"))) o.add(str(q, "page_id"), new JsonArray());
            o.getAsJsonArray(str(q, "page_id")).add(r);
        }
        return o;
    }

    /** n of all answers in percent, to one decimal (0 when none). */
    static float percent(long n, int all) {
        return all == 0 ? 0 : Math.round(n * 1000f / all) / 10f;
    }

    /** The survey's answered submissions of a module ("" for all), narrowed by the applied report filter. */
    JsonObject individualReports(JsonObject rd) {
        String module = str(rd, "module_name");
        JsonObject filter = null;
        if (rd.has("applyFilter") && rd.get("applyFilter").isJsonObject()) {
            JsonObject f = rd.getAsJsonObject("applyFilter");
            filter = f.has("details") ? f : f.entrySet().isEmpty() ? null : f.entrySet().iterator().next().getValue().getAsJsonObject();
        }
        Map<String, String> s = survey(str(rd, "survey_id"));
        JsonArray rows = new JsonArray();
        for (JsonObject sub : answeredSubmissions(str(rd, "survey_id"))) {
            if (!module.isEmpty() && !module.equals(str(sub, "module_name")) || s == null || filter != null && !matches(filter, s, sub)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", record(sub).getOrDefault("name", ""));
            o.addProperty("module_id", str(sub, "module_id"));
            o.addProperty("module_name", str(sub, "module_name"));
            o.addProperty("submission_id", str(sub, "id"));
            o.addProperty("status", str(sub, "status"));
            rows.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("individualReports", rows);
        o.addProperty("description", s == null ? "" : s.getOrDefault("description", ""));
        return o;
    }

    /** A filter {main_operator, details:[{group_operator, logic:[conditions]}]}: survey answers or the record's fields against values. */
    boolean matches(JsonObject filter, Map<String, String> survey, JsonObject sub) {
        boolean any = str(filter, "main_operator").equalsIgnoreCase("OR");
        JsonArray groups = arr(filter, "details");
        if (groups.size() == 0) return true;
        for (JsonElement g : groups) {
            boolean or = str(g.getAsJsonObject(), "group_operator").equalsIgnoreCase("OR");
            JsonArray logic = arr(g.getAsJsonObject(), "logic");
            boolean hit = !or || logic.size() == 0;
            for (JsonElement c : logic) {
                boolean m = condition(c.getAsJsonObject(), survey, sub);
                hit = or ? hit || m : hit && m;
            }
            if (any && hit) return true;
            if (!any && !hit) return false;
        }
        return !any;
    }

    boolean condition(JsonObject c, Map<String, String> survey, JsonObject sub) {
        List<String> values = new ArrayList<>();
        if ("survey".equals(str(c, "filter"))) {
            if (!str(c, "survey_id").isEmpty() && !str(c, "survey_id").equals(survey.get("id"))) return false;
            JsonArray a = answer(sub, str(c, "question_id"));
            values.addAll(strings(a));
            questions(survey).stream().filter(q -> str(q, "que_id").equals(str(c, "question_id"))).findFirst().ifPresent(q -> values.addAll(chosen(q, a)));
        } else values.add(record(sub).getOrDefault(str(c, "module_field"), ""));
        String v1 = str(c, "value_one"), v2 = str(c, "value_two");
        for (String v : values) {
            Integer cmp = SqlWhere.compare(v, v1);
            boolean m;
            switch (str(c, "operator")) {
                case "not_equals_to": m = !v.equalsIgnoreCase(v1); break;
                case "contains": m = v.toLowerCase().contains(v1.toLowerCase()); break;
                case "not_contains": m = !v.toLowerCase().contains(v1.toLowerCase()); break;
                case "start_with": m = v.toLowerCase().startsWith(v1.toLowerCase()); break;
                case "end_with": m = v.toLowerCase().endsWith(v1.toLowerCase()); break;
                case "greater_than": m = cmp != null && cmp > 0; break;
                case "less_than": m = cmp != null && cmp < 0; break;
                case "greater_than_equals_to": m = cmp != null && cmp >= 0; break;
                case "less_than_equals_to": m = cmp != null && cmp <= 0; break;
                case "between":
                case "not_between":
                    Integer hi = SqlWhere.compare(v, v2);
                    m = cmp != null && hi != null && cmp >= 0 && hi <= 0;
                    if (str(c, "operator").equals("not_between")) m = !m;
                    break;
                default: m = v.equalsIgnoreCase(v1);
            }
            if (m) return true;
        }
        return false;
    }

    JsonObject deleteSubmission(JsonObject rd) {
        JsonObject sub = submission(str(rd, "submission_id")), o = new JsonObject();
        o.addProperty("success", sub != null);
        o.addProperty("msg", sub == null ? "The submission does not exist" : "Submission deleted");
        if (sub != null) submissions.remove(sub);
        return o;
    }

    /** One submission's answers page by page, as the evaluation screen shows them, with the record's details. */
    JsonObject evaluation(JsonObject rd) {
        JsonObject sub = submission(str(rd, "submission_id"));
        Map<String, String> s = sub == null ? null : survey(str(sub, "survey_id"));
        if (s == null) return error(20, "Record Does Not Exist", "No submission " + str(rd, "submission_id"));
        JsonArray pages = new JsonArray();
        for (JsonElement p : pages(s)) {
            JsonObject page = new JsonObject();
            page.addProperty("page_number", str(p.getAsJsonObject(), "page_number"));
            page.addProperty("page_title", str(p.getAsJsonObject(), "page_title"));
            JsonArray qs = new JsonArray();
            for (JsonElement qe : arr(p.getAsJsonObject(), "page_questions")) {
                JsonObject q = qe.getAsJsonObject(), r = new JsonObject();
                String type = str(q, "que_type");
                JsonArray a = answer(sub, str(q, "que_id")), all = new JsonArray();
                r.addProperty("que_type", type);
                r.addProperty("que_title", str(q, "que_title"));
                r.addProperty("advance_type", str(q, "advance_type"));
                r.addProperty("enable_scoring", "0");
                r.addProperty("obtained_que_score", "");
                r.addProperty("base_que_score", "");
                if (type.equals("Rating")) {
                    JsonObject x = new JsonObject();
                    x.addProperty("max_size", str(q, "starno_rating"));
                    x.addProperty("rating", first(a));
                    all.add(x);
                } else if (type.equals("Matrix")) {
                    JsonArray rows = arr(q, "matrix_row"), cols = arr(q, "matrix_col");
                    JsonObject data = new JsonObject();
                    for (int i = 0; i < rows.size(); i++) {
                        JsonArray line = new JsonArray();
                        for (int j = 0; j < cols.size(); j++) line.add(String.valueOf(cells(a).contains((i + 1) + "_" + (j + 1))));
                        data.add(rows.get(i).getAsString(), line);
                    }
                    JsonObject x = new JsonObject();
                    x.add("matrix_rows", rows);
                    x.add("matrix_cols", cols);
                    x.add("data", data);
                    all.add(x);
                } else if (type.equals("Attachment")) {
                    for (JsonElement f : a) {
                        JsonObject x = new JsonObject();
                        x.addProperty("attachment_id", str(f.getAsJsonObject(), "id"));
                        x.addProperty("attachment_name", str(f.getAsJsonObject(), "name"));
                        x.addProperty("document_revision_id", str(f.getAsJsonObject(), "id"));
                        all.add(x);
                    }
                } else if (type.equals("ContactInformation")) {
                    all.add(a.size() > 0 ? a.get(0) : new JsonObject());
                } else if (arr(q, "answers").size() > 0) {
                    List<String> names = chosen(q, a);
                    if (names.isEmpty()) all.add("");
                    names.forEach(all::add);
                } else all.add(first(a));
                r.add("all_answers", all);
                qs.add(r);
            }
            page.add("questions", qs);
            pages.add(page);
        }
        Map<String, String> rec = record(sub);
        JsonObject acc = new JsonObject(), o = new JsonObject();
        acc.addProperty("firm_name", rec.getOrDefault("name", ""));
        acc.addProperty("first_name", rec.getOrDefault("first_name", ""));
        acc.addProperty("last_name", rec.getOrDefault("last_name", ""));
        acc.addProperty("contact_number", rec.getOrDefault("phone_office", rec.getOrDefault("phone_mobile", "")));
        acc.addProperty("address", rec.getOrDefault("billing_address_street", ""));
        acc.addProperty("city_district_state_pincode", String.join(", ", List.of(rec.getOrDefault("billing_address_city", ""),
                rec.getOrDefault("billing_address_state", ""), rec.getOrDefault("billing_address_postalcode", ""))).replaceAll("(, )+$", "").replaceAll("^(, )+", ""));
        o.add("pages", pages);
        o.add("account_details", acc);
        o.addProperty("status", str(sub, "status"));
        return o;
    }

    /** A reviewer moves a submission to another status, with a comment kept beside it. */
    JsonObject updateStatus(JsonObject rd, String user) {
        JsonObject sub = submission(str(rd, "sub_id"));
        if (sub == null) return error(20, "Record Does Not Exist", "No submission " + str(rd, "sub_id"));
        sub.addProperty("status", str(rd, "status"));
        sub.addProperty("date_modified", CrmStubServer.now());
        JsonObject c = new JsonObject();
        c.addProperty("comment", str(rd, "dailogComment"));
        c.addProperty("date", CrmStubServer.now());
        c.addProperty("status", str(rd, "status"));
        c.addProperty("user_id", user);
        if (!sub.has("comments")) sub.add("comments", new JsonArray());
        sub.getAsJsonArray("comments").add(c);
        JsonObject o = new JsonObject();
        o.addProperty("msg", "Status of " + str(rd, "accountName") + " changed to " + str(rd, "status").replace('_', ' '));
        return o;
    }

    // ---- report filters ----

    List<JsonObject> filtersOf(JsonObject rd) {
        return filters.stream().filter(f -> str(f, "survey_id").equals(str(rd, "surveyId")) && str(f, "user_id").equals(str(rd, "user_id")))
                .collect(Collectors.toList());
    }

    JsonObject filterList(JsonObject rd) {
        JsonArray content = new JsonArray();
        filtersOf(rd).forEach(f -> content.add(f.get("filter")));
        JsonObject o = new JsonObject();
        o.add("filter_content", content);
        return o;
    }

    JsonObject saveFilter(JsonObject rd) {
        String name = str(rd, "filterName").trim();
        JsonObject o = new JsonObject(), content = obj(rd, "content");
        JsonObject existing = filtersOf(rd).stream().filter(f -> str(obj(f, "filter"), "filter_name").equalsIgnoreCase(name)).findFirst().orElse(null);
        if (name.isEmpty() || existing != null && !"update".equals(str(rd, "updateParam"))) {
            o.addProperty("success", false);
            o.addProperty("msg", name.isEmpty() ? "Enter a filter name" : "A filter named " + name + " already exists");
            return o;
        }
        JsonObject filter = content.has(name) ? content.getAsJsonObject(name)
                : content.entrySet().isEmpty() ? new JsonObject() : content.entrySet().iterator().next().getValue().getAsJsonObject();
        if (existing != null) filters.remove(existing);
        JsonObject f = new JsonObject();
        f.addProperty("survey_id", str(rd, "surveyId"));
        f.addProperty("user_id", str(rd, "user_id"));
        f.add("filter", filter);
        filters.add(f);
        o.addProperty("success", true);
        o.addProperty("msg", "Filter " + name + " saved");
        return o;
    }

    JsonObject deleteFilter(JsonObject rd) {
        JsonObject existing = filtersOf(rd).stream().filter(f -> str(obj(f, "filter"), "filter_name").equals(str(rd, "filterName"))).findFirst().orElse(null);
        JsonObject o = new JsonObject();
        o.addProperty("success", existing != null);
        o.addProperty("msg", existing == null ? "No filter named " + str(rd, "filterName") : "Filter " + str(rd, "filterName") + " deleted");
        if (existing != null) filters.remove(existing);
        return o;
    }
}
