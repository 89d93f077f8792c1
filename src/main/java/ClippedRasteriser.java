/**
 * Clips a byte mask rectangle against the clip bounds inherited from BaseRasteriser and passes the
 * visible part to copyMasked or blendMasked on the inherited pixel buffer. Each of the eight
 * overrides runs the same four steps in the same order (top, bottom, left, right), then calls
 * copyMasked in five of them and blendMasked, with an extra alpha, in three. The steps turn the
 * rectangle into a start index in the mask, a start index in the destination and a per-row skip
 * count for each. With those, the helper can walk both arrays row by row without knowing about
 * clipping.
 */
public final class ClippedRasteriser extends BaseRasteriser {
   /**
    * Both constructors only forward their arguments to BaseRasteriser.
    */
   public ClippedRasteriser(byte[] pixelData) {
      super(pixelData);
   }

   public ClippedRasteriser(byte[] pixelData, int[] firstTable, int[] secondTable, int[] thirdTable, int[] fourthTable, int[] fifthTable, byte[][] glyphs) {
      super(pixelData, firstTable, secondTable, thirdTable, fourthTable, fifthTable, glyphs);
   }

   @Override
   final void drawClippedScaled(byte[] mask, int x, int y, int drawWidth, int drawHeight, int color, int alpha) {
      // Destination offset of the rectangle's top-left pixel in a row-major buffer width pixels
      // wide; it may point outside the buffer until the clip steps below move it.
      int destIndex = x + y * this.width;
      // After drawing drawWidth pixels of a row, adding destStep lands on the next row's first
      // column; each column cut below is added here so this stays true.
      int destStep = this.width - drawWidth;
      // The mask is packed at drawWidth bytes per row, so the source needs no skip until columns
      // are cut.
      int srcStep = 0;
      int srcIndex = 0;
      int clip;
      // Top clip runs first and uses the unclipped drawWidth, which is the mask's row length; e.g.
      // clipTop 5, y 2, drawWidth 10 gives clip 3, skipping 30 mask bytes and 3 destination rows.
      if(y < this.clipTop) {
         clip = this.clipTop - y;
         drawHeight -= clip;
         y = this.clipTop;
         srcIndex += clip * drawWidth;
         destIndex += clip * this.width;
      }

      // Uses y already moved to clipTop, so a rectangle cut at both ends is measured on its
      // remaining rows; only the row count shrinks because the cut rows are at the end.
      if(y + drawHeight > this.clipBottom) {
         clip = y + drawHeight - this.clipBottom;
         drawHeight -= clip;
      }

      // Left clip example: width 100, x -3, y 2, drawWidth 10, clipLeft 0 gives clip 3, drawWidth
      // 7, destIndex 197 to 200, srcStep 3 and destStep 93, so each row advances 7+3 mask bytes
      // and 7+93 pixels.
      if(x < this.clipLeft) {
         clip = this.clipLeft - x;
         drawWidth -= clip;
         x = this.clipLeft;
         srcIndex += clip;
         destIndex += clip;
         srcStep += clip;
         destStep += clip;
      }

      // Right clip only shortens rows; the cut columns are added to both steps so the next row
      // still starts at the right place in mask and buffer.
      if(x + drawWidth > this.clipRight) {
         clip = x + drawWidth - this.clipRight;
         drawWidth -= clip;
         srcStep += clip;
         destStep += clip;
      }

      // A rectangle wholly outside the clip bounds ends with zero or negative width or height and
      // draws nothing.
      if(drawWidth > 0 && drawHeight > 0) {
         // blendMasked takes the source index before the destination index, but the destination
         // step before the source step.
         blendMasked(this.pixels, mask, color, srcIndex, destIndex, drawWidth, drawHeight, destStep, srcStep, alpha);
      }
   }

   @Override
   final void drawClipped(byte[] mask, int x, int y, int drawWidth, int drawHeight, int color) {
      // Same clipping as drawClippedScaled, but the visible part goes to copyMasked, which takes
      // no alpha.
      int destIndex = x + y * this.width;
      int destStep = this.width - drawWidth;
      int srcStep = 0;
      int srcIndex = 0;
      int clip;
      if(y < this.clipTop) {
         clip = this.clipTop - y;
         drawHeight -= clip;
         y = this.clipTop;
         srcIndex += clip * drawWidth;
         destIndex += clip * this.width;
      }

      if(y + drawHeight > this.clipBottom) {
         clip = y + drawHeight - this.clipBottom;
         drawHeight -= clip;
      }

      if(x < this.clipLeft) {
         clip = this.clipLeft - x;
         drawWidth -= clip;
         // Moving x to clipLeft lets the right-clip test measure from the new left edge.
         x = this.clipLeft;
         srcIndex += clip;
         destIndex += clip;
         srcStep += clip;
         destStep += clip;
      }

      if(x + drawWidth > this.clipRight) {
         clip = x + drawWidth - this.clipRight;
         drawWidth -= clip;
         srcStep += clip;
         destStep += clip;
      }

      if(drawWidth > 0 && drawHeight > 0) {
         copyMasked(this.pixels, mask, color, srcIndex, destIndex, drawWidth, drawHeight, destStep, srcStep);
      }
   }

   @Override
   final void drawClippedShadow(byte[] mask, int x, int y, int drawWidth, int drawHeight, int color) {
      // This body matches drawClipped exactly: same clip steps, then copyMasked.
      int destIndex = x + y * this.width;
      int destStep = this.width - drawWidth;
      int srcStep = 0;
      int srcIndex = 0;
      int clip;
      if(y < this.clipTop) {
         clip = this.clipTop - y;
         drawHeight -= clip;
         y = this.clipTop;
         srcIndex += clip * drawWidth;
         destIndex += clip * this.width;
      }

      if(y + drawHeight > this.clipBottom) {
         clip = y + drawHeight - this.clipBottom;
         drawHeight -= clip;
      }

      if(x < this.clipLeft) {
         clip = this.clipLeft - x;
         drawWidth -= clip;
         x = this.clipLeft;
         srcIndex += clip;
         destIndex += clip;
         srcStep += clip;
         destStep += clip;
      }

      if(x + drawWidth > this.clipRight) {
         clip = x + drawWidth - this.clipRight;
         drawWidth -= clip;
         srcStep += clip;
         destStep += clip;
      }

      if(drawWidth > 0 && drawHeight > 0) {
         copyMasked(this.pixels, mask, color, srcIndex, destIndex, drawWidth, drawHeight, destStep, srcStep);
      }
   }

   @Override
   final void drawClippedTint(byte[] mask, int x, int y, int drawWidth, int drawHeight, int color) {
      // Also identical to drawClipped, copying the mask with color and no alpha.
      int destIndex = x + y * this.width;
      int destStep = this.width - drawWidth;
      int srcStep = 0;
      int srcIndex = 0;
      int clip;
      if(y < this.clipTop) {
         clip = this.clipTop - y;
         drawHeight -= clip;
         y = this.clipTop;
         srcIndex += clip * drawWidth;
         destIndex += clip * this.width;
      }

      if(y + drawHeight > this.clipBottom) {
         clip = y + drawHeight - this.clipBottom;
         drawHeight -= clip;
      }

      if(x < this.clipLeft) {
         clip = this.clipLeft - x;
         drawWidth -= clip;
         x = this.clipLeft;
         srcIndex += clip;
         destIndex += clip;
         srcStep += clip;
         destStep += clip;
      }

      if(x + drawWidth > this.clipRight) {
         clip = x + drawWidth - this.clipRight;
         drawWidth -= clip;
         srcStep += clip;
         destStep += clip;
      }

      if(drawWidth > 0 && drawHeight > 0) {
         copyMasked(this.pixels, mask, color, srcIndex, destIndex, drawWidth, drawHeight, destStep, srcStep);
      }
   }

   @Override
   final void drawClippedMask(byte[] mask, int x, int y, int drawWidth, int drawHeight, int color) {
      // Same clip steps and copyMasked call as drawClipped.
      int destIndex = x + y * this.width;
      int destStep = this.width - drawWidth;
      int srcStep = 0;
      int srcIndex = 0;
      int clip;
      if(y < this.clipTop) {
         clip = this.clipTop - y;
         drawHeight -= clip;
         y = this.clipTop;
         srcIndex += clip * drawWidth;
         destIndex += clip * this.width;
      }

      if(y + drawHeight > this.clipBottom) {
         clip = y + drawHeight - this.clipBottom;
         drawHeight -= clip;
      }

      if(x < this.clipLeft) {
         clip = this.clipLeft - x;
         drawWidth -= clip;
         x = this.clipLeft;
         srcIndex += clip;
         destIndex += clip;
         srcStep += clip;
         destStep += clip;
      }

      if(x + drawWidth > this.clipRight) {
         clip = x + drawWidth - this.clipRight;
         drawWidth -= clip;
         srcStep += clip;
         destStep += clip;
      }

      if(drawWidth > 0 && drawHeight > 0) {
         copyMasked(this.pixels, mask, color, srcIndex, destIndex, drawWidth, drawHeight, destStep, srcStep);
      }
   }

   @Override
   final void drawClippedAlphaMask(byte[] mask, int x, int y, int drawWidth, int drawHeight, int color) {
      // Same clip steps and copyMasked call as drawClipped.
      int destIndex = x + y * this.width;
      int destStep = this.width - drawWidth;
      int srcStep = 0;
      int srcIndex = 0;
      int clip;
      if(y < this.clipTop) {
         clip = this.clipTop - y;
         drawHeight -= clip;
         y = this.clipTop;
         srcIndex += clip * drawWidth;
         destIndex += clip * this.width;
      }

      if(y + drawHeight > this.clipBottom) {
         clip = y + drawHeight - this.clipBottom;
         drawHeight -= clip;
      }

      if(x < this.clipLeft) {
         clip = this.clipLeft - x;
         drawWidth -= clip;
         x = this.clipLeft;
         srcIndex += clip;
         destIndex += clip;
         srcStep += clip;
         destStep += clip;
      }

      if(x + drawWidth > this.clipRight) {
         clip = x + drawWidth - this.clipRight;
         drawWidth -= clip;
         srcStep += clip;
         destStep += clip;
      }

      if(drawWidth > 0 && drawHeight > 0) {
         copyMasked(this.pixels, mask, color, srcIndex, destIndex, drawWidth, drawHeight, destStep, srcStep);
      }
   }

   @Override
   final void drawClippedScaledAlpha(byte[] mask, int x, int y, int drawWidth, int drawHeight, int color, int alpha) {
      // Same body as drawClippedScaled: clipped, then passed with alpha to blendMasked.
      int destIndex = x + y * this.width;
      int destStep = this.width - drawWidth;
      int srcStep = 0;
      int srcIndex = 0;
      int clip;
      if(y < this.clipTop) {
         clip = this.clipTop - y;
         drawHeight -= clip;
         y = this.clipTop;
         srcIndex += clip * drawWidth;
         destIndex += clip * this.width;
      }

      if(y + drawHeight > this.clipBottom) {
         clip = y + drawHeight - this.clipBottom;
         drawHeight -= clip;
      }

      if(x < this.clipLeft) {
         clip = this.clipLeft - x;
         drawWidth -= clip;
         x = this.clipLeft;
         srcIndex += clip;
         destIndex += clip;
         srcStep += clip;
         destStep += clip;
      }

      if(x + drawWidth > this.clipRight) {
         clip = x + drawWidth - this.clipRight;
         drawWidth -= clip;
         srcStep += clip;
         destStep += clip;
      }

      if(drawWidth > 0 && drawHeight > 0) {
         blendMasked(this.pixels, mask, color, srcIndex, destIndex, drawWidth, drawHeight, destStep, srcStep, alpha);
      }
   }

   @Override
   final void drawClippedScaledMask(byte[] mask, int x, int y, int drawWidth, int drawHeight, int color, int alpha) {
      // Same body as drawClippedScaled, ending in blendMasked.
      int destIndex = x + y * this.width;
      int destStep = this.width - drawWidth;
      int srcStep = 0;
      int srcIndex = 0;
      int clip;
      if(y < this.clipTop) {
         clip = this.clipTop - y;
         drawHeight -= clip;
         y = this.clipTop;
         srcIndex += clip * drawWidth;
         destIndex += clip * this.width;
      }

      if(y + drawHeight > this.clipBottom) {
         clip = y + drawHeight - this.clipBottom;
         drawHeight -= clip;
      }

      if(x < this.clipLeft) {
         clip = this.clipLeft - x;
         drawWidth -= clip;
         x = this.clipLeft;
         srcIndex += clip;
         destIndex += clip;
         srcStep += clip;
         destStep += clip;
      }

      if(x + drawWidth > this.clipRight) {
         clip = x + drawWidth - this.clipRight;
         drawWidth -= clip;
         srcStep += clip;
         destStep += clip;
      }

      if(drawWidth > 0 && drawHeight > 0) {
         blendMasked(this.pixels, mask, color, srcIndex, destIndex, drawWidth, drawHeight, destStep, srcStep, alpha);
      }
   }
}
