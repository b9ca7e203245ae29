package com.bravirel.i.settings;

import com.bravirel.ui.prefs.SettingsListener;

/**
 * Shows every change of a ProxyModel in its ProxySettingsPanel.
 */
class ProxyModelListener implements SettingsListener {
	private final ProxySettingsPanel panel;

	ProxyModelListener( ProxySettingsPanel panel ) {
		this.panel= panel;
	}

	public void onSettingChanged( Flags source, String propertyName ) {
		panel.refresh();
	}
}
