/*
 * PlayerSyncTest.twoPlayers makes the client see "tester" as player 2, then the say command runs
 * for tester on GameServer and player info packets go to the client through ServerLink. After the
 * second packet the text, its colour and its effect are checked. SceneHelper.decrementTimers is
 * then called 149 times and once more, showing the text lasts through 149 cycles and clears on the
 * 150th.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ::say typed by another player in view reaches this client in that player's update block,
 * read by the client's own decoder into overhead text in the default colour and effect, which the
 * cycle's countdown clears after its 150 cycles and not before.
 */
class OverheadTextTest {

	@TempDir
	File folder;

	@Test
	void forcedTextShowsOverThePlayerInViewForItsTime() throws Exception {
		GameServer server = PlayerSyncTest.twoPlayers(folder);
		GameServer.Session player = server.players[1];
		GameServer.Session tester = server.players[2];
		try (ServerLink link = new ServerLink()) {
			// The first packet makes client.players[2] exist before the text's update block is
			// sent.
			link.send(PlayerInfo.OPCODE, PlayerInfo.build(server, player));
			Player other = client.players[2];

			assertTrue(ForcedTextCommands.run(server, tester, "say", new String[] {"Hello", "there"}));
			link.send(PlayerInfo.OPCODE, PlayerInfo.build(server, player));
			assertEquals("Hello there", other.overheadText, "the text over the player");
			assertEquals(0, other.overheadColor * -1461345063, "in the default colour");
			assertEquals(0, other.overheadEffect * 2008926177, "with no effect");

			// 149 calls leave the countdown one cycle short of clearing the text.
			for (int cycle = 0; cycle < 149; cycle++) {
				SceneHelper.decrementTimers((short) 400);
			}
			assertEquals("Hello there", other.overheadText, "still shown on its last cycle");
			SceneHelper.decrementTimers((short) 400);
			assertNull(other.overheadText, "gone after 150 cycles");
		}
	}
}
