package com.bravirel.html.style;

import com.bravirel.swing.view.EditorBase;
import com.bravirel.swing.view.HostBridge;
import com.bravirel.i.settings.Flags;
import com.bravirel.utils.Logger;

import java.awt.Color;
import java.io.IOException;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

public class StyleState extends EditorBase {
	private String fontFamily;
	private int fontSize;
	private Color background;
	private Color foreground;
	
	/**
	 * Constructor
	 */
	public StyleState() {
		background = Color.white;
	}

	/*
	 * (non-Javadoc)
	 * @see com.bravirel.swing.view.EditorBase#readContent()
	 */
	@Override
	protected void readContent() throws IOException {
		boolean b = TextHandler.controlFlag != 0;
		// remember the starting font values so a closing font tag can restore them
		fontFamily = StyleConstants.getFontFamily(attributes);
		fontSize = StyleConstants.getFontSize(attributes);
		foreground = StyleConstants.getForeground(attributes);
		// background is not defined - default value will be white
		if (attributes.getAttribute(StyleConstants.Background) == null) {
			background = Color.white;
			if (b) {
				// only reached when the control flag is set
				Flags.toggle = !Flags.toggle;
				background = StyleConstants.getBackground(attributes);
			}
		} else {
			background = StyleConstants.getBackground(attributes);
		}
		HtmlTextParser parser = new HtmlTextParser();
		StyleHandler handler = new StyleHandler(this);
		parser.parse(reader, handler);
	}

	/**
	 * Gets the host
	 */
	static HostBridge getHost(StyleState state) {
		return state.host;
	}

	/**
	 * Gets Resources
	 */
	static Logger getResources(StyleState state) {
		return state.resources;
	}

	/**
	 * Gets the Bold Attributes
	 */
	static MutableAttributeSet getBoldAttributes(StyleState state) {
		return state.attributes;
	}

	/**
	 * Gets the Italic Attributes
	 */
	static MutableAttributeSet getItalicAttributes(StyleState state) {
		return state.attributes;
	}

	/**
	 * Gets the underline attributes
	 */
	static MutableAttributeSet getUnderlineAttributes(StyleState state) {
		return state.attributes;
	}

	/**
	 * Gets the Strike Attributes
	 */
	static MutableAttributeSet getStrikeAttributes(StyleState state) {
		return state.attributes;
	}

	/**
	 * Gets the Subscript Attributes
	 */
	static MutableAttributeSet getSubscriptAttributes(StyleState state) {
		return state.attributes;
	}

	/**
	 * Gets the Superscript Attributes
	 */
	static MutableAttributeSet getSuperscriptAttributes(StyleState state) {
		return state.attributes;
	}

	/**
	 * sets the Bgcolor
	 */
	static Color setBackground(StyleState state, Color color) {
		state.background = color;
		return color;
	}

	/**
	 * Gets the Default attributes
	 */
	static MutableAttributeSet getDefaultBackgroundAttributes(StyleState state) {
		return state.attributes;
	}

	/**
	 * Gets the Bgcolor
	 */
	static Color getBackground(StyleState state) {
		return state.background;
	}

	/**
	 * Gets the Bgcolor attributes
	 */
	static MutableAttributeSet getBackgroundAttributes(StyleState state) {
		return state.attributes;
	}

	/**
	 * Gets the Color attributes
	 */
	static MutableAttributeSet getForegroundAttributes(StyleState state) {
		return state.attributes;
	}

	/**
	 * Gets the Family attributes
	 */
	static MutableAttributeSet getFontFamilyAttributes(StyleState state) {
		return state.attributes;
	}

	/**
	 * Gets the Size attributes
	 */
	static MutableAttributeSet getFontSizeAttributes(StyleState state) {
		return state.attributes;
	}

	/**
	 * Gets the Reset Family
	 */
	static MutableAttributeSet getResetFontFamilyAttributes(StyleState state) {
		return state.attributes;
	}

	/**
	 * Gets the Font Family
	 */
	static String getFontFamily(StyleState state) {
		return state.fontFamily;
	}

	/**
	 * Gets the Reset Font SIze
	 */
	static MutableAttributeSet getResetFontSizeAttributes(StyleState state) {
		return state.attributes;
	}

	/**
	 * Gets the Font SIze
	 */
	static int getFontSize(StyleState state) {
		return state.fontSize;
	}

	/**
	 * Gets the Reset Bg
	 */
	static MutableAttributeSet getResetBackgroundAttributes(StyleState state) {
		return state.attributes;
	}

	/**
	 * Gets the Reset Fg
	 */
	static MutableAttributeSet getResetForegroundAttributes(StyleState state) {
		return state.attributes;
	}

	/**
	 * Gets the Color
	 */
	static Color getForeground(StyleState state) {
		return state.foreground;
	}

	/**
	 * gets the link attributes
	 */
	static MutableAttributeSet getLinkAttributes(StyleState state) {
		return state.attributes;
	}

	/**
	 * Gets the attributes
	 */
	static MutableAttributeSet getTextAttributes(StyleState state) {
		return state.attributes;
	}
	
	/**
	 * Gets the link key
	 */
	static MutableAttributeSet getLinkKeyAttributes(StyleState state) {
		return state.attributes;
	}
}
