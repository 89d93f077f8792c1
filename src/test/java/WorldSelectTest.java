/*
 * Exercises the world list twice over: once end to end, and once through the two sort entry points
 * on a fixed list. The first test serves a temporary world file from a WorldListServer on a free
 * loopback port and points the client's fetch URL at it. It then ticks the world button until the
 * list screen opens, checks the parsed order and applies world 5 to the client. The sorting tests
 * rebuild the shared static IndexEntry table with list() before every sort and read the resulting
 * order back through numbers(). Static client fields changed by the fetch test are put back at its
 * end.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** The world list is fetched over HTTP, sorted by a column, and a chosen world is applied. */
class WorldSelectTest {

	/** The world numbers of the list in its current order. */
	static int[] numbers() {
		// Takes the length of the entries array itself, so every slot is read, in the order a sort
		// left it.
		int[] numbers = new int[IndexEntry.entries.length];
		for (int i = 0; i < numbers.length; ++i) {
			numbers[i] = IndexEntry.entries[i].weight * 417892673;
		}
		return numbers;
	}

	@Test
	void listIsFetchedSortedAndChosen() throws Exception {
		// The worlds are on this machine, world 5 under its name.
		String address = InetAddress.getLoopbackAddress().getHostAddress();
		String name = InetAddress.getLoopbackAddress().getHostName();
		File worlds = File.createTempFile("worlds", ".txt");
		worlds.deleteOnExit();
		// The worlds are written out of order, 7, 3, 5, so the order 3, 5, 7 checked below can
		// only come from sorting. World 5 then sits at index 1, which is why entries[1] carries
		// the label Five and is the entry applied.
		Files.writeString(worlds.toPath(), "7 " + address + " 1 50 members Seven\n3 " + address + " 0 400 - -\n5 " + name + " 2 -1 pvp Five\n");
		int port;
		// Port 0 lets the system pick a free port; the socket closes at the end of the try block,
		// before the server is started on that number.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Properties settings = new Properties();
		settings.setProperty("host", address);
		settings.setProperty("worldlist.port", Integer.toString(port));
		settings.setProperty("worldlist.file", worlds.getPath());
		new WorldListServer(settings).start();

		PlayerSyncHandler.playerOps = new AsyncRequestQueue();
		// The fetch URL must name the same host and port the server was given, followed by the
		// /worldlist path.
		BlockLoader.label = "http://" + address + ":" + port + "/worldlist";
		// Cleared first so the loop below waits for this fetch rather than seeing a state left by
		// another test.
		Layout.worldSelectOpen = false;
		// The world button polls the download once a tick until the list opens.
		for (int tick = 0; tick < 500 && !Layout.worldSelectOpen; ++tick) {
			AnimationPlayer.flagLoadError(-1945398017);
			// 500 ticks of about 10 ms give the fetch roughly five seconds before the assertion
			// below fails.
			Thread.sleep(10);
		}
		assertTrue(Layout.worldSelectOpen, "the list opens once it is fetched");
		// All three lines of the file were read.
		assertEquals(3, IndexEntry.entryCount * 768774735);
		assertArrayEquals(new int[] {3, 5, 7}, numbers(), "sorted by world first");
		assertEquals("Five", IndexEntry.entries[1].label);

		// The environment is set before the world is applied and put back to 0 at the end of the
		// test.
		client.environment = 4 * -1187323161;
		ClientSession.readClientSettings(IndexEntry.entries[1], -1018059717);
		// The host is taken as written in the file: the host name, not the loopback address the
		// other two worlds use.
		assertEquals(name, CacheLink.host);
		assertEquals(5, client.currentWorld * -2122846565);
		assertEquals(40005, BufferedFileAccess.sequence * -1766552509);
		assertEquals(40005, IntArrayCacheEntry.counter * 1285205255);
		assertEquals(50005, ChunkedStreamReader.sharedCount * 235775177);
		client.environment = 0;
		Layout.worldSelectOpen = false;
	}

	/** A list of worlds 1, 2, 3 with players 10, down, 1990, list positions 2, 0, 1, members 1 and 3. */
	static void list() {
		// Each row is world, players, list position and members flag; players -1 marks a world
		// that is down.
		int[][] worlds = {{1, 10, 2, 1}, {2, -1, 0, 0}, {3, 1990, 1, 1}};
		IndexEntry.entries = new IndexEntry[3];
		for (int i = 0; i < 3; ++i) {
			IndexEntry entry = IndexEntry.entries[i] = new IndexEntry();
			entry.weight = worlds[i][0] * -1237776703;
			entry.priority = worlds[i][1] * 1183020851;
			entry.index = worlds[i][2] * 1241340467;
			entry.flags = worlds[i][3] * -673247011;
			// World 2 gets the label "-", which the script sort must place last as no activity;
			// the others get Activity 0 and Activity 2.
			entry.label = i == 1 ? "-" : "Activity " + i;
		}
		// The sort keys and directions are reset too, so every case starts from the same sort
		// state.
		IndexEntry.sortKeys = new int[] {0, 1, 2, 3};
		IndexEntry.sortDirections = new int[] {1, 1, 1, 1};
	}

	@Test
	void eachColumnOfTheScreenSortsBothWays() {
		// Direction 0 is descending and 1 ascending, as the world column shows. Traced for
		// members, with flags 1, 0, 1 for worlds 1, 2, 3: descending gives 1, 3, 2 and ascending
		// gives 2, 1, 3. So worlds 1 and 3, which tie, keep world order in both directions.
		int[][][] expected = {
				{{3, 2, 1}, {1, 2, 3}}, // world
				{{3, 1, 2}, {1, 3, 2}}, // players: a world that is down sorts last either way
				{{1, 3, 2}, {2, 3, 1}}, // list position
				{{1, 3, 2}, {2, 1, 3}}, // members
		};
		for (int column = 0; column < 4; ++column) {
			for (int direction = 0; direction < 2; ++direction) {
				// Rebuilt for every case, because the sort reorders the shared entries array in
				// place.
				list();
				LoginScreenHandler.moveToFront(column, direction, 0);
				assertArrayEquals(expected[column][direction], numbers(), "column " + column + " direction " + direction);
			}
		}
	}

	@Test
	void scriptSortKeepsDownWorldsAndNoActivityLast() {
		for (boolean descending : new boolean[] {false, true}) {
			list();
			MenuItem.applyToAll(1, descending, -1, false, 0);
			// World 2, down and labelled "-", must come last whichever way the column is sorted.
			assertEquals(2, numbers()[2], "players, descending " + descending);
			list();
			MenuItem.applyToAll(3, descending, -1, false, 0);
			assertEquals(2, numbers()[2], "activity, descending " + descending);
		}
	}
}
