/*
 * Holds per-entry fields for a linked node plus static screen helpers. drawScrollbar paints a
 * bevelled scrollbar with the client's colours, and fillLetterbox blacks out the frame area around
 * the canvas. testFlag reads bit 28 of a flag word. openWidget files a new link in
 * client.openInterfaces and then runs its refresh calls in a fixed order. Each method's outer
 * catch passes a RuntimeException to SpriteArchive.wrapError.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;

public class Widget2 extends LinkedNode {
   static int ownerCounter;
   static final int menuRowHeight = 41;
   int extent;
   static int widgetCounter;
   LocType parent;
   String text;
   int index;
   LocType child;
   int count;
   public static final int ROW_SPACING = 23;
   int retries;
   public static final int OPAQUE_ALPHA = 255;
   boolean visible;
   Object[] slots;
   int step;
   static final int menuHeight = 41;
   static IndexedSprite[] cache;
   int limit;

   /**
    * Draws a 16-pixel-wide bar at x, y spanning viewHeight: end sprites at the top and in the
    * bottom 16 pixels, the track between them, and a knob placed by scroll. totalHeight must
    * exceed viewHeight, or the offset divides by zero.
    */
   static final void drawScrollbar(int x, int y, int scroll, int viewHeight, int totalHeight, int bypass) {
      try {
         ScrollbarHolder.scrollbar[0].drawClippedSprite(x, y);
         ScrollbarHolder.scrollbar[1].drawClippedSprite(x, viewHeight + y - 16);
         Draw.fillRect(x, 16 + y, 16, viewHeight - 32, client.scrollbarTrackColor * -1208992087);
         // The knob length is the track length scaled by the visible fraction, with a minimum of
         // 8. For example, viewHeight 200 over totalHeight 800 gives 168 * 200 / 800 = 42.
         int knob = (viewHeight - 32) * viewHeight / totalHeight;
         if (knob < 8) {
            knob = 8;
         }

         // scroll runs from 0 to totalHeight - viewHeight and is mapped onto the free track. With
         // the numbers above, scroll 300 gives 300 * 126 / 600 = 63.
         int scrollOffset = scroll * (viewHeight - 32 - knob) / (totalHeight - viewHeight);
         Draw.fillRect(x, 16 + y + scrollOffset, 16, knob, 281708495 * client.scrollbarKnobColor);
         // Light lines on the knob's left and top edges and dark lines on its right and bottom
         // give it a raised look.
         Draw.drawVerticalLine(x, y + 16 + scrollOffset, knob, 922018925 * client.scrollbarLightColor);
         Draw.drawVerticalLine(x + 1, y + 16 + scrollOffset, knob, 922018925 * client.scrollbarLightColor);
         Draw.drawHorizontalLine(x, scrollOffset + (y + 16), 16, client.scrollbarLightColor * 922018925);
         Draw.drawHorizontalLine(x, 1 + y + 16 + scrollOffset, 16, 922018925 * client.scrollbarLightColor);
         Draw.drawVerticalLine(15 + x, y + 16 + scrollOffset, knob, client.scrollbarDarkColor * -1827343631);
         Draw.drawVerticalLine(14 + x, 1 + y + 16 + scrollOffset, knob - 1, -1827343631 * client.scrollbarDarkColor);
         Draw.drawHorizontalLine(x, y + 15 + scrollOffset + knob, 16, client.scrollbarDarkColor * -1827343631);
         Draw.drawHorizontalLine(1 + x, y + 14 + scrollOffset + knob, 15, client.scrollbarDarkColor * -1827343631);
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "f.cy(" + ')');
      }
   }

   public static boolean testFlag(int bits, int bypass) {
      try {
         boolean set;
         // The result is true only when bit 28 is set, as in 0x10000000. If the bit is set and
         // bypass is anything other than -132710766, the method throws instead.
         if (0 != (bits >> 28 & 1)) {
            if (bypass != -132710766) {
               throw new IllegalStateException();
            }

            set = true;
         } else {
            set = false;
         }

         return set;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "f.l(" + ')');
      }
   }

   static void fillLetterbox(int bypass) {
      try {
         // These are the gaps between canvas and frame on each side. Right and bottom are what
         // remains after the canvas size and the left or top gap. For example, frame width 800
         // with canvas 765 at x 10 gives left 10 and right 25, so the right strip starts at 775.
         int left = -1876991923 * client.canvasX;
         int top = client.canvasY * -953612923;
         int right = -967700407 * SceneRenderer.frameWidth - 599022613 * DefinitionCache.sessionCounter - left;
         int bottom = -1337684083 * ErrorLogger.frameHeight - 2051271317 * BuildStage.stageCounter - top;
         if (left <= 0) {
            if (bypass <= 1006029335) {
               throw new IllegalStateException();
            }

            if (right <= 0) {
               if (bypass <= 1006029335) {
                  throw new IllegalStateException();
               }

               if (top <= 0) {
                  if (bypass <= 1006029335) {
                     throw new IllegalStateException();
                  }

                  // When no side has a gap, the canvas fills the frame and nothing is painted. A
                  // bypass of 1006029335 or less throws on these paths.
                  if (bottom <= 0) {
                     return;
                  }

                  if (bypass <= 1006029335) {
                     throw new IllegalStateException();
                  }
               }
            }
         }

         // Any Exception while getting the container or painting is swallowed, so a failed call
         // just leaves the strips unpainted.
         try {
            Container c = client.instance.getTopContainer(-1765532634);
            int insetLeft = 0;
            int insetTop = 0;
            // Only the main frame's insets shift the strips, so the strips start inside its
            // border.
            if (GameFrame.mainFrame == c) {
               if (bypass <= 1006029335) {
                  throw new IllegalStateException();
               }

               Insets g = GameFrame.mainFrame.getInsets();
               insetLeft = g.left;
               insetTop = g.top;
            }

            Graphics g1 = c.getGraphics();
            g1.setColor(Color.black);
            if (left > 0) {
               if (bypass <= 1006029335) {
                  throw new IllegalStateException();
               }

               g1.fillRect(insetLeft, insetTop, left, -1337684083 * ErrorLogger.frameHeight);
            }

            if (top > 0) {
               if (bypass <= 1006029335) {
                  throw new IllegalStateException();
               }

               g1.fillRect(insetLeft, insetTop, -967700407 * SceneRenderer.frameWidth, top);
            }

            if (right > 0) {
               if (bypass <= 1006029335) {
                  throw new IllegalStateException();
               }

               g1.fillRect(-967700407 * SceneRenderer.frameWidth + insetLeft - right, insetTop, right, -1337684083 * ErrorLogger.frameHeight);
            }

            if (bottom > 0) {
               if (bypass <= 1006029335) {
                  return;
               }

               g1.fillRect(insetLeft, -1337684083 * ErrorLogger.frameHeight + insetTop - bottom, -967700407 * SceneRenderer.frameWidth, bottom);
            }
         } catch (Exception e) {
         }

      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "f.ah(" + ')');
      }
   }

   Widget2() {
   }

   /**
    * Registers a new link in client.openInterfaces under x. It then refreshes the affected widgets,
    * dropping any active widget before flagged entries are removed.
    */
   static final CacheLink openWidget(int x, int y, int z, byte adj) {
      try {
         // The new link keeps y as its group and z as its type, each stored scaled, and is filed
         // under x.
         CacheLink cl = new CacheLink();
         cl.groupId = 1952037845 * y;
         cl.type = z * 1851468535;
         client.openInterfaces.putEntry(cl, x);
         MouseSampler.clearWidgetState(y, (short)19814);
         LocType api = BuildStage.getCached(x, 1143890455);
         LocDefinition2.markVisibleBy(api, (byte)5);
         // The adj guard throws whenever adj is 32 or less and an active widget or a root
         // interface is present.
         if (client.activeWidget != null) {
            if (adj <= 32) {
               throw new IllegalStateException();
            }

            LocDefinition2.markVisibleBy(client.activeWidget, (byte)5);
            client.activeWidget = null;
         }

         ClientCommands.removeFlaggedEntries((byte)1);
         // The upper 16 bits of x index LocType.definitions; for example, x 0x00050003 selects
         // entry 5.
         PixelImageSource.drawEntity(LocType.definitions[x >> 16], api, false, 362978578);
         WidgetRenderer.dispatchCallbacks(y, 1071080853);
         // The root interface is notified only when it is not -1.
         if (-1 != 117067229 * client.rootInterface) {
            if (adj <= 32) {
               throw new IllegalStateException();
            }

            InterfaceEvents.notifyGroup(client.rootInterface * 117067229, 1, 1979171062);
         }

         return cl;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "f.du(" + ')');
      }
   }
	int actionCode;
	static int regionY;
	int mouseY;
	int mouseX;
	int keyCode;
	int keyChar;
}
