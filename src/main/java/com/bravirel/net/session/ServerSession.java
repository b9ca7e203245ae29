package com.bravirel.net.session;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The side of a transfer's data connection that waits for the peer to connect.
 */
class ServerSession extends SessionDispatcher {
    private final ServerSocket server;

    ServerSession(TransferRequest request, ServerSocket server) {
        super(request);
        this.server = server;
        start(new CloseCallback(this), new ErrorCallback(this));
    }

    Socket open() throws IOException {
        try {
            return server.accept();
        } finally {
            server.close();
        }
    }
}
