/*
 * Starts the client from the page parameters file through PageHost and waits up to ten seconds for
 * the shell loop to report a frame rate. It then dispatches an Enter key press on the canvas.
 * Finally it checks that the key lands in the client's key ring and in its pressed-key table.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** The client starts as its page starts it, and its shell loop runs and takes keys. */
class ClientStartTest {

	@Test
	void shellLoopRunsAndKeysReachTheClient() throws Exception {
		Properties parameters = new Properties();
		try (InputStream in = new FileInputStream("stubs/pagehost.properties")) {
			parameters.load(in);
		}
		new PageHost(parameters, new client()).open();

		// The shell stores the frames drawn each second, encoded as the fps readers decode it.
		long deadline = System.currentTimeMillis() + 10000;
		// Polls every 100 ms; fps stays zero until the loop has drawn frames, so the wait ends as
		// soon as it is set.
		while (-958342103 * client.fps == 0 && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
		assertTrue(-958342103 * client.fps > 0, "the shell loop draws frames");

		// Taken before the key press, so any movement of the ring's tail shows that the event was
		// queued.
		int tail = ClientState.tail * -362453861;
		CanvasConfig.canvas.dispatchEvent(new KeyEvent(CanvasConfig.canvas, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		assertTrue(ClientState.tail * -362453861 != tail, "a key press reaches the key ring");
		assertTrue(KeyInput.pressedKeys[84], "Enter is held as the client's code 84");
	}
}
