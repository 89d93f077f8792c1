/*
 * Opens the game frame through the root-interface packet and runs the layout pass on a 765 by 503
 * canvas. It then checks component positions, sampled pixels of the drawn frame, and the menu
 * entry and button packet that a side-tab button produces. Both tests call openGameFrame first, so
 * components have their laid-out positions before any drawing or input pass.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The stand-in game frame, opened by the root-interface packet, laid out and drawn, and its side-tab buttons' op. */
class InterfaceDrawTest {

	@TempDir
	File folder;

	/** Opens the stand-in game frame through the root-interface packet and lays it out on a 765 by 503 canvas. */
	private void openGameFrame() throws Exception {
		TitleMusicTest.loadInterfaces(folder);
		client.redrawAll = true;
		try (ServerLink link = new ServerLink()) {
			link.send(InterfaceCommands.ROOT, new byte[] {InterfaceContent.GAME_FRAME, InterfaceContent.GAME_FRAME >> 8});
		}
		assertEquals(InterfaceContent.GAME_FRAME, client.rootInterface * 117067229);
		// Gives the layout its canvas width of 765 and height of 503.
		DefinitionCache.sessionCounter = 765 * 1410241341;
		BuildStage.stageCounter = 503 * -699887427;
		PacketQueue.dispatchEvent(false, 0);
	}

	@Test
	void rootInterfacePacketOpensTheGameFrameWhichDrawsWhereTheLayoutPutsIt() throws Exception {
		// The layout pass sizes the frame's components against the canvas.
		openGameFrame();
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
		// (10, 400) lies inside the chat area, which the layout put at x 4 to 516 (4 + 512) from y
		// 342. (2, 400) lies just left of it, on the frame.
		assertEquals(0xd8ccb0, pixels[10 + 400 * 765] & 0xffffff, "the chat area's fill");
		assertEquals(0x3e3529, pixels[2 + 400 * 765] & 0xffffff, "the frame's fill beside it");
		int label = 0;
		// Counts label-coloured pixels in a 60 by 30 box over the first tab's button. The
		// threshold of more than 20 confirms the text is there without fixing the exact pixels of
		// its glyphs.
		for (int y = 170; y < 200; y++) {
			for (int x = 553; x < 613; x++) {
				label += (pixels[x + y * 765] & 0xffffff) == 0xff981f ? 1 : 0;
			}
		}
		assertTrue(label > 20, "the first tab's label is drawn on its button: " + label);
	}

	@Test
	void sideTabButtonOffersItsOpWhichSendsTheButtonPacket() throws Exception {
		openGameFrame();
		// The input pass with the mouse over the second tab's button builds its menu entry.
		MouseInput.currentX = (553 + 64 + 30) * -405975525;
		MouseInput.currentY = 185 * 1477882145;
		// No button is held, so the pass builds menu entries and clicks nothing.
		MouseInput.clickButton = 0;
		client.menuOpen = false;
		client.menuOptionCount = 0;
		ScriptInterpreter.drawGroup(InterfaceContent.GAME_FRAME, 0, 0, 765, 503, 0, 0, 0);
		// The last entry added is the one under the mouse, which a left click runs.
		int entry = client.menuOptionCount * 10157827 - 1;
		assertTrue(entry >= 0, "the button offers an entry");
		assertEquals("Select", client.menuActions[entry], "the button's op is the entry a left click runs");
		assertEquals(57, client.menuOpcodes[entry]);

		// Keys the outgoing cipher with a fixed seed, so the test can rebuild its first value and
		// recover the opcode.
		client.outBuffer.initCipher(new int[] {1, 2, 3, 4}, 0);
		client.outBuffer.position = 0;
		ClientStateCache.drawHint(entry, -1216198829);
		byte[] data = client.outBuffer.data;
		// 9 bytes: 1 for the opcode, 4 for the component, and 2 each for the child and the item.
		assertEquals(9, client.outBuffer.position * 780546663, "an opcode, the component, its child and the item");
		assertEquals(InterfaceCommands.BUTTONS[0], data[0] - new IsaacCipher(new int[] {1, 2, 3, 4}).nextInt() & 0xff, "op 1's packet");
		// Bytes 1 to 4 hold the component id, big-endian.
		assertEquals(InterfaceContent.TAB_BUTTONS[1], (data[1] & 0xff) << 24 | (data[2] & 0xff) << 16 | (data[3] & 0xff) << 8 | data[4] & 0xff);
	}
}
