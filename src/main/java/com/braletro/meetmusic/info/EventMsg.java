/*
 * Carries a text message and a numeric type in one object, plus an optional music type and
 * position.
 */
package com.braletro.meetmusic.info;

/** EventBus message between the screens; the receivers act on type. */
public class EventMsg {
    private String message;
    private int type;
    /**
     * These are public and only filled by the four-argument constructor; after the two-argument
     * one they stay null and 0. MusicType has no getter and is read as a field.
     */
    public String MusicType;
    public int position;

    public EventMsg(String message, int type) {
        this.message = message;
        this.type = type;
    }

    public EventMsg(String message, String musicType, int position, int type) {
        this.message = message;
        this.MusicType = musicType;
        this.position = position;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
