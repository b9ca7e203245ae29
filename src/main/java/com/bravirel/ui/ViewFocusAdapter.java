package com.bravirel.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ViewFocusAdapter extends ComponentAdapter {
	private final CredentialsDialog dialog;

	/**
	 * Construct a listener for the dialog.
	 *
	 * @param dialog the target dialog
	 */
	ViewFocusAdapter(final CredentialsDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Gain keyboard focus upon show.
	 */
	@Override public void componentShown(ComponentEvent event) {
		CredentialsDialog.cancelButtonOf(dialog).requestFocus();
	}

}
