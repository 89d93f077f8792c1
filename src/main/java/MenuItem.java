/**
 * Holds a label, a name, a slot and flag bits as a linked node. Its static helpers act on shared
 * client state. One sorts the whole IndexEntry.entries array by a primary key and a secondary key,
 * each with its own direction, and does nothing when the array is null. The other loads the
 * definition for an id and, only on success, passes it to WidgetUtil.updateWidgets.
 */
public class MenuItem extends LinkedNode {

	String label;

	String name;

	int slot;

	byte flags;

	static final int CODE_A = 23;

	static final int CODE_B = 50;

	static final int CODE_C = 65;

	public static final int CODE_D = 140;

	public static final int CODE_E = 204;

	static final int CODE_F = 46;

	static int pendingEvents;

	MenuItem() {
		super();
	}

	static void applyToAll(int sortKey, boolean ascending, int secondKey, boolean secondAscending, int guard) {
		try {
			if (IndexEntry.entries != null) {
				if (guard <= -236683024) {
					throw new IllegalStateException();
				}

				ClientUtils.sortEntries(0, IndexEntry.entries.length - 1, sortKey, ascending, secondKey, secondAscending, -1139099350);
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "z.b(" + ')');
		}
	}

	static final void openWidget(int id, int guard) {
		try {
			if (!LocType.loadDefinitions(id)) {
				if (guard <= -1805124927) {
					return;
				}

				return;
			}

			WidgetUtil.updateWidgets(LocType.definitions[id], -1, -565479861);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "z.do(" + ')');
		}
	}
}
