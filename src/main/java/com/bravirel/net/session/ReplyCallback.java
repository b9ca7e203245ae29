/*
 * Forwards a ClientSession's worker-task open, close and failure events to that session's reply
 * listeners as SessionEvents; onSuccess is not overridden, so it comes from WorkerCallback.
 */
package com.bravirel.net.session;

import com.bravirel.core.task.worker.WorkerCallback;
import com.bravirel.net.event.SessionEvent;
import com.bravirel.utils.ResultMap;

public class ReplyCallback extends WorkerCallback {
    private static final String  exceptionKey;

    // decode the key under which the result map holds the exception
    static {
        char[] cs = "".toCharArray();
        int i = 0;
        do {
            cs[i] ^= i % 5 == 3 ? 18 : i % 5 == 2 ? 42 : i % 5 == 1 ? 45 : i % 5 != 0 ? 90 : 54;
            i = i + 1;
        } while (i < cs.length);
        exceptionKey = new String(cs).intern();
    }

    private final ClientSession owner;

    protected ReplyCallback(ClientSession owner) {
        this.owner = owner;
    }

    public void onOpen(ResultMap context) {
        ClientSession.replyOpenListener(owner).replyOpened(new SessionEvent(owner));
    }

    public void onClose(ResultMap context) {
        ClientSession.replyCloseListener(owner).replyClosed(new SessionEvent(owner));
    }

    public void onFailure(ResultMap context) {
        SessionEvent event = new SessionEvent(owner);
        // The cast requires whatever is stored under exceptionKey to be an Exception; any other
        // non-null value throws ClassCastException before a reply-failure listener is told.
        event.setException((Exception)context.get(exceptionKey));
        ClientSession.replyFailureListener(owner).replyFailed(event);
    }
}
