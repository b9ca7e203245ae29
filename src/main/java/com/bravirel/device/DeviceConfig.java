package com.bravirel.device;

/**
 * A licence key and what it grants: 16 bytes, 0 seat count for the online check (0 none, 101 none),
 * 1-2 machine code (0 any machine), 3 grade, 4-6 one nibble per slot (level in the upper two bits, band
 * number in the lower two, 0 none), 7-12 three end dates (7 bits year since 2000, 4 bits month, 5 bits day).
 * A key is signed by its maker, and this build holds nothing to verify that signature with: no key reads,
 * every key is refused with an exception, and the config then grants nothing.
 */
class DeviceConfig {
    private byte[] data = new byte[16];
    private String label = "";

    void loadConfig(String key) {
        data = new byte[16];
        label = "";
        throw new IllegalArgumentException(key);
    }

    /** The stored form of a key is the key reversed. */
    static String scramble(String text) {
        return new StringBuffer(text).reverse().toString();
    }

    static String unscramble(String text) {
        return new StringBuffer(text).reverse().toString();
    }

    int getEncodedA() { return data[0] & 0xFF; }
    int getCounter() { return (data[1] & 0xFF) << 8 | data[2] & 0xFF; }
    int getBrightness() { return data[3] & 0xFF; }
    String getLabel() { return label; }

    private int slotBits(int slot) {
        return (data[4 + slot / 2] >> (slot % 2 == 0 ? 4 : 0)) & 15;
    }

    int getLevel(int slot) { return slotBits(slot) >> 2; }
    int getOffset(int slot) { return (slotBits(slot) & 3) - 1; }

    Band getBand(int index) {
        int value = (data[7 + index * 2] & 0xFF) << 8 | data[8 + index * 2] & 0xFF;
        return new Band(2000 + (value >> 9), (value >> 5) & 15, value & 31);
    }
}
