/**
 * Draws a menu panel from the client's shared menu state and flags the screen rectangles it
 * overlaps for redraw, alongside small helpers: a fixed slot-type list, a call that forwards a
 * definition's fields to a region drawer, and a lookup of a child by the value it reads. The panel
 * drawer reads position and size from four static holders. It draws a frame, a title and one line
 * per option, then walks the client's rectangle arrays. It keeps no state of its own between
 * calls.
 */
public class InterfaceRenderer {

	public static final int zoomOpcode = 177;
	static final int maxPanelItems = 100;
	int seed;
	public static final int padding = 8;
	public static final int maxZoomLevel = 31;
	static IndexedSprite[] channelCache;
	public static final int minZoomLevel = 30;
	int[] slotValues;
	String[] slotNames;
	static int frameCounter;
	EntityDefinition2 parentPanel;
	static final int rowHeight = 16;
	public static final int closeOpcode = 58;
	public static final int toggleOpcode = 189;
	static int layoutVersion;

	public static Base64Codec[] getSlotTypes(int nonce) {
		try {
			// A new array is built on each call, so a caller may change it without affecting later
			// calls; the order here fixes the index of each entry.
			return new Base64Codec[]{Base64Codec.FIRST, Base64Codec.FOURTH, Base64Codec.ZERO, Base64Codec.SECOND, Base64Codec.THIRD};
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "p.f(" + ')');
		}
	}

	static final void applyLayout(DefinitionCache definition, int minX, int minY, int nonce) {
		try {
			// The definition's label is passed as both text arguments, and the caller's minX and
			// minY go through unchanged.
			DefinitionLoader.drawRegion(definition.offset * -1178748921, 700151743 * definition.revision, definition.flags * 859618559, -148430261 * definition.sessionId, definition.label, definition.label, minX, minY, (short) 1337);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "p.br(" + ')');
		}
	}

	public static ByteReader2 findChildById(ByteReader2[] children, int id, int nonce) {
		try {
			ByteReader2[] list = children;

			// Linear scan: the first child whose readValue equals id is returned, so with
			// duplicates the earlier array entry wins; an empty array or no match gives null.
			for (int index = 0; index < list.length; ++index) {
				ByteReader2 child = list[index];
				if (id == child.readValue((byte) 69)) {
					if (nonce == -101799922) throw new IllegalStateException();
					return child;
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "p.f(" + ')');
		}
	}

	static final void drawChatPanel(int nonce) {
		try {
			int baseX = MenuPosition.menuX * -979216343;
			int baseY = -578271165 * MenuOrigin.menuY;
			int width = -2081164253 * MenuSize.menuWidth;
			int height = 1640747829 * MenuExtent.menuHeight;
			int panelColour = 6116423;
			// Background fill first, then a colour 0 title strip 16 pixels high one pixel inside
			// it, and a colour 0 outline around the option area starting 18 pixels down, so the
			// background shows as a border.
			Draw.fillRect(baseX, baseY, width, height, panelColour);
			Draw.fillRect(1 + baseX, 1 + baseY, width - 2, 16, 0);
			Draw.drawRect(1 + baseX, baseY + 18, width - 2, height - 19, 0);
			EntitySyncDecoder.boldFont.draw(Camera.panelTitle, 3 + baseX, 14 + baseY, panelColour, -1);
			int markerX = MouseInput.currentX * -802366445;
			int markerY = MouseInput.currentY * -161869087;

			for (int row = 0; row < client.menuOptionCount * 10157827; ++row) {
				if (nonce >= 1888497501) throw new IllegalStateException();
				// rows are listed bottom-up
				int rowY = baseY + 31 + 15 * (client.menuOptionCount * 10157827 - 1 - row);
				int colour = 16777215;
				// A row is highlighted only when the mouse is strictly inside the panel's width
				// and strictly between rowY - 13 and rowY + 3; a pointer exactly on an edge does
				// not count.
				if (markerX > baseX) {
					if (nonce >= 1888497501) throw new IllegalStateException();
					if (markerX < baseX + width) {
						if (nonce >= 1888497501) return;
						if (markerY > rowY - 13) {
							if (nonce >= 1888497501) throw new IllegalStateException();
							if (markerY < rowY + 3) {
								if (nonce >= 1888497501) return;
								colour = 16776960;
							}
						}
					}
				}

				ClippedRasteriser renderer = EntitySyncDecoder.boldFont;
				String text;
				// An empty target shows the action alone, so no trailing separator is drawn.
				if (client.menuTargets[row].length() > 0) {
					if (nonce >= 1888497501) throw new IllegalStateException();
					text = client.menuActions[row] + Camera.rowSeparator + client.menuTargets[row];
				} else {
					text = client.menuActions[row];
				}

				renderer.draw(text, baseX + 3, rowY, colour, 0);
			}

			// Position and size are read again, giving the same values as above, for the overlap
			// test.
			int sx = MenuPosition.menuX * -979216343;
			int sy = -578271165 * MenuOrigin.menuY;
			int sw = MenuSize.menuWidth * -2081164253;
			int sh = MenuExtent.menuHeight * 1640747829;

			// flag every rectangle overlapping the panel for redraw
			for (int index = 0; index < client.rectCount * 1704861165; ++index) {
				if (nonce >= 1888497501) throw new IllegalStateException();
				// All comparisons are strict, so a rectangle that only shares an edge with the
				// panel is left unflagged.
				if (client.rectWidths[index] + client.rectXs[index] > sx && client.rectXs[index] < sx + sw && (client.rectHeights[index] + client.rectYs[index] > sy && client.rectYs[index] < sy + sh)) {
					if (nonce >= 1888497501) throw new IllegalStateException();
					client.rectDirty[index] = true;
				}
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "p.bb(" + ')');
		}
	}

	InterfaceRenderer() {
		try {
			this.seed = 1591072771;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "p.<init>(" + ')');
		}
	}
}
