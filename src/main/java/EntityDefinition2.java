/*
 * Reads entity definitions from the definition archive into cached records, checks whether a file
 * can be written by rewriting its first byte, attaches one shared keyboard handler to an AWT
 * component, and applies one player's movement update from a bit-packed packet. Each of the three
 * loaders takes the same path: cache lookup, archive fetch, a read of the 12-byte trailer at the
 * end, a scan of the body from the start up to that trailer, then a cache insert. The movement
 * method reads its bits in a fixed order and keeps its results in the Player object and the
 * EntitySyncDecoder arrays. In every method whose guard parameter is checked, a guard other than
 * the expected value makes the call throw or return early.
 */
import java.awt.Component;
import java.io.File;
import java.io.RandomAccessFile;

public class EntityDefinition2 extends AbstractRecord {
	
	 public static boolean checkWritable(File file, boolean erase, byte guard) {
	      try {
	         try {
	            // Opening in "rw" mode, reading one byte and writing it back at offset 0 tests
	            // read and write access together. Any exception here, such as a file that cannot
	            // be opened, is caught below and the method returns false.
	            RandomAccessFile raf = new RandomAccessFile(file, "rw");
	            int read = raf.read();
	            raf.seek(0L);
	            raf.write(read);
	            raf.seek(0L);
	            raf.close();
	            if (erase) {
	               // When erase is requested, guard must be 1. Any other value throws inside the
	               // inner try, so the catch returns false and the file is not deleted.
	               if (guard != 1) {
	                  throw new IllegalStateException();
	               }

	               // The result of delete is not checked, so the method still returns true if
	               // deletion fails.
	               file.delete();
	            }

	            return true;
	         } catch (Exception ignored) {
	            return false;
	         }
	      } catch (RuntimeException e) {
	         throw SpriteArchive.wrapError(e, "i.f(" + ')');
	      }
	   }
	 public static void attachInputListeners(Component component, int guard) {
	      try {
	         // With traversal keys disabled, AWT delivers Tab and Shift+Tab to the key listener
	         // instead of moving focus. The same handler instance receives both the key events and
	         // the focus events.
	         component.setFocusTraversalKeysEnabled(false);
	         component.addKeyListener(KeyboardHandler.instance);
	         component.addFocusListener(KeyboardHandler.instance);
	      } catch (RuntimeException e) {
	         throw SpriteArchive.wrapError(e, "i.f(" + ')');
	      }
	   }

	/**
	 * Returns the cached record when one exists and null when the archive has no data for this id.
	 * Otherwise it parses the bytes and caches the result, so later calls with the same id return
	 * that same object.
	 */
	static EntityDefinition2 loadEntityDefinition(int id) {
		EntityDefinition2 entityDef = (EntityDefinition2) definitionCache.get(id);
		if (null != entityDef) {
			return entityDef;
		}
		
		byte[] bytes = Archives.definitionArchive.loadFile(id, 0, 85927516);
		if (null == bytes) {
			return null;
		}
		
		entityDef = new EntityDefinition2();

		ByteReader buffer = new ByteReader(bytes);
		// The position field is kept in scaled form: it is assigned multiplied by one constant and
		// compared after multiplying by another. The value is the offset of the last 12 bytes,
		// where the trailer starts.
		buffer.position = (buffer.data.length - 12) * -2023831209;

		// Trailer layout: a 4-byte opcode count, then four unsigned shorts. Together they take 4 +
		// 8 = 12 bytes. Each short is stored multiplied by its own constant.
		int opcodeCount = buffer.readInt(1976360835);
		entityDef.originX = buffer.readUnsignedShort((byte) 76) * -1888393175;
		entityDef.originY = buffer.readUnsignedShort((byte) 76) * 1069725655;
		entityDef.sizeX = buffer.readUnsignedShort((byte) 76) * 1055376889;
		entityDef.sizeY = buffer.readUnsignedShort((byte) 76) * 2043534675;

		// Process opcodes
		buffer.position = 0;
		// Setting position to 0 needs no scaling because 0 times any multiplier is 0. A leading
		// string is skipped before the first opcode.
		buffer.skipString((byte) -119);
		// The three arrays run in parallel, indexed by instruction. If the body holds more
		// instructions than the trailer's count, the next write past the end throws
		// ArrayIndexOutOfBoundsException.
		entityDef.opcodes = new int[opcodeCount];
		entityDef.operands = new int[opcodeCount];
		entityDef.strings = new String[opcodeCount];
		int index = 0;
		// The scan stops once the position reaches the trailer's offset, so the body must end
		// exactly where the trailer begins.
		while (buffer.position * 780546663 < buffer.data.length - 12) {
			int opcode = buffer.readUnsignedShort((byte) 76);

			// Opcode 3 carries a string operand. Its operands entry stays 0, and for every other
			// opcode the strings entry stays null.
			if (opcode == 3) {
				entityDef.strings[index] = buffer.readString((byte) 0);
			} else {
				// Operand width depends on the opcode. For example, opcode 21 or 150 reads one
				// byte, while opcode 50 reads a 4-byte int.
				if (opcode >= 100 || 21 == opcode || 38 == opcode || opcode == 39) {
					entityDef.operands[index] = buffer.readByte(-1711517895);
				} else {
					entityDef.operands[index] = buffer.readInt(1804984497);
				}
			}

			entityDef.opcodes[index] = opcode;
			index++;
		}
		
		// The record is passed first and the id second.
		definitionCache.put(entityDef, id);
		return entityDef;
	}

	/**
	 * Takes the same steps as loadEntityDefinition. Only the constant arguments passed to the
	 * reader differ.
	 */
	static EntityDefinition2 loadEntityDefinitionAlt(int id) {
		EntityDefinition2 entityDef = (EntityDefinition2) definitionCache.get(id);
		if (null != entityDef) {
			return entityDef;
		}
		
		byte[] bytes = Archives.definitionArchive.loadFile(id, 0, 85927516);
		if (null == bytes) {
			return null;
		}
		
		entityDef = new EntityDefinition2();

		ByteReader buffer = new ByteReader(bytes);
		// Seek to the 12-byte trailer
		buffer.position = (buffer.data.length - 12) * -2023831209;

		// Read trailer info
		int opcodeCount = buffer.readInt(2134134969);
		entityDef.originX = buffer.readUnsignedShort((byte) 76) * -1888393175;
		entityDef.originY = buffer.readUnsignedShort((byte) 76) * 1069725655;
		entityDef.sizeX = buffer.readUnsignedShort((byte) 76) * 1055376889;
		entityDef.sizeY = buffer.readUnsignedShort((byte) 76) * 2043534675;

		// Process opcodes
		buffer.position = 0;
		buffer.skipString((byte) -116);
		entityDef.opcodes = new int[opcodeCount];
		entityDef.operands = new int[opcodeCount];
		entityDef.strings = new String[opcodeCount];
		int index = 0;
		while (buffer.position * 780546663 < buffer.data.length - 12) {
			int opcode = buffer.readUnsignedShort((byte) 76);

			if (opcode == 3) {
				entityDef.strings[index] = buffer.readString((byte) 0);
			} else {
				if (opcode >= 100 || 21 == opcode || 38 == opcode || opcode == 39) {
					entityDef.operands[index] = buffer.readByte(-310114504);
				} else {
					entityDef.operands[index] = buffer.readInt(1827712338);
				}
			}

			entityDef.opcodes[index] = opcode;
			index++;
		}
		
		definitionCache.put(entityDef, id);
		return entityDef;
	}

	/**
	 * Takes the same steps as loadEntityDefinition. Only the constant arguments passed to the
	 * reader differ.
	 */
	static EntityDefinition2 loadEntityDefinitionLegacy(int id) {
		EntityDefinition2 entityDef = (EntityDefinition2) definitionCache.get(id);
		if (null != entityDef) {
			return entityDef;
		}
		
		byte[] bytes = Archives.definitionArchive.loadFile(id, 0, 85927516);
		if (null == bytes) {
			return null;
		}
		
		entityDef = new EntityDefinition2();

		ByteReader buffer = new ByteReader(bytes);
		// Seek to the 12-byte trailer
		buffer.position = (buffer.data.length - 12) * -2023831209;

		// Read trailer info
		int opcodeCount = buffer.readInt(2130282234);
		entityDef.originX = buffer.readUnsignedShort((byte) 76) * -1888393175;
		entityDef.originY = buffer.readUnsignedShort((byte) 76) * 1069725655;
		entityDef.sizeX = buffer.readUnsignedShort((byte) 76) * 1055376889;
		entityDef.sizeY = buffer.readUnsignedShort((byte) 76) * 2043534675;

		// Process opcodes
		buffer.position = 0;
		buffer.skipString((byte) -112);
		entityDef.opcodes = new int[opcodeCount];
		entityDef.operands = new int[opcodeCount];
		entityDef.strings = new String[opcodeCount];
		int index = 0;
		while (buffer.position * 780546663 < buffer.data.length - 12) {
			int opcode = buffer.readUnsignedShort((byte) 76);

			if (opcode == 3) {
				entityDef.strings[index] = buffer.readString((byte) 0);
			} else {
				if (opcode >= 100 || 21 == opcode || 38 == opcode || opcode == 39) {
					entityDef.operands[index] = buffer.readByte(54395540);
				} else {
					entityDef.operands[index] = buffer.readInt(1809414723);
				}
			}

			entityDef.opcodes[index] = opcode;
			index++;
		}
		
		definitionCache.put(entityDef, id);
		return entityDef;
	}
	
	int[] opcodes;
	String[] strings;
	int[] operands;
	
	/** The script's int locals (read × 288404505), its int arguments the first of them. */
	int originX;
	/** The script's string locals (read × 1737305063), its string arguments the first of them. */
	int originY;
	/** The script's int arguments (read × -564138935). */
	int sizeX;
	/** The script's string arguments (read × -439456037). */
	int sizeY;
	
	public static final int MAX_LEVELS = 10;
	public static final int CACHE_ID = 234;
	static final int KEY_OFFSET = 22;
	
	static int nextIndex;
	static ObjectCache definitionCache = new ObjectCache(128);
	
	EntityDefinition2() {
	}

	// Movement kinds: 0 removes the player, 1 steps one tile, 2 steps two tiles, otherwise a relative or absolute jump
	static void applyMovementUpdate(PacketBuffer updateData, int playerIndex, int guard) {
		try {
			// The first bit marks the player as needing a further update. When it is set, the
			// index is recorded and any new position is held as pending instead of applied.
			boolean updateRequired = updateData.readBits(1, 751657078) == 1;
			if (updateRequired) {
				if (guard != 515062047) {
					throw new IllegalStateException();
				}

				// Advances the ring counter, then stores the index in the slot just before the new
				// counter value.
				EntitySyncDecoder.recentIndices[(EntitySyncDecoder.ringIndex += 929118739) * 2015469595 - 1] = playerIndex;
			}

			int kind = updateData.readBits(2, 309309368);
			Player player = client.players[playerIndex];
			if (0 == kind) {
				if (guard != 515062047) {
					throw new IllegalStateException();
				}

				// With the update flag set, kind 0 keeps the player and only clears any pending
				// move.
				if (updateRequired) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					player.hasPendingMove = false;
					return;
				}

				// The local player cannot be removed. With the expected guard this throws, and the
				// exception is wrapped by the catch below.
				if (client.localPlayerIndex * -1374700221 == playerIndex) {
					if (guard != 515062047) {
						return;
					}

					throw new RuntimeException();
				}

				// Remember plane and region of the removed player, packed as plane << 28 | regionX << 14 | regionY
				EntitySyncDecoder.packedPositions[playerIndex] = (player.writeStack[0] + SettingLevel.pendingTotal * -1969721939 >> 6)
						+ ((player.plane * 1840261741 << 28) + (241426479 * AssetLoader.baseX + player.readStack[0] >> 6 << 14));
				// Records the player's sequenceA value as its face value when it is not -1.
				// Otherwise reserveCount is used.
				if (-1 != 1013459525 * player.sequenceA) {
					if (guard != 515062047) {
						return;
					}

					EntitySyncDecoder.entityFaces[playerIndex] = 1013459525 * player.sequenceA;
				} else {
					EntitySyncDecoder.entityFaces[playerIndex] = 1184971351 * player.reserveCount;
				}

				EntitySyncDecoder.entityTypes[playerIndex] = 1867380135 * player.heartbeatTimer;
				// The slot is cleared only after its plane, position, face and type have been
				// copied into the EntitySyncDecoder arrays.
				client.players[playerIndex] = null;
				// One more bit says whether region data for this index follows in the packet. When
				// it does, BufferPool.decodeRegion reads it.
				if (updateData.readBits(1, 1522810233) != 0) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					BufferPool.decodeRegion(updateData, playerIndex, 130550166);
				}

				return;
			}

			int value;
			if (1 == kind) {
				if (guard != 515062047) {
					throw new IllegalStateException();
				}

				// The 3 bits pick one of the 8 neighbouring tiles as (dx, dy): 0 (-1,-1), 1
				// (0,-1), 2 (+1,-1), 3 (-1,0), 4 (+1,0), 5 (-1,+1), 6 (0,+1), 7 (+1,+1).
				value = updateData.readBits(3, 2344195);
				int tileX = player.readStack[0];
				int tileY = player.writeStack[0];
				if (0 == value) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					--tileX;
					--tileY;
				} else if (1 == value) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					--tileY;
				} else if (2 == value) {
					++tileX;
					--tileY;
				} else if (3 == value) {
					if (guard != 515062047) {
						return;
					}

					--tileX;
				} else if (4 == value) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					++tileX;
				} else if (value == 5) {
					if (guard != 515062047) {
						return;
					}

					--tileX;
					++tileY;
				} else if (6 == value) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					++tileY;
				} else if (7 == value) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					++tileX;
					++tileY;
				}

				// For the local player, the move becomes a teleport with no pending move unless
				// both the scaled retryCount and the scaled bufferOffset lie within 1536 to 11775.
				// For example, a retryCount of 1000 teleports.
				if (playerIndex == -1374700221 * client.localPlayerIndex) {
					if (player.retryCount * -1071095075 < 1536) {
						player.teleport(tileX, tileY, (short) 240);
						player.hasPendingMove = false;
						return;
					}

					if (guard != 515062047) {
						return;
					}

					if (player.bufferOffset * 1042197395 < 1536 || player.retryCount * -1071095075 >= 11776) {
						player.teleport(tileX, tileY, (short) 240);
						player.hasPendingMove = false;
						return;
					}

					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					if (1042197395 * player.bufferOffset >= 11776) {
						if (guard != 515062047) {
							throw new IllegalStateException();
						}

						player.teleport(tileX, tileY, (short) 240);
						player.hasPendingMove = false;
						return;
					}
				}

				// Other players, and the local player within range, either keep the target as
				// pending (stored scaled) or move there now, facing their recorded direction.
				if (updateRequired) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					player.hasPendingMove = true;
					player.pendingX = tileX * 1605431709;
					player.pendingY = tileY * -1441112807;
				} else {
					player.hasPendingMove = false;
					player.move(tileX, tileY, EntitySyncDecoder.entityDirections[playerIndex], -887473608);
				}

				return;
			}

			if (2 == kind) {
				if (guard != 515062047) {
					throw new IllegalStateException();
				}

				// The 4 bits pick one of the 16 tiles on the square two steps out. Values run row
				// by row from (-2,-2) through (+2,-2), then along both sides (5 and 6 at dy -1, 7
				// and 8 at dy 0, 9 and 10 at dy +1), and end with (-2,+2) through (+2,+2).
				value = updateData.readBits(4, -1022910603);
				int tileX = player.readStack[0];
				int tileY = player.writeStack[0];
				if (0 == value) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					tileX += -2;
					tileY += -2;
				} else if (1 == value) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					--tileX;
					tileY += -2;
				} else if (2 == value) {
					tileY += -2;
				} else if (value == 3) {
					++tileX;
					tileY += -2;
				} else if (value == 4) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					tileX += 2;
					tileY += -2;
				} else if (5 == value) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					tileX += -2;
					--tileY;
				} else if (value == 6) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					tileX += 2;
					--tileY;
				} else if (value == 7) {
					tileX += -2;
				} else if (value == 8) {
					tileX += 2;
				} else if (value == 9) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					tileX += -2;
					++tileY;
				} else if (10 == value) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					tileX += 2;
					++tileY;
				} else if (11 == value) {
					if (guard != 515062047) {
						return;
					}

					tileX += -2;
					tileY += 2;
				} else if (12 == value) {
					tileX += -1;
					tileY += 2;
				} else if (13 == value) {
					if (guard != 515062047) {
						return;
					}

					tileY += 2;
				} else if (14 == value) {
					if (guard != 515062047) {
						return;
					}

					++tileX;
					tileY += 2;
				} else if (15 == value) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					tileX += 2;
					tileY += 2;
				}

				// Uses the same range rule as the one-step case: outside 1536 to 11775 on either
				// value, the local player teleports.
				if (playerIndex == -1374700221 * client.localPlayerIndex) {
					if (-1071095075 * player.retryCount < 1536 || 1042197395 * player.bufferOffset < 1536) {
						player.teleport(tileX, tileY, (short) 240);
						player.hasPendingMove = false;
						return;
					}

					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					if (player.retryCount * -1071095075 >= 11776) {
						player.teleport(tileX, tileY, (short) 240);
						player.hasPendingMove = false;
						return;
					}

					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					if (player.bufferOffset * 1042197395 >= 11776) {
						if (guard != 515062047) {
							throw new IllegalStateException();
						}

						player.teleport(tileX, tileY, (short) 240);
						player.hasPendingMove = false;
						return;
					}
				}

				if (updateRequired) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					player.hasPendingMove = true;
					player.pendingX = tileX * 1605431709;
					player.pendingY = tileY * -1441112807;
				} else {
					player.hasPendingMove = false;
					player.move(tileX, tileY, EntitySyncDecoder.entityDirections[playerIndex], -2066653540);
				}

				return;
			}

			value = updateData.readBits(1, 1920624897);
			int offsetX;
			int packed;
			int planeDelta;
			if (value == 0) {
				// Relative jump: 2 bits plane delta, 5 bits signed dx, 5 bits signed dy
				packed = updateData.readBits(12, 1328538949);
				// In the 12-bit value, the top 2 bits are the plane change, followed by 5 bits for
				// dx and 5 bits for dy.
				planeDelta = packed >> 10;
				offsetX = packed >> 5 & 31;
				// Sign-extends the 5-bit field. For example, 30 becomes -2, and 15 stays 15.
				if (offsetX > 15) {
					offsetX -= 32;
				}

				value = packed & 31;
				if (value > 15) {
					if (guard != 515062047) {
						throw new IllegalStateException();
					}

					value -= 32;
				}

				int tileX = player.readStack[0] + offsetX;
				int tileY = player.writeStack[0] + value;
				placement: {
					// The labelled blocks follow the same three outcomes as the step cases: a
					// teleport for the local player out of range, a pending move when flagged, or
					// a direct move.
					boundsCheck: if (playerIndex == -1374700221 * client.localPlayerIndex) {
						if (guard != 515062047) {
							return;
						}

						if (-1071095075 * player.retryCount >= 1536) {
							if (guard != 515062047) {
								throw new IllegalStateException();
							}

							if (1042197395 * player.bufferOffset >= 1536) {
								if (guard != 515062047) {
									throw new IllegalStateException();
								}

								if (-1071095075 * player.retryCount < 11776) {
									if (guard != 515062047) {
										throw new IllegalStateException();
									}

									if (player.bufferOffset * 1042197395 < 11776) {
										break boundsCheck;
									}

									if (guard != 515062047) {
										return;
									}
								}
							}
						}

						player.teleport(tileX, tileY, (short) 240);
						player.hasPendingMove = false;
						break placement;
					}

					if (updateRequired) {
						if (guard != 515062047) {
							return;
						}

						player.hasPendingMove = true;
						player.pendingX = tileX * 1605431709;
						player.pendingY = tileY * -1441112807;
						break placement;
					}

					player.hasPendingMove = false;
					player.move(tileX, tileY, EntitySyncDecoder.entityDirections[playerIndex], -1059564823);
				}
			} else {
				// Absolute jump: 2 bits plane delta, 14 bits x, 14 bits y, wrapped around the scene base
				packed = updateData.readBits(30, -483577498);
				// The top 2 of 30 bits are the plane change. The remaining bits are two 14-bit
				// fields, x then y.
				planeDelta = packed >> 28;
				offsetX = packed >> 14 & 16383;
				value = packed & 16383;
				// Each field is added to the world coordinate modulo 16384, and then the scene
				// base is subtracted. For example, a world x of 3200 plus 16383 gives 19583, which
				// is 3199 after masking, a step of -1.
				int tileX = (offsetX + (player.readStack[0] + 241426479 * AssetLoader.baseX) & 16383) - 241426479 * AssetLoader.baseX;
				int tileY = (player.writeStack[0] + SettingLevel.pendingTotal * -1969721939 + value & 16383) - SettingLevel.pendingTotal * -1969721939;
				placement: {
					boundsCheck: if (playerIndex == -1374700221 * client.localPlayerIndex) {
						if (guard != 515062047) {
							return;
						}

						if (player.retryCount * -1071095075 >= 1536) {
							if (guard != 515062047) {
								throw new IllegalStateException();
							}

							if (player.bufferOffset * 1042197395 >= 1536) {
								if (guard != 515062047) {
									throw new IllegalStateException();
								}

								if (player.retryCount * -1071095075 < 11776) {
									if (guard != 515062047) {
										return;
									}

									if (player.bufferOffset * 1042197395 < 11776) {
										break boundsCheck;
									}

									if (guard != 515062047) {
										return;
									}
								}
							}
						}

						player.teleport(tileX, tileY, (short) 240);
						player.hasPendingMove = false;
						break placement;
					}

					if (updateRequired) {
						if (guard != 515062047) {
							throw new IllegalStateException();
						}

						player.hasPendingMove = true;
						player.pendingX = 1605431709 * tileX;
						player.pendingY = -1441112807 * tileY;
					} else {
						player.hasPendingMove = false;
						player.move(tileX, tileY, EntitySyncDecoder.entityDirections[playerIndex], -1935225205);
					}
				}
			}

			// The plane is decoded, changed by planeDelta and kept within 0 to 3. For example,
			// plane 3 with a delta of 2 gives 5 & 3 = 1.
			player.plane = -1555927195 * (byte) (1840261741 * player.plane + planeDelta & 3);
			if (-1374700221 * client.localPlayerIndex == playerIndex) {
				if (guard != 515062047) {
					throw new IllegalStateException();
				}

				// For the local player, the new plane is also copied, scaled, into
				// InterfaceRenderer.frameCounter.
				InterfaceRenderer.frameCounter = player.plane * -1312298237;
				return;
			}

			return;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "i.x(" + ')');
		}
	}
}
