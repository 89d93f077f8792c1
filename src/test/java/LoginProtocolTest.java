/*
 * Runs the client's login step, ClientLogic.updateLoginState, in a loop against a GameServer
 * listening locally, then reads back what the client sent and the state it reached. setUp builds
 * the server from the properties files and gives the client its RSA modulus and ports. It also
 * installs 16 archives whose CRCs the login block must carry. The login helper drives the state
 * machine until the game state leaves 20 or loginState reaches a target. The tests then parse the
 * login buffer with the server's own reader, or check the message screens. The server, the
 * listener and the client's statics are shared by both tests.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The login's rules: the login block's layout (RSA part, XTEA part), the cipher keys and the handling of
 * the replies, run through ClientLogic.updateLoginState against the stand-in game server.
 */
class LoginProtocolTest {

	static GameServer server;
	static ServerSocket listener;

	/** The archives' CRCs as the loading stages leave them: archive i has CRC 1000 + i. */
	static final int[] crcs = new int[16];

	@BeforeAll
	static void setUp() throws Exception {
		// A client started by an earlier test would run its own login loop against the same
		// statics.
		if (client.instance != null) {
			client.instance.destroy();
		}
		Properties page = load("stubs/pagehost.properties");
		Properties settings = load("stubs/standins.properties");
		server = new GameServer(settings);
		StandIns standIns = new StandIns(settings);
		// Connections for service 14 go to the game server's serve method.
		standIns.services.put(14, server::serve);
		CacheLink.host = page.getProperty("worldhost");
		int port = Integer.parseInt(page.getProperty("worldport"));
		listener = standIns.listen(InetAddress.getByName(CacheLink.host), port);
		// The client enciphers the block's RSA part with the server's own modulus, so the server
		// can read it back.
		ClientLogic.rsaModulus = server.modulus;
		IntArrayCacheEntry.counter = port * 148582583;
		BufferedFileAccess.sequence = port * 1533747307;
		ChunkedStreamReader.sharedCount = Integer.parseInt(page.getProperty("worldport2")) * -768363143;
		// Created only when missing, so a queue left by an earlier test is kept.
		if (PlayerSyncHandler.playerOps == null) {
			PlayerSyncHandler.playerOps = new AsyncRequestQueue();
		}
		// the title screen is up, its art loaded
		Layout.loaded = true;
		ColorState.renderer = new SceneRenderer(true);
		SettingLevel.cachedGroup = new SpriteLoader();
		ResourceGroup[] archives = new ResourceGroup[16];
		// Archive i gets CRC 1000 + i (archive 15 gets 1015), so the whole array can be compared
		// with the block's CRCs.
		for (int index = 0; index < 16; index++) {
			archives[index] = new ResourceGroup(null, null, index, false, false, false);
			crcs[index] = 1000 + index;
			archives[index].crc = crcs[index] * 1912617369;
		}
		// The archives go into these statics in index order 0 to 15, the order the block's CRC
		// list is checked in.
		CursorState.cursorPanel = archives[0];
		Priority.cacheSet = archives[1];
		ClientStateCache.pendingStore = archives[2];
		SpriteLoader.gameArchive = archives[3];
		AsyncRequestQueue.statusHolder = archives[4];
		CanvasConfig.cachedFont = archives[5];
		GameStateLoader.modelRegistry = archives[6];
		HuffmanCodec.instance = archives[7];
		CollisionMap.sharedCache = archives[8];
		NamedRecord.recordCache = archives[9];
		AnimationPlayer.animationLoader = archives[10];
		SideTab.sideSprites = archives[11];
		GameStateLoader.fontRegistry = archives[12];
		ResampledAudioStream.sharedCache = archives[13];
		InputHandler.loginFrame = archives[14];
		LoadingScreen.frame15 = archives[15];
	}

	@AfterAll
	static void tearDown() throws Exception {
		listener.close();
		// Null when no login left a connection open.
		if (AssetLoader.connection != null) {
			AssetLoader.connection.closeWithCode((byte) 0);
		}
	}

	static Properties load(String file) throws Exception {
		Properties properties = new Properties();
		// A missing file yields empty properties rather than an error.
		if (new File(file).exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			}
		}
		return properties;
	}

	/**
	 * Starts a login (game state 20, as the login box's submit leaves it) and runs the login's
	 * ticks until the game state changes or the login reaches loginState.
	 */
	static void login(String name, String password, int loginState) throws InterruptedException {
		Layout.username = name;
		Layout.password = password;
		Layout.loginType = LoginType.newUser;
		// A login starts from game state 20 with loginState 0.
		client.gameState = 20 * -1584198345;
		client.loginState = 0;
		long deadline = System.currentTimeMillis() + 10000;
		// The loop ends on any change of game state, on loginState reaching the target, or after
		// ten seconds. Each tick sleeps 5 ms, so socket replies can arrive between steps.
		while (client.gameState * 737163399 == 20 && client.loginState * 1567754883 < loginState
				&& System.currentTimeMillis() < deadline) {
			ClientLogic.updateLoginState((byte) 0);
			Thread.sleep(5);
		}
	}

	@Test
	void loginBlockCarriesTheLoginAndKeysBothCiphers() throws Exception {
		// The block must report this canvas size, 765 by 503.
		DefinitionCache.sessionCounter = 765 * 1410241341;
		BuildStage.stageCounter = 503 * -699887427;
		// Stops at loginState 6, by which point the whole block is expected to be in loginBuffer.
		login("tester", "secret1", 6);
		DataInputStream sent = new DataInputStream(new ByteArrayInputStream(client.loginBuffer.data, 0,
				client.loginBuffer.position * 780546663));
		GameServer.Login block = server.readLogin(sent);

		assertEquals(16, block.header);
		assertEquals(117, block.revision);
		assertEquals("secret1", block.password);
		assertEquals("tester", block.username);
		assertEquals(765, block.width);
		assertEquals(503, block.height);
		assertEquals(ColorState.renderer.javaVersion, block.machine[4]);
		assertArrayEquals(crcs, block.crcs);
		// no random file yet: 24 bytes of 0xFF
		byte[] noRandomFile = new byte[24];
		Arrays.fill(noRandomFile, (byte) -1);
		assertArrayEquals(noRandomFile, block.randomData);

		// The client enciphers with the seeds and deciphers with the seeds plus 50.
		IsaacCipher clientOut = new IsaacCipher(block.seeds);
		// Cloned so that block.seeds stays as sent while each seed gets 50 added.
		int[] serverSeeds = block.seeds.clone();
		for (int index = 0; index < 4; index++) {
			serverSeeds[index] += 50;
		}
		IsaacCipher clientIn = new IsaacCipher(serverSeeds);
		// Three matching values from each pair show that both ciphers were keyed as expected and
		// that nothing has drawn from them yet.
		for (int count = 0; count < 3; count++) {
			assertEquals(clientOut.nextInt(), client.outBuffer.cipher.nextInt());
			assertEquals(clientIn.nextInt(), client.inBuffer.cipher.nextInt());
		}
	}

	@Test
	void wrongPasswordAndSecondLoginShowTheirMessages() throws Exception {
		// With target 20, loginState never ends the loop first; it runs until the reply returns
		// the client to state 10.
		login("player", "wrong", 20);
		assertEquals(10, client.gameState * 737163399);
		assertEquals(3, Layout.loginState * -1579856095, "the login box shows its login-failed screen");

		// A first login of the account, left open once the server has taken it.
		login("player", "password", 6);
		while (!server.sessions.containsKey("player")) {
			Thread.sleep(5);
		}
		// The first session's connection is put aside and cleared, so the second login opens its
		// own while the first stays logged in.
		BufferedSocketStream first = AssetLoader.connection;
		AssetLoader.connection = null;
		login("player", "password", 20);
		// Closed only after the second login has had its reply.
		first.closeWithCode((byte) 0);
		assertEquals(10, client.gameState * 737163399);
		// A second login of an account already in a session gets the code 5 messages.
		assertEquals(LoginMessages.code5Line1, Layout.messageLine1);
		assertEquals(LoginMessages.code5Line2, Layout.messageLine2);
	}
}
