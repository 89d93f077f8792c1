/**
 * Reads one named record from a ByteReader and packs its numeric fields into a RecordHeader; it
 * also holds a static multi-key quicksort for IndexEntry arrays. The constructor consumes two
 * strings and four numeric values in a fixed order. EntryTable calls it once per entry with the
 * table's shared width and flag. The header's heightCode and colorCode are what
 * EntryComparatorByHeight and EntryComparatorByBound sort on.
 */
public class EntryDef {
   String name;
   public final RecordHeader header;
   public final long id;
   public final int code;
   String description;
   static final int ENTRY_TYPE = 12;


   /**
    * Stream order consumed: name string, description string, then values from readUnsignedShort,
    * readLong and two readInt calls; reordering the reads shifts every later field.
    */
   EntryDef(ByteReader reader, byte flag, int width) {
      try {
         this.name = reader.readString((byte)0);
         this.description = reader.readString((byte)0);
         // code and id keep the read value multiplied by a constant with wraparound, not the raw
         // value.
         this.code = reader.readUnsignedShort((byte)76) * 659133617;
         this.id = reader.readLong((short)6307) * 9048131681076376253L;
         // height and color are not kept on the entry itself; they only feed the header codes the
         // comparators sort on.
         int height = reader.readInt(2130864186);
         int color = reader.readInt(1895966473);
         this.header = new RecordHeader();
         this.header.setType(2, (short) 128);
         // flag and width come from EntryTable and are the same for every entry read into one
         // table.
         this.header.setFlagOn(flag, 129993729);
         this.header.heightCode = height * -930896871;
         this.header.colorCode = color * 101421547;
         // weightCode and depthCode start at zero for every entry read from a stream.
         this.header.weightCode = 0;
         this.header.depthCode = 0;
         this.header.widthCode = -1252498207 * width;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ho.<init>(" + ')');
      }
   }

   /**
    * The check argument is ignored; getName and getDescription only wrap field reads in the
    * wrapError handler.
    */
   public String getName(int check) {
      try {
         return this.name;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ho.f(" + ')');
      }
   }

   public String getDescription(int check) {
      try {
         return this.description;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ho.u(" + ')');
      }
   }

   /**
    * getDisplayName, getShortName, getFullName and getTitle all return name; getSummary and
    * getCaption return description.
    */
   public String getDisplayName() {
      return this.name;
   }

   public String getShortName() {
      return this.name;
   }

   public String getFullName() {
      return this.name;
   }

   public String getSummary() {
      return this.description;
   }

   public String getCaption() {
      return this.description;
   }

   public String getTitle() {
      return this.name;
   }

   // Quicksort over up to four sort keys; orders[k] == 1 sorts key k descending, 0 ascending.
   static void sortEntries(IndexEntry[] entries, int low, int high, int[] keys, int[] orders, byte check) {
      // Hoare-style partition: the middle entry is swapped to low and used as pivot, then left and
      // right start one outside the range and close in; e.g. low 0, high 4 picks index 2.
      try {
         if(low < high) {
            int left = low - 1;
            int right = high + 1;
            int middle = (low + high) / 2;
            IndexEntry pivot = entries[middle];
            entries[middle] = entries[low];
            entries[low] = pivot;

            while (left < right) {
               // Any check other than 1 makes the method throw IllegalStateException or return
               // early; the recursive calls always pass 1.
               if(check != 1) {
                  throw new IllegalStateException();
               }

               // The right scan keeps moving down while the key loop breaks without clearing
               // scanningRight.
               byte scanningRight = 1;

               do {
                  --right;

                  // Keys are compared in order, and the first key that differs decides. keys[k] 2
                  // reads index, 1 priority, 3 the flag1 test as 1 or 0, and anything else weight,
                  // each multiplied by a fixed constant.
                  for (int key = 0; key < 4; ++key) {
                     int current;
                     int pivotValue;
                     if(2 == keys[key]) {
                        if(check != 1) {
                           throw new IllegalStateException();
                        }

                        current = -1131073285 * entries[right].index;
                        pivotValue = pivot.index * -1131073285;
                     } else if(1 == keys[key]) {
                        if(check != 1) {
                           throw new IllegalStateException();
                        }

                        current = -1957078021 * entries[right].priority;
                        pivotValue = pivot.priority * -1957078021;
                        // When orders is 1, a priority product of -1 counts as 2001 on either
                        // side, making it larger than any product up to 2000.
                        if(current == -1) {
                           if(check != 1) {
                              throw new IllegalStateException();
                           }

                           if(orders[key] == 1) {
                              current = 2001;
                           }
                        }

                        if(pivotValue == -1) {
                           if(check != 1) {
                              throw new IllegalStateException();
                           }

                           if(1 == orders[key]) {
                              if(check != 1) {
                                 throw new IllegalStateException();
                              }

                              pivotValue = 2001;
                           }
                        }
                     } else if(keys[key] == 3) {
                        if(check != 1) {
                           throw new IllegalStateException();
                        }

                        current = entries[right].isFlag1Set(1268411906)?1:0;
                        if(pivot.isFlag1Set(2078122987)) {
                           if(check != 1) {
                              throw new IllegalStateException();
                           }

                           pivotValue = 1;
                        } else {
                           pivotValue = 0;
                        }
                     } else {
                        current = 417892673 * entries[right].weight;
                        pivotValue = 417892673 * pivot.weight;
                     }

                     // With orders 1 the scan passes entries whose value is greater than the
                     // pivot's; with orders 0 it passes those whose value is smaller. Any other
                     // differing value stops the scan.
                     if(pivotValue != current) {
                        if(orders[key] == 1) {
                           if(check != 1) {
                              throw new IllegalStateException();
                           }

                           if(current > pivotValue) {
                              break;
                           }
                        }

                        if(0 == orders[key]) {
                           if(check != 1) {
                              return;
                           }

                           if(current < pivotValue) {
                              break;
                           }
                        }

                        scanningRight = 0;
                        break;
                     }

                     // If all four keys tie, as the pivot does with itself, the scan stops, so the
                     // right scan never goes below low.
                     if(3 == key) {
                        if(check != 1) {
                           return;
                        }

                        scanningRight = 0;
                     }
                  }
               } while(scanningRight != 0);

               if(check != 1) {
                  return;
               }

               // The left scan mirrors the right one with the comparisons reversed: it passes
               // smaller values when orders is 1 and greater ones when orders is 0.
               byte scanningLeft = 1;

               do {
                  ++left;

                  for (int key = 0; key < 4; ++key) {
                     int pivotValue;
                     int current;
                     if(2 == keys[key]) {
                        if(check != 1) {
                           throw new IllegalStateException();
                        }

                        current = -1131073285 * entries[left].index;
                        pivotValue = -1131073285 * pivot.index;
                     } else if(keys[key] == 1) {
                        if(check != 1) {
                           return;
                        }

                        current = -1957078021 * entries[left].priority;
                        pivotValue = pivot.priority * -1957078021;
                        if(current == -1) {
                           if(check != 1) {
                              throw new IllegalStateException();
                           }

                           if(1 == orders[key]) {
                              current = 2001;
                           }
                        }

                        if(-1 == pivotValue) {
                           if(1 == orders[key]) {
                              if(check != 1) {
                                 throw new IllegalStateException();
                              }

                              pivotValue = 2001;
                           }
                        }
                     } else if(3 == keys[key]) {
                        boolean flagSet = entries[left].isFlag1Set(-2093771643);
                        if(flagSet) {
                           if(check != 1) {
                              return;
                           }

                           current = 1;
                        } else {
                           current = 0;
                        }

                        pivotValue = pivot.isFlag1Set(2059729808)?1:0;
                     } else {
                        current = entries[left].weight * 417892673;
                        pivotValue = pivot.weight * 417892673;
                     }

                     if(pivotValue != current) {
                        if(1 == orders[key]) {
                           if(check != 1) {
                              throw new IllegalStateException();
                           }

                           if(current < pivotValue) {
                              if(check != 1) {
                                 throw new IllegalStateException();
                              }
                              break;
                           }
                        }

                        if(0 == orders[key]) {
                           if(check != 1) {
                              throw new IllegalStateException();
                           }

                           if(current > pivotValue) {
                              if(check != 1) {
                                 return;
                              }
                              break;
                           }
                        }

                        scanningLeft = 0;
                        break;
                     }

                     if(key == 3) {
                        if(check != 1) {
                           throw new IllegalStateException();
                        }

                        scanningLeft = 0;
                     }
                  }
               } while(scanningLeft != 0);

               if(check != 1) {
                  throw new IllegalStateException();
               }

               // Entries the two scans stopped on change places only while the pointers have not
               // crossed.
               if(left < right) {
                  if(check != 1) {
                     throw new IllegalStateException();
                  }

                  IndexEntry swap = entries[left];
                  entries[left] = entries[right];
                  entries[right] = swap;
               }
            }

            // Recursion splits at right, which ends no greater than left, giving the ranges [low,
            // right] and [right + 1, high].
            sortEntries(entries, low, right, keys, orders, (byte)1);
            sortEntries(entries, right + 1, high, keys, orders, (byte)1);
         }

      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ho.x(" + ')');
      }
   }
	int size;
	long hashKey;
}
