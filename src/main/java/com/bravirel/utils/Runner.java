package com.bravirel.utils;

import java.io.IOException;

/**
 * Runs an external command line.
 */
public class Runner {

    public static void run(String command) throws IOException {
        Runtime.getRuntime().exec(command);
    }
}
