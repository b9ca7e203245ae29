package com.bravirel.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener {
	private final FocusTarget target;

	/**
	 * Construct a listener for the given target.
	 *
	 * @param target the target panel
	 */
	ListSelectionHandler(final FocusTarget target) {
		this.target = target;
	}

	/**
	 * Mark the list whose selection changed.
	 */
	@Override public void valueChanged(ListSelectionEvent event) {
		Object source = event.getSource();
		if (source == FocusTarget.getLeftList(target)) {
			FocusTarget.setLeftChanged(target, true);
			if (Config.FLAG == 0) {
				return;
			}
		}
		if (source == FocusTarget.getRightList(target)) {
			FocusTarget.setRightChanged(target, true);
		}
	}

}
