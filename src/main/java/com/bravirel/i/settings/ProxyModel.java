/*
 * Holds the proxy's host, port, credentials, mode and use flag; each setter stores its value and
 * then fires a property change named after the field, and listeners register through the
 * ProxyModelListener-typed add and remove methods.
 */
package com.bravirel.i.settings;

/**
 * The proxy settings: host, port, whether the proxy is used, and the mode; the secondary mode also
 * sends a domain and a password.
 */
public class ProxyModel extends Flags {
	public static final String DEFAULT_MODE= "";

	private String name= "";
	private String password= "";
	private String domain= "";
	private String mode= DEFAULT_MODE;
	/**
	 * Stays 0 until setPort is called, and ProxyFocusListener calls it only with text that parsed
	 * as an int.
	 */
	private int port;
	private boolean enabled;

	public void addProxyModelListener( ProxyModelListener listener ) {
		addListener( listener );
	}

	public void removeProxyModelListener( ProxyModelListener listener ) {
		removeListener( listener );
	}

	public String getName() {
		return name;
	}

	/**
	 * This setter and the others here have no equality check, so listeners hear every call even
	 * when the value is unchanged, for example each focus loss that ProxyFocusListener writes
	 * back.
	 */
	public void setName( String name ) {
		this.name= name;
		firePropertyChanged( "name" );
	}

	public String getPassword() {
		return password;
	}

	public void setPassword( String password ) {
		this.password= password;
		firePropertyChanged( "password" );
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain( String domain ) {
		this.domain= domain;
		firePropertyChanged( "domain" );
	}

	public String getMode() {
		return mode;
	}

	public void setMode( String mode ) {
		this.mode= mode;
		firePropertyChanged( "mode" );
	}

	public int getPort() {
		return port;
	}

	public void setPort( int port ) {
		this.port= port;
		firePropertyChanged( "port" );
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled( boolean enabled ) {
		this.enabled= enabled;
		firePropertyChanged( "enabled" );
	}
}
