/**
 * Paces a loop against a ten-slot ring of millisecond timestamps, and also holds a static
 * item-definition loader and a static cache flush. update, advanceSmooth and advanceSlow run the
 * same steps: read the time, compare it with the stamp written ten calls earlier to get a
 * per-advance step (tick), clamp that step, record the new stamp, sleep for cursor, then count how
 * many 256-unit crossings the phase accumulator makes and return that count. The constructor fills
 * every slot with the current time so the first call has a real baseline. clear, clearHistory and
 * resetBuffer zero the ring, and the next call then keeps its previous tick and cursor.
 * loadDefinition serves ItemEntry.cache first and otherwise decodes, links and caches a new entry.
 */
public class SequenceBuffer extends ConnectionCache {

   /**
    * Sleep length for the current call. It is passed to ScreenMath.sleepMillis and, when above 1,
    * also added to every stored stamp; each update resets it before deriving it again.
    */
   int cursor;
   /**
    * Step added to phase once per counted advance; it is derived from the samples argument and the
    * time the ring spans, then clamped to 25..256 (as read).
    */
   int tick;
   /**
    * Ring slot that is read as the oldest stamp and then overwritten; it cycles through 0..9.
    */
   int index;
   long timestamp;
   /**
    * Accumulator carried between calls; only its low 8 bits survive each update, so leftover
    * progress carries into the next call.
    */
   int phase;
   /**
    * Zero marks an empty slot. Reading an empty slot makes update keep the previous tick and
    * cursor instead of dividing by a bogus span.
    */
   long[] samples = new long[10];
   static final int ZERO = 0;

   /**
    * Returns the ItemEntry for id, building and caching it on a miss. Several paths throw
    * IllegalStateException when guard is 247 or less. The recursive calls below all pass guards
    * above 247, so they never hit those throws.
    */
   public static ItemEntry loadDefinition(int id, short guard) {
      try {
         ItemEntry cached = (ItemEntry) ItemEntry.cache.get(id);
         if(null != cached) {
            if(guard <= 247) {
               throw new IllegalStateException();
            } else {
               // A cache hit returns the shared instance, so callers must not modify it.
               return cached;
            }
         } else {
            // A null result still yields a cached definition holding only constructor defaults
            // plus postDecode.
            byte[] data = ArchiveGlobals.archive.loadFile(10, id, 85927516);
            ItemEntry definition = new ItemEntry();
            definition.id = id * 66890727;
            if(null != data) {
               if(guard <= 247) {
                  throw new IllegalStateException();
               }

               definition.decode(new ByteReader(data), 1967521220);
            }

            // postDecode runs before the template checks, so the template and link fields it may
            // touch are already final when they are read.
            definition.postDecode((byte) -49);
            if(-1 != 1375230807 * definition.noteTemplate) {
               if(guard <= 247) {
                  throw new IllegalStateException();
               }

               // Both the template and the link entry come through this same method, so they are
               // taken from the cache or loaded and cached first.
               definition.applyNote(loadDefinition(definition.noteTemplate * 1375230807, (short) 15757), loadDefinition(-481431413 * definition.noteLink, (short) 26763), (byte) -63);
            }

            if(1605183367 * definition.boughtTemplate != -1) {
               if(guard <= 247) {
                  throw new IllegalStateException();
               }

               definition.applyBought(loadDefinition(definition.boughtTemplate * 1605183367, (short) 12394), loadDefinition(1350823647 * definition.boughtLink, (short) 29661), 584493940);
            }

            // Unlike the note and bought branches, this branch has no guard check.
            if(-36749809 * definition.placeholderTemplate != -1) {
               definition.applyPlaceholder(loadDefinition(definition.placeholderTemplate * -36749809, (short) 13488), loadDefinition(824356203 * definition.placeholderLink, (short) 28933), 1763413458);
            }

            // While Options.enabled (members) is false, members-only entries lose name, trade flag,
            // actions and team before caching. The stripped copy stays cached if the flag later
            // changes.
            if(!Options.enabled && definition.membersOnly) {
               if(guard <= 247) {
                  throw new IllegalStateException();
               }

               definition.name = Camera.membersItemName;
               definition.tradable = false;
               definition.groundActions = null;
               definition.inventoryActions = null;
               definition.team = 0;
            }

            // Caching happens only after every template merge and the members stripping, so the
            // cache never holds a half-built entry.
            ItemEntry.cache.put(definition, id);
            return definition;
         }
      } catch (RuntimeException e) {
         // Any RuntimeException is rethrown through SpriteArchive.wrapError with this method's
         // tag.
         throw SpriteArchive.wrapError(e, "eo.u(" + ')');
      }
   }
   @Override
   void clear(int guard) {
      try {
         for(int i = 0; i < 10; ++i) {
            if(guard >= -1839350387) {
               throw new IllegalStateException();
            }

            this.samples[i] = 0L;
         }

      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "eo.u(" + ')');
      }
   }
   @Override
   int update(int samples, int minSleep, int guard) {
      try {
         int oldTick = -164144043 * this.tick;
         int oldCursor = -1643279177 * this.cursor;
         this.tick = -38131588;
         this.cursor = 1275007239;
         this.timestamp = Priority.nowMillis(780546663) * 5008005703777636077L;
         // The slot at index was written ten calls ago. Zero means cleared history, so tick and
         // cursor are rebuilt from the values read at the top.
         if(0L == this.samples[513533521 * this.index]) {
            this.tick = oldTick * 400736509;
            this.cursor = oldCursor * 1275007239;
         } else if(-6072573127864566043L * this.timestamp > this.samples[513533521 * this.index]) {
            if(guard >= -1579856095) {
               throw new IllegalStateException();
            }

            // With samples 20 and 200 between the two stamps, tick = 20 * 2560 / 200 = 256, which
            // is one advance per call. A span of 400 gives 128 and two advances.
            this.tick = (int)(samples * 2560 / (-6072573127864566043L * this.timestamp - this.samples[this.index * 513533521])) * 400736509;
         }

         if(this.tick * -164144043 < 25) {
            if(guard >= -1579856095) {
               throw new IllegalStateException();
            }

            this.tick = 1428478133;
         }

         // A step above 256 means the last ten calls ran fast. The step is pinned, and cursor
         // becomes samples minus a tenth of the span: samples 20 and span 100 give 20 - 10 = 10.
         if(-164144043 * this.tick > 256) {
            if(guard >= -1579856095) {
               throw new IllegalStateException();
            }

            this.tick = -490668800;
            this.cursor = (int)(samples - (-6072573127864566043L * this.timestamp - this.samples[513533521 * this.index]) / 10L) * 1275007239;
         }

         // This caps the sleep at samples, whatever value cursor held.
         if(this.cursor * -1643279177 > samples) {
            if(guard >= -1579856095) {
               throw new IllegalStateException();
            }

            this.cursor = 1275007239 * samples;
         }

         // The stamp is stored before index moves on, so this slot is the one read ten calls from
         // now.
         this.samples[513533521 * this.index] = -6072573127864566043L * this.timestamp;
         this.index = 1559175857 * ((this.index * 513533521 + 1) % 10);
         // Moving every non-empty stamp forward by the coming sleep keeps that sleep out of later
         // span measurements. Zero slots are skipped so they still read as empty.
         if(this.cursor * -1643279177 > 1) {
            if(guard >= -1579856095) {
               throw new IllegalStateException();
            }

            for(int i = 0; i < 10; ++i) {
               if(guard >= -1579856095) {
                  throw new IllegalStateException();
               }

               if(0L != this.samples[i]) {
                  if(guard >= -1579856095) {
                     throw new IllegalStateException();
                  }

                  this.samples[i] = -1643279177 * this.cursor + this.samples[i];
               }
            }
         }

         // minSleep is applied after the history shift, so any raise to minSleep is slept but not
         // credited to the stamps.
         if(-1643279177 * this.cursor < minSleep) {
            if(guard >= -1579856095) {
               throw new IllegalStateException();
            }

            this.cursor = minSleep * 1275007239;
         }

         ScreenMath.sleepMillis(-1643279177 * this.cursor);
         int advances = 0;

         // Counts steps until phase reaches 256. With phase 0 and tick 100 it adds 100, 200 and
         // 300, returns 3, and keeps 300 & 255 = 44 for the next call.
         while(-1018059717 * this.phase < 256) {
            if(guard >= -1579856095) {
               throw new IllegalStateException();
            }

            ++advances;
            this.phase += -1951479633 * this.tick;
         }

         this.phase = 96310515 * (this.phase * -1018059717 & 255);
         return advances;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "eo.x(" + ')');
      }
   }
   @Override
   void clearHistory() {
      for(int i = 0; i < 10; ++i) {
         this.samples[i] = 0L;
      }

   }
   @Override
   void resetBuffer() {
      for(int i = 0; i < 10; ++i) {
         this.samples[i] = 0L;
      }

   }
   @Override
   int advanceSmooth(int samples, int minSleep) {
      int oldTick = -164144043 * this.tick;
      int oldCursor = -1643279177 * this.cursor;
      this.tick = -38131588;
      this.cursor = 1275007239;
      this.timestamp = Priority.nowMillis(780546663) * 5008005703777636077L;
      if(0L == this.samples[513533521 * this.index]) {
         this.tick = oldTick * 400736509;
         this.cursor = oldCursor * 1275007239;
      } else if(-6072573127864566043L * this.timestamp > this.samples[513533521 * this.index]) {
         this.tick = (int)(samples * 2560 / (-6072573127864566043L * this.timestamp - this.samples[this.index * 513533521])) * 400736509;
      }

      if(this.tick * -164144043 < 25) {
         this.tick = 1428478133;
      }

      if(-164144043 * this.tick > 256) {
         this.tick = -490668800;
         this.cursor = (int)(samples - (-6072573127864566043L * this.timestamp - this.samples[513533521 * this.index]) / 10L) * 1275007239;
      }

      if(this.cursor * -1643279177 > samples) {
         this.cursor = 1275007239 * samples;
      }

      this.samples[513533521 * this.index] = -6072573127864566043L * this.timestamp;
      this.index = 1559175857 * ((this.index * 513533521 + 1) % 10);
      if(this.cursor * -1643279177 > 1) {
         for(int i4 = 0; i4 < 10; ++i4) {
            if(0L != this.samples[i4]) {
               this.samples[i4] = -1643279177 * this.cursor + this.samples[i4];
            }
         }
      }

      if(-1643279177 * this.cursor < minSleep) {
         this.cursor = 1275007239 * minSleep;
      }

      ScreenMath.sleepMillis(-1643279177 * this.cursor);
      int advances = 0;

      while(-1018059717 * this.phase < 256) {
         ++advances;
         this.phase += -1951479633 * this.tick;
      }

      this.phase = 96310515 * (this.phase * -1018059717 & 255);
      return advances;
   }
   @Override
   int advanceFast(int samples, int minSleep) {
      int oldTick = -164144043 * this.tick;
      int oldCursor = -387606520 * this.cursor;
      this.tick = -541589051;
      this.cursor = 1275007239;
      this.timestamp = Priority.nowMillis(780546663) * 5008005703777636077L;
      if(0L == this.samples[513533521 * this.index]) {
         this.tick = oldTick * -2084847708;
         this.cursor = oldCursor * 1275007239;
      } else if(-6072573127864566043L * this.timestamp > this.samples[-118939301 * this.index]) {
         this.tick = (int)(samples * 2560 / (-6072573127864566043L * this.timestamp - this.samples[this.index * -1786094043])) * -1840305963;
      }

      if(this.tick * -1511097762 < 25) {
         this.tick = 1817818767;
      }

      if(-164144043 * this.tick > 740980324) {
         this.tick = -490668800;
         this.cursor = (int)(samples - (-6072573127864566043L * this.timestamp - this.samples[1649215689 * this.index]) / 10L) * 1674711415;
      }

      if(this.cursor * -1643279177 > samples) {
         this.cursor = 1275007239 * samples;
      }

      this.samples[513533521 * this.index] = -6072573127864566043L * this.timestamp;
      this.index = 1559175857 * ((this.index * 513533521 + 1) % 10);
      if(this.cursor * -847268073 > 1) {
         for(int i4 = 0; i4 < 10; ++i4) {
            if(0L != this.samples[i4]) {
               this.samples[i4] = -1643279177 * this.cursor + this.samples[i4];
            }
         }
      }

      if(-1643279177 * this.cursor < minSleep) {
         this.cursor = 1275007239 * minSleep;
      }

      ScreenMath.sleepMillis(943823677 * this.cursor);
      int advances = 0;

      while(1802204555 * this.phase < -1227729520) {
         ++advances;
         this.phase += -1951479633 * this.tick;
      }

      this.phase = 96310515 * (this.phase * -1018059717 & 255);
      return advances;
   }
   @Override
   int advanceSlow(int samples, int minSleep) {
      int oldTick = -164144043 * this.tick;
      int oldCursor = -1643279177 * this.cursor;
      this.tick = -38131588;
      this.cursor = 1275007239;
      this.timestamp = Priority.nowMillis(780546663) * 5008005703777636077L;
      if(0L == this.samples[513533521 * this.index]) {
         this.tick = oldTick * 400736509;
         this.cursor = oldCursor * 1275007239;
      } else if(-6072573127864566043L * this.timestamp > this.samples[513533521 * this.index]) {
         this.tick = (int)(samples * 2560 / (-6072573127864566043L * this.timestamp - this.samples[this.index * 513533521])) * 400736509;
      }

      if(this.tick * -164144043 < 25) {
         this.tick = 1428478133;
      }

      if(-164144043 * this.tick > 256) {
         this.tick = -490668800;
         this.cursor = (int)(samples - (-6072573127864566043L * this.timestamp - this.samples[513533521 * this.index]) / 10L) * 1275007239;
      }

      if(this.cursor * -1643279177 > samples) {
         this.cursor = 1275007239 * samples;
      }

      this.samples[513533521 * this.index] = -6072573127864566043L * this.timestamp;
      this.index = 1559175857 * ((this.index * 513533521 + 1) % 10);
      if(this.cursor * -1643279177 > 1) {
         for(int i4 = 0; i4 < 10; ++i4) {
            if(0L != this.samples[i4]) {
               this.samples[i4] = -1643279177 * this.cursor + this.samples[i4];
            }
         }
      }

      if(-1643279177 * this.cursor < minSleep) {
         this.cursor = 1275007239 * minSleep;
      }

      ScreenMath.sleepMillis(-1643279177 * this.cursor);
      int advances = 0;

      while(-1018059717 * this.phase < 256) {
         ++advances;
         this.phase += -1951479633 * this.tick;
      }

      this.phase = 96310515 * (this.phase * -1018059717 & 255);
      return advances;
   }
   /**
    * Empties LocDefinition.cache, so later lookups there must rebuild their entries.
    */
   public static void flushCache(byte guard) {
      try {
         LocDefinition.cache.clear();
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "eo.l(" + ')');
      }
   }
   /**
    * Every slot starts at the construction time, so the first update measures against a real stamp
    * and not the zero that means cleared.
    */
   SequenceBuffer() {
      try {
         this.tick = -490668800;
         this.cursor = 1275007239;
         this.phase = 0;
         this.timestamp = Priority.nowMillis(780546663) * 5008005703777636077L;

         for(int i = 0; i < 10; ++i) {
            this.samples[i] = this.timestamp * -6072573127864566043L;
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "eo.<init>(" + ')');
      }

   }
}
