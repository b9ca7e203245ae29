package com.bravirel.config;

import java.io.IOException;

/**
 * A store that lists the entries under a name.
 */
public interface EntryStore {

    FtpMessage[] listEntries(String name) throws IOException;
}
