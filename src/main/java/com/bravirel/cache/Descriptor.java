/*
 * Holds one descriptor read from a little-endian stream: four strings, an enabled flag and two
 * skipped bytes, all exposed through read-only getters. The parent passed to Element is null, and
 * toString returns one static string shared by every instance and set when the class loads.
 */
package com.bravirel.cache;

import java.io.IOException;

public class Descriptor extends Element {
    private String title;

    private String author;

    private String subject;

    private String keywords;

    private boolean enabled;

    private static String text;
    
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 0x27;
                break;
            case 1:
                key = 0x0A;
                break;
            case 2:
                key = 0x5B;
                break;
            case 3:
                key = 0x2C;
                break;
            default:
                key = 0x19;
                break;
            }
            chars[i] ^= key;
            i++;
        } while (i < length);
        text = new String(chars).intern();
    }

    Descriptor(EndianInputStream input) throws IOException {
        super(null);
        // The stream order is keywords, author, subject, title, then one flag byte and two skipped
        // bytes; reordering these reads shifts every later field.
        input.setLittleEndian();
        keywords = input.readDefaultString16(true);
        author = input.readDefaultString16(true);
        subject = input.readDefaultString16(true);
        title = input.readDefaultString16(true);
        // Any nonzero byte counts as enabled, so 0x01 and 0xFF both give true.
        enabled = input.readUnsignedByte() != 0;
        input.skip(2);
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getSubject() {
        return subject;
    }

    public String getKeywords() {
        return keywords;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String toString() {
        return text;
    }
}
