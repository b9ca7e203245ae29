/*
 * Checks that FileDownload copies a file served by a ResourceHost rooted at a temporary folder and
 * resumes a partial copy. It also checks that the constructor refuses a host opened with
 * MODE_READ.
 */
package com.bravirel.download;

import static org.junit.Assert.assertEquals;

import com.bravirel.config.ResourceHost;
import com.bravirel.device.InvalidModeException;
import com.bravirel.download.constants.DownloadFlags;
import com.bravirel.records.ContactRecord;
import com.bravirel.records.MessageRecord;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileDownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    ResourceHost host(int modes) throws Exception {
        // Each host serves notes.txt with ten bytes and is built with the mode flags given by the
        // test.
        Files.write(folder.newFile("notes.txt").toPath(), "0123456789".getBytes());
        return new ResourceHost(folder.getRoot().toURI().toURL(), modes);
    }

    @Test
    public void downloadsItsSourceFromTheHostAndResumes() throws Exception {
        ResourceHost host = host(DownloadFlags.MODE_APPEND);
        // The source name has spaces on both sides, yet the copy below matches notes.txt, so the
        // name is used without them.
        FileDownload download = new FileDownload(host, new MessageRecord("Notes", " notes.txt "),
                new ContactRecord("alice@example.org", "secret"));
        assertEquals("Notes", download.getTitle());

        String target = new File(folder.getRoot(), "copy.txt").getPath();
        download.openFile(target, false);
        download.close();
        assertEquals(10, download.getPosition());
        assertEquals("0123456789", new String(Files.readAllBytes(new File(target).toPath())));

        Files.write(new File(target).toPath(), "0123".getBytes());
        // Resumes with the copy cut to "0123". Starting at byte 4, only "456789" may be appended,
        // which gives ten bytes; copying all ten again would give fourteen.
        download.openFile(target, true);
        download.close();
        assertEquals(10, download.getPosition());
        assertEquals("0123456789", new String(Files.readAllBytes(new File(target).toPath())));
    }

    @Test(expected = InvalidModeException.class)
    public void aHostThatDoesNotAllowWritingRefusesTheDownload() throws Exception {
        // Construction alone throws InvalidModeException; openFile is never reached.
        new FileDownload(host(DownloadFlags.MODE_READ), "notes.txt", "Notes");
    }
}
