package com.bravirel.config;

import com.bravirel.config.transfer.StreamManager;
import com.bravirel.net.AccountListener;
import com.bravirel.net.ClientContext;
import com.bravirel.net.ContactList;
import com.bravirel.net.ListItem;
import com.bravirel.records.ContactRecord;
import com.bravirel.records.MessageRecord;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Timer;

/**
 * Base of the protocol clients. It keeps the account, its settings and lists, the status the user chose and
 * whether the account is online; it is the Connection the main window drives and it passes the client's
 * events to the ConnectionListener. The protocol work is done by the subclass, in the hooks.
 */
public abstract class BaseFtpClient implements Connection {

    /** Non-zero makes MessageFactory drop notices; it stays 0 on the normal path. */
    public static int stopOnFirst = 0;

    static final String PORT_RANGE_START_KEY = "portRangeStart";
    static final String PORT_RANGE_END_KEY = "portRangeEnd";
    static final String TEXT_CONVERSION_KEY = "textConversion";

    protected String account;
    protected String password;
    protected int connectionState;
    protected int idleTimeout;
    protected boolean reconnecting;
    protected int portRangeStart;
    protected int portRangeEnd;
    protected int privacyMode;
    protected ContactList forwardList = new ContactList(1);
    protected ContactList allowList = new ContactList(2);
    protected ContactList blockList = new ContactList(3);
    /** The same lists under the names the XMPP client uses. */
    protected GroupManager contacts = forwardList;
    protected GroupManager pendingContacts = allowList;
    protected GroupManager denyContacts = blockList;
    protected int messageFormat;
    protected String displayName;
    /** The status the server last confirmed, and when. */
    protected int currentStatus;
    protected Date statusChangedAt;
    protected AccountListener listener;
    /** What created the client. */
    protected final Object owner;
    protected StreamManager streamManager = new StreamManager();

    private final ClientContext context;
    private final int id;
    private ContactRecord contactRecord;
    private int state;
    private boolean online;
    private boolean loggingIn;
    private InetSocketAddress server;
    private Timer idleTimer;

    protected BaseFtpClient(ClientContext context, int id) {
        this.context = context;
        this.owner = context;
        this.id = id;
    }

    protected BaseFtpClient(ClientContext context, MessageRecord message, ContactRecord contact, int id) {
        this(context, id);
        this.contactRecord = contact;
    }

    protected BaseFtpClient(Config config, ContactRecord contact, MessageRecord message, int id) {
        this(config, message, contact, id);
    }

    // The hooks: the protocol work of the subclass.

    public abstract String getDefaultHost();

    public abstract int getDefaultPort();

    public abstract String getHostKey();

    public abstract String getPortKey();

    protected abstract void login(String host, int port) throws IOException;

    protected abstract void logout() throws IOException;

    /** Called every idleTimeout seconds while the account is online. */
    public abstract void pruneIdleSessions();

    protected abstract boolean changeStatus(int status, String text) throws IOException;

    protected abstract boolean dispatchCommand(int command, String target, String text) throws IOException;

    protected abstract boolean sendSessionMessage(String target, String text) throws IOException;

    protected abstract boolean addContactToGroup(String user, String name, String group) throws IOException;

    protected abstract boolean removeContactFromGroup(String user, String group) throws IOException;

    protected abstract boolean addToBlockList(String user, String name, String group) throws IOException;

    protected abstract boolean addToAllowList(String user, String name, String group) throws IOException;

    protected abstract boolean removeFromBlockList(String user, String group) throws IOException;

    protected abstract boolean removeFromAllowList(String user, String group) throws IOException;

    protected abstract boolean setPrivacyMode(int mode) throws IOException;

    // Account and settings.

    protected String getStoredAccount() {
        return contactRecord == null ? "" : contactRecord.getAccount();
    }

    protected String getStoredPassword() {
        return contactRecord == null ? "" : contactRecord.getPassword();
    }

    public String getUserName() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    /** The idle time, in seconds, after which pruneIdleSessions looks at the connection. */
    protected void setTimeout(int seconds) {
        idleTimeout = seconds;
    }

    public String getSetting(String key, String def) {
        Properties options = (context == null) ? null : context.getOptions();
        return (options == null) ? def : options.getProperty(key, def);
    }

    public int getIntSetting(String key, int def) {
        try {
            return Integer.parseInt(getSetting(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void loadSettings() {
        portRangeStart = getIntSetting(PORT_RANGE_START_KEY, 0);
        portRangeEnd = getIntSetting(PORT_RANGE_END_KEY, portRangeStart);
    }

    public int getPrivacyMode() {
        return privacyMode;
    }

    // Lists.

    protected ListEntry createListItem(char kind, String user, String group) {
        return new ListItem(kind, user, group);
    }

    /** Puts an entry of the kind ('p' allowed, 'd' blocked) for the user into the list. */
    protected void addListItem(GroupManager list, String group, String user, String name, char kind) {
        ListEntry entry = createListItem(kind, user, group);
        entry.setName(name);
        list.add(group, entry);
    }

    protected void removeListItem(GroupManager list, String user, String group) {
        list.remove(group, user);
    }

    /** Allows the user, who asked to be let in, and keeps it in the allowed list. */
    protected boolean allowContact(String user, String name, String group) throws IOException {
        if (!addToAllowList(user, name, group)) {
            return false;
        }
        addListItem(allowList, group, user, name, 'p');
        return true;
    }

    /** Blocks the user and keeps it in the blocked list. */
    protected boolean blockContact(String user, String name, String group) throws IOException {
        if (!addToBlockList(user, name, group)) {
            return false;
        }
        addListItem(blockList, group, user, name, 'd');
        return true;
    }

    /** Adds the user to the group of the contacts, on the server and in the list. */
    public boolean addContact(String user, String name, String group) throws IOException {
        if (!addContactToGroup(user, name, group)) {
            return false;
        }
        addListItem(forwardList, group, user, name, 'b');
        return true;
    }

    protected String getAccountKey() {
        return String.valueOf(id);
    }

    /** The base keeps no conversations of its own. */
    protected int getSessionCount() {
        return 0;
    }

    protected String getActiveSessionName() {
        return null;
    }

    protected int getListVersion() {
        return forwardList.getVersion();
    }

    /** The contacts' entries for the user, in every group. */
    protected List listEntries(String user) {
        List entries = new ArrayList();
        FtpCommand[] all = contacts.getEntries();
        for (int i = 0; i < all.length; i++) {
            if (all[i].getUser().equals(user)) {
                entries.add(all[i]);
            }
        }
        return entries;
    }

    /** An entry changed: the listener gets it as a packet from that peer. */
    protected void fireItemChanged(ListEntry entry) {
        ConnectionListener listener = getListener();
        if (listener != null && entry != null) {
            listener.postPacket(this, entry);
        }
    }

    // The Connection.

    public int getProtocol() {
        return (context == null) ? 0 : context.getProtocol();
    }

    public int getKind() {
        return getProtocol();
    }

    public String getName() {
        return account;
    }

    public int getId() {
        return id;
    }

    public GroupManager getFolderStore() {
        return contacts;
    }

    public int getLevel() {
        return connectionState;
    }

    /** Sets the status the user chose; it is sent now when online, else at the next login. */
    public void setState(int state) throws IOException {
        this.state = state;
        if (isLoggedIn()) {
            changeStatus(state, "");
        }
    }

    public boolean connect() throws IOException {
        return connect(getSetting(getHostKey(), getDefaultHost()), getIntSetting(getPortKey(), getDefaultPort()));
    }

    public boolean connect(String host, int port) throws IOException {
        if (!isLoggedIn()) {
            server = InetSocketAddress.createUnresolved(host, port);
            setActive(true);
            try {
                login(host, port);
            } catch (IOException e) {
                setActive(false);
                throw e;
            }
        }
        return true;
    }

    protected InetSocketAddress getServer() {
        return server;
    }

    protected String formatServer(InetSocketAddress address) {
        return address == null ? "" : address.getHostName() + ":" + address.getPort();
    }

    /** Whether a login was started and the account is not online yet. */
    public boolean isLoggingIn() {
        return loggingIn;
    }

    protected void setActive(boolean active) {
        loggingIn = active;
    }

    /** Both clients are built with every feature they ask for. */
    protected boolean supportsFeature(int feature) {
        return true;
    }

    public boolean isTextConversionEnabled() {
        return Boolean.valueOf(getSetting(TEXT_CONVERSION_KEY, "false")).booleanValue();
    }

    public boolean isLoggedIn() {
        return online;
    }

    /** Logs out; the account is offline first, so that the end of the connection is not taken for a drop. */
    public void close() {
        setOnline(false);
        try {
            logout();
        } catch (IOException e) {
        }
    }

    public boolean deleteItem(String key, String folder) throws IOException {
        if (!removeContactFromGroup(key, folder)) {
            return false;
        }
        contacts.remove(folder, key);
        return true;
    }

    // State and events.

    /** After a login: sends the status the user chose, once one was chosen. */
    protected void onReconnect(boolean loggedIn) throws IOException {
        if (loggedIn && state != 0) {
            changeStatus(state, "");
        }
    }

    protected synchronized void setOnline(boolean online) {
        this.online = online;
        loggingIn = false;
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
        if (online && idleTimeout > 0) {
            idleTimer = new Timer(true);
            idleTimer.schedule(new IdleTask(this), idleTimeout * 1000L, idleTimeout * 1000L);
        }
    }

    /** The connection dropped: the account is offline and the listener is told why. */
    protected void onDisconnected(String reason) {
        setOnline(false);
        ConnectionListener listener = getListener();
        if (listener != null) {
            listener.postStatus(this, reason);
        }
    }

    /** Ends the connection from this side, as after an error, and tells the listener. */
    public void disconnect() {
        close();
        onDisconnected("");
    }

    /** Sends the text to the user. */
    public boolean sendTo(String target, String text) throws IOException {
        return sendSessionMessage(target, text);
    }

    /** Carries out an event the user made, such as the answer MessageFactory built to a notice. */
    public boolean sendEvent(FtpEvent event) throws Exception {
        return dispatchCommand(event.getType(), event.getSender(), event.getMessage());
    }

    /**
     * Tells the listener what came from a peer: a message (code 0) as a packet, under the name the contact
     * has in the list, anything else (5 subscribed, 6 unsubscribed, 7 asks to subscribe) as a notice.
     */
    protected void publishReply(int code, String peer, String text) {
        ConnectionListener listener = getListener();
        if (listener == null) {
            return;
        }
        FtpReply reply = new FtpReply(code, id, peer, text);
        if (code != 0) {
            listener.postNotice(this, reply);
            return;
        }
        List entries = listEntries(peer);
        if (!entries.isEmpty()) {
            reply.setSenderName(((ListEntry) entries.get(0)).getName());
        }
        listener.postPacket(this, reply);
    }

    /**
     * A message or notice for the user, as publishReply passes it on; a text (type 0) before the account is
     * online tells why the login failed, and goes to the listener as the connection's message.
     */
    protected void postMessage(Labeled message) {
        FtpReply reply = (FtpReply) message;
        if (reply.getType() == 0 && !isLoggedIn()) {
            postAlert(reply);
            return;
        }
        publishReply(reply.getType(), reply.getSender(), reply.getText());
    }

    /** A message of the connection itself, such as the server's notice before it ends the connection. */
    public void postAlert(FtpReply alert) {
        ConnectionListener listener = getListener();
        if (listener != null) {
            listener.postMessage(this, alert);
        }
    }

    /** Passes every contact entry on to the listener again, after the contacts changed. */
    protected void reportStatus() {
        FtpCommand[] entries = contacts.getEntries();
        for (int i = 0; i < entries.length; i++) {
            fireItemChanged((ListEntry) entries[i]);
        }
    }

    private ConnectionListener getListener() {
        return (context == null) ? null : context.getListener();
    }

}
