/*
 * Checks that text compressed with a HuffmanCodec built from fixed code lengths decodes back
 * unchanged through BitFlags.readString. It also checks that the reader stops exactly at the end
 * of the coded bytes. The codec is installed in PacketStrings.source, which the reader uses. A
 * length byte and then the coded text are written into a ByteReader, which is rewound and read
 * back.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Huffman chat text: HuffmanCodec's codes read back through the chat reader BitFlags.readString. */
class ChatTextTest {

	/** A code of two lengths: 6 bits for the 32 commonest characters, 9 bits for the others. */
	static byte[] lengths() {
		byte[] lengths = new byte[256];
		// Every byte value gets a code length, so digits and symbols in the test text still have
		// 9-bit codes.
		java.util.Arrays.fill(lengths, (byte) 9);
		for (char c : " abcdefghijklmnopqrstuvwxyz.,!?'".toCharArray()) {
			lengths[c] = 6;
		}
		return lengths;
	}

	@Test
	void chatTextSurvivesTheCodeBothWays() {
		PacketStrings.source = new HuffmanCodec(lengths());
		String text = "Hello there, Bob! 123 ~{}";
		byte[] plain = text.getBytes(StandardCharsets.ISO_8859_1);

		ByteReader packet = new ByteReader(64);
		packet.writeByte(plain.length, 0);
		// start is the buffer offset just after the one length byte, where the coded text begins.
		int start = 780546663 * packet.position;
		int written = PacketStrings.source.encodeChecked(plain, 0, plain.length, packet.data, start, (byte) 5);

		packet.position = 0;
		assertEquals(text, BitFlags.readString(packet, 80, (short) 0));
		assertEquals(start + written, 780546663 * packet.position, "the reader consumes exactly the coded bytes");
	}
}
