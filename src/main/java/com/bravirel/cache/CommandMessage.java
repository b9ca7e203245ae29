/*
 * Holds one little-endian command frame and converts it to and from bytes: the stream constructor
 * parses a frame, writeTo writes one, and the accessors expose its parts. The layout is u16
 * length, s32 type, u16 id, u16 flags, then the body. The length counts the eight bytes of type,
 * id and flags plus the body, but not itself.
 */
package com.bravirel.cache;

import java.io.IOException;

class CommandMessage {
   static final int PROTOCOL_VERSION = 2000;
   static final int OP_LOGIN = 60;
   static final int OP_LOGOUT = 62;
   static final int OP_SYNC = 65;
   static final int OP_PING = 66;
   static final int PROTOCOL_VERSION_LEGACY = 2010;
   private byte[] body;
   private int flags;
   private int id;
   private int type;
   private static String toStringPrefix;

   CommandMessage(int type, int id, byte[] body) {
      this.type = type;
      this.id = id;
      this.body = body;
   }

   CommandMessage(EndianInputStream input) throws IOException {
      // Switches the caller's stream to little-endian for good, so later reads on it keep that
      // order.
      input.setLittleEndian();
      int length = input.readUnsignedShort();
      this.type = input.readInt();
      this.id = input.readUnsignedShort();
      this.flags = input.readUnsignedShort();
      // Example: length 12 leaves a 4-byte body; a length below 8 gives a negative count, and
      // readBytes then throws NegativeArraySizeException.
      this.body = input.readBytes(length - 8);
   }

   public String toString() {
      return (new StringBuffer()).append(toStringPrefix).append(this.type).append("").append(Integer.toHexString(this.id)).append("").append(this.flags).append("").toString();
   }

   void writeTo(EndianOutputStream output) {
      output.setLittleEndian();
      // Example: a 4-byte body gives length 12, which is what the stream constructor expects to
      // read back.
      output.writeShort(this.body.length + 4 + 2 + 2);
      output.writeInt(this.type);
      output.writeShort(this.id);
      output.writeShort(this.flags);
      output.writeBytes(this.body);
   }

   byte[] getBody() {
      return this.body;
   }

   int getFlags() {
      return this.flags;
   }

   int getId() {
      return this.id;
   }

   int getType() {
      return this.type;
   }

   void setFlags(int flags) {
      this.flags = flags;
   }

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;

      // XOR-decodes the string; the first character is decoded before the length is checked
      do {
         int key;
         switch(index % 5) {
         case 0:
            key = 70;
            break;
         case 1:
            key = 75;
            break;
         case 2:
            key = 88;
            break;
         case 3:
            key = 71;
            break;
         default:
            key = 53;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < length);

      toStringPrefix = (new String(chars)).intern();
   }
}
