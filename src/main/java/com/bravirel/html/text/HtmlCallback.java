/*
 * Receives events from Swing's HTML parser and turns them into StyleListener calls on the listener
 * held by the owning HtmlParser. Text chunks are split again by AnsiTokenizer, so escape codes
 * inside text lead to the same bold, italic, underline and color calls as the B, I, U and FONT
 * tags. BR produces a newline, other empty tags can map to a color through the parser's tag map,
 * and a closing FONT asks the listener to reset its font settings. The listener is fetched through
 * HtmlParser on every call, so parse must set it before this callback is used.
 */
package com.bravirel.html.text;

import java.io.CharArrayReader;
import java.io.IOException;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class HtmlCallback extends HTMLEditorKit.ParserCallback {

    private final HtmlParser parser;

    protected HtmlCallback(HtmlParser parser) {
        super();
        this.parser = parser;
    }

    /**
     * Each chunk gets its own tokenizer, so an escape sequence split across two chunks would not
     * be seen as one.
     */
    public void handleText(char[] data, int position) {
        boolean tracing = StyleListener.debugFlag;

        AnsiTokenizer tokenizer = new AnsiTokenizer(new CharArrayReader(data));

        // An IOException stops processing of this chunk and is ignored.
        try {
            char token = tokenizer.nextToken();
            while (token != AnsiTokenizer.END_OF_INPUT) {
                // with tracing set, each case falls through into the next one
                switch (token) {
                    case AnsiTokenizer.BOLD_ON:
                        HtmlParser.getListener(this.parser).onBold(true);
                        if (!tracing) break;
                    case AnsiTokenizer.BOLD_OFF:
                        HtmlParser.getListener(this.parser).onBold(false);
                        if (!tracing) break;
                    case AnsiTokenizer.ITALIC_ON:
                        HtmlParser.getListener(this.parser).onItalic(true);
                        if (!tracing) break;
                    case AnsiTokenizer.ITALIC_OFF:
                        HtmlParser.getListener(this.parser).onItalic(false);
                        if (!tracing) break;
                    case AnsiTokenizer.UNDERLINE_ON:
                        HtmlParser.getListener(this.parser).onUnderline(true);
                        if (!tracing) break;
                    case AnsiTokenizer.UNDERLINE_OFF:
                        HtmlParser.getListener(this.parser).onUnderline(false);
                        if (!tracing) break;
                    case AnsiTokenizer.COLOR_INDEX: {
                        // The tokenizer yields only one digit, so the index is 0-9 and stays
                        // inside the ten-entry colorNames array; ESC[36m picks colorNames[6].
                        int index = Integer.parseInt(tokenizer.getText());
                        HtmlParser.getListener(this.parser).onColor(HtmlParser.getColorNames()[index]);
                        if (!tracing) break;
                    }
                    case AnsiTokenizer.COLOR_HEX:
                        // The text keeps its leading '#', e.g. "#FF8800".
                        HtmlParser.getListener(this.parser).onColor(tokenizer.getText());
                        if (!tracing) break;
                    case AnsiTokenizer.TEXT:
                        // A TEXT token can carry an empty string, which is still passed on.
                        HtmlParser.getListener(this.parser).onText(tokenizer.getText());
                        break;
                    default:
                        break;
                }
                // With debugFlag set, only the first token of the chunk is handled.
                token = tokenizer.nextToken();
                if (tracing) break;
            }
        } catch (IOException ioe) {
        }
    }

    public void handleSimpleTag(HTML.Tag tag,
                                MutableAttributeSet attrSet,
                                int position) {
        // BR becomes a newline; with debugFlag unset, the tag-map lookup below is skipped for it.
        if (tag == HTML.Tag.BR) {
            HtmlParser.getListener(this.parser).onText("\n");
            if (!StyleListener.debugFlag) return;
        }

        // HTML.Tag.toString gives the tag name used as the key; a tag with no entry causes no
        // call.
        String colorName = (String) HtmlParser.getTagMap().get(tag.toString());
        if (colorName != null) {
            HtmlParser.getListener(this.parser).onColor(colorName);
        }
    }

    public void handleStartTag(HTML.Tag tag,
                               MutableAttributeSet attrSet,
                               int position) {
        boolean tracing = StyleListener.debugFlag;

        // Each style tag returns after its call unless debugFlag is set, in which case the later
        // checks still run but cannot match the same tag.
        if (tag == HTML.Tag.B) {
            HtmlParser.getListener(this.parser).onBold(true);
            if (!tracing) return;
        }
        if (tag == HTML.Tag.I) {
            HtmlParser.getListener(this.parser).onItalic(true);
            if (!tracing) return;
        }
        if (tag == HTML.Tag.U) {
            HtmlParser.getListener(this.parser).onUnderline(true);
            if (!tracing) return;
        }
        // Each FONT attribute that is present sends its own call; a size that is not a plain
        // integer, such as "large", is ignored.
        if (tag == HTML.Tag.FONT) {
            String colorValue = (String) attrSet.getAttribute(HTML.Attribute.COLOR);
            if (colorValue != null) {
                HtmlParser.getListener(this.parser).onColor(colorValue);
            }
            String fontFace = (String) attrSet.getAttribute(HTML.Attribute.FACE);
            if (fontFace != null) {
                HtmlParser.getListener(this.parser).onFontFamily(fontFace);
            }
            String fontSizeStr = (String) attrSet.getAttribute(HTML.Attribute.SIZE);
            if (fontSizeStr != null) {
                try {
                    int fontSize = Integer.parseInt(fontSizeStr);
                    HtmlParser.getListener(this.parser).onFontSize(fontSize);
                } catch (NumberFormatException nfe) {
                }
            }
        }
    }

    public void handleEndTag(HTML.Tag tag, int position) {
        boolean tracing = StyleListener.debugFlag;

        if (tag == HTML.Tag.B) {
            HtmlParser.getListener(this.parser).onBold(false);
            if (!tracing) return;
        }
        if (tag == HTML.Tag.I) {
            HtmlParser.getListener(this.parser).onItalic(false);
            if (!tracing) return;
        }
        if (tag == HTML.Tag.U) {
            HtmlParser.getListener(this.parser).onUnderline(false);
            if (!tracing) return;
        }
        // Called whichever attributes the opening FONT tag carried.
        if (tag == HTML.Tag.FONT) {
            HtmlParser.getListener(this.parser).onFontReset();
        }
    }
}
