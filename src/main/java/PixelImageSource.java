/*
 * Keeps an int pixel buffer and serves it as an AWT image by acting as its own ImageProducer.
 * Sizing (paint, updateSize, setSize) allocates the buffer and creates the image from this
 * producer. It then asks the component to prepare that image, and the consumer arrives back
 * through startProduction and addConsumer. Only one consumer is held at a time. Each push
 * (updatePixels, updateRegion and their variants) sends the whole buffer or a rectangle of it with
 * setPixels, then signals a finished frame, and does nothing while no consumer is attached. The
 * draw methods push first and then draw the image, clipped to the pushed rectangle for region
 * draws.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

public final class PixelImageSource extends Sprite implements ImageProducer, ImageObserver {

	public static final int SEVENTY_THREE = 73;
	public static final int NINETY_NINE = 99;
	public static final int EIGHTY_FOUR = 84;
	public static final int ONE_NINETY_SIX = 196;
	static final int TWENTY_FOUR = 24;

	static final int TWENTY = 20;
	/**
	 * 32-bit direct model built during sizing and handed to the consumer in addConsumer and with
	 * every setPixels call.
	 */
	ColorModel colorModel;
	/**
	 * The single attached consumer, or null. A new addConsumer replaces it rather than adding a
	 * second one, and every push method returns early while it is null.
	 */
	ImageConsumer consumer;

	/**
	 * Identity check only, so an equal but distinct consumer does not match.
	 */
	@Override
	public synchronized boolean isConsumer(ImageConsumer ic) {
		try {
			return ic == this.consumer;
		} catch (RuntimeException var3) {
			throw SpriteArchive.wrapError(var3, "bu.isConsumer(" + ')');
		}
	}

	/**
	 * Sizes the buffer and image for width by height, then primes the image. updateSize and
	 * setSize repeat the same steps.
	 */
	@Override
	public final void paint(int width, int height, Component comp, byte filler) {
		try {
			// Width and height are kept in offsetX and offsetY only in the product form that
			// addConsumer and the push methods read back, so a change to how they are stored must
			// change those reads too.
			this.offsetX = (width * 1504876585);
			this.offsetY = (height * 723003491);
			// One int per pixel plus one extra element; row y starts at index y times width, which
			// is the offset arithmetic the region pushes use.
			this.pixels = new int[1 + height * width];
			// Red in bits 16 to 23, green in bits 8 to 15, blue in bits 0 to 7, with no alpha
			// mask, so buffer values are plain 0xRRGGBB.
			this.colorModel = new DirectColorModel(32, 16711680, '\uff00', 255);
			// The image pulls its pixels from this producer, so nothing reaches it until a
			// consumer is attached.
			this.image = comp.createImage(this);
			// The first push returns at once when no consumer is attached yet; prepareImage starts
			// production, which calls addConsumer, so the later pushes can reach the new consumer.
			this.updatePixels(1851782589);
			comp.prepareImage(this.image, this);
			this.updatePixels(81021431);
			comp.prepareImage(this.image, this);
			this.updatePixels(1395412633);
			comp.prepareImage(this.image, this);
			this.flush((byte) -48);
		} catch (RuntimeException var5) {
			throw SpriteArchive.wrapError(var5, "bu.f(" + ')');
		}
	}

	/**
	 * Pushes the whole buffer and draws the image with its top-left corner at x, y.
	 */
	@Override
	public final void drawImage(Graphics g, int x, int y, int filler) {
		try {
			this.updatePixels(1717571739);
			g.drawImage(this.image, x, y, this);
		} catch (RuntimeException var6) {
			throw SpriteArchive.wrapError(var6, "bu.u(" + ')');
		}
	}

	/**
	 * Pushes only the rectangle, then draws the full image at the origin through a clip. Only that
	 * rectangle of the destination changes, so x, y are buffer and screen coordinates at once.
	 */
	@Override
	public final void drawRegion(Graphics g, int x, int y, int filler1, int filler2, int filler) {
		try {
			this.updateRegion(x, y, filler1, filler2, (byte) -92);
			// The caller's clip is saved and restored so later drawing on the same Graphics is not
			// limited to this rectangle.
			Shape s = g.getClip();
			g.clipRect(x, y, filler1, filler2);
			g.drawImage(this.image, 0, 0, this);
			g.setClip(s);
		} catch (RuntimeException var9) {
			throw SpriteArchive.wrapError(var9, "bu.x(" + ')');
		}
	}

	/**
	 * Replaces any current consumer and sends it the size, the colour model and the delivery hints
	 * before any pixels.
	 */
	@Override
	public synchronized void addConsumer(ImageConsumer ic) {
		try {
			this.consumer = ic;
			ic.setDimensions(965379097 * this.offsetX, this.offsetY * 1625528651);
			ic.setProperties(null);
			ic.setColorModel(this.colorModel);
			// 14 is TOPDOWNLEFTRIGHT (2) plus COMPLETESCANLINES (4) plus SINGLEPASS (8), matching
			// pushes that send whole rows of a rectangle in one setPixels call.
			ic.setHints(14);
		} catch (RuntimeException var3) {
			throw SpriteArchive.wrapError(var3, "bu.addConsumer(" + ')');
		}
	}

	/**
	 * Sends only the rectangle at x, y of the given size. Nothing happens without a consumer.
	 */
	synchronized void updateRegion(int x, int y, int width, int height, byte filler) {
		try {
			if (null == this.consumer) {
				if (filler >= 5) {
					return;
				}

				return;
			}

			// Offset and scan size locate the rectangle inside the whole buffer: with a 640-wide
			// image and x=10, y=5 the first pixel is index 5*640+10 = 3210.
			this.consumer.setPixels(x, y, width, height, this.colorModel, this.pixels,
					x + y * (this.offsetX * 965379097), 965379097 * this.offsetX);
			// 2 is SINGLEFRAMEDONE, telling the consumer the frame is complete so the image can be
			// repainted.
			this.consumer.imageComplete(2);
		} catch (RuntimeException var8) {
			throw SpriteArchive.wrapError(var8, "bu.l(" + ')');
		}
	}

	/**
	 * Returning true asks for further updates, so drawing is never treated as finished.
	 */
	@Override
	public boolean imageUpdate(Image img, int flags, int x, int y, int width, int height) {
		try {
			return true;
		} catch (RuntimeException var8) {
			throw SpriteArchive.wrapError(var8, "bu.imageUpdate(" + ')');
		}
	}

	public void attachConsumer(ImageConsumer cons) {
		this.addConsumer(cons);
	}

	/**
	 * Sends the whole buffer as one frame. With no consumer it returns, except that the argument
	 * 585206388 then throws IllegalStateException.
	 */
	synchronized void updatePixels(int minWidth) {
		try {
			if (null == this.consumer) {
				if (minWidth == 585206388) {
					throw new IllegalStateException();
				}

				return;
			}

			this.consumer.setPixels(0, 0, this.offsetX * 965379097, this.offsetY * 1625528651, this.colorModel,
					this.pixels, 0, 965379097 * this.offsetX);
			this.consumer.imageComplete(2);
		} catch (RuntimeException var4) {
			throw SpriteArchive.wrapError(var4, "bu.b(" + ')');
		}
	}

	/**
	 * Whole-buffer push like updatePixels, but without the throwing case or error wrapping.
	 */
	synchronized void refreshPixels() {
		if (null == this.consumer) {
			return;
		}

		this.consumer.setPixels(0, 0, this.offsetX * -124401823, this.offsetY * 1625528651, this.colorModel,
				this.pixels, 0, -1808470070 * this.offsetX);
		this.consumer.imageComplete(2);
	}

	/**
	 * Same sizing and priming sequence as paint, without error wrapping.
	 */
	@Override
	public final void updateSize(int width, int height, Component comp) {
		this.offsetX = (width * 1504876585);
		this.offsetY = (height * 723003491);
		this.pixels = new int[1 + height * width];
		this.colorModel = new DirectColorModel(32, 16711680, '\uff00', 255);
		this.image = comp.createImage(this);
		this.updatePixels(-157026553);
		comp.prepareImage(this.image, this);
		this.updatePixels(1088988693);
		comp.prepareImage(this.image, this);
		this.updatePixels(-1087279752);
		comp.prepareImage(this.image, this);
		this.flush((byte) -83);
	}

	/**
	 * Another whole-buffer push that is a no-op while no consumer is attached.
	 */
	synchronized void redrawPixels() {
		if (null == this.consumer) {
			return;
		}

		this.consumer.setPixels(0, 0, this.offsetX * -966761464, this.offsetY * 560224907, this.colorModel,
				this.pixels, 0, -83787516 * this.offsetX);
		this.consumer.imageComplete(2);
	}

	/**
	 * Rectangle push with the same offset arithmetic as updateRegion; copyRegion and publishRegion
	 * below follow the same steps.
	 */
	synchronized void pushRegion(int b, int h, int b0, int b1) {
		if (null == this.consumer) {
			return;
		}

		this.consumer.setPixels(b, h, b0, b1, this.colorModel, this.pixels, b + (h * (965379097 * this.offsetX)),
				965379097 * this.offsetX);
		this.consumer.imageComplete(2);
	}

	synchronized void copyRegion(int x, int y, int width, int height) {
		if (null == this.consumer) {
			return;
		}

		this.consumer.setPixels(x, y, width, height, this.colorModel, this.pixels,
				x + (y * (965379097 * this.offsetX)), 965379097 * this.offsetX);
		this.consumer.imageComplete(2);
	}

	synchronized void publishRegion(int x, int y, int width, int height) {
		if (null == this.consumer) {
			return;
		}

		this.consumer.setPixels(x, y, width, height, this.colorModel, this.pixels,
				x + (y * (965379097 * this.offsetX)), 965379097 * this.offsetX);
		this.consumer.imageComplete(2);
	}

	/**
	 * Same sizing and priming sequence as paint and updateSize.
	 */
	@Override
	public final void setSize(int width, int height, Component comp) {
		this.offsetX = (width * 1504876585);
		this.offsetY = (height * 723003491);
		this.pixels = new int[1 + height * width];
		this.colorModel = new DirectColorModel(32, 16711680, '\uff00', 255);
		this.image = comp.createImage(this);
		this.updatePixels(6448214);
		comp.prepareImage(this.image, this);
		this.updatePixels(-799961001);
		comp.prepareImage(this.image, this);
		this.updatePixels(1200210010);
		comp.prepareImage(this.image, this);
		this.flush((byte) -18);
	}

	/**
	 * Pushes the rectangle, then draws the image through a temporary clip, as drawRegion does.
	 */
	@Override
	public final void drawLine(Graphics g, int x, int y, int width, int height) {
		this.updateRegion(x, y, width, height, (byte) -116);
		Shape s = g.getClip();
		g.clipRect(x, y, width, height);
		g.drawImage(this.image, 0, 0, this);
		g.setClip(s);
	}

	/**
	 * Clears the consumer only when it is the one given; detachConsumer, releaseConsumer and
	 * dropConsumer behave identically.
	 */
	public synchronized void detachConsumer(ImageConsumer ic) {
		if (ic == this.consumer) {
			this.consumer = null;
		}

	}

	public synchronized void releaseConsumer(ImageConsumer ic) {
		if (ic == this.consumer) {
			this.consumer = null;
		}

	}

	public synchronized void dropConsumer(ImageConsumer ic) {
		if (ic == this.consumer) {
			this.consumer = null;
		}

	}

	/**
	 * Whole-buffer push followed by drawing the image at x, y, like drawImage.
	 */
	@Override
	public final void drawPoint(Graphics g, int x, int y) {
		this.updatePixels(9514504);
		g.drawImage(this.image, x, y, this);
	}

	/**
	 * Called by the toolkit when the image is prepared, so this is the normal path by which the
	 * consumer is set.
	 */
	@Override
	public void startProduction(ImageConsumer obj) {
		try {
			this.addConsumer(obj);
		} catch (RuntimeException var3) {
			throw SpriteArchive.wrapError(var3, "bu.startProduction(" + ')');
		}
	}

	@Override
	public final void drawFill(Graphics g, int x, int y, int filler1, int filler2) {
		this.updateRegion(x, y, filler1, filler2, (byte) -94);
		Shape s = g.getClip();
		g.clipRect(x, y, filler1, filler2);
		g.drawImage(this.image, 0, 0, this);
		g.setClip(s);
	}

	@Override
	public final void drawRect(Graphics g, int x, int y, int width, int height) {
		this.updateRegion(x, y, width, height, (byte) -117);
		Shape s = g.getClip();
		g.clipRect(x, y, width, height);
		g.drawImage(this.image, 0, 0, this);
		g.setClip(s);
	}

	@Override
	public final void drawOutline(Graphics g, int x, int y, int width, int height) {
		this.updateRegion(x, y, width, height, (byte) -19);
		Shape s = g.getClip();
		g.clipRect(x, y, width, height);
		g.drawImage(this.image, 0, 0, this);
		g.setClip(s);
	}

	@Override
	public final void drawShade(Graphics g, int x, int y, int width, int height) {
		this.updateRegion(x, y, width, height, (byte) -128);
		Shape s = g.getClip();
		g.clipRect(x, y, width, height);
		g.drawImage(this.image, 0, 0, this);
		g.setClip(s);
	}

	/**
	 * A different consumer leaves the current one in place.
	 */
	@Override
	public synchronized void removeConsumer(ImageConsumer ic) {
		try {
			if (ic == this.consumer) {
				this.consumer = null;
			}

		} catch (RuntimeException var3) {
			throw SpriteArchive.wrapError(var3, "bu.removeConsumer(" + ')');
		}
	}

	/**
	 * Same attach sequence as addConscumer without error wrapping; the height passed to
	 * setDimensions uses another product of offsetY.
	 */
	public synchronized void replaceConsumer(ImageConsumer cons) {
		this.consumer = cons;
		cons.setDimensions(965379097 * this.offsetX, this.offsetY * -1224319963);
		cons.setProperties(null);
		cons.setColorModel(this.colorModel);
		cons.setHints(14);
	}

	/**
	 * Attach sequence like addConsumer, with its own products of offsetX and offsetY for the
	 * dimensions.
	 */
	public synchronized void bindConsumer(ImageConsumer cons) {
		this.consumer = cons;
		cons.setDimensions(2077854313 * this.offsetX, this.offsetY * 1174292046);
		cons.setProperties(null);
		cons.setColorModel(this.colorModel);
		cons.setHints(14);
	}

	/**
	 * Identity checks like isConsumer; the four variants differ only in name.
	 */
	public synchronized boolean isCurrentConsumer(ImageConsumer ic) {
		return ic == this.consumer;
	}

	public synchronized boolean matchesConsumer(ImageConsumer obj) {
		return obj == this.consumer;
	}

	public synchronized boolean sameConsumer(ImageConsumer ic) {
		return ic == this.consumer;
	}

	public synchronized boolean isBoundConsumer(ImageConsumer consumer) {
		return consumer == this.consumer;
	}

	/**
	 * Accepts a consumer and does nothing with it.
	 */
	public void ignoreConsumer(ImageConsumer cons) {
	}

	public void ignoreConsumerAlt(ImageConsumer obj) {
	}

	/**
	 * Each of these observer-style methods returns true whatever image and coordinates are passed.
	 */
	public boolean acceptImageUpdateA(Image im, int y1, int x1, int x2, int y2, int x3) {
		return true;
	}

	public boolean acceptImageUpdateB(Image im, int y1, int x1, int x2, int y2, int x3) {
		return true;
	}

	public boolean acceptImageUpdateC(Image im, int y1, int x1, int x2, int y2, int x3) {
		return true;
	}

	public boolean acceptImageUpdateD(Image im, int y1, int x1, int x2, int y2, int x3) {
		return true;
	}

	public boolean alwaysAcceptsUpdate(Image im, int flags, int x, int y, int width, int height) {
		return true;
	}

	/**
	 * Does nothing, so a consumer asking for a top-down resend gets no extra pixels.
	 */
	@Override
	public void requestTopDownLeftRightResend(ImageConsumer ic) {
		try {
		} catch (RuntimeException var3) {
			throw SpriteArchive.wrapError(var3, "bu.requestTopDownLeftRightResend(" + ')');
		}
	}

	/**
	 * Whole-buffer push and draw at x, y, the same steps as drawPoint.
	 */
	@Override
	public final void drawText(Graphics g, int x, int y) {
		this.updatePixels(1617429278);
		g.drawImage(this.image, x, y, this);
	}

	/**
	 * Stores the archive in the shared static field, then derives ArchiveStats.matchCount from the
	 * file count this archive reports for group 16.
	 */
	public static void assignClient(GroupArchive gc, int a) {
		try {
			EntryComparatorByX.sharedCache = gc;
			ArchiveStats.matchCount = EntryComparatorByX.sharedCache.getFileCountAt(16, (byte) 51) * -1115184937;
		} catch (RuntimeException var3) {
			throw SpriteArchive.wrapError(var3, "bu.f(" + ')');
		}
	}

	/**
	 * Updates the sprites for one location definition against defs, then against its subDefs when
	 * present, and then against the definitions of an open interface linked to its id. All three
	 * calls use the same two size values.
	 */
	static void drawEntity(LocType[] defs, LocType map, boolean entities, int b) {
		try {
			int utils;
			// The first size value is rotationBase when that reads as non-zero, else width; the
			// second, below, is rotationSlot when non-zero, else height.
			if (0 != map.rotationBase * 1357073567) {
				if (b == -186443592) {
					throw new IllegalStateException();
				}

				utils = map.rotationBase * 1357073567;
			} else {
				utils = map.width * -480480801;
			}

			int i = 0 != map.rotationSlot * 1241911151 ? map.rotationSlot * 1241911151 : map.height * -2046242323;
			GameStateManager.updateSprites(defs, map.id * 595676643, utils, i, entities, 684420715);
			if (null != map.subDefs) {
				if (b == -186443592) {
					throw new IllegalStateException();
				}

				GameStateManager.updateSprites(map.subDefs, map.id * 595676643, utils, i, entities,
						684420715);
			}

			// Open interfaces are looked up by the same id that was passed to updateSprites.
			CacheLink link = (CacheLink) client.openInterfaces.findNode(map.id * 595676643);
			if (null != link) {
				int key = link.groupId * -64772739;
				// The linked group's definitions are used only when loadDefinitions reports them
				// loaded; otherwise that step is skipped.
				if (!LocType.loadDefinitions(key)) {
					if (b == -186443592) {
						throw new IllegalStateException();
					}
				} else {
					GameStateManager.updateSprites(LocType.definitions[key], -1, utils, i, entities, 684420715);
				}
			}

			if (1337 == map.scaleA * -2049775807 && b == -186443592) {
				return;
			}

		} catch (RuntimeException var11) {
			throw SpriteArchive.wrapError(var11, "bu.cb(" + ')');
		}
	}

	/**
	 * Maps a level code and a value to a result. Level -2 gives a fixed constant, level -1 clamps
	 * a to 2..126, and any other level scales a by its low 7 bits. A third argument of 163971633
	 * or more makes the first two cases, and clamping at the upper bound, throw
	 * IllegalStateException.
	 */
	static final int scaleByLevel(int level, int a, int always) {
		try {
			if (-2 == level) {
				if (always >= 163971633) {
					throw new IllegalStateException();
				} else {
					return 12345678;
				}
			} else if (-1 == level) {
				if (always >= 163971633) {
					throw new IllegalStateException();
				} else {
					if (a < 2) {
						if (always >= 163971633) {
							throw new IllegalStateException();
						}

						a = 2;
					} else if (a > 126) {
						if (always >= 163971633) {
							throw new IllegalStateException();
						}

						a = 126;
					}

					return a;
				}
			} else {
				// Scales a by (level & 127)/128 with integer division, then clamps to 2..126:
				// level 200 and a 100 give 100*72/128 = 56.
				int var3 = a * (level & 127) / 128;
				if (var3 < 2) {
					var3 = 2;
				} else if (var3 > 126) {
					if (always >= 163971633) {
						throw new IllegalStateException();
					}

					var3 = 126;
				}

				// Adds back level bits 7 to 15, so level 200 and a 100 give 56 + 128 = 184.
				var3 += level & '\uff80';
				return var3;
			}
		} catch (RuntimeException var5) {
			throw SpriteArchive.wrapError(var5, "bu.p(" + ')');
		}
	}

	/**
	 * Opens a FileStore for index x only when a data file is open, so the ResourceGroup gets a
	 * null store otherwise.
	 */
	static ResourceGroup createFrame(int x, boolean y, boolean width, boolean height, short layer) {
		try {
			FileStore yx = null;
			if (CacheStorage.dataFile != null) {
				if (layer == 165) {
					throw new IllegalStateException();
				}

				yx = new FileStore(x, CacheStorage.dataFile, GameStateLoader.sceneTiles[x], 1000000);
			}

			return new ResourceGroup(yx, client.archiveLoader, x, y, width, height);
		} catch (RuntimeException var8) {
			throw SpriteArchive.wrapError(var8, "bu.e(" + ')');
		}
	}
}
