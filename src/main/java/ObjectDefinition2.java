/**
 * Decodes a model definition from an opcode stream and turns it into a posed, scaled and rotated
 * RenderModel; it also paints the minimap with its dots and markers. The static lookups fetch a
 * record from group 13 of configArchive, decode it through readOpcodesChecked and readOpcode, and
 * keep the instance in objectCache keyed by id. getModel and getModelFrame share modelCache. The
 * first build for an objectId loads the mesh from modelFiles, applies the recolor and retexture
 * pairs, lights it and stores it. Each build then animates or copies that cached model before
 * scaling and rotating the result. Both caches are static, and either clear method empties both.
 */
public class ObjectDefinition2 extends AbstractRecord {

   public static final int MAX_INTERACT_DIST = 233;
   public static final int MIN_INTERACT_DIST = 36;
   /**
    * Source of definition records. The lookups read group 13 with the id as the file, so this must
    * be assigned before the first lookup that misses objectCache.
    */
   public static GroupArchive configArchive;
   /**
    * Archive that Model.load reads meshes from, by the decoded modelId. It must be set before a
    * model build misses modelCache.
    */
   public static GroupArchive modelFiles;
   public static int cacheLoadCount;
   /**
    * Decoded definitions keyed by id, built with 64. A definition whose archive data was null is
    * cached too, so later lookups for that id return the default-valued instance without reading
    * the archive again.
    */
   static ObjectCache objectCache = new ObjectCache(64);
   /**
    * Lit base models keyed by objectId, built with 30. Entries are shared by every definition with
    * the same objectId, and callers get the result of animate or copy(true) rather than the entry
    * itself.
    */
   static ObjectCache modelCache = new ObjectCache(30);

   /**
    * Texture ids to replace, paired by index with retextureTo. Opcode 41 allocates both arrays
    * with one count, and they stay null when that opcode is absent.
    */
   short[] retextureFrom;
   /**
    * Sequence id set by opcode 2. When it reads back as -1, the builds never animate and always
    * take the copy path.
    */
   public int animationId;
   int offsetZ;
   /**
    * Set by the lookups and used as the modelCache key, so the lit model belongs to the definition
    * id, not to the mesh.
    */
   int objectId;
   /**
    * Mesh id in modelFiles, set by opcode 1. It stays 0 when the record never sets it.
    */
   int modelId;
   /**
    * Read by the model builds and added to 64 to form the first argument of model.light.
    */
   int offsetX;
   /**
    * Scale for the first and third axes of RenderModel.scale. A value of 128 on both scale fields
    * is treated as no scaling.
    */
   int scaleX;
   short[] retextureTo;
   /**
    * Colours to replace, paired by index with recolorTo. Opcode 40 allocates both arrays with one
    * count.
    */
   short[] recolorFrom;
   int scaleY;
   /**
    * Degrees of turn. Only 90, 180 and 270 have an effect; any other non-zero value leaves the
    * model unrotated.
    */
   int rotation;
   short[] recolorTo;

   /**
    * Decodes opcode records until a 0 byte and passes each one to readOpcode with check 19, which
    * is above 2, so readOpcode's guards never fire. An opcode readOpcode does not know consumes
    * only its own byte, so any payload it carried is then read as further opcodes.
    */
   void readAllOpcodes(ByteReader buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(-482064626);
         // 0 is the record terminator and the loop's only exit.
         if(0 == opcode) {
            return;
         }

         this.readOpcode(buffer, opcode, (byte)19);
      }
   }

   /**
    * Same loop as readAllOpcodes, passing check 14 to readOpcode. It throws at the terminator only
    * when check is at most -1517535383. The lookups pass 103963609, -1465157348 and 265411024, all
    * above that limit, so they finish normally. Any RuntimeException, including one from
    * readOpcode, is rethrown through SpriteArchive.wrapError with this method's label attached.
    */
   void readOpcodesChecked(ByteReader buffer, int check) {
      try {
         while(true) {
            int opcode = buffer.readUnsignedByte(-769099512);
            if(0 == opcode) {
               if(check <= -1517535383) {
                  throw new IllegalStateException();
               }
               break;
            }

            this.readOpcode(buffer, opcode, (byte)14);
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, (new StringBuilder()).append("ay.u(").append(')').toString());
      }
   }

   /**
    * Decodes one opcode without guards and without error wrapping, so an exception from the buffer
    * reaches the caller unwrapped. Opcodes 1, 2, 4, 5 and 6 read an unsigned short, 7 and 8 an
    * unsigned byte, and 41 a counted list of short pairs. Any other opcode is ignored and its
    * payload is left unread.
    */
   void readOpcodeSetA(ByteReader buffer, int opcode) {
      if(1 == opcode) {
         this.modelId = 633778468 * buffer.readUnsignedShort((byte)76);
      } else if(2 == opcode) {
         this.animationId = -1877619069 * buffer.readUnsignedShort((byte)76);
      } else if(4 == opcode) {
         this.scaleX = 495191073 * buffer.readUnsignedShort((byte)76);
      } else if(opcode == 5) {
         this.scaleY = 253442161 * buffer.readUnsignedShort((byte)76);
      } else if(opcode == 6) {
         this.rotation = -333495199 * buffer.readUnsignedShort((byte)76);
      } else if(opcode == 7) {
         this.offsetX = 1284741648 * buffer.readUnsignedByte(843443060);
      } else if(8 == opcode) {
         this.offsetZ = 1185656338 * buffer.readUnsignedByte(-1230172239);
      } else if(1404323799 == opcode) {
         int count = buffer.readUnsignedByte(1695202479);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.recolorFrom[index] = (short)buffer.readUnsignedShort((byte)76);
            this.recolorTo[index] = (short)buffer.readUnsignedShort((byte)76);
         }
      } else if(opcode == 41) {
         // The count is an unsigned byte, from 0 to 255. A count of 0 yields empty, non-null
         // arrays, which the model builds loop over zero times.
         int count = buffer.readUnsignedByte(68539715);
         this.retextureFrom = new short[count];
         this.retextureTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.retextureFrom[index] = (short)buffer.readUnsignedShort((byte)76);
            this.retextureTo[index] = (short)buffer.readUnsignedShort((byte)76);
         }
      }

   }

   /**
    * Empties both static caches. A later lookup rereads configArchive and builds a new instance,
    * and a later build reloads and relights the mesh.
    */
   public static void clearCaches() {
      objectCache.clear();
      modelCache.clear();
   }

   /**
    * Returns the cached definition, or decodes a new one from configArchive group 13 with id as
    * the file. When the archive returns null, the instance keeps its constructor defaults, with
    * modelId 0 and null recolor and retexture lists, and is cached anyway.
    */
   public static ObjectDefinition2 getObjectById(int id) {
      ObjectDefinition2 definition = (ObjectDefinition2)objectCache.get(id);
      if(definition != null) {
         return definition;
      } else {
         byte[] data = configArchive.loadFile(13, id, 1 * 85927516);
         definition = new ObjectDefinition2();
         definition.objectId = id * 351219785;
         if(data != null) {
            definition.readOpcodesChecked(new ByteReader(data), 103963609);
         }

         // The definition is stored even when data was null, so a missing id is not fetched again
         // until a cache is cleared.
         objectCache.put(definition, id);
         return definition;
      }
   }

   /**
    * Same lookup as getObjectById and shares the same objectCache; only the check it passes
    * differs. -1465157348 is above readOpcodesChecked's throwing limit of -1517535383, so for any
    * id this returns what getObjectById would.
    */
   public static ObjectDefinition2 getObjectByIdAlt(int id) {
      ObjectDefinition2 definition = (ObjectDefinition2)objectCache.get(id);
      if(definition != null) {
         return definition;
      } else {
         byte[] data = configArchive.loadFile(13, id, 1 * 85927516);
         definition = new ObjectDefinition2();
         definition.objectId = id * 351219785;
         if(data != null) {
            definition.readOpcodesChecked(new ByteReader(data), -1465157348);
         }

         objectCache.put(definition, id);
         return definition;
      }
   }

   /**
    * Same lookup as getObjectById, passing check 265411024. That value is above the throwing
    * limit, so results match the other lookups, and all three fill the same cache.
    */
   public static ObjectDefinition2 getObjectByIdBackup(int id) {
      ObjectDefinition2 definition = (ObjectDefinition2)objectCache.get(id);
      if(definition != null) {
         return definition;
      } else {
         byte[] data = configArchive.loadFile(13, id, 1 * 85927516);
         definition = new ObjectDefinition2();
         definition.objectId = id * 351219785;
         if(data != null) {
            definition.readOpcodesChecked(new ByteReader(data), 265411024);
         }

         objectCache.put(definition, id);
         return definition;
      }
   }

   /**
    * Paints the minimap into the area at x, y whose extents and row spans come from locType's
    * collision data, then marks client.rectDrawn[componentIndex]. In minimap states 2 and 5 it
    * only fills the shape with colour 0. Otherwise it draws the rotated map sprite, then map
    * icons, ground-item dots, NPC and player dots, hint markers, the destination flag and the
    * centre dot, in that order, so later items overlap earlier ones. A check at or below
    * -291831833 aborts at the first guard reached.
    */
   static final void drawMinimapTile(LocType locType, int x, int y, int componentIndex, int check) {
      try {
         SpriteLoader.prepare(623409401);
         RangeTable bounds = locType.getCollisionDataChecked(false, 975429211);
         // With no collision data, nothing is drawn and rectDrawn is left unchanged.
         if(bounds == null) {
            if(check <= -291831833) {
               return;
            }
         } else {
            // Limits later drawing to the rectangle from x, y to x and y plus the extents in
            // bounds.index and bounds.width, so offsets that fall outside are cut off.
            Draw.setClip(x, y, x + -2079172787 * bounds.index, y + bounds.width * -465395487);
            if(-723662141 * client.minimapState != 2) {
               if(check <= -291831833) {
                  throw new IllegalStateException();
               }

               if(5 != client.minimapState * -723662141) {
                  if(check <= -291831833) {
                     throw new IllegalStateException();
                  }

                  // The sum of camera angle and minimap offset is masked with 2047 to keep it in 0
                  // to 2047. A sum of 2050 wraps to 2.
                  int angle = 1679730889 * client.minimapAngleOffset + -1494353725 * client.cameraAngle & 2047;
                  // The local player's position divided by 32 chooses the sprite point to centre
                  // on. X is added to 48 and Y is subtracted from 464, so the two axes run in
                  // opposite directions in sprite space. If X reads 3200, centerX is 48 + 100 =
                  // 148.
                  int centerX = 48 + IntArrayCacheEntry.hostInstance.retryCount * -1071095075 / 32;
                  int centerY = 464 - IntArrayCacheEntry.hostInstance.bufferOffset * 1042197395 / 32;
                  // Passes zoom plus 256 as the scale argument, so zoom 0 passes 256.
                  // bounds.starts and bounds.lengths mask the sprite to the component's shape.
                  BitFlags.mkUnused.drawRotatedMasked(x, y, -2079172787 * bounds.index, -465395487 * bounds.width, centerX, centerY, angle, client.minimapZoom * 67048233 + 256, bounds.starts, bounds.lengths);

                  int index;
                  // Map icon tiles become pixel offsets as 4 * tile + 2, the middle of a 4-pixel
                  // tile, minus the player's position over 32. Tile 10 gives 42, and with the
                  // player at 32 the offset is 10.
                  for(index = 0; index < client.mapIconCount * -1090120211; ++index) {
                     if(check <= -291831833) {
                        return;
                     }

                     MinimapDrawer.drawIcon(x, y, client.mapIconX[index] * 4 + 2 - IntArrayCacheEntry.hostInstance.retryCount * -1071095075 / 32, 2 + 4 * client.mapIconY[index] - IntArrayCacheEntry.hostInstance.bufferOffset * 1042197395 / 32, client.mapIconSprites[index], bounds, -288511622);
                  }

                  int dotX;
                  // Scans the whole 104 by 104 tile grid in the layer selected by
                  // InterfaceRenderer.frameCounter. Each non-null tile gets one menuEntries[0]
                  // dot, placed at the tile middle in the same way as the map icons.
                  for(index = 0; index < 104; ++index) {
                     if(check <= -291831833) {
                        throw new IllegalStateException();
                     }

                     for(int tileY = 0; tileY < 104; ++tileY) {
                        if(check <= -291831833) {
                           return;
                        }

                        if(client.groundItems[1207919055 * InterfaceRenderer.frameCounter][index][tileY] != null) {
                           if(check <= -291831833) {
                              return;
                           }

                           dotX = 4 * index + 2 - IntArrayCacheEntry.hostInstance.retryCount * -1071095075 / 32;
                           int dotY = tileY * 4 + 2 - 1042197395 * IntArrayCacheEntry.hostInstance.bufferOffset / 32;
                           MinimapDrawer.drawIcon(x, y, dotX, dotY, TextCodec.menuEntries[0], bounds, 436631426);
                        }
                     }
                  }

                  // Walks active NPC slots through npcIndices. Null slots and NPCs that fail
                  // isVisible are skipped, and an impostor swap that yields null also skips the
                  // NPC.
                  for(index = 0; index < -216822061 * client.npcCount; ++index) {
                     if(check <= -291831833) {
                        throw new IllegalStateException();
                     }

                     Npc npc = client.npcs[client.npcIndices[index]];
                     if(null != npc) {
                        if(check <= -291831833) {
                           throw new IllegalStateException();
                        }

                        if(npc.isVisible(356082159)) {
                           LocDefinition2 definition = npc.definition;
                           if(definition != null) {
                              if(check <= -291831833) {
                                 return;
                              }

                              if(definition.impostorIds != null) {
                                 definition = definition.getImpostor(1409020854);
                              }
                           }

                           if(null != definition) {
                              if(check <= -291831833) {
                                 return;
                              }

                              if(definition.showOnMinimap) {
                                 if(check <= -291831833) {
                                    throw new IllegalStateException();
                                 }

                                 // A dot is drawn only when both showOnMinimap and interactive are set on
                                 // the (possibly replaced) definition.
                                 if(definition.interactive) {
                                    if(check <= -291831833) {
                                       throw new IllegalStateException();
                                    }

                                    // NPC and player dots use the entity's own position over 32
                                    // with no +2, unlike the tile-based icons, since that position
                                    // is already finer than a tile.
                                    int npcDotX = npc.retryCount * -1071095075 / 32 - IntArrayCacheEntry.hostInstance.retryCount * -1071095075 / 32;
                                    int npcDotY = npc.bufferOffset * 1042197395 / 32 - IntArrayCacheEntry.hostInstance.bufferOffset * 1042197395 / 32;
                                    MinimapDrawer.drawIcon(x, y, npcDotX, npcDotY, TextCodec.menuEntries[1], bounds, 560980915);
                                 }
                              }
                           }
                        }
                     }
                  }

                  // Players are taken from EntitySyncDecoder's pending count and tag list, which
                  // index into client.players. Null entries, invisible or hidden players and the
                  // local player get no dot.
                  int playerCount = -278384711 * EntitySyncDecoder.pendingIndex;
                  int[] playerIndices = EntitySyncDecoder.entityTags;

                  for(int playerIndex = 0; playerIndex < playerCount; ++playerIndex) {
                     Player player = client.players[playerIndices[playerIndex]];
                     if(null != player) {
                        if(check <= -291831833) {
                           return;
                        }

                        if(player.isVisible(1669597157)) {
                           if(check <= -291831833) {
                              return;
                           }

                           if(!player.hidden) {
                              if(check <= -291831833) {
                                 throw new IllegalStateException();
                              }

                              if(player != IntArrayCacheEntry.hostInstance) {
                                 if(check <= -291831833) {
                                    throw new IllegalStateException();
                                 }

                                 dotX = player.retryCount * -1071095075 / 32 - IntArrayCacheEntry.hostInstance.retryCount * -1071095075 / 32;
                                 int dotY = player.bufferOffset * 1042197395 / 32 - IntArrayCacheEntry.hostInstance.bufferOffset * 1042197395 / 32;
                                 int onNameList = 0;
                                 if(NameCheck.isNameListed(player.name, true, -1480702729)) {
                                    if(check <= -291831833) {
                                       return;
                                    }

                                    onNameList = 1;
                                 }

                                 int inMemberList = 0;

                                 // Searches the clan member list by exact name and stops at the
                                 // first match, so duplicate names have no further effect.
                                 for(int memberIndex = 0; memberIndex < -1436704075 * ClanChatState.clanMemberCount; ++memberIndex) {
                                    if(check <= -291831833) {
                                       return;
                                    }

                                    if(player.name.equals(ClanChat.clanMembers[memberIndex].name)) {
                                       if(check <= -291831833) {
                                          throw new IllegalStateException();
                                       }

                                       inMemberList = 1;
                                       break;
                                    }
                                 }

                                 boolean sameTeam = false;
                                 // Requires both teams to be non-zero, so two players on team 0
                                 // never count as sharing a team.
                                 if(-951340395 * IntArrayCacheEntry.hostInstance.team != 0) {
                                    if(check <= -291831833) {
                                       return;
                                    }

                                    if(0 != -951340395 * player.team) {
                                       if(check <= -291831833) {
                                          throw new IllegalStateException();
                                       }

                                       if(-951340395 * IntArrayCacheEntry.hostInstance.team == -951340395 * player.team) {
                                          if(check <= -291831833) {
                                             throw new IllegalStateException();
                                          }

                                          sameTeam = true;
                                       }
                                    }
                                 }

                                 // Icon priority is name list (menuEntries[3]), then same team
                                 // (4), then clan member (5), otherwise 2. A player on the name
                                 // list who is also a teammate gets the name-list icon.
                                 if(onNameList != 0) {
                                    MinimapDrawer.drawIcon(x, y, dotX, dotY, TextCodec.menuEntries[3], bounds, -1284408871);
                                 } else if(sameTeam) {
                                    if(check <= -291831833) {
                                       return;
                                    }

                                    MinimapDrawer.drawIcon(x, y, dotX, dotY, TextCodec.menuEntries[4], bounds, 1989953548);
                                 } else if(inMemberList != 0) {
                                    if(check <= -291831833) {
                                       throw new IllegalStateException();
                                    }

                                    MinimapDrawer.drawIcon(x, y, dotX, dotY, TextCodec.menuEntries[5], bounds, 1732042152);
                                 } else {
                                    MinimapDrawer.drawIcon(x, y, dotX, dotY, TextCodec.menuEntries[2], bounds, -1604173593);
                                 }
                              }
                           }
                        }
                     }
                  }

                  // hint arrow marker, blinking every 10 cycles
                  if(0 != client.hintArrowType * 595161897) {
                     if(check <= -291831833) {
                        return;
                     }

                     // cycle % 20 < 10 shows the markers for 10 cycles and hides them for the next
                     // 10. Cycle 25 gives 5 and is shown; cycle 35 gives 15 and is hidden.
                     if(92517887 * client.cycle % 20 < 10) {
                        if(check <= -291831833) {
                           throw new IllegalStateException();
                        }

                        if(1 == 595161897 * client.hintArrowType) {
                           if(check <= -291831833) {
                              throw new IllegalStateException();
                           }

                           // Both bounds are checked before indexing npcs, so an out-of-range hint
                           // index draws nothing instead of throwing.
                           if(1246083121 * client.hintArrowNpcIndex >= 0) {
                              if(check <= -291831833) {
                                 throw new IllegalStateException();
                              }

                              if(1246083121 * client.hintArrowNpcIndex < client.npcs.length) {
                                 if(check <= -291831833) {
                                    throw new IllegalStateException();
                                 }

                                 Npc hintNpc = client.npcs[1246083121 * client.hintArrowNpcIndex];
                                 if(null != hintNpc) {
                                    int markerX = hintNpc.retryCount * -1071095075 / 32 - -1071095075 * IntArrayCacheEntry.hostInstance.retryCount / 32;
                                    int markerY = hintNpc.bufferOffset * 1042197395 / 32 - IntArrayCacheEntry.hostInstance.bufferOffset * 1042197395 / 32;
                                    ObjectDefinition.drawMinimapMarker(x, y, markerX, markerY, SceneBuilder2.overlayRegions[1], bounds, -444095646);
                                 }
                              }
                           }
                        }

                        // The type tests are separate ifs, but one hintArrowType value matches at
                        // most one of 1, 2 and 10.
                        if(2 == 595161897 * client.hintArrowType) {
                           if(check <= -291831833) {
                              throw new IllegalStateException();
                           }

                           // Type 2 marks a coordinate rather than an entity. The region base is
                           // subtracted, then +2 and the player position over 32 are applied as
                           // for tile icons.
                           int markerX = -345895612 * client.hintArrowX - AssetLoader.baseX * 965705916 + 2 - IntArrayCacheEntry.hostInstance.retryCount * -1071095075 / 32;
                           int markerY = -1017381588 * client.hintArrowY - SettingLevel.pendingTotal * 711046836 + 2 - IntArrayCacheEntry.hostInstance.bufferOffset * 1042197395 / 32;
                           ObjectDefinition.drawMinimapMarker(x, y, markerX, markerY, SceneBuilder2.overlayRegions[1], bounds, -1012824270);
                        }

                        if(10 == 595161897 * client.hintArrowType) {
                           if(check <= -291831833) {
                              return;
                           }

                           // Same range check as the NPC case, against client.players.length.
                           if(-1032066629 * client.hintArrowPlayerIndex >= 0) {
                              if(check <= -291831833) {
                                 throw new IllegalStateException();
                              }

                              if(-1032066629 * client.hintArrowPlayerIndex < client.players.length) {
                                 if(check <= -291831833) {
                                    throw new IllegalStateException();
                                 }

                                 Player hintPlayer = client.players[-1032066629 * client.hintArrowPlayerIndex];
                                 if(null != hintPlayer) {
                                    int markerX = hintPlayer.retryCount * -1071095075 / 32 - IntArrayCacheEntry.hostInstance.retryCount * -1071095075 / 32;
                                    int markerY = hintPlayer.bufferOffset * 1042197395 / 32 - 1042197395 * IntArrayCacheEntry.hostInstance.bufferOffset / 32;
                                    ObjectDefinition.drawMinimapMarker(x, y, markerX, markerY, SceneBuilder2.overlayRegions[1], bounds, 916933012);
                                 }
                              }
                           }
                        }
                     }
                  }

                  // A destination X that reads 0 counts as no flag, so a target at local X 0 is
                  // never marked.
                  if(client.destinationX * -994446941 != 0) {
                     if(check <= -291831833) {
                        throw new IllegalStateException();
                     }

                     dotX = 2 + 317179532 * client.destinationX - IntArrayCacheEntry.hostInstance.retryCount * -1071095075 / 32;
                     int dotY = 2 + client.destinationY * -140877660 - IntArrayCacheEntry.hostInstance.bufferOffset * 1042197395 / 32;
                     MinimapDrawer.drawIcon(x, y, dotX, dotY, SceneBuilder2.overlayRegions[0], bounds, -587129757);
                  }

                  if(!IntArrayCacheEntry.hostInstance.hidden) {
                     if(check <= -291831833) {
                        return;
                     }

                     // White 3 by 3 square around the middle of the area. With extents 146 and 151
                     // it starts at x + 72, y + 74.
                     int centerDotX = x + -2079172787 * bounds.index / 2;
                     int centerDotY = y + bounds.width * -465395487 / 2;
                     int dotWidth = 3;
                     int dotHeight = 3;
                     Draw.fillRect(centerDotX - 1, centerDotY - 1, dotWidth, dotHeight, 16777215);
                  }
               } else {
                  // States 2 and 5 draw no sprite or dots and only fill the masked shape with
                  // colour 0.
                  Draw.fillShape(x, y, 0, bounds.starts, bounds.lengths);
               }
            } else {
               Draw.fillShape(x, y, 0, bounds.starts, bounds.lengths);
            }

            // Reached on every drawn path. It is skipped only when bounds is null or a guard exits
            // early.
            client.rectDrawn[componentIndex] = true;
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, (new StringBuilder()).append("ay.dj(").append(')').toString());
      }
   }

   /**
    * Same terminator loop as readAllOpcodes, passing check 41 to readOpcode, which is above 2, so
    * no guard fires.
    */
   void readArrayOpcodes(ByteReader buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(1931773504);
         if(0 == opcode) {
            return;
         }

         this.readOpcode(buffer, opcode, (byte)41);
      }
   }

   /**
    * Same terminator loop, passing check 118 to readOpcode, which is above 2.
    */
   void readRetextureOpcodes(ByteReader buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(166850464);
         if(0 == opcode) {
            return;
         }

         this.readOpcode(buffer, opcode, (byte)118);
      }
   }

   /**
    * Same terminator loop, passing check 78 to readOpcode, which is above 2.
    */
   void readScaleOpcodes(ByteReader buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(-64996361);
         if(0 == opcode) {
            return;
         }

         this.readOpcode(buffer, opcode, (byte)78);
      }
   }

   /**
    * Rotation and both offsets start at 0; animationId, scaleX and scaleY start at the constants
    * shown, which the builds read through their multipliers. modelId stays 0 and the recolor and
    * retexture lists stay null until an opcode sets them.
    */
   ObjectDefinition2() {
      try {
         this.animationId = 1877619069;
         this.scaleX = -1040052096;
         this.scaleY = -1919141760;
         this.rotation = 0;
         this.offsetX = 0;
         this.offsetZ = 0;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, (new StringBuilder()).append("ay.<init>(").append(')').toString());
      }
   }

   /**
    * Applies the same multipliers as readOpcode for opcodes 1 to 8, 40 and 41, but without guards
    * or error wrapping. Unknown opcodes, including 3, are ignored and their payload bytes are left
    * unread.
    */
   void readOpcodeSetB(ByteReader buffer, int opcode) {
      if(1 == opcode) {
         this.modelId = -335554663 * buffer.readUnsignedShort((byte)76);
      } else if(2 == opcode) {
         this.animationId = -1877619069 * buffer.readUnsignedShort((byte)76);
      } else if(4 == opcode) {
         this.scaleX = 495191073 * buffer.readUnsignedShort((byte)76);
      } else if(opcode == 5) {
         this.scaleY = 253442161 * buffer.readUnsignedShort((byte)76);
      } else if(opcode == 6) {
         this.rotation = -333495199 * buffer.readUnsignedShort((byte)76);
      } else if(opcode == 7) {
         this.offsetX = 1493044015 * buffer.readUnsignedByte(-1496479561);
      } else if(8 == opcode) {
         this.offsetZ = 552764673 * buffer.readUnsignedByte(255516711);
      } else if(40 == opcode) {
         int count = buffer.readUnsignedByte(885615428);
         this.recolorFrom = new short[count];
         this.recolorTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.recolorFrom[index] = (short)buffer.readUnsignedShort((byte)76);
            this.recolorTo[index] = (short)buffer.readUnsignedShort((byte)76);
         }
      } else if(opcode == 41) {
         int count = buffer.readUnsignedByte(1616229655);
         this.retextureFrom = new short[count];
         this.retextureTo = new short[count];

         for(int index = 0; index < count; ++index) {
            this.retextureFrom[index] = (short)buffer.readUnsignedShort((byte)76);
            this.retextureTo[index] = (short)buffer.readUnsignedShort((byte)76);
         }
      }

   }

   /**
    * Builds the model for one frame. The lit base model comes from modelCache by objectId; on a
    * miss it is loaded, recoloured, retextured, lit and stored. The result is animated only when
    * both animationId and frame are not -1, and otherwise copied; it is then scaled and rotated.
    */
   public final RenderModel getModel(int frame) {
      RenderModel cached = (RenderModel)modelCache.get(this.objectId * -161758727);
      if(cached == null) {
         Model model = Model.load(modelFiles, modelId * -542405463, 0);
         // A missing mesh returns null and caches nothing, so the next call tries the load again.
         if(model == null) {
            return null;
         }

         int index;
         // recolorTo is indexed up to recolorFrom's length; opcode 40 allocates both with one
         // count, so the lengths match.
         if(null != this.recolorFrom) {
            for(index = 0; index < this.recolorFrom.length; ++index) {
               model.recolor(this.recolorFrom[index], this.recolorTo[index]);
            }
         }

         if(null != this.retextureFrom) {
            for(index = 0; index < this.retextureFrom.length; ++index) {
               model.retexture(this.retextureFrom[index], this.retextureTo[index]);
            }
         }

         // Lighting is baked into the cached model, so changing offsetX or offsetZ after the first
         // build has no effect until modelCache is cleared.
         cached = model.light(64 + 558439375 * this.offsetX, 850 + -1691976959 * this.offsetZ, -30, -50, -30);
         // Keyed by objectId rather than modelId, so two ids that share a mesh are lit and cached
         // separately.
         modelCache.put(cached, -161758727 * this.objectId);
      }

      RenderModel result;
      if(animationId * -981503957 != -1 && -1 != frame) {
         result = Npc.getSequence(-981503957 * this.animationId, -429583600).animate(cached, frame, 541894425);
      } else {
         result = cached.copy(true);
      }

      // The first and third axes both use scaleX. The call is skipped only when both scales read
      // 128.
      if(1936490465 * this.scaleX != 128 || 128 != this.scaleY * -911636335) {
         result.scale(1936490465 * this.scaleX, this.scaleY * -911636335, this.scaleX * 1936490465);
      }

      // 90, 180 and 270 map to one, two and three rotate90 calls. Values such as 45 or 360 match
      // no branch and leave the model as it is.
      if(this.rotation * -373923935 != 0) {
         if(90 == -373923935 * this.rotation) {
            result.rotate90();
         }

         if(-373923935 * this.rotation == 180) {
            result.rotate90();
            result.rotate90();
         }

         if(270 == -373923935 * this.rotation) {
            result.rotate90();
            result.rotate90();
            result.rotate90();
         }
      }

      return result;
   }

   /**
    * Same build as getModel, sharing the same modelCache, inside a try that rethrows through
    * SpriteArchive.wrapError. A check of -997439679 throws at the first guard reached; any other
    * value returns what getModel would.
    */
   public final RenderModel getModelFrame(int frame, int check) {
      try {
         RenderModel cached = (RenderModel)modelCache.get(this.objectId * -161758727);
         if(cached == null) {
            if(check == -997439679) {
               throw new IllegalStateException();
            }

            Model model = Model.load(modelFiles, modelId * -542405463, 0);
            if(model == null) {
               if(check == -997439679) {
                  throw new IllegalStateException();
               }

               return null;
            }

            int index;
            if(null != this.recolorFrom) {
               if(check == -997439679) {
                  throw new IllegalStateException();
               }

               for(index = 0; index < this.recolorFrom.length; ++index) {
                  if(check == -997439679) {
                     throw new IllegalStateException();
                  }

                  model.recolor(this.recolorFrom[index], this.recolorTo[index]);
               }
            }

            if(null != this.retextureFrom) {
               for(index = 0; index < this.retextureFrom.length; ++index) {
                  if(check == -997439679) {
                     throw new IllegalStateException();
                  }

                  model.retexture(this.retextureFrom[index], this.retextureTo[index]);
               }
            }

            cached = model.light(64 + 558439375 * this.offsetX, 850 + -1691976959 * this.offsetZ, -30, -50, -30);
            modelCache.put(cached, -161758727 * this.objectId);
         }

         RenderModel result;
         if(animationId * -981503957 != -1) {
            if(check == -997439679) {
               throw new IllegalStateException();
            }

            if(-1 != frame) {
               if(check == -997439679) {
                  throw new IllegalStateException();
               }

               result = Npc.getSequence(-981503957 * this.animationId, -1230885020).animate(cached, frame, 541894425);
            } else {
               result = cached.copy(true);
            }
         } else {
            result = cached.copy(true);
         }

         // A split form of getModel's test: scale runs unless both scales read 128.
         if(1936490465 * this.scaleX == 128) {
            if(check == -997439679) {
               throw new IllegalStateException();
            }

            if(128 != this.scaleY * -911636335) {
               result.scale(1936490465 * this.scaleX, this.scaleY * -911636335, this.scaleX * 1936490465);
            }
         } else {
            result.scale(this.scaleX * 1936490465, this.scaleY * -911636335, this.scaleX * 1936490465);
         }

         if(this.rotation * -373923935 != 0) {
            if(check == -997439679) {
               throw new IllegalStateException();
            }

            if(90 == -373923935 * this.rotation) {
               result.rotate90();
            }

            if(-373923935 * this.rotation == 180) {
               if(check == -997439679) {
                  throw new IllegalStateException();
               }

               result.rotate90();
               result.rotate90();
            }

            if(270 == -373923935 * this.rotation) {
               if(check == -997439679) {
                  throw new IllegalStateException();
               }

               result.rotate90();
               result.rotate90();
               result.rotate90();
            }
         }

         return result;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, (new StringBuilder()).append("ay.b(").append(')').toString());
      }
   }

   /**
    * Decodes one opcode's payload into its field. Opcodes 1, 2, 4, 5 and 6 read an unsigned short,
    * 7 and 8 an unsigned byte, and 40 and 41 a byte count followed by that many from/to pairs. A
    * check of 2 or less throws for opcodes 4, 5, 40 and 41, and returns on opcode 7 without
    * reading its byte, so that byte is then read as the next opcode. Every loop in this class
    * passes a value above 2.
    */
   void readOpcode(ByteReader buffer, int opcode, byte check) {
      try {
         if(1 == opcode) {
            this.modelId = -335554663 * buffer.readUnsignedShort((byte)76);
         } else if(2 == opcode) {
            this.animationId = -1877619069 * buffer.readUnsignedShort((byte)76);
         } else if(4 == opcode) {
            if(check <= 2) {
               throw new IllegalStateException();
            }

            this.scaleX = 495191073 * buffer.readUnsignedShort((byte)76);
         } else if(opcode == 5) {
            if(check <= 2) {
               throw new IllegalStateException();
            }

            this.scaleY = 253442161 * buffer.readUnsignedShort((byte)76);
         } else if(opcode == 6) {
            this.rotation = -333495199 * buffer.readUnsignedShort((byte)76);
         } else if(opcode == 7) {
            if(check <= 2) {
               return;
            }

            // offsetX and offsetZ are single bytes, while the other scalar fields are shorts.
            this.offsetX = 1493044015 * buffer.readUnsignedByte(-1923838972);
         } else if(8 == opcode) {
            this.offsetZ = 552764673 * buffer.readUnsignedByte(-2068072065);
         } else if(40 == opcode) {
            if(check <= 2) {
               throw new IllegalStateException();
            }

            // Each pair is two shorts, so a count of 3 consumes one count byte plus 12 bytes. The
            // (short) cast keeps the low 16 bits, so 40000 is stored as -25536.
            int count = buffer.readUnsignedByte(1539428556);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];

            for(int index = 0; index < count; ++index) {
               this.recolorFrom[index] = (short)buffer.readUnsignedShort((byte)76);
               this.recolorTo[index] = (short)buffer.readUnsignedShort((byte)76);
            }
         } else if(opcode == 41) {
            if(check <= 2) {
               throw new IllegalStateException();
            }

            // A repeated opcode 41 replaces both arrays, so only the last list in a record takes
            // effect; the same holds for opcode 40.
            int count = buffer.readUnsignedByte(-248913452);
            this.retextureFrom = new short[count];
            this.retextureTo = new short[count];

            for(int index = 0; index < count; ++index) {
               if(check <= 2) {
                  throw new IllegalStateException();
               }

               this.retextureFrom[index] = (short)buffer.readUnsignedShort((byte)76);
               this.retextureTo[index] = (short)buffer.readUnsignedShort((byte)76);
            }
         }

      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, (new StringBuilder()).append("ay.x(").append(')').toString());
      }
   }

   /**
    * Same effect as clearCaches: both static caches are emptied together.
    */
   public static void clearCachesAll() {
      objectCache.clear();
      modelCache.clear();
   }
	/**
	 * Builds the spot animation's model at a frame of its sequence, as getModelFrame does.
	 *
	 * @param frame the sequence's frame, -1 for the model unposed
	 * @param check any value but -997439679
	 */
	RenderModel buildModel(int frame, int check) {
		// Any check other than -997439679 returns the same model getModel would, built from the
		// shared modelCache entry for this objectId.
		return getModelFrame(frame, check);
	}
}
