/**
 * A scene object placed by tile, plane, orientation and shade and drawn from the record LoaderUtil
 * returns for its locationId, optionally animated by an EntityDefinition sequence. The constructor
 * picks the first frame: copied from a parent TileSprite on the same sequence, chosen at random,
 * or frame 0. Each of the four model getters first advances the frame by the client cycles elapsed
 * since frameTimer. It then fetches the record, applies its transform and builds a model from it.
 * The static helpers end the selection begun by MouseSampler.startWorldLoad and store a group
 * archive in ColorState.
 */
public class TileSprite extends Widget {

	int tileX;
	int orientation;
	/**
	 * Cycle at which the current frame began; the getters subtract it from client.cycle to get the
	 * elapsed time.
	 */
	int frameTimer;
	static int sceneCounter;
	int tileY;
	int plane;
	int shade;
	/**
	 * Index into the sequence's packedRefs and primaryIndices; primaryIndices gives each frame's
	 * length in cycles.
	 */
	int frameIndex;
	/**
	 * Animation sequence, or null when the object has none or its sequence ran out of range.
	 */
	EntityDefinition secondaryRefs;
	static final int defaultSize = 64;
	int locationId;
	static final int maxCount = 500;
	public static Sprite sharedLoader;
	static StreamVisitor sharedCache;

	TileSprite(int locId, int shadeIn, int orientIn, int planeIn, int tileXIn, int tileYIn, int defIn 
			, boolean randomStart, Widget parent) {
		try {
			this.locationId = locId * -807683799;
			this.shade = shadeIn * -974277317;
			this.orientation = orientIn * -1818230807;
			this.plane = planeIn * -363020879;
			this.tileX = tileXIn * -1005451897;
			this.tileY = tileYIn * 788036015;
			// 0xFFFFFFFF is -1 as an int and means no sequence; secondaryRefs then stays null and
			// the getters skip animation.
			if (defIn != 0xFFFFFFFF) {
				this.secondaryRefs = EntityDefinition.getById(defIn);
				this.frameIndex = 0;
				this.frameTimer = client.cycle * 956603049 - -1064812713;
				// When the sequence's offsetValue is zero and the parent is a TileSprite on the
				// very same sequence object, frame and timer are copied so both play in step.
				// Returning here skips the random start below.
				if (-1760175847 * this.secondaryRefs.offsetValue == 0 && parent != null && parent instanceof TileSprite) {
					TileSprite sibling = (TileSprite)parent;
					if (this.secondaryRefs == sibling.secondaryRefs) {
						this.frameIndex = 1 * sibling.frameIndex;
						this.frameTimer = 1 * sibling.frameTimer;
						return;
					}
				}

				// A random start picks any frame and moves the timer back by a random part of that
				// frame's length, so objects built in the same cycle start out of step; a
				// baseScale of -1 turns this off.
				if (randomStart && -1 != this.secondaryRefs.baseScale * 1630625663) {
					this.frameIndex = (int) (Math.random() * (double) this.secondaryRefs.packedRefs.length) * -1611893753;
					this.frameTimer -= (int) (Math.random() * (double) this.secondaryRefs.primaryIndices[this.frameIndex * 2027993527]) * -1064812713;
				}

			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "o.<init>(" + ')');
		}
	}

	@Override
	protected final RenderModel findChild(short clientArg1) {
		try {
			if (null != this.secondaryRefs) {
				if (clientArg1 != 1006) throw new IllegalStateException();
				int elapsed = 92517887 * client.cycle - this.frameTimer * 1680284775;
				// When baseScale is above 0, a gap over 100 cycles is cut to 100, which limits how
				// many frames the loop below steps through after a long pause.
				if (elapsed > 100) {
					if (clientArg1 != 1006) throw new IllegalStateException();
					if (this.secondaryRefs.baseScale * 1630625663 > 0) {
						if (clientArg1 != 1006) throw new IllegalStateException();
						elapsed = 100;
					}
				}

				// Each pass spends the current frame's length and moves to the next frame. With
				// lengths 5, 5 and 5 and an elapsed time of 12 from frame 0, the loop stops on
				// frame 2 with 2 cycles left over.
				while (elapsed > this.secondaryRefs.primaryIndices[this.frameIndex * 2027993527]) {
					elapsed -= this.secondaryRefs.primaryIndices[this.frameIndex * 2027993527];
					this.frameIndex -= 1611893753;
					// Past the last frame, the index steps back by baseScale; if that leaves the
					// valid range, the sequence is dropped and the model is built with no
					// sequence.
					if (this.frameIndex * 2027993527 >= this.secondaryRefs.packedRefs.length) {
						if (clientArg1 != 1006) throw new IllegalStateException();
						this.frameIndex -= this.secondaryRefs.baseScale * -239916935;
						if (2027993527 * this.frameIndex < 0 || 2027993527 * this.frameIndex >= this.secondaryRefs.packedRefs.length) {
							this.secondaryRefs = null;
							break;
						}
					}
				}

				// Storing cycle minus the leftover keeps the partial frame, so the next call
				// resumes mid-frame instead of losing those cycles.
				this.frameTimer = -1064812713 * (92517887 * client.cycle - elapsed);
			}

			AmbienceRecord record = LoaderUtil.getAmbienceRecord(815919897 * this.locationId, (byte) 0);
			// A record with transforms is replaced by the variant that transform() picks; that
			// variant may be null, in which case no model is returned.
			if (null != record.transforms) {
				record = record.transform(-2049775807);
			}

			if (null == record) {
				if (clientArg1 != 1006) throw new IllegalStateException();
				return null;
			} else {
				int sizeA;
				int sizeB;
				// For orientation 1 or 3, the record's sizeX and sizeY swap roles; any other value
				// keeps sizeX along the tile X axis.
				if (1 != 1554171993 * this.orientation) {
					if (clientArg1 != 1006) throw new IllegalStateException();
					if (1554171993 * this.orientation != 3) {
						sizeB = 1472189129 * record.sizeX;
						sizeA = -1649802513 * record.sizeY;
					} else {
						if (clientArg1 != 1006) throw new IllegalStateException();
						sizeB = -1649802513 * record.sizeY;
						sizeA = 1472189129 * record.sizeX;
					}
				} else {
					sizeB = -1649802513 * record.sizeY;
					sizeA = 1472189129 * record.sizeX;
				}

				// Half-sizes are rounded down and up. Size 1 gives 0 and 1, the tile's own
				// corners; size 2 gives 1 and 1, the shared middle vertex; size 3 gives 1 and 2.
				int minX = sizeB >> 1;
				int maxX = sizeB + 1 >> 1;
				int minY = sizeA >> 1;
				int maxY = sizeA + 1 >> 1;
				int[][] heights = SceneBuilder2.heightMap[this.plane * 2014276433];
				// average of the four corner heights under the footprint
				int averageHeight = (heights[maxX + this.tileX * 1980543031][maxY + this.tileY * 1922596175] + heights[minX + this.tileX * 1980543031][minY + this.tileY * 1922596175] + heights[minX + this.tileX * 1980543031][maxY + this.tileY * 1922596175] + heights[maxX + this.tileX * 1980543031][minY + this.tileY * 1922596175]) >> 2;
				// A tile spans 128 units, so tileX 10 with size 2 gives 1280 + 128 = 1408, the
				// middle of the two-tile footprint.
				int worldX = sizeB * 64 + (this.tileX * 1980543031 << 7);
				int worldY = sizeA * 64 + (this.tileY * 1922596175 << 7);
				return record.getModel(2093177843 * this.shade, 1554171993 * this.orientation, heights, worldX, averageHeight, worldY, this.secondaryRefs, 2027993527 * this.frameIndex, (short) 10840);
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "o.x(" + ')');
		}
	}

	@Override
	protected final RenderModel getNextChild() {
		// The frame advance matches findChild's and moves the same frameIndex and frameTimer. A
		// second getter called in the same cycle measures elapsed from the updated timer, finds it
		// below the current frame's length and does not advance again.
		if (null != this.secondaryRefs) {
			int elapsed = 92517887 * client.cycle - this.frameTimer * 1680284775;
			if (elapsed > 100 && this.secondaryRefs.baseScale * 1630625663 > 0) {
				elapsed = 100;
			}

			while (elapsed > this.secondaryRefs.primaryIndices[this.frameIndex * 2027993527]) {
				elapsed -= this.secondaryRefs.primaryIndices[this.frameIndex * 2027993527];
				this.frameIndex -= 1611893753;
				if (this.frameIndex * 2027993527 >= this.secondaryRefs.packedRefs.length) {
					this.frameIndex -= this.secondaryRefs.baseScale * -239916935;
					if (2027993527 * this.frameIndex < 0 || 2027993527 * this.frameIndex >= this.secondaryRefs.packedRefs.length) {
						this.secondaryRefs = null;
						break;
					}
				}
			}

			this.frameTimer = -1064812713 * (92517887 * client.cycle - elapsed);
		}

		AmbienceRecord record = LoaderUtil.getAmbienceRecord(815919897 * this.locationId, (byte) 0);
		if (null != record.transforms) {
			record = record.transform(-2049775807);
		}

		if (null == record) {
			return null;
		} else {
			int sizeB;
			int sizeA;
			// Here sizeA follows sizeX unless the orientation is 1 or 3; the names are the reverse
			// of findChild's, but the X and Y placement works out the same.
			if (1 != 1554171993 * this.orientation && 1554171993 * this.orientation != 3) {
				sizeA = 1472189129 * record.sizeX;
				sizeB = -1649802513 * record.sizeY;
			} else {
				sizeA = -1649802513 * record.sizeY;
				sizeB = 1472189129 * record.sizeX;
			}

			int minX = sizeA >> 1;
			int maxX = sizeA + 1 >> 1;
			int minY = sizeB >> 1;
			int maxY = sizeB + 1 >> 1;
			int[][] heights = SceneBuilder2.heightMap[this.plane * 2014276433];
			// average of the four corner heights under the footprint
			int averageHeight = (heights[maxX + this.tileX * 1980543031][maxY + this.tileY * 1922596175] + heights[minX + this.tileX * 1980543031][maxY + this.tileY * 1922596175] + heights[minX + this.tileX * 1980543031][minY + this.tileY * 1922596175] + heights[maxX + this.tileX * 1980543031][minY + this.tileY * 1922596175]) >> 2;
			int worldX = sizeA * 64 + (this.tileX * 1980543031 << 7);
			int worldY = sizeB * 64 + (this.tileY * 1922596175 << 7);
			return record.getModel(2093177843 * this.shade, 1554171993 * this.orientation, heights, worldX, averageHeight, worldY, this.secondaryRefs, 2027993527 * this.frameIndex, (short) 31538);
		}
	}

	@Override
	protected final RenderModel getPrevChild() {
		// Advances the shared frame state the same way as the other getters before the record is
		// looked up.
		if (null != this.secondaryRefs) {
			int elapsed = 92517887 * client.cycle - this.frameTimer * 1680284775;
			if (elapsed > 100 && this.secondaryRefs.baseScale * 1630625663 > 0) {
				elapsed = 100;
			}

			while (elapsed > this.secondaryRefs.primaryIndices[this.frameIndex * 2027993527]) {
				elapsed -= this.secondaryRefs.primaryIndices[2027993527 * this.frameIndex];
				this.frameIndex -= 1611893753;
				if (this.frameIndex * 2027993527 >= this.secondaryRefs.packedRefs.length) {
					this.frameIndex -= this.secondaryRefs.baseScale * -239916935;
					if (2027993527 * this.frameIndex < 0 || 2027993527 * this.frameIndex >= this.secondaryRefs.packedRefs.length) {
						this.secondaryRefs = null;
						break;
					}
				}
			}

			this.frameTimer = -1064812713 * (92517887 * client.cycle - elapsed);
		}

		AmbienceRecord record = LoaderUtil.getAmbienceRecord(815919897 * this.locationId, (byte) 0);
		if (null != record.transforms) {
			record = record.transform(-2049775807);
		}

		if (null == record) {
			return null;
		} else {
			int sizeB;
			int sizeA;
			if (1 != 1554171993 * this.orientation && 1554171993 * this.orientation != 3) {
				sizeB = 1472189129 * record.sizeX;
				sizeA = -1807114562 * record.sizeY;
			} else {
				sizeB = -1232012554 * record.sizeY;
				sizeA = 1961316196 * record.sizeX;
			}

			int minX = sizeB >> 1;
			int maxX = sizeB + 1 >> 1;
			int minY = sizeA >> 1;
			int maxY = sizeA + 1 >> 1;
			int[][] heights = SceneBuilder2.heightMap[this.plane * 2014276433];
			// average of the four corner heights under the footprint
			int averageHeight = (heights[maxX + this.tileX * 2027784063][maxY + this.tileY * 1922596175] + heights[minX + this.tileX * -1473305687][minY + this.tileY * 1922596175] + heights[maxX + this.tileX * 2027784063][minY + this.tileY * 1922596175] + heights[minX + this.tileX * -1473305687][maxY + this.tileY * 1922596175]) >> 2;
			int worldX = sizeB * 64 + (this.tileX * 1980543031 << 7);
			int worldY = sizeA * 64 + (this.tileY * 1565744298 << 7);
			return record.getModel(124635507 * this.shade, 1554171993 * this.orientation, heights, worldX, averageHeight, worldY, this.secondaryRefs, 2027993527 * this.frameIndex, (short) 29511);
		}
	}

	@Override
	protected final RenderModel getLinkedChild() {
		// Advances the shared frame state; the placement that follows computes the same values as
		// getNextChild.
		if (null != this.secondaryRefs) {
			int elapsed = 92517887 * client.cycle - this.frameTimer * 1680284775;
			if (elapsed > 100 && this.secondaryRefs.baseScale * 1630625663 > 0) {
				elapsed = 100;
			}

			while (elapsed > this.secondaryRefs.primaryIndices[this.frameIndex * 2027993527]) {
				elapsed -= this.secondaryRefs.primaryIndices[this.frameIndex * 2027993527];
				this.frameIndex -= 1611893753;
				if (this.frameIndex * 2027993527 >= this.secondaryRefs.packedRefs.length) {
					this.frameIndex -= this.secondaryRefs.baseScale * -239916935;
					if (2027993527 * this.frameIndex < 0 || 2027993527 * this.frameIndex >= this.secondaryRefs.packedRefs.length) {
						this.secondaryRefs = null;
						break;
					}
				}
			}

			this.frameTimer = -1064812713 * (92517887 * client.cycle - elapsed);
		}

		AmbienceRecord record = LoaderUtil.getAmbienceRecord(815919897 * this.locationId, (byte) 0);
		if (null != record.transforms) {
			record = record.transform(-2049775807);
		}

		if (null == record) {
			return null;
		} else {
			int sizeB;
			int sizeA;
			if (1 != 1554171993 * this.orientation && 1554171993 * this.orientation != 3) {
				sizeA = 1472189129 * record.sizeX;
				sizeB = -1649802513 * record.sizeY;
			} else {
				sizeA = -1649802513 * record.sizeY;
				sizeB = 1472189129 * record.sizeX;
			}

			int minX = sizeA >> 1;
			int maxX = sizeA + 1 >> 1;
			int minY = sizeB >> 1;
			int maxY = sizeB + 1 >> 1;
			int[][] heights = SceneBuilder2.heightMap[this.plane * 2014276433];
			// average of the four corner heights under the footprint
			int averageHeight = (heights[maxX + this.tileX * 1980543031][maxY + this.tileY * 1922596175] + heights[minX + this.tileX * 1980543031][maxY + this.tileY * 1922596175] + heights[minX + this.tileX * 1980543031][minY + this.tileY * 1922596175] + heights[maxX + this.tileX * 1980543031][minY + this.tileY * 1922596175]) >> 2;
			int worldX = sizeA * 64 + (this.tileX * 1980543031 << 7);
			int worldY = sizeB * 64 + (this.tileY * 1922596175 << 7);
			return record.getModel(2093177843 * this.shade, 1554171993 * this.orientation, heights, worldX, averageHeight, worldY, this.secondaryRefs, 2027993527 * this.frameIndex, (short) 2542);
		}
	}

	static void resetPendingWorld(int nonce) {
		try {
			// Only an active selection is ended; otherwise the call does nothing.
			if (!client.selectionActive) {
				if (nonce >= 734218323) {
				}

			} else {
				// The component is found again from loadProgress and selectedChild as stored by
				// MouseSampler.startWorldLoad.
				LocType loc = AssetLoader.getChildComponent(1767647453 * GameStateLoader.loadProgress, 1982365871 * client.selectedChild, 460236288);
				if (loc != null) {
					if (nonce >= 734218323) throw new IllegalStateException();
					// The end listener runs while selectionActive is still true; the flag is
					// cleared after it, even when no component is found.
					if (null != loc.endListener) {
						if (nonce >= 734218323) throw new IllegalStateException();
						Widget2 event = new Widget2();
						event.parent = loc;
						event.slots = loc.endListener;
						Layout.runEvent(event, 200000, 398133653);
					}
				}

				client.selectionActive = false;
				LocDefinition2.markVisibleBy(loc, (byte) 5);
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "o.cr(" + ')');
		}
	}

	public static void setSoundHandler(GroupArchive handler, int nonce) {
		try {
			// Replaces any earlier value, so only the archive from the latest call is kept.
			ColorState.loader = handler;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "o.f(" + ')');
		}
	}
}
