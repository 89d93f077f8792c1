/**
 * Reports whether a name matches an entry in client.friends or the name of
 * IntArrayCacheEntry.hostInstance.
 */
public class NameCheck {

	public static final int CHANNEL_CAP = 241;

	static final int MENU_A = 22;

	static final int MENU_B = 23;

	public static final int FLAG_ON = 1;

	NameCheck() {
		try {
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, ("cv.<init>(" + ')'));
		}
	}

	/**
	 * A null name gives false. Otherwise the name and each candidate are normalized with
	 * Platform.normalizeName and compared ignoring case. With flag set, a matching friend whose
	 * world reads as zero is skipped and the search goes on, so only a later match or
	 * hostInstance's name can still return true.
	 */
	static boolean isNameListed(String name, boolean flag, int guard) {
		try {
			if (null == name) {
				if (guard >= 49910861) {
					throw new IllegalStateException();
				}
				return false;
			}
			String normalized = Platform.normalizeName(name, client.charset, -712905804);
			for (int index = 0; index < -1055572205 * client.friendCount; index++) {
				if (normalized.equalsIgnoreCase(Platform.normalizeName(client.friends[index].name, client.charset, 93911081))) {
					if (flag) {
						if (guard >= 49910861) {
							throw new IllegalStateException();
						}
						if (client.friends[index].world * 221357945 == 0) {
							continue;
						}
						if (guard >= 49910861) {
							throw new IllegalStateException();
						}
					}
					return true;
				}
			}
			if (normalized.equalsIgnoreCase(Platform.normalizeName(IntArrayCacheEntry.hostInstance.name, client.charset, 177416627))) {
				if (guard >= 49910861) {
					throw new IllegalStateException();
				}
				return true;
			}
			return false;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, ("cv.dz(" + ')'));
		}
	}
}
