package com.bravirel.device;

import com.bravirel.utils.Md5Digest;

/**
 * A licence key and what it grants. A key is 32 hex digits in eight groups of four joined by '-' (39 chars),
 * 16 bytes: 0 seat count for the online check (0 none, 101 none), 1-2 machine code (0 any machine),
 * 3 grade, 4-6 one nibble per slot (level in the upper two bits, band number in the lower two, 0 none),
 * 7-12 three end dates (7 bits year since 2000, 4 bits month, 5 bits day), 13-15 the first six hex digits
 * of the MD5 of the key's first 32 chars. A key that does not read so is refused with an exception.
 */
class DeviceConfig {
    private byte[] data = new byte[16];
    private String label = "";

    void loadConfig(String key) {
        data = new byte[16];
        label = "";
        if(key.length() != 39) {
            throw new IllegalArgumentException(key);
        }
        byte[] read = new byte[16];
        int index;
        for(index = 0; index < 39; index++) {
            char ch = key.charAt(index);
            int digit = Character.digit(ch, 16);
            if(index % 5 == 4 ? ch != '-' : digit < 0) {
                throw new IllegalArgumentException(key);
            }
            if(index % 5 != 4) {
                int position = index - index / 5;
                read[position / 2] |= digit << (position % 2 == 0 ? 4 : 0);
            }
        }
        int check = Integer.parseInt(new Md5Digest(key.substring(0, 32).toUpperCase()).digestHex().substring(0, 6), 16);
        if(check != ((read[13] & 0xFF) << 16 | (read[14] & 0xFF) << 8 | read[15] & 0xFF)) {
            throw new IllegalArgumentException(key);
        }
        data = read;
        label = key.toUpperCase();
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
