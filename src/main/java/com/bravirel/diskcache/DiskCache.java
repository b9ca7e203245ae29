/*
 * Keeps a data file of appended Journal entries alongside a marker file that begins with a version
 * byte followed by Chunk records. save appends one entry to the data file and its Chunk to the
 * marker, then gives both files the same modification time. validate accepts the marker when the
 * times match and the version byte is current, and otherwise calls rebuild to regenerate the
 * marker from the data file.
 */
package com.bravirel.diskcache;

import com.bravirel.core.model.Record;
import com.bravirel.i.settings.Flags;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskCache {
    private static final boolean ENABLED = false;

    /**
     * Written as the first byte of the marker file and compared with that byte in validate.
     */
    private static final int CURRENT_VERSION = 1;
    private File dataFile;
    private File markerFile;

    public DiskCache(File dataFile, File markerFile) {
        this.dataFile = dataFile;
        this.markerFile = markerFile;
    }

    public File getDataFile() {
        return dataFile;
    }

    public File getMarkerFile() {
        return markerFile;
    }

    /**
     * Does nothing when the data file is missing. Otherwise the marker is accepted only if both
     * files share a modification time and its first byte equals CURRENT_VERSION; a marker that
     * cannot be read leaves version at -1 and so leads to rebuild.
     */
    public void validate() throws IOException {
        if (dataFile.exists()) {
            if (dataFile.lastModified() == markerFile.lastModified()) {
                InputStream in = null;
                int version = -1;
                try {
                    in = new FileInputStream(markerFile);
                    version = in.read();
                } catch (Exception e) {
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e2) {
                        }
                    }
                }
                if (version == CURRENT_VERSION) {
                    return;
                }
                rebuild();
                if (!Journal.flag) {
                    return;
                }
            }
            rebuild();
        }
    }

    /**
     * Saves a record
     */
    public void save(Record record) throws IOException {
    	final boolean contains = Journal.flag;
        JournalWriter dataWriter = null;
        OutputStream markerOutput = null;
        try {
            Journal entry = new Journal();
            entry.setRecord(record);
            // The length is taken before the append, so with a 300-byte data file the chunk
            // receives 300, the position where the new entry will begin.
            Chunk marker = new Chunk(record, dataFile.length());
            if (!dataFile.exists()) {
                dataFile.getParentFile().mkdirs();
                dataFile.createNewFile();
            }
            dataWriter = new JournalWriter(new FileOutputStream(dataFile.getPath(), true));
            dataWriter.write(entry);
            markerFile.createNewFile();
            markerOutput = new FileOutputStream(markerFile.getPath(), true);
            // Only a new or empty marker gets the version byte, so it remains the first byte while
            // chunks accumulate after it.
            if (markerFile.length() == 0) {
                markerOutput.write(CURRENT_VERSION);
            }
            marker.writeTo(markerOutput);
            markerOutput.close();
            dataWriter.close();
            // One shared timestamp for both files is the equality validate looks for on the next
            // run.
            long time = System.currentTimeMillis();
            dataFile.setLastModified(time);
            markerFile.setLastModified(time);
        } finally {
            if (markerOutput != null) {
                try {
                    markerOutput.close();
                } catch (IOException e2) {
                }
            }
            if (dataWriter != null) dataWriter.close();
        }
        if (contains) {
            Flags.state = !Flags.state;
        }
    }

    /**
     * Opens the marker without append, discarding its old contents, then writes the version byte
     * and a Chunk for each entry read until the reader returns null.
     */
    private void rebuild() throws IOException {
        JournalReader dataReader = null;
        OutputStream markerOutput = null;
        try {
            dataReader = new JournalReader(new FileInputStream(dataFile));
            markerFile.createNewFile();
            markerOutput = new FileOutputStream(markerFile);
            markerOutput.write(CURRENT_VERSION);
            Journal entry;
            while ((entry = dataReader.read()) != null) {
                new Chunk(entry).writeTo(markerOutput);
                if (Journal.flag) {
                    break;
                }
            }
            markerOutput.close();
            dataReader.close();
            long time = System.currentTimeMillis();
            dataFile.setLastModified(time);
            markerFile.setLastModified(time);
        } finally {
            if (markerOutput != null) {
                try {
                    markerOutput.close();
                } catch (IOException e2) {
                }
            }
            if (dataReader != null) dataReader.close();
        }
    }
}
