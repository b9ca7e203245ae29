package com.bravirel.cache;

import java.io.IOException;

public class AuthRecord extends Content {
   private String token;
   private String id;
   private String secret;
   private static String exceptionMessage;

   AuthRecord(int type, String text) throws IOException {
      super(type);
      String[] fields = Charsets.split(text, '\u00fe');
      // Input with fewer than six fields is rejected with an IOException, and any fields after the
      // sixth are ignored.
      if(fields.length < 6) {
         throw new IOException(exceptionMessage);
      } else {
         this.id = fields[0];
         this.token = fields[3];
         this.secret = fields[5];
      }
   }

   public String getToken() {
      return this.token;
   }

   public String getSecret() {
      return this.secret;
   }

   public String getId() {
      return this.id;
   }

   /**
    * Fields 1, 2 and 4 are written empty, so only id, token and secret survive a
    * parse-and-serialize round trip.
    */
   String serialize() {
      return Charsets.join(new String[]{this.id, "", "", this.token, "", this.secret}, '\u00fe');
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
            key = 69;
            break;
         case 1:
            key = 37;
            break;
         case 2:
            key = 8;
            break;
         case 3:
            key = 57;
            break;
         default:
            key = 95;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < length);

      exceptionMessage = (new String(chars)).intern();
   }
}
