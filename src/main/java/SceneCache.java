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
		return Drawing.cachedFont != null && Drawing.cachedFont.key == file + (archive << 16) ? 1 + -35291691 * sceneBuffer.position / (sceneBuffer.data.length - Drawing.cachedFont.baseOffset) : 0;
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
		return Drawing.cachedFont != null && Drawing.cachedFont.key == file + (archive << 16) ? 1 + 785811396 * sceneBuffer.position / (sceneBuffer.data.length - Drawing.cachedFont.baseOffset) : 0;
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
		SearchOffset.apply(flag, -2120218427);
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
		SearchOffset.apply(flag, -1899544193);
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
		SearchOffset.apply(flag, -1382260605);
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
			visibleCount -= 1397964534;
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
			ClientUtils.cacheItem((String) null, 255, 255, 0, (byte) 0, true, -1540379432);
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
		return Drawing.cachedFont != null && Drawing.cachedFont.key == file + (archive << 16) ? 1 + 176669082 * sceneBuffer.position / (sceneBuffer.data.length - Drawing.cachedFont.baseOffset) : 0;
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
					cached.release();
					visibleCache.putEntry(cached, key);
					dirtyCount -= -114243543;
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
			loader.level = level * -481896001;
			loader.flags = flags;
			if(urgent) {
				visibleCache.putEntry(loader, key);
				expireCount -= 189197759;
			} else {
				loadList.pushBack(loader);
				lruCache.putEntry(loader, key);
				dirtyCount += 1006326936;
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
}
