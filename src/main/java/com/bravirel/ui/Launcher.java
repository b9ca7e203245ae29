package com.bravirel.ui;

import java.awt.Toolkit;
import java.io.IOException;

/**
 * Starts external programs.
 */
public class Launcher {

    /**
     * Connects the given accounts, each in its own thread.
     */
    public void launch(Entry[] entries) {
        for (int i = 0; i < entries.length; i++) {
            MainWindow.instance.startConnect(entries[i]);
        }
    }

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
