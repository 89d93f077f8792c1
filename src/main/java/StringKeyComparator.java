/*
 * Orders EntryDef objects by the value getName returns, through that value's compareTo. compare
 * and compareKeys both go through compareByName, which turns any RuntimeException into whatever
 * SpriteArchive.wrapError returns; compareFirstKey, compareSecondKey and compareThirdKey compare
 * the same way without that wrapping, and equals and the identity methods defer to Object
 * identity.
 */
import java.util.Comparator;

final class StringKeyComparator implements Comparator {

	static GroupArchive firstArchive;
	static GroupArchive secondArchive;
	public static int sortMode;

	StringKeyComparator() {
	}

	@Override
	public int compare(Object a1, Object a2) {
		try {
			return this.compareByName((EntryDef) a1, (EntryDef) a2, 1984566612);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "hd.compare(" + ')');
		}
	}

	int compareByName(EntryDef a1, EntryDef a2, int type) {
		try {
			// A null entry, or a null name from a1, raises NullPointerException here, which
			// reaches the caller through wrapError.
			return a1.getName(548683495).compareTo(a2.getName(535582828));
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "hd.f(" + ')');
		}
	}

	@Override
	public boolean equals(Object other) {
		try {
			return super.equals(other);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "hd.equals(" + ')');
		}
	}

	int compareFirstKey(EntryDef a1, EntryDef a2) {
		return a1.getName(1091712349).compareTo(a2.getName(498003886));
	}

	int compareSecondKey(EntryDef a1, EntryDef a2) {
		return a1.getName(2074386164).compareTo(a2.getName(2084269033));
	}

	int compareThirdKey(EntryDef a1, EntryDef a2) {
		return a1.getName(1206627660).compareTo(a2.getName(658658342));
	}

	public int compareKeys(Object a1, Object a2) {
		return compareByName((EntryDef) a1, (EntryDef) a2, 1740514729);
	}

	public boolean identityCheck(Object other) {
		return super.equals(other);
	}

	public boolean identityMatch(Object obj) {
		return super.equals(obj);
	}
	static GroupArchive keyOrderB;
}
