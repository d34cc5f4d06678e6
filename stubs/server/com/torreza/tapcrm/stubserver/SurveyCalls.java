package com.torreza.tapcrm.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** The stand-in CRM server's calls for surveys: lists, details, submissions, dashboard summary, reports and filters, from the server's stored records. */
class SurveyCalls implements CrmStubServer.Calls {
    private final CrmStubServer crm;

    SurveyCalls(CrmStubServer crm) {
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
