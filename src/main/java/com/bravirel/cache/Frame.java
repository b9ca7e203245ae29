package com.bravirel.cache;

/**
 * A received frame: its type, request id and the stream positioned at its body.
 */
class Frame {
    private int type;
    private int id;
    private EndianInputStream input;

    Frame(int type, int id, EndianInputStream input) {
        this.type = type;
        this.id = id;
        this.input = input;
    }

    EndianInputStream getInput() {
        return input;
    }

    int getType() {
        return type;
    }

    int getId() {
        return id;
    }
}
