import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J12: the stand-in game frame, opened by the root-interface packet, laid out and drawn. */
class InterfaceDrawTest {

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
	void rootInterfacePacketOpensTheGameFrameWhichDrawsWhereTheLayoutPutsIt() throws Exception {
		CacheGenerator.standard().write(folder);
		ColorState.initStatics(archive(3), archive(7), archive(8), archive(13), 0);
		client.redrawAll = true;
		int[] seed = {1, 2, 3, 4};
		try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
				Socket socket = new Socket(java.net.InetAddress.getLoopbackAddress(), server.getLocalPort());
				Socket peer = server.accept()) {
			AssetLoader.connection = new BufferedSocketStream(socket, PlayerSyncHandler.playerOps);
			client.inBuffer.initCipher(seed, 0);
			client.packetOpcode = -1 * -725434033;
			OutputStream out = peer.getOutputStream();
			out.write(InterfaceCommands.ROOT + new IsaacCipher(seed).nextInt() & 0xff);
			out.write(InterfaceContent.GAME_FRAME);
			out.write(InterfaceContent.GAME_FRAME >> 8);
			out.flush();
			for (int wait = 0; wait < 100 && AssetLoader.connection.available(643436251) < 3; wait++) {
				Thread.sleep(10);
			}
			assertTrue(Bzip2Decoder.handlePendingPackets(-400000000), "the packet is taken");
		}
		assertEquals(InterfaceContent.GAME_FRAME, client.rootInterface * 117067229);

		// The layout pass sizes the frame's components against a 765 by 503 canvas.
		DefinitionCache.sessionCounter = 765 * 1410241341;
		BuildStage.stageCounter = 503 * -699887427;
		PacketQueue.dispatchEvent(false, 0);
		LocType chat = LocType.getById(InterfaceContent.CHAT_AREA - 1);
		assertEquals(4, chat.relativeX * 1249975091);
		assertEquals(342, chat.relativeY * 160098883);
		assertEquals(512, chat.width * -480480801);

		// Drawn without its viewport, minimap and compass (no scene and no player here): the chat
		// area's rectangle and the tab label's text are where the layout put them.
		LocType.getById(InterfaceContent.VIEWPORT).scaleA = 0;
		LocType.getById(InterfaceContent.MINIMAP_AREA).scaleA = 0;
		LocType.getById(InterfaceContent.COMPASS_AREA).scaleA = 0;
		int[] pixels = new int[765 * 503];
		Draw.setRaster(pixels, 765, 503);
		client.rectCount = 0;
		ImageRenderer.openInterface(InterfaceContent.GAME_FRAME, 0, 0, 765, 503, 0, 0, -1, 0);
		assertEquals(0xd8ccb0, pixels[10 + 400 * 765] & 0xffffff, "the chat area's fill");
		assertEquals(0x3e3529, pixels[2 + 400 * 765] & 0xffffff, "the frame's fill beside it");
		int label = 0;
		for (int y = 170; y < 200; y++) {
			for (int x = 553; x < 613; x++) {
				label += (pixels[x + y * 765] & 0xffffff) == 0xff981f ? 1 : 0;
			}
		}
		assertTrue(label > 20, "the first tab's label is drawn on its button: " + label);
	}
}
