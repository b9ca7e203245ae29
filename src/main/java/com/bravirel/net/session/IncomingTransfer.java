package com.bravirel.net.session;

import com.bravirel.net.transfer.FileItem;

import java.io.File;
import java.io.IOException;

/**
 * A file a contact sends, saved under its own name in the user's home folder once accepted.
 */
public class IncomingTransfer implements FileItem {
    private final SessionClient client;
    private final TransferRequest request;

    IncomingTransfer(SessionClient client, TransferRequest request) {
        this.client = client;
        this.request = request;
        request.setFile(new File(System.getProperty("user.home"), new File(request.getFileName()).getName()));
    }

    public void accept() {
        try {
            client.applyTransfer(request);
        } catch (IOException e) {
            client.forgetTransfer(request);
        }
    }
}
