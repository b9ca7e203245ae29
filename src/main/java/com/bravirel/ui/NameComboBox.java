package com.bravirel.ui;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * The account-name box of the account dialog: it fires no action events while
 * the dialog fills it or completes a name.
 */
class NameComboBox extends JComboBox {
	private final CredentialsDialog dialog;

	NameComboBox(CredentialsDialog dialog, ComboBoxModel model) {
		super(model);
		this.dialog = dialog;
	}

	protected void fireActionEvent() {
		if (!CredentialsDialog.isSuppressingEvents(dialog))
			super.fireActionEvent();
	}
}
