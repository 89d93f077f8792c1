import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J13: a variable packet sets the variable, and its definition's type turns it into the music volume. */
class VarpSettingTest {

	@TempDir
	File folder;

	ResourceGroup archive(int id) throws Exception {
		ResourceGroup archive = new ResourceGroup(null, null, id, false, false, false);
		archive.loadIndexChecked(Files.readAllBytes(new File(folder, "255/" + id).toPath()), (byte) -1);
		for (File group : new File(folder, Integer.toString(id)).listFiles()) {
			archive.rawGroups[Integer.parseInt(group.getName())] = Files.readAllBytes(group.toPath());
		}
		return archive;
	}

	@Test
	void smallVarpPacketSetsTheMusicVolumeVariableAndTheSynthesizersLevel() throws Exception {
		CacheGenerator.standard().write(folder);
		PixelImageSource.assignClient(archive(ConfigContent.CONFIG_ARCHIVE), 0);
		GameStateManager.controller = new MidiSynthesizer();
		int[] seed = {1, 2, 3, 4};
		try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
				Socket socket = new Socket(java.net.InetAddress.getLoopbackAddress(), server.getLocalPort());
				Socket peer = server.accept()) {
			AssetLoader.connection = new BufferedSocketStream(socket, PlayerSyncHandler.playerOps);
			client.inBuffer.initCipher(seed, 0);
			client.packetOpcode = -1 * -725434033;
			OutputStream out = peer.getOutputStream();
			// Variable 3 (the music volume's) set to 2, which the type-3 definition takes as level 128.
			out.write(StateCommands.VARP_SMALL + new IsaacCipher(seed).nextInt() & 0xff);
			out.write(new byte[] {SettingsContent.MUSIC_VOLUME_VARP, 0, 2});
			out.flush();
			for (int wait = 0; wait < 100 && AssetLoader.connection.available(643436251) < 4; wait++) {
				Thread.sleep(10);
			}
			assertTrue(Bzip2Decoder.handlePendingPackets(-400000000), "the packet is taken");
		}
		assertEquals(2, Varps.clientVarps[SettingsContent.MUSIC_VOLUME_VARP]);
		assertEquals(2, Varps.serverVarps[SettingsContent.MUSIC_VOLUME_VARP]);
		assertEquals(128, client.musicVolume * -178482881);
		assertEquals(128, GameStateManager.controller.getVolume((byte) 0));
	}
}
