// Part of the cache generator's stand-in content: the map of the one region the stand-in game server
// (stubs/GameServer.java) starts players in, with the floor and loc definitions it uses. The real maps
// can't be had, so the region is a plain made-up one: rolling ground with one hill, three
// ground colours, a path, and a few box-shaped locs (a wall, a crate and flowers) whose models are
// stubs/ModelContent's.

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Adds region 50_50's terrain group "m50_50" and loc group "l50_50" to the maps archive, and the
 * underlays, overlays and locs they use to the config archive.
 */
final class MapContent {
	/** The maps archive (CanvasConfig.cachedFont, which EntitySyncDecoder.loadMapRegions reads). */
	static final int MAPS_ARCHIVE = 5;
	/** The region's x and y (tiles 3200 to 3263 both ways): gameserver.spawn's default tile is in it. */
	static final int REGION_X = 50, REGION_Y = 50;
	/** The config groups of underlays, overlays and locs. */
	static final int UNDERLAYS = 1, OVERLAYS = 4, LOCS = 6;
	/** The underlays (0 grass, 1 dark grass, 2 sand) and the overlay (0 the path), as RGB. */
	static final int[] UNDERLAY_COLOURS = {0x4c8c2c, 0x2f6a1f, 0xc8b478};
	static final int PATH_COLOUR = 0x7a6a58;
	/** The shelter's roof (overlay 1, on plane 1) as RGB, and the tiles it covers: x 26 to 28, y 26 to 30. */
	static final int ROOF_COLOUR = 0x8a4a32;
	static final int ROOF_X = 26, ROOF_Y = 26, ROOF_WIDTH = 3, ROOF_LENGTH = 5;
	/** The locs: 0 a wall, 1 a crate, 2 flowers, 3 a humming crate with an area sound. */
	static final int WALL = 0, CRATE = 1, FLOWERS = 2, HUM = 3;
	/** How far the humming crate is heard, in tiles. */
	static final int HUM_RANGE = 6;
	/** Their models in the models archive (stubs/ModelContent's ids). */
	static final int WALL_MODEL = 1, CRATE_MODEL = 2, FLOWERS_MODEL = 3;
	/** The hill's top, in region tiles, its radius in tiles and its height in units of 8. */
	static final int HILL_X = 44, HILL_Y = 40, HILL_RADIUS = 10, HILL_HEIGHT = 60;

	private MapContent() {
	}

	/** Adds the floor and loc definitions and the region's terrain and locs. */
	static void addTo(CacheGenerator generator) {
		for (int index = 0; index < UNDERLAY_COLOURS.length; index++) {
			generator.putFile(ConfigContent.CONFIG_ARCHIVE, UNDERLAYS, index, colour(UNDERLAY_COLOURS[index]));
		}
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, OVERLAYS, 0, colour(PATH_COLOUR));
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, OVERLAYS, 1, colour(ROOF_COLOUR));
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, LOCS, WALL, loc("Wall", WALL_MODEL, 0, 1, 2, null));
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, LOCS, CRATE, minimap(loc("Crate", CRATE_MODEL, 10, 1, 2, "Search"), 18, 0));
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, LOCS, FLOWERS, minimap(loc("Flowers", FLOWERS_MODEL, 22, 1, 0, null), 19, 0));
		generator.putFile(ConfigContent.CONFIG_ARCHIVE, LOCS, HUM, areaSound(loc("Humming crate", CRATE_MODEL, 10, 1, 2, null), MusicContent.AREA_SOUND, HUM_RANGE));
		generator.putFile(MAPS_ARCHIVE, "m" + REGION_X + "_" + REGION_Y, "", terrain());
		generator.putFile(MAPS_ARCHIVE, "l" + REGION_X + "_" + REGION_Y, "", locs());
	}

	/** A floor definition as UnderlayDefinition and OverlayDefinition decode it: opcode 1, RGB, end. */
	static byte[] colour(int rgb) {
		return new byte[] {1, (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0};
	}

	/**
	 * A loc definition as AmbienceRecord decodes it: its one model for shape, its name, 1 by 1
	 * tiles, the clip type (blocking projectiles too when it blocks), and an action when given.
	 */
	static byte[] loc(String name, int model, int shape, int size, int clipType, String action) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(1);
		out.write(1);
		out.write(model >> 8);
		out.write(model);
		out.write(shape);
		out.write(2);
		out.writeBytes(name.getBytes(StandardCharsets.ISO_8859_1));
		out.write(0);
		out.write(3);
		out.write(size);
		out.write(size);
		out.write(4);
		out.write(clipType);
		out.write(clipType == 0 ? 0 : 1);
		if (action != null) {
			out.write(9);
			out.writeBytes(action.getBytes(StandardCharsets.ISO_8859_1));
			out.write(0);
		}
		out.write(0);
		return out.toByteArray();
	}

	/**
	 * Gives a loc definition a minimap sprite: opcode 18 and a map-scene sprite, or 19 and a
	 * map-function icon. It goes before the definition's closing 0.
	 */
	static byte[] minimap(byte[] loc, int opcode, int sprite) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(loc, 0, loc.length - 1);
		out.writeBytes(new byte[] {(byte) opcode, (byte) sprite, 0});
		return out.toByteArray();
	}

	/**
	 * Gives a loc definition an area sound (opcode 15): the sound, its range in tiles, no delay
	 * between plays and no random sounds. It goes before the definition's closing 0.
	 */
	static byte[] areaSound(byte[] loc, int sound, int range) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(loc, 0, loc.length - 1);
		out.writeBytes(new byte[] {15, (byte) (sound >> 8), (byte) sound, (byte) range, 0, 0, 0, 0, 0, 0});
		return out.toByteArray();
	}

	/**
	 * The terrain as SceneBuilder2.decodeTile reads it, plane by plane, x by x, y by y. Each plane 0
	 * tile has an underlay (opcode 81 + id + 1): sand on the west edge, dark grass in patches,
	 * grass elsewhere; the path along y = 22 from x = 8 to 56 is overlay 0 in full (opcode 2, then
	 * the overlay id + 1). Plane 0 heights are explicit (opcode 1, then the height / 8), from
	 * height(x, y). Tiles of the upper planes take their height 240 above the plane below (opcode
	 * 0); on plane 1 the shelter's tiles are its roof, overlay 1 in full.
	 */
	static byte[] terrain() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					if (plane == 0) {
						int underlay = x < 6 ? 2 : (x / 8 + y / 8) % 3 == 0 ? 1 : 0;
						out.write(81 + underlay + 1);
						if (y == 22 && x >= 8 && x <= 56) {
							out.write(2);
							out.write(1);
						}
						out.write(1);
						out.write(height(x, y));
						continue;
					}
					if (plane == 1 && x >= ROOF_X && x < ROOF_X + ROOF_WIDTH && y >= ROOF_Y && y < ROOF_Y + ROOF_LENGTH) {
						out.write(2);
						out.write(2);
					}
					out.write(0);
				}
			}
		}
		return out.toByteArray();
	}

	/**
	 * The ground's height at a tile corner, in units of 8: gently rolling ground about 20 units
	 * high, and a round hill rising HILL_HEIGHT above it.
	 */
	static int height(int x, int y) {
		double rolling = 20 + 6 * Math.sin(x / 5.0) * Math.cos(y / 7.0);
		double distance = Math.hypot(x - HILL_X, y - HILL_Y);
		double hill = distance < HILL_RADIUS ? HILL_HEIGHT * (1 + Math.cos(Math.PI * distance / HILL_RADIUS)) / 2 : 0;
		return (int) (rolling + hill);
	}

	/**
	 * The locs as the client's loc reader takes them: ids in rising order as smart deltas, each
	 * with its positions (plane << 12 | x << 6 | y, as smart deltas plus 1) and a byte of shape << 2
	 * | rotation. Two walls of five segments, on the west edges of x = 26 and 29 for y = 26 to 30,
	 * hold up the shelter's roof; a crate stands at
	 * 24, 24; flowers grow at 20, 24 and 21, 25; the humming crate stands at 26, 19, near where players start.
	 */
	static byte[] locs() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int[][] positions = {
			{26 << 6 | 26, 26 << 6 | 27, 26 << 6 | 28, 26 << 6 | 29, 26 << 6 | 30, 29 << 6 | 26, 29 << 6 | 27, 29 << 6 | 28, 29 << 6 | 29, 29 << 6 | 30},
			{24 << 6 | 24},
			{20 << 6 | 24, 21 << 6 | 25},
			{26 << 6 | 19},
		};
		int[] shapes = {0, 10, 22, 10};
		int lastId = -1;
		for (int id = 0; id < positions.length; id++) {
			smart(out, id - lastId);
			lastId = id;
			int last = 0;
			for (int position : positions[id]) {
				smart(out, position - last + 1);
				last = position;
				out.write(shapes[id] << 2);
			}
			smart(out, 0);
		}
		smart(out, 0);
		return out.toByteArray();
	}

	/** Writes a smart: one byte below 128, else two bytes with the top bit set. */
	static void smart(ByteArrayOutputStream out, int value) {
		if (value < 128) {
			out.write(value);
		} else {
			out.write(value >> 8 | 0x80);
			out.write(value);
		}
	}
}
