package com.bravirel.i.settings;

import java.awt.Font;

/**
 * The display settings of the main window: tree font, auto-open of session windows and peer aliases.
 * It also holds static flags that the settings panels read; they keep their initial value.
 */
public class Settings extends Flags {
	public static int stopFlag;
	public static int breakFlag;
	public static int defaultMode;

	private String fontName= Font.DIALOG;
	private int fontSize= 12;
	private boolean autoOpen= true;
	private boolean aliases= true;

	public String getFontName() {
		return fontName;
	}

	public int getFontSize() {
		return fontSize;
	}

	public boolean getAutoOpen() {
		return autoOpen;
	}

	public boolean useAliases() {
		return aliases;
	}
}
