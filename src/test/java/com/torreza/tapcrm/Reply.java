package com.torreza.tapcrm;

import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.apiparsing.ApiParser;

import java.util.function.Consumer;

/** The answer to one call the app makes (Volley or ApiParser callback), waited for on the main looper. */
public final class Reply implements VolleyCallback, ApiParser.InterfaceApiResponse {
    private Object ok;
    private Object failed;

    /** Makes the call with a new Reply as its callback; returns what onSuccess got, or fails with what onFailure got. */
    public static Object of(Consumer<Reply> call) {
        Reply r = new Reply();
        call.accept(r);
        Screens.waitFor("a reply", () -> r.ok != null || r.failed != null);
        if (r.ok == null)
            throw new AssertionError("call failed: " + r.failed);
        return r.ok;
    }

    @Override
    public void onSuccess(Object result) {
        ok = result;
    }

    @Override
    public void onFailure(Object result) {
        failed = result;
    }

    @Override
    public void onNetworkFailure(String msg) {
        failed = msg;
    }
}
