/*
 * Sets up interfaces and a two-player GameServer, and Huffman-codes a public chat line with
 * WidgetUtil.sendPublicChat. It then strips the cipher from the opcode and hands the body to
 * SocialServer as if the other player had said it. Player-info packets sent over a ServerLink
 * bring the line back through the client's decoder, onto client.players[2] and into
 * ClientStateCache.recentList. The same coded text is then wrapped in private, sent and clan
 * message packets to check how ChatInput.format labels each one.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A line of public chat goes out through the client's own encoder (WidgetUtil.sendPublicChat,
 * Huffman-coded), passes the stand-in to the player in view, and comes back through the client's
 * player-info decoder as text over the speaker's head with its colour and effect, and into the
 * chat history; the chatbox shows it as the public chat filter says, at once when the filter
 * changes, and private and clan messages in their own forms.
 */
class ChatTest {

	@TempDir
	File folder;

	@Test
	void publicChatComesBackOverTheSpeakerWithItsEffects() throws Exception {
		TitleMusicTest.loadInterfaces(folder);
		GameServer server = PlayerSyncTest.twoPlayers(folder);
		GameServer.Session player = server.players[1];
		GameServer.Session tester = server.players[2];
		// The client's encoder and the decoders on both sides share this HuffmanCodec, built from
		// ChatTextTest's code lengths.
		PacketStrings.source = new HuffmanCodec(ChatTextTest.lengths());
		int[] seed = {5, 6, 7, 8};
		client.outBuffer.initCipher(seed, 0);
		client.outBuffer.position = 0;
		// The 3 and 2 are the colour and effect that the overhead asserts below expect back.
		WidgetUtil.sendPublicChat("hello THERE, bob!", 3, 2);
		byte[] sent = Arrays.copyOf(client.outBuffer.data, client.outBuffer.position * 780546663);
		// Subtracting the first value of a fresh cipher with the same seed, masked to a byte,
		// recovers the plain opcode.
		assertEquals(WidgetUtil.PUBLIC_CHAT, sent[0] - new IsaacCipher(seed).nextInt() & 0xff);
		assertEquals(sent.length - 2, sent[1] & 0xff, "the length byte covers the rest");
		byte[] body = Arrays.copyOfRange(sent, 2, sent.length);

		try (ServerLink link = new ServerLink()) {
			// The first player-info packet puts the other player in view, so client.players[2]
			// exists before the chat arrives.
			link.send(PlayerInfo.OPCODE, PlayerInfo.build(server, player));
			Player other = client.players[2];
			// The server takes the body as coming from tester. The next player-info packet then
			// carries it to the client.
			assertTrue(SocialServer.onPacket(server, tester, WidgetUtil.PUBLIC_CHAT, body));
			link.send(PlayerInfo.OPCODE, PlayerInfo.build(server, player));
			assertEquals("Hello There, bob!", other.overheadText, "the text, sentence-cased, over the speaker");
			assertEquals(3, other.overheadColor * -1461345063, "in its colour");
			assertEquals(2, other.overheadEffect * 2008926177, "with its effect");
			// The newest chat entry sits right after the list's sentinel.
			ActiveModel newest = (ActiveModel) ClientStateCache.recentList.sentinel.next;
			assertEquals("tester: Hello There, bob!", newest.name + ": " + newest.text);
			assertEquals(2, newest.type, "as public chat");

			// The chatbox (ChatInput.format) shows public chat as the filter buttons' mode says.
			client.publicChatMode = 2 * 660463061;
			assertEquals("", ChatInput.format(newest), "Off hides it");
			client.publicChatMode = 1 * 660463061;
			assertEquals("", ChatInput.format(newest), "Friends hides it from one not a friend");
			LocType lastLine = LocType.getById(ChatInput.FIRST_MESSAGE_LINE + ChatInput.MESSAGE_LINES - 1);
			// showLines redraws the chatbox from history without a new message arriving, so a
			// filter change shows at once.
			ChatInput.showLines();
			assertNotEquals("tester: Hello There, bob!", lastLine.textA);
			client.publicChatMode = 0;
			ChatInput.showLines();
			assertEquals("tester: Hello There, bob!", lastLine.textA, "All shows it at once, with no new message");

			// Private messages received and sent, and a clan message, as the stand-in sends them.
			byte[] text = Arrays.copyOfRange(body, 2, body.length);
			ByteArrayOutputStream message = new ByteArrayOutputStream();
			CacheGenerator.writeString(message, "tester");
			SocialServer.messageId(message);
			message.write(SocialServer.RIGHTS);
			message.write(text);
			link.send(SocialServer.PRIVATE_MESSAGE, message.toByteArray());
			assertEquals("From tester: Hello There, bob!", ChatInput.format((ActiveModel) ClientStateCache.recentList.sentinel.next));
			message.reset();
			CacheGenerator.writeString(message, "tester");
			message.write(text);
			link.send(SocialServer.SENT_MESSAGE, message.toByteArray());
			assertEquals("To tester: Hello There, bob!", ChatInput.format((ActiveModel) ClientStateCache.recentList.sentinel.next));
			message.reset();
			CacheGenerator.writeString(message, "tester");
			// The clan name goes out as an 8-byte long from SocialServer.encodeName and comes back
			// capitalised in brackets.
			message.write(ByteBuffer.allocate(8).putLong(SocialServer.encodeName("mychan")).array());
			SocialServer.messageId(message);
			message.write(SocialServer.RIGHTS);
			message.write(text);
			link.send(SocialServer.CLAN_MESSAGE, message.toByteArray());
			assertEquals("[Mychan] tester: Hello There, bob!", ChatInput.format((ActiveModel) ClientStateCache.recentList.sentinel.next));
		}
	}
}
