/*
 * Sends a player-info packet built for one player, so the client sees the other. It then runs the
 * hit command for that other player and sends a second packet. Finally it checks the hitsplat and
 * health bar the client decoded onto the same Player object. The first packet must come first, so
 * that client.players[2] exists before the hit.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ::hit 5 typed by another player in view reaches this client in that player's update block,
 * read by the client's own decoder into a hitsplat of 5 and a health bar of 5 out of 10.
 */
class HitsplatTest {

	@TempDir
	File folder;

	@Test
	void hitShowsHitsplatAndHealthBarOnThePlayerInView() throws Exception {
		GameServer server = PlayerSyncTest.twoPlayers(folder);
		GameServer.Session player = server.players[1];
		GameServer.Session tester = server.players[2];
		try (ServerLink link = new ServerLink()) {
			link.send(PlayerInfo.OPCODE, PlayerInfo.build(server, player));
			// Held across both packets; the second update must change this same object.
			Player other = client.players[2];

			// The hit command must report that it ran before its update is sent.
			assertTrue(CombatCommands.run(server, tester, "hit", new String[] {"5"}));
			link.send(PlayerInfo.OPCODE, PlayerInfo.build(server, player));
			assertEquals(5, other.entryValues[0], "a hitsplat of 5");
			assertEquals(CombatCommands.DAMAGE, other.entryIds[0]);
			assertTrue(other.entryExpiry[0] > client.cycle * 92517887, "shown from now on");
			assertTrue(other.healthBarCycle * 1154743219 > client.cycle * 92517887, "with a health bar");
			assertEquals(5, other.health * -359808331);
			assertEquals(10, other.maxHealth * -392847589);
		}
	}
}
