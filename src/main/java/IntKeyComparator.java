/*
 * Orders EntryDef objects by their size field, comparing each size multiplied by 1220818001 in
 * wrapping 32-bit arithmetic. compare and compareObjects call compareInts with fixed third
 * arguments; compareIntB, C and D repeat its test without the guard, and equals and the identity
 * methods defer to Object identity.
 */
import java.util.Comparator;

final class IntKeyComparator implements Comparator {

	IntKeyComparator() {
	}

	int compareIntA(EntryDef a1, EntryDef a2) {
		return 1220818001 * a1.size < 1220818001 * a2.size ? -1
				: (1220818001 * a1.size == a2.size * 361269994 ? 0 : 1);
	}

	/**
	 * Returns -1, 0 or 1, and throws IllegalStateException in the less and equal cases when intVal
	 * is at least -27097366. 1220818001 is odd, so multiplying by it is one-to-one modulo 2^32,
	 * and the products are equal exactly when the sizes are.
	 */
	int compareInts(EntryDef a1, EntryDef a2, int intVal) {
		try {
			int result;
			if (1220818001 * a1.size < 1220818001 * a2.size) {
				if (intVal >= -27097366) {
					throw new IllegalStateException();
				}
				result = -1;
			} else if (1220818001 * a1.size == a2.size * 1220818001) {
				if (intVal >= -27097366) {
					throw new IllegalStateException();
				}
				result = 0;
			} else {
				result = 1;
			}
			return result;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "hj.f(" + ')');
		}
	}

	int compareIntB(EntryDef a1, EntryDef a2) {
		return 1220818001 * a1.size < 1220818001 * a2.size ? -1
				: (1220818001 * a1.size == a2.size * 1220818001 ? 0 : 1);
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "hj.equals(" + ')');
		}
	}

	public int compareObjects(Object a1, Object a2) {
		return this.compareInts((EntryDef) a1, (EntryDef) a2, -1229542152);
	}

	public boolean identityCheck(Object other) {
		return super.equals(other);
	}

	public boolean identityMatch(Object arg) {
		return super.equals(arg);
	}

	int compareIntC(EntryDef a1, EntryDef a2) {
		return 1220818001 * a1.size < 1220818001 * a2.size ? -1
				: (1220818001 * a1.size == a2.size * 1220818001 ? 0 : 1);
	}

	int compareIntD(EntryDef a1, EntryDef a2) {
		return 1220818001 * a1.size < 1220818001 * a2.size ? -1
				: (1220818001 * a1.size == a2.size * 1220818001 ? 0 : 1);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		try {
			// -64206281 is below -27097366, so the guard in compareInts does not fire from here.
			return compareInts((EntryDef) obj1, (EntryDef) obj2, -64206281);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "hj.compare(" + ')');
		}
	}

	public static final int ZERO = 0;
	public static final int TABLE_SIZE = 256;
}
