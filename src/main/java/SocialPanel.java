/**
 * The senders of the friends, ignore and clan tabs' requests, run by client script instructions
 * (Layout.runEvent); the server answers each with the list packets Bzip2Decoder reads. Friend
 * removal is ClientLogic.removeFriend's packet 53. The first commit holds no sender of the others,
 * so their packet numbers are ones that no other client packet uses.
 */
class SocialPanel {
	static TradingPostListing tradingPostData;
	static int cameraLookX;
	/** Add a friend: a byte with the length of the rest, the name. */
	static final int ADD_FRIEND = 100;
	/** Add an ignore: a byte with the length of the rest, the name. */
	static final int ADD_IGNORE = 101;
	/** Remove an ignore: a byte with the length of the rest, the name. */
	static final int REMOVE_IGNORE = 102;
	/** A private message: a byte with the length of the rest, the name, the coded text. */
	static final int PRIVATE_MESSAGE = 103;
	/** Join a clan channel: a byte with the length of the rest, the channel's name ("" leaves). */
	static final int JOIN_CLAN = 104;
	/** A clan message: a byte with the length of the rest, the coded text. */
	static final int CLAN_MESSAGE = 105;
	/** The chat modes: the public chat mode and the trade mode, a byte each (packet 71's). */
	static final int CHAT_MODES = 106;

	/**
	 * Asks the server to add a name to the friends list; nothing is sent for a name that can't be
	 * a player's, is the local player's, or is listed already. The server's friends list packet
	 * adds it.
	 *
	 * @param name the name
	 */
	static void addFriend(String name) {
		// The normalized name is used only to check that the name is valid; the name as given is
		// what gets sent.
		if (Platform.normalizeName(name, client.nameFormat, 0) == null || NameCheck.isNameListed(name, false, 0)) {
			return;
		}
		sendName(ADD_FRIEND, name);
	}

	/**
	 * Asks the server to add a name to the ignore list; nothing is sent for a name that can't be a
	 * player's, is the local player's, or is ignored already. The server's ignore list packet adds it.
	 *
	 * @param name the name
	 */
	static void addIgnore(String name) {
		String normalized = Platform.normalizeName(name, client.nameFormat, 0);
		// The check against the local player compares normalized names and ignores case.
		if (normalized == null || Player.isIgnored(name, (byte) 0)
				|| normalized.equalsIgnoreCase(Platform.normalizeName(IntArrayCacheEntry.hostInstance.name, client.nameFormat, 0))) {
			return;
		}
		sendName(ADD_IGNORE, name);
	}

	/**
	 * Takes the first ignore-list entry matching a name off the list, as ClientLogic.removeFriend
	 * does for friends, and sends the removal; a name not listed sends nothing.
	 *
	 * @param name the name
	 */
	static void removeIgnore(String name) {
		String normalized = Platform.normalizeName(name, client.nameFormat, 0);
		if (normalized == null) {
			return;
		}
		for (int index = 0; index < client.ignoreCount * 2013913585; index++) {
			String entryName = client.ignores[index].name;
			if (Renderer.namesMatch(name, normalized, entryName, Platform.normalizeName(entryName, client.nameFormat, 0), -1512486397)) {
				client.ignoreCount += 1142362351;
				// Entries after the match move up one place to close the gap, using the count
				// already lowered.
				for (int shift = index; shift < client.ignoreCount * 2013913585; shift++) {
					client.ignores[shift] = client.ignores[shift + 1];
				}
				client.friendUpdateCycle = -1177461473 * client.cycleCount;
				sendName(REMOVE_IGNORE, name);
				// The search stops at the first match, so a duplicate entry stays on the list.
				return;
			}
		}
	}

	/**
	 * Sends a private message to a name; an empty text or a name that can't be a player's sends nothing.
	 *
	 * @param name the name
	 * @param text the message
	 */
	static void sendPrivateMessage(String name, String text) {
		if (text.length() == 0 || Platform.normalizeName(name, client.nameFormat, 0) == null) {
			return;
		}
		// The text is coded before anything is written, because the length byte needs its size.
		byte[] coded = WidgetUtil.encodeChatText(text);
		client.outBuffer.writeOpcode(PRIVATE_MESSAGE, 0);
		// The length covers the name as measureStringLength counts it plus the coded text, and a
		// single byte can describe at most 255.
		client.outBuffer.writeByte(AmbienceManager.measureStringLength(name, 0) + coded.length, 0);
		client.outBuffer.writeString(name, 0);
		client.outBuffer.writeBytes(coded, 0, coded.length, 0);
	}

	/**
	 * Asks the server to put the player in a clan channel, or out of its channel; the server's clan
	 * channel packet tells the outcome.
	 *
	 * @param name the channel's name, or "" to leave
	 */
	static void joinClan(String name) {
		// No check is made here, so "" goes out as given and means leave the channel.
		sendName(JOIN_CLAN, name);
	}

	/**
	 * Sends a message to the clan channel the player is in; nothing when it is in none or the text is empty.
	 *
	 * @param text the message
	 */
	static void sendClanMessage(String text) {
		// Both checks come before encoding, so nothing is written when there is no channel or no
		// text.
		if (client.clanChatName == null || text.length() == 0) {
			return;
		}
		byte[] coded = WidgetUtil.encodeChatText(text);
		client.outBuffer.writeOpcode(CLAN_MESSAGE, 0);
		client.outBuffer.writeByte(coded.length, 0);
		client.outBuffer.writeBytes(coded, 0, coded.length, 0);
	}

	/**
	 * Sends the chat modes the player picked; the server answers with the chat modes packet (71),
	 * which sets them.
	 *
	 * @param publicMode the public chat mode (as ColorState.drawEntities reads it: 0 all, 1 friends, 2 none)
	 * @param tradeMode the trade mode
	 */
	static void setChatModes(int publicMode, int tradeMode) {
		// This packet has a fixed size: no length byte, just the two mode bytes.
		client.outBuffer.writeOpcode(CHAT_MODES, 0);
		client.outBuffer.writeByte(publicMode, 0);
		client.outBuffer.writeByte(tradeMode, 0);
	}

	/** Sends a packet of a length byte and a name, as ClientLogic.removeFriend sends packet 53. */
	static void sendName(int opcode, String name) {
		client.outBuffer.writeOpcode(opcode, 0);
		// The length byte is measureStringLength's count for the name, which covers the bytes
		// writeString puts out after it.
		client.outBuffer.writeByte(AmbienceManager.measureStringLength(name, 0), 0);
		client.outBuffer.writeString(name, 0);
	}
}
