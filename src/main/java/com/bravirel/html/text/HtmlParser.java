/*
 * Prepares raw input for Swing's HTML parser and runs it with an HtmlCallback, which passes every
 * styling event to one StyleListener. parse rewrites whitespace chars into entries of
 * codeFragments, hands the whole result to ParserDelegator in one call, and then always calls
 * onEnd. The static tables built when the class loads, colorNames for digit color codes and tagMap
 * from tag names to color values, are shared by all instances. HtmlCallback reads them through the
 * package-level getters.
 */
package com.bravirel.html.text;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.swing.text.html.parser.ParserDelegator;

public class HtmlParser {

    private static String lookupKeyA;
    private static String lookupKeyB;
    private static String lookupKeyC;
    private static String lookupKeyD;
    private static String lookupKeyE;
    private static String lookupKeyF;
    private static String lookupKeyG;
    private static String lookupKeyH;
    private static String lookupKeyI;
    private static String lookupKeyJ;
    private static String lookupKeyK;
    /**
     * Index 0 replaces tabs, index 1 each line break and index 2 each space.
     */
    private static String[] codeFragments = {xorToString(xorChars("")), xorToString(xorChars("")),
            xorToString(xorChars(""))};
    /**
     * Ten entries, indexed by the single digit of an ESC[3 color code.
     */
    private static String[] colorNames;
    /**
     * Raw Map, so lookups must cast the value to String.
     */
    private static Map tagMap;
    /**
     * Set at the start of each parse and read by HtmlCallback, so one parser serves one listener
     * at a time.
     */
    private StyleListener listener;

    public HtmlParser() {
        super();
    }

    /**
     * Replaces tabs, line breaks and spaces by the matching code fragments,
     * then feeds the result to the HTML parser.
     */
    public void parse(Reader reader, StyleListener listener) throws IOException {
        boolean tracing = StyleListener.debugFlag;

        int c = -1;
        boolean done = false;
        StringBuffer buffer = new StringBuffer();
        this.listener = listener;
        // One char of pushback lets a CR check whether an LF follows it.
        PushbackReader pr = new PushbackReader(reader, 1);

        while (!done) {
            c = pr.read();
            // with tracing set, each case falls through into the next one
            switch (c) {
                // End of input stops the loop, because continue re-tests done.
                case -1:
                    done = true;
                    if (!tracing) continue;
                case 9:
                    buffer.append(codeFragments[0]);
                    if (!tracing) continue;
                case 10:
                    buffer.append(codeFragments[1]);
                    if (!tracing) continue;
                // CR and CRLF both give one line-break entry: an LF right after CR is consumed,
                // and anything else goes back to be read next. For example "a\r\nb" and "a\rb"
                // both become a, entry 1, b.
                case 13:
                    buffer.append(codeFragments[1]);
                    c = pr.read();
                    if (c == 10) continue;
                    if (c != -1) pr.unread(c);
                    if (!tracing) continue;
                case 32:
                    buffer.append(codeFragments[2]);
                    if (!tracing) continue;
                default:
                    buffer.append((char) c);
            }
            // With debugFlag set, only one char is read before parsing.
            if (tracing) break;
        }

        // Empty input skips the HTML parser, but onEnd below is still called.
        if (buffer.length() > 0) {
            HtmlCallback callback = new HtmlCallback(this);
            // Passing true makes the parser ignore a charset named in a META tag instead of
            // throwing ChangedCharSetException.
            new ParserDelegator().parse(new StringReader(buffer.toString()), callback, true);
        }
        listener.onEnd();
    }

    /**
     * These getters return the live objects held by the parser and the class.
     */
    static StyleListener getListener(HtmlParser parser) {
        return parser.listener;
    }

    static String[] getColorNames() {
        return colorNames;
    }

    static Map getTagMap() {
        return tagMap;
    }

    static {
        lookupKeyA = xorToString(xorChars(""));
        lookupKeyB = xorToString(xorChars(""));
        lookupKeyC = xorToString(xorChars(""));
        lookupKeyD = xorToString(xorChars(""));
        lookupKeyE = xorToString(xorChars(""));
        lookupKeyF = xorToString(xorChars(""));
        lookupKeyG = xorToString(xorChars(""));
        lookupKeyH = xorToString(xorChars(""));
        lookupKeyI = xorToString(xorChars(""));
        lookupKeyJ = xorToString(xorChars(""));
        lookupKeyK = xorToString(xorChars(""));
        // This order decides which value each digit selects; lookupKeyK is not among them.
        colorNames = new String[]{lookupKeyA, lookupKeyB, lookupKeyC,
                                  lookupKeyE, lookupKeyD, lookupKeyH, lookupKeyI, lookupKeyF,
                                  lookupKeyJ, lookupKeyG};
        tagMap = new HashMap();
        String[] tagKeys = new String[]{
                xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")),
                xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")),
                xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")),
                xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars(""))
        };
        // Paired with tagKeys by position; lookupKeyE and lookupKeyI each appear twice.
        String[] tagValues = new String[]{
                lookupKeyA, lookupKeyB, lookupKeyC,
                lookupKeyE, lookupKeyD, lookupKeyE,
                lookupKeyI, lookupKeyF, lookupKeyH,
                lookupKeyI, lookupKeyJ, lookupKeyK
        };
        // Filled from last to first, so if two keys were equal, the value at the lower index would
        // remain.
        for (int i = tagKeys.length - 1; i >= 0; i--) {
            tagMap.put(tagKeys[i], tagValues[i]);
        }
    }

    /**
     * Arrays of two or more chars come back as they are; a one-char array has the low bit of its
     * char flipped in place.
     */
    private static char[] xorChars(String input) {
        char[] chars = input.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 1;
        return chars;
    }

    /** XORs each char with a rotating five-value mask and interns the result. */
    private static String xorToString(char[] chars) {
        // XOR with a fixed value undoes itself, so applying the same masks a second time gives
        // back the starting chars. The array passed in is changed in place before it is copied
        // into the String.
        int i = 0;
        int len = chars.length;
        do {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 0x5c;
                    break;
                case 1:
                    mask = 0x09;
                    break;
                case 2:
                    mask = 0x16;
                    break;
                case 3:
                    mask = 0x08;
                    break;
                default:
                    mask = 0x01;
                    break;
            }
            chars[i] ^= (char) mask;
            i++;
        } while (i < len);
        return new String(chars).intern();
    }
}
