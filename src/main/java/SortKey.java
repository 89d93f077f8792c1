/**
 * Defines a fixed set of sort-key constants, each holding a label and a code, plus the static
 * comparator that orders two IndexEntry rows by one numbered column. The constants and label
 * getters do no sorting themselves. compareEntries reads IndexEntry fields and flag tests directly
 * and returns a signed result. toString and every getter return the same label field. Runtime
 * failures in the constructors, toString and compareEntries are rethrown through
 * SpriteArchive.wrapError with a short tag.
 */
public class SortKey {
   public static final SortKey NONE = new SortKey(2, 0, "", "");
   static final SortKey BY_ID = new SortKey(1, 1, "", "");
   static final SortKey BY_SIZE = new SortKey(0, 3, "", "");
   static final SortKey BY_NAME = new SortKey(4, 2, "", "");
   static final SortKey BY_DATE = new SortKey(6, 4, "", "");
   static final SortKey BY_TYPE = new SortKey(3, 5, "", "");
   static final SortKey BY_PATH = new SortKey(8, 6, "", "");
   static final SortKey BY_OWNER = new SortKey(7, 7, "", "");
   public static final SortKey ALL = new SortKey(5, -1, "", "", true, new SortKey[] { NONE, BY_ID, BY_NAME, BY_DATE, BY_SIZE });
   static final int CACHE_LIMIT = 21;
   final String label;
   /**
    * Holds the constructor's code times -1795666927, not the raw code. Compare it only against
    * values scaled the same way.
    */
   public final int code;

   @Override
   public String toString() {
      try {
         return this.label;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "hx.toString(" + ')');
      }
   }

   /**
    * Compares two worlds of the world list by one column, for the two-key sort client scripts ask
    * for (SettingLevel.signedCompare, which negates the result when descending): 0 world, 1
    * players, 2 location, 3 activity, 4 to 7 flags 8, 2, 4 and members. Returns a negative value
    * when first sorts before second in ascending order, and zero when they tie. Columns 1 and 3
    * read descending so that a world that is down, or one with no activity ("-"), ends up last
    * either way. Any guard of 7 or more throws IllegalStateException on most paths.
    */
   static int compareEntries(IndexEntry first, IndexEntry second, int column, boolean descending, byte guard) {
      try {
         if (1 == column) {
            if (guard >= 7) {
               throw new IllegalStateException();
            } else {
               // priority is stored scaled, and multiplying gives the value actually compared. -1
               // is the special value handled below.
               int firstValue = first.priority * -1957078021;
               int secondValue = -1957078021 * second.priority;
               // Only the ascending path remaps -1. Descending leaves it as the smallest value, so
               // negating the result still puts it last.
               if (!descending) {
                  if (guard >= 7) {
                     throw new IllegalStateException();
                  }

                  // -1 sorts as 2001 here
                  if (firstValue == -1) {
                     if (guard >= 7) {
                        throw new IllegalStateException();
                     }

                     // Example, ascending with first -1 and second 300: 2001 - 300 = 1701, so
                     // first sorts after. Descending: -1 - 300 = -301, negated to 301, so first
                     // again sorts after.
                     firstValue = 2001;
                  }

                  if (-1 == secondValue) {
                     secondValue = 2001;
                  }
               }

               return firstValue - secondValue;
            }
         } else {
            int result;
            if (2 == column) {
               // Plain difference of the two scaled offsets. Equal offsets tie at 0.
               result = first.offset * -1961919145 - second.offset * -1961919145;
               return result;
            } else if (3 == column) {
               if (guard >= 7) {
                  throw new IllegalStateException();
               } else if (first.label.equals("-")) {
                  if (second.label.equals("-")) {
                     if (guard >= 7) {
                        throw new IllegalStateException();
                     } else {
                        return 0;
                     }
                  } else if (descending) {
                     if (guard >= 7) {
                        throw new IllegalStateException();
                     } else {
                        // Returns -1 when descending because the caller negates it to 1, which
                        // places first after second.
                        return -1;
                     }
                  } else {
                     return 1;
                  }
               } else if (second.label.equals("-")) {
                  if (descending) {
                     if (guard >= 7) {
                        throw new IllegalStateException();
                     } else {
                        return 1;
                     }
                  } else {
                     // Only second is "-", so first sorts ahead in ascending order.
                     return -1;
                  }
               } else {
                  // Other labels use String.compareTo; the caller negates it when descending.
                  return first.label.compareTo(second.label);
               }
            } else if (4 == column) {
               if (guard >= 7) {
                  throw new IllegalStateException();
               } else if (first.isFlag8Set(2089405216)) {
                  if (guard >= 7) {
                     throw new IllegalStateException();
                  } else if (second.isFlag8Set(1449783799)) {
                     if (guard >= 7) {
                        throw new IllegalStateException();
                     } else {
                        return 0;
                     }
                  } else {
                     return 1;
                  }
               } else if (second.isFlag8Set(1639934674)) {
                  if (guard >= 7) {
                     throw new IllegalStateException();
                  } else {
                     return -1;
                  }
               } else {
                  return 0;
               }
            } else if (column == 5) {
               if (guard >= 7) {
                  throw new IllegalStateException();
               } else if (first.isFlag2Set((byte)1)) {
                  if (guard >= 7) {
                     throw new IllegalStateException();
                  } else if (second.isFlag2Set((byte)1)) {
                     if (guard >= 7) {
                        throw new IllegalStateException();
                     } else {
                        return 0;
                     }
                  } else {
                     return 1;
                  }
               } else if (second.isFlag2Set((byte)1)) {
                  if (guard >= 7) {
                     throw new IllegalStateException();
                  } else {
                     return -1;
                  }
               } else {
                  return 0;
               }
            } else if (column == 6) {
               if (guard >= 7) {
                  throw new IllegalStateException();
               } else if (first.isFlag4Set((byte)-109)) {
                  if (guard >= 7) {
                     throw new IllegalStateException();
                  } else if (second.isFlag4Set((byte)-23)) {
                     if (guard >= 7) {
                        throw new IllegalStateException();
                     } else {
                        return 0;
                     }
                  } else {
                     return 1;
                  }
               } else if (second.isFlag4Set((byte)-126)) {
                  if (guard >= 7) {
                     throw new IllegalStateException();
                  } else {
                     return -1;
                  }
               } else {
                  return 0;
               }
            } else if (7 == column) {
               // This column has no guard check at entry; the guard throws only on the tie path
               // and the second-only path.
               if (first.isFlag1Set(706285352)) {
                  if (second.isFlag1Set(-798165797)) {
                     if (guard >= 7) {
                        throw new IllegalStateException();
                     } else {
                        return 0;
                     }
                  } else {
                     return 1;
                  }
               } else if (second.isFlag1Set(-757776193)) {
                  if (guard >= 7) {
                     throw new IllegalStateException();
                  } else {
                     return -1;
                  }
               } else {
                  return 0;
               }
            } else {
               // Column 0, and any number outside 1 to 7, falls through to the difference of the
               // scaled weights. For example, weights 5 and 9 give -4, so first sorts ahead.
               result = first.weight * 417892673 - 417892673 * second.weight;
               return result;
            }
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "hx.n(" + ')');
      }
   }

   SortKey(int code, int index, String name, String label) {
      try {
         // Only code and label are stored; code is kept under its multiplier.
         this.code = code * -1795666927;
         this.label = label;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "hx.<init>(" + ')');
      }
   }

   public String getLabel() {
      return this.label;
   }

   SortKey(int code, int index, String name, String label, boolean composite, SortKey[] parts) {
      try {
         // Stores the same two fields as the four-argument constructor.
         this.code = code * -1795666927;
         this.label = label;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "hx.<init>(" + ')');
      }
   }

   public String getLabelText() {
      return this.label;
   }

   public String getLabelAlt() {
      return this.label;
   }
}
