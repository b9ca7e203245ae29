package com.bravirel.xmpp;

import org.jivesoftware.smack.ConnectionListener;

/**
 * Notices when the server connection ends while the account is online, and has the client drop the
 * session and tell the main window.
 */
class ConnectionMonitor implements ConnectionListener {

    private final XmppClient client;

    ConnectionMonitor(XmppClient client) {
        this.client = client;
    }

    public void connectionClosed() {
        if (client.isLoggedIn()) {
            client.disconnect();
        }
    }

    public void connectionClosedOnError(Exception e) {
        connectionClosed();
    }

}
