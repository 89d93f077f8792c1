/**
 * Resolves definitions through caches. getDefinition returns the LocDefinition2 cached under an
 * id, or on a miss loads that id's bytes from group 9 of LocDefinition2.definitionStore, decodes
 * them, runs postLoad and caches the result. getChildComponent fetches a LocType through
 * BuildStage.getCached and can pick one of its sub-definitions. Both methods pass a
 * RuntimeException to SpriteArchive.wrapError with a short tag.
 */
public class AssetLoader extends AbstractRecord {
   public static final int MAX_GROUPS = 137;
   public byte kind;
   public int slot;
   public static final int GROUP_SIZE = 4;
   static final int VERSION_LEVEL = 3;
   public static final int CHANNEL_LIMIT = 221;
   static CacheBlock block;
   public static final int BUFFER_MODE = 139;
   public ResourceGroup children;
   static BufferedSocketStream socket;
   static int loadCount;

   public static LocDefinition2 getDefinition(int id, int bypass) {
      try {
         LocDefinition2 def = (LocDefinition2)LocDefinition2.definitionCache.get(id);
         if (null != def) {
            if (bypass == 700617805) {
               throw new IllegalStateException();
            }

            return def;
         }

         // A null payload skips decoding, but the bare definition is still post-loaded and cached.
         byte[] payload = LocDefinition2.definitionStore.loadFile(9, id, 85927516);
         def = new LocDefinition2();
         def.id = id * 2134049285;
         if (null != payload) {
            if (bypass == 700617805) {
               throw new IllegalStateException();
            }

            def.decodeFrom(new ByteReader(payload), -2000966630);
         }

         def.postLoad(1652970538);
         LocDefinition2.definitionCache.put(def, id);
         return def;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "fb.u(" + ')');
      }
   }

   public static LocType getChildComponent(int parentId, int childIndex, int bypass) {
      try {
         LocType parent = BuildStage.getCached(parentId, -1009440031);
         // An index of -1 returns the parent itself, which may be null. Any other index must not
         // be negative, because only the upper bound against subDefs is checked.
         if (-1 == childIndex) {
            return parent;
         } else {
            if (parent != null && parent.subDefs != null) {
               if (bypass == 1633664264) {
                  throw new IllegalStateException();
               }

               if (childIndex < parent.subDefs.length) {
                  return parent.subDefs[childIndex];
               }
            }

            // A null parent, missing subDefs or an index past the end all give null.
            return null;
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "fb.x(" + ')');
      }
   }

   AssetLoader() {
   }
	static int baseX;
	static BufferedSocketStream connection;
	static int baseLevel;
}
