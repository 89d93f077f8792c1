// Part of the stand-in game server: the player-info packet (server packet 64) that each game tick
// tells a client about the players in view. The stand-in's players start on the spawn tile and
// walk a tile a tick along their clients' walks (stubs/Walking.java); each client is told of
// itself and of the other logged-in players within VIEW tiles of it: they are added with their
// appearance the first time, moved as they step, and removed when they go out of view or log out;
// a hit that ::hit made (CombatCommands), a text that ::say made (ForcedTextCommands) and public
// chat (SocialServer) go in the player's update block.
// The bits and bytes are those the client's decoder reads (Bzip2Decoder's packet 64:
// EntityDefinition2.applyMovementUpdate, ItemDefinition.readSkipCount, BufferPool.decodeRegion,
// EntitySyncDecoder.applyOtherMaskUpdate and Player.decodeAppearance).

import java.io.ByteArrayOutputStream;

/**
 * Builds the player-info packet. Its payload is four bit blocks, each ending on a whole byte: the
 * players in view that were updated last tick, those that were skipped, then the players out of
 * view in the same two groups (the client's order, by index); then the update block of each player
 * flagged in the bit blocks. A player's bits are 1 when it has news, else 0 and a skip count (how
 * many more players of the block have none). The session keeps what its client knows (the players
 * it has in view, the region it holds for each index, the indices it skipped last tick) so that
 * the blocks are the client's.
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
	/** How many tiles away on either axis another player stays in view. */
	static final int VIEW = 15;

	private PlayerInfo() {
	}

	/**
	 * The payload of this tick's packet for the session's client: itself standing or taking this
	 * tick's step (session.direction), with its appearance the first time, and the other players
	 * coming into view, stepping and leaving it. Updates what the session keeps of its client.
	 *
	 * @param server the game server
	 * @param session the client's session
	 */
	static byte[] build(GameServer server, GameServer.Session session) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream blocks = new ByteArrayOutputStream();
		// Which list each index is on and whether it was skipped, as the client has them now.
		boolean[] inView = new boolean[2048];
		byte[] skipped = session.skipped.clone();
		for (int index = 1; index < 2048; index++) {
			inView[index] = index == session.index || session.known[index] != null;
		}
		for (int block = 0; block < 4; block++) {
			byte[] bits = new byte[2048 * 5];
			int position = 0;
			int skip = 0;
			for (int index = 1; index < 2048; index++) {
				if (inView[index] != block < 2 || (skipped[index] & 1) != (block == 1 || block == 2 ? 1 : 0)) {
					continue;
				}
				if (skip > 0) {
					skip--;
					session.skipped[index] |= 2;
				} else if (!hasNews(server, session, index)) {
					// This one and the run of players after it in the block that have none.
					for (int next = index + 1; next < 2048; next++) {
						if (inView[next] == block < 2 && (skipped[next] & 1) == (block == 1 || block == 2 ? 1 : 0)) {
							if (hasNews(server, session, next)) {
								break;
							}
							skip++;
						}
					}
					position = writeSkip(bits, GameServer.writeBits(bits, position, 1, 0), skip);
					session.skipped[index] |= 2;
				} else if (block < 2) {
					position = writeMove(server, session, index, bits, GameServer.writeBits(bits, position, 1, 1), blocks);
				} else {
					position = writeAdd(server, session, index, bits, GameServer.writeBits(bits, position, 1, 1), blocks);
					session.skipped[index] |= 2;
				}
			}
			out.write(bits, 0, (position + 7) / 8);
		}
		for (int index = 1; index < 2048; index++) {
			session.skipped[index] >>= 1;
		}
		out.write(blocks.toByteArray(), 0, blocks.size());
		return out.toByteArray();
	}

	/**
	 * Whether the session's client has news of the player at index this tick: its own player when
	 * it steps or its appearance is unsent, another in view when it steps, leaves view or logs out,
	 * one out of view when it comes into view.
	 */
	static boolean hasNews(GameServer server, GameServer.Session session, int index) {
		GameServer.Session other = server.players[index];
		if (index == session.index) {
			return session.direction >= 0 || !session.appearanceSent || blocksPending(other, session);
		} else if (session.known[index] != null) {
			return session.known[index] != other || !inView(session, other) || other.direction >= 0 || blocksPending(other, session);
		}
		return inView(session, other);
	}

	/** Whether viewer's client has still to be told of player's new looks, hit, forced text or chat. */
	static boolean blocksPending(GameServer.Session player, GameServer.Session viewer) {
		return CombatCommands.pending(SessionCommands.newLooks, player, viewer) || CombatCommands.pending(CombatCommands.hits, player, viewer)
				|| CombatCommands.pending(ForcedTextCommands.texts, player, viewer) || CombatCommands.pending(SocialServer.chats, player, viewer);
	}

	/** Whether the other session's player is placed and within VIEW tiles of the session's. */
	static boolean inView(GameServer.Session session, GameServer.Session other) {
		return other != null && other != session && other.tileX >= 0 && session.tileX >= 0
				&& Math.abs(other.tileX - session.tileX) <= VIEW && Math.abs(other.tileY - session.tileY) <= VIEW;
	}

	/** The plane and region of the session's player, packed as GameServer.playerUpdate packs them. */
	static int region(GameServer server, GameServer.Session session) {
		return server.spawnPlane << 16 | (session.tileX >> 6) << 8 | session.tileY >> 6;
	}

	/**
	 * Writes the news of a player in view, as EntityDefinition2.applyMovementUpdate reads it: the
	 * client's own step and first appearance, another's step, or another's removal. Returns the bit
	 * position after it.
	 */
	static int writeMove(GameServer server, GameServer.Session session, int index, byte[] bits, int position,
			ByteArrayOutputStream blocks) {
		GameServer.Session other = server.players[index];
		if (index == session.index) {
			boolean appearance = !session.appearanceSent;
			session.appearanceSent = true;
			boolean block = writeBlock(blocks, session, session, appearance);
			// whether an update block follows, and no move (00) or a step (01 and its direction)
			position = GameServer.writeBits(bits, position, 1, block ? 1 : 0);
			if (session.direction < 0) {
				return GameServer.writeBits(bits, position, 2, 0);
			}
			return GameServer.writeBits(bits, GameServer.writeBits(bits, position, 2, 1), 3, session.direction);
		} else if (session.known[index] != other || !inView(session, other)) {
			// Removed (no update, 00), with no region change: the client keeps the region of the
			// tile it last had, which regions holds.
			session.known[index] = null;
			return GameServer.writeBits(bits, position, 4, 0);
		}
		session.regions[index] = region(server, other);
		// whether its hit block follows, then no move (00, only the block) or a step
		position = GameServer.writeBits(bits, position, 1, writeBlock(blocks, other, session, false) ? 1 : 0);
		if (other.direction < 0) {
			return GameServer.writeBits(bits, position, 2, 0);
		}
		return GameServer.writeBits(bits, GameServer.writeBits(bits, position, 2, 1), 3, other.direction);
	}

	/**
	 * Writes the addition of a player coming into view, as BufferPool.decodeRegion reads it: mode 0,
	 * the change of region when the client holds another (mode 3's plane and region deltas), the
	 * tile within the region, and whether the appearance block follows: when the client holds no
	 * appearance of this player at the index. Returns the bit position after it.
	 */
	static int writeAdd(GameServer server, GameServer.Session session, int index, byte[] bits, int position,
			ByteArrayOutputStream blocks) {
		GameServer.Session other = server.players[index];
		int region = region(server, other);
		int known = session.regions[index];
		position = GameServer.writeBits(bits, position, 2, 0);
		if (region == known) {
			position = GameServer.writeBits(bits, position, 1, 0);
		} else {
			position = GameServer.writeBits(bits, GameServer.writeBits(bits, position, 1, 1), 2, 3);
			position = GameServer.writeBits(bits, position, 18, ((region >> 16) - (known >> 16) & 3) << 16
					| ((region >> 8 & 255) - (known >> 8 & 255) & 255) << 8 | (region & 255) - (known & 255) & 255);
		}
		position = GameServer.writeBits(bits, GameServer.writeBits(bits, position, 6, other.tileX & 63), 6, other.tileY & 63);
		boolean appearance = session.looks[index] != other;
		session.looks[index] = other;
		session.known[index] = other;
		session.regions[index] = region;
		return GameServer.writeBits(bits, position, 1, writeBlock(blocks, other, session, appearance) ? 1 : 0);
	}

	/**
	 * Writes the update block of a player for the viewer's client when it has news for it: its mask,
	 * then the appearance's length and bytes when appearance is true, then the forced text
	 * (ForcedTextCommands) and the hit (CombatCommands) that the viewer's client has still to be
	 * told of. Returns whether it wrote one.
	 */
	static boolean writeBlock(ByteArrayOutputStream blocks, GameServer.Session player, GameServer.Session viewer, boolean appearance) {
		appearance |= CombatCommands.take(SessionCommands.newLooks, player, viewer) != null;
		byte[] hit = CombatCommands.take(CombatCommands.hits, player, viewer);
		byte[] said = CombatCommands.take(ForcedTextCommands.texts, player, viewer);
		byte[] chat = CombatCommands.take(SocialServer.chats, player, viewer);
		if (!appearance && hit == null && said == null && chat == null) {
			return false;
		}
		blocks.write((appearance ? APPEARANCE : 0) | (hit != null ? CombatCommands.HIT : 0) | (said != null ? ForcedTextCommands.FORCED_TEXT : 0)
				| (chat != null ? SocialServer.CHAT : 0));
		if (appearance) {
			byte[] block = appearance(player.name);
			blocks.write(block.length);
			blocks.write(block, 0, block.length);
		}
		if (said != null) {
			blocks.write(said, 0, said.length);
		}
		if (hit != null) {
			blocks.write(hit, 0, hit.length);
		}
		if (chat != null) {
			blocks.write(chat, 0, chat.length);
		}
		return true;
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
	 * The player's appearance block, as Player.decodeAppearance reads it: the looks the player
	 * accepted in the design interface (SessionCommands), else the plain look: male, no skull or
	 * prayer icon, identity kit i (PlayerContent) in body part i's slot and the other slots
	 * empty, every colour choice 0, AnimationContent's human stand and walk sequences, then the name, combat level and skill level.
	 */
	static byte[] appearance(String name) {
		ByteArrayOutputStream block = new ByteArrayOutputStream();
		byte[] looks = SessionCommands.looks(name);
		block.write(looks != null ? looks[0] : 0);
		block.write(-1);
		block.write(-1);
		int[] slots = new int[12];
		for (int part = 0; part < BODY_SLOTS.length; part++) {
			slots[BODY_SLOTS[part]] = looks == null ? 256 + PlayerContent.KIT_IDS[part] : looks[1 + part] < 0 ? 0 : 256 + (looks[1 + part] & 0xff);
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
			block.write(looks != null ? looks[8 + color] : 0);
		}
		block.write(AnimationContent.HUMAN_STAND >> 8);
		block.write(AnimationContent.HUMAN_STAND);
		block.write(AnimationContent.HUMAN_WALK >> 8);
		block.write(AnimationContent.HUMAN_WALK);
		CacheGenerator.writeString(block, name);
		block.write(COMBAT_LEVEL);
		block.write(SKILL_LEVEL >> 8);
		block.write(SKILL_LEVEL);
		return block.toByteArray();
	}
}
