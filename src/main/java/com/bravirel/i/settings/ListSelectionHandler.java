package com.bravirel.i.settings;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the item that is selected in the list of an ItemListPanel.
 */
class ListSelectionHandler implements ListSelectionListener {
	private final ItemListPanel panel;

	ListSelectionHandler( ItemListPanel panel ) {
		this.panel= panel;
	}

	public void valueChanged( ListSelectionEvent e ) {
		panel.onSelectionChanged();
	}
}
