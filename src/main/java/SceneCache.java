import java.io.IOException;
import java.util.zip.CRC32;

/**
 * Static holder for the server connection and the asset request tables, all keyed by (archive <<
 * 16) + file.
 */
public class SceneCache {

	public static int sceneCount = 0;
	public static ByteReader sceneBuffer;
	public static NodeHashTable visibleCache;
	public static int visibleCount = 0;
	public static NodeHashTable pendingQueue;
	public static int errorCount = 0;
	public static LinkedRing loadList;
	static NodeHashTable lruCache;
	public static int dirtyCount = 0;
	public static NodeHashTable reserveCache;
	public static int reserveCount = 0;
	public static ByteReader scratchBuffer;
	public static int flushState = 0;
	public static final int BUFFER_SIZE = 512;
	public static BufferedSocketStream connection;
	public static CRC32 crc;
	public static ByteReader drawBuffer;
	public static ResourceGroup[] sprites;
	public static byte flushCode = 0;
	public static int expireCount = 0;
	public static int frameCount = 0;

	static {
		visibleCache = new NodeHashTable(4096);
		pendingQueue = new NodeHashTable(32);
		loadList = new LinkedRing();
		lruCache = new NodeHashTable(4096);
		reserveCache = new NodeHashTable(4096);
		scratchBuffer = new ByteReader(8);
		crc = new CRC32();
		sprites = new ResourceGroup[256];
	}

	public static void flushConnection() {
		if(null != connection) {
			connection.closeWithCode((byte) 45);
		}
	}

	/**
	 * Returns 0 unless the cached font's key matches this archive/file pair; otherwise the result
	 * is derived from how far sceneBuffer has been read past the font's baseOffset.
	 */
	static int computeLoadProgress(int archive, int file) {
		return Drawing.cachedFont != null && Drawing.cachedFont.expiration == file + (archive << 16) ? 1 + -35291691 * sceneBuffer.position / (sceneBuffer.data.length - Drawing.cachedFont.kind) : 0;
	}

	/**
	 * Sends a 4-byte packet whose first byte is 2 when enabled and 3 otherwise, and does nothing
	 * without a connection.
	 */
	public static void sendMode(boolean enabled) {
		if (connection == null) {
			return;
		}
		try {
			ByteReader packet = new ByteReader(4);
			packet.writeByte(enabled ? 2 : 3, (byte)-71);
			packet.writeMedium(0, -795699487);
			connection.writeBuffered(packet.data, 0, 4, -2029913322);
		} catch (IOException e) {
			try {
				connection.closeWithCode((byte) 21);
			} catch (Exception closeError) {
			}

			errorCount += 862667289;
			connection = null;
		}

	}

	static int computeRegionProgress(int archive, int file) {
		return Drawing.cachedFont != null && Drawing.cachedFont.expiration == file + (archive << 16) ? 1 + 785811396 * sceneBuffer.position / (sceneBuffer.data.length - Drawing.cachedFont.kind) : 0;
	}

	/**
	 * The old stream is closed before the new one is stored, and all read state is reset before
	 * any request is requeued.
	 */
	public static void setConnection(BufferedSocketStream stream, boolean flag) {
		if (null != connection) {
			try {
				connection.closeWithCode((byte) -5);
			} catch (Exception e) {
			}

			connection = null;
		}

		connection = stream;
		sendPriority(flag);
		scratchBuffer.position = 0;
		Drawing.cachedFont = null;
		sceneBuffer = null;
		sceneCount = 0;

		// Entries in pendingQueue move to visibleCache first, then reserveCache entries go to
		// loadList and lruCache, so none stays tied to the old stream. Each loop ends only when
		// beginIteration yields null.
		Object node;
		while(true) {
			node = pendingQueue.beginIteration();
			if (null == node) {
				while(true) {
					node = reserveCache.beginIteration();
					if (node == null) {
						// The flush packet is only sent after both tables are drained, and only
						// when flushCode is nonzero: byte 4, then flushCode.
						if (0 != flushCode) {
							try {
								ByteReader packet = new ByteReader(4);
								packet.writeByte(4, (byte) -18);
								packet.writeByte(flushCode, (byte) -85);
								packet.writeShort(0, 1777121338);
								connection.writeBuffered(packet.data, 0, 4, -1892658311);
							} catch (IOException e) {
								try {
									connection.closeWithCode((byte) 41);
								} catch (Exception closeError) {
								}

								errorCount -= 1177170907;
								connection = null;
							}
						}

						flushState = 0;
						ByteStore.timestamp = Priority.nowMillis(780546663) * -6939028008603207959L;
						return;
					}

					loadList.pushBack((AssetLoader)node);
					lruCache.putEntry((AssetLoader)node, ((AssetLoader)node).expiration);
					dirtyCount -= 327083417;
					reserveCount -= 1302296725;
				}
			}

			visibleCache.putEntry((AssetLoader)node, ((AssetLoader) node).expiration);
			expireCount -= 1617750297;
			visibleCount -= 368693327;
		}
	}

	/**
	 * Same steps and order as setConnection; only the codes passed differ.
	 */
	public static void replaceConnection(BufferedSocketStream stream, boolean flag) {
		if (null != connection) {
			try {
				connection.closeWithCode((byte) -61);
			} catch (Exception e) {
			}

			connection = null;
		}

		connection = stream;
		sendPriority(flag);
		scratchBuffer.position = 0;
		Drawing.cachedFont = null;
		sceneBuffer = null;
		sceneCount = 0;

		Object node;
		while(true) {
			node = pendingQueue.beginIteration();
			if (null == node) {
				while(true) {
					node = reserveCache.beginIteration();
					if (node == null) {
						if (0 != flushCode) {
							try {
								ByteReader packet = new ByteReader(4);
								packet.writeByte(4, (byte) 12);
								packet.writeByte(flushCode, (byte) -20);
								packet.writeShort(0, 931113398);
								connection.writeBuffered(packet.data, 0, 4, -2093651668);
							} catch (IOException e) {
								try {
									connection.closeWithCode((byte) 47);
								} catch (Exception closeError) {
								}

								errorCount -= 1177170907;
								connection = null;
							}
						}

						flushState = 0;
						ByteStore.timestamp = Priority.nowMillis(780546663) * -6939028008603207959L;
						return;
					}

					loadList.pushBack((AssetLoader)node);
					lruCache.putEntry((AssetLoader)node, ((AssetLoader)node).expiration);
					dirtyCount -= 327083417;
					reserveCount -= 1302296725;
				}
			}

			visibleCache.putEntry((AssetLoader)node, ((AssetLoader) node).expiration);
			expireCount -= 1617750297;
			visibleCount -= 368693327;
		}
	}

	/**
	 * Same steps and order as setConnection; only the codes passed differ.
	 */
	public static void switchConnection(BufferedSocketStream stream, boolean flag) {
		if (null != connection) {
			try {
				connection.closeWithCode((byte) 67);
			} catch (Exception e) {
			}

			connection = null;
		}

		connection = stream;
		sendPriority(flag);
		scratchBuffer.position = 0;
		Drawing.cachedFont = null;
		sceneBuffer = null;
		sceneCount = 0;

		Object node;
		while(true) {
			node = pendingQueue.beginIteration();
			if (null == node) {
				while(true) {
					node = reserveCache.beginIteration();
					if (node == null) {
						if (0 != flushCode) {
							try {
								ByteReader packet = new ByteReader(4);
								packet.writeByte(4, (byte) -36);
								packet.writeByte(flushCode, (byte) 1);
								packet.writeShort(0, 1550738935);
								connection.writeBuffered(packet.data, 0, 4, -1977259966);
							} catch (IOException e) {
								try {
									connection.closeWithCode((byte) 19);
								} catch (Exception closeError) {
								}

								errorCount += 1948666984;
								connection = null;
							}
						}

						flushState = 0;
						ByteStore.timestamp = Priority.nowMillis(780546663) * -6939028008603207959L;
						return;
					}

					loadList.pushBack((AssetLoader)node);
					lruCache.putEntry((AssetLoader)node, ((AssetLoader)node).expiration);
					dirtyCount -= 327083417;
					reserveCount -= 1302296725;
				}
			}

			visibleCache.putEntry((AssetLoader)node, ((AssetLoader) node).expiration);
			expireCount -= 1617750297;
			visibleCount -= 368693327;
		}
	}

	/**
	 * With drawBuffer, two ints are read from a slot picked by index and applied to the group;
	 * without it the group is stored in sprites, so index must be 0..255.
	 */
	static void drawSprite(ResourceGroup group, int index) {
		if (drawBuffer != null) {
			drawBuffer.position = -1529221453 + 989219512 * index;
			group.setRegion(drawBuffer.readInt(1922237859), drawBuffer.readInt(2028721658), 16711935);
		} else {
			ClientUtils.queueRequest(null, 255, 255, 0, (byte) 0, true, -1540379432);
			sprites[index] = group;
		}

	}

	SceneCache() throws Throwable {
		try {
			throw new Error();
		} catch(RuntimeException e) {
			throw SpriteArchive.wrapError(e, "ff.<init>(" + ')');
		}
	}

	static int computeMapProgress(int archive, int file) {
		return Drawing.cachedFont != null && Drawing.cachedFont.expiration == file + (archive << 16) ? 1 + 176669082 * sceneBuffer.position / (sceneBuffer.data.length - Drawing.cachedFont.kind) : 0;
	}

	/**
	 * Checks run from visibleCache through pendingQueue and lruCache to reserveCache, and the
	 * first hit ends the call without creating a new loader.
	 */
	static void queueEntry(ResourceGroup group, int archive, int file, int level, byte flags, boolean urgent) {
		// The shift is done in int before widening, so archive 3, file 7 gives 196615, and
		// archives of 32768 or more come out negative.
		long key = (archive << 16) + file;

		if((AssetLoader)visibleCache.findNode(key) == null) {
			if(null != (AssetLoader)pendingQueue.findNode(key)) {
				return;
			}

			AssetLoader cached = (AssetLoader)lruCache.findNode(key);
			if(cached != null) {
				if(urgent) {
					// promote an already queued entry to the urgent table
					cached.unlink();
					visibleCache.putEntry(cached, key);
					dirtyCount += 327083417;
					expireCount -= 1617750297;
				}

				return;
			}

			// A non-urgent request already held in reserveCache is a duplicate; an urgent one
			// falls through and gets a fresh loader in visibleCache.
			if(!urgent && null != (AssetLoader)reserveCache.findNode(key)) {
				return;
			}

			AssetLoader loader = new AssetLoader();
			loader.children = group;
			loader.slot = level * -481896001;
			loader.kind = flags;
			if(urgent) {
				visibleCache.putEntry(loader, key);
				expireCount -= 1617750297;
			} else {
				loadList.pushBack(loader);
				lruCache.putEntry(loader, key);
				dirtyCount -= 327083417;
			}

		}
	}

	public static void sendPriority(boolean enabled) {
		if (connection == null) {
			return;
		}
		try {
			ByteReader packet = new ByteReader(4);
			packet.writeByte(enabled ? 2 : 3, (byte)-45);
			packet.writeMedium(0, -795699487);
			connection.writeBuffered(packet.data, 0, 4, -1677974079);
		} catch (IOException e) {
			try {
				connection.closeWithCode((byte) 0);
			} catch (Exception closeError) {
			}

			errorCount -= 1177170907;
			connection = null;
		}

	}

	public static void closeConnection() {
		if(null != connection) {
			connection.closeWithCode((byte) 7);
		}
	}

	public static void resetConnection() {
		if(null != connection) {
			connection.closeWithCode((byte) -41);
		}
	}

	public static void sendToggle(boolean enabled) {
		if (connection == null) {
			return;
		}
		try {
			ByteReader packet = new ByteReader(4);
			packet.writeByte(enabled ? 2 : 3, (byte)1);
			packet.writeMedium(0, -795699487);
			connection.writeBuffered(packet.data, 0, 4, -2021007756);
		} catch (IOException e) {
			try {
				connection.closeWithCode((byte) 42);
			} catch (Exception closeError) {
			}

			errorCount -= 1177170907;
			connection = null;
		}

	}

	/**
	 * check must equal 578756183 or the call throws. A missing file returns null and caches
	 * nothing.
	 */
	static EntityDefinition2 loadDefinition(int id, int check) {
		try {
			EntityDefinition2 cached = (EntityDefinition2)EntityDefinition2.definitionCache.get(id);
			if(null != cached) {
				if(check != 578756183) {
					throw new IllegalStateException();
				}
				return cached;
			}
			byte[] data = GameStateLoader.fontRegistry.loadFile(id, 0, 85927516);
			if(null == data) {
				if(check != 578756183) {
					throw new IllegalStateException();
				}
				return null;
			}
			EntityDefinition2 definition = new EntityDefinition2();
			ByteReader gISrc = new ByteReader(data);
			// the last 12 bytes hold the instruction count and header values
			gISrc.position = (gISrc.data.length - 12) * -2023831209;
			int instCount = gISrc.readInt(1852739903);
			definition.originX = gISrc.readUnsignedShort((byte) 76) * -1888393175;
			definition.originY = gISrc.readUnsignedShort((byte) 76) * 1069725655;
			definition.sizeX = gISrc.readUnsignedShort((byte) 76) * 1055376889;
			definition.sizeY = gISrc.readUnsignedShort((byte) 76) * 2043534675;
			gISrc.position = 0;
			gISrc.skipString((byte) -110);
			// The arrays are sized from the footer count, so a body with more instructions than
			// that throws ArrayIndexOutOfBoundsException, which is rewrapped.
			definition.opcodes = new int[instCount];
			definition.operands = new int[instCount];
			definition.strings = new String[instCount];
			int index = 0;

			// The body is read up to, but not into, the 12-byte footer.
			while(780546663 * gISrc.position < gISrc.data.length - 12) {
				int opcode = gISrc.readUnsignedShort((byte) 76);
				// Opcode 3 carries a string, opcodes below 100 other than 21, 38 and 39 carry
				// readInt, and all others carry readByte.
				if(opcode == 3) {
					if(check != 578756183) {
						throw new IllegalStateException();
					}
					definition.strings[index] = gISrc.readString((byte) 0);
				} else if(opcode < 100) {
					if(check != 578756183) {
						throw new IllegalStateException();
					}
					if(opcode != 21 && opcode != 38 && opcode != 39) {
						definition.operands[index] = gISrc.readInt(2012537080);
					} else {
						definition.operands[index] = gISrc.readByte(-1846897400);
					}
				} else {
					definition.operands[index] = gISrc.readByte(-1846897400);
				}

				definition.opcodes[index++] = opcode;
			}

			// The definition is cached only after a full decode, so a failed parse leaves no entry
			// behind.
			EntityDefinition2.definitionCache.put(definition, (long)id);
			return definition;
		} catch(RuntimeException e) {
			throw SpriteArchive.wrapError(e, "ff.f(" + ')');
		}
	}

	/** The first byte a client sends to the update server; the login sends 14. */
	static final int HANDSHAKE = 15;

	/** The client's revision, sent after the handshake byte; the login sends the same number. */
	static final int REVISION = 117;

	/** The most requests of each priority that wait for their responses at one time. */
	static final int MAX_IN_FLIGHT = 20;

	/** Milliseconds without progress after which the connection is given up. */
	static final long TIMEOUT_MILLIS = 30000L;

	/** The socket being opened for the update server, or null. */
	static ThreadHandle socketTask;

	/** The connection whose handshake reply is awaited, or null. */
	static BufferedSocketStream handshakeStream;

	/** When the next connection attempt may start, in Priority.nowMillis time. */
	static long retryAt;

	/** True while the response being read answers an urgent request. */
	static boolean responseUrgent;

	/**
	 * One update-server cycle, run each client tick: hands finished disk reads to their groups,
	 * connects while requests wait and there is no connection, sends the queued requests and reads
	 * the responses.
	 */
	static void process() {
		Priority.drainQueue((byte) 0);
		long now = Priority.nowMillis(780546663);
		if (connection == null) {
			connect(now);
			return;
		}
		try {
			// The timeout counts from the first request sent while none was awaited.
			if (visibleCount * -232044881 == 0 && reserveCount * 298029757 == 0) {
				ByteStore.timestamp = now * -6939028008603207959L;
			}
			sendRequests();
			readResponses(now);
			boolean waiting = visibleCount * -232044881 > 0 || reserveCount * 298029757 > 0;
			if (waiting && now - ByteStore.timestamp * 7016921330126553433L > TIMEOUT_MILLIS) {
				throw new IOException();
			}
		} catch (IOException e) {
			dropConnection(now);
		}
	}

	/**
	 * Runs one step of connecting: opens a socket to the update server (the game server's host
	 * and port, CacheLink.host and IntArrayCacheEntry.counter), sends the handshake (HANDSHAKE,
	 * then REVISION as an int), and on a reply of 0 hands the connection to setConnection. Nothing
	 * is done while no request waits or before retryAt.
	 */
	static void connect(long now) {
		try {
			if (handshakeStream != null) {
				if (handshakeStream.available(0) > 0) {
					int reply = handshakeStream.read(0);
					if (reply != 0) {
						throw new IOException("update server refused the handshake: " + reply);
					}
					BufferedSocketStream stream = handshakeStream;
					handshakeStream = null;
					setConnection(stream, client.gameState * 737163399 >= 25);
				} else if (now - ByteStore.timestamp * 7016921330126553433L > TIMEOUT_MILLIS) {
					throw new IOException();
				}
				return;
			}
			if (socketTask != null) {
				if (socketTask.state == 2) {
					socketTask = null;
					throw new IOException();
				}
				if (socketTask.state == 1) {
					BufferedSocketStream stream = new BufferedSocketStream((java.net.Socket) socketTask.thread, PlayerSyncHandler.playerOps);
					socketTask = null;
					handshakeStream = stream;
					ByteReader packet = new ByteReader(5);
					packet.writeByte(HANDSHAKE, 0);
					packet.writeInt(REVISION, 0);
					stream.writeBuffered(packet.data, 0, 5, -1892658311);
				}
				return;
			}
			boolean queued = expireCount * 17145047 > 0 || dirtyCount * 1284071767 > 0 || visibleCount * -232044881 > 0 || reserveCount * 298029757 > 0;
			if (queued && now >= retryAt) {
				ByteStore.timestamp = now * -6939028008603207959L;
				socketTask = PlayerSyncHandler.playerOps.enqueueHostLookup(CacheLink.host, IntArrayCacheEntry.counter * 1285205255, 0);
			}
		} catch (IOException e) {
			if (handshakeStream != null) {
				handshakeStream.closeWithCode((byte) 0);
				handshakeStream = null;
			}
			errorCount -= 1177170907;
			retryAt = now + 1000L * Math.min(errorCount * 447573933, 30);
		}
	}

	/**
	 * Sends queued requests while fewer than MAX_IN_FLIGHT of their priority await a response,
	 * urgent ones first. A request is 4 bytes: 1 (urgent) or 0, then the key (archive << 16) +
	 * group as 3 bytes. A sent request moves to pendingQueue (urgent) or reserveCache (normal).
	 */
	static void sendRequests() throws IOException {
		ByteReader packet = new ByteReader(4);
		while (visibleCount * -232044881 < MAX_IN_FLIGHT && expireCount * 17145047 > 0) {
			AssetLoader request = (AssetLoader) visibleCache.beginIteration();
			if (request == null) {
				break;
			}
			packet.position = 0;
			packet.writeByte(1, 0);
			packet.writeMedium((int) request.expiration, 0);
			connection.writeBuffered(packet.data, 0, 4, -1892658311);
			pendingQueue.putEntry(request, request.expiration);
			expireCount += 1617750297;
			visibleCount += 368693327;
		}
		while (reserveCount * 298029757 < MAX_IN_FLIGHT && dirtyCount * 1284071767 > 0) {
			if (loadList.sentinel.next == loadList.sentinel) {
				break;
			}
			AssetLoader request = (AssetLoader) loadList.sentinel.next;
			packet.position = 0;
			packet.writeByte(0, 0);
			packet.writeMedium((int) request.expiration, 0);
			connection.writeBuffered(packet.data, 0, 4, -1892658311);
			request.unlink();
			reserveCache.putEntry(request, request.expiration);
			dirtyCount += 327083417;
			reserveCount += 1302296725;
		}
	}

	/**
	 * Reads what has arrived, at most 100 reads a tick. A response is an 8-byte header (archive,
	 * group as 2 bytes, container type, stored length as an int) and the rest of its container
	 * (the unpacked size for types other than 0, then the stored bytes). The server cuts each
	 * response into blocks of BUFFER_SIZE bytes and starts every block after the first with the
	 * byte 0xFF. When flushCode is not 0 every byte comes XORed with it.
	 */
	static void readResponses(long now) throws IOException {
		for (int step = 0; step < 100; step++) {
			int available = connection.available(0);
			if (available <= 0) {
				return;
			}
			ByteStore.timestamp = now * -6939028008603207959L;
			if (sceneCount == BUFFER_SIZE) {
				connection.readChecked(scratchBuffer.data, 7, 1, 0);
				if (((scratchBuffer.data[7] ^ flushCode) & 0xff) != 0xff) {
					throw new IOException();
				}
				sceneCount = 1;
				continue;
			}
			if (Drawing.cachedFont == null) {
				int have = scratchBuffer.position * 780546663;
				int count = Math.min(available, 8 - have);
				connection.readChecked(scratchBuffer.data, have, count, 0);
				decode(scratchBuffer.data, have, count);
				scratchBuffer.position += count * -2023831209;
				sceneCount += count;
				if (have + count == 8) {
					startResponse();
				}
				continue;
			}
			int have = sceneBuffer.position * 780546663;
			int count = Math.min(Math.min(available, BUFFER_SIZE - sceneCount), sceneBuffer.data.length - Drawing.cachedFont.kind - have);
			connection.readChecked(sceneBuffer.data, have, count, 0);
			decode(sceneBuffer.data, have, count);
			sceneBuffer.position += count * -2023831209;
			sceneCount += count;
			if (have + count == sceneBuffer.data.length - Drawing.cachedFont.kind) {
				finishResponse(now);
				if (connection == null) {
					return;
				}
			}
		}
	}

	/** Undoes the XOR with flushCode on count bytes from offset. */
	static void decode(byte[] data, int offset, int count) {
		if (flushCode != 0) {
			for (int index = offset; index < offset + count; index++) {
				data[index] ^= flushCode;
			}
		}
	}

	/**
	 * Takes the header in scratchBuffer: finds the request it answers (an urgent one first) and
	 * makes sceneBuffer to hold the container, with room for the request's padding bytes after
	 * it. A response that answers no request, or a bad header, throws IOException.
	 */
	static void startResponse() throws IOException {
		scratchBuffer.position = 0;
		int archive = scratchBuffer.readUnsignedByte(0);
		int group = scratchBuffer.readUnsignedShort(0);
		int type = scratchBuffer.readUnsignedByte(0);
		int length = scratchBuffer.readInt(0);
		scratchBuffer.position = 0;
		long key = (archive << 16) + group;
		AssetLoader request = (AssetLoader) pendingQueue.findNode(key);
		responseUrgent = request != null;
		if (request == null) {
			request = (AssetLoader) reserveCache.findNode(key);
		}
		if (request == null || length < 0 || type > 2) {
			throw new IOException("unexpected response " + archive + "," + group);
		}
		sceneBuffer = new ByteReader(length + (type == 0 ? 5 : 9) + request.kind);
		sceneBuffer.writeByte(type, 0);
		sceneBuffer.writeInt(length, 0);
		Drawing.cachedFont = request;
	}

	/**
	 * Takes the finished container: checks its CRC against the one the request expects (all but
	 * the master index 255/255, whose CRC nobody knows beforehand) and hands it on. The master
	 * index goes to drawBuffer and registers the groups waiting in sprites; a reference table
	 * (archive 255) or a group goes to its ResourceGroup's receiveBlock. On a CRC mismatch the data
	 * is refused: the connection is dropped, the next one asks for its stream to be XORed with a
	 * new flushCode, and setConnection sends the request again with all others still unanswered.
	 */
	static void finishResponse(long now) {
		AssetLoader request = Drawing.cachedFont;
		byte[] data = sceneBuffer.data;
		int archive = (int) (request.expiration >> 16);
		int group = (int) (request.expiration & 0xffff);
		if (archive != 255 || group != 255) {
			crc.reset();
			crc.update(data, 0, data.length - request.kind);
			if ((int) crc.getValue() != request.slot * 2007373375) {
				do {
					flushCode = (byte) (Math.random() * 256.0D);
				} while (flushCode == 0);
				dropConnection(now);
				return;
			}
		}
		request.unlinkNode();
		if (responseUrgent) {
			visibleCount -= 368693327;
		} else {
			reserveCount -= 1302296725;
		}
		Drawing.cachedFont = null;
		sceneBuffer = null;
		sceneCount = 0;
		if (archive == 255 && group == 255) {
			drawBuffer = new ByteReader(data);
			for (int slot = 0; slot < sprites.length; slot++) {
				if (sprites[slot] != null && 5 + 8 * slot + 8 <= data.length) {
					ResourceGroup waiting = sprites[slot];
					sprites[slot] = null;
					TextCodec.setWidgetSlot(waiting, slot, (byte) 114);
				}
			}
		} else {
			request.children.receiveBlock(group, data, archive == 255, responseUrgent);
		}
	}

	/**
	 * Closes the connection after an error and counts the error; the requests it still owed stay
	 * in pendingQueue and reserveCache until the next connection sends them again. The next
	 * attempt waits a second for each error counted so far, 30 at most.
	 */
	static void dropConnection(long now) {
		if (connection != null) {
			connection.closeWithCode((byte) 0);
			connection = null;
		}
		Drawing.cachedFont = null;
		sceneBuffer = null;
		errorCount -= 1177170907;
		retryAt = now + 1000L * Math.min(errorCount * 447573933, 30);
	}
}
