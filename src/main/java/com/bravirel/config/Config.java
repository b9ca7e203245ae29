package com.bravirel.config;

import com.bravirel.net.ClientContext;

import java.util.Properties;

/**
 * What the program hands a protocol client when it creates one: the listener of its events, the protocol
 * it serves and the account's options.
 */
public class Config implements ClientContext {

    private final ConnectionListener listener;
    private final int protocol;
    private final Properties options;

    public Config(ConnectionListener listener, int protocol, Properties options) {
        this.listener = listener;
        this.protocol = protocol;
        this.options = (options == null) ? new Properties() : options;
    }

    public ConnectionListener getListener() {
        return listener;
    }

    public int getProtocol() {
        return protocol;
    }

    public Properties getOptions() {
        return options;
    }

}
