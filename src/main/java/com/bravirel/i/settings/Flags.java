package com.bravirel.i.settings;

import com.bravirel.ui.prefs.SettingsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the setting beans: it tells its listeners when a property changes. It also holds the
 * static flags that the code reads; they keep their initial value.
 */
public abstract class Flags {
	public static boolean toggle;
	public static boolean enabled;
	public static boolean state;
	public static boolean active;

	private List listeners= new ArrayList();

	public void addListener( SettingsListener listener ) {
		listeners.add( listener );
	}

	public void removeListener( SettingsListener listener ) {
		listeners.remove( listener );
	}

	protected void firePropertyChanged( String propertyName ) {
		Object[] current= listeners.toArray();
		for ( int i= 0; i < current.length; i++ ) {
			( ( SettingsListener ) current[ i ] ).onSettingChanged( this, propertyName );
		}
	}
}
