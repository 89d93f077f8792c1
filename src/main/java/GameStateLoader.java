/**
 * Drives client start-up through a chain of numbered loading stages, advances a moving entity
 * towards its queued waypoints, and tests a holder's key conditions. advanceLoadState reads
 * client.loadStage through a constant multiplier, does one stage's work, and stores a new
 * loadStage value only once that stage's archives, fonts or sprites are present, so it has to be
 * called repeatedly. stepPathEntity reads the entity's position, its current waypoint, its heading
 * and its animation fields, then either walks it by a clamped amount or sets its position
 * outright. evaluateConditions compares values from ScriptRunner.evaluateOps against stored
 * expectations. Each static method passes any RuntimeException to SpriteArchive.wrapError with a
 * short tag and throws the result, and each checks its guard argument at many points, throwing or
 * returning early for particular values.
 */
class GameStateLoader {
     int value;
  	 String label;

   // Every condition must hold for the holder to pass: type 2 needs less than, 3 greater than, 4 not equal, anything else equal.
   static final boolean evaluateConditions(LocType holder, int guard) {
      // Callers must pass -1332639041 as guard; any other value throws IllegalStateException at
      // the first check reached, and the catch below wraps it. If no check is reached, as when
      // every entry passes without touching a type 2 or type 4 branch, the guard is never looked
      // at.
      try {
         // A holder with no key list fails the test instead of passing vacuously; an empty but
         // non-null array skips the loop and returns true.
         if(holder.keyValues == null) {
            if(guard != -1332639041) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else {
            // keyValues holds the comparison type for each entry and keyExtras the expected value
            // at the same index, so keyExtras must be at least as long as keyValues or the read
            // throws ArrayIndexOutOfBoundsException, which surfaces through wrapError.
            for(int index = 0; index < holder.keyValues.length; ++index) {
               // The live value is recomputed for every entry from this holder and the entry
               // index; the loop stops at the first failing entry, so later entries are not
               // evaluated after a failure.
               int actual = ScriptRunner.evaluateOps(holder, index, -1598068282);
               int expected = holder.keyExtras[index];
               // Type 2 passes only when actual is strictly less: with expected 5, actual 5 fails
               // and actual 4 passes.
               if(2 == holder.keyValues[index]) {
                  if(guard != -1332639041) {
                     throw new IllegalStateException();
                  }

                  if(actual >= expected) {
                     if(guard != -1332639041) {
                        throw new IllegalStateException();
                     }

                     return false;
                  }
               } else if(3 == holder.keyValues[index]) {
                  // Type 3 passes only when actual is strictly greater, so equal values fail here
                  // as well.
                  if(actual <= expected) {
                     if(guard != -1332639041) {
                        throw new IllegalStateException();
                     }

                     return false;
                  }
               } else if(4 == holder.keyValues[index]) {
                  if(guard != -1332639041) {
                     throw new IllegalStateException();
                  }

                  // Type 4 fails only on exact equality: expected 5 with actual 6 passes.
                  if(actual == expected) {
                     if(guard != -1332639041) {
                        throw new IllegalStateException();
                     }

                     return false;
                  }
               } else if(expected != actual) {
                  if(guard != -1332639041) {
                     throw new IllegalStateException();
                  }

                  return false;
               }
            }

            // Reached only when no entry failed, which includes an empty keyValues array.
            return true;
         }
      } catch (RuntimeException ex) {
         // The tag names this method in the wrapped error, and the original exception is handed to
         // wrapError with it.
         throw SpriteArchive.wrapError(ex, "t.ct(" + ')');
      }
   }

  	 boolean visible;
     int count;
  	 public static final int MEDIUM_SIZE = 65;

     static final int MAX_RETRIES = 6;
     static final int STEP_FLAG = 2;
  	 public static BufferedFileAccess[] sceneTiles;
     static int loadProgress;

     /**
      * Holds frame 12 from the frame-creation stage; the weighted-percent stage counts it with
      * weight 2, and the fonts stage waits on it second of three.
      */
     static ResourceGroup fontRegistry;
  	 String name;
  	 boolean hidden;
     public static final int LARGE_SIZE = 97;
  	 /**
  	  * Holds frame 6 from the frame-creation stage, counted with weight 2 in the weighted-percent
  	  * stage.
  	  */
  	 static ResourceGroup modelRegistry;
     public static final int SMALL_SIZE = 64;

   // Moves the entity one step towards its next queued waypoint; a waypoint too far away is jumped to directly.
   static final void stepPathEntity(PacketQueue entity, byte guard) {
      // Callers must pass a nonzero guard; with 0 the method throws or returns at the first check
      // it reaches, possibly after sequenceB has been reset or crcState changed.
      try {
         // sequenceB is reset from timeoutB on every call, so the movement animation chosen below
         // lasts only for calls that actually take a walking step; an idle or held entity is left
         // with the timeoutB animation.
         entity.sequenceB = -795699487 * entity.timeoutB;
         // readPosition, read through its multiplier, counts the queued waypoints; with none left
         // crcState is cleared, so no stored speed-up carries into a later path.
         if(0 == entity.readPosition * -131441475) {
            entity.crcState = 0;
            return;
         }

         // When writeIndex is not -1 and ackCount is zero, the EntityDefinition with that id can
         // hold the entity in place for this call.
         if(-1 != entity.writeIndex * 2010283559) {
            if(guard == 0) {
               throw new IllegalStateException();
            }

            if(0 == entity.ackCount * 1757625499) {
               if(guard == 0) {
                  throw new IllegalStateException();
               }

               EntityDefinition definition = EntityDefinition.getById(2010283559 * entity.writeIndex);
               // With writePosition above zero, a definition whose rotationState is zero holds the
               // entity: crcState gains the same constant that the faster-step branches later
               // subtract, and the method returns without moving.
               if(entity.writePosition * 1258002039 > 0) {
                  if(guard == 0) {
                     throw new IllegalStateException();
                  }

                  if(312130139 * definition.rotationState == 0) {
                     if(guard == 0) {
                        return;
                     }

                     entity.crcState += 1079186605;
                     return;
                  }
               }

               // With writePosition zero or below, the hold depends instead on the definition's
               // transformCount being zero, and the same crcState increment applies.
               if(1258002039 * entity.writePosition <= 0) {
                  if(guard == 0) {
                     return;
                  }

                  if(0 == definition.transformCount * -675309337) {
                     if(guard == 0) {
                        throw new IllegalStateException();
                     }

                     entity.crcState += 1079186605;
                     return;
                  }
               }
            }
         }

         // Position and destination share one unit scale: a waypoint's tile coordinate is
         // multiplied by 128 and an offset derived from timeoutA is added, so tile 10 with a zero
         // offset gives 1280.
         int posX = -1071095075 * entity.retryCount;
         int posY = entity.bufferOffset * 1042197395;
         // The waypoint used is the entry at readPosition - 1 in readStack and writeStack, so both
         // arrays must hold at least as many entries as the queue count.
         int destX = entity.readStack[entity.readPosition * -131441475 - 1] * 128 + entity.timeoutA * 317865280;
         int destY = entity.writeStack[entity.readPosition * -131441475 - 1] * 128 + 317865280 * entity.timeoutA;
         // reserveCount receives one of eight fixed heading values, chosen by the signs of destX -
         // posX and destY - posY; when both differences are zero it keeps its previous value.
         if(posX < destX) {
            if(guard == 0) {
               throw new IllegalStateException();
            }

            if(posY < destY) {
               if(guard == 0) {
                  throw new IllegalStateException();
               }

               entity.reserveCount = 93782784;
            } else if(posY > destY) {
               if(guard == 0) {
                  return;
               }

               entity.reserveCount = 1849282816;
            } else {
               entity.reserveCount = 971532800;
            }
         } else if(posX > destX) {
            if(guard == 0) {
               throw new IllegalStateException();
            }

            if(posY < destY) {
               if(guard == 0) {
                  throw new IllegalStateException();
               }

               entity.reserveCount = -1661717248;
            } else if(posY > destY) {
               if(guard == 0) {
                  throw new IllegalStateException();
               }

               entity.reserveCount = 877750016;
            } else {
               entity.reserveCount = 1755500032;
            }
         } else if(posY < destY) {
            if(guard == 0) {
               throw new IllegalStateException();
            }

            entity.reserveCount = -783967232;
         } else if(posY > destY) {
            if(guard == 0) {
               throw new IllegalStateException();
            }

            entity.reserveCount = 0;
         }

         // tagBuffer holds a flag for each waypoint at the same index; the value 2 doubles the
         // step speed further down.
         byte stepFlag = entity.tagBuffer[entity.readPosition * -131441475 - 1];
         // Only a waypoint within 256 units on both axes is walked to; a larger gap on either axis
         // skips all of this and falls through to the direct placement at the end.
         if(destX - posX <= 256) {
            if(guard == 0) {
               throw new IllegalStateException();
            }

            if(destX - posX >= -256) {
               if(guard == 0) {
                  throw new IllegalStateException();
               }

               if(destY - posY <= 256) {
                  if(destY - posY >= -256) {
                     // angleDelta is the target heading minus the current heading, masked to
                     // 0..2047 and folded into -1023..1024. Example: target 100 and current 1900
                     // give -1800 & 2047 = 248, a small turn that selects the delayA animation.
                     int angleDelta = 1184971351 * entity.reserveCount - entity.flagBits * 762366543 & 2047;
                     if(angleDelta > 1024) {
                        angleDelta -= 2048;
                     }

                     // The delayB animation is the default, kept when the delta is 768 or more, or
                     // below -768.
                     int animation = 597718701 * entity.delayB;

                     pickAnimation: {
                        // The checks run in order, so a delta of exactly 256 or -256 selects
                        // delayA; 257 to 767 selects delayD, and -768 to -257 selects delayC.
                        if(angleDelta >= -256) {
                           if(guard == 0) {
                              throw new IllegalStateException();
                           }

                           if(angleDelta <= 256) {
                              if(guard == 0) {
                                 throw new IllegalStateException();
                              }

                              animation = -540953483 * entity.delayA;
                              break pickAnimation;
                           }
                        }

                        if(angleDelta >= 256) {
                           if(guard == 0) {
                              throw new IllegalStateException();
                           }

                           if(angleDelta < 768) {
                              if(guard == 0) {
                                 throw new IllegalStateException();
                              }

                              animation = entity.delayD * 569923581;
                              break pickAnimation;
                           }
                        }

                        if(angleDelta >= -768) {
                           if(guard == 0) {
                              throw new IllegalStateException();
                           }

                           if(angleDelta <= -256) {
                              animation = entity.delayC * 2094323443;
                           }
                        }
                     }

                     // If the chosen field holds -1, the delayA animation is used in its place.
                     if(-1 == animation) {
                        if(guard == 0) {
                           throw new IllegalStateException();
                        }

                        animation = -540953483 * entity.delayA;
                     }

                     // The chosen animation is stored into sequenceB through its multiplier,
                     // replacing the value set at the top of the method.
                     entity.sequenceB = 717657453 * animation;
                     // The base speed is 4 units per call; the branches below raise it for long
                     // queues or stored speed-up, and lower it while turning.
                     int speed = 4;
                     boolean smoothTurn = true;
                     // Npc entities use the smooth-turn rules only when their definition's
                     // castShadow flag is set; every other entity always uses them.
                     if(entity instanceof Npc) {
                        smoothTurn = ((Npc)entity).definition.castShadow;
                     }

                     if(smoothTurn) {
                        if(guard == 0) {
                           throw new IllegalStateException();
                        }

                        // While the heading still differs from the target, heartbeatTimer is -1
                        // and uptimeTicks is nonzero, the step drops to 2; the queue-length checks
                        // below can still raise it.
                        if(entity.flagBits * 762366543 != entity.reserveCount * 1184971351 && entity.heartbeatTimer * 1867380135 == -1) {
                           if(guard == 0) {
                              throw new IllegalStateException();
                           }

                           if(323017815 * entity.uptimeTicks != 0) {
                              speed = 2;
                           }
                        }

                        // Queue length overrides the turning slowdown: more than 2 waypoints gives
                        // 6 and more than 3 gives 8, so 4 queued waypoints yield 8 even while
                        // turning.
                        if(entity.readPosition * -131441475 > 2) {
                           if(guard == 0) {
                              throw new IllegalStateException();
                           }

                           speed = 6;
                        }

                        if(-131441475 * entity.readPosition > 3) {
                           speed = 8;
                        }

                        // A positive crcState with more than one waypoint forces speed 8 and
                        // subtracts the same constant that the held-entity branches add, so each
                        // increment buys a fast step later.
                        if(805531429 * entity.crcState > 0) {
                           if(guard == 0) {
                              throw new IllegalStateException();
                           }

                           if(-131441475 * entity.readPosition > 1) {
                              speed = 8;
                              entity.crcState -= 1079186605;
                           }
                        }
                     } else {
                        // Without smooth turning there is no turning slowdown, and queue length
                        // alone raises the speed: more than 1 waypoint gives 6, more than 2 gives
                        // 8.
                        if(-131441475 * entity.readPosition > 1) {
                           speed = 6;
                        }

                        if(entity.readPosition * -131441475 > 2) {
                           if(guard == 0) {
                              return;
                           }

                           speed = 8;
                        }

                        if(805531429 * entity.crcState > 0) {
                           if(guard == 0) {
                              throw new IllegalStateException();
                           }

                           if(-131441475 * entity.readPosition > 1) {
                              speed = 8;
                              entity.crcState -= 1079186605;
                           }
                        }
                     }

                     // Flag 2 doubles whatever speed was reached, so 4 becomes 8 and 8 becomes 16.
                     if(2 == stepFlag) {
                        if(guard == 0) {
                           throw new IllegalStateException();
                        }

                        speed <<= 1;
                     }

                     // At speed 8 or more, an entity showing the delayA animation switches to
                     // delayE unless delayE is -1, so the straight-ahead animation changes only on
                     // fast steps.
                     if(speed >= 8) {
                        if(guard == 0) {
                           return;
                        }

                        if(-1112032155 * entity.sequenceB == -540953483 * entity.delayA) {
                           if(guard == 0) {
                              return;
                           }

                           if(181122869 * entity.delayE != -1) {
                              entity.sequenceB = entity.delayE * -1889740143;
                           }
                        }
                     }

                     // Each axis moves by speed and is clamped to the destination, so the entity
                     // never overshoots: posX 1000, destX 1006 and speed 8 land on 1006. The block
                     // is skipped when the entity already stands on the waypoint.
                     move: {
                        if(destX == posX) {
                           if(guard == 0) {
                              return;
                           }

                           if(posY == destY) {
                              break move;
                           }
                        }

                        if(posX < destX) {
                           if(guard == 0) {
                              throw new IllegalStateException();
                           }

                           entity.retryCount += -720992907 * speed;
                           if(entity.retryCount * -1071095075 > destX) {
                              if(guard == 0) {
                                 throw new IllegalStateException();
                              }

                              entity.retryCount = destX * -720992907;
                           }
                        } else if(posX > destX) {
                           if(guard == 0) {
                              throw new IllegalStateException();
                           }

                           entity.retryCount -= -720992907 * speed;
                           if(-1071095075 * entity.retryCount < destX) {
                              if(guard == 0) {
                                 throw new IllegalStateException();
                              }

                              entity.retryCount = destX * -720992907;
                           }
                        }

                        if(posY < destY) {
                           entity.bufferOffset += speed * 345516699;
                           if(entity.bufferOffset * 1042197395 > destY) {
                              if(guard == 0) {
                                 throw new IllegalStateException();
                              }

                              entity.bufferOffset = 345516699 * destY;
                           }
                        } else if(posY > destY) {
                           if(guard == 0) {
                              throw new IllegalStateException();
                           }

                           entity.bufferOffset -= 345516699 * speed;
                           if(entity.bufferOffset * 1042197395 < destY) {
                              entity.bufferOffset = 345516699 * destY;
                           }
                        }
                     }

                     // Arrival is judged on the updated fields. Once the waypoint is reached,
                     // readPosition is adjusted by a fixed constant, so a different queue entry is
                     // read on the next call, and writePosition is adjusted likewise while it is
                     // above zero.
                     if(entity.retryCount * -1071095075 == destX && destY == 1042197395 * entity.bufferOffset) {
                        if(guard == 0) {
                           throw new IllegalStateException();
                        }

                        entity.readPosition -= -617644395;
                        if(1258002039 * entity.writePosition > 0) {
                           if(guard == 0) {
                              return;
                           }

                           entity.writePosition -= 626074439;
                        }
                     }

                     // Every walked step ends here; only waypoints outside the 256-unit window
                     // reach the code below.
                     return;
                  }

                  if(guard == 0) {
                     throw new IllegalStateException();
                  }
               }
            }
         }

         // The heading target was already set above, but no animation is chosen here; the queue
         // fields are adjusted exactly as on arrival.
         entity.retryCount = destX * -720992907;
         entity.bufferOffset = destY * 345516699;
         entity.readPosition -= -617644395;
         if(entity.writePosition * 1258002039 > 0) {
            entity.writePosition -= 626074439;
         }

      } catch (RuntimeException ex) {
         // The tag names this method in the wrapped error.
         throw SpriteArchive.wrapError(ex, "t.av(" + ')');
      }
   }

   // Runs the current loading stage once; a stage moves on only after its resources are ready.
   static void advanceLoadState(int guard) {
      // Callers must pass a guard other than -768130213, since with that value most stages throw
      // or return at their first check. Each call compares the multiplied loadStage with 0, 20,
      // 30, 40, 45, 50, 60, 70, 80, 90, 110, 120, 130 and 140; any other value does nothing.
      try {
         if(0 == -1757284593 * client.loadStage) {
            if(guard == -768130213) {
               throw new IllegalStateException();
            }

            // Stage 0 builds a 4-plane, 104 by 104 scene over SceneBuilder2.heightMap and one 104
            // by 104 collision map for each plane, so collisionMaps must already have at least 4
            // slots.
            StringMatcher.nameTable = new Scene(4, 104, 104, SceneBuilder2.heightMap);

            for(int plane = 0; plane < 4; ++plane) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               client.collisionMaps[plane] = new CollisionMap(104, 104);
            }

            // The status text and stamp are set before loadStage is stored, so the loading screen
            // shows the new message from this call on.
            BitFlags.cacheBlock = new CacheBlock(512, 512);
            LoadingScreen.statusText = LoadingMessages.STATUS_STARTUP;
            LoadingScreen.statusStamp = -2110904727;
            client.loadStage = -2052989268;
         } else if(20 == client.loadStage * -1757284593) {
            if(guard == -768130213) {
               throw new IllegalStateException();
            }

            // Stage 20 builds nine zoom values from the shared sine table and hands them to
            // Scene.setViewport.
            int[] zoomTable = new int[9];

            for(int index = 0; index < 9; ++index) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               // Angles run 143, 175 and so on up to 399 in steps of 32; each zoom is the sine at
               // that angle times a factor that grows with the angle (1029 at 143), shifted right
               // by 16 bits.
               int angle = 128 + 32 * index + 15;
               int zoom = WidgetRoot.sineTable[angle] * (600 + 3 * angle) >> 16;
               zoomTable[index] = zoom;
            }

            Scene.setViewport(zoomTable, 500, 800, 512, 334);
            LoadingScreen.statusText = LoadingMessages.STATUS_MODELS;
            LoadingScreen.statusStamp = 73157842;
            client.loadStage = -932000254;
         } else if(client.loadStage * -1757284593 == 30) {
            if(guard == -768130213) {
               throw new IllegalStateException();
            }

            // Stage 30 creates sixteen frames, indices 0 to 15, in one call and stores each in its
            // own static; the three boolean flags vary by index, and later stages reach the frames
            // through these statics.
            CursorState.cursorPanel = PixelImageSource.createFrame(0, false, true, true, (short) 6567);
            Priority.cacheSet = PixelImageSource.createFrame(1, false, true, true, (short) 7521);
            ClientStateCache.pendingStore = PixelImageSource.createFrame(2, true, false, true, (short) -8770);
            SpriteLoader.gameArchive = PixelImageSource.createFrame(3, false, true, true, (short) 2593);
            AsyncRequestQueue.statusHolder = PixelImageSource.createFrame(4, false, true, true, (short) 24816);
            CanvasConfig.cachedFont = PixelImageSource.createFrame(5, true, true, true, (short) 30004);
            modelRegistry = PixelImageSource.createFrame(6, true, true, false, (short) -1523);
            HuffmanCodec.instance = PixelImageSource.createFrame(7, false, true, true, (short) -21499);
            CollisionMap.sharedCache = PixelImageSource.createFrame(8, false, true, true, (short) 3926);
            NamedRecord.recordCache = PixelImageSource.createFrame(9, false, true, true, (short) 9490);
            AnimationPlayer.animationLoader = PixelImageSource.createFrame(10, false, true, true, (short) -2756);
            SideTab.sideSprites = PixelImageSource.createFrame(11, false, true, true, (short) 4518);
            fontRegistry = PixelImageSource.createFrame(12, false, true, true, (short) -4381);
            ResampledAudioStream.sharedCache = PixelImageSource.createFrame(13, true, false, true, (short) 874);
            InputHandler.loginFrame = PixelImageSource.createFrame(14, false, true, false, (short) 5133);
            LoadingScreen.frame15 = PixelImageSource.createFrame(15, false, true, true, (short) 14641);
            LoadingScreen.statusText = LoadingMessages.STATUS_FRAMES;
            LoadingScreen.statusStamp = 146315684;
            client.loadStage = 188988760;
         } else if(client.loadStage * -1757284593 == 40) {
            if(guard == -768130213) {
               throw new IllegalStateException();
            }

            // Stage 40 adds up each frame's loaded percentage times a weight, dividing each term
            // by 100. The weights total 100, with frame 7 given 60. Each term is truncated, so a
            // frame at 99 percent rounds down and the total reaches 100 only when every term
            // reaches its full weight. Example: frame 7 at 50 percent contributes 30.
            int percent = 0 + CursorState.cursorPanel.getPercentLoaded(-2110906321) * 4 / 100 + Priority.cacheSet.getPercentLoaded(-1477169510) * 4 / 100 + ClientStateCache.pendingStore.getPercentLoaded(-2088838817) * 2 / 100 + SpriteLoader.gameArchive.getPercentLoaded(-1942291317) * 2 / 100 + AsyncRequestQueue.statusHolder.getPercentLoaded(-1557550501) * 6 / 100 + CanvasConfig.cachedFont.getPercentLoaded(-1555198923) * 4 / 100 + modelRegistry.getPercentLoaded(-2063994741) * 2 / 100 + HuffmanCodec.instance.getPercentLoaded(-1482356759) * 60 / 100 + CollisionMap.sharedCache.getPercentLoaded(-2114712392) * 2 / 100 + NamedRecord.recordCache.getPercentLoaded(-1702820293) * 2 / 100 + AnimationPlayer.animationLoader.getPercentLoaded(-1730241688) * 2 / 100 + SideTab.sideSprites.getPercentLoaded(-2097514322) * 2 / 100 + fontRegistry.getPercentLoaded(-1421915620) * 2 / 100 + ResampledAudioStream.sharedCache.getPercentLoaded(-1462078982) * 2 / 100 + InputHandler.loginFrame.getPercentLoaded(-1764302242) * 2 / 100 + LoadingScreen.frame15.getPercentLoaded(-1665315193) * 2 / 100;
            // The stage moves on only at exactly 100; otherwise the stamp is refreshed on every
            // call.
            if(percent == 100) {
               LoadingScreen.statusText = LoadingMessages.STATUS_DONE_LOADING;
               LoadingScreen.statusStamp = 219473526;
               client.loadStage = 749483267;
            } else {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               // At 0 percent the previous status text stays in place and only the stamp changes.
               if(percent != 0) {
                  if(guard == -768130213) {
                     throw new IllegalStateException();
                  }

                  LoadingScreen.statusText = LoadingMessages.STATUS_PROGRESS_PREFIX + percent + "%";
               }

               LoadingScreen.statusStamp = 219473526;
            }
         } else if(-1757284593 * client.loadStage == 45) {
            if(guard == -768130213) {
               throw new IllegalStateException();
            }

            boolean stereo;
            // Stereo output is chosen unless client.lowMemory is set, and the audio format is set
            // before either renderer is created.
            if(!client.lowMemory) {
               if(guard == -768130213) {
                  return;
               }

               stereo = true;
            } else {
               stereo = false;
            }

            RecordDecoder.setAudioFormat(22050, stereo, 2, 1137198510);
            // Two renderers are made on PlayerSyncHandler.playerOps and the canvas, with 0 and 1
            // as their index arguments. The first feeds this MidiSynthesizer, which is also handed
            // to GameStateManager along with frames 15, 14 and 4; the second feeds a new
            // SampleMixer kept in BufferPool.loader.
            MidiSynthesizer stream = new MidiSynthesizer();
            stream.setControlEventB(9, 128, 554579108);
            LocDefinition2.animationCache = ClientHelpers.createRenderer(PlayerSyncHandler.playerOps, CanvasConfig.canvas, 0, 22050, -226204327);
            LocDefinition2.animationCache.setSink(stream, 851508323);
            GameStateManager.setSources(LoadingScreen.frame15, InputHandler.loginFrame, AsyncRequestQueue.statusHolder, stream);
            EntityUpdater.sharedCache = ClientHelpers.createRenderer(PlayerSyncHandler.playerOps, CanvasConfig.canvas, 1, 2048, 1235670389);
            BufferPool.loader = new SampleMixer();
            EntityUpdater.sharedCache.setSink(BufferPool.loader, 851508323);
            // The StreamVisitor takes 22050 and AudioMixer.sampleRate, the latter read through its
            // multiplier.
            TileSprite.sharedCache = new StreamVisitor(22050, AudioMixer.sampleRate * -1044558525);
            LoadingScreen.statusText = LoadingMessages.STATUS_AUDIO;
            LoadingScreen.statusStamp = -1891431201;
            client.loadStage = 1309977774;
         } else if(50 == client.loadStage * -1757284593) {
            // Stage 50 builds each missing font from frames 8 and 13 and counts fonts that already
            // exist, so a font built in this call is counted only on a later call; the stage
            // therefore needs at least two calls to finish.
            int loaded = 0;
            if(LoadingScreen.font11 == null) {
               LoadingScreen.font11 = Definition.buildHandle(CollisionMap.sharedCache, ResampledAudioStream.sharedCache, "p11_full", "", (byte) -33);
            } else {
               ++loaded;
            }

            if(null == ScriptInterpreter.tileClipper) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               ScriptInterpreter.tileClipper = Definition.buildHandle(CollisionMap.sharedCache, ResampledAudioStream.sharedCache, "p12_full", "", (byte) -33);
            } else {
               ++loaded;
            }

            if(EntitySyncDecoder.boldFont == null) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               EntitySyncDecoder.boldFont = Definition.buildHandle(CollisionMap.sharedCache, ResampledAudioStream.sharedCache, "b12_full", "", (byte) -58);
            } else {
               ++loaded;
            }

            if(loaded < 3) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               // Progress is loaded * 100 / 3, which shows 0, 33 or 66 percent.
               LoadingScreen.statusText = LoadingMessages.STATUS_SPRITES_PREFIX + loaded * 100 / 3 + "%";
               LoadingScreen.statusStamp = 292631368;
            } else {
               // The SceneRenderer is created only once all three fonts exist.
               ColorState.renderer = new SceneRenderer(true);
               LoadingScreen.statusText = LoadingMessages.STATUS_SPRITES_DONE;
               LoadingScreen.statusStamp = 292631368;
               client.loadStage = -1864000508;
            }
         } else if(60 == client.loadStage * -1757284593) {
            // Stage 60 counts nine title assets in frames 10 and 8; every check runs on every
            // call, so an asset that becomes ready later is picked up then.
            GroupArchive titleArchive = AnimationPlayer.animationLoader;
            GroupArchive spriteArchive = CollisionMap.sharedCache;
            int ready = 0;
            if(titleArchive.isFileReadyByName("title.jpg", "", -327712755)) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               ++ready;
            }

            if(spriteArchive.isFileReadyByName("logo", "", 548702055)) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               ++ready;
            }

            if(spriteArchive.isFileReadyByName("logo_deadman_mode", "", 1082098123)) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               ++ready;
            }

            if(spriteArchive.isFileReadyByName("titlebox", "", -1728054427)) {
               if(guard == -768130213) {
                  return;
               }

               ++ready;
            }

            if(spriteArchive.isFileReadyByName("titlebutton", "", -911492814)) {
               if(guard == -768130213) {
                  return;
               }

               ++ready;
            }

            if(spriteArchive.isFileReadyByName("runes", "", -414427579)) {
               ++ready;
            }

            if(spriteArchive.isFileReadyByName("title_mute", "", 1474355229)) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               ++ready;
            }

            if(spriteArchive.hasNamedFile("options_radio_buttons,0", (byte) -21)) {
               ++ready;
            }

            if(spriteArchive.hasNamedFile("options_radio_buttons,2", (byte) -88)) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               ++ready;
            }

            // The five sl_ names are checked on every call too, but their results are discarded,
            // so they never hold up this stage.
            spriteArchive.isFileReadyByName("sl_back", "", 372408510);
            spriteArchive.isFileReadyByName("sl_flags", "", 1977841212);
            spriteArchive.isFileReadyByName("sl_arrows", "", -1238519748);
            spriteArchive.isFileReadyByName("sl_stars", "", 1219013919);
            spriteArchive.isFileReadyByName("sl_button", "", 1694816628);
            int readyCount = ready;
            // Progress is readyCount * 100 / 9, so six ready assets show 66 percent.
            int total = 9;
            if(readyCount < total) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               LoadingScreen.statusText = LoadingMessages.STATUS_TITLE_PREFIX + readyCount * 100 / total + "%";
               LoadingScreen.statusStamp = 365789210;
            } else {
               LoadingScreen.statusText = LoadingMessages.STATUS_TITLE_DONE;
               LoadingScreen.statusStamp = 365789210;
               // Once all nine are present, ClientStateCache.setState(5, ...) is called before
               // loadStage moves on.
               ClientStateCache.setState(5, -508186653);
               client.loadStage = -743011494;
            }
         } else if(-1757284593 * client.loadStage == 70) {
            if(guard == -768130213) {
               throw new IllegalStateException();
            }

            // Stage 70 waits for every group of frame 2 and shows its completion percentage until
            // then.
            if(!ClientStateCache.pendingStore.areAllGroupsReady(-1800194162)) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               LoadingScreen.statusText = LoadingMessages.STATUS_INTERFACE_PREFIX + ClientStateCache.pendingStore.getPercentComplete(1809919629) + "%";
               LoadingScreen.statusStamp = 438947052;
            } else {
               // Once frame 2 is ready it becomes the source for many definition loaders, most of
               // them paired with frame 7, and EntityDefinition takes frames 2, 0 and 1 as its
               // three stores; all of this wiring happens in a single call.
               TileSprite.setSoundHandler(ClientStateCache.pendingStore, 2077371486);
               SceneRenderer.fileStore = ClientStateCache.pendingStore;
               ScreenMath.setLoaders(ClientStateCache.pendingStore, HuffmanCodec.instance, 1739804904);
               TextCodec.setArchives(ClientStateCache.pendingStore, HuffmanCodec.instance, client.lowMemory, 2062169133);
               LocDefinition2.setStores(ClientStateCache.pendingStore, HuffmanCodec.instance);
               ChunkedStreamReader.initGlobals(ClientStateCache.pendingStore, HuffmanCodec.instance, client.members, LoadingScreen.font11, -1353118677);
               GroupArchive fileArchive = ClientStateCache.pendingStore;
               GroupArchive indexArchive = CursorState.cursorPanel;
               GroupArchive dataArchive = Priority.cacheSet;
               EntityDefinition.fileStore = fileArchive;
               EntityDefinition.indexStore = indexArchive;
               EntityDefinition.dataStore = dataArchive;
               GroupArchive configArchive = ClientStateCache.pendingStore;
               GroupArchive modelArchive = HuffmanCodec.instance;
               ObjectDefinition2.configArchive = configArchive;
               ObjectDefinition2.modelFiles = modelArchive;
               LocDefinition.setArchive(ClientStateCache.pendingStore);
               UnderlayDefinition.archive = ClientStateCache.pendingStore;
               OverlayDefinition.archive = ClientStateCache.pendingStore;
               PixelImageSource.assignClient(ClientStateCache.pendingStore, 65280);
               ColorState.initStatics(SpriteLoader.gameArchive, HuffmanCodec.instance, CollisionMap.sharedCache, ResampledAudioStream.sharedCache, -2010731823);
               BlockLoader.setDataSource(ClientStateCache.pendingStore, -1628775457);
               RecordDecoder.store = ClientStateCache.pendingStore;
               PacketQueue.setResourceProvider(ClientStateCache.pendingStore, 1715490092);
               PlayerSyncHandler.setArchive(ClientStateCache.pendingStore, -762192595);
               // The PersistentStore is created when this stage completes.
               CacheLink.store = new PersistentStore();
               LoadingScreen.statusText = LoadingMessages.STATUS_NETWORK;
               LoadingScreen.statusStamp = 438947052;
               client.loadStage = 377977520;
            }
         } else if(client.loadStage * -1757284593 == 80) {
            // Stage 80 loads thirteen sprite sets from frame 8. As in stage 50, each missing set
            // is built and sets already present are counted, so a set built now is counted on a
            // later call.
            int loaded = 0;
            if(null == ConfigLoader2.compass) {
               if(guard == -768130213) {
                  return;
               }

               GroupArchive spriteArchive = CollisionMap.sharedCache;
               int groupId = spriteArchive.getGroupIdLower("compass", -1546034399);
               ConfigLoader2.compass = ColorState.loadCache(spriteArchive, groupId, spriteArchive.getFileIdByName(groupId, "", (short) -15410), 526851453);
            } else {
               ++loaded;
            }

            if(null == ResourceHolder.mapEdge) {
               GroupArchive spriteArchive = CollisionMap.sharedCache;
               int groupId = spriteArchive.getGroupIdLower("mapedge", 698524162);
               ResourceHolder.mapEdge = ColorState.loadCache(spriteArchive, groupId, spriteArchive.getFileIdByName(groupId, "", (short) 11304), 802113147);
            } else {
               ++loaded;
            }

            if(InterfaceRenderer.channelCache == null) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               InterfaceRenderer.channelCache = SpriteArchive.loadFrames(CollisionMap.sharedCache, "mapscene", "");
            } else {
               ++loaded;
            }

            if(SpriteLoader.mapFunctions == null) {
               if(guard == -768130213) {
                  return;
               }

               SpriteLoader.mapFunctions = SpriteLoader.loadSpriteArray(CollisionMap.sharedCache, "mapfunction", "", 46175376);
            } else {
               ++loaded;
            }

            if(null == Platform.hitMarks) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               Platform.hitMarks = SpriteLoader.loadSpriteArray(CollisionMap.sharedCache, "hitmarks", "", 646453770);
            } else {
               ++loaded;
            }

            if(null == WidgetRenderer.spriteArray) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               WidgetRenderer.spriteArray = SpriteLoader.loadSpriteArray(CollisionMap.sharedCache, "headicons_pk", "", -905422176);
            } else {
               ++loaded;
            }

            if(null == LocationSpawner.prayerIcons) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               LocationSpawner.prayerIcons = SpriteLoader.loadSpriteArray(CollisionMap.sharedCache, "headicons_prayer", "", 852394087);
            } else {
               ++loaded;
            }

            if(null == ConfigLoader2.hintIcons) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               ConfigLoader2.hintIcons = SpriteLoader.loadSpriteArray(CollisionMap.sharedCache, "headicons_hint", "", 1027614653);
            } else {
               ++loaded;
            }

            if(SceneBuilder2.overlayRegions == null) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               SceneBuilder2.overlayRegions = SpriteLoader.loadSpriteArray(CollisionMap.sharedCache, "mapmarker", "", 461465108);
            } else {
               ++loaded;
            }

            if(null == DefinitionCache.spriteCache) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               DefinitionCache.spriteCache = SpriteLoader.loadSpriteArray(CollisionMap.sharedCache, "cross", "", -935125011);
            } else {
               ++loaded;
            }

            if(null == TextCodec.menuEntries) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               TextCodec.menuEntries = SpriteLoader.loadSpriteArray(CollisionMap.sharedCache, "mapdots", "", 1546018566);
            } else {
               ++loaded;
            }

            if(null == ScrollbarHolder.scrollbar) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               ScrollbarHolder.scrollbar = SpriteArchive.loadFrames(CollisionMap.sharedCache, "scrollbar", "");
            } else {
               ++loaded;
            }

            if(TextCodec.widgetList == null) {
               if(guard == -768130213) {
                  return;
               }

               TextCodec.widgetList = SpriteArchive.loadFrames(CollisionMap.sharedCache, "mod_icons", "");
            } else {
               ++loaded;
            }

            // Progress is 100 * loaded / 13, so seven loaded sets show 53 percent.
            if(loaded < 13) {
               LoadingScreen.statusText = LoadingMessages.STATUS_ICONS_PREFIX + 100 * loaded / 13 + "%";
               LoadingScreen.statusStamp = 512104894;
            } else {
               // modIcons is pointed at the same mod_icons array, and mapEdge is refreshed before
               // any colours are shifted.
               BaseRasteriser.modIcons = TextCodec.widgetList;
               ResourceHolder.mapEdge.refresh();
               // (int)(Math.random() * 21) gives 0 to 20, so each channel's own shift runs from
               // -10 to 10; the common shift runs from -20 to 20, and the sum applied to a channel
               // ranges from -30 to 30.
               int redShift = (int)(Math.random() * 21.0D) - 10;
               int greenShift = (int)(Math.random() * 21.0D) - 10;
               int blueShift = (int)(Math.random() * 21.0D) - 10;
               int commonShift = (int)(Math.random() * 41.0D) - 20;

               // Every map function sprite and the first mapscene frame receive the same three
               // shifted values, so these icons all change tint together during one load.
               for(int index = 0; index < SpriteLoader.mapFunctions.length; ++index) {
                  if(guard == -768130213) {
                     throw new IllegalStateException();
                  }

                  SpriteLoader.mapFunctions[index].shiftColors(redShift + commonShift, commonShift + greenShift, blueShift + commonShift);
               }

               InterfaceRenderer.channelCache[0].shiftColor(commonShift + redShift, greenShift + commonShift, blueShift + commonShift);
               LoadingScreen.statusText = LoadingMessages.STATUS_ICONS_DONE;
               LoadingScreen.statusStamp = 512104894;
               client.loadStage = 1498966534;
            }
         } else if(90 == -1757284593 * client.loadStage) {
            if(guard == -768130213) {
               return;
            }

            // Stage 90 waits for frame 9. The texture size is 64 in low-memory mode and 128
            // otherwise, and the ModelCache is given 20 and 0.8, with 0.8 also passed to
            // applyZoom.
            if(!NamedRecord.recordCache.areAllGroupsReady(-1016953119)) {
               if(guard == -768130213) {
                  return;
               }

               LoadingScreen.statusText = LoadingMessages.STATUS_WORLD_PREFIX + NamedRecord.recordCache.getPercentComplete(765355991) + "%";
               LoadingScreen.statusStamp = 658420578;
            } else {
               GroupArchive textureArchive = NamedRecord.recordCache;
               GroupArchive spriteArchive = CollisionMap.sharedCache;
               int textureSize;
               if(client.lowMemory) {
                  if(guard == -768130213) {
                     throw new IllegalStateException();
                  }

                  textureSize = 64;
               } else {
                  textureSize = 128;
               }

               WidgetRoot.setScene(new ModelCache(textureArchive, spriteArchive, 20, 0.8D, textureSize));
               WidgetRoot.applyZoom(0.8D);
               LoadingScreen.statusText = LoadingMessages.STATUS_WORLD_DONE;
               LoadingScreen.statusStamp = 658420578;
               client.loadStage = -554022734;
            }
         } else if(client.loadStage * -1757284593 == 110) {
            if(guard == -768130213) {
               throw new IllegalStateException();
            }

            // Stage 110 creates a MouseSampler, hands it to playerOps to be started with 10, and
            // moves on in the same call without waiting.
            client.mouseSampler = new MouseSampler();
            PlayerSyncHandler.playerOps.enqueueThreadStart(client.mouseSampler, 10, 1870990802);
            LoadingScreen.statusText = LoadingMessages.STATUS_NETWORK_PREFIX;
            LoadingScreen.statusStamp = 1546677174;
            client.loadStage = 566966280;
         } else if(client.loadStage * -1757284593 == 120) {
            if(guard == -768130213) {
               throw new IllegalStateException();
            }

            // Stage 120 waits for the huffman file in frame 10. Until it is ready the status shows
            // a fixed 0 percent; after that its loaded data builds the HuffmanCodec kept in
            // PacketStrings.source.
            if(!AnimationPlayer.animationLoader.isFileReadyByName("huffman", "", 1846543688)) {
               if(guard == -768130213) {
                  return;
               }

               LoadingScreen.statusText = LoadingMessages.STATUS_HUFFMAN_PREFIX + 0 + "%";
               LoadingScreen.statusStamp = -156678176;
            } else {
               PacketStrings.source = new HuffmanCodec(AnimationPlayer.animationLoader.loadFileByNamePair("huffman", "", (byte) 61));
               LoadingScreen.statusText = LoadingMessages.STATUS_HUFFMAN_DONE;
               LoadingScreen.statusStamp = -156678176;
               client.loadStage = 1687955294;
            }
         } else if(130 == client.loadStage * -1757284593) {
            if(guard == -768130213) {
               throw new IllegalStateException();
            }

            // Stage 130 checks frames 3, 12 and 13 in that order and reports one combined figure:
            // frame 3 is scaled to 0 to 80 by * 4 / 5, frame 12 adds its percent / 6 to 80, and
            // frame 13 adds its percent / 20 to 96. Example: frame 12 at 60 percent shows 90.
            if(!SpriteLoader.gameArchive.areAllGroupsReady(1266081546)) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               LoadingScreen.statusText = LoadingMessages.STATUS_FONTS_PREFIX + SpriteLoader.gameArchive.getPercentComplete(1569614587) * 4 / 5 + "%";
               LoadingScreen.statusStamp = 731578420;
            } else if(!fontRegistry.areAllGroupsReady(-747134610)) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               LoadingScreen.statusText = LoadingMessages.STATUS_FONTS_PREFIX + (80 + fontRegistry.getPercentComplete(2082535327) / 6) + "%";
               LoadingScreen.statusStamp = 731578420;
            } else if(!ResampledAudioStream.sharedCache.areAllGroupsReady(993889226)) {
               if(guard == -768130213) {
                  throw new IllegalStateException();
               }

               LoadingScreen.statusText = LoadingMessages.STATUS_FONTS_PREFIX + (96 + ResampledAudioStream.sharedCache.getPercentComplete(986332752) / 20) + "%";
               LoadingScreen.statusStamp = 731578420;
            } else {
               LoadingScreen.statusText = LoadingMessages.STATUS_FONTS_DONE;
               LoadingScreen.statusStamp = 731578420;
               client.loadStage = -1486022988;
            }
         } else if(140 == client.loadStage * -1757284593) {
            // Stage 140 calls setState(10, ...) on every call and does not change loadStage.
            ClientStateCache.setState(10, -508186653);
         }

      } catch (RuntimeException ex) {
         // The tag names this method in the wrapped error.
         throw SpriteArchive.wrapError(ex, "t.h(" + ')');
      }
   }

   /**
    * The constructor does no work; its empty try gives it the same wrapError tagging as the static
    * methods.
    */
   GameStateLoader() {
      try {
      } catch (RuntimeException ex) {
         throw SpriteArchive.wrapError(ex, "t.<init>(" + ')');
      }
   }
	SpriteArchive fileArchive;
	SpriteArchive indexArchive;
	SpriteArchive dataArchive;
}
