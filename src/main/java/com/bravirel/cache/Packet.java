/*
 * Base type for records framed on a little-endian stream. read takes a 16-bit length, a kind byte
 * and the payload, then picks a subclass by the extra selector and the kind, or throws IOException
 * naming the unmatched value. Subclasses supply writeTo and getKind, and toBytes runs writeTo into
 * a fresh buffer. scramble and unscramble XOR a buffer in place with a key built from its length,
 * a 32-bit seed stored in the first four bytes, and the shared table.
 */
package com.bravirel.cache;

import com.bravirel.i.settings.Flags;
import java.io.IOException;
import java.util.Random;
import java.util.StringTokenizer;

public abstract class Packet {
    public static final int TYPE_NONE = 0;

    public static final int TYPE_BYTE = 1;

    public static final int TYPE_SHORT = 2;

    public static final int TYPE_INT = 3;

    public static final int TYPE_LONG = 4;

    public static final int TYPE_FLOAT = 5;

    public static final int TYPE_DOUBLE = 6;

    public static final int TYPE_END = 0xFF;

    public static final int FLAG_ONE = 1;

    public static final int FLAG_TWO = 2;

    public static final int FLAG_THREE = 3;

    static final Random random = new Random();

    /**
     * Built once by the static block from seven decoded pieces; scramble and unscramble both index
     * it, so the two sides must see the same table.
     */
    static final char[] table;

    /**
     * Index 0 prefixes the unknown-extra error, index 1 the unknown-kind error, and index 2 is the
     * input to selfTest.
     */
    private static String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
    
    static {
        StringBuffer buffer = new StringBuffer();
        buffer.append(decodeString(decodeChars("")));
        buffer.append(decodeString(decodeChars("")));
        buffer.append(decodeString(decodeChars("")));
        buffer.append(decodeString(decodeChars("")));
        buffer.append(decodeString(decodeChars("")));
        buffer.append(decodeString(decodeChars("")));
        buffer.append(decodeString(decodeChars("")));
        table = buffer.toString().toCharArray();
    }

    private static void loadHex(String hex) throws IOException {
        StringTokenizer tokenizer = new StringTokenizer(hex, " ");
        byte[] data = new byte[tokenizer.countTokens()];
        for (int i = 0; i < data.length; i = i + 1) {
            // Each token is read as base 16 and narrowed to a byte, e.g. "ff" becomes -1; a
            // non-hex token makes parseInt throw NumberFormatException.
            data[i] = (byte) (Integer.parseInt(tokenizer.nextToken(), 16) & 0xFF);
            if (EndianInputStream.stop) {
                break;
            }
        }
        // The raw bytes are dumped before unscramble because unscramble rewrites this same array.
        Charsets.dump(System.out, data, "");
        byte[] unscrambled = unscramble(data);
        System.out.println();
        Charsets.dump(System.out, unscrambled, "");
    }

    public static void selfTest(String[] args) throws Throwable {
        loadHex(strings[2]);
    }

    public static Packet read(EndianInputStream stream, int extra, boolean scrambled) throws IOException {
        // Sampled once so that every branch below sees the same value.
        boolean stop = EndianInputStream.stop;
        stream.setLittleEndian();
        // The length counts the kind byte plus the payload, e.g. 5 means one kind byte and four
        // payload bytes.
        int length = stream.readUnsignedShort();
        int kind = stream.readUnsignedByte();
        byte[] data = stream.readBytes(length - 1);
        // Most records parse from this separate stream over the payload, so the outer stream has
        // already moved past the whole frame; RawRecord and ByteRecord receive the payload array
        // itself.
        EndianInputStream input = new EndianInputStream(data);
        input.setLittleEndian();
        unknownKind: {
            if (scrambled) {
                unknownExtra: {
                    secondSet: {
                        // With stop false, extra 1 selects the kind table 0-6, extra 2 the table
                        // for kinds 2 and 3, extra 0 goes to the unknown-kind error, and any other
                        // extra goes to the unknown-extra error.
                        switch (extra) {
                        case 0:
                            if (stop) {
                                break;
                            }
                            break unknownKind;
                        case 1:
                            break;
                        case 2:
                            break secondSet;
                        default:
                            break unknownExtra;
                        }
                        switch (kind) {
                        case 0:
                            return new NullRecord(input);
                        case 1:
                            return new BoolRecord(input);
                        case 2:
                            return new ShortRecord(input);
                        case 3:
                            return new TripleOption(input);
                        case 4:
                            return new LongRecord(input);
                        case 5:
                            return new IntOption(input);
                        case 6:
                            return new RawRecord(data);
                        default:
                            // With stop set, an unmatched kind here drops into the second kind
                            // table instead of failing.
                            if (stop) {
                                break;
                            }
                            break unknownKind;
                        }
                    }
                    switch (kind) {
                    case 2:
                        return new ByteRecord(data);
                    case 3:
                        return new TextRecord(input);
                    default:
                        // With stop set, this exit leaves the kind switch and reaches the
                        // unknown-extra error, so the message names extra rather than kind.
                        if (stop) {
                            break;
                        }
                        break unknownKind;
                    }
                }
                throw new IOException(strings[0] + extra);
            }
            // Frames read with scrambled false only map kind 1 and kind 255; any other kind leaves
            // the labelled block and hits the unknown-kind error.
            switch (kind) {
            case 1:
                return new DoubleRecord(input);
            case 255:
                return new EndRecord(input);
            default:
                break;
            }
        }
        throw new IOException(strings[1] + Integer.toHexString(kind));
    }

    // The key is derived from the length and the first four bytes written by scramble.
    static byte[] unscramble(byte[] data) throws IOException {
        int length = data.length;
        // Bytes 0-3 form a little-endian int, and the sum wraps like any int, e.g. length 16 with
        // bytes 01 00 00 00 gives 0x76572680 + 1 = 0x76572681.
        int key = length * 0x67657268 + ((data[3] & 0xFF) << 24 | (data[2] & 0xFF) << 16 | (data[1] & 0xFF) << 8
                | (data[0] & 0xFF));
        for (int i = 4; i < (length + 3) / 4; ) {
            // Each group of four bytes takes the low to high bytes of t in turn, so data[i] gets
            // bits 0-7 and the fourth byte gets bits 24-31.
            int t = key + table[i & 0xFF];
            data[i++] ^= t & 0xFF;
            data[i++] ^= (t >> 8) & 0xFF;
            data[i++] ^= (t >> 16) & 0xFF;
            data[i++] ^= (t >> 24) & 0xFF;
            if (EndianInputStream.stop) {
                break;
            }
        }

        return data;
    }

    static byte[] scramble(byte[] data) {
        Random rand = new Random();
        int length = data.length;
        // The index falls in 10 to min(length, 255) - 1, e.g. length 100 gives 10..99, so the data
        // must be longer than 10 bytes or the modulus is zero or negative.
        int baseIndex = 10 + rand.nextInt(0x7FFF) % ((length < 255 ? length : 0xFF) - 10);
        int firstByte = 0xFF ^ data[baseIndex];
        // secondByte stays in 0..219 and also indexes table.
        int secondByte = rand.nextInt(0x7FFF) % 220;
        int firstInt = (baseIndex << 24 | firstByte << 16 | secondByte << 8 | table[secondByte] ^ 0xFF)
                ^ ((data[4] & 0xFF) << 24 | (data[6] & 0xFF) << 16 | (data[4] & 0xFF) << 8 | (data[6] & 0xFF));
        // Uses the same formula as unscramble, so unscramble can rebuild this key from the length
        // and the seed that ends up in bytes 0-3.
        int key = length * 0x67657268 + firstInt;
        // This loop runs before bytes 0-3 are overwritten below, so the stored seed is the plain
        // firstInt value that unscramble reads back.
        for (int i = 0; i < (length + 3) / 4; ) {
            int t = key + table[i & 0xFF];
            data[i++] ^= t & 0xFF;
            data[i++] ^= (t >> 8) & 0xFF;
            data[i++] ^= (t >> 16) & 0xFF;
            data[i++] ^= (t >> 24) & 0xFF;
            if (EndianInputStream.stop) {
                // When stop is set, the loop ends after one group and flips the shared
                // Flags.state.
                Flags.state = !Flags.state;
                break;
            }
        }

        // The first four bytes carry the key seed for unscramble.
        data[3] = (byte) ((firstInt >> 24) & 0xFF);
        data[2] = (byte) ((firstInt >> 16) & 0xFF);
        data[1] = (byte) ((firstInt >> 8) & 0xFF);
        data[0] = (byte) (firstInt & 0xFF);
        return data;
    }

    public abstract void writeTo(EndianOutputStream output);

    public abstract int getKind();

    public byte[] toBytes() {
        // The subclass's writeTo fills this new buffer, so each call returns a fresh array.
        EndianOutputStream output = new EndianOutputStream();
        writeTo(output);
        return output.toByteArray();
    }

    // First stage of decoding an embedded string constant.
    private static char[] decodeChars(String data) {
        // Input of two or more chars passes through unchanged, and a single char is XORed with
        // 0x24 before the second stage.
        char[] chars = data.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x24;
        return chars;
    }

    // Second stage: XORs every character with a five-byte repeating key.
    private static String decodeString(char[] chars) {
        int length = chars.length;
        int i = 0;
        do {
            int key;
            // The key follows the position modulo 5, e.g. index 7 gives 7 % 5 = 2 and uses 0x53.
            switch (i % 5) {
            case 0:
                key = 0x2D;
                break;
            case 1:
                key = 0x04;
                break;
            case 2:
                key = 0x53;
                break;
            case 3:
                key = 0x50;
                break;
            default:
                key = 0x24;
                break;
            }
            chars[i] ^= key;
            i++;
        } while (i < length);
        // The array is changed in place, and interning makes equal decoded constants share one
        // String instance.
        return (new String(chars)).intern();
    }
}
