/*
 * Runs one conversation on a socket of its own. open performs the handshake: JOIN then CALL for a
 * conversation the user starts, or ANSWER with the session id for one the contact started; it sets
 * open only when that succeeds. run, the thread body, then reads lines until the flag clears, the
 * stream fails or a type-13 line arrives. Every outgoing message goes through sendMessage, which
 * numbers it from transactionCounter; send with an EventSink parks a TypedList under that number
 * so that run can hand it the reply.
 */
package com.bravirel.net.session;

import com.bravirel.config.FtpReply;
import com.bravirel.config.Record;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One conversation with a contact, on a connection of its own to the host the server named: joined with the
 * server's ticket, or answered when the contact invited the user. Texts go out and come in as messages
 * with headers; a message of the invitation type carries a file offer.
 */
class ChatSession extends Thread {
    // the conversation protocol's words, charset and headers, hidden like SessionClient's strings
    private static final String CHARSET = "";
    private static final String LINE_END = "";
    private static final String JOIN = "";
    private static final String ANSWER = "";
    private static final String CALL = "";
    private static final String MESSAGE = "";
    private static final String LEAVE = "";
    private static final String UNACKNOWLEDGED = "";
    private static final String ACKNOWLEDGED = "";
    private static final String TEXT_HEADERS = "";
    private static final String ACTION_HEADERS = "";
    private static final String INVITATION_HEADERS = "";
    private static final String CONTENT_TYPE = "";
    private static final String INVITATION_TYPE = "";

    private final String host;
    private final int port;
    private final String ticket;
    private final String sessionId;
    private final String account;
    private final SessionClient client;
    /**
     * Synchronized because send adds waiters on the caller's thread while run removes them on the
     * session thread; the keys are Integer transaction ids.
     */
    private final Map waiters = Collections.synchronizedMap(new HashMap());
    private Socket socket;
    private Writer writer;
    private InputStream input;
    /**
     * Incremented before each use, so JOIN or ANSWER carries 1 and CALL carries 2; LEAVE carries
     * no number.
     */
    private int transactionCounter;
    private long lastActivity;
    private boolean open;

    ChatSession(String host, int port, String ticket, String sessionId, String account, SessionClient client) {
        this.host = host;
        this.port = port;
        this.ticket = ticket;
        this.sessionId = sessionId;
        this.account = account;
        this.client = client;
    }

    /**
     * Connects and joins the conversation; 999 once in, else the server's error code.
     */
    int open() throws IOException {
        socket = new Socket(host, port);
        writer = new OutputStreamWriter(socket.getOutputStream(), CHARSET);
        input = new BufferedInputStream(socket.getInputStream());
        ServerMessage reply;
        if (sessionId == null) {
            sendLine(JOIN + ++transactionCounter + " " + client.getUserName() + " " + ticket);
            reply = read();
            if (!reply.isError) {
                sendLine(CALL + ++transactionCounter + " " + account);
                reply = read();
            }
        } else {
            sendLine(ANSWER + ++transactionCounter + " " + client.getUserName() + " " + ticket + " " + sessionId);
            reply = read();
        }
        // open is still false at this point, so close sends no LEAVE and only shuts the socket.
        if (reply.isError) {
            close();
            return ResultCodes.lookupCode(reply.errorCode);
        }
        open = true;
        return 999;
    }

    boolean isOpen() {
        return open;
    }

    long getLastActivity() {
        return lastActivity;
    }

    // an empty message keeps the conversation from timing out
    void sendKeepAlive() throws IOException {
        sendMessage(UNACKNOWLEDGED, "");
    }

    // tells the contact that the user is typing
    boolean sendAction() throws IOException {
        sendMessage(UNACKNOWLEDGED, ACTION_HEADERS + client.getUserName() + LINE_END + LINE_END);
        return true;
    }

    boolean send(String text) throws IOException {
        sendMessage(UNACKNOWLEDGED, TEXT_HEADERS + text);
        return true;
    }

    /**
     * Sends the text and waits for the server to confirm it; an unconfirmed text goes back to the user as the
     * connection's message.
     */
    boolean send(String text, EventSink sink) throws IOException {
        TypedList waiter = new TypedList();
        // The waiter is stored under the id that sendMessage takes next, and both steps run under
        // this lock. No other send can claim that id, and run cannot see the reply before the
        // waiter exists.
        synchronized (this) {
            waiters.put(new Integer(transactionCounter + 1), waiter);
            sendMessage(ACKNOWLEDGED, TEXT_HEADERS + text);
        }
        try {
            // Waits up to 10000 ms; an IOException from the wait or from the reply check hands the
            // sink's attached event back to the user through postAlert.
            SessionClient.checkReply(waiter.waitFor(10000L));
            return true;
        } catch (IOException e) {
            client.postAlert(sink.getEvent());
            return false;
        }
    }

    // an invitation: the key/value pairs as the lines of the message
    void sendCommand(String[] keyValuePairs, boolean acknowledged) throws IOException {
        StringBuffer body = new StringBuffer(INVITATION_HEADERS);
        // The array is read as key, value pairs, and an odd last element is dropped, so
        // {"A","1","B"} yields the single line "A: 1".
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            body.append(keyValuePairs[i]).append(": ").append(keyValuePairs[i + 1]).append(LINE_END);
        }
        sendMessage(acknowledged ? ACKNOWLEDGED : UNACKNOWLEDGED, body.toString());
    }

    public void run() {
        try {
            while (open) {
                ServerMessage message = read();
                // A reply completes a waiting send by its transaction id, whatever its type.
                TypedList waiter = (TypedList) waiters.remove(new Integer(message.transactionId));
                if (waiter != null) {
                    waiter.deliver(message);
                }
                if (message.type == 14) {
                    receive(message);
                } else if (message.type == 13) {
                    break;
                }
            }
        } catch (IOException ignored) {
        } finally {
            // However the loop ends, the socket is closed and the client drops the session under
            // the contact's account.
            close();
            client.removeSession(account);
        }
    }

    void close() {
        try {
            // LEAVE is sent only while open, so a repeat call, or the call after a failed open,
            // sends nothing.
            if (open) {
                sendLine(LEAVE);
            }
        } catch (IOException ignored) {
        }
        // Clearing the flag stops run's loop, and closing the socket makes its blocked read throw.
        open = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void receive(ServerMessage message) {
        HeaderValue contentType = new HeaderValue(message.headers.getString(CONTENT_TYPE));
        // Only the part after the slash is compared. Anything other than the invitation subtype is
        // passed on as a text from the contact, together with its friendly name.
        if (contentType.getSubtype().equals(INVITATION_TYPE)) {
            client.handleInvitation(this, message.account, client.getUserName(), ServerMessage.fields(message.body));
        } else {
            FtpReply reply = new FtpReply(message.account, client.getUserName(), message.body);
            reply.setSenderName(message.friendlyName);
            client.sendLabeled(reply);
        }
    }

    private synchronized void sendMessage(String mode, String payload) throws IOException {
        // The count is in bytes of the writer's charset, so the reader knows where the payload
        // ends; a keep-alive announces 0.
        sendLine(MESSAGE + ++transactionCounter + " " + mode + " " + payload.getBytes(CHARSET).length);
        writer.write(payload);
        writer.flush();
    }

    private synchronized void sendLine(String line) throws IOException {
        writer.write(line);
        writer.write(LINE_END);
        writer.flush();
        lastActivity = System.currentTimeMillis();
    }

    private ServerMessage read() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        // Reads byte by byte up to the newline and drops carriage returns; reaching the end of the
        // stream first throws EOFException, which ends run.
        for (int c = input.read(); c != '\n'; c = input.read()) {
            if (c < 0) {
                throw new EOFException();
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        lastActivity = System.currentTimeMillis();
        // The same buffered stream is passed along so that an announced payload is read right
        // after this line.
        return new ServerMessage(client, new String(line.toByteArray(), CHARSET), input,
                client.getMessageFormat(), false);
    }
}
