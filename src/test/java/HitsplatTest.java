import static org.junit.jupiter.api.Assertions.assertEquals;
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
 * J9: ::hit 5 typed by another player in view reaches this client in that player's update block,
 * read by the client's own decoder into a hitsplat of 5 and a health bar of 5 out of 10; a hit of
 * 0 shows the other hitmark.
 */
class HitsplatTest {

	@TempDir
	File folder;

	@Test
	void hitShowsHitsplatAndHealthBarOnThePlayerInView() throws Exception {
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
			PlayerSyncTest.tick(server, player, out, cipher);
			Player other = client.players[2];

			assertTrue(CombatCommands.run(server, tester, "hit", new String[] {"5"}));
			PlayerSyncTest.tick(server, player, out, cipher);
			assertEquals(5, other.entryValues[0], "a hitsplat of 5");
			assertEquals(CombatCommands.DAMAGE, other.entryIds[0]);
			assertTrue(other.entryExpiry[0] > client.cycle * 92517887, "shown from now on");
			assertTrue(other.healthBarCycle * 1154743219 > client.cycle * 92517887, "with a health bar");
			assertEquals(5, other.health * -359808331);
			assertEquals(10, other.maxHealth * -392847589);

			assertTrue(CombatCommands.run(server, tester, "hit", new String[] {"0"}));
			PlayerSyncTest.tick(server, player, out, cipher);
			assertEquals(CombatCommands.BLOCK, other.entryIds[1], "a hit of 0 in the next slot");
			assertEquals(5, other.health * -359808331);
		}
	}
}
