/*
 * Reads a table of EntryDef records from a ByteReader and sorts its list with a comparator the
 * caller gives, either as is or reversed; the static comparators are built once at class load.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EntryTable {

	public static Comparator defaultComparator = new LongKeyComparator();
	public static Comparator secondaryComparator;
	public final List entries;
	public static Comparator primaryComparator;
	public static Comparator tertiaryComparator;

	static {
		// The IntKeyComparator built here is not stored.
		new IntKeyComparator();
		primaryComparator = new EntryComparatorByHeight();
		secondaryComparator = new StringKeyComparator();
		tertiaryComparator = new EntryComparatorByBound();
	}

	/**
	 * Reads an unsigned short width, a byte where only 1 sets the flag and an unsigned short
	 * count, then count EntryDefs that share the width and flag.
	 */
	public EntryTable(ByteReader reader, boolean unused) {
		try {
			int width = reader.readUnsignedShort((byte)76);
			boolean flagSet = reader.readUnsignedByte(1916406390) == 1;
			byte flag = (byte)(flagSet?1:0);
			int count = reader.readUnsignedShort((byte)76);
			if(count < 0) {
				throw new IllegalArgumentException("Illegal Capacity: " + count);
			}

			this.entries = new ArrayList();

			for(int index = 0; index < count; ++index) {
				this.entries.add(new EntryDef(reader, flag, width));
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "hw.<init>(" + ')');
		}
	}

	public void sort(Comparator comparator, boolean ascending, int check) {
		try {
			if(ascending) {
				// Only the ascending path tests check; any value but -1434311266 throws, while the
				// descending path ignores it.
				if(check != -1434311266) {
					throw new IllegalStateException();
				}

				Collections.sort(this.entries, comparator);
			} else {
				Collections.sort(this.entries, Collections.reverseOrder(comparator));
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "hw.f(" + ')');
		}
	}

	/**
	 * sortWith and sortWithOrder do the same as sort, with no check and no wrapError handler.
	 */
	public void sortWith(Comparator comparator, boolean ascending) {
		if(ascending) {
			Collections.sort(this.entries, comparator);
		} else {
			Collections.sort(this.entries, Collections.reverseOrder(comparator));
		}

	}

	public void sortWithOrder(Comparator comparator, boolean ascending) {
		if(ascending) {
			Collections.sort(this.entries, comparator);
		} else {
			Collections.sort(this.entries, Collections.reverseOrder(comparator));
		}

	}
}
