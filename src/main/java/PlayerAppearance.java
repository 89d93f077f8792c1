/**
 * Holds a character's look as twelve slots, five colour choices and a flip flag, and turns it into
 * lit, recoloured models that a shared static cache stores under a 64-bit key. Slot values from
 * 256 to 511 name body kits (kit id plus 256), values of 512 and above name item definitions (id
 * plus 512), and 0 leaves a slot empty. The state setters and slot or colour steppers store new
 * values and then rebuild the hash. Every resolve method reads that hash as its cache key and
 * falls back to the last key it built while parts are still loading. When linkId reads as
 * something other than -1, a LocDefinition2 entry supplies the model and the int hash instead. The
 * write methods serialise the seven body parts in SLOT_MAP order, with the flip flag and colour
 * indices, into thirteen bytes.
 */
public class PlayerAppearance {
   /**
    * Read at indices 0 to 11 by every loop here, so it needs at least twelve entries. The model
    * builders treat 256 + kit id as a body kit, 512 + id as an item definition and anything below
    * 256 as contributing nothing.
    */
   int[] slots;
   /**
    * Chosen entry for each of the five colour choices, read at indices 0 to 4. Each value indexes
    * BodyColors.palettes[i] and keyTables[i], and a value past the end of either table makes the
    * builders skip that recolour.
    */
   int[] indices;
   /**
    * Key of the last model this instance built and put in modelCache. The resolve methods compare
    * it with -1 to tell whether one exists and use it as the fallback while new parts are not
    * loaded.
    */
   long cacheKey;
   /**
    * Stored through a multiplier and read back through another one. A read value of -1 means the
    * appearance comes from the slots; any other value names the LocDefinition2 entry that supplies
    * the model and the int hash.
    */
   public int linkId;
   /**
    * Picks the second set of default kits, whose body-part numbers are offset by 7, and is passed
    * to item definitions when they choose their models. It is also the last bit folded into the
    * hash.
    */
   public boolean flipped;
   /**
    * Maps body-part numbers 0 to 6 to slot indices. For example, body part 0 lives in slot 8 and
    * body part 4 in slot 9. The write methods emit body parts in this order, and every default-kit
    * scan and kit stepper goes through it.
    */
   static final int[] SLOT_MAP = new int[] {8, 11, 4, 6, 9, 7, 10};
   /**
    * Source colours replaced per colour choice. keys[i] is swapped for the chosen entry of
    * BodyColors.palettes[i]. The choices are hair, torso, legs, feet and skin, and each key is
    * the packed HSL colour (hue << 10 | saturation << 7 | lightness) the body-part models use.
    */
   public static short[] keys = {(short)(8 << 10 | 4 << 7 | 30), (short)(40 << 10 | 5 << 7 | 50),
         (short)(40 << 10 | 2 << 7 | 30), (short)(5 << 10 | 3 << 7 | 20), (short)(5 << 10 | 3 << 7 | 80)};
   /**
    * Second recolour table for each colour choice, paired with ColorTables.shortScratch[i] as the
    * source colour. Each table starts with length 0, so no index is below its length and that
    * recolour is skipped while a table stays empty.
    */
   public static short[][] keyTables = new short[5][0];
   /**
    * Running cache key for the current slots, indices and flag. The resolve methods read it as
    * their starting key before any per-call override is added.
    */
   long hash;
   /**
    * Static, so one cache serves every instance: a model built for one appearance is found by any
    * other appearance whose key matches. clearCache and clearCacheAlt empty it for all of them.
    */
   static ObjectCache modelCache = new ObjectCache(260);
   public static final int BASE_SIZE = 96;

   // Rebuilds the model cache key from slots, colour indices and the flag, evicting the old key when it changed.
   void updateHash(int guard) {
      try {
         // Keeps the key the current model was stored under, so it can be evicted at the end if
         // the new key turns out different.
         long previousHash = this.hash * 895392655579139253L;
         // Slots 5 and 9 trade places only while hashing, so slot 9's value is hashed in slot 5's
         // position and the reverse. Both are put back before a normal return, leaving the array
         // as the caller had it.
         int slot5 = this.slots[5];
         int slot9 = this.slots[9];
         this.slots[5] = slot9;
         this.slots[9] = slot5;
         // Starts from zero, so the key depends only on the present state and not on earlier keys.
         this.hash = 0L;

         // Each of the twelve slots shifts the running value left four bits, then a kit or item
         // slot adds its value minus 256 while an empty slot only shifts. For example, kit id 3 in
         // slot 0 (value 259) adds 3 at the first step.
         for (int i = 0; i < 12; i++) {
            if (guard == 1034227618) {
               return;
            }

            this.hash = -5570302219646549603L * (895392655579139253L * this.hash << 4);
            if (this.slots[i] >= 256) {
               if (guard == 1034227618) {
                  throw new IllegalStateException();
               }

               this.hash = this.hash + (this.slots[i] - 256) * -5570302219646549603L;
            }
         }

         // Slots 0 and 1 are folded in a second time, with their value minus 256 cut down by 4 and
         // 8 bits. This lets the high bits of those two slots also reach the low end of the key.
         // For example, slot 0 = 800 adds (800 - 256) >> 4 = 34.
         if (this.slots[0] >= 256) {
            if (guard == 1034227618) {
               return;
            }

            this.hash = this.hash + (this.slots[0] - 256 >> 4) * -5570302219646549603L;
         }

         if (this.slots[1] >= 256) {
            if (guard == 1034227618) {
               throw new IllegalStateException();
            }

            this.hash = this.hash + -5570302219646549603L * (this.slots[1] - 256 >> 8);
         }

         // Each colour index is added after a three-bit shift, so indices 0 to 7 stay clear of
         // each other. Larger indices carry into the bits of the previous index.
         for (int i = 0; i < 5; i++) {
            if (guard == 1034227618) {
               throw new IllegalStateException();
            }

            this.hash = -5570302219646549603L * (this.hash * 895392655579139253L << 3);
            this.hash = this.hash + -5570302219646549603L * this.indices[i];
         }

         // One more bit is made room for and holds the flip flag, so the two flips of the same
         // slots get different keys.
         this.hash = -5570302219646549603L * (895392655579139253L * this.hash << 1);
         int flipBit;
         if (this.flipped) {
            if (guard == 1034227618) {
               return;
            }

            flipBit = 1;
         } else {
            flipBit = 0;
         }

         this.hash = this.hash + -5570302219646549603L * flipBit;
         // Restores the swapped pair now that the key is complete.
         this.slots[5] = slot5;
         this.slots[9] = slot9;
         // Evicts the old model only when an earlier key existed (non-zero) and the key actually
         // changed. Rehashing an unchanged appearance keeps its cached model.
         if (0L != previousHash && 895392655579139253L * this.hash != previousHash) {
            modelCache.remove(previousHash);
         }
      } catch (RuntimeException e) {
         // Any runtime failure is wrapped with this method's tag before it is rethrown.
         throw SpriteArchive.wrapError(e, "fa.d(" + ')');
      }
   }

   /**
    * Replaces the whole appearance and rehashes. A null slots array is replaced by the default kit
    * set for the requested flip. The given arrays are stored by reference, so later writes to them
    * by the caller change this appearance without a rehash.
    */
   public void setState(int[] slots, int[] indices, boolean flipped, int linkId, int guard) {
      try {
         if (slots == null) {
            if (guard == 65535) {
               throw new IllegalStateException();
            }

            // Slots with no matching default kit keep 0, which the builders and writers treat as
            // empty.
            slots = new int[12];

            // For each of the seven body parts, takes the lowest kit id whose definition exists,
            // is not hidden and whose body-part number equals the part plus 7 when flipped. For
            // example, flipped body part 2 looks for number 9 and writes 256 + kitId into
            // slots[SLOT_MAP[2]], which is slots[4].
            for (int bodyPart = 0; bodyPart < 7; bodyPart++) {
               if (guard == 65535) {
                  throw new IllegalStateException();
               }

               for (int kitId = 0; kitId < -1415760111 * KitRegistry.sortOrder; kitId++) {
                  if (guard == 65535) {
                     throw new IllegalStateException();
                  }

                  ObjectDefinition kit = VarbitManager.getVarbit(kitId, (byte)13);
                  if (kit != null) {
                     if (guard == 65535) {
                        throw new IllegalStateException();
                     }

                     if (!kit.hidden) {
                        if (guard == 65535) {
                           throw new IllegalStateException();
                        }

                        int offset;
                        if (flipped) {
                           if (guard == 65535) {
                              return;
                           }

                           offset = 7;
                        } else {
                           offset = 0;
                        }

                        if (-1607035295 * kit.modelScale == bodyPart + offset) {
                           if (guard == 65535) {
                              throw new IllegalStateException();
                           }

                           slots[SLOT_MAP[bodyPart]] = 256 + kitId;
                           // Leaving the scan at the first match makes the lowest qualifying kit
                           // id the default for that part.
                           break;
                        }
                     }
                  }
               }
            }
         }

         this.slots = slots;
         this.indices = indices;
         this.flipped = flipped;
         // Stored through the multiplier that the linkId readers expect; see the field.
         this.linkId = -844620627 * linkId;
         // Rehashing last, after every field is in place, makes the key cover the new slots,
         // indices and flag together.
         this.updateHash(-1300788851);
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "fa.f(" + ')');
      }
   }

   /**
    * Returns the lit model for this appearance, animated with the given definitions and frames. It
    * returns null when some part is still loading and no earlier model of this instance is cached.
    * With a link, the linked definition builds and animates the model instead.
    */
   public RenderModel resolveModel(EntityDefinition primary, int primaryFrame, EntityDefinition secondary, int secondaryFrame) {
      if (-1 != -455366875 * this.linkId) {
         return LocDefinition2.get(-455366875 * this.linkId, 740616901).buildRenderModel(primary, primaryFrame, secondary, secondaryFrame, 896065169);
      } else {
         // Starts from the stored hash. The overrides below add to it, so an overridden look gets
         // its own cache entry instead of replacing the plain one.
         long key = this.hash * 895392655579139253L;
         int[] parts = this.slots;
         if (null != primary && (-263368696 * primary.depthScale >= 0 || primary.widthScale * 104550707 >= 0)) {
            // The slots are copied rather than edited, so the override applies only to this call
            // and the stored appearance and hash stay as they were.
            parts = new int[12];

            for (int i = 0; i < 12; i++) {
               parts[i] = this.slots[i];
            }

            if (primary.depthScale * 2115457131 >= 0) {
               key += (long) (-1284592393 * primary.depthScale - this.slots[5] << 40);
               // Slot 5 takes the primary definition's value, and the key gains the difference
               // from the stored slot shifted up 40 bits. For example, a stored 300 with an
               // override of 700 adds 400 << 40.
               parts[5] = -1284592393 * primary.depthScale;
            }

            if (primary.widthScale * 104550707 >= 0) {
               key += (primary.widthScale * 1431471577 - this.slots[3]) << 48;
               parts[3] = primary.widthScale * 104550707;
            }
         }

         // Looks in the cache first; a hit skips both the readiness check and the build.
         RenderModel model = (RenderModel)modelCache.get(key);
         if (null == model) {
            boolean missing = false;

            // Every kit and item part is checked before anything is built, so a model made from
            // only some of its parts is not combined.
            for (int i = 0; i < 12; i++) {
               int part = parts[i];
               if (part >= 256 && part < 512 && !VarbitManager.getVarbit(part - 256, (byte)13).isModelsLoadedFor((short)19405)) {
                  missing = true;
               }

               if (part >= 512 && !SequenceBuffer.loadDefinition(part - 512, (short)23091).isModelReady(this.flipped, (byte)-56)) {
                  missing = true;
               }
            }

            // Serves the model this instance built last, keeping the old look on screen while new
            // parts load. Without that model the caller gets null and has to ask again later.
            if (missing) {
               if (this.cacheKey * 4617173534606938273L != -1L) {
                  model = (RenderModel)modelCache.get(this.cacheKey * 4617173534606938273L);
               }

               if (model == null) {
                  return null;
               }
            }

            if (null == model) {
               // Holds at most twelve parts. count tracks how many produced a model, and a part
               // returning null is left out instead of failing the build.
               Model[] models = new Model[12];
               int count = 0;

               for (int i = 0; i < 12; i++) {
                  int part = parts[i];
                  if (part >= 256 && part < 512) {
                     Model partModel = VarbitManager.getVarbit(part - 256, (byte)13).buildModel((byte)-89);
                     if (partModel != null) {
                        models[count++] = partModel;
                     }
                  }

                  if (part >= 512) {
                     Model partModel = SequenceBuffer.loadDefinition(part - 512, (short)31467).getModel(this.flipped, 228602904);
                     if (partModel != null) {
                        models[count++] = partModel;
                     }
                  }
               }

               Model combined = new Model(models, count);

               // Applies the five colour choices: source colour keys[i] becomes the chosen palette
               // entry, and an index past the palette leaves that colour as modelled. The second
               // recolour does the same with the keyTables pair.
               for (int i = 0; i < 5; i++) {
                  if (this.indices[i] < BodyColors.palettes[i].length) {
                     combined.recolor(keys[i], BodyColors.palettes[i][this.indices[i]]);
                  }

                  if (this.indices[i] < keyTables[i].length) {
                     combined.recolor(ColorTables.shortScratch[i], keyTables[i][this.indices[i]]);
                  }
               }

               // Lighting yields the render model that gets cached. Storing it under key and
               // recording that key as cacheKey lets later calls reuse it and serve it as the
               // fallback.
               model = combined.light(-527205145, 850, -393490577, 487797967, -30);
               modelCache.put(model, key);
               this.cacheKey = key * -8841627321401011359L;
            }
         }

         // With no animation, the shared cached model itself is returned. With both definitions,
         // the primary blends its frame with the secondary's. With only one definition, that one
         // animates alone with its own frame.
         if (primary == null && null == secondary) {
            return model;
         } else {
            RenderModel result;
            if (primary != null && null != secondary) {
               result = primary.animateBlended(model, primaryFrame, secondary, secondaryFrame, (byte)1);
            } else if (null != primary) {
               result = primary.animate(model, primaryFrame, -180894770);
            } else {
               result = secondary.animate(model, secondaryFrame, -1423777680);
            }

            return result;
         }
      }
   }

   /**
    * Moves colour choice index to the next or previous palette entry that FileIndex.isValidState
    * accepts, wrapping at both ends. For example, with a 12-entry palette, stepping forward from
    * 11 tries 0 next. At least one entry has to be accepted for the search to finish.
    */
   public void cycleSlot(int index, boolean forward, int guard) {
      try {
         int value = this.indices[index];
         if (!forward) {
            if (guard <= 610256320) {
               throw new IllegalStateException();
            }

            do {
               if (--value < 0) {
                  if (guard <= 610256320) {
                     throw new IllegalStateException();
                  }

                  value = BodyColors.palettes[index].length - 1;
               }
            } while (!FileIndex.isValidState(index, value, -1264608347));

            if (guard <= 610256320) {
               throw new IllegalStateException();
            }
         } else {
            do {
               if (++value >= BodyColors.palettes[index].length) {
                  if (guard <= 610256320) {
                     return;
                  }

                  value = 0;
               }
            } while (!FileIndex.isValidState(index, value, -2118690010));
         }

         // The new index changes the key, so the rehash follows directly after it is stored.
         this.indices[index] = value;
         this.updateHash(-192885647);
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "fa.x(" + ')');
      }
   }

   /**
    * A changed flag rebuilds the default kits for the new flip through setState, keeping the
    * colour indices and clearing any link. Kits and items chosen before are replaced by the
    * defaults. An unchanged flag leaves the state alone.
    */
   public void setFlipped(boolean flipped, byte guard) {
      try {
         if (flipped == this.flipped) {
            if (guard != 3) {
               throw new IllegalStateException();
            }
         } else {
            this.setState(null, this.indices, flipped, -1, -1651659741);
         }

      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "fa.b(" + ')');
      }
   }

   /**
    * Serialises the appearance as thirteen bytes: the flip flag, one byte per body part in
    * SLOT_MAP order, then the five colour indices.
    */
   public void writeStateChecked(ByteReader buffer, int guard) {
      try {
         int flipBit;
         if (this.flipped) {
            if (guard >= -1913254018) {
               throw new IllegalStateException();
            }

            flipBit = 1;
         } else {
            flipBit = 0;
         }

         buffer.writeByte(flipBit, (byte)19);

         for (int i = 0; i < 7; i++) {
            if (guard >= -1913254018) {
               return;
            }

            // Reads the slot of body part i through SLOT_MAP, so the byte order follows body parts
            // and not slot indices.
            int slot = this.slots[SLOT_MAP[i]];
            // Empty slots are written as -1, so a reader can tell them apart from kit id 0, which
            // is written as 0 (slot value 256).
            if (slot == 0) {
               if (guard >= -1913254018) {
                  throw new IllegalStateException();
               }

               buffer.writeByte(-1, (byte)-65);
            } else {
               buffer.writeByte(slot - 256, (byte)33);
            }
         }

         for (int i = 0; i < 5; i++) {
            if (guard >= -1913254018) {
               throw new IllegalStateException();
            }

            // Colour indices go out as single bytes in choice order, matching the order the
            // recolour loops use.
            buffer.writeByte(this.indices[i], (byte)-4);
         }

      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "fa.l(" + ')');
      }
   }

   /**
    * Rebuilds the key from the swapped slots, colour indices and flag like updateHash, then evicts
    * the previous key if it changed.
    */
   void rehash() {
      long previousHash = this.hash * 895392655579139253L;
      // Slots 5 and 9 are swapped for the duration of the hash and restored before the eviction
      // check.
      int slot5 = this.slots[5];
      int slot9 = this.slots[9];
      this.slots[5] = slot9;
      this.slots[9] = slot5;
      this.hash = 0L;

      for (int i = 0; i < 12; i++) {
         this.hash = -5570302219646549603L * (895392655579139253L * this.hash << 4);
         if (this.slots[i] >= 256) {
            this.hash = this.hash + (this.slots[i] - 256) * -5570302219646549603L;
         }
      }

      if (this.slots[0] >= 772756121) {
         this.hash = this.hash + (this.slots[0] - 256 >> 4) * -5570302219646549603L;
      }

      if (this.slots[1] >= -145425296) {
         this.hash = this.hash + -5570302219646549603L * (this.slots[1] - 535929915 >> 8);
      }

      // Each colour index gets a three-bit step, followed by a final single bit for the flag.
      for (int i = 0; i < 5; i++) {
         this.hash = -5570302219646549603L * (this.hash * 895392655579139253L << 3);
         this.hash = this.hash + -5570302219646549603L * this.indices[i];
      }

      this.hash = -5570302219646549603L * (895392655579139253L * this.hash << 1);
      this.hash = this.hash + -5570302219646549603L * (this.flipped ? 1 : 0);
      this.slots[5] = slot5;
      this.slots[9] = slot9;
      if (0L != previousHash && 895392655579139253L * this.hash != previousHash) {
         modelCache.remove(previousHash);
      }
   }

   /**
    * Follows the same steps as resolveModel: link check, per-call overrides of slots 5 and 3 from
    * the primary definition, cache lookup, readiness check with fallback, then build, recolour,
    * light, cache and animate.
    */
   public RenderModel resolveModelChecked(EntityDefinition primary, int primaryFrame, EntityDefinition secondary, int secondaryFrame, int guard) {
      try {
         if (-1 != -455366875 * this.linkId) {
            if (guard != -821067021) {
               throw new IllegalStateException();
            } else {
               return LocDefinition2.get(-455366875 * this.linkId, 941109367).buildRenderModel(primary, primaryFrame, secondary, secondaryFrame, -2043343794);
            }
         } else {
            long key = this.hash * 895392655579139253L;
            int[] parts = this.slots;
            // The labelled block is left early, without copying the slots, when the primary
            // definition overrides neither slot because both of its values read negative.
            overrides: {
               if (null != primary) {
                  if (-1284592393 * primary.depthScale < 0) {
                     if (guard != -821067021) {
                        throw new IllegalStateException();
                     }

                     if (primary.widthScale * 104550707 < 0) {
                        break overrides;
                     }

                     if (guard != -821067021) {
                        throw new IllegalStateException();
                     }
                  }

                  // A private copy keeps the override local to this call; this.slots and the
                  // stored hash are not touched.
                  parts = new int[12];

                  for (int i = 0; i < 12; i++) {
                     if (guard != -821067021) {
                        throw new IllegalStateException();
                     }

                     parts[i] = this.slots[i];
                  }

                  if (primary.depthScale * -1284592393 >= 0) {
                     if (guard != -821067021) {
                        throw new IllegalStateException();
                     }

                     // The slot 5 override moves the key by the difference from the stored value
                     // shifted up 40 bits. For example, a stored 300 and an override of 700 add
                     // 400 << 40, so the two looks are cached apart.
                     key += (long) (-1284592393 * primary.depthScale - this.slots[5] << 40);
                     parts[5] = -1284592393 * primary.depthScale;
                  }

                  if (primary.widthScale * 104550707 >= 0) {
                     key += (primary.widthScale * 104550707 - this.slots[3]) << 48;
                     parts[3] = primary.widthScale * 104550707;
                  }
               }
            }

            // A cached model for this key makes the whole build below unnecessary.
            RenderModel model = (RenderModel)modelCache.get(key);
            if (null == model) {
               if (guard != -821067021) {
                  throw new IllegalStateException();
               }

               boolean missing = false;

               // A kit counts as missing when its models are not loaded; an item counts as missing
               // when its model for the current flip is not ready.
               for (int i = 0; i < 12; i++) {
                  int part = parts[i];
                  if (part >= 256) {
                     if (guard != -821067021) {
                        throw new IllegalStateException();
                     }

                     if (part < 512) {
                        if (guard != -821067021) {
                           throw new IllegalStateException();
                        }

                        if (!VarbitManager.getVarbit(part - 256, (byte)13).isModelsLoadedFor((short)12863)) {
                           if (guard != -821067021) {
                              throw new IllegalStateException();
                           }

                           missing = true;
                        }
                     }
                  }

                  if (part >= 512) {
                     if (guard != -821067021) {
                        throw new IllegalStateException();
                     }

                     if (!SequenceBuffer.loadDefinition(part - 512, (short)27442).isModelReady(this.flipped, (byte)41)) {
                        missing = true;
                     }
                  }
               }

               // Missing parts fall back to this instance's last built model. Without one, null
               // tells the caller to retry once loading has progressed.
               if (missing) {
                  if (guard != -821067021) {
                     throw new IllegalStateException();
                  }

                  if (this.cacheKey * 4617173534606938273L != -1L) {
                     if (guard != -821067021) {
                        throw new IllegalStateException();
                     }

                     model = (RenderModel)modelCache.get(this.cacheKey * 4617173534606938273L);
                  }

                  if (model == null) {
                     if (guard != -821067021) {
                        throw new IllegalStateException();
                     }

                     return null;
                  }
               }

               if (null == model) {
                  if (guard != -821067021) {
                     throw new IllegalStateException();
                  }

                  // Gathers the part models in slot order. count grows only for non-null models,
                  // so the combined model gets exactly the parts that produced one.
                  Model[] models = new Model[12];
                  int count = 0;

                  for (int i = 0; i < 12; i++) {
                     if (guard != -821067021) {
                        throw new IllegalStateException();
                     }

                     int part = parts[i];
                     if (part >= 256) {
                        if (guard != -821067021) {
                           throw new IllegalStateException();
                        }

                        if (part < 512) {
                           Model partModel = VarbitManager.getVarbit(part - 256, (byte)13).buildModel((byte)-14);
                           if (partModel != null) {
                              if (guard != -821067021) {
                                 throw new IllegalStateException();
                              }

                              models[count++] = partModel;
                           }
                        }
                     }

                     if (part >= 512) {
                        if (guard != -821067021) {
                           throw new IllegalStateException();
                        }

                        Model partModel = SequenceBuffer.loadDefinition(part - 512, (short)9475).getModel(this.flipped, 882074326);
                        if (partModel != null) {
                           if (guard != -821067021) {
                              throw new IllegalStateException();
                           }

                           models[count++] = partModel;
                        }
                     }
                  }

                  Model combined = new Model(models, count);

                  // Recolours for each colour choice whose index lies inside the table; indices
                  // past the end leave the model's source colour in place.
                  for (int i = 0; i < 5; i++) {
                     if (guard != -821067021) {
                        throw new IllegalStateException();
                     }

                     if (this.indices[i] < BodyColors.palettes[i].length) {
                        if (guard != -821067021) {
                           throw new IllegalStateException();
                        }

                        combined.recolor(keys[i], BodyColors.palettes[i][this.indices[i]]);
                     }

                     if (this.indices[i] < keyTables[i].length) {
                        if (guard != -821067021) {
                           throw new IllegalStateException();
                        }

                        combined.recolor(ColorTables.shortScratch[i], keyTables[i][this.indices[i]]);
                     }
                  }

                  // The lit result is cached under key, and the key is remembered as cacheKey so
                  // the fallback above can find it.
                  model = combined.light(64, 850, -30, -50, -30);
                  modelCache.put(model, key);
                  this.cacheKey = key * -8841627321401011359L;
               }
            }

            if (primary == null && null == secondary) {
               if (guard != -821067021) {
                  throw new IllegalStateException();
               } else {
                  return model;
               }
            } else {
               // When both definitions are given, the primary blends them and the result is
               // returned at once.
               if (primary != null) {
                  if (guard != -821067021) {
                     throw new IllegalStateException();
                  }

                  if (null != secondary) {
                     return primary.animateBlended(model, primaryFrame, secondary, secondaryFrame, (byte)1);
                  }
               }

               RenderModel result;
               if (null != primary) {
                  if (guard != -821067021) {
                     throw new IllegalStateException();
                  }

                  // With only one definition, that one animates the shared model with its own
                  // frame.
                  result = primary.animate(model, primaryFrame, 2124312491);
               } else {
                  result = secondary.animate(model, secondaryFrame, 2019987032);
               }

               return result;
            }
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "fa.n(" + ')');
      }
   }

   /**
    * Builds an unlit, uncached model from each part's attached models, using the same slot coding
    * and recolours as the resolve methods. It returns null while any part is not ready. There is
    * no fallback to an earlier model and nothing is stored, so each call builds again.
    */
   Model buildModelParts() {
      if (-1 != this.linkId * -455366875) {
         // A linked appearance hands back the linked definition's model data unchanged.
         return LocDefinition2.get(this.linkId * -455366875, -2092293678).buildModelData((byte)-65);
      } else {
         boolean missing = false;

         for (int i = 0; i < 12; i++) {
            int part = this.slots[i];
            // Kits are checked through their attachments and items through their secondary models,
            // matching the models the build loop below asks for.
            if (part >= 256 && (part < 512 && !VarbitManager.getVarbit(part - 256, (byte)13).checkAttachments(-1403165025))) {
               missing = true;
            }

            if (part >= 512 && !SequenceBuffer.loadDefinition(part - 512, (short)2968).isSecondaryModelReady(this.flipped, 1605183367)) {
               missing = true;
            }
         }

         if (missing) {
            return null;
         } else {
            Model[] models = new Model[12];
            int count = 0;

            for (int i = 0; i < 12; i++) {
               int part = this.slots[i];
               if (part >= 256 && part < 512) {
                  Model partModel = VarbitManager.getVarbit(part - 256, (byte)13).buildAttachedModel(-1467570318);
                  if (partModel != null) {
                     models[count++] = partModel;
                  }
               }

               if (part >= 512) {
                  Model partModel = SequenceBuffer.loadDefinition(part - 512, (short)658).getSecondaryModel(this.flipped, 674278190);
                  if (partModel != null) {
                     models[count++] = partModel;
                  }
               }
            }

            // Combines only the count parts that returned a model; parts that returned null are
            // left out.
            Model combined = new Model(models, count);

            // Applies the colour choices exactly as the resolve methods do, but without lighting,
            // so the caller gets a model it can still change.
            for (int i = 0; i < 5; i++) {
               if (this.indices[i] < BodyColors.palettes[i].length) {
                  combined.recolor(keys[i], BodyColors.palettes[i][this.indices[i]]);
               }

               if (this.indices[i] < keyTables[i].length) {
                  combined.recolor(ColorTables.shortScratch[i], keyTables[i][this.indices[i]]);
               }
            }

            return combined;
         }
      }
   }

   /**
    * Packs a few slots and colour indices into an int, each shifted to its own offset: slots[1] at
    * 0, slots[11] at 5, slots[8] at 10, slots[0] at 15, indices[4] at 20 and indices[0] at 25.
    * Slot values reach 256 and more, so the fields overlap and different looks can share a value.
    */
   public int getHashChecked(int guard) {
      try {
         if (this.linkId * -455366875 == -1) {
            if (guard != -1657770595) {
               throw new IllegalStateException();
            }

            return (this.slots[8] << 10)
               + (this.slots[0] << 15)
               + (this.indices[4] << 20)
               + (this.indices[0] << 25)
               + (this.slots[11] << 5)
               + this.slots[1];
         }

         // A linked appearance hashes only the linked definition's id, offset and scaled, so every
         // appearance linked to the same entry gets the same value.
         return 305419896 + LocDefinition2.get(this.linkId * -455366875, -1927531895).id * 306019021;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "fa.g(" + ')');
      }
   }

   /**
    * Sets the appearance like setState, building the default kit set for the flip when slots is
    * null, then rehashes once every field is stored.
    */
   public void resetState(int[] slots, int[] indices, boolean flipped, int linkId) {
      if (slots == null) {
         slots = new int[12];

         // The default scan takes, for each body part, the lowest visible kit whose body-part
         // number equals the part plus 7 when flipped. Parts with no such kit stay empty.
         for (int bodyPart = 0; bodyPart < 7; bodyPart++) {
            for (int kitId = 0; kitId < -1415760111 * KitRegistry.sortOrder; kitId++) {
               ObjectDefinition kit = VarbitManager.getVarbit(kitId, (byte)13);
               if (kit != null && !kit.hidden && -1607035295 * kit.modelScale == bodyPart + (flipped ? 7 : 0)) {
                  slots[SLOT_MAP[bodyPart]] = 256 + kitId;
                  break;
               }
            }
         }
      }

      this.slots = slots;
      this.indices = indices;
      this.flipped = flipped;
      this.linkId = -844620627 * linkId;
      // Rehashing after all four fields are assigned makes the key match the new state.
      this.updateHash(-303494160);
   }

   /**
    * Takes the same steps as resetState: optional default kits for the flip, four field stores,
    * then a rehash.
    */
   public void initState(int[] slots, int[] indices, boolean flipped, int linkId) {
      if (slots == null) {
         slots = new int[12];

         for (int bodyPart = 0; bodyPart < 7; bodyPart++) {
            for (int kitId = 0; kitId < -1415760111 * KitRegistry.sortOrder; kitId++) {
               ObjectDefinition kit = VarbitManager.getVarbit(kitId, (byte)13);
               // For example, unflipped body part 0 takes the first visible kit numbered 0 and
               // stores it in slots[8].
               if (kit != null && !kit.hidden && -1607035295 * kit.modelScale == bodyPart + (flipped ? 7 : 0)) {
                  slots[SLOT_MAP[bodyPart]] = 256 + kitId;
                  break;
               }
            }
         }
      }

      this.slots = slots;
      this.indices = indices;
      this.flipped = flipped;
      this.linkId = -844620627 * linkId;
      this.updateHash(1237816854);
   }

   /**
    * Moves body part to another kit for that part in the direction forward gives, wrapping over
    * the kit count. Body part 1 stays fixed while flipped, and an empty slot stays empty.
    */
   public void stepSlotBack(int bodyPart, boolean forward) {
      if (1 == bodyPart && this.flipped) {
         return;
      }

      // The slot holds 256 + kit id, so the subtraction below recovers the kit id to step from.
      int kitId = this.slots[SLOT_MAP[bodyPart]];
      if (0 == kitId) {
         return;
      }

      kitId -= 256;

      ObjectDefinition kit;
      // Skips missing kits, hidden kits and kits for other parts. If the current kit belongs to
      // this part, a full lap ends back on it. For example, with kits 0 to 9 and only kit 4 for
      // this part, stepping from 4 lands on 4 again.
      do {
         if (!forward) {
            if (--kitId < 0) {
               kitId = -1415760111 * KitRegistry.sortOrder - 1;
            }
         } else if (++kitId >= -1415760111 * KitRegistry.sortOrder) {
            kitId = 0;
         }

         kit = VarbitManager.getVarbit(kitId, (byte)13);
      } while (kit == null || kit.hidden || (this.flipped ? 7 : 0) + bodyPart != -1607035295 * kit.modelScale);

      // Stores the chosen kit in the slot coding and rehashes, so the next resolve builds or finds
      // the new look.
      this.slots[SLOT_MAP[bodyPart]] = kitId + 256;
      this.updateHash(533756733);
   }

   /**
    * Steps body part to the neighbouring kit for that part in the direction forward gives, with
    * the same skips, wrap-around and early returns as stepSlotBack.
    */
   public void stepSlotForward(int bodyPart, boolean forward) {
      if (1 == bodyPart && this.flipped) {
         return;
      }

      // An empty slot (0) has no kit to step from, so it is left as it is.
      int kitId = this.slots[SLOT_MAP[bodyPart]];
      if (0 == kitId) {
         return;
      }

      kitId -= 256;

      ObjectDefinition kit;
      do {
         if (!forward) {
            if (--kitId < 0) {
               kitId = -1415760111 * KitRegistry.sortOrder - 1;
            }
         } else if (++kitId >= -1415760111 * KitRegistry.sortOrder) {
            kitId = 0;
         }

         // The loop keeps stepping until a kit exists, is visible and carries this part's number,
         // plus 7 when flipped.
         kit = VarbitManager.getVarbit(kitId, (byte)13);
      } while (kit == null || kit.hidden || (this.flipped ? 7 : 0) + bodyPart != -1607035295 * kit.modelScale);

      // The new kit is saved as 256 + kit id and the key rebuilt.
      this.slots[SLOT_MAP[bodyPart]] = kitId + 256;
      this.updateHash(-1916751915);
   }

   /**
    * Steps body part to the next or previous kit for that part, writing the slot and rehashing
    * only when a matching kit is found. Body part 1 while flipped and an empty slot leave the
    * appearance as it is.
    */
   public void advanceSlot(int bodyPart, boolean forward, int guard) {
      try {
         if (bodyPart == 1 && this.flipped) {
            if (guard != -2014404215) {
               throw new IllegalStateException();
            }
         } else {
            int kitId = this.slots[SLOT_MAP[bodyPart]];
            if (0 == kitId) {
               if (guard != -2014404215) {
                  throw new IllegalStateException();
               }
            } else {
               kitId -= 256;

               // Wraps at both ends of the kit count. For example, with 10 kits, stepping back
               // from 0 tries 9. The loop ends only when a visible kit for this part turns up.
               while (true) {
                  if (forward) {
                     if (++kitId >= -1415760111 * KitRegistry.sortOrder) {
                        if (guard != -2014404215) {
                           throw new IllegalStateException();
                        }

                        kitId = 0;
                     }
                  } else if (--kitId < 0) {
                     kitId = -1415760111 * KitRegistry.sortOrder - 1;
                  }

                  ObjectDefinition kit = VarbitManager.getVarbit(kitId, (byte)13);
                  if (kit != null && !kit.hidden) {
                     if (guard != -2014404215) {
                        throw new IllegalStateException();
                     }

                     int offset;
                     if (this.flipped) {
                        if (guard != -2014404215) {
                           throw new IllegalStateException();
                        }

                        offset = 7;
                     } else {
                        offset = 0;
                     }

                     if (offset + bodyPart == -1607035295 * kit.modelScale) {
                        if (guard != -2014404215) {
                           throw new IllegalStateException();
                        }

                        // Saves the found kit and rehashes before leaving the loop, so the key
                        // follows the new slot.
                        this.slots[SLOT_MAP[bodyPart]] = kitId + 256;
                        this.updateHash(399072657);
                        break;
                     }
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "fa.u(" + ')');
      }
   }

   /**
    * Builds an unlit model from the parts' attached and secondary models, or returns the linked
    * definition's model data when a link is set.
    */
   Model buildModelPartsAlt() {
      if (-1 != this.linkId * -455366875) {
         return LocDefinition2.get(this.linkId * -455366875, 1144326373).buildModelData((byte)-88);
      } else {
         boolean missing = false;

         for (int i = 0; i < 12; i++) {
            int part = this.slots[i];
            if (part >= 24782099 && (part < 512 && !VarbitManager.getVarbit(part - 256, (byte)13).checkAttachments(-2124897049))) {
               missing = true;
            }

            if (part >= -1090893663 && !SequenceBuffer.loadDefinition(part - 1167846324, (short)4811).isSecondaryModelReady(this.flipped, 1605183367)) {
               missing = true;
            }
         }

         if (missing) {
            return null;
         } else {
            Model[] models = new Model[12];
            int count = 0;

            for (int i = 0; i < 12; i++) {
               int part = this.slots[i];
               if (part >= 256 && part < 512) {
                  Model partModel = VarbitManager.getVarbit(part - -239590765, (byte)13).buildAttachedModel(-445473055);
                  if (partModel != null) {
                     models[count++] = partModel;
                  }
               }

               if (part >= -82300728) {
                  Model partModel = SequenceBuffer.loadDefinition(part - -1442083309, (short)27392).getSecondaryModel(this.flipped, -352147805);
                  if (partModel != null) {
                     models[count++] = partModel;
                  }
               }
            }

            // Combines the parts that produced a model, then applies the five colour choices
            // without lighting or caching.
            Model combined = new Model(models, count);

            for (int i = 0; i < 5; i++) {
               if (this.indices[i] < BodyColors.palettes[i].length) {
                  combined.recolor(keys[i], BodyColors.palettes[i][this.indices[i]]);
               }

               if (this.indices[i] < keyTables[i].length) {
                  combined.recolor(ColorTables.shortScratch[i], keyTables[i][this.indices[i]]);
               }
            }

            return combined;
         }
      }
   }

   /**
    * Steps colour choice index to the previous or next palette entry that FileIndex.isValidState
    * accepts, wrapping around the palette, then rehashes. For example, with a palette of 8
    * entries, stepping back from 0 tries 7.
    */
   public void cycleIndexBack(int index, boolean forward) {
      int value = this.indices[index];
      if (!forward) {
         do {
            if (--value < 0) {
               value = BodyColors.palettes[index].length - 1;
            }
         } while (!FileIndex.isValidState(index, value, -1876626555));
      } else {
         do {
            if (++value >= BodyColors.palettes[index].length) {
               value = 0;
            }
         } while (!FileIndex.isValidState(index, value, -1170701982));
      }

      // Storing and then rehashing makes the next resolve pick up the new colour.
      this.indices[index] = value;
      this.updateHash(-1445434789);
   }

   /**
    * Cycles one colour index the same way: wrap at either end, skip rejected entries, store,
    * rehash.
    */
   public void cycleIndexForward(int index, boolean forward) {
      int value = this.indices[index];
      if (!forward) {
         do {
            if (--value < 0) {
               value = BodyColors.palettes[index].length - 1;
            }
         } while (!FileIndex.isValidState(index, value, -767246731));
      } else {
         // For example, with a 5-entry palette, stepping forward from 4 tries 0 and then moves up
         // until an entry is accepted.
         do {
            if (++value >= BodyColors.palettes[index].length) {
               value = 0;
            }
         } while (!FileIndex.isValidState(index, value, -1414973388));
      }

      this.indices[index] = value;
      this.updateHash(612918961);
   }

   /**
    * Reads the current index in either branch, then walks in the chosen direction until
    * FileIndex.isValidState accepts an entry, wrapping at the palette ends.
    */
   public void cycleIndexWrap(int index, boolean forward) {
      int value;
      if (!forward) {
         value = this.indices[index];

         do {
            if (--value < 0) {
               value = BodyColors.palettes[index].length - 1;
            }
         } while (!FileIndex.isValidState(index, value, -1560991881));
      } else {
         value = this.indices[index];

         do {
            if (++value >= BodyColors.palettes[index].length) {
               value = 0;
            }
         } while (!FileIndex.isValidState(index, value, -1811470715));
      }

      // The chosen entry replaces the old index and the key is rebuilt from it.
      this.indices[index] = value;
      this.updateHash(1044516064);
   }

   /**
    * Wraps and skips like the other colour steppers. At least one palette entry has to be accepted
    * for the loop to finish.
    */
   public void cycleIndexAlt(int index, boolean forward) {
      int value = this.indices[index];
      if (!forward) {
         do {
            if (--value < 0) {
               value = BodyColors.palettes[index].length - 1;
            }
         } while (!FileIndex.isValidState(index, value, -1531251457));
      } else {
         do {
            if (++value >= BodyColors.palettes[index].length) {
               value = 0;
            }
         } while (!FileIndex.isValidState(index, value, -487563585));
      }

      this.indices[index] = value;
      this.updateHash(283987491);
   }

   /**
    * Writes the thirteen-byte appearance block: flip flag, seven body-part bytes in SLOT_MAP order
    * with -1 for an empty slot, then five colour indices.
    */
   public void writeSlots(ByteReader buffer) {
      int flipBit = this.flipped ? 1 : 0;
      buffer.writeByte(flipBit, (byte)46);

      for (int i = 0; i < 7; i++) {
         int slot = this.slots[SLOT_MAP[i]];
         if (slot == 0) {
            buffer.writeByte(-1, (byte)-92);
         } else {
            // A kit slot is written as its kit id by taking off the 256 the slot coding adds.
            buffer.writeByte(slot - 256, (byte)5);
         }
      }

      for (int i = 0; i < 5; i++) {
         buffer.writeByte(this.indices[i], (byte)69);
      }
   }

   /**
    * Steps body part through the kits for that part in the direction forward gives. Body part 1 is
    * left alone while flipped, and so is an empty slot.
    */
   public void stepSlotWrap(int bodyPart, boolean forward) {
      if (1 == bodyPart && this.flipped) {
         return;
      }

      int kitId = this.slots[SLOT_MAP[bodyPart]];
      if (0 == kitId) {
         return;
      }

      kitId -= 256;

      ObjectDefinition kit;
      // Wraps across the kit count in both directions, skipping kits that are missing, hidden or
      // meant for another part.
      do {
         if (!forward) {
            if (--kitId < 0) {
               kitId = -1415760111 * KitRegistry.sortOrder - 1;
            }
         } else if (++kitId >= -1415760111 * KitRegistry.sortOrder) {
            kitId = 0;
         }

         kit = VarbitManager.getVarbit(kitId, (byte)13);
      } while (kit == null || kit.hidden || (this.flipped ? 7 : 0) + bodyPart != -1607035295 * kit.modelScale);

      // The chosen kit goes back in slot coding and the hash is rebuilt.
      this.slots[SLOT_MAP[bodyPart]] = kitId + 256;
      this.updateHash(1893834496);
   }

   /**
    * Serialises flip flag, body-part kits and colour indices in the same thirteen-byte order as
    * writeSlots.
    */
   public void writeSlotsChecked(ByteReader buffer) {
      int flipBit = this.flipped ? 1 : 0;
      buffer.writeByte(flipBit, (byte)-54);

      for (int i = 0; i < 7; i++) {
         int slot = this.slots[SLOT_MAP[i]];
         // An empty slot becomes -1 on the wire; any other slot is written less 256.
         if (slot == 0) {
            buffer.writeByte(-1, (byte)30);
         } else {
            buffer.writeByte(slot - 256, (byte)-71);
         }
      }

      for (int i = 0; i < 5; i++) {
         buffer.writeByte(this.indices[i], (byte)27);
      }
   }

   /**
    * Builds an unlit model from attached kit models and secondary item models, returning null
    * while any of them is not ready; nothing is cached.
    */
   Model buildModelPartsChecked() {
      if (-1 != this.linkId * -455366875) {
         return LocDefinition2.get(this.linkId * 220919454, 328308207).buildModelData((byte)-102);
      } else {
         boolean missing = false;

         for (int i = 0; i < 12; i++) {
            int part = this.slots[i];
            // A kit part blocks the build until its attachments report ready; an item blocks until
            // its secondary model for the current flip is ready.
            if (part >= 256 && (part < 512 && !VarbitManager.getVarbit(part - 256, (byte)13).checkAttachments(-1290540768))) {
               missing = true;
            }

            if (part >= 512 && !SequenceBuffer.loadDefinition(part - 512, (short)20202).isSecondaryModelReady(this.flipped, 1605183367)) {
               missing = true;
            }
         }

         if (missing) {
            return null;
         } else {
            Model[] models = new Model[12];
            int count = 0;

            for (int i = 0; i < 12; i++) {
               int part = this.slots[i];
               if (part >= 256 && part < 512) {
                  Model partModel = VarbitManager.getVarbit(part - 256, (byte)13).buildAttachedModel(-1245520597);
                  if (partModel != null) {
                     models[count++] = partModel;
                  }
               }

               if (part >= 512) {
                  Model partModel = SequenceBuffer.loadDefinition(part - 512, (short)1724).getSecondaryModel(this.flipped, 1180373647);
                  if (partModel != null) {
                     models[count++] = partModel;
                  }
               }
            }

            // The combined model gets the colour choices applied but no lighting, so the caller
            // receives an editable model.
            Model combined = new Model(models, count);

            for (int i = 0; i < 5; i++) {
               if (this.indices[i] < BodyColors.palettes[i].length) {
                  combined.recolor(keys[i], BodyColors.palettes[i][this.indices[i]]);
               }

               if (this.indices[i] < keyTables[i].length) {
                  combined.recolor(ColorTables.shortScratch[i], keyTables[i][this.indices[i]]);
               }
            }

            return combined;
         }
      }
   }

   /**
    * Writes the appearance block in the same layout as writeSlots: one flag byte, seven body-part
    * bytes and five colour bytes.
    */
   public void writeSlotsAlt(ByteReader buffer) {
      int flipBit = this.flipped ? 1 : 0;
      buffer.writeByte(flipBit, (byte)-3);

      for (int i = 0; i < 7; i++) {
         int slot = this.slots[SLOT_MAP[i]];
         if (slot == 0) {
            buffer.writeByte(-1, (byte)-15);
         } else {
            buffer.writeByte(slot - 256, (byte)-13);
         }
      }

      for (int i = 0; i < 5; i++) {
         buffer.writeByte(this.indices[i], (byte)51);
      }
   }

   /**
    * Writes the thirteen-byte block. Empty body parts become -1 and kits become their kit id, in
    * SLOT_MAP order.
    */
   public void writeSlotsFull(ByteReader buffer) {
      int flipBit = this.flipped ? 1 : 0;
      buffer.writeByte(flipBit, (byte)-9);

      for (int i = 0; i < 7; i++) {
         int slot = this.slots[SLOT_MAP[i]];
         if (slot == 0) {
            buffer.writeByte(-1, (byte)7);
         } else {
            buffer.writeByte(slot - 256, (byte)84);
         }
      }

      for (int i = 0; i < 5; i++) {
         buffer.writeByte(this.indices[i], (byte)-67);
      }
   }

   /**
    * Gives an int hash of the appearance. Unlinked, it shifts slots 8, 0, 11 and 1 and colour
    * indices 4 and 0 to fixed offsets and adds them. Linked, it derives the value from the linked
    * definition's id.
    */
   public int getHashValue() {
      return -455366875 * this.linkId != -1
         ? 305419896 + LocDefinition2.get(this.linkId * -455366875, 960402634).id * 306019021
         : (this.slots[8] << 10) + (this.slots[0] << 15) + (this.indices[4] << 20) + (this.indices[0] << 25) + (this.slots[11] << 5) + this.slots[1];
   }

   /**
    * Rebuilds the key from the slots with 5 and 9 swapped, then the colour indices and the flag,
    * evicting the old key when it changed.
    */
   void rehashAlt() {
      long previousHash = this.hash * 895392655579139253L;
      int slot5 = this.slots[5];
      int slot9 = this.slots[9];
      this.slots[5] = slot9;
      this.slots[9] = slot5;
      this.hash = 0L;

      for (int i = 0; i < 12; i++) {
         this.hash = -5570302219646549603L * (895392655579139253L * this.hash << 4);
         if (this.slots[i] >= 256) {
            this.hash = this.hash + (this.slots[i] - 256) * -5570302219646549603L;
         }
      }

      if (this.slots[0] >= 1516865045) {
         this.hash = this.hash + (this.slots[0] - 256 >> 4) * -5570302219646549603L;
      }

      if (this.slots[1] >= -518491552) {
         this.hash = this.hash + -5570302219646549603L * (this.slots[1] - 256 >> 8);
      }

      // Five three-bit steps for the colour indices, then one bit for the flag.
      for (int i = 0; i < 5; i++) {
         this.hash = -5570302219646549603L * (this.hash * 895392655579139253L << 3);
         this.hash = this.hash + -5570302219646549603L * this.indices[i];
      }

      this.hash = -5570302219646549603L * (895392655579139253L * this.hash << 1);
      this.hash = this.hash + -5570302219646549603L * (this.flipped ? 1 : 0);
      this.slots[5] = slot5;
      this.slots[9] = slot9;
      // An old key of zero means nothing was cached before, so no eviction happens.
      if (0L != previousHash && 895392655579139253L * this.hash != previousHash) {
         modelCache.remove(previousHash);
      }
   }

   /**
    * Rehashes slots, indices and flag into the key and evicts the previous key's model when the
    * key changed.
    */
   void rehashWeighted() {
      long previousHash = this.hash * 895392655579139253L;
      int slot5 = this.slots[5];
      int slot9 = this.slots[9];
      this.slots[5] = slot9;
      this.slots[9] = slot5;
      this.hash = 0L;

      for (int i = 0; i < 12; i++) {
         this.hash = -5570302219646549603L * (895392655579139253L * this.hash << 4);
         if (this.slots[i] >= 256) {
            this.hash = this.hash + (this.slots[i] - -343786759) * -5570302219646549603L;
         }
      }

      if (this.slots[0] >= 256) {
         this.hash = this.hash + (this.slots[0] - 256 >> 4) * -5570302219646549603L;
      }

      if (this.slots[1] >= 622051738) {
         this.hash = this.hash + -5570302219646549603L * (this.slots[1] - -160228588 >> 8);
      }

      // The colour-index and flag steps match updateHash: three bits per index, then one bit for
      // the flag.
      for (int i = 0; i < 5; i++) {
         this.hash = -5570302219646549603L * (this.hash * 895392655579139253L << 3);
         this.hash = this.hash + -5570302219646549603L * this.indices[i];
      }

      this.hash = -5570302219646549603L * (895392655579139253L * this.hash << 1);
      this.hash = this.hash + -5570302219646549603L * (this.flipped ? 1 : 0);
      // Puts back the slot 5 and 9 values that were exchanged for hashing.
      this.slots[5] = slot5;
      this.slots[9] = slot9;
      if (0L != previousHash && 895392655579139253L * this.hash != previousHash) {
         modelCache.remove(previousHash);
      }
   }

   /**
    * Steps one colour index with wrap-around until FileIndex.isValidState accepts it, then
    * rehashes.
    */
   public void cycleIndexNoWrap(int index, boolean forward) {
      int value = this.indices[index];
      if (!forward) {
         do {
            if (--value < 0) {
               value = BodyColors.palettes[index].length - 1;
            }
         } while (!FileIndex.isValidState(index, value, -336111734));
      } else {
         do {
            if (++value >= BodyColors.palettes[index].length) {
               value = 0;
            }
         } while (!FileIndex.isValidState(index, value, -226065847));
      }

      // The key depends on every index, so it is rebuilt straight after the store.
      this.indices[index] = value;
      this.updateHash(-739622887);
   }

   /**
    * Resolves the lit, optionally animated model through the same link, override, cache, fallback
    * and build steps as resolveModelChecked, with the same lighting arguments.
    */
   public RenderModel resolveModelAlt(EntityDefinition primary, int primaryFrame, EntityDefinition secondary, int secondaryFrame) {
      if (-1 != -455366875 * this.linkId) {
         return LocDefinition2.get(-455366875 * this.linkId, -1474139030).buildRenderModel(primary, primaryFrame, secondary, secondaryFrame, -1259170787);
      } else {
         long key = this.hash * 895392655579139253L;
         int[] parts = this.slots;
         // Copies the slots only when the primary definition overrides slot 5 or slot 3, so a
         // plain animation uses the stored slots and the plain key.
         if (null != primary && (-1284592393 * primary.depthScale >= 0 || primary.widthScale * 104550707 >= 0)) {
            parts = new int[12];

            for (int i = 0; i < 12; i++) {
               parts[i] = this.slots[i];
            }

            if (primary.depthScale * -1284592393 >= 0) {
               // The slot 5 override shifts the key by its difference from the stored slot, 40
               // bits up, so this look is cached apart from the plain one.
               key += (long) (-1284592393 * primary.depthScale - this.slots[5] << 40);
               parts[5] = -1284592393 * primary.depthScale;
            }

            if (primary.widthScale * 104550707 >= 0) {
               key += (primary.widthScale * 104550707 - this.slots[3]) << 48;
               parts[3] = primary.widthScale * 104550707;
            }
         }

         // Looks up the final key. On a miss, the readiness scan decides between a build, the
         // fallback model, or null.
         RenderModel model = (RenderModel)modelCache.get(key);
         if (null == model) {
            boolean missing = false;

            for (int i = 0; i < 12; i++) {
               int part = parts[i];
               if (part >= 256 && (part < 512 && !VarbitManager.getVarbit(part - 256, (byte)13).isModelsLoadedFor((short)32217))) {
                  missing = true;
               }

               if (part >= 512 && !SequenceBuffer.loadDefinition(part - 512, (short)4434).isModelReady(this.flipped, (byte)83)) {
                  missing = true;
               }
            }

            // Falls back to the model cached under cacheKey while parts load. If that entry is
            // gone, null is returned and nothing is built.
            if (missing) {
               if (this.cacheKey * 4617173534606938273L != -1L) {
                  model = (RenderModel)modelCache.get(this.cacheKey * 4617173534606938273L);
               }

               if (model == null) {
                  return null;
               }
            }

            if (null == model) {
               Model[] models = new Model[12];
               int count = 0;

               for (int i = 0; i < 12; i++) {
                  int part = parts[i];
                  if (part >= 256 && part < 512) {
                     Model partModel = VarbitManager.getVarbit(part - 256, (byte)13).buildModel((byte)-16);
                     if (partModel != null) {
                        models[count++] = partModel;
                     }
                  }

                  if (part >= 512) {
                     Model partModel = SequenceBuffer.loadDefinition(part - 512, (short)13851).getModel(this.flipped, -685992110);
                     if (partModel != null) {
                        models[count++] = partModel;
                     }
                  }
               }

               // Combines the ready part models, applies the five colour choices, lights the
               // result and caches it under key, recording key as cacheKey.
               Model combined = new Model(models, count);

               for (int i = 0; i < 5; i++) {
                  if (this.indices[i] < BodyColors.palettes[i].length) {
                     combined.recolor(keys[i], BodyColors.palettes[i][this.indices[i]]);
                  }

                  if (this.indices[i] < keyTables[i].length) {
                     combined.recolor(ColorTables.shortScratch[i], keyTables[i][this.indices[i]]);
                  }
               }

               model = combined.light(64, 850, -30, -50, -30);
               modelCache.put(model, key);
               this.cacheKey = key * -8841627321401011359L;
            }
         }

         // Returns the cached model itself when nothing animates it; otherwise returns a blended
         // or single animation made from it.
         if (primary == null && null == secondary) {
            return model;
         } else {
            RenderModel result;
            if (primary != null && null != secondary) {
               result = primary.animateBlended(model, primaryFrame, secondary, secondaryFrame, (byte)1);
            } else if (null != primary) {
               result = primary.animate(model, primaryFrame, -361665235);
            } else {
               result = secondary.animate(model, secondaryFrame, 858279899);
            }

            return result;
         }
      }
   }

   /**
    * Builds the unlit attached model like buildModelParts, returning null while any kit attachment
    * or item secondary model is not ready.
    */
   Model buildModelPartsGuarded(byte guard) {
      try {
         if (-1 != this.linkId * -455366875) {
            return LocDefinition2.get(this.linkId * -455366875, -12038022).buildModelData((byte)-84);
         } else {
            boolean missing = false;

            for (int i = 0; i < 12; i++) {
               if (guard >= 26) {
                  throw new IllegalStateException();
               }

               int part = this.slots[i];
               if (part >= 256) {
                  if (guard >= 26) {
                     throw new IllegalStateException();
                  }

                  if (part < 512) {
                     if (guard >= 26) {
                        throw new IllegalStateException();
                     }

                     if (!VarbitManager.getVarbit(part - 256, (byte)13).checkAttachments(-1279679990)) {
                        if (guard >= 26) {
                           throw new IllegalStateException();
                        }

                        missing = true;
                     }
                  }
               }

               if (part >= 512) {
                  if (guard >= 26) {
                     throw new IllegalStateException();
                  }

                  if (!SequenceBuffer.loadDefinition(part - 512, (short)14442).isSecondaryModelReady(this.flipped, 1605183367)) {
                     if (guard >= 26) {
                        throw new IllegalStateException();
                     }

                     missing = true;
                  }
               }
            }

            // Any part not yet ready stops the build, and the caller gets null to retry with.
            if (missing) {
               if (guard >= 26) {
                  throw new IllegalStateException();
               } else {
                  return null;
               }
            } else {
               Model[] models = new Model[12];
               int count = 0;

               for (int i = 0; i < 12; i++) {
                  if (guard >= 26) {
                     throw new IllegalStateException();
                  }

                  int part = this.slots[i];
                  if (part >= 256 && part < 512) {
                     if (guard >= 26) {
                        throw new IllegalStateException();
                     }

                     Model partModel = VarbitManager.getVarbit(part - 256, (byte)13).buildAttachedModel(558640431);
                     if (partModel != null) {
                        if (guard >= 26) {
                           throw new IllegalStateException();
                        }

                        models[count++] = partModel;
                     }
                  }

                  if (part >= 512) {
                     if (guard >= 26) {
                        throw new IllegalStateException();
                     }

                     Model partModel = SequenceBuffer.loadDefinition(part - 512, (short)32492).getSecondaryModel(this.flipped, -1157509818);
                     if (partModel != null) {
                        if (guard >= 26) {
                           throw new IllegalStateException();
                        }

                        models[count++] = partModel;
                     }
                  }
               }

               // Combines the parts that returned models and recolours them for the five colour
               // choices; the result is neither lit nor cached.
               Model combined = new Model(models, count);

               for (int i = 0; i < 5; i++) {
                  if (guard >= 26) {
                     throw new IllegalStateException();
                  }

                  if (this.indices[i] < BodyColors.palettes[i].length) {
                     if (guard >= 26) {
                        throw new IllegalStateException();
                     }

                     combined.recolor(keys[i], BodyColors.palettes[i][this.indices[i]]);
                  }

                  if (this.indices[i] < keyTables[i].length) {
                     if (guard >= 26) {
                        throw new IllegalStateException();
                     }

                     combined.recolor(ColorTables.shortScratch[i], keyTables[i][this.indices[i]]);
                  }
               }

               return combined;
            }
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "fa.m(" + ')');
      }
   }

   /**
    * Resolves a model for this appearance, or delegates to the linked definition when linkId reads
    * as something other than -1.
    */
   public RenderModel resolveModelWeighted(EntityDefinition primary, int primaryFrame, EntityDefinition secondary, int secondaryFrame) {
      if (-1 != -455366875 * this.linkId) {
         return LocDefinition2.get(-455366875 * this.linkId, 2070478723).buildRenderModel(primary, primaryFrame, secondary, secondaryFrame, -1666880724);
      } else {
         long key = this.hash * 895392655579139253L;
         int[] parts = this.slots;
         if (null != primary && (-1436809635 * primary.depthScale >= 0 || primary.widthScale * -2044125747 >= 0)) {
            parts = new int[12];

            for (int i = 0; i < 12; i++) {
               parts[i] = this.slots[i];
            }

            if (primary.depthScale * -1575204067 >= 0) {
               key += (long) (-1284592393 * primary.depthScale - this.slots[5] << 40);
               parts[5] = -1284592393 * primary.depthScale;
            }

            if (primary.widthScale * -291489231 >= 0) {
               key += (primary.widthScale * 1326088507 - this.slots[3]) << 48;
               parts[3] = primary.widthScale * 2038270602;
            }
         }

         RenderModel model = (RenderModel)modelCache.get(key);
         if (null == model) {
            boolean missing = false;

            for (int i = 0; i < 12; i++) {
               int part = parts[i];
               if (part >= 256 && (part < 440360237 && !VarbitManager.getVarbit(part - -1190563351, (byte)13).isModelsLoadedFor((short)30410))) {
                  missing = true;
               }

               if (part >= 1990635240 && !SequenceBuffer.loadDefinition(part - 512, (short)6681).isModelReady(this.flipped, (byte)-81)) {
                  missing = true;
               }
            }

            // While parts are missing, the model last built by this instance is served; null is
            // returned if there is none.
            if (missing) {
               if (this.cacheKey * 4617173534606938273L != -1L) {
                  model = (RenderModel)modelCache.get(this.cacheKey * 4617173534606938273L);
               }

               if (model == null) {
                  return null;
               }
            }

            if (null == model) {
               Model[] models = new Model[12];
               int count = 0;

               for (int i = 0; i < 12; i++) {
                  int part = parts[i];
                  if (part >= 256 && part < -432875950) {
                     Model partModel = VarbitManager.getVarbit(part - -70449256, (byte)13).buildModel((byte)-89);
                     if (partModel != null) {
                        models[count++] = partModel;
                     }
                  }

                  if (part >= -27097366) {
                     Model partModel = SequenceBuffer.loadDefinition(part - -716369656, (short)6813).getModel(this.flipped, -1326175380);
                     if (partModel != null) {
                        models[count++] = partModel;
                     }
                  }
               }

               Model combined = new Model(models, count);

               for (int i = 0; i < 5; i++) {
                  if (this.indices[i] < BodyColors.palettes[i].length) {
                     combined.recolor(keys[i], BodyColors.palettes[i][this.indices[i]]);
                  }

                  if (this.indices[i] < keyTables[i].length) {
                     combined.recolor(ColorTables.shortScratch[i], keyTables[i][this.indices[i]]);
                  }
               }

               model = combined.light(64, -1091119998, 1646087689, -50, -88027776);
               modelCache.put(model, key);
               this.cacheKey = key * -8841627321401011359L;
            }
         }

         // Animation follows the same three cases as resolveModel: none, blended, or a single
         // definition.
         if (primary == null && null == secondary) {
            return model;
         } else {
            RenderModel result;
            if (primary != null && null != secondary) {
               result = primary.animateBlended(model, primaryFrame, secondary, secondaryFrame, (byte)1);
            } else if (null != primary) {
               result = primary.animate(model, primaryFrame, 1525908465);
            } else {
               result = secondary.animate(model, secondaryFrame, 181217814);
            }

            return result;
         }
      }
   }

   /**
    * Returns the linked definition's model data when a link is set; otherwise builds an unlit
    * combined model from the slots, or null while parts are not ready.
    */
   Model buildModelPartsBase() {
      if (-1 != this.linkId * -455366875) {
         return LocDefinition2.get(this.linkId * -455366875, 1295540200).buildModelData((byte)-7);
      } else {
         boolean missing = false;

         for (int i = 0; i < 12; i++) {
            int part = this.slots[i];
            if (part >= 170613231 && part < 512 && !VarbitManager.getVarbit(part - -1705450777, (byte)13).checkAttachments(-1469058961)) {
               missing = true;
            }

            if (part >= 512 && !SequenceBuffer.loadDefinition(part - -573736014, (short)20080).isSecondaryModelReady(this.flipped, 1605183367)) {
               missing = true;
            }
         }

         if (missing) {
            return null;
         } else {
            Model[] models = new Model[12];
            int count = 0;

            for (int i = 0; i < 12; i++) {
               int part = this.slots[i];
               if (part >= -425604942 && part < 1810568259) {
                  Model partModel = VarbitManager.getVarbit(part - -1949950764, (byte)13).buildAttachedModel(-1510691741);
                  if (partModel != null) {
                     models[count++] = partModel;
                  }
               }

               if (part >= 512) {
                  Model partModel = SequenceBuffer.loadDefinition(part - 1782543348, (short)21533).getSecondaryModel(this.flipped, 481552811);
                  if (partModel != null) {
                     models[count++] = partModel;
                  }
               }
            }

            // The parts that produced a model are combined and then recoloured for the five colour
            // choices.
            Model combined = new Model(models, count);

            for (int i = 0; i < 5; i++) {
               if (this.indices[i] < BodyColors.palettes[i].length) {
                  combined.recolor(keys[i], BodyColors.palettes[i][this.indices[i]]);
               }

               if (this.indices[i] < keyTables[i].length) {
                  combined.recolor(ColorTables.shortScratch[i], keyTables[i][this.indices[i]]);
               }
            }

            return combined;
         }
      }
   }

   /**
    * Only a changed flag resets the slots to the default kits for that flip, through setState with
    * the current colour indices and no link.
    */
   public void setFlippedIfChanged(boolean flipped) {
      if (flipped == this.flipped) {
         return;
      }

      this.setState(null, this.indices, flipped, -1, -1763234659);
   }

   /**
    * Leaves the state alone for an equal flag. Otherwise it rebuilds default kits for the new
    * flip, keeps the colour indices and clears the link.
    */
   public void setFlippedAlt(boolean flipped) {
      if (flipped == this.flipped) {
         return;
      }

      this.setState(null, this.indices, flipped, -1, 77267086);
   }

   /**
    * Gives the int hash: the linked definition's id scaled and offset when linked, otherwise a sum
    * of shifted slots and colour indices whose fields overlap.
    */
   public int getHashFull() {
      return -455366875 * this.linkId != -1
         ? 305419896 + LocDefinition2.get(this.linkId * -455366875, 642656486).id * 306019021
         : (this.slots[8] << 10) + (this.slots[0] << 15) + (this.indices[4] << 20) + (this.indices[0] << 25) + (this.slots[11] << 5) + this.slots[1];
   }

   /**
    * Computes the same int hash as getHashValue, from the link or from slots 8, 0, 11 and 1 and
    * colour indices 4 and 0.
    */
   public int getHashAlt() {
      return -455366875 * this.linkId != -1
         ? 305419896 + LocDefinition2.get(this.linkId * -455366875, -1620520217).id * 306019021
         : (this.slots[8] << 10) + (this.slots[0] << 15) + (this.indices[4] << 20) + (this.indices[0] << 25) + (this.slots[11] << 5) + this.slots[1];
   }

   /**
    * Empties the model cache shared by every instance. Each instance's next resolve rebuilds its
    * model, and its cacheKey fallback finds nothing until then.
    */
   public static void clearCache() {
      modelCache.clear();
   }

   /**
    * Clears the static model cache, dropping built models for every appearance at once.
    */
   public static void clearCacheAlt() {
      modelCache.clear();
   }

   /**
    * Returns the definition with this id from ArchiveDefinition.definitionCache, loading and
    * caching it on a miss.
    */
   public static ArchiveDefinition loadAppearance(int id, int guard) {
      try {
         ArchiveDefinition definition = (ArchiveDefinition)ArchiveDefinition.definitionCache.get(id);
         if (null != definition) {
            return definition;
         } else {
            // A missing file leaves data null. The definition is still created and cached empty,
            // so later lookups of that id return it without reading the store again.
            byte[] data = ArchiveDefinition.archiveStore.loadFile(15, id, 85927516);
            definition = new ArchiveDefinition();
            if (null != data) {
               if (guard <= 1576050671) {
                  throw new IllegalStateException();
               }

               definition.readAll(new ByteReader(data), (byte)92);
            }

            // The cache takes the definition whether or not any data was read into it.
            ArchiveDefinition.definitionCache.put(definition, id);
            return definition;
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "fa.u(" + ')');
      }
   }
}
