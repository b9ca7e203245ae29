/*
 * Fills labels and a three-column slot table before showing, then reports whether the user pressed
 * OK. The caller sets the texts and slots, calls showDialog, which blocks while modal, and reads
 * isConfirmed once it returns.
 */
package com.bravirel.device;

import java.awt.GridLayout;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** Shows the licence in force, this machine's code and the slot table; OK keeps it, cancel asks for a new key. */
class LicenseInfoDialog {
    private JLabel licenseLabel = new JLabel();
    private JLabel userLabel = new JLabel();
    private JLabel statusLabel = new JLabel();
    private JLabel codeLabel = new JLabel();
    /**
     * Zero rows with three columns lets the grid grow one row for each slot, one column each for
     * name, level and band.
     */
    private JPanel slotPanel = new JPanel(new GridLayout(0, 3, 8, 2));
    private Box box = Box.createVerticalBox();
    private JOptionPane pane = new JOptionPane(box, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
    private JDialog dialog;

    LicenseInfoDialog() {
        box.add(licenseLabel);
        box.add(userLabel);
        box.add(statusLabel);
        box.add(codeLabel);
        box.add(Box.createVerticalStrut(8));
        box.add(slotPanel);
        dialog = pane.createDialog(null, "");
    }

    void setTitle(String title) { dialog.setTitle(title); }
    void setLicenseText(String text) { licenseLabel.setText(text); }
    void setUserText(String text) { userLabel.setText(text); }
    void setStatusText(String text) { statusLabel.setText(text); }
    void setCodeText(String text) { codeLabel.setText(text); }

    /**
     * The three arrays run in parallel and names sets the count, so levels and bands must hold at
     * least as many entries; with two names, six labels fill two rows.
     */
    void setSlots(String[] names, String[] levels, String[] bands) {
        // Clearing first means a second call replaces the table instead of adding rows below the
        // old ones.
        slotPanel.removeAll();
        int slot;
        for(slot = 0; slot < names.length; slot++) {
            slotPanel.add(new JLabel(names[slot]));
            slotPanel.add(new JLabel(levels[slot]));
            slotPanel.add(new JLabel(bands[slot]));
        }
    }

    void showDialog() {
        // Packing at each showing sizes the dialog to the slot rows set just before.
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    boolean isConfirmed() {
        // Only the OK button confirms; closing the window leaves a value that is not OK.
        return Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue());
    }

    void dispose() { dialog.dispose(); }
}
