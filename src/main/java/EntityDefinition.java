/**
 * Decodes definitions from a stream of one-byte opcodes and poses copies of a RenderModel with the
 * animation frames those definitions name. The opcode-1 table, packedRefs, is the key data: the
 * high 16 bits of each entry pick a FileLoader and the low 16 bits pick a frame within it. A
 * definition is loaded from group 12 of fileStore through definitionCache and gets its defaults
 * filled after decoding. A loader is built from indexStore and dataStore through compiledCache
 * only when all of its files are present; until then the pose methods return an unposed copy. The
 * pose methods either apply one frame, turn the model around one frame, add a secondary frame at
 * the same index, or blend with a frame of another definition using keyTable.
 */
public class EntityDefinition extends AbstractRecord {

   /**
    * Set by opcode 10 as the read byte times a constant; validateDefaults replaces it when its
    * product with -675309337 equals -1.
    */
   public int transformCount;

   /**
    * Each group here, keyed by loader id, lists the files one FileLoader needs, and the first two
    * bytes of each file name a group in dataStore; it must be assigned before any loadCompiled
    * call.
    */
   public static GroupArchive indexStore;

   /**
    * One entry per frame, from opcode 1; for example 0x00030007 means loader 3, frame 7.
    */
   public int[] packedRefs;

   /**
    * Holds the groups that the indexStore files point to; loaders check file 0 of each of those
    * groups.
    */
   public static GroupArchive dataStore;

   static LocType io;

   /**
    * Built with 100 and keyed by loader id; it stores only complete loaders, so an id that misses
    * is checked against the stores again on every later call.
    */
   public static ObjectCache compiledCache = new ObjectCache(100);

   /**
    * Filled by opcode 12 with the same packing as packedRefs and read at the same index, but it
    * may be shorter than packedRefs or null.
    */
   int[] secondaryRefs;

   /**
    * Filled by opcode 1 with as many entries as packedRefs, read from the stream before it.
    */
   public int[] primaryIndices;

   /**
    * Filled by opcode 13 with four-byte ints; null when that opcode is absent.
    */
   public int[] extraValues;

   /**
    * Set by opcode 7 from an unsigned short times a constant.
    */
   public int widthScale;

   /**
    * Filled by opcode 3 with n bytes followed by 9999999; it stays null without opcode 3 and is
    * passed as it is to applyBlendedFrames.
    */
   int[] keyTable;

   /**
    * Set by opcode 9 from a byte times a constant; its default depends on whether keyTable exists.
    */
   public int rotationState;

   /**
    * Set by opcode 5 from a byte times a constant.
    */
   public int heightScale;

   /**
    * Set by opcode 6 from an unsigned short times a constant.
    */
   public int depthScale;

   /**
    * The getById family reads definitions from group 12 of this store, so it must be assigned
    * before the first lookup.
    */
   public static GroupArchive fileStore;

   /**
    * Set by opcode 8 from a byte times a constant.
    */
   public int sizeScale;

   /**
    * Built with 64 and keyed by uid; the getById family fills it, including with definitions built
    * when no data was found.
    */
   public static ObjectCache definitionCache = new ObjectCache(64);

   /**
    * Set by opcode 2 from an unsigned short times a constant.
    */
   public int baseScale;

   /**
    * Set by opcode 11 from a byte times a constant.
    */
   public int offsetValue;

   static int instanceCount;

   static final int MAX_SLOTS = 102;

   static int frameCounter = 0;

   /**
    * Set only by opcode 4, which carries no payload.
    */
   public boolean hasFlag;

   /**
    * Decodes one opcode's payload with no guard. Opcode 1 reads a short count and three runs of
    * shorts, 2, 6 and 7 read a short, 5 and 8 to 11 read a byte, 3, 12 and 13 read a byte count
    * and then a table, and 4 reads nothing. Any other opcode consumes no bytes, so the next byte
    * is taken as the following opcode.
    */
   void decodeEarly(ByteReader buffer, int opcode) {
      if(opcode == 1) {
         // The count is an unsigned short, so opcode 1 can carry up to 65535 frames. All three
         // runs have that same length.
         int length = buffer.readUnsignedShort((byte) 76);
         this.primaryIndices = new int[length];

         int index;
         for(index = 0; index < length; ++index) {
            this.primaryIndices[index] = buffer.readUnsignedShort((byte) 76);
         }

         // The low halves come as a whole run before any high half, so the first pass stores the
         // low 16 bits and the second pass adds the high bits on top.
         this.packedRefs = new int[length];

         for(index = 0; index < length; ++index) {
            this.packedRefs[index] = buffer.readUnsignedShort((byte) 76);
         }

         // second pass supplies the high 16 bits of each packed reference
         for(index = 0; index < length; ++index) {
            // A high half of 0x8000 or more makes the entry negative, and the >> 16 in the pose
            // methods then gives back a negative loader id.
            this.packedRefs[index] += buffer.readUnsignedShort((byte) 76) << 16;
         }
      } else if(opcode == 2) {
         // The scalar fields store the read value multiplied by a fixed constant. validateDefaults
         // reads rotationState and transformCount back by multiplying them by a second constant.
         this.baseScale = buffer.readUnsignedShort((byte) 76) * -733060993;
      } else if(3 == opcode) {
         // The count is one byte, so the table holds at most 255 read entries plus the closing
         // slot.
         int length = buffer.readUnsignedByte(-631246174);
         this.keyTable = new int[1 + length];

         int index;
         for(index = 0; index < length; ++index) {
            this.keyTable[index] = buffer.readUnsignedByte(-51324922);
         }

         // 9999999 is larger than any byte, so code walking the table meets it after the last read
         // entry; with n = 2 and bytes 4 and 9 the table is {4, 9, 9999999}.
         this.keyTable[length] = 9999999;
      } else if(opcode == 4) {
         this.hasFlag = true;
      } else if(opcode == 5) {
         this.heightScale = buffer.readUnsignedByte(981095484) * 1202155899;
      } else if(opcode == 6) {
         this.depthScale = buffer.readUnsignedShort((byte) 76) * 945673415;
      } else if(7 == opcode) {
         this.widthScale = buffer.readUnsignedShort((byte) 76) * 1421939195;
      } else if(8 == opcode) {
         this.sizeScale = buffer.readUnsignedByte(1002188146) * 1483049243;
      } else if(opcode == 9) {
         this.rotationState = buffer.readUnsignedByte(-2032122383) * 1851778515;
      } else if(10 == opcode) {
         this.transformCount = buffer.readUnsignedByte(1958021972) * -2055996713;
      } else if(11 == opcode) {
         this.offsetValue = buffer.readUnsignedByte(342701280) * -771067095;
      } else if(12 == opcode) {
         // Unlike opcode 1, the count here is a single byte and no index run comes before the two
         // runs of halves.
         int length = buffer.readUnsignedByte(379871138);
         this.secondaryRefs = new int[length];

         int index;
         for(index = 0; index < length; ++index) {
            this.secondaryRefs[index] = buffer.readUnsignedShort((byte) 76);
         }

         for(index = 0; index < length; ++index) {
            // The high halves are added to the low halves already stored, as in opcode 1; a count
            // of 0 leaves an empty array rather than null.
            this.secondaryRefs[index] += buffer.readUnsignedShort((byte) 76) << 16;
         }
      } else if(opcode == 13) {
         // Each of the n values takes four bytes, so this payload is 1 + 4n bytes long.
         int length = buffer.readUnsignedByte(1573668853);
         this.extraValues = new int[length];

         for(int index = 0; index < length; ++index) {
            this.extraValues[index] = buffer.readInt(949591690);
         }
      }

   }

   /**
    * Reads opcodes until it meets a 0 and passes each one to decodeOpcode with flag 96, which is
    * above 4. A repeated opcode overwrites the earlier value or array.
    */
   void readOpcodes(ByteReader buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(-42323624);
         if(0 == opcode) {
            return;
      }

         this.decodeOpcode(buffer, opcode, (byte) 96);
      }
   }

   /**
    * Uses the same layouts as decodeEarly, but flag must be above 4. With 4 or less, opcodes 1 to
    * 5, 8, 10 and 11 throw, and opcodes 6, 7, 9, 12 and 13 return before reading their payload.
    * Any RuntimeException is rethrown after being wrapped by SpriteArchive.wrapError.
    */
   void decodeOpcode(ByteReader bf, int opcode, byte flag) {
      try {
         if(opcode == 1) {
            if(flag <= 4) {
               throw new IllegalStateException();
            }

            int length = bf.readUnsignedShort((byte) 76);
            this.primaryIndices = new int[length];

            int count;
            for(count = 0; count < length; ++count) {
               this.primaryIndices[count] = bf.readUnsignedShort((byte) 76);
            }

            this.packedRefs = new int[length];

            for(count = 0; count < length; ++count) {
               if(flag <= 4) {
                  throw new IllegalStateException();
               }

               this.packedRefs[count] = bf.readUnsignedShort((byte) 76);
            }

            for(count = 0; count < length; ++count) {
               this.packedRefs[count] += bf.readUnsignedShort((byte) 76) << 16;
            }
         } else if(opcode == 2) {
            if(flag <= 4) {
               throw new IllegalStateException();
            }

            this.baseScale = bf.readUnsignedShort((byte) 76) * -733060993;
         } else if(3 == opcode) {
            // Opcode 3 tests flag only inside its loop, so a count of 0 goes through even with a
            // flag of 4 or less.
            int length = bf.readUnsignedByte(-1653115432);
            this.keyTable = new int[1 + length];

            int count;
            for(count = 0; count < length; ++count) {
               if(flag <= 4) {
                  throw new IllegalStateException();
               }

               this.keyTable[count] = bf.readUnsignedByte(872397185);
            }

            // The closing slot is written even when the count is 0, so keyTable is {9999999} in
            // that case.
            this.keyTable[length] = 9999999;
         } else if(opcode == 4) {
            if(flag <= 4) {
               throw new IllegalStateException();
            }

            this.hasFlag = true;
         } else if(opcode == 5) {
            if(flag <= 4) {
               throw new IllegalStateException();
            }

            this.heightScale = bf.readUnsignedByte(-2062087586) * 1202155899;
         } else if(opcode == 6) {
            if(flag <= 4) {
               return;
            }

            this.depthScale = bf.readUnsignedShort((byte) 76) * 945673415;
         } else if(7 == opcode) {
            if(flag <= 4) {
               return;
            }

            this.widthScale = bf.readUnsignedShort((byte) 76) * 1421939195;
         } else if(8 == opcode) {
            if(flag <= 4) {
               throw new IllegalStateException();
            }

            this.sizeScale = bf.readUnsignedByte(1629039449) * 1483049243;
         } else if(opcode == 9) {
            if(flag <= 4) {
               return;
            }

            this.rotationState = bf.readUnsignedByte(2120867994) * 1851778515;
         } else if(10 == opcode) {
            if(flag <= 4) {
               throw new IllegalStateException();
            }

            this.transformCount = bf.readUnsignedByte(684197638) * -2055996713;
         } else if(11 == opcode) {
            if(flag <= 4) {
               throw new IllegalStateException();
            }

            this.offsetValue = bf.readUnsignedByte(-2017667886) * -771067095;
         } else if(12 == opcode) {
            // This early return leaves all of opcode 12's bytes unread, so the caller's loop would
            // go on to read them as opcodes.
            if(flag <= 4) {
               return;
            }

            int length = bf.readUnsignedByte(-1229757979);
            this.secondaryRefs = new int[length];

            int count;
            for(count = 0; count < length; ++count) {
               if(flag <= 4) {
                  throw new IllegalStateException();
               }

               this.secondaryRefs[count] = bf.readUnsignedShort((byte) 76);
            }

            for(count = 0; count < length; ++count) {
               if(flag <= 4) {
                  throw new IllegalStateException();
               }

               this.secondaryRefs[count] += bf.readUnsignedShort((byte) 76) << 16;
            }
         } else if(opcode == 13) {
            if(flag <= 4) {
               return;
            }

            int length = bf.readUnsignedByte(660817820);
            this.extraValues = new int[length];

            for(int count = 0; count < length; ++count) {
               if(flag <= 4) {
                  throw new IllegalStateException();
               }

               this.extraValues[count] = bf.readInt(1583529842);
            }
         }

      } catch (RuntimeException e) {
         // The tag string names this method in the wrapped error.
         throw SpriteArchive.wrapError(e, "aa.x(" + ')');
      }
   }

   /**
    * Fills in defaults after decoding. When 312130139 times rotationState equals -1, it becomes
    * -591410266 if keyTable exists and 0 otherwise. transformCount is tested the same way with
    * -675309337 and set to 182973870 or 0. With check equal to 1727179299, a matching
    * rotationState throws and a matching transformCount returns without being set.
    */
   void validateDefaults(int check) {
      try {
         if(-1 == 312130139 * this.rotationState) {
            if(check == 1727179299) {
               throw new IllegalStateException();
            }

            if(null != this.keyTable) {
               if(check == 1727179299) {
                  throw new IllegalStateException();
               }

               // The default depends on keyTable, so this has to run after every opcode has been
               // decoded; running it earlier could pick the no-table value.
               this.rotationState = -591410266;
            } else {
               this.rotationState = 0;
            }
         }

         // This test is independent of the rotationState test above, so either field, both or
         // neither may be replaced.
         if(-675309337 * this.transformCount == -1) {
            if(check == 1727179299) {
               return;
            }

            if(null != this.keyTable) {
               this.transformCount = 182973870;
            } else {
               this.transformCount = 0;
            }
         }

      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "aa.b(" + ')');
      }
   }

   /**
    * Poses a copy of renderModel with frame index of this definition blended with frame otherindex
    * of entitydefinition. When this loader is incomplete, it returns the other definition's frame
    * alone; when only the other loader is incomplete, it returns this frame alone.
    */
   public RenderModel blendFlagged(RenderModel renderModel, int index, EntityDefinition entitydefinition, int otherindex) {
      int packed = this.packedRefs[index];
      FileLoader loader1 = loadCompiledAlt(packed >> 16);
      int frame = packed & '\uffff';
      if(loader1 == null) {
         // The check value 338041139 does not trigger applyChecked's throw, so an incomplete
         // loader on the other side gives renderModel.copy(true).
         return entitydefinition.applyChecked(renderModel, otherindex, 338041139);
      } else {
         int packed2 = entitydefinition.packedRefs[otherindex];
         FileLoader loader = loadCompiledAlt(packed2 >> 16);
         int otherFrame = packed2 & '\uffff';
         RenderModel newmodel;
         if(loader == null) {
            newmodel = renderModel.copy(!loader1.isReadyChecked(frame, -1258477816));
            newmodel.applyFrame(loader1, frame);
            return newmodel;
         } else {
            // copy is passed true only when neither loader reports its frame ready. The &
            // evaluates both readiness calls.
            newmodel = renderModel.copy(!loader1.isReadyChecked(frame, -1883706682) & !loader.isReadyChecked(otherFrame, -977562736));
            // keyTable of this definition, not of the other one, controls the blend, and it may be
            // null without opcode 3.
            newmodel.applyBlendedFrames(loader1, frame, loader, otherFrame, this.keyTable);
            return newmodel;
         }
      }
   }

   /**
    * Turns the copy by rotation & 3 quarter steps, applies the frame, then turns it back. Passing
    * 32 as flag throws on an incomplete loader and on any turn other than 0 or 2 back; any other
    * flag works.
    */
   RenderModel applyRotated(RenderModel model, int index, int rotation, byte flag) {
      try {
         int data = this.packedRefs[index];
         FileLoader fileLoader = loadCompiledAlt(data >> 16);
         int frame = data & '\uffff';
         if(fileLoader == null) {
            if(flag == 32) {
               throw new IllegalStateException();
            }

            // An incomplete loader gives an unposed copy, so the frame appears once the stores
            // fill and a later call builds the loader.
            return model.copy(true);
         }

         RenderModel result = model.copy(!fileLoader.isReadyChecked(frame, -1403230016));
         // Only the low two bits count, so rotation 6 gives 2 turns and rotation 4 gives 0,
         // meaning no turning at all.
         int turns = rotation & 3;
         if(1 == turns) {
            if(flag == 32) {
               throw new IllegalStateException();
            }

            result.rotateQuarter();
         } else if(turns == 2) {
            if(flag == 32) {
               throw new IllegalStateException();
            }

            result.rotateHalf();
         } else if(turns == 3) {
            if(flag == 32) {
               throw new IllegalStateException();
            }

            result.rotateQuarterBack();
         }

         result.applyFrame(fileLoader, frame);
         // undo the rotation applied before the frame
         if(1 == turns) {
            if(flag == 32) {
               throw new IllegalStateException();
            }

            // Each turn is paired with its opposite, quarter with quarterBack and half with half,
            // so the model ends in its starting orientation with the frame applied in the turned
            // space.
            result.rotateQuarterBack();
         } else if(2 == turns) {
            result.rotateHalf();
         } else if(3 == turns) {
            if(flag == 32) {
               throw new IllegalStateException();
            }

            result.rotateQuarter();
         }

         return result;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "aa.d(" + ')');
      }
   }

   /**
    * Follows the same steps as blendFlagged: it falls back to the other definition's frame when
    * this loader is incomplete, and to this frame alone when the other loader is incomplete.
    */
   public RenderModel blendPlain(RenderModel renderModel, int index, EntityDefinition other, int otherindex) {
      int packed = this.packedRefs[index];
      FileLoader loader = loadCompiledAlt(packed >> 16);
      int frame = packed & '\uffff';
      if(loader == null) {
         return other.applyChecked(renderModel, otherindex, 1608944972);
      } else {
         int secondPacked = other.packedRefs[otherindex];
         FileLoader loader1 = loadCompiledAlt(secondPacked >> 16);
         int otherFrame = secondPacked & '\uffff';
         RenderModel result;
         if(loader1 == null) {
            result = renderModel.copy(!loader.isReadyChecked(frame, -1281747052));
            result.applyFrame(loader, frame);
            return result;
         } else {
            // copy is passed true only when both frames report not ready.
            result = renderModel.copy(!loader.isReadyChecked(frame, -2043974055) & !loader1.isReadyChecked(otherFrame, -1997632158));
            result.applyBlendedFrames(loader, frame, loader1, otherFrame, this.keyTable);
            return result;
         }
      }
   }

   /**
    * Blends frame index of this definition with frame otherIndex of other. flag must be 1: any
    * other value throws as soon as other's loader is incomplete, or when other's frame is not
    * ready.
    */
   public RenderModel blendBool(RenderModel renderModel, int index, EntityDefinition other, int otherindex, byte flag) {
      try {
         int packed = this.packedRefs[index];
         FileLoader loader = loadCompiledAlt(packed >> 16);
         int frame = packed & '\uffff';
         if(loader == null) {
            // When this loader is incomplete, the result depends only on other, through
            // applyChecked with a value that does not trigger its throw.
            return other.applyChecked(renderModel, otherindex, -2142418524);
         } else {
            int otherPacked = other.packedRefs[otherindex];
            FileLoader loader1 = loadCompiledAlt(otherPacked >> 16);
            int otherFrame = otherPacked & '\uffff';
            boolean firstUnflagged;
            if(loader1 == null) {
               if(flag != 1) {
                  throw new IllegalStateException();
               } else {
                  if(!loader.isReadyChecked(frame, -1307111341)) {
                     if(flag != 1) {
                        throw new IllegalStateException();
                     }

                     firstUnflagged = true;
                  } else {
                     firstUnflagged = false;
                  }

                  RenderModel result = renderModel.copy(firstUnflagged);
                  result.applyFrame(loader, frame);
                  return result;
               }
            } else {
               // This readiness call carries no flag check, unlike the one for other's frame
               // below.
               firstUnflagged = !loader.isReadyChecked(frame, -909832342);
               boolean secondUnflagged;
               if(!loader1.isReadyChecked(otherFrame, -1819959148)) {
                  if(flag != 1) {
                     throw new IllegalStateException();
                  }

                  secondUnflagged = true;
               } else {
                  secondUnflagged = false;
               }

               // The copy is passed true only when both frames report not ready.
               RenderModel result = renderModel.copy(firstUnflagged & secondUnflagged);
               result.applyBlendedFrames(loader, frame, loader1, otherFrame, this.keyTable);
               return result;
            }
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "aa.m(" + ')');
      }
   }

   /**
    * Applies the same default rules as validateDefaults, with no check argument and therefore no
    * exit path.
    */
   void initDefaults() {
      if(-1 == 312130139 * this.rotationState) {
         if(null != this.keyTable) {
            this.rotationState = -591410266;
         } else {
            this.rotationState = 0;
         }
      }

      if(-675309337 * this.transformCount == -1) {
         if(null != this.keyTable) {
            this.transformCount = 182973870;
         } else {
            this.transformCount = 0;
         }
      }

   }

   // Cached lookup; on a miss the definition is decoded from group 12 of the file store.
   public static EntityDefinition getById(int uid) {
      // A hit returns the cached instance itself, so every caller for a uid gets the same object
      // and sees any change made to it.
      EntityDefinition entitydefinition = (EntityDefinition)definitionCache.get(uid);
      if(null != entitydefinition) {
         return entitydefinition;
      } else {
         // The file is read from group 12 with uid as the file id.
         byte[] data = fileStore.loadFile(12, uid, 85927516);
         entitydefinition = new EntityDefinition();
         // Absent data leaves the constructor's values in place. That definition is still
         // validated and cached, so later calls for the uid do not try the store again until the
         // entry leaves the cache.
         if(data != null) {
            entitydefinition.readUntilEnd(new ByteReader(data), (short) -6691);
         }

         // Defaults are filled before caching, so every cached entry has already passed
         // validateDefaults.
         entitydefinition.validateDefaults(-138041444);
         definitionCache.put(entitydefinition, uid);
         return entitydefinition;
      }
   }

   /**
    * Decodes the same opcode layouts as decodeEarly, with no flag guard and no error wrapping.
    */
   void decodeLate(ByteReader buffer, int opcode) {
      if(opcode == 1) {
         int length = buffer.readUnsignedShort((byte) 76);
         this.primaryIndices = new int[length];

         int index;
         for(index = 0; index < length; ++index) {
            this.primaryIndices[index] = buffer.readUnsignedShort((byte) 76);
         }

         this.packedRefs = new int[length];

         for(index = 0; index < length; ++index) {
            this.packedRefs[index] = buffer.readUnsignedShort((byte) 76);
         }

         for(index = 0; index < length; ++index) {
            this.packedRefs[index] += buffer.readUnsignedShort((byte) 76) << 16;
         }
      } else if(opcode == 2) {
         this.baseScale = buffer.readUnsignedShort((byte) 76) * -733060993;
      } else if(3 == opcode) {
         int length = buffer.readUnsignedByte(-169187777);
         this.keyTable = new int[1 + length];

         int index;
         for(index = 0; index < length; ++index) {
            this.keyTable[index] = buffer.readUnsignedByte(-1391207351);
         }

         this.keyTable[length] = 9999999;
      } else if(opcode == 4) {
         this.hasFlag = true;
      } else if(opcode == 5) {
         this.heightScale = buffer.readUnsignedByte(934161771) * 1202155899;
      } else if(opcode == 6) {
         this.depthScale = buffer.readUnsignedShort((byte) 76) * 945673415;
      } else if(7 == opcode) {
         this.widthScale = buffer.readUnsignedShort((byte) 76) * 1421939195;
      } else if(8 == opcode) {
         this.sizeScale = buffer.readUnsignedByte(1073620919) * 1483049243;
      } else if(opcode == 9) {
         this.rotationState = buffer.readUnsignedByte(1047576848) * 1851778515;
      } else if(10 == opcode) {
         this.transformCount = buffer.readUnsignedByte(-1189122376) * -2055996713;
      } else if(11 == opcode) {
         this.offsetValue = buffer.readUnsignedByte(-2081185853) * -771067095;
      } else if(12 == opcode) {
         int length = buffer.readUnsignedByte(-554930416);
         this.secondaryRefs = new int[length];

         int index;
         for(index = 0; index < length; ++index) {
            this.secondaryRefs[index] = buffer.readUnsignedShort((byte) 76);
         }

         for(index = 0; index < length; ++index) {
            this.secondaryRefs[index] += buffer.readUnsignedShort((byte) 76) << 16;
         }
      } else if(opcode == 13) {
         int length = buffer.readUnsignedByte(-1474805156);
         this.extraValues = new int[length];

         for(int index = 0; index < length; ++index) {
            this.extraValues[index] = buffer.readInt(975706815);
         }
      }

   }

   /**
    * Works the same way as getById. The check value 982002989 passed to validateDefaults does not
    * trigger its throw or early return.
    */
   public static EntityDefinition getByIdAlt(int uid) {
      EntityDefinition definition = (EntityDefinition)definitionCache.get(uid);
      if(null != definition) {
         return definition;
      } else {
         byte[] data = fileStore.loadFile(12, uid, 85927516);
         definition = new EntityDefinition();
         if(data != null) {
            definition.readUntilEnd(new ByteReader(data), (short) -9735);
         }

         definition.validateDefaults(982002989);
         definitionCache.put(definition, uid);
         return definition;
      }
   }

   /**
    * Turns the copy by rotation & 3, applies the frame, then turns it back. For example, rotation
    * 1 does rotateQuarter, then applyFrame, then rotateQuarterBack.
    */
   RenderModel applyRotation(RenderModel model, int index, int rotation) {
      int data = this.packedRefs[index];
      FileLoader fileLoader = loadCompiledAlt(data >> 16);
      int pos = data & '\uffff';
      if(fileLoader == null) {
         return model.copy(true);
      } else {
         // The copy takes true when the frame is not ready, the same value the incomplete-loader
         // branch passes.
         RenderModel result = model.copy(!fileLoader.isReadyChecked(pos, -1085358582));
         int turns = rotation & 3;
         if(1 == turns) {
            result.rotateQuarter();
         } else if(turns == 2) {
            result.rotateHalf();
         } else if(turns == 3) {
            result.rotateQuarterBack();
         }

         result.applyFrame(fileLoader, pos);
         if(1 == turns) {
            result.rotateQuarterBack();
         } else if(2 == turns) {
            result.rotateHalf();
         } else if(3 == turns) {
            result.rotateQuarter();
         }

         return result;
      }
   }

   /**
    * Works the same way as getById, with its own check values; the result is shared through
    * definitionCache with the other lookups.
    */
   public static EntityDefinition getByIdSecond(int uid) {
      EntityDefinition definition = (EntityDefinition)definitionCache.get(uid);
      if(null != definition) {
         return definition;
      } else {
         byte[] data = fileStore.loadFile(12, uid, 85927516);
         definition = new EntityDefinition();
         if(data != null) {
            definition.readUntilEnd(new ByteReader(data), (short) 9386);
         }

         definition.validateDefaults(-245534396);
         definitionCache.put(definition, uid);
         return definition;
      }
   }

   /**
    * Reads opcodes until a 0, the same as readOpcodes, but passes flag 74, which is also above 4.
    */
   void readOpcodesChecked(ByteReader buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(-726024052);
         if(0 == opcode) {
            return;
         }

         this.decodeOpcode(buffer, opcode, (byte) 74);
      }
   }

   /**
    * Reads opcodes until a 0, the same as readOpcodes, but passes flag 95.
    */
   void readOpcodesSafe(ByteReader buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(-1138396688);
         if(0 == opcode) {
            return;
         }

         this.decodeOpcode(buffer, opcode, (byte) 95);
      }
   }

   /**
    * Decodes the same opcode layouts as decodeEarly, with no guard.
    */
   void decodeMid(ByteReader buffer, int opcode) {
      if(opcode == 1) {
         int length = buffer.readUnsignedShort((byte) 76);
         this.primaryIndices = new int[length];

         int index;
         for(index = 0; index < length; ++index) {
            this.primaryIndices[index] = buffer.readUnsignedShort((byte) 76);
         }

         this.packedRefs = new int[length];

         for(index = 0; index < length; ++index) {
            this.packedRefs[index] = buffer.readUnsignedShort((byte) 76);
         }

         for(index = 0; index < length; ++index) {
            this.packedRefs[index] += buffer.readUnsignedShort((byte) 76) << 16;
         }
      } else if(opcode == 2) {
         this.baseScale = buffer.readUnsignedShort((byte) 76) * -733060993;
      } else if(3 == opcode) {
         int length = buffer.readUnsignedByte(-1467618760);
         this.keyTable = new int[1 + length];

         int index;
         for(index = 0; index < length; ++index) {
            this.keyTable[index] = buffer.readUnsignedByte(-116752382);
         }

         this.keyTable[length] = 9999999;
      } else if(opcode == 4) {
         this.hasFlag = true;
      } else if(opcode == 5) {
         this.heightScale = buffer.readUnsignedByte(1300261471) * 1202155899;
      } else if(opcode == 6) {
         this.depthScale = buffer.readUnsignedShort((byte) 76) * 945673415;
      } else if(7 == opcode) {
         this.widthScale = buffer.readUnsignedShort((byte) 76) * 1421939195;
      } else if(8 == opcode) {
         this.sizeScale = buffer.readUnsignedByte(-1359801814) * 1483049243;
      } else if(opcode == 9) {
         this.rotationState = buffer.readUnsignedByte(-143333666) * 1851778515;
      } else if(10 == opcode) {
         this.transformCount = buffer.readUnsignedByte(1736572139) * -2055996713;
      } else if(11 == opcode) {
         this.offsetValue = buffer.readUnsignedByte(1041434321) * -771067095;
      } else if(12 == opcode) {
         int length = buffer.readUnsignedByte(-1676680346);
         this.secondaryRefs = new int[length];

         int index;
         for(index = 0; index < length; ++index) {
            this.secondaryRefs[index] = buffer.readUnsignedShort((byte) 76);
         }

         for(index = 0; index < length; ++index) {
            this.secondaryRefs[index] += buffer.readUnsignedShort((byte) 76) << 16;
         }
      } else if(opcode == 13) {
         int length = buffer.readUnsignedByte(-682947321);
         this.extraValues = new int[length];

         for(int index = 0; index < length; ++index) {
            this.extraValues[index] = buffer.readInt(1246341981);
         }
      }

   }

   /**
    * Works the same way as getById; the cache key and the file id are both uid.
    */
   public static EntityDefinition getByIdThird(int uid) {
      EntityDefinition definition = (EntityDefinition)definitionCache.get(uid);
      if(null != definition) {
         return definition;
      } else {
         byte[] data = fileStore.loadFile(12, uid, 85927516);
         definition = new EntityDefinition();
         if(data != null) {
            definition.readUntilEnd(new ByteReader(data), (short) 2061);
         }

         definition.validateDefaults(-913353821);
         definitionCache.put(definition, uid);
         return definition;
      }
   }

   /**
    * Decodes the same opcode layouts as decodeEarly, with no guard.
    */
   void decodeAlt(ByteReader buffer, int opcode) {
      if(opcode == 1) {
         int length = buffer.readUnsignedShort((byte) 76);
         this.primaryIndices = new int[length];

         int index;
         for(index = 0; index < length; ++index) {
            this.primaryIndices[index] = buffer.readUnsignedShort((byte) 76);
         }

         this.packedRefs = new int[length];

         for(index = 0; index < length; ++index) {
            this.packedRefs[index] = buffer.readUnsignedShort((byte) 76);
         }

         for(index = 0; index < length; ++index) {
            this.packedRefs[index] += buffer.readUnsignedShort((byte) 76) << 16;
         }
      } else if(opcode == 2) {
         this.baseScale = buffer.readUnsignedShort((byte) 76) * -733060993;
      } else if(3 == opcode) {
         int length = buffer.readUnsignedByte(-1964364203);
         this.keyTable = new int[1 + length];

         int index;
         for(index = 0; index < length; ++index) {
            this.keyTable[index] = buffer.readUnsignedByte(2122990093);
         }

         this.keyTable[length] = 9999999;
      } else if(opcode == 4) {
         this.hasFlag = true;
      } else if(opcode == 5) {
         this.heightScale = buffer.readUnsignedByte(1899965600) * 1202155899;
      } else if(opcode == 6) {
         this.depthScale = buffer.readUnsignedShort((byte) 76) * 945673415;
      } else if(7 == opcode) {
         this.widthScale = buffer.readUnsignedShort((byte) 76) * 1421939195;
      } else if(8 == opcode) {
         this.sizeScale = buffer.readUnsignedByte(1708781377) * 1483049243;
      } else if(opcode == 9) {
         this.rotationState = buffer.readUnsignedByte(-1935561501) * 1851778515;
      } else if(10 == opcode) {
         this.transformCount = buffer.readUnsignedByte(-824640795) * -2055996713;
      } else if(11 == opcode) {
         this.offsetValue = buffer.readUnsignedByte(1602396164) * -771067095;
      } else if(12 == opcode) {
         int length = buffer.readUnsignedByte(385430825);
         this.secondaryRefs = new int[length];

         int index;
         for(index = 0; index < length; ++index) {
            this.secondaryRefs[index] = buffer.readUnsignedShort((byte) 76);
         }

         for(index = 0; index < length; ++index) {
            this.secondaryRefs[index] += buffer.readUnsignedShort((byte) 76) << 16;
         }
      } else if(opcode == 13) {
         int length = buffer.readUnsignedByte(1096307908);
         this.extraValues = new int[length];

         for(int index = 0; index < length; ++index) {
            this.extraValues[index] = buffer.readInt(-422815995);
         }
      }

   }

   /**
    * Works the same way as getById; with no data the result holds only constructor values and
    * validated defaults.
    */
   public static EntityDefinition getByIdFourth(int uid) {
      EntityDefinition definition = (EntityDefinition)definitionCache.get(uid);
      if(null != definition) {
         return definition;
      } else {
         byte[] data = fileStore.loadFile(12, uid, 85927516);
         definition = new EntityDefinition();
         if(data != null) {
            definition.readUntilEnd(new ByteReader(data), (short) -6029);
         }

         definition.validateDefaults(526976833);
         definitionCache.put(definition, uid);
         return definition;
      }
   }

   /**
    * Decodes the same opcode layouts as decodeEarly, with no guard.
    */
   void decodeBase(ByteReader bf, int opcode) {
      if(opcode == 1) {
         int len = bf.readUnsignedShort((byte) 76);
         this.primaryIndices = new int[len];

         int j;
         for(j = 0; j < len; ++j) {
            this.primaryIndices[j] = bf.readUnsignedShort((byte) 76);
         }

         this.packedRefs = new int[len];

         for(j = 0; j < len; ++j) {
            this.packedRefs[j] = bf.readUnsignedShort((byte) 76);
         }

         for(j = 0; j < len; ++j) {
            this.packedRefs[j] += bf.readUnsignedShort((byte) 76) << 16;
         }
      } else if(opcode == 2) {
         this.baseScale = bf.readUnsignedShort((byte) 76) * -733060993;
      } else if(3 == opcode) {
         int length = bf.readUnsignedByte(-417458902);
         this.keyTable = new int[1 + length];

         for(int count = 0; count < length; ++count) {
            this.keyTable[count] = bf.readUnsignedByte(-353771777);
         }

         this.keyTable[length] = 9999999;
      } else if(opcode == 4) {
         this.hasFlag = true;
      } else if(opcode == 5) {
         this.heightScale = bf.readUnsignedByte(1280384429) * 1202155899;
      } else if(opcode == 6) {
         this.depthScale = bf.readUnsignedShort((byte) 76) * 945673415;
      } else if(7 == opcode) {
         this.widthScale = bf.readUnsignedShort((byte) 76) * 1421939195;
      } else if(8 == opcode) {
         this.sizeScale = bf.readUnsignedByte(-580498122) * 1483049243;
      } else if(opcode == 9) {
         this.rotationState = bf.readUnsignedByte(-279691257) * 1851778515;
      } else if(10 == opcode) {
         this.transformCount = bf.readUnsignedByte(1312234234) * -2055996713;
      } else if(11 == opcode) {
         this.offsetValue = bf.readUnsignedByte(-1880854018) * -771067095;
      } else if(12 == opcode) {
         int length = bf.readUnsignedByte(-1081285947);
         this.secondaryRefs = new int[length];

         int count;
         for(count = 0; count < length; ++count) {
            this.secondaryRefs[count] = bf.readUnsignedShort((byte) 76);
         }

         for(count = 0; count < length; ++count) {
            this.secondaryRefs[count] += bf.readUnsignedShort((byte) 76) << 16;
         }
      } else if(opcode == 13) {
         int length = bf.readUnsignedByte(989844550);
         this.extraValues = new int[length];

         for(int i = 0; i < length; ++i) {
            this.extraValues[i] = bf.readInt(2084412700);
         }
      }

   }

   // Builds the loader only when every referenced file is already present in both stores.
   static FileLoader loadCompiled(int loaderId) {
      // A hit skips every store check, so a loader cached once stays in use until the cache drops
      // it.
      FileLoader loader = (FileLoader)compiledCache.get(loaderId);
      if(loader != null) {
         return loader;
      } else {
         GroupArchive index = indexStore;
         GroupArchive data = dataStore;
         boolean complete = true;
         // Lists the file ids in group loaderId of indexStore. An empty list leaves complete true,
         // so a FileLoader is still constructed.
         int[] fileIds = index.getFileIdsAltB(loaderId, 827535253);

         for(int i = 0; i < fileIds.length; ++i) {
            // A missing index file marks the loader incomplete. The loop still runs to the end, so
            // every file is requested on each call.
            byte[] bytes = index.loadFile(loaderId, fileIds[i], (byte) -1);
            if(null == bytes) {
               complete = false;
            } else if(null == data.loadFile((bytes[0] & 0xff) << 8 | bytes[1] & 0xff, 0, (byte) -114)) {
               complete = false;
            }
         }

         // Nothing is cached on failure, so the next call for this id scans the stores again.
         if(!complete) {
            loader = null;
         } else {
            try {
               loader = new FileLoader(index, data, loaderId, false);
            } catch (Exception e) {
               // Any exception from the FileLoader constructor gives null, the same result as
               // missing files.
               loader = null;
            }
         }

         if(null != loader) {
            compiledCache.put(loader, loaderId);
         }

         return loader;
      }
   }

   /**
    * Applies frame index and then, on top of it, the secondary frame at the same index when
    * secondaryRefs has one. flag must not be 1: with 1 it throws once secondaryRefs exists, or
    * when a frame is not ready.
    */
   public RenderModel applyWithSecondary(RenderModel renderModel, int index, byte flag) {
      try {
         int data = this.packedRefs[index];
         FileLoader loader = loadCompiledAlt(data >> 16);
         int frame = data & '\uffff';
         if(null == loader) {
            return renderModel.copy(true);
         }

         FileLoader loader2 = null;
         int secondFrame = 0;
         // A secondaryRefs array shorter than packedRefs just means later indexes have no
         // secondary frame.
         if(this.secondaryRefs != null) {
            if(flag == 1) {
               throw new IllegalStateException();
            }

            if(index < this.secondaryRefs.length) {
               if(flag == 1) {
                  throw new IllegalStateException();
               }

               int secondPacked = this.secondaryRefs[index];
               loader2 = loadCompiledAlt(secondPacked >> 16);
               secondFrame = secondPacked & '\uffff';
            }
         }

         if(null != loader2) {
            if(flag == 1) {
               throw new IllegalStateException();
            }

            // A low half of 65535 skips the secondary frame even when its loader is complete.
            if(secondFrame != '\uffff') {
               boolean firstUnflagged;
               if(!loader.isReadyChecked(frame, -1988017632)) {
                  if(flag == 1) {
                     throw new IllegalStateException();
                  }

                  firstUnflagged = true;
               } else {
                  firstUnflagged = false;
               }

               boolean secondUnflagged;
               if(!loader2.isReadyChecked(secondFrame, -1750499490)) {
                  if(flag == 1) {
                     throw new IllegalStateException();
                  }

                  secondUnflagged = true;
               } else {
                  secondUnflagged = false;
               }

               // The copy is passed true only when both frames report not ready. The primary frame
               // is applied first and the secondary one after it.
               RenderModel result = renderModel.copy(firstUnflagged & secondUnflagged);
               result.applyFrame(loader, frame);
               result.applyFrame(loader2, secondFrame);
               return result;
            }
         }

         // This path covers a null secondaryRefs, an index beyond its end, an incomplete secondary
         // loader and a secondary frame of 65535.
         boolean unflagged;
         if(!loader.isReadyChecked(frame, -1786154682)) {
            if(flag == 1) {
               throw new IllegalStateException();
            }

            unflagged = true;
         } else {
            unflagged = false;
         }

         RenderModel result = renderModel.copy(unflagged);
         result.applyFrame(loader, frame);
         return result;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "aa.g(" + ')');
      }
   }

   /**
    * Applies the same default rules as initDefaults.
    */
   void resetDefaults() {
      if(-1 == 312130139 * this.rotationState) {
         if(null != this.keyTable) {
            this.rotationState = -591410266;
         } else {
            this.rotationState = 0;
         }
      }

      if(-675309337 * this.transformCount == -1) {
         if(null != this.keyTable) {
            this.transformCount = 182973870;
         } else {
            this.transformCount = 0;
         }
      }

   }

   /**
    * Poses a copy with one frame. An incomplete loader gives copy(true); otherwise copy is passed
    * true only when the frame is not ready.
    */
   public RenderModel applySimple(RenderModel renderModel, int index) {
      int data = this.packedRefs[index];
      FileLoader loader = loadCompiledAlt(data >> 16);
      int frame = data & '\uffff';
      if(null == loader) {
         return renderModel.copy(true);
      } else {
         RenderModel result = renderModel.copy(!loader.isReadyChecked(frame, -1949552591));
         result.applyFrame(loader, frame);
         return result;
      }
   }

   /**
    * Works the same way as applySimple.
    */
   public RenderModel applySimpleAlt(RenderModel renderModel, int index) {
      int packed = this.packedRefs[index];
      FileLoader loader = loadCompiledAlt(packed >> 16);
      int frame = packed & '\uffff';
      if(null == loader) {
         return renderModel.copy(true);
      } else {
         RenderModel result = renderModel.copy(!loader.isReadyChecked(frame, -1816333549));
         result.applyFrame(loader, frame);
         return result;
      }
   }

   /**
    * Works the same way as applyRotation: it turns, applies the frame, then turns back by rotation
    * & 3.
    */
   RenderModel applyRotationAlt(RenderModel renderModel, int index, int rotation) {
      int data = this.packedRefs[index];
      FileLoader loader = loadCompiledAlt(data >> 16);
      int frame = data & '\uffff';
      if(loader == null) {
         return renderModel.copy(true);
      } else {
         RenderModel result = renderModel.copy(!loader.isReadyChecked(frame, -1702304888));
         int turns = rotation & 3;
         if(1 == turns) {
            result.rotateQuarter();
         } else if(turns == 2) {
            result.rotateHalf();
         } else if(turns == 3) {
            result.rotateQuarterBack();
         }

         result.applyFrame(loader, frame);
         if(1 == turns) {
            result.rotateQuarterBack();
         } else if(2 == turns) {
            result.rotateHalf();
         } else if(3 == turns) {
            result.rotateQuarter();
         }

         return result;
      }
   }

   /**
    * Sets the starting values of the scalar fields. The arrays stay null until their opcode is
    * decoded, and every pose method indexes packedRefs, so posing needs a definition that carried
    * opcode 1.
    */
   EntityDefinition() {
      try {
         this.baseScale = 733060993;
         this.hasFlag = false;
         this.heightScale = 1715812199;
         this.depthScale = -945673415;
         this.widthScale = -1421939195;
         this.sizeScale = 792986993;
         this.rotationState = -1851778515;
         this.transformCount = 2055996713;
         this.offsetValue = -1542134190;
      } catch (RuntimeException e) {
         // Only assignments run here, so this handler only wraps errors in the same way as the
         // other methods.
         throw SpriteArchive.wrapError(e, "aa.<init>(" + ')');
      }
   }

   /**
    * Works the same way as applyRotation, with no flag argument.
    */
   RenderModel applyRotationChecked(RenderModel model, int index, int rotation) {
      int data = this.packedRefs[index];
      FileLoader fileLoader = loadCompiledAlt(data >> 16);
      int frame = data & '\uffff';
      if(fileLoader == null) {
         return model.copy(true);
      } else {
         RenderModel result = model.copy(!fileLoader.isReadyChecked(frame, -1987315763));
         int turns = rotation & 3;
         if(1 == turns) {
            result.rotateQuarter();
         } else if(turns == 2) {
            result.rotateHalf();
         } else if(turns == 3) {
            result.rotateQuarterBack();
         }

         result.applyFrame(fileLoader, frame);
         if(1 == turns) {
            result.rotateQuarterBack();
         } else if(2 == turns) {
            result.rotateHalf();
         } else if(3 == turns) {
            result.rotateQuarter();
         }

         return result;
      }
   }

   /**
    * Takes the same steps as applySimple but calls copyVariant instead of copy.
    */
   RenderModel applyNoFlip(RenderModel renderModel, int index) {
      int data = this.packedRefs[index];
      FileLoader loader = loadCompiledAlt(data >> 16);
      int frame = data & '\uffff';
      if(null == loader) {
         return renderModel.copyVariant(true);
      } else {
         RenderModel result = renderModel.copyVariant(!loader.isReadyChecked(frame, -1317715373));
         result.applyFrame(loader, frame);
         return result;
      }
   }

   /**
    * Takes the same steps as applyNoFlip. check must be 541894425; any other value throws on an
    * incomplete loader or a frame that is not ready.
    */
   RenderModel applySecondary(RenderModel renderModel, int index, int check) {
      try {
         int packed = this.packedRefs[index];
         FileLoader loader = loadCompiledAlt(packed >> 16);
         int frame = packed & '\uffff';
         if(null == loader) {
            if(check != 541894425) {
               throw new IllegalStateException();
            } else {
               return renderModel.copyVariant(true);
            }
         } else {
            boolean unflagged;
            if(!loader.isReadyChecked(frame, -1546081826)) {
               if(check != 541894425) {
                  throw new IllegalStateException();
               }

               unflagged = true;
            } else {
               unflagged = false;
            }

            RenderModel result = renderModel.copyVariant(unflagged);
            result.applyFrame(loader, frame);
            return result;
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "aa.n(" + ')');
      }
   }

   /**
    * Poses a copy with one frame. check equal to -1095638927 throws only when the loader is
    * incomplete; the blend methods pass other values and so get copy(true).
    */
   public RenderModel applyChecked(RenderModel renderModel, int index, int check) {
      try {
         int data = this.packedRefs[index];
         FileLoader loader = loadCompiledAlt(data >> 16);
         int frame = data & '\uffff';
         if(null == loader) {
            if(check == -1095638927) {
               throw new IllegalStateException();
            }

            return renderModel.copy(true);
         }

         RenderModel result = renderModel.copy(!loader.isReadyChecked(frame, -1889596141));
         result.applyFrame(loader, frame);
         return result;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "aa.l(" + ')');
      }
   }

   /**
    * Reads opcodes until a 0 and passes each one to decodeOpcode with flag 111. The check value
    * does not change the result, since both paths return.
    */
   void readUntilEnd(ByteReader buffer, short check) {
      try {
         while(true) {
            int opcode = buffer.readUnsignedByte(1644198347);
            if(0 == opcode) {
               if(check == 255) {
                  return;
               }

               return;
            }

            this.decodeOpcode(buffer, opcode, (byte) 111);
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "aa.u(" + ')');
      }
   }

   /**
    * Works the same way as blendFlagged; keyTable of this definition drives the blend.
    */
   public RenderModel blendAlt(RenderModel renderModel, int index, EntityDefinition other, int otherIndex) {
      int packed = this.packedRefs[index];
      FileLoader loader1 = loadCompiledAlt(packed >> 16);
      int frame = packed & '\uffff';
      if(loader1 == null) {
         return other.applyChecked(renderModel, otherIndex, 1451606084);
      } else {
         int packed2 = other.packedRefs[otherIndex];
         FileLoader loader = loadCompiledAlt(packed2 >> 16);
         int otherFrame = packed2 & '\uffff';
         RenderModel newModel;
         if(loader == null) {
            newModel = renderModel.copy(!loader1.isReadyChecked(frame, -1652818410));
            newModel.applyFrame(loader1, frame);
            return newModel;
         } else {
            newModel = renderModel.copy(!loader1.isReadyChecked(frame, -1583648594) & !loader.isReadyChecked(otherFrame, -1441535589));
            newModel.applyBlendedFrames(loader1, frame, loader, otherFrame, this.keyTable);
            return newModel;
         }
      }
   }

   /**
    * Takes the same steps as applyWithSecondary, with no flag and so no throw paths.
    */
   public RenderModel applySecondaryAlt(RenderModel renderModel, int index) {
      int packed = this.packedRefs[index];
      FileLoader loader = loadCompiledAlt(packed >> 16);
      int frame = packed & '\uffff';
      if(null == loader) {
         return renderModel.copy(true);
      } else {
         FileLoader secondLoader = null;
         int secondFrame = 0;
         // The length test comes after the null test, so a missing secondaryRefs is never indexed.
         if(this.secondaryRefs != null && index < this.secondaryRefs.length) {
            int secondPacked = this.secondaryRefs[index];
            secondLoader = loadCompiledAlt(secondPacked >> 16);
            secondFrame = secondPacked & '\uffff';
         }

         if(null != secondLoader && secondFrame != '\uffff') {
            RenderModel result = renderModel.copy(!loader.isReadyChecked(frame, -1844710435) & !secondLoader.isReadyChecked(secondFrame, -953298530));
            result.applyFrame(loader, frame);
            result.applyFrame(secondLoader, secondFrame);
            return result;
         } else {
            RenderModel result = renderModel.copy(!loader.isReadyChecked(frame, -1446676359));
            result.applyFrame(loader, frame);
            return result;
         }
      }
   }

   /**
    * Works the same way as applySecondaryAlt.
    */
   public RenderModel applySecondaryRef(RenderModel renderModel, int index) {
      int data = this.packedRefs[index];
      FileLoader fileLoader = loadCompiledAlt(data >> 16);
      int frame = data & '\uffff';
      if(null == fileLoader) {
         return renderModel.copy(true);
      } else {
         FileLoader secondLoader = null;
         int secondFrame = 0;
         if(this.secondaryRefs != null && index < this.secondaryRefs.length) {
            int secondPacked = this.secondaryRefs[index];
            secondLoader = loadCompiledAlt(secondPacked >> 16);
            secondFrame = secondPacked & '\uffff';
         }

         // 0xffff in the low half marks an absent secondary frame
         if(null != secondLoader && secondFrame != '\uffff') {
            // The primary frame is applied first and the secondary frame over it; copy is passed
            // true only when both frames report not ready.
            RenderModel result = renderModel.copy(!fileLoader.isReadyChecked(frame, -1574775907) & !secondLoader.isReadyChecked(secondFrame, -958083931));
            result.applyFrame(fileLoader, frame);
            result.applyFrame(secondLoader, secondFrame);
            return result;
         } else {
            RenderModel result = renderModel.copy(!fileLoader.isReadyChecked(frame, -1789291943));
            result.applyFrame(fileLoader, frame);
            return result;
         }
      }
   }

   RenderModel applyNoFlipAlt(RenderModel model, int index) {
      int data = this.packedRefs[index];
      FileLoader loader = loadCompiledAlt(data >> 16);
      int frame = data & '\uffff';
      if(null == loader) {
         return model.copyVariant(true);
      } else {
         RenderModel result = model.copyVariant(!loader.isReadyChecked(frame, -1900113908));
         result.applyFrame(loader, frame);
         return result;
      }
   }

   /**
    * Every pose method here gets its loaders from this method. It follows the same steps as
    * loadCompiled: any missing file gives null, and only a complete loader is cached.
    */
   static FileLoader loadCompiledAlt(int loaderId) {
      FileLoader loader = (FileLoader)compiledCache.get(loaderId);
      if(loader != null) {
         return loader;
      } else {
         GroupArchive index = indexStore;
         GroupArchive data = dataStore;
         boolean complete = true;
         int[] fileIds = index.getFileIdsAltB(loaderId, 827535253);

         for(int i = 0; i < fileIds.length; ++i) {
            byte[] bytes = index.loadFile(loaderId, fileIds[i], (byte) -76);
            if(null == bytes) {
               complete = false;
            } else if(null == data.loadFile((bytes[0] & 255) << 8 | bytes[1] & 255, 0, (byte) -3)) {
               complete = false;
            }
         }

         if(!complete) {
            loader = null;
         } else {
            try {
               loader = new FileLoader(index, data, loaderId, false);
            } catch (Exception e) {
               loader = null;
            }
         }

         if(null != loader) {
            compiledCache.put(loader, loaderId);
         }

         return loader;
      }
   }

   /**
    * Follows the same steps as loadCompiled, sharing compiledCache, so a loader cached by any of
    * these methods serves all of them.
    */
   static FileLoader loadCompiledSecond(int loaderId) {
      FileLoader loader = (FileLoader)compiledCache.get(loaderId);
      if(loader != null) {
         return loader;
      } else {
         GroupArchive index = indexStore;
         GroupArchive data = dataStore;
         boolean complete = true;
         int[] fileIds = index.getFileIdsAltB(loaderId, 827535253);

         for(int i = 0; i < fileIds.length; ++i) {
            byte[] bytes = index.loadFile(loaderId, fileIds[i], (byte) -7);
            if(null == bytes) {
               complete = false;
            } else if(null == data.loadFile((bytes[0] & 255) << 8 | bytes[1] & 255, 0, (byte) -66)) {
               complete = false;
            }
         }

         if(!complete) {
            loader = null;
         } else {
            try {
               loader = new FileLoader(index, data, loaderId, false);
            } catch (Exception e) {
               loader = null;
            }
         }

         if(null != loader) {
            compiledCache.put(loader, loaderId);
         }

         return loader;
      }
   }

   /**
    * Follows the same steps as loadCompiled. fileId here is the loader id, used both as the group
    * in indexStore and as the cache key.
    */
   static FileLoader loadCompiledThird(int fileId) {
      FileLoader loader = (FileLoader)compiledCache.get(fileId);
      if(loader != null) {
         return loader;
      } else {
         GroupArchive index = indexStore;
         GroupArchive data = dataStore;
         boolean complete = true;
         int[] fileIds = index.getFileIdsAltB(fileId, 827535253);

         for(int i = 0; i < fileIds.length; ++i) {
            byte[] bytes = index.loadFile(fileId, fileIds[i], (byte) -73);
            if(null == bytes) {
               complete = false;
            } else if(null == data.loadFile((bytes[0] & 255) << 8 | bytes[1] & 255, 0, (byte) -65)) {
               complete = false;
            }
         }

         if(!complete) {
            loader = null;
         } else {
            try {
               loader = new FileLoader(index, data, fileId, false);
            } catch (Exception e) {
               loader = null;
            }
         }

         if(null != loader) {
            compiledCache.put(loader, fileId);
         }

         return loader;
      }
   }

   /**
    * Empties three ItemEntry caches; the byte argument does not change what is cleared.
    */
   public static void releaseStatics(byte b) {
      try {
         ItemEntry.recordCache.clear();
         ItemEntry.groupCache.clear();
         ItemEntry.entryCache.clear();
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "aa.e(" + ')');
      }
   }

   /**
    * Releases the ambient and random sound of every AmbienceManager in the pool, then empties the
    * pool. check must be above -41443695, or the loop throws, or returns partway, before the pool
    * is cleared.
    */
   static void flushCache(int check) {
      try {
         for(AmbienceManager manager = (AmbienceManager)AmbienceManager.pool.first(); null != manager; manager = (AmbienceManager)AmbienceManager.pool.next()) {
            if(check <= -41443695) {
               throw new IllegalStateException();
            }

            if(null != manager.ambientSound) {
               if(check <= -41443695) {
                  return;
               }

               // The source is released before the field is cleared, so it is handed to
               // BufferPool.loader exactly once.
               BufferPool.loader.releaseSource(manager.ambientSound);
               manager.ambientSound = null;
            }

            if(null != manager.randomSound) {
               BufferPool.loader.releaseSource(manager.randomSound);
               manager.randomSound = null;
            }
         }

         // The list is cleared only after the walk, because first() and next() iterate over it.
         AmbienceManager.pool.clearList();
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "aa.f(" + ')');
      }
   }


	static LocType tooltipWidget;
	/**
	 * Poses a copy of model with this sequence's frame and other's frame on it (blendBool):
	 * other's frame moves the base rows of this keyTable, this frame the rest.
	 *
	 * @param model the model to pose
	 * @param index this sequence's frame
	 * @param other the other sequence (a stand or walk)
	 * @param otherIndex the other sequence's frame
	 * @param flag 1
	 */
	RenderModel applyLayered(RenderModel model, int index, EntityDefinition other, int otherIndex, byte flag) {
		// A flag other than 1 throws when the other sequence's loader is incomplete or its frame
		// is not ready.
		return this.blendBool(model, index, other, otherIndex, flag);
	}

	/**
	 * Poses a copy of model with one frame of this sequence (applySimple). guard is a dummy.
	 */
	RenderModel apply(RenderModel model, int index, int guard) {
		// index selects the packedRefs entry; an incomplete loader gives an unposed copy.
		return this.applySimple(model, index);
	}

	/** The same as applyLayered, as the player's look calls it. */
	RenderModel animateBlended(RenderModel model, int index, EntityDefinition other, int otherIndex, byte flag) {
		// Passes all arguments on unchanged, so the flag rules of blendBool apply here as well.
		return this.blendBool(model, index, other, otherIndex, flag);
	}

	/** The same as apply, as the player's look calls it. guard is a dummy. */
	RenderModel animate(RenderModel model, int index, int guard) {
		// Passes only model and index on to applySimple.
		return this.applySimple(model, index);
	}

	/**
	 * Poses a copy of an interface component's model with one frame of this sequence and, on top,
	 * its secondary frame at the same index where it has one (applyWithSecondary).
	 *
	 * @param model the model to pose
	 * @param index the frame
	 * @param flag any value but 1
	 */
	RenderModel transform(RenderModel model, int index, byte flag) {
		// Passing 1 throws as soon as secondaryRefs exists, and also when a frame is not ready.
		return this.applyWithSecondary(model, index, flag);
	}
}
