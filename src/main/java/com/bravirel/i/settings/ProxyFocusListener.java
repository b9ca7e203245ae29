package com.bravirel.i.settings;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Writes a text field of a ProxySettingsPanel to its model when the field loses the focus.
 */
class ProxyFocusListener extends FocusAdapter {
	private final ProxySettingsPanel panel;

	ProxyFocusListener( ProxySettingsPanel panel ) {
		this.panel= panel;
	}

	public void focusLost( FocusEvent e ) {
		Object source= e.getSource();
		ProxyModel model= ProxySettingsPanel.getModelOf( panel );
		if ( source == ProxySettingsPanel.getNameFieldOf( panel ) ) {
			model.setName( ProxySettingsPanel.getNameFieldOf( panel ).getText() );
		} else if ( source == ProxySettingsPanel.getPasswordFieldOf( panel ) ) {
			model.setPassword( new String( ProxySettingsPanel.getPasswordFieldOf( panel ).getPassword() ) );
		} else if ( source == ProxySettingsPanel.getDomainFieldOf( panel ) ) {
			model.setDomain( ProxySettingsPanel.getDomainFieldOf( panel ).getText() );
		} else if ( source == ProxySettingsPanel.getPortFieldOf( panel ) ) {
			try {
				model.setPort( Integer.parseInt( ProxySettingsPanel.getPortFieldOf( panel ).getText() ) );
			} catch ( NumberFormatException ex ) {
				// An empty or too long number: the field shows the model's port again
				panel.refresh();
			}
		}
	}
}
