/*
 * Logs in against the local servers and types ::design into the chatbox to open the character
 * design. It then clicks two of the design's buttons and Accept, and checks the looks the server
 * records for the player. Each click waits for the appearance hash to change, so each step starts
 * from the looks the one before left.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

/**
 * Logged in to the stand-ins, ::design typed in the chatbox opens the character design, whose
 * buttons, clicked, change the looks through the client's own design code
 * (ClientStateCache.handleScriptOp, PlayerAppearance); Accept sends them to the stand-in as packet
 * 58.
 */
class DesignTest {

	@Test
	void designButtonsChangeTheLooksAndAcceptSendsThem() throws Exception {
		LoginTest.startAndLogIn("player", "password");
		LoginTest.await(() -> client.gameState * 737163399 == 30, "the world shows");
		// Each character goes as its own key press; only the newline gets the Enter key code, the
		// rest go as VK_UNDEFINED with their character.
		for (char c : "::design\n".toCharArray()) {
			CanvasConfig.canvas.dispatchEvent(new KeyEvent(CanvasConfig.canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.VK_UNDEFINED, c));
		}
		// The design in the modal area at 4, 4: the head's next kit, the hair's next colour, Accept.
		long plain = client.appearance.hash;
		// The coordinates are canvas pixels of the buttons in the modal area.
		LoginTest.click(192, 82, "Next", () -> client.appearance.hash != plain);
		long head = client.appearance.hash;
		LoginTest.click(438, 116, "Next colour", () -> client.appearance.hash != head);
		LoginTest.click(385, 269, "Accept", () -> SessionCommands.looks("player") != null);
		// Male, the head's first recoloured kit (7), the other parts' plain kits, hair colour 1.
		assertArrayEquals(new byte[] {0, 7, 1, 2, 3, 4, 5, 6, 1, 0, 0, 0, 0}, SessionCommands.looks("player"));
		client.instance.destroy();
	}
}
