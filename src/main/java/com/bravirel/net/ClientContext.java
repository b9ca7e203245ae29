package com.bravirel.net;

import com.bravirel.config.ConnectionListener;

import java.util.Properties;

/**
 * What the program hands a protocol client when it creates one.
 */
public interface ClientContext {
    public ConnectionListener getListener();

    public int getProtocol();

    public Properties getOptions();
}
