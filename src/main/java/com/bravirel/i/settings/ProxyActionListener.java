/*
 * Copies a ProxySettingsPanel's two mode radios and its enable box into the panel's ProxyModel,
 * then has the panel update which of its controls are enabled.
 */
package com.bravirel.i.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Writes the mode radios and the enable box of a ProxySettingsPanel to its model.
 */
class ProxyActionListener implements ActionListener {
	private final ProxySettingsPanel panel;

	ProxyActionListener( ProxySettingsPanel panel ) {
		this.panel= panel;
	}

	public void actionPerformed( ActionEvent e ) {
		Object source= e.getSource();
		ProxyModel model= ProxySettingsPanel.getModelOf( panel );
		// Sources are told apart by identity; an event from any other component changes nothing in
		// the model but still reaches updateEnabledState.
		if ( source == ProxySettingsPanel.getDefaultRadioOf( panel ) ) {
			model.setMode( ProxyModel.DEFAULT_MODE );
		} else if ( source == ProxySettingsPanel.getSecondaryRadioOf( panel ) ) {
			model.setMode( ProxySettingsPanel.getSecondaryMode() );
		} else if ( source == ProxySettingsPanel.getEnableCheckBoxOf( panel ) ) {
			model.setEnabled( ProxySettingsPanel.getEnableCheckBoxOf( panel ).isSelected() );
		}
		panel.updateEnabledState();
	}
}
