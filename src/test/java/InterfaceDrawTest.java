import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J12: the stand-in game frame, opened by the root-interface packet, laid out and drawn. */
class InterfaceDrawTest {

	@TempDir
	File folder;

	@Test
	void rootInterfacePacketOpensTheGameFrameWhichDrawsWhereTheLayoutPutsIt() throws Exception {
		CacheGenerator.standard().write(folder);
		ColorState.initStatics(TitleMusicTest.archive(folder, 3), TitleMusicTest.archive(folder, 7), TitleMusicTest.archive(folder, 8), TitleMusicTest.archive(folder, 13), 0);
		client.redrawAll = true;
		try (ServerLink link = new ServerLink()) {
			link.send(InterfaceCommands.ROOT, new byte[] {InterfaceContent.GAME_FRAME, InterfaceContent.GAME_FRAME >> 8});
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
