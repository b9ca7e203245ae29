package com.bravirel.xmpp;

import org.jivesoftware.smack.packet.IQ;

/**
 * The empty result a client sends to accept a request.
 */
class ResultReply extends IQ {

    ResultReply(XmppClient client) {
    }

    public String getChildElementXML() {
        return null;
    }

}
