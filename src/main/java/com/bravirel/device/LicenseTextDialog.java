/*
 * Shows a long text in a read-only, word-wrapped area inside a scroll pane; showDialog blocks
 * until the user answers and reports a refusal.
 */
package com.bravirel.device;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows the licence text to accept or decline. */
class LicenseTextDialog {
    private JTextArea textArea = new JTextArea(20, 60);
    private JOptionPane pane = new JOptionPane(new JScrollPane(textArea), JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
    /**
     * Field initializers run in order, so the pane exists before the dialog is built from it.
     */
    private JDialog dialog = pane.createDialog(null, "");

    LicenseTextDialog() {
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
    }

    void setTitle(String title) { dialog.setTitle(title); }

    void setText(String text) {
        textArea.setText(text);
        // Moving the caret to the start scrolls the view back to the top of the new text.
        textArea.setCaretPosition(0);
    }

    /** Returns true when the user declines the text. */
    boolean showDialog() {
        dialog.setVisible(true);
        // Anything but OK, including closing the window, counts as declining.
        return !Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue());
    }

    void dispose() { dialog.dispose(); }
}
