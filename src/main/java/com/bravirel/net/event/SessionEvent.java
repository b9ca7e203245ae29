package com.bravirel.net.event;

import java.util.EventObject;

/**
 * A step of a session's work, with the exception it failed on, if any.
 */
public class SessionEvent extends EventObject {
    private Exception exception;

    public SessionEvent(Object session) {
        super(session);
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
