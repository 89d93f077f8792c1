/*
 * Compares EntryDef objects by header.heightCode; EntryTable keeps one as primaryComparator.
 * compare and compareSafe pass check values above 1611901287, which compareEntries needs, because
 * at or below it the less and equal outcomes throw IllegalStateException.
 */
import java.util.Comparator;

final class EntryComparatorByHeight implements Comparator {

	static final int rank = 19;

	public static int sortOrder;

	static GroupArchive carriedCache;

	static final int ORDER_ASC = 1;


	public boolean matches(Object other) {
		return super.equals(other);
	}

	int compareScaledHeights(EntryDef left, EntryDef right) {
		return 1927467542 * left.header.heightCode < right.header.heightCode * -259749?-1:1850150833 * right.header.heightCode == left.header.heightCode * 815184168?0:1;
	}

	@Override
	public int compare(Object left, Object right) {
		// Cast failures surface through wrapError with the hp.compare label.
		try {
			return this.compareEntries((EntryDef)left, (EntryDef)right, 1742076303);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "hp.compare(" + ')');
		}
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "hp.equals(" + ')');
		}
	}

	public int compareSafe(Object left, Object right) {
		return this.compareEntries((EntryDef)left, (EntryDef)right, 2040831724);
	}

	public boolean sameInstance(Object other) {
		return super.equals(other);
	}

	/**
	 * Plain form of compareEntries' ordering: both heightCodes times -438863831 with int
	 * wraparound, compared as products.
	 */
	int compareHeights(EntryDef left, EntryDef right) {
		return -438863831 * left.header.heightCode < right.header.heightCode * -438863831?-1:(-438863831 * right.header.heightCode == left.header.heightCode * -438863831?0:1);
	}

	/**
	 * Used by compare and compareSafe; only the greater outcome returns without testing check, so
	 * a low check still yields 1 when left's product is larger.
	 */
	int compareEntries(EntryDef left, EntryDef right, int check) {
		try {
			if(-438863831 * left.header.heightCode < right.header.heightCode * -438863831) {
				if(check <= 1611901287) {
					throw new IllegalStateException();
				} else {
					return -1;
				}
			} else if(-438863831 * right.header.heightCode == left.header.heightCode * -438863831) {
				if(check <= 1611901287) {
					throw new IllegalStateException();
				} else {
					return 0;
				}
			} else {
				return 1;
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "hp.f(" + ')');
		}
	}

	int compareMixedHeights(EntryDef left, EntryDef right) {
		return -438863831 * left.header.heightCode < right.header.heightCode * -1038176862?-1:(-438863831 * right.header.heightCode == left.header.heightCode * -438863831?0:1);
	}
}
