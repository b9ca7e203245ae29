package com.bravirel.xmpp;

import com.bravirel.config.transfer.FileItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * One file offered to a peer. Creating it starts the offer; the SessionStore serves the file under the
 * session id until the peer answers.
 */
class TransferSession implements FileItem {

    private final String peer;
    private final File file;
    private String sessionId;
    private String packetId;

    TransferSession(XmppClient client, String peer, File file) throws IOException {
        if (!file.isFile() || !file.canRead()) {
            throw new FileNotFoundException(file.getPath());
        }
        this.peer = peer;
        this.file = file;
        client.startTransfer(this);
    }

    String getPeer() {
        return peer;
    }

    String getPath() {
        return file.getAbsolutePath();
    }

    String getName() {
        return file.getName();
    }

    long getSize() {
        return file.length();
    }

    String getSessionId() {
        return sessionId;
    }

    void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    void setPacketId(String packetId) {
        this.packetId = packetId;
    }

}
