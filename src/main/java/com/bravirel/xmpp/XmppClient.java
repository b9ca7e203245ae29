/*
 * Connects one account to an XMPP server through Smack and adapts it to the BaseFtpClient
 * contract: it logs in, mirrors the roster into contact lists, relays chat messages and presence
 * changes, and offers files to peers over a shared session store. Server privacy lists back three
 * privacy modes; local edits only set dirty flags, and sendPendingLists later rebuilds and sends
 * every dirty list in one pass. login must run first, since it creates the connection that nearly
 * every other method sends on. Incoming packets reach the instance through the static dispatch
 * helpers at the end of the class.
 */
package com.bravirel.xmpp;

import com.bravirel.config.BaseFtpClient;
import com.bravirel.config.Config;
import com.bravirel.config.ListEntry;
import com.bravirel.config.FtpCommand;
import com.bravirel.config.GroupManager;
import com.bravirel.config.StreamResource;
import com.bravirel.config.transfer.FileItem;
import com.bravirel.config.transfer.StreamManager;
import com.bravirel.i.settings.Flags;
import com.bravirel.records.ContactRecord;
import com.bravirel.records.MessageRecord;
import com.bravirel.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.SSLXMPPConnection;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Instances keep per-connection state such as the connection, the dirty flags and the transfer
 * map, while the session store, the text table and the cached packet classes are static and shared
 * by every client.
 */
public class XmppClient extends BaseFtpClient implements Refreshable, StreamResource {

    /**
     * Port used when no port setting is stored; loadSettings passes it as the default to
     * getIntSetting and getDefaultPort returns it.
     */
    private static final int DEFAULT_PORT = 5222;

    /**
     * A single store shared by every client; startTransfer registers sessions in it and starts it
     * on first use, and removeEntry unregisters them.
     */
    private static SessionStore sessionStore;
    private static final String ignoreListName;
    private static final String defaultListName;
    private static final String invisibleListName;
    private static final String defaultHost;
    private static final String portSettingKey;
    private static final String hostSettingKey;
    private static final String denyGroupName;
    private static final String pendingGroupName;

    static {
        // Resolves the list, group, host and setting-key names once at class load, so all
        // instances share the same interned values.
        ignoreListName = fromXorChars(toXorChars(""));
        defaultHost = fromXorChars(toXorChars(""));
        portSettingKey = fromXorChars(toXorChars(""));
        defaultListName = fromXorChars(toXorChars(""));
        hostSettingKey = fromXorChars(toXorChars(""));
        denyGroupName = fromXorChars(toXorChars(""));
        invisibleListName = fromXorChars(toXorChars(""));
        pendingGroupName = fromXorChars(toXorChars(""));

        // Text table read by index across the class, in describeError, the privacy-list checks,
        // login, transfers and settings; valid indices run from 0 to 35.
        strings = new String[] {
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars(""))};

        // Created before any instance exists, so loadSettings can hand it a port range from the
        // first constructor onward.
        sessionStore = new SessionStore();

        // Providers are registered process-wide with Smack, so incoming privacy and transfer IQs
        // parse into PrivacyQuery and transfer types on every connection, not only on this
        // client's.
        ProviderManager.addIQProvider(fromXorChars(toXorChars("")),
                                      fromXorChars(toXorChars("")),
                                      new PrivacyQueryProvider());
        ProviderManager.addIQProvider(fromXorChars(toXorChars("")),
                                      fromXorChars(toXorChars("")),
                                      new TransferQueryProvider());

        // An interval of zero keeps Smack from running its own keep-alive, so the single space
        // sent by pruneIdleSessions is the only keep-alive traffic this class produces.
        SmackConfiguration.setKeepAliveInterval(0);
    }

    /**
     * Wraps the checked lookup failure in NoClassDefFoundError, so the lazy class caching in login
     * and fetchPrivacyLists can run inside expressions without a try block.
     */
    static Class loadClass(String name) {
        try {
                return Class.forName(name);
        } catch (ClassNotFoundException exn) {
                throw new NoClassDefFoundError(exn.getMessage());
        }
    }

    protected static SessionStore getSessionStore() {
            return sessionStore;
    }

    /**
     * Maps legacy XMPP error codes to entries of the text table. A code with no case gets
     * strings[12] with the number appended: 418 gives strings[12] + "418".
     */
    protected static String describeError(int code) {
        switch (code) {
        case 400: return strings[17];
        case 402: return strings[9];
        case 501: return strings[5];
        case 502: return strings[4];
        case 503: return strings[20];
        case 504: return strings[7];
        case 401: return strings[15];
        case 403: return strings[11];
        case 404: return strings[8];
        case 405: return strings[14];
        case 406: return strings[6];
        case 408: return strings[16];
        case 409: return strings[18];
        case 407: return strings[13];
        case 500: return strings[19];
        case 510: return strings[10];
        default : return strings[12] + code;
        }
    }

    /**
     * Turns a Smack presence mode into the numeric status codes used by the contact list, and
     * codeToMode reverses it. AWAY gives 2 and 2 gives AWAY back; any mode not listed, AVAILABLE
     * included, gives 1.
     */
    protected static int modeToCode(Presence.Mode mode) {
        if (mode.equals(Presence.Mode.AWAY)) return 2;
        if (mode.equals(Presence.Mode.CHAT)) return 18;
        if (mode.equals(Presence.Mode.DO_NOT_DISTURB)) return 14;
        if (mode.equals(Presence.Mode.EXTENDED_AWAY)) return 16;
        return 1;
    }

    /**
     * Returns null for any code outside 1, 2, 14, 16 and 18; changeStatus relies on that null to
     * refuse the code without sending anything.
     */
    protected static Presence.Mode codeToMode(int code) {
        switch(code) {
        case 2: return Presence.Mode.AWAY;
        case 18: return Presence.Mode.CHAT;
        case 14: return Presence.Mode.DO_NOT_DISTURB;
        case 16: return Presence.Mode.EXTENDED_AWAY;
        case 1: return Presence.Mode.AVAILABLE;
        default : return null;
        }
    }

    protected static String stripResource(String jid) {
        int idx = jid.indexOf('/');
        return (idx == -1) ? jid : jid.substring(0, idx);
    }

    protected static String[] splitJid(String jid) {
        String resource = "";
        String domain = "";

        int idx = jid.indexOf('/');
        if (idx != -1)  {
            resource = jid.substring(idx + 1);
            jid = jid.substring(0, idx);
        }

        idx = jid.indexOf('@');
        if (idx != -1)  {
            domain = jid.substring(idx + 1);
            jid = jid.substring(0, idx);
        }

        return(new String[] {jid, domain, resource});
    }

    /**
     * Always throws. When the exception carries an XMPPError, the message comes from describeError
     * on its code; otherwise the exception's own message is used, and a null message becomes an
     * empty string.
     */
    protected static void throwIoError(XMPPException err) throws IOException {
        XMPPError xerr = err.getXMPPError();
        String msg = null;

        if (xerr == null) {
            msg = err.getMessage();
            if (skipLoopsFlag) {
                msg = describeError(xerr.getCode());
            }
        } else {
            msg = describeError(xerr.getCode());
        }

        if (msg == null) msg = "";
        throw new IOException(msg);
    }

    /**
     * True only for the exact shape sendPendingLists writes as the default list: one rule with no
     * type, action strings[35], and none of the four block flags. fetchPrivacyLists uses the
     * result to decide whether the server copy must be rewritten.
     */
    boolean isDefaultListOnly(PrivacyRuleList lst) {
        List entries = lst.getRules();
        if (entries.size() != 1) return false;

        PrivacyRule item = (PrivacyRule) entries.get(0);

        if (item.getType() != null) return false;
        if (!strings[35].equals(item.getAction())) return false;

        if (item.blocksMessages() || item.blocksIq() ||
                item.blocksPresenceIn() || item.blocksPresenceOut()) return false;

        return true;
    }

    /**
     * Checks a server list against the shape sendPendingLists writes for the ignore list: typed
     * rules with action strings[35], then one final untyped rule with action strings[34]. Every
     * user in denyContacts must appear among the typed rules, but extra users held on the server
     * do not cause a mismatch.
     */
    boolean verifyDenyList(PrivacyRuleList lst) {
        boolean skipLoops = skipLoopsFlag;

        Iterator iter = lst.getRules().iterator();
        if (!iter.hasNext()) return false;

        Set users = new HashSet();
        while (iter.hasNext()) {
            PrivacyRule item = (PrivacyRule) iter.next();

            if (item.blocksMessages() || item.blocksIq() ||
                    item.blocksPresenceIn() || item.blocksPresenceOut()) return false;

            // Typed rules only collect users here; the loop continues, so the untyped checks below
            // apply to the last rule only.
            if (strings[1].equals(item.getType())) {
                if (!strings[35].equals(item.getAction())) return false;
                users.add(StringUtil.normalize(item.getValue()));

                if (!skipLoops) continue;
            }

            if (null != item.getType()) return false;
            // An untyped rule that is not the last one breaks the expected shape, so the list
            // counts as changed.
            if (iter.hasNext()) return false;

            if (!strings[34].equals(item.getAction())) return false;
            // The membership check runs once, when the final untyped rule is reached, after the
            // loop has gathered every typed user.
            FtpCommand[] items = denyContacts.getEntries();
            for (int i = 0; i < items.length; ++i) {
                if (!users.contains(items[i].getUser())) return false;
                if (skipLoops) return false;
            }
        }

        return true;
    }

    /**
     * Mirrors verifyDenyList with the two actions swapped, so it matches what sendPendingLists
     * writes for the invisible list: typed rules with strings[34], then a final untyped rule with
     * strings[35], checked against pendingContacts.
     */
    boolean verifyInvisibleList(PrivacyRuleList lst) {
        boolean skipLoops = skipLoopsFlag;

        Iterator iter = lst.getRules().iterator();
        if (!iter.hasNext()) return false;

        Set users = new HashSet();
        while (iter.hasNext()) {
            PrivacyRule item = (PrivacyRule) iter.next();

            if (item.blocksMessages() || item.blocksIq() ||
                    item.blocksPresenceIn() || item.blocksPresenceOut()) return false;

            if (strings[1].equals(item.getType())) {
                if (!strings[34].equals(item.getAction())) return false;
                users.add(StringUtil.normalize(item.getValue()));

                if (!skipLoops) continue;
            }

            if (null != item.getType()) return false;
            if (iter.hasNext()) return false;

            if (!strings[35].equals(item.getAction())) return false;
            FtpCommand[] items = pendingContacts.getEntries();
            for (int i = 0; i < items.length; ++i) {
                if (!users.contains(items[i].getUser())) return false;
                if (skipLoops) return false;
            }
        }

        return true;
    }

    /**
     * Takes its credentials from the stored contact record through getStoredAccount and
     * getStoredPassword, normalizing the account the same way privacy-list users are normalized.
     */
    public XmppClient(Config cfg,
                             ContactRecord user,
                             MessageRecord job) {
        this(cfg, user, job, 0);
    }

    public XmppClient(Config cfg,
                             ContactRecord user,
                             MessageRecord job,
                             int guid) {
        super(cfg, user, job, guid);

        account = StringUtil.normalize(getStoredAccount());
        password = getStoredPassword();

        // Both constructor chains set the same timeout and then call loadSettings, so host, port,
        // secureFlag and the port range are ready before login.
        setTimeout(50);
        loadSettings();
    }

    public XmppClient(Config cfg,
                             String user,
                             String password) {
        this(cfg, user, password, 0);
    }

    /**
     * Takes the account and password directly; the normalized user is later split into local part,
     * domain and resource by login.
     */
    public XmppClient(Config cfg,
                             String user,
                             String password,
                             int guid) {
        super(cfg, guid);

        account = StringUtil.normalize(user);
        this.password = password;

        setTimeout(50);
        loadSettings();
    }

    /**
     * Read only by login. useTls picks a secured connection; requireTls makes login fail when the
     * link is not secure after the wait.
     */
    public void setSecureMode(boolean useTls,  boolean requireTls) {
        this.useTls = useTls;
        this.requireTls = requireTls;
    }

    public boolean isConnectedSecurely() {
        return connection != null &&
                connection.isConnected() &&
                connection.isSecureConnection();
    }

    /**
     * Returns the old value so the caller can restore it. secureFlag picks how TLS is set up in
     * login and is overwritten by the next loadSettings.
     */
    public boolean setSecureFlag(boolean value) {
        boolean old = secureFlag;
        secureFlag = value;
        return old;
    }

    public boolean isSecure() {
        return secureFlag;
    }

    /**
     * Sends one raw space over an open connection as whitespace keep-alive traffic; when there is
     * no connection, or it is closed, nothing is sent.
     */
    public void pruneIdleSessions() {
        if (connection != null &&
                connection.isConnected()) {
            connection.sendPacket(new Packet() {
                public String toXML() { return " "; }
            });
        }
    }

    /**
     * Rebuilds and sends each dirty privacy list in full, then activates the list that matches the
     * privacy mode. Packets go out without waiting for replies. If privacy lists are unavailable
     * it returns at once and leaves the flags set.
     */
    public void sendPendingLists() throws IOException {
        boolean skipLoops = skipLoopsFlag;

        if (!privacyListsAvailable) {
            return;
        }

        if (defaultListDirty) {
            PrivacyQuery iq = new PrivacyQuery();
            iq.setType(IQ.Type.SET);

            // The default list is always a single untyped rule of order 1, the exact shape
            // isDefaultListOnly accepts.
            PrivacyRuleList lst = new PrivacyRuleList(defaultListName);
            iq.addList(lst);

            PrivacyRule item = new PrivacyRule();
            item.setAction(strings[35]);
            item.setOrder(1);
            lst.addRule(item);

            connection.sendPacket(iq);
        }

        if (ignoreListDirty) {
            PrivacyQuery iq = new PrivacyQuery();
            iq.setType(IQ.Type.SET);

            PrivacyRuleList lst = new PrivacyRuleList(ignoreListName);
            iq.addList(lst);

            // One typed rule per denyContacts entry, with order counting up from 1, then one
            // untyped catch-all rule. Two entries give orders 1 and 2 with strings[35], and order
            // 3 for the strings[34] rule.
            FtpCommand[] items = denyContacts.getEntries();
            int order = 1;
            int i = 0;
            while (i < items.length) {
                FtpCommand item = items[i];
                PrivacyRule privItem = new PrivacyRule();
                privItem.setAction(strings[35]);
                privItem.setOrder(order);
                privItem.setType(strings[1]);
                privItem.setValue(item.getUser());
                lst.addRule(privItem);

                ++order;
                ++i;
                if (skipLoops) break;
            }

            PrivacyRule privItem = new PrivacyRule();
            privItem.setAction(strings[34]);
            privItem.setOrder(order);
            lst.addRule(privItem);

            connection.sendPacket(iq);
        }

        if (invisibleListDirty) {
            PrivacyQuery iq = new PrivacyQuery();
            iq.setType(IQ.Type.SET);

            PrivacyRuleList lst = new PrivacyRuleList(invisibleListName);
            iq.addList(lst);

            // Same layout as the ignore list, fed from pendingContacts, with the two actions
            // swapped so the result passes verifyInvisibleList.
            FtpCommand[] items = pendingContacts.getEntries();
            int order = 1;
            int i = 0;
            while (i < items.length) {
                FtpCommand item = items[i];
                PrivacyRule privItem = new PrivacyRule();
                privItem.setAction(strings[34]);
                privItem.setOrder(order);
                privItem.setType(strings[1]);
                privItem.setValue(item.getUser());
                lst.addRule(privItem);

                ++order;
                ++i;
                if (skipLoops) break;
            }

            PrivacyRule privItem = new PrivacyRule();
            privItem.setAction(strings[35]);
            privItem.setOrder(order);
            lst.addRule(privItem);

            connection.sendPacket(iq);
        }

        if (privacyModeDirty) {
            String lstName = null;

            // Mode 0 maps to the default list, 1 to an empty name, 2 to the invisible list and 3
            // to the ignore list. Any other mode leaves lstName null, so nothing is sent.
            switch (getPrivacyMode()) {
            case 0:
                    lstName = defaultListName;
                    break;

            case 1:
                    lstName = "";
                    break;

            case 2:
                    lstName = invisibleListName;
                    break;

            case 3:
                    lstName = ignoreListName;
            }

            if (lstName != null) {
                // The same name goes out twice, first as the active list and then as the default
                // list, so both the current session and later ones use it.
                PrivacyQuery activeQuery = new PrivacyQuery();
                activeQuery.setType(IQ.Type.SET);
                activeQuery.setActiveName(lstName);
                connection.sendPacket(activeQuery);

                PrivacyQuery defaultQuery = new PrivacyQuery();
                defaultQuery.setType(IQ.Type.SET);
                defaultQuery.setDefaultName(lstName);
                connection.sendPacket(defaultQuery);
            }
        }

        // All four flags are cleared even when some sends were skipped, so a later call sends
        // nothing until a list is marked dirty again.
        defaultListDirty =
                ignoreListDirty =
                privacyModeDirty =
                invisibleListDirty = false;
    }

    /**
     * Only wraps the peer and file in a TransferSession bound to this client; the offer goes out
     * later through startTransfer.
     */
    public FileItem createTransfer(final String peer,
                                                final File file) throws IOException {
        return new TransferSession(this, peer, file);
    }

    public String getDefaultHost() {
        return defaultHost;
    }

    public int getDefaultPort() {
        return DEFAULT_PORT;
    }

    public String getHostKey() {
        return hostSettingKey;
    }

    public String getPortKey() {
        return portSettingKey;
    }

    /**
     * Looks up by the packet id set in startTransfer. Returns null both for an unknown id and for
     * a session whose weak reference has been cleared.
     */
    protected TransferSession findEntry(String peer) {
        Reference ref = (Reference) weakEntries.get(peer);
        return ref == null ? null : (TransferSession) ref.get();
    }

    /**
     * Copies the reachable sessions while holding the map's lock, so callers can walk the result
     * without holding it. Cleared references are skipped but stay in the map.
     */
    protected List liveEntries() {
        List entries = new LinkedList();

        synchronized (weakEntries) {
            Iterator iter = weakEntries.values().iterator();
            while (iter.hasNext()) {
                Reference ref = (Reference) iter.next();

                TransferSession session = (TransferSession) ref.get();
                if (session == null) {
                    continue;
                }

                entries.add(session);
                if (skipLoopsFlag) { break; }
            }
        }

        return entries;
    }

    /**
     * Removes the map entry even when its session has already been collected; the store is
     * unregistered only when the session is still reachable.
     */
    protected TransferSession removeEntry(String peer) {
        Reference ref = (Reference) weakEntries.remove(peer);
        TransferSession session = ref == null ? null : (TransferSession) ref.get();

        if (session != null) {
                sessionStore.unregister(session.getSessionId());
        }

        return session;
    }

    /**
     * Only chat and normal messages that carry a body are published, under code 0 with the
     * sender's bare JID; other types and bodiless messages are dropped.
     */
    private void handleMessage(Message message) {
        Message.Type type = message.getType();

        if (type.equals(Message.Type.CHAT) ||
                type.equals(Message.Type.NORMAL)) {
            String data = message.getBody();

            if (data != null) {
                publishReply(0, stripResource(message.getFrom()), data);
            }
        }
    }

    /**
     * Availability changes update every list entry for the bare JID while holding the client's
     * lock. Subscription requests and answers are published as codes 7, 5 and 6, the same codes
     * dispatchCommand answers with. Other presence types are ignored.
     */
    private void handlePresence(Presence presence) {
        boolean skipLoops = skipLoopsFlag;

        Presence.Type type = presence.getType();
        String peer = stripResource(presence.getFrom());

        if (type.equals(Presence.Type.AVAILABLE) ||
                type.equals(Presence.Type.UNAVAILABLE)) {
            synchronized (this) {
                List entries = listEntries(peer);
                for (int i = 0; i < entries.size(); ++i) {
                        applyPresence((ListEntry) entries.get(i), presence);

                        if (skipLoops) { break; }
                }
            }
            return;
        }

        if (type.equals(Presence.Type.SUBSCRIBE)) {
            String data = presence.getStatus();
            publishReply(7, peer, (data == null) ? "" : data);

            if (!skipLoops) { return; }
        }

        if (type.equals(Presence.Type.SUBSCRIBED)) {
            String data = presence.getStatus();
            publishReply(5, peer, (data == null) ? "" : data);

            if (!skipLoops) { return; }
        }

        if (type.equals(Presence.Type.UNSUBSCRIBED)) {
            String data = presence.getStatus();
            publishReply(6, peer, (data == null) ? "" : data);
            return;
        }
    }

    /**
     * Any presence that is not AVAILABLE, including a null one, sets an empty status and mode code
     * 0, which shows the contact as offline. fireItemChanged runs in every case.
     */
    private void applyPresence(ListEntry entry,
                     Presence presence) {

        String desc = "";
        int code = 0;

        if (presence != null && presence.getType().equals(Presence.Type.AVAILABLE)) {
            desc = presence.getStatus();
            code = modeToCode(presence.getMode());
        }

        entry.setStatus(desc);
        entry.setMode(code);

        fireItemChanged(entry);
    }

    /**
     * Copies the roster nickname before the presence, so listeners fired by applyPresence see the
     * new name.
     */
    private void applyRosterEntry(ListEntry entry,
                                                 RosterEntry rosterEntry,
                                                 Presence presence) {

        entry.setName(rosterEntry.getName());
        applyPresence(entry, presence);
    }

    /**
     * Iterates the roster's groups, so only entries that belong to at least one group reach the
     * contact list.
     */
    private void syncRoster() {
        boolean skipLoops = skipLoopsFlag;

        Iterator iter = connection.getRoster().getGroups();
        while (iter.hasNext()) {
            syncGroup((RosterGroup) iter.next());

            if (skipLoops) { break; }
        }
    }

    /**
     * Registers the group, then adds only those entries not already listed under it. Calling it
     * again after a reconnect adds no duplicates; it also leaves names and presence of entries
     * already listed unchanged.
     */
    private void syncGroup(RosterGroup group) {
        Roster roster = connection.getRoster();

        String groupName = group.getName();
        contacts.addGroup(groupName);

        Iterator iter = group.getEntries();
        while (iter.hasNext()) {
            RosterEntry rosterEntry = (RosterEntry) iter.next();

            String peer = rosterEntry.getUser();
            if (contacts.find(groupName, peer) != null) { continue; }

            ListEntry entry = createListItem('b', peer, groupName);
            Presence presence = roster.getPresence(peer);

            contacts.add(groupName, entry);
            applyRosterEntry(entry, rosterEntry, presence);

            if (skipLoopsFlag) { break; }
        }
    }

    /**
     * Guard used by every operation that needs server privacy lists; it throws strings[31] when
     * fetchPrivacyLists found none.
     */
    private void requirePrivacyLists() throws IOException {
        if (!privacyListsAvailable) {
            throw new IOException(strings[31]);
        }
    }

    /**
     * Only a manager of type 1 is backed by the roster; for any other type the rename counts as
     * done with nothing sent. A roster group that does not exist returns false.
     */
    public boolean renameGroup(GroupManager manager,
                                 String oldName,
                                 String newName) throws IOException {
        if (manager.getType() == 1)
        {
            RosterGroup group = connection.getRoster().getGroup(oldName);
            if (group == null) { return false; }
            group.setName(newName);
            return true;
        }

        // Nothing to be done
        return true;
    }

    /**
     * Adds nothing to the server at this point: it only marks the ignore list dirty, and
     * sendPendingLists later rebuilds the whole list from denyContacts. The three methods below
     * work the same way.
     */
    protected boolean addToBlockList(String user,
                                         String name,
                                         String group) throws IOException {
        requirePrivacyLists();
        ignoreListDirty = true;
        return true;
    }

    protected boolean addToAllowList(String user,
                                         String name,
                                         String group) throws IOException {
        requirePrivacyLists();
        invisibleListDirty = true;
        return true;
    }

    protected boolean removeFromBlockList(String user, String group) throws IOException {
        requirePrivacyLists();
        ignoreListDirty = true;
        return true;
    }

    protected boolean removeFromAllowList(String user, String group) throws IOException {
        requirePrivacyLists();
        invisibleListDirty = true;
        return true;
    }

    /**
     * Puts the peer in exactly one roster group; Smack errors come back as IOException through
     * throwIoError.
     */
    protected boolean addContactToGroup(String peer,
                                 String alias,
                                 String group) throws IOException {
        try {
                connection.getRoster().createEntry(peer, alias,
                                    new String[] {group});
        } catch (XMPPException err) {
                throwIoError(err);
        }

        return true;
    }

    /**
     * Parses the JID only while resourceName is null, so a later login keeps the first resource.
     * It then connects, registers listeners, logs in, reads privacy lists, syncs the roster and
     * marks the client online. Any failure closes the connection and throws an IOException.
     */
    protected void login(String host, int port) throws IOException {
        boolean skipLoops = skipLoopsFlag;

        if (resourceName == null) {
            String[] parts = splitJid(getUserName());
                userName = parts[0];
                domain = parts[1];
                resourceName = parts[2];

            if ((userName.length() == 0) ||
                (domain.length() == 0)) {
                throw new IOException(strings[29]);
            }

            if (resourceName.length() == 0) {
                // A JID without a resource gets strings[26], so login always has a non-empty
                // resource.
                resourceName = strings[26];
            }
        }

        try {
                connect:
                {
                    // With useTls and secureFlag off, the connection is secured from the start,
                    // and the break skips creating the plain one below.
                    if (useTls && !secureFlag) {
                        connection = new SSLXMPPConnection(host, port, domain);
                        if (!skipLoops) { break connect; }
                    }

                    connection = new XMPPConnection(host, port, domain);

                    // With secureFlag on, the plain connection is upgraded in place. The loop
                    // polls every 100 ms for at most 50 rounds, about five seconds, and an
                    // interrupt ends it early.
                    if (useTls && secureFlag) {
                        for (int i = 0; i < 50 && !connection.isUsingTLS(); ++i) {
                            try { Thread.sleep(100); } catch (InterruptedException e) { break; }
                        }

                        if (requireTls &&
                            !connection.isSecureConnection()) {
                            throw new IOException(strings[24]);
                        }
                    }
                }

                // Each filter class is looked up by name the first time it is needed and cached in
                // a static field, so later logins and other instances skip the lookup.
                connection.addPacketListener(new MessagePacketListener(this),
                                             new PacketTypeFilter((messageClass == null) ? (messageClass = loadClass(strings[23])) : messageClass));
                connection.addPacketListener(new PresencePacketListener(this),
                                             new PacketTypeFilter((presenceClass == null) ? (presenceClass = loadClass(strings[30])) : presenceClass));
                connection.addPacketListener(new RosterPacketListener(this),
                                             new PacketTypeFilter((rosterClass == null) ? (rosterClass = loadClass(strings[27])) : rosterClass));
                connection.addPacketListener(new ChatPacketListener(this),
                                             new PacketTypeFilter((chatClass == null) ? (chatClass = loadClass(strings[25])) : chatClass));
                connection.addConnectionListener(new ConnectionMonitor(this));
                // Set before login so that subscription requests arriving during login are left to
                // handlePresence rather than handled by Smack.
                Roster.setDefaultSubscriptionMode(Roster.SUBSCRIPTION_MANUAL);
                connection.login(userName, getPassword(), resourceName);

                PacketCollector collector =
                    connection.createPacketCollector
                    (new PacketTypeFilter((resultClass == null) ? (resultClass = loadClass(strings[28])) : resultClass));

                // Waits up to five seconds for the first packet of the strings[28] class and
                // discards it; the roster sync below reads the roster right after this wait.
                collector.nextResult(5000L);
                collector.cancel();

                // Fetch privacy lists
                privacyListsAvailable = false;
                fetchPrivacyLists();

                if (!privacyListsAvailable) {
                    // Without server lists only mode 1 can work, and clearing reconnecting stops a
                    // later fetch from replaying a mode the server cannot hold.
                    privacyMode = 1;
                    reconnecting = false;
                }

                connection.getRoster().setSubscriptionMode
                    (Roster.SUBSCRIPTION_MANUAL);
                syncRoster();

                onReconnect(true);
                setOnline(true);
        } catch (XMPPException err) {
                if (connection != null) connection.close();
                throwIoError(err);
        } catch (IOException ioe) {
                connection.close();
                throw ioe;
        }
    }

    /**
     * First asks the server for its list names, then fetches each list whose name starts with
     * strings[0] one at a time through the same collector. It loads their typed users into
     * denyContacts and pendingContacts and sets each dirty flag by comparing the server copy with
     * the local shape.
     */
    protected void fetchPrivacyLists() throws IOException {
        boolean skipLoops = skipLoopsFlag;

        PrivacyRuleList defaultList = null;
        PrivacyRuleList ignoreList = null;
        PrivacyRuleList invisibleList = null;

        PacketCollector collector =
            connection.createPacketCollector
            (new PacketTypeFilter((queryClass == null) ? (queryClass = loadClass(strings[3])) : queryClass));
        PrivacyQuery listsQuery = new PrivacyQuery();
        listsQuery.setType(IQ.Type.GET);
        connection.sendPacket(listsQuery);

        // A missing or failed reply within five seconds means the server has no privacy lists; the
        // method returns with privacyListsAvailable still false, and login falls back to mode 1.
        PrivacyQuery res = (PrivacyQuery) collector.nextResult(5000L);
        if (res == null || (res.getError() != null)) {
            collector.cancel();
            return;
        }

        privacyListsAvailable = true;
        readMode:
        {
            // On a reconnect the previous mode is kept: setPrivacyMode marks it dirty, so
            // sendPendingLists below activates the matching list on the server again.
            if (reconnecting) {
                reconnecting = false;
                setPrivacyMode(getPrivacyMode());

                if (!skipLoops) {
                    break readMode;
                }
            }

            // Otherwise the mode comes from the server. The active name is checked first and the
            // default name second; a name that matches none of the three known lists leaves mode
            // 1.
            privacyMode = 1;
            String defaultName = res.getActiveName();
            if (defaultName == null) {
                defaultName = res.getDefaultName();
            }

            if (defaultName != null) {
                if (defaultListName.equals(defaultName)) {
                    privacyMode = 0;
                    if (!skipLoops) {
                        break readMode;
                    }
                }

                if (ignoreListName.equals(defaultName)) {
                    privacyMode = 3;
                    if (!skipLoops) {
                        break readMode;
                    }
                }

                if (invisibleListName.equals(defaultName)) {
                    privacyMode = 2;
                }
            }
        }

        Iterator iter = res.getLists().iterator();
        while (iter.hasNext()) {
            PrivacyRuleList lst = (PrivacyRuleList) iter.next();
            if (!lst.getName().startsWith(strings[0]))
                continue;

            // The request carries a fresh list with only the name, so the server returns the full
            // rule set for that one list.
            lst = new PrivacyRuleList(lst.getName());

            PrivacyQuery listQuery = new PrivacyQuery();
            listQuery.setType(IQ.Type.GET);
            listQuery.addList(lst);
            connection.sendPacket(listQuery);

            res = (PrivacyQuery) collector.nextResult(5000L);
            // A failed fetch of a named list disconnects and throws strings[2]; unlike the first
            // query, it does not fall back to mode 1.
            if (res == null ||
                (res.getError() != null)) {
                disconnect();
                throw new IOException(strings[2]);
            }

            lst = res.getList(lst.getName());
            if (lst == null) { continue; }

            if (lst.getName().equals(defaultListName)) {
                defaultList = lst;
                if (!skipLoops) {
                    continue;
                }
            }

            if (lst.getName().equals(ignoreListName)) {
                ignoreList = lst;
                if (!skipLoops) {
                    continue;
                }
            }

            if (!lst.getName().equals(invisibleListName)) {
                continue;
            }

            invisibleList = lst;
            if (skipLoops) {
                break;
            }
        }

        // Server entries only add users: a user already present under denyGroupName is not added
        // again, and local entries missing from the server are not removed.
        if (ignoreList != null) {
            iter = ignoreList.getRules().iterator();
            while (iter.hasNext()) {
                PrivacyRule item = (PrivacyRule) iter.next();
                if (!strings[1].equals(item.getType())) { continue; }

                final String user = StringUtil.normalize(item.getValue());
                ListEntry entry = denyContacts.find(denyGroupName, user);
                if (entry == null) {
                    entry = createListItem('d', user, denyGroupName);
                    denyContacts.add(denyGroupName, entry);
                    if (skipLoops) { break; }
                }
            }
        }

        if (invisibleList != null) {
            iter = invisibleList.getRules().iterator();
            while (iter.hasNext()) {
                PrivacyRule item = (PrivacyRule) iter.next();
                if (!strings[1].equals(item.getType())) { continue; }

                final String user = StringUtil.normalize(item.getValue());
                ListEntry entry = pendingContacts.find(pendingGroupName, user);
                if (entry == null) {
                    entry = createListItem('p', user, pendingGroupName);
                    pendingContacts.add(pendingGroupName, entry);
                    if (skipLoops) { break; }
                }
            }
        }

        // A list missing from the server, or differing from the expected shape, is marked dirty so
        // that sendPendingLists rewrites it.
        defaultListDirty = (defaultList == null) ||
                                !isDefaultListOnly(defaultList);
        ignoreListDirty = (ignoreList == null) ||
                                !verifyDenyList(ignoreList);
        invisibleListDirty = (invisibleList == null) ||
                            !verifyInvisibleList(invisibleList);

        // In mode 1 nothing is pushed yet; the dirty flags stay set until a later sendPendingLists
        // call.
        if (privacyMode != 1) {
            sendPendingLists();
        }

        collector.cancel();
    }

    protected void logout() {
        if (connection != null) {
            connection.close();
        }
    }

    /**
     * Removes the peer only from the named group. If the entry then belongs to no group and we are
     * subscribed to the peer's presence (BOTH or TO), an UNSUBSCRIBE is sent. A group that does
     * not exist returns false; an unknown peer returns true.
     */
    protected boolean removeContactFromGroup(String peer,
                    String fromGroup) throws IOException {
        RosterGroup group = connection.getRoster().getGroup(fromGroup);
        if (group == null) { return false; }

        RosterEntry entry = null;
        Iterator iter = group.getEntries();
        while (iter.hasNext()) {
            RosterEntry rosterEntry = (RosterEntry) iter.next();
            if (!peer.equals(rosterEntry.getUser())) { continue; }

            entry = rosterEntry;
            try {
                group.removeEntry(entry);
            } catch (XMPPException err) {
                throwIoError(err);
            }
            break;
        }

        if (entry == null || entry.getGroups().hasNext()) { return true; }
        RosterPacket.ItemType type = entry.getType();

        if (type.equals(RosterPacket.ItemType.BOTH) ||
                type.equals(RosterPacket.ItemType.TO)) {
            Presence presence = new Presence(Presence.Type.UNSUBSCRIBE);
            presence.setTo(peer);
            connection.sendPacket(presence);
        }

        return true;
    }

    /**
     * Sends a CHAT message without waiting for a reply; true means only that the packet was handed
     * to the connection.
     */
    protected boolean sendSessionMessage(String peer, String data) throws IOException {
        Message message = new Message();
        message.setBody(data);
        message.setTo(peer);
        message.setType(Message.Type.CHAT);

        connection.sendPacket(message);
        return true;
    }

    /**
     * Accepts mode 1 at any time and modes 0, 2 and 3 only when privacy lists are available; any
     * other value returns false. It only sets privacyModeDirty, and the list is activated by the
     * next sendPendingLists.
     */
    protected boolean setPrivacyMode(int mode) throws IOException {
        switch (mode) {
        case 1:
            break;

        case 0:
        case 2:
        case 3:
            requirePrivacyLists();
            break;

        default:
            return false;
        }

        privacyModeDirty = true;
        return true;
    }

    /**
     * Code 14, for example, becomes DO_NOT_DISTURB with the given status text. An unknown code
     * returns false and nothing is sent.
     */
    protected boolean changeStatus(int code, String desc) throws IOException {
        Presence.Mode mode = codeToMode(code);
        if (mode != null) {
            Presence presence = new Presence(Presence.Type.AVAILABLE);
            presence.setMode(mode);
            presence.setStatus(desc);
            connection.sendPacket(presence);

            return true;
        }

        return false;
    }

    /**
     * Creates a session id that is not yet in the store, registers the session under a new packet
     * id, and sends the peer a SET offer whose URL points at this host's session store endpoint.
     */
    protected void startTransfer(TransferSession entry) throws IOException {
        boolean skipLoops = skipLoopsFlag;

        final String path = entry.getPath();
        final String peer = entry.getPeer();

        String objId;
        // Repeats until the store has no session with this id; ids that differ only by time settle
        // once currentTimeMillis moves on.
        while (sessionStore.find(objId = "" +
                                      System.currentTimeMillis() + "" +
                                      StringUtil.encode(peer) + "" +
                                      StringUtil.encode(path)) != null) {}
        if (!sessionStore.isRunning()) {
            sessionStore.start();
        }

        entry.setSessionId(objId);
        sessionStore.register(entry);
        // The counter makes each offer id unique per client. The first offer uses strings[32] +
        // "1", and the reply arrives with that same id, which findEntry looks up.
        String itemId = strings[32] + packetCounter;

        entry.setPacketId(itemId);
        // Held weakly, so a session no one else references can be collected; findEntry and
        // liveEntries then skip it.
        weakEntries.put(itemId, new WeakReference(entry));
        ++packetCounter;

        TransferOfferIQ req = new TransferOfferIQ();
        req.setName(entry.getName());
        req.setPacketID(itemId);
        req.setSize(entry.getSize());
        req.setTo(peer);

        req.setType(IQ.Type.SET);
        req.setUrl(strings[33] +
                        InetAddress.getLocalHost().getHostAddress() +
                        "" +
                        sessionStore.getEndpoint() +
                        objId);
        connection.sendPacket(req);

        if (skipLoops) { Flags.state = !Flags.state; }
    }

    /**
     * Rejects a transfer offer with error 404; replyNotAcceptable below does the same with 406.
     * Both reuse the offer's packet id and send the reply back to its sender.
     */
    protected void replyNotFound(final TransferOfferIQ req) {
        replyError(req, 404);
    }

    protected void replyNotAcceptable(final TransferOfferIQ req) {
        replyError(req, 406);
    }

    /**
     * Accepts an offer by echoing its packet id back to the sender in a RESULT.
     */
    protected void replyResult(final TransferOfferIQ req) {
        IQ res = new ResultReply(this);
        res.setPacketID(req.getPacketID());
        res.setTo(req.getFrom());
        res.setType(IQ.Type.RESULT);
        connection.sendPacket(res);
    }

    private void replyError(final TransferOfferIQ req, int code) {
        IQ err = new ErrorReply(this, req);
        err.setError(new XMPPError(code));
        err.setPacketID(req.getPacketID());
        err.setTo(req.getFrom());
        err.setType(IQ.Type.ERROR);
        connection.sendPacket(err);
    }

    /**
     * Synchronized so settings are not read halfway through a reload. secureFlag comes from the
     * strings[21] setting parsed as a Boolean, and the shared store gets a port range only when
     * the start is positive.
     */
    public synchronized void loadSettings() {
        super.loadSettings();
        hostSetting = getSetting(hostSettingKey, defaultHost);
        portSetting = getIntSetting(portSettingKey, DEFAULT_PORT);

        secureFlag = new Boolean(getSetting(strings[21],
                                                          strings[22]));
        if (portRangeStart > 0) {
                sessionStore.setPortRange(portRangeStart, portRangeEnd);
        }
    }

    /**
     * Codes 0 and 2 send text through sendTo; 5, 6 and 7 answer or make a subscription request,
     * matching the codes handlePresence publishes. Any other code returns false with nothing sent.
     */
    protected boolean dispatchCommand(int code, String peer, String desc) throws IOException {
        switch (code) {
        case 0:
        case 2:
            return sendTo(peer, desc);

        case 5: {
            Presence presence = new Presence(Presence.Type.SUBSCRIBED);
            presence.setStatus(desc);
            presence.setTo(peer);
            connection.sendPacket(presence);
            return true;
        }

        case 6: {
            Presence presence = new Presence(Presence.Type.UNSUBSCRIBED);
            presence.setStatus(desc);
            presence.setTo(peer);
            connection.sendPacket(presence);
            return true;
        }

        case 7: {
            Presence presence = new Presence(Presence.Type.SUBSCRIBE);
            presence.setStatus(desc);
            presence.setTo(peer);
            connection.sendPacket(presence);
            return true;
        }

        default:
            return false;
        }
    }

    /**
     * Static bridges that give same-package code access to private members and handlers of a given
     * client.
     */
    static Map getWeakEntries(XmppClient client) {
            return client.weakEntries;
    }

    static void flushPending(XmppClient client) {
            client.reportStatus();
    }

    static void dispatchMessage(XmppClient client, Message message) {
            client.handleMessage(message);
    }

    static void dispatchPresence(XmppClient client, Presence presence) {
            client.handlePresence(presence);
    }

    static StreamManager getStreamManager(XmppClient client) {
            return client.streamManager;
    }

    /**
     * XORs the first character with 0x6b only when the input is shorter than two characters;
     * longer input passes through unchanged.
     */
    private static char[] toXorChars(String in) {
        char[] out = in.toCharArray();

        if (out.length < 2) {
            out[0] ^= 0x6b;
        }

        return out;
    }

    /**
     * Changes the array in place, XORing each character with a key picked by its position modulo
     * 5; position 7 gives 7 % 5 = 2 and key 121. The result is interned, so equal names share one
     * String instance.
     */
    private static String fromXorChars(char[] in) {
        char[] out = in;

        for (int i = 0; i < out.length; ++i) {
            switch (i % 5) {
            case 0:
                out[i] ^= 126;
                break;
            case 1:
                out[i] ^= 109;
                break;
            case 2:
                out[i] ^= 121;
                break;
            case 3:
                out[i] ^= 24;
                break;
            case 4:
                out[i] ^= 107;
                break;
            }
        }

        return new String(out).intern();
    }

    /**
     * Public static and initially false. When set, many loops in this class stop after their first
     * pass.
     */
    public static boolean skipLoopsFlag = false;

    /**
     * Starts at 1 and rises once per offer in startTransfer, giving each transfer its packet id.
     */
    private long packetCounter = 1;
    /**
     * Set only by fetchPrivacyLists after a valid reply; requirePrivacyLists and sendPendingLists
     * check it before using server lists.
     */
    private boolean privacyListsAvailable;
    private String resourceName;
    private String userName;
    private String domain;
    private String hostSetting;
    private int portSetting;
    /**
     * Maps offer packet ids to weak references to TransferSession; liveEntries locks on it, while
     * findEntry and removeEntry do not.
     */
    private Map weakEntries = new HashMap();
    /**
     * Set by the list operations and by fetchPrivacyLists, and all cleared together at the end of
     * sendPendingLists.
     */
    private boolean defaultListDirty;
    private boolean ignoreListDirty;
    private boolean invisibleListDirty;
    private boolean privacyModeDirty;
    /**
     * Null until login builds it; every send method assumes login has already run.
     */
    private XMPPConnection connection;
    private boolean useTls;
    private boolean requireTls;
    private boolean secureFlag;

    private static String[] strings;
    /**
     * Filled lazily by login and fetchPrivacyLists from names in the text table and shared by all
     * instances.
     */
    static Class messageClass;
    static Class presenceClass;
    static Class rosterClass;
    static Class chatClass;
    static Class resultClass;
    static Class queryClass;
}
