package com.torreza.tapcrm.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** The stand-in CRM server's calls for e-mail, SMS templates, quotes and invoices with their PDFs, CRM reports, account and check-in reports, follow-ups, from the server's stored records. */
class MailCalls implements CrmStubServer.Calls {
    private final CrmStubServer crm;

    MailCalls(CrmStubServer crm) {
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
