package com.bravirel.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The text of the account-name field: what the user types is completed to the
 * first saved account name of the selected group that starts with it.
 */
class AutoCompleteDocument extends PlainDocument {
	private final CredentialsDialog dialog;

	AutoCompleteDocument(CredentialsDialog dialog) {
		this.dialog = dialog;
	}

	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		if (CredentialsDialog.isSuppressingEvents(dialog)) {
			super.insertString(offset, text, attributes);
			return;
		}
		CredentialsDialog.setSuppressEvents(dialog, true);
		try {
			super.insertString(offset, text, attributes);
			CredentialsDialog.autoCompleteName(dialog);
		} finally {
			CredentialsDialog.setSuppressEvents(dialog, false);
		}
	}
}
