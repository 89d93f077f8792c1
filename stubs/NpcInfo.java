// Part of the stand-in game server: its NPCs and the NPC-info packet (server packet 213) that each game
// tick tells a client about the NPCs in view. The NPCs come from the file named by the setting
// gameserver.npcs (stubs/npcs.txt: lines "id x y", an NPC definition of NpcContent and a spawn tile)
// and wander a tile at a time within 3 tiles of their spawn. The bits are those the client's
// decoder reads (AsyncRequestQueue.decodePlayerSync).

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * The server's NPCs and the NPC-info packet. The payload is bits: the count of NPCs the client
 * knows (8 bits); for each of them, in the order the client keeps them, 0 when nothing changed,
 * else 1 and a move type (2 bits): 1 and a step direction (3 bits) and an update flag (1 bit), or
 * 3 when it left the view; then each NPC that came into view: its index (15 bits), its y and x
 * offsets from the player (5 bits each, signed) around its facing (3 bits), its definition id
 * (14 bits), a teleport flag and an update flag. No update blocks follow.
 */
final class NpcInfo {
	/** The packet's opcode: the small-view NPC info (Bzip2Decoder); 148 is the large view's. */
	static final int OPCODE = 213;
	/** How far from the player an NPC is in view, in tiles: the 5-bit offsets reach -16 to 15. */
	static final int VIEW = 15;
	/** How far from its spawn an NPC wanders, in tiles. */
	static final int RANGE = 3;
	/** An NPC tries a step once in this many ticks. */
	static final int STEP_TICKS = 4;
	/** The tile offsets of the step directions 0 to 7 (Npc.queueStep). */
	static final int[] DX = {-1, 0, 1, -1, 1, -1, 0, 1}, DY = {-1, -1, -1, 0, 0, 1, 1, 1};

	/** One NPC: its index, definition, spawn, tile and the step it took this tick (-1 for none). */
	static final class Spawned {
		final int index, id, spawnX, spawnY;
		int x, y, step = -1;

		Spawned(int index, int id, int x, int y) {
			this.index = index;
			this.id = id;
			this.spawnX = this.x = x;
			this.spawnY = this.y = y;
		}
	}

	/** The server's NPCs, world state shared by all sessions; null until the file is read. */
	static List<Spawned> npcs;
	/** The NPCs each session's client knows, in the order the client keeps them. */
	static final Map<GameServer.Session, List<Spawned>> known = new WeakHashMap<>();
	static final Random random = new Random();
	static int ticks;

	private NpcInfo() {
	}

	/** Reads the NPCs from the file named by gameserver.npcs, once. */
	static synchronized void load(GameServer server) throws IOException {
		if (npcs != null) {
			return;
		}
		List<Spawned> list = new ArrayList<>();
		for (String line : Files.readAllLines(new File(server.setting("gameserver.npcs", "stubs/npcs.txt")).toPath())) {
			String[] words = line.trim().split("\\s+");
			if (words.length == 3) {
				list.add(new Spawned(list.size(), Integer.parseInt(words[0]), Integer.parseInt(words[1]), Integer.parseInt(words[2])));
			}
		}
		npcs = list;
	}

	/** Moves each NPC whose turn it is one tile in a random direction, if that keeps it near its spawn. */
	static synchronized void tick() {
		if (npcs == null) {
			return;
		}
		ticks++;
		for (Spawned npc : npcs) {
			npc.step = -1;
			if ((ticks + npc.index) % STEP_TICKS != 0) {
				continue;
			}
			int direction = random.nextInt(8);
			int x = npc.x + DX[direction];
			int y = npc.y + DY[direction];
			if (Math.abs(x - npc.spawnX) <= RANGE && Math.abs(y - npc.spawnY) <= RANGE) {
				npc.x = x;
				npc.y = y;
				npc.step = direction;
			}
		}
	}

	/**
	 * The payload of this tick's packet for the session's client: the steps of the NPCs it
	 * knows, those that left its view, and those that came into it.
	 *
	 * @param server the game server
	 * @param session the client's session
	 */
	static synchronized byte[] build(GameServer server, GameServer.Session session) throws IOException {
		load(server);
		int playerX = session.tileX >= 0 ? session.tileX : server.spawnX;
		int playerY = session.tileX >= 0 ? session.tileY : server.spawnY;
		List<Spawned> old = known.computeIfAbsent(session, key -> new ArrayList<>());
		List<Spawned> kept = new ArrayList<>();
		byte[] bits = new byte[1 + (old.size() * 6 + npcs.size() * 44 + 7) / 8];
		int position = GameServer.writeBits(bits, 0, 8, old.size());
		for (Spawned npc : old) {
			if (!inView(npc, playerX, playerY)) {
				position = GameServer.writeBits(bits, position, 3, 0b111);
			} else if (npc.step != -1) {
				position = GameServer.writeBits(bits, position, 3, 0b101);
				position = GameServer.writeBits(bits, position, 3, npc.step);
				position = GameServer.writeBits(bits, position, 1, 0);
				kept.add(npc);
			} else {
				position = GameServer.writeBits(bits, position, 1, 0);
				kept.add(npc);
			}
		}
		for (Spawned npc : npcs) {
			if (inView(npc, playerX, playerY) && !kept.contains(npc)) {
				position = GameServer.writeBits(bits, position, 15, npc.index);
				position = GameServer.writeBits(bits, position, 5, npc.y - playerY);
				position = GameServer.writeBits(bits, position, 3, 6);
				position = GameServer.writeBits(bits, position, 5, npc.x - playerX);
				position = GameServer.writeBits(bits, position, 14, npc.id);
				position = GameServer.writeBits(bits, position, 2, 0b10);
				kept.add(npc);
			}
		}
		known.put(session, kept);
		return java.util.Arrays.copyOf(bits, (position + 7) / 8);
	}

	/** Whether the NPC is within VIEW tiles of the player both ways. */
	static boolean inView(Spawned npc, int playerX, int playerY) {
		return Math.abs(npc.x - playerX) <= VIEW && Math.abs(npc.y - playerY) <= VIEW;
	}
}
