/*
 * A modal dialog that loads an EntryData into its fields, blocks in show until OK or Cancel hides
 * it, and then builds a fresh EntryData from the fields. The accepted flag, reset before each
 * showing and set by the button handler, decides whether the caller gets that result or null. The
 * input object is only read, so one editor can serve several edits.
 */
package com.bravirel.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * The modal editor of an account's server settings: label, server and port,
 * alternative server and port, and connection mode.
 */
class EntryEditor extends JDialog implements ActionListener {
	JTextField labelField = new JTextField(15);
	private JTextField addressField = new JTextField(15);
	private JTextField portField = new JTextField(5);
	private JTextField altAddressField = new JTextField(15);
	private JTextField altPortField = new JTextField(5);
	/**
	 * The combo holds the mode numbers themselves, so the selected item converts straight back to
	 * an int.
	 */
	private JComboBox modeBox = new JComboBox(new Integer[] { new Integer(0), new Integer(Entry.MODE_DIRECT), new Integer(Entry.MODE_SECURE) });
	private JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
	private JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
	private boolean accepted;

	EntryEditor(CredentialsDialog dialog, Entry entry) {
		// The true argument makes the dialog modal, which is what lets edit wait on show.
		super(dialog, entry.getAccount(), true);
		JPanel fields = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		fields.add(labelField, gbc);
		fields.add(addressField, gbc);
		fields.add(altAddressField, gbc);
		fields.add(modeBox, gbc);
		// Column 0 stacks label, address, alternative address and mode in rows 0 to 3 by relative
		// placement; the ports then sit in column 1 beside rows 1 and 2.
		gbc.gridx = 1;
		gbc.gridy = 1;
		fields.add(portField, gbc);
		gbc.gridy = 2;
		fields.add(altPortField, gbc);
		fields.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttons.add(okButton);
		buttons.add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getRootPane().setDefaultButton(okButton);
		getContentPane().add(fields);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		addComponentListener(new PanelFocusAdapter(this));
	}

	/** Shows the editor on a copy of the data; returns the edited copy, or null if cancelled. */
	EntryData edit(EntryData data) {
		labelField.setText(data.label);
		addressField.setText(data.address);
		portField.setText(data.port);
		altAddressField.setText(data.altAddress);
		altPortField.setText(data.altPort);
		// A mode that is not among the three items leaves the selection unchanged.
		modeBox.setSelectedItem(new Integer(data.mode));
		// Reset so an OK from an earlier edit is not counted for this one.
		accepted = false;
		pack();
		setLocationRelativeTo(getOwner());
		show();
		if (!accepted)
			return null;
		EntryData result = new EntryData();
		result.label = labelField.getText();
		// No field edits this, so it passes through as given.
		result.hasOption = data.hasOption;
		result.mode = ((Integer) modeBox.getSelectedItem()).intValue();
		result.address = addressField.getText();
		result.port = portField.getText();
		result.altAddress = altAddressField.getText();
		result.altPort = altPortField.getText();
		return result;
	}

	public void actionPerformed(ActionEvent event) {
		// Any source other than OK, Cancel included, counts as not accepted; hiding ends the modal
		// show inside edit.
		accepted = event.getSource() == okButton;
		hide();
	}
}
