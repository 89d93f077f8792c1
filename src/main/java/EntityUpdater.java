/**
 * Moves an object from a start point toward a target, along a straight ground line with a
 * parabolic height, while stepping through an optional frame sequence. Calls to the aim methods
 * made before the first advance place the start point, set the first vertical speed and solve the
 * per-tick velocities and vertical acceleration that reach the target at a given cycle. Later aims
 * only solve the velocities and acceleration again. The advance methods set `initialized`,
 * integrate position over a number of ticks, derive facing and pitch as 0..2047 angles, and move
 * `pathIndex` through `frames`. The child getters build a model for the current frame and apply
 * the pitch. Static helpers run the per-cycle actor update, decide interaction for a `LocType`,
 * and empty the `LocType` caches.
 */
public final class EntityUpdater extends Widget {

   /**
    * Definition id. The constructor and every model getter pass it to
    * ClientHelpers.loadDefinition.
    */
   int defId;
   int startX;
   int startY;
   int height;
   int startDelay;
   int remaining;
   /**
    * Launch slope. Only the first aim reads it, to turn horizontal speed into the starting
    * vertical speed.
    */
   int tilt;
   /**
    * How far the first aim moves the start point toward the target before flight begins.
    */
   int speed;
   int slotIndex;
   /**
    * Stored by the constructor and not read by any method shown here.
    */
   int lifetime;
   int sourceId;
   /**
    * Current position. It is set by the first aim and then moved only by the advance methods.
    */
   double posX;
   double posY;
   double posZ;
   /**
    * Per-tick velocity. The aim methods solve velX and velY so the object arrives on time; velZ
    * also changes by `acceleration` on each advance.
    */
   double velX;
   double velY;
   double velZ;
   double acceleration;
   int facing;
   int pitch;
   /**
    * Horizontal speed per tick, the length of (velX, velY). The first aim derives velZ from it,
    * and every advance uses it for the pitch.
    */
   double distance;
   /**
    * Stays false until the first advance. While false, the aim methods also reset the position and
    * the starting vertical speed.
    */
   boolean initialized = false;
   /**
    * Frame sequence of the definition's animation, or null when there is none. In that case the
    * advance methods skip frame stepping.
    */
   EntityDefinition frames;
   /**
    * Index of the current frame in `frames`. The model getters read it to pick what to draw.
    */
   int pathIndex = 0;
   /**
    * Ticks already spent in the current frame. It is compared against that frame's entry in
    * `frames.primaryIndices`.
    */
   int pathAccum = 0;
   static AudioMixer sharedCache;

   /**
    * Stores the flight parameters and loads the definition once, to find its animation. The
    * position stays unset until the first aim.
    */
   EntityUpdater(int defId, int sourceId, int startX, int startY, int height, int startDelay, int remaining, int tilt, int speed, int slotIndex, int lifetime) {
      super();
      try {
         this.defId = defId * 656675287;
         this.sourceId = sourceId * 1517478519;
         this.startX = startX * -105825239;
         this.startY = startY * -1769018637;
         this.height = height * 278888789;
         this.startDelay = startDelay * 1948593241;
         this.remaining = remaining * -1788696371;
         this.tilt = tilt * -923755181;
         this.speed = speed * -342191085;
         this.slotIndex = slotIndex * -404521601;
         this.lifetime = lifetime * 1523278621;
         this.initialized = false;
         // An animation id of -1 means the definition has no animation, so `frames` stays null.
         int animationId = ClientHelpers.loadDefinition(this.defId * -410226201, (byte)66).animationId * -981503957;
         if(animationId != -1) {
            this.frames = EntityDefinition.getById(animationId);
         } else {
            this.frames = null;
         }
      } catch(RuntimeException e) {
         // Any RuntimeException from the lookups is rethrown through SpriteArchive.wrapError with
         // a short tag, so callers get the wrapped error.
         throw SpriteArchive.wrapError(e, new StringBuilder().append("n.<init>(").append(')').toString());
      }
   }

   // Sets the start point (on first use) and the velocities that reach the target at the given cycle.
   final void aimAt(int targetX, int targetY, int targetZ, int cycle) {
      double dx;
      double dy;
      double length;
      // First aim only: the start point is moved `speed` units along the unit vector toward the
      // target. For example, start (0,0), target (300,400) and speed 50 give a length of 500 and a
      // position of (30,40). A target equal to the start gives 0/0, so posX and posY become NaN.
      if(!this.initialized) {
         dx = (double)(targetX - this.startX * 172761113);
         dy = (double)(targetY - this.startY * -2022490565);
         length = Math.sqrt(dy * dy + dx * dx);
         this.posX = dx * (double)(this.speed * -105097701) / length + (double)(172761113 * this.startX);
         this.posY = dy * (double)(this.speed * -105097701) / length + (double)(this.startY * -2022490565);
         this.posZ = (double)(this.height * 238318589);
      }

      // Ticks left until arrival. For example, remaining 50 at cycle 30 leaves 21 steps. When
      // cycle equals remaining + 1, steps is 0 and the divisions below give infinities.
      double steps = (double)(1 + -1305639931 * this.remaining - cycle);
      // The horizontal velocity is constant, so the position lands on the target after exactly
      // `steps` ticks.
      this.velX = ((double)targetX - this.posX) / steps;
      this.velY = ((double)targetY - this.posY) / steps;
      this.distance = Math.sqrt(this.velX * this.velX + this.velY * this.velY);
      if(!this.initialized) {
         // Set only before the first advance. Later aims keep the vertical speed the flight
         // already has and correct the path through acceleration alone.
         this.velZ = -this.distance * Math.tan((double)(-1585860901 * this.tilt) * 0.02454369D);
      }

      // This solves z = posZ + velZ*s + a*s*s/2 for a, so the height reaches targetZ after s
      // ticks. For example, posZ 100, targetZ 40, velZ -2 and s 10 give a = 2*(40-100+20)/100 =
      // -0.8.
      this.acceleration = 2.0D * ((double)targetZ - this.posZ - steps * this.velZ) / (steps * steps);
   }

   // Moves by the given number of ticks and steps through the animation frames.
   final void advance(int ticks) {
      // From here on, the aim methods keep the current position and vertical speed.
      this.initialized = true;
      this.posX += (double)ticks * this.velX;
      this.posY += (double)ticks * this.velY;
      // Exact for constant acceleration over `ticks`, so one call with 4 ticks ends at the same
      // height as four calls with 1 tick.
      this.posZ += this.velZ * (double)ticks + this.acceleration * 0.5D * (double)ticks * (double)ticks;
      // The vertical speed is updated after the height, because the height formula above needs the
      // speed from the start of the step.
      this.velZ += this.acceleration * (double)ticks;
      // 325.949 times 2*pi is about 2048, so the mask with 2047 keeps the heading as a 0..2047
      // angle.
      this.facing = ((int)(325.949D * Math.atan2(this.velX, this.velY)) + 1038250802 & 2047) * -616544455;
      // Pitch is the angle between vertical and horizontal speed, in the same 0..2047 units.
      this.pitch = ((int)(325.949D * Math.atan2(this.velZ, this.distance)) & 2047) * -1938344077;
      if(null != this.frames) {
         // Ticks are added first. The loop can then move across several short frames in a single
         // call.
         this.pathAccum += ticks * -1407309953;

         // Each entry of `frames.primaryIndices` is read as the tick length of a frame. While the
         // time spent so far exceeds the current frame's length, that length is taken off and the
         // next frame starts.
         while(this.pathAccum * -1786360383 > this.frames.primaryIndices[473780036 * this.pathIndex]) {
            this.pathAccum -= this.frames.primaryIndices[-123542043 * this.pathIndex] * -1407309953;
            this.pathIndex -= 1146206965;
            // Past the last frame, step back by the frame step (`frames.baseScale`) to loop. If
            // that still lands outside the frame list, restart at frame 0.
            if(-1773285930 * this.pathIndex >= this.frames.packedRefs.length) {
               this.pathIndex -= 1178700129 * this.frames.baseScale;
               if(739456223 * this.pathIndex < 0 || this.pathIndex * 200730535 >= this.frames.packedRefs.length) {
                  this.pathIndex = 0;
               }
            }
         }
      }

   }

   /**
    * Integrates position, speed and angles like advance, and steps the same frame loop. Its
    * heading adds 1024 (half a turn) before masking.
    */
   final void advanceSimple(int ticks) {
      this.initialized = true;
      this.posX += (double)ticks * this.velX;
      this.posY += (double)ticks * this.velY;
      this.posZ += this.velZ * (double)ticks + this.acceleration * 0.5D * (double)ticks * (double)ticks;
      this.velZ += this.acceleration * (double)ticks;
      // The 1024 offset turns the 0..2047 heading around by half a turn.
      this.facing = ((int)(325.949D * Math.atan2(this.velX, this.velY)) + 1024 & 2047) * -585786523;
      this.pitch = ((int)(325.949D * Math.atan2(this.velZ, this.distance)) & 2047) * -1455120227;
      if(null != this.frames) {
         this.pathAccum += ticks * -1407309953;

         // Example with frame lengths [3,5] and 10 ticks from frame 0: 10 > 3 leaves 7 on frame 1,
         // then 7 > 5 leaves 2 past the last frame, where the loop-back below applies.
         while(this.pathAccum * -1108764545 > this.frames.primaryIndices[739456223 * this.pathIndex]) {
            this.pathAccum -= this.frames.primaryIndices[739456223 * this.pathIndex] * -1407309953;
            this.pathIndex -= 1651144929;
            // Past the end, the index steps back by `frames.baseScale` frames. For example, with
            // 10 frames and baseScale 4, index 10 becomes 6. A baseScale of 0, or one larger than
            // the frame count, lands out of range and resets to frame 0.
            if(739456223 * this.pathIndex >= this.frames.packedRefs.length) {
               this.pathIndex -= this.frames.baseScale * 1178700129;
               if(739456223 * this.pathIndex < 0 || this.pathIndex * 739456223 >= this.frames.packedRefs.length) {
                  this.pathIndex = 0;
               }
            }
         }
      }

   }

   /**
    * Does the same three stages as aimAt: start point, velocities, acceleration. Wrapping through
    * SpriteArchive.wrapError is added.
    */
   final void aimAtChecked(int targetX, int targetY, int targetZ, int cycle, int guard) {
      try {
         double dx;
         double dy;
         double length;
         if(!this.initialized) {
            // Before the first advance, guard must be above -148563281. Otherwise
            // IllegalStateException is thrown, and SpriteArchive.wrapError then wraps it.
            if(guard <= -148563281) {
               throw new IllegalStateException();
            }
            dx = (double)(targetX - this.startX * 172761113);
            dy = (double)(targetY - this.startY * -2022490565);
            length = Math.sqrt(dy * dy + dx * dx);
            this.posX = dx * (double)(this.speed * -105097701) / length + (double)(172761113 * this.startX);
            this.posY = dy * (double)(this.speed * -105097701) / length + (double)(this.startY * -2022490565);
            this.posZ = (double)(this.height * 238318589);
         }

         // Same tick count as aimAt: remaining + 1 - cycle. A zero result makes the velocities
         // below infinite.
         double steps = (double)(1 + -1305639931 * this.remaining - cycle);
         this.velX = ((double)targetX - this.posX) / steps;
         this.velY = ((double)targetY - this.posY) / steps;
         this.distance = Math.sqrt(this.velX * this.velX + this.velY * this.velY);
         if(!this.initialized) {
            if(guard <= -148563281) {
               throw new IllegalStateException();
            }
            this.velZ = -this.distance * Math.tan((double)(-1585860901 * this.tilt) * 0.02454369D);
         }

         // Same height fit as aimAt, so the height meets targetZ when the steps run out.
         this.acceleration = 2.0D * ((double)targetZ - this.posZ - steps * this.velZ) / (steps * steps);
      } catch(RuntimeException e) {
         throw SpriteArchive.wrapError(e, new StringBuilder().append("n.f(").append(')').toString());
      }
   }

   /**
    * Returns 0 unless Drawing.cachedFont exists and its expiration equals the key built from
    * parent and child. A match returns one plus a ratio of the scene buffer position to the buffer
    * length left after cachedFont.kind.
    */
   static int computeIndex(int parent, int child, int guard) {
      try {
         // The parent is shifted into the bits above 16 while still an int. A parent past 15 bits
         // therefore overflows before the sum is widened to long, and a child of 65536 or more
         // runs into the parent's bits.
         long key = child + (parent << 16);
         if(Drawing.cachedFont != null) {
            if(guard <= -953463139) {
               throw new IllegalStateException();
            }
            if(Drawing.cachedFont.expiration == key) {
               // When the buffer length equals cachedFont.kind, the divisor is 0 and integer
               // division throws ArithmeticException, which is then wrapped.
               return 1 + -35291691 * SceneCache.sceneBuffer.position / (SceneCache.sceneBuffer.data.length - Drawing.cachedFont.kind);
            }
            if(guard <= -953463139) {
               throw new IllegalStateException();
            }
         }
         return 0;
      } catch(RuntimeException e) {
         throw SpriteArchive.wrapError(e, new StringBuilder().append("n.l(").append(')').toString());
      }
   }

   /**
    * Builds the definition's model for the current frame and applies the pitch as its orientation.
    * A null model is returned as null.
    */
   @Override
   protected final RenderModel findChild(short guard) {
      try {
         RenderModel model = ClientHelpers.loadDefinition(defId * -410226201, (byte)14).buildModel(pathIndex * 739456223, 369810144);
         if(model == null) {
            // A missing model with guard other than 1006 throws IllegalStateException instead of
            // returning null.
            if(guard != 1006) {
               throw new IllegalStateException();
            }
            return null;
         } else {
            model.setOrientation(pitch * 497477045);
            return model;
         }
      } catch(RuntimeException e) {
         throw SpriteArchive.wrapError(e, new StringBuilder().append("n.x(").append(')').toString());
      }
   }

   @Override
   protected final RenderModel getLinkedChild() {
      RenderModel model = ClientHelpers.loadDefinition(defId * -410226201, (byte)112).buildModel(pathIndex * 739456223, -546037152);
      if(model == null) {
         return null;
      } else {
         model.setOrientation(pitch * 497477045);
         return model;
      }
   }

   @Override
   protected final RenderModel getPrevChild() {
      // Builds the definition's model for a frame derived from pathIndex and sets an orientation
      // derived from pitch. It returns null when the definition yields no model.
      RenderModel model = ClientHelpers.loadDefinition(defId * -410226201, (byte)22).buildModel(pathIndex * 740530363, -1815431464);
      if(model == null) {
         return null;
      } else {
         model.setOrientation(pitch * -1324088618);
         return model;
      }
   }

   /**
    * Repeats aimAt: it places the start point before the first advance, then fits the velocities
    * and acceleration to reach the target at the given cycle.
    */
   final void aimAtDelayed(int targetX, int targetY, int targetZ, int cycle) {
      if(!this.initialized) {
         double dx = (double)(targetX - this.startX * 172761113);
         double dy = (double)(targetY - this.startY * -2022490565);
         double length = Math.sqrt(dy * dy + dx * dx);
         this.posX = dx * (double)(this.speed * -105097701) / length + (double)(172761113 * this.startX);
         this.posY = dy * (double)(this.speed * -105097701) / length + (double)(this.startY * -2022490565);
         this.posZ = (double)(this.height * 238318589);
      }

      double steps = (double)(1 + -1305639931 * this.remaining - cycle);
      this.velX = ((double)targetX - this.posX) / steps;
      this.velY = ((double)targetY - this.posY) / steps;
      this.distance = Math.sqrt(this.velX * this.velX + this.velY * this.velY);
      if(!this.initialized) {
         this.velZ = -this.distance * Math.tan((double)(-1585860901 * this.tilt) * 0.02454369D);
      }

      this.acceleration = 2.0D * ((double)targetZ - this.posZ - steps * this.velZ) / (steps * steps);
   }

   /**
    * Follows the same three stages as aimAt: start offset, horizontal velocities, vertical
    * acceleration. The start and tick values are derived from the fields as written here.
    */
   final void aimAtScaled(int targetX, int targetY, int targetZ, int cycle) {
      if(!this.initialized) {
         double dx = (double)(targetX - this.startX * -1901851920);
         double dy = (double)(targetY - this.startY * -2022490565);
         double length = Math.sqrt(dy * dy + dx * dx);
         this.posX = dx * (double)(this.speed * 1808933644) / length + (double)(172761113 * this.startX);
         this.posY = dy * (double)(this.speed * -105097701) / length + (double)(this.startY * -2022490565);
         this.posZ = (double)(this.height * 238318589);
      }

      // The tick count comes from remaining, reduced by cycle plus one, and divides the offsets to
      // the target below.
      double steps = (double)(1 + -1812252267 * this.remaining - cycle);
      this.velX = ((double)targetX - this.posX) / steps;
      this.velY = ((double)targetY - this.posY) / steps;
      this.distance = Math.sqrt(this.velX * this.velX + this.velY * this.velY);
      if(!this.initialized) {
         this.velZ = -this.distance * Math.tan((double)(-1585860901 * this.tilt) * 0.02454369D);
      }

      this.acceleration = 2.0D * ((double)targetZ - this.posZ - steps * this.velZ) / (steps * steps);
   }

   /**
    * Integrates like advanceSimple: position, vertical speed, heading with the half-turn offset,
    * and pitch. It then steps frames and loops back by `frames.baseScale`.
    */
   final void advanceBasic(int ticks) {
      this.initialized = true;
      this.posX += (double)ticks * this.velX;
      this.posY += (double)ticks * this.velY;
      this.posZ += this.velZ * (double)ticks + this.acceleration * 0.5D * (double)ticks * (double)ticks;
      this.velZ += this.acceleration * (double)ticks;
      this.facing = ((int)(325.949D * Math.atan2(this.velX, this.velY)) + 1024 & 2047) * -585786523;
      this.pitch = ((int)(325.949D * Math.atan2(this.velZ, this.distance)) & 2047) * -1455120227;
      if(null != this.frames) {
         this.pathAccum += ticks * -1407309953;

         // Frames advance while the accumulated ticks exceed the current frame's length, as in
         // advanceSimple.
         while(this.pathAccum * -1108764545 > this.frames.primaryIndices[739456223 * this.pathIndex]) {
            this.pathAccum -= this.frames.primaryIndices[739456223 * this.pathIndex] * -1407309953;
            this.pathIndex -= 1651144929;
            if(739456223 * this.pathIndex >= this.frames.packedRefs.length) {
               this.pathIndex -= this.frames.baseScale * 1178700129;
               if(739456223 * this.pathIndex < 0 || this.pathIndex * 739456223 >= this.frames.packedRefs.length) {
                  this.pathIndex = 0;
               }
            }
         }
      }

   }

   /**
    * Returns null when FrameState.loadBytes reports that the group and file of the archive are not
    * loaded. Otherwise it returns a config created by ConfigLoader.createConfig.
    */
   static IndexedSprite lookup(GroupArchive archive, int group, int file, byte guard) {
      try {
         return !FrameState.loadBytes(archive, group, file, 1403172803)?null:ConfigLoader.createConfig(-538047208);
      } catch(RuntimeException e) {
         throw SpriteArchive.wrapError(e, new StringBuilder().append("n.f(").append(')').toString());
      }
   }

   /**
    * Integrates and steps frames like advanceSimple. The out-of-range check after the loop-back is
    * written with an early continue, and the guard argument is checked inside the frame loop.
    */
   final void advanceWithPath(int ticks, int guard) {
      try {
         this.initialized = true;
         this.posX += (double)ticks * this.velX;
         this.posY += (double)ticks * this.velY;
         this.posZ += this.velZ * (double)ticks + this.acceleration * 0.5D * (double)ticks * (double)ticks;
         this.velZ += this.acceleration * (double)ticks;
         this.facing = ((int)(325.949D * Math.atan2(this.velX, this.velY)) + 1024 & 2047) * -585786523;
         this.pitch = ((int)(325.949D * Math.atan2(this.velZ, this.distance)) & 2047) * -1455120227;
         if(null != this.frames) {
            this.pathAccum += ticks * -1407309953;

            while(this.pathAccum * -1108764545 > this.frames.primaryIndices[739456223 * this.pathIndex]) {
               // Once a frame change is due, a guard of 997340659 or more throws
               // IllegalStateException.
               if(guard >= 997340659) {
                  throw new IllegalStateException();
               }
               this.pathAccum -= this.frames.primaryIndices[739456223 * this.pathIndex] * -1407309953;
               this.pathIndex -= 1651144929;
               if(739456223 * this.pathIndex >= this.frames.packedRefs.length) {
                  this.pathIndex -= this.frames.baseScale * 1178700129;
                  // A stepped-back index inside 0..length-1 continues the loop. Any other index
                  // falls through to the reset to frame 0.
                  if(739456223 * this.pathIndex >= 0) {
                     if(guard >= 997340659) {
                        return;
                     }
                     if(this.pathIndex * 739456223 < this.frames.packedRefs.length) {
                        continue;
                     }
                  }
                  this.pathIndex = 0;
               }
            }
         }
      } catch(RuntimeException e) {
         throw SpriteArchive.wrapError(e, new StringBuilder().append("n.u(").append(')').toString());
      }
   }

   @Override
   protected final RenderModel getNextChild() {
      // Builds a model from the definition using values derived from defId and pathIndex, and sets
      // an orientation derived from pitch. It returns null when no model is built.
      RenderModel model = ClientHelpers.loadDefinition(defId * 841648269, (byte)98).buildModel(pathIndex * 201547346, 20260506);
      if(model == null) {
         return null;
      } else {
         model.setOrientation(pitch * -8923435);
         return model;
      }
   }

   /**
    * Updates one actor for the current client.cycle. It picks a movement mode by time, resets
    * actors outside the allowed area, turns toward a target or a pending direction, then steps the
    * actor's sequences and their spawn entries. The order matters: position is settled first, so
    * the turn and spawn entries below use the new coordinates.
    */
   static final void updateActor(PacketQueue actor, int ignored, byte guard) {
      try {
         // Before the start cycle of the timed move (packetLength), the actor is handled by
         // ClientStateCache.moveEntity.
         if(1392347389 * actor.packetLength > client.cycle * 92517887) {
            if(guard <= 0) {
               throw new IllegalStateException();
            }
            // While the current cycle is still below that start cycle, this is the only movement
            // step for the call.
            ClientStateCache.moveEntity(actor, 1145770990);
         } else if(717554593 * actor.checksumValue >= 92517887 * client.cycle) {
            // Interpolates the position between the start and end points unless the running sequence still holds it.
            interpolate: {
               if(actor.checksumValue * 717554593 != 92517887 * client.cycle) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }
                  if(2010283559 * actor.writeIndex != -1) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }
                     if(1757625499 * actor.ackCount == 0) {
                        if(guard <= 0) {
                           return;
                        }
                        if(-628322795 * actor.sizeLimit + 1 <= EntityDefinition.getById(actor.writeIndex * 2010283559).primaryIndices[actor.recvCounter * -1527240681]) {
                           break interpolate;
                        }
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }
                     }
                  }
               }
               // Linear interpolation: ((duration - elapsed) * from + elapsed * to) / duration.
               // For example, duration 10, elapsed 4, from 0 and to 100 give 40. When the start
               // and end cycles are equal, duration is 0 and the division throws.
               int duration = 717554593 * actor.checksumValue - 1392347389 * actor.packetLength;
               int elapsed = 92517887 * client.cycle - actor.packetLength * 1392347389;
               // The start and end points are built from separate coordinates plus an offset from
               // timeoutA.
               int fromX = actor.bitBuffer * 346411392 + 317865280 * actor.timeoutA;
               int fromY = -717785984 * actor.escapeCount + 317865280 * actor.timeoutA;
               int toX = 317865280 * actor.timeoutA + -531364480 * actor.maxRetries;
               int toY = actor.timeoutA * 317865280 + -951192704 * actor.flushTimer;
               actor.retryCount = ((duration - elapsed) * fromX + toX * elapsed) / duration * -720992907;
               actor.bufferOffset = 345516699 * (((duration - elapsed) * fromY + elapsed * toY) / duration);
            }
            // After the interpolation, the wanted and current orientations are both set from
            // pendingCount, so the actor faces that way at once.
            actor.crcState = 0;
            actor.reserveCount = actor.pendingCount * 1419193855;
            actor.flagBits = actor.reserveCount * -250808967;
         } else {
            // After the end cycle, the actor follows its normal path through
            // GameStateLoader.stepPathEntity.
            GameStateLoader.stepPathEntity(actor, (byte)35);
         }

         outOfBounds: {
            // Position must lie in [128, 13184) on both axes. For example, x = 100 fails the first
            // check and takes the reset below.
            if(-1071095075 * actor.retryCount >= 128) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }
               if(1042197395 * actor.bufferOffset >= 128) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }
                  if(-1071095075 * actor.retryCount < 13184) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }
                     if(1042197395 * actor.bufferOffset < 13184) {
                        break outOfBounds;
                     }
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }
                  }
               }
            }
            // Out-of-range reset: it clears the main sequence, the idle sequence and the timed
            // move, moves the actor to the first entry of readStack and writeStack, and calls
            // resetCounters2.
            actor.writeIndex = -355537303;
            actor.idleTimer = 1637278765;
            actor.packetLength = 0;
            actor.checksumValue = 0;
            actor.retryCount = -2092778880 * actor.readStack[0] + actor.timeoutA * 839401024;
            actor.bufferOffset = -1799907904 * actor.timeoutA + 1276464512 * actor.writeStack[0];
            actor.resetCounters2((short)9223);
         }

         hostOutOfBounds: {
            // The actor in IntArrayCacheEntry.hostInstance must stay within the tighter range
            // [1536, 11776), or it takes the same reset.
            if(actor == IntArrayCacheEntry.hostInstance) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }
               if(actor.retryCount * -1071095075 >= 1536) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }
                  if(1042197395 * actor.bufferOffset >= 1536) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }
                     if(-1071095075 * actor.retryCount < 11776) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }
                        if(actor.bufferOffset * 1042197395 < 11776) {
                           break hostOutOfBounds;
                        }
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }
                     }
                  }
               }
               actor.writeIndex = -355537303;
               actor.idleTimer = 1637278765;
               actor.packetLength = 0;
               actor.checksumValue = 0;
               actor.retryCount = 839401024 * actor.timeoutA + actor.readStack[0] * -2092778880;
               actor.bufferOffset = actor.writeStack[0] * 1276464512 + -1799907904 * actor.timeoutA;
               actor.resetCounters2((short)20943);
            }
         }

         // A turn speed (uptimeTicks) of 0 skips the target facing and the turning below entirely.
         if(actor.uptimeTicks * 323017815 == 0) {
            if(guard <= 0) {
               throw new IllegalStateException();
            }
         } else {
            if(actor.heartbeatTimer * 1867380135 != -1) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }
               // heartbeatTimer holds the id of the target to face, or -1 for none.
               PacketQueue target = null;
               // Target ids below 32768 index `players`. Ids of 32768 and above index `npcs`
               // after subtracting 32768.
               if(1867380135 * actor.heartbeatTimer < 32768) {
                  if(guard <= 0) {
                     return;
                  }
                  target = client.players[actor.heartbeatTimer * 1867380135];
               } else if(1867380135 * actor.heartbeatTimer >= 32768) {
                  if(guard <= 0) {
                     return;
                  }
                  target = client.npcs[1867380135 * actor.heartbeatTimer - 32768];
               }

               if(null != target) {
                  if(guard <= 0) {
                     return;
                  }
                  // Faces the target by taking atan2 of the offset from the target, in 0..2047
                  // units. When the actor and the target share a tile, dx and dy are both 0 and
                  // the wanted orientation is left unchanged.
                  int dx = -1071095075 * actor.retryCount - -1071095075 * target.retryCount;
                  int dy = 1042197395 * actor.bufferOffset - target.bufferOffset * 1042197395;
                  if(0 == dx) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }
                     if(dy != 0) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }
                        actor.reserveCount = ((int)(Math.atan2((double)dx, (double)dy) * 325.949D) & 2047) * 137646439;
                     }
                  } else {
                     actor.reserveCount = ((int)(Math.atan2((double)dx, (double)dy) * 325.949D) & 2047) * 137646439;
                  }
               } else if(actor.hasPendingFlush) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }
                  actor.heartbeatTimer = -1627611671;
                  actor.hasPendingFlush = false;
               }
            }

            // sequenceA holds a pending direction. It becomes the wanted orientation when
            // readPosition is 0, or otherwise only once crcState is positive, and then it is
            // cleared.
            if(-1 != 1013459525 * actor.sequenceA) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }
               if(actor.readPosition * -131441475 != 0) {
                  if(guard <= 0) {
                     return;
                  }
                  if(actor.crcState * 805531429 > 0) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }
                     actor.reserveCount = actor.sequenceA * 21812931;
                     actor.sequenceA = 1580902259;
                  }
               } else {
                  actor.reserveCount = actor.sequenceA * 21812931;
                  actor.sequenceA = 1580902259;
               }
            }

            // Remaining turn between the wanted and the current orientation.
            int turn = actor.reserveCount * 1184971351 - actor.flagBits * 762366543 & 2047;
            if(turn == 0) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }
               if(actor.hasPendingFlush) {
                  actor.heartbeatTimer = -1627611671;
                  actor.hasPendingFlush = false;
               }
            }

            if(turn != 0) {
               if(guard <= 0) {
                  return;
               }
               // pendingBytes counts cycles spent turning. The check against 25 below reads it,
               // and it returns to 0 once no turn remains.
               actor.pendingBytes -= 110051523;
               turning: {
                  // A turn above 1024 is shorter the other way, so the current orientation moves
                  // down by the turn speed. Otherwise it moves up.
                  if(turn > 1024) {
                     actor.flagBits -= actor.uptimeTicks * -104549511;
                     int stillTurning = 1;
                     // The actor snaps to the wanted orientation when the remaining turn is
                     // smaller than one step either way. For example, with speed 32, a turn of 20
                     // or of 2030 (above 2016) snaps.
                     if(turn >= actor.uptimeTicks * 323017815) {
                        if(turn > 2048 - 323017815 * actor.uptimeTicks) {
                           if(guard <= 0) {
                              throw new IllegalStateException();
                           }
                           actor.flagBits = -250808967 * actor.reserveCount;
                           stillTurning = 0;
                        }
                     } else {
                        actor.flagBits = -250808967 * actor.reserveCount;
                        stillTurning = 0;
                     }

                     // Only while the running sequence equals timeoutB is it swapped for a turning
                     // sequence. This happens when the actor is still turning or has turned for
                     // more than 25 cycles. The swap takes timeoutC, or delayA when timeoutC is
                     // -1.
                     if(-394673467 * actor.timeoutB == actor.sequenceB * -1112032155) {
                        if(1506185237 * actor.pendingBytes <= 25) {
                           if(guard <= 0) {
                              throw new IllegalStateException();
                           }
                           if(stillTurning == 0) {
                              break turning;
                           }
                        }
                        if(-1 != actor.timeoutC * 1801047669) {
                           actor.sequenceB = -622526255 * actor.timeoutC;
                        } else {
                           actor.sequenceB = actor.delayA * -939528495;
                        }
                     }
                  } else {
                     actor.flagBits += actor.uptimeTicks * -104549511;
                     int stillTurning = 1;
                     if(turn >= actor.uptimeTicks * 323017815) {
                        if(guard <= 0) {
                           return;
                        }
                        if(turn > 2048 - actor.uptimeTicks * 323017815) {
                           actor.flagBits = -250808967 * actor.reserveCount;
                           stillTurning = 0;
                        }
                     } else {
                        actor.flagBits = -250808967 * actor.reserveCount;
                        stillTurning = 0;
                     }

                     // The upward turn checks the same conditions, but takes timeoutD, or delayA
                     // when that is -1.
                     if(-394673467 * actor.timeoutB == actor.sequenceB * -1112032155) {
                        if(actor.pendingBytes * 1506185237 <= 25) {
                           if(stillTurning == 0) {
                              break turning;
                           }
                           if(guard <= 0) {
                              return;
                           }
                        }
                        if(-1 != actor.timeoutD * 1307333509) {
                           if(guard <= 0) {
                              return;
                           }
                           actor.sequenceB = actor.timeoutD * 622459041;
                        } else {
                           actor.sequenceB = -939528495 * actor.delayA;
                        }
                     }
                  }
               }

               // Wraps the current orientation back into 0..2047 after adding or subtracting the
               // turn speed.
               actor.flagBits = -1166668625 * (actor.flagBits * 762366543 & 2047);
            } else {
               actor.pendingBytes = 0;
            }
         }

         // Cleared on every call. It is set again only from hasFlag of the main sequence further
         // down.
         actor.isAuthenticated = false;
         if(-1 != actor.sequenceB * -1112032155) {
            if(guard <= 0) {
               throw new IllegalStateException();
            }
            // Steps sequenceB: errorCount counts ticks in the frame and compressionMode is the
            // frame index. Each frame change adds a spawn entry at the actor's position. A missing
            // sequence or missing frame list clears sequenceB.
            EntityDefinition sequence = EntityDefinition.getById(-1112032155 * actor.sequenceB);
            if(sequence != null) {
               if(guard <= 0) {
                  return;
               }
               if(sequence.packedRefs != null) {
                  if(guard <= 0) {
                     return;
                  }
                  actor.errorCount += 1919037239;
                  if(actor.compressionMode * -2003544579 < sequence.packedRefs.length) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }
                     if(actor.errorCount * -392644985 > sequence.primaryIndices[actor.compressionMode * -2003544579]) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }
                        actor.errorCount = 1919037239;
                        actor.compressionMode -= 1381093547;
                        SceneHelper.addSpawnEntry(sequence, actor.compressionMode * -2003544579, actor.retryCount * -1071095075, actor.bufferOffset * 1042197395, 1762011978);
                     }
                  }

                  // Past the last frame, sequenceB restarts at frame 0 and adds a spawn entry for
                  // that frame.
                  if(actor.compressionMode * -2003544579 >= sequence.packedRefs.length) {
                     actor.errorCount = 0;
                     actor.compressionMode = 0;
                     SceneHelper.addSpawnEntry(sequence, -2003544579 * actor.compressionMode, actor.retryCount * -1071095075, actor.bufferOffset * 1042197395, 1871813301);
                  }
               } else {
                  actor.sequenceB = -717657453;
               }
            } else {
               actor.sequenceB = -717657453;
            }
         }

         if(actor.idleTimer * -659884965 != -1) {
            if(guard <= 0) {
               return;
            }
            // The sequence in idleTimer starts only once the cycle reaches markLimit. A negative
            // frame index is raised to 0 first.
            if(client.cycle * 92517887 >= actor.markLimit * -461714403) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }
               if(actor.readIndex * -2118125135 < 0) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }
                  actor.readIndex = 0;
               }

               // The definition's animation id picks the frames. An id of -1, a missing animation
               // or a missing frame list clears idleTimer.
               int animationId = ClientHelpers.loadDefinition(-659884965 * actor.idleTimer, (byte)87).animationId * -981503957;
               if(-1 != animationId) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }
                  EntityDefinition animation = EntityDefinition.getById(animationId);
                  if(animation != null) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }
                     if(animation.packedRefs != null) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }
                        actor.markIndex -= 792286259;
                        if(-2118125135 * actor.readIndex < animation.packedRefs.length) {
                           if(guard <= 0) {
                              throw new IllegalStateException();
                           }
                           // markIndex counts ticks in the current frame. When it exceeds the
                           // frame's length, readIndex moves on and a spawn entry is added for the
                           // new frame.
                           if(actor.markIndex * -581551867 > animation.primaryIndices[-2118125135 * actor.readIndex]) {
                              if(guard <= 0) {
                                 throw new IllegalStateException();
                              }
                              actor.markIndex = -792286259;
                              actor.readIndex -= 1842172079;
                              SceneHelper.addSpawnEntry(animation, actor.readIndex * -2118125135, -1071095075 * actor.retryCount, 1042197395 * actor.bufferOffset, -1839318237);
                           }
                        }

                        // Running past the last frame ends this sequence, which plays once and
                        // does not loop.
                        if(actor.readIndex * -2118125135 >= animation.packedRefs.length) {
                           if(guard <= 0) {
                              throw new IllegalStateException();
                           }
                           if(actor.readIndex * -2118125135 >= 0) {
                              if(guard <= 0) {
                                 throw new IllegalStateException();
                              }
                              if(-2118125135 * actor.readIndex >= animation.packedRefs.length) {
                                 if(guard <= 0) {
                                    throw new IllegalStateException();
                                 }
                                 actor.idleTimer = 1637278765;
                              }
                           } else {
                              actor.idleTimer = 1637278765;
                           }
                        }
                     } else {
                        actor.idleTimer = 1637278765;
                     }
                  } else {
                     actor.idleTimer = 1637278765;
                  }
               } else {
                  actor.idleTimer = 1637278765;
               }
            }
         }

         if(-1 != actor.writeIndex * 2010283559) {
            if(guard <= 0) {
               return;
            }
            // With a delay of at most 1 still to run, a main sequence whose definition has
            // rotationState 1 waits when writePosition is positive and the timed move is over. In
            // that case ackCount is set and the call returns, which skips the frame step and the
            // countdown below.
            if(actor.ackCount * 1757625499 <= 1) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }
               if(EntityDefinition.getById(2010283559 * actor.writeIndex).rotationState * 312130139 == 1 && actor.writePosition * 1258002039 > 0) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }
                  if(1392347389 * actor.packetLength <= client.cycle * 92517887) {
                     if(guard <= 0) {
                        return;
                     }
                     if(actor.checksumValue * 717554593 < client.cycle * 92517887) {
                        actor.ackCount = -2037102189;
                        return;
                     }
                  }
               }
            }
         }

         // The main sequence steps frames only when its delay (ackCount) has run out. sizeLimit
         // counts ticks in the frame, and recvCounter is the frame index.
         if(2010283559 * actor.writeIndex != -1 && 0 == 1757625499 * actor.ackCount) {
            if(guard <= 0) {
               return;
            }
            EntityDefinition sequence = EntityDefinition.getById(actor.writeIndex * 2010283559);
            if(sequence != null) {
               if(guard <= 0) {
                  return;
               }
               if(sequence.packedRefs != null) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }
                  actor.sizeLimit -= 1908944579;
                  if(-1527240681 * actor.recvCounter < sequence.packedRefs.length) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }
                     // When the tick count passes the frame's length, the next frame starts and a
                     // spawn entry is added for it.
                     if(actor.sizeLimit * -628322795 > sequence.primaryIndices[-1527240681 * actor.recvCounter]) {
                        actor.sizeLimit = -1908944579;
                        actor.recvCounter += 78614439;
                        SceneHelper.addSpawnEntry(sequence, -1527240681 * actor.recvCounter, -1071095075 * actor.retryCount, actor.bufferOffset * 1042197395, 203904017);
                     }
                  }

                  if(-1527240681 * actor.recvCounter >= sequence.packedRefs.length) {
                     if(guard <= 0) {
                        throw new IllegalStateException();
                     }
                     // Past the last frame, the sequence steps back by its frame step (`baseScale`)
                     // and counts one more loop. It stops once the loop count reaches `sizeScale`,
                     // or once the stepped-back index is outside the frame list.
                     actor.recvCounter -= sequence.baseScale * 1063140569;
                     actor.nackCount -= 434133995;
                     if(actor.nackCount * -1308292291 >= sequence.sizeScale * -568547053) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }
                        actor.writeIndex = -355537303;
                     } else if(-1527240681 * actor.recvCounter >= 0) {
                        if(guard <= 0) {
                           throw new IllegalStateException();
                        }
                        if(-1527240681 * actor.recvCounter < sequence.packedRefs.length) {
                           // The stepped-back frame is valid, so a spawn entry is added for it and
                           // the sequence keeps running.
                           SceneHelper.addSpawnEntry(sequence, actor.recvCounter * -1527240681, actor.retryCount * -1071095075, actor.bufferOffset * 1042197395, -615070292);
                        } else {
                           if(guard <= 0) {
                              throw new IllegalStateException();
                           }
                           actor.writeIndex = -355537303;
                        }
                     } else {
                        actor.writeIndex = -355537303;
                     }
                  }

                  // isAuthenticated copies hasFlag of the main sequence that is still loaded after
                  // this step.
                  actor.isAuthenticated = sequence.hasFlag;
               } else {
                  actor.writeIndex = -355537303;
               }
            } else {
               actor.writeIndex = -355537303;
            }
         }

         // ackCount is the delay before the main sequence moves, and it counts down once per call.
         if(1757625499 * actor.ackCount > 0) {
            actor.ackCount -= -2037102189;
         }
      } catch(RuntimeException e) {
         throw SpriteArchive.wrapError(e, new StringBuilder().append("n.al(").append(')').toString());
      }
   }

   /**
    * Returns loc.hasRotation. While client.restrictInteraction is set, it returns false instead
    * when ChunkedStreamReader.getSceneLevel gives a nonzero level for the loc, or when the loc's
    * typeCode is 0.
    */
   static boolean canInteract(LocType loc, int guard) {
      try {
         // Tells whether an interface component is hidden: its hidden flag (the decoders and the
         // hide packet set it), except that under restricted interaction a component with a click
         // mask, or a layer, counts as shown.
         if(client.restrictInteraction) {
            // In restricted mode, guard must be above 2115337213 or IllegalStateException is
            // thrown.
            if(guard <= 2115337213) {
               throw new IllegalStateException();
            }
            if(ChunkedStreamReader.getSceneLevel(loc, 1019955705) != 0) {
               if(guard <= 2115337213) {
                  throw new IllegalStateException();
               }
               return false;
            }
            if(0 == -1216198829 * loc.typeCode) {
               if(guard <= 2115337213) {
                  throw new IllegalStateException();
               }
               return false;
            }
         }
         return loc.hasRotation;
      } catch(RuntimeException e) {
         throw SpriteArchive.wrapError(e, new StringBuilder().append("n.ef(").append(')').toString());
      }
   }

   /**
    * Empties the model, range, sprite and texture caches of LocType, so none of their earlier
    * entries remain afterwards.
    */
   public static void loadTables(byte guard) {
      try {
         LocType.modelCache.clear();
         LocType.rangeCache.clear();
         LocType.spriteCache.clear();
         LocType.textureCache.clear();
      } catch(RuntimeException e) {
         throw SpriteArchive.wrapError(e, new StringBuilder().append("n.p(").append(')').toString());
      }
   }
}
