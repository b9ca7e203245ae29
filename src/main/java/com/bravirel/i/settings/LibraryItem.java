package com.bravirel.i.settings;

/**
 * One library item of an ItemModel: an external program or file with a default path, which the user
 * may enable, and replace by a custom path.
 */
public class LibraryItem extends Flags {
	private final String name;
	private final String defaultPath;
	private String customPath;
	private boolean useCustomPath;
	private boolean enabled= true;

	public LibraryItem( String name, String defaultPath ) {
		this.name= name;
		this.defaultPath= defaultPath;
		this.customPath= defaultPath;
	}

	public String getDefaultPath() {
		return defaultPath;
	}

	public String getCustomPath() {
		return customPath;
	}

	public void setCustomPath( String customPath ) {
		if ( !this.customPath.equals( customPath ) ) {
			this.customPath= customPath;
			firePropertyChanged( "customPath" );
		}
	}

	public boolean isCustomPath() {
		return useCustomPath;
	}

	public void setCustomPath( boolean useCustomPath ) {
		if ( this.useCustomPath != useCustomPath ) {
			this.useCustomPath= useCustomPath;
			firePropertyChanged( "useCustomPath" );
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled( boolean enabled ) {
		if ( this.enabled != enabled ) {
			this.enabled= enabled;
			firePropertyChanged( "enabled" );
		}
	}

	public String toString() {
		return name;
	}
}
