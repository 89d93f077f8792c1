/*
 * Feeds key events straight to KeyboardHandler's listener and runs handleLoginInput after each
 * one. Before every test the login box is set to its name and password screen, and the static
 * state is put back after. One test checks that submitting without a name is refused, and that a
 * second Enter with both fields filled starts a login. The other checks the password's length
 * limit, its character filter and backspace.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Canvas;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The login box takes typed keys through handleLoginInput. */
class LoginBoxTest {

	static final Canvas CANVAS = new Canvas();

	/** Presses a key, as the canvas's key listener gets it, and lets the login box take it. */
	static void press(int keyCode, char character) {
		KeyboardHandler.instance.keyPressed(new KeyEvent(CANVAS, KeyEvent.KEY_PRESSED, 0, 0, keyCode, character));
		// Runs right after each key, so a typed string is handled key by key in order.
		LoginScreenHandler.handleLoginInput(client.instance, -713893447);
	}

	static void type(String text) {
		for (char character : text.toCharArray()) {
			press(KeyEvent.VK_UNDEFINED, character);
		}
	}

	@BeforeEach
	void loginBoxOpen() throws InterruptedException {
		// A client an earlier test started would take the keys too.
		if (client.instance != null) {
			client.instance.destroy();
			Thread.sleep(100);
		}
		client.gameState = 10 * -1584198345;
		Layout.loginState = 2 * -757402399;
		Layout.worldSelectOpen = false;
		Layout.focusedField = 0;
		Layout.username = "";
		Layout.password = "";
		MouseInput.clickButton = 0;
		SettingLevel.cachedGroup = new SpriteLoader();
		// The title is shown, so the login's state change keeps it.
		Layout.loaded = true;
	}

	/** Leaves the statics as a client that has not started has them, for the tests after. */
	@AfterEach
	void clientNotStarted() {
		client.gameState = 0;
		Layout.loaded = false;
		Layout.loginState = 0;
	}

	@Test
	void typingFillsTheFieldsAndAnEmptyNameIsRefused() {
		// Tab moves the caret from the empty name to the password.
		press(KeyEvent.VK_TAB, '\t');
		type("pw");
		// Enter with an empty name keeps game state 10 and sets the refusal message.
		press(KeyEvent.VK_ENTER, '\n');
		assertEquals("Please enter your username.", Layout.messageLine2);
		assertEquals(10, client.gameState * 737163399);

		// After the refusal the caret is back in the name field, since this text lands in the
		// username.
		type("Bob @x.y");
		// The first Enter from the name only moves on; the second submits, giving state 20 and
		// loginType newUser.
		press(KeyEvent.VK_ENTER, '\n');
		assertEquals("Bob @x.y", Layout.username);
		assertEquals("pw", Layout.password);
		press(KeyEvent.VK_ENTER, '\n');
		assertSame(LoginType.newUser, Layout.loginType);
		assertEquals(20, client.gameState * 737163399);
	}

	@Test
	void passwordTakesTwentyAllowedCharactersAndBackspace() {
		press(KeyEvent.VK_TAB, '\t');
		// The accented character is refused, and the password stops at 20 characters, so a to t
		// stay and u to z are dropped.
		type("\u00e9abcdefghijklmnopqrstuvwxyz");
		assertEquals("abcdefghijklmnopqrst", Layout.password);
		press(KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals("abcdefghijklmnopqrs", Layout.password);
		assertEquals("", Layout.username);
	}
}
