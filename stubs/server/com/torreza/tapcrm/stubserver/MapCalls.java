package com.torreza.tapcrm.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** The stand-in CRM server's calls for maps and location: geocoded records, resource tracking, from the server's stored records. */
class MapCalls implements CrmStubServer.Calls {
    private final CrmStubServer crm;

    MapCalls(CrmStubServer crm) {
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
