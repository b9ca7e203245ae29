/*
 * Removes styling from marked-up text: convert runs HtmlParser with a BufferListener, which
 * appends only text events to this instance's buffer, then returns what was gathered.
 */
package com.bravirel.html.text;

import java.io.IOException;
import java.io.StringReader;

public class PlainTextConverter {

    private StringBuffer buffer = new StringBuffer();

    public PlainTextConverter() {
        super();
    }

    public String convert(String input) {
        // Cleared on each call, so an instance can be reused; an IOException is ignored, and any
        // text gathered up to that point is returned.
        this.buffer.setLength(0);
        try {
            new HtmlParser().parse(new StringReader(input), new BufferListener(this, null));
        } catch (IOException ioe) {
        }
        return this.buffer.toString();
    }

    static StringBuffer getBuffer(PlainTextConverter converter) {
        return converter.buffer;
    }
}
