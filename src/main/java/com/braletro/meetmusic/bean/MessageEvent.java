package com.braletro.meetmusic.bean;

/** EventBus message, e.g. ("loginSuccess", "") after the user data was refreshed. */
public class MessageEvent {
    /**
     * Both fields are final, so an event cannot change after it is posted.
     */
    private final String message;
    private final String value;

    public MessageEvent(String message, String value) {
        this.message = message;
        this.value = value;
    }

    public String getMessage() {
        return message;
    }

    public String getValue() {
        return value;
    }
}
