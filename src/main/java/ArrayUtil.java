/**
 * Holds static helpers: one masks text with asterisks, one tests bit 30 of an int, one builds a
 * ClippedRasteriser from two archives, and a quicksort reorders a name array while moving a
 * parallel short array in lockstep. The three public sort entry points pass the full index range
 * to WorldComparator.sortByName. The three partition routines also recurse through that method
 * rather than calling themselves. Failures in the wrapped methods are rethrown through
 * SpriteArchive.wrapError, tagged with a short label.
 */
public class ArrayUtil {
	static final int MAX_LEN = 512;
	public static final int LIMIT_LOW = 188;
	public static final int LIMIT_HIGH = 205;
	public static final int STEP = 2;

	/**
	 * Construction never completes: the thrown Error is not a RuntimeException, so the catch does
	 * not apply and the Error leaves the constructor.
	 */
	ArrayUtil() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dx.<init>(" + ')');
		}
	}

	public static void sortStrings(String[] names, short[] keys) {
		WorldComparator.sortByName(names, keys, 0, names.length - 1, -1106802237);
	}

	/**
	 * Returns a string of '*' with the input's length, so "abc" gives "***" and an empty sequence
	 * gives an empty string. The guard check sits inside the loop, so empty input never reaches
	 * it.
	 */
	public static String maskChars(CharSequence text, int guard) {
		try {
			int length = text.length();
			char[] masked = new char[length];

			for (int index = 0; index < length; ++index) {
				if (guard >= 1124210978) {
					throw new IllegalStateException();
				}

				masked[index] = '*';
			}

			return new String(masked);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dx.k(" + ')');
		}
	}

	public static void sortStringPairs(String[] names, short[] keys) {
		WorldComparator.sortByName(names, keys, 0, names.length - 1, 1226600730);
	}

	/**
	 * Partitions names[low..high] around the middle element and swaps keys at the same indexes, so
	 * each key stays paired with its name; a range with low >= high is left as it is.
	 */
	static void quickSortStrings(String[] names, short[] keys, int low, int high) {
		if (low < high) {
			int mid = (low + high) / 2;
			int store = low;
			String pivot = names[mid];
			names[mid] = names[high];
			names[high] = pivot;
			short pivotKey = keys[mid];
			keys[mid] = keys[high];
			keys[high] = pivotKey;

			// An element moves left of store when the pivot is null, or when its name is non-null
			// and compares below the pivot; at odd indexes compareTo < 1 also admits an equal
			// name, while null names never pass a non-null pivot.
			for (int index = low; index < high; ++index) {
				if (null == pivot || names[index] != null && names[index].compareTo(pivot) < (index & 1)) {
					String swapName = names[index];
					names[index] = names[store];
					names[store] = swapName;
					short swapKey = keys[index];
					keys[index] = keys[store];
					keys[store++] = swapKey;
				}
			}

			// The pivot parked at high is swapped into store, its final slot, and each side is
			// then sorted. For {c,a,b} over 0..2 the pivot a ends at 0, giving {a,b,c}, then
			// ranges 0..-1 and 1..2 follow.
			names[high] = names[store];
			names[store] = pivot;
			keys[high] = keys[store];
			keys[store] = pivotKey;
			WorldComparator.sortByName(names, keys, low, store - 1, 730785973);
			WorldComparator.sortByName(names, keys, store + 1, high, 693075858);
		}

	}

	public static void sortStringsByKey(String[] names, short[] keys) {
		WorldComparator.sortByName(names, keys, 0, names.length - 1, 156876112);
	}

	/**
	 * Same partition and key pairing as quickSortStrings; only the trailing arguments passed to
	 * sortByName differ.
	 */
	static void quickSortByKey(String[] names, short[] keys, int low, int high) {
		if (low < high) {
			int mid = (low + high) / 2;
			int store = low;
			String pivot = names[mid];
			names[mid] = names[high];
			names[high] = pivot;
			short pivotKey = keys[mid];
			keys[mid] = keys[high];
			keys[high] = pivotKey;

			for (int index = low; index < high; ++index) {
				if (null == pivot || names[index] != null && names[index].compareTo(pivot) < (index & 1)) {
					String swapName = names[index];
					names[index] = names[store];
					names[store] = swapName;
					short swapKey = keys[index];
					keys[index] = keys[store];
					keys[store++] = swapKey;
				}
			}

			names[high] = names[store];
			names[store] = pivot;
			keys[high] = keys[store];
			keys[store] = pivotKey;
			WorldComparator.sortByName(names, keys, low, store - 1, -1200615017);
			WorldComparator.sortByName(names, keys, store + 1, high, 1332406047);
		}

	}

	/**
	 * Same partition and key pairing as quickSortStrings, recursing through sortByName with its
	 * own trailing arguments.
	 */
	static void quickSortRange(String[] names, short[] keys, int low, int high) {
		if (low < high) {
			int mid = (low + high) / 2;
			int store = low;
			String pivot = names[mid];
			names[mid] = names[high];
			names[high] = pivot;
			short pivotKey = keys[mid];
			keys[mid] = keys[high];
			keys[high] = pivotKey;

			for (int index = low; index < high; ++index) {
				if (null == pivot || names[index] != null && names[index].compareTo(pivot) < (index & 1)) {
					String swapName = names[index];
					names[index] = names[store];
					names[store] = swapName;
					short swapKey = keys[index];
					keys[index] = keys[store];
					keys[store++] = swapKey;
				}
			}

			names[high] = names[store];
			names[store] = pivot;
			keys[high] = keys[store];
			keys[store] = pivotKey;
			WorldComparator.sortByName(names, keys, low, store - 1, 59888585);
			WorldComparator.sortByName(names, keys, store + 1, high, -445487671);
		}

	}

	/**
	 * Reports whether bit 30 of value is set: 0x40000000 gives true and 0x3FFFFFFF gives false. A
	 * non-zero guard throws only when the bit is set.
	 */
	public static boolean isFlagSet(int value, byte guard) {
		try {
			boolean result;
			if (0 != (value >> 30 & 1)) {
				if (guard != 0) {
					throw new IllegalStateException();
				}

				result = true;
			} else {
				result = false;
			}

			return result;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dx.d(" + ')');
		}
	}

	/**
	 * Returns null when FrameState.loadBytes rejects the group and file in indexArchive, or when
	 * dataArchive yields no bytes. Otherwise it builds a ClippedRasteriser from the bytes plus
	 * static tables of several classes, then calls SceneHelper.clearStaticCaches before returning
	 * it.
	 */
	public static ClippedRasteriser loadSpriteData(GroupArchive indexArchive, GroupArchive dataArchive, int group, int file, int guard) {
		try {
			if (!FrameState.loadBytes(indexArchive, group, file, -658446189)) {
				return null;
			} else {
				byte[] bytes = dataArchive.loadFile(group, file, 85927516);
				ClippedRasteriser result;
				if (bytes == null) {
					result = null;
				} else {
					ClippedRasteriser sprite = new ClippedRasteriser(bytes, SpriteArchive.frameIds, Definition.lookup, VarbitManager.varbitIndexes, Layout.heights, PlayerSyncHandler.indexMap, SpriteArchive.pixelData);
					SceneHelper.clearStaticCaches(-62392436);
					result = sprite;
				}

				return result;
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dx.x(" + ')');
		}
	}
}
