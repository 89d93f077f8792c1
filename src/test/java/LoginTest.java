import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.net.BindException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

/**
 * J7: against the stand-ins, a good name and password submitted in the login box log in; the
 * client enters the game and asks the update server for the region's map groups.
 */
class LoginTest {

	static void await(BooleanSupplier condition, String what) throws InterruptedException {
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
		client.gameState = 0;
		client.loadStage = 0;
		Layout.loaded = false;
		Properties parameters = LoginProtocolTest.load("stubs/pagehost.properties");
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
		for (int index = 0; index < EventDispatcher.terrainGroupIds.length; index++) {
			if (EventDispatcher.terrainGroupIds[index] != -1) {
				final int region = index;
				await(() -> CacheIndex.terrainData[region] != null, "region " + LocSpawn.regionIds[region] + "'s terrain comes in");
				listed++;
			}
		}
		assertTrue(listed > 0, "the cache has a map of the region");
		client.instance.destroy();
	}
}
