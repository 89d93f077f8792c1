/**
 * Decides whether two key/value pairs match: a null key on either side never matches, a key
 * starting with "#" on either side makes the keys decide, and otherwise the values decide.
 * Example: keys "#7" and "#7" match whatever the values; keys "x" and "y" match when their values
 * are equal. The constructor throws Error, so only the static methods are used.
 */
public final class StringMatcher {
   static final String HASH_PREFIX = "#";
   public static int matchCount;
   public static final int CHANNEL_FLAG = 99;
   static Scene nameTable;
   public static final int WIDTH_LIMIT = 150;
   public static final int SLOT_LIMIT = 231;

   // Compares the keys if either starts with "#", otherwise the values.
   public static final boolean matchesWithHashPrefix(String leftKey, String leftValue, String rightKey, String rightValue) {
      if(null != leftKey && rightKey != null) {
         if(!leftKey.startsWith("#") && !rightKey.startsWith("#")) {
            return leftValue.equals(rightValue);
         } else {
            return leftKey.equals(rightKey);
         }
      } else {
         return false;
      }
   }

   StringMatcher() throws Throwable {
         throw new Error();
   }

   /**
    * Same body as matchesWithHashPrefix.
    */
   public static final boolean matchesWithHashPrefixCopy(String leftKey, String leftValue, String rightKey, String rightValue) {
      if(null != leftKey && rightKey != null) {
         if(!leftKey.startsWith("#") && !rightKey.startsWith("#")) {
            return leftValue.equals(rightValue);
         } else {
            return leftKey.equals(rightKey);
         }
      } else {
         return false;
      }
   }

}
