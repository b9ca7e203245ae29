/*
 * Client side of service family 19: it sends contact-list batches, calls and removes, and turns
 * the frames that come back into DispatchListener callbacks. sendBatch splits the added, updated
 * and deleted records into chunks of at most 7168 bytes, one frame each, and stores the chunk's
 * PendingRecord list in that frame's Attributes. The channel returns those Attributes with the
 * reply, so receive can pair each status code with its record. pendingCount tracks chunks still
 * waiting for a reply; isBusy reports whether any remain, and onBatchComplete fires when the last
 * reply arrives.
 */
package com.bravirel.cache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ContactListService extends BaseRecord {
   static final int OP_PING = 2;
   static final int OP_START = 4;
   static final int OP_END = 7;
   static final int OP_ADD = 8;
   static final int OP_UPDATE = 9;
   static final int OP_DELETE = 10;
   static final int OP_BATCH_BEGIN = 17;
   static final int OP_BATCH_END = 18;
   static final int OP_CALL = 20;
   static final int OP_CALL_WITH_ARGUMENTS = 24;
   static final int OP_REMOVE = 26;
   static final int OP_INFO = 3;
   static final int OP_RECORDS = 6;
   static final int OP_RESULTS = 14;
   static final int OP_INVOKE = 25;
   static final int OP_REMOVED = 27;
   static final int OP_MESSAGE = 28;
   /**
    * Number of chunk frames sent by sendChunks whose OP_RESULTS reply has not yet been handled.
    */
   private int pendingCount;
   private List pending = new ArrayList();
   private DispatchListener listener;

   ContactListService(AbstractChannel channel, DispatchListener listener) {
      // Registers this handler for family 19, so AbstractChannel.readFrame routes that family's
      // frames to receive.
      super(channel, 19, 3, 272, 2262);
      this.listener = listener;
   }

   synchronized boolean isBusy() {
      return this.pendingCount != 0;
   }

   /**
    * Nothing is sent when all three arrays are empty; a null array throws NullPointerException.
    */
   void sendBatch(Record[] added, Record[] updated, Record[] deleted) {
      boolean hasAdded;
      if(added.length != 0) {
         hasAdded = true;
      } else {
         hasAdded = false;
      }

      boolean hasUpdated;
      if(updated.length != 0) {
         hasUpdated = true;
      } else {
         hasUpdated = false;
      }

      boolean hasDeleted;
      if(deleted.length != 0) {
         hasDeleted = true;
      } else {
         hasDeleted = false;
      }

      if(hasAdded || hasUpdated || hasDeleted) {
         // Holding the lock keeps another sendBatch from putting its frames between this batch's
         // begin and end markers. Deletes are sent first, then updates, then adds.
         synchronized(this) {
            this.sendMessage(OP_BATCH_BEGIN);
            if(hasDeleted) {
               this.sendChunks(OP_DELETE, deleted);
            }

            if(hasUpdated) {
               this.sendChunks(OP_UPDATE, updated);
            }

            if(hasAdded) {
               this.sendChunks(OP_ADD, added);
            }

            this.sendMessage(OP_BATCH_END);
         }
      }

   }

   void sendEnd() {
      this.sendMessage(OP_END);
   }

   void sendStart() {
      this.sendMessage(OP_START);
   }

   /**
    * The body is the name as a u8-length string, followed by the argument bytes unchanged; the
    * name must encode to at most 255 bytes for the length byte to match.
    */
   void sendCallWithArgs(String name, Arguments arguments) {
      EndianOutputStream output = new EndianOutputStream();
      output.writeShortStringDefault(name);
      arguments.writeTo(output);
      this.sendMessage(OP_CALL_WITH_ARGUMENTS, output.toByteArray());
   }

   void sendCall(String name) {
      EndianOutputStream output = new EndianOutputStream();
      output.writeShortStringDefault(name);
      (new Arguments()).writeTo(output);
      this.sendMessage(OP_CALL, output.toByteArray());
   }

   void sendRemove(String name) {
      EndianOutputStream output = new EndianOutputStream();
      output.writeShortStringDefault(name);
      // Flag 1 marks a remove without arguments and 0 one with arguments; receive reads the same
      // flag from OP_REMOVED frames.
      output.writeByte(1);
      (new Arguments()).writeTo(output);
      this.sendMessage(OP_REMOVE, output.toByteArray());
   }

   void sendRemoveWithArgs(String name, Arguments arguments) {
      EndianOutputStream output = new EndianOutputStream();
      output.writeShortStringDefault(name);
      output.writeByte(0);
      arguments.writeTo(output);
      this.sendMessage(OP_REMOVE, output.toByteArray());
   }

   void sendPing() {
      this.sendMessage(OP_PING);
   }

   /**
    * Dispatches by frame type through labeled breaks: OP_INFO reaches onInfo below the switch,
    * OP_RECORDS the record list at the end, and OP_RESULTS the status loop. OP_INVOKE, OP_REMOVED
    * and OP_MESSAGE call the listener and return, and any other type is ignored. These are the
    * paths taken while EndianInputStream.aborted is false.
    */
   void receive(Frame frame, Attributes attributes) throws IOException {
      // The shared flag is read once, so a change to it during this call does not alter the chosen
      // path.
      boolean aborted = EndianInputStream.aborted;
      EndianInputStream input = frame.getInput();
      handleRecords: {
         handleInfo: {
            switch(frame.getType()) {
            case OP_INFO:
               break handleInfo;
            case OP_RECORDS:
               break handleRecords;
            case OP_RESULTS:
               break;
            case OP_INVOKE: {
               String name = input.readDefaultString8();
               this.listener.onInvoke(name, new Arguments(input));
               if(aborted) {
                  break handleInfo;
               }

               return;
            }
            case OP_REMOVED: {
               String name = input.readDefaultString8();
               // Flag byte 0 means arguments follow the name and 1 means none; any other value
               // calls no listener.
               switch(input.readUnsignedByte()) {
               case 0: {
                  this.listener.onRemovedWithArguments(name, new Arguments(input));
                  if(aborted) {
                     this.listener.onRemoved(name);
                  }

                  break;
               }
               case 1:
                  this.listener.onRemoved(name);
                  break;
               default:
                  break;
               }

               if(aborted) {
                  break;
               }

               return;
            }
            case OP_MESSAGE: {
               this.listener.onMessage(input.readDefaultString8());
               return;
            }
            default:
               return;
            }

            // one status code per record of the chunk that was sent earlier
            if(attributes != null) {
               // The rest of the body is a series of u16 codes, paired by position with the
               // chunk's PendingRecord list; for example, 6 bytes left gives 3 codes for records 0
               // to 2. The list must have at least that many entries, or get throws.
               int count = input.available() / 2;
               List pendingRecords = (List)attributes.getValue(Attributes.RECORDS);
               int index = 0;

               do {
                  if(index >= count) {
                     break;
                  }

                  StatusCode status = new StatusCode(input.readUnsignedShort());
                  PendingRecord pendingRecord = (PendingRecord)pendingRecords.get(index);
                  Record record = pendingRecord.getRecord();
                  // The operation stored with each record picks the callback; all records of one
                  // chunk share the operation they were sent with.
                  switch(pendingRecord.getOperation()) {
                  case OP_ADD:
                     this.listener.onAddResult(record, status);
                     if(!aborted) {
                        break;
                     }
                     // falls through
                  case OP_UPDATE:
                     this.listener.onUpdateResult(record, status);
                     if(!aborted) {
                        break;
                     }
                     // falls through
                  case OP_DELETE:
                     this.listener.onDeleteResult(record, status);
                     break;
                  default:
                     break;
                  }

                  ++index;
               } while(!aborted);
            }

            // Runs after every OP_RESULTS frame; the reply that brings pendingCount to zero, which
            // answers the last outstanding chunk, triggers onBatchComplete.
            synchronized(this) {
               --this.pendingCount;
               if(this.pendingCount == 0) {
                  this.listener.onBatchComplete();
               }

               return;
            }
         }

         this.listener.onInfo(new BufferReader(input));
         if(!aborted) {
            return;
         }
      }

      // Record-list layout: one skipped byte, a u16 count, that many records, then an s32 total
      // that is passed on with the frame's request id.
      input.skip(1L);
      int count = input.readUnsignedShort();
      Record[] records = new Record[count];
      int index = 0;

      while(index < count) {
         records[index] = new Record(input);
         ++index;
         if(aborted) {
            break;
         }
      }

      int totalCount = input.readInt();
      this.listener.onRecords(records, totalCount, frame.getId());
      if(!aborted) {
         return;
      }

      this.listener.onMessage(input.readDefaultString8());
   }

   /**
    * Each record is built in recordBytes first, so its size is known before deciding whether it
    * still fits the current chunk.
    */
   private synchronized void sendChunks(int operation, Record[] records) {
      EndianOutputStream chunk = new EndianOutputStream();
      EndianOutputStream recordBytes = new EndianOutputStream();
      ArrayList chunkRecords = new ArrayList();

      for(int index = 0; index < records.length; ++index) {
         Record record = records[index];
         record.writeTo(recordBytes);
         // Example with 3000-byte records: the first two fit (6000 bytes), but the third would
         // make 9000 > 7168, so the two-record chunk is sent and the third starts a new one.
         if(chunk.size() + recordBytes.size() > 7168) {
            Attributes chunkAttributes = new Attributes();
            chunkAttributes.putValue(Attributes.RECORDS, chunkRecords);
            this.sendMessage(operation, chunk.toByteArray(), chunkAttributes);
            // Counted per frame, matching the one OP_RESULTS reply that receive handles for each
            // chunk.
            ++this.pendingCount;
            chunkRecords = new ArrayList();
            chunk.reset();
         }

         chunkRecords.add(new PendingRecord(operation, record));
         chunk.writeBytes(recordBytes.toByteArray());
         recordBytes.reset();
         if(EndianInputStream.aborted) {
            break;
         }
      }

      // The last chunk is always sent, so every call emits at least one frame and adds at least
      // one to pendingCount.
      Attributes lastAttributes = new Attributes();
      lastAttributes.putValue(Attributes.RECORDS, chunkRecords);
      this.sendMessage(operation, chunk.toByteArray(), lastAttributes);
      ++this.pendingCount;
   }
}
