/**
 * The hash under which a reference table stores group and file names: each Windows-1252 byte of
 * the name in turn, hash = hash * 31 + byte. Callers lower-case the name first.
 */
class NameHash {
	/** Returns the hash of name. guard is a dummy. */
	static int hashOf(String name, int guard) {
		int hash = 0;
		for (int index = 0; index < name.length(); index++) {
			hash = (hash << 5) - hash + (TextCodec.toCp1252Byte(name.charAt(index), (byte) 0) & 0xff);
		}
		return hash;
	}
}
