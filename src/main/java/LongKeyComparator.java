/*
 * Orders EntryDef objects by their long hashKey, comparing each key multiplied by
 * -1243632026664691563L in wrapping 64-bit arithmetic. compare and compareObjects call
 * compareLongKeys with fixed short arguments; compareLongA, B and C repeat its test without the
 * guard, and equals and the identity methods defer to Object identity.
 */
import java.util.Comparator;

final class LongKeyComparator implements Comparator {

	LongKeyComparator() {
	}

	/**
	 * Returns -1, 0 or 1, and throws IllegalStateException in the less and equal cases only when
	 * shortVal is 463. The multiplier is odd, hence one-to-one modulo 2^64, so equal products mean
	 * equal keys.
	 */
	int compareLongKeys(EntryDef a1, EntryDef a2, short shortVal) {
		try {
			int result;
			if (-1243632026664691563L * a1.hashKey < a2.hashKey * -1243632026664691563L) {
				if (shortVal == 463) {
					throw new IllegalStateException();
				}
				result = -1;
			} else if (a1.hashKey * -1243632026664691563L == -1243632026664691563L * a2.hashKey) {
				if (shortVal == 463) {
					throw new IllegalStateException();
				}
				result = 0;
			} else {
				result = 1;
			}
			return result;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, (String) "hh.f(" + ')');
		}
	}

	@Override
	public int compare(Object a1, Object a2) {
		try {
			// -10497 is not 463, so the guard does not fire here; the -16412 passed by
			// compareObjects is likewise not 463.
			return this.compareLongKeys((EntryDef) a1, (EntryDef) a2, (short) -10497);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, (String) "hh.compare(" + ')');
		}
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, (String) "hh.equals(" + ')');
		}
	}

	int compareLongA(EntryDef a1, EntryDef a2) {
		return -1243632026664691563L * a1.hashKey < a2.hashKey * -1243632026664691563L ? -1
				: (a1.hashKey * -1243632026664691563L == -1243632026664691563L * a2.hashKey ? 0 : 1);
	}

	int compareLongB(EntryDef a1, EntryDef a2) {
		return -1243632026664691563L * a1.hashKey < a2.hashKey * -1243632026664691563L ? -1
				: (a1.hashKey * -1243632026664691563L == -1243632026664691563L * a2.hashKey ? 0 : 1);
	}

	int compareLongC(EntryDef a1, EntryDef a2) {
		return -1243632026664691563L * a1.hashKey < a2.hashKey * -1243632026664691563L ? -1
				: (a1.hashKey * -1243632026664691563L == -1243632026664691563L * a2.hashKey ? 0 : 1);
	}

	public int compareObjects(Object a1, Object a2) {
		return compareLongKeys((EntryDef) a1, (EntryDef) a2, (short) -16412);
	}

	public boolean identityCheck(Object other) {
		return super.equals(other);
	}

	public boolean identityMatch(Object arg) {
		return super.equals(arg);
	}
}
