/*
 * Opens the connecting end of a transfer's data connection. connect starts the dispatcher with
 * open and reply callbacks, and open tries each SocketConnector in list order, passing 10000, and
 * returns the first socket it gets.
 */
package com.bravirel.net.session;

import com.bravirel.utils.SocketConnector;

import java.io.IOException;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;

/**
 * The side of a transfer's data connection that connects to the peer, trying its addresses in turn.
 */
class ClientSession extends SessionDispatcher {
    private final List addresses;

    ClientSession(TransferRequest request, List addresses) {
        super(request);
        this.addresses = addresses;
    }

    void connect() {
        start(new OpenCallback(this), new ReplyCallback(this));
    }

    Socket open() throws IOException {
        // Holds the last failure so it can be rethrown; with an empty list, this bare IOException
        // is what gets thrown.
        IOException failure = new IOException();
        for (Iterator it = addresses.iterator(); it.hasNext();) {
            try {
                return ((SocketConnector) it.next()).connect(10000);
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }
}
