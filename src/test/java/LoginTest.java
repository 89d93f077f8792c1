/*
 * Holds the helpers other tests use to log in against the local servers and act on the running
 * client. await polls a condition, and startAndLogIn boots the servers and a client on an empty
 * cache and submits the login box. click moves and clicks the mouse once the menu offers an
 * action, and stopLoop halts the game loop. The test itself logs in and waits for every listed
 * terrain group to arrive. It then opens the Logout tab, gets a chat message and logs out,
 * checking that interfaces are closed and the chat history is emptied.
 */
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.BindException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

/**
 * Against the stand-ins, a good name and password submitted in the login box log in; the
 * client enters the game and asks the update server for the region's map groups; logging out
 * closes the interfaces the session opened and empties the chat history.
 */
class LoginTest {

	static void await(BooleanSupplier condition, String what) throws InterruptedException {
		// Polls every 50 ms for up to 60 seconds, then asserts once more so a timeout fails with
		// the given message.
		long deadline = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean(), what);
	}

	/**
	 * Starts the stand-ins (unless they run already) and the client on a fresh cache, waits for the
	 * title screen, and submits the name and password from the login box.
	 */
	static void startAndLogIn(String name, String password) throws Exception {
		try {
			StandIns.main(new String[0]);
		} catch (BindException e) {
			// the stand-ins run already in this test run
		}
		if (client.instance != null) {
			client.instance.destroy();
		}
		// Reset so the new client loads from the start, and the title-screen wait cannot pass on
		// old state.
		client.gameState = 0;
		client.loadStage = 0;
		Layout.loaded = false;
		Properties parameters = LoginProtocolTest.load("stubs/pagehost.properties");
		// A new temporary cache directory makes the client fetch its data afresh.
		parameters.setProperty("cachedir", Files.createTempDirectory("cache").toString());
		new PageHost(parameters, new client()).open();
		await(() -> client.gameState * 737163399 == 10, "the title screen shows");

		// The login box's name and password screen, the caret in the password: Enter submits.
		Layout.username = name;
		Layout.password = password;
		Layout.loginState = 2 * -757402399;
		Layout.focusedField = 1148259119;
		CanvasConfig.canvas.dispatchEvent(new KeyEvent(CanvasConfig.canvas, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
	}

	@Test
	void goodLoginEntersTheGameAndFetchesTheRegion() throws Exception {
		startAndLogIn("player", "password");
		await(() -> client.gameState * 737163399 >= 25, "the client enters the game");
		int state = client.gameState * 737163399;
		assertTrue(state == 25 || state == 30, "in the game, not " + state);

		int listed = 0;
		// Waits for each region whose terrain group id is not -1; slots holding -1 are skipped,
		// and at least one region must be listed.
		for (int index = 0; index < EventDispatcher.terrainGroupIds.length; index++) {
			if (EventDispatcher.terrainGroupIds[index] != -1) {
				final int region = index;
				await(() -> CacheIndex.terrainData[region] != null, "region " + LocSpawn.regionIds[region] + "'s terrain comes in");
				listed++;
			}
		}
		assertTrue(listed > 0, "the cache has a map of the region");

		// The Logout tab, then its button, clicked as a player does: the stand-in answers with the
		// logout packet, and the client goes back to the title screen with no interface open.
		click(710, 484, "Logout", () -> LocType.loaded[SessionCommands.LOGOUT_TAB]);
		// A message is sent so the chat history has an entry, which lets the logout check show
		// that it is emptied.
		for (char c : "::msg Hi\n".toCharArray()) {
			ChatInputTest.press(c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.VK_UNDEFINED, c);
		}
		// An empty list's sentinel points back to itself, so a different prev means a message came
		// in.
		await(() -> ClientStateCache.recentList.sentinel.prev != ClientStateCache.recentList.sentinel, "the stand-in's message comes in");
		click(647, 329, "Logout", () -> client.gameState * 737163399 == 10);
		assertNull(client.openInterfaces.startIteration(), "no interface stays open");
		assertSame(ClientStateCache.recentList.sentinel, ClientStateCache.recentList.sentinel.prev, "the chat history is emptied");
		client.instance.destroy();
	}

	/** Ends the client's game loop and waits for its thread (GameShell's "client") to finish. */
	static void stopLoop() throws InterruptedException {
		client.instance.destroy();
		// destroy only asks the loop to end; joining the thread named client waits until it has,
		// so no later cycle changes shared state.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("client")) {
				thread.join();
			}
		}
	}

	/**
	 * Points at (x, y) on the canvas, waits for the menu of a later cycle to offer action there,
	 * clicks, and waits for what the click does.
	 */
	static void click(int x, int y, String action, BooleanSupplier done) throws Exception {
		Canvas canvas = CanvasConfig.canvas;
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false));
		// The cycle count at the move; the menu must come from a cycle at least two later, so it
		// was built after the mouse moved there.
		int cycle = client.cycle * 92517887;
		// The offered action must be the last menu entry, and there must be more than one entry.
		await(() -> client.cycle * 92517887 > cycle + 1 && client.menuOptionCount * 10157827 > 1 && action.equals(client.menuActions[client.menuOptionCount * 10157827 - 1]), "the menu offers " + action);
		// A press and a release of button 1 at the same point make the click.
		for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
			canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		}
		await(done, action + " acts");
	}
}
