/*
 * Defines five fixed SideTab constants carrying an id, an order and two flags, exposed through
 * ByteReader2 accessors, and a static routine that draws a full-screen selection grid. drawSideBar
 * lazily loads four sprite sets on first use, paints the header with a title, a star legend and
 * four sortable column headers, then sizes a grid to IndexEntry.entryCount. Each entry is drawn
 * with a background and flag sprite chosen from its flag checks, its weight and its priority text.
 * The routine reads shared state from IndexEntry, MouseInput and Layout.xOffset, writes the
 * hovered entry into Layout.hoveredWorld, and finally copies the finished image to the canvas.
 */
import java.awt.Graphics;

/**
 * Behaves as a closed set of instances: the constructor is package-private and values() returns
 * the five static constants.
 */
public class SideTab implements ByteReader2 {

   final int id;
   public final int order;
   public final boolean interactive;
   public final boolean visible;


   /**
    * The third argument is not stored; only id, order, interactive and visible are kept.
    */
   SideTab(int id, int order, boolean flag, boolean interactive, boolean visible) {
      try {
         this.id = id * 232012357;
         this.order = order * 1750602681;
         this.interactive = interactive;
         this.visible = visible;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ep.<" +
            "init>(" + ')');
      }
   }
   @Override
   public int readValue(byte guard) {
      try {
         return 111069325 * this.id;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ep.u(" + ')');
      }
   }
   @Override
   public int count() {
      return this.id * 111069325;
   }
   @Override
   public int mark() {
      return 1363203456 * this.id;
   }
   /**
    * Returns a new array on each call, in the order HALF, NONE, MINIMAL, WIDE, ALL, which is not
    * id order (2, 0, 3, 4, 1).
    */
   public static SideTab[] values() {
      return new SideTab[]{HALF, NONE, MINIMAL, WIDE, ALL};
   }
   static final SideTab WIDE = new SideTab(4, 3, false, false, true);
   static final SideTab ALL = new SideTab(1, 0, true, true, true);
   static final SideTab HALF = new SideTab(2, 1, true, true, false);
   static ResourceGroup sideSprites;
   static final SideTab NONE = new SideTab(0, -1, true, false, true);
   static final SideTab MINIMAL = new SideTab(3, 2, false, false, true);
   static final int SPACING = 24;

   /**
    * Must run after the four sprite sets can be loaded from CollisionMap.sharedCache. A guard of
    * -1029448377 or less makes some paths throw IllegalStateException and others return early,
    * leaving the frame partly drawn.
    */
   static void drawSideBar(ClippedRasteriser surface, ClippedRasteriser font, int guard) {
      try {
         // Each sprite set is loaded only while its static field is null, so the loads happen once
         // and are shared by later calls.
         if(ResourceGroup.cachedBlocks == null) {
            ResourceGroup.cachedBlocks = SpriteLoader.loadSpriteArray(CollisionMap.sharedCache, "sl_back", "", 1757868420);
         }

         if(Widget2.cache == null) {
            if(guard <= -1029448377) {
               throw new IllegalStateException();
            }

            Widget2.cache = SpriteArchive.loadFrames(CollisionMap.sharedCache, "sl_flags", "");
         }

         if(SpriteStore.cache == null) {
            if(guard <= -1029448377) {
               return;
            }

            SpriteStore.cache = SpriteArchive.loadFrames(CollisionMap.sharedCache, "sl_arrows", "");
         }

         if(Renderer.starSprites == null) {
            if(guard <= -1029448377) {
               throw new IllegalStateException();
            }

            Renderer.starSprites = SpriteArchive.loadFrames(CollisionMap.sharedCache, "sl_stars", "");
         }

         // Every x coordinate here and below is shifted by Layout.xOffset; the 765 by 480 area
         // below the 23-pixel header is cleared first.
         Draw.fillRect(-1268078983 * Layout.xOffset, 23, 765, 480, 0);
         Draw.fillGradient(Layout.xOffset * -1268078983, 0, 125, 23, 12425273, 9135624);
         Draw.fillGradient(125 + Layout.xOffset * -1268078983, 0, 640, 23, 5197647, 2697513);
         surface.drawCentered(Camera.titleText, 62 + -1268078983 * Layout.xOffset, 15, 0, -1);
         if(Renderer.starSprites != null) {
            if(guard <= -1029448377) {
               throw new IllegalStateException();
            }

            // The star legend is drawn only when the star sprites loaded.
            Renderer.starSprites[1].drawClippedSprite(140 + Layout.xOffset * -1268078983, 1);
            font.draw(Camera.upperStarLabel, 152 + Layout.xOffset * -1268078983, 10, 16777215, -1);
            Renderer.starSprites[0].drawClippedSprite(140 + -1268078983 * Layout.xOffset, 12);
            font.draw(Camera.lowerStarLabel, Layout.xOffset * -1268078983 + 152, 21, 16777215, -1);
         }

         if(null != SpriteStore.cache) {
            if(guard <= -1029448377) {
               throw new IllegalStateException();
            }

            // Each column header has a left arrow at x and a right arrow at x + 15. The active
            // column, sortKeys[0], shows sprite 2 on the left when direction is 0, or sprite 3 on
            // the right when direction is 1. Every other arrow uses sprite 0 or 1.
            int firstColumnX = 280 + Layout.xOffset * -1268078983;
            if(IndexEntry.sortKeys[0] == 0 && IndexEntry.sortDirections[0] == 0) {
               if(guard <= -1029448377) {
                  throw new IllegalStateException();
               }

               SpriteStore.cache[2].drawClippedSprite(firstColumnX, 4);
            } else {
               SpriteStore.cache[0].drawClippedSprite(firstColumnX, 4);
            }

            if(IndexEntry.sortKeys[0] == 0) {
               if(guard <= -1029448377) {
                  throw new IllegalStateException();
               }

               if(IndexEntry.sortDirections[0] == 1) {
                  if(guard <= -1029448377) {
                     throw new IllegalStateException();
                  }

                  SpriteStore.cache[3].drawClippedSprite(firstColumnX + 15, 4);
               } else {
                  SpriteStore.cache[1].drawClippedSprite(firstColumnX + 15, 4);
               }
            } else {
               SpriteStore.cache[1].drawClippedSprite(firstColumnX + 15, 4);
            }

            surface.draw(Camera.firstColumnLabel, 32 + firstColumnX, 17, 16777215, -1);
            // The column headers sit 110 pixels apart, at 280, 390, 500 and 610, with labels 32
            // pixels right of each arrow pair.
            int secondColumnX = -1268078983 * Layout.xOffset + 390;
            if(1 == IndexEntry.sortKeys[0]) {
               if(guard <= -1029448377) {
                  throw new IllegalStateException();
               }

               if(0 == IndexEntry.sortDirections[0]) {
                  if(guard <= -1029448377) {
                     throw new IllegalStateException();
                  }

                  SpriteStore.cache[2].drawClippedSprite(secondColumnX, 4);
               } else {
                  SpriteStore.cache[0].drawClippedSprite(secondColumnX, 4);
               }
            } else {
               SpriteStore.cache[0].drawClippedSprite(secondColumnX, 4);
            }

            if(1 == IndexEntry.sortKeys[0] && IndexEntry.sortDirections[0] == 1) {
               if(guard <= -1029448377) {
                  throw new IllegalStateException();
               }

               SpriteStore.cache[3].drawClippedSprite(15 + secondColumnX, 4);
            } else {
               SpriteStore.cache[1].drawClippedSprite(15 + secondColumnX, 4);
            }

            surface.draw(Camera.secondColumnLabel, secondColumnX + 32, 17, 16777215, -1);
            int thirdColumnX = 500 + Layout.xOffset * -1268078983;
            if(2 == IndexEntry.sortKeys[0]) {
               if(guard <= -1029448377) {
                  return;
               }

               if(IndexEntry.sortDirections[0] == 0) {
                  if(guard <= -1029448377) {
                     return;
                  }

                  SpriteStore.cache[2].drawClippedSprite(thirdColumnX, 4);
               } else {
                  SpriteStore.cache[0].drawClippedSprite(thirdColumnX, 4);
               }
            } else {
               SpriteStore.cache[0].drawClippedSprite(thirdColumnX, 4);
            }

            if(IndexEntry.sortKeys[0] == 2) {
               if(guard <= -1029448377) {
                  throw new IllegalStateException();
               }

               if(IndexEntry.sortDirections[0] == 1) {
                  if(guard <= -1029448377) {
                     return;
                  }

                  SpriteStore.cache[3].drawClippedSprite(15 + thirdColumnX, 4);
               } else {
                  SpriteStore.cache[1].drawClippedSprite(thirdColumnX + 15, 4);
               }
            } else {
               SpriteStore.cache[1].drawClippedSprite(thirdColumnX + 15, 4);
            }

            surface.draw(Camera.thirdColumnLabel, thirdColumnX + 32, 17, 16777215, -1);
            int fourthColumnX = 610 + -1268078983 * Layout.xOffset;
            if(3 == IndexEntry.sortKeys[0]) {
               if(guard <= -1029448377) {
                  throw new IllegalStateException();
               }

               if(0 == IndexEntry.sortDirections[0]) {
                  if(guard <= -1029448377) {
                     throw new IllegalStateException();
                  }

                  SpriteStore.cache[2].drawClippedSprite(fourthColumnX, 4);
               } else {
                  SpriteStore.cache[0].drawClippedSprite(fourthColumnX, 4);
               }
            } else {
               SpriteStore.cache[0].drawClippedSprite(fourthColumnX, 4);
            }

            if(IndexEntry.sortKeys[0] == 3) {
               if(guard <= -1029448377) {
                  return;
               }

               if(IndexEntry.sortDirections[0] == 1) {
                  if(guard <= -1029448377) {
                     return;
                  }

                  SpriteStore.cache[3].drawClippedSprite(fourthColumnX + 15, 4);
               } else {
                  SpriteStore.cache[1].drawClippedSprite(fourthColumnX + 15, 4);
               }
            } else {
               SpriteStore.cache[1].drawClippedSprite(fourthColumnX + 15, 4);
            }

            surface.draw(Camera.fourthColumnLabel, 32 + fourthColumnX, 17, 16777215, -1);
         }

         // A 50-pixel black box holds the button label, centred by adding half the box width.
         Draw.fillRect(-1268078983 * Layout.xOffset + 708, 4, 50, 16, 0);
         font.drawCentered(Camera.buttonLabel, 708 + Layout.xOffset * -1268078983 + 25, 16, 16777215, -1);
         // The hovered entry is reset before the grid is drawn, so a hover from the previous frame
         // does not persist.
         Layout.hoveredWorld = 1325379911;
         if(null != ResourceGroup.cachedBlocks) {
            if(guard <= -1029448377) {
               throw new IllegalStateException();
            }

            int cellWidth = 88;
            int cellHeight = 19;
            // With 88 by 19 cells plus a 1-pixel gap, the start is 765 / 89 = 8 columns and 480 /
            // 20 = 24 rows, room for 192 entries.
            int columns = 765 / (1 + cellWidth);
            int rows = 480 / (cellHeight + 1);

            // shrink the grid until it fits the entry count as tightly as possible
            do {
               // Each pass drops a column if the rest still hold every entry, then up to two rows
               // on the same test, and stops on a pass that changes nothing. For 50 entries the
               // grid goes 8x24, 7x22, 6x20, 5x18, 4x16, 4x14, 4x13, and 4 columns by 13 rows
               // holds 52.
               int previousRows = rows;
               int previousColumns = columns;

               if(rows * (columns - 1) >= 768774735 * IndexEntry.entryCount) {
                  if(guard <= -1029448377) {
                     return;
                  }

                  --columns;
               }

               if(columns * (rows - 1) >= IndexEntry.entryCount * 768774735) {
                  --rows;
               }

               if((rows - 1) * columns >= IndexEntry.entryCount * 768774735) {
                  if(guard <= -1029448377) {
                     return;
                  }

                  --rows;
               }

               if(rows == previousRows) {
                  if(guard <= -1029448377) {
                     throw new IllegalStateException();
                  }

                  if(columns == previousColumns) {
                     if(guard <= -1029448377) {
                        throw new IllegalStateException();
                     }
                     break;
                  }
               }
            } while(true);

            // The gaps are spread evenly and capped at 5. For 4 by 13 this gives gapX = (765 -
            // 352) / 5 = 82, capped to 5, and gapY = (480 - 247) / 14 = 16, also capped to 5.
            int gapX = (765 - cellWidth * columns) / (columns + 1);
            if(gapX > 5) {
               if(guard <= -1029448377) {
                  throw new IllegalStateException();
               }

               gapX = 5;
            }

            int gapY = (480 - cellHeight * rows) / (rows + 1);
            if(gapY > 5) {
               gapY = 5;
            }

            // The margins centre the block. For 4 by 13: marginX = (765 - 352 - 15) / 2 = 199 and
            // marginY = (480 - 247 - 60) / 2 = 86.
            int marginX = (765 - columns * cellWidth - (columns - 1) * gapX) / 2;
            int marginY = (480 - rows * cellHeight - gapY * (rows - 1)) / 2;
            int cellY = 23 + marginY;
            int cellX = -1268078983 * Layout.xOffset + marginX;
            int row = 0;
            boolean hovered = false;

            // Entries fill column-major: y moves down each step and wraps to the next column after
            // rows entries.
            for(int entryIndex = 0; entryIndex < IndexEntry.entryCount * 768774735; ++entryIndex) {
               if(guard <= -1029448377) {
                  return;
               }

               IndexEntry indexEntry = IndexEntry.entries[entryIndex];
               boolean selectable = true;
               String text = Integer.toString(indexEntry.priority * -1957078021);
               // A priority of -1 or above 1980 replaces the number with a label and makes the
               // cell unselectable, so it cannot be tinted or hovered.
               if(-1957078021 * indexEntry.priority == -1) {
                  if(guard <= -1029448377) {
                     throw new IllegalStateException();
                  }

                  text = Camera.unavailableLabel;
                  selectable = false;
               } else if(-1957078021 * indexEntry.priority > 1980) {
                  if(guard <= -1029448377) {
                     throw new IllegalStateException();
                  }

                  text = Camera.fullLabel;
                  selectable = false;
               }

               int state = 0;
               int map = 0;
               // Picks the background sprite: base 6, 4, 2 or 0 from the first matching flag
               // check, plus 1 when isFlag1Set holds. Only the high-bit case also changes the
               // weight text colour through state.
               if(indexEntry.hasFlag25Check((byte)0)) {
                  if(guard <= -1029448377) {
                     return;
                  }

                  if(indexEntry.isFlag1Set(-101965699)) {
                     map = 7;
                  } else {
                     map = 6;
                  }
               } else if(indexEntry.isFlagHighBitSet(1745055291)) {
                  if(guard <= -1029448377) {
                     return;
                  }

                  state = 16711680;
                  if(indexEntry.isFlag1Set(57183551)) {
                     if(guard <= -1029448377) {
                        throw new IllegalStateException();
                     }

                     map = 5;
                  } else {
                     map = 4;
                  }
               } else if(indexEntry.isFlag4Set((byte)-115)) {
                  if(guard <= -1029448377) {
                     throw new IllegalStateException();
                  }

                  if(indexEntry.isFlag1Set(1024771178)) {
                     map = 3;
                  } else {
                     map = 2;
                  }
               } else if(indexEntry.isFlag1Set(1895975590)) {
                  if(guard <= -1029448377) {
                     throw new IllegalStateException();
                  }

                  map = 1;
               } else {
                  map = 0;
               }

               // The hover test uses a half-open box, so a cursor on a cell's right or bottom edge
               // belongs to the neighbour. Only a selectable cell is tinted and recorded in
               // Layout.hoveredWorld.
               if(-802366445 * MouseInput.currentX >= cellX) {
                  if(guard <= -1029448377) {
                     throw new IllegalStateException();
                  }

                  if(MouseInput.currentY * -161869087 >= cellY) {
                     if(guard <= -1029448377) {
                        return;
                     }

                     if(MouseInput.currentX * -802366445 < cellWidth + cellX) {
                        if(guard <= -1029448377) {
                           throw new IllegalStateException();
                        }

                        if(-161869087 * MouseInput.currentY < cellY + cellHeight) {
                           if(guard <= -1029448377) {
                              return;
                           }

                           if(selectable) {
                              if(guard <= -1029448377) {
                                 throw new IllegalStateException();
                              }

                              Layout.hoveredWorld = entryIndex * -1325379911;
                              ResourceGroup.cachedBlocks[map].drawTinted(cellX, cellY, 128, 16777215);
                              hovered = true;
                           } else {
                              ResourceGroup.cachedBlocks[map].draw(cellX, cellY);
                           }
                        } else {
                           ResourceGroup.cachedBlocks[map].draw(cellX, cellY);
                        }
                     } else {
                        ResourceGroup.cachedBlocks[map].draw(cellX, cellY);
                     }
                  } else {
                     ResourceGroup.cachedBlocks[map].draw(cellX, cellY);
                  }
               } else {
                  ResourceGroup.cachedBlocks[map].draw(cellX, cellY);
               }

               if(null != Widget2.cache) {
                  if(guard <= -1029448377) {
                     throw new IllegalStateException();
                  }

                  IndexedSprite[] flagSprites = Widget2.cache;
                  int flagBase;
                  if(indexEntry.isFlag1Set(-1251090743)) {
                     if(guard <= -1029448377) {
                        throw new IllegalStateException();
                     }

                     flagBase = 8;
                  } else {
                     flagBase = 0;
                  }

                  // The flag sprite index is the entry's offset, shifted by 8 when isFlag1Set
                  // holds, so the flag set needs entries past 8 plus the largest offset.
                  flagSprites[flagBase + indexEntry.offset * -1961919145].drawClippedSprite(cellX + 29, cellY);
               }

               // Both texts are baselined at cellY + 19 / 2 + 5 = cellY + 14; the weight is
               // centred at x + 15 and the priority text at x + 60.
               surface.drawCentered(Integer.toString(417892673 * indexEntry.weight), 15 + cellX, cellY + cellHeight / 2 + 5, state, -1);
               font.drawCentered(text, cellX + 60, 5 + (cellY + cellHeight / 2), 268435455, -1);
               cellY += gapY + cellHeight;
               ++row;
               if(row >= rows) {
                  if(guard <= -1029448377) {
                     throw new IllegalStateException();
                  }

                  cellY = 23 + marginY;
                  cellX += gapX + cellWidth;
                  row = 0;
               }
            }

            // The tooltip uses the last selectable cell that passed the hover test. It is sized to
            // the label plus 6 pixels and placed 25 pixels below the cursor, centred on it.
            if(hovered) {
               int boxWidth = font.stringWidth(IndexEntry.entries[Layout.hoveredWorld * -1170385015].label) + 6;
               int boxHeight = font.ascent + 8;
               Draw.fillRect(MouseInput.currentX * -802366445 - boxWidth / 2, MouseInput.currentY * -161869087 + 20 + 5, boxWidth, boxHeight, 16777120);
               Draw.drawRect(MouseInput.currentX * -802366445 - boxWidth / 2, 5 + (-161869087 * MouseInput.currentY + 20), boxWidth, boxHeight, 0);
               font.drawCentered(IndexEntry.entries[Layout.hoveredWorld * -1170385015].label, MouseInput.currentX * -802366445, 4 + (5 + (MouseInput.currentY * -161869087 + 20) + font.ascent), 0, -1);
            }
         }

         // Copying to the screen happens last, after all drawing. If getting the graphics or
         // drawing fails, a repaint of the canvas is requested instead.
         try {
            Graphics graphics = CanvasConfig.canvas.getGraphics();
            TileSprite.sharedLoader.drawImage(graphics, 0, 0, -563138410);
         } catch (Exception e) {
            CanvasConfig.canvas.repaint();
         }

      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ep.s(" + ')');
      }
   }


}
