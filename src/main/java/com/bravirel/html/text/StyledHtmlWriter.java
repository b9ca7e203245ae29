/*
 * Renders marked-up input into a styled view by running HtmlParser with a StyledListener that
 * edits the inherited attribute set. applyStyle first records the set's font family, size and
 * foreground so that a closing FONT tag can return to them. The static accessors give
 * StyledListener the inherited and recorded state. Each attributesFor method returns the same set,
 * so every style change edits one shared object.
 */
package com.bravirel.html.text;

import com.bravirel.i.settings.Flags;
import com.bravirel.swing.view.EditorBase;
import com.bravirel.swing.view.HostBridge;
import com.bravirel.utils.Logger;

import java.awt.Color;
import java.io.IOException;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

public class StyledHtmlWriter extends EditorBase {

    private Color foreground;
    private String fontFamily;
    private int fontSize;

    protected void applyStyle() throws IOException {
        boolean tracing = StyleListener.debugFlag;

        // These reads must come before parse: they are the values onFontReset restores, taken from
        // the attribute set as it is when applyStyle starts.
        fontFamily = StyleConstants.getFontFamily(this.attributes);
        fontSize = StyleConstants.getFontSize(this.attributes);
        foreground = StyleConstants.getForeground(this.attributes);

        new HtmlParser().parse(this.input, new StyledListener(this, null));
        // When Flags.enabled is set, debugFlag ends as the inverse of its value before this call.
        if (Flags.enabled) StyleListener.debugFlag = !tracing;
    }

    static HostBridge getKit(StyledHtmlWriter writer) {
        return writer.kit;
    }

    static Logger getLogger(StyledHtmlWriter writer) {
        return writer.logger;
    }

    static MutableAttributeSet attributesForBold(StyledHtmlWriter writer) {
        return writer.attributes;
    }

    static MutableAttributeSet attributesForItalic(StyledHtmlWriter writer) {
        return writer.attributes;
    }

    static MutableAttributeSet attributesForUnderline(StyledHtmlWriter writer) {
        return writer.attributes;
    }

    static MutableAttributeSet attributesForColor(StyledHtmlWriter writer) {
        return writer.attributes;
    }

    static MutableAttributeSet attributesForFamily(StyledHtmlWriter writer) {
        return writer.attributes;
    }

    static MutableAttributeSet attributesForSize(StyledHtmlWriter writer) {
        return writer.attributes;
    }

    static MutableAttributeSet attributesForFamilyReset(StyledHtmlWriter writer) {
        return writer.attributes;
    }

    static String getFontFamily(StyledHtmlWriter writer) {
        return writer.fontFamily;
    }

    static MutableAttributeSet attributesForSizeReset(StyledHtmlWriter writer) {
        return writer.attributes;
    }

    static int getFontSize(StyledHtmlWriter writer) {
        return writer.fontSize;
    }

    static MutableAttributeSet attributesForColorReset(StyledHtmlWriter writer) {
        return writer.attributes;
    }

    static Color getForeground(StyledHtmlWriter writer) {
        return writer.foreground;
    }
}
