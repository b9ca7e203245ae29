package com.bravirel.device;

import java.io.IOException;

/**
 * Stand-in for the licence server's online seat check. The server cannot be had, so the check
 * always fails and verifyOnline refuses the key.
 */
class KeyCheck {
    static int check(String keyHash, int seats, ProgressDialog progress, int required) throws IOException {
        throw new IOException("no licence server");
    }
}
