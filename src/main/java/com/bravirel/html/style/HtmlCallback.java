/*
 * Receives events from Swing's HTML parser and turns them into calls on the TextHandler held by an
 * HtmlTextParser. Text is appended through the parser, so the parser's running length stays in
 * step with what the handler has received. Start and end tags switch styles on and off. A BR
 * records the current length as an offset before appending its newline, and handleText uses that
 * offset so the text right after a break loses one leading newline. Tag handling reads the shared
 * static TextHandler.controlFlag: when it is zero, each matched tag returns as soon as it has been
 * handled.
 */
package com.bravirel.html.style;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTML.Tag;
import javax.swing.text.html.HTMLEditorKit.ParserCallback;

public class HtmlCallback extends ParserCallback {
	/**
	 * Parser whose length, offset and handler every callback reads or updates; set once by the
	 * constructor.
	 */
	private final HtmlTextParser parser;

	/**
	 * Attribute names read from FONT tags: index 0 gives a default background and index 1 a point
	 * size. Filled by the static block below.
	 */
	private static String[] tagKeys;

	/**
	 * Constructor
	 */
	protected HtmlCallback(HtmlTextParser parser) {
		this.parser = parser;
	}

	/**
	 * Handles the text with the parser
	 */
	@Override
	public void handleText(char[] data, int pos) {
		String text = new String(data);
		// An offset of -1 means no break is pending. Example: a BR at length 5 sets the offset to
		// 5 and the length to 6, so 6 == 5 + 1 and text "\nabc" is appended as "abc". If any text
		// arrived in between, the length would be larger and the newline would be kept.
		if (HtmlTextParser.getOffset(parser) != -1 && HtmlTextParser.getLength(parser) == HtmlTextParser.getOffset(parser) + 1) {
			if (text.startsWith("\n"))
				text = text.substring(1);
			// Cleared whether or not a newline was removed, so only the first text block after a
			// break is trimmed.
			HtmlTextParser.setOffset(parser, -1);
		}
		HtmlTextParser.appendTo(parser, text);
	}

	/**
	 * Handles a simple tag with the parser
	 */
	@Override
	public void handleSimpleTag(Tag tag, MutableAttributeSet attributes, int pos) {
		if (tag == Tag.BR) {
			// Records the length before the newline, so handleText can tell that its text follows
			// this break directly.
			HtmlTextParser.setOffset(parser, HtmlTextParser.getLength(parser));
			HtmlTextParser.appendTo(parser, "\n");
		}
	}

	/**
	 * Handles a start tag with the parser
	 */
	@Override
	public void handleStartTag(Tag tag, MutableAttributeSet attributes, int pos) {
		boolean b = TextHandler.controlFlag != 0;
		if (tag == Tag.B) {
			HtmlTextParser.getHandler(parser).setBold(true);
			if (!b)
				return;
		}
		if (tag == Tag.I) {
			HtmlTextParser.getHandler(parser).setItalic(true);
			if (!b)
				return;
		}
		if (tag == Tag.U) {
			HtmlTextParser.getHandler(parser).setUnderline(true);
			if (!b)
				return;
		}
		if (tag == Tag.STRIKE) {
			HtmlTextParser.getHandler(parser).setStrikeThrough(true);
			if (!b)
				return;
		}
		if (tag == Tag.SUB) {
			HtmlTextParser.getHandler(parser).setSubscript(true);
			if (!b)
				return;
		}
		if (tag == Tag.SUP) {
			HtmlTextParser.getHandler(parser).setSuperscript(true);
			if (!b)
				return;
		}
		if (tag == Tag.P) {
			// A paragraph start only adds a newline; there is no P case in handleEndTag.
			HtmlTextParser.appendTo(parser, "\n");
			if (!b)
				return;
		}
		if (tag == Tag.A) {
			String href = (String) attributes.getAttribute(HTML.Attribute.HREF);
			// An anchor without href, such as a named target, sets no link and returns, but its
			// end tag still calls flush.
			if (href == null)
				return;
			HtmlTextParser.getHandler(parser).setLink(href);
			if (!b)
				return;
		}
		if (tag == Tag.FONT) {
			// set default background
			String bgcolor = (String) attributes.getAttribute(tagKeys[0]);
			if (bgcolor != null)
				HtmlTextParser.getHandler(parser).setDefaultBackground(bgcolor);
			
			// set foreground color
			String color = (String) attributes.getAttribute(HTML.Attribute.COLOR);
			if (color != null)
				HtmlTextParser.getHandler(parser).setForegroundColor(color);
			
			// set face
			String family = (String) attributes.getAttribute(HTML.Attribute.FACE);
			if (family != null)
				HtmlTextParser.getHandler(parser).setFontFamily(family);
			
			// set point size
			String pointSize = (String) attributes.getAttribute(tagKeys[1]);
			// A point size that is not a plain integer is ignored; a valid one can still be
			// overridden by the SIZE attribute below.
			if (pointSize != null) {
				try {
					int size = Integer.parseInt(pointSize);
					HtmlTextParser.getHandler(parser).setFontSize(size);
				} catch (NumberFormatException e) {
				}
			}
			
			// the HTML size value is converted to a font size before use
			String size = (String) attributes.getAttribute(HTML.Attribute.SIZE);
			if (size == null)
				return;
			try {
				// SIZE holds an HTML font size, which FontSizes.toPointSize maps to points before
				// use. A non-numeric value leaves the font size unchanged.
				int fontSize = FontSizes.toPointSize(Integer.parseInt(size));
				HtmlTextParser.getHandler(parser).setFontSize(fontSize);
				return;
			} catch (NumberFormatException e) {
				if (!b)
					return;
			}
		}
		// body tag used to set the bgcolor
		if (tag == Tag.BODY) {
			// The body's bgcolor becomes the default background, which resetFont later restores.
			String bgcolor = (String) attributes.getAttribute(HTML.Attribute.BGCOLOR);
			if (bgcolor != null) {
				try {
					HtmlTextParser.getHandler(parser).setDefaultBackground(bgcolor);
				} catch (NumberFormatException e) {
				}
			}
		}
	}

	/**
	 * handles an end tag with the parser
	 */
	@Override
	public void handleEndTag(Tag tag, int pos) {
		// End tags mirror the start tags with false. An A end clears the link through flush, and a
		// FONT end restores the saved font values. P and BODY ends do nothing.
		boolean b = TextHandler.controlFlag != 0;
		if (tag == Tag.B) {
			HtmlTextParser.getHandler(parser).setBold(false);
			if (!b)
				return;
		}
		if (tag == Tag.I) {
			HtmlTextParser.getHandler(parser).setItalic(false);
			if (!b)
				return;
		}
		if (tag == Tag.U) {
			HtmlTextParser.getHandler(parser).setUnderline(false);
			if (!b)
				return;
		}
		if (tag == Tag.STRIKE) {
			HtmlTextParser.getHandler(parser).setStrikeThrough(false);
			if (!b)
				return;
		}
		if (tag == Tag.SUB) {
			HtmlTextParser.getHandler(parser).setSubscript(false);
			if (!b)
				return;
		}
		if (tag == Tag.SUP) {
			HtmlTextParser.getHandler(parser).setSuperscript(false);
			if (!b)
				return;
		}
		if (tag == Tag.A) {
			// Ends the current link in the handler, whether or not the matching start tag had an
			// href.
			HtmlTextParser.getHandler(parser).flush();
			if (!b)
				return;
		}
		if (tag == Tag.FONT) {
			// Restores the font values the handler saved, not the values from any enclosing FONT
			// tag, so nested FONT tags do not unwind one level at a time.
			HtmlTextParser.getHandler(parser).resetFont();
		}
	}

	static {
		// decodes the attribute keys
		String[] as = new String[2];
		int i = 0;
		char[] ac = "".toCharArray();
		do {
			char c = ac[i];
			char c1;			
			switch (i % 5) {
			case 0: // '\0'
				c1 = 'Z';
				break;

			case 1: // '\001'
				c1 = '\017';
				break;

			case 2: // '\002'
				c1 = '\022';
				break;

			case 3: // '\003'
				c1 = 'W';
				break;

			default:
				c1 = 'V';
				break;
			}
			ac[i] = (char) (c ^ c1);
			i++;
		} while (ac.length > i);
		as[0] = new String(ac).intern();
		i = 0;
		ac = "".toCharArray();
		do {
			char c2 = ac[i];
			char c3;
			switch (i % 5) {
			case 0: // '\0'
				c3 = 'Z';
				break;

			case 1: // '\001'
				c3 = '\017';
				break;

			case 2: // '\002'
				c3 = '\022';
				break;

			case 3: // '\003'
				c3 = 'W';
				break;

			default:
				c3 = 'V';
				break;
			}
			ac[i] = (char) (c2 ^ c3);
			i++;
		} while (ac.length > i);
		as[1] = new String(ac).intern();
		tagKeys = as;
	}
}
