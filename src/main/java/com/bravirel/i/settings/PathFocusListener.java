package com.bravirel.i.settings;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Writes the path field of an ItemListPanel to the selected item when the field loses the focus.
 */
class PathFocusListener extends FocusAdapter {
	private final ItemListPanel panel;

	PathFocusListener( ItemListPanel panel ) {
		this.panel= panel;
	}

	public void focusLost( FocusEvent e ) {
		LibraryItem item= ItemListPanel.getSelectedItem( panel );
		if ( item != null )
			item.setCustomPath( ItemListPanel.getPathField( panel ).getText() );
	}
}
