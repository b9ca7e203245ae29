package com.bravirel.ui;

import javax.swing.JToolTip;
import javax.swing.plaf.ToolTipUI;

class CustomToolTip extends JToolTip {
	private final TipOwner owner;

	/**
	 * Construct a tip for the owner object.
	 *
	 * @param owner the object with a tip
	 */
	CustomToolTip(final TipOwner owner) {
		this.owner = owner;
	}

	/**
	 * Return a dynamically generated UI.
	 *
	 * @return the tip user interface
	 */
	@Override public ToolTipUI getUI() {
		return CustomToolTipUI.create();
	}

	/**
	 * Set the tip UI.
	 */
	@Override public void updateUI() {
		setUI(getUI());
	}

}
