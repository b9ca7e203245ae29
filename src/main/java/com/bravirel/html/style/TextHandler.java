/*
 * Every method is an empty hook, so a subclass overrides only the text and style events it needs
 * and ignores the rest.
 */
package com.bravirel.html.style;

/**
 * Receives the text and style changes that {@link HtmlTextParser} reads; every method does nothing here.
 */
public class TextHandler {

	public static int controlFlag;

	public void appendText(String text) {
	}

	public void setBold(boolean bold) {
	}

	public void setItalic(boolean italic) {
	}

	public void setUnderline(boolean underline) {
	}

	public void setStrikeThrough(boolean strikeThrough) {
	}

	public void setSubscript(boolean subscript) {
	}

	public void setSuperscript(boolean superscript) {
	}

	public void setLink(String href) {
	}

	public void setDefaultBackground(String background) {
	}

	public void setBackgroundColor(String background) {
	}

	public void setForegroundColor(String color) {
	}

	public void setFontFamily(String family) {
	}

	/**
	 * The size passed here is a number only; the methods shown neither check nor convert it.
	 */
	public void setFontSize(int size) {
	}

	public void resetFont() {
	}

	public void flush() {
	}

	/**
	 * Does nothing here either, so a subclass that buffers text must override it to emit the rest.
	 */
	public void finish() {
	}
}
