/*
 * Builds a reflection check body with four entries after the check id 12345: a set of
 * client.cycleDelta to 1234, a read of it, a query of its modifiers, and a lookup of a missing
 * class. The body is sent through ServerLink. CommandHandler.writeReflectedValues then writes the
 * answer into client.outBuffer, and the bytes are compared with the expected answer.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** A reflection check through the client's packet handler and its answer. */
class SessionUpkeepTest {

	@Test
	void reflectionCheckSetsReadsAndDescribesFieldsAndReportsAMissingClass() throws Exception {
		PlayerSyncHandler.resetCache(0);
		ByteArrayOutputStream check = new ByteArrayOutputStream();
		check.write(4);
		// Big-endian: 0x3039 is 12345, the check's id; the 0x04d2 below is 1234, the value to set.
		check.write(new byte[] {0, 0, 0x30, 0x39});
		entry(check, 1, "client", "cycleDelta");
		check.write(new byte[] {0, 0, 0x04, (byte) 0xd2});
		entry(check, 0, "client", "cycleDelta");
		entry(check, 2, "client", "cycleDelta");
		entry(check, 0, "NoSuchClass", "field");
		try (ServerLink link = new ServerLink()) {
			link.send(SessionCommands.REFLECTION, check.toByteArray());
		}
		client.outBuffer.position = 0;
		// A 0 byte is written first where the answer's length goes, which the answer holds as 16.
		client.outBuffer.writeByte(0, (byte) 0);
		CommandHandler.writeReflectedValues(client.outBuffer, (byte) 1);
		byte[] answer = Arrays.copyOf(client.outBuffer.data, client.outBuffer.position * 780546663);
		// the length, the check's id, then set (0), value 1234, static modifiers (8), class not found (-1)
		assertArrayEquals(ByteBuffer.allocate(17).put((byte) 16).putInt(12345).put((byte) 0).put((byte) 0).putInt(1234)
				.put((byte) 0).putInt(8).put((byte) -1).array(), answer);
	}

	/**
	 * Each entry is a type byte, then the class and field names, each ended by a 0 byte in
	 * ISO-8859-1.
	 */
	private static void entry(ByteArrayOutputStream out, int type, String className, String fieldName) {
		out.write(type);
		byte[] bytes = (className + "\0" + fieldName + "\0").getBytes(StandardCharsets.ISO_8859_1);
		out.write(bytes, 0, bytes.length);
	}
}
