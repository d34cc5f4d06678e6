package com.torreza.tapcrm.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** The stand-in CRM server's calls for the record list's and edit form's calls (mass actions, target lists, duplicates), from the server's stored records. */
class ListCalls implements CrmStubServer.Calls {
    private final CrmStubServer crm;

    ListCalls(CrmStubServer crm) {
        this.crm = crm;
    }

    @Override
    public JsonElement call(String method, String module, JsonObject rd, String user, Map<String, String> form, Map<String, String[]> uploads) {
        switch (method) {
            case "mob_addToTargetList":
                return addToTargetList(CrmStubServer.obj(rd, "record_details"));
            default:
                return null;
        }
    }

    /**
     * Links the records (record_ids of module_name) to the target list related_record_id through the
     * list's link to that module, as the CRM's prospect list relationships do: {"success": true|false}.
     */
    JsonObject addToTargetList(JsonObject details) {
        String listModule = CrmStubServer.str(details, "related_module_name");
        String listId = CrmStubServer.str(details, "related_record_id");
        String module = CrmStubServer.str(details, "module_name");
        String link = null;
        if (crm.records.containsKey(listModule))
            for (Map.Entry<String, JsonElement> l : crm.links(listModule).entrySet())
                if (l.getValue().getAsString().equals(module)) link = l.getKey();
        boolean ok = link != null && crm.records.get(listModule).containsKey(listId) && crm.records.containsKey(module);
        for (String id : CrmStubServer.strings(CrmStubServer.arr(details, "record_ids"))) {
            if (!ok || !crm.records.get(module).containsKey(id)) {
                ok = false;
                break;
            }
        }
        if (ok)
            for (String id : CrmStubServer.strings(CrmStubServer.arr(details, "record_ids")))
                crm.links.add(listModule + "|" + listId + "|" + link + "|" + id);
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        return o;
    }
}
