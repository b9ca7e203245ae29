package com.bravirel.device;

import javax.swing.JOptionPane;

/** A modal message with a row of options. */
class MessageBox {
    /** type is a JOptionPane message type (1 information, 2 warning); returns the chosen index, or -1 when closed. */
    static int show(String title, String message, int type, String[] options) {
        return JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION, type, null, options, options[0]);
    }
}
