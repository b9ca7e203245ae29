package com.bravirel.ui;

import java.util.EventObject;

/**
 * An event from the platform integration.
 */
public class PlatformEvent extends EventObject {

	public PlatformEvent(Object source) {
		super(source);
	}
}
