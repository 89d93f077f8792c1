/*
 * Paints a progress bar with a centred label onto the shared canvas, and posts a placeholder event
 * to an AWT queue. drawProgressBar creates a font, its metrics and a 304x34 offscreen image once
 * and keeps them in other classes' static fields. It draws the bar into that image and copies the
 * image to the middle of the canvas. If the image path throws, it paints the same shapes straight
 * onto the canvas. The class itself cannot be instantiated.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

public class Drawing {
   public static final int SCALE = 1;
   public static final int PADDING = 84;
   public static final int ROW_HEIGHT = 195;
   public static final int MARGIN = 9;
   public static final int PANEL_HEIGHT = 125;
   public static final int COLUMN_WIDTH = 223;
   public static AssetLoader cachedFont;

   public static void postDummyEvent(AsyncRequestQueue q, Object src) {
      if (q.eventQueue != null) {
         // Waits at most about 50 ms, one millisecond per try, for pending events to drain before
         // posting.
         for(int a = 0; a < 50 && q.eventQueue.peekEvent() != null; ++a) {
            ScreenMath.sleepMillis(1L);
         }

         if (null != src) {
            q.eventQueue.postEvent(new ActionEvent(src, -725371114, "dummy"));
         }

      }
   }

   /**
    * filled is a percentage from 0 to 100. The coloured part is 3 * filled pixels wide and the
    * black rest is 300 - 3 * filled, so together they cover the 300-pixel interior. For example,
    * filled 40 gives 120 coloured and 180 black pixels.
    */
   protected static final void drawProgressBar(int filled, String label, Color color, boolean redrawBg, int bypass) {
      try {
         try {
            Graphics graphics = CanvasConfig.canvas.getGraphics();
            // The bold 13-point Helvetica font and its metrics are made on the first call and
            // reused through IndexEntry's static fields.
            if (IndexEntry.defaultFont == null) {
               if (bypass == 1999891375) {
                  throw new IllegalStateException();
               }

               IndexEntry.defaultFont = new Font("Helvetica", 1, 13);
               IndexEntry.fontMetrics = CanvasConfig.canvas.getFontMetrics(IndexEntry.defaultFont);
            }

            if (redrawBg) {
               graphics.setColor(Color.black);
               // The two scaled counters act as the canvas width and height, here and in the
               // centring below.
               graphics.fillRect(0, 0, DefinitionCache.sessionCounter * 599022613, BuildStage.stageCounter * 2051271317);
            }

            if (color == null) {
               if (bypass == 1999891375) {
                  throw new IllegalStateException();
               }

               color = new Color(140, 17, 17);
            }

            int originX;
            int originY;
            try {
               if (TextCodec.cachedImage == null) {
                  if (bypass == 1999891375) {
                     throw new IllegalStateException();
                  }

                  TextCodec.cachedImage = CanvasConfig.canvas.createImage(304, 34);
               }

               Graphics img = TextCodec.cachedImage.getGraphics();
               img.setColor(color);
               img.drawRect(0, 0, 303, 33);
               img.fillRect(2, 2, 3 * filled, 30);
               img.setColor(Color.black);
               img.drawRect(1, 1, 301, 31);
               img.fillRect(2 + 3 * filled, 2, 300 - filled * 3, 30);
               img.setFont(IndexEntry.defaultFont);
               img.setColor(Color.white);
               // The label is centred across the 304-pixel width, with its baseline at y 22.
               img.drawString(label, (304 - IndexEntry.fontMetrics.stringWidth(label)) / 2, 22);
               // The offsets of 152 and 18 are about half the image size, so the bar sits in the
               // middle of the canvas.
               graphics.drawImage(TextCodec.cachedImage, DefinitionCache.sessionCounter * 599022613 / 2 - 152, BuildStage.stageCounter * 2051271317 / 2 - 18, null);
               return;
            } catch (Exception e) {
               // Fall back to drawing the bar directly when the offscreen image fails
               originX = 599022613 * DefinitionCache.sessionCounter / 2 - 152;
               originY = BuildStage.stageCounter * 2051271317 / 2 - 18;
               graphics.setColor(color);
               graphics.drawRect(originX, originY, 303, 33);
               graphics.fillRect(originX + 2, 2 + originY, 3 * filled, 30);
               graphics.setColor(Color.black);
               graphics.drawRect(1 + originX, 1 + originY, 301, 31);
               graphics.fillRect(3 * filled + (originX + 2), originY + 2, 300 - filled * 3, 30);
               graphics.setFont(IndexEntry.defaultFont);
               graphics.setColor(Color.white);
               graphics.drawString(label, originX + (304 - IndexEntry.fontMetrics.stringWidth(label)) / 2, originY + 22);
            }
         } catch (Exception e) {
            // Any failure of the whole drawing, such as having no graphics context, only asks the
            // canvas to repaint.
            CanvasConfig.canvas.repaint();
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "ey.ss(" + ')');
      }

   }

   Drawing() throws Throwable {
      // Construction always throws, so the class is used only through its static methods.
      throw new Error();
   }
}
