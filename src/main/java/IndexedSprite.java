/**
 * Palette-indexed sprite. Each byte of pixelIndices picks a colour from palette, and index 0 is
 * never drawn, so it shows through as transparent. Drawing writes into pixels with Draw.width as stride and
 * stays inside clipLeft/clipRight/clipTop/clipBottom.
 */
public final class IndexedSprite extends Draw {

   /**
    * Row-major, width × height bytes. Each byte is read unsigned as an index into palette, and a 0
    * byte leaves the screen pixel as it was.
    */
   public byte[] pixelIndices;
   /**
    * Colours as 0xRRGGBB ints. The blitters read them at draw time, so a shiftColor call changes
    * how the sprite looks from the next draw on.
    */
   public int[] palette;
   /**
    * Added to the draw x by every draw method. The resize methods use it as the column where the
    * old pixels are placed, and then reset it to 0.
    */
   public int offsetX;
   public int offsetY;
   /**
    * Row length of pixelIndices. The draw methods use it as the unclipped width, and the resize
    * methods use it as the source row length.
    */
   public int width;
   public int height;
   /**
    * Full frame size that the resize methods expand to. It must be at least offsetX + width, and
    * targetHeight at least offsetY + height, for every source pixel to land inside the new array.
    */
   public int targetWidth;
   public int targetHeight;

   /**
    * Adds each delta to the matching channel of every palette entry, including entry 0, and clamps
    * each channel to 0..255. For example, 0x80F010 with deltas (+100, +20, -40) becomes 0xE4FF00.
    */
   public void shiftColor(int redDelta, int greenDelta, int blueDelta) {
      for(int index = 0; index < this.palette.length; ++index) {
         int red = (this.palette[index] >> 16 & 255) + redDelta;
         if(red < 0) {
            red = 0;
         } else if(red > 255) {
            red = 255;
         }

         int green = (this.palette[index] >> 8 & 255) + greenDelta;
         if(green < 0) {
            green = 0;
         } else if(green > 255) {
            green = 255;
         }

         int blue = (this.palette[index] & 255) + blueDelta;
         if(blue < 0) {
            blue = 0;
         } else if(blue > 255) {
            blue = 255;
         }

         // Rebuilds the entry from the three clamped channels only, so any bits above 0xFFFFFF in
         // the old entry are dropped.
         this.palette[index] = (red << 16) + (green << 8) + blue;
      }

   }

   /**
    * Applies the same clamped per-channel shift as shiftColor to every entry, entry 0 included.
    */
   public void shiftColorMasked(int redDelta, int greenDelta, int blueDelta) {
      for(int index = 0; index < this.palette.length; ++index) {
         int red = (this.palette[index] >> 16 & 255) + redDelta;
         if(red < 0) {
            red = 0;
         } else if(red > 255) {
            red = 255;
         }

         int green = (this.palette[index] >> 8 & 255) + greenDelta;
         if(green < 0) {
            green = 0;
         } else if(green > 255) {
            green = 255;
         }

         int blue = (this.palette[index] & 255) + blueDelta;
         if(blue < 0) {
            blue = 0;
         } else if(blue > 255) {
            blue = 255;
         }

         this.palette[index] = (red << 16) + (green << 8) + blue;
      }

   }

   // Copies palette colours for non-zero indices (index 0 is transparent), four pixels per step.
   static void blitIndexed(int[] dest, byte[] indices, int[] colors, int srcOffset, int destOffset, int width, int height, int destStep, int srcStep) {
      // The loop counters run from negative counts up to 0. Width 10 gives blocks = -2 (two
      // unrolled groups of four pixels) and remainder = -2 (two single pixels).
      int blocks = -(width >> 2);
      int remainder = -(width & 3);

      // One pass per row, so a height of 0 or less draws nothing. Both arrays must hold every
      // position the offsets and steps reach, or an ArrayIndexOutOfBoundsException is thrown.
      for(int row = -height; row < 0; ++row) {
         byte colorIndex;
         for(int block = blocks; block < 0; ++block) {
            colorIndex = indices[srcOffset++];
            // Index 0 leaves the destination pixel unchanged but still advances destOffset, which
            // keeps source and destination in step.
            if(colorIndex != 0) {
               // The & 255 reads the byte unsigned. Without it, indices 128..255 would be negative
               // and the colour lookup would fail.
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }
         }

         // Draws the width % 4 pixels that the groups of four left over.
         for(int column = remainder; column < 0; ++column) {
            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }
         }

         // destStep moves from the end of the drawn part of this row to the start of the next
         // screen row. srcStep skips the source columns that clipping cut off.
         destOffset += destStep;
         srcOffset += srcStep;
      }

   }

   /**
    * Places the sprite at (x + offsetX, y + offsetY), clips it to the clip rectangle and hands the
    * visible part to blitIndexed. clipLeft and clipTop are inclusive; clipRight and clipBottom are
    * exclusive.
    */
   public void drawClippedSprite(int x, int y) {
      int drawX = x + this.offsetX;
      int drawY = y + this.offsetY;
      // Row-major index into the inherited pixels array, which has Draw.width ints per screen row.
      int destOffset = drawX + drawY * Draw.width;
      int srcOffset = 0;
      int clippedHeight = this.height;
      int clippedWidth = this.width;
      // Starts as the gap from the end of a full sprite row to the next screen row, and srcStep
      // starts at 0 because source rows are contiguous. The horizontal clips below widen both.
      int destStep = Draw.width - clippedWidth;
      int srcStep = 0;
      int clipAmount;
      // The top clip must run before the left and right clips. It skips whole source rows using
      // clippedWidth while that still equals the full row length.
      if(drawY < clipTop) {
         clipAmount = clipTop - drawY;
         clippedHeight -= clipAmount;
         drawY = clipTop;
         srcOffset += clipAmount * clippedWidth;
         destOffset += clipAmount * Draw.width;
      }

      // The bottom clip only trims rows from the end, so no start offset moves.
      if(drawY + clippedHeight > clipBottom) {
         clippedHeight -= drawY + clippedHeight - clipBottom;
      }

      // Example with Draw.width 100, width 10, x = -3, y = 2, offsets 0 and clip 0..100:
      // destOffset goes from 197 to 200, clippedWidth becomes 7, and srcOffset and srcStep become
      // 3. destStep becomes 93, so each row ends at 207 and the next starts at 300.
      if(drawX < clipLeft) {
         clipAmount = clipLeft - drawX;
         clippedWidth -= clipAmount;
         drawX = clipLeft;
         srcOffset += clipAmount;
         destOffset += clipAmount;
         srcStep += clipAmount;
         destStep += clipAmount;
      }

      // The right clip drops columns at the end of each row, so only the per-row steps grow, not
      // the start offsets.
      if(drawX + clippedWidth > clipRight) {
         clipAmount = drawX + clippedWidth - clipRight;
         clippedWidth -= clipAmount;
         srcStep += clipAmount;
         destStep += clipAmount;
      }

      // A sprite wholly outside the clip rectangle reaches this point with a zero or negative
      // size, and nothing is drawn.
      if(clippedWidth > 0 && clippedHeight > 0) {
         blitIndexed(pixels, this.pixelIndices, this.palette, srcOffset, destOffset, clippedWidth, clippedHeight, destStep, srcStep);
      }
   }

   /**
    * Uses the same loop and per-pixel rule as blitIndexed: a non-zero index writes its palette
    * colour, and index 0 only advances destOffset.
    */
   static void blitIndexedMasked(int[] dest, byte[] indices, int[] colors, int srcOffset, int destOffset, int width, int height, int destStep, int srcStep) {
      int blocks = -(width >> 2);
      int remainder = -(width & 3);

      for(int row = -height; row < 0; ++row) {
         byte colorIndex;
         for(int block = blocks; block < 0; ++block) {
            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }
         }

         for(int column = remainder; column < 0; ++column) {
            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }
         }

         destOffset += destStep;
         srcOffset += srcStep;
      }

   }

   // Expands the pixel indices to the full target size, placing them at the current offsets.
   public void resizeBuffer() {
      // Does nothing once width and height equal the target size, so repeated calls leave the data
      // alone.
      if(this.width != this.targetWidth || this.height != this.targetHeight) {
         // Java zero-fills the new array, so every pixel outside the placed sprite is index 0 and
         // stays transparent when drawn.
         byte[] resized = new byte[this.targetWidth * this.targetHeight];
         int srcIndex = 0;

         for(int row = 0; row < this.height; ++row) {
            for(int column = 0; column < this.width; ++column) {
               // Example with targetWidth 8, offsetX 2 and offsetY 1: source pixel (row 0, column
               // 0) lands at 2 + 1 * 8 = 10. If offsetX + width exceeded targetWidth, the row's
               // end would spill into the next row.
               resized[column + this.offsetX + (row + this.offsetY) * this.targetWidth] = this.pixelIndices[srcIndex++];
            }
         }

         this.pixelIndices = resized;
         this.width = this.targetWidth;
         this.height = this.targetHeight;
         // The placement now lives in the pixel data. The draw methods add offsetX and offsetY, so
         // keeping the old offsets would shift the image a second time.
         this.offsetX = 0;
         this.offsetY = 0;
      }
   }

   /**
    * Uses the same placement, clip rules and blitIndexed call as drawClippedSprite.
    */
   public void drawSpriteClipped(int x, int y) {
      int drawX = x + this.offsetX;
      int drawY = y + this.offsetY;
      int destOffset = drawX + drawY * Draw.width;
      int srcOffset = 0;
      int clippedHeight = this.height;
      int clippedWidth = this.width;
      int destStep = Draw.width - clippedWidth;
      int srcStep = 0;
      int clipAmount;
      if(drawY < clipTop) {
         clipAmount = clipTop - drawY;
         clippedHeight -= clipAmount;
         drawY = clipTop;
         srcOffset += clipAmount * clippedWidth;
         destOffset += clipAmount * Draw.width;
      }

      if(drawY + clippedHeight > clipBottom) {
         clippedHeight -= drawY + clippedHeight - clipBottom;
      }

      if(drawX < clipLeft) {
         clipAmount = clipLeft - drawX;
         clippedWidth -= clipAmount;
         drawX = clipLeft;
         srcOffset += clipAmount;
         destOffset += clipAmount;
         srcStep += clipAmount;
         destStep += clipAmount;
      }

      if(drawX + clippedWidth > clipRight) {
         clipAmount = drawX + clippedWidth - clipRight;
         clippedWidth -= clipAmount;
         srcStep += clipAmount;
         destStep += clipAmount;
      }

      if(clippedWidth > 0 && clippedHeight > 0) {
         blitIndexed(pixels, this.pixelIndices, this.palette, srcOffset, destOffset, clippedWidth, clippedHeight, destStep, srcStep);
      }
   }

   /**
    * Uses the same placement, clip rules and blitIndexed call as drawClippedSprite, with no extra
    * offset beyond offsetX and offsetY.
    */
   public void drawSpriteClippedOffset(int x, int y) {
      int drawX = x + this.offsetX;
      int drawY = y + this.offsetY;
      int destOffset = drawX + drawY * Draw.width;
      int srcOffset = 0;
      int clippedHeight = this.height;
      int clippedWidth = this.width;
      int destStep = Draw.width - clippedWidth;
      int srcStep = 0;
      int clipAmount;
      if(drawY < clipTop) {
         clipAmount = clipTop - drawY;
         clippedHeight -= clipAmount;
         drawY = clipTop;
         srcOffset += clipAmount * clippedWidth;
         destOffset += clipAmount * Draw.width;
      }

      if(drawY + clippedHeight > clipBottom) {
         clippedHeight -= drawY + clippedHeight - clipBottom;
      }

      if(drawX < clipLeft) {
         clipAmount = clipLeft - drawX;
         clippedWidth -= clipAmount;
         drawX = clipLeft;
         srcOffset += clipAmount;
         destOffset += clipAmount;
         srcStep += clipAmount;
         destStep += clipAmount;
      }

      if(drawX + clippedWidth > clipRight) {
         clipAmount = drawX + clippedWidth - clipRight;
         clippedWidth -= clipAmount;
         srcStep += clipAmount;
         destStep += clipAmount;
      }

      if(clippedWidth > 0 && clippedHeight > 0) {
         blitIndexed(pixels, this.pixelIndices, this.palette, srcOffset, destOffset, clippedWidth, clippedHeight, destStep, srcStep);
      }
   }

   /**
    * Index 0 is skipped here too, as in blitIndexed; every other index writes its palette colour
    * over the destination.
    */
   static void blitIndexedOpaque(int[] dest, byte[] indices, int[] colors, int srcOffset, int destOffset, int width, int height, int destStep, int srcStep) {
      int blocks = -(width >> 2);
      int remainder = -(width & 3);

      for(int row = -height; row < 0; ++row) {
         byte colorIndex;
         for(int block = blocks; block < 0; ++block) {
            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }
         }

         for(int column = remainder; column < 0; ++column) {
            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }
         }

         destOffset += destStep;
         srcOffset += srcStep;
      }

   }

   /**
    * Uses the same expansion as resizeBuffer: it places the old pixels at offsetX, offsetY in a
    * zero-filled targetWidth × targetHeight array, then zeroes the offsets.
    */
   public void resizeAndCopyBuffer() {
      if(this.width != this.targetWidth || this.height != this.targetHeight) {
         byte[] resized = new byte[this.targetWidth * this.targetHeight];
         int srcIndex = 0;

         for(int row = 0; row < this.height; ++row) {
            for(int column = 0; column < this.width; ++column) {
               resized[column + this.offsetX + (row + this.offsetY) * this.targetWidth] = this.pixelIndices[srcIndex++];
            }
         }

         this.pixelIndices = resized;
         this.width = this.targetWidth;
         this.height = this.targetHeight;
         this.offsetX = 0;
         this.offsetY = 0;
      }
   }

   /**
    * Uses the same expansion and offset reset as resizeBuffer, and is skipped when the frame is
    * already full size.
    */
   public void resizeAndCopyPixels() {
      if(this.width != this.targetWidth || this.height != this.targetHeight) {
         byte[] resized = new byte[this.targetWidth * this.targetHeight];
         int srcIndex = 0;

         for(int row = 0; row < this.height; ++row) {
            for(int column = 0; column < this.width; ++column) {
               resized[column + this.offsetX + (row + this.offsetY) * this.targetWidth] = this.pixelIndices[srcIndex++];
            }
         }

         this.pixelIndices = resized;
         this.width = this.targetWidth;
         this.height = this.targetHeight;
         this.offsetX = 0;
         this.offsetY = 0;
      }
   }

   /**
    * Uses the same expansion and offset reset as resizeBuffer. The old pixelIndices array is
    * replaced, not written into.
    */
   public void resizeAndCopyIndices() {
      if(this.width != this.targetWidth || this.height != this.targetHeight) {
         byte[] resized = new byte[this.targetWidth * this.targetHeight];
         int srcIndex = 0;

         for(int row = 0; row < this.height; ++row) {
            for(int column = 0; column < this.width; ++column) {
               resized[column + this.offsetX + (row + this.offsetY) * this.targetWidth] = this.pixelIndices[srcIndex++];
            }
         }

         this.pixelIndices = resized;
         this.width = this.targetWidth;
         this.height = this.targetHeight;
         this.offsetX = 0;
         this.offsetY = 0;
      }
   }

   /**
    * Uses the same per-pixel rule and row stepping as blitIndexed.
    */
   static void blitIndexedAlt(int[] dest, byte[] indices, int[] colors, int srcOffset, int destOffset, int width, int height, int destStep, int srcStep) {
      int blocks = -(width >> 2);
      int remainder = -(width & 3);

      for(int row = -height; row < 0; ++row) {
         byte colorIndex;
         for(int block = blocks; block < 0; ++block) {
            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }
         }

         for(int column = remainder; column < 0; ++column) {
            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }
         }

         destOffset += destStep;
         srcOffset += srcStep;
      }

   }

   /**
    * Uses the same per-pixel rule and row stepping as blitIndexed, with index 0 left transparent.
    */
   static void blitIndexedPlain(int[] dest, byte[] indices, int[] colors, int srcOffset, int destOffset, int width, int height, int destStep, int srcStep) {
      int blocks = -(width >> 2);
      int remainder = -(width & 3);

      for(int row = -height; row < 0; ++row) {
         byte colorIndex;
         for(int block = blocks; block < 0; ++block) {
            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }
         }

         for(int column = remainder; column < 0; ++column) {
            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }
         }

         destOffset += destStep;
         srcOffset += srcStep;
      }

   }

   /**
    * Uses the same per-pixel rule as blitIndexed: groups of four, then the leftover pixels, then
    * the row steps.
    */
   static void blitIndexedBasic(int[] dest, byte[] indices, int[] colors, int srcOffset, int destOffset, int width, int height, int destStep, int srcStep) {
      int blocks = -(width >> 2);
      int remainder = -(width & 3);

      for(int row = -height; row < 0; ++row) {
         byte colorIndex;
         for(int block = blocks; block < 0; ++block) {
            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }

            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }
         }

         for(int column = remainder; column < 0; ++column) {
            colorIndex = indices[srcOffset++];
            if(colorIndex != 0) {
               dest[destOffset++] = colors[colorIndex & 255];
            } else {
               ++destOffset;
            }
         }

         destOffset += destStep;
         // Each row advances by the same rule as in blitIndexed, so the caller's destStep and
         // srcStep must fit the clipped width.
         srcOffset += srcStep;
      }

   }
}
