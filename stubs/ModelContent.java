// Part of the cache generator's stand-in content: the models the stand-in locs and the player's
// identity kits use. The real models can't be had, so each is a box or two in one plain colour.
//
// The model format (Model.load decodes it), big-endian:
//   vertex count (2 bytes), face count (2 bytes), textured flag (1 byte: 1 when each face has a
//   texture id);
//   per vertex: x, y, z (2 bytes each, signed; x east, y down so negative is up, z north, in 1/128
//   tile units from the middle of the model's base);
//   per face: three vertex indices (2 bytes each, anticlockwise seen from the front; the back is
//   not drawn), colour (2 bytes, packed HSL: hue 6 bits, saturation 3, lightness 7), render type
//   (1 byte: 0 smooth, 1 flat), and when textured a texture id (2 bytes, signed, -1 for none);
//   optionally, per vertex a label (1 byte): the group a frame base names to move it with
//   (AnimationContent); a file that ends after the faces has no labels.

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Makes the stand-in models, each the only file (0) of its group in the models archive: 1 a wall
 * along a tile's west edge, 2 a crate (its vertices labelled 0, which AnimationContent's hop
 * moves), 3 a flat ground decoration, and 10 to 16 the parts of a plain humanoid standing on its
 * origin, facing south (-z): head, jaw (a beard, in the hair colour), torso, arms, hands, legs,
 * feet.
 */
final class ModelContent {
	/** The models archive (Model.load's archive). */
	static final int MODEL_ARCHIVE = 7;
	/** Colours, as packed HSL (hue << 10 | saturation << 7 | lightness). */
	static final int STONE = 0 << 10 | 0 << 7 | 72;
	static final int BROWN = 5 << 10 | 4 << 7 | 40;
	static final int RED = 0 << 10 | 7 << 7 | 50;
	/** The player's colours: the client's source colours of its 5 colour choices (PlayerAppearance.keys). */
	static final int HAIR = PlayerAppearance.keys[0] & 0xffff;
	static final int SHIRT = PlayerAppearance.keys[1] & 0xffff;
	static final int TROUSERS = PlayerAppearance.keys[2] & 0xffff;
	static final int SHOES = PlayerAppearance.keys[3] & 0xffff;
	static final int SKIN = PlayerAppearance.keys[4] & 0xffff;

	private ModelContent() {
	}

	/** Adds the models to the models archive. */
	static void addTo(CacheGenerator generator) {
		generator.putFile(MODEL_ARCHIVE, 1, 0, model(1, STONE, new int[] {-64, -240, -64, -48, 0, 64}));
		generator.putFile(MODEL_ARCHIVE, 2, 0, labelled(model(1, BROWN, new int[] {-48, -96, -48, 48, 0, 48}), 0));
		generator.putFile(MODEL_ARCHIVE, 3, 0, model(1, RED, new int[] {-24, -4, -24, 24, 0, 24}));
		generator.putFile(MODEL_ARCHIVE, 10, 0, model(0, SKIN, new int[] {-16, -200, -16, 16, -170, 16}));
		generator.putFile(MODEL_ARCHIVE, 11, 0, model(1, HAIR, new int[] {-10, -170, -14, 10, -160, 8}));
		generator.putFile(MODEL_ARCHIVE, 12, 0, model(1, SHIRT, new int[] {-32, -160, -14, 32, -100, 14}));
		generator.putFile(MODEL_ARCHIVE, 13, 0, labelled(model(1, SHIRT, new int[] {-46, -158, -10, -32, -96, 10}, new int[] {32, -158, -10, 46, -96, 10}), AnimationContent.LEFT_ARM, AnimationContent.RIGHT_ARM));
		generator.putFile(MODEL_ARCHIVE, 14, 0, labelled(model(1, SKIN, new int[] {-46, -96, -8, -32, -80, 8}, new int[] {32, -96, -8, 46, -80, 8}), AnimationContent.LEFT_ARM, AnimationContent.RIGHT_ARM));
		generator.putFile(MODEL_ARCHIVE, 15, 0, labelled(model(1, TROUSERS, new int[] {-26, -100, -10, -6, -12, 10}, new int[] {6, -100, -10, 26, -12, 10}), AnimationContent.LEFT_LEG, AnimationContent.RIGHT_LEG));
		generator.putFile(MODEL_ARCHIVE, 16, 0, labelled(model(1, SHOES, new int[] {-28, -12, -20, -6, 0, 12}, new int[] {6, -12, -20, 28, 0, 12}), AnimationContent.LEFT_LEG, AnimationContent.RIGHT_LEG));
		generator.putFile(MODEL_ARCHIVE, 20, 0, labelled(model(1, BROWN, new int[] {-40, -70, -56, 40, -30, 40}, new int[] {-24, -110, 24, 24, -66, 64}, new int[] {-36, -30, -48, -20, 0, 32}, new int[] {20, -30, -48, 36, 0, 32}), 0, 0, AnimationContent.LEFT_LEG, AnimationContent.RIGHT_LEG));
	}

	/**
	 * A model of boxes in one colour, with no textures.
	 *
	 * @param renderType each face's render type
	 * @param color the colour, as packed HSL
	 * @param boxes each box's least x, y, z and greatest x, y, z
	 */
	static byte[] model(int renderType, int color, int[]... boxes) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			out.writeShort(boxes.length * 8);
			out.writeShort(boxes.length * 12);
			out.writeByte(0);
			for (int[] box : boxes) {
				// Corner i takes x, y and z from bits 0, 1 and 2 of i: 0 the least, 1 the greatest.
				for (int corner = 0; corner < 8; corner++) {
					out.writeShort(box[(corner & 1) * 3]);
					out.writeShort(box[1 + (corner >> 1 & 1) * 3]);
					out.writeShort(box[2 + (corner >> 2 & 1) * 3]);
				}
			}
			// The six sides' corners, anticlockwise seen from outside: west, east, top, bottom,
			// south, north.
			int[][] sides = {{0, 4, 6, 2}, {1, 3, 7, 5}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 2, 3, 1}, {4, 5, 7, 6}};
			for (int box = 0; box < boxes.length; box++) {
				for (int[] side : sides) {
					face(out, box * 8 + side[0], box * 8 + side[1], box * 8 + side[2], color, renderType);
					face(out, box * 8 + side[0], box * 8 + side[2], box * 8 + side[3], color, renderType);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	/**
	 * A box model with vertex labels appended.
	 *
	 * @param model the model, as model makes it
	 * @param labels each box's label, given to its 8 vertices
	 */
	static byte[] labelled(byte[] model, int... labels) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(model, 0, model.length);
		for (int label : labels) {
			for (int corner = 0; corner < 8; corner++) {
				bytes.write(label);
			}
		}
		return bytes.toByteArray();
	}

	/** Writes one face without a texture. */
	private static void face(DataOutputStream out, int a, int b, int c, int color, int renderType) throws IOException {
		out.writeShort(a);
		out.writeShort(b);
		out.writeShort(c);
		out.writeShort(color);
		out.writeByte(renderType);
	}
}
