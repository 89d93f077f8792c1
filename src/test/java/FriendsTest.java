/*
 * Drives the Friends tab's scripts through script packets to add and remove a friend. It checks
 * both the packets the client sends and the friends list the client builds from the server's
 * friends packet. A two-player GameServer supplies the friend, who shows as online while its
 * socket is open and offline once it is closed. The client's outgoing cipher and a second
 * IsaacCipher share one seed, so each sent opcode is recovered by subtracting the next value of
 * the test's own cipher. Sends and nextInt calls must therefore stay in the same order.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Friends tab's scripts (SocialContent) send the add-friend packet; the stand-in's
 * friends list packet lists the friend online with its world, and after its logout offline; the
 * scripts' removal (ClientLogic.removeFriend) takes it off the client's list and sends packet 53.
 */
class FriendsTest {

	@TempDir
	File folder;

	@Test
	void aFriendAddedByTheTabsScriptsIsShownOnlineThenOfflineAndRemoved() throws Exception {
		TitleMusicTest.loadInterfaces(folder);
		GameStateLoader.fontRegistry = TitleMusicTest.archive(folder, ScriptContent.SCRIPT_ARCHIVE);
		PixelImageSource.assignClient(TitleMusicTest.archive(folder, ConfigContent.CONFIG_ARCHIVE), 0);
		GameServer server = PlayerSyncTest.twoPlayers(folder);
		GameServer.Session tester = server.players[2];
		// The friend is listed online while this socket is open; closing it later makes the next
		// friends packet list it offline.
		tester.socket = new java.net.Socket();
		client.currentWorld = 1 * -340834413;
		// The same seed keys both the client's outgoing cipher and the test's copy, so both yield
		// the same sequence of values.
		int[] seed = {9, 9, 9, 9};
		IsaacCipher cipher = new IsaacCipher(seed);
		client.outBuffer.initCipher(seed, 0);
		try (ServerLink link = new ServerLink()) {
			byte[] sent = input(link, SocialContent.ADD_FRIEND, "Tester");
			// The opcode byte was written with the cipher's value added; subtracting the same next
			// value and masking to 0..255 recovers it.
			assertEquals(SocialPanel.ADD_FRIEND, sent[0] - cipher.nextInt() & 0xff);
			// sent[1] is one more than the name's length in bytes, so the name is the sent[1] - 1
			// bytes from offset 2.
			assertEquals("Tester", new String(sent, 2, sent[1] - 1, "windows-1252"));

			link.send(SocialServer.FRIENDS, SocialServer.friendsPacket(server, "Tester"));
			assertEquals(1, client.friendCount * -1055572205);
			assertEquals("tester", client.friends[0].name, "listed under the name it is online as");
			assertEquals(1, client.friends[0].world * 221357945, "online on world 1");
			// An empty result means nothing was written, so the test's cipher must not advance
			// either; the next nextInt still pairs with the client's next opcode.
			assertEquals(0, input(link, SocialContent.ADD_FRIEND, "TESTER").length, "a friend listed already is not sent again");

			tester.socket.close();
			link.send(SocialServer.FRIENDS, SocialServer.friendsPacket(server, "tester"));
			assertEquals(1, client.friendCount * -1055572205, "still listed");
			assertEquals(0, client.friends[0].world * 221357945, "offline");

			assertEquals(0, input(link, SocialContent.REMOVE_FRIEND, "nobody").length, "a name not listed sends nothing");
			sent = input(link, SocialContent.REMOVE_FRIEND, "Tester");
			assertEquals(0, client.friendCount * -1055572205, "taken off the list");
			assertEquals(53, sent[0] - cipher.nextInt() & 0xff);
			assertEquals("Tester", new String(sent, 2, sent[1] - 1, "windows-1252"));
		}
	}

	/**
	 * Runs a tab button's script for an action, then the INPUT script with a name as ::input does,
	 * and returns what the client sent.
	 */
	private static byte[] input(ServerLink link, int action, String name) throws Exception {
		// Resetting the write position makes the returned copy hold only the bytes these two
		// scripts cause.
		client.outBuffer.position = 0;
		link.send(ScriptCommands.SCRIPT, ScriptCommands.packet(SocialContent.PROMPT, new String[] {"" + action, SocialContent.FRIENDS_TAB + ":3", "Prompt"}));
		link.send(ScriptCommands.SCRIPT, SocialServer.script(SocialContent.INPUT, name, "", name));
		// The copy is cut at the current write position, so an empty array means nothing was sent.
		return Arrays.copyOf(client.outBuffer.data, client.outBuffer.position * 780546663);
	}
}
