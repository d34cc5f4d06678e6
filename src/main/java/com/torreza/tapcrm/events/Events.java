package com.torreza.tapcrm.events;

/**
 * Messages sent over GlobalBus.
 */
public class Events {

    /**
     * From an activity to a running service, e.g. "retry".
     */
    public static class ActivityActivityMessage {
        private final String message;

        public ActivityActivityMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * From an activity to a fragment, carrying a value.
     */
    public static class ActivityFragmentMessage<T> {
        private final T message;

        public ActivityFragmentMessage(T message) {
            this.message = message;
        }

        public T getMessage() {
            return message;
        }
    }
}
