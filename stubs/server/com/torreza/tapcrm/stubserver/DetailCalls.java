package com.torreza.tapcrm.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** The stand-in CRM server's calls for the record detail's tabs and actions (media, notes, teams, reschedule history, project tasks, case updates, lead conversion, terms and conditions), from the server's stored records. */
class DetailCalls implements CrmStubServer.Calls {
    private final CrmStubServer crm;

    DetailCalls(CrmStubServer crm) {
        this.crm = crm;
    }

    @Override
    public JsonElement call(String method, String module, JsonObject rd, String user, Map<String, String> form, Map<String, String[]> uploads) {
        switch (method) {
            default:
                return null;
        }
    }
}
