import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

/**
 * J19: logged in to the stand-ins, ::design typed in the chatbox opens the character design, whose
 * buttons, clicked, change the looks through the client's own design code
 * (ClientStateCache.handleScriptOp, PlayerAppearance); Accept sends them to the stand-in as packet
 * 58.
 */
class DesignTest {

	/**
	 * Points at (x, y) on the canvas, waits for the menu to offer action there, clicks, and waits
	 * for what the click does.
	 */
	static void click(int x, int y, String action, BooleanSupplier done) throws Exception {
		Canvas canvas = CanvasConfig.canvas;
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false));
		LoginTest.await(() -> client.menuOptionCount * 10157827 > 1 && action.equals(client.menuActions[client.menuOptionCount * 10157827 - 1]), "the menu offers " + action);
		for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
			canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		}
		LoginTest.await(done, action + " acts");
	}

	@Test
	void designButtonsChangeTheLooksAndAcceptSendsThem() throws Exception {
		LoginTest.startAndLogIn("player", "password");
		LoginTest.await(() -> client.gameState * 737163399 == 30, "the world shows");
		for (char c : "::design\n".toCharArray()) {
			CanvasConfig.canvas.dispatchEvent(new KeyEvent(CanvasConfig.canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.VK_UNDEFINED, c));
		}
		// The design in the modal area at 4, 4: the head's next kit, the hair's next colour, Accept.
		long plain = client.appearance.hash;
		click(192, 82, "Next", () -> client.appearance.hash != plain);
		long head = client.appearance.hash;
		click(438, 116, "Next colour", () -> client.appearance.hash != head);
		click(385, 269, "Accept", () -> SessionCommands.looks("player") != null);
		// Male, the head's first recoloured kit (7), the other parts' plain kits, hair colour 1.
		assertArrayEquals(new byte[] {0, 7, 1, 2, 3, 4, 5, 6, 1, 0, 0, 0, 0}, SessionCommands.looks("player"));
		client.instance.destroy();
	}
}
