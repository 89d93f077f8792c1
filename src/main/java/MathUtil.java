/**
 * Holds one shared lookup table: the 37 characters a base-37 name digit maps to, indexed by the
 * digit's value.
 */
class MathUtil {
	/**
	 * The base-37 name digits (BitUtil.decodeBase37): 0 is the underscore that stands for a space,
	 * 1 to 26 the letters and 27 to 36 the digits, as PersistentStore.decodeBase37Name encodes them.
	 */
	static final char[] alphabet = {'_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r',
			's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
}
