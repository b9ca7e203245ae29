/*
 * Splits a character stream into style tokens and text runs. ESC followed by '[' and a recognised
 * code becomes one of the token constants, and anything else up to the next ESC or the end becomes
 * a TEXT token. nextToken reads ahead and pushes unmatched chars back through a six-char pushback
 * buffer. The text of TEXT and color tokens stays in a field that getText returns until another
 * such token replaces it.
 */
package com.bravirel.html.text;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

public class AnsiTokenizer {

    /**
     * Equals (char) -1, so a read at end of stream casts to this value; a literal U+FFFF in the
     * input is also read as the end.
     */
    public static final char END_OF_INPUT = '\uFFFF';
    /**
     * These are return values of nextToken only; input chars are compared just with ESCAPE and
     * END_OF_INPUT, never with these.
     */
    public static final char TEXT = '\uFFFE';
    public static final char COLOR_INDEX = '\uFFFD';
    public static final char COLOR_HEX = '\uFFFC';
    public static final char BOLD_OFF = '\uFFFB';
    public static final char BOLD_ON = '\uFFFA';
    public static final char ITALIC_OFF = '\uFFF9';
    public static final char ITALIC_ON = '\uFFF8';
    public static final char UNDERLINE_OFF = '\uFFF7';
    public static final char UNDERLINE_ON = '\uFFF6';

    private static final char ESCAPE = 0x1b;

    private PushbackReader reader;
    /**
     * Set only by TEXT, COLOR_INDEX and COLOR_HEX tokens; other tokens leave the previous value in
     * place.
     */
    private String text;

    public AnsiTokenizer(Reader source) {
        super();
        // Six chars of pushback cover the longest lookahead, the six hex digits after '#'.
        this.reader = new PushbackReader(source, 6);
    }

    public String getText() {
        return this.text;
    }

    /**
     * Reads the next token: either an ESC[ style code or a run of plain text,
     * whose content is then available from {@link #getText()}.
     */
    public char nextToken() throws IOException {
        // Read once per call; with it set, the early exits below are skipped and control falls
        // through into the later checks.
        boolean tracing = StyleListener.debugFlag;

        int first = this.reader.read();
        char ch = (char) first;
        if (ch == END_OF_INPUT) {
            return END_OF_INPUT;
        }

        // Leaving this labeled block with break scan goes straight to readText, so whatever was
        // consumed and not pushed back is dropped.
        scan:
        if (ch == ESCAPE) {
            int second = this.reader.read();
            char esc = (char) second;
            if (esc == '[') {
                int third = this.reader.read();
                char code = (char) third;
                // One code char picks the style and the closing 'm' is optional, e.g. ESC[1m and
                // ESC[1 both give BOLD_ON.
                if (code == '1') {
                    consumeSgrEnd();
                    return BOLD_ON;
                } else if (code == '2') {
                    consumeSgrEnd();
                    return ITALIC_ON;
                } else if (code == '4') {
                    consumeSgrEnd();
                    return UNDERLINE_ON;
                } else {
                    // ESC[35m gives COLOR_INDEX with text "5"; if no digit follows '3', that char
                    // is pushed back and ESC[3 is dropped.
                    if (code == '3') {
                        int colorDigit = this.reader.read();
                        if (Character.isDigit((char) colorDigit)) {
                            consumeSgrEnd();
                            this.text = String.valueOf((char) colorDigit);
                            return COLOR_INDEX;
                        } else {
                            this.reader.unread(colorDigit);
                            if (!tracing) break scan;
                        }
                    }

                    // Needs exactly six hex digits, as in ESC[#FF8800m, which gives text
                    // "#FF8800".
                    if (code == '#') {
                        char[] hexBuf = new char[6];
                        boolean allHex = true;
                        // A single read call may return fewer than six chars, and any short read
                        // counts as not hex.
                        int read = this.reader.read(hexBuf, 0, hexBuf.length);
                        if (read == hexBuf.length) {
                            // Checks from the last char to the first and stops at the first one
                            // that is not hex.
                            for (int i = hexBuf.length - 1; i >= 0; i--) {
                                if (!isHexDigit(hexBuf[i])) {
                                    allHex = false;
                                    if (!tracing) break;
                                }
                                if (tracing) break;
                            }
                        } else {
                            allHex = false;
                        }

                        if (allHex) {
                            consumeSgrEnd();
                            this.text = "#" + new String(hexBuf);
                            return COLOR_HEX;
                        } else {
                            // Nothing was read at end of stream, so there is nothing to push back.
                            if (read <= -1) break scan;
                            // The chars read go back and start the following text run; ESC[#
                            // itself is dropped.
                            this.reader.unread(hexBuf, 0, read);
                            if (!tracing) break scan;
                        }
                    }

                    // 'x' followed by 1, 2 or 4 turns the matching style off, e.g. ESC[x2m gives
                    // ITALIC_OFF.
                    if (code == 'x') {
                        int offDigit = this.reader.read();
                        if ((char) offDigit == '1') {
                            consumeSgrEnd();
                            return BOLD_OFF;
                        } else if ((char) offDigit == '2') {
                            consumeSgrEnd();
                            return ITALIC_OFF;
                        } else if ((char) offDigit == '4') {
                            consumeSgrEnd();
                            return UNDERLINE_OFF;
                        } else {
                            this.reader.unread(offDigit);
                            if (!tracing) break scan;
                        }
                    }

                    // Any other code char is pushed back as the first char of the text run; only
                    // ESC[ is dropped.
                    this.reader.unread(code);
                    if (!tracing) break scan;
                }
            }
            // Reached when ESC is not followed by '['. The second char goes back and ESC is
            // dropped; a -1 here goes back as U+FFFF and ends the next text run.
            this.reader.unread(second);
            if (tracing) {
                this.reader.unread(first);
            }
        } else {
            // The first char goes back so that readText includes it.
            this.reader.unread(first);
        }

        readText();
        return TEXT;
    }

    /**
     * Accepts 0-9 and A-F in either case.
     */
    private static boolean isHexDigit(char ch) {
        return (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'F') || (ch >= 'a' && ch <= 'f');
    }

    /**
     * Consumes a following 'm' if there is one; any other char, including end of input, is pushed
     * back for the next read.
     */
    private void consumeSgrEnd() throws IOException {
        int value = this.reader.read();
        char ch = (char) value;
        if (ch != 'm') {
            this.reader.unread(value);
        }
    }

    /**
     * Collects chars up to but not including the next ESC or end, then pushes that char back for
     * the next nextToken call. A run can be empty, e.g. when ESC follows ESC. With debugFlag set,
     * each run takes only one char.
     */
    private void readText() throws IOException {
        StringBuffer buffer = new StringBuffer();
        int value;
        for (value = this.reader.read();
             (char) value != END_OF_INPUT && (char) value != ESCAPE;
             value = this.reader.read()) {
            buffer.append((char) value);
            if (StyleListener.debugFlag) break;
        }
        this.reader.unread(value);
        this.text = buffer.toString();
    }
}
