package com.bravirel.net.session;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;

/**
 * The side of a transfer's data connection that connects to the peer, trying its addresses in turn.
 */
public class ClientSession extends SessionDispatcher {
    private final List addresses;

    ClientSession(TransferRequest request, List addresses) {
        super(request);
        this.addresses = addresses;
    }

    void connect() {
        start(new OpenCallback(this), new ReplyCallback(this));
    }

    Socket open() throws IOException {
        IOException failure = new IOException();
        for (Iterator it = addresses.iterator(); it.hasNext();) {
            Socket socket = new Socket();
            try {
                socket.connect((InetSocketAddress) it.next(), 10000);
                return socket;
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }
}
