/*
 * Holds an ordered list of Item objects that is read from and written to a stream as a one-byte
 * count followed by each item in turn. Both the reading constructor and writeItems also stop early
 * once EndianInputStream.aborted is set. The public constructor starts an empty list that addItem
 * then extends.
 */
package com.bravirel.cache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ItemList extends Element {
   private List items;
   private static String displayText;

   public ItemList() {
      super(null);
      this.items = new ArrayList(5);
   }

   ItemList(EndianInputStream input) throws IOException {
      super(null);
      // The stream is switched to little-endian before reading, and it stays that way for whatever
      // the caller reads next.
      input.setLittleEndian();
      // The count is an unsigned byte, so it is between 0 and 255.
      int count = input.readUnsignedByte();
      this.items = new ArrayList(count);

      int remaining = count;
      // count is reused as the decremented counter: for a count of 2, remaining goes 2, then 1,
      // reading one item each time, and at 0 the loop breaks.
      do {
         count = remaining - 1;
         if(remaining <= 0) {
            break;
         }

         remaining = count;
         this.items.add(new Item(input));
      } while(!EndianInputStream.aborted);

   }

   /**
    * Returns a read-only view, so callers cannot modify it, but items added later through addItem
    * still show through.
    */
   public List getItems() {
      return Collections.unmodifiableList(this.items);
   }

   public void addItem(Item item) {
      this.items.add(item);
   }

   /**
    * Returns the same fixed text for every instance, not the list contents.
    */
   public String toString() {
      return displayText;
   }

   void writeItems(EndianOutputStream output) {
      // The size goes out as one byte, matching the unsigned-byte count the reading constructor
      // expects.
      output.writeByte(this.items.size());
      Iterator iterator = this.items.iterator();

      do {
         if(!iterator.hasNext()) {
            break;
         }

         ((Item)iterator.next()).writeTo(output);
      } while(!EndianInputStream.aborted);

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
            key = 61;
            break;
         case 1:
            key = 91;
            break;
         case 2:
            key = 15;
            break;
         case 3:
            key = 41;
            break;
         default:
            key = 81;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < length);

      displayText = (new String(chars)).intern();
   }
}
