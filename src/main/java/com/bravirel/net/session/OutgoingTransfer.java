package com.bravirel.net.session;

import com.bravirel.net.transfer.FileItem;

import java.io.File;
import java.io.IOException;

/**
 * A file sent to a contact: offered as soon as it is created.
 */
class OutgoingTransfer implements FileItem {

    OutgoingTransfer(SessionClient client, TransferRequest request, File file) throws IOException {
        request.setFile(file);
        client.offerTransfer(request);
    }
}
