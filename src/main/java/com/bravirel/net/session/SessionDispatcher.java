/*
 * Runs one data connection of a file transfer in two phases on a worker thread, with open()
 * supplied by each subclass. The first phase opens the socket and drives the first listener; only
 * if that phase succeeds does the second phase read the peer's reply through the transfer. start
 * stores both listeners before the worker thread starts, so it must be called before runLoop. Each
 * phase gets a fresh result map, and an IOException is put into that map before the phase's
 * failure callback runs.
 */
package com.bravirel.net.session;

import com.bravirel.utils.ResultMap;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The data connection of a file transfer, run on its own worker thread: once the socket is open the callback
 * sends this side's part, then the reply callback follows the peer's part. Both report to the transfer.
 */
abstract class SessionDispatcher {
    static boolean flag = false;

    // the key under which the callbacks read the exception, hidden like theirs
    private static final String exceptionKey = "";

    private final TransferRequest request;
    /**
     * Set only by runLoop from open(); it stays null until then, which close() checks.
     */
    private Socket socket;
    private OutputStream output;
    private SessionListener callback;
    private SessionListener replyCallback;

    SessionDispatcher(TransferRequest request) {
        this.request = request;
    }

    abstract Socket open() throws IOException;

    void start(SessionListener callback, SessionListener replyCallback) {
        this.callback = callback;
        this.replyCallback = replyCallback;
        new WorkerThread(this).start();
    }

    /**
     * Before the socket is open this does nothing.
     */
    void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * The first listener gets onOpen, then onSuccess or onFailure, and always onClose. The reply
     * listener gets onOpen, then onFailure only on an IOException, and always onClose. Only
     * IOException is caught here.
     */
    static void runLoop(SessionDispatcher target) {
        ResultMap context = new ResultMap();
        try {
            target.socket = target.open();
            target.output = target.socket.getOutputStream();
            target.callback.onOpen(context);
            target.callback.onSuccess(context);
        } catch (IOException e) {
            // The failure callbacks read the exception from the map under this key.
            context.put(exceptionKey, e);
            target.callback.onFailure(context);
            // The return skips the reply phase, but the finally block still runs onClose first.
            return;
        } finally {
            target.callback.onClose(context);
        }
        // A separate map keeps the reply phase's exception apart from the first phase's.
        ResultMap reply = new ResultMap();
        try {
            target.replyCallback.onOpen(reply);
            // The transfer checks the peer's cookie here and, on the receiving side, writes the
            // file.
            target.request.readReply(target.socket.getInputStream());
        } catch (IOException e) {
            reply.put(exceptionKey, e);
            target.replyCallback.onFailure(reply);
        } finally {
            target.replyCallback.onClose(reply);
        }
    }

    /**
     * These accessors give classes in the package the transfer, or the open output stream, of a
     * dispatcher.
     */
    static TransferRequest openListener(SessionDispatcher owner) {
        return owner.request;
    }

    static TransferRequest closeListener(SessionDispatcher owner) {
        return owner.request;
    }

    static TransferRequest successListener(SessionDispatcher owner) {
        return owner.request;
    }

    static TransferRequest failureListener(SessionDispatcher owner) {
        return owner.request;
    }

    static TransferRequest replyOpenListener(SessionDispatcher owner) {
        return owner.request;
    }

    static TransferRequest replyCloseListener(SessionDispatcher owner) {
        return owner.request;
    }

    static TransferRequest replyFailureListener(SessionDispatcher owner) {
        return owner.request;
    }

    static TransferRequest connection(SessionDispatcher owner) {
        return owner.request;
    }

    static OutputStream output(SessionDispatcher owner) {
        return owner.output;
    }
}
