package com.bravirel.config;

/**
 * Receives what a connection reports; connections call it from their own threads.
 */
public interface ConnectionListener {

    void postMessage(Connection connection, FtpEvent event);

    void postStatus(Connection connection, String description);

    void postPacket(Connection connection, FtpMessage packet);

    void postNotice(Connection connection, FtpEvent event);

}
