/*
 * Holds the details of one file offer between two contacts and sets up its direct data connection.
 * This side either listens on a port, with listen(), or connects to the peer's addresses, with
 * prepareConnection() followed by connect(). Each route creates a session dispatcher. The session
 * sends getHeader() and getContent(), then reads the peer's part through readReply(). The
 * session's callbacks end in finish(), which closes the sockets and tells the client to forget the
 * transfer.
 */
package com.bravirel.net.session;

import com.bravirel.net.event.SessionEvent;
import com.bravirel.utils.SocketConnector;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * One file offered between two contacts: the invitation's details and the direct connection that carries
 * the file. Each side first sends the cookie of the invitation and checks the peer's; then the sender
 * sends the file.
 */
class TransferRequest {
    static boolean flowFlag = false;

    private final SessionClient client;
    private final String sender;
    private final String recipient;
    private final String applicationId;
    private final String applicationName;
    private final boolean outgoing;
    private String fileName;
    private long fileSize;
    private File file;
    private int portStart;
    private int portEnd;
    private boolean firewalled;
    /**
     * Only read and written through its getter and setter; the connection's cookie check uses
     * authCookie instead.
     */
    private int cookie;
    /**
     * getHeader() sends this value, and readReply() expects the same value back from the peer.
     */
    private int authCookie;
    /**
     * Filled by addAddress() and handed to the client session in prepareConnection().
     */
    private final List addresses = new ArrayList();
    /**
     * Non-null only after listen(), which is what isDirect() reports.
     */
    private ServerSocket server;
    /**
     * Created either by prepareConnection() or by listen().
     */
    private SessionDispatcher session;

    TransferRequest(SessionClient client, String sender, String recipient, String applicationId,
            String applicationName, boolean outgoing) {
        this.client = client;
        this.sender = sender;
        this.recipient = recipient;
        this.applicationId = applicationId;
        this.applicationName = applicationName;
        this.outgoing = outgoing;
    }

    void setFileName(String fileName) {
        this.fileName = fileName;
    }

    String getFileName() {
        return fileName;
    }

    void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    long getFileSize() {
        return fileSize;
    }

    // the file sent, or the one received into
    void setFile(File file) {
        this.file = file;
    }

    void setPortRange(int portStart, int portEnd) {
        this.portStart = portStart;
        this.portEnd = portEnd;
    }

    String getSender() {
        return sender;
    }

    String getRecipient() {
        return recipient;
    }

    boolean isIncoming() {
        return !outgoing;
    }

    boolean isFirewalled() {
        return firewalled;
    }

    void setFirewalled(boolean firewalled) {
        this.firewalled = firewalled;
    }

    // whether this side waits for the peer to connect
    boolean isDirect() {
        return server != null;
    }

    int getCookie() {
        return cookie;
    }

    void setCookie(int cookie) {
        this.cookie = cookie;
    }

    void setAuthCookie(int authCookie) {
        this.authCookie = authCookie;
    }

    String getApplicationId() {
        return applicationId;
    }

    String getApplicationName() {
        return applicationName;
    }

    void reject(String reason) throws IOException {
        client.applyTransfer(this, reason);
    }

    // the peer cancelled
    void cancel() {
        finish();
    }

    /**
     * Either of the two may still be null, depending on which connection route was taken.
     */
    void close() throws IOException {
        if (server != null) {
            server.close();
        }
        if (session != null) {
            session.close();
        }
    }

    void addAddress(String host, int port) {
        addresses.add(new SocketConnector(host, port));
    }

    void prepareConnection() {
        session = new ClientSession(this, addresses);
    }

    /**
     * prepareConnection() must run first, because this casts and uses the session it created. An
     * empty address list fails here, before the session is touched.
     */
    void connect() throws IOException {
        if (addresses.isEmpty()) {
            throw new IOException();
        }
        ((ClientSession) session).connect();
    }

    // waits for the peer on the first free port of the range, or on any port
    void listen() throws IOException {
        // Stops at the first port that binds. With the range 5000 to 5002, a failure on 5000 moves
        // on to 5001. If no range was set, the port > 0 check keeps the loop from running.
        for (int port = portStart; server == null && port <= portEnd && port > 0; port++) {
            try {
                server = new ServerSocket(port);
            } catch (IOException ignored) {
            }
        }
        if (server == null) {
            // Port 0 lets the system choose a free port, so this step is only reached when the
            // range gave nothing.
            server = new ServerSocket(0);
        }
        // Creating the server session starts its worker right away, and that worker waits in
        // accept().
        session = new ServerSession(this, server);
    }

    /**
     * Valid only after listen() has set up the server.
     */
    int getListenPort() {
        return server.getLocalPort();
    }

    byte[] getHeader() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Four bytes, in the big-endian order of DataOutputStream.
        new DataOutputStream(bytes).writeInt(authCookie);
        return bytes.toByteArray();
    }

    /**
     * The outgoing side loads fileSize bytes of the file into memory. The incoming side gets an
     * empty array.
     */
    byte[] getContent() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (outgoing) {
            copy(new FileInputStream(file), bytes, fileSize);
        }
        return bytes.toByteArray();
    }

    // the peer's part: its cookie, then the file if this side receives it
    void readReply(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        // A cookie that does not match ends the phase with an IOException, which reaches the reply
        // failure callback.
        if (data.readInt() != authCookie) {
            throw new IOException();
        }
        if (!outgoing) {
            copy(data, new FileOutputStream(file), fileSize);
        }
    }

    /**
     * Copies exactly length bytes and closes both streams, even on failure.
     */
    private static void copy(InputStream in, OutputStream out, long length) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (long left = length; left > 0;) {
                // Each read asks for no more than what is left. For 10000 bytes, that is 8192 and
                // then 1808. The int cast cannot overflow because the value is at most 8192.
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                // The stream ended before length bytes arrived.
                if (n < 0) {
                    throw new IOException();
                }
                out.write(buffer, 0, n);
                left -= n;
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * A failed close is ignored, so the client still forgets the transfer.
     */
    private void finish() {
        try {
            close();
        } catch (IOException ignored) {
        }
        client.forgetTransfer(this);
    }

    // the steps in between ask nothing of the transfer
    void opened(SessionEvent event) {
    }

    void succeeded(SessionEvent event) {
    }

    void terminated(SessionEvent event) {
    }

    void closed(SessionEvent event) {
    }

    void failed(SessionEvent event) {
        event.getException().printStackTrace();
        finish();
    }

    void replyOpened(SessionEvent event) {
    }

    /**
     * This runs after the reply phase whether or not it failed. After a reply failure, finish()
     * therefore runs twice, once through replyFailed and once here.
     */
    void replyClosed(SessionEvent event) {
        finish();
    }

    void replyFailed(SessionEvent event) {
        failed(event);
    }
}
