/**
 * Stores numbered ranges as parallel arrays of starts and lengths, and tests whether a value falls
 * inside one of them. The three test methods share the same inclusive check. inRangeChecked also
 * wraps errors through SpriteArchive.wrapError.
 */
public class RangeTable extends AbstractRecord {
   public final int index;
   public final int width;
   public final int[] starts;
   public final int[] lengths;
   public static final int RANGE_TAG = 55;
   static int[] tempBuffer;

   public boolean isWithin(int value, int rangeIndex) {
      if (rangeIndex >= 0 && rangeIndex < this.starts.length) {
         int start = this.starts[rangeIndex];
         // Both ends are inclusive, so start 10 with length 5 accepts 10 through 15 and rejects
         // 16. An index outside starts gives false rather than an exception.
         if (value >= start && value <= start + this.lengths[rangeIndex]) {
            return true;
         }
      }

      return false;
   }

   /**
    * Lengths come before starts in the arguments. Both arrays are kept as passed, and lengths must
    * be at least as long as starts.
    */
   RangeTable(int i, int w, int[] l, int[] s, int bypass) {
      this.index = 703248773 * i;
      this.width = 876258081 * w;
      this.lengths = l;
      this.starts = s;
   }

   public boolean inRangeChecked(int value, int rangeIndex, byte bypass) {
      try {
         if (rangeIndex >= 0) {
            if (bypass == 3) {
               throw new IllegalStateException();
            }

            if (rangeIndex < this.starts.length) {
               if (bypass == 3) {
                  throw new IllegalStateException();
               }

               int start = this.starts[rangeIndex];
               if (value >= start) {
                  if (bypass == 3) {
                     throw new IllegalStateException();
                  }

                  if (value <= start + this.lengths[rangeIndex]) {
                     if (bypass == 3) {
                        throw new IllegalStateException();
                     }

                     return true;
                  }
               }
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "fc.f(" + ')');
      }
   }

   public boolean isInRange(int value, int rangeIndex) {
      if (rangeIndex >= 0 && rangeIndex < this.starts.length) {
         int start = this.starts[rangeIndex];
         if (value >= start && value <= start + this.lengths[rangeIndex]) {
            return true;
         }
      }

      return false;
   }
}
