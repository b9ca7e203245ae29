package com.bravirel.cache;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Connection that carries the frames of several service families. A frame is: u16 length of the
 * rest, u16 family, u16 type, s32 request id, body; all big-endian. A reply carries the id of its
 * request, and gets back the Attributes that were sent with it.
 */
class AbstractChannel {
    private EndianInputStream input;
    private OutputStream output;
    private Map handlers = new HashMap();
    private Map requests = new HashMap();
    private int nextId;

    public AbstractChannel(InputStream input, OutputStream output) {
        this.input = new EndianInputStream(input);
        this.output = output;
    }

    synchronized void register(int family, BaseRecord handler) {
        handlers.put(new Integer(family), handler);
    }

    synchronized void write(int family, int type, byte[] body, Attributes attributes) throws IOException {
        int id = ++nextId;
        if (attributes != null) {
            requests.put(new Integer(id), attributes);
        }
        EndianOutputStream frame = new EndianOutputStream();
        frame.useBigEndian();
        frame.writeShort(body.length + 8);
        frame.writeShort(family);
        frame.writeShort(type);
        frame.writeInt(id);
        frame.write(body, 0, body.length);
        output.write(frame.toByteArray());
        output.flush();
    }

    /** Reads one frame and hands it to the handler of its family; false at the end of the stream. */
    public boolean readFrame() throws IOException {
        int length;
        try {
            length = input.readUnsignedShort();
        } catch (EOFException e) {
            return false;
        }
        EndianInputStream body = new EndianInputStream(input.readBytes(length));
        int family = body.readUnsignedShort();
        Frame frame = new Frame(body.readUnsignedShort(), body.readInt(), body);
        BaseRecord handler;
        Attributes attributes;
        synchronized (this) {
            handler = (BaseRecord) handlers.get(new Integer(family));
            attributes = (Attributes) requests.remove(new Integer(frame.getId()));
        }
        if (handler != null) {
            handler.receive(frame, attributes);
        }
        return true;
    }
}
