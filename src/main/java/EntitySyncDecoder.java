/**
 * Decodes the bit-packed player sync stream, applies the masked update blocks that follow it, runs
 * component listeners, and reads the region list for a new map scene. decodeEntityUpdate handles
 * indices that have a Player in client.players, and decodeEntityAdd handles indices that have
 * none. The two share per-index arrays of 2048 entries (packedPositions, entityFaces, entityTypes,
 * entityDirections, entityBuffers), which carry a player's last state from its removal to its
 * re-adding. Indices whose update flag is set are appended to recentIndices through ringIndex.
 * Each of the four mask-update methods reads its fields in a fixed bit order, then applies any
 * pending destination last.
 */
public class EntitySyncDecoder {

	/**
	 * Counter for how many indices have been appended to recentIndices, advanced by both decode
	 * methods before each write.
	 */
	static int ringIndex;
	/**
	 * Indices flagged as having an update block, appended in the order they are decoded.
	 */
	static int[] recentIndices;
	/**
	 * Per-index move-type byte, set by mask bit 256 and used as the default move type for walks
	 * and for the first path entry when a player is re-added.
	 */
	static byte[] entityDirections;
	static byte[] savedDirections = new byte[2048];
	/**
	 * Last appearance block received per index, kept so decodeEntityAdd can decode it again when
	 * the player comes back into view.
	 */
	static ByteReader[] entityBuffers;
	/**
	 * Facing saved when a player is removed, restored into orientation when the same index is
	 * added again.
	 */
	static int[] entityFaces;
	/**
	 * Per-index last known position with the plane from bit 28 up, a region X in bits 14 to 21 and
	 * a region Y in the low 8 bits, as decodeEntityAdd unpacks it.
	 */
	static int[] packedPositions;
	/**
	 * Interacting index saved when a player is removed, restored when the index is added again.
	 */
	static int[] entityTypes;
	static int[] entityTags;
	static int pendingCount;
	static int pendingIndex;
	/**
	 * Holds one public-chat payload while it is decoded; the length prefix is a single unsigned
	 * byte, so at most 255 of these 5000 bytes are ever filled.
	 */
	static ByteReader scratchBuffer;
	static int[] entityFlagsA;
	static ClippedRasteriser clippedRasteriser;
	public static final int MASK_104 = 104;
	static final int FLAG_ONE = 1;
	static final int FLAG_TWO = 2;
	static final int MASK_86 = 86;

	static {
		entityDirections = new byte[2048];
		entityBuffers = new ByteReader[2048];
		pendingIndex = 0;
		entityTags = new int[2048];
		pendingCount = 0;
		entityFlagsA = new int[2048];
		packedPositions = new int[2048];
		entityFaces = new int[2048];
		entityTypes = new int[2048];
		ringIndex = 0;
		recentIndices = new int[2048];
		scratchBuffer = new ByteReader(new byte[5000]);
	}

	/**
	 * Construction never completes: the thrown Error is not a RuntimeException, so it passes the
	 * catch and reaches the caller.
	 */
	EntitySyncDecoder() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "al.<init>(" + ')');
		}
	}

	// Reads the movement part of an update for a player in view.
	static void decodeEntityUpdate(PacketBuffer buffer, int index) {
		// The first bit says whether an update block follows for this player; when it is set, the
		// index is appended to recentIndices.
		int needsUpdate = buffer.readBits(1, -2049176878) == 1 ? 1 : 0;
		if (needsUpdate != 0) {
			recentIndices[(ringIndex += 929118739) * 2015469595 - 1] = index;
		}

		// Two bits pick the update kind: 0 is no movement or removal, 1 is a one-tile step, 2 is a
		// two-tile step, and 3 is a wider jump.
		int updateType = buffer.readBits(2, 264756022);
		Player player = client.players[index];
		int step;
		int moveX;
		int moveY;
		if (0 == updateType) {
			// With kind 0 and the flag set, the player stays and only its queued move is dropped;
			// with the flag clear, the player leaves view.
			if (needsUpdate != 0) {
				player.hasPendingMove = false;
			} else {
				// The local player must stay in view, so removing it throws.
				if (client.localPlayerIndex * -1374700221 == index) {
					throw new RuntimeException();
				}

				// Before the slot is cleared, the plane goes into bits 28 and up, X offset by
				// AssetLoader.baseX and shifted right by 6 into bits 14 and up, and Y offset by
				// SettingLevel.pendingTotal and shifted right by 6 into the low bits; for example
				// an offset X of 3200 is stored as 50.
				packedPositions[index] = (player.writeStack[0] + SettingLevel.pendingTotal * -1969721939 >> 6) + ((player.plane * 1929360299 << 28) + (132113825 * AssetLoader.baseX + player.readStack[0] >> 6 << 14));
				// The saved facing is faceDirection when that is set, and the current orientation
				// otherwise.
				if (-1 != 1676233363 * player.faceDirection) {
					entityFaces[index] = 1013459525 * player.faceDirection;
				} else {
					entityFaces[index] = 750673757 * player.orientation;
				}

				entityTypes[index] = 1993237844 * player.interactingIndex;
				// Clearing the slot removes the player, and decodeEntityAdd throws on an occupied
				// slot, so this must happen before the same index can be added again.
				client.players[index] = null;
				// One more bit says whether a region update for this index follows, which
				// BufferPool.decodeRegion reads from the same buffer.
				if (buffer.readBits(1, -699057680) != 0) {
					BufferPool.decodeRegion(buffer, index, 139240555);
				}
			}
		} else if (1 == updateType) {
			// Three bits pick one of eight neighbour offsets: 0 to 7 give (-1,-1), (0,-1), (1,-1),
			// (-1,0), (1,0), (-1,1), (0,1), (1,1); for example step 5 from (10,20) yields (9,21).
			step = buffer.readBits(3, -868247119);
			// The destination starts at readStack[0] and writeStack[0], the same pair that the
			// forced-movement blocks use as the player's tile.
			moveX = player.readStack[0];
			moveY = player.writeStack[0];
			if (0 == step) {
				--moveX;
				--moveY;
			} else if (1 == step) {
				--moveY;
			} else if (2 == step) {
				++moveX;
				--moveY;
			} else if (3 == step) {
				--moveX;
			} else if (4 == step) {
				++moveX;
			} else if (step == 5) {
				--moveX;
				++moveY;
			} else if (6 == step) {
				++moveY;
			} else if (7 == step) {
				++moveX;
				++moveY;
			}

			// For the local player, when any of the local-coordinate bounds checks fails, the
			// player is teleported to the destination rather than walked, and no move is left
			// queued.
			if (index == -1374700221 * client.localPlayerIndex && (player.localX * -1071095075 < 1536 || player.localY * 1042197395 < -2013716655 || player.localX * -1071095075 >= 1943258693 || player.localY * -1428090448 >= 11776)) {
				player.teleport(moveX, moveY, (short) 240);
				player.hasPendingMove = false;
			} else if (needsUpdate != 0) {
				player.hasPendingMove = true;
				player.pendingX = moveX * -2091927423;
				player.pendingY = moveY * -1441112807;
			} else {
				player.hasPendingMove = false;
				player.move(moveX, moveY, entityDirections[index], -2140493868);
			}
		} else if (2 == updateType) {
			// Four bits pick one of 16 offsets on the ring two tiles out, running from (-2,-2)
			// through (2,2) row by row and skipping the inner tiles; for example step 6 is (+2,-1)
			// and step 12 is (-1,+2).
			step = buffer.readBits(4, -628633263);
			moveX = player.readStack[0];
			moveY = player.writeStack[0];
			if (0 == step) {
				moveX -= 2;
				moveY -= 2;
			} else if (1 == step) {
				--moveX;
				moveY -= 2;
			} else if (2 == step) {
				moveY -= 2;
			} else if (step == 3) {
				++moveX;
				moveY -= 2;
			} else if (step == 4) {
				moveX += 2;
				moveY -= 2;
			} else if (5 == step) {
				moveX -= 2;
				--moveY;
			} else if (step == 6) {
				moveX += 2;
				--moveY;
			} else if (step == 7) {
				moveX -= 2;
			} else if (step == 8) {
				moveX += 2;
			} else if (step == 9) {
				moveX -= 2;
				++moveY;
			} else if (10 == step) {
				moveX += 2;
				++moveY;
			} else if (11 == step) {
				moveX -= 2;
				moveY += 2;
			} else if (12 == step) {
				--moveX;
				moveY += 2;
			} else if (13 == step) {
				moveY += 2;
			} else if (14 == step) {
				++moveX;
				moveY += 2;
			} else if (15 == step) {
				moveX += 2;
				moveY += 2;
			}

			// The same three-way choice as the one-tile step: teleport the local player when a
			// bounds check fails, queue the destination when a block follows, or walk now.
			if (index == -1374700221 * client.localPlayerIndex && (player.localX * -1071095075 < 1536 || player.localY * 1042197395 < 1536 || player.localX * -953382379 >= -980818420 || player.localY * 1042197395 >= -995435556)) {
				player.teleport(moveX, moveY, (short) 240);
				player.hasPendingMove = false;
			} else if (needsUpdate != 0) {
				player.hasPendingMove = true;
				player.pendingX = moveX * -1291885602;
				player.pendingY = moveY * -1441112807;
			} else {
				player.hasPendingMove = false;
				player.move(moveX, moveY, entityDirections[index], -1053346806);
			}
		} else if (buffer.readBits(1, 580132414) == 0) {
			// The 12 bits hold a 2-bit plane delta, a 5-bit X delta and a 5-bit Y delta; for
			// example 1150 splits into plane delta 1, X delta 3 and raw Y 30, which becomes -2.
			int packed = buffer.readBits(12, -1680226278);
			int planeDelta = packed >> 10;
			int deltaX = packed >> 5 & 31;
			// Five-bit deltas are two's complement, so 16 to 31 map to -16 to -1; for example 31
			// becomes -1.
			if (deltaX > 15) {
				deltaX -= 32;
			}

			// moveY holds the Y delta here, and destY holds the final Y.
			moveY = packed & 31;
			if (moveY > 15) {
				moveY -= 32;
			}

			moveX = player.readStack[0] + deltaX;
			int destY = player.writeStack[0] + moveY;
			if (index == -1374700221 * client.localPlayerIndex && (player.localX * 168841374 < -1222233094 || player.localY * -1201191636 < 1536 || player.localX * -1071095075 >= 11776 || player.localY * 1042197395 >= 1055907590)) {
				player.teleport(moveX, destY, (short) 240);
				player.hasPendingMove = false;
			} else if (needsUpdate != 0) {
				player.hasPendingMove = true;
				player.pendingX = 1605431709 * moveX;
				player.pendingY = -1441112807 * destY;
			} else {
				player.hasPendingMove = false;
				player.move(moveX, destY, entityDirections[index], -301004545);
			}

			// The plane delta is added and the result is masked to two bits, so the plane wraps
			// inside 0 to 3.
			player.plane = (byte) (planeDelta + player.plane * 743953930 & 3) * -1555927195;
			// For the local player, the new plane is copied into InterfaceRenderer.frameCounter.
			if (index == client.localPlayerIndex * -1226140479) {
				InterfaceRenderer.frameCounter = player.plane * -1652128139;
			}
		} else {
			// The 30 bits hold a 2-bit plane delta, a 14-bit X value and a 14-bit Y value.
			int packed = buffer.readBits(30, 1522877467);
			int planeDelta = packed >> 28;
			moveX = packed >> 14 & 16383;
			moveY = packed & 16383;
			// The 14-bit value is added to the X offset by AssetLoader.baseX and wrapped modulo
			// 16384, then the base is removed again; for an offset X of 3200 and a value of 16374
			// this gives 19574 & 16383 = 3190, a move of -10.
			int destX = (moveX + (player.readStack[0] + 241426479 * AssetLoader.baseX) & 16383) - 241426479 * AssetLoader.baseX;
			// Y wraps the same way around SettingLevel.pendingTotal, so values near 16384 act as
			// small negative moves.
			int destY = (player.writeStack[0] + SettingLevel.pendingTotal * -1969721939 + moveY & 16383) - SettingLevel.pendingTotal * -1969721939;
			if (index == -1743973468 * client.localPlayerIndex && (player.localX * -1071095075 < 1938699503 || player.localY * 1042197395 < 1536 || player.localX * 1886259461 >= -122024053 || player.localY * 576229012 >= -1142521927)) {
				player.teleport(destX, destY, (short) 240);
				player.hasPendingMove = false;
			} else if (needsUpdate != 0) {
				player.hasPendingMove = true;
				player.pendingX = 647869813 * destX;
				player.pendingY = -418990667 * destY;
			} else {
				player.hasPendingMove = false;
				player.move(destX, destY, entityDirections[index], -115707777);
			}

			// The plane delta wraps the plane inside 0 to 3, as in the 12-bit case.
			player.plane = 1259972106 * (byte) (1840261741 * player.plane + planeDelta & 3);
			if (-1374700221 * client.localPlayerIndex == index) {
				InterfaceRenderer.frameCounter = player.plane * 1510705060;
			}
		}

	}

	//Decodes the update block and apply it to the player entity
	static final void applyPlayerMaskUpdate(PacketBuffer buffer, int index, Player player, int mask) {
		// Stays -1, meaning "no move type in this block", unless mask bit 512 supplies one for the
		// pending move at the end.
		byte moveType = -1;
		int value;
		// Bit 32 is a byte-length-prefixed appearance block; it is copied into its own array, kept
		// in entityBuffers for later re-adds, and then decoded. The order of the mask checks must
		// match the order in which the fields appear in the stream.
		if ((mask & 32) != 0) {
			value = buffer.readUnsignedByte(-510710284);
			byte[] appearanceData = new byte[value];
			ByteReader appearanceBuffer = new ByteReader(appearanceData);
			buffer.readBytes(appearanceData, 0, value, 2108944270);
			entityBuffers[index] = appearanceBuffer;
			player.decodeAppearance(appearanceBuffer, 665761104);
		}

		// Bit 128 is an unsigned short, where 65535 is turned into -1, plus one byte; both go to
		// PlayerSyncHandler.setTarget.
		if (0 != (mask & 128)) {
			value = buffer.readUnsignedShort((byte) 76);
			if (65535 == value) {
				value = -1;
			}

			PlayerSyncHandler.setTarget(player, value, buffer.readUnsignedByte(65739642), 1030673364);
		}

		if ((mask & 2) != 0) {
			player.interactingIndex = buffer.readUnsignedShort((byte) 76) * 1627611671;
			if (65535 == player.interactingIndex * -3427691) {
				player.interactingIndex = -1903495467;
			}
		}

		// Bit 4 is a forced overhead line. A leading '~' is stripped and the text is passed to
		// Definition.invokeSafe as type 2; the local host instance's text is passed as well. An
		// empty string would make charAt(0) throw.
		if ((mask & 4) != 0) {
			player.overheadText = buffer.readString((byte) 0);
			if (player.overheadText.charAt(0) == 126) {
				player.overheadText = player.overheadText.substring(1);
				Definition.invokeSafe(2, player.name, player.overheadText, 641550415);
			} else if (IntArrayCacheEntry.hostInstance == player) {
				Definition.invokeSafe(2, player.name, player.overheadText, 641550415);
			}

			// Forced text resets the chat styling fields so that no colour or effect from an
			// earlier public message carries over.
			player.chatAutomated = false;
			player.chatColor = 0;
			player.chatEffect = 0;
			player.chatTimer = -1365682926;
		}

		// Bit 16 is a hitsplat (a short and a byte passed to addHitsplat with the loop cycle),
		// followed by current and maximum health bytes.
		if ((mask & 16) != 0) {
			player.addHitsplat(buffer.readUnsignedShort((byte) 76), buffer.readUnsignedByte(-1189466251), client.loopCycle * 532345730, 1659512725);
			player.combatCycle = 2077718896 * client.loopCycle + 1530826235;
			player.health = buffer.readUnsignedByte(223111951) * -816323289;
			player.maxHealth = buffer.readUnsignedByte(-1126320634) * 565257999;
		}

		// Bit 64 is a facing; as in the other layouts, it is applied at once to orientation only
		// when readPosition is zero.
		if (0 != (mask & 64)) {
			player.faceDirection = buffer.readUnsignedShort((byte) 76) * 1076850910;
			if (0 == -760092101 * player.readPosition) {
				player.orientation = player.faceDirection * -346834965;
				player.faceDirection = -663364079;
			}
		}

		// Bit 1 is public chat: an effects short, a SideTab index, an auto-chat flag and a payload
		// length. The payload start is remembered so that the position can be set past it whether
		// or not the payload is decoded.
		if ((mask & 1) != 0) {
			value = buffer.readUnsignedShort((byte) 76);
			SideTab tab = (SideTab) InterfaceRenderer.findChildById(SideTab.values(), buffer.readUnsignedByte(1536379146), 285751551);
			boolean autoChat = buffer.readUnsignedByte(677642109) == 1;
			int length = buffer.readUnsignedByte(683899199);
			int start = buffer.position * 780546663;
			// Chat is shown only for players whose name and appearance are already known;
			// otherwise the payload is just skipped.
			if (player.name != null && player.appearance != null) {
				boolean ignored = false;
				// The ignore list is consulted only when the resolved tab is visible.
				if (tab.visible && Player.isIgnored(player.name, (byte) 17)) {
					ignored = true;
				}

				// The payload is decoded only when the player is not ignored,
				// client.publicChatMode reads as zero and the player is not hidden.
				if (!ignored && -560098253 * client.publicChatMode == 0 && !player.hidden) {
					// The scratch position is reset before the copy and again before the read, so
					// the string decode starts at the first copied byte.
					scratchBuffer.position = 0;
					buffer.readBytes(scratchBuffer.data, 0, length, 1632968189);
					scratchBuffer.position = 0;
					// The text is decoded with a 32767-character limit, put into sentence case and
					// escaped before it is stored or logged.
					String message = BaseRasteriser.escape(IntArrayCacheEntry.toSentenceCase(BitFlags.readString(scratchBuffer, 32767, (short) 15737), (byte) 8));
					player.overheadText = message.trim();
					// The high byte of the effects short becomes chatColor.
					player.chatColor = (value >> 8) * -1712427735;
					player.chatEffect = (value & 0x11b5fe92) * 1774238753;
					player.chatTimer = -69264290;
					player.chatAutomated = autoChat;
					// Filtering applies only to other players on a visible tab, and only when the
					// lowercased message does not contain client.chatFilter.
					player.chatFiltered = IntArrayCacheEntry.hostInstance != player && tab.visible && "" != client.chatFilter && message.toLowerCase().indexOf(client.chatFilter) == -1;
					int chatType;
					// The chat type is 1 or 2 depending on whether the tab is interactive;
					// auto-chat uses 91 or 90 instead.
					if (tab.interactive) {
						chatType = autoChat ? 91 : 1;
					} else {
						chatType = autoChat ? 90 : 2;
					}

					// Tabs with an order get the HuffmanCodec.imageTag prefix in front of the
					// player name.
					if (tab.order * 1368117437 != -1) {
						Definition.invokeSafe(chatType, HuffmanCodec.imageTag(90571401 * tab.order, (byte) -12) + player.name, message, 641550415);
					} else {
						Definition.invokeSafe(chatType, player.name, message, 641550415);
					}
				}
			}

			// The position is always set to start plus length, which skips the payload when it was
			// not read and is correct when it was.
			buffer.position = (length + start) * -2023831209;
		}

		// Bit 8192 is a spot graphic: an id short and an int whose high 16 bits become
		// graphicHeight and whose low part is added to the loop cycle; the frame counters restart.
		if (0 != (mask & 8192)) {
			player.graphicId = buffer.readUnsignedShort((byte) 76) * -259252898;
			int graphicData = buffer.readInt(2048636209);
			player.graphicHeight = 13292881 * (graphicData >> 16);
			player.graphicCycle = -1249640830 * (92517887 * client.loopCycle + (graphicData & 0xe749cec5));
			player.graphicFrame = 0;
			player.graphicFrameCycle = 0;
			// A graphic whose start cycle lies in the future gets a marker value in graphicFrame
			// instead of frame zero.
			if (player.graphicCycle * 1082958055 > 1274273515 * client.loopCycle) {
				player.graphicFrame = 19014889;
			}

			if (-58279454 == player.graphicId * 2105604548) {
				player.graphicId = 1636911123;
			}
		}

		// Bit 1024 is forced movement: four signed tile offsets, start and end delays added to the
		// loop cycle, and a direction short.
		if ((mask & 1024) != 0) {
			player.forceMoveStartX = buffer.readByte((short) 3115) * 1372080860;
			player.forceMoveStartY = buffer.readByte((short) 3115) * -1345894055;
			player.forceMoveEndX = buffer.readByte((short) 3115) * -238902365;
			player.forceMoveEndY = buffer.readByte((short) 3115) * -755218985;
			player.forceMoveStartCycle = (buffer.readUnsignedShort((byte) 76) + 92517887 * client.loopCycle) * -874458027;
			player.forceMoveEndCycle = (buffer.readUnsignedShort((byte) 76) + -1328359060 * client.loopCycle) * 67790955;
			player.forceMoveDirection = buffer.readUnsignedShort((byte) 76) * 1017998486;
			// Offsets are relative to the queued destination when one exists, otherwise to the
			// current tile, and readPosition is set to match each case; stepCounter restarts
			// either way.
			if (player.hasPendingMove) {
				player.forceMoveStartX += player.pendingX * -1987606561;
				player.forceMoveStartY += 1638041431 * player.pendingY;
				player.forceMoveEndX += player.pendingX * -1778542620;
				player.forceMoveEndY += 1431414243 * player.pendingY;
				player.readPosition = 0;
			} else {
				player.forceMoveStartX += player.readStack[0] * 1182482443;
				player.forceMoveStartY += 747552511 * player.writeStack[0];
				player.forceMoveEndX += player.readStack[0] * -631271665;
				player.forceMoveEndY += -1565775820 * player.writeStack[0];
				player.readPosition = 982643657;
			}

			player.stepCounter = 0;
		}

		// Bit 2048 is a second hitsplat with the same layout as bit 16, so one block can carry
		// two.
		if (0 != (mask & 2048)) {
			player.addHitsplat(buffer.readUnsignedShort((byte) 76), buffer.readUnsignedByte(-2043365869), -290227879 * client.loopCycle, 1064108464);
			player.combatCycle = 919786110 + -843757947 * client.loopCycle;
			player.health = buffer.readUnsignedByte(-747766449) * 150772637;
			player.maxHealth = buffer.readUnsignedByte(1653585264) * 406168339;
		}

		// Bit 256 replaces the stored per-index move type, which is also used by later walks in
		// decodeEntityUpdate.
		if ((mask & 256) != 0) {
			entityDirections[index] = buffer.readByte((short) 3115);
		}

		// Bit 512 gives a move type for this block only.
		if (0 != (mask & 512)) {
			moveType = buffer.readByte((short) 3115);
		}

		// Bit 4096 replaces all three entries of player.actions with strings read in order.
		if (0 != (mask & 4096)) {
			for (int actionIndex = 0; actionIndex < 3; ++actionIndex) {
				player.actions[actionIndex] = buffer.readString((byte) 0);
			}
		}

		// The queued destination is applied last, so the facing and forced-movement blocks above
		// still see hasPendingMove set. Move type 127 teleports; otherwise the block's type is
		// used, falling back to the stored entityDirections byte.
		if (player.hasPendingMove) {
			if (127 == moveType) {
				player.teleport(player.pendingX * 484993531, player.pendingY * 1635338502, (short) 240);
			} else {
				byte effectiveMoveType;
				if (moveType != -1) {
					effectiveMoveType = moveType;
				} else {
					effectiveMoveType = entityDirections[index];
				}

				player.move(-1688799968 * player.pendingX, player.pendingY * 245083945, effectiveMoveType, -1846338008);
			}
		}

	}

	// Runs the listeners of the given components and, for layers, of their children.
	static final void notifyWidgetChildren(LocType[] components, int event, int guard) {
		// Each guard check aborts unless guard is -1534085711, which is the value the recursive
		// call passes on.
		try {
			// Null entries are skipped; each non-null component may recurse into its children
			// before its own listener runs.
			for (int index = 0; index < components.length; ++index) {
				if (guard != -1534085711) {
					throw new IllegalStateException();
				}

				LocType component = components[index];
				if (null == component) {
					if (guard != -1534085711) {
						throw new IllegalStateException();
					}
				} else {
					// Layers (type 0) first notify their children recursively, then any group
					// linked to them in openInterfaces.
					if (component.typeCode * -1216198829 == 0) {
						if (guard != -1534085711) {
							return;
						}

						if (component.subDefs != null) {
							if (guard != -1534085711) {
								return;
							}

							notifyWidgetChildren(component.subDefs, event, -1534085711);
						}

						// A layer's id is looked up in client.openInterfaces, and any linked group
						// receives the same event through InterfaceEvents.notifyGroup.
						CacheLink parentLink = (CacheLink) client.openInterfaces.findNode(595676643 * component.id);
						if (null != parentLink) {
							if (guard != -1534085711) {
								throw new IllegalStateException();
							}

							InterfaceEvents.notifyGroup(parentLink.groupId * -64772739, event, -1553031532);
						}
					}

					// Event 0 runs the component's closeListener, wrapped in a new Widget2 with
					// the component as parent, through Layout.runEvent.
					if (0 == event) {
						if (guard != -1534085711) {
							throw new IllegalStateException();
						}

						if (null != component.closeListener) {
							if (guard != -1534085711) {
								throw new IllegalStateException();
							}

							Widget2 closeEvent = new Widget2();
							closeEvent.parent = component;
							closeEvent.slots = component.closeListener;
							Layout.runEvent(closeEvent, 200000, 1870215548);
						}
					}

					// Event 1 runs the changeListener in the same way.
					if (1 == event) {
						if (guard != -1534085711) {
							throw new IllegalStateException();
						}

						if (component.changeListener != null) {
							// A component with a parentId of zero or more is notified only when
							// the cached component for its id has subDefs holding this exact
							// object at that position; a missing entry, a short array or a
							// different object skips it.
							if (-1122783279 * component.parentId >= 0) {
								if (guard != -1534085711) {
									return;
								}

								LocType parent = BuildStage.getCached(component.id * 595676643, -519818014);
								if (null == parent) {
									continue;
								}

								if (guard != -1534085711) {
									throw new IllegalStateException();
								}

								if (parent.subDefs == null) {
									continue;
								}

								if (guard != -1534085711) {
									throw new IllegalStateException();
								}

								if (-1122783279 * component.parentId >= parent.subDefs.length) {
									continue;
								}

								if (guard != -1534085711) {
									throw new IllegalStateException();
								}

								if (component != parent.subDefs[-1122783279 * component.parentId]) {
									if (guard != -1534085711) {
										throw new IllegalStateException();
									}
									continue;
								}
							}

							// The change event is built only after the parent checks pass, or at
							// once for components whose parentId is negative.
							Widget2 changeEvent = new Widget2();
							changeEvent.parent = component;
							changeEvent.slots = component.changeListener;
							Layout.runEvent(changeEvent, 200000, -2097186762);
						}
					}
				}
			}

		} catch (RuntimeException e) {
			// Any runtime failure is rethrown wrapped by SpriteArchive.wrapError with a tag for
			// this method.
			throw SpriteArchive.wrapError(e, "al.dw(" + ')');
		}
	}

	// Decodes an update block with the second flag layout and applies it to the player.
	static final void applyNpcMaskUpdate(PacketBuffer buffer, int index, Player player, int mask) {
		// Uses the same field order and much of the same handling as applyPlayerMaskUpdate; -1
		// again means no block move type.
		byte moveType = -1;
		int value;
		// Bit 32 appearance block: a length byte, then the bytes, kept in entityBuffers and
		// decoded onto the player.
		if ((mask & 32) != 0) {
			value = buffer.readUnsignedByte(-1627486159);
			byte[] appearanceData = new byte[value];
			ByteReader appearanceBuffer = new ByteReader(appearanceData);
			buffer.readBytes(appearanceData, 0, value, 1992476035);
			entityBuffers[index] = appearanceBuffer;
			player.decodeAppearance(appearanceBuffer, -1827432151);
		}

		if (0 != (mask & 0xa8c93baa)) {
			value = buffer.readUnsignedShort((byte) 76);
			if (65535 == value) {
				value = -1;
			}

			PlayerSyncHandler.setTarget(player, value, buffer.readUnsignedByte(-944435008), 210058413);
		}

		if ((mask & 2) != 0) {
			player.interactingIndex = buffer.readUnsignedShort((byte) 76) * 1627611671;
			if (1542901774 == player.interactingIndex * 1641506406) {
				player.interactingIndex = -286400690;
			}
		}

		if ((mask & 4) != 0) {
			player.overheadText = buffer.readString((byte) 0);
			if (player.overheadText.charAt(0) == -1967169725) {
				player.overheadText = player.overheadText.substring(1);
				Definition.invokeSafe(2, player.name, player.overheadText, 641550415);
			} else if (IntArrayCacheEntry.hostInstance == player) {
				Definition.invokeSafe(2, player.name, player.overheadText, 641550415);
			}

			player.chatAutomated = false;
			player.chatColor = 0;
			player.chatEffect = 0;
			player.chatTimer = -1365682926;
		}

		// Bit 16 hitsplat followed by current and maximum health bytes.
		if ((mask & 16) != 0) {
			player.addHitsplat(buffer.readUnsignedShort((byte) 76), buffer.readUnsignedByte(58890948), client.loopCycle * 92517887, 552993375);
			player.combatCycle = -843757947 * client.loopCycle + 865006628;
			player.health = buffer.readUnsignedByte(-1280480837) * -2110857782;
			player.maxHealth = buffer.readUnsignedByte(-1237591709) * -518032446;
		}

		if (0 != (mask & 64)) {
			player.faceDirection = buffer.readUnsignedShort((byte) 76) * 1027207972;
			if (0 == -287218751 * player.readPosition) {
				player.orientation = player.faceDirection * 21812931;
				player.faceDirection = 1580902259;
			}
		}

		// Public chat as in applyPlayerMaskUpdate, except that the effect comes from the low byte
		// of the short.
		if ((mask & 1) != 0) {
			value = buffer.readUnsignedShort((byte) 76);
			SideTab tab = (SideTab) InterfaceRenderer.findChildById(SideTab.values(), buffer.readUnsignedByte(-1448695615), 1624261764);
			boolean autoChat = buffer.readUnsignedByte(769141361) == 1;
			int length = buffer.readUnsignedByte(-735435301);
			int start = buffer.position * 780546663;
			if (player.name != null && player.appearance != null) {
				boolean ignored = false;
				if (tab.visible && Player.isIgnored(player.name, (byte) 57)) {
					ignored = true;
				}

				// Nothing is decoded unless the player is not ignored, the chat mode reads as zero
				// and the player is not hidden; the position is moved past the payload anyway.
				if (!ignored && -560098253 * client.publicChatMode == 0 && !player.hidden) {
					scratchBuffer.position = 0;
					buffer.readBytes(scratchBuffer.data, 0, length, 1616212252);
					scratchBuffer.position = 0;
					String message = BaseRasteriser.escape(IntArrayCacheEntry.toSentenceCase(BitFlags.readString(scratchBuffer, 32767, (short) 27040), (byte) 8));
					player.overheadText = message.trim();
					player.chatColor = (value >> 8) * -956261527;
					player.chatEffect = (value & 255) * 1774238753;
					player.chatTimer = -1202973660;
					player.chatAutomated = autoChat;
					player.chatFiltered = IntArrayCacheEntry.hostInstance != player && tab.visible && "" != client.chatFilter && message.toLowerCase().indexOf(client.chatFilter) == -1;
					int chatType;
					if (tab.interactive) {
						chatType = autoChat ? 91 : 1;
					} else {
						chatType = autoChat ? 90 : 2;
					}

					if (tab.order * 90571401 != -1) {
						Definition.invokeSafe(chatType, HuffmanCodec.imageTag(90571401 * tab.order, (byte) 64) + player.name, message, 641550415);
					} else {
						Definition.invokeSafe(chatType, player.name, message, 641550415);
					}
				}
			}

			buffer.position = (length + start) * -1467436792;
		}

		if (0 != (mask & 0x67cb5eb3)) {
			player.graphicId = buffer.readUnsignedShort((byte) 76) * -1637278765;
			int graphicData = buffer.readInt(1905104472);
			player.graphicHeight = 1684715405 * (graphicData >> 16);
			player.graphicCycle = 1181374005 * (92517887 * client.loopCycle + (graphicData & 0x6601144d));
			player.graphicFrame = 0;
			player.graphicFrameCycle = 0;
			if (player.graphicCycle * -461714403 > 92517887 * client.loopCycle) {
				player.graphicFrame = -143297237;
			}

			if (-666593003 == player.graphicId * -659884965) {
				player.graphicId = 1637278765;
			}
		}

		if ((mask & 0x1854d04a) != 0) {
			player.forceMoveStartX = buffer.readByte((short) 3115) * 1182482443;
			player.forceMoveStartY = buffer.readByte((short) 3115) * 737733464;
			player.forceMoveEndX = buffer.readByte((short) 3115) * -959415242;
			player.forceMoveEndY = buffer.readByte((short) 3115) * -2093621977;
			player.forceMoveStartCycle = (buffer.readUnsignedShort((byte) 76) + 1630652982 * client.loopCycle) * -1853752451;
			player.forceMoveEndCycle = (buffer.readUnsignedShort((byte) 76) + 92517887 * client.loopCycle) * -65998422;
			player.forceMoveDirection = buffer.readUnsignedShort((byte) 76) * 101592217;
			if (player.hasPendingMove) {
				player.forceMoveStartX += player.pendingX * 7175111;
				player.forceMoveStartY += -1460562367 * player.pendingY;
				player.forceMoveEndX += player.pendingX * 1762362943;
				player.forceMoveEndY += -1781567296 * player.pendingY;
				player.readPosition = 0;
			} else {
				player.forceMoveStartX += player.readStack[0] * -1417941331;
				player.forceMoveStartY += -1345894055 * player.writeStack[0];
				player.forceMoveEndX += player.readStack[0] * -524338227;
				player.forceMoveEndY += -1286832076 * player.writeStack[0];
				player.readPosition = -617644395;
			}

			player.stepCounter = 0;
		}

		// Bit 2048 is the second hitsplat, in the same layout as bit 16.
		if (0 != (mask & 2048)) {
			player.addHitsplat(buffer.readUnsignedShort((byte) 76), buffer.readUnsignedByte(1849896425), 912575637 * client.loopCycle, 502008836);
			player.combatCycle = 415292858 + 99049204 * client.loopCycle;
			player.health = buffer.readUnsignedByte(-491629861) * 121454254;
			player.maxHealth = buffer.readUnsignedByte(-911368721) * 1093890025;
		}

		// Bit 256 replaces the stored per-index move type.
		if ((mask & 256) != 0) {
			entityDirections[index] = buffer.readByte((short) 3115);
		}

		if (0 != (mask & 512)) {
			moveType = buffer.readByte((short) 3115);
		}

		// Bit 4096 replaces the three action strings.
		if (0 != (mask & 4096)) {
			for (int actionIndex = 0; actionIndex < 3; ++actionIndex) {
				player.actions[actionIndex] = buffer.readString((byte) 0);
			}
		}

		// The queued destination is applied after every block, using the block's move type when
		// one was sent.
		if (player.hasPendingMove) {
			if (1857128223 == moveType) {
				player.teleport(player.pendingX * 1440226485, player.pendingY * 245083945, (short) 240);
			} else {
				byte effectiveMoveType;
				if (moveType != -1) {
					effectiveMoveType = moveType;
				} else {
					effectiveMoveType = entityDirections[index];
				}

				player.move(player.pendingX * 1988176067, player.pendingY * 245083945, effectiveMoveType, -1315519233);
			}
		}

	}

	// Decodes an update block with the standard flag layout and applies it to the player.
	static final void applyOtherMaskUpdate(PacketBuffer buffer, int index, Player player, int mask) {
		// The standard layout; the bit meanings match applyMinimalMaskUpdate, but the values go
		// into different player fields.
		byte moveType = -1;
		int value;
		if ((mask & 32) != 0) {
			value = buffer.readUnsignedByte(-176753059);
			byte[] appearanceData = new byte[value];
			ByteReader appearanceBuffer = new ByteReader(appearanceData);
			buffer.readBytes(appearanceData, 0, value, 1795871323);
			entityBuffers[index] = appearanceBuffer;
			player.decodeAppearance(appearanceBuffer, -888653957);
		}

		if (0 != (mask & 128)) {
			value = buffer.readUnsignedShort((byte) 76);
			if (65535 == value) {
				value = -1;
			}

			PlayerSyncHandler.setTarget(player, value, buffer.readUnsignedByte(-140498848), -820259254);
		}

		// Bit 2 writes a short into heartbeatTimer, with 65535 mapped to the reset value.
		if ((mask & 2) != 0) {
			player.heartbeatTimer = buffer.readUnsignedShort((byte) 76) * 1627611671;
			if (65535 == player.heartbeatTimer * 1867380135) {
				player.heartbeatTimer = -1627611671;
			}
		}

		// Forced overhead text as in the other layouts, but the overhead* fields are the ones
		// reset.
		if ((mask & 4) != 0) {
			player.overheadText = buffer.readString((byte) 0);
			if (player.overheadText.charAt(0) == 126) {
				player.overheadText = player.overheadText.substring(1);
				Definition.invokeSafe(2, player.name, player.overheadText, 641550415);
			} else if (IntArrayCacheEntry.hostInstance == player) {
				Definition.invokeSafe(2, player.name, player.overheadText, 641550415);
			}

			player.overheadSuppressed = false;
			player.overheadColor = 0;
			player.overheadEffect = 0;
			player.overheadCycles = -1365682926;
		}

		// Hitsplat timing here uses client.cycle and healthBarCycle rather than client.loopCycle
		// and combatCycle.
		if ((mask & 16) != 0) {
			player.addHitsplat(buffer.readUnsignedShort((byte) 76), buffer.readUnsignedByte(-1498937374), client.cycle * 92517887, 1854737328);
			player.healthBarCycle = -843757947 * client.cycle + 865006628;
			player.health = buffer.readUnsignedByte(-256355996) * 150772637;
			player.maxHealth = buffer.readUnsignedByte(-1044366117) * 406168339;
		}

		if (0 != (mask & 64)) {
			// When the player has no queued path, the facing becomes the one it turns to at once and
			// the pending facing is cleared. Otherwise it waits until the path ends.
			player.sequenceA = buffer.readUnsignedShort((byte) 76) * -1580902259;
			if (0 == -131441475 * player.readPosition) {
				player.reserveCount = player.sequenceA * 21812931;
				player.sequenceA = 1580902259;
			}
		}

		if ((mask & 1) != 0) {
			value = buffer.readUnsignedShort((byte) 76);
			SideTab tab = (SideTab) InterfaceRenderer.findChildById(SideTab.values(), buffer.readUnsignedByte(2131160827), 1498036831);
			boolean autoChat = buffer.readUnsignedByte(-1055304005) == 1;
			int length = buffer.readUnsignedByte(284216717);
			int start = buffer.position * 780546663;
			if (player.name != null && player.appearance != null) {
				boolean ignored = false;
				if (tab.visible && Player.isIgnored(player.name, (byte) 32)) {
					ignored = true;
				}

				// Whether chat is shown here depends on client.chatBlockMode rather than on
				// publicChatMode.
				if (!ignored && -560098253 * client.chatBlockMode == 0 && !player.hidden) {
					scratchBuffer.position = 0;
					buffer.readBytes(scratchBuffer.data, 0, length, 1797663949);
					scratchBuffer.position = 0;
					String message = BaseRasteriser.escape(IntArrayCacheEntry.toSentenceCase(BitFlags.readString(scratchBuffer, 32767, (short) -3818), (byte) 8));
					player.overheadText = message.trim();
					player.overheadColor = (value >> 8) * -956261527;
					player.overheadEffect = (value & 255) * 1774238753;
					player.overheadCycles = -1365682926;
					player.overheadSuppressed = autoChat;
					// overheadHidden follows the same filter rule that sets chatFiltered in the
					// other layouts.
					player.overheadHidden = IntArrayCacheEntry.hostInstance != player && tab.visible && "" != client.chatFilter && message.toLowerCase().indexOf(client.chatFilter) == -1;
					int chatType;
					if (tab.interactive) {
						chatType = autoChat ? 91 : 1;
					} else {
						chatType = autoChat ? 90 : 2;
					}

					if (tab.order * 90571401 != -1) {
						Definition.invokeSafe(chatType, HuffmanCodec.imageTag(90571401 * tab.order, (byte) -1) + player.name, message, 641550415);
					} else {
						Definition.invokeSafe(chatType, player.name, message, 641550415);
					}
				}
			}

			buffer.position = (length + start) * -2023831209;
		}

		if (0 != (mask & 8192)) {
			player.idleTimer = buffer.readUnsignedShort((byte) 76) * -1637278765;
			// The high 16 bits of the int are the graphic height. The low 16 bits are a delay
			// added to the current cycle to get the start cycle.
			int graphicData = buffer.readInt(1985897417);
			player.graphicHeight = 13292881 * (graphicData >> 16);
			// The start cycle is the current client.cycle plus the low 16 bits; for a cycle of
			// 1000 and a delay of 30, it starts at 1030.
			player.markLimit = 1181374005 * (92517887 * client.cycle + (graphicData & 65535));
			player.readIndex = 0;
			player.markIndex = 0;
			// A start cycle later than now marks readIndex so the graphic is not treated as
			// playing yet.
			if (player.markLimit * -461714403 > 92517887 * client.cycle) {
				player.readIndex = 1842172079;
			}

			if (65535 == player.idleTimer * -659884965) {
				player.idleTimer = 1637278765;
			}
		}

		// The four signed bytes are tile offsets from the player's current tile. The two shorts
		// are start and end delays added to the current cycle.
		if ((mask & 1024) != 0) {
			player.bitBuffer = buffer.readByte((short) 3115) * 1182482443;
			player.escapeCount = buffer.readByte((short) 3115) * -1345894055;
			player.maxRetries = buffer.readByte((short) 3115) * -238902365;
			player.flushTimer = buffer.readByte((short) 3115) * 307382231;
			player.packetLength = (buffer.readUnsignedShort((byte) 76) + 92517887 * client.cycle) * -874458027;
			player.checksumValue = (buffer.readUnsignedShort((byte) 76) + 92517887 * client.cycle) * 821403745;
			player.pendingCount = buffer.readUnsignedShort((byte) 76) * 101592217;
			// With a queued move the offsets are taken from the pending destination, otherwise
			// from the current tile.
			if (player.hasPendingMove) {
				player.bitBuffer += player.pendingX * 7175111;
				player.escapeCount += -1460562367 * player.pendingY;
				player.maxRetries += player.pendingX * 1762362943;
				player.flushTimer += 1870035567 * player.pendingY;
				player.readPosition = 0;
			} else {
				player.bitBuffer += player.readStack[0] * 1182482443;
				player.escapeCount += -1345894055 * player.writeStack[0];
				player.maxRetries += player.readStack[0] * -238902365;
				player.flushTimer += 307382231 * player.writeStack[0];
				player.readPosition = -617644395;
			}

			player.stepCounter = 0;
		}

		if (0 != (mask & 2048)) {
			player.addHitsplat(buffer.readUnsignedShort((byte) 76), buffer.readUnsignedByte(142426628), 92517887 * client.cycle, 146351751);
			player.healthBarCycle = 865006628 + -843757947 * client.cycle;
			player.health = buffer.readUnsignedByte(1340804474) * 150772637;
			player.maxHealth = buffer.readUnsignedByte(1779439194) * 406168339;
		}

		if ((mask & 256) != 0) {
			entityDirections[index] = buffer.readByte((short) 3115);
		}

		if (0 != (mask & 512)) {
			moveType = buffer.readByte((short) 3115);
		}

		if (0 != (mask & 4096)) {
			for (int actionIndex = 0; actionIndex < 3; ++actionIndex) {
				player.actions[actionIndex] = buffer.readString((byte) 0);
			}
		}

		// Move type 127 means teleport; any other sent type, or the stored per-index byte, drives
		// a walk.
		if (player.hasPendingMove) {
			if (127 == moveType) {
				player.teleport(player.pendingX * 1440226485, player.pendingY * 245083945, (short) 240);
			} else {
				byte effectiveMoveType;
				if (moveType != -1) {
					effectiveMoveType = moveType;
				} else {
					effectiveMoveType = entityDirections[index];
				}

				player.move(1440226485 * player.pendingX, player.pendingY * 245083945, effectiveMoveType, -113917662);
			}
		}

	}

	// Decodes an update block with the standard flag layout and applies it to the player.
	static final void applyMinimalMaskUpdate(PacketBuffer buffer, int index, Player player, int mask) {
		// Same layout as applyOtherMaskUpdate, but writing the chat*, combat and graphic fields
		// and timing with client.loopCycle.
		byte moveType = -1;
		int value;
		if ((mask & 32) != 0) {
			value = buffer.readUnsignedByte(242600367);
			byte[] appearanceData = new byte[value];
			ByteReader appearanceBuffer = new ByteReader(appearanceData);
			buffer.readBytes(appearanceData, 0, value, 1836695603);
			entityBuffers[index] = appearanceBuffer;
			player.decodeAppearance(appearanceBuffer, -424748917);
		}

		if (0 != (mask & 128)) {
			value = buffer.readUnsignedShort((byte) 76);
			if (65535 == value) {
				value = -1;
			}

			PlayerSyncHandler.setTarget(player, value, buffer.readUnsignedByte(1117783954), 98718971);
		}

		// Bit 2 sets the interacting index, with 65535 read as none.
		if ((mask & 2) != 0) {
			player.interactingIndex = buffer.readUnsignedShort((byte) 76) * 1627611671;
			if (65535 == player.interactingIndex * 1867380135) {
				player.interactingIndex = -1627611671;
			}
		}

		if ((mask & 4) != 0) {
			player.overheadText = buffer.readString((byte) 0);
			if (player.overheadText.charAt(0) == 126) {
				player.overheadText = player.overheadText.substring(1);
				Definition.invokeSafe(2, player.name, player.overheadText, 641550415);
			} else if (IntArrayCacheEntry.hostInstance == player) {
				Definition.invokeSafe(2, player.name, player.overheadText, 641550415);
			}

			player.chatAutomated = false;
			player.chatColor = 0;
			player.chatEffect = 0;
			player.chatTimer = -1365682926;
		}

		if ((mask & 16) != 0) {
			player.addHitsplat(buffer.readUnsignedShort((byte) 76), buffer.readUnsignedByte(-1437558995), client.loopCycle * 92517887, 1996181635);
			player.combatCycle = -843757947 * client.loopCycle + 865006628;
			player.health = buffer.readUnsignedByte(-467052604) * 150772637;
			player.maxHealth = buffer.readUnsignedByte(-368218718) * 406168339;
		}

		// When readPosition is zero the facing is applied at once and faceDirection is cleared;
		// otherwise it waits.
		if (0 != (mask & 64)) {
			player.faceDirection = buffer.readUnsignedShort((byte) 76) * -1580902259;
			if (0 == -131441475 * player.readPosition) {
				player.orientation = player.faceDirection * 21812931;
				player.faceDirection = 1580902259;
			}
		}

		if ((mask & 1) != 0) {
			value = buffer.readUnsignedShort((byte) 76);
			SideTab tab = (SideTab) InterfaceRenderer.findChildById(SideTab.values(), buffer.readUnsignedByte(-1439868331), -261875409);
			boolean autoChat = buffer.readUnsignedByte(551520500) == 1;
			int length = buffer.readUnsignedByte(-1805871090);
			int start = buffer.position * 780546663;
			if (player.name != null && player.appearance != null) {
				boolean ignored = false;
				if (tab.visible && Player.isIgnored(player.name, (byte) 33)) {
					ignored = true;
				}

				// Visibility checks match the other layouts; the payload is skipped either way by
				// the position reset below.
				if (!ignored && -560098253 * client.publicChatMode == 0 && !player.hidden) {
					scratchBuffer.position = 0;
					buffer.readBytes(scratchBuffer.data, 0, length, 2130434704);
					scratchBuffer.position = 0;
					String message = BaseRasteriser.escape(IntArrayCacheEntry.toSentenceCase(BitFlags.readString(scratchBuffer, 32767, (short) 29440), (byte) 8));
					player.overheadText = message.trim();
					player.chatColor = (value >> 8) * -956261527;
					player.chatEffect = (value & 255) * 1774238753;
					player.chatTimer = -1365682926;
					player.chatAutomated = autoChat;
					player.chatFiltered = IntArrayCacheEntry.hostInstance != player && tab.visible && "" != client.chatFilter && message.toLowerCase().indexOf(client.chatFilter) == -1;
					int chatType;
					if (tab.interactive) {
						chatType = autoChat ? 91 : 1;
					} else {
						chatType = autoChat ? 90 : 2;
					}

					if (tab.order * 90571401 != -1) {
						Definition.invokeSafe(chatType, HuffmanCodec.imageTag(90571401 * tab.order, (byte) -42) + player.name, message, 641550415);
					} else {
						Definition.invokeSafe(chatType, player.name, message, 641550415);
					}
				}
			}

			buffer.position = (length + start) * -2023831209;
		}

		if (0 != (mask & 8192)) {
			player.graphicId = buffer.readUnsignedShort((byte) 76) * -1637278765;
			int graphicData = buffer.readInt(2012933855);
			player.graphicHeight = 13292881 * (graphicData >> 16);
			player.graphicCycle = 1181374005 * (92517887 * client.loopCycle + (graphicData & 65535));
			player.graphicFrame = 0;
			player.graphicFrameCycle = 0;
			// A delayed graphic gets a marker in graphicFrame; one that starts now begins at frame
			// zero.
			if (player.graphicCycle * -461714403 > 92517887 * client.loopCycle) {
				player.graphicFrame = 1842172079;
			}

			// An id of 65535 means no graphic and is replaced by the cleared value.
			if (65535 == player.graphicId * -659884965) {
				player.graphicId = 1637278765;
			}
		}

		if ((mask & 1024) != 0) {
			player.forceMoveStartX = buffer.readByte((short) 3115) * 1182482443;
			player.forceMoveStartY = buffer.readByte((short) 3115) * -1345894055;
			player.forceMoveEndX = buffer.readByte((short) 3115) * -238902365;
			player.forceMoveEndY = buffer.readByte((short) 3115) * 307382231;
			player.forceMoveStartCycle = (buffer.readUnsignedShort((byte) 76) + 92517887 * client.loopCycle) * -874458027;
			player.forceMoveEndCycle = (buffer.readUnsignedShort((byte) 76) + 92517887 * client.loopCycle) * 821403745;
			player.forceMoveDirection = buffer.readUnsignedShort((byte) 76) * 101592217;
			// Forced-movement offsets are made absolute from the pending destination when a move
			// is queued, so the motion starts where the queued step ends.
			if (player.hasPendingMove) {
				player.forceMoveStartX += player.pendingX * 7175111;
				player.forceMoveStartY += -1460562367 * player.pendingY;
				player.forceMoveEndX += player.pendingX * 1762362943;
				player.forceMoveEndY += 1870035567 * player.pendingY;
				player.readPosition = 0;
			} else {
				player.forceMoveStartX += player.readStack[0] * 1182482443;
				player.forceMoveStartY += -1345894055 * player.writeStack[0];
				player.forceMoveEndX += player.readStack[0] * -238902365;
				player.forceMoveEndY += 307382231 * player.writeStack[0];
				player.readPosition = -617644395;
			}

			player.stepCounter = 0;
		}

		if (0 != (mask & 2048)) {
			player.addHitsplat(buffer.readUnsignedShort((byte) 76), buffer.readUnsignedByte(164418513), 92517887 * client.loopCycle, 1494896751);
			player.combatCycle = 865006628 + -843757947 * client.loopCycle;
			player.health = buffer.readUnsignedByte(1376068647) * 150772637;
			player.maxHealth = buffer.readUnsignedByte(-314479807) * 406168339;
		}

		if ((mask & 256) != 0) {
			entityDirections[index] = buffer.readByte((short) 3115);
		}

		if (0 != (mask & 512)) {
			moveType = buffer.readByte((short) 3115);
		}

		if (0 != (mask & 4096)) {
			for (int actionIndex = 0; actionIndex < 3; ++actionIndex) {
				player.actions[actionIndex] = buffer.readString((byte) 0);
			}
		}

		// The pending destination is applied last, after all blocks, using the block move type
		// when present.
		if (player.hasPendingMove) {
			if (127 == moveType) {
				player.teleport(player.pendingX * 1440226485, player.pendingY * 245083945, (short) 240);
			} else {
				byte effectiveMoveType;
				if (moveType != -1) {
					effectiveMoveType = moveType;
				} else {
					effectiveMoveType = entityDirections[index];
				}

				player.move(1440226485 * player.pendingX, player.pendingY * 245083945, effectiveMoveType, -1133669106);
			}
		}

	}

	// Reads an update for a player outside view; returns true when the player is added to the scene.
	static boolean decodeEntityAdd(PacketBuffer buffer, int index) {
		// Two bits pick the change for a player out of view: 0 adds it, 1 changes only the plane,
		// 2 moves one region step, and 3 applies a general region offset.
		int updateType = buffer.readBits(2, 1824679877);
		int bits;
		Player player;
		if (0 == updateType) {
			// An optional region update for this index comes first, before the coordinates.
			if (buffer.readBits(1, 881120189) != 0) {
				BufferPool.decodeRegion(buffer, index, 655903431);
			}

			// Two 6-bit values, 0 to 63, give the X and Y tile inside the stored 64-tile region.
			bits = buffer.readBits(6, -1269333975);
			int offsetY = buffer.readBits(6, -1373012637);
			// As in decodeEntityUpdate, a set flag appends the index to recentIndices for an
			// update block.
			int needsUpdate = buffer.readBits(1, 1002425486) == 1 ? 1 : 0;
			if (needsUpdate != 0) {
				recentIndices[(ringIndex += 929118739) * 2015469595 - 1] = index;
			}

			// Adding an index that already has a Player is a protocol error and throws.
			if (client.players[index] != null) {
				throw new RuntimeException();
			} else {
				player = client.players[index] = new Player();
				player.index = index * -2132034091;
				// A previously received appearance block is decoded again so the new Player looks
				// as it did before.
				if (null != entityBuffers[index]) {
					player.decodeAppearance(entityBuffers[index], -117131933);
				}

				// The facing and interacting index saved at removal are restored.
				player.orientation = entityFaces[index] * -670131731;
				player.interactingIndex = entityTypes[index] * 1627611671;
				// The stored position is unpacked into plane, region X and region Y.
				int packed = packedPositions[index];
				int plane = packed >> 28;
				int regionX = packed >> 14 & 255;
				int regionY = packed & 255;
				// The first path move type comes from the stored per-index byte.
				player.pathMoveTypes[0] = entityDirections[index];
				player.plane = (byte) plane * -1555927195;
				// The tile is the region times 64 plus the 6-bit offset, minus a base term; for
				// example region 50 with offset 10 gives 3210 before the base is removed.
				player.teleport(bits + (regionX << 6) - 22978110 * AssetLoader.baseX, offsetY + (regionY << 6) - 980826651 * SettingLevel.pendingTotal, (short) 240);
				player.hasPendingMove = false;
				// Only this path returns true; every other kind only updates packedPositions.
				return true;
			}
		} else if (1 == updateType) {
			// Two bits are a plane delta added modulo 4, while the low 28 bits keep the region;
			// for example plane 3 plus 2 becomes 1.
			bits = buffer.readBits(2, 1720511653);
			int packed = packedPositions[index];
			packedPositions[index] = (((packed >> 28) + bits & 3) << 28) + (packed & 268435455);
			return false;
		} else if (updateType == 2) {
			// Five bits: the top 2 are a plane delta and the low 3 a direction, with the same
			// eight offsets as the one-tile step in decodeEntityUpdate.
			bits = buffer.readBits(5, -1794336321);
			int planeDelta = bits >> 3;
			int direction = bits & 7;
			int packed = packedPositions[index];
			int plane = (packed >> 28) + planeDelta & 3;
			int regionX = packed >> 14 & 255;
			int regionY = packed & 255;
			if (0 == direction) {
				--regionX;
				--regionY;
			}

			if (1 == direction) {
				--regionY;
			}

			if (2 == direction) {
				++regionX;
				--regionY;
			}

			if (3 == direction) {
				--regionX;
			}

			if (direction == 4) {
				++regionX;
			}

			if (direction == 5) {
				--regionX;
				++regionY;
			}

			if (direction == 6) {
				++regionY;
			}

			if (7 == direction) {
				++regionX;
				++regionY;
			}

			// The new plane and region values are packed back into the same layout.
			packedPositions[index] = (regionX << 14) + (plane << 28) + regionY;
			return false;
		} else {
			// Eighteen bits: a 2-bit plane delta and 8-bit X and Y deltas, each added and wrapped
			// to 8 bits, so 255 acts as -1; for example region X 50 plus 255 gives 305 & 255 = 49.
			bits = buffer.readBits(18, -758283004);
			int planeDelta = bits >> 16;
			int deltaX = bits >> 8 & 255;
			int deltaY = bits & 255;
			int packed = packedPositions[index];
			packedPositions[index] = ((planeDelta + (packed >> 28) & 3) << 28) + ((deltaX + (packed >> 14) & 255) << 14) + (packed + deltaY & 255);
			return false;
		}
	}

	// Reads the region keys of the new scene and looks up the map files it needs.
	static final void loadMapRegions(boolean instanced, int guard) {
		// Each guard check aborts when guard equals 1842695916.
		try {
			// The flag is stored first so later code sees which layout this scene uses.
			client.instanced = instanced;
			int chunkX;
			int chunkY;
			int count;
			int i;
			int j;
			if (!client.instanced) {
				// A normal scene sends its chunk X in one short format and its chunk Y in
				// little-endian order, then the number of regions.
				chunkX = client.inBuffer.readUnsignedShortA(-509751246);
				chunkY = client.inBuffer.readUnsignedShortLE(1625981868);
				count = client.inBuffer.readUnsignedShort((byte) 76);
				// Each region gets four ints in PacketQueue.LOOKUP_TABLE, read in region order.
				PacketQueue.LOOKUP_TABLE = new int[count][4];

				for (i = 0; i < count; ++i) {
					for (j = 0; j < 4; ++j) {
						if (guard == 1842695916) {
							throw new IllegalStateException();
						}

						PacketQueue.LOOKUP_TABLE[i][j] = client.inBuffer.readInt(1947486120);
					}
				}

				// All five per-region arrays are sized by count; the two byte arrays keep null
				// entries here.
				LocSpawn.regionIds = new int[count];
				EventDispatcher.terrainGroupIds = new int[count];
				RangeTable.tempBuffer = new int[count];
				CacheIndex.terrainData = new byte[count][];
				SpriteLoader.landscapeData = new byte[count][];
				boolean skipRegions = false;
				// skipRegions is set when chunkX / 8 is 48 or 49 and chunkY / 8 is 48; for example
				// chunk X 390 gives 48.
				label311:
				{
					if (chunkX / 8 != 48) {
						if (49 != chunkX / 8) {
							break label311;
						}

						if (guard == 1842695916) {
							throw new IllegalStateException();
						}
					}

					if (chunkY / 8 == 48) {
						if (guard == 1842695916) {
							return;
						}

						skipRegions = true;
					}
				}

				// It is also set when chunkX / 8 is 48 and chunkY / 8 is 148.
				if (48 == chunkX / 8) {
					if (guard == 1842695916) {
						throw new IllegalStateException();
					}

					if (148 == chunkY / 8) {
						skipRegions = true;
					}
				}

				int regionIndex = 0;

				// Regions cover the chunk plus or minus 6 on each axis, which gives two or three
				// per axis; for example chunk 400 spans 49 to 50, and chunk 402 spans 49 to 51.
				for (int regionX = (chunkX - 6) / 8; regionX <= (chunkX + 6) / 8; ++regionX) {
					if (guard == 1842695916) {
						throw new IllegalStateException();
					}

					for (int regionY = (chunkY - 6) / 8; regionY <= (6 + chunkY) / 8; ++regionY) {
						// The region id packs X in the upper bits and Y in the low 8; for example
						// (50, 50) gives 12850.
						int regionId = regionY + (regionX << 8);
						// When skipRegions is set, rows 47, 49 and 147 in some cases, row 149, and
						// column 50 are left out of the list.
						if (skipRegions) {
							if (guard == 1842695916) {
								throw new IllegalStateException();
							}

							if (49 == regionY || regionY == 149) {
								continue;
							}

							if (guard == 1842695916) {
								throw new IllegalStateException();
							}

							if (147 == regionY) {
								continue;
							}

							if (guard == 1842695916) {
								throw new IllegalStateException();
							}

							if (50 == regionX) {
								continue;
							}

							if (guard == 1842695916) {
								return;
							}

							if (regionX == 49) {
								if (guard == 1842695916) {
									throw new IllegalStateException();
								}

								if (regionY == 47) {
									if (guard == 1842695916) {
										return;
									}
									continue;
								}
							}
						}

						// regionIndex counts only the regions kept, so the arrays are filled
						// without gaps.
						LocSpawn.regionIds[regionIndex] = regionId;
						// Group ids are looked up by the names "m" and "l" followed by x_y in
						// CanvasConfig.cachedFont.
						EventDispatcher.terrainGroupIds[regionIndex] = CanvasConfig.cachedFont.getGroupIdLower("m" + regionX + "_" + regionY, 1086431413);
						RangeTable.tempBuffer[regionIndex] = CanvasConfig.cachedFont.getGroupIdLower("l" + regionX + "_" + regionY, 738134463);
						++regionIndex;
					}
				}

				// Once the region lists are built, the scene is shifted to the new chunk position.
				ClientStateCache.shiftScene(chunkX, chunkY, 768337800);
			} else {
				// An instanced scene sends plain shorts for the chunk position and the count, then
				// switches the buffer to bit access.
				chunkX = client.inBuffer.readUnsignedShort((byte) 76);
				chunkY = client.inBuffer.readUnsignedShort((byte) 76);
				count = client.inBuffer.readUnsignedShort((byte) 76);
				client.inBuffer.startBitAccess((byte) 36);

				int k;
				// For 4 planes of 13 by 13 chunks, one bit says whether a 26-bit template follows;
				// absent chunks are set to -1.
				for (k = 0; k < 4; ++k) {
					if (guard == 1842695916) {
						throw new IllegalStateException();
					}

					for (i = 0; i < 13; ++i) {
						if (guard == 1842695916) {
							throw new IllegalStateException();
						}

						for (j = 0; j < 13; ++j) {
							if (guard == 1842695916) {
								throw new IllegalStateException();
							}

							if (client.inBuffer.readBits(1, -1358054121) == 1) {
								client.instanceTemplateChunks[k][i][j] = client.inBuffer.readBits(26, 233133944);
							} else {
								client.instanceTemplateChunks[k][i][j] = -1;
							}
						}
					}
				}

				// Bit access ends before the byte-aligned region ints are read.
				client.inBuffer.endBitAccess(361652771);
				PacketQueue.LOOKUP_TABLE = new int[count][4];

				for (k = 0; k < count; ++k) {
					if (guard == 1842695916) {
						throw new IllegalStateException();
					}

					for (i = 0; i < 4; ++i) {
						if (guard == 1842695916) {
							throw new IllegalStateException();
						}

						PacketQueue.LOOKUP_TABLE[k][i] = client.inBuffer.readInt(2089873215);
					}
				}

				LocSpawn.regionIds = new int[count];
				EventDispatcher.terrainGroupIds = new int[count];
				RangeTable.tempBuffer = new int[count];
				CacheIndex.terrainData = new byte[count][];
				SpriteLoader.landscapeData = new byte[count][];
				// k now counts the unique template regions collected.
				k = 0;

				for (i = 0; i < 4; ++i) {
					if (guard == 1842695916) {
						throw new IllegalStateException();
					}

					for (j = 0; j < 13; ++j) {
						if (guard == 1842695916) {
							throw new IllegalStateException();
						}

						for (int chunk = 0; chunk < 13; ++chunk) {
							if (guard == 1842695916) {
								throw new IllegalStateException();
							}

							int template = client.instanceTemplateChunks[i][j][chunk];
							if (template != -1) {
								if (guard == 1842695916) {
									throw new IllegalStateException();
								}

								// The template's bits 14 to 23 and bits 3 to 13 are each divided
								// by 8 and packed as X << 8 | Y; for example 400 and 392 give 50
								// and 49, which is 12849.
								int templateRegion = ((template >> 14 & 1023) / 8 << 8) + (template >> 3 & 2047) / 8;

								// A linear scan against the regions already kept marks duplicates
								// as -1, so each region is listed once.
								for (int existing = 0; existing < k; ++existing) {
									if (guard == 1842695916) {
										throw new IllegalStateException();
									}

									if (templateRegion != LocSpawn.regionIds[existing]) {
										continue;
									}

									if (guard == 1842695916) {
										return;
									}

									templateRegion = -1;
									break;
								}

								// Only new regions get ids and group lookups, and each one
								// advances k.
								if (-1 != templateRegion) {
									LocSpawn.regionIds[k] = templateRegion;
									int templateX = templateRegion >> 8 & 255;
									int templateY = templateRegion & 255;
									EventDispatcher.terrainGroupIds[k] = CanvasConfig.cachedFont.getGroupIdLower("m" + templateX + "_" + templateY, 329240999);
									RangeTable.tempBuffer[k] = CanvasConfig.cachedFont.getGroupIdLower("l" + templateX + "_" + templateY, -1948433819);
									++k;
								}
							}
						}
					}
				}

				// The scene is shifted after the instanced region list is complete.
				ClientStateCache.shiftScene(chunkX, chunkY, 768337800);
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "al.bo(" + ')');
		}
	}
	static ClippedRasteriser boldFont;
	static int[] scratchBytes = new int[2048];
}
