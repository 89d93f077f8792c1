/*
 * Holds six int layout values and an active flag for a canvas slot. Each int is stored as its
 * constructor argument times its own fixed constant. The class also keeps a shared static Canvas
 * and a cached font group.
 */
import java.awt.Canvas;

public final class CanvasConfig {

   static int nextSerial;
   int slot;
   int width;
   int height;
   int depth;
   int spacing;
   int limit;
   /**
    * The constructor always overwrites this default.
    */
   boolean active = true;
   static final int BUFFER_SIZE = 128;
   static ResourceGroup cachedFont;
   public static Canvas canvas;
   public static final int ACCENT_ID = 162;
   public static final int SPRITE_ID = 74;

   CanvasConfig(int slot, int width, int height, int depth, int spacing, int limit, boolean active) {
      this.slot = slot * -228110083;
      this.width = width * -1455449027;
      this.height = height * 1815914437;
      this.depth = depth * 88615887;
      this.spacing = spacing * 137841843;
      this.limit = limit * -2096428143;
      this.active = active;
   }
}
