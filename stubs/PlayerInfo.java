// Part of the stand-in game server: the player-info packet (server packet 64) that each game tick
// tells a client about the players in view. The stand-in's players start on the spawn tile and
// walk a tile a tick along their clients' walks (stubs/Walking.java), and this version sends each client only itself: the server keeps no other player in view yet.
// The bits and bytes are those the client's decoder reads (Bzip2Decoder's packet 64:
// EntityDefinition2.applyMovementUpdate, ItemDefinition.readSkipCount,
// EntitySyncDecoder.applyOtherMaskUpdate and Player.decodeAppearance).

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Builds the player-info packet. Its payload is four bit blocks, each ending on a whole byte: the
 * players in view that were updated last tick, those that were skipped, then the players out of
 * view in the same two groups; then the update block of each player flagged in the bit blocks.
 * A player's bits are 1 when it has news, else 0 and a skip count (how many more players of the
 * block have none). The one player in view is the client's own, so one of the first two blocks
 * holds its bits and the other is empty; every other index is out of view and takes one skip.
 */
final class PlayerInfo {
	/** The packet's opcode. */
	static final int OPCODE = 64;
	/** The update-mask bit of the appearance block. */
	static final int APPEARANCE = 32;
	/** PlayerAppearance's slot of each body part 0 to 6 (its SLOT_MAP). */
	static final int[] BODY_SLOTS = {8, 11, 4, 6, 9, 7, 10};
	/** The plain look's combat level and skill level: those of a new character. */
	static final int COMBAT_LEVEL = 3, SKILL_LEVEL = 0;
	/** The indices out of view: every one from 1 to 2047 but the client's own. */
	static final int OTHERS = 2046;
	private static final Charset CHARSET = Charset.forName("windows-1252");

	private PlayerInfo() {
	}

	/**
	 * The payload of this tick's packet for the session's client: itself standing or taking this
	 * tick's step of its walk, with its appearance the first time.
	 *
	 * @param server the game server
	 * @param session the client's session
	 */
	static byte[] build(GameServer server, GameServer.Session session) {
		boolean appearance = !session.appearanceSent;
		session.appearanceSent = true;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The client's own bits: news (1), whether an update block follows, and no move (00) or a
		// step (01 and its direction, Walking.step); or no news (0) and no more players to skip (a
		// skip count of 0).
		int direction = Walking.step(server, session);
		byte[] bits = new byte[1];
		if (direction >= 0) {
			GameServer.writeBits(bits, GameServer.writeBits(bits, 0, 4, appearance ? 0b1101 : 0b1001), 3, direction);
		} else if (appearance) {
			GameServer.writeBits(bits, 0, 4, 0b1100);
		} else {
			GameServer.writeBits(bits, 0, 3, 0b000);
		}
		out.write(bits, 0, 1);
		// Every other index, out of view: the first has no news, and all the rest are skipped.
		bits = new byte[2];
		writeSkip(bits, GameServer.writeBits(bits, 0, 1, 0), OTHERS - 1);
		out.write(bits, 0, 2);
		if (appearance) {
			byte[] block = appearance(session.name);
			out.write(APPEARANCE);
			out.write(block.length);
			out.write(block, 0, block.length);
		}
		return out.toByteArray();
	}

	/**
	 * Writes a skip count as ItemDefinition.readSkipCount reads it: 2 bits giving its width (0, 5,
	 * 8 or 11 bits), then the count. Returns the bit position after it.
	 */
	static int writeSkip(byte[] bits, int position, int count) {
		if (count == 0) {
			return GameServer.writeBits(bits, position, 2, 0);
		} else if (count < 32) {
			return GameServer.writeBits(bits, GameServer.writeBits(bits, position, 2, 1), 5, count);
		} else if (count < 256) {
			return GameServer.writeBits(bits, GameServer.writeBits(bits, position, 2, 2), 8, count);
		}
		return GameServer.writeBits(bits, GameServer.writeBits(bits, position, 2, 3), 11, count);
	}

	/**
	 * The plain look's appearance block, as Player.decodeAppearance reads it: male, no skull or
	 * prayer icon, identity kit i (PlayerContent) in body part i's slot and the other slots
	 * empty, every colour choice 0, then the name, combat level and skill level.
	 */
	static byte[] appearance(String name) {
		ByteArrayOutputStream block = new ByteArrayOutputStream();
		block.write(0);
		block.write(-1);
		block.write(-1);
		int[] slots = new int[12];
		for (int part = 0; part < BODY_SLOTS.length; part++) {
			slots[BODY_SLOTS[part]] = 256 + PlayerContent.KIT_IDS[part];
		}
		for (int slot : slots) {
			if (slot == 0) {
				block.write(0);
			} else {
				block.write(slot >> 8);
				block.write(slot);
			}
		}
		for (int color = 0; color < 5; color++) {
			block.write(0);
		}
		byte[] text = name.getBytes(CHARSET);
		block.write(text, 0, text.length);
		block.write(0);
		block.write(COMBAT_LEVEL);
		block.write(SKILL_LEVEL >> 8);
		block.write(SKILL_LEVEL);
		return block.toByteArray();
	}
}
