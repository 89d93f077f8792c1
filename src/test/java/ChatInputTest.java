/*
 * Loads interfaces, seeds the outgoing cipher, and feeds KeyEvents straight to
 * KeyboardHandler.instance. After each ChatInput.processKeys call it checks what the typed-line
 * widget shows and what bytes sit in client.outBuffer. Incoming messages are added through
 * Definition.invokeSafe and read back from the chatbox's message lines.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Keys typed in the game edit the chatbox's line; Enter sends it; messages show in the chatbox. */
class ChatInputTest {

	@TempDir
	File folder;

	/** Presses a key on the client's keyboard listener. */
	static void press(int keyCode, char keyChar) {
		KeyboardHandler.instance.keyPressed(new KeyEvent(new Canvas(), KeyEvent.KEY_PRESSED, 0, 0, keyCode, keyChar));
	}

	@Test
	void enterSendsTheTypedCommandAndTheChatboxShowsLineAndMessages() throws Exception {
		TitleMusicTest.loadInterfaces(folder);
		int[] seed = {1, 2, 3, 4};
		client.outBuffer.initCipher(seed, 0);
		// Position is reset after seeding, so outBuffer later holds only what Enter sends.
		client.outBuffer.position = 0;

		for (char c : "::gx".toCharArray()) {
			press(KeyEvent.VK_UNDEFINED, c);
		}
		press(KeyEvent.VK_BACK_SPACE, '\b');
		press(KeyEvent.VK_UNDEFINED, 'c');
		ChatInput.processKeys();
		// Backspace removed the 'x', so the line reads ::gc followed by '*'.
		assertEquals(": ::gc*", LocType.getById(ChatInput.TYPED_LINE).textA);
		assertEquals(0, client.outBuffer.position * 780546663, "nothing is sent before Enter");

		press(KeyEvent.VK_ENTER, '\n');
		// The second Enter comes on an empty line and adds no bytes.
		press(KeyEvent.VK_ENTER, '\n');
		ChatInput.processKeys();
		assertEquals(": *", LocType.getById(ChatInput.TYPED_LINE).textA);
		byte[] sent = java.util.Arrays.copyOf(client.outBuffer.data, client.outBuffer.position * 780546663);
		// The opcode byte is 227 plus the first value of a fresh IsaacCipher from the same seed,
		// masked to one byte.
		int opcode = 227 + new IsaacCipher(seed).nextInt() & 0xff;
		// After the opcode come a length byte of 3, then g and c ended by a zero byte.
		assertEquals(java.util.Arrays.toString(new byte[] {(byte) opcode, 3, 'g', 'c', 0}), java.util.Arrays.toString(sent),
				"the command goes out as opcode 227 without its \"::\"; the empty line sends nothing");

		Definition.invokeSafe(0, "", "First", 641550415);
		Definition.invokeSafe(2, "Bob", "Second", 641550415);
		ChatInput.processKeys();
		int last = ChatInput.FIRST_MESSAGE_LINE + ChatInput.MESSAGE_LINES - 1;
		assertEquals("Bob: Second", LocType.getById(last).textA);
		assertEquals("First", LocType.getById(last - 1).textA);
		// The line above the two messages stays empty.
		assertEquals("", LocType.getById(last - 2).textA);
	}
}
