/**
 * Maps integer keys to pairs of parallel int arrays kept in one static NodeHashTable that every
 * get and store method here shares. The store methods find or create the entry for a key, grow
 * both arrays until they reach the index, and write a value and an extra. The getters return -1
 * for a missing value and 0 for a missing extra, whether the key or the index is absent. The class
 * also holds static helpers for colour blending, sentence casing, bit length and clearing cached
 * font references.
 */
public class IntArrayCacheEntry extends LinkedNode
{
    /**
     * Slot values, where -1 marks a slot never written; a new entry starts with one such slot.
     */
    int[] values;
    public static final int TIME_LIMIT = 236;
    /**
     * Parallel to values and always grown with it, so the same index is valid in both; 0 marks an
     * unwritten slot.
     */
    int[] extras;
    static int counter;
    static Player hostInstance;
    static final int SIZE_LIMIT = 100;
    static final int BLOCK_SIZE = 4096;
    static final int SHIFT = 7;
    /**
     * Shared by all the get and store methods; replacing it in resetCache or clearCache drops
     * every stored entry at once.
     */
    static NodeHashTable cache = new NodeHashTable(32);
    static final int MAX_ID = 1006;
    
    // blends two RGB colours, n being the weight (0-256) of the second
    static final int blendColors(final int value, final int value2, final int n, final int n2) {
        try {
            // n3 is the first colour's weight, so the two weights always sum to 256 and the final
            // shift by 8 divides by that sum.
            final int n3 = 256 - n;
            // Green is scaled on its own and red with blue together, so no channel's product
            // spills into a neighbour before masking; the shift applies to the whole sum. Example:
            // 0xFF0000 and 0x0000FF with n 128 give 0x7F807F80 for red and blue, masked to
            // 0x7F007F00, shifted to 0x7F007F.
            return ((value & 0xFF00) * n3 + (value2 & 0xFF00) * n & 0xFF0000) + ((value & 0xFF00FF) * n3 + (value2 & 0xFF00FF) * n & 0xFF00FF00) >> 8;
        }
        catch (RuntimeException exception) {
            // Runtime failures are rethrown through SpriteArchive.wrapError with a short label
            // naming the method.
            throw SpriteArchive.wrapError(exception, "h.m(" + ')');
        }
    }
    
    /**
     * Starts with one unwritten slot, matching the defaults the getters return for a missing key.
     */
    IntArrayCacheEntry() {
        try {
            this.values = new int[] { -1 };
            this.extras = new int[] { 0 };
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, "h.<init>(" + ')');
        }
    }
    
    /**
     * Returns the value at index n for key i, or -1 when the key has no entry or n lies outside
     * the values array.
     */
    static int getKeyValue(final int i, final int n) {
        final IntArrayCacheEntry intArrayCacheEntry = (IntArrayCacheEntry)cache.findNode(i);
        if (intArrayCacheEntry == null) {
            return -1;
        }
        if (n < 0 || n >= intArrayCacheEntry.values.length) {
            return -1;
        }
        return intArrayCacheEntry.values[n];
    }
    
    /**
     * Behaves exactly like getKeyValue.
     */
    static int getKeyValueCopy(final int i, final int n) {
        final IntArrayCacheEntry intArrayCacheEntry = (IntArrayCacheEntry)cache.findNode(i);
        if (intArrayCacheEntry == null) {
            return -1;
        }
        if (n < 0 || n >= intArrayCacheEntry.values.length) {
            return -1;
        }
        return intArrayCacheEntry.values[n];
    }
    
    /**
     * Drops the cached font and font-metrics references held by TextCodec and IndexEntry, leaving
     * them null for whatever reads them next.
     */
    protected static final void resetState(final int n) {
        try {
            TextCodec.cachedFont = null;
            IndexEntry.defaultFont = null;
            IndexEntry.fontMetrics = null;
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, "h.su(" + ')');
        }
    }
    
    /**
     * Finds or creates the entry for key i, grows it when needed, then writes n into values and n2
     * into extras at index; a negative index throws ArrayIndexOutOfBoundsException.
     */
    static void storeSample(final int i, final int index, final int n, final int n2) {
        IntArrayCacheEntry intArrayCacheEntry = (IntArrayCacheEntry)cache.findNode(i);
        if (null == intArrayCacheEntry) {
            intArrayCacheEntry = new IntArrayCacheEntry();
            cache.putEntry(intArrayCacheEntry, i);
        }
        // Grows both arrays to exactly index + 1. Example: length 1 and index 3 gives length 4,
        // with slot 0 copied, slots 1 and 2 set to -1 and 0, and slot 3 written below.
        if (intArrayCacheEntry.values.length <= index) {
            final int[] values = new int[index + 1];
            final int[] extras = new int[index + 1];
            for (int i2 = 0; i2 < intArrayCacheEntry.values.length; ++i2) {
                values[i2] = intArrayCacheEntry.values[i2];
                extras[i2] = intArrayCacheEntry.extras[i2];
            }
            // Fills only the gap below index, since index itself is written right after.
            for (int values2 = intArrayCacheEntry.values.length; values2 < index; ++values2) {
                values[values2] = -1;
                extras[values2] = 0;
            }
            intArrayCacheEntry.values = values;
            intArrayCacheEntry.extras = extras;
        }
        intArrayCacheEntry.values[index] = n;
        intArrayCacheEntry.extras[index] = n2;
    }
    
    /**
     * Same steps as storeSample.
     */
    static void storeSampleAlt(final int i, final int index, final int n, final int n2) {
        IntArrayCacheEntry intArrayCacheEntry = (IntArrayCacheEntry)cache.findNode(i);
        if (null == intArrayCacheEntry) {
            intArrayCacheEntry = new IntArrayCacheEntry();
            cache.putEntry(intArrayCacheEntry, i);
        }
        if (intArrayCacheEntry.values.length <= index) {
            final int[] values = new int[index + 1];
            final int[] extras = new int[index + 1];
            for (int i2 = 0; i2 < intArrayCacheEntry.values.length; ++i2) {
                values[i2] = intArrayCacheEntry.values[i2];
                extras[i2] = intArrayCacheEntry.extras[i2];
            }
            for (int values2 = intArrayCacheEntry.values.length; values2 < index; ++values2) {
                values[values2] = -1;
                extras[values2] = 0;
            }
            intArrayCacheEntry.values = values;
            intArrayCacheEntry.extras = extras;
        }
        intArrayCacheEntry.values[index] = n;
        intArrayCacheEntry.extras[index] = n2;
    }
    
    /**
     * Title-cases a character at a sentence start and lower-cases the rest of each word, so
     * "hELLO. wORLD" becomes "Hello. World". b must be 8; any other value throws on the first
     * character, and an empty string comes back empty.
     */
    public static String toSentenceCase(final String s, final byte b) {
        try {
            final int length = s.length();
            final char[] value = new char[length];
            // 0: inside a word, 1: after a word, 2: start of a sentence
            int n = 2;
            for (int i = 0; i < length; ++i) {
                if (b != 8) {
                    throw new IllegalStateException();
                }
                char char1 = s.charAt(i);
                if (n == 0) {
                    if (b != 8) {
                        throw new IllegalStateException();
                    }
                    char1 = Character.toLowerCase(char1);
                }
                else {
                    // At a sentence start every character is title-cased; after a non-letter only
                    // characters already upper case go through toTitleCase, so "x-y" becomes
                    // "X-y".
                    Label_0246: {
                        if (n != 2) {
                            if (!Character.isUpperCase(char1)) {
                                break Label_0246;
                            }
                            if (b != 8) {
                                throw new IllegalStateException();
                            }
                        }
                        char c;
                        // The micro sign and the small f with hook are kept as they are, because
                        // their title-case forms are different characters.
                        if (char1 == '\u00b5' || char1 == '\u0192') {
                            c = char1;
                        }
                        else {
                            c = Character.toTitleCase(char1);
                        }
                        char1 = c;
                    }
                }
                // Letters switch to state 0 so the rest of the word is lower-cased; '.', '?' and
                // '!' switch to 2; a space keeps 2 at a sentence start and otherwise gives 1; any
                // other character gives 1.
                if (Character.isLetter(char1)) {
                    if (b != 8) {
                        throw new IllegalStateException();
                    }
                    n = 0;
                }
                else if (char1 == '.') {
                    n = 2;
                }
                else if (b != 8) {
                    throw new IllegalStateException();
                }
                else {
                    // Stores the character itself and skips the shared store at the end of the
                    // loop; the outcome matches the '.' case.
                    if (char1 == '?') {
                        n = 2;
                        value[i] = char1;
                        continue;
                    }
                    if (b != 8) {
                        throw new IllegalStateException();
                    }
                    if ('!' == char1) {
                        if (b != 8) {
                            throw new IllegalStateException();
                        }
                        n = 2;
                    }
                    else if (Character.isSpaceChar(char1)) {
                        if (b != 8) {
                            throw new IllegalStateException();
                        }
                        if (2 != n) {
                            if (b != 8) {
                                throw new IllegalStateException();
                            }
                            n = 1;
                        }
                    }
                    else {
                        n = 1;
                    }
                }
                value[i] = char1;
            }
            return new String(value);
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, "h.r(" + ')');
        }
    }
    
    /**
     * Replaces the table with an empty 32-bucket one; entries stored before are no longer
     * reachable through the getters.
     */
    static void resetCache() {
        cache = new NodeHashTable(32);
    }
    
    /**
     * Same as resetCache.
     */
    static void clearCache() {
        cache = new NodeHashTable(32);
    }
    
    /**
     * Same steps as storeSample.
     */
    static void storeSampleB(final int i, final int index, final int n, final int n2) {
        IntArrayCacheEntry intArrayCacheEntry = (IntArrayCacheEntry)cache.findNode(i);
        if (null == intArrayCacheEntry) {
            intArrayCacheEntry = new IntArrayCacheEntry();
            cache.putEntry(intArrayCacheEntry, i);
        }
        if (intArrayCacheEntry.values.length <= index) {
            final int[] values = new int[index + 1];
            final int[] extras = new int[index + 1];
            for (int i2 = 0; i2 < intArrayCacheEntry.values.length; ++i2) {
                values[i2] = intArrayCacheEntry.values[i2];
                extras[i2] = intArrayCacheEntry.extras[i2];
            }
            for (int values2 = intArrayCacheEntry.values.length; values2 < index; ++values2) {
                values[values2] = -1;
                extras[values2] = 0;
            }
            intArrayCacheEntry.values = values;
            intArrayCacheEntry.extras = extras;
        }
        intArrayCacheEntry.values[index] = n;
        intArrayCacheEntry.extras[index] = n2;
    }
    
    /**
     * Returns the extra at index n for key i, or 0 when the key has no entry or n lies outside the
     * extras array.
     */
    static int getAuxValue(final int i, final int n) {
        final IntArrayCacheEntry intArrayCacheEntry = (IntArrayCacheEntry)cache.findNode(i);
        if (intArrayCacheEntry == null) {
            return 0;
        }
        if (n < 0 || n >= intArrayCacheEntry.extras.length) {
            return 0;
        }
        return intArrayCacheEntry.extras[n];
    }
    
    /**
     * Returns the number of bits needed to hold n, found by narrowing the width in steps of 16, 8,
     * 4, 2 and 1 and adding the leftover bit: 0 gives 0, 1 gives 1, 8 gives 4, and any negative n
     * gives 32. n2 must exceed 1991935483 or the call throws.
     */
    public static int floorLog2(int n, final int n2) {
        try {
            int n3 = 0;
            if (n >= 0) {
                if (n2 <= 1991935483) {
                    throw new IllegalStateException();
                }
                if (n >= 65536) {
                    if (n2 <= 1991935483) {
                        throw new IllegalStateException();
                    }
                    n >>>= 16;
                    n3 += 16;
                }
            }
            else {
                // A negative n has its top bit set, so the upper 16 bits are taken without
                // testing.
                n >>>= 16;
                n3 += 16;
            }
            if (n >= 256) {
                if (n2 <= 1991935483) {
                    throw new IllegalStateException();
                }
                n >>>= 8;
                n3 += 8;
            }
            if (n >= 16) {
                if (n2 <= 1991935483) {
                    throw new IllegalStateException();
                }
                n >>>= 4;
                n3 += 4;
            }
            if (n >= 4) {
                if (n2 <= 1991935483) {
                    throw new IllegalStateException();
                }
                n >>>= 2;
                n3 += 2;
            }
            if (n >= 1) {
                if (n2 <= 1991935483) {
                    throw new IllegalStateException();
                }
                n >>>= 1;
                ++n3;
            }
            // After the steps n is 0 or 1, and adding it counts the last remaining bit; for 8, n3
            // ends at 3 and n at 1.
            return n3 + n;
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, "h.f(" + ')');
        }
    }
    
    /**
     * Behaves exactly like getKeyValue.
     */
    static int getIndexedValue(final int i, final int n) {
        final IntArrayCacheEntry intArrayCacheEntry = (IntArrayCacheEntry)cache.findNode(i);
        if (intArrayCacheEntry == null) {
            return -1;
        }
        if (n < 0 || n >= intArrayCacheEntry.values.length) {
            return -1;
        }
        return intArrayCacheEntry.values[n];
    }
}
