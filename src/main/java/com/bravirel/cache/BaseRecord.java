package com.bravirel.cache;

import java.io.IOException;

/**
 * Handler of one service family on a channel: sends its requests and receives its frames.
 */
abstract class BaseRecord {
    private AbstractChannel channel;
    final int family;

    BaseRecord(AbstractChannel channel, int family, int version, int toolId, int toolVersion) {
        this.channel = channel;
        this.family = family;
        channel.register(family, this);
    }

    void sendMessage(int type) {
        sendMessage(type, new byte[0], null);
    }

    void sendMessage(int type, byte[] body) {
        sendMessage(type, body, null);
    }

    void sendMessage(int type, byte[] body, Attributes attributes) {
        try {
            channel.write(family, type, body, attributes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Receives a frame of this family, with the Attributes of the request it answers, or null. */
    abstract void receive(Frame frame, Attributes attributes) throws IOException;
}
