// Part of the stand-in game server: the world-update packets a real server sent on game events that
// the stand-in does not simulate (locs and ground items changing, projectiles, spot animations,
// area sounds, the camera, the hint arrow), sent when the player types a command (see README).

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The stand-in game server's world commands. Coordinates are world tiles (the spawn is at the
 * setting gameserver.spawn). Loc, ground item, projectile, spot animation and area sound updates go
 * to every client whose scene holds the tile, in the zone packet (44: the 8 by 8 tile zone, then
 * the updates in it); the camera and the hint arrow go to the client that typed the command.
 * The server keeps the region's locs (from its loc group, MapContent.locs) and the ground items,
 * as the commands change them.
 */
final class WorldCommands {
	/** The zone packet and the packet that clears a zone. */
	static final int ZONE = 44, CLEAR_ZONE = 96;
	/** The updates inside a zone packet (ClientHelpers.processOpcode). */
	static final int ADD_LOC = 16, REMOVE_LOC = 38, LOC_ANIMATION = 175, ADD_GROUND_ITEM = 138, REMOVE_GROUND_ITEM = 90,
			GROUND_ITEM_AMOUNT = 46, PROJECTILE = 230, SPOT_ANIMATION = 229, AREA_SOUND = 225;
	/** The camera packets and the hint arrow's. */
	static final int CAMERA_MOVE = 250, CAMERA_LOOK = 140, CAMERA_SHAKE = 241, CAMERA_RESET = 104, HINT_ARROW = 135;
	/** Each shape's layer, as the client's typeToLayer has it. */
	static final int[] LAYERS = {0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};
	/** A projectile's flight: the cycles before it leaves and the cycles it takes a tile. */
	static final int PROJECTILE_DELAY = 20, CYCLES_PER_TILE = 12;
	/** The commands these are. */
	static final List<String> COMMANDS = List.of("loc", "delloc", "locanim", "grounditem", "delgrounditem", "proj", "gfx",
			"areasound", "shake", "camera", "camreset", "hint", "clearzone");
	/** An area sound's radius in tiles. */
	static final int SOUND_RADIUS = 5;

	/** The locs standing on each tile (tileKey), each {id, shape, rotation}; made from the map at first use. */
	private static Map<Integer, List<int[]>> locs;
	/** The ground items on each tile (tileKey), each {id, amount}, oldest first. */
	private static final Map<Integer, List<int[]>> groundItems = new HashMap<>();

	private WorldCommands() {
	}

	/**
	 * Runs a world command: ::loc ID SHAPE ROT X Y, ::delloc X Y, ::locanim X Y SEQ, ::grounditem
	 * ID AMOUNT X Y, ::delgrounditem ID X Y, ::proj SPOTANIM FROMX FROMY TOX TOY, ::gfx SPOTANIM X
	 * Y, ::areasound ID X Y, ::shake, ::camera X Y Z, ::camreset, ::hint X Y or ::clearzone.
	 *
	 * @param server the game server, which sends the packets
	 * @param session the player who typed it
	 * @param name the command's name
	 * @param args its arguments
	 * @return true when the command was one of these
	 */
	static boolean run(GameServer server, GameServer.Session session, String name, String[] args) {
		if (!COMMANDS.contains(name)) {
			return false;
		}
		try {
			synchronized (groundItems) {
				return run(server, session, name, numbers(args));
			}
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			System.out.println("WorldCommands: ::" + name + " takes numbers: " + e.getMessage());
			return true;
		} catch (IOException e) {
			return true;
		}
	}

	private static boolean run(GameServer server, GameServer.Session session, String name, int[] a) throws IOException {
		switch (name) {
		case "loc":
			if (a[1] < 0 || a[1] >= LAYERS.length) {
				System.out.println("WorldCommands: a loc's shape is 0 to 22, not " + a[1]);
				return true;
			}
			addLoc(server, a[0], a[1], a[2] & 3, a[3], a[4]);
			return true;
		case "delloc":
			removeLoc(server, a[0], a[1]);
			return true;
		case "locanim":
			animateLoc(server, a[0], a[1], a[2]);
			return true;
		case "grounditem":
			addGroundItem(server, a[0], a[1], a[2], a[3]);
			return true;
		case "delgrounditem":
			removeGroundItem(server, a[0], a[1], a[2]);
			return true;
		case "proj":
			int distance = Math.max(Math.abs(a[3] - a[1]), Math.abs(a[4] - a[2]));
			if (distance > 127) {
				System.out.println("WorldCommands: a projectile flies at most 127 tiles");
				return true;
			}
			sendZone(server, a[1], a[2], bytes(PROJECTILE, position(a[1], a[2]), a[3] - a[1], a[4] - a[2], 0, 0, a[0] >> 8, a[0],
					20, 20, 0, PROJECTILE_DELAY, (PROJECTILE_DELAY + distance * CYCLES_PER_TILE) >> 8, PROJECTILE_DELAY + distance * CYCLES_PER_TILE, 8, 64));
			return true;
		case "gfx":
			sendZone(server, a[1], a[2], bytes(SPOT_ANIMATION, position(a[1], a[2]), a[0] >> 8, a[0], 0, 0, 0));
			return true;
		case "areasound":
			sendZone(server, a[1], a[2], bytes(AREA_SOUND, position(a[1], a[2]), a[0] >> 8, a[0], SOUND_RADIUS << 4 | 1, 0));
			return true;
		case "shake":
			// The yaw (axis 3) shakes: a jitter of 2, a wave of speed 40 and amplitude 32.
			server.send(session, CAMERA_SHAKE, bytes(3, 40, 2, 32));
			return true;
		case "camera":
			moveCamera(server, session, a[0], a[1], a[2]);
			return true;
		case "camreset":
			server.send(session, CAMERA_RESET, new byte[0]);
			return true;
		case "hint":
			server.send(session, HINT_ARROW, bytes(2, a[0] >> 8, a[0], a[1] >> 8, a[1], 60));
			return true;
		case "clearzone":
			clearZone(server, session);
			return true;
		default:
			return false;
		}
	}

	/** Puts a loc on a tile of the players' scene, in place of the one in the same layer there. */
	static void addLoc(GameServer server, int id, int shape, int rotation, int x, int y) throws IOException {
		if (sendZone(server, x, y, bytes(ADD_LOC, id >> 8, id, position(x, y) + 128, -(shape << 2 | rotation)))) {
			List<int[]> tile = locsAt(x, y);
			tile.removeIf(loc -> LAYERS[loc[1]] == LAYERS[shape]);
			tile.add(new int[] {id, shape, rotation});
		}
	}

	/** Takes the loc last put on a tile off it; says so when there is none. */
	static void removeLoc(GameServer server, int x, int y) throws IOException {
		List<int[]> tile = locsAt(x, y);
		if (tile.isEmpty()) {
			System.out.println("WorldCommands: no loc stands at " + x + ", " + y);
			return;
		}
		int[] loc = tile.remove(tile.size() - 1);
		sendZone(server, x, y, bytes(REMOVE_LOC, position(x, y), loc[1] << 2 | loc[2]));
	}

	/**
	 * Plays a sequence on the loc last put on a tile; says so when there is none, or when the stand-in
	 * cache holds no such sequence.
	 */
	static void animateLoc(GameServer server, int x, int y, int sequence) throws IOException {
		if (sequence < 0 || sequence > AnimationContent.CRATE_HOP) {
			System.out.println("WorldCommands: the stand-in cache holds sequences 0 to " + AnimationContent.CRATE_HOP + ", not " + sequence);
			return;
		}
		List<int[]> tile = locsAt(x, y);
		if (tile.isEmpty()) {
			System.out.println("WorldCommands: no loc stands at " + x + ", " + y);
			return;
		}
		int[] loc = tile.get(tile.size() - 1);
		sendZone(server, x, y, bytes(LOC_ANIMATION, sequence >> 8, sequence + 128, 128 - position(x, y), loc[1] << 2 | loc[2]));
	}

	/**
	 * Drops ground items on a tile of the players' scene: a new stack, or more on the stack of the
	 * same item there.
	 */
	static void addGroundItem(GameServer server, int id, int amount, int x, int y) throws IOException {
		List<int[]> tile = groundItems.computeIfAbsent(tileKey(x, y), key -> new ArrayList<>());
		for (int[] item : tile) {
			if (item[0] == id) {
				int total = Math.min(65535, item[1] + amount);
				sendZone(server, x, y, bytes(GROUND_ITEM_AMOUNT, position(x, y), id >> 8, id, item[1] >> 8, item[1], total >> 8, total));
				item[1] = total;
				return;
			}
		}
		if (sendZone(server, x, y, bytes(ADD_GROUND_ITEM, id >> 8, id + 128, amount >> 8, amount, -position(x, y)))) {
			tile.add(new int[] {id, amount});
		}
	}

	/** Takes an item off a tile; says so when the tile has none of it. */
	static void removeGroundItem(GameServer server, int id, int x, int y) throws IOException {
		List<int[]> tile = groundItems.get(tileKey(x, y));
		if (tile == null || !tile.removeIf(item -> item[0] == id)) {
			System.out.println("WorldCommands: no item " + id + " lies at " + x + ", " + y);
			return;
		}
		sendZone(server, x, y, bytes(REMOVE_GROUND_ITEM, id, id >> 8, position(x, y)));
	}

	/**
	 * Moves the camera of the player's client to hang height units above a tile, looking at the
	 * player's tile.
	 */
	static void moveCamera(GameServer server, GameServer.Session session, int x, int y, int height) throws IOException {
		int localX = x - base(server.spawnX);
		int localY = y - base(server.spawnY);
		if (localX < 0 || localY < 0 || localX >= 104 || localY >= 104) {
			System.out.println("WorldCommands: " + x + ", " + y + " is not in the player's scene");
			return;
		}
		server.send(session, CAMERA_MOVE, bytes(localX, localY, height >> 8, height, 2, 30));
		server.send(session, CAMERA_LOOK, bytes(session.tileX - base(server.spawnX), session.tileY - base(server.spawnY), 0, 100, 2, 100));
	}

	/**
	 * Clears the zone the player stands in, for every client that holds it: its ground items go,
	 * and its locs are back as the map has them.
	 */
	static void clearZone(GameServer server, GameServer.Session session) throws IOException {
		int zoneX = session.tileX & ~7;
		int zoneY = session.tileY & ~7;
		for (Iterator<Integer> keys = groundItems.keySet().iterator(); keys.hasNext();) {
			int key = keys.next();
			if ((key >> 16 & ~7) == zoneX && (key & 0xffff & ~7) == zoneY) {
				keys.remove();
			}
		}
		Map<Integer, List<int[]>> map = mapLocs();
		for (int x = zoneX; x < zoneX + 8; x++) {
			for (int y = zoneY; y < zoneY + 8; y++) {
				List<int[]> original = map.get(tileKey(x, y));
				locsAt(x, y).clear();
				if (original != null) {
					locsAt(x, y).addAll(original);
				}
			}
		}
		for (GameServer.Session other : server.sessions.values()) {
			int localX = zoneX - base(server.spawnX);
			int localY = zoneY - base(server.spawnY);
			if (other.inGame && localX >= 0 && localY >= 0 && localX < 104 && localY < 104) {
				server.send(other, CLEAR_ZONE, bytes(localX + 128, 128 - localY));
			}
		}
	}

	/**
	 * Sends a client that has just built its scene the changes made before: the locs of each tile
	 * the commands changed (the map's taken off, the server's put on) and the ground items.
	 */
	static void afterLogin(GameServer server, GameServer.Session session) throws IOException {
		synchronized (groundItems) {
			Map<Integer, List<int[]>> map = mapLocs();
			if (locs != null) {
				for (Map.Entry<Integer, List<int[]>> entry : locs.entrySet()) {
					List<int[]> original = map.getOrDefault(entry.getKey(), List.of());
					if (!deepEquals(original, entry.getValue())) {
						int x = entry.getKey() >> 16;
						int y = entry.getKey() & 0xffff;
						for (int[] loc : original) {
							sendZone(server, session, x, y, bytes(REMOVE_LOC, position(x, y), loc[1] << 2 | loc[2]));
						}
						for (int[] loc : entry.getValue()) {
							sendZone(server, session, x, y, bytes(ADD_LOC, loc[0] >> 8, loc[0], position(x, y) + 128, -(loc[1] << 2 | loc[2])));
						}
					}
				}
			}
			for (Map.Entry<Integer, List<int[]>> entry : groundItems.entrySet()) {
				int x = entry.getKey() >> 16;
				int y = entry.getKey() & 0xffff;
				for (int[] item : entry.getValue()) {
					sendZone(server, session, x, y, bytes(ADD_GROUND_ITEM, item[0] >> 8, item[0] + 128, item[1] >> 8, item[1], -position(x, y)));
				}
			}
		}
	}

	private static boolean deepEquals(List<int[]> a, List<int[]> b) {
		return java.util.Arrays.deepEquals(a.toArray(), b.toArray());
	}

	/**
	 * Sends an update in the zone packet of the tile's zone to every client whose scene holds the
	 * tile. Every client's scene is the one around the spawn (the stand-in sends no other region).
	 * Returns false, and says so, when the tile is not in that scene.
	 */
	static boolean sendZone(GameServer server, int x, int y, byte[] update) throws IOException {
		return sendZone(server, null, x, y, update);
	}

	/** Sends an update in its zone packet to one client, or to every client in the game (null). */
	static boolean sendZone(GameServer server, GameServer.Session target, int x, int y, byte[] update) throws IOException {
		int localX = x - base(server.spawnX);
		int localY = y - base(server.spawnY);
		if (localX < 0 || localY < 0 || localX >= 104 || localY >= 104) {
			System.out.println("WorldCommands: " + x + ", " + y + " is not in the players' scene");
			return false;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(128 - (localY & ~7));
		body.write((localX & ~7) + 128);
		body.write(update, 0, update.length);
		for (GameServer.Session session : server.sessions.values()) {
			if (target == null ? session.inGame : session == target) {
				server.send(session, ZONE, body.toByteArray());
			}
		}
		return true;
	}

	/** The first tile of the scene that the region packet gives a client spawned at coordinate. */
	static int base(int coordinate) {
		return ((coordinate >> 3) - 6) * 8;
	}

	/** A tile's place in its zone, as the zone updates send it: x in bits 4 to 6, y in 0 to 2. */
	static int position(int x, int y) {
		return (x & 7) << 4 | y & 7;
	}

	static int tileKey(int x, int y) {
		return x << 16 | y;
	}

	/** The locs the server knows on a tile, made from the map at first use. */
	static List<int[]> locsAt(int x, int y) {
		if (locs == null) {
			locs = new HashMap<>();
			for (Map.Entry<Integer, List<int[]>> entry : mapLocs().entrySet()) {
				locs.put(entry.getKey(), new ArrayList<>(entry.getValue()));
			}
		}
		return locs.computeIfAbsent(tileKey(x, y), key -> new ArrayList<>());
	}

	/** The region's locs on plane 0, read from its loc group as the client reads it. */
	static Map<Integer, List<int[]>> mapLocs() {
		Map<Integer, List<int[]>> map = new HashMap<>();
		byte[] data = MapContent.locs();
		int[] offset = {0};
		int id = -1;
		for (int idStep = smart(data, offset); idStep != 0; idStep = smart(data, offset)) {
			id += idStep;
			int position = 0;
			for (int positionStep = smart(data, offset); positionStep != 0; positionStep = smart(data, offset)) {
				position += positionStep - 1;
				int attributes = data[offset[0]++] & 0xff;
				if ((position >> 12) == 0) {
					int x = MapContent.REGION_X * 64 + (position >> 6 & 63);
					int y = MapContent.REGION_Y * 64 + (position & 63);
					map.computeIfAbsent(tileKey(x, y), key -> new ArrayList<>()).add(new int[] {id, attributes >> 2, attributes & 3});
				}
			}
		}
		return map;
	}

	/** Reads a smart: one byte below 128, else two bytes less 32768. */
	static int smart(byte[] data, int[] offset) {
		int first = data[offset[0]] & 0xff;
		if (first < 128) {
			offset[0]++;
			return first;
		}
		int value = (first << 8 | data[offset[0] + 1] & 0xff) - 32768;
		offset[0] += 2;
		return value;
	}

	/** The low bytes of the values, in order. */
	static byte[] bytes(int... values) {
		byte[] bytes = new byte[values.length];
		for (int index = 0; index < values.length; index++) {
			bytes[index] = (byte) values[index];
		}
		return bytes;
	}

	static int[] numbers(String[] args) {
		int[] numbers = new int[args.length];
		for (int index = 0; index < args.length; index++) {
			numbers[index] = Integer.parseInt(args[index]);
		}
		return numbers;
	}
}
