/*
 * Wraps one message string, set through the constructor or the setter and read back through
 * getMessage, with no checks.
 */
package com.velnofen.voicetotext.entity;

public class EventMainMessage {
    private String Message;
    public EventMainMessage(String message) {
        Message = message;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
