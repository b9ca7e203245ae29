/*
 * Routes each button and check box of an ItemListPanel to its action by comparing the event's
 * source with the controls the panel exposes.
 */
package com.bravirel.i.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the buttons and check boxes of an ItemListPanel.
 */
class ButtonActionListener implements ActionListener {
	private final ItemListPanel panel;

	ButtonActionListener( ItemListPanel panel ) {
		this.panel= panel;
	}

	public void actionPerformed( ActionEvent e ) {
		Object source= e.getSource();
		// The comparison is by identity, so only the panel's own controls match; an event from any
		// other source does nothing.
		if ( source == ItemListPanel.getBrowseButton( panel ) ) {
			panel.chooseFile();
		} else if ( source == ItemListPanel.getCustomPathBox( panel ) ) {
			// These two boxes change only the item selected in the list.
			ItemListPanel.getSelectedItem( panel ).setCustomPath( ItemListPanel.getCustomPathBox( panel ).isSelected() );
		} else if ( source == ItemListPanel.getItemEnabledBox( panel ) ) {
			ItemListPanel.getSelectedItem( panel ).setEnabled( ItemListPanel.getItemEnabledBox( panel ).isSelected() );
		} else if ( source == ItemListPanel.getMasterBox( panel ) ) {
			// The master box switches the whole model rather than one item.
			ItemListPanel.getModel( panel ).setEnabled( ItemListPanel.getMasterBox( panel ).isSelected() );
		} else if ( source == ItemListPanel.getRunButton( panel ) ) {
			panel.launchSelected();
		}
	}
}
