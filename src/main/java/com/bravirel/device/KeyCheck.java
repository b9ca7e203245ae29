package com.bravirel.device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * The online seat check. It asks the licence server named by the system property
 * {@value #SERVER_PROPERTY} (an http URL) how many other installations use the key, giving the key's MD5,
 * its seat count and the seats needed; the server answers with that number on its first line.
 * With no server set the check fails.
 */
class KeyCheck {
    static final String SERVER_PROPERTY = "bravirel.licence.server";

    static int check(String keyHash, int seats, ProgressDialog progress, int required) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        if(server == null) {
            throw new IOException("no licence server set");
        }
        URL url = new URL(server + "?key=" + keyHash + "&seats=" + seats + "&required=" + required);
        BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "US-ASCII"));
        try {
            return Integer.parseInt(in.readLine().trim());
        } finally {
            in.close();
        }
    }
}
