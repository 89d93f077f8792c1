/*
 * Compares EntryDef objects by header.colorCode as a raw java.util.Comparator; EntryTable keeps
 * one as tertiaryComparator. compare and compareSafe both go through compareEntries with check
 * values below 1334307170, so its IllegalStateException branches never fire for them. The other
 * compare methods work without a check.
 */
import java.util.Comparator;

final class EntryComparatorByBound implements Comparator {

	static final int MODE_BOUND = 2;
	static final int MODE_DEFAULT = 1;
	static byte[][][] tileBuffers;
	static int bufferCount;

	/**
	 * Multiplies both colorCodes by -1755377981 with int wraparound and compares the products, so
	 * the order follows the products rather than the stored values.
	 */
	int compareEntries(EntryDef left, EntryDef right, int check) {
		try {
			if(left.header.colorCode * -1755377981 < right.header.colorCode * -1755377981) {
				// A check of 1334307170 or more makes the less and equal outcomes throw; the
				// greater outcome returns 1 regardless.
				if(check >= 1334307170) {
					throw new IllegalStateException();
				} else {
					return -1;
				}
			} else if(right.header.colorCode * -1755377981 == left.header.colorCode * -1755377981) {
				if(check >= 1334307170) {
					throw new IllegalStateException();
				} else {
					return 0;
				}
			} else {
				return 1;
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "hr.f(" + ')');
		}
	}

	@Override
	public int compare(Object left, Object right) {
		try {
			return this.compareEntries((EntryDef)left, (EntryDef)right, 484195984);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "hr.compare(" + ')');
		}
	}

	/**
	 * Same result as compare, but without the wrapError handler.
	 */
	public int compareSafe(Object left, Object right) {
		return this.compareEntries((EntryDef)left, (EntryDef)right, -1098620181);
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "hr.equals(" + ')');
		}
	}

	public boolean matches(Object other) {
		return super.equals(other);
	}

	public boolean sameInstance(Object other) {
		return super.equals(other);
	}

	int compareMixedColors(EntryDef left, EntryDef right) {
		return left.header.colorCode * 377620843 < right.header.colorCode * 331592664?-1:(right.header.colorCode * -1755377981 == left.header.colorCode * -1755377981?0:1);
	}

	int compareScaledColors(EntryDef left, EntryDef right) {
		return left.header.colorCode * -1381765967 < right.header.colorCode * -1654149256?-1:(right.header.colorCode * -1755377981 == left.header.colorCode * -1755377981?0:1);
	}

	/**
	 * compareColors and compareColorCodes give the same order as compareEntries, without a check
	 * argument.
	 */
	int compareColors(EntryDef left, EntryDef right) {
		return left.header.colorCode * -1755377981 < right.header.colorCode * -1755377981?-1:(right.header.colorCode * -1755377981 == left.header.colorCode * -1755377981?0:1);
	}

	int compareWeightedColors(EntryDef left, EntryDef right) {
		return left.header.colorCode * 269538004 < right.header.colorCode * -1755377981?-1:(right.header.colorCode * -1755377981 == left.header.colorCode * -1755377981?0:1);
	}

	int compareColorCodes(EntryDef left, EntryDef right) {
		return left.header.colorCode * -1755377981 < right.header.colorCode * -1755377981?-1:(right.header.colorCode * -1755377981 == left.header.colorCode * -1755377981?0:1);
	}
	static int pendingCount;
}
