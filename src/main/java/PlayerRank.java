/**
 * A chat rank as the private and clan message packets read it: the chat rights of a SideTab (its
 * interactive flag is privileged, its order the icon, its visible flag ignorable), under the
 * names those packets use.
 */
class PlayerRank implements ByteReader2 {
	/** The rights' id, as the packets send it. */
	final int id;
	boolean privileged;
	int iconId;
	boolean ignorable;

	/**
	 * The rank of the given chat rights.
	 *
	 * @param rights the rights
	 */
	PlayerRank(SideTab rights) {
		// Read once here, and id is final, so later reads of the rights leave this rank as it was
		// made.
		this.id = rights.readValue((byte) 0);
		this.privileged = rights.interactive;
		this.iconId = rights.order;
		this.ignorable = rights.visible;
	}

	@Override
	public int readValue(byte guard) {
		// readValue, count and mark all answer with id, so a caller gets the rights' id through
		// whichever of them it calls.
		return id;
	}

	@Override
	public int count() {
		return id;
	}

	@Override
	public int mark() {
		return id;
	}
}
