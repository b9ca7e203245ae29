/*
 * Builds a modal key dialog once and reuses it: the setters fill the two fields, showDialog blocks
 * until the user answers, and the getters and isCancelled read the answer afterwards.
 */
package com.bravirel.device;

import java.awt.GridLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Asks for a licence key and the user's name. */
class KeyEntryDialog {
    private JTextField keyField = new JTextField(39);
    private JTextField nameField = new JTextField(39);
    private JPanel panel = new JPanel(new GridLayout(2, 1, 0, 4));
    private JOptionPane pane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
    private JDialog dialog;

    KeyEntryDialog() {
        panel.add(keyField);
        panel.add(nameField);
        // The title starts empty and is set later through setTitle.
        dialog = pane.createDialog(null, "");
    }

    void setTitle(String title) { dialog.setTitle(title); }
    void setKey(String key) { keyField.setText(key); }
    void setName(String name) { nameField.setText(name); }
    String getKey() { return keyField.getText(); }
    String getName() { return nameField.getText(); }

    void showDialog() { dialog.setVisible(true); }

    boolean isCancelled() {
        // The pane's value holds the chosen option as an Integer, so anything but OK, including
        // closing the window, counts as cancelled.
        return !Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue());
    }

    void dispose() { dialog.dispose(); }
}
