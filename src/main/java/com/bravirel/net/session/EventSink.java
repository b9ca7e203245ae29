package com.bravirel.net.session;

import com.bravirel.config.FtpReply;

/**
 * Holds the user's command behind the next outgoing message, so that a message the peer never
 * acknowledges can be handed back to the user.
 */
class EventSink {
    private FtpReply event;

    void attach(FtpReply event) {
        this.event = event;
    }

    FtpReply getEvent() {
        return event;
    }
}
