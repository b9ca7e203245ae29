package com.bravirel.i.settings;

import com.bravirel.ui.prefs.SettingsListener;

/**
 * Keeps an ItemListPanel in step with its ItemModel and with the selected LibraryItem.
 */
class ModelChangeListener implements SettingsListener {
	private final ItemListPanel panel;

	ModelChangeListener( ItemListPanel panel ) {
		this.panel= panel;
	}

	public void onSettingChanged( Flags source, String propertyName ) {
		if ( source instanceof LibraryItem )
			panel.onSelectionChanged();
		else
			panel.refreshList();
	}
}
