/*
 * Holds a table of entries read from a remote byte stream and keeps it sorted by up to four keys.
 * The loaders poll a shared ChunkedStreamReader in ResourceHolder across calls, parse the record
 * block into the static entries array, and sort it with the current sortKeys and sortDirections.
 * setSortKey and its copies reorder those key lists and sort again, so entries must be loaded
 * before they run. A second two-key sort path partitions the static array through
 * SettingLevel.signedCompare and ClientUtils.sortEntries. Per-entry helpers test bits of the flags
 * field; the remaining statics fill a noise grid and classify characters.
 */
import java.awt.Font;
import java.awt.FontMetrics;
import java.net.URL;

/**
 * One record of the table; the static fields hold the whole table and its sort state, shared by
 * every caller.
 */
public class IndexEntry {

	String   label;

	static final int SORT_BY_INDEX    = 2;
	static final int SORT_BY_PRIORITY = 1;
	static final int SORT_BY_FLAG     = 3;
	
	/**
	 * Filled by loadEntries or loadEntriesAlt, and replaced as a whole on each successful load;
	 * null until the first one.
	 */
	static IndexEntry[] entries = null;
	/**
	 * Stored scaled by a constant; the loaders and nextEntry multiply it by another constant
	 * before using it as a count.
	 */
	static int entryCount = 0x0;
	static int cursor = 0x0;
	int       priority;
	/**
	 * Sort keys in order of precedence; the codes match the SORT_BY_ constants, so the default
	 * order is weight, priority, index, flag. Each code should appear once, because setSortKey
	 * relies on finding the chosen key in this array.
	 */
	static int[] sortKeys = { 0, 1, 2, 3 };

	int  weight; 
	int  flags;
	
	/**
	 * One direction per slot of sortKeys: 1 sorts ascending, 0 descending, and any other value
	 * makes the first differing key stop both scans at once.
	 */
	static int[] sortDirections = { 0x1, 0x1, 0x1, 0x1 };
	static int[] scratchArray = null;

	String   description;
	static int[] scratchBuffer = null;
	static final int SORT_BY_WEIGHT = 0x0;
	int  index; 
	static Font defaultFont = null;
	
	static final int  FLAG_SIZE    = 34;
	int   offset;
	
	public static final int MAX_COLOR = 81;
	static FontMetrics fontMetrics  = null;

	/**
	 * Hoare-style partition over several keys: the middle element is swapped to lowerBound as the
	 * pivot, then right moves down and left moves up until each finds an element on the wrong
	 * side, and the two are swapped. Each comparison walks the key codes in sortFlagArray in
	 * order, and the first key whose values differ decides. Both halves are then passed to
	 * EntryDef.sortEntries.
	 */
	static void sortEntries(final IndexEntry[] arrayToSort, final int lowerBound, final int upperBound,
			final int[] sortFlagArray, final int[] directionArray) {
		if (lowerBound < upperBound) {
			int keyIndex;
			// Both cursors start one step outside the range because each scan moves before it
			// compares.
			int right = upperBound + 1;
			int left = lowerBound - 1;
			IndexEntry pivot = arrayToSort[(lowerBound + upperBound) / 2];
			arrayToSort[(lowerBound + upperBound) / 2] = arrayToSort[lowerBound];
			arrayToSort[lowerBound] = pivot;
			while (left < right) {
				// The right scan continues while the element belongs after the pivot; for example,
				// ascending with values 5 then 3 against a pivot of 4, it passes 5 and stops on 3.
				int scanRight = 1;
				do {
					--right;
					keyIndex = 0;
					while (keyIndex < 4) {
						int value;
						int pivotValue;
						// Code 2 compares the load position, code 1 the priority, code 3 the
						// lowest flag bit, and any other code the weight; each field is multiplied
						// by a constant before comparing.
						if (2 == sortFlagArray[keyIndex]) {
							value = -1131073285 * arrayToSort[right].index;
							pivotValue = -1131073285 * pivot.index;
						}
						else if (1 == sortFlagArray[keyIndex]) {
							value = -1957078021 * arrayToSort[right].priority;
							pivotValue = -1957078021 * pivot.priority;
							// a missing priority sorts last when ascending
							if (value == -1 && directionArray[keyIndex] == 1) {
								value = 2001;
							}

							if (pivotValue == -1 && 1 == directionArray[keyIndex]) {
								pivotValue = 2001;
							}

						}
						else if (sortFlagArray[keyIndex] == 3) {
							value = arrayToSort[right].isFlag1Set(1147325318)
									? 1 : 0;
							pivotValue = pivot.isFlag1Set(1652437700) ? 1 : 0;
						}
						else {
							value = 417892673
									* arrayToSort[right].weight;
							pivotValue = 417892673 * pivot.weight;
						}

						if (value != pivotValue) {
							// Stop when the element is not strictly after the pivot in this key's
							// direction: ascending stops on value <= pivotValue, descending on
							// value >= pivotValue.
							if ((directionArray[keyIndex] != 1 || value <= pivotValue)
									&& (0 != directionArray[keyIndex] || value >= pivotValue)) {
								scanRight = 0;
							}

							break;
						}
						else {
							// Equal on all four keys also stops the scan, so elements equal to the
							// pivot stay where the scan finds them and the scan cannot run past
							// the range.
							if (3 == keyIndex) {
								scanRight = 0;
							}

							++keyIndex;
							continue;
						}
					}
				}
				while (scanRight != 0);

				// The mirror scan from the left stops on the first element not strictly before the
				// pivot.
				int scanLeft = 1;
				do {
					++left;
					keyIndex = 0;
					while (keyIndex < 4) {
						int value;
						int pivotValue;
						if (2 == sortFlagArray[keyIndex]) {
							value = -1131073285 * arrayToSort[left].index;
							pivotValue = -1131073285 * pivot.index;
						}
						else if (sortFlagArray[keyIndex] == 1) {
							value = -1957078021 * arrayToSort[left].priority;
							pivotValue = pivot.priority * -1957078021;
							if (value == -1 && 1 == directionArray[keyIndex]) {
								value = 2001;
							}

							if (-1 == pivotValue && 1 == directionArray[keyIndex]) {
								pivotValue = 2001;
							}

						}
						else if (3 == sortFlagArray[keyIndex]) {
							value = arrayToSort[left].isFlag1Set(1251385108) ? 1
									: 0;
							pivotValue = pivot.isFlag1Set(-40304091) ? 1 : 0;
						}
						else {
							value = arrayToSort[left].weight * 417892673;
							pivotValue = pivot.weight * 417892673;
						}

						if (pivotValue != value) {
							if ((1 != directionArray[keyIndex] || value >= pivotValue)
									&& (0 != directionArray[keyIndex] || value <= pivotValue)) {
								scanLeft = 0;
							}

							break;
						}
						else {
							if (keyIndex == 3) {
								scanLeft = 0;
							}

							++keyIndex;
							continue;
						}
					}
				}
				while (scanLeft != 0);

				// Once the cursors meet or cross, right marks the end of the lower part.
				if (left < right) {
					IndexEntry temp = arrayToSort[left];
					arrayToSort[left] = arrayToSort[right];
					arrayToSort[right] = temp;
				}

			}

			// Splits at right rather than at the pivot, as Hoare partitioning needs: the pivot may
			// land in either half.
			EntryDef.sortEntries(arrayToSort, lowerBound, right,
					sortFlagArray, directionArray, (byte) 1);
			EntryDef.sortEntries(arrayToSort, right + 1, upperBound,
					sortFlagArray, directionArray, (byte) 1);
		}
	}

	/**
	 * Tests bit 4 of the scaled flags; if the bit is set and guard is 1 or more, it throws
	 * instead, and the error is wrapped through SpriteArchive.wrapError.
	 */
	boolean isFlag4Set(byte guard) {
		try {
			boolean result = false;
			if ((4 & 417351541 * this.flags) != 0) {
				if (guard >= 1) {
					throw new IllegalStateException();
				}
				result = true;
			} 
			
			return result;
		}
		catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "j.r(" + ')');
		}
	}

	/**
	 * Tests bit 2 of the scaled flags; a set bit with any guard other than 1 throws.
	 */
	boolean isFlag2Set(byte guard) {
		try {
			boolean result = false;
			if ((2 & 417351541 * this.flags) != 0) {
				if (guard != 1) {
					throw new IllegalStateException();
				}
				result = true;
			}
			
			return result;
		}
		catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "j.s(" + ')');
		}
	}

	/**
	 * Two-level comparison for the Lomuto sort path: the primary key decides unless SortKey
	 * reports equal, and the sign is flipped for a descending key. A secondaryKey of -1 means no
	 * tiebreak, so entries equal on the primary key compare as 0.
	 */
	static int compareEntries(final IndexEntry first, final IndexEntry second, final int primaryKey, final boolean primaryDescending, final int secondaryKey, final boolean secondaryDescending) {
		int delta = SortKey.compareEntries(first, second, primaryKey, primaryDescending, (byte) -77);
		if (delta != 0) {
			if (primaryDescending) { delta = -delta; }
			return delta;
		}
		
		if (secondaryKey == -1) return 0x0;
	
		delta = SortKey.compareEntries(first, second, secondaryKey, secondaryDescending, (byte) -47);
		if (secondaryDescending) { delta = -delta; }
		
		return delta;
	}

	/**
	 * No fields are set here; the loaders fill every field after construction.
	 */
	IndexEntry() {
		try {
			return;
		}
		catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "j.<init>(" + ')');
		}
	}

	/**
	 * Tests bit 0x20000000 of the flags after scaling them by the same constant the other flag
	 * helpers use.
	 */
	boolean hasFlagHighBit() {
		return 0 != (0x20000000 & this.flags * 417351541);
	}

	/**
	 * Tests bit 8; a set bit with guard at or below the threshold throws.
	 */
	boolean isFlag8Set(final int guard) {
		try {
			boolean result = false;
			if ((8 & 417351541 * this.flags) != 0) {
				if (guard <= 1303873956) {
					throw new IllegalStateException();
				}
				
				result = true;
			}
			
			return result;
		}
		catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "j.k(" + ')');
		}
	}

	/**
	 * Runs as a poll across calls: the first call only opens the reader and returns false, later
	 * calls return false while readStepGuarded still yields null, and the call that gets the bytes
	 * parses them, sorts, clears the reader and returns true. Any exception prints its trace and
	 * clears the reader, so the next call starts a fresh download.
	 */
	static boolean loadEntries() {
		try {
			if (null == ResourceHolder.pendingReader) {
				ResourceHolder.pendingReader = new ChunkedStreamReader(PlayerSyncHandler.playerOps, new URL(BlockLoader.label));
				return false;
			}
			
			byte[] raw = ResourceHolder.pendingReader.readStepGuarded((byte) -97);
			if (null == raw) return false;
			
			ByteReader buffer = new ByteReader(raw);
			// Record layout: an unsigned short count, then for each entry an unsigned short
			// weight, an int of flags, the description and label strings, an unsigned byte
			// offset and a signed short priority.
			entryCount = buffer.readUnsignedShort((byte) 76) * 125781167;
			
			// The array length is the decoded count, so a count of 0 leaves an empty array and the
			// sort call below returns at once, since its bounds are 0 and -1.
			entries = new IndexEntry[entryCount * 768774735];
			for (int i = 0; i < entryCount * 768774735; ++i) {
				entries[i] = new IndexEntry();
				entries[i].weight   =  -1237776703 * buffer.readUnsignedShort((byte) 76);
				entries[i].flags    =   -673247011 * buffer.readInt(1940599353);
				entries[i].description   = buffer.readString((byte) 0);
				entries[i].label    = buffer.readString((byte) 0);
				entries[i].offset = 192069223 * buffer.readUnsignedByte(106896512);
				entries[i].priority = 1183020851 * buffer.readShort(2016778104);
				// Records each entry's position in the stream so sort code 2 can restore load
				// order.
				entries[i].index    =  1241340467 * i;
			}
			
			// The table is sorted with the current key order before it is published as loaded.
			EntryDef.sortEntries(entries, 0, entries.length - 1, sortKeys, sortDirections, (byte) 1);
			ResourceHolder.pendingReader = null;
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			ResourceHolder.pendingReader = null;
			return false;
		}
	}

	/**
	 * Same polling, parsing and sorting steps as loadEntries, on the same shared reader and
	 * arrays.
	 */
	static boolean loadEntriesAlt() {
		
		try {
			if (null == ResourceHolder.pendingReader) {
				ResourceHolder.pendingReader = new ChunkedStreamReader(PlayerSyncHandler.playerOps, new URL(BlockLoader.label));
				return false;
			}
			
			byte[] raw = ResourceHolder.pendingReader.readStepGuarded((byte) -121);
			if (null == raw) return false;
			
			ByteReader buffer = new ByteReader(raw);
			entryCount = buffer.readUnsignedShort((byte) 76) * 125781167;
			
			entries = new IndexEntry[entryCount * 768774735];
			for (int i = 0; i < entryCount * 768774735; ++i) {
				entries[i] = new IndexEntry();
				entries[i].weight   =  -1237776703 * buffer.readUnsignedShort((byte) 76);
				entries[i].flags    =   -673247011 * buffer.readInt(2041559639);
				entries[i].description   = buffer.readString((byte) 0);
				entries[i].label    = buffer.readString((byte) 0);
				entries[i].offset = 192069223 * buffer.readUnsignedByte(-1270042075);
				entries[i].priority = 1183020851 * buffer.readShort(2016778104);
				entries[i].index    =  1241340467 * i;
			}
			
			EntryDef.sortEntries(entries, 0, entries.length - 1, sortKeys, sortDirections, (byte) 1);
			ResourceHolder.pendingReader = null;
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			ResourceHolder.pendingReader = null;
			return false;
		}
	
	
	}

	/**
	 * Builds new key arrays with sortType first and copies the rest in their old order. For
	 * example, keys {0,1,2,3} and setSortKey(2, 0) give keys {2,0,1,3} and directions {0,1,1,1}.
	 * sortType must already be in sortKeys: otherwise all four old keys are copied and the fourth
	 * lands at slot 4, past the end of the array.
	 */
	static void setSortKey(final int sortType, final int sortDirection) {
		
		// the chosen key becomes the primary one, the others keep their order
		int[] newKeys  = new int[4];
		int[] newDirs = new int[4];
		
		newKeys[0] = sortType;
		newDirs[0] = sortDirection;
		
		int idx = 1;
		for (int i = 0; i < 4; ++i) {
			if (sortKeys[i] == sortType) continue;
			
			newKeys[idx] = sortKeys[i];
			newDirs[idx] = sortDirections[i];
			++idx;
		}
		// The arrays are swapped only after both are complete, so a failed copy leaves the old
		// order untouched.
		sortKeys = newKeys;
		sortDirections = newDirs;
		
		// Re-sorts at once; entries must be non-null here, because entries.length is read.
		EntryDef.sortEntries(entries, 0x0, entries.length - 1, sortKeys, sortDirections, (byte) 1);
	}

	/**
	 * Tests bit 0x20000000; a set bit with any guard except the expected value throws.
	 */
	boolean isFlagHighBitSet(final int guard) {
		try {
			boolean result = false;
			if (0 != (0x20000000 & 417351541 * this.flags)) {
				if (guard != 1745055291) {
					throw new IllegalStateException();
				}
				result = true;
			} 
			
			return result;
		}
		catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "j.o(" + ')');
		}
	}

	/**
	 * Same reordering and re-sort as setSortKey.
	 */
	static void setSortKeyAlt(final int sortType, final int sortDirection) {
		
		int[] newKeys  = new int[4];
		int[] newDirs = new int[4];
		
		newKeys[0] = sortType;
		newDirs[0] = sortDirection;
		
		int idx = 1;
		for (int i = 0; i < 4; ++i) {
			if (sortKeys[i] == sortType) continue;
			
			newKeys[idx] = sortKeys[i];
			newDirs[idx] = sortDirections[i];
			++idx;
		}
		sortKeys = newKeys;
		sortDirections = newDirs;
		
		EntryDef.sortEntries(entries, 0, entries.length - 1, sortKeys, sortDirections, (byte) 1);
	}

	/**
	 * Same multi-key Hoare partition as sortEntries, with the same key codes, direction rules and
	 * recursion through EntryDef.sortEntries.
	 */
	static void sortEntriesAlt(final IndexEntry[] arrayToSort, final int lowerBound, final int upperBound,
			final int[] sortFlagArray, final int[] directionArray) {
		if (lowerBound < upperBound) {
			int keyIndex;
			int right = upperBound + 1;
			int left = lowerBound - 1;
			IndexEntry pivot = arrayToSort[(lowerBound + upperBound) / 2];
			arrayToSort[(lowerBound + upperBound) / 2] = arrayToSort[lowerBound];
			arrayToSort[lowerBound] = pivot;
			while (left < right) {
				int scanRight = 1;
				do {
					--right;
					keyIndex = 0;
					while (keyIndex < 4) {
						int value;
						int pivotValue;
						if (2 == sortFlagArray[keyIndex]) {
							value = -1131073285 * arrayToSort[right].index;
							pivotValue = -1131073285 * pivot.index;
						}
						else if (1 == sortFlagArray[keyIndex]) {
							value = -1957078021 * arrayToSort[right].priority;
							pivotValue = -1957078021 * pivot.priority;
							if (value == -1 && directionArray[keyIndex] == 1) {
								value = 2001;
							}

							if (pivotValue == -1 && 1 == directionArray[keyIndex]) {
								pivotValue = 2001;
							}

						}
						else if (sortFlagArray[keyIndex] == 3) {
							value = arrayToSort[right].isFlag1Set(-48079154)
									? 1 : 0;
							pivotValue = pivot.isFlag1Set(-178449525) ? 1 : 0;
						}
						else {
							value = 417892673
									* arrayToSort[right].weight;
							pivotValue = 417892673 * pivot.weight;
						}

						if (value != pivotValue) {
							if ((directionArray[keyIndex] != 1 || value <= pivotValue)
									&& (0 != directionArray[keyIndex] || value >= pivotValue)) {
								scanRight = 0;
							}

							break;
						}
						else {
							if (3 == keyIndex) {
								scanRight = 0;
							}

							++keyIndex;
							continue;
						}
					}
				}
				while (scanRight != 0);

				int scanLeft = 1;
				do {
					++left;
					keyIndex = 0;
					while (keyIndex < 4) {
						int value;
						int pivotValue;
						if (2 == sortFlagArray[keyIndex]) {
							value = -1131073285 * arrayToSort[left].index;
							pivotValue = -1131073285 * pivot.index;
						}
						else if (sortFlagArray[keyIndex] == 1) {
							value = -1957078021 * arrayToSort[left].priority;
							pivotValue = pivot.priority * -1957078021;
							if (value == -1 && 1 == directionArray[keyIndex]) {
								value = 2001;
							}

							if (-1 == pivotValue && 1 == directionArray[keyIndex]) {
								pivotValue = 2001;
							}

						}
						else if (3 == sortFlagArray[keyIndex]) {
							value = arrayToSort[left].isFlag1Set(806213150) ? 1
									: 0;
							pivotValue = pivot.isFlag1Set(-1078598903) ? 1 : 0;
						}
						else {
							value = arrayToSort[left].weight * 417892673;
							pivotValue = pivot.weight * 417892673;
						}

						if (pivotValue != value) {
							if ((1 != directionArray[keyIndex] || value >= pivotValue)
									&& (0 != directionArray[keyIndex] || value <= pivotValue)) {
								scanLeft = 0;
							}

							break;
						}
						else {
							if (keyIndex == 3) {
								scanLeft = 0;
							}

							++keyIndex;
							continue;
						}
					}
				}
				while (scanLeft != 0);

				if (left < right) {
					IndexEntry temp = arrayToSort[left];
					arrayToSort[left] = arrayToSort[right];
					arrayToSort[right] = temp;
				}

			}

			EntryDef.sortEntries(arrayToSort, lowerBound, right,
					sortFlagArray, directionArray, (byte) 1);
			EntryDef.sortEntries(arrayToSort, right + 1, upperBound,
					sortFlagArray, directionArray, (byte) 1);
		}
	}

	/**
	 * Tests bit 1 of the scaled flags; this is the value sort code 3 compares. Only the single
	 * guard value 482157495 throws when the bit is set, and none of the guards passed by the sorts
	 * is that value.
	 */
	boolean isFlag1Set(final int guard) {
		try {
			boolean result = false;
			if ((1 & 417351541 * this.flags) != 0) {
				if (guard == 482157495) {
					throw new IllegalStateException();
				}
				
				result = true;
			}
			
			return result;
		}
		catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "j.g(" + ')');
		}
	}

	/**
	 * Tests bit 0x2000000 of the scaled flags.
	 */
	boolean hasFlag25() {
		return (0x2000000 & 417351541 * this.flags) != 0;
	}

	/**
	 * Sorts the whole table with the two-key comparison; does nothing when no table is loaded.
	 */
	static void sortAll(final int primaryKey, final boolean primaryDescending, final int secondaryKey, final boolean secondaryDescending) {
		if (entries != null) ClientUtils.sortEntries(0x0, entries.length - 1, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -1139099350);
	}

	/**
	 * Maps a sort type to a size: a code of 3 after scaling gives 0x14 (20), and any other code
	 * gives 0xC (12). A null sortType also yields 12 unless the tag differs, in which case it
	 * throws.
	 */
	static final int resolveSize(final SortType sortType, int tag) {
		try {
			if (sortType == null) {
				if (tag != -913656415) {
					throw new IllegalStateException();
				}
			}
			else {
				switch (-458349327 * sortType.code) {
				case 3: {
					return 0x14;
				}
				default: {
					return 0xC;
				}
				}
			}
		}
		catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "j.f(" + ')');
		}
		
		return 0xC;
	}

	/**
	 * Lomuto partition on the static array: the middle element is moved to upperBound, every
	 * element that compares <= 0 against it is swapped down to store, and the pivot then goes to
	 * store. For example, [3,1,2] ascending takes pivot 1, becomes [3,2,1], neither 3 nor 2 moves,
	 * store stays 0, and the result is [1,2,3], with ranges (0,-1) and (1,2) left to sort.
	 */
	static void quickSortRange(final int lowerBound, final int upperBound, final int primaryKey, final boolean primaryDescending, final int secondaryKey, final boolean secondaryDescending) {
		if (lowerBound >= upperBound) return;
		
		int mid = upperBound + lowerBound; mid /= 0x2;
		int store = lowerBound;
		IndexEntry pivot = entries[mid];
		entries[mid] = entries[upperBound]; // move the pivot to the end
		entries[upperBound] = pivot;
		
		for (int i = lowerBound; i < upperBound; ++i) {
			// Elements equal to the pivot go to the left part, so that part can hold duplicates of
			// it.
			if (SettingLevel.signedCompare(entries[i], pivot, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -538523298) <= 0) {
				IndexEntry temp = entries[i];
				entries[i] = entries[store];
				entries[store++] = temp;
			}
		}
		
		entries[upperBound] = entries[store]; // put the pivot in its final place
		entries[store] = pivot;
		
		// The pivot at store is already final, so both recursive ranges exclude it.
		ClientUtils.sortEntries(lowerBound, store - 1, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -1139099350);
		ClientUtils.sortEntries(store + 1, upperBound, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -1139099350);
	}

	/**
	 * Same Lomuto partition and recursion as quickSortRange.
	 */
	static void quickSortRangeB(final int lowerBound, final int upperBound, final int primaryKey, final boolean primaryDescending, final int secondaryKey,
			final boolean secondaryDescending) {
		
		if (lowerBound >= upperBound) return;
		
		int mid = upperBound + lowerBound; mid /= 0x2;
		int store = lowerBound;
		IndexEntry pivot = entries[mid];
		entries[mid] = entries[upperBound]; // move the pivot to the end
		entries[upperBound] = pivot;
		
		for (int i = lowerBound; i < upperBound; ++i) {
			if (SettingLevel.signedCompare(entries[i], pivot, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -538523298) <= 0) {
				IndexEntry temp = entries[i];
				entries[i] = entries[store];
				entries[store++] = temp;
			}
		}
		
		entries[upperBound] = entries[store]; // put the pivot in its final place
		entries[store] = pivot;
		
		ClientUtils.sortEntries(lowerBound, store - 1, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -1139099350);
		ClientUtils.sortEntries(store + 1, upperBound, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -1139099350);
	}

	/**
	 * Same Lomuto partition and recursion as quickSortRange.
	 */
	static void quickSortRangeC(final int lowerBound, final int upperBound, final int primaryKey, final boolean primaryDescending, final int secondaryKey,
			final boolean secondaryDescending) {
		
		if (lowerBound >= upperBound) return;
		
		int mid = upperBound + lowerBound; mid /= 0x2;
		int store = lowerBound;
		IndexEntry pivot = entries[mid];
		entries[mid] = entries[upperBound]; // move the pivot to the end
		entries[upperBound] = pivot;
		
		for (int i = lowerBound; i < upperBound; ++i) {
			if (SettingLevel.signedCompare(entries[i], pivot, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -538523298) <= 0) {
				IndexEntry temp = entries[i];
				entries[i] = entries[store];
				entries[store++] = temp;
			}
		}
		
		entries[upperBound] = entries[store]; // put the pivot in its final place
		entries[store] = pivot;
		
		ClientUtils.sortEntries(lowerBound, store - 1, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -1139099350);
		ClientUtils.sortEntries(store + 1, upperBound, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -1139099350);
	}

	/**
	 * Same Lomuto partition and recursion as quickSortRange.
	 */
	static void quickSortRangeD(final int lowerBound, final int upperBound, final int primaryKey, final boolean primaryDescending, final int secondaryKey,
			final boolean secondaryDescending) {

		if (lowerBound >= upperBound) return;
		
		int mid = upperBound + lowerBound; mid /= 0x2;
		int store = lowerBound;
		IndexEntry pivot = entries[mid];
		entries[mid] = entries[upperBound]; // move the pivot to the end
		entries[upperBound] = pivot;
		
		for (int i = lowerBound; i < upperBound; ++i) {
			if (SettingLevel.signedCompare(entries[i], pivot, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -538523298) <= 0) {
				IndexEntry temp = entries[i];
				entries[i] = entries[store];
				entries[store++] = temp;
			}
		}
		
		entries[upperBound] = entries[store]; // put the pivot in its final place
		entries[store] = pivot;
		
		ClientUtils.sortEntries(lowerBound, store - 1, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -1139099350);
		ClientUtils.sortEntries(store + 1, upperBound, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -1139099350);
	}

	/**
	 * Same reordering and re-sort as setSortKey, with the same precondition that sortType is
	 * already present.
	 */
	static void setSortKeyOther(final int sortType, final int sortDirection) {
		
		int[] newKeys  = new int[4];
		int[] newDirs = new int[4];
		
		newKeys[0] = sortType;
		newDirs[0] = sortDirection;
		
		int idx = 1;
		for (int i = 0; i < 4; ++i) {
			if (sortKeys[i] == sortType) continue;
			
			newKeys[idx] = sortKeys[i];
			newDirs[idx] = sortDirections[i];
			++idx;
		}
		sortKeys = newKeys;
		sortDirections = newDirs;
		
		EntryDef.sortEntries(entries, 0x0, entries.length - 1, sortKeys, sortDirections, (byte) 1);
	}

	/**
	 * Same two-level comparison as compareEntries, written with conditional negation.
	 */
	static int compareEntriesAlt(final IndexEntry first, final IndexEntry second, final int primaryKey, final boolean primaryDescending,
			final int secondaryKey, final boolean secondaryDescending) {
		int delta = SortKey.compareEntries(first, second, primaryKey, primaryDescending, (byte) -65);
		if (0 != delta) {
			return primaryDescending ? -delta : delta;
		}

		if (secondaryKey == -1) {
			return 0x0;
		}

		delta = SortKey.compareEntries(first, second, secondaryKey, secondaryDescending, (byte) -62);
		return secondaryDescending ? -delta : delta;
	}

	/**
	 * Sets the shared cursor to zero before the bound check, then advances it once and returns the
	 * entry just before its new scaled position, or null when the check fails.
	 */
	static IndexEntry nextEntry() {
		cursor = 0x0;
		IndexEntry entry = null;
		if (cursor * 266116075 < 768774735 * entryCount) {
			entry = entries[(cursor += 1996272835) * 266116075 - 1];
		}
		return entry;
	}

	/**
	 * Same cursor steps as nextEntry.
	 */
	static IndexEntry nextEntryAlt() {
		cursor = 0x0;
		IndexEntry entry = null;
		if (cursor * 266116075 < 768774735 * entryCount) {
			entry = entries[(cursor += 1996272835) * 266116075 - 1];
		}
		return entry;
	}

	/**
	 * Same cursor steps as nextEntry.
	 */
	static IndexEntry nextEntryAltB() {
		cursor = 0x0;
		IndexEntry entry = null;
		if (cursor * 266116075 < 768774735 * entryCount) {
			entry = entries[(cursor += 1996272835) * 266116075 - 1];
		}
		return entry;
	}

	/**
	 * Guard-free form of isFlag1Set.
	 */
	boolean isFlag1SetAlt() {
		return (1 & 417351541 * this.flags) != 0;
	}

	boolean isFlag1SetAltB() {
		return (1 & 417351541 * this.flags) != 0;
	}

	/**
	 * Guard-free form of isFlag2Set.
	 */
	boolean isFlag2SetAlt() {
		return (2 & 417351541 * this.flags) != 0;
	}

	/**
	 * Guard-free form of isFlag4Set.
	 */
	boolean isFlag4SetAlt() {
		return (4 & 417351541 * this.flags) != 0;
	}

	/**
	 * Guard-free form of isFlag8Set.
	 */
	boolean isFlag8SetAlt() {
		return (8 & 417351541 * this.flags) != 0;
	}

	boolean isFlag8SetAltB() {
		return (8 & 417351541 * this.flags) != 0;
	}

	boolean hasFlagHighBitAlt() {
		return 0 != (0x20000000 & this.flags * 417351541);
	}

	/**
	 * Fills NoiseMap.values as a grid 128 cells wide and 256 rows tall, with cell = x + y*128. It
	 * clears the grid, sets 5000 random cells to values from 0 to 255, smooths 20 times, then
	 * zeroes the cells under the icon's opaque pixels. With a tag other than the expected one, the
	 * scatter loop returns early and the other loops throw.
	 */
	static final void generateNoiseMap(final IndexedSprite icon, int tag) {
		
		try {
			int MAX_VALUE = 0x100;
			for (int i = 0; i < NoiseMap.values.length; i++) {
				if (tag != -1600234541) {
					throw new IllegalStateException();
				}
				NoiseMap.values[i] = 0x0;
			}

			for (int i = 0; i < 5000; i++) {
				if (tag != -1600234541) {
					return;
				}

				// The position spans 128 * 256 = 32768 cells, one for each grid cell.
				int pos = (int) (Math.random() * 128.0 * MAX_VALUE);
				NoiseMap.values[pos] = (int) (Math.random() * 256.0);
			}

			// smooth by averaging each cell with its four neighbours
			for (int i = 0; i < 20; i++) {
				if (tag != -1600234541) {
					throw new IllegalStateException();
				}

				// Only interior cells are averaged, x from 1 to 126 and y from 1 to 254, so the
				// four neighbours at ±1 and ±128 always stay inside the grid.
				for (int y = 1; y < MAX_VALUE - 1; y++) {
					if (tag != -1600234541) {
						return;
					}


					for (int x = 1; x < 127; x++) {
						if (tag != -1600234541) {
							throw new IllegalStateException();
						}

						int cell = x + (y << 7);
						NoiseScratch.indexTable[cell] = (NoiseMap.values[cell - 1] + NoiseMap.values[cell + 1] + NoiseMap.values[cell - 128] + NoiseMap.values[cell + 128]) / 4;
					}
				}

				// Swapping the buffers makes each pass read the previous pass's output, without
				// copying.
				int[] swap = NoiseMap.values;
				NoiseMap.values = NoiseScratch.indexTable;
				NoiseScratch.indexTable = swap;
			}

			if (icon != null) {
				if (tag != -1600234541) {
					throw new IllegalStateException();
				}

				int pos = 0x0;
				for (int y = 0; y < icon.height; y++) {
					if (tag != -1600234541) {
						throw new IllegalStateException();
					}

					for (int x = 0; x < icon.width; x++) {
						if (tag != -1600234541) {
							throw new IllegalStateException();
						}

						// pos walks pixelIndices row by row, so it must advance for every pixel,
						// zero or not.
						if (icon.pixelIndices[pos++] != 0) {
							// The icon is drawn 16 cells in from the grid origin, shifted by its
							// own offsets.
							int x1 = x + 16 + icon.offsetX;
							int y1 = y + 16 + icon.offsetY;
							int cell = x1 + (y1 << 7);
							NoiseMap.values[cell] = 0x0;
						}
					}
				}
			}
		}
		catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "j.n(" + ')');
		}
	}

	/**
	 * Same whole-table sort as sortAll.
	 */
	static void sortAllAlt(final int primaryKey, final boolean primaryDescending, final int secondaryKey, final boolean secondaryDescending) {
		if (entries != null) ClientUtils.sortEntries(0x0, entries.length - 1, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -1139099350);
	}

	boolean hasFlag25Alt() {
		return (0x2000000 & 417351541 * this.flags) != 0;
	}

	/**
	 * Same Lomuto partition and recursion as quickSortRange.
	 */
	static void quickSortRangeE(final int lowerBound, final int upperBound, final int primaryKey, final boolean primaryDescending, final int secondaryKey,
			final boolean secondaryDescending) {
		
		if (lowerBound >= upperBound) return;
		
		int mid = upperBound + lowerBound; mid /= 0x2;
		int store = lowerBound;
		IndexEntry pivot = entries[mid];
		entries[mid] = entries[upperBound]; // move the pivot to the end
		entries[upperBound] = pivot;
		
		for (int i = lowerBound; i < upperBound; ++i) {
			if (SettingLevel.signedCompare(entries[i], pivot, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -538523298) <= 0) {
				IndexEntry temp = entries[i];
				entries[i] = entries[store];
				entries[store++] = temp;
			}
		}
		
		entries[upperBound] = entries[store]; // put the pivot in its final place
		entries[store] = pivot;
		
		ClientUtils.sortEntries(lowerBound, store - 1, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -1139099350);
		ClientUtils.sortEntries(store + 1, upperBound, primaryKey, primaryDescending, secondaryKey, secondaryDescending, -1139099350);
	}

	/**
	 * Tests bit 0x2000000; a set bit with a nonzero guard throws.
	 */
	boolean hasFlag25Check(final byte guard) {
		try {
			boolean result = false;
			if ((0x2000000 & 417351541 * this.flags) != 0) {
				if (guard != 0) {
					throw new IllegalStateException();
				}
				result = true;
			} 

			return result;
		}
		catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "j.q(" + ')');
		}
	}

	/**
	 * Returns true only for ASCII digits, upper-case letters and lower-case letters; every other
	 * char, including letters outside ASCII, gives false. The guard is checked only once c is at
	 * least '0', so lower chars return false without it.
	 */
	public static boolean isAlphanumericChar(final char c, final int droppedTypeParam) {
		try {
			if (c >= '0') {
				if (droppedTypeParam <= -1352572772) {
					throw new IllegalStateException();
				}
				if (c <= '9') {
					return true;
				}
				if (droppedTypeParam <= -1352572772) {
					throw new IllegalStateException();
				}
			}
			if (c >= 'A') {
				if (droppedTypeParam <= -1352572772) {
					throw new IllegalStateException();
				}
				if (c <= 'Z') {
					return true;
				}
				if (droppedTypeParam <= -1352572772) {
					throw new IllegalStateException();
				}
			}
			if (c >= 'a') {
				if (droppedTypeParam <= -1352572772) {
					throw new IllegalStateException();
				}
				if (c <= 'z') {
					if (droppedTypeParam <= -1352572772) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			return false;
		}
		catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "j.s(" + ')');
		}
	}
}
