package com.bravirel.ui;

import java.awt.Toolkit;
import java.io.IOException;

/**
 * Starts external programs.
 */
public class Launcher {

    /**
     * Starts the program at the given path; beeps if it cannot be started.
     */
    public static void launch(String path) {
        try {
            new ProcessBuilder(new String[] { path }).start();
        } catch (IOException e) {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
