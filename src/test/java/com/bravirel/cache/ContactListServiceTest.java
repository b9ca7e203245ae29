/*
 * Tests ContactListService over an AbstractChannel that reads from a byte array. One test checks
 * the frames a batch sends and how a status reply is matched to its records. The other feeds in
 * record, removal and info frames and checks the listener calls. A recording DispatchListener
 * turns each callback into a string, so a whole sequence is compared at once.
 */
package com.bravirel.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ContactListServiceTest {
    static class Listener implements DispatchListener {
        List events = new ArrayList();

        public void onInvoke(String name, Arguments arguments) { events.add("invoke " + name); }
        public void onRemovedWithArguments(String name, Arguments arguments) { events.add("removedWithArguments " + name); }
        public void onRemoved(String name) { events.add("removed " + name); }
        public void onMessage(String message) { events.add("message " + message); }
        public void onAddResult(Record record, StatusCode status) { events.add("add " + record.getText() + " " + status.getCode()); }
        public void onUpdateResult(Record record, StatusCode status) { events.add("update " + record.getText()); }
        public void onDeleteResult(Record record, StatusCode status) { events.add("delete " + record.getText()); }
        public void onBatchComplete() { events.add("complete"); }
        public void onInfo(BufferReader info) { events.add("info " + info.getValue(4).length); }
        public void onRecords(Record[] records, int total, int requestId) {
            events.add("records " + records.length + " " + records[1].getText() + " " + total + " " + requestId);
        }
    }

    /**
     * Builds a big-endian frame: a length, then the fields 19, type and id, then the body. The
     * length counts the 8 bytes of those fields plus the body, so a 4-byte body gives length 12
     * and 14 bytes in all.
     */
    static byte[] frame(int type, int id, byte[] body) {
        EndianOutputStream output = new EndianOutputStream();
        output.useBigEndian();
        output.writeShort(body.length + 8);
        output.writeShort(19);
        output.writeShort(type);
        output.writeInt(id);
        output.write(body, 0, body.length);
        return output.toByteArray();
    }

    static EndianInputStream read(byte[] data) {
        return new EndianInputStream(data);
    }

    @Test
    public void sendsABatchAndMatchesTheStatusesToItsRecords() throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        EndianOutputStream statuses = new EndianOutputStream();
        statuses.useBigEndian();
        statuses.writeShort(0);
        statuses.writeShort(3);
        Listener listener = new Listener();
        // The input holds one status frame, type 14 with id 2 and the statuses 0 and 3, which the
        // channel reads after the batch is sent.
        AbstractChannel channel = new AbstractChannel(new ByteArrayInputStream(frame(14, 2, statuses.toByteArray())), sent);
        ContactListService dispatcher = new ContactListService(channel, listener);

        dispatcher.sendBatch(new Record[] {new Record("alice", 1, 2, 0), new Record("bob", 1, 3, 0)},
                new Record[0], new Record[0]);
        assertTrue(dispatcher.isBusy());
        EndianInputStream output = read(sent.toByteArray());
        int[] types = new int[3];
        for (int i = 0; i < 3; i++) {
            // Each sent frame is read back by its length prefix, then its 19, type and id are
            // checked. The ids run 1, 2, 3 in sending order.
            byte[] body = output.readBytes(output.readUnsignedShort());
            EndianInputStream input = read(body);
            assertEquals(19, input.readUnsignedShort());
            types[i] = input.readUnsignedShort();
            assertEquals(i + 1, input.readInt());
            if (types[i] == 8) {
                assertEquals("alice", new Record(input).getText());
                assertEquals("bob", new Record(input).getText());
            }
        }
        // The records travel in the middle frame, type 8, between frames of types 17 and 18. That
        // frame has id 2, the id the status reply carries.
        assertEquals("17 8 18", types[0] + " " + types[1] + " " + types[2]);

        assertTrue(channel.readFrame());
        assertFalse(channel.readFrame());
        // The statuses 0 and 3 are paired with alice and bob in order, then the batch is reported
        // complete and the service is no longer busy.
        assertEquals("[add alice 0, add bob 3, complete]", listener.events.toString());
        assertFalse(dispatcher.isBusy());
    }

    @Test
    public void passesIncomingRecordsRemovalsAndInfo() throws Exception {
        EndianOutputStream records = new EndianOutputStream();
        // This lead byte is written before switching to big-endian, and a single byte reads the
        // same in either order.
        records.writeByte(0);
        records.useBigEndian();
        records.writeShort(2);
        new Record("alice", 1, 2, 0).writeTo(records);
        new Record("bob", 1, 3, 0).writeTo(records);
        // The trailing 7 is reported as the total and the frame id 9 as the request id.
        records.writeInt(7);
        EndianOutputStream removed = new EndianOutputStream();
        removed.writeShortStringDefault("carol");
        removed.writeByte(1);
        EndianOutputStream info = new EndianOutputStream();
        info.useBigEndian();
        info.writeShort(4);
        info.writeShort(2);
        info.writeShort(500);
        ByteArrayOutputStream incoming = new ByteArrayOutputStream();
        incoming.write(frame(6, 9, records.toByteArray()));
        incoming.write(frame(27, 10, removed.toByteArray()));
        incoming.write(frame(3, 11, info.toByteArray()));
        Listener listener = new Listener();
        AbstractChannel channel = new AbstractChannel(new ByteArrayInputStream(incoming.toByteArray()),
                new ByteArrayOutputStream());
        // Constructing the service is enough for it to receive the channel's frames; the test
        // never keeps the reference.
        new ContactListService(channel, listener);

        while (channel.readFrame()) {
        }
        // The removal frame reaches onRemoved, not onRemovedWithArguments. The info value under
        // key 4 is the 2 bytes after the length 2.
        assertEquals("[records 2 bob 7 9, removed carol, info 2]", listener.events.toString());
    }
}
