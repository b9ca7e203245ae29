/*
 * Drives ChunkedDownload and ChunkedUpload against a ThreadHost with a 4096-byte buffer and checks
 * the bytes moved, the progress reported and the closing calls. Host records each progress step
 * and closing call in a queue after the base behaviour has run, so the tests see the order in
 * which the transfer told the host. Client collects downloads handed back through
 * DownloadCallback.retry. Downloads run on a thread the test starts or on the test thread itself.
 * An upload starts with resume, and the test polls its events with timeouts.
 */
package com.bravirel.download.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravirel.cache.ThreadHost;
import com.bravirel.cache.stream.UploadInfo;
import com.bravirel.config.entry.TransferEntry;
import com.bravirel.download.constants.DownloadFlags;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChunkedTransferTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds the bytes from i * 31 + 7 so that neighbouring bytes differ and a chunk written at
     * the wrong offset changes the result.
     */
    static byte[] data(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + 7);
        }
        return data;
    }

    /** Host that records what it is told, in order. */
    static class Host extends ThreadHost {
        /**
         * ArrayBlockingQueue.add throws IllegalStateException once 50 events are held, so a
         * transfer reporting more steps would fail the test.
         */
        BlockingQueue events = new ArrayBlockingQueue(50);

        Host(InputStream input) {
            super("in", "remote.bin", input, 4096);
        }

        Host(OutputStream output) {
            super("out", "peer/remote.bin", output, 4096);
        }

        public void setProgress(int current, int max) {
            events.add(current + "/" + max);
        }

        public void finish() throws IOException {
            super.finish();
            events.add("finish");
        }

        public void complete() throws IOException {
            super.complete();
            events.add("complete");
        }

        public void finishUpload() throws IOException {
            super.finishUpload();
            events.add("finishUpload");
        }
    }

    static class Client implements DownloadCallback {
        BlockingQueue retried = new ArrayBlockingQueue(5);

        public void retry(TransferEntry entry) {
            retried.add(entry);
        }
    }

    @Test
    public void downloadsAFileOfThreeChunks() throws Exception {
        byte[] data = data(10000);
        Host host = new Host(new ByteArrayInputStream(data));
        ChunkedDownload download = new ChunkedDownload(new DownloadQueue(new Client()), host, "remote.bin",
                data.length, DownloadFlags.MODE_WRITE);
        File target = folder.newFile("target.bin");
        download.setFile(target);
        Thread thread = new Thread(host);
        thread.start();
        // Waits at most five seconds for the host thread; the asserts below assume it has finished
        // by then.
        thread.join(5000);

        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        assertTrue(download.isComplete());
        assertEquals(10000, download.getDownloaded());
        assertEquals("remote.bin", download.getUrl());
        List events = new ArrayList(host.events);
        // With 4096-byte chunks the progress is the truncated percentage: 4096/10000 gives 40,
        // 8192/10000 gives 81 and the last chunk gives 100. Finish then comes before complete.
        assertEquals("[40/100, 81/100, 100/100, finish, complete]", events.toString());
    }

    @Test
    public void uploadsAFileOfThreeChunks() throws Exception {
        byte[] data = data(9000);
        File source = folder.newFile("source.bin");
        Files.write(source.toPath(), data);
        ByteArrayOutputStream peer = new ByteArrayOutputStream();
        Host host = new Host(peer);
        ChunkedUpload upload = new ChunkedUpload(new DownloadQueue(new Client()), host,
                new UploadInfo("source.bin", data.length, DownloadFlags.MODE_READ), source);
        upload.resume();

        // Upload progress comes from another thread, so each step is polled with a timeout:
        // 4096/9000 truncates to 45, 8192/9000 to 91, and then come 100 and finishUpload.
        assertEquals("45/100", host.events.poll(5, TimeUnit.SECONDS));
        assertEquals("91/100", host.events.poll(5, TimeUnit.SECONDS));
        assertEquals("100/100", host.events.poll(5, TimeUnit.SECONDS));
        assertEquals("finishUpload", host.events.poll(5, TimeUnit.SECONDS));
        assertArrayEquals(data, peer.toByteArray());
        assertTrue(upload.isComplete());
        assertEquals("peer/remote.bin", upload.getUrl());
        assertEquals("source.bin", upload.getPath());
    }

    @Test
    public void aDownloadThatBreaksOffGoesBackToTheClient() throws Exception {
        byte[] data = data(5000);
        // The stream ends after 3000 of the 5000 announced bytes, so the transfer breaks off in
        // the middle of the file.
        Host host = new Host(new ByteArrayInputStream(data, 0, 3000));
        Client client = new Client();
        DownloadQueue queue = new DownloadQueue(client);
        // Another download is created on the same queue first and never run, so the broken
        // download is not the only entry in the queue.
        new ChunkedDownload(queue, new Host(new ByteArrayInputStream(data)), "running.bin", data.length,
                DownloadFlags.MODE_WRITE);
        ChunkedDownload download = new ChunkedDownload(queue, host, "remote.bin", data.length,
                DownloadFlags.MODE_WRITE);
        download.setFile(folder.newFile("part.bin"));
        // Runs the host on the test thread, so the transfer has stopped before the asserts.
        host.run();

        // The broken download itself goes to Client.retry. It neither reports completion nor tells
        // the host complete.
        assertSame(download, client.retried.poll(5, TimeUnit.SECONDS));
        assertFalse(download.isComplete());
        assertFalse(host.events.contains("complete"));
    }
}
