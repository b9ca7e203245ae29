package com.bravirel.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class HideAdapter extends ComponentAdapter {
	private final CredentialsDialog dialog;

	/**
	 * Construct a listener for the dialog.
	 *
	 * @param dialog the target dialog
	 */
	HideAdapter(final CredentialsDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Update fields when hidden.
	 */
	@Override public void componentHidden(ComponentEvent event) {
		CredentialsDialog.flushDirty(dialog);
	}

}
