/*
 * twoPlayers sets up a GameServer with two sessions, sets the client's local index and scene base,
 * and reads the server's login player update through PlayerSyncHandler.readInitialPlayers. The
 * test then sends three player info packets built for "player" through ServerLink. The first
 * reports tester at its tile, the second follows a move of one tile east with direction 4, and the
 * third follows tester's removal from the server's slot. After each one it checks
 * client.players[2] and the first entry of its path arrays, readStack and writeStack.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * With two players logged in to the stand-in game server, the login's player list and each
 * tick's player info for one of them, read by the client's own decoders, add the other player at
 * its tile with its name, walk it when it steps, and remove it when it logs out.
 */
class PlayerSyncTest {

	@TempDir
	File folder;

	/** The scene base the client holds: the spawn's chunk less 6 chunks. */
	static final int BASE = 3168;

	@Test
	void playerInfoAddsWalksAndRemovesTheOtherPlayer() throws Exception {
		GameServer server = twoPlayers(folder);
		GameServer.Session player = server.players[1];
		GameServer.Session tester = server.players[2];
		try (ServerLink link = new ServerLink()) {
			link.send(PlayerInfo.OPCODE, PlayerInfo.build(server, player));
			Player other = client.players[2];
			assertNotNull(other, "the other player is added");
			assertEquals("tester", other.name, "with its appearance");
			// readStack[0] and writeStack[0] are the path's first x and y in scene tiles: 3224 -
			// 3168 = 56 and 3225 - 3168 = 57.
			assertEquals(3224 - BASE, other.readStack[0], "at its tile");
			assertEquals(3225 - BASE, other.writeStack[0]);

			// The tile and direction 4 change together; the x expected after the packet becomes
			// 3225 - BASE = 57, and y stays at 57.
			tester.tileX++;
			tester.direction = 4;
			link.send(PlayerInfo.OPCODE, PlayerInfo.build(server, player));
			assertEquals(3225 - BASE, other.readStack[0], "its step east is queued");
			assertEquals(3225 - BASE, other.writeStack[0]);

			// Both the empty server slot and direction -1 are set before the packet that removes
			// the player is built.
			server.players[2] = null;
			tester.direction = -1;
			link.send(PlayerInfo.OPCODE, PlayerInfo.build(server, player));
			assertNull(client.players[2], "it is removed when it logs out");
		}
	}

	/**
	 * A stand-in game server with "player" (index 1, on 3222, 3222) and "tester" (index 2, on
	 * 3224, 3225) logged in, and the client logged in as player from the server's login player
	 * list, its scene based at BASE.
	 */
	static GameServer twoPlayers(File folder) throws Exception {
		Properties settings = LoginProtocolTest.load("stubs/standins.properties");
		// The server's key files go into the JUnit temporary folder rather than the paths in the
		// loaded properties.
		settings.setProperty("gameserver.keyfile", new File(folder, "key").getPath());
		settings.setProperty("gameserver.pubfile", new File(folder, "pub").getPath());
		GameServer server = new GameServer(settings);
		GameServer.Session player = new GameServer.Session("player", 1);
		GameServer.Session tester = new GameServer.Session("tester", 2);
		server.players[1] = player;
		server.players[2] = tester;
		player.tileX = 3222;
		player.tileY = 3222;
		tester.tileX = 3224;
		tester.tileY = 3225;
		client.localPlayerIndex = 969652075;
		// The scene base is set on both axes before the login list is read, so the decoders place
		// tester at 3224 - BASE and 3225 - BASE.
		AssetLoader.baseX = BASE * -1627035953;
		SettingLevel.pendingTotal = BASE * 2140241445;
		byte[] login = server.playerUpdate(player);
		// The login bytes are copied into a PacketBuffer exactly their length, which
		// readInitialPlayers then reads.
		PacketBuffer buffer = new PacketBuffer(login.length);
		System.arraycopy(login, 0, buffer.data, 0, login.length);
		PlayerSyncHandler.readInitialPlayers(buffer, (short) 19220);
		return server;
	}
}
