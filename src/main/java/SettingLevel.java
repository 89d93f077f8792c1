/**
 * A fixed set of four levels built with codes 0 to 3; HIGH is assigned in the static block after
 * the others. readValue, count and mark all return the same stored value. Each of the three array
 * methods returns a new array in the order MEDIUM, LOW, NONE, HIGH, so callers may change it
 * without affecting the others. signedCompare orders two index entries by the first key through
 * SortKey.compareEntries and negates the result when reversed is set. It uses the second key only
 * on a tie, and a secondKey of -1 then yields 0. On most paths the guard must equal -538523298, or
 * the method throws.
 */
public class SettingLevel implements ByteReader2 {

	final int value;

	static final SettingLevel NONE = new SettingLevel(0);

	static final SettingLevel LOW = new SettingLevel(1);

	static final SettingLevel HIGH;

	static final SettingLevel MEDIUM = new SettingLevel(2);

	public static final int LIMIT = 26;

	static final int HASH_SEED = 19136830;

	static int pendingTotal;

	public static boolean enabled;

	static SpriteLoader cachedGroup;

	public static GroupArchive activeHandle;

	@Override
	public int readValue(byte unused) {
		try {
			return 174649229 * value;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "y.u(" + ')');
		}
	}

	static int signedCompare(IndexEntry first, IndexEntry second, int firstKey, boolean reversed, int secondKey, boolean reversedSecond, int guard) {
		try {
			int result = SortKey.compareEntries(first, second, firstKey, reversed, (byte) -1);
			if (0 != result) {
				if (guard != -538523298) {
					throw new IllegalStateException();
				}

				if (reversed) {
					return -result;
				}

				return result;
			} else if (secondKey == -1) {
				if (guard != -538523298) {
					throw new IllegalStateException();
				}

				return 0;
			} else {
				int secondResult = SortKey.compareEntries(first, second, secondKey, reversedSecond, (byte) -107);
				if (reversedSecond) {
					if (guard != -538523298) {
						throw new IllegalStateException();
					}

					return -secondResult;
				} else {
					return secondResult;
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "y.d(" + ')');
		}
	}

	static SettingLevel[] getAllValues() {
		return new SettingLevel[]{MEDIUM, LOW, NONE, HIGH};
	}

	static {
		HIGH = new SettingLevel(3);
	}

	static SettingLevel[] getOrderedValues() {
		return new SettingLevel[]{MEDIUM, LOW, NONE, HIGH};
	}

	static SettingLevel[] getDisplayValues() {
		return new SettingLevel[]{MEDIUM, LOW, NONE, HIGH};
	}

	@Override
	public int count() {
		return 174649229 * value;
	}

	SettingLevel(int code) {
		try {
			value = -1537873083 * code;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "y.<init>(" + ')');
		}
	}

	@Override
	public int mark() {
		return 174649229 * value;
	}

}
