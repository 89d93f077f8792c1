import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J9: with two players logged in to the stand-in game server, the login's player list and each
 * tick's player info for one of them, read by the client's own decoders, add the other player at
 * its tile with its name, walk it when it steps, and remove it when it logs out.
 */
class PlayerSyncTest {

	@TempDir
	File folder;

	@Test
	void playerInfoAddsWalksAndRemovesTheOtherPlayer() throws Exception {
		Properties settings = LoginProtocolTest.load("stubs/standins.properties");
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

		// The client logs in as index 1, its scene based at 3168, 3168.
		int base = 3168;
		client.localPlayerIndex = 969652075;
		AssetLoader.baseX = base * -1627035953;
		SettingLevel.pendingTotal = base * 2140241445;
		byte[] login = server.playerUpdate(player);
		PacketBuffer buffer = new PacketBuffer(login.length);
		System.arraycopy(login, 0, buffer.data, 0, login.length);
		PlayerSyncHandler.readInitialPlayers(buffer, (short) 19220);

		int[] seed = {1, 2, 3, 4};
		IsaacCipher cipher = new IsaacCipher(seed);
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket socket = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
				Socket peer = listener.accept()) {
			AssetLoader.connection = new BufferedSocketStream(socket, PlayerSyncHandler.playerOps);
			client.inBuffer.initCipher(seed, 0);
			OutputStream out = peer.getOutputStream();

			tick(server, player, out, cipher);
			Player other = client.players[2];
			assertNotNull(other, "the other player is added");
			assertEquals("tester", other.name, "with its appearance");
			assertEquals(3224 - base, other.readStack[0], "at its tile");
			assertEquals(3225 - base, other.writeStack[0]);

			tester.tileX++;
			tester.direction = 4;
			tick(server, player, out, cipher);
			assertEquals(3225 - base, other.readStack[0], "its step east is queued");
			assertEquals(3225 - base, other.writeStack[0]);

			server.players[2] = null;
			tester.direction = -1;
			tick(server, player, out, cipher);
			assertNull(client.players[2], "it is removed when it logs out");
		}
	}

	/** Sends the session's player info for this tick and has the client take it. */
	static void tick(GameServer server, GameServer.Session session, OutputStream out, IsaacCipher cipher) throws Exception {
		byte[] body = PlayerInfo.build(server, session);
		out.write(PlayerInfo.OPCODE + cipher.nextInt() & 0xff);
		out.write(body.length >> 8);
		out.write(body.length);
		out.write(body);
		out.flush();
		for (int wait = 0; wait < 100 && AssetLoader.connection.available(643436251) < body.length + 3; wait++) {
			Thread.sleep(10);
		}
		client.packetOpcode = -1 * -725434033;
		assertTrue(Bzip2Decoder.handlePendingPackets(-400000000), "the packet is taken");
	}
}
