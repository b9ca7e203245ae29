/*
 * Builds plain text for a TextConverter, keeping link text aside until the link ends. setLink
 * flushes any open link and records the new href, and appendText then collects text into the link
 * buffer. flush writes the href and, unless the link text equals it, linkPrefix, the text and ")".
 * finish flushes a link still open at the end of input.
 */
package com.bravirel.html.style;

class TextWriter extends TextHandler {
	private final TextConverter converter;

	private static String linkPrefix;
	
	/**
	 * Constructor
	 */
	TextWriter(TextConverter converter) {
		this.converter = converter;
	}

	/*
	 * (non-Javadoc)
	 * @see com.bravirel.html.style.TextHandler#appendText(java.lang.String)
	 */
	@Override
	public void appendText(String text) {
		// When controlFlag is zero, text inside a link goes only to the link buffer, not to the
		// output.
		if (TextConverter.getPendingLink(converter) != null) {
			TextConverter.getText(converter).append(text);
			if (TextHandler.controlFlag == 0)
				return;
		}
		TextConverter.getOutput(converter).append(text);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.bravirel.html.style.TextHandler#setLink(java.lang.String)
	 */
	@Override
	public void setLink(String href) {
		// Flushing first writes out a link left unclosed, so two links in a row are not merged.
		flush();
		TextConverter.setPendingLink(converter, href);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.bravirel.html.style.TextHandler#flush()
	 */
	@Override
	public void flush() {
		if (TextConverter.getPendingLink(converter) != null) {
			String text = TextConverter.getText(converter).toString();
			TextConverter.getOutput(converter).append(TextConverter.getPendingLink(converter));
			// Example: href "a.html" with text "a.html" writes "a.html" once; with text "Home" it
			// writes "a.html", linkPrefix, "Home" and ")".
			if (!text.equals(TextConverter.getPendingLink(converter))) {
				TextConverter.getOutput(converter).append(linkPrefix);
				TextConverter.getOutput(converter).append(text);
				TextConverter.getOutput(converter).append(")");
			}
			// Clearing the buffer and the pending link makes a second flush do nothing.
			TextConverter.getText(converter).setLength(0);
			TextConverter.setPendingLink(converter, null);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.bravirel.html.style.TextHandler#finish()
	 */
	@Override
	public void finish() {
		flush();
	}
	static {
		char ac[] = "".toCharArray();
		int i = 0;
		do {
			char c = ac[i];
			char c1;
			switch (i % 5) {
			case 0: // '\0'
				c1 = '2';
				break;

			case 1: // '\001'
				c1 = 'T';
				break;

			case 2: // '\002'
				c1 = '8';
				break;

			case 3: // '\003'
				c1 = 'T';
				break;

			default:
				c1 = '\023';
				break;
			}
			ac[i] = (char) (c ^ c1);
			i++;
		} while (ac.length > i);
		linkPrefix = new String(ac).intern();
	}
}
