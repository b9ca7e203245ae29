package com.bravirel.cache.stream;

import com.bravirel.download.task.UploadStreamListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the local file chunk by chunk into the cache buffer of its host, and reports progress,
 * and completion at the end of the file.
 */
public class ChunkReader {
    private byte[] cache;
    private UploadStreamListener listener;
    private File file;
    private long total;
    private long transferred;
    private boolean complete;
    private InputStream input;

    public ChunkReader(byte[] cache, File file) throws IOException {
        this.cache = cache;
        this.file = file;
        total = file.length();
        input = new FileInputStream(file);
    }

    public void setListener(UploadStreamListener listener) {
        this.listener = listener;
    }

    /** Fills the cache buffer with the next chunk; returns its length, or -1 at the end. */
    public int read() throws IOException {
        int count = input.read(cache);
        if (count < 0) {
            complete = true;
            release();
            listener.completed();
            return -1;
        }
        transferred += count;
        listener.progress(transferred, total);
        return count;
    }

    public void release() {
        try {
            input.close();
        } catch (IOException e) {
        }
    }

    public File getFile() {
        return file;
    }

    public long getTransferred() {
        return transferred;
    }

    public long getTotal() {
        return total;
    }

    public boolean isComplete() {
        return complete;
    }
}
