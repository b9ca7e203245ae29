/*
 * Saves two records through DiskCache, then checks the journal in the data file and the marker
 * file kept beside it. It also checks that validate rewrites a marker whose leading byte, length
 * or modification time no longer fits the data.
 */
package com.bravirel.diskcache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bravirel.core.model.Record;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiskCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    DiskCache saveTwo() throws IOException {
        DiskCache cache = new DiskCache(new File(folder.getRoot(), "data/records"), new File(folder.getRoot(), "marker"));
        // The second record's text holds a non-ASCII character.
        cache.save(new Record("alice", "first text"));
        cache.save(new Record("bob", "zweiter Text \u00e4"));
        return cache;
    }

    @Test
    public void savesTwoRecordsAndReadsThemBack() throws IOException {
        DiskCache cache = saveTwo();
        JournalReader reader = new JournalReader(new FileInputStream(cache.getDataFile()));
        Journal first = reader.read();
        Journal second = reader.read();
        assertNull(reader.read());
        reader.close();
        assertEquals("alice", first.getRecord().getName());
        assertEquals("first text", first.getRecord().getText());
        assertEquals("zweiter Text \u00e4", second.getRecord().getText());
        assertEquals(0, first.getOffset());
        // The offsets fit a 4-byte length in front of the name and of the text: 4 + "alice" (5) +
        // 4 + "first text" (10) = 23, which is where the second entry starts.
        assertEquals(4 + 5 + 4 + 10, second.getOffset());
        assertEquals(cache.getDataFile().lastModified(), cache.getMarkerFile().lastModified());

        byte[] marker = Files.readAllBytes(cache.getMarkerFile().toPath());
        assertEquals(1, marker[0]);
        // One leading byte, then for each record a 4-byte length, the name and 8 further bytes: 1
        // + (4 + 5 + 8) + (4 + 3 + 8) = 33 bytes.
        assertEquals(1 + (4 + 5 + 8) + (4 + 3 + 8), marker.length);
        // Validating a marker that is already up to date must leave its bytes unchanged.
        cache.validate();
        assertArrayEquals(marker, Files.readAllBytes(cache.getMarkerFile().toPath()));
    }

    @Test
    public void validateRebuildsAMarkerWithAWrongVersionOrTime() throws IOException {
        DiskCache cache = saveTwo();
        File markerFile = cache.getMarkerFile();
        byte[] marker = Files.readAllBytes(markerFile.toPath());

        RandomAccessFile file = new RandomAccessFile(markerFile, "rw");
        // Overwrites the leading byte with 9 and cuts the file to 5 bytes, then restores the
        // matching time, so only the content shows that the marker is stale.
        file.write(9);
        file.setLength(5);
        file.close();
        markerFile.setLastModified(cache.getDataFile().lastModified());
        cache.validate();
        assertArrayEquals(marker, Files.readAllBytes(markerFile.toPath()));

        new FileOutputStream(markerFile).close();
        // Second case: an empty marker dated 5000 ms before the data file; validate must rebuild
        // the same 33 bytes.
        markerFile.setLastModified(cache.getDataFile().lastModified() - 5000);
        cache.validate();
        assertArrayEquals(marker, Files.readAllBytes(markerFile.toPath()));
    }
}
