/*
 * Applies parse events to a StyledHtmlWriter: text is appended to the writer's logger together
 * with its kit, and each style event edits the writer's one shared attribute set through
 * StyleConstants.
 */
package com.bravirel.html.text;

import java.awt.Color;

import javax.swing.text.StyleConstants;

class StyledListener extends StyleListener {

    private final StyledHtmlWriter owner;

    private StyledListener(StyledHtmlWriter writer) {
        super();
        this.owner = writer;
    }

    public void onText(String text) {
        StyledHtmlWriter.getLogger(this.owner).append(text, StyledHtmlWriter.getKit(this.owner));
    }

    public void onBold(boolean on) {
        StyleConstants.setBold(StyledHtmlWriter.attributesForBold(this.owner), on);
    }

    public void onItalic(boolean on) {
        StyleConstants.setItalic(StyledHtmlWriter.attributesForItalic(this.owner), on);
    }

    public void onUnderline(boolean on) {
        StyleConstants.setUnderline(StyledHtmlWriter.attributesForUnderline(this.owner), on);
    }

    /**
     * Color.decode takes forms such as "#FF8800" or "0xFF8800"; a value it cannot parse, such as a
     * color name, throws NumberFormatException and leaves the color unchanged.
     */
    public void onColor(String color) {
        try {
            Color c = Color.decode(color);
            StyleConstants.setForeground(StyledHtmlWriter.attributesForColor(this.owner), c);
        } catch (NumberFormatException nfe) {
        }
    }

    public void onFontFamily(String family) {
        StyleConstants.setFontFamily(StyledHtmlWriter.attributesForFamily(this.owner), family);
    }

    public void onFontSize(int size) {
        StyleConstants.setFontSize(StyledHtmlWriter.attributesForSize(this.owner), size);
    }

    /**
     * Returns family, size and foreground to the values recorded when applyStyle began, not to
     * those of an enclosing FONT tag; bold, italic and underline stay as they are.
     */
    public void onFontReset() {
        StyleConstants.setFontFamily(StyledHtmlWriter.attributesForFamilyReset(this.owner),
                                     StyledHtmlWriter.getFontFamily(this.owner));
        StyleConstants.setFontSize(StyledHtmlWriter.attributesForSizeReset(this.owner),
                                   StyledHtmlWriter.getFontSize(this.owner));
        StyleConstants.setForeground(StyledHtmlWriter.attributesForColorReset(this.owner),
                                     StyledHtmlWriter.getForeground(this.owner));
    }

    /**
     * The marker is unused; StyledHtmlWriter passes null.
     */
    StyledListener(StyledHtmlWriter writer, ConstructorMarker marker) {
        this(writer);
    }
}
