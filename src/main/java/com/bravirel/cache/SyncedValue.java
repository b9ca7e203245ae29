/*
 * Extends Record with a LayoutBuilder that serves as a lock for reading and replacing its text.
 * Both constructors store the digest of the text at creation. updateChecked accepts new text only
 * when its digest matches that stored value.
 */
package com.bravirel.cache;

public abstract class SyncedValue extends Record {
   /**
    * Used as a monitor, and it may be shared with other objects that synchronize on it.
    */
   final LayoutBuilder lock;
   private String value;
   private static String exceptionMessage;

   SyncedValue(LayoutBuilder lock, Record source) {
      super(source);
      this.lock = lock;
      // Computed once here and never reassigned, so getHash always reports the digest of the
      // construction-time text.
      this.value = Charsets.digest(this.getText());
   }

   SyncedValue(LayoutBuilder lock, String text, int groupId, int itemId, int type) {
      super(text, groupId, itemId, type);
      this.lock = lock;
      this.value = Charsets.digest(this.getText());
   }

   public String getValue() {
      String text;
      synchronized(this.lock) {
         text = this.getText();
      }

      return text;
   }

   /**
    * Read without the lock, which works because the field is only set in the constructors.
    */
   public String getHash() {
      return this.value;
   }

   /**
    * Throws IllegalArgumentException when the new text's digest differs. The check and setText run
    * under the same lock that getValue uses.
    */
   public void updateChecked(String text) {
      synchronized(this.lock) {
         if(!this.value.equals(Charsets.digest(text))) {
            throw new IllegalArgumentException(exceptionMessage);
         }

         this.setText(text);
      }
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
            key = 58;
            break;
         case 1:
            key = 13;
            break;
         case 2:
            key = 17;
            break;
         case 3:
            key = 100;
            break;
         default:
            key = 48;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < length);

      exceptionMessage = (new String(chars)).intern();
   }
}
