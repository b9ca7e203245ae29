/*
 * Set the listener, the length and then the file before writing: write throws while no stream is
 * open and reports through the listener on every call. Each write adds to the count and reports
 * progress. Once the count reaches the length, it closes the stream and fires completed.
 */
package com.bravirel.cache.stream;

import com.bravirel.download.task.DownloadStreamListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the chunks its host received into the cache buffer to the local file, and reports
 * progress and completion once the expected length is written.
 */
public class ChunkWriter {
    private byte[] cache;
    private DownloadStreamListener listener;
    private long length;
    private long downloaded;
    private File file;
    private OutputStream output;

    public ChunkWriter(byte[] cache) {
        this.cache = cache;
    }

    public void setListener(DownloadStreamListener listener) {
        this.listener = listener;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setFile(File file) throws IOException {
        // Closes the previous file's stream before opening the new one, and restarts the count at
        // 0.
        release();
        this.file = file;
        downloaded = 0;
        output = new FileOutputStream(file);
    }

    /** Writes the first count bytes of the cache buffer. */
    public void write(int count) throws IOException {
        if (output == null) {
            throw new IOException("no file to write to");
        }
        output.write(cache, 0, count);
        downloaded += count;
        listener.progress(downloaded, length);
        // With length 100, writes of 60 and then 40 reach 100, so the second write closes the
        // stream and completes; a later write then throws.
        if (isComplete()) {
            release();
            listener.completed();
        }
    }

    public void release() {
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
        }
        // With the stream nulled, write throws instead of using a closed stream, and a second
        // release does nothing.
        output = null;
    }

    public File getFile() {
        return file;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getTotal() {
        return length;
    }

    public boolean isComplete() {
        return downloaded >= length;
    }
}
