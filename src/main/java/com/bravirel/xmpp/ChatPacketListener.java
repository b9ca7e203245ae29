package com.bravirel.xmpp;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * Handles the transfer IQs: a peer's answer to an offer of this client ends that transfer; an offer from a
 * peer is declined, as the client has no place to take files into.
 */
class ChatPacketListener implements PacketListener {

    private final XmppClient client;

    ChatPacketListener(XmppClient client) {
        this.client = client;
    }

    public void processPacket(Packet packet) {
        IQ iq = (IQ) packet;
        if (iq.getType() == IQ.Type.SET && iq instanceof TransferOfferIQ) {
            client.replyNotAcceptable((TransferOfferIQ) iq);
        } else if (iq.getType() == IQ.Type.RESULT || iq.getType() == IQ.Type.ERROR) {
            client.removeEntry(iq.getPacketID());
        }
    }

}
