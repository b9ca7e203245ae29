package com.bravirel.html.style;

import java.io.IOException;
import java.io.StringReader;

public class TextConverter {

	private StringBuffer output = new StringBuffer();
	private StringBuffer text = new StringBuffer();
	private String pendingLink;

	/**
	 * Converts HTML text into plain text with the links written out
	 */
	public String convert(String text) {
		output.setLength(0);
		this.text.setLength(0);
		pendingLink = null;
		try {
			new HtmlTextParser().parse(new StringReader(text), new TextWriter(this));
		} catch (IOException e) {
		}
		return output.toString();
	}

	/**
	 * Gets the Pending Link
	 */
	static String getPendingLink(TextConverter converter) {
		return converter.pendingLink;
	}

	/**
	 * Gets the Text
	 */
	static StringBuffer getText(TextConverter converter) {
		return converter.text;
	}

	/**
	 * Gets the Output
	 */
	static StringBuffer getOutput(TextConverter converter) {
		return converter.output;
	}

	/**
	 * Sets the Pending Link
	 */
	static String setPendingLink(TextConverter converter, String pendingLink) {
		converter.pendingLink = pendingLink;
		return pendingLink;
	}

}
