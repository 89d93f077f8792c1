// Stand-in for the game server: it takes the client's login (handshake 14, the
// RSA block with the cipher seeds and password, the XTEA-enciphered rest), checks the name and
// password against stubs/accounts.txt, answers with the reply code and, on success, sends the
// initial player update and the map region of the spawn tile. Then it holds the session: it reads
// the client's packets and hands its "::" commands to the command handlers, and each 600 ms tick
// sends every client what the jobs' normal flow needs.

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game server of one world, on the world's ports beside the update server (stubs/StandIns
 * hands it the connections whose first byte is 14). Settings (keys in stubs/standins.properties,
 * defaults in brackets): gameserver.accounts [stubs/accounts.txt], lines "name password [rights]";
 * gameserver.keyfile [target/gameserver.key], the key pair, made on first start; gameserver.pubfile
 * [target/gameserver.pub], the public modulus in hex, which stubs/pagehost.properties hands the
 * client as its rsamodulus parameter; gameserver.spawn [3222,3222,0], the tile x,y,plane players
 * start on, in a region the cache generator provides; gameserver.npcs [stubs/npcs.txt], the NPCs
 * (NpcInfo), lines "id x y".
 */
public final class GameServer {

	/** The revision the client's login block must carry. */
	static final int REVISION = 117;

	/** Reply codes the client handles. */
	static final int OK = 2, INVALID_CREDENTIALS = 3, ALREADY_ONLINE = 5, UPDATED = 6, WORLD_FULL = 7,
			RECONNECTED = 15, MALFORMED = 22;

	/**
	 * The opcode byte sent before the initial payload. The client stores and then clears it; this
	 * is the slot where its packet table would name the region packet.
	 */
	static final int REGION_OPCODE = 0;

	final Properties settings;
	final Map<String, String> passwords = new HashMap<>();
	final BigInteger modulus;
	final BigInteger privateExponent;
	final int spawnX, spawnY, spawnPlane;

	/** The sessions in the world, by lower-case name and by player index (1 to 2047). */
	final Map<String, Session> sessions = new ConcurrentHashMap<>();
	final Session[] players = new Session[2048];

	/** One logged-in player. */
	static final class Session {
		final String name;
		final int index;
		Socket socket;
		/** Deciphers the client's opcodes (keyed with the seeds). */
		IsaacCipher inCipher;
		/** Enciphers opcodes sent to the client (keyed with the seeds plus 50). */
		IsaacCipher outCipher;
		/** Whether the client has had this player's appearance (PlayerInfo). */
		boolean appearanceSent;
		/** Set once the login reply and the first packets are out: the ticks send from then on. */
		volatile boolean inGame;
		/** The player's tile (-1 until Walking.step first places it on the spawn tile). */
		int tileX = -1, tileY;
		/** The turning points of the walk under way, each {x, y}, nearest first (Walking). */
		final java.util.concurrent.ConcurrentLinkedDeque<int[]> route = new java.util.concurrent.ConcurrentLinkedDeque<>();
		/** This tick's step (Walking.step's direction), -1 when the player stands. */
		int direction = -1;
		/**
		 * What the client knows of each player index (PlayerInfo): the session it has in view there,
		 * the session whose appearance it holds, the plane and region it holds (packed as
		 * playerUpdate packs them) and, in bit 0, whether it skipped the index last tick.
		 */
		final Session[] known = new Session[2048], looks = new Session[2048];
		final int[] regions = new int[2048];
		final byte[] skipped = new byte[2048];

		Session(String name, int index) {
			this.name = name;
			this.index = index;
		}
	}

	/** What the client's login block carries. */
	static final class Login {
		int header, revision, type;
		final int[] seeds = new int[4];
		byte[] methodField = new byte[8];
		String password, username, token;
		int displayMode, width, height, layoutVersion;
		byte[] randomData = new byte[24];
		int processors, maxMemory;
		String[] machine = new String[5];
		int archiveCount;
		int[] crcs = new int[16];
	}

	/** Reads the accounts and the key pair (making one when the key file is missing). */
	GameServer(Properties settings) throws IOException {
		this.settings = settings;
		for (String line : Files.readAllLines(new File(setting("gameserver.accounts", "stubs/accounts.txt")).toPath())) {
			String[] fields = line.trim().split("\\s+");
			// Lines with fewer than two fields or a leading # are skipped; a third field that is
			// not a number makes the constructor throw NumberFormatException.
			if (fields.length >= 2 && !fields[0].startsWith("#")) {
				passwords.put(fields[0].toLowerCase(), fields[1]);
				SessionCommands.rights.put(fields[0].toLowerCase(), fields.length >= 3 ? Integer.parseInt(fields[2]) : 0);
			}
		}
		File keyFile = new File(setting("gameserver.keyfile", "target/gameserver.key"));
		Properties key = new Properties();
		if (keyFile.exists()) {
			try (InputStream in = new FileInputStream(keyFile)) {
				key.load(in);
			}
		} else {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(new RSAKeyGenParameterSpec(1024, RSAKeyGenParameterSpec.F4));
				RSAPrivateKey pair = (RSAPrivateKey) generator.generateKeyPair().getPrivate();
				key.setProperty("modulus", pair.getModulus().toString(16));
				key.setProperty("exponent", pair.getPrivateExponent().toString(16));
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
			keyFile.getAbsoluteFile().getParentFile().mkdirs();
			try (OutputStream out = Files.newOutputStream(keyFile.toPath())) {
				key.store(out, "game server stand-in RSA key; the public exponent is 65537");
			}
		}
		modulus = new BigInteger(key.getProperty("modulus"), 16);
		privateExponent = new BigInteger(key.getProperty("exponent"), 16);
		File publicFile = new File(setting("gameserver.pubfile", "target/gameserver.pub"));
		publicFile.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(publicFile.toPath(), (modulus.toString(16) + "\n").getBytes(CacheGenerator.CHARSET));
		String[] spawn = setting("gameserver.spawn", "3222,3222,0").split(",");
		spawnX = Integer.parseInt(spawn[0].trim());
		spawnY = Integer.parseInt(spawn[1].trim());
		spawnPlane = Integer.parseInt(spawn[2].trim());
	}

	String setting(String name, String fallback) {
		return settings.getProperty(name, fallback);
	}

	/**
	 * Serves one connection to its end. in gives the connection's bytes from the handshake byte
	 * on (null: the socket's own input).
	 */
	void serve(Socket socket, InputStream in) {
		Session session = null;
		try (Socket closing = socket) {
			socket.setTcpNoDelay(true);
			DataInputStream input = new DataInputStream(in != null ? in : socket.getInputStream());
			OutputStream output = socket.getOutputStream();
			if (input.readUnsignedByte() != 14) {
				return;
			}
			output.write(0);
			output.flush();
			Login login;
			try {
				login = readLogin(input);
			} catch (IllegalArgumentException | IndexOutOfBoundsException | java.nio.BufferUnderflowException e) {
				output.write(MALFORMED);
				return;
			}
			session = admit(login, socket, output);
			if (session == null) {
				return;
			}
			afterLogin(session);
			session.inGame = true;
			socket.setSoTimeout(SessionCommands.IDLE_MILLIS);
			// The session stays until the client goes, each of its packets read and handled.
			while (true) {
				// The opcode is deciphered by subtracting the next ISAAC value modulo 256, the
				// mirror of send's adding; both sides must draw values in the same order, or every
				// later opcode is wrong.
				int opcode = input.readUnsignedByte() - session.inCipher.nextInt() & 0xff;
				int size = ClientPackets.SIZES[opcode];
				if (size == -1) {
					size = input.readUnsignedByte();
				} else if (size == -2) {
					size = input.readUnsignedShort();
				}
				byte[] body = new byte[size];
				input.readFully(body);
				handle(session, opcode, body);
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			if (session != null) {
				leave(session);
			}
		}
	}

	/** Reads the header, length and login block, and deciphers it with this server's key. */
	Login readLogin(DataInputStream input) throws IOException {
		// Of the fields read here, admit uses only header, revision, seeds, username and password;
		// the rest are read into the Login without being checked.
		Login login = new Login();
		login.header = input.readUnsignedByte();
		if (login.header != 16 && login.header != 18) {
			throw new IllegalArgumentException("login header " + login.header);
		}
		byte[] block = new byte[input.readUnsignedShort()];
		input.readFully(block);
		ByteBuffer buffer = ByteBuffer.wrap(block);
		login.revision = buffer.getInt();
		byte[] secret = new byte[(modulus.bitLength() + 7) / 8];
		buffer.get(secret);
		ByteBuffer plain = ByteBuffer.wrap(new BigInteger(1, secret).modPow(privateExponent, modulus).toByteArray());
		if (plain.get() != 1) {
			throw new IllegalArgumentException("RSA block check byte");
		}
		login.type = plain.get() & 0xff;
		for (int index = 0; index < 4; index++) {
			login.seeds[index] = plain.getInt();
		}
		plain.get(login.methodField);
		login.password = readString(plain);
		// XTEA covers the block from the end of the RSA part on, keyed with the seeds the RSA part
		// carried, so the RSA part must be read first.
		decipher(block, buffer.position(), login.seeds);
		login.username = readString(buffer);
		login.displayMode = buffer.get() & 0xff;
		login.width = buffer.getShort() & 0xffff;
		login.height = buffer.getShort() & 0xffff;
		buffer.get(login.randomData);
		login.token = readString(buffer);
		login.layoutVersion = buffer.getInt();
		login.processors = buffer.get() & 0xff;
		login.maxMemory = buffer.getShort() & 0xffff;
		for (int index = 0; index < login.machine.length; index++) {
			login.machine[index] = readString(buffer);
		}
		login.archiveCount = buffer.get() & 0xff;
		for (int index = 0; index < 16; index++) {
			login.crcs[index] = buffer.getInt();
		}
		return login;
	}

	/**
	 * Checks the login and answers it. Returns the new session, or null when the login was refused
	 * or answered without one.
	 */
	Session admit(Login login, Socket socket, OutputStream output) throws IOException {
		String name = login.username.trim().toLowerCase();
		if (login.revision != REVISION) {
			output.write(UPDATED);
			return null;
		}
		String password = passwords.get(name);
		if (password == null || !password.equals(login.password)) {
			output.write(INVALID_CREDENTIALS);
			return null;
		}
		Session session;
		boolean reconnect;
		synchronized (this) {
			session = sessions.get(name);
			reconnect = login.header == 18 && session != null;
			if (session != null && !reconnect) {
				output.write(ALREADY_ONLINE);
				return null;
			}
			if (session == null) {
				int index = 1;
				// Index 0 is never handed out; the first free index from 1 is taken.
				while (index < players.length && players[index] != null) {
					index++;
				}
				if (index == players.length) {
					output.write(WORLD_FULL);
					return null;
				}
				session = new Session(name, index);
				players[index] = session;
				sessions.put(name, session);
			} else {
				// The old connection is dropped; its reader ends without freeing the session.
				session.socket.close();
			}
			session.inGame = false;
			session.socket = socket;
			session.inCipher = new IsaacCipher(login.seeds);
			int[] serverSeeds = new int[4];
			for (int index = 0; index < 4; index++) {
				serverSeeds[index] = login.seeds[index] + 50;
			}
			session.outCipher = new IsaacCipher(serverSeeds);
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		if (reconnect) {
			System.out.println("GameServer: " + name + " reconnected");
			byte[] players = playerUpdate(session);
			reply.write(RECONNECTED);
			reply.write(players.length >> 8);
			reply.write(players.length);
			reply.write(players);
		} else {
			ByteArrayOutputStream payload = new ByteArrayOutputStream();
			payload.write(playerUpdate(session));
			payload.write(regionPacket());
			reply.write(OK);
			// no remembered-computer code: flag 0 and four zero bytes
			reply.write(new byte[] { 0, 0, 0, 0, 0 });
			reply.write(SessionCommands.rights.get(name)); // account type
			// The members flag and the login flags are always 0; the index goes as a big-endian
			// short.
			reply.write(0); // members
			reply.write(session.index >> 8);
			reply.write(session.index);
			reply.write(0); // login flags
			reply.write(REGION_OPCODE);
			reply.write(payload.size() >> 8);
			reply.write(payload.size());
			payload.writeTo(reply);
		}
		output.write(reply.toByteArray());
		output.flush();
		return session;
	}

	/**
	 * Sends one packet to the session's client: the opcode enciphered with the session's cipher,
	 * then the body, framed as the client's packet table (PacketTable.packetSizes) says: a fixed
	 * size as it is, -1 after a length byte, -2 after a length short.
	 */
	void send(Session session, int opcode, byte[] body) throws IOException {
		synchronized (session) {
			OutputStream output = session.socket.getOutputStream();
			output.write(opcode + session.outCipher.nextInt() & 0xff);
			int size = PacketTable.packetSizes[opcode];
			if (size == -1) {
				output.write(body.length);
			} else if (size == -2) {
				output.write(body.length >> 8);
				output.write(body.length);
			} else if (size != body.length) {
				throw new IllegalArgumentException("packet " + opcode + " takes " + size + " bytes, not " + body.length);
			}
			output.write(body);
			output.flush();
		}
	}

	/**
	 * What the server sends a client that has just logged in: the game frame and its side tabs,
	 * the region's song, and the world as the commands changed it.
	 */
	void afterLogin(Session session) throws IOException {
		InterfaceCommands.afterLogin(this, session);
		SoundCommands.afterLogin(this, session);
		SocialServer.afterLogin(this, session);
		MenuActionLog.afterLogin(this, session);
		InventoryCommands.afterLogin(this, session);
		WorldCommands.afterLogin(this, session);
	}

	/**
	 * Handles one client packet. Commands (opcode 227, "::name args" typed in the chat box, sent
	 * without the "::") go to the stand-in's command handlers, other packets to its packet handlers
	 * (one that none of them takes is dropped).
	 */
	void handle(Session session, int opcode, byte[] body) throws IOException {
		if (opcode == 227 && body.length > 0) {
			String[] words = new String(body, 0, body.length - 1, CacheGenerator.CHARSET).trim().split("\\s+");
			String[] args = java.util.Arrays.copyOfRange(words, 1, words.length);
			System.out.println("GameServer: " + session.name + " command " + String.join(" ", words));
			if (!InterfaceCommands.run(this, session, words[0], args) && !SoundCommands.run(this, session, words[0], args)
					&& !StateCommands.run(this, session, words[0], args)
					&& !SessionCommands.run(this, session, words[0], args)
					&& !InventoryCommands.run(this, session, words[0], args)
					&& !ForcedTextCommands.run(this, session, words[0], args)
					&& !SocialServer.run(this, session, words[0], args)
					&& !WorldCommands.run(this, session, words[0], args)
					&& !ScriptCommands.run(this, session, words[0], args)
					&& !CombatCommands.run(this, session, words[0], args)) {
				System.out.println("GameServer: no such command " + words[0]);
			}
		} else {
			StateCommands.onPacket(this, session, opcode, body);
			InventoryCommands.onPacket(this, session, opcode, body);
			if (!SessionCommands.onPacket(this, session, opcode, body) && !Walking.onPacket(this, session, opcode, body) && !SocialServer.onPacket(this, session, opcode, body)
					&& !InterfaceCommands.onPacket(this, session, opcode, body)) {
				MenuActionLog.onPacket(this, session, opcode, body);
			}
		}
	}

	/** Starts the game ticks, one every 600 ms, on a thread of their own. */
	void start() {
		java.util.concurrent.Executors.newSingleThreadScheduledExecutor(runnable -> {
			Thread thread = new Thread(runnable, "GameServer tick");
			thread.setDaemon(true);
			return thread;
		}).scheduleAtFixedRate(this::tick, 600, 600, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Each game tick (600 ms), what every logged-in client is sent. */
	void tick() {
		NpcInfo.tick();
		// Every player takes its step before any client is told of the players in its view.
		java.util.List<Session> inGame = new java.util.ArrayList<>();
		for (Session session : sessions.values()) {
			if (session.inGame) {
				session.direction = Walking.step(this, session);
				inGame.add(session);
			}
		}
		for (Session session : inGame) {
			try {
				tick(session);
			} catch (IOException e) {
				// the client went away; its reader ends the session
			}
		}
	}

	/** What one logged-in client is sent each tick: its player info and NPC info. */
	void tick(Session session) throws IOException {
		send(session, PlayerInfo.OPCODE, PlayerInfo.build(this, session));
		send(session, NpcInfo.OPCODE, NpcInfo.build(this, session));
	}

	/** Frees the session's name and index, unless a reconnect has taken it over. */
	synchronized void leave(Session session) {
		// On a reconnect, admit puts the new socket in the session and closes the old one, so the
		// old reader's leave finds an open socket and frees nothing.
		if (session.socket.isClosed() && sessions.get(session.name) == session) {
			sessions.remove(session.name);
			players[session.index] = null;
			SocialServer.leave(this, session);
		}
	}

	/**
	 * The initial player update, in bits: the player's plane, x and y (2, 14, 14 bits), then for
	 * every other index the plane and region of the player there (2, 8, 8 bits; 0 for a free slot).
	 */
	synchronized byte[] playerUpdate(Session session) {
		byte[] bits = new byte[(30 + 2046 * 18 + 7) / 8];
		int position = writeBits(bits, 0, 30, spawnPlane << 28 | (session.tileX < 0 ? spawnX << 14 | spawnY : session.tileX << 14 | session.tileY));
		java.util.Arrays.fill(session.known, null);
		java.util.Arrays.fill(session.skipped, (byte) 0);
		for (int index = 1; index < 2048; index++) {
			if (index != session.index) {
				// Every occupied index is reported in the spawn tile's plane and region, a fixed
				// value whatever tile that player stands on; free slots get 0.
				int region = players[index] != null ? spawnPlane << 16 | (spawnX >> 6) << 8 | spawnY >> 6 : 0;
				session.regions[index] = region;
				position = writeBits(bits, position, 18, region);
			}
		}
		return bits;
	}

	/**
	 * The map region packet: the spawn chunk x (high byte, then low plus 128) and y (low byte
	 * first), then the four loc-file keys of each region around it. The cache generator stores the
	 * loc files unciphered, so each key is 0.
	 */
	byte[] regionPacket() {
		int chunkX = spawnX >> 3;
		int chunkY = spawnY >> 3;
		// With the spawn at 3222, chunkX is 402, and 408 / 8 - 396 / 8 + 1 gives 51 - 49 + 1 = 3
		// regions across; y is the same, so count is 9 and the packet is 6 + 144 bytes.
		int count = ((chunkX + 6) / 8 - (chunkX - 6) / 8 + 1) * ((chunkY + 6) / 8 - (chunkY - 6) / 8 + 1);
		// Only the 6 header bytes are written; the 16 key bytes per region stay at the zeros that
		// ByteBuffer.allocate gives.
		ByteBuffer packet = ByteBuffer.allocate(6 + count * 16);
		// The low byte adds 128, so chunk 402 gives the bytes 1 and (402 + 128) & 0xff = 18.
		packet.put((byte) (chunkX >> 8)).put((byte) (chunkX + 128));
		packet.put((byte) chunkY).put((byte) (chunkY >> 8));
		packet.putShort((short) count);
		return packet.array();
	}

	/** Writes the low count bits of value, most significant first, at bit position; returns the end. */
	static int writeBits(byte[] bits, int position, int count, int value) {
		for (int bit = count - 1; bit >= 0; bit--, position++) {
			if ((value >> bit & 1) != 0) {
				bits[position >> 3] |= 0x80 >> (position & 7);
			}
		}
		return position;
	}

	/** Deciphers the whole 8-byte blocks of data from start with XTEA under the 4 keys. */
	static void decipher(byte[] data, int start, int[] keys) {
		ByteBuffer buffer = ByteBuffer.wrap(data);
		for (int offset = start; offset + 8 <= data.length; offset += 8) {
			int first = buffer.getInt(offset);
			int second = buffer.getInt(offset + 4);
			// Deciphering runs the rounds backwards, so the sum starts at 32 times the delta
			// (wrapping in int) and falls by the delta each round.
			int sum = 0x9e3779b9 * 32;
			for (int round = 0; round < 32; round++) {
				second -= (first << 4 ^ first >>> 5) + first ^ sum + keys[sum >>> 11 & 3];
				sum -= 0x9e3779b9;
				first -= (second << 4 ^ second >>> 5) + second ^ sum + keys[sum & 3];
			}
			buffer.putInt(offset, first);
			buffer.putInt(offset + 4, second);
		}
	}

	/** Reads a 0-terminated Windows-1252 string. */
	static String readString(ByteBuffer buffer) {
		int start = buffer.position();
		// A string with no 0 byte runs off the buffer and throws BufferUnderflowException, which
		// serve answers with MALFORMED.
		while (buffer.get() != 0) {
		}
		return new String(buffer.array(), start, buffer.position() - start - 1, CacheGenerator.CHARSET);
	}
}
