/**
 * Holds an archive of numbered groups, each packing one or more numbered files, and hands out file
 * bytes on demand. An index blob must be parsed first by loadIndex or one of its twins. That pass
 * sizes every per-group table by the largest group id and records file ids, checksums and optional
 * name hashes. Raw group blobs sit in rawGroups. The load and peek methods call decodeGroup to
 * decipher, decompress and split a group into fileData slots, and retry once after fetchGroup when
 * the blob is absent. discardAfterRead and rawMode, fixed at construction, decide whether raw
 * blobs and handed-out files are dropped after use.
 */
public abstract class GroupArchive {
	static int nextId = 0;
	static LocType sharedHelper;
	static Decompressor sharedPool = new Decompressor();
	/**
	 * Holds the complement of the last index blob's CRC multiplied by 1912617369. The
	 * decompress-failure messages print it back as -592835927 * crc.
	 */
	public int crc;
	/**
	 * Every loop and allocation reads this as 499639535 * groupCount, which equals groupIds.length
	 * after loading, so new code must use that same product.
	 */
	int groupCount;
	/**
	 * Maps a group-name hash to a group id. It is built only when the index carries names, so
	 * every name lookup needs that flag set in the index.
	 */
	HashIndex nameIndex;
	/**
	 * Undecoded blob per group id. decodeGroup reads it, and with discardAfterRead set it is
	 * nulled after a successful decompress.
	 */
	Object[] rawGroups;
	/**
	 * Name hash per group id; ids the index does not list keep 0.
	 */
	int[] groupHashes;
	/**
	 * Per group, one name hash per file-id slot, sized like fileData[groupId] so unused ids keep
	 * hash 0.
	 */
	int[][] fileNameHashes;
	/**
	 * Expected checksum per group id; in this class it only appears in the decompress-failure
	 * message.
	 */
	int[] checksums;
	/**
	 * Number of files the index lists per group id, which can be smaller than
	 * fileData[groupId].length when file ids have gaps.
	 */
	int[] fileCounts;
	/**
	 * Decoded files indexed [groupId][fileId]. A null slot means the group must be decoded again
	 * before that file can be read, and rows for unlisted group ids stay null.
	 */
	Object[][] fileData;
	int[] revisions;
	/**
	 * Per group, the file ids in index order; decodeGroup stores the j-th unpacked part at
	 * fileIds[groupId][j].
	 */
	int[][] fileIds;
	/**
	 * Group ids in index order, rebuilt from accumulated deltas by the index loaders.
	 */
	int[] groupIds;
	/**
	 * Per group, maps a file-name hash to a file id.
	 */
	HashIndex[] fileNameIndexes;
	/**
	 * When set, a group's raw blob is dropped as soon as it decompresses, so decoding that group
	 * again needs a new fetch.
	 */
	boolean discardAfterRead;
	/**
	 * When set, files are kept as plain byte arrays and each is cleared from fileData after one
	 * read. Otherwise parts go through ColorState.decodeBytes and stay cached.
	 */
	boolean rawMode;
	public static final int maxBufferSize = 250;

	/**
	 * Tests bit number bit + 1 of value, because + binds tighter than >>. For value 4 and bit 1 it
	 * computes 4 >> 2 & 1 = 1 and returns true. check is not read.
	 */
	public static boolean testBit(int value, int bit, int check) {
		try {
			return (value >> bit + 1 & 1) != 0;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.u(").append(')').toString());
		}
	}

	/**
	 * Returns at once in this class; the name-based prefetch methods call it only after a lookup
	 * yields a non-negative id.
	 */
	void prefetchGroup(int groupId, int check) {
		try {
			return;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.u(").append(')').toString());
		}
	}

	/**
	 * Unpacks group groupId into fileData and returns true, or returns false when its raw blob is
	 * absent. If every listed file is already present it returns early. Otherwise it takes the
	 * bytes from rawGroups, deciphers them when keys are non-zero, decompresses them and splits
	 * the result into per-file parts. Each check branch throws IllegalStateException when check is
	 * at or below -1280437774; every caller in this class passes a larger value.
	 */
	boolean decodeGroup(int groupId, int[] keys, int check) {
		try {
			if (rawGroups[groupId] == null) {
				if (check <= -1280437774) {
					throw new IllegalStateException();
				}

				return false;
			}

			int fileCount = fileCounts[groupId];
			int[] fileIdArr = fileIds[groupId];
			Object[] files = fileData[groupId];
			boolean allPresent = true;

			// With zero files this loop never runs, so allPresent stays true and the method
			// returns before touching the raw blob.
			for (int j = 0; j < fileCount; j++) {
				if (check <= -1280437774) {
					throw new IllegalStateException();
				}

				if (files[fileIdArr[j]] == null) {
					if (check <= -1280437774) {
						throw new IllegalStateException();
					}

					allPresent = false;
					break;
				}
			}

			if (allPresent) {
				if (check <= -1280437774) {
					throw new IllegalStateException();
				}

				return true;
			}

			byte[] raw;
			// A null key array skips the cipher entirely; a non-null one is inspected below to
			// pick the plain or deciphered path.
			if (keys != null) {
				if (check <= -1280437774) {
					throw new IllegalStateException();
				}

				// An all-zero key means the group is stored unencrypted.
				boolean zeroKeys = false;
				if (keys[0] == 0) {
					if (check <= -1280437774) {
						throw new IllegalStateException();
					}

					if (keys[1] == 0) {
						if (check <= -1280437774) {
							throw new IllegalStateException();
						}

						if (0 == keys[2]) {
							if (check <= -1280437774) {
								throw new IllegalStateException();
							}

							if (keys[3] == 0) {
								zeroKeys = true;
							} else if (check <= -1280437774) {
								throw new IllegalStateException();
							}
						}
					}
				}

				if (zeroKeys) {
					raw = ActiveModel.toBytes(rawGroups[groupId], false, (byte) 70);
				} else {
					// The deciphered path requests the bytes with true, then deciphers from offset
					// 5 through the end of the reader's data, leaving the first 5 bytes untouched.
					// Decompression below reads raw afterwards.
					raw = ActiveModel.toBytes(rawGroups[groupId], true, (byte) 16);
					ByteReader reader = new ByteReader(raw);
					reader.decipher(keys, 5, reader.data.length, -445734187);
				}
			} else {
				raw = ActiveModel.toBytes(rawGroups[groupId], false, (byte) 70);
			}

			byte[] decoded;
			try {
				// A decompress failure is rethrown with a diagnostic string instead of returning
				// false, so callers never retry a corrupt group.
				decoded = ResampledAudioStream.decompress(raw, 2044898900);
			} catch (RuntimeException e) {
				boolean hasKeys;
				if (keys != null) {
					if (check <= -1280437774) {
						throw new IllegalStateException();
					}

					hasKeys = true;
				} else {
					hasKeys = false;
				}

				// The message holds whether keys were given, the group id and the raw length. Two
				// CRCs, the expected checksum and the archive crc follow it.
				String message = "" + hasKeys + "," + groupId + "," + raw.length + ",";
				// Table-driven CRC over all of raw, seeded with -1 and complemented when printed.
				int fullCrc = -1;
				for (int j = 0; j < raw.length; j++) {
					if (check <= -1280437774) {
						throw new IllegalStateException();
					}

					fullCrc = fullCrc >>> 8 ^ ByteReader.crcTable[(fullCrc ^ raw[j]) & 0xff];
				}

				int trimmedCrc = -1;
				// Same CRC, but it stops before the last two bytes. With fewer than two bytes the
				// loop runs zero times and ~trimmedCrc prints 0.
				for (int j = 0; j < raw.length - 2; j++) {
					trimmedCrc = trimmedCrc >>> 8 ^ ByteReader.crcTable[(trimmedCrc ^ raw[j]) & 0xff];
				}

				throw SpriteArchive.wrapError(e, message + ~fullCrc + "," + ~trimmedCrc + "," + checksums[groupId] + "," + -592835927 * crc);
			}

			// This runs only after decompression succeeded, so a group that fails keeps its raw
			// blob.
			if (discardAfterRead) {
				rawGroups[groupId] = null;
			}

			// Several files share one decoded buffer: their bytes are interleaved in chunks, and a
			// trailer at the end records each chunk's sizes.
			if (fileCount > 1) {
				if (check <= -1280437774) {
					throw new IllegalStateException();
				}

				// The trailer holds the chunk count and, per chunk, size deltas for each file.
				int dataLen = decoded.length - 1;
				// The last byte is the chunk count, and the table before it holds 4 bytes per file
				// per chunk, so dataLen ends up where the file bytes end. For example, 2 files, 1
				// chunk and 25 data bytes give length 34, chunks 1 and dataLen 33 - 8 = 25.
				int chunks = decoded[dataLen] & 255;
				dataLen -= chunks * fileCount * 4;
				ByteReader reader = new ByteReader(decoded);
				int[] sizes = new int[fileCount];
				// Positions the reader from dataLen, the start of the size table, so the readInt
				// calls below walk that table.
				reader.position = -2023831209 * dataLen;

				// The first pass totals the sizes. Each int is a delta from the previous file's
				// piece in the same chunk, and the delta resets to 0 every chunk. With ints 10 and
				// 5 in one chunk, file 0 gets 10 bytes and file 1 gets 15.
				for (int chunk = 0; chunk < chunks; chunk++) {
					if (check <= -1280437774) {
						throw new IllegalStateException();
					}

					int delta = 0;

					for (int file = 0; file < fileCount; file++) {
						if (check <= -1280437774) {
							throw new IllegalStateException();
						}

						delta += reader.readInt(1794820912);
						sizes[file] += delta;
					}
				}

				byte[][] parts = new byte[fileCount][];

				for (int file = 0; file < fileCount; file++) {
					if (check <= -1280437774) {
						throw new IllegalStateException();
					}

					// Each array gets its final size, then sizes is reset to 0 so the second pass
					// can use it as each file's write offset.
					parts[file] = new byte[sizes[file]];

					sizes[file] = 0;
				}

				// Rewinds to the table start, because the first pass read the table to its end.
				reader.position = dataLen * -2023831209;
				int dataPos = 0;

				// The second pass copies in chunk order: within a chunk file 0's piece comes
				// first, then file 1's, while dataPos walks the buffer from 0. In the example,
				// bytes 0-9 go to file 0 and bytes 10-24 to file 1.
				for (int chunk = 0; chunk < chunks; chunk++) {
					if (check <= -1280437774) {
						throw new IllegalStateException();
					}

					int chunkSize = 0;

					for (int file = 0; file < fileCount; file++) {
						chunkSize += reader.readInt(1820516707);
						System.arraycopy(decoded, dataPos, parts[file], sizes[file], chunkSize);
						sizes[file] += chunkSize;
						dataPos += chunkSize;
					}
				}

				// Part j lands at fileData[groupId][fileIds[groupId][j]], so file ids with gaps
				// leave the skipped slots null.
				for (int file = 0; file < fileCount; file++) {
					if (check <= -1280437774) {
						throw new IllegalStateException();
					}

					if (!rawMode) {
						if (check <= -1280437774) {
							throw new IllegalStateException();
						}

						files[fileIdArr[file]] = ColorState.decodeBytes(parts[file], false, (short) 10910);
					} else {
						files[fileIdArr[file]] = parts[file];
					}
				}
			} else if (!rawMode) {
				if (check <= -1280437774) {
					throw new IllegalStateException();
				}

				files[fileIdArr[0]] = ColorState.decodeBytes(decoded, false, (short) 13113);
			} else {
				files[fileIdArr[0]] = decoded;
			}

			return true;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.e(").append(')').toString());
		}
	}

	/**
	 * Nulls every decoded file of one group so later reads decode it again from rawGroups. It
	 * throws if that group's row is null.
	 */
	public void clearGroup(int groupId) {
		for (int i = 0; i < fileData[groupId].length; i++) {
			fileData[groupId][i] = null;
		}
	}

	/**
	 * Same clearing, but a check equal to -1543274001 returns on the first iteration before any
	 * slot is cleared.
	 */
	public void clearGroupChecked(int groupId, int check) {
		try {
			for (int i = 0; i < fileData[groupId].length; i++) {
				if (check == -1543274001) {
					return;
				}

				fileData[groupId][i] = null;
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.p(").append(')').toString());
		}
	}

	/**
	 * Clears every group's decoded files and skips null rows. A check at or above -786582131
	 * throws on the first row, so callers must pass a smaller value.
	 */
	public void clearGroups(int check) {
		try {
			for (int i = 0; i < fileData.length; i++) {
				if (check >= -786582131) {
					throw new IllegalStateException();
				}

				if (fileData[i] != null) {
					if (check >= -786582131) {
						return;
					}

					for (int j = 0; j < fileData[i].length; j++) {
						if (check >= -786582131) {
							return;
						}

						fileData[i][j] = null;
					}
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.h(").append(')').toString());
		}
	}

	/**
	 * Reports whether a file can be read now. That is true when the file is decoded or its group's
	 * raw blob is present, and otherwise it is decided after one fetchGroup call. Invalid ids give
	 * false, and the method never decodes anything. A type other than 1 throws once groupId is
	 * non-negative.
	 */
	public boolean hasFile(int groupId, int fileId, byte type) {
		try {
			if (groupId >= 0) {
				if (type != 1) {
					throw new IllegalStateException();
				}

				if (groupId < fileData.length) {
					if (type != 1) {
						throw new IllegalStateException();
					}

					if (null != fileData[groupId]) {
						if (type != 1) {
							throw new IllegalStateException();
						}

						if (fileId >= 0) {
							if (fileId < fileData[groupId].length) {
								if (null != fileData[groupId][fileId]) {
									return true;
								}

								if (rawGroups[groupId] != null) {
									if (type != 1) {
										throw new IllegalStateException();
									}

									return true;
								}

								// As written here fetchGroup returns without effect unless a
								// subclass overrides it, so this result reflects only what such a
								// call stores.
								fetchGroup(groupId, 1329470439);
								return null != rawGroups[groupId];
							}

							if (type != 1) {
								throw new IllegalStateException();
							}
						}
					}
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.l(").append(')').toString());
		}
	}

	/**
	 * Parses an index blob and replaces all per-group tables. The CRC is taken over the compressed
	 * bytes before decompressing. The format byte must be 5, 6 or 7, or a RuntimeException with an
	 * empty message is thrown. Format 6 and up carries an extra int that is read and discarded,
	 * and format 7 reads counts and ids with readBigSmart where older formats use unsigned shorts.
	 */
	void loadIndex(byte[] data) {
		int length = data.length;
		int checksum = -1;
		for (int j = 0; j < length; j++) {
			checksum = checksum >>> 8 ^ ByteReader.crcTable[(checksum ^ data[j]) & 0xff];
		}

		crc = 1912617369 * ~checksum;
		ByteReader reader = new ByteReader(ResampledAudioStream.decompress(data, 1249312849));
		int format = reader.readUnsignedByte(-2003665783);
		if (format < 5 || format > 7) {
			throw new RuntimeException("");
		}

		if (format >= 6) {
			reader.readInt(1800170581);
		}

		int hasNames = reader.readUnsignedByte(-2079680978);
		if (format >= 7) {
			groupCount = reader.readBigSmart(1500177841) * 363579919;
		} else {
			groupCount = reader.readUnsignedShort((byte) 76) * 363579919;
		}

		// Group ids are delta-coded. Deltas 0, 2, 3 give ids 0, 2 and 5 with maxGroupId 5, so the
		// tables get length 6 and rows 1, 3 and 4 stay empty.
		int lastId = 0;
		int maxGroupId = -1;
		groupIds = new int[499639535 * groupCount];
		if (format >= 7) {
			for (int index = 0; index < 499639535 * groupCount; index++) {
				groupIds[index] = lastId += reader.readBigSmart(1500177841);
				if (groupIds[index] > maxGroupId) {
					maxGroupId = groupIds[index];
				}
			}
		} else {
			for (int index = 0; index < 499639535 * groupCount; index++) {
				groupIds[index] = lastId += reader.readUnsignedShort((byte) 76);
				if (groupIds[index] > maxGroupId) {
					maxGroupId = groupIds[index];
				}
			}
		}

		// Every later table is indexed by group id, not by position in groupIds, which is why each
		// is sized maxGroupId + 1. An empty index leaves maxGroupId at -1, so every table has
		// length 0.
		checksums = new int[maxGroupId + 1];
		revisions = new int[maxGroupId + 1];
		fileCounts = new int[maxGroupId + 1];
		fileIds = new int[1 + maxGroupId][];
		rawGroups = new Object[maxGroupId + 1];
		fileData = new Object[maxGroupId + 1][];
		// One name hash per listed group, read in groupIds order.
		if (0 != hasNames) {
			groupHashes = new int[1 + maxGroupId];

			for (int index = 0; index < 499639535 * groupCount; index++) {
				groupHashes[groupIds[index]] = reader.readInt(1916737110);
			}

			nameIndex = new HashIndex(groupHashes);
		}

		// The sections that follow must be read in exactly this order, each once per listed group:
		// checksums, revisions, file counts, file ids, then file name hashes.
		for (int index = 0; index < 499639535 * groupCount; index++) {
			checksums[groupIds[index]] = reader.readInt(1882080167);
		}

		for (int index = 0; index < 499639535 * groupCount; index++) {
			revisions[groupIds[index]] = reader.readInt(2044904241);
		}

		for (int index = 0; index < 499639535 * groupCount; index++) {
			fileCounts[groupIds[index]] = reader.readUnsignedShort((byte) 76);
		}

		int groupId;
		int count;
		int[] ids;
		int max;
		int i;
		// File ids are delta-coded per group and restart at 0 for each group. A row's size is the
		// highest id plus 1, so ids 0 and 4 give 5 slots, and a group with no files gets a row of
		// length 0.
		if (format >= 7) {
			for (int index = 0; index < 499639535 * groupCount; index++) {
				groupId = groupIds[index];
				count = fileCounts[groupId];
				i = 0;
				max = -1;
				fileIds[groupId] = new int[count];

				for (int j = 0; j < count; j++) {
					ids = fileIds[groupId];
					int v = i += reader.readBigSmart(1500177841);
					ids[j] = v;
					if (v > max) {
						max = v;
					}
				}

				fileData[groupId] = new Object[1 + max];
			}
		} else {
			for (int index = 0; index < 499639535 * groupCount; index++) {
				groupId = groupIds[index];
				count = fileCounts[groupId];
				i = 0;
				max = -1;
				fileIds[groupId] = new int[count];

				for (int j = 0; j < count; j++) {
					ids = fileIds[groupId];
					int v = i += reader.readUnsignedShort((byte) 76);
					ids[j] = v;
					if (v > max) {
						max = v;
					}
				}

				fileData[groupId] = new Object[1 + max];
			}
		}

		if (hasNames != 0) {
			fileNameHashes = new int[maxGroupId + 1][];
			fileNameIndexes = new HashIndex[maxGroupId + 1];

			for (int index = 0; index < groupCount * 499639535; index++) {
				groupId = groupIds[index];
				count = fileCounts[groupId];
				// The hash row has the same length as the fileData row, so slots for unused file
				// ids keep hash 0.
				fileNameHashes[groupId] = new int[fileData[groupId].length];

				for (i = 0; i < count; i++) {
					fileNameHashes[groupId][fileIds[groupId][i]] = reader.readInt(1963001542);
				}

				fileNameIndexes[groupId] = new HashIndex(fileNameHashes[groupId]);
			}
		}
	}

	/**
	 * Lowercases the name, hashes it and looks it up in that group's file index, so the index must
	 * carry names. check is ignored.
	 */
	int getFileIdByName(int groupId, String file, short check) {
		try {
			String lowerFile = file.toLowerCase();
			return fileNameIndexes[groupId].indexOf(NameHash.hashOf(lowerFile, -2137794095));
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.w(").append(')').toString());
		}
	}

	/**
	 * Treats index as a file id when the archive has a single group, or as a group id when that
	 * group has exactly one file slot. With 1 group of 3 files, index 2 loads file 2 of group 0.
	 * Any other shape throws RuntimeException.
	 */
	public byte[] readFileByIndex(int index) {
		if (fileData.length == 1) {
			return loadFile(0, index, 85927516);
		} else if (1 == fileData[index].length) {
			return loadFile(index, 0, 85927516);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Same selection as readFileByIndex, but a check at or below 476997047 throws on either
	 * accepted path.
	 */
	public byte[] readFileByIndexChecked(int index, int check) {
		try {
			if (fileData.length == 1) {
				if (check <= 476997047) {
					throw new IllegalStateException();
				}

				return loadFile(0, index, 85927516);
			}

			if (1 == fileData[index].length) {
				if (check <= 476997047) {
					throw new IllegalStateException();
				}

				return loadFile(index, 0, 85927516);
			}

			throw new RuntimeException();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.m(").append(')').toString());
		}
	}

	/**
	 * Same selection as readFileByIndex, but it reads through peekFile, so rawMode leaves the
	 * returned file's slot filled.
	 */
	public byte[] peekSingleFile(int index) {
		if (fileData.length == 1) {
			return peekFile(0, index, (byte) -69);
		} else if (1 == fileData[index].length) {
			return peekFile(index, 0, (byte) -105);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Calls fetchGroup for every listed group that lacks a raw blob, and returns false if any
	 * still lacks one. It keeps going after a miss, so each group gets one attempt per call. A
	 * check at or above 1514266264 throws.
	 */
	public boolean areAllGroupsReady(int check) {
		try {
			boolean ready = true;

			for (int i = 0; i < groupIds.length; i++) {
				if (check >= 1514266264) {
					throw new IllegalStateException();
				}

				int groupId = groupIds[i];
				if (null == rawGroups[groupId]) {
					if (check >= 1514266264) {
						throw new IllegalStateException();
					}

					fetchGroup(groupId, 1329470439);
					if (rawGroups[groupId] == null) {
						if (check >= 1514266264) {
							throw new IllegalStateException();
						}

						ready = false;
					}
				}
			}

			return ready;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.n(").append(')').toString());
		}
	}

	/**
	 * True when the group's raw blob is present, possibly after one fetchGroup call. A check at or
	 * below -1259570784 throws on either true path.
	 */
	public boolean isGroupLoadedChecked(int groupId, int check) {
		try {
			if (rawGroups[groupId] != null) {
				if (check <= -1259570784) {
					throw new IllegalStateException();
				}

				return true;
			}

			fetchGroup(groupId, 1329470439);
			if (null != rawGroups[groupId]) {
				if (check <= -1259570784) {
					throw new IllegalStateException();
				}

				return true;
			}

			return false;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.d(").append(')').toString());
		}
	}

	/**
	 * Parses the index in the same steps as loadIndex, so any format change has to be made in
	 * both.
	 */
	void loadIndexLegacy(byte[] data) {
		int length = data.length;
		int checksum = -1;
		for (int j = 0; j < length; j++) {
			checksum = checksum >>> 8 ^ ByteReader.crcTable[(checksum ^ data[j]) & 0xff];
		}

		crc = 1912617369 * ~checksum;
		ByteReader reader = new ByteReader(ResampledAudioStream.decompress(data, -411253899));
		int format = reader.readUnsignedByte(273260114);
		if (format < 5 || format > 7) {
			throw new RuntimeException("");
		}

		if (format >= 6) {
			reader.readInt(1803109533);
		}

		int hasNames = reader.readUnsignedByte(-1832857955);
		if (format >= 7) {
			groupCount = reader.readBigSmart(1500177841) * 363579919;
		} else {
			groupCount = reader.readUnsignedShort((byte) 76) * 363579919;
		}

		// Same delta coding of group ids as loadIndex.
		int lastId = 0;
		int maxGroupId = -1;
		groupIds = new int[499639535 * groupCount];
		if (format >= 7) {
			for (int index = 0; index < 499639535 * groupCount; index++) {
				groupIds[index] = lastId += reader.readBigSmart(1500177841);
				if (groupIds[index] > maxGroupId) {
					maxGroupId = groupIds[index];
				}
			}
		} else {
			for (int index = 0; index < 499639535 * groupCount; index++) {
				groupIds[index] = lastId += reader.readUnsignedShort((byte) 76);
				if (groupIds[index] > maxGroupId) {
					maxGroupId = groupIds[index];
				}
			}
		}

		checksums = new int[maxGroupId + 1];
		revisions = new int[maxGroupId + 1];
		fileCounts = new int[maxGroupId + 1];
		fileIds = new int[1 + maxGroupId][];
		rawGroups = new Object[maxGroupId + 1];
		fileData = new Object[maxGroupId + 1][];
		if (0 != hasNames) {
			groupHashes = new int[1 + maxGroupId];

			for (int index = 0; index < 499639535 * groupCount; index++) {
				groupHashes[groupIds[index]] = reader.readInt(1992816013);
			}

			nameIndex = new HashIndex(groupHashes);
		}

		for (int index = 0; index < 499639535 * groupCount; index++) {
			checksums[groupIds[index]] = reader.readInt(1900265285);
		}

		for (int index = 0; index < groupCount * 499639535; index++) {
			revisions[groupIds[index]] = reader.readInt(2032665145);
		}

		for (int index = 0; index < 499639535 * groupCount; index++) {
			fileCounts[groupIds[index]] = reader.readUnsignedShort((byte) 76);
		}

		int groupId;
		int count;
		int[] ids;
		int max;
		int i;
		if (format >= 7) {
			for (int index = 0; index < 499639535 * groupCount; index++) {
				groupId = groupIds[index];
				count = fileCounts[groupId];
				i = 0;
				max = -1;
				fileIds[groupId] = new int[count];

				for (int j = 0; j < count; j++) {
					ids = fileIds[groupId];
					int v = i += reader.readBigSmart(1500177841);
					ids[j] = v;
					if (v > max) {
						max = v;
					}
				}

				fileData[groupId] = new Object[1 + max];
			}
		} else {
			for (int index = 0; index < 499639535 * groupCount; index++) {
				groupId = groupIds[index];
				count = fileCounts[groupId];
				i = 0;
				max = -1;
				fileIds[groupId] = new int[count];

				for (int j = 0; j < count; j++) {
					ids = fileIds[groupId];
					int v = i += reader.readUnsignedShort((byte) 76);
					ids[j] = v;
					if (v > max) {
						max = v;
					}
				}

				fileData[groupId] = new Object[1 + max];
			}
		}

		if (hasNames != 0) {
			fileNameHashes = new int[maxGroupId + 1][];
			fileNameIndexes = new HashIndex[maxGroupId + 1];

			for (int index = 0; index < 499639535 * groupCount; index++) {
				groupId = groupIds[index];
				count = fileCounts[groupId];
				fileNameHashes[groupId] = new int[fileData[groupId].length];

				for (i = 0; i < count; i++) {
					fileNameHashes[groupId][fileIds[groupId][i]] = reader.readInt(1977013218);
				}

				fileNameIndexes[groupId] = new HashIndex(fileNameHashes[groupId]);
			}
		}
	}

	/**
	 * Key-less load through loadFileWithKeys; it passes a positive check so those guards never
	 * fire.
	 */
	public byte[] loadFileRaw(int groupId, int fileId) {
		return loadFileWithKeys(groupId, fileId, null, (byte) 37);
	}

	/**
	 * Performs the same unpacking as decodeGroup without check guards. A null key array, or one
	 * whose four entries are all 0, takes the undeciphered path.
	 */
	boolean decodeGroupAlt(int groupId, int[] keys) {
		if (rawGroups[groupId] == null) {
			return false;
		} else {
			int fileCount = fileCounts[groupId];
			int[] fileIdArr = fileIds[groupId];
			Object[] files = fileData[groupId];
			boolean allPresent = true;

			for (int j = 0; j < fileCount; j++) {
				if (files[fileIdArr[j]] == null) {
					allPresent = false;
					break;
				}
			}

			if (allPresent) {
				return true;
			} else {
				byte[] raw;
				if (keys != null && (keys[0] != 0 || keys[1] != 0 || 0 != keys[2] || keys[3] != 0)) {
					raw = ActiveModel.toBytes(rawGroups[groupId], true, (byte) 52);
					ByteReader reader = new ByteReader(raw);
					reader.decipher(keys, 5, reader.data.length, -445734187);
				} else {
					raw = ActiveModel.toBytes(rawGroups[groupId], false, (byte) -1);
				}

				byte[] decoded;
				try {
					decoded = ResampledAudioStream.decompress(raw, 347152308);
				} catch (RuntimeException e) {
					// Builds the same diagnostic string as decodeGroup, printing keys != null
					// directly.
					String message = "" + (keys != null) + "," + groupId + "," + raw.length + ",";
					int fullCrc = -1;
					for (int j = 0; j < raw.length; j++) {
						fullCrc = fullCrc >>> 8 ^ ByteReader.crcTable[(fullCrc ^ raw[j]) & 0xff];
					}

					int trimmedCrc = -1;
					for (int j = 0; j < raw.length - 2; j++) {
						trimmedCrc = trimmedCrc >>> 8 ^ ByteReader.crcTable[(trimmedCrc ^ raw[j]) & 0xff];
					}

					throw SpriteArchive.wrapError(e, message + ~fullCrc + "," + ~trimmedCrc + "," + checksums[groupId] + "," + -592835927 * crc);
				}

				if (discardAfterRead) {
					rawGroups[groupId] = null;
				}

				// Uses the same chunk-trailer split as decodeGroup, so both must follow one
				// layout.
				if (fileCount > 1) {
					int dataLen = decoded.length - 1;
					int chunks = decoded[dataLen] & 255;
					dataLen -= chunks * fileCount * 4;
					ByteReader reader = new ByteReader(decoded);
					int[] sizes = new int[fileCount];
					reader.position = -2023831209 * dataLen;

					for (int chunk = 0; chunk < chunks; chunk++) {
						int delta = 0;

						for (int file = 0; file < fileCount; file++) {
							delta += reader.readInt(2142190641);
							sizes[file] += delta;
						}
					}

					byte[][] parts = new byte[fileCount][];

					for (int file = 0; file < fileCount; file++) {
						parts[file] = new byte[sizes[file]];

						sizes[file] = 0;
					}

					reader.position = dataLen * -2023831209;
					int dataPos = 0;

					for (int chunk = 0; chunk < chunks; chunk++) {
						int chunkSize = 0;

						for (int file = 0; file < fileCount; file++) {
							chunkSize += reader.readInt(2015038029);
							System.arraycopy(decoded, dataPos, parts[file], sizes[file], chunkSize);
							sizes[file] += chunkSize;
							dataPos += chunkSize;
						}
					}

					for (int file = 0; file < fileCount; file++) {
						if (!rawMode) {
							files[fileIdArr[file]] = ColorState.decodeBytes(parts[file], false, (short) -671);
						} else {
							files[fileIdArr[file]] = parts[file];
						}
					}
				} else if (!rawMode) {
					files[fileIdArr[0]] = ColorState.decodeBytes(decoded, false, (short) -848);
				} else {
					files[fileIdArr[0]] = decoded;
				}

				return true;
			}
		}
	}

	void onGroupDiscarded(int groupId) {
	}

	public byte[] loadFileRawAlt(int groupId, int fileId) {
		return loadFileWithKeys(groupId, fileId, null, (byte) 63);
	}

	/**
	 * Decodes the group with keys when the slot is empty and retries once after fetchGroup. It
	 * returns null for invalid ids or when decoding still fails. In rawMode the slot is cleared
	 * after the read, so the next call must decode the group again.
	 */
	public byte[] loadFileKeyed(int groupId, int fileId, int[] keys) {
		if (groupId >= 0 && groupId < fileData.length && fileData[groupId] != null && fileId >= 0 && fileId < fileData[groupId].length) {
			if (null == fileData[groupId][fileId] && !decodeGroup(groupId, keys, 523257725)) {
				fetchGroup(groupId, 1329470439);
				if (!decodeGroup(groupId, keys, 204227734)) {
					return null;
				}
			}

			byte[] data = ActiveModel.toBytes(fileData[groupId][fileId], false, (byte) 17);
			if (rawMode) {
				fileData[groupId][fileId] = null;
			}

			return data;
		} else {
			return null;
		}
	}

	/**
	 * Key-less load; flag is ignored. The name and index helpers in this class reach decoding
	 * through here.
	 */
	public byte[] loadFile(int groupId, int fileId, int flag) {
		try {
			return loadFileWithKeys(groupId, fileId, null, (byte) 74);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.x(").append(')').toString());
		}
	}

	/**
	 * Central keyed load. It validates both ids, decodes the group on an empty slot, retries once
	 * after fetchGroup and returns null on any failure. A check at or below 0 throws once groupId
	 * is non-negative; callers here pass positive values.
	 */
	public byte[] loadFileWithKeys(int groupId, int fileId, int[] keys, byte check) {
		try {
			if (groupId >= 0) {
				if (check <= 0) {
					throw new IllegalStateException();
				}

				if (groupId < fileData.length) {
					if (check <= 0) {
						throw new IllegalStateException();
					}

					if (fileData[groupId] != null) {
						if (check <= 0) {
							throw new IllegalStateException();
						}

						if (fileId >= 0) {
							if (fileId < fileData[groupId].length) {
								// Decoding runs only for an empty slot; a filled slot is returned
								// without touching rawGroups.
								if (null == fileData[groupId][fileId]) {
									if (check <= 0) {
										throw new IllegalStateException();
									}

									if (!decodeGroup(groupId, keys, 1249866445)) {
										if (check <= 0) {
											throw new IllegalStateException();
										}

										fetchGroup(groupId, 1329470439);
										if (!decodeGroup(groupId, keys, 1820565675)) {
											if (check <= 0) {
												throw new IllegalStateException();
											}

											return null;
										}
									}
								}

								byte[] data = ActiveModel.toBytes(fileData[groupId][fileId], false, (byte) -66);
								// In rawMode each file is handed out once. Clearing the slot
								// forces the next request to decode the group again, which needs
								// its raw blob to still be present or fetchable.
								if (rawMode) {
									if (check <= 0) {
										throw new IllegalStateException();
									}

									fileData[groupId][fileId] = null;
								}

								return data;
							}

							if (check <= 0) {
								throw new IllegalStateException();
							}
						}
					}
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.b(").append(')').toString());
		}
	}

	/**
	 * Same flow as loadFileKeyed; only the check constants passed to decodeGroup differ.
	 */
	public byte[] loadFileKeyedAlt(int groupId, int fileId, int[] keys) {
		if (groupId >= 0 && groupId < fileData.length && fileData[groupId] != null && fileId >= 0 && fileId < fileData[groupId].length) {
			if (null == fileData[groupId][fileId] && !decodeGroup(groupId, keys, 1464414130)) {
				fetchGroup(groupId, 1329470439);
				if (!decodeGroup(groupId, keys, 885674979)) {
					return null;
				}
			}

			byte[] data = ActiveModel.toBytes(fileData[groupId][fileId], false, (byte) 50);
			if (rawMode) {
				fileData[groupId][fileId] = null;
			}

			return data;
		} else {
			return null;
		}
	}

	void onGroupRelease(int groupId) {
	}

	/**
	 * Same flow as loadFileKeyed; only the check constants passed to decodeGroup differ.
	 */
	public byte[] loadFileKeyedB(int groupId, int fileId, int[] keys) {
		if (groupId >= 0 && groupId < fileData.length && fileData[groupId] != null && fileId >= 0 && fileId < fileData[groupId].length) {
			if (null == fileData[groupId][fileId] && !decodeGroup(groupId, keys, 198741407)) {
				fetchGroup(groupId, 1329470439);
				if (!decodeGroup(groupId, keys, 525013495)) {
					return null;
				}
			}

			byte[] data = ActiveModel.toBytes(fileData[groupId][fileId], false, (byte) -44);
			if (rawMode) {
				fileData[groupId][fileId] = null;
			}

			return data;
		} else {
			return null;
		}
	}

	/**
	 * Same readiness test as hasFile, without the type guard.
	 */
	public boolean isFileReady(int groupId, int fileId) {
		if (groupId >= 0 && groupId < fileData.length && null != fileData[groupId] && fileId >= 0 && fileId < fileData[groupId].length) {
			if (null != fileData[groupId][fileId]) {
				return true;
			} else if (rawGroups[groupId] != null) {
				return true;
			} else {
				fetchGroup(groupId, 1329470439);
				return null != rawGroups[groupId];
			}
		} else {
			return false;
		}
	}

	/**
	 * Drops every decoded file but keeps the raw blobs, so files can be decoded again without
	 * fetching unless discardAfterRead already removed them.
	 */
	public void clearAllFiles() {
		for (int i = 0; i < fileData.length; i++) {
			if (fileData[i] != null) {
				for (int j = 0; j < fileData[i].length; j++) {
					fileData[i][j] = null;
				}
			}
		}
	}

	void onGroupEvict(int groupId) {
	}

	/**
	 * Unguarded form of isGroupLoadedChecked.
	 */
	public boolean isGroupLoaded(int groupId) {
		if (rawGroups[groupId] != null) {
			return true;
		} else {
			fetchGroup(groupId, 1329470439);
			return null != rawGroups[groupId];
		}
	}

	/**
	 * Unguarded form of areAllGroupsReady, with the same one-attempt-per-group behaviour.
	 */
	public boolean allGroupsReady() {
		boolean ready = true;

		for (int i = 0; i < groupIds.length; i++) {
			int groupId = groupIds[i];
			if (null == rawGroups[groupId]) {
				fetchGroup(groupId, 1329470439);
				if (rawGroups[groupId] == null) {
					ready = false;
				}
			}
		}

		return ready;
	}

	/**
	 * Returns the slot count, which is the highest file id plus 1, not the number of files listed.
	 */
	public int getFileCount(int groupId) {
		return fileData[groupId].length;
	}

	/**
	 * Returns at once in this class. Each load and readiness method calls it once when a raw blob
	 * is missing, then rechecks rawGroups.
	 */
	void fetchGroup(int groupId, int check) {
		try {
			return;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.r(").append(')').toString());
		}
	}

	/**
	 * Works like loadFileWithKeys with null keys but never clears the slot, so in rawMode the file
	 * stays cached. A flag of 3 or more throws; callers here pass negative values.
	 */
	public byte[] peekFile(int groupId, int fileId, byte flag) {
		try {
			if (groupId >= 0) {
				if (flag >= 3) {
					throw new IllegalStateException();
				}

				if (groupId < fileData.length) {
					if (flag >= 3) {
						throw new IllegalStateException();
					}

					if (null != fileData[groupId]) {
						if (flag >= 3) {
							throw new IllegalStateException();
						}

						if (fileId >= 0) {
							if (flag >= 3) {
								throw new IllegalStateException();
							}

							if (fileId < fileData[groupId].length) {
								if (fileData[groupId][fileId] == null) {
									if (flag >= 3) {
										throw new IllegalStateException();
									}

									if (!decodeGroup(groupId, null, 1673669237)) {
										if (flag >= 3) {
											throw new IllegalStateException();
										}

										fetchGroup(groupId, 1329470439);
										if (!decodeGroup(groupId, null, -1250542903)) {
											return null;
										}
									}
								}

								return ActiveModel.toBytes(fileData[groupId][fileId], false, (byte) -34);
							}

							if (flag >= 3) {
								throw new IllegalStateException();
							}
						}
					}
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.g(").append(')').toString());
		}
	}

	/**
	 * Unguarded form of peekFile, with the same behaviour for invalid ids and failed decodes.
	 */
	public byte[] peekFileUnchecked(int groupId, int fileId) {
		if (groupId >= 0 && groupId < fileData.length && null != fileData[groupId] && fileId >= 0 && fileId < fileData[groupId].length) {
			if (fileData[groupId][fileId] == null && !decodeGroup(groupId, null, 1248173659)) {
				fetchGroup(groupId, 1329470439);
				if (!decodeGroup(groupId, null, 1348646163)) {
					return null;
				}
			}

			return ActiveModel.toBytes(fileData[groupId][fileId], false, (byte) 82);
		} else {
			return null;
		}
	}

	/**
	 * Parses the index like loadIndex, but a non-negative flag aborts. For non-empty data it
	 * returns inside the CRC loop before any table changes; otherwise it throws, so callers must
	 * pass a negative flag.
	 */
	void loadIndexChecked(byte[] data, byte flag) {
		try {
			int length = data.length;
			int checksum = -1;
			for (int j = 0; j < length; j++) {
				if (flag >= 0) {
					return;
				}

				checksum = checksum >>> 8 ^ ByteReader.crcTable[(checksum ^ data[j]) & 0xff];
			}

			crc = 1912617369 * ~checksum;
			ByteReader reader = new ByteReader(ResampledAudioStream.decompress(data, 1371281085));
			int format = reader.readUnsignedByte(-1660510052);
			// The range checks are nested, so only formats 5 to 7 reach parsing. Any other format
			// falls through to the final RuntimeException, which is wrapped like every other
			// error.
			if (format >= 5) {
				if (flag >= 0) {
					throw new IllegalStateException();
				}

				if (format <= 7) {
					if (format >= 6) {
						if (flag >= 0) {
							return;
						}

						reader.readInt(2124717623);
					}

					int hasNames = reader.readUnsignedByte(-651006471);
					if (format >= 7) {
						if (flag >= 0) {
							throw new IllegalStateException();
						}

						groupCount = reader.readBigSmart(1500177841) * 363579919;
					} else {
						groupCount = reader.readUnsignedShort((byte) 76) * 363579919;
					}

					int lastId = 0;
					int maxGroupId = -1;
					groupIds = new int[499639535 * groupCount];
					if (format >= 7) {
						for (int index = 0; index < 499639535 * groupCount; index++) {
							groupIds[index] = lastId += reader.readBigSmart(1500177841);
							if (groupIds[index] > maxGroupId) {
								maxGroupId = groupIds[index];
							}
						}
					} else {
						for (int index = 0; index < 499639535 * groupCount; index++) {
							if (flag >= 0) {
								throw new IllegalStateException();
							}

							groupIds[index] = lastId += reader.readUnsignedShort((byte) 76);
							if (groupIds[index] > maxGroupId) {
								if (flag >= 0) {
									throw new IllegalStateException();
								}

								maxGroupId = groupIds[index];
							}
						}
					}

					checksums = new int[maxGroupId + 1];
					revisions = new int[maxGroupId + 1];
					fileCounts = new int[maxGroupId + 1];
					fileIds = new int[1 + maxGroupId][];
					rawGroups = new Object[maxGroupId + 1];
					fileData = new Object[maxGroupId + 1][];
					if (0 != hasNames) {
						if (flag >= 0) {
							throw new IllegalStateException();
						}

						groupHashes = new int[1 + maxGroupId];

						for (int index = 0; index < 499639535 * groupCount; index++) {
							if (flag >= 0) {
								return;
							}

							groupHashes[groupIds[index]] = reader.readInt(2064692063);
						}

						nameIndex = new HashIndex(groupHashes);
					}

					for (int index = 0; index < 499639535 * groupCount; index++) {
						if (flag >= 0) {
							throw new IllegalStateException();
						}

						checksums[groupIds[index]] = reader.readInt(2106953862);
					}

					for (int index = 0; index < 499639535 * groupCount; index++) {
						if (flag >= 0) {
							throw new IllegalStateException();
						}

						revisions[groupIds[index]] = reader.readInt(1819574120);
					}

					for (int index = 0; index < 499639535 * groupCount; index++) {
						if (flag >= 0) {
							throw new IllegalStateException();
						}

						fileCounts[groupIds[index]] = reader.readUnsignedShort((byte) 76);
					}

					int groupId;
					int count;
					int[] ids;
					int max;
					int i;
					if (format >= 7) {
						for (int index = 0; index < 499639535 * groupCount; index++) {
							if (flag >= 0) {
								throw new IllegalStateException();
							}

							groupId = groupIds[index];
							count = fileCounts[groupId];
							i = 0;
							max = -1;
							fileIds[groupId] = new int[count];

							for (int j = 0; j < count; j++) {
								ids = fileIds[groupId];
								int v = i += reader.readBigSmart(1500177841);
								ids[j] = v;
								if (v > max) {
									max = v;
								}
							}

							fileData[groupId] = new Object[1 + max];
						}
					} else {
						for (int index = 0; index < 499639535 * groupCount; index++) {
							if (flag >= 0) {
								throw new IllegalStateException();
							}

							groupId = groupIds[index];
							count = fileCounts[groupId];
							i = 0;
							max = -1;
							fileIds[groupId] = new int[count];

							for (int j = 0; j < count; j++) {
								ids = fileIds[groupId];
								int v = i += reader.readUnsignedShort((byte) 76);
								ids[j] = v;
								if (v > max) {
									if (flag >= 0) {
										throw new IllegalStateException();
									}

									max = v;
								}
							}

							fileData[groupId] = new Object[1 + max];
						}
					}

					if (hasNames != 0) {
						if (flag >= 0) {
							throw new IllegalStateException();
						}

						fileNameHashes = new int[maxGroupId + 1][];
						fileNameIndexes = new HashIndex[maxGroupId + 1];

						for (int index = 0; index < 499639535 * groupCount; index++) {
							if (flag >= 0) {
								throw new IllegalStateException();
							}

							groupId = groupIds[index];
							count = fileCounts[groupId];
							fileNameHashes[groupId] = new int[fileData[groupId].length];

							for (i = 0; i < count; i++) {
								fileNameHashes[groupId][fileIds[groupId][i]] = reader.readInt(1976410231);
							}

							fileNameIndexes[groupId] = new HashIndex(fileNameHashes[groupId]);
						}
					}

					return;
				}

				if (flag >= 0) {
					throw new IllegalStateException();
				}
			}

			throw new RuntimeException("");
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.f(").append(')').toString());
		}
	}

	/**
	 * Another unguarded copy of decodeGroup; its key test, error message and trailer split must
	 * stay in step with the others.
	 */
	boolean decodeGroupB(int groupId, int[] keys) {
		if (rawGroups[groupId] == null) {
			return false;
		} else {
			int fileCount = fileCounts[groupId];
			int[] fileIdArr = fileIds[groupId];
			Object[] files = fileData[groupId];
			boolean allPresent = true;

			for (int j = 0; j < fileCount; j++) {
				if (files[fileIdArr[j]] == null) {
					allPresent = false;
					break;
				}
			}

			if (allPresent) {
				return true;
			} else {
				byte[] raw;
				if (keys != null && (keys[0] != 0 || keys[1] != 0 || 0 != keys[2] || keys[3] != 0)) {
					raw = ActiveModel.toBytes(rawGroups[groupId], true, (byte) 79);
					ByteReader reader = new ByteReader(raw);
					reader.decipher(keys, 5, reader.data.length, -445734187);
				} else {
					raw = ActiveModel.toBytes(rawGroups[groupId], false, (byte) -46);
				}

				byte[] decoded;
				try {
					decoded = ResampledAudioStream.decompress(raw, 1433695096);
				} catch (RuntimeException e) {
					String message = "" + (keys != null) + "," + groupId + "," + raw.length + ",";
					int fullCrc = -1;
					for (int j = 0; j < raw.length; j++) {
						fullCrc = fullCrc >>> 8 ^ ByteReader.crcTable[(fullCrc ^ raw[j]) & 0xff];
					}

					int trimmedCrc = -1;
					for (int j = 0; j < raw.length - 2; j++) {
						trimmedCrc = trimmedCrc >>> 8 ^ ByteReader.crcTable[(trimmedCrc ^ raw[j]) & 0xff];
					}

					throw SpriteArchive.wrapError(e, message + ~fullCrc + "," + ~trimmedCrc + "," + checksums[groupId] + "," + -592835927 * crc);
				}

				if (discardAfterRead) {
					rawGroups[groupId] = null;
				}

				if (fileCount > 1) {
					int dataLen = decoded.length - 1;
					int chunks = decoded[dataLen] & 255;
					dataLen -= chunks * fileCount * 4;
					ByteReader reader = new ByteReader(decoded);
					int[] sizes = new int[fileCount];
					reader.position = -2023831209 * dataLen;

					for (int chunk = 0; chunk < chunks; chunk++) {
						int delta = 0;

						for (int file = 0; file < fileCount; file++) {
							delta += reader.readInt(1910190493);
							sizes[file] += delta;
						}
					}

					byte[][] parts = new byte[fileCount][];

					for (int file = 0; file < fileCount; file++) {
						parts[file] = new byte[sizes[file]];

						sizes[file] = 0;
					}

					reader.position = dataLen * -2023831209;
					int dataPos = 0;

					for (int chunk = 0; chunk < chunks; chunk++) {
						int chunkSize = 0;

						for (int file = 0; file < fileCount; file++) {
							chunkSize += reader.readInt(1809887334);
							System.arraycopy(decoded, dataPos, parts[file], sizes[file], chunkSize);
							sizes[file] += chunkSize;
							dataPos += chunkSize;
						}
					}

					for (int file = 0; file < fileCount; file++) {
						if (!rawMode) {
							files[fileIdArr[file]] = ColorState.decodeBytes(parts[file], false, (short) 5964);
						} else {
							files[fileIdArr[file]] = parts[file];
						}
					}
				} else if (!rawMode) {
					files[fileIdArr[0]] = ColorState.decodeBytes(decoded, false, (short) 5291);
				} else {
					files[fileIdArr[0]] = decoded;
				}

				return true;
			}
		}
	}

	/**
	 * Same single-group or single-file selection as peekSingleFile.
	 */
	public byte[] peekFileAt(int index) {
		if (fileData.length == 1) {
			return peekFile(0, index, (byte) -107);
		} else if (1 == fileData[index].length) {
			return peekFile(index, 0, (byte) -98);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Returns the stored array itself in index order, so writes to it change the archive's
	 * mapping.
	 */
	public int[] getFileIdsB(int groupId) {
		return fileIds[groupId];
	}

	/**
	 * Looks up the lowercased name and calls prefetchGroup only for a non-negative id, so unknown
	 * names are ignored. check is not read.
	 */
	public void prefetchGroupByName(String name, int check) {
		try {
			String lowerName = name.toLowerCase();
			int groupId = nameIndex.indexOf(NameHash.hashOf(lowerName, -1916246132));
			if (groupId < 0) {
				return;
			}

			prefetchGroup(groupId, -1171043006);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.i(").append(')').toString());
		}
	}

	public int[] getFileIds(int groupId) {
		return fileIds[groupId];
	}

	/**
	 * Counts id slots, which is maxGroupId + 1, not the number of listed groups.
	 */
	public int countGroups(int check) {
		try {
			return fileData.length;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.q(").append(')').toString());
		}
	}

	public int[] getFileIdsAltB(int groupId, int check) {
		try {
			return fileIds[groupId];
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.k(").append(')').toString());
		}
	}

	/**
	 * Resolves both names through their hash indexes and loads by id. The index must carry names,
	 * and the group name must resolve, because its id indexes fileNameIndexes before any check.
	 */
	public byte[] loadFileByNames(String group, String file) {
		group = group.toLowerCase();
		file = file.toLowerCase();
		int groupId = nameIndex.indexOf(NameHash.hashOf(group, -2019701042));
		return loadFile(groupId, fileNameIndexes[groupId].indexOf(NameHash.hashOf(file, -1940963570)), 85927516);
	}

	public byte[] loadFileByNamePair(String group, String file, byte method) {
		try {
			String lowerGroup = group.toLowerCase();
			String lowerFile = file.toLowerCase();
			int groupId = nameIndex.indexOf(NameHash.hashOf(lowerGroup, -2015194159));
			return loadFile(groupId, fileNameIndexes[groupId].indexOf(NameHash.hashOf(lowerFile, -1818750699)), 85927516);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.v(").append(')').toString());
		}
	}

	/**
	 * Same selection as readFileByIndex.
	 */
	public byte[] readFileByIndices(int index) {
		if (fileData.length == 1) {
			return loadFile(0, index, 85927516);
		} else if (1 == fileData[index].length) {
			return loadFile(index, 0, 85927516);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * peekMode serves as the index in the single-group or single-file selection, as in
	 * peekSingleFile.
	 */
	public byte[] peekFileB(int peekMode) {
		if (fileData.length == 1) {
			return peekFile(0, peekMode, (byte) -104);
		} else if (1 == fileData[peekMode].length) {
			return peekFile(peekMode, 0, (byte) -114);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Same result as isFileReady, written as nested branches.
	 */
	public boolean isFileCached(int groupId, int fileId) {
		if (groupId >= 0 && groupId < fileData.length) {
			if (null == fileData[groupId]) {
				return false;
			} else if (fileId >= 0 && fileId < fileData[groupId].length) {
				if (null != fileData[groupId][fileId]) {
					return true;
				} else if (rawGroups[groupId] != null) {
					return true;
				} else {
					fetchGroup(groupId, 1329470439);
					return null != rawGroups[groupId];
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Same result as isFileReady.
	 */
	public boolean isFileCachedB(int groupId, int fileId) {
		if (groupId >= 0 && groupId < fileData.length && null != fileData[groupId] && fileId >= 0 && fileId < fileData[groupId].length) {
			if (null != fileData[groupId][fileId]) {
				return true;
			} else if (rawGroups[groupId] != null) {
				return true;
			} else {
				fetchGroup(groupId, 1329470439);
				return null != rawGroups[groupId];
			}
		} else {
			return false;
		}
	}

	/**
	 * Same lookup and load as loadFileByNames.
	 */
	public byte[] loadFileByNamesB(String group, String file) {
		group = group.toLowerCase();
		file = file.toLowerCase();
		int groupId = nameIndex.indexOf(NameHash.hashOf(group, -2042661991));
		return loadFile(groupId, fileNameIndexes[groupId].indexOf(NameHash.hashOf(file, -1811887818)), 85927516);
	}

	void clearGroupsUnused(int groupId) {
	}

	/**
	 * Same clearing as clearGroup.
	 */
	public void clearGroupFiles(int groupId) {
		for (int i = 0; i < fileData[groupId].length; i++) {
			fileData[groupId][i] = null;
		}
	}

	/**
	 * Another unguarded copy of decodeGroup.
	 */
	boolean decodeGroupC(int groupId, int[] keys) {
		if (rawGroups[groupId] == null) {
			return false;
		} else {
			int fileCount = fileCounts[groupId];
			int[] fileIdArr = fileIds[groupId];
			Object[] files = fileData[groupId];
			boolean allPresent = true;

			for (int j = 0; j < fileCount; j++) {
				if (files[fileIdArr[j]] == null) {
					allPresent = false;
					break;
				}
			}

			if (allPresent) {
				return true;
			} else {
				byte[] raw;
				if (keys != null && (keys[0] != 0 || keys[1] != 0 || 0 != keys[2] || keys[3] != 0)) {
					raw = ActiveModel.toBytes(rawGroups[groupId], true, (byte) 13);
					ByteReader reader = new ByteReader(raw);
					reader.decipher(keys, 5, reader.data.length, -445734187);
				} else {
					raw = ActiveModel.toBytes(rawGroups[groupId], false, (byte) -45);
				}

				byte[] decoded;
				try {
					decoded = ResampledAudioStream.decompress(raw, -1831070476);
				} catch (RuntimeException e) {
					String message = "" + (keys != null) + "," + groupId + "," + raw.length + ",";
					int fullCrc = -1;
					for (int j = 0; j < raw.length; j++) {
						fullCrc = fullCrc >>> 8 ^ ByteReader.crcTable[(fullCrc ^ raw[j]) & 0xff];
					}

					int trimmedCrc = -1;
					for (int j = 0; j < raw.length - 2; j++) {
						trimmedCrc = trimmedCrc >>> 8 ^ ByteReader.crcTable[(trimmedCrc ^ raw[j]) & 0xff];
					}

					throw SpriteArchive.wrapError(e, message + ~fullCrc + "," + ~trimmedCrc + "," + checksums[groupId] + "," + -592835927 * crc);
				}

				if (discardAfterRead) {
					rawGroups[groupId] = null;
				}

				if (fileCount > 1) {
					int dataLen = decoded.length - 1;
					int chunks = decoded[dataLen] & 255;
					dataLen -= chunks * fileCount * 4;
					ByteReader reader = new ByteReader(decoded);
					int[] sizes = new int[fileCount];
					reader.position = -2023831209 * dataLen;

					for (int chunk = 0; chunk < chunks; chunk++) {
						int delta = 0;

						for (int file = 0; file < fileCount; file++) {
							delta += reader.readInt(2081425418);
							sizes[file] += delta;
						}
					}

					byte[][] parts = new byte[fileCount][];

					for (int file = 0; file < fileCount; file++) {
						parts[file] = new byte[sizes[file]];

						sizes[file] = 0;
					}

					reader.position = dataLen * -2023831209;
					int dataPos = 0;

					for (int chunk = 0; chunk < chunks; chunk++) {
						int chunkSize = 0;

						for (int file = 0; file < fileCount; file++) {
							chunkSize += reader.readInt(1894405047);
							System.arraycopy(decoded, dataPos, parts[file], sizes[file], chunkSize);
							sizes[file] += chunkSize;
							dataPos += chunkSize;
						}
					}

					for (int file = 0; file < fileCount; file++) {
						if (!rawMode) {
							files[fileIdArr[file]] = ColorState.decodeBytes(parts[file], false, (short) -16889);
						} else {
							files[fileIdArr[file]] = parts[file];
						}
					}
				} else if (!rawMode) {
					files[fileIdArr[0]] = ColorState.decodeBytes(decoded, false, (short) 7471);
				} else {
					files[fileIdArr[0]] = decoded;
				}

				return true;
			}
		}
	}

	/**
	 * Same selection as peekSingleFile; flag is ignored and failures are wrapped.
	 */
	public byte[] peekFileC(int peekMode, int flag) {
		try {
			if (fileData.length == 1) {
				return peekFile(0, peekMode, (byte) -67);
			} else if (1 == fileData[peekMode].length) {
				return peekFile(peekMode, 0, (byte) -121);
			} else {
				throw new RuntimeException();
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.s(").append(')').toString());
		}
	}

	/**
	 * Same flow as loadFileKeyed; only the check constants differ.
	 */
	public byte[] loadFileKeyedC(int groupId, int fileId, int[] keys) {
		if (groupId >= 0 && groupId < fileData.length && fileData[groupId] != null && fileId >= 0 && fileId < fileData[groupId].length) {
			if (null == fileData[groupId][fileId] && !decodeGroup(groupId, keys, -926479510)) {
				fetchGroup(groupId, 1329470439);
				if (!decodeGroup(groupId, keys, -297060348)) {
					return null;
				}
			}

			byte[] data = ActiveModel.toBytes(fileData[groupId][fileId], false, (byte) -25);
			if (rawMode) {
				fileData[groupId][fileId] = null;
			}

			return data;
		} else {
			return null;
		}
	}

	/**
	 * Lowercases and hashes the name, then returns the matching file id from group groupId's file
	 * index.
	 */
	public int getFileIdInGroup(int groupId, String name) {
		String lowerName = name.toLowerCase();
		return fileNameIndexes[groupId].indexOf(NameHash.hashOf(lowerName, -1940464581));
	}

	/**
	 * Looks the lowercased file name up in group groupId's file index and returns a file id.
	 */
	public int getGroupIdAlt(int groupId, String file) {
		file = file.toLowerCase();
		return fileNameIndexes[groupId].indexOf(NameHash.hashOf(file, -1907152676));
	}

	/**
	 * Resolves a lowercased group name through nameIndex. hasNamedFile treats -1 as no match.
	 */
	public int getGroupIdLower(String name, int check) {
		try {
			name = name.toLowerCase();
			return nameIndex.indexOf(NameHash.hashOf(name, -2145345364));
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.t(").append(')').toString());
		}
	}

	/**
	 * Same lookup as getGroupIdLower, without error wrapping.
	 */
	public int getGroupId(String name) {
		name = name.toLowerCase();
		return nameIndex.indexOf(NameHash.hashOf(name, -1863336310));
	}

	/**
	 * Slot count of one group, as in getFileCount; check is ignored.
	 */
	public int getFileCountAt(int groupId, byte check) {
		try {
			return fileData[groupId].length;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.o(").append(')').toString());
		}
	}

	public int getFileCountB(int groupId) {
		return fileData[groupId].length;
	}

	/**
	 * Counts id slots, not listed groups.
	 */
	public int getGroupCount() {
		return fileData.length;
	}

	/**
	 * Same lookup as getGroupId.
	 */
	public int getGroupIdB(String name) {
		name = name.toLowerCase();
		return nameIndex.indexOf(NameHash.hashOf(name, -1858558896));
	}

	/**
	 * Same lookup as getGroupId.
	 */
	public int getGroupIdAltB(String name) {
		name = name.toLowerCase();
		return nameIndex.indexOf(NameHash.hashOf(name, -1849344022));
	}

	/**
	 * Resolves both names and asks hasFile with type 1, so its type guard never fires. check is
	 * ignored, and the group name must resolve before fileNameIndexes is indexed.
	 */
	public boolean isFileReadyByName(String name, String fileName, int check) {
		try {
			name = name.toLowerCase();
			fileName = fileName.toLowerCase();
			int groupId = nameIndex.indexOf(NameHash.hashOf(name, -1925598127));
			return hasFile(groupId, fileNameIndexes[groupId].indexOf(NameHash.hashOf(fileName, -1969512638)), (byte) 1);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.y(").append(')').toString());
		}
	}

	/**
	 * Same lookup and readiness test as isFileReadyByName, without wrapping.
	 */
	public boolean hasFileByNames(String name, String fileName) {
		name = name.toLowerCase();
		fileName = fileName.toLowerCase();
		int groupId = nameIndex.indexOf(NameHash.hashOf(name, -2013188979));
		return hasFile(groupId, fileNameIndexes[groupId].indexOf(NameHash.hashOf(fileName, -1913035322)), (byte) 1);
	}

	// Files are looked up in the unnamed group when one exists, otherwise as a group of their own.
	public boolean hasNamedFile(String name, byte check) {
		try {
			// check must be negative, because a non-negative value throws whenever the unnamed
			// group exists.
			if (-1 != getGroupIdLower("", -1447770465)) {
				if (check >= 0) {
					throw new IllegalStateException();
				}

				return isFileReadyByName("", name, 739823611);
			}

			return isFileReadyByName(name, "", 417600182);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.c(").append(')').toString());
		}
	}

	/**
	 * Same choice between the unnamed group and a group named by name as hasNamedFile, without the
	 * check guard.
	 */
	public boolean hasNamedFileB(String name) {
		if (-1 != getGroupIdLower("", 1836013726)) {
			return isFileReadyByName("", name, -12590656);
		}

		return isFileReadyByName(name, "", 1959145597);
	}

	/**
	 * Same choice between the unnamed group and a group named by name as hasNamedFile, without the
	 * check guard.
	 */
	public boolean hasNamedFileC(String name) {
		if (-1 != getGroupIdLower("", 905003769)) {
			return isFileReadyByName("", name, 1156412632);
		}

		return isFileReadyByName(name, "", -644025153);
	}

	/**
	 * Same lookup as getGroupId.
	 */
	public int getGroupIdC(String groupName) {
		groupName = groupName.toLowerCase();
		return nameIndex.indexOf(NameHash.hashOf(groupName, -1882573045));
	}

	public int[] getFileIdsForGroup(int groupId) {
		return fileIds[groupId];
	}

	/**
	 * Same lookup and load as loadFileByNames.
	 */
	public byte[] loadFileByNamesC(String group, String file) {
		group = group.toLowerCase();
		file = file.toLowerCase();
		int groupId = nameIndex.indexOf(NameHash.hashOf(group, -2100646106));
		return loadFile(groupId, fileNameIndexes[groupId].indexOf(NameHash.hashOf(file, -2069596867)), 85927516);
	}

	/**
	 * Same lookup and load as loadFileByNames.
	 */
	public byte[] loadFileByNamesAlt(String group, String file) {
		group = group.toLowerCase();
		file = file.toLowerCase();
		int groupId = nameIndex.indexOf(NameHash.hashOf(group, -1819557550));
		return loadFile(groupId, fileNameIndexes[groupId].indexOf(NameHash.hashOf(file, -2112483508)), 85927516);
	}

	/**
	 * Same as prefetchGroupByName: unknown names return without calling prefetchGroup.
	 */
	public void prefetchGroupNamed(String name) {
		name = name.toLowerCase();
		int groupId = nameIndex.indexOf(NameHash.hashOf(name, -1964297723));
		if (groupId < 0) {
			return;
		}

		prefetchGroup(groupId, 796685279);
	}

	/**
	 * Same as prefetchGroupByName: unknown names return without calling prefetchGroup.
	 */
	public void prefetchGroupNamedB(String name) {
		name = name.toLowerCase();
		int groupId = nameIndex.indexOf(NameHash.hashOf(name, -2093161273));
		if (groupId < 0) {
			return;
		}

		prefetchGroup(groupId, 1102206963);
	}

	/**
	 * Same single-group or single-file selection as peekSingleFile, with groupId as the index.
	 */
	public byte[] peekGroupFileC(int groupId) {
		if (fileData.length == 1) {
			return peekFile(0, groupId, (byte) -27);
		} else if (1 == fileData[groupId].length) {
			return peekFile(groupId, 0, (byte) -107);
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * Same clearing as clearGroup.
	 */
	public void clearGroupFilesB(int groupId) {
		for (int i = 0; i < fileData[groupId].length; i++) {
			fileData[groupId][i] = null;
		}
	}

	/**
	 * Same clearing as clearGroup.
	 */
	public void clearGroupFilesC(int groupId) {
		for (int i = 0; i < fileData[groupId].length; i++) {
			fileData[groupId][i] = null;
		}
	}

	/**
	 * Same as clearAllFiles: raw blobs stay.
	 */
	public void clearAllFilesB() {
		for (int i = 0; i < fileData.length; i++) {
			if (fileData[i] != null) {
				for (int j = 0; j < fileData[i].length; j++) {
					fileData[i][j] = null;
				}
			}
		}
	}

	/**
	 * Same as clearAllFiles: raw blobs stay.
	 */
	public void clearAllFilesC() {
		for (int i = 0; i < fileData.length; i++) {
			if (fileData[i] != null) {
				for (int j = 0; j < fileData[i].length; j++) {
					fileData[i][j] = null;
				}
			}
		}
	}

	/**
	 * Only stores the two modes. Every table stays null until an index loader runs, so all other
	 * methods need a loaded index first.
	 */
	GroupArchive(boolean discardAfterRead, boolean rawMode) {
		try {
			this.discardAfterRead = discardAfterRead;
			this.rawMode = rawMode;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("fl.<init>(").append(')').toString());
		}
	}
	static LocType draggedItemWidget;
}
