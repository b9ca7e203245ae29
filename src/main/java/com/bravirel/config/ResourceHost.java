package com.bravirel.config;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Where downloads come from: a base location that relative sources resolve against, and the
 * modes (DownloadFlags.MODE_*, as bits) it allows.
 */
public class ResourceHost {

    private URL base;
    private int modes;

    public ResourceHost(URL base, int modes) {
        this.base = base;
        this.modes = modes;
    }

    public boolean hasMode(int mode) {
        return (modes & mode) == mode;
    }

    public InputStream open(String location) throws IOException {
        return new URL(base, location).openStream();
    }
}
