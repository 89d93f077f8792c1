/**
 * Builds two lookup tables once, when the class loads. The class cannot be instantiated.
 */
public class Tables {
   public static final int SHIFT_AMOUNT = 5;
   public static int[] expTable = new int[99];
   public static final int ENTRY_CODE_A = 166;
   public static final int ENTRY_CODE_B = 183;
   static int pendingCount;
   static final int FORMAT_VERSION = 1;
   public static final boolean[] memberFlags;
   static IndexedSprite[] slots;
   static final int BUFFER_LIMIT = 32768;
   public static final int SKILL_COUNT = 25;
   public static final int ITEM_LIMIT = 37;

   static {
      // Its 25 entries match SKILL_COUNT, and only the last two are false.
      memberFlags = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false};
      // Each entry is a quarter of the running sum of n + 300 * 2^(n / 7)
      int total = 0;
      for(int index = 0; index < 99; ++index) {
         int next = index + 1;
         total += (int)((double)next + 300.0D * Math.pow(2.0D, (double)next / 7.0D));
         // Truncation happens twice: once per term and again at the division. The first term is
         // 332, giving 83; the second adds 367, for 699 / 4 = 174.
         expTable[index] = total / 4;
      }
   }

   Tables() throws Throwable {
      throw new Error();
   }
}
