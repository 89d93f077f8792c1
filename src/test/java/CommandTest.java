import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** J19: a typed command acts in the client and goes to the server as packet 227. */
class CommandTest {

	@Test
	void displayfpsShowsTheFrameRateAndIsSentAsPacket227() {
		client.outBuffer.initCipher(new int[] {1, 2, 3, 4}, 0);
		client.outBuffer.position = 0;
		CommandHandler.processDebugCommand("displayfps", -1873832447);
		assertTrue(client.displayFps);
		byte[] sent = Arrays.copyOf(client.outBuffer.data, client.outBuffer.position * 780546663);
		int opcode = 227 + new IsaacCipher(new int[] {1, 2, 3, 4}).nextInt() & 0xff;
		assertArrayEquals(new byte[] {(byte) opcode, 11, 'd', 'i', 's', 'p', 'l', 'a', 'y', 'f', 'p', 's', 0}, sent);
	}
}
