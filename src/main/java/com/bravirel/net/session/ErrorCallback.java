/*
 * Forwards a ServerSession's worker-task open, close and failure events to that session's reply
 * listeners as SessionEvents; onSuccess is not overridden, so it comes from WorkerCallback.
 */
package com.bravirel.net.session;

import com.bravirel.core.task.worker.WorkerCallback;
import com.bravirel.net.event.SessionEvent;
import com.bravirel.utils.ResultMap;

public class ErrorCallback extends WorkerCallback {
    private static final String  exceptionKey;

    // decode the key under which the result map holds the exception
    static {
        char[] cs = "".toCharArray();
        int i = 0;
        do {
            cs[i] ^= i % 5 == 3 ? 32 : i % 5 == 2 ? 125 : i % 5 == 1 ? 25 : i % 5 != 0 ? 62 : 74;
            i = i + 1;
        } while (i < cs.length);
        exceptionKey = new String(cs).intern();
    }

    private final ServerSession owner;

    protected ErrorCallback(ServerSession owner) {
        this.owner = owner;
    }

    public void onOpen(ResultMap context) {
        ServerSession.replyOpenListener(owner).replyOpened(new SessionEvent(owner));
    }

    public void onClose(ResultMap context) {
        ServerSession.replyCloseListener(owner).replyClosed(new SessionEvent(owner));
    }

    public void onFailure(ResultMap context) {
        SessionEvent event = new SessionEvent(owner);
        // The cast requires whatever is stored under exceptionKey to be an Exception; any other
        // non-null value throws ClassCastException before a reply-failure listener is told.
        event.setException((Exception)context.get(exceptionKey));
        ServerSession.replyFailureListener(owner).replyFailed(event);
    }
}
