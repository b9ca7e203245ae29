package com.bravirel.config;

/**
 * A text from or to a peer: an incoming message, a notice of a given kind or the answer to one.
 */
public class FtpReply extends FtpEvent implements Labeled, FtpMessage {

    private String account;
    private String senderName;

    public FtpReply(String sender, String account, String text) {
        super(0, sender, text);
        this.account = account;
    }

    public FtpReply(int kind, int connectionId, String sender, String text) {
        super(kind, sender, text);
        this.account = String.valueOf(connectionId);
    }

    public void setKind(int kind) {
        type = kind;
    }

    public String getText() {
        return message;
    }

    public void setText(String text) {
        message = text;
    }

    public String getBody() {
        return message;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String name) {
        senderName = name;
    }

}
