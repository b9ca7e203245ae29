/*
 * Applies style events from the HTML parse to the attribute set of a StyleState, and passes text
 * to the state's resources together with its host. Every attribute getter used here returns the
 * same state.attributes set. Setting bold, a colour or a link therefore changes one shared set,
 * and later text picks that change up. Colour strings go through Color.decode, and any value it
 * rejects is ignored. resetFont puts back the font family, size, foreground and background
 * recorded in the state; flush removes the link entries.
 */
package com.bravirel.html.style;

import com.bravirel.swing.view.AttributeKeys;
import com.bravirel.swing.view.HyperlinkAttributes;
import com.bravirel.swing.view.LinkRef;

import java.awt.Color;

import javax.swing.text.StyleConstants;

public class StyleHandler extends TextHandler {
	/**
	 * State that supplies the shared attribute set and the saved font values; set once by the
	 * constructor.
	 */
	private final StyleState state;
	/**
	 * Attribute name removed from the text attributes in flush, together with AttributeKeys.LINK;
	 * filled by the static block.
	 */
	private static String linkKey;
	static {
		char ac[] = "".toCharArray();
		int i = 0;
		do {
			char c = ac[i];
			char c1;
			switch (i % 5) {
			case 0: // '\0'
				c1 = 'F';
				break;

			case 1: // '\001'
				c1 = 's';
				break;

			case 2: // '\002'
				c1 = 'y';
				break;

			case 3: // '\003'
				c1 = '2';
				break;

			default:
				c1 = '\003';
				break;
			}
			ac[i] = (char) (c ^ c1);
			i++;
		} while (ac.length > i);
		linkKey = new String(ac).intern();
	}
	/**
	 * Constructor
	 */
	protected StyleHandler(StyleState state) {
		this.state = state;
	}

	/**
	 * Appends the text
	 */
	@Override
	public void appendText(String text) {
		// Text is handed over as it arrives, so style changes must reach the attribute set before
		// the text they apply to.
		StyleState.getResources(state).append(text, StyleState.getHost(state));
	}

	/**
	 * Sets the attribute to bold
	 */
	@Override
	public void setBold(boolean bold) {
		// A closing tag passes false, which sets bold off explicitly rather than removing the
		// attribute.
		StyleConstants.setBold(StyleState.getBoldAttributes(state), bold);
	}

	/**
	 * Sets the attributes to italic
	 */
	@Override
	public void setItalic(boolean italic) {
		StyleConstants.setItalic(StyleState.getItalicAttributes(state), italic);
	}

	/**
	 * Sets the attributes to underlined
	 */
	@Override
	public void setUnderline(boolean underline) {
		StyleConstants.setUnderline(StyleState.getUnderlineAttributes(state), underline);
	}

	/**
	 * Sets the attributes to striked through
	 */
	@Override
	public void setStrikeThrough(boolean strikeThrough) {
		StyleConstants.setStrikeThrough(StyleState.getStrikeAttributes(state), strikeThrough);
	}

	/**
	 * Sets the attributes to subscript
	 */
	@Override
	public void setSubscript(boolean subscript) {
		StyleConstants.setSubscript(StyleState.getSubscriptAttributes(state), subscript);
	}

	/**
	 * Sets the attributes to superscript
	 */
	@Override
	public void setSuperscript(boolean superscript) {
		StyleConstants.setSuperscript(StyleState.getSuperscriptAttributes(state), superscript);
	}

	/**
	 * Sets the default background
	 */
	@Override
	public void setDefaultBackground(String background) {
		try {
			// The colour is also stored in the state, so a later resetFont restores this colour
			// instead of the starting one. "#ff0000" decodes to red, while "red" throws
			// NumberFormatException and leaves both unchanged.
			StyleState.setBackground(state, Color.decode(background));
			StyleConstants.setBackground(StyleState.getDefaultBackgroundAttributes(state), StyleState.getBackground(state));
		} catch (NumberFormatException e) {
		}
	}

	/**
	 * Sets the background
	 */
	@Override
	public void setBackgroundColor(String background) {
		try {
			// Unlike setDefaultBackground, only the attribute set changes, so the next resetFont
			// reverts this colour.
			Color bg = Color.decode(background);
			StyleConstants.setBackground(StyleState.getBackgroundAttributes(state), bg);
		} catch (NumberFormatException e) {
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.bravirel.html.style.TextHandler#setForegroundColor(java.lang.String)
	 */
	@Override
	public void setForegroundColor(String color) {
		try {
			Color fg = Color.decode(color);
			StyleConstants.setForeground(StyleState.getForegroundAttributes(state), fg);
		} catch (NumberFormatException e) {
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.bravirel.html.style.TextHandler#setFontFamily(java.lang.String)
	 */
	@Override
	public void setFontFamily(String family) {
		StyleConstants.setFontFamily(StyleState.getFontFamilyAttributes(state), family);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.bravirel.html.style.TextHandler#setFontSize(int)
	 */
	@Override
	public void setFontSize(int size) {
		// The size is in points; HtmlCallback converts HTML SIZE values before calling this.
		StyleConstants.setFontSize(StyleState.getFontSizeAttributes(state), size);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.bravirel.html.style.TextHandler#resetFont()
	 */
	@Override
	public void resetFont() {
		// These four values come from readContent, except the background, which
		// setDefaultBackground can replace.
		StyleConstants.setFontFamily(StyleState.getResetFontFamilyAttributes(state), StyleState.getFontFamily(state));
		StyleConstants.setFontSize(StyleState.getResetFontSizeAttributes(state), StyleState.getFontSize(state));
		StyleConstants.setBackground(StyleState.getResetBackgroundAttributes(state), StyleState.getBackground(state));
		StyleConstants.setForeground(StyleState.getResetForegroundAttributes(state), StyleState.getForeground(state));
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.bravirel.html.style.TextHandler#setLink(java.lang.String)
	 */
	@Override
	public void setLink(String href) {
		// The href string is wrapped in a LinkRef and stored in the shared set until flush removes
		// it.
		HyperlinkAttributes.setLinkRef(StyleState.getLinkAttributes(state), new LinkRef(href));
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.bravirel.html.style.TextHandler#flush()
	 */
	@Override
	public void flush() {
		// Both link entries are removed, so text after the link carries neither.
		StyleState.getTextAttributes(state).removeAttribute(linkKey);
		StyleState.getLinkKeyAttributes(state).removeAttribute(AttributeKeys.LINK);
	}
	
}
