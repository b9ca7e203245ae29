package com.bravirel.config;

import java.io.IOException;

/**
 * One protocol session of an account, as the main window sees it.
 */
public interface Connection {

    int getProtocol();

    int getKind();

    String getName();

    void setState(int state) throws IOException;

    boolean connect() throws IOException;

    boolean connect(String host, int port) throws IOException;

    boolean isLoggedIn();

    void close();

    boolean deleteItem(String key, String folder) throws IOException;

    /** The contact list of the connection, kept by group. */
    GroupManager getFolderStore();

    int getLevel();

    int getId();

}
