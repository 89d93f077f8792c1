// Part of the stand-in game server: the hitsplat a real server sent when a player was hit in combat,
// which the stand-in does not simulate, sent when the player types ::hit N (see README). The player's
// health, out of MAX_HEALTH, goes down by N; the hitsplat and health bar go out in the player info
// (PlayerInfo) of the next tick, to the player's own client and to every client that has it in view.

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/** The stand-in game server's combat command and the hits it has still to tell. */
final class CombatCommands {
	/** The update-mask bit of the hit block (EntitySyncDecoder.applyOtherMaskUpdate). */
	static final int HIT = 16;
	/** A new character's hitpoints, which each player starts with. */
	static final int MAX_HEALTH = 10;
	/** The hitmark sprite of a hit that did damage, and of one that did none (SpriteContent's hitmarks). */
	static final int DAMAGE = 0, BLOCK = 1;

	/**
	 * A player's update block (a hit, forced text, public chat, new looks): its bytes and the clients
	 * still to be told of it.
	 */
	static final class Hit {
		final byte[] block;
		final Set<GameServer.Session> toTell = ConcurrentHashMap.newKeySet();

		/** A block for the player's own client and every client that has the player in view and hears it. */
		Hit(byte[] block, GameServer server, GameServer.Session player, Predicate<GameServer.Session> hears) {
			this.block = block;
			toTell.add(player);
			for (GameServer.Session other : server.players) {
				if (other != null && other.known[player.index] == player && hears.test(other)) {
					toTell.add(other);
				}
			}
		}
	}

	/** Each player's health. */
	static final Map<GameServer.Session, Integer> health = new ConcurrentHashMap<>();
	/** Each player's newest hit that some client still has to be told of. */
	static final Map<GameServer.Session, Hit> hits = new ConcurrentHashMap<>();

	private CombatCommands() {
	}

	/**
	 * Runs ::hit N: takes N (0 or more) off the player's health, no lower than 0, and queues the
	 * hit for the player's client and every client that has the player in view.
	 *
	 * @param server the game server
	 * @param session the player who typed it
	 * @param name the command's name
	 * @param args its arguments
	 * @return true when the command was this one
	 */
	static boolean run(GameServer server, GameServer.Session session, String name, String[] args) {
		if (!name.equals("hit")) {
			return false;
		}
		int damage;
		try {
			damage = Integer.parseInt(args[0]);
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			System.out.println("CombatCommands: ::hit takes a number: " + e.getMessage());
			return true;
		}
		if (damage < 0 || damage > 65535) {
			System.out.println("CombatCommands: ::hit takes 0 to 65535, not " + damage);
			return true;
		}
		int left = Math.max(0, health.getOrDefault(session, MAX_HEALTH) - damage);
		health.put(session, left);
		// the damage (2 bytes), the hitmark, the health and the most health
		hits.put(session, new Hit(new byte[] {(byte) (damage >> 8), (byte) damage, (byte) (damage > 0 ? DAMAGE : BLOCK), (byte) left, (byte) MAX_HEALTH},
				server, session, other -> true));
		return true;
	}

	/** Whether the client of viewer has still to be told of player's block in blocks (hits, texts, chats or looks). */
	static boolean pending(Map<GameServer.Session, Hit> blocks, GameServer.Session player, GameServer.Session viewer) {
		Hit hit = player == null ? null : blocks.get(player);
		return hit != null && hit.toTell.contains(viewer);
	}

	/**
	 * Player's block in blocks for viewer's client when it has still to be told of it, and then no
	 * more; else null.
	 */
	static byte[] take(Map<GameServer.Session, Hit> blocks, GameServer.Session player, GameServer.Session viewer) {
		Hit hit = blocks.get(player);
		if (hit == null || !hit.toTell.remove(viewer)) {
			return null;
		}
		if (hit.toTell.isEmpty()) {
			blocks.remove(player, hit);
		}
		return hit.block;
	}
}
