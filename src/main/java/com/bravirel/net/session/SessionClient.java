/*
 * Runs a client session for a line-based protocol over a TCP socket. connectWithRedirects signs in
 * by negotiating a protocol level, following server redirects and fetching a ticket over HTTP.
 * login then starts a daemon thread in run() that parses each server line into a ServerMessage,
 * passes it to any waiter registered under its transaction id, and updates groups, contacts,
 * allow/block/reverse lists, status and per-peer ChatSession objects. Requests that need an answer
 * pre-increment transactionCounter, register a TypedList waiter under that number, send one line
 * and block for up to ten seconds until the reader thread delivers the reply. File transfers
 * travel as invitation commands over the peer's ChatSession and are tracked by peer and cookie in
 * a map of weak references.
 */
package com.bravirel.net.session;

import com.bravirel.config.Record;
import com.bravirel.errors.NotSupportedException;
import com.bravirel.internal.state.RuntimeState;
import com.bravirel.messaging.MsgGateway;
import com.bravirel.config.BaseFtpClient;
import com.bravirel.net.ClientContext;
import com.bravirel.config.ConfigLoader;
import com.bravirel.net.ContactItem;
import com.bravirel.net.ContactList;
import com.bravirel.net.ContactListModel;
import com.bravirel.config.FtpEvent;
import com.bravirel.config.FtpReply;
import com.bravirel.config.FtpRule;
import com.bravirel.config.Labeled;
import com.bravirel.net.ListItem;
import com.bravirel.net.StatusItem;
import com.bravirel.net.transfer.FileItem;
import com.bravirel.net.transfer.TransferTask;
import com.bravirel.records.ContactRecord;
import com.bravirel.records.MessageRecord;
import com.bravirel.utils.Digest;
import com.bravirel.utils.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Extends the shared client base with this protocol's sign-in, list handling and file transfers.
 * As a Runnable its run() method is the reader loop that login starts on readerThread.
 */
public final class SessionClient extends BaseFtpClient implements Runnable, Flags {

    private static final String BLOCK_LIST_NAME;
    private static final String ALLOW_LIST_NAME;
    private static final String REVERSE_LIST_NAME;
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();
    /**
     * Maps an Integer transaction id to a WeakReference of the TypedList waiting for that reply. A
     * waiter its caller no longer holds can be collected, and takeWaiter then returns null for it.
     */
    private Map waiters = Collections.synchronizedMap(new HashMap());
    /**
     * Set by sendEvent for FtpReply events of type 0 or 2. It is used by the next
     * sendSessionMessage only and cleared there.
     */
    private EventSink pendingEvent;
    /**
     * Time in milliseconds of the last line written by sendLine. pruneIdleSessions compares it
     * with the idle cutoff.
     */
    private long lastActivity;
    /**
     * These five settings are static but loadSettings assigns them from an instance, so every
     * SessionClient shares the values last loaded by any instance.
     */
    private static String protocolVersions = null;
    private static String loginInfo = null;
    private static String statusInfo = null;
    private static String serverHost = null;
    private static int serverPort = 0;

    /**
     * ContactGroup entries known for the account, filled from group messages and group requests
     * and searched linearly by name or by id.
     */
    private List groups = Collections.synchronizedList(new LinkedList());
    /**
     * Number of contact entries still expected after a type-30 message; each type-40 message
     * lowers it, and reaching zero sends the strings[24] line.
     */
    private int pendingContacts;
    private Thread readerThread;
    /**
     * Pre-incremented before each numbered command, so the first id sent is 1; replies carry the
     * id back and takeWaiter uses it to find the waiter.
     */
    private int transactionCounter;
    /**
     * Holds the bytes of the line being read; readResponse may leave one byte in it after a lone
     * carriage return, so it carries state between calls.
     */
    private ByteArrayOutputStream lineBuffer;
    private String redirectHost;
    private int redirectPort;
    /**
     * The transaction counter value at the time the first status message arrived during sign-in;
     * only a type-35 reply with this id makes the reader send statusInfo.
     */
    private int statusTransaction;
    private Socket socket;
    private Writer writer;
    private InputStream input;
    /**
     * Monitor that updateStatus notifies and changeStatus waits on, so a status change request can
     * learn when the server confirmed it.
     */
    private Object statusLock;
    /**
     * Privacy value taken from the state of a type-32 message; the reverse-list handling in run()
     * reads it to choose what to do with a new contact.
     */
    private String privacySetting;
    /**
     * Peer account to ChatSession; the table itself is also the monitor on which
     * getOrCreateSession waits and the reader thread calls notifyAll.
     */
    private Hashtable sessions;
    /**
     * Transaction id of a session request mapped to the peer it was made for; the type-12 reply
     * looks the peer up here and removes the entry.
     */
    private Hashtable pendingSessions;
    private ContactListModel reverseList;
    /**
     * NamedKey of peer and cookie mapped to a WeakReference of a TransferRequest; the map also
     * serves as the lock for all transfer bookkeeping.
     */
    private Map transfers;
    /**
     * Address announced to peers in transfer commands; it starts as strings[15] and is replaced
     * when a type-14 message carries the matching header.
     */
    private String externalAddress;
    private Map contacts;
    /**
     * Protocol level chosen during sign-in: 10, 9, or 0 when the server offered neither; many
     * requests use a different line format when it is 10.
     */
    private int protocolLevel;
    /**
     * Table of protocol words, setting keys and texts filled once by the static initializer; every
     * command line and key in the class is read from it.
     */
    private static String[] strings;

    static {
        // Builds the 111-entry table and the three list names by passing each literal through both
        // unmask overloads, then publishes the table through strings.
        String[] table = new String[111];
        ALLOW_LIST_NAME = unmask(unmask(""));
        REVERSE_LIST_NAME = unmask(unmask(""));
        BLOCK_LIST_NAME = unmask(unmask(""));
        table[0] = unmask(unmask(""));
        table[1] = unmask(unmask(""));
        table[2] = unmask(unmask(""));
        table[3] = unmask(unmask(""));
        table[4] = unmask(unmask(""));
        table[5] = unmask(unmask(""));
        table[6] = unmask(unmask(""));
        table[7] = unmask(unmask(""));
        table[8] = unmask(unmask(""));
        table[9] = unmask(unmask(""));
        table[10] = unmask(unmask(""));
        table[11] = unmask(unmask(""));
        table[12] = unmask(unmask(""));
        table[13] = unmask(unmask(""));
        table[14] = unmask(unmask(""));
        table[15] = unmask(unmask(""));
        table[16] = unmask(unmask(""));
        table[17] = unmask(unmask(""));
        table[18] = unmask(unmask(""));
        table[19] = unmask(unmask(""));
        table[20] = unmask(unmask(""));
        table[21] = unmask(unmask(""));
        table[22] = unmask(unmask(""));
        table[23] = unmask(unmask(""));
        table[24] = unmask(unmask(""));
        table[25] = unmask(unmask(""));
        table[26] = unmask(unmask(""));
        table[27] = unmask(unmask(""));
        table[28] = unmask(unmask(""));
        table[29] = unmask(unmask(""));
        table[30] = unmask(unmask(""));
        table[31] = unmask(unmask(""));
        table[32] = unmask(unmask(""));
        table[33] = unmask(unmask(""));
        table[34] = unmask(unmask(""));
        table[35] = unmask(unmask(""));
        table[36] = unmask(unmask(""));
        table[37] = unmask(unmask(""));
        table[38] = unmask(unmask(""));
        table[39] = unmask(unmask(""));
        table[40] = unmask(unmask(""));
        table[41] = unmask(unmask(""));
        table[42] = unmask(unmask(""));
        table[43] = unmask(unmask(""));
        table[44] = unmask(unmask(""));
        table[45] = unmask(unmask(""));
        table[46] = unmask(unmask(""));
        table[47] = unmask(unmask(""));
        table[48] = unmask(unmask(""));
        table[49] = unmask(unmask(""));
        table[50] = unmask(unmask(""));
        table[51] = unmask(unmask(""));
        table[52] = unmask(unmask(""));
        table[53] = unmask(unmask(""));
        table[54] = unmask(unmask(""));
        table[55] = unmask(unmask(""));
        table[56] = unmask(unmask(""));
        table[57] = unmask(unmask(""));
        table[58] = unmask(unmask(""));
        table[59] = unmask(unmask(""));
        table[60] = unmask(unmask(""));
        table[61] = unmask(unmask(""));
        table[62] = unmask(unmask(""));
        table[63] = unmask(unmask(""));
        table[64] = unmask(unmask(""));
        table[65] = unmask(unmask(""));
        table[66] = unmask(unmask(""));
        table[67] = unmask(unmask(""));
        table[68] = unmask(unmask(""));
        table[69] = unmask(unmask(""));
        table[70] = unmask(unmask(""));
        table[71] = unmask(unmask(""));
        table[72] = unmask(unmask(""));
        table[73] = unmask(unmask(""));
        table[74] = unmask(unmask(""));
        table[75] = unmask(unmask(""));
        table[76] = unmask(unmask(""));
        table[77] = unmask(unmask(""));
        table[78] = unmask(unmask(""));
        table[79] = unmask(unmask(""));
        table[80] = unmask(unmask(""));
        table[81] = unmask(unmask(""));
        table[82] = unmask(unmask(""));
        table[83] = unmask(unmask(""));
        table[84] = unmask(unmask(""));
        table[85] = unmask(unmask(""));
        table[86] = unmask(unmask(""));
        table[87] = unmask(unmask(""));
        table[88] = unmask(unmask(""));
        table[89] = unmask(unmask(""));
        table[90] = unmask(unmask(""));
        table[91] = unmask(unmask(""));
        table[92] = unmask(unmask(""));
        table[93] = unmask(unmask(""));
        table[94] = unmask(unmask(""));
        table[95] = unmask(unmask(""));
        table[96] = unmask(unmask(""));
        table[97] = unmask(unmask(""));
        table[98] = unmask(unmask(""));
        table[99] = unmask(unmask(""));
        table[100] = unmask(unmask(""));
        table[101] = unmask(unmask(""));
        table[102] = unmask(unmask(""));
        table[103] = unmask(unmask(""));
        table[104] = unmask(unmask(""));
        table[105] = unmask(unmask(""));
        table[106] = unmask(unmask(""));
        table[107] = unmask(unmask(""));
        table[108] = unmask(unmask(""));
        table[109] = unmask(unmask(""));
        table[110] = unmask(unmask(""));
        strings = table;

        // Reflective runtime setup, skipped when the loader reports it as already configured.
        String setupKey = unmask(unmask(""));
        try {
            if (!ConfigLoader.isConfigured(setupKey)) {
                // Loads three classes by name, calls a static method of the second one with a new
                // instance of the third created by its no-argument constructor, then sets a system
                // property.
                Class parameterType = Class.forName(unmask(unmask("")));
                Class registryType = Class.forName(unmask(unmask("")));
                Class implementationType = Class.forName(unmask(unmask("")));
                registryType.getMethod(unmask(unmask("")), parameterType).invoke(null, implementationType.newInstance());
                Properties properties = System.getProperties();
                properties.put(unmask(unmask("")), unmask(unmask("")));
            }
        } catch (ClassNotFoundException e) {
            // A missing class is reported on standard error framed by blank lines; the other
            // reflective failures print a stack trace and a SecurityException is ignored, so class
            // initialization goes on in each of these cases.
            System.err.println();
            System.err.println(e.getClass().getName() + unmask(unmask("")) + e.getMessage());
            System.err.println(unmask(unmask("")));
            System.err.println();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException ignored) {
        }
    }

    public int getMessageFormat() {
        return messageFormat;
    }

    public void removeSession(String name) {
        this.sessions.remove(name);
    }

    /**
     * Turns a waited reply into success or an exception: a null reply raises an IOException with
     * the strings[27] text, and an error reply raises one named after its error code through
     * ResultCodes.
     */
    public static void checkReply(ServerMessage reply)
      throws IOException {
        if (reply == null)
            throw new IOException(strings[27]);

        if (reply.isError)
          throw new IOException(ResultCodes.nameOf(ResultCodes.lookupCode(reply.errorCode)));
    }

    /**
     * Constructs a client for explicit credentials. The account name is normalized before use, the
     * timeout is set to 30 and connectionState to 3. The constructor returns only when feature 4
     * is supported and the flag read from TransferRequest.flowFlag on entry is clear; otherwise it
     * throws NotSupportedException.
     */
    public SessionClient(ClientContext context, String accountName, String accountPassword, int mode) {
        super(context, mode);
        boolean flag = TransferRequest.flowFlag;
        readerThread = null;
        transactionCounter = 0;
        lineBuffer = new ByteArrayOutputStream();
        redirectHost = null;
        redirectPort = 0;
        statusTransaction = 0;
        socket = null;
        writer = null;
        input = null;
        statusLock = new Object();
        privacySetting = "";
        sessions = new Hashtable();
        pendingSessions = new Hashtable();
        reverseList = new ContactList(4);
        transfers = new HashMap();
        externalAddress = strings[15];
        contacts = Collections.synchronizedMap(new HashMap());
        setTimeout(30);

        if (supportsFeature(4)) {
            account = TextUtils.normalize(accountName);
            password = accountPassword;
            loadSettings();
            connectionState = 3;
            if (!flag) {
                if (RuntimeState.flag) {
                    TransferRequest.flowFlag = !flag;
                }
                return;
            }
        }
        throw new NotSupportedException();
    }

    public SessionClient(ClientContext context, String accountName, String accountPassword) {
        this(context, accountName, accountPassword, 0);
    }

    /**
     * Same setup as the credential constructor, but the password and account come from the stored
     * record data through getStoredPassword and getStoredAccount. It returns only when feature 4
     * is supported and the flag read on entry is clear, else it throws NotSupportedException.
     */
    public SessionClient(ClientContext context, MessageRecord messageRecord,
            ContactRecord contactRecord, int mode) {
        super(context, messageRecord, contactRecord, mode);
        boolean flag = TransferRequest.flowFlag;
        readerThread = null;
        transactionCounter = 0;
        lineBuffer = new ByteArrayOutputStream();
        redirectHost = null;
        redirectPort = 0;
        statusTransaction = 0;
        socket = null;
        writer = null;
        input = null;
        statusLock = new Object();
        privacySetting = "";
        sessions = new Hashtable();
        pendingSessions = new Hashtable();
        reverseList = new ContactList(4);
        transfers = new HashMap();
        externalAddress = strings[15];
        contacts = Collections.synchronizedMap(new HashMap());
        setTimeout(30);

        if (supportsFeature(4)) {
            password = getStoredPassword();
            account = TextUtils.normalize(getStoredAccount());
            loadSettings();
            connectionState = 3;
            if (!flag) {
                return;
            }
            RuntimeState.flag = !RuntimeState.flag;
        }
        throw new NotSupportedException();
    }

    public SessionClient(ClientContext context, MessageRecord messageRecord,
            ContactRecord contactRecord) {
        this(context, messageRecord, contactRecord, 0);
    }

    public String getDefaultHost() {
        return strings[37];
    }

    public int getDefaultPort() {
        // Same port that loadSettings uses as the default when the strings[107] setting is absent.
        return 1863;
    }

    public String getHostKey() {
        // This key is the one loadSettings reads the server host under, and getPortKey's key is
        // the one the port is read under, so the two pairs stay consistent.
        return strings[104];
    }

    public String getPortKey() {
        return strings[107];
    }

    public int getProtocolLevel() {
        return protocolLevel;
    }

    /**
     * A second registration with the same id replaces the first waiter, which then never receives
     * a reply.
     */
    public void registerWaiter(int id, TypedList waiter) {
        waiters.put(new Integer(id), new WeakReference(waiter));
    }

    /**
     * Removing the entry means each waiter is handed at most one reply. Returns null when nothing
     * was registered for the id or the waiter was already collected.
     */
    public TypedList takeWaiter(int id) {
        WeakReference weakReference = (WeakReference) waiters.remove(new Integer(
                id));

        return weakReference == null ? null : (TypedList) weakReference
                .get();
    }

    /**
     * Cutoff is now minus idleTimeout seconds; for idleTimeout 60 any connection silent for 60000
     * ms or more gets a keep-alive. The main connection is checked first, then each ChatSession
     * under the sessions lock. Send failures are ignored and, while the flag is clear, the loop
     * goes on to the next session.
     */
    public void pruneIdleSessions() {
        long idleCutoff = System.currentTimeMillis() - idleTimeout * 1000L;
        if (getLastActivityTime() <= idleCutoff) {
            try {
                sendKeepAlive();
            } catch (IOException ignored) {
            }
        }
        synchronized (sessions) {
            for (Iterator it = sessions.values().iterator(); it.hasNext();) {
                ChatSession session = (ChatSession) it.next();
                if (session.getLastActivity() > idleCutoff)
                    continue;
                try {
                    session.sendKeepAlive();
                    continue;
                } catch (IOException ignored) {
                    if (!TransferRequest.flowFlag)
                        continue;
                }
                break;
            }
        }
    }

    public void sendKeepAlive() throws IOException {
        // Goes through sendLine, so a keep-alive also updates lastActivity.
        sendLine(strings[41]);
    }

    public synchronized long getLastActivityTime() {
        return lastActivity;
    }

    /**
     * After the base settings load, reads the version list, login info, status info, host and port
     * into the shared static fields, each with a default from the table or 1863 for the port.
     */
    public void loadSettings() {
        super.loadSettings();

        protocolVersions = getSetting(strings[108], strings[109]);

        loginInfo = getSetting(strings[110], strings[106]);

        statusInfo = getSetting(strings[103], strings[105]);

        serverHost = getSetting(strings[104], strings[37]);

        serverPort = getIntSetting(strings[107], 1863);
    }

    /**
     * With text conversion enabled the converted text is written back through a cast to FtpReply,
     * so in that case the message must be an FtpReply. The message is posted either way.
     */
    void sendLabeled(Labeled message) {
        String str = message.getText();

        if (isTextConversionEnabled()) {
            String converted = TextUtils.convert(str);
            ((FtpReply) message).setText(converted);
        }

        postMessage(message);
    }

    /**
     * Returns 999 once signed in, 1007 after too many redirects, 1008 when authentication fails
     * and 1009 when the server accepts none of the offered protocol versions.
     */
    private int connectWithRedirects(String host, int port) throws IOException {
        // Every numbered line here uses a new transaction id, and each readResponse call consumes
        // exactly one reply, so the reads stay in step with the lines sent.
        boolean flag = TransferRequest.flowFlag;
        ServerMessage reply = null;
        openSocket(host, port);
        int attempts = 0;

        do {
            // On the first pass reply is still null; the attempts check short-circuits first, so
            // reply.type is read only after a pass has stored a reply. A type-2 reply from the
            // previous pass switches to the ticket step.
            if ((attempts != 0) && (reply.type == 2)) {
                String ticket = null;

                String authToken = reply.authToken;

                // First HTTP request: the header named strings[55] is parsed and its strings[53]
                // parameter is the host appended to strings[50] to form the login address. Any
                // parse failure leaves the address null and sign-in ends with 1008.
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(strings[64]).openConnection();
                urlConnection.setInstanceFollowRedirects(true);

                String loginAddress = null;

                try {
                    String headerValue = urlConnection.getHeaderField(strings[55]);
                    if (headerValue != null) {
                        String loginHost = ParsedCommand.parse(headerValue).getParam(strings[53]);
                        loginAddress = strings[50] + loginHost;
                    }
                } catch (Exception ignored) {
                }

                if (loginAddress == null)
                    return 1008;

                urlConnection = (HttpURLConnection) new URL(loginAddress).openConnection();
                urlConnection.setInstanceFollowRedirects(true);
                // The login request carries the encoded account and password together with the
                // authToken from the server reply as one request property.
                urlConnection.setRequestProperty(strings[49],
                        strings[48] + TextUtils.encode(account) + strings[62] + TextUtils.encode(password) + "" + authToken);

                // Only an HTTP 200 answer is examined; the ticket is the strings[52] parameter of
                // the strings[59] header with its first and last characters removed, so a
                // seven-character value keeps characters 1 to 5.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String headerValue = urlConnection.getHeaderField(strings[59]);
                    try {
                        ticket = ParsedCommand.parse(headerValue).getParam(strings[52]);

                            if (ticket != null)
                                ticket = ticket.substring(1, ticket.length() - 1);

                    } catch (Exception ignored) {

                    }
                }

                if (ticket == null)
                    return 1008;

                // Sends the ticket on the socket; only a type-3 reply completes sign-in, storing
                // the friendly name as displayName and returning 999 while the flag is clear.
                sendLine(strings[54] + ++transactionCounter + " " + strings[60] + strings[63] + ticket);

                ServerMessage loginReply = readResponse();
                if (loginReply.type == 3) {
                    displayName = loginReply.friendlyName;
                    if (!flag) {
                        return 999;
                    }
                }
                return 1008;
            }

            attempts++;

            // Offers protocolVersions; a type-33 reply naming strings[58] gives level 10,
            // otherwise one naming strings[56] gives level 9. Level 0 after this means no common
            // version and returns 1009.
            sendLine(strings[57] + ++transactionCounter + " " + protocolVersions);

            ServerMessage versionReply = readResponse();

            protocolLevel = 0;

            if (versionReply.type == 33) {
                boolean matched = false;
                if (versionReply.capabilities.contains(strings[58])) {
                    protocolLevel = 10;
                    matched = !flag;
                }

                if (!matched && versionReply.capabilities.contains(strings[56])) {
                    protocolLevel = 9;
                }
            }

            if (protocolLevel == 0) {
                return 1009;
            }

            sendLine(strings[51] + ++transactionCounter + " " + loginInfo + " " + account);

            // The reply to the login-info line is read and discarded so the next readResponse gets
            // the reply to the account line.
            readResponse();

            sendLine(strings[54] + ++transactionCounter + " " + strings[60] + strings[61] + account);

            reply = readResponse();
            // A type-1 reply is a redirect: the old streams and socket are closed, the new host
            // and port are kept in redirectHost and redirectPort, and the loop renegotiates there.
            // Passes run while attempts stays at or below 5, so after six passes without a ticket
            // step the result is 1007.
            if (reply.type == 1) {
                try {
                    input.close();
                    writer.close();
                    socket.close();
                } catch (IOException ignored) {
                }

                redirectHost = reply.host;
                redirectPort = reply.port;
                openSocket(redirectHost, redirectPort);
            }
        } while (attempts <= 5);

        return 1007;
    }

    /**
     * Closes each ChatSession and empties the table; any exception is swallowed so logout can
     * still send its final line and close the socket.
     */
    private void closeSessions() {
        try {
            Enumeration enumeration = sessions.elements();
            while (enumeration.hasMoreElements()) {
                ChatSession session = (ChatSession) enumeration.nextElement();
                session.close();
                if (TransferRequest.flowFlag)
                    break;
            }
            sessions.clear();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the open session for a peer, creating one if needed. A missing session is requested
     * with a new transaction id recorded in pendingSessions; the reader thread's type-12 handler
     * then inserts the session and calls notifyAll. This thread waits in at most five 2-second
     * rounds, about 10 seconds in all, and an interrupt ends the wait early.
     */
    private ChatSession getOrCreateSession(String name)
      throws IOException {
        ChatSession connection;

        connection = (ChatSession) sessions.get(name);

        if (connection == null) {
            int requestId = ++transactionCounter;

            sendLine(strings[76] + requestId + strings[77]);

            pendingSessions.put(new Integer(requestId), name);
            try {
                int attempts = 0;
                do { if (attempts >= 5) break; synchronized (sessions) {
                        sessions.wait(2000L);
                    }
                    attempts++;

                    connection = (ChatSession) sessions.get(name);
                } while (connection == null);
            }
            catch (InterruptedException ignored)
            {
            }
        }

        if (connection != null)
        {
            // A session built by the reader thread is not yet open; open() returning 999 means it
            // connected, and its thread is started only then. Any other result or an IOException
            // removes and closes it, and null is returned.
            if (connection.isOpen())
              return connection;

            try
            {
                if (connection.open() == 999)
                {
                    connection.start();
                    return connection;
                }
                removeSession(name);
                connection.close();
                return null;
            }
            catch (IOException ignored)
            {
                removeSession(name);
                connection.close();
            }
        }
        return null;
    }

    /**
     * For FtpReply events of type 0 or 2 an EventSink wrapping the reply is stored in pendingEvent
     * before the base class handles the event, so the next sendSessionMessage can attach it.
     */
    public synchronized boolean sendEvent(FtpEvent event) throws Exception {
        if (event instanceof FtpReply) {
            switch (event.getType()) {
                case 0:
                case 2:
                    pendingEvent = new EventSink();
                    pendingEvent.attach((FtpReply) event);
                    break;

                default:
                    break;
            }
        }
        return super.sendEvent(event);
    }

    /**
     * Maps base-class command codes to this protocol: 0 and 2 send text, 5 adds the target to the
     * allow list, 6 to the block list, and 10 sends a session action. Any other code returns false
     * without sending.
     */
    protected synchronized boolean dispatchCommand(int command, String target, String argument) throws IOException {
        ChatSession session;
        boolean handled = false;

        switch (command) {
            case 0:
            case 2:
                handled = sendTo(target, argument);
                break;

            case 5:
                handled = allowContact(target, target, ALLOW_LIST_NAME);
                break;

            case 6:
                handled = blockContact(target, target, BLOCK_LIST_NAME);
                break;

            case 10:
                session = getOrCreateSession(target);
                if (session != null)
                    handled = session.sendAction();
                break;

            default:
                break;
        }

        return handled;
    }

    public boolean sendTo(String target, String sessionName)
      throws IOException
    {
        // With no session name given and more than one session open, the active session's name is
        // used.
        if (sessionName == null)
        {
            if (getSessionCount() > 1) {
                sessionName = getActiveSessionName();
            }
        }

        return super.sendTo(target, sessionName);
    }

    public void closeSession(String name)
    {
        ChatSession session = (ChatSession) sessions.remove(name);
        if (session != null)
            session.close();
    }

    public FtpRule getRule()
    {
        return reverseList;
    }

    /**
     * Adds a contact to a named list. Level 10 sends the strings[69] form without the friendly
     * name; other levels send the list, target and encoded name. With awaitReply false no waiter
     * is registered and true is returned as soon as the line is written.
     */
    private boolean sendWaitable(String listName, String target, String name, boolean awaitReply)
      throws IOException
    {
        TypedList waiter = null;
        String encodedName = TextUtils.encode(name);

        int seq = ++transactionCounter;
        if (awaitReply)
        {
           waiter = new TypedList();
           registerWaiter(seq, waiter);
        }

        if (protocolLevel == 10)
        {
            sendLine(strings[69] + seq + " " + listName + strings[75] + target);
            if (!TransferRequest.flowFlag)
            {
                if (awaitReply)
                    checkReply(waiter.waitFor(10000L));
                return true;
            }
        }

        sendLine(strings[72] + seq + " " + listName + " " + target + " " + encodedName);

        if (awaitReply)
        {
            checkReply(waiter.waitFor(10000L));
        }
        return true;
    }

    /**
     * Removal counterpart of sendWaitable; it always registers a waiter and waits up to 10
     * seconds, so checkReply throws if no reply or an error reply arrives.
     */
    private boolean sendAndWait(String listName, String target) throws IOException
    {
        TypedList waiter = new TypedList();

        int seq = ++transactionCounter;

        registerWaiter(seq, waiter);

        sendLine(strings[0] + seq + " " + listName + " " + target);

        checkReply(waiter.waitFor(10000L));
        return true;
    }

    /**
     * Called from the reader thread; notify wakes one thread blocked in changeStatus, which then
     * compares currentStatus with the status it requested.
     */
    private void updateStatus(String statusName)
    {
        currentStatus = parseStatus(statusName);
        statusChangedAt = new Date();
        synchronized (statusLock)
        {
            statusLock.notify();
        }
    }

    /**
     * Inverse of the mapping in changeStatus: for example changeStatus(15) sends strings[18] and
     * parseStatus(strings[18]) returns 15. While the flag is clear the first matching name
     * decides; a name matching none of the nine table entries yields 1.
     */
    private int parseStatus(String statusName)
    {
        boolean flag;
        int status;

        flag = TransferRequest.flowFlag;
        status = 1;

        if (statusName.equals(strings[22]))
        {
            status = 1;
            if (!flag) {
                return status;
            }
        }
        if (statusName.equals(strings[16]))
        {
            status = 0;
            if (!flag) {
                return status;
            }
        }
        if (statusName.equals(strings[18]))
        {
            status = 15;
            if (!flag) {
                return status;
            }
        }
        if (statusName.equals(strings[17]))
        {
            status = 7;
            if (!flag) {
                return status;
            }
        }
        if (statusName.equals(strings[23]))
        {
            status = 3;
            if (!flag) {
                return status;
            }
        }
        if (statusName.equals(strings[19]))
        {
            status = 4;
            if (!flag) {
                return status;
            }
        }
        if (statusName.equals(strings[21]))
        {
            status = 2;
            if (!flag) {
                return status;
            }
        }
        if (statusName.equals(strings[26]))
        {
            status = 5;
            if (!flag) {
                return status;
            }
        }
        if (statusName.equals(strings[25]))
            status = 6;

        return status;
    }

    private StatusItem findEntryFor(Contact contact) {
        return findEntry(contact.getAccount(), contact.getName(), contact.getState());
    }

    /**
     * Sets the parsed status, and the name when one is given, on the contact's entry in every
     * forward-list group that holds it. The returned entry is the lookup result from the last
     * group enumerated, which is null if that group had no entry or the contact is in no group.
     */
    private StatusItem findEntry(String contactAccount, String name, String statusName)
    {
        int status = parseStatus(statusName);

        Enumeration enumeration = forwardList.groupsOf(contactAccount);

        StatusItem entry = null;
        while (enumeration.hasMoreElements()) {
            String groupName = (String) enumeration.nextElement();

            entry = (StatusItem) forwardList.find(groupName, contactAccount);

            if (entry == null)
                continue;

            entry.setStatus(status);

            if (name == null)
                continue;

            entry.setName(name);

            if (TransferRequest.flowFlag)
                break;
        }
        return entry;
    }

    private void flushPending()
      throws IOException
    {
    }

    public void run()
    {
        boolean flag;

        flag = TransferRequest.flowFlag;

        try
        {
            // Reader loop of the session. It runs while the client is logged in or logging in; an
            // IOException, including the EOFException from readResponse, or a NullPointerException
            // ends it, and the finally block always reports the disconnect.
            readLoop: while ((isLoggedIn()) || (isLoggingIn()))
            {
                ServerMessage message = readResponse();
                // The waiter is handed the message before the type dispatch below, so a reply can
                // both wake a blocked request and update local state.
                TypedList waiter = takeWaiter(message.transactionId);

                if (waiter != null)
                {
                    waiter.deliver(message);
                }

                // Each case ends with continue while the flag read at entry is clear, so in that
                // state every message type is handled by its own case only.
                switch (message.type)
                {
                    // A peer opened a session: it is registered under the peer's account before
                    // opening, so a failed open can remove it again, and its thread starts only
                    // when it is open.
                    case 8: {
                        ChatSession connection = new ChatSession(message.host, message.port, message.ticket,
                                message.sessionId, message.account, this);

                        connection.setDaemon(true);

                        connection.setName(account + "" + message.account + strings[10] + connection.getName());

                        sessions.put(message.account, connection);

                        try {
                            connection.open();
                        } catch (IOException e) {
                            removeSession(message.account);
                            connection.close();
                        }

                        if (connection.isOpen()) {
                            connection.start();
                        }
                        continue;
                    }

                    case 41:
                        // Only the property named strings[88] is handled; it updates displayName.
                        if (!message.propertyName.equals(strings[88])) {
                            continue;
                        }
                        displayName = message.propertyValue;
                        if (!flag) {
                            continue;
                        }
                        // fall through
                    case 39: {
                        // Answers a challenge with the hex digest of the challenge followed by
                        // strings[86]. The header line carries the payload length and the payload
                        // follows without a line end; holding this client's lock keeps any other
                        // sendLine, which locks the same object, from writing between the two.
                        Digest digest = new Digest();
                        digest.update(message.challenge + strings[86]);
                        digest.finish();
                        String response = digest.getHex();
                        synchronized (this)
                        {
                            sendLine(strings[84] + ++transactionCounter + strings[92] + response.length());
                            writer.write(response);
                            writer.flush();
                        }
                        if (!flag) {
                            continue;
                        }
                    }
                    // fall through
                    case 37:
                        // A group message is kept in groups, where findGroupById resolves contact
                        // group ids, and its name is added to the forward list.
                        addEntry(new ContactGroup(message.groupId, message.groupName));

                        forwardList.addGroup(message.groupName);
                        if (!flag) {
                            continue;
                        }
                        // fall through
                    case 14: {
                        // When the header named strings[93] has the expected type and subtype, its
                        // strings[91] value becomes externalAddress, which later transfer commands
                        // announce to peers.
                        Record headers = message.headers;
                        boolean openSession = false;

                        if (headers.has(strings[93]))
                        {
                            HeaderValue value = new HeaderValue(headers.get(strings[93]));

                            String primary = value.getType();
                            String secondary = value.getSubtype();

                            if ((primary.equals(strings[94])) &&
                                    (secondary.equals(strings[96])))
                            {
                                externalAddress = headers.getString(strings[91]);
                                openSession = flag;
                            }
                        }

                        if (!openSession) {
                            continue;
                        }
                    }
                    // fall through
                    case 12: {
                        // Reply to a session request from getOrCreateSession: the peer comes from
                        // pendingSessions by transaction id. The session is only built and
                        // registered here; notifyAll wakes the requester, which opens and starts
                        // it.
                        String target = (String) pendingSessions.get(new Integer(message.transactionId));
                        pendingSessions.remove(new Integer(message.transactionId));
                        ChatSession connection = new ChatSession(message.host, message.port, message.ticket,
                                null, target, this);
                        connection.setDaemon(true);
                        connection.setName(account + "" + target + strings[10] + connection.getName());
                        sessions.put(target, connection);
                        synchronized (sessions) {
                            sessions.notifyAll();
                        }
                        continue;
                    }

                    case 32:
                        // The list version is only ever raised here, never lowered.
                        if (forwardList.getVersion() < message.listVersion) {
                            forwardList.setVersion(message.listVersion);
                        }
                        privacySetting = message.state;
                        if (!flag) {
                            continue;
                        }
                        // fall through
                    case 31:
                        // The listener learns the reason code; unless a reconnect is in progress,
                        // connectionState takes that code.
                        if (listener != null)
                            listener.onSignedOut(message.reasonCode);

                        if (reconnecting) {
                            continue;
                        }
                        connectionState = message.reasonCode;
                        if (!flag) {
                            continue;
                        }
                        // fall through
                    case 1005: {
                        // Posts an alert from the server and disconnects.
                        String alert = strings[87];

                        postAlert(new FtpReply(formatServer(getServer()), account, alert));
                        disconnect();
                        if (!flag) {
                            continue;
                        }
                    }
                    // fall through
                    case 1002:
                        onDisconnected(strings[89]);
                        if (!flag) {
                            continue;
                        }
                        // fall through
                    case 101:
                        onDisconnected(strings[95]);
                        if (!flag) {
                            continue;
                        }
                        // fall through
                    case 99:
                        onDisconnected(strings[85]);
                        if (!flag) {
                            continue;
                        }
                        // fall through
                    default:
                        if (flag) {
                            break readLoop;
                        }
                        continue;

                    // The peer ended the session, so the local session for that account is closed
                    // and dropped.
                    case 13:
                        closeSession(message.account);
                        if (!flag) {
                            continue;
                        }
                        // fall through
                    case 30:
                        // Start of a list sync: the expected entry count is stored. Without a
                        // listener the version goes straight into the forward list; with one the
                        // listener is told and a MsgGateway owner saves it. A count of zero sends
                        // the closing strings[24] line at once, since no type-40 entry will
                        // trigger it.
                        pendingContacts = message.count;

                        if (listener == null)
                        {
                            forwardList.setVersion(message.listVersion);
                        }

                        if (listener != null || flag)
                        {
                            listener.onListVersion(message.listVersion);

                            if (owner instanceof MsgGateway)
                            {
                                try
                                {
                                    ((MsgGateway) owner).saveBuddyListVersion(getAccountKey(), getListVersion());
                                }
                                catch (Exception ignored)
                                {
                                }
                            }
                        }

                        if (pendingContacts != 0) {
                            continue;
                        }
                        sendLine(strings[24] + ++transactionCounter + strings[98]);
                        if (!flag) {
                            continue;
                        }
                        // fall through
                    case 40: {
                        // One contact entry of the sync; each bit of listMask selects a list: 0x1
                        // forward, 0x2 allow, 0x4 block, 0x8 reverse. A mask of 0x5, for example,
                        // adds the contact to the forward and block lists only.
                        int listMask = message.listMask;

                        if ((listMask & 0x1) != 0)
                        {
                            String contactAccount = message.account;
                            String[] groupIds = message.groupIds;

                            // The contact is recorded with every group id it lists; ids not found
                            // among the known groups are skipped for display, and a contact with
                            // no resolved group goes under the strings[90] group.
                            Contact contact = new Contact(contactAccount, message.friendlyName, message.contactId);

                            contacts.put(contactAccount, contact);

                            List list = new LinkedList();

                            int index = 0;
                            while (index < groupIds.length)
                            {
                                String groupId = groupIds[index];

                                contact.addGroup(groupId);

                                ContactGroup group = findGroupById(groupId);
                                if (group != null) {
                                    list.add(group.getName());
                                }
                                index++;
                                if (flag) break;
                            }

                            if (list.isEmpty()) {
                                list.add(strings[90]);
                            }

                            Iterator iterator = list.iterator();
                            while (iterator.hasNext())
                            {
                                String groupName = (String) iterator.next();

                                forwardList.addGroup(groupName);

                                // A forward-list item is created, and a change fired, only when
                                // the group does not already hold the account, so a repeated sync
                                // does not duplicate items.
                                if (forwardList.find(groupName, contactAccount) == null)
                                {
                                    ContactItem item = new ContactItem(getAccountKey(),
                                        getUserName() + strings[97], groupName, contactAccount, contactAccount, 'b', getProtocol());

                                    forwardList.add(groupName, item);
                                    fireItemChanged(item);

                                    if (flag) break;
                                }
                            }
                        }

                        if ((listMask & 0x2) != 0)
                        {
                            ListItem existing = null;
                            // The allow item is added only when no allow-list group already holds
                            // the account; the block bit below follows the same rule.
                            Enumeration enumeration = allowList.groupsOf(message.account);
                            while (enumeration.hasMoreElements())
                            {
                                String groupName = (String) enumeration.nextElement();

                                existing = allowList.find(groupName, message.account);

                                if (existing != null)
                                {
                                    break;
                                }
                            }
                            if (existing == null) {
                                addListItem(allowList,
                                    ALLOW_LIST_NAME,
                                    message.account,
                                    message.friendlyName,
                                    'p');
                            }
                        }
                        if ((listMask & 0x4) != 0)
                        {
                            ListItem existing = null;
                            Enumeration enumeration = blockList.groupsOf(message.account);
                            while (enumeration.hasMoreElements())
                            {
                                String groupName = (String) enumeration.nextElement();

                                existing = blockList.find(groupName, message.account);

                                if (existing != null)
                                {
                                    break;
                                }
                            }
                            if (existing == null) {
                                addListItem(blockList,
                                    BLOCK_LIST_NAME,
                                    message.account,
                                    message.friendlyName,
                                    'd');
                            }
                        }

                        if ((listMask & 0x8) != 0)
                        {
                            ListItem item = new ContactItem(getAccountKey(),
                                account + strings[97],
                                REVERSE_LIST_NAME,
                                message.account,
                                message.friendlyName,
                                'r', getProtocol());

                            reverseList.add(REVERSE_LIST_NAME, item);

                            Enumeration allowed = allowList.groupsOf(message.account);

                            Enumeration blocked = blockList.groupsOf(message.account);

                            // A reverse-list contact on neither the allow nor the block list is
                            // handled by privacySetting: one match posts a kind-7 FtpReply, the
                            // other adds the contact to the allow list and sends the allow
                            // command. While the flag is clear, a first match skips the second
                            // branch.
                            if ((allowed == null || !allowed.hasMoreElements())
                                    && (blocked == null || !blocked.hasMoreElements()))
                            {
                                boolean handled = false;
                                if (privacySetting.equalsIgnoreCase(""))
                                {
                                    FtpReply reply = new FtpReply(message.account, getUserName(), "");

                                    reply.setKind(7);
                                    postMessage(reply);
                                    handled = !flag;
                                }
                                if (!handled && privacySetting.equalsIgnoreCase(""))
                                {
                                    addListItem(allowList,
                                        ALLOW_LIST_NAME,
                                        item.getAccount(),
                                        item.getName(),
                                        'p');

                                    // The reply is not awaited because this runs on the reader
                                    // thread, the only thread that delivers replies, so waiting
                                    // here would always time out.
                                    sendWaitable(strings[65], item.getAccount(), item.getName(), false);
                                }
                            }
                        }

                        // When the last expected entry arrives the closing strings[24] line is
                        // sent once; for a count of 3 it goes out after the third type-40 message,
                        // followed by the listener and version save.
                        pendingContacts--;
                        if (pendingContacts == 0)
                        {
                            sendLine(strings[24] + ++transactionCounter + strings[98]);
                        }

                        if ((listener == null) || (pendingContacts != 0)) {
                            continue;
                        }
                        listener.onListVersion(message.listVersion);
                        if (!(owner instanceof MsgGateway)) {
                            continue;
                        }
                        try
                        {
                            ((MsgGateway) owner).saveBuddyListVersion(getAccountKey(), getListVersion());
                            continue;
                        }
                        catch (Exception ignored)
                        {
                            if (!flag) {
                                continue;
                            }
                        }
                    }
                    // fall through
                    case 20:
                        // Types 20 and 24 need nothing beyond the waiter delivery done before the
                        // switch.
                        if (!flag) {
                            continue;
                        }
                        // fall through
                    case 24:
                        if (!flag) {
                            continue;
                        }
                        // fall through
                    case 22:
                        // Server confirmations of list changes: 22 and 23 add the account to the
                        // block or allow list, 26 and 27 remove it.
                        addListItem(blockList, BLOCK_LIST_NAME, message.account,
                            message.friendlyName, 'd');
                        if (!flag) {
                            continue;
                        }
                        // fall through
                    case 26:
                        removeListItem(blockList, message.account, BLOCK_LIST_NAME);
                        if (!flag) {
                            continue;
                        }
                        // fall through
                    case 23:
                        addListItem(allowList, ALLOW_LIST_NAME, message.account,
                            message.friendlyName, 'p');
                        if (!flag) {
                            continue;
                        }
                        // fall through
                    case 27:
                        removeListItem(allowList, message.account, ALLOW_LIST_NAME);
                        if (!flag) {
                            continue;
                        }
                        // fall through
                    case 21: {
                        // Someone added this account: the reverse list gains an item. If the
                        // contact is already on the allow or block list nothing else happens;
                        // otherwise privacySetting decides between posting a kind-7 notice and
                        // allowing the contact, which again sends without waiting for a reply.
                        ListItem item = new ContactItem(getAccountKey(),
                            account + strings[97],
                            REVERSE_LIST_NAME,
                            message.account,
                            message.friendlyName,
                            'r', getProtocol());

                        reverseList.add(REVERSE_LIST_NAME, item);

                        Enumeration allowed = allowList.groupsOf(message.account);

                        if (privacySetting.equalsIgnoreCase(""))
                        {
                            Enumeration blocked = blockList.groupsOf(message.account);
                            if (allowed != null && allowed.hasMoreElements()
                                    || blocked != null && blocked.hasMoreElements()) {
                                continue;
                            }
                            FtpReply reply = new FtpReply(message.account, getUserName(), "");

                            reply.setKind(7);
                            postMessage(reply);
                            if (!flag) {
                                continue;
                            }
                        }
                        if (!privacySetting.equalsIgnoreCase("")) {
                            continue;
                        }
                        if ((allowed == null) || (!allowed.hasMoreElements()))
                        {
                            addListItem(allowList, ALLOW_LIST_NAME, item.getAccount(),
                                item.getName(), 'p');
                        }
                        sendWaitable(strings[65], item.getAccount(), item.getName(), false);
                        if (!flag) {
                            continue;
                        }
                    }
                    // fall through
                    case 25: {
                        // The account was dropped from the reverse list; a new ContactItem with
                        // the same account, name and list is what remove is given to match.
                        ContactItem item = new ContactItem(message.account, message.friendlyName, REVERSE_LIST_NAME);

                        reverseList.remove(REVERSE_LIST_NAME, item);

                        if (!flag) {
                            continue;
                        }
                    }
                    // fall through
                    case 29:
                        // Own status confirmed: updateStatus wakes changeStatus. During sign-in
                        // the current transaction id is kept for the type-35 check, the privacy
                        // mode is sent again after a reconnect, and the client is marked online.
                        updateStatus(message.state);
                        if (!isLoggingIn()) {
                            continue;
                        }
                        statusTransaction = transactionCounter;

                        synchronized (this)
                        {
                            if (reconnecting)
                            {
                                reconnecting = false;
                                try
                                {
                                    setPrivacyMode(getPrivacyMode());
                                }
                                catch (IOException ignored)
                                {
                                }
                            }
                        }

                        setOnline(true);
                        if (!flag) {
                            continue;
                        }
                        // fall through
                    case 36:
                        // The server's list version is stored, passed to the listener and saved by
                        // a MsgGateway owner.
                        forwardList.setVersion(message.listVersion);
                        if (listener == null) {
                            continue;
                        }
                        listener.onListVersion(message.listVersion);
                        if (!(owner instanceof MsgGateway)) {
                            continue;
                        }
                        try
                        {
                            ((MsgGateway) owner).saveBuddyListVersion(getAccountKey(), getListVersion());
                            continue;
                        }
                        catch (Exception ignored)
                        {
                            if (!flag) {
                                continue;
                            }
                        }
                        // fall through
                    case 35:
                        // Only the reply to the transaction recorded at sign-in sends the
                        // statusInfo line, so this happens once per sign-in.
                        if (message.transactionId != statusTransaction) {
                            continue;
                        }
                        sendLine(strings[51] + ++transactionCounter + " " + statusInfo);
                        if (!flag) {
                            continue;
                        }
                        // fall through
                    case 28:
                        // Presence change of a known contact: name and state are updated and its
                        // forward-list entries refreshed through findEntryFor; accounts not in
                        // contacts are ignored.
                        synchronized (contacts)
                        {
                            Contact contact = (Contact) contacts.get(message.account);
                            if (contact != null)
                            {
                                contact.setName(message.friendlyName);
                                contact.setState(message.state);
                                fireItemChanged((ListItem) findEntryFor(contact));
                            }
                            continue;
                        }
                }
            }
        }
        catch (IOException ignored)
        {
        }
        catch (NullPointerException ignored)
        {
        } finally {
            onDisconnected(getUserName() + strings[99] + formatServer(getServer()));
        }
    }

    private void openSocket(String host, int port) throws IOException {
        // Writer and reader share the strings[12] charset, the same one readResponse uses to
        // decode lines.
        socket = new Socket(host, port);

        writer = new OutputStreamWriter(socket.getOutputStream(), strings[12]);
        input = new BufferedInputStream(socket.getInputStream());
    }

    /**
     * Reads one line byte by byte. A line feed ends it, and a carriage return ends it too, with
     * the following byte kept for the next line unless it is a line feed. Example: "AB\r\n" gives
     * "AB", while "AB\rX" gives "AB" and leaves X buffered. End of stream or an empty line leaves
     * no text and raises EOFException, which stops the reader loop.
     */
    ServerMessage readResponse() throws IOException {
        String line = null;

        readLoop:
        while (true) {
            int read = input.read();

            switch (read) {
                case -1:
                    if (TransferRequest.flowFlag) {
                        break;
                    }
                    break readLoop;

                case 10:
                    if (lineBuffer.size() != 0) {
                        line = new String(lineBuffer.toByteArray(), strings[12]);
                        lineBuffer.reset();
                    }
                    break readLoop;

                case 13:
                    break;

                default:
                    lineBuffer.write(read);
                    continue;
            }

            int next = input.read();
            if (lineBuffer.size() != 0) {
                line = new String(lineBuffer.toByteArray(), strings[12]);
                lineBuffer.reset();
            }
            if (next != 10) {
                lineBuffer.write(next);
            }
            break;
        }

        if (line == null) {
            throw new EOFException();
        }
        // The message is built from the decoded line and also receives the raw input stream, the
        // message format and the text conversion setting.
        return new ServerMessage(this, line, input, messageFormat, isTextConversionEnabled());
    }

    private void addEntry(ContactGroup group) {
        groups.add(group);
    }

    /**
     * Linear search returning the first group whose name matches, or null.
     */
    private ContactGroup findGroupByName(String name) {
        for (Iterator iterator = groups.iterator(); iterator.hasNext();) {
            ContactGroup entry = (ContactGroup) iterator.next();

            if (entry.getName().equals(name)) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Linear search by server group id, used to resolve the group ids of contacts.
     */
    private ContactGroup findGroupById(String id) {
        for (Iterator iterator = groups.iterator(); iterator.hasNext();) {
            ContactGroup entry = (ContactGroup) iterator.next();

            if (entry.getId().equals(id)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Each line ends with strings[38] and is flushed at once. The lock on this client keeps lines
     * from different threads from interleaving and is the same lock the challenge answer in run()
     * holds.
     */
    private synchronized void sendLine(String line) throws IOException {
        writer.write(line);
        writer.write(strings[38]);
        writer.flush();
        lastActivity = System.currentTimeMillis();
    }

    /**
     * Creates a contact group on the server. Lists other than type 1 return true without sending,
     * and an existing group name returns false. Level 10 omits the strings[20] suffix. The reply's
     * id and name are stored locally only after checkReply passes.
     */
    public boolean requestAdd(ContactList list, String groupName)
            throws IOException {
        if (list != null && list.getType() != 1) {
            return true;
        }
        if (findGroupByName(groupName) != null) {
            return false;
        }
        TypedList waiter = new TypedList();
        int requestId = ++transactionCounter;
        registerWaiter(requestId, waiter);
        String encodedId = TextUtils.encode(groupName);

        boolean sent = false;
        if (protocolLevel == 10) {
            sendLine(strings[68] + requestId + " " + encodedId);
            sent = !TransferRequest.flowFlag;
        }
        if (!sent) {
            sendLine(strings[68] + requestId + " " + encodedId + strings[20]);
        }

        ServerMessage response = waiter.waitFor(10000L);
        checkReply(response);

        addEntry(new ContactGroup(response.groupId, response.groupName));
        return true;
    }

    /**
     * Deletes a type-1 group by its server id; an unknown name counts as done. The local entry is
     * removed only after the reply succeeds, since checkReply throws before that point otherwise.
     */
    public boolean requestRemove(ContactList list, String groupName)
            throws IOException {
        if (list.getType() == 1) {
            ContactGroup entry = findGroupByName(groupName);

            if (entry == null) {
                return true;
            }
            TypedList waiter = new TypedList();
            int requestId = ++transactionCounter;
            registerWaiter(requestId, waiter);

            sendLine(strings[74] + requestId + " " + entry.getId());

            checkReply(waiter.waitFor(10000L));
            groups.remove(entry);
            return true;
        }
        return true;
    }

    /**
     * Renames a type-1 group by its server id and waits for the reply; an unknown group name
     * returns false.
     */
    public boolean requestUpdate(ContactList list,
            String groupName, String newName) throws IOException {
        if (list.getType() == 1) {
            ContactGroup entry = findGroupByName(groupName);
            if (entry == null) {
                return false;
            }
            TypedList waiter = new TypedList();
            int requestId = ++transactionCounter;
            registerWaiter(requestId, waiter);

            sendLine(strings[67] + requestId + " " + entry.getId() + " "
                    + TextUtils.encode(newName) + strings[20]);

            checkReply(waiter.waitFor(10000L));
            return true;
        }
        return true;
    }

    /**
     * After the base class adds the contact, any known Contact for the normalized name has its
     * forward-list entries refreshed through findEntryFor.
     */
    public synchronized boolean addContact(String contactName, String friendlyName, String groupName)
            throws IOException {
        boolean superResult = super.addContact(contactName, friendlyName, groupName);
        if (superResult) {
            synchronized (contacts) {
                Contact contact = (Contact) contacts.get(TextUtils.normalize(contactName));
                if (contact != null) {
                    findEntryFor(contact);
                }
            }
        }
        return superResult;
    }

    /**
     * Puts a contact into a group, first making sure the group exists; requestAdd returns false
     * for an existing group and that result is not needed. An empty or null friendly name becomes
     * the normalized account.
     */
    protected boolean addContactToGroup(String contactName, String friendlyName, String groupName)
            throws IOException {
        boolean flag = TransferRequest.flowFlag;

        requestAdd(null, groupName);
        ContactGroup entry = findGroupByName(groupName);

        if (entry == null) {
            return false;
        }
        String contactAccount = TextUtils.normalize(contactName);
        if ((friendlyName == null) || (friendlyName.length() == 0)) {
            friendlyName = contactAccount;
        }

        Contact contact = (Contact) contacts.get(contactAccount);

        // Level 10 works in two steps: a contact without a server id is created first to obtain
        // one, and the local record is dropped again if the server refuses; then the contact id is
        // added to the group id. Other levels send one line with account, encoded name and group
        // id.
        if (protocolLevel == 10) {
            if ((contact == null) || (contact.getContactId() == null)) {

                TypedList waiter = new TypedList();
                int requestId = ++transactionCounter;
                registerWaiter(requestId, waiter);
                contact = new Contact(contactAccount, friendlyName);

                contacts.put(contactAccount, contact);
                sendLine(strings[69] + requestId + strings[70] + contactAccount + strings[73] + TextUtils.encode(friendlyName));
                ServerMessage response = waiter.waitFor(10000L);
                try {
                    checkReply(response);
                } catch (IOException e) {
                    contacts.remove(contactAccount);

                    throw e;
                }

                contact.setContactId(response.contactId);
            }

            TypedList waiter = new TypedList();
            int requestId = ++transactionCounter;
            registerWaiter(requestId, waiter);

            sendLine(strings[69] + requestId + strings[71] + contact.getContactId() + " " + entry.getId());

            ServerMessage response = waiter.waitFor(10000L);

            if (!flag) {
                checkReply(response);
                contact.addGroup(entry.getId());
                return true;
            }
        }

        if (contact == null) {
            contact = new Contact(contactAccount, friendlyName, "");
            contacts.put(contactAccount, contact);
        }

        TypedList waiter = new TypedList();
        int requestId = ++transactionCounter;
        registerWaiter(requestId, waiter);
        sendLine(strings[72] + requestId + strings[1] + contactAccount + " "
                + TextUtils.encode(friendlyName) + " " + entry.getId());

        checkReply(waiter.waitFor(10000L));

        contact.addGroup(entry.getId());
        return true;
    }

    protected boolean addToBlockList(String contactName, String friendlyName, String groupName)
            throws IOException {
        // Block-list add that waits for the server's reply; the group name is not used.
        return sendWaitable(strings[14], contactName, friendlyName, true);
    }

    protected boolean addToAllowList(String contactName, String friendlyName, String groupName)
            throws IOException {
        return sendWaitable(strings[65], contactName, friendlyName, true);
    }

    /**
     * Sign-in entry. contacts and waiters are cleared so nothing from an earlier connection
     * answers new requests.
     */
    protected void login(String host, int port)
            throws IOException {
        boolean flag = TransferRequest.flowFlag;
        String errorText;

        contacts.clear();
        waiters.clear();

        switch (connectWithRedirects(host, port)) {
            case 999:
                // The reader thread must run before the list request goes out, because its replies
                // are read only by run(). Groups are cleared before that request, so the groups it
                // brings are kept. Level 10 asks with strings[7]; other levels send the stored
                // forward-list version.
                readerThread = new Thread(this);
                readerThread.setDaemon(true);

                readerThread.setName(account + strings[10] + readerThread.getName());

                readerThread.start();

                groups.clear();

                if (protocolLevel == 10) {
                    sendLine(strings[4] + ++transactionCounter + strings[7]);
                    if (!flag)
                        return;
                }
                sendLine(strings[4] + ++transactionCounter + " " + forwardList.getVersion());
                return;

            // Failure results map to texts: 1007 too many redirects, 1008 failed authentication,
            // 1009 no common version, anything else strings[8]. The text is posted as a message
            // and the client is set inactive.
            case 1007:
                errorText = strings[6];

                if (!flag)
                    break;

            /* FALLTHROUGH */
            case 1008:
                errorText = strings[5];

                if (!flag)
                    break;

            /* FALLTHROUGH */
            case 1009:
                errorText = strings[9];

                if (!flag)
                    break;

            /* FALLTHROUGH */
            default:
                errorText = strings[8];
        }

        postMessage(new FtpReply(getUserName(), getUserName(), errorText));

        setActive(false);

    }

    /**
     * Marks the client offline, closes sessions and sends the closing line, ignoring any error.
     * The finally block closes the socket and empties lineBuffer so a later sign-in does not start
     * with leftover bytes.
     */
    protected void logout()
      throws IOException
    {
        try
        {
            setOnline(false);
            closeSessions();

            sendLine(strings[78]);
        }
        catch (Exception ignored) {
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
                lineBuffer.reset();
            }
            catch (Exception ignored) {
            }
        }
    }

    /**
     * Removes a contact from one group, or entirely when that group is its only one or it has
     * none. For a contact in groups {g1}, removing g1 deletes the contact. An unknown contact, or
     * an unknown group when only one group would be removed, returns true without sending.
     */
    protected boolean removeContactFromGroup(String contactName, String groupName)
            throws IOException {
        boolean flag = TransferRequest.flowFlag;

        ContactGroup entry = findGroupByName(groupName);

        String contactAccount = TextUtils.normalize(contactName);

        Contact contact = (Contact) contacts.get(contactAccount);

        if (contact == null) {
            return true;
        }

        boolean removeWholeContact;

        if (contact.getGroups().size() == 0 && !flag) {
            removeWholeContact = true;
        } else if ((entry != null)
                && (contact.getGroups().equals(Collections.singleton(entry.getId())))) {
            removeWholeContact = !flag;
        } else {
            removeWholeContact = false;
        }

        if ((!removeWholeContact) && (entry == null)) {
            return true;
        }

        TypedList waiter = new TypedList();

        int requestId = ++transactionCounter;

        registerWaiter(requestId, waiter);

        boolean sent = false;
        // Level 10 addresses the contact by its server contact id, other levels by account; a
        // group id is appended only when a single group is removed.
        if (protocolLevel == 10) {
            if (removeWholeContact) {
                sendLine(strings[0] + requestId
                        + strings[1] + contact.getContactId());
                sent = !flag;
            }
            if (!sent) {
                sendLine(strings[0] + requestId
                        + strings[1] + contact.getContactId() + " "
                        + entry.getId());
                sent = !flag;
            }
        }
        if (!sent && removeWholeContact) {
            sendLine(strings[0] + requestId + strings[1] + contactAccount);
            sent = !flag;
        }
        if (!sent) {
            sendLine(strings[0] + requestId + strings[1] + contactAccount + " "
                    + entry.getId());
        }
        // The local record changes only after the reply succeeds: the whole contact leaves
        // contacts, or just the group id is removed from it.
        checkReply(waiter.waitFor(10000L));
        if (removeWholeContact) {
            contacts.remove(contactAccount);

            if (!flag) {
                return true;
            }
        }

        contact.removeGroup(entry.getId());
        return true;
    }

    protected boolean removeFromBlockList(String target, String name) throws IOException {
        // Waits for the server's reply; the name argument is not used.
        sendAndWait(strings[14], target);

        return true;
    }

    protected boolean removeFromAllowList(String target, String name) throws IOException {
        sendAndWait(strings[65], target);

        return true;
    }

    /**
     * Sends text through the peer's session, creating it if needed. A pending event is attached to
     * this send only, and the finally block clears it even if the send throws. Returns false when
     * no session could be obtained.
     */
    protected boolean sendSessionMessage(String target, String text)
      throws IOException {
        ChatSession connection = getOrCreateSession(target);

        if (connection != null)
        {
            if (pendingEvent == null) {
                return connection.send(text);
            }
            try
            {
                return connection.send(text, pendingEvent);
            } finally {
                pendingEvent = null;
            }

        }

        return false;
    }

    /**
     * An empty name returns false without sending. Level 10 sends the strings[101] form; other
     * levels name the user before the encoded display name. No reply is awaited.
     */
    protected boolean setDisplayName(String name)
            throws IOException {
        if (name.length() != 0) {

            if (protocolLevel == 10) {
                sendLine(strings[101] + ++transactionCounter + strings[102]
                        + TextUtils.encode(name));

                if (!TransferRequest.flowFlag)
                    return true;
            }
            sendLine(strings[100] + ++transactionCounter + " " + getUserName() + " "
                    + TextUtils.encode(name));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mode 3 sends strings[65] and mode 2 strings[14], the same words used for the allow and block
     * lists; other modes return false. When not logged in it returns true without sending.
     */
    protected boolean setPrivacyMode(int mode)
      throws IOException {
        if (isLoggedIn()) {
            String setting;

            if (mode == 3)
                setting = strings[65];
            else if (mode == 2) {
                setting = strings[14];
            } else {
                return false;
            }

            sendLine(strings[66] + ++transactionCounter + " " + setting);
            return true;
        }
        return true;
    }

    /**
     * Sends the status name for the number and waits up to five 2-second rounds on statusLock for
     * the reader thread to confirm it. Example: changeStatus(7) sends strings[17]; a type-29 reply
     * with that name makes parseStatus return 7 and updateStatus notify, and the loop returns
     * true. Unknown numbers, a timeout or an interrupt before confirmation return false.
     */
    protected boolean changeStatus(int status, String text) throws IOException {
        boolean flag = TransferRequest.flowFlag;
        String statusName = new String();

        switch (status) {
            case 1:
                statusName = strings[22];

                if (!flag)
                    break;
            case 0:
                statusName = strings[16];

                if (!flag)
                    break;
            case 15:
                statusName = strings[18];

                if (!flag)
                    break;
            case 7:
                statusName = strings[17];

                if (!flag)
                    break;
            case 3:
                statusName = strings[23];

                if (!flag)
                    break;
            case 4:
                statusName = strings[19];

                if (!flag)
                    break;
            case 2:
                statusName = strings[21];

                if (!flag)
                    break;
            case 5:
                statusName = strings[26];

                if (!flag)
                    break;
            case 6:
                statusName = strings[25];

                if (flag)
                    return false;
                break;
            default:
                return false;
        }

        sendLine(strings[24] + ++transactionCounter + " " + statusName
                + strings[20]);

        boolean changed = false;

        try {
            int attempts = 0;
            while (attempts < 5) {
                synchronized (statusLock) {
                    statusLock.wait(2000L);
                }
                attempts++;

                if (currentStatus == status) {
                    changed = true;
                    break;
                }
            }

        } catch (InterruptedException ignored) {
        }

        if (changed) {
            return true;
        } else {
            return false;
        }
    }

    public FileItem sendFile(String recipient,
            File file) throws IOException {
        // Outgoing file offer with application id strings[2], the file's name and length, and the
        // configured port range when a start is set.
        TransferRequest req = createTransfer(recipient, strings[2],
                strings[3]);

        req.setFileName(file.getName());

        req.setFileSize(file.length());

        if (portRangeStart > 0) {
            req.setPortRange(portRangeStart, portRangeEnd);
        }
        return new OutgoingTransfer(this, req, file);
    }

    /**
     * Accepts an incoming offer on the sender's session. Unless the sender reported a firewall,
     * fillArgs starts listening and adds this side's addresses, port and auth cookie before the
     * accept parameters, which carry the transfer's cookie so the peer can find its request.
     */
    protected void applyTransfer(TransferRequest req)
            throws IOException {
        synchronized (transfers) {
            ChatSession connection = requireSession(req.getSender());

            List param = new LinkedList();

            if (!req.isFirewalled()) {
                fillArgs(req, param);

                param.add(strings[30]);

                param.add(strings[28]);
            }

            param.add(strings[29]);

            param.add(strings[36]);

            param.add(strings[35]);

            param.add(String.valueOf(req.getCookie()));

            param.add(strings[34]);

            param.add(req.isDirect() ? strings[28]
                    : strings[33]);

            param.add(strings[31]);

            param.add(strings[32]);

            connection.sendCommand((String[]) param.toArray(new String[0]), false);
        }
    }

    /**
     * Cancels a transfer. The peer is the sender for incoming and the recipient for outgoing
     * transfers, the same key putTransferKey stored. The entry is removed before the cancel
     * command with its reason is sent.
     */
    protected void applyTransfer(TransferRequest req,
            String reason) throws IOException {
        synchronized (transfers)
        {
            String peer;
            if (req.isIncoming()) {
                peer = req.getSender();
            }
            else
            {
                peer = req.getRecipient();
            }

            int cookie = req.getCookie();

            transfers.remove(new NamedKey(peer, cookie));

            String[] variableLengthParam = {strings[29], strings[39], strings[35], String.valueOf(cookie), strings[40], reason};

            requireSession(peer).sendCommand(variableLengthParam, false);
        }
    }

    protected TransferRequest createTransfer(String recipient, String applicationId, String applicationName)
    {
        // Outgoing request: this user is the sender and the final true argument marks it outgoing,
        // unlike the false used for received invitations.
        return new TransferRequest(this, getUserName(), recipient, applicationId, applicationName, true);
    }

    protected void onTransferOffered(TransferRequest req)
      throws IOException
    {
        // Only offers with application id strings[2] become an IncomingTransfer run by the stream
        // manager; any other offer is rejected with the strings[11] text.
        if (req.getApplicationId().equals(strings[2]))
        {
            if (portRangeStart > 0) {
                req.setPortRange(portRangeStart, portRangeEnd);
            }

            IncomingTransfer transfer = new IncomingTransfer(this, req);

            streamManager.submit(new TransferTask(this, transfer));
            if (!TransferRequest.flowFlag) {
                return;
            }
        }
        req.reject(strings[11]);
    }

    protected void offerTransfer(TransferRequest transferRequest)
            throws IOException {
        // The whole offer runs under the transfers lock, so the cookie chosen by findTransferKey
        // cannot be taken by another thread before putTransferKey stores it.
        synchronized (transfers) {

            String peer = transferRequest.getRecipient();

            ChatSession connection = requireSession(peer);

            NamedKey key = findTransferKey(peer);

            putTransferKey(key, transferRequest);

            int cookie = key.getCode();
            transferRequest.setCookie(cookie);

            List tokens = new LinkedList();

            tokens.add(strings[44]);
            tokens.add(transferRequest.getApplicationName());

            tokens.add(strings[47]);
            tokens.add(transferRequest.getApplicationId());

            tokens.add(strings[29]);
            tokens.add(strings[43]);

            tokens.add(strings[35]);
            tokens.add(String.valueOf(cookie));

            // File name and size are added only when present; a size of zero or less is left out.
            String fileName = transferRequest.getFileName();
            if (fileName != null) {
                tokens.add(strings[42]);
                tokens.add(fileName);
            }

            long size = transferRequest.getFileSize();

            if (size > 0L) {
                tokens.add(strings[46]);
                tokens.add(String.valueOf(size));
            }

            // When externalAddress differs from this host's address, an extra strings[45] token
            // pair is sent with the offer.
            boolean isLocalRequest =
                  externalAddress.equals(InetAddress.getLocalHost().getHostAddress());

            if (!isLocalRequest) {
                tokens.add(strings[45]);
                tokens.add("");
            }

            connection.sendCommand((String[]) tokens.toArray(new String[0]), false);
        }
    }

    /**
     * Handles a transfer command from a peer, chosen by its strings[29] value: strings[36]
     * accepts, strings[39] cancels and strings[43] offers a new transfer. Requests are matched by
     * sender and cookie, so an accept or cancel for an unknown or collected request is ignored.
     */
    protected void handleInvitation(ChatSession connection, String sender,
            String target, Record record)
    {
        boolean flag = TransferRequest.flowFlag;

        String offer = record.getString(strings[29]);
        int cookie = record.getInt(strings[35]);
        NamedKey key = new NamedKey(sender, cookie);

        synchronized (transfers)
        {
            TransferRequest transfer;
            List params;
            if (offer.equals(strings[36]))
            {
                transfer = findTransfer(key);
                if (transfer == null) return;
                // An accepted transfer connects to the addresses in the command when it is
                // incoming or when the strings[30] option equals strings[28]; otherwise this side
                // starts listening and answers with its own addresses.
                if (transfer.isIncoming())
                {
                    applyOptions(transfer, record);
                    if (!flag) return;
                }

                String resumeOption = record.getString(strings[30]);
                if (resumeOption.equals(strings[28]))
                {
                    applyOptions(transfer, record);
                    if (!flag) return;
                }

                params = new LinkedList();

                params.add(strings[29]);
                params.add(strings[36]);

                params.add(strings[35]);
                params.add(String.valueOf(cookie));
                try
                {
                    fillArgs(transfer, params);

                    params.add(strings[34]);
                    params.add(transfer.isDirect() ? strings[28]
                            : strings[33]);

                    params.add(strings[31]);
                    params.add(strings[32]);

                    connection.sendCommand((String[]) params.toArray(new String[0]), false);
                    return;
                } catch (IOException ioex) {
                    ioex.printStackTrace();

                    if (!flag)
                        return;
                }
            }
            if (offer.equals(strings[39]))
            {
                transfer = findTransfer(key);
                if (transfer == null) return;
                transfers.remove(key);
                transfer.cancel();

                if (!flag) {
                    return;
                }
            }
            // A new offer is recorded only if its key is not already known, so a repeated
            // invitation is not processed twice; the request is stored before onTransferOffered
            // decides to accept or reject it.
            if ((offer.equals(strings[43])) && (!transfers.containsKey(key)))
            {
                boolean firewalled = !record.getString(strings[45]).equals("");
                String fileName = record.getString(strings[42]);
                long size = record.getLong(strings[46]);
                String applicationId = record.getString(strings[47]);
                String applicationName = record.getString(strings[44]);

                transfer = new TransferRequest(this, sender, getUserName(), applicationId, applicationName, false);

                transfer.setFirewalled(firewalled);
                transfer.setFileName(fileName);
                transfer.setFileSize(size);
                transfer.setCookie(cookie);
                putTransferKey(key, transfer);
                try
                {
                    onTransferOffered(transfer);
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                }
            }
        }
    }

    /**
     * Drops a transfer's entry using the same peer and cookie key as the cancel path, without
     * sending anything.
     */
    protected void forgetTransfer(TransferRequest req)
    {
        synchronized (transfers)
        {
            String peer;
            if (req.isIncoming())
                peer = req.getSender();
            else
                peer = req.getRecipient();
            int cookie = req.getCookie();

            transfers.remove(new NamedKey(peer, cookie));
        }
    }

    /**
     * After the base handling, every transfer still referenced is closed and the map cleared; the
     * snapshot holds only live requests, and close failures are skipped while the flag is clear.
     */
    protected void onDisconnected(String reason)
    {
        super.onDisconnected(reason);

        synchronized (transfers)
        {
            Iterator iterator = snapshotReferences().iterator();
            while (iterator.hasNext())
            {
                try
                {
                    ((TransferRequest) iterator.next()).close();
                    continue;
                }
                catch (IOException ignored)
                {
                    if (!TransferRequest.flowFlag)
                        continue;
                }
                break;
            }
            transfers.clear();
        }
    }

    private void putTransferKey(NamedKey key, TransferRequest transfer)
    {
        synchronized (transfers) {
            // Only a weak reference is kept, so the map does not hold a transfer alive; once
            // collected, findTransfer returns null and the key counts as unknown.
            transfers.put(key, new WeakReference(transfer));
        }
    }

    /**
     * Reads the peer's primary address, port and auth cookie, the same keys fillArgs writes. A
     * second address is used with its own port, or the primary port when that value is below 1.
     * Connection failures are ignored.
     */
    private void applyOptions(TransferRequest transfer, Record record)
    {
        String address = record.getString(strings[81]);
        int authCookie = record.getInt(strings[82]);
        String secondAddress = record.getString(strings[83]);
        int remotePort = record.getInt(strings[79]);
        transfer.addAddress(address, remotePort);
        transfer.setAuthCookie(authCookie);

        if (secondAddress.length() > 0)
        {
            int secondPort = record.getInt(strings[80]);
            if (secondPort < 1)
            {
                secondPort = remotePort;
            }
            transfer.addAddress(secondAddress, secondPort);
        }
        transfer.prepareConnection();
        try
        {
            transfer.connect();
        }
        catch (IOException ex) {
        }
    }

    /**
     * nextDouble is in [0, 1), so the product truncates to 0 through 2147483645 and the result
     * lies in 1 through 2147483646, always a positive int. Example: 0.5 gives 1073741823 plus 1,
     * which is 1073741824.
     */
    private int randomId()
    {
        return (int) (SECURE_RANDOM.nextDouble() * 2.147483646E09) + 1;
    }

    /**
     * Draws random cookies until the peer and cookie pair is not already in the map.
     */
    private NamedKey findTransferKey(String remotePath)
    {
        NamedKey key;
        synchronized (transfers) {
            do
            {
                key = new NamedKey(remotePath, randomId());
            } while (transfers.containsKey(key));
        }
        return key;
    }

    /**
     * Returns null both for an unknown key and for a request already collected.
     */
    private TransferRequest findTransfer(NamedKey key)
    {
        TransferRequest transfer;
        synchronized (transfers)
        {
            Reference reference = (Reference) transfers.get(key);
            transfer = (TransferRequest) (reference == null ? null : reference.get());
        }
        return transfer;
    }

    /**
     * Copies the live requests under the lock, so callers can close them without iterating the map
     * itself.
     */
    private List snapshotReferences()
    {
        List list = new LinkedList();
        synchronized (transfers)
        {
            for (Iterator itr = transfers.values().iterator(); itr.hasNext(); )
            {
                Reference reference = (Reference) itr.next();
                TransferRequest transfer = (TransferRequest) reference.get();
                if (transfer == null)
                {
                    continue;
                }
                list.add(transfer);
                if (TransferRequest.flowFlag)
                {
                    break;
                }
            }
            return list;
        }
    }

    private ChatSession requireSession(String name)
      throws IOException
    {
        // Same lookup as getOrCreateSession, but a missing session becomes an IOException with the
        // strings[13] text instead of null.
        ChatSession connection = getOrCreateSession(name);
        if (connection == null)
        {
            throw new IOException(strings[13]);
        }
        return connection;
    }

    /**
     * Prepares this side for a direct connection: a fresh auth cookie is set and the transfer
     * starts listening. The external address is always announced; when this host's own address
     * differs, it is added with the same listen port under the second address and port keys that
     * applyOptions reads on the other side.
     */
    private void fillArgs(TransferRequest transfer, List args) throws IOException {
        synchronized (transfers) {
            int authCookie = randomId();
            transfer.setAuthCookie(authCookie);
            transfer.listen();

            String actualIP = InetAddress.getLocalHost().getHostAddress();

            args.add(strings[81]);
            args.add(externalAddress);
            // The local address is announced as well when it differs from the external one.
            if (!actualIP.equals(externalAddress)) {
                args.add(strings[83]);
                args.add(actualIP);
            }
            int listenPort = transfer.getListenPort();
            args.add(strings[79]);
            args.add(String.valueOf(listenPort));
            if (!actualIP.equals(externalAddress)) {
                args.add(strings[80]);
                args.add(String.valueOf(listenPort));
            }
            args.add(strings[82]);
            args.add(String.valueOf(authCookie));
        }
    }

    /**
     * A one-character string has its character XORed with a fixed constant; empty and longer
     * strings come back unchanged as a char array for the second pass.
     */
    private static char[] unmask(String s) {
        char ac[];
        int szStr = (ac = s.toCharArray()).length;
        if(szStr < 2)
            if(szStr == 0)
                return ac;
            else
                ac[0] = (char)(ac[0] ^ 0x28);
        return ac;
    }

    /**
     * XORs each character with one of five constants chosen by its index modulo 5, so index 7 uses
     * the constant for position 2. The result is interned, so equal table entries share one String
     * instance.
     */
    private static String unmask(char ac[]) {
        int length = ac.length;
        for (int index = 0; index < length; index++)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 109;
                break;

            case 1:
                key = 105;
                break;

            case 2:
                key = 14;
                break;

            case 3:
                key = 45;
                break;

            default:
                key = 40;
                break;
            }
            ac[index] = (char)(ac[index] ^ key);
        }
        return (new String(ac)).intern();
    }
 }
