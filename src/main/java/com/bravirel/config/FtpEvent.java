package com.bravirel.config;

/**
 * An event between a connection and the user: its type, the peer it concerns and its text.
 */
public class FtpEvent {

    protected int type;
    protected String sender;
    protected String message;

    public FtpEvent(int type, String sender, String message) {
        this.type = type;
        this.sender = sender;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getSender() {
        return sender;
    }

    public String getMessage() {
        return message;
    }

}
