package com.bravirel.utils.win;

import java.awt.Taskbar;
import java.awt.Window;

/**
 * Microsoft Windows integration through the taskbar of the platform.
 */
public class MSWindowsUtils {

    public static boolean available = Taskbar.isTaskbarSupported();

    /**
     * Flashes the taskbar button of a window.
     */
    public static void flashWindow(Window window, boolean active) {
        if (active) {
            Taskbar.getTaskbar().requestWindowUserAttention(window);
        }
    }
}
