package com.bravirel.cache;

import com.bravirel.download.task.DownloadHostListener;
import com.bravirel.download.task.UploadHostListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Thread that moves a transfer's chunks through its cache buffer: from the peer's stream to
 * the download's writer, or from the upload's reader to the peer's stream.
 */
public class ThreadHost implements Runnable {
    private String localPath;
    private String remote;
    private InputStream input;
    private OutputStream output;
    private byte[] cache;
    private DownloadHostListener downloadListener;
    private UploadHostListener uploadListener;
    private boolean complete;

    /** Host of a download of remoteName, read from input. */
    public ThreadHost(String localPath, String remoteName, InputStream input, int chunkSize) {
        this.localPath = localPath;
        this.remote = remoteName;
        this.input = input;
        cache = new byte[chunkSize];
    }

    /** Host of an upload to url, written to output. */
    public ThreadHost(String localPath, String url, OutputStream output, int chunkSize) {
        this.localPath = localPath;
        this.remote = url;
        this.output = output;
        cache = new byte[chunkSize];
    }

    public String getLocalPath() {
        return localPath;
    }

    public byte[] getCache() {
        return cache;
    }

    public String getRemoteName() {
        return remote;
    }

    public String getUrl() {
        return remote;
    }

    public void setListener(DownloadHostListener listener) {
        downloadListener = listener;
    }

    public void setListener(UploadHostListener listener) {
        uploadListener = listener;
    }

    public void setPath(String path) {
        localPath = path;
    }

    /** Hook for a view of the progress; the transfer itself needs none of it. */
    public void setProgress(int current, int max) {
    }

    public void run() {
        try {
            int count;
            if (downloadListener != null) {
                while (!complete && (count = input.read(cache)) > 0) {
                    downloadListener.received(count);
                }
                if (!complete) {
                    downloadListener.failed();
                }
            } else {
                while ((count = uploadListener.next()) >= 0) {
                    output.write(cache, 0, count);
                }
            }
        } catch (IOException e) {
            if (downloadListener != null) {
                downloadListener.failed();
            } else {
                uploadListener.failed();
            }
        }
    }

    /** The download has all its bytes: the peer's stream is closed. */
    public void finish() throws IOException {
        input.close();
    }

    public void complete() throws IOException {
        complete = true;
    }

    public void finishUpload() throws IOException {
        output.close();
    }

    /** Starts, or starts again, sending the upload. */
    public void resume() throws IOException {
        new Thread(this).start();
    }
}
