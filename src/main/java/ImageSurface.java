/*
 * Offscreen drawing surface for AWT: the pixel array inherited from Sprite becomes the backing
 * store of a BufferedImage, so ints written into it show up in the image, which is then copied
 * onto a Graphics. paint, setSize and updateSize build array, raster and image the same way and
 * record the target component. The drawing overrides copy that image either whole at a given
 * position or at the origin through a temporary clip rectangle, using the component stored by the
 * last sizing call as image observer.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

public final class ImageSurface extends Sprite {

	/**
	 * Image observer for every drawImage call; set by each sizing method.
	 */
	Component component;

	@Override
	public final void drawShade(Graphics graphics, int x, int y, int width, int height) {
		// The caller's clip is saved and put back so the narrowed clip does not leak into later
		// drawing on the same Graphics.
		Shape clip = graphics.getClip();
		// clipRect intersects the current clip and the image is drawn at the origin, so only the
		// part of it under x, y, width, height is copied.
		graphics.clipRect(x, y, width, height);
		graphics.drawImage(this.image, 0, 0, this.component);
		graphics.setClip(clip);
	}

	@Override
	public final void paint(int width, int height, Component component, byte guard) {
		try {
			this.offsetX = 1504876585 * width;
			this.offsetY = height * 723003491;
			// One int per pixel plus one spare element; the DataBufferInt spans the whole array.
			this.pixels = new int[height * width + 1];
			DataBufferInt buffer = new DataBufferInt(this.pixels, this.pixels.length);
			// Masks 0xFF0000, 0xFF00 and 0xFF read each int as 0xRRGGBB with no alpha, so the top
			// byte of a pixel is ignored.
			DirectColorModel model = new DirectColorModel(32, 16711680, '\uff00', 255);
			// The sample model is sized from the stored offsetX and offsetY fields; the null
			// location places the raster at 0,0.
			WritableRaster raster = Raster.createWritableRaster(model.createCompatibleSampleModel(965379097 * this.offsetX, 1625528651 * this.offsetY), buffer, null);
			// Not premultiplied, with an empty property table; the image draws straight from the
			// pixel array.
			this.image = new BufferedImage(model, raster, false, new Hashtable());
			this.component = component;
			// flush runs last, once pixels, image and component are all in place.
			this.flush((byte) -5);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "cz.f(" + ')');
		}
	}

	@Override
	public final void drawLine(Graphics graphics, int x, int y, int width, int height) {
		Shape clip = graphics.getClip();
		graphics.clipRect(x, y, width, height);
		graphics.drawImage(this.image, 0, 0, this.component);
		graphics.setClip(clip);
	}

	@Override
	public final void drawRegion(Graphics graphics, int x, int y, int width, int height, int mode) {
		// Same clipped copy as drawShade; mode is not used.
		try {
			Shape clip = graphics.getClip();
			graphics.clipRect(x, y, width, height);
			graphics.drawImage(this.image, 0, 0, this.component);
			graphics.setClip(clip);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "cz.x(" + ')');
		}
	}

	@Override
	public final void setSize(int width, int height, Component component) {
		this.offsetX = 1504876585 * width;
		this.offsetY = height * 723003491;
		// Built the same way as in paint; a new array is allocated, so earlier pixel contents do
		// not carry over.
		this.pixels = new int[height * width + 1];
		DataBufferInt buffer = new DataBufferInt(this.pixels, this.pixels.length);
		DirectColorModel model = new DirectColorModel(32, 16711680, '\uff00', 255);
		WritableRaster raster = Raster.createWritableRaster(model.createCompatibleSampleModel(965379097 * this.offsetX, 1625528651 * this.offsetY), buffer, null);
		this.image = new BufferedImage(model, raster, false, new Hashtable());
		this.component = component;
		this.flush((byte) -105);
	}

	@Override
	public final void updateSize(int width, int height, Component component) {
		this.offsetX = 1504876585 * width;
		this.offsetY = height * 723003491;
		this.pixels = new int[height * width + 1];
		DataBufferInt buffer = new DataBufferInt(this.pixels, this.pixels.length);
		DirectColorModel model = new DirectColorModel(32, 16711680, '\uff00', 255);
		WritableRaster raster = Raster.createWritableRaster(model.createCompatibleSampleModel(965379097 * this.offsetX, 1625528651 * this.offsetY), buffer, null);
		this.image = new BufferedImage(model, raster, false, new Hashtable());
		this.component = component;
		this.flush((byte) -16);
	}

	@Override
	public final void drawText(Graphics graphics, int x, int y) {
		// Drawn whole at x, y with no change to the clip.
		graphics.drawImage(this.image, x, y, this.component);
	}

	@Override
	public final void drawFill(Graphics graphics, int x, int y, int width, int height) {
		Shape clip = graphics.getClip();
		graphics.clipRect(x, y, width, height);
		graphics.drawImage(this.image, 0, 0, this.component);
		graphics.setClip(clip);
	}

	@Override
	public final void drawPoint(Graphics graphics, int x, int y) {
		graphics.drawImage(this.image, x, y, this.component);
	}

	@Override
	public final void drawRect(Graphics graphics, int x, int y, int width, int height) {
		Shape clip = graphics.getClip();
		graphics.clipRect(x, y, width, height);
		graphics.drawImage(this.image, 0, 0, this.component);
		graphics.setClip(clip);
	}

	@Override
	public final void drawOutline(Graphics graphics, int x, int y, int width, int height) {
		Shape clip = graphics.getClip();
		graphics.clipRect(x, y, width, height);
		graphics.drawImage(this.image, 0, 0, this.component);
		graphics.setClip(clip);
	}

	@Override
	public final void drawImage(Graphics graphics, int x, int y, int mode) {
		// mode is not used; apart from the RuntimeException wrap this matches drawPoint.
		try {
			graphics.drawImage(this.image, x, y, this.component);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "cz.u(" + ')');
		}
	}
}
