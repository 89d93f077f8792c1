/**
 * Formats an encoded clan channel name for display; a null from decodeBase37 is passed on.
 */
class ClanNames {
	/**
	 * A clan channel's base-37 name (BitUtil.decodeBase37) as shown before its messages: each
	 * underscore a space and each word capitalised, as "Blue moon" for blue_moon; null for a value
	 * that is no name.
	 *
	 * @param encoded the encoded name
	 */
	static String formatClanName(long encoded) {
		String name = BitUtil.decodeBase37(encoded);
		if (name == null) {
			return null;
		}
		char[] chars = name.replace('_', ' ').toCharArray();
		for (int index = 0; index < chars.length; index++) {
			// The first character and each one after a space are capitalised, so blue_moon gives
			// Blue Moon; every other character keeps its case.
			if (index == 0 || chars[index - 1] == ' ') {
				chars[index] = Character.toUpperCase(chars[index]);
			}
		}
		return new String(chars);
	}
}
