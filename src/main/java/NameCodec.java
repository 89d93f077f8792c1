class NameCodec {
	/**
	 * A base-37 name as text: the same as BitUtil.decodeBase37.
	 *
	 * @param encoded the encoded name
	 */
	static String longToName(long encoded) {
		return BitUtil.decodeBase37(encoded);
	}
}
