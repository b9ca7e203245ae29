/*
 * Writes each entry as two length-prefixed UTF-8 strings, name then text, in the layout that
 * JournalReader reads back; Chunk uses writeText alone for its name.
 */
package com.bravirel.diskcache;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes journal entries: name and text, each as an int length and its UTF-8 bytes.
 */
class JournalWriter {
    static final String CHARSET = "UTF-8";
    private DataOutputStream output;

    public JournalWriter(OutputStream output) {
        this.output = new DataOutputStream(output);
    }

    public void write(Journal entry) throws IOException {
        writeText(output, entry.getRecord().getName());
        writeText(output, entry.getRecord().getText());
        // Flushing after each entry puts it on the underlying stream before the next write.
        output.flush();
    }

    static void writeText(DataOutputStream output, String text) throws IOException {
        // The length counts bytes, not characters, matching readInt and readFully on reading: "é"
        // is one character but two bytes.
        byte[] data = text.getBytes(CHARSET);
        output.writeInt(data.length);
        output.write(data);
    }

    public void close() throws IOException {
        output.close();
    }
}
