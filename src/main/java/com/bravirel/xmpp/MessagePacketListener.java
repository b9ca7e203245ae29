/*
 * Casts each packet to Message, so a packet of another type throws ClassCastException. It then
 * hands the message to the static XmppClient.dispatchMessage with its client.
 */
package com.bravirel.xmpp;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Hands each incoming message to the client.
 */
class MessagePacketListener implements PacketListener {

    private final XmppClient client;

    MessagePacketListener(XmppClient client) {
        this.client = client;
    }

    public void processPacket(Packet packet) {
        XmppClient.dispatchMessage(client, (Message) packet);
    }

}
