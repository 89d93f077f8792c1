/**
 * Abstract record base whose render methods look up a child model with key 1006 through findChild.
 * When one is found, they copy its childState and forward all nine arguments to its render. All
 * four child lookups defined here return null, so rendering does nothing unless a subclass
 * overrides findChild. The static getWidgetText reads a display string from a LocType's
 * extraStrings after a bit test on its scene level.
 */
public abstract class Widget extends AbstractRecord {

   public int childState;
   public static final int MAX_LAYER = 111;


   protected Widget() {
      try {
         // Every new instance starts with this fixed childState, and a successful render replaces
         // it with the found model's value.
         childState = -915028920;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, new StringBuilder().append("cm.<init>(").append(')').toString());
      }
   }

   /**
    * Returns extraStrings[index] only when it exists and is not blank. It returns null when it is
    * null, when index is past its end, or when the entry is empty or only whitespace. If the bit
    * test fails and actionSlots is null, it returns null before looking at extraStrings.
    */
   static String getWidgetText(LocType widget, int index, byte guard) {
      try {
         if(!GroupArchive.testBit(ChunkedStreamReader.getSceneLevel(widget, 1107730613), index, -2066250204)) {
            // A guard of 0 or less throws here, but only on the path where the bit test failed.
            if(guard <= 0) {
               throw new IllegalStateException();
            }

            if(null == widget.actionSlots) {
               return null;
            }
         }

         if(null != widget.extraStrings && widget.extraStrings.length > index && null != widget.extraStrings[index]) {
            if(guard <= 0) {
               throw new IllegalStateException();
            }

            if(widget.extraStrings[index].trim().length() != 0) {
               return widget.extraStrings[index];
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, new StringBuilder().append("cm.eh(").append(')').toString());
      }
   }

   protected RenderModel findChild(short key) {
      return null;
   }

   protected RenderModel getNextChild() {
      return null;
   }

   protected RenderModel getPrevChild() {
      return null;
   }

   protected RenderModel getLinkedChild() {
      return null;
   }

   void renderChildren(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, int ninth) {
      RenderModel model = this.findChild((short)1006);
      if(model != null) {
         // Copied before the model renders, so it holds the model's value at the time of the call.
         childState = model.childState * 1;
         model.render(first, second, third, fourth, fifth, sixth, seventh, eighth, ninth);
      }

   }

   void render(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, int ninth) {
      try {
         RenderModel model = this.findChild((short)1006);
         if(model != null) {
            childState = model.childState * 1;
            model.render(first, second, third, fourth, fifth, sixth, seventh, eighth, ninth);
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, new StringBuilder().append("cm.ai(").append(')').toString());
      }
   }
}
