/*
 * Relays a ServerSession's task lifecycle to that session's listeners, wrapping the owner in a
 * fresh SessionEvent each time. On success it writes the connection's header and then its content
 * to the session output. Only when both writes complete does it notify the success listener. An
 * IOException from either write is put into the context under exceptionKey and passed to
 * onFailure, which reads it back onto the failure event.
 */
package com.bravirel.net.session;

import java.io.IOException;
import com.bravirel.net.event.SessionEvent;
import com.bravirel.utils.ResultMap;

public class CloseCallback extends NoOpListener {
    private static final String  exceptionKey;

    // decode the key under which the result map holds the exception
    static {
        char[] cs = "".toCharArray();
        int i = 0;
        do {
            cs[i] ^= i % 5 == 3 ? 85 : i % 5 == 2 ? 83 : i % 5 == 1 ? 93 : i % 5 != 0 ? 78 : 81;
            i = i + 1;
        } while (i < cs.length);
        exceptionKey = new String(cs).intern();
    }

    private final ServerSession owner;

    protected CloseCallback(ServerSession owner) {
        this.owner = owner;
    }

    public void onOpen(ResultMap context) {
        ServerSession.openListener(owner).opened(new SessionEvent(owner));
    }

    public void onClose(ResultMap context) {
        ServerSession.closeListener(owner).terminated(new SessionEvent(owner));
    }

    public void onSuccess(ResultMap context) {
        try {
            ServerSession.output(owner).write(ServerSession.connection(owner).getHeader());
            ServerSession.output(owner).write(ServerSession.connection(owner).getContent());
        } catch(IOException ex) {
            context.put(exceptionKey, ex);
            // Returning here keeps the success listener from firing after the failure listener has
            // already been told.
            onFailure(context);
            return;
        }
        ServerSession.successListener(owner).succeeded(new SessionEvent(owner));
    }

    public void onFailure(ResultMap context) {
        SessionEvent event = new SessionEvent(owner);
        event.setException((Exception)context.get(exceptionKey));
        ServerSession.failureListener(owner).failed(event);
    }
}
