/*
 * Holds a map's tiles plane by plane and draws them back to front around a camera. The map loader
 * builds a scene with addTile, the add methods, markBridge, setRenderPlane, addOccluder and
 * applyLighting, and setViewport must have filled visibleTiles before draw runs. Each frame,
 * addEntity places entities, draw walks rings of tiles from far to near, projecting floors itself
 * and handing models to their own render, and endDraw takes the entities off again. pickTile
 * reuses the last draw's camera to find the floor tile under a viewport point. The occluder list
 * is static, so all scenes share it, and each new Scene clears it.
 */
import java.util.ArrayList;

/**
 * The scene graph: the tiles of each plane with what stands on them, and the map of which tiles
 * around the camera can show in the viewport. Positions are in fine units, 128 to a tile: x east,
 * y north, heights downwards (high ground is negative).
 * <p>
 * Its nodes, and the fields they keep here:
 * <ul>
 * <li>ScriptRunner, a tile: baseX the plane its heights come from (stored times -331214027), baseY
 * the plane it is drawn with (stored times -472705211), handler its plain floor, listener its
 * shaped floor, source its wall, group its wall decoration, cursor its ground decoration,
 * slots[0..index) the objects and entities on it, next2 the ground under it when it is a bridge.</li>
 * <li>CanvasConfig, a plain floor: slot, width, height and depth the colours at its south-west,
 * south-east, north-east and north-west corners, spacing its texture, limit its minimap colour,
 * each stored times its constructor's constant; active when it is drawn.</li>
 * <li>Listener, a shaped floor.</li>
 * <li>LocationSpawner, a wall: spawnX and spawnY its centre, spawnPlane its ground height,
 * pendingCount and activeSpawns the sides of its model and second model, spawnSlot its flags.</li>
 * <li>FrameState, a wall decoration: stepA and stepB its centre, stepC its ground height, stepD its
 * side (256 on a diagonal wall), stepE the diagonal's quarter turn, stepF and stepG how far its
 * model is pushed east and north (its second model the other way), slot its flags.</li>
 * <li>ScreenMath, an object or an entity: shiftS and shiftR its centre, baseB its ground height,
 * lastOrientation its turn, tileX to slotA and scaleN to slotB the tiles it covers, planeM its
 * plane, valueK its flags, lastCount 1 for an entity placed for one frame.</li>
 * <li>FileIndex, a ground decoration: height, flags.</li>
 * <li>WidgetUtil, a pile of ground items: leftChild, parentChild and rightChild the top, middle
 * and bottom items' renderables, depth its ground height, flags its tag (plain).</li>
 * </ul>
 * Each keeps its renderables in model (and secondModel), and its tag in tag, stored times the
 * inverse of the constant its readers decode it with. A tag packs the tile x (bits 0 to 6) and y
 * (7 to 13), the id (from 14), the kind (bits 29 and 30: 2 for a loc, 1 for an NPC) and bit 31 for
 * a loc that can't be clicked. Flags pack the loc's shape (bits 0 to 5) and turn (6 and 7).
 */
class Scene {
	/** How many tiles the visibility map reaches from the camera's tile, each way. */
	static final int VIEW_RADIUS = 25;
	/**
	 * Whether a tile can show in the viewport, [pitch band][yaw band][dx + 25][dy + 25], for the
	 * tile dx east and dy north of the camera's tile. Pitch band i holds pitches 128 + 32 * i to
	 * 159 + 32 * i; yaw band j holds yaws 64 * j to 64 * j + 63. Made by setViewport.
	 */
	static boolean[][][][] visibleTiles;
	/** The floor colour that stands for none: a tile without underlay, or an overlay that is hidden. */
	static final int NO_COLOR = 12345678;
	/**
	 * The occluders of the scene last made, each {level, type, minX, maxX, minY, maxY, top,
	 * bottom}: type 1 a wall along y at x = minX, 2 a wall along x at y = minY, 4 a floor at
	 * height top. An occluder of level n stands for what planes 0 to n hold.
	 */
	static ArrayList<int[]> occluders = new ArrayList<>();
	/** The number of planes. */
	int planes;
	/** The number of tiles along x. */
	int width;
	/** The number of tiles along y. */
	int length;
	/** Tile corner heights, [plane][x][y]. */
	int[][][] heights;
	/** The tiles, [plane][x][y]; null where nothing has been placed. */
	ScriptRunner[][][] tiles;
	/** The entities placed for the coming frame; endDraw takes them off their tiles. */
	ArrayList<ScreenMath> entities = new ArrayList<>();
	/** The camera of the draw under way: its position, its tile, and its angles' sines and cosines. */
	private int cameraX;
	private int cameraHeight;
	private int cameraY;
	private int cameraTileX;
	private int cameraTileY;
	private int pitchSin;
	private int pitchCos;
	private int yawSin;
	private int yawCos;
	/** Where the 3D centre of the draw under way lies in the viewport (pickTile's origin). */
	private int viewCenterX;
	private int viewCenterY;
	/** The occluders of the level the draw under way shows. */
	private ArrayList<int[]> drawOccluders = new ArrayList<>();
	/** Scratch space of the draw: the screen points of a floor triangle, and a tile's objects in drawing order. */
	private int[] screenX = new int[3];
	private int[] screenY = new int[3];
	/**
	 * Five entries, as many as a tile's slots hold, since drawObjects sorts one tile's objects at
	 * a time.
	 */
	private ScreenMath[] drawOrder = new ScreenMath[5];

	/**
	 * Makes an empty scene: every tile slot is null until something is placed on it. The
	 * occluders of the scene made before are dropped.
	 *
	 * @param planes the number of planes
	 * @param width the number of tiles along x
	 * @param length the number of tiles along y
	 * @param heights the tile corner heights per plane, [plane][x][y], at least width + 1 by
	 *        length + 1; the scene reads them as the map loader fills them
	 */
	Scene(int planes, int width, int length, int[][][] heights) {
		this.planes = planes;
		this.width = width;
		this.length = length;
		this.heights = heights;
		// Every slot starts null; tileAt makes a tile the first time something is put there.
		this.tiles = new ScriptRunner[planes][width][length];
		// occluders is static, so addOccluder must run after the scene it belongs to is made, or
		// this clear drops what it added.
		occluders.clear();
	}

	/** The tile at a spot, made empty first when there is none. */
	private ScriptRunner tileAt(int plane, int x, int y) {
		ScriptRunner tile = tiles[plane][x][y];
		if (tile == null) {
			tile = new ScriptRunner(plane, x, y);
			tiles[plane][x][y] = tile;
		}
		return tile;
	}

	/** The tag of the wall on a tile, or 0 when it has none. */
	int getWallUid(int plane, int x, int y) {
		ScriptRunner tile = tiles[plane][x][y];
		// The stored tag is multiplied back to its value here; a tag of 0 cannot be told apart
		// from no wall.
		return tile == null || tile.source == null ? 0 : tile.source.tag * 1564049411;
	}

	/** The tag of the wall decoration on a tile, or 0 when it has none. */
	int getWallDecorationTag(int plane, int x, int y) {
		ScriptRunner tile = tiles[plane][x][y];
		return tile == null || tile.group == null ? 0 : tile.group.tag * 1581167555;
	}

	/** The tag of the ground decoration on a tile, or 0 when it has none. */
	int getDecorPacked(int plane, int x, int y) {
		ScriptRunner tile = tiles[plane][x][y];
		return tile == null || tile.cursor == null ? 0 : tile.cursor.tag * -952495603;
	}

	/** The tag of the loc object whose south-west tile this is, or 0 when there is none. */
	int getObjectTag(int plane, int x, int y) {
		// Decoded in the same way as the other tags; an entity is never found here.
		ScreenMath object = findScreenMath(plane, x, y);
		return object == null ? 0 : object.tag * 677833877;
	}

	/**
	 * The flags of the wall, wall decoration, ground decoration or object on a tile that has the
	 * given tag, or -1 when none has it.
	 */
	int getShapePacked(int plane, int x, int y, int tag) {
		ScriptRunner tile = tiles[plane][x][y];
		if (tile == null) {
			return -1;
		}
		// Checked in a fixed order (wall, wall decoration, ground decoration, then the slots), so
		// when two hold the same tag, the first of these wins.
		if (tile.source != null && tile.source.tag * 1564049411 == tag) {
			return tile.source.spawnSlot;
		}
		if (tile.group != null && tile.group.tag * 1581167555 == tag) {
			return tile.group.slot;
		}
		if (tile.cursor != null && tile.cursor.tag * -952495603 == tag) {
			return tile.cursor.flags;
		}
		for (int slot = 0; slot < tile.index; slot++) {
			if (tile.slots[slot].tag * 677833877 == tag) {
				return tile.slots[slot].valueK;
			}
		}
		return -1;
	}

	/** The wall on a tile, or null. */
	LocationSpawner findSpawner(int plane, int x, int y) {
		ScriptRunner tile = tiles[plane][x][y];
		return tile == null ? null : tile.source;
	}

	/** The wall decoration on a tile, or null. */
	FrameState findFrameState(int plane, int x, int y) {
		ScriptRunner tile = tiles[plane][x][y];
		return tile == null ? null : tile.group;
	}

	/** The loc object whose south-west tile this is, or null. */
	ScreenMath findScreenMath(int plane, int x, int y) {
		ScriptRunner tile = tiles[plane][x][y];
		for (int slot = 0; tile != null && slot < tile.index; slot++) {
			ScreenMath object = tile.slots[slot];
			// lastCount 0 skips entities. The south-west test finds a multi-tile object only from
			// its first tile: a 2 by 2 object at (10, 20) sits in four tiles, but only (10, 20)
			// returns it.
			if (object.lastCount == 0 && object.tileX == x && object.scaleN == y) {
				return object;
			}
		}
		return null;
	}

	/** The ground decoration on a tile, or null. */
	FileIndex findFileIndex(int plane, int x, int y) {
		ScriptRunner tile = tiles[plane][x][y];
		return tile == null ? null : tile.cursor;
	}

	/** Takes the wall off a tile. */
	void removeWall(int plane, int x, int y) {
		ScriptRunner tile = tiles[plane][x][y];
		// An emptied tile stays in place, and tileAt reuses it.
		if (tile != null) {
			tile.source = null;
		}
	}

	/** Takes the wall decoration off a tile. */
	void removeWallDecoration(int plane, int x, int y) {
		ScriptRunner tile = tiles[plane][x][y];
		if (tile != null) {
			tile.group = null;
		}
	}

	/** Takes the ground decoration off a tile. */
	void removeFloorDecoration(int plane, int x, int y) {
		ScriptRunner tile = tiles[plane][x][y];
		if (tile != null) {
			tile.cursor = null;
		}
	}

	/**
	 * Puts a pile of ground items on a tile, in place of any there, drawn at the tile's centre.
	 *
	 * @param plane the plane
	 * @param x the tile x
	 * @param y the tile y
	 * @param height the ground height under it
	 * @param top the top item's renderable
	 * @param middle the middle item's renderable, or null
	 * @param bottom the bottom item's renderable, or null
	 * @param tag its tag
	 */
	void addGroundItemPile(int plane, int x, int y, int height, Widget top, Widget middle, Widget bottom, int tag) {
		WidgetUtil pile = new WidgetUtil();
		pile.depth = height;
		pile.leftChild = top;
		pile.parentChild = middle;
		pile.rightChild = bottom;
		pile.flags = tag;
		tileAt(plane, x, y).entry = pile;
	}

	/** Takes the pile of ground items off a tile. */
	void removeGroundItemPile(int plane, int x, int y) {
		ScriptRunner tile = tiles[plane][x][y];
		if (tile != null) {
			tile.entry = null;
		}
	}

	/** Takes the loc object whose south-west tile this is off every tile it covers. */
	void removeObject(int plane, int x, int y) {
		ScreenMath object = findScreenMath(plane, x, y);
		if (object != null) {
			removeFromTiles(plane, object);
		}
	}

	/** Takes an object or entity off every tile it covers. */
	private void removeFromTiles(int plane, ScreenMath object) {
		// Only the given plane is searched. Footprint bounds are inclusive, and every tile covered
		// must exist, as place made it.
		for (int x = object.tileX; x <= object.slotA; x++) {
			for (int y = object.scaleN; y <= object.slotB; y++) {
				ScriptRunner tile = tiles[plane][x][y];
				for (int slot = 0; slot < tile.index; slot++) {
					if (tile.slots[slot] == object) {
						// Later slots shift down one so that slots[0..index) stays packed and in
						// order. The freed end slot is cleared, and break stops at the first match
						// because place puts an object on a tile only once.
						tile.index--;
						System.arraycopy(tile.slots, slot + 1, tile.slots, slot, tile.index - slot);
						tile.slots[tile.index] = null;
						break;
					}
				}
			}
		}
	}

	/**
	 * Puts an object or entity on every tile it covers, when each of them has a free slot.
	 * Returns whether it was put.
	 */
	private boolean place(int plane, ScreenMath object) {
		// Every tile is checked first, so a failed put leaves no tile holding part of the object.
		// A missing tile counts as having room, since tileAt will make it empty. The bounds must
		// already be inside the scene, because the callers test them.
		for (int x = object.tileX; x <= object.slotA; x++) {
			for (int y = object.scaleN; y <= object.slotB; y++) {
				ScriptRunner tile = tiles[plane][x][y];
				if (tile != null && tile.index >= tile.slots.length) {
					return false;
				}
			}
		}
		for (int x = object.tileX; x <= object.slotA; x++) {
			for (int y = object.scaleN; y <= object.slotB; y++) {
				ScriptRunner tile = tileAt(plane, x, y);
				tile.slots[tile.index++] = object;
			}
		}
		return true;
	}

	/**
	 * Puts a ground decoration on a tile, in place of any there.
	 *
	 * @param plane the plane
	 * @param x the tile x
	 * @param y the tile y
	 * @param height the ground height under it
	 * @param renderable what is drawn, at the tile's centre; null draws nothing
	 * @param tag its tag
	 * @param flags its flags
	 */
	void addGroundDecoration(int plane, int x, int y, int height, Widget renderable, int tag, int flags) {
		FileIndex decoration = new FileIndex();
		decoration.height = height;
		decoration.model = renderable;
		// Stored multiplied; getDecorPacked and drawContents multiply it back.
		decoration.tag = tag * 1224051909;
		decoration.flags = flags;
		tileAt(plane, x, y).cursor = decoration;
	}

	/**
	 * Puts an object on the tiles it covers, when each has a free slot (a tile holds 5).
	 *
	 * @param plane the plane
	 * @param x the tile x of its south-west tile
	 * @param y the tile y of its south-west tile
	 * @param height the ground height under it
	 * @param sizeX how many tiles it covers east
	 * @param sizeY how many tiles it covers north
	 * @param renderable what is drawn, at the middle of the tiles covered; null draws nothing
	 * @param orientation how far the renderable is turned when drawn, 0 to 2047 (256 an eighth turn)
	 * @param tag its tag
	 * @param flags its flags
	 * @return whether it was put; false when a tile is full or it reaches past the scene
	 */
	boolean addObject(int plane, int x, int y, int height, int sizeX, int sizeY, Widget renderable, int orientation, int tag, int flags) {
		// Example: in a scene 104 tiles wide, x 103 with sizeX 2 ends at 105 > 104 and is refused.
		if (x < 0 || y < 0 || x + sizeX > width || y + sizeY > length) {
			return false;
		}
		ScreenMath object = new ScreenMath();
		object.planeM = plane;
		// The centre in fine units: x 10 with sizeX 2 gives 1280 + 128 = 1408, the line between
		// its two tiles.
		object.shiftS = x * 128 + sizeX * 64;
		object.shiftR = y * 128 + sizeY * 64;
		object.baseB = height;
		object.model = renderable;
		// Objects keep their turn, while walls and decorations are always drawn at 0.
		object.lastOrientation = orientation;
		object.tileX = x;
		// The last covered tile, inclusive: sizeX 1 makes slotA equal to tileX.
		object.slotA = x + sizeX - 1;
		object.scaleN = y;
		object.slotB = y + sizeY - 1;
		object.tag = tag * -20283715;
		object.valueK = flags;
		return place(plane, object);
	}

	/**
	 * Puts an actor or projectile on the tiles under it for the coming frame only: endDraw takes
	 * it off. It is left out when it reaches past the scene or a tile under it is full.
	 *
	 * @param plane the plane
	 * @param x its centre's fine x
	 * @param y its centre's fine y
	 * @param height its height
	 * @param size how far it reaches from its centre, in fine units
	 * @param renderable what is drawn
	 * @param orientation how far it is turned, 0 to 2047
	 * @param tag its tag
	 * @param spread whether it stands on every tile within size of its centre (false: on the tile
	 *        under its centre only)
	 */
	void addEntity(int plane, int x, int y, int height, int size, Widget renderable, int orientation, int tag, boolean spread) {
		// Without spread, only the tile under the centre is covered.
		int reach = spread ? size : 0;
		ScreenMath entity = new ScreenMath();
		entity.planeM = plane;
		entity.shiftS = x;
		entity.shiftR = y;
		entity.baseB = height;
		entity.model = renderable;
		entity.lastOrientation = orientation;
		// An arithmetic shift by 7 rounds toward minus infinity: x 30 with reach 64 gives -34 >> 7
		// = -1, which the bounds test below refuses, while x 100 covers tiles 0 to 1.
		entity.tileX = x - reach >> 7;
		entity.slotA = x + reach >> 7;
		entity.scaleN = y - reach >> 7;
		entity.slotB = y + reach >> 7;
		entity.tag = tag * -20283715;
		// Marks the object as an entity, so findScreenMath never returns it.
		entity.lastCount = 1;
		// Bounds come first because place does not test them. Only entities actually placed go on
		// the list, so endDraw removes nothing it never put.
		if (entity.tileX >= 0 && entity.scaleN >= 0 && entity.slotA < width && entity.slotB < length && place(plane, entity)) {
			entities.add(entity);
		}
	}

	/**
	 * Puts a wall on a tile, in place of any there. A side is 1, 2, 4 or 8 for the west, north,
	 * east or south side, or 16, 32, 64 or 128 for the north-west, north-east, south-east or
	 * south-west corner.
	 *
	 * @param plane the plane
	 * @param x the tile x
	 * @param y the tile y
	 * @param height the ground height under it
	 * @param renderable what is drawn, at the tile's centre; null draws nothing
	 * @param secondRenderable a second part (the other side of a corner wall), or null
	 * @param side the side renderable stands on
	 * @param secondSide the side secondRenderable stands on, 0 when there is none
	 * @param tag its tag
	 * @param flags its flags
	 */
	void addWall(int plane, int x, int y, int height, Widget renderable, Widget secondRenderable, int side, int secondSide, int tag, int flags) {
		LocationSpawner wall = new LocationSpawner();
		// The centre of the tile in fine units: tile 10 gives 1344.
		wall.spawnX = x * 128 + 64;
		wall.spawnY = y * 128 + 64;
		wall.spawnPlane = height;
		wall.model = renderable;
		wall.secondModel = secondRenderable;
		wall.pendingCount = side;
		wall.activeSpawns = secondSide;
		wall.tag = tag * 1138567851;
		wall.spawnSlot = flags;
		tileAt(plane, x, y).source = wall;
	}

	/**
	 * Puts a wall decoration on a tile, in place of any there.
	 *
	 * @param plane the plane
	 * @param x the tile x
	 * @param y the tile y
	 * @param height the ground height under it
	 * @param renderable what is drawn, at the tile's centre pushed by (offsetX, offsetY)
	 * @param secondRenderable a second part, on the diagonal's other face, pushed the other way; or null
	 * @param side the wall side it hangs on, as addWall takes it, or 256 on a diagonal wall
	 * @param diagonal on a diagonal wall, the diagonal's quarter turn, else 0
	 * @param offsetX how far renderable is pushed east off the wall's centre line
	 * @param offsetY how far renderable is pushed north
	 * @param tag its tag
	 * @param flags its flags
	 */
	void addWallDecoration(int plane, int x, int y, int height, Widget renderable, Widget secondRenderable, int side, int diagonal, int offsetX, int offsetY, int tag, int flags) {
		FrameState decoration = new FrameState();
		decoration.stepA = x * 128 + 64;
		decoration.stepB = y * 128 + 64;
		decoration.stepC = height;
		decoration.model = renderable;
		decoration.secondModel = secondRenderable;
		decoration.stepD = side;
		decoration.stepE = diagonal;
		decoration.stepF = offsetX;
		decoration.stepG = offsetY;
		decoration.tag = tag * -1301850901;
		decoration.slot = flags;
		tileAt(plane, x, y).group = decoration;
	}

	/**
	 * Pushes the wall decoration already on a tile out by a wall's decoration offset instead of
	 * the default 16 it was placed with. A decoration placed after its wall reads the offset from
	 * the wall itself.
	 *
	 * @param offset the wall's decoration offset, in fine units
	 */
	void setWallDecorationOffset(int plane, int x, int y, int offset) {
		ScriptRunner tile = tiles[plane][x][y];
		if (tile != null && tile.group != null) {
			// Scales the current push by offset / 16, so a push of 16 becomes offset and -16
			// becomes -offset. Because it works on the current value, a second call scales again.
			tile.group.stepF = tile.group.stepF * offset / 16;
			tile.group.stepG = tile.group.stepG * offset / 16;
		}
	}

	/**
	 * Gives a tile its floor. Colours are packed HSL, NO_COLOR where that layer is not drawn; a
	 * textured overlay passes, as its colours, the lightness to shade the texture's average colour
	 * with. Corners go south-west, south-east, north-east, north-west.
	 *
	 * @param plane the plane
	 * @param x the tile x
	 * @param y the tile y
	 * @param shape 0 the underlay alone, 1 the overlay over the whole tile, 2 to 12 a tile cut
	 *        between overlay and underlay (Listener)
	 * @param rotation the shape's quarter turns clockwise
	 * @param texture the overlay's texture id, or -1
	 * @param heightSW the corner heights
	 * @param underlaySW the underlay's corner colours
	 * @param overlaySW the overlay's corner colours
	 * @param underlayRgb the underlay's minimap colour, 0xRRGGBB
	 * @param overlayRgb the overlay's minimap colour
	 */
	void addTile(int plane, int x, int y, int shape, int rotation, int texture, int heightSW, int heightSE, int heightNE, int heightNW, int underlaySW, int underlaySE, int underlayNE, int underlayNW, int overlaySW, int overlaySE, int overlayNE, int overlayNW, int underlayRgb, int overlayRgb) {
		ScriptRunner tile = tileAt(plane, x, y);
		// A textured overlay's colours become shaded texture colours before either kind of floor
		// is built.
		if (texture >= 0) {
			overlaySW = textureShade(texture, overlaySW);
			overlaySE = textureShade(texture, overlaySE);
			overlayNE = textureShade(texture, overlayNE);
			overlayNW = textureShade(texture, overlayNW);
		}
		if (shape == 0) {
			// Active only when the south-west corner has a colour; NO_COLOR there leaves the floor
			// undrawn, whatever the other corners hold.
			tile.handler = new CanvasConfig(underlaySW, underlaySE, underlayNE, underlayNW, -1, underlayRgb, underlaySW != NO_COLOR);
		} else if (shape == 1) {
			tile.handler = new CanvasConfig(overlaySW, overlaySE, overlayNE, overlayNW, texture, overlayRgb, overlaySW != NO_COLOR);
		} else {
			// Shaped tiles keep their own corner heights and colours, while plain floors read
			// their heights from the heights array when drawn.
			tile.listener = new Listener(shape, rotation, texture, x, y, new int[] {heightSW, heightSE, heightNE, heightNW},
					new int[] {underlaySW, underlaySE, underlayNE, underlayNW}, new int[] {overlaySW, overlaySE, overlayNE, overlayNW}, underlayRgb, overlayRgb);
		}
	}

	/** A texture's average colour (from the texture provider) shaded to a lightness, as a textured face is drawn filled. */
	private static int textureShade(int texture, int lightness) {
		// NO_COLOR passes through, so a hidden corner stays hidden after shading.
		return lightness == NO_COLOR ? NO_COLOR : SceneBuilder2.scaleLightness(WidgetRoot.activeRenderer.getState(texture, 1882836254), lightness);
	}

	/**
	 * Sets the plane a tile is drawn with: draw shows it while that plane is not above the
	 * highest plane drawn. A tile over a bridge gets the plane below its own, and some tiles get 0
	 * so they always show.
	 */
	void setRenderPlane(int plane, int x, int y, int renderPlane) {
		// Stored multiplied; drawTile multiplies it back to compare it with the highest plane
		// drawn.
		tileAt(plane, x, y).baseY = renderPlane * -472705211;
	}

	/**
	 * Lights every model in the scene that is not lit yet (a Model that is no RenderModel), with
	 * the ambient and contrast locs are lit with before their own, and puts the lit one in its place.
	 *
	 * @param lightX the light's direction, pointing from the model to the light: east part
	 * @param lightY the down part
	 * @param lightZ the north part
	 */
	void applyLighting(int lightX, int lightY, int lightZ) {
		for (int plane = 0; plane < planes; plane++) {
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < length; y++) {
					// The next2 chain reaches the ground kept under a bridge tile, so that ground
					// is lit too.
					for (ScriptRunner tile = tiles[plane][x][y]; tile != null; tile = tile.next2) {
						if (tile.source != null) {
							tile.source.model = lit(tile.source.model, lightX, lightY, lightZ);
							tile.source.secondModel = lit(tile.source.secondModel, lightX, lightY, lightZ);
						}
						if (tile.group != null) {
							tile.group.model = lit(tile.group.model, lightX, lightY, lightZ);
							tile.group.secondModel = lit(tile.group.secondModel, lightX, lightY, lightZ);
						}
						if (tile.cursor != null) {
							tile.cursor.model = lit(tile.cursor.model, lightX, lightY, lightZ);
						}
						for (int slot = 0; slot < tile.index; slot++) {
							tile.slots[slot].model = lit(tile.slots[slot].model, lightX, lightY, lightZ);
						}
					}
				}
			}
		}
	}

	/** The renderable lit, when it is a Model not lit yet; else the renderable itself. */
	private static Widget lit(Widget renderable, int lightX, int lightY, int lightZ) {
		// A RenderModel counts as lit, so running this again leaves lit models alone; a null
		// renderable, or one that is not a Model, comes back unchanged.
		if (renderable instanceof Model && !(renderable instanceof RenderModel)) {
			return ((Model) renderable).light(64, 768, lightX, lightY, lightZ);
		}
		return renderable;
	}

	/**
	 * Makes a tile a bridge: the tiles over it on every plane move one plane down, and the ground
	 * tile of plane 0 is drawn under the bridge's tile (next2), before it.
	 */
	void markBridge(int x, int y) {
		// Taken before the shift overwrites tiles[0].
		ScriptRunner ground = tiles[0][x][y];
		for (int plane = 0; plane < planes - 1; plane++) {
			// Example with 4 planes: plane 1 moves to 0, 2 to 1 and 3 to 2, and plane 3 is left
			// empty.
			tiles[plane][x][y] = tiles[plane + 1][x][y];
		}
		tiles[planes - 1][x][y] = null;
		// tileAt makes an empty plane-0 tile when plane 1 had none, so the ground still has a tile
		// to hang under.
		tileAt(0, x, y).next2 = ground;
	}

	/**
	 * Adds an occluder: a wall or floor, as SceneBuilder2 merges them from the map, that nothing
	 * behind it shows through. The draw leaves out floors that lie wholly behind one.
	 *
	 * @param level the highest plane drawn that it stands for
	 * @param type 1 a wall along y at x = minX, 2 a wall along x at y = minY, 4 a floor
	 * @param minX its west edge, in fine units
	 * @param maxX its east edge
	 * @param minY its south edge
	 * @param maxY its north edge
	 * @param top its top height
	 * @param bottom its bottom height
	 */
	static void addOccluder(int level, int type, int minX, int maxX, int minY, int maxY, int top, int bottom) {
		// Kept in the static list, so it belongs to the scene made last.
		occluders.add(new int[] {level, type, minX, maxX, minY, maxY, top, bottom});
	}

	/**
	 * Draws the scene into Rasterizer3D's target. Planes go bottom up; on each, tiles go from the
	 * farthest from the camera (in tiles east plus north) to the nearest, each ring of tiles'
	 * floors before what stands on the ring just behind it, so a model is drawn over the floor
	 * around it. Only tiles of the visibility map for the camera's angles are drawn.
	 *
	 * @param cameraX the camera's fine x
	 * @param cameraHeight the camera's height
	 * @param cameraY the camera's fine y
	 * @param pitch the camera's pitch, 128 to 383
	 * @param yaw the camera's yaw, 0 to 2047
	 * @param plane the highest plane drawn: tiles whose render plane is above it are left out
	 */
	void draw(int cameraX, int cameraHeight, int cameraY, int pitch, int yaw, int plane) {
		this.cameraX = cameraX;
		this.cameraHeight = cameraHeight;
		this.cameraY = cameraY;
		// Shifting by 7 gives the tile: fine x 1300 is tile 10.
		cameraTileX = cameraX >> 7;
		cameraTileY = cameraY >> 7;
		pitchSin = WidgetRoot.sineTable[pitch];
		pitchCos = WidgetRoot.cosineTable[pitch];
		yawSin = WidgetRoot.sineTable[yaw];
		yawCos = WidgetRoot.cosineTable[yaw];
		// Measured from the clip's corner, as pickTile's points are measured from the viewport's.
		viewCenterX = Rasterizer3D.centerX - Rasterizer3D.clipLeft;
		viewCenterY = Rasterizer3D.centerY - Rasterizer3D.clipTop;
		// Pitch 128 gives band 0 and pitch 383 band 7, and a band past the map's ends is held to
		// them; yaw / 64 gives bands 0 to 31 for yaws 0 to 2047.
		boolean[][] visible = visibleTiles[Math.max(0, Math.min(visibleTiles.length - 1, (pitch - 128) / 32))][yaw / 64];
		drawOccluders.clear();
		for (int[] occluder : occluders) {
			// Only occluders made for exactly this highest plane apply.
			if (occluder[0] == plane) {
				drawOccluders.add(occluder);
			}
		}
		// Planes go bottom up, so an upper plane's tiles are drawn over the lower ones.
		for (int level = 0; level < planes; level++) {
			// Each step draws ring r's floors, then what stands on ring r + 1. Ring 50's floors
			// come first, and at ring -1 only the contents of ring 0, the camera's tile, are
			// drawn. So a ring's contents come after the floors of the ring in front of it and are
			// drawn over them.
			for (int ring = 2 * VIEW_RADIUS; ring >= -1; ring--) {
				drawRing(level, ring, visible, plane, true);
				drawRing(level, ring + 1, visible, plane, false);
			}
		}
	}

	/** Draws the floors, or else what stands on them, of the tiles ring tiles (east plus north) from the camera's. */
	private void drawRing(int level, int ring, boolean[][] visible, int topPlane, boolean floors) {
		// Rings outside 0 to 50 hold no tiles of the map; draw asks for rings 51 and -1 at its two
		// ends.
		if (ring < 0 || ring > 2 * VIEW_RADIUS) {
			return;
		}
		// A ring is every tile whose |dx| + |dy| equals ring, with each part at most 25. For ring
		// 30, dx 3 would need dy 27 and is skipped, while dx 5 draws (5, 25) and (5, -25).
		for (int dx = -Math.min(ring, VIEW_RADIUS); dx <= Math.min(ring, VIEW_RADIUS); dx++) {
			int dy = ring - Math.abs(dx);
			if (dy <= VIEW_RADIUS) {
				drawTile(level, dx, dy, visible, topPlane, floors);
				// At dy 0, the mirrored call would draw the same tile twice.
				if (dy != 0) {
					drawTile(level, dx, -dy, visible, topPlane, floors);
				}
			}
		}
	}

	/** Draws the floor, or else what stands on it, of the tile dx east and dy north of the camera's. */
	private void drawTile(int level, int dx, int dy, boolean[][] visible, int topPlane, boolean floor) {
		int x = cameraTileX + dx;
		int y = cameraTileY + dy;
		// visible is offset by 25, so a dx or dy of -25 indexes 0.
		if (x < 0 || y < 0 || x >= width || y >= length || !visible[dx + VIEW_RADIUS][dy + VIEW_RADIUS]) {
			return;
		}
		ScriptRunner tile = tiles[level][x][y];
		// The render plane is multiplied back before the compare.
		if (tile == null || tile.baseY * 122872717 > topPlane) {
			return;
		}
		// The contents pass covers only this tile; a bridge's ground had its contents drawn in the
		// floor pass.
		if (!floor) {
			drawContents(tile, x, y);
			return;
		}
		// A bridge's ground goes first, its floor and all it holds, so the bridge's own floor is
		// drawn over it.
		if (tile.next2 != null) {
			drawFloor(tile.next2, x, y);
			drawContents(tile.next2, x, y);
		}
		drawFloor(tile, x, y);
	}

	/** Draws a tile's floor, unless it lies wholly behind an occluder. */
	private void drawFloor(ScriptRunner tile, int x, int y) {
		// Heights come from the tile's height plane, multiplied back, not from the plane the tile
		// sits on.
		int[][] ground = heights[tile.baseX * 928245533];
		int west = x * 128;
		int south = y * 128;
		int[] cornerX = {west, west + 128, west + 128, west};
		int[] cornerY = {south, south, south + 128, south + 128};
		int[] cornerHeight = {ground[x][y], ground[x + 1][y], ground[x + 1][y + 1], ground[x][y + 1]};
		// The occlusion test uses the square tile's corners, even for a shaped floor.
		if ((tile.handler != null || tile.listener != null) && hidden(cornerX, cornerHeight, cornerY)) {
			return;
		}
		CanvasConfig paint = tile.handler;
		if (paint != null && paint.active) {
			// The corner colours are multiplied back from their stored form.
			int colorSW = paint.slot * 779308117;
			int colorSE = paint.width * 295754517;
			int colorNE = paint.height * 1564098317;
			int colorNW = paint.depth * -1519060177;
			// Split along the south-east to north-west diagonal into SW-SE-NW and SE-NE-NW, both
			// anticlockwise seen from above.
			drawTriangle(west, cornerHeight[0], south, west + 128, cornerHeight[1], south, west, cornerHeight[3], south + 128, colorSW, colorSE, colorNW);
			drawTriangle(west + 128, cornerHeight[1], south, west + 128, cornerHeight[2], south + 128, west, cornerHeight[3], south + 128, colorSE, colorNE, colorNW);
		}
		Listener shaped = tile.listener;
		for (int triangle = 0; shaped != null && triangle < shaped.triangleA.length; triangle++) {
			// A triangle with no colour is the hidden part of a shaped tile.
			if (shaped.colorA[triangle] != NO_COLOR) {
				int a = shaped.triangleA[triangle];
				int b = shaped.triangleB[triangle];
				int c = shaped.triangleC[triangle];
				drawTriangle(shaped.vertexX[a], shaped.vertexHeight[a], shaped.vertexY[a], shaped.vertexX[b], shaped.vertexHeight[b], shaped.vertexY[b],
						shaped.vertexX[c], shaped.vertexHeight[c], shaped.vertexY[c], shaped.colorA[triangle], shaped.colorB[triangle], shaped.colorC[triangle]);
			}
		}
	}

	/**
	 * Fills a floor triangle, given anticlockwise seen from above, Gouraud shaded over its corners'
	 * packed HSL colours. It is left out when seen from below, or when a corner is nearer than 50.
	 */
	private void drawTriangle(int x1, int height1, int y1, int x2, int height2, int y2, int x3, int height3, int y3, int color1, int color2, int color3) {
		// Short-circuits, so once a corner is too near, the rest are not projected.
		if (!project(x1, height1, y1, 0) || !project(x2, height2, y2, 1) || !project(x3, height3, y3, 2)) {
			return;
		}
		// Screen y runs downwards, which flips the winding seen from above; only a negative cross
		// product is drawn, and zero, a flat triangle, is dropped.
		if ((long) (screenX[1] - screenX[0]) * (screenY[2] - screenY[0]) - (long) (screenX[2] - screenX[0]) * (screenY[1] - screenY[0]) >= 0) {
			return;
		}
		// Triangles wholly off one side of the clip are dropped before the rasterizer; ones that
		// cross a side are cut there.
		if (Math.max(screenX[0], Math.max(screenX[1], screenX[2])) < Rasterizer3D.clipLeft || Math.min(screenX[0], Math.min(screenX[1], screenX[2])) >= Rasterizer3D.clipRight
				|| Math.max(screenY[0], Math.max(screenY[1], screenY[2])) < Rasterizer3D.clipTop || Math.min(screenY[0], Math.min(screenY[1], screenY[2])) >= Rasterizer3D.clipBottom) {
			return;
		}
		// The rasterizer takes rows before columns.
		Rasterizer3D.drawShadedTriangle(screenY[0], screenY[1], screenY[2], screenX[0], screenX[1], screenX[2], color1, color2, color3);
	}

	/**
	 * Projects a point as the models are projected (yaw, then pitch, then the perspective divide
	 * around Rasterizer3D's centre) into screenX[index] and screenY[index]. Returns false when it
	 * is nearer than 50.
	 */
	private boolean project(int x, int height, int y, int index) {
		int east = x - cameraX;
		int down = height - cameraHeight;
		int north = y - cameraY;
		// Yaw turns east and north into across and forward, then pitch splits forward and down
		// into depth and screen-down. With both cosines at 65536 and both sines at 0, a point 128
		// east and 512 north at camera height gets depth 512 and, with zoom 512, lands 128 pixels
		// right of centerX.
		int across = yawCos * east + yawSin * north >> 16;
		int forward = yawCos * north - yawSin * east >> 16;
		int depth = pitchCos * forward + pitchSin * down >> 16;
		if (depth < 50) {
			return false;
		}
		// depth is at least 50 here, so the divide is never by zero.
		screenX[index] = Rasterizer3D.centerX + across * Rasterizer3D.zoom / depth;
		screenY[index] = Rasterizer3D.centerY + (pitchCos * down - pitchSin * forward >> 16) * Rasterizer3D.zoom / depth;
		return true;
	}

	/**
	 * The tile of a plane whose floor the last draw showed at a point of the viewport: of the
	 * tiles in view whose floor, seen from the last draw's camera, covers the point, the nearest
	 * to the camera (the one drawn over the others). Returns x << 16 | y, or -1 when none covers it.
	 *
	 * @param plane the plane
	 * @param pointX the point's x from the viewport's left
	 * @param pointY the point's y from the viewport's top
	 */
	int pickTile(int plane, int pointX, int pointY) {
		int picked = -1;
		long nearest = Long.MAX_VALUE;
		// Only the tiles within 25 of the last draw's camera tile are searched, held inside the
		// scene.
		for (int x = Math.max(0, cameraTileX - VIEW_RADIUS); x <= Math.min(width - 1, cameraTileX + VIEW_RADIUS); x++) {
			for (int y = Math.max(0, cameraTileY - VIEW_RADIUS); y <= Math.min(length - 1, cameraTileY + VIEW_RADIUS); y++) {
				// Heights come from the plane asked for, whatever the tiles' own height planes
				// are.
				int[][] ground = heights[plane];
				int[] cornerX = {x * 128, x * 128 + 128, x * 128 + 128, x * 128};
				int[] cornerY = {y * 128, y * 128, y * 128 + 128, y * 128 + 128};
				int[] cornerHeight = {ground[x][y], ground[x + 1][y], ground[x + 1][y + 1], ground[x][y + 1]};
				boolean projected = true;
				for (int corner = 0; corner < 4 && projected; corner++) {
					// Only three screen slots exist, so the fourth corner reuses slot 0; each
					// corner is read back right after its projection, before the slot is reused.
					projected = project(cornerX[corner], cornerHeight[corner], cornerY[corner], corner % 3);
					// Offsets from the 3D centre move onto the viewport's centre as the last draw
					// had it.
					cornerX[corner] = screenX[corner % 3] - Rasterizer3D.centerX + viewCenterX;
					cornerY[corner] = screenY[corner % 3] - Rasterizer3D.centerY + viewCenterY;
				}
				// Nearness is the squared ground distance of the tile's centre, so the floor drawn
				// over the others wins.
				long far = distance(x * 128 + 64, y * 128 + 64);
				// These are the same two triangles that drawFloor fills.
				if (projected && far < nearest && (covers(cornerX, cornerY, 0, 1, 3, pointX, pointY) || covers(cornerX, cornerY, 1, 2, 3, pointX, pointY))) {
					nearest = far;
					// x goes in the high half: tile (5, 9) gives 5 << 16 | 9 = 327689.
					picked = x << 16 | y;
				}
			}
		}
		// Stays -1 when no tile projects and covers the point.
		return picked;
	}

	/** Whether the screen triangle of points a, b and c covers the point (x, y). */
	private static boolean covers(int[] pointX, int[] pointY, int a, int b, int c, int x, int y) {
		// Cross products of each edge with the point: when all share one sign, or are zero, the
		// point is inside whichever way the triangle winds, and a point on an edge counts as
		// covered.
		long first = (long) (pointX[b] - pointX[a]) * (y - pointY[a]) - (long) (pointY[b] - pointY[a]) * (x - pointX[a]);
		long second = (long) (pointX[c] - pointX[b]) * (y - pointY[b]) - (long) (pointY[c] - pointY[b]) * (x - pointX[b]);
		long third = (long) (pointX[a] - pointX[c]) * (y - pointY[c]) - (long) (pointY[a] - pointY[c]) * (x - pointX[c]);
		return first >= 0 && second >= 0 && third >= 0 || first <= 0 && second <= 0 && third <= 0;
	}

	/** Whether every one of the points lies behind one occluder of the draw, seen from the camera. */
	private boolean hidden(int[] pointX, int[] pointHeight, int[] pointY) {
		// All points must lie behind the same occluder, and behind two different ones does not
		// count. With no occluders, nothing is hidden.
		for (int[] occluder : drawOccluders) {
			boolean all = true;
			// Stops at the first point that lies in front.
			for (int point = 0; point < pointX.length && all; point++) {
				all = behind(occluder, pointX[point], pointHeight[point], pointY[point]);
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	/** Whether the line from the camera to a point passes through an occluder. */
	private boolean behind(int[] occluder, int x, int height, int y) {
		int type = occluder[1];
		// Signed distances from the occluder's plane: x = minX for type 1, y = minY for type 2,
		// and height top for a floor.
		long cameraSide = type == 1 ? cameraX - occluder[2] : type == 2 ? cameraY - occluder[4] : cameraHeight - occluder[6];
		long pointSide = type == 1 ? x - occluder[2] : type == 2 ? y - occluder[4] : height - occluder[6];
		// When both lie on the same side, or either lies on the plane, the line does not pass
		// through it.
		if (cameraSide * pointSide >= 0) {
			return false;
		}
		// How far along the line, from the camera, it meets the occluder's plane.
		double along = (double) cameraSide / (cameraSide - pointSide);
		// Example: a type-1 wall at x 1000 with the camera at x 800 and the point at 1200 gives
		// sides -200 and 200, so along is 0.5, the midpoint.
		double crossX = cameraX + (x - cameraX) * along;
		double crossY = cameraY + (y - cameraY) * along;
		double crossHeight = cameraHeight + (height - cameraHeight) * along;
		boolean withinX = type == 1 || crossX >= occluder[2] && crossX <= occluder[3];
		boolean withinY = type == 2 || crossY >= occluder[4] && crossY <= occluder[5];
		// Heights grow downwards, so a wall spans from top to bottom with top the smaller number.
		boolean withinHeight = type == 4 || crossHeight >= occluder[6] && crossHeight <= occluder[7];
		return withinX && withinY && withinHeight;
	}

	/**
	 * Draws what stands on a tile: the ground decoration, the ground items, the walls on its far
	 * sides and their decoration, the objects and entities whose nearest tile to the camera this
	 * is (farthest first), then the walls on its near sides and their decoration, or a diagonal
	 * wall's.
	 */
	private void drawContents(ScriptRunner tile, int x, int y) {
		FileIndex ground = tile.cursor;
		if (ground != null) {
			// The ground decoration comes first, at the tile's centre, unturned.
			render(ground.model, 0, x * 128 + 64, ground.height, y * 128 + 64, ground.tag * -952495603);
		}
		WidgetUtil pile = tile.entry;
		if (pile != null) {
			// The bottom item goes first, so the top item is drawn last, over the others.
			render(pile.rightChild, 0, x * 128 + 64, pile.depth, y * 128 + 64, pile.flags);
			render(pile.parentChild, 0, x * 128 + 64, pile.depth, y * 128 + 64, pile.flags);
			render(pile.leftChild, 0, x * 128 + 64, pile.depth, y * 128 + 64, pile.flags);
		}
		LocationSpawner wall = tile.source;
		FrameState decoration = tile.group;
		// A decoration on a diagonal wall (256) counts as near and goes in the second pass.
		boolean decorationFar = decoration != null && decoration.stepD != 256 && isFar(decoration.stepD, x, y);
		// Pass 0 draws what lies beyond the tile's centre, then the objects; pass 1 draws what
		// lies in front. A side of 0 is never far, so a second model on side 0 is met in pass 1.
		for (int pass = 0; pass < 2; pass++) {
			boolean far = pass == 0;
			if (wall != null) {
				if (isFar(wall.pendingCount, x, y) == far) {
					render(wall.model, 0, wall.spawnX, wall.spawnPlane, wall.spawnY, wall.tag * 1564049411);
				}
				if (isFar(wall.activeSpawns, x, y) == far) {
					render(wall.secondModel, 0, wall.spawnX, wall.spawnPlane, wall.spawnY, wall.tag * 1564049411);
				}
			}
			if (decoration != null && decorationFar == far) {
				int tag = decoration.tag * 1581167555;
				render(decoration.model, 0, decoration.stepA + decoration.stepF, decoration.stepC, decoration.stepB + decoration.stepG, tag);
				// The second model is pushed the other way, onto the diagonal's other face.
				render(decoration.secondModel, 0, decoration.stepA - decoration.stepF, decoration.stepC, decoration.stepB - decoration.stepG, tag);
			}
			if (far) {
				drawObjects(tile, x, y);
			}
		}
	}

	/** Draws the objects and entities of a tile whose nearest tile to the camera it is, farthest first. */
	private void drawObjects(ScriptRunner tile, int x, int y) {
		int count = 0;
		for (int slot = 0; slot < tile.index; slot++) {
			ScreenMath object = tile.slots[slot];
			// The camera's tile clamped into the object's footprint gives the object's nearest
			// tile. An object covering x 10 to 11 with the camera at x 20 gives 11, so a
			// multi-tile object is drawn only once, from that tile.
			if (Math.max(object.tileX, Math.min(object.slotA, cameraTileX)) != x || Math.max(object.scaleN, Math.min(object.slotB, cameraTileY)) != y) {
				continue;
			}
			long distance = distance(object.shiftS, object.shiftR);
			int at = count++;
			// An insertion sort by squared distance, larger first, so the farthest object is drawn
			// first and nearer ones over it.
			for (; at > 0 && distance(drawOrder[at - 1].shiftS, drawOrder[at - 1].shiftR) < distance; at--) {
				drawOrder[at] = drawOrder[at - 1];
			}
			drawOrder[at] = object;
		}
		for (int index = 0; index < count; index++) {
			ScreenMath object = drawOrder[index];
			// Objects are drawn at their own centre with their own turn.
			render(object.model, object.lastOrientation, object.shiftS, object.baseB, object.shiftR, object.tag * 677833877);
			// Cleared so that drawOrder keeps no object past the draw.
			drawOrder[index] = null;
		}
	}

	/**
	 * Whether a wall side (as addWall takes it) of the tile at x, y lies farther from the camera
	 * than the tile's centre.
	 */
	private boolean isFar(int side, int x, int y) {
		int sideX = x * 128 + 64;
		int sideY = y * 128 + 64;
		// The west side and its corner bits move the point west, and the other tests move it east,
		// north or south, so side 16 tests the north-west corner. Side 1 on tile 10 tests x 1280,
		// which with the camera to the west is nearer, so not far.
		if ((side & (1 | 16 | 128)) != 0) {
			sideX -= 64;
		}
		if ((side & (4 | 32 | 64)) != 0) {
			sideX += 64;
		}
		if ((side & (2 | 16 | 32)) != 0) {
			sideY += 64;
		}
		if ((side & (8 | 64 | 128)) != 0) {
			sideY -= 64;
		}
		// A side of 0 leaves the point at the centre, with equal distances, so it is not far.
		return distance(sideX, sideY) > distance(x * 128 + 64, y * 128 + 64);
	}

	/** The square of a point's distance from the camera, along the ground. */
	private long distance(int x, int y) {
		long east = x - cameraX;
		long north = y - cameraY;
		// long keeps the squares from overflowing an int.
		return east * east + north * north;
	}

	/** Draws a renderable at a scene position, seen from the camera of the draw under way. */
	private void render(Widget renderable, int orientation, int x, int height, int y, int tag) {
		if (renderable != null) {
			// The renderable gets offsets from the camera, not scene positions.
			renderable.render(orientation, pitchSin, pitchCos, yawSin, yawCos, x - cameraX, height - cameraHeight, y - cameraY, tag);
		}
	}

	/** Ends a draw: the entities placed for it come off their tiles. */
	void endDraw() {
		// Must follow each draw, or one frame's entities stay on their tiles and fill the slots in
		// the next frame.
		for (ScreenMath entity : entities) {
			// Each entity comes off its own plane.
			removeFromTiles(entity.planeM, entity);
		}
		entities.clear();
	}

	/**
	 * Makes visibleTiles for a viewport of viewWidth by viewHeight pixels. A tile counts as
	 * visible in a band when some part of the box over it, from its ground up to the camera's
	 * height, projects into the viewport at the pitch and yaw at either end of the band, wherever
	 * the camera stands in its own tile. Points are projected as ScreenMath projects them, with
	 * minZoom as the scale: a larger zoom only narrows the view, so the map holds for every zoom
	 * up to maxZoom.
	 *
	 * @param cameraHeights the camera's height above the ground for each pitch band
	 * @param minZoom the smallest zoom the view is drawn with
	 * @param maxZoom the largest zoom the view is drawn with
	 * @param viewWidth the viewport width in pixels
	 * @param viewHeight the viewport height in pixels
	 */
	static void setViewport(int[] cameraHeights, int minZoom, int maxZoom, int viewWidth, int viewHeight) {
		int size = 2 * VIEW_RADIUS + 1;
		// 32 yaw bands of 64 cover the 2048 yaws, with one pitch band for each camera height.
		boolean[][][][] visible = new boolean[cameraHeights.length][32][size][size];
		for (int pitchBand = 0; pitchBand < cameraHeights.length; pitchBand++) {
			for (int yawBand = 0; yawBand < 32; yawBand++) {
				for (int dx = -VIEW_RADIUS; dx <= VIEW_RADIUS; dx++) {
					for (int dy = -VIEW_RADIUS; dy <= VIEW_RADIUS; dy++) {
						boolean seen = false;
						// The low bit of end picks the band's high pitch and its second bit the
						// high yaw: pitch band 2 with yaw band 5 tests pitches 192 and 223 with
						// yaws 320 and 383.
						for (int end = 0; end < 4 && !seen; end++) {
							int pitch = 128 + 32 * pitchBand + 31 * (end & 1);
							int yaw = 64 * yawBand + 63 * (end >> 1);
							// The viewport is centred on the 3D centre, so half its sizes bound it
							// each way.
							seen = boxInView(dx * 128, dy * 128, cameraHeights[pitchBand], pitch, yaw, minZoom, viewWidth / 2, viewHeight / 2);
						}
						visible[pitchBand][yawBand][dx + VIEW_RADIUS][dy + VIEW_RADIUS] = seen;
					}
				}
			}
		}
		// The map is swapped in only once it is complete.
		visibleTiles = visible;
	}

	/**
	 * Whether any part of a box projects into the viewport. The box is 256 across each way (one
	 * tile, wherever the camera stands in its own tile) and reaches from the ground up to the
	 * camera's height. Parts nearer than 50 are cut off, as ScreenMath cuts them.
	 *
	 * @param x the box centre's offset east of the camera
	 * @param y the box centre's offset north of the camera
	 * @param height how far the ground lies below the camera
	 * @param pitch the camera pitch, 0 to 2047
	 * @param yaw the camera yaw, 0 to 2047; at 0 the camera looks north
	 * @param zoom the projection scale
	 * @param halfWidth half the viewport width
	 * @param halfHeight half the viewport height
	 */
	private static boolean boxInView(int x, int y, int height, int pitch, int yaw, int zoom, int halfWidth, int halfHeight) {
		int pitchSin = WidgetRoot.sineTable[pitch];
		int pitchCos = WidgetRoot.cosineTable[pitch];
		int yawSin = WidgetRoot.sineTable[yaw];
		int yawCos = WidgetRoot.cosineTable[yaw];
		// The corners in camera space: across the screen, down the screen, and depth.
		int[] across = new int[8];
		int[] down = new int[8];
		int[] depth = new int[8];
		for (int corner = 0; corner < 8; corner++) {
			// Corner bits: 1 chooses east or west, 2 north or south, and 4 the ground or the
			// camera's height.
			int east = x + ((corner & 1) == 0 ? -128 : 128);
			int north = y + ((corner & 2) == 0 ? -128 : 128);
			int below = (corner & 4) == 0 ? 0 : height;
			int forward = yawCos * north - yawSin * east >> 16;
			across[corner] = yawCos * east + yawSin * north >> 16;
			down[corner] = pitchCos * below - pitchSin * forward >> 16;
			depth[corner] = pitchCos * forward + pitchSin * below >> 16;
		}
		// Screen bounds of the corners in front of the cut and of the points where edges cross it.
		int left = Integer.MAX_VALUE;
		int right = Integer.MIN_VALUE;
		int top = Integer.MAX_VALUE;
		int bottom = Integer.MIN_VALUE;
		for (int from = 0; from < 8; from++) {
			// Each of the 12 edges is visited once, from the corner with that axis bit clear to
			// the one with it set; each end is then tried as the near end.
			for (int axis = 1; axis < 8; axis <<= 1) {
				if ((from & axis) != 0) {
					continue;
				}
				int to = from | axis;
				for (int pass = 0; pass < 2; pass++) {
					int near = pass == 0 ? from : to;
					int far = pass == 0 ? to : from;
					int pointAcross;
					int pointDown;
					int pointDepth;
					if (depth[near] >= 50) {
						pointAcross = across[near];
						pointDown = down[near];
						pointDepth = depth[near];
					} else if (depth[far] >= 50) {
						int span = depth[far] - depth[near];
						pointAcross = across[near] + (across[far] - across[near]) * (50 - depth[near]) / span;
						pointDown = down[near] + (down[far] - down[near]) * (50 - depth[near]) / span;
						pointDepth = 50;
					} else {
						// When both ends lie before the cut, the edge adds nothing.
						continue;
					}
					int screenX = pointAcross * zoom / pointDepth;
					int screenY = pointDown * zoom / pointDepth;
					left = Math.min(left, screenX);
					right = Math.max(right, screenX);
					top = Math.min(top, screenY);
					bottom = Math.max(bottom, screenY);
				}
			}
		}
		// If every corner lies before the cut, the bounds never leave their start values and the
		// test fails; otherwise the box's screen bounds must overlap the centred viewport.
		return left <= halfWidth && right >= -halfWidth && top <= halfHeight && bottom >= -halfHeight;
	}
}
