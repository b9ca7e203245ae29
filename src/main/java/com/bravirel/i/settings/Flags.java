package com.bravirel.i.settings;

/**
 * Base of the setting beans. It also holds the static flags that the code reads;
 * they keep their initial value.
 */
public abstract class Flags {
	public static boolean toggle;
	public static boolean enabled;
	public static boolean state;
	public static boolean active;
}
