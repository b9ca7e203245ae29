package com.bravirel.xmpp;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * On each roster packet, has the client pass its contact entries on again.
 */
class RosterPacketListener implements PacketListener {

    private final XmppClient client;

    RosterPacketListener(XmppClient client) {
        this.client = client;
    }

    public void processPacket(Packet packet) {
        XmppClient.flushPending(client);
    }

}
