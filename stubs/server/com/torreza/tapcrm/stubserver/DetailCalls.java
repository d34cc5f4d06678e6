package com.torreza.tapcrm.stubserver;

import static com.torreza.tapcrm.stubserver.CrmStubServer.arr;
import static com.torreza.tapcrm.stubserver.CrmStubServer.error;
import static com.torreza.tapcrm.stubserver.CrmStubServer.flag;
import static com.torreza.tapcrm.stubserver.CrmStubServer.num;
import static com.torreza.tapcrm.stubserver.CrmStubServer.obj;
import static com.torreza.tapcrm.stubserver.CrmStubServer.str;
import static com.torreza.tapcrm.stubserver.CrmStubServer.values;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The stand-in CRM server's calls for the record detail's tabs and actions (media, notes, teams, reschedule history, project tasks, case updates, lead conversion, terms and conditions), from the server's stored records. */
class DetailCalls implements CrmStubServer.Calls {
    private final CrmStubServer crm;

    DetailCalls(CrmStubServer crm) {
        this.crm = crm;
    }

    @Override
    public JsonElement call(String method, String module, JsonObject rd, String user, Map<String, String> form, Map<String, String[]> uploads) {
        switch (method) {
            case "mob_get_media_file_url": return media(str(rd, "account_id"));
            case "mob_setentry": return crm.setEntry(module, values(rd.get("name_value_list")), "", "", user);
            case "mob_getProjectGettViewData": return projectTasks(obj(rd, "project_details"), user);
            case "mob_getProjectData": return projectResources(obj(rd, "project_details"));
            case "mob_getCaseUpdates": return caseUpdates(rd);
            case "mob_savecaseUpdates": return saveCaseUpdate(obj(rd, "comment_data"), user);
            case "mob_getLeadConvertModules": return convertModules();
            case "mob_convertLead": return convertLead(obj(rd, "lead_details"), user);
            case "mob_saveTermsAndConditions": return saveTerms(str(rd, "termsConditionID"), obj(rd, "changedValue"), user);
            default:
                return null;
        }
    }

    /** An account's media (Mob_Media linked by mob_media_accounts): {"data":[{id,file_name,type,url}]}, images as data URLs of the stored file. */
    JsonObject media(String accountId) {
        if (!crm.records.get("Accounts").containsKey(accountId)) return error(20, "Record Does Not Exist", accountId);
        JsonArray data = new JsonArray();
        for (Map<String, String> r : crm.sort("Mob_Media", crm.related("Accounts", accountId, "mob_media_accounts"), "date_entered desc")) {
            String name = r.getOrDefault("filename", r.getOrDefault("name", ""));
            String mime = URLConnection.guessContentTypeFromName(name);
            boolean image = mime != null && mime.startsWith("image/");
            JsonObject m = new JsonObject();
            m.addProperty("id", r.get("id"));
            m.addProperty("file_name", name);
            m.addProperty("type", image ? "image" : "document");
            m.addProperty("url", image ? "data:" + mime + ";base64," + crm.files.getOrDefault(r.get("id"), "") : "");
            data.add(m);
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** A project's tasks, paged: {"ProjectTask":[record], next_offset, total_count}. */
    JsonObject projectTasks(JsonObject pd, String user) {
        String id = str(pd, "project_id");
        if (!crm.records.get("Project").containsKey(id)) return error(20, "Record Does Not Exist", id);
        List<Map<String, String>> rows = crm.live("ProjectTask").stream().filter(r -> id.equals(r.get("project_id"))).collect(Collectors.toList());
        JsonObject page = crm.page("ProjectTask", crm.sort("ProjectTask", rows, "project_task_id asc, date_start asc"),
                num(pd, "offset", 0), num(pd, "max_results", 20), null, user);
        JsonObject o = new JsonObject();
        o.add("ProjectTask", page.get("entry_list"));
        o.add("next_offset", page.get("next_offset"));
        o.add("total_count", page.get("total_count"));
        return o;
    }

    /** The project's resources (its linked users): {"resources":[{id,name,module}]}. */
    JsonObject projectResources(JsonObject pd) {
        String id = str(pd, "project_id");
        if (!crm.records.get("Project").containsKey(id)) return error(20, "Record Does Not Exist", id);
        JsonArray list = new JsonArray();
        for (Map<String, String> u : crm.related("Project", id, "users")) {
            JsonObject r = new JsonObject();
            r.addProperty("id", u.get("id"));
            r.addProperty("name", u.getOrDefault("name", ""));
            r.addProperty("module", "Users");
            list.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("resources", list);
        return o;
    }

    /** A case's updates (AOP_Case_Updates), newest first, each with its notes' files: {case_updates:[{case_comment,date,user_name,is_internal_update,attachment_data:[{id,file_name}]}], total_count, next_offset (-1 on the last page)}. */
    JsonObject caseUpdates(JsonObject rd) {
        String id = str(rd, "case_id");
        if (!crm.records.get("Cases").containsKey(id)) return error(20, "Record Does Not Exist", id);
        List<Map<String, String>> rows = crm.sort("AOP_Case_Updates", crm.live("AOP_Case_Updates").stream()
                .filter(r -> id.equals(r.get("case_id"))).collect(Collectors.toList()), "date_entered desc");
        int offset = num(rd, "offset", 0), end = Math.min(rows.size(), offset + num(rd, "max_result", 20));
        JsonArray list = new JsonArray();
        for (Map<String, String> r : rows.subList(Math.min(offset, end), end)) {
            JsonObject u = new JsonObject();
            u.addProperty("case_comment", r.getOrDefault("description", ""));
            u.addProperty("date", r.get("date_entered"));
            u.addProperty("user_name", crm.userName(r.getOrDefault("assigned_user_id", r.get("created_by"))));
            u.addProperty("is_internal_update", "1".equals(r.get("internal")));
            JsonArray files = new JsonArray();
            for (Map<String, String> n : crm.live("Notes"))
                if ("AOP_Case_Updates".equals(n.get("parent_type")) && r.get("id").equals(n.get("parent_id"))) {
                    JsonObject f = new JsonObject();
                    f.addProperty("id", n.get("id"));
                    f.addProperty("file_name", n.getOrDefault("filename", ""));
                    files.add(f);
                }
            u.add("attachment_data", files);
            list.add(u);
        }
        JsonObject o = new JsonObject();
        o.add("case_updates", list);
        o.addProperty("total_count", rows.size());
        o.addProperty("next_offset", end < rows.size() ? end : -1);
        return o;
    }

    /** Adds an update to a case: {success, message}. */
    JsonObject saveCaseUpdate(JsonObject cd, String user) {
        JsonObject o = new JsonObject();
        String caseId = str(cd, "case_id");
        if (!crm.records.get("Cases").containsKey(caseId) || str(cd, "description").isBlank()) {
            o.addProperty("success", false);
            o.addProperty("message", "The update could not be saved.");
            return o;
        }
        Map<String, String> u = new LinkedHashMap<>();
        u.put("name", str(cd, "name"));
        u.put("description", str(cd, "description"));
        u.put("case_id", caseId);
        u.put("internal", flag(cd, "internal") ? "1" : "0");
        u.put("assigned_user_id", str(cd, "assigned_user_id").isEmpty() ? user : str(cd, "assigned_user_id"));
        crm.store("AOP_Case_Updates", u, user, false);
        o.addProperty("success", true);
        o.addProperty("message", "The case update has been saved.");
        return o;
    }

    /** The modules a lead converts to, from the Leads module's convert_modules: {lead_convert_modules:[{moduleKey,moduleName,selection,required,copyData}]}. */
    JsonObject convertModules() {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(crm.def("Leads"), "convert_modules")) {
            JsonObject c = e.getAsJsonObject(), m = new JsonObject();
            if (!crm.records.containsKey(str(c, "module"))) continue;
            m.addProperty("moduleKey", str(c, "module"));
            m.addProperty("moduleName", str(crm.def(str(c, "module")), "singular"));
            m.addProperty("selection", flag(c, "selection"));
            m.addProperty("required", flag(c, "required"));
            m.addProperty("copyData", flag(c, "copyData"));
            list.add(m);
        }
        JsonObject o = new JsonObject();
        o.add("lead_convert_modules", list);
        return o;
    }

    /**
     * Converts a lead: creates (convert_create_X true) or takes (selected_id) a record of each
     * module sent, links them to the lead and to each other, and marks the lead Converted.
     */
    JsonObject convertLead(JsonObject ld, String user) {
        JsonObject o = new JsonObject();
        String leadId = str(ld, "record");
        Map<String, String> lead = crm.records.get("Leads").get(leadId);
        if (lead == null || "1".equals(lead.get("deleted")) || "Converted".equals(lead.get("status"))) {
            o.addProperty("success", false);
            o.addProperty("message", lead == null ? "The lead does not exist." : "The lead has already been converted.");
            return o;
        }
        Map<String, String> ids = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : obj(ld, "convert_modules").entrySet()) {
            String m = e.getKey();
            if (!crm.records.containsKey(m) || !e.getValue().isJsonObject()) continue;
            JsonObject data = e.getValue().getAsJsonObject();
            if (!flag(data, "convert_create_" + m) && crm.records.get(m).containsKey(str(data, "selected_id"))) {
                ids.put(m, str(data, "selected_id"));
                continue;
            }
            Map<String, String> in = values(data);
            in.keySet().removeIf(k -> k.startsWith("convert_create_") || k.equals("is_duplicate") || k.equals("selected_id") || k.equals("id"));
            in.put("lead_source", lead.getOrDefault("lead_source", ""));
            ids.put(m, crm.store(m, in, user, false).get("id"));
        }
        if (ids.isEmpty()) {
            o.addProperty("success", false);
            o.addProperty("message", "Choose at least one record to convert the lead to.");
            return o;
        }
        Map<String, String> upd = new LinkedHashMap<>();
        upd.put("id", leadId);
        upd.put("status", "Converted");
        upd.put("converted", "1");
        String[][] fields = {{"Contacts", "contact_id"}, {"Accounts", "account_id"}, {"Opportunities", "opportunity_id"}};
        for (String[] f : fields)
            if (ids.containsKey(f[0])) upd.put(f[1], ids.get(f[0]));
        crm.store("Leads", upd, user, false);
        if (ids.containsKey("Accounts")) {
            for (String m : List.of("Contacts", "Opportunities"))
                if (ids.containsKey(m)) crm.store(m, new LinkedHashMap<>(Map.of("id", ids.get(m), "account_id", ids.get("Accounts"))), user, false);
        }
        if (ids.containsKey("Contacts") && ids.containsKey("Opportunities"))
            crm.links.add("Opportunities|" + ids.get("Opportunities") + "|contacts|" + ids.get("Contacts"));
        o.addProperty("success", true);
        o.addProperty("message", "The lead has been converted.");
        JsonObject created = new JsonObject();
        ids.forEach(created::addProperty);
        o.add("records", created);
        return o;
    }

    /** Saves a terms and conditions entry's order number and text. */
    JsonObject saveTerms(String id, JsonObject changed, String user) {
        Map<String, String> r = crm.records.get("OEPL_Terms_Conditions").get(id);
        if (r == null || "1".equals(r.get("deleted"))) return error(20, "Record Does Not Exist", id);
        Map<String, String> in = new LinkedHashMap<>();
        in.put("id", id);
        in.put("oepl_order_no", str(changed, "order_by"));
        in.put("description", str(changed, "description"));
        crm.store("OEPL_Terms_Conditions", in, user, false);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("id", id);
        return o;
    }
}
