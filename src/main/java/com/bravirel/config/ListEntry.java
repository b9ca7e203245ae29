package com.bravirel.config;

/**
 * An entry of a connection's list: a peer of a kind ('b' contact, 'd' blocked, 'p' allowed) in a group,
 * with the name, presence mode and status text last seen for it.
 */
public class ListEntry implements FtpCommand {

    private final String user;
    private final String group;
    private String name;
    private String status = "";
    private int mode;

    public ListEntry(char kind, String user, String group) {
        this.user = user;
        this.group = group;
        this.name = user;
    }

    public String getUser() {
        return user;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = (name == null || name.length() == 0) ? user : name;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStatus(String status) {
        this.status = (status == null) ? "" : status;
    }

    public String getSender() {
        return user;
    }

    public String getSenderName() {
        return name;
    }

    public String getBody() {
        return status;
    }

}
