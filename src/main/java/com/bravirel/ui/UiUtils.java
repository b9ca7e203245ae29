package com.bravirel.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

/**
 * Small helpers for windows, dialog messages and component trees.
 */
public class UiUtils {

    // Dialog messages are wrapped at the first space after this many characters of a line.
    private static final int LINE_LENGTH = 60;

    /**
     * Centres the window over its owner, or on the screen when it has no showing owner.
     */
    public static void center(Window window) {
        window.setLocationRelativeTo(window.getOwner());
    }

    /**
     * Wraps a long message into lines for a message dialog; line breaks already in it are kept.
     */
    public static String formatMessage(String message) {
        StringBuffer buffer = new StringBuffer();
        int lineStart = 0;
        for (int i = 0; i < message.length(); i++) {
            char c = message.charAt(i);
            if (c == ' ' && buffer.length() - lineStart >= LINE_LENGTH) {
                c = '\n';
            }
            buffer.append(c);
            if (c == '\n') {
                lineStart = buffer.length();
            }
        }
        return buffer.toString();
    }

    /**
     * Enables or disables the component and everything it contains.
     */
    public static void setEnabledRecursively(Component component, boolean enabled) {
        component.setEnabled(enabled);
        if (component instanceof Container) {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++) {
                setEnabledRecursively(children[i], enabled);
            }
        }
    }
}
