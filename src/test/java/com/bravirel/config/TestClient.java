/*
 * Stands in for a real client in the config tests: each connection hook of BaseFtpClient only
 * appends a description of its call to the calls list, and the Events listener appends a line for
 * each message, status, packet or notice it is given. Tests read these lists afterwards to check
 * which hooks ran, in what order and with which arguments.
 */
package com.bravirel.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A client whose hooks only record their calls, and a listener that records what it is told.
 */
class TestClient extends BaseFtpClient {

    /**
     * Listener handed to the Config. Messages and notices are logged as kind, type, sender and
     * message separated by spaces, packets as sender, sender name and body, and a status only as
     * the word "status".
     */
    static class Events implements ConnectionListener {
        List list = new ArrayList();
        List items = new ArrayList();

        public void postMessage(Connection connection, FtpEvent event) { record("message", event); }
        public void postStatus(Connection connection, String description) { list.add("status"); }
        public void postPacket(Connection connection, FtpMessage packet) {
            list.add("packet " + packet.getSender() + " " + packet.getSenderName() + " " + packet.getBody());
        }
        public void postNotice(Connection connection, FtpEvent event) { record("notice", event); }

        void record(String kind, FtpEvent event) {
            list.add(kind + " " + event.getType() + " " + event.getSender() + " " + event.getMessage());
        }
    }

    /**
     * Shared log of hook calls in call order; tests compare it with strings such as "command 5
     * <target> yes".
     */
    List calls = new ArrayList();

    TestClient(Properties options) {
        this(options, new Events());
    }

    TestClient(Properties options, Events events) {
        super(new Config(events, 50, options), 0);
    }

    public String getDefaultHost() { return "localhost"; }
    public int getDefaultPort() { return 5222; }
    public String getHostKey() { return "host"; }
    public String getPortKey() { return "port"; }
    public void pruneIdleSessions() { calls.add("prune"); }

    protected void login(String host, int port) { calls.add("login " + host + " " + port); }
    protected void logout() { calls.add("logout"); }
    /**
     * The boolean hooks return the result of ArrayList.add, which is always true, so each recorded
     * action also reports success to its caller.
     */
    protected boolean changeStatus(int status, String text) { return calls.add("status " + status); }
    protected boolean dispatchCommand(int command, String target, String text) {
        return calls.add("command " + command + " " + target + " " + text);
    }
    protected boolean sendSessionMessage(String target, String text) { return calls.add("send " + target); }
    protected boolean addContactToGroup(String user, String name, String group) { return true; }
    protected boolean removeContactFromGroup(String user, String group) {
        return calls.add("remove " + user + " " + group);
    }
    protected boolean addToBlockList(String user, String name, String group) { return true; }
    protected boolean addToAllowList(String user, String name, String group) { return true; }
    protected boolean removeFromBlockList(String user, String group) { return true; }
    protected boolean removeFromAllowList(String user, String group) { return true; }
    protected boolean setPrivacyMode(int mode) { return true; }

}
