/*
 * Keeps a newest-first table of at most 100 ActiveModel entries. Each add method shifts the stored
 * entries one slot toward the end, recycles the object that sat in the last slot (or builds a new
 * one) and writes it to index 0. The getters return the entry at a position only when it lies
 * below the decoded count, otherwise null. The count is stored scaled and decoded by the same
 * multiplication wherever it is read, and the guarded methods rethrow runtime failures through
 * SpriteArchive.wrapError with a short method tag.
 */
import java.io.File;

public class RecentEntryTable {
   static final int MIN_SCORE = 31;
   public static final int MAX_DEPTH = 71;
   public static File storageFile;
   public static final int BATCH_SIZE = 20;
   static int sequence = 0;
   public static final int MAX_RETRIES = 6;
   static final int CAPACITY = 100;
   /**
    * Sized to 100 in the constructor; index 0 always holds the most recently added entry.
    */
   ActiveModel[] entries;
   // Stored scaled: the real number of entries is count * -1975256125.
   int count;

   ActiveModel getEntry(int index) {
      // Positions at or past the decoded count give null, so with three entries, index 3 returns
      // null even though the array has room.
      return index >= 0 && index < this.count * -1975256125 ? this.entries[index] : null;
   }

   RecentEntryTable() {
      try {
         this.entries = new ActiveModel[100];
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ax.<init>(" + ')');
      }
   }

   ActiveModel getEntryChecked(int index, byte guard) {
      try {
         if(index >= 0) {
            // A guard of 2 or more turns any non-negative index into an IllegalStateException,
            // which the catch below wraps.
            if(guard >= 2) {
               throw new IllegalStateException();
            }

            if(index < this.count * -1975256125) {
               return this.entries[index];
            }

            if(guard >= 2) {
               throw new IllegalStateException();
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ax.u(" + ')');
      }
   }

   int count(int dummy) {
      try {
         return this.count * -1975256125;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ax.x(" + ')');
      }
   }

   ActiveModel addEntry(int id, String name, String value, String extra) {
      // Read before the shift, because when the table is full the loop overwrites slot 99 with
      // slot 98 and the evicted object would be lost; while the table is not full this slot is
      // still null.
      ActiveModel entry = this.entries[99];

      // Moving from the end downward copies each entry before its old slot is overwritten; with
      // two entries, slot 2 takes slot 1, then slot 1 takes slot 0. The case i == 100 is skipped
      // because the array has no slot 100.
      for(int i = this.count * -1975256125; i > 0; --i) {
         if(i != 100) {
            this.entries[i] = this.entries[i - 1];
         }
      }

      if(null == entry) {
         entry = new ActiveModel(id, name, extra, value);
      } else {
         // A recycled object is detached from both of its links before it is refilled, so it is
         // not still joined to wherever it sat before.
         entry.unlink();
         entry.unlinkNode();
         entry.reinitialize(id, name, extra, value, (byte)68);
      }

      this.entries[0] = entry;
      // At 100 entries the count stays unchanged: the oldest entry was evicted to make room for
      // the new one.
      if(this.count * -1975256125 < 100) {
         this.count -= 870429461;
      }

      return entry;
   }

   ActiveModel pushEntry(int id, String name, String value, String extra) {
      ActiveModel entry = this.entries[99];

      for(int i = this.count * -1975256125; i > 0; --i) {
         if(i != 100) {
            this.entries[i] = this.entries[i - 1];
         }
      }

      if(null == entry) {
         entry = new ActiveModel(id, name, extra, value);
      } else {
         entry.unlink();
         entry.unlinkNode();
         entry.reinitialize(id, name, extra, value, (byte)113);
      }

      this.entries[0] = entry;
      if(this.count * -1975256125 < 100) {
         this.count -= 870429461;
      }

      return entry;
   }

   ActiveModel insertEntry(int id, String name, String value, String extra, byte guard) {
      try {
         ActiveModel entry = this.entries[99];

         for(int i = this.count * -1975256125; i > 0; --i) {
            // With a guard of -1 or more, a full table throws here and a non-full one throws at
            // the growth step below, so only a guard below -1 lets the insert finish.
            if(i == 100) {
               if(guard >= -1) {
                  throw new IllegalStateException();
               }
            } else {
               this.entries[i] = this.entries[i - 1];
            }
         }

         if(null == entry) {
            entry = new ActiveModel(id, name, extra, value);
         } else {
            entry.unlink();
            entry.unlinkNode();
            entry.reinitialize(id, name, extra, value, (byte)114);
         }

         this.entries[0] = entry;
         if(this.count * -1975256125 < 100) {
            if(guard >= -1) {
               // The throw happens after the shift and the write to slot 0, so the table has
               // already changed when the exception leaves.
               throw new IllegalStateException();
            }

            this.count -= 870429461;
         }

         return entry;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ax.f(" + ')');
      }
   }

   ActiveModel prependEntry(int id, String name, String value, String extra) {
      ActiveModel entry = this.entries[99];

      for(int i = this.count * -1975256125; i > 0; --i) {
         if(i != 100) {
            this.entries[i] = this.entries[i - 1];
         }
      }

      if(null == entry) {
         entry = new ActiveModel(id, name, extra, value);
      } else {
         entry.unlink();
         entry.unlinkNode();
         entry.reinitialize(id, name, extra, value, (byte)85);
      }

      this.entries[0] = entry;
      if(this.count * -1975256125 < 100) {
         this.count -= 870429461;
      }

      return entry;
   }

   ActiveModel recordEntry(int id, String name, String value, String extra) {
      ActiveModel entry = this.entries[99];

      for(int i = this.count * -1975256125; i > 0; --i) {
         if(i != 100) {
            this.entries[i] = this.entries[i - 1];
         }
      }

      if(null == entry) {
         entry = new ActiveModel(id, name, extra, value);
      } else {
         entry.unlink();
         entry.unlinkNode();
         entry.reinitialize(id, name, extra, value, (byte)114);
      }

      this.entries[0] = entry;
      if(this.count * -1975256125 < 100) {
         this.count -= 870429461;
      }

      return entry;
   }

   ActiveModel entryAt(int index) {
      return index >= 0 && index < this.count * -1975256125 ? this.entries[index] : null;
   }

   ActiveModel lookupEntry(int index) {
      return index >= 0 && index < this.count * -1975256125 ? this.entries[index] : null;
   }

   ActiveModel findEntry(int index) {
      return index >= 0 && index < this.count * -1975256125 ? this.entries[index] : null;
   }

   ActiveModel peekEntry(int id) {
      // The argument is used as a position and bounded the same way as in the other getters.
      return id >= 0 && id < this.count * -1975256125?this.entries[id]:null;
   }
	/** Adds an entry at the front: the same as insertEntry, whose guard rule it keeps. */
	ActiveModel prependEntryChecked(int id, String name, String value, String extra, byte guard) {
		return insertEntry(id, name, value, extra, guard);
	}
}
