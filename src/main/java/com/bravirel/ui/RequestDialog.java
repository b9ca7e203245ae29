/*
 * Shows a peer's request in a dialog owned by the main frame and titled with the sender. The
 * message, wrapped by formatMessage, sits in a read-only area, and a single OK button disposes the
 * dialog.
 */
package com.bravirel.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import com.bravirel.config.FtpEvent;

/**
 * Shows a request that a peer sent.
 */
class RequestDialog extends JDialog implements ActionListener {

	RequestDialog(FtpEvent event) {
		super(MainWindow.frame, event.getSender());
		JTextArea text = new JTextArea(UiUtils.formatMessage(event.getMessage()));
		text.setEditable(false);
		// Not opaque, so the dialog's background shows behind the text.
		text.setOpaque(false);
		text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The label is the same OK text that the standard option panes of the look and feel use.
		JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
		okButton.addActionListener(this);
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public void actionPerformed(ActionEvent event) {
		dispose();
	}
}
