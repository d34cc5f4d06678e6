package com.torreza.tapcrm.events;

import org.greenrobot.eventbus.EventBus;

/**
 * The app-wide event bus.
 */
public class GlobalBus {

    private static EventBus sBus;

    public static EventBus getBus() {
        if (sBus == null)
            sBus = EventBus.getDefault();
        return sBus;
    }
}
