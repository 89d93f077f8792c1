/*
 * Generates a small cache with a priority archive, a bzip2 group, an uncompressed group and a
 * key-enciphered group. It serves the cache through an UpdateServer on a free port and drives the
 * client's own cache loader against it. startServer rewrites the served files and opens a listener
 * before each test. start resets every SceneCache static and reopens the disk cache before running
 * the load stages, and tickUntil pumps SceneCache.process until a condition holds. Tests then
 * compare what the archives return with the bytes put in, check the server's request log, and read
 * the disk store directly to see what was kept.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Load stages 30 and 40 fetch the cache from the stand-in update server through
 * SceneCache and the archives' ResourceGroups, keep it in the disk cache, and use it again.
 */
class CacheDownloadTest {

	@TempDir
	File folder;

	/**
	 * The directory UpdateServer reads from; tests rewrite files in it to change what is served.
	 */
	File served;
	CacheGenerator cache = new CacheGenerator();
	UpdateServer server;
	ServerSocket listener;

	static final byte[] TITLE = "title screen".getBytes();
	static final byte[] SECOND = "second file".getBytes();
	static final byte[] STORED = "stored as it is".getBytes();
	static final byte[] MAP = "map locations, enciphered".getBytes();
	static final int[] KEYS = { 11, 22, 33, 44 };
	/**
	 * Filled in startServer from Random(1), so it holds the same bytes in every run. At 3000 bytes
	 * it makes group 1 of archive 3 longer than one 512-byte block.
	 */
	static final byte[] NOISE = new byte[3000];

	@BeforeEach
	void startServer() throws Exception {
		// Any client left over from an earlier test is destroyed, with a short pause, so it does
		// not run alongside this one.
		if (client.instance != null) {
			client.instance.destroy();
			Thread.sleep(100);
		}
		new Random(1).nextBytes(NOISE);
		cache.putFile(3, "title", "", TITLE);
		// a bzip2 group of two files, longer than one 512-byte block
		cache.putFile(3, 1, 0, NOISE);
		cache.putFile(3, 1, 1, SECOND);
		cache.setCompression(3, 1, CacheGenerator.BZIP2);
		cache.putFile(5, 0, 0, STORED);
		cache.setCompression(5, 0, CacheGenerator.NONE);
		cache.putFile(5, 1, 0, MAP);
		cache.setKeys(5, 1, KEYS);
		served = new File(folder, "served");
		cache.write(served);

		Properties settings = new Properties();
		try (InputStream in = new FileInputStream("stubs/standins.properties")) {
			settings.load(in);
		}
		StandIns standIns = new StandIns(settings);
		server = new UpdateServer(served);
		// Connections that open with the update handshake go to server.serve, which logs each
		// request in server.requests.
		standIns.services.put(UpdateServer.HANDSHAKE, server::serve);
		CacheLink.host = settings.getProperty("host");
		// Port 0 lets the system choose a free port. The port actually bound is read back from the
		// listener on the next line.
		listener = standIns.listen(InetAddress.getByName(CacheLink.host), 0);
		IntArrayCacheEntry.counter = listener.getLocalPort() * 148582583;
		if (PlayerSyncHandler.playerOps == null) {
			PlayerSyncHandler.playerOps = new AsyncRequestQueue();
		}
	}

	@AfterEach
	void stopServer() throws Exception {
		listener.close();
		if (SceneCache.connection != null) {
			SceneCache.connection.closeWithCode((byte) 0);
		}
	}

	/**
	 * Starts as the client does: forgets the last start's requests, opens the disk cache and runs
	 * load stages 30 and 40 with the update-server cycle each tick, until stage 45 is due.
	 */
	void start(File diskCache) throws Exception {
		// Waiting first lets the previous start's disk writes finish before the store is opened
		// again.
		awaitDiskWrites();
		if (SceneCache.connection != null) {
			SceneCache.connection.closeWithCode((byte) 0);
		}
		// Every connection, queue, cache and counter is replaced, so nothing left from a previous
		// start affects this one's requests.
		SceneCache.connection = null;
		SceneCache.drawBuffer = null;
		SceneCache.visibleCache = new NodeHashTable(4096);
		SceneCache.pendingQueue = new NodeHashTable(32);
		SceneCache.lruCache = new NodeHashTable(4096);
		SceneCache.reserveCache = new NodeHashTable(4096);
		SceneCache.loadList = new LinkedRing();
		SceneCache.expireCount = SceneCache.visibleCount = SceneCache.dirtyCount = SceneCache.reserveCount = 0;
		SceneCache.errorCount = 0;
		SceneCache.flushCode = 0;
		SceneCache.retryAt = 0;
		CacheStorage.open(diskCache);
		client.loadStage = 30 * -1605888017;
		// Each tick advances the load state once and then runs one update cycle. Ticking stops
		// once the stage reads 45.
		tickUntil(() -> {
			GameStateLoader.advanceLoadState(0);
			return client.loadStage * -1757284593 == 45;
		});
	}

	/** Runs the update-server cycle until done holds; fails after 20 seconds. */
	static void tickUntil(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			// The deadline is checked before every cycle, so a server that never answers fails the
			// test instead of hanging it.
			assertTrue(System.currentTimeMillis() < deadline, "timed out");
			SceneCache.process();
			Thread.sleep(2);
		}
	}

	static void awaitDiskWrites() throws InterruptedException {
		// Polls until LoadWorker.pendingRequests is empty. Tests call this before reading or
		// reopening the disk store.
		while (LoadWorker.pendingRequests.peekFirst() != null) {
			Thread.sleep(5);
		}
	}

	@Test
	void firstStartFetchesTablesAndGroupsAndStoresThem() throws Exception {
		start(new File(folder, "disk"));
		// Only the first five requests are compared: the master table 255/255, then the tables of
		// archives 0 to 3. Group requests after them are not compared.
		assertEquals(List.of("255/255", "255/0", "255/1", "255/2", "255/3"), List.copyOf(server.requests).subList(0, 5));
		// archive 3 is a priority archive: its groups come without being asked for
		tickUntil(() -> SpriteLoader.gameArchive.getPercentComplete(725434034) == 100);
		assertArrayEquals(TITLE, SpriteLoader.gameArchive.loadFile(0, 0, 85927516));
		assertArrayEquals(NOISE, SpriteLoader.gameArchive.loadFile(1, 0, 85927516));
		assertArrayEquals(SECOND, SpriteLoader.gameArchive.loadFile(1, 1, 85927516));
		tickUntil(() -> CanvasConfig.cachedFont.getPercentComplete(725434034) == 100);
		assertArrayEquals(STORED, CanvasConfig.cachedFont.loadFile(0, 0, 85927516));

		// the disk holds each group as it came, with its revision (1) as a 2-byte trailer
		awaitDiskWrites();
		// Reads group 1 of archive 3 straight from the shared data file, through a FileStore over
		// GameStateLoader.sceneTiles[3], without going through the ResourceGroup.
		byte[] stored = new FileStore(3, CacheStorage.dataFile, GameStateLoader.sceneTiles[3], 1000000).readFile(1, 1508620008);
		byte[] container = Files.readAllBytes(new File(served, "3/1").toPath());
		assertArrayEquals(container, java.util.Arrays.copyOf(stored, container.length));
		assertEquals(container.length + 2, stored.length);
		// The last byte is the trailer's low byte, so revision 1 leaves 1 there.
		assertEquals(1, stored[stored.length - 1]);
	}

	@Test
	void secondStartReadsTheDiskAndAsksOnlyForWhatChanged() throws Exception {
		File disk = new File(folder, "disk");
		start(disk);
		tickUntil(() -> SpriteLoader.gameArchive.getPercentComplete(725434034) == 100 && CanvasConfig.cachedFont.getPercentComplete(725434034) == 100);
		byte[] changed = "second file, changed".getBytes();
		// Only file 1 of group 1 changes, so in archive 3 only that group's entry changes.
		cache.putFile(3, 1, 1, changed);
		cache.write(served);
		server.requests.clear();

		start(disk);
		tickUntil(() -> SpriteLoader.gameArchive.getPercentComplete(725434034) == 100);
		assertArrayEquals(changed, SpriteLoader.gameArchive.loadFile(1, 1, 85927516));
		assertArrayEquals(TITLE, SpriteLoader.gameArchive.loadFile(0, 0, 85927516));
		// Exactly three requests: the master table, archive 3's table whose entry changed, and
		// group 3/1. Everything else comes from disk.
		assertEquals(List.of("255/255", "255/3", "3/1"), List.copyOf(server.requests));
	}

	@Test
	void groupWithWrongCrcIsRefusedAndAskedForAgain() throws Exception {
		File group = new File(served, "3/0");
		byte[] good = Files.readAllBytes(group.toPath());
		byte[] bad = good.clone();
		// Flipping the lowest bit of the last byte keeps the length the same but makes the CRC
		// differ from the one in the table.
		bad[bad.length - 1] ^= 1;
		Files.write(group.toPath(), bad);
		start(new File(folder, "disk"));
		tickUntil(() -> SceneCache.errorCount * 447573933 > 0);
		assertTrue(SpriteLoader.gameArchive.getFileProgress(0, 0) < 100, "the bad copy is not taken");

		// Restoring the good file lets the retried request succeed, so the server sees 3/0 twice.
		Files.write(group.toPath(), good);
		tickUntil(() -> SpriteLoader.gameArchive.getFileProgress(0, 0) == 100);
		assertArrayEquals(TITLE, SpriteLoader.gameArchive.loadFile(0, 0, 85927516));
		assertEquals(2, List.copyOf(server.requests).stream().filter("3/0"::equals).count());
		// the second connection asked for its stream to be XORed with a key
		assertNotEquals(0, SceneCache.flushCode);
	}

	@Test
	void encipheredGroupIsDecipheredByDecodeGroup() throws Exception {
		start(new File(folder, "disk"));
		tickUntil(() -> CanvasConfig.cachedFont.getPercentComplete(725434034) == 100);
		assertArrayEquals(MAP, CanvasConfig.cachedFont.loadFileWithKeys(1, 0, KEYS, (byte) 1));
	}

	@Test
	void bzip2ContainerOfSeveralBlocksUnpacks() throws Exception {
		// runs of a byte and text, 250000 bytes: three blocks of the 100000-byte block size
		byte[] data = new byte[250000];
		Random random = new Random(2);
		for (int index = 0; index < data.length; index++) {
			// In each 1000 bytes the first 300 are 'x' and the rest random letters. The data
			// compresses, but at 250000 bytes it still fills three blocks.
			data[index] = (byte) (index % 1000 < 300 ? 'x' : 'a' + random.nextInt(26));
		}
		byte[] container = CacheGenerator.container(data, CacheGenerator.BZIP2, null);
		assertArrayEquals(data, ResampledAudioStream.decompress(container, 0));
	}
}
