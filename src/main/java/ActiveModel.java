/**
 * Carries one chat message (type, sender, prefix and text) with an id from
 * ClientStateCache.nextId, and as an AbstractRecord it can sit in a ring. The four-argument
 * constructor goes through reinitialize, which a reused message calls again to take new values and
 * a fresh id. The static toBytes separately turns stored file data into a byte array.
 */
class ActiveModel extends AbstractRecord {
	int entryId;
	AbstractRecord link;
	static int entries;
	static Object current;
	/**
	 * Returns the bytes of a stored file as ColorState.decodeBytes kept them: a plain array (the
	 * array itself, or a copy when copy is set) or a ByteStore (always a copy). null stays null.
	 * guard is a dummy.
	 */
	static byte[] toBytes(Object stored, boolean copy, byte guard) {
		if (stored == null) {
			return null;
		}
		if (stored instanceof byte[]) {
			byte[] bytes = (byte[]) stored;
			// Without copy the caller shares the stored array, so writing into it changes the
			// stored file too.
			return copy ? bytes.clone() : bytes;
		}
		// Any other non-null value is cast to ByteStore, which throws ClassCastException if it is
		// not one.
		return ((ByteStore) stored).getBytes();
	}
	/** The message's chat type (0 game message, 2 public chat, ...). */
	int type;
	/** The name of who sent it, or "" or null for none. */
	String name;
	/** The prefix shown before the name (a clan channel's name), or null. */
	String prefix;
	/** The message's text. */
	String text;

	/**
	 * Gives a reused message new values and a new id (ClientStateCache.nextId).
	 *
	 * @param type the chat type
	 * @param name the sender's name
	 * @param prefix the prefix before the name, or null
	 * @param text the text
	 * @param guard a dummy
	 */
	void reinitialize(int type, String name, String prefix, String text, byte guard) {
		this.entryId = ClientStateCache.nextId() * 1706436373;
		this.type = type;
		this.name = name;
		this.prefix = prefix;
		this.text = text;
	}

	/**
	 * A chat message with a new id (ClientStateCache.nextId).
	 *
	 * @param type the chat type
	 * @param name the sender's name
	 * @param prefix the prefix before the name, or null
	 * @param text the text
	 */
	ActiveModel(int type, String name, String prefix, String text) {
		reinitialize(type, name, prefix, text, (byte) 0);
	}
	ActiveModel() {
	}
}
