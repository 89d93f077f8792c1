/**
 * Holds static routines for player and terrain data: a smoothed noise value from FrameState.hash,
 * the choice of a player's current sequence, and the decoding of the first player sync message.
 * readInitialPlayers works in bit mode between startBitAccess and endBitAccess, places the local
 * player from a 30-bit position and fills EntitySyncDecoder's arrays for every other index from an
 * 18-bit region. setArchive and resetCache each only replace one static reference.
 */
public class PlayerSyncHandler {

	public static BlockLoader scene;
	String title;
	public static int[] indexMap;
	public static AsyncRequestQueue playerOps;
	String subtitle;

	/**
	 * Weights the 3x3 neighbourhood of hash values: each corner counts 1/16, each side 1/8 and the
	 * centre 1/4, for a total weight of 1; each sum is divided before adding, so truncation
	 * happens three times.
	 */
	static final int smoothedNoise(int x, int y, int z) {
		try {
			int corners = FrameState.hash(x - 1, y - 1, -1615605502) + FrameState.hash(1 + x, y - 1, 268392106) + FrameState.hash(x - 1, 1 + y, 1125928507) + FrameState.hash(x + 1, 1 + y, -1237031432);
			int sides = FrameState.hash(x - 1, y, -659203721) + FrameState.hash(x + 1, y, -2112245398) + FrameState.hash(x, y - 1, -2144517665) + FrameState.hash(x, y + 1, -53260786);
			int center = FrameState.hash(x, y, 1119968737);
			return corners / 16 + sides / 8 + center / 4;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "m.k(" + ')');
		}
	}

	/**
	 * Makes targetIndex the entity's current sequence with a start delay, or restarts it when it
	 * is already current.
	 */
	static void setTarget(Player entity, int targetIndex, int delay, int guard) {
		try {
			if(targetIndex == entity.writeIndex * 2010283559) {
				if(guard == 364786688) {
					return;
				}

				if(targetIndex != -1) {
					if(guard == 364786688) {
						return;
					}

					// When the sequence is already current, its offsetValue decides: 1 restarts it
					// with the new delay, 2 clears only nackCount, and any other value leaves it
					// running.
					int replayMode = Npc.getSequence(targetIndex, 23391294).offsetValue * -1760175847;
					if(replayMode == 1) {
						if(guard == 364786688) {
							throw new IllegalStateException();
						}

						entity.recvCounter = 0;
						entity.sizeLimit = 0;
						entity.ackCount = -2037102189 * delay;
						entity.nackCount = 0;
					}

					if(2 == replayMode) {
						if(guard == 364786688) {
							throw new IllegalStateException();
						}

						entity.nackCount = 0;
					}

					return;
				}
			}

			if(-1 != targetIndex) {
				if(guard == 364786688) {
					return;
				}

				if(-1 != entity.writeIndex * 2010283559) {
					if(guard == 364786688) {
						throw new IllegalStateException();
					}

					// A different sequence replaces the current one only when its heightScale is
					// not lower; a targetIndex of -1 or a current index of -1 skips this check.
					if(Npc.getSequence(targetIndex, 229826769).heightScale * 323536307 < Npc.getSequence(entity.writeIndex * 2010283559, 25081279).heightScale * 323536307) {
						return;
					}

					if(guard == 364786688) {
						return;
					}
				}
			}

			entity.writeIndex = 355537303 * targetIndex;
			entity.recvCounter = 0;
			entity.sizeLimit = 0;
			entity.ackCount = -2037102189 * delay;
			entity.nackCount = 0;
			entity.writePosition = entity.readPosition * 1195020139;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "m.am(" + ')');
		}
	}

	public static void setArchive(GroupArchive archive, int guard) {
		try {
			ArchiveDefinition.archiveStore = archive;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "m.f(" + ')');
		}
	}

	static final void readInitialPlayers(PacketBuffer buffer, short guard) {
		try {
			buffer.startBitAccess((byte) 84);
			int localIndex = client.localPlayerIndex * -1374700221;
			Player created = client.players[localIndex] = new Player();
			IntArrayCacheEntry.hostInstance = client.players[localIndex];
			Player player = created;
			player.index = -2132034091 * localIndex;
			// 30 bits hold the plane in bits 28-29, x in 14-27 and y in 0-13:
			// (1<<28)|(3200<<14)|3100 gives plane 1, x 3200, y 3100.
			int packed = buffer.readBits(30, 1791375478);
			byte plane = (byte)(packed >> 28);
			int x = packed >> 14 & 16383;
			int y = packed & 16383;
			// Positions become local by subtracting the scene base, and the fine position is
			// tile*128 plus size*64: local x 10 with size 1 gives 1344.
			player.readStack[0] = x - AssetLoader.baseX * 241426479;
			int size = player.getSize((byte) 116);
			player.retryCount = (player.readStack[0] * 128 + size * 64) * -720992907;
			player.writeStack[0] = y - SettingLevel.pendingTotal * -1969721939;
			size = player.getSize((byte) 19);
			player.bufferOffset = (player.writeStack[0] * 128 + size * 64) * 345516699;
			InterfaceRenderer.frameCounter = -1312298237 * (player.plane = -1555927195 * plane);
			// Appearance is decoded only when a buffer for this index has already been stored.
			if(null != EntitySyncDecoder.entityBuffers[localIndex]) {
				player.decodeAppearance(EntitySyncDecoder.entityBuffers[localIndex], -2094135592);
			}

			EntitySyncDecoder.pendingIndex = 0;
			EntitySyncDecoder.entityTags[-278384711 * (EntitySyncDecoder.pendingIndex -= 437180791) - 1] = localIndex;
			EntitySyncDecoder.scratchBytes[localIndex] = 0;
			EntitySyncDecoder.pendingCount = 0;

			// Index 0 and the local index are skipped; every other index reads 18 bits.
			for(int other = 1; other < 2048; ++other) {
				if(guard == 128) {
					return;
				}

				if(localIndex != other) {
					// The low 8 bits are y, the next 8 x and the top 2 the plane, repacked into
					// the 30-bit layout above: (1<<16)|(50<<8)|50 is stored as 50 + (50<<14) +
					// (1<<28).
					int region = buffer.readBits(18, -1036602368);
					y = region & 255;
					int regionX = region >> 8 & 255;
					int regionPlane = region >> 16;
					EntitySyncDecoder.packedPositions[other] = y + (regionX << 14) + (regionPlane << 28);
					EntitySyncDecoder.entityFaces[other] = 0;
					EntitySyncDecoder.entityTypes[other] = -1;
					EntitySyncDecoder.entityFlagsA[541365075 * (EntitySyncDecoder.pendingCount -= 951375653) - 1] = other;
					EntitySyncDecoder.scratchBytes[other] = 0;
				}
			}

			buffer.endBitAccess(1374759722);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "m.f(" + ')');
		}
	}

	public static void resetCache(int guard) {
		try {
			MemberLoader.cache = new NodeDeque();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "m.f(" + ')');
		}
	}

	PlayerSyncHandler() {
		try {
			;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "m.<init>(" + ')');
		}
	}
}
