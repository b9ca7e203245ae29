/*
 * Relays a ClientSession's task lifecycle to that session's listeners, wrapping the owner in a
 * fresh SessionEvent each time. On success it writes the connection's header and then its content
 * to the session output. Only when both writes complete does it notify the success listener. An
 * IOException from either write is put into the context under exceptionKey and passed to
 * onFailure, which reads it back onto the failure event.
 */
package com.bravirel.net.session;

import java.io.IOException;
import com.bravirel.net.event.SessionEvent;
import com.bravirel.utils.ResultMap;

public class OpenCallback extends NoOpListener {
    private static final String  exceptionKey;

    // decode the key under which the result map holds the exception
    static {
        char[] cs = "".toCharArray();
        int i = 0;
        do {
            cs[i] ^= i % 5 == 3 ? 126 : i % 5 == 2 ? 90 : i % 5 == 1 ? 41 : i % 5 != 0 ? 40 : 11;
            i = i + 1;
        } while (i < cs.length);
        exceptionKey = new String(cs).intern();
    }

    private final ClientSession owner;

    protected OpenCallback(ClientSession owner) {
        this.owner = owner;
    }

    public void onOpen(ResultMap context) {
        ClientSession.openListener(owner).opened(new SessionEvent(owner));
    }

    public void onClose(ResultMap context) {
        ClientSession.closeListener(owner).closed(new SessionEvent(owner));
    }

    public void onSuccess(ResultMap context) {
        try {
            ClientSession.output(owner).write(ClientSession.connection(owner).getHeader());
            ClientSession.output(owner).write(ClientSession.connection(owner).getContent());
        } catch(IOException ex) {
            context.put(exceptionKey, ex);
            onFailure(context);
            // Returning here keeps the success listener from firing after the failure listener has
            // already been told.
            return;
        }
        ClientSession.successListener(owner).succeeded(new SessionEvent(owner));
    }

    public void onFailure(ResultMap context) {
        SessionEvent event = new SessionEvent(owner);
        event.setException((Exception)context.get(exceptionKey));
        ClientSession.failureListener(owner).failed(event);
    }
}
