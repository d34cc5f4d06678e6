package com.torreza.tapcrm.ui.email;

import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.stubserver.StubServers;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the mail, SMS, quote, report and follow-up tests share: the seed data, and the records the stand-in server stores. */
abstract class MailSteps {

    @Before
    public void seedData() throws Exception {
        StubServers.startAll().reset();
    }

    /** The record the stand-in server stores for the module whose field has the value. */
    static Map<String, String> stored(String module, String field, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        Screens.waitFor(module + " with " + field + " " + value + " on the server", () -> found.addAll(StubServers.startAll().find(module, field, value)));
        return found.get(0);
    }
}
