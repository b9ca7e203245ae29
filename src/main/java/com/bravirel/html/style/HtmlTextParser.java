package com.bravirel.html.style;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;

import javax.swing.text.html.parser.ParserDelegator;

public class HtmlTextParser {
	private int length;
	private int offset;
	private TextHandler handler;
	private static String[] strings;
	
	/**
	 * Parses the HTML text 
	 * 
	 * @param htmlText
	 *            the HTML source
	 * @param output
	 *            receives the text and style changes
	 * @throws IOException
	 *             if reading fails
	 */
	public void parse(Reader htmlText, TextHandler output) throws IOException {
		// only set when the obfuscator's control flag is enabled; normally false
		boolean b = TextHandler.controlFlag != 0;
		
		StringBuffer buf = new StringBuffer();
		
		handler = output;
		
		// one character of push back, used to swallow the '\n' of a "\r\n" pair
		PushbackReader reader = new PushbackReader(htmlText, 1);
		length = 0;
		
		boolean eof = false;
		
		// whitespace is replaced by the decoded strings before the HTML parser sees it
		readLoop:
		while (!eof) {
			int c = reader.read();
			switch (c) {
			case -1:
				eof = true;
				if (!b)
					continue;
				//$FALL-THROUGH$
			case 9: // '\t'
				buf.append(strings[2]);
				if (!b)
					continue;
				//$FALL-THROUGH$
			case 10: // '\n'
				buf.append(strings[0]);
				if (!b)
					continue;
				//$FALL-THROUGH$
			case 13: // '\r'
				buf.append(strings[0]);
				c = reader.read();
				if (c == 10)
					continue;
				if (c != -1)
					reader.unread(c);
				if (!b)
					continue;
				//$FALL-THROUGH$
			case 32: // ' '
				buf.append(strings[1]);
				if (!b)
					continue;
				//$FALL-THROUGH$
			default:
				buf.append((char) c);
				if (b)
					break readLoop;
			}
		}
		// if buffer has something then parse it
		if (buf.length() > 0) {
			new ParserDelegator().parse(new StringReader(buf.toString()), new HtmlCallback(this), true);
		}
		output.finish();

	}
	
	/**
	 * Appends text to the handler and tracks the length written
	 */
	private void appendText(String text) {
		handler.appendText(text);
		length += text.length();
	}

	/**
	 * Gets the Offset
	 */
	static int getOffset(HtmlTextParser parser) {
		return parser.offset;
	}

	/**
	 * Gets the Length
	 */
	static int getLength(HtmlTextParser parser) {
		return parser.length;
	}

	/**
	 * Sets the Offset
	 */
	static int setOffset(HtmlTextParser parser, int offset) {
		parser.offset = offset;
		return offset;
	}

	/**
	 * Appends text through the parser
	 */
	static void appendTo(HtmlTextParser parser, String text) {
		parser.appendText(text);
	}

	/**
	 * Gets the Text handler
	 */
	static TextHandler getHandler(HtmlTextParser parser) {
		return parser.handler;
	}
	
	static {
		String as[] = new String[3];
		int i = 0;
		char ac[] = "".toCharArray();
		do {
			char c = ac[i];
			char c1;
			switch (i % 5) {
			case 0: // '\0'
				c1 = 'g';
				break;

			case 1: // '\001'
				c1 = '\035';
				break;

			case 2: // '\002'
				c1 = '\f';
				break;

			case 3: // '\003'
				c1 = '\006';
				break;

			default:
				c1 = '}';
				break;
			}
			ac[i] = (char) (c ^ c1);
			i++;
		} while (ac.length > i);
		as[0] = new String(ac).intern();
		
		i = 0;
		ac = "".toCharArray();
		do {
			char c = ac[i];
			char c1;
			switch (i % 5) {
			case 0: // '\0'
				c1 = 'g';
				break;

			case 1: // '\001'
				c1 = '\035';
				break;

			case 2: // '\002'
				c1 = '\f';
				break;

			case 3: // '\003'
				c1 = '\006';
				break;

			default:
				c1 = '}';
				break;
			}
			ac[i] = (char) (c ^ c1);
			i++;
		} while (ac.length > i);
		as[1] = new String(ac).intern();
		
		i = 0;
		ac = "".toCharArray();
		do {
			char c = ac[i];
			char c1;
			switch (i % 5) {
			case 0: // '\0'
				c1 = 'g';
				break;

			case 1: // '\001'
				c1 = '\035';
				break;

			case 2: // '\002'
				c1 = '\f';
				break;

			case 3: // '\003'
				c1 = '\006';
				break;

			default:
				c1 = '}';
				break;
			}
			ac[i] = (char) (c ^ c1);
			i++;
		} while (ac.length > i);
		as[2] = new String(ac).intern();
		strings = as;
	}
}
