// Part of the stand-in game server (stubs/GameServer): the walk packets its clients send, and the
// player's position, which it moves a tile a tick along the walk. A ground click
// (DefinitionLoader.walkTo, opcode 164) carries the client's own route, its turning points in
// walking order; a minimap click (ColorState.drawMarker, opcode 9) carries only the tile clicked,
// and the stand-in, which keeps no collision map, goes straight for it (diagonally first).

/** The stand-in game server's walking. */
final class Walking {
	/** The minimap click's opcode. */
	static final int MINIMAP_WALK = 9;

	/** The direction of a step, [dx + 1][dy + 1]. */
	static final int[][] DIRECTIONS = {{0, 3, 5}, {1, -1, 6}, {2, 4, 7}};

	private Walking() {
	}

	/**
	 * Takes a walk packet: the session's route becomes the one it gives. Returns false for any
	 * other packet.
	 *
	 * @param server the game server
	 * @param session the player who sent it
	 * @param opcode the packet's opcode
	 * @param body its payload (after the length byte)
	 */
	static boolean onPacket(GameServer server, GameServer.Session session, int opcode, byte[] body) {
		if (opcode == MINIMAP_WALK) {
			int y = (body[1] & 0xff) << 8 | body[2] - 128 & 0xff;
			int x = (body[3] & 0xff) << 8 | body[4] & 0xff;
			session.route.clear();
			session.route.add(new int[] {x, y});
		} else if (opcode == DefinitionLoader.WALK_PACKET) {
			session.route.clear();
			for (int offset = 1; offset + 3 < body.length; offset += 4) {
				session.route.add(new int[] {(body[offset] & 0xff) << 8 | body[offset + 1] & 0xff, (body[offset + 2] & 0xff) << 8 | body[offset + 3] & 0xff});
			}
		} else {
			return false;
		}
		int[] end = session.route.peekLast();
		System.out.println("GameServer: " + session.name + " walks to " + (end == null ? "nowhere" : end[0] + "," + end[1]) + " by " + session.route.size() + " turning points");
		return true;
	}

	/**
	 * Moves the session's player one tile along its route, dropping each turning point it
	 * reaches. Returns the step's direction as the client's player info reads it (0 to 7: south-west,
	 * south, south-east, west, east, north-west, north, north-east), or -1 when it stands.
	 *
	 * @param server the game server
	 * @param session the player
	 */
	static int step(GameServer server, GameServer.Session session) {
		if (session.tileX < 0) {
			session.tileX = server.spawnX;
			session.tileY = server.spawnY;
		}
		int[] next = session.route.peekFirst();
		while (next != null && next[0] == session.tileX && next[1] == session.tileY) {
			session.route.pollFirst();
			next = session.route.peekFirst();
		}
		if (next == null) {
			return -1;
		}
		int dx = Integer.signum(next[0] - session.tileX);
		int dy = Integer.signum(next[1] - session.tileY);
		session.tileX += dx;
		session.tileY += dy;
		return DIRECTIONS[dx + 1][dy + 1];
	}
}
