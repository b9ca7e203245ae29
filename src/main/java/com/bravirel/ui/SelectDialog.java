/*
 * Shows the senders of a set of messages in a single-selection list and returns the message the
 * user picks. setItems must be called before getSelection. getSelection clears the last choice,
 * shows the dialog and, when the dialog is modal, blocks until OK or Cancel hides it.
 */
package com.bravirel.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import com.bravirel.config.FtpMessage;

/**
 * A modal dialog that lets the user pick one of several entries.
 */
class SelectDialog extends JDialog implements ActionListener {
	private final JList list = new JList();
	private final JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
	private final JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
	private FtpMessage[] items;
	private FtpMessage selection;

	SelectDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getRootPane().setDefaultButton(okButton);
	}

	void setItems(FtpMessage[] items) {
		this.items = items;
		String[] names = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			names[i] = items[i].getSender();
		}
		list.setListData(names);
		// Preselects the first entry, so pressing Enter (OK is the default button) returns it.
		// With an empty array nothing is selected, and OK yields null.
		list.setSelectedIndex(0);
		pack();
	}

	/**
	 * Shows the dialog and waits for the choice.
	 *
	 * @return the chosen entry, or null if cancelled
	 */
	FtpMessage getSelection() {
		// Cleared first so that Cancel, or closing the dialog, returns null instead of the
		// previous choice.
		selection = null;
		show();
		return selection;
	}

	public void actionPerformed(ActionEvent event) {
		// Only OK with a selected row records a message; the list index maps directly into items
		// because names were built in the same order.
		if (event.getSource() == okButton && list.getSelectedIndex() >= 0) {
			selection = items[list.getSelectedIndex()];
		}
		hide();
	}
}
