package com.bravirel.i.settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of a list of library items (external programs or files), with a master enabled flag.
 */
public class ItemModel extends Flags {
	private boolean enabled= true;
	private List items= new ArrayList();

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled( boolean enabled ) {
		if ( this.enabled != enabled ) {
			this.enabled= enabled;
			firePropertyChanged( "enabled" );
		}
	}

	/**
	 * @return the LibraryItems, in the order they are shown
	 */
	public List getItems() {
		return items;
	}
}
