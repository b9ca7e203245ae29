package com.bravirel.device;

import java.awt.Frame;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

/** Shown while the online seat check runs; on failure it asks whether to quit (cancel) or go on (OK). */
class ProgressDialog extends JDialog {
    private boolean exitChosen = false;

    ProgressDialog() {
        super((Frame) null, false);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        getContentPane().add(bar);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    void open() {
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    void showMessage(String message) {
        int choice = JOptionPane.showConfirmDialog(this, message, getTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        exitChosen = choice != JOptionPane.OK_OPTION;
    }

    boolean isExitChosen() { return exitChosen; }
}
