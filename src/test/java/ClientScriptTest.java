/*
 * Opens a modal interface through the root and open-interface packets sent over a ServerLink, and
 * checks the text its on-load script wrote. It then sends a script packet and checks the text that
 * script set. The interfaces and the script archive are loaded from a temporary folder first. The
 * root must be set before the modal can be opened into its area.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Client scripts, run by a component's on-load listener and by the server's script packet. */
class ClientScriptTest {

	@TempDir
	File folder;

	@Test
	void openedModalsLoadScriptAndTheScriptPacketSetTheTextsTheScriptsWorkOut() throws Exception {
		TitleMusicTest.loadInterfaces(folder);
		GameStateLoader.fontRegistry = TitleMusicTest.archive(folder, ScriptContent.SCRIPT_ARCHIVE);
		int modal = InterfaceContent.MODAL;
		try (ServerLink link = new ServerLink()) {
			// The game frame's id goes as two bytes, low byte first.
			link.send(InterfaceCommands.ROOT, new byte[] {InterfaceContent.GAME_FRAME, InterfaceContent.GAME_FRAME >> 8});
			int area = InterfaceContent.MODAL_AREA;
			// The area's component id as four big-endian bytes, the modal's id as two big-endian
			// bytes, then one byte of 128.
			link.send(InterfaceCommands.OPEN, new byte[] {(byte) (area >> 24), (byte) (area >> 16), (byte) (area >> 8), (byte) area, (byte) (modal >> 8), (byte) modal, (byte) 128});
			assertEquals("Script says 6 x 7 = 42", LocType.getById(ScriptContent.MODAL_LOADED_TEXT).textA);

			// label + ": " + (a + b) on the component given, with the arguments in the packet's order.
			link.send(ScriptCommands.SCRIPT, ScriptCommands.packet(ScriptContent.SET_SUM, new String[] {modal + ":1", "30", "12", "Sum"}));
			assertEquals("Sum: 42", LocType.getById(InterfaceContent.MODAL_TITLE).textA);
		}
	}
}
