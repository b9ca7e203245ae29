package com.bravirel.xmpp;

import org.jivesoftware.smack.packet.IQ;

/**
 * The error a client sends back for a transfer offer; it carries the offer's own query, as replies to an
 * IQ do.
 */
class ErrorReply extends IQ {

    private final TransferOfferIQ offer;

    ErrorReply(XmppClient client, TransferOfferIQ offer) {
        this.offer = offer;
    }

    public String getChildElementXML() {
        return offer.getChildElementXML();
    }

}
