/*
 * Casts each packet to Presence, so a packet of another type throws ClassCastException. It then
 * hands the presence to the static XmppClient.dispatchPresence with its client.
 */
package com.bravirel.xmpp;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * Hands each incoming presence to the client.
 */
class PresencePacketListener implements PacketListener {

    private final XmppClient client;

    PresencePacketListener(XmppClient client) {
        this.client = client;
    }

    public void processPacket(Packet packet) {
        XmppClient.dispatchPresence(client, (Presence) packet);
    }

}
