/**
 * Decodes per-player update blocks from a packet buffer, and also builds a table of frame entries
 * from a pair of archives. readUpdate reads flag-selected sections from one buffer in a fixed
 * order, updates the Player, and fills shared per-index arrays in EntitySyncDecoder. The
 * constructor loads every listed file, reads a key id from its first two bytes, and shares one
 * IntGridTable per key id among all entries that name it. isReady and isReadyChecked then report a
 * flag from a built entry.
 */
public class FileLoader extends AbstractRecord {

  public static final int MAX_ENTRY_COUNT = 32;
  static int loadedCount;
  static final int MAX_SIZE = 35;
  static final int FLAG_COUNT = 3;
  FrameTable[] entries;
  public static final int DEFAULT_LIMIT = 180;

  /**
   * Each set bit of flags selects a section, and the sections are read in a fixed sequence: 32,
   * 128, 2, 4, 16, 64, 1, 8192, 1024, 2048, 256, 512, 4096. They share one buffer position, so
   * reading them in any other order misaligns every later field.
   */
  static final void readUpdate(PacketBuffer input, int playerIndex, Player player, int flags, int seed) {
    try {
      byte relativeDirection = -1;
      if((flags & 32) != 0) {
        if(seed >= -200566825) {
          throw new IllegalStateException();
        }

        // Reads a length byte and then that many appearance bytes. The wrapping reader is kept in
        // entityBuffers under playerIndex before the player decodes it.
        int appLength = input.readUnsignedByte(-1429980461);
        byte[] appData = new byte[appLength];
        ByteReader appBuffer = new ByteReader(appData);
        input.readBytes(appData, 0, appLength, 1855014454);
        EntitySyncDecoder.entityBuffers[playerIndex] = appBuffer;
        player.decodeAppearance(appBuffer, 400067912);
      }

      int encodedTarget;
      if(0 != (flags & 128)) {
        if(seed >= -200566825) {
          return;
        }

        // A target of 65535 is mapped to -1 before it is passed on together with the facing byte.
        encodedTarget = input.readUnsignedShort((byte)76);
        if(65535 == encodedTarget) {
          if(seed >= -200566825) {
            throw new IllegalStateException();
          }

          encodedTarget = -1;
        }

        int facing = input.readUnsignedByte(-162802538);
        PlayerSyncHandler.setTarget(player, encodedTarget, facing, 2096636330);
      }

      if((flags & 2) != 0) {
        if(seed >= -200566825) {
          throw new IllegalStateException();
        }

        // A read value of 65535 is replaced by a fixed constant instead of being kept scaled.
        player.headIcon = input.readUnsignedShort((byte)76) * 1627611671;
        if(65535 == player.headIcon * 1867380135) {
          player.headIcon = -1627611671;
        }
      }

      if((flags & 4) != 0) {
        player.displayName = input.readString((byte)0);
        // A leading '~' is stripped from the name. Both this case and the local host player post
        // the name through invokeSafe on channel 2. Every name update then clears the chat
        // visibility, colour and effect fields and resets the chat timer.
        if(player.displayName.charAt(0) == '~') {
          if(seed >= -200566825) {
            return;
          }

          player.displayName = player.displayName.substring(1);
          Definition.invokeSafe(2, player.name, player.displayName, 641550415);
        } else if(IntArrayCacheEntry.hostInstance == player) {
          if(seed >= -200566825) {
            return;
          }

          Definition.invokeSafe(2, player.name, player.displayName, 641550415);
        }

        player.chatVisible = false;
        player.chatColor = 0;
        player.chatEffect = 0;
        player.chatTimer = -1365682926;
      }

      int health;
      if((flags & 16) != 0) {
        if(seed >= -200566825) {
          throw new IllegalStateException();
        }

        // The hitsplat section holds a short and a byte for addHitsplat, then one byte each for
        // current and maximum health.
        health = input.readUnsignedShort((byte)76);
        int maxHealth = input.readUnsignedByte(-1059838608);
        player.addHitsplat(health, maxHealth, client.clientTick * 92517887, 306773917);
        player.hitSplatEnd = -843757947 * client.clientTick + 865006628;
        player.healthCurrent = input.readUnsignedByte(-159051904) * 150772637;
        player.healthMax = input.readUnsignedByte(1319976815) * 406168339;
      }

      if(0 != (flags & 64)) {
        if(seed >= -200566825) {
          throw new IllegalStateException();
        }

        // When moveDelay is zero, the new hit delay moves into queuedHitDelay and hitDelay is
        // reset to a fixed value.
        encodedTarget = input.readUnsignedShort((byte)76);
        player.hitDelay = encodedTarget * -1580902259;
        if(0 == -131441475 * player.moveDelay) {
          player.queuedHitDelay = player.hitDelay * 21812931;
          player.hitDelay = 1580902259;
        }
      }

      if((flags & 1) != 0) {
        if(seed >= -200566825) {
          throw new IllegalStateException();
        }

        // This short packs the colour in its high byte and the effect in its low byte, so 0x0203
        // gives colour 2 and effect 3. The tab byte, the chat flag, the length byte and the start
        // position are read before any decision, so the payload can always be skipped afterwards.
        encodedTarget = input.readUnsignedShort((byte)76);
        SideTab sideTab = (SideTab)InterfaceRenderer.findChildById(SideTab.values(), input.readUnsignedByte(1828972742), 1513513462);
        boolean sendChat = input.readUnsignedByte(-1209385792) == 1;
        int length = input.readUnsignedByte(710510920);
        int end = input.position * 780546663;
        // The message is decoded only when the player has a name and an owner name, is not matched
        // as ignored on a visible tab, filter mode is 0, and chatBlocked is false.
        if(player.name != null) {
          if(seed >= -200566825) {
            throw new IllegalStateException();
          }

          if(player.ownerName != null) {
            if(seed >= -200566825) {
              throw new IllegalStateException();
            }

            boolean matched = false;
            if(sideTab.visible) {
              if(seed >= -200566825) {
                return;
              }

              if(Player.isIgnored(player.name, (byte)105)) {
                if(seed >= -200566825) {
                  throw new IllegalStateException();
                }

                matched = true;
              }
            }

            if(!matched) {
              if(seed >= -200566825) {
                throw new IllegalStateException();
              }

              if(-560098253 * client.chatFilterMode == 0 && !player.chatBlocked) {
                if(seed >= -200566825) {
                  throw new IllegalStateException();
                }

                // The payload is copied into the shared scratch buffer with its position reset
                // before and after. It is then decoded with a 32767 limit, sentence-cased, escaped
                // and trimmed into displayName.
                EntitySyncDecoder.scratchBuffer.position = 0;
                input.readBytes(EntitySyncDecoder.scratchBuffer.data, 0, length, 2002592778);
                EntitySyncDecoder.scratchBuffer.position = 0;
                String decoded = BitFlags.readString(EntitySyncDecoder.scratchBuffer, 32767, (short)-14612);
                decoded = IntArrayCacheEntry.toSentenceCase(decoded, (byte)8);
                decoded = BaseRasteriser.escape(decoded);
                player.displayName = decoded.trim();
                player.chatColor = (encodedTarget >> 8) * -956261527;
                player.chatEffect = (encodedTarget & 255) * 1774238753;
                player.chatTimer = -1365682926;
                player.chatVisible = sendChat;
                boolean blocked = false;
                if(IntArrayCacheEntry.hostInstance != player) {
                  if(seed >= -200566825) {
                    return;
                  }

                  if(sideTab.visible) {
                    if(seed >= -200566825) {
                      throw new IllegalStateException();
                    }

                    // For a player other than the host, on a visible tab, filterPassed becomes
                    // true when the lowercased message does not contain client.chatFilter.
                    if("" != client.chatFilter) {
                      if(seed >= -200566825) {
                        throw new IllegalStateException();
                      }

                      if(decoded.toLowerCase().indexOf(client.chatFilter) == -1) {
                        if(seed >= -200566825) {
                          return;
                        }

                        blocked = true;
                      }
                    }
                  }
                }

                player.filterPassed = blocked;
                int channel;
                // Channel choice: interactive tab with the chat flag gives 91, interactive tab
                // alone gives 1, the chat flag alone gives 90, and neither gives 2.
                if(sideTab.interactive) {
                  if(sendChat) {
                    if(seed >= -200566825) {
                      return;
                    }

                    channel = 91;
                  } else {
                    channel = 1;
                  }
                } else if(sendChat) {
                  if(seed >= -200566825) {
                    throw new IllegalStateException();
                  }

                  channel = 90;
                } else {
                  channel = 2;
                }

                // When the tab's scaled order is not -1, the image tag for that order is prefixed
                // to the player name.
                if(sideTab.order * 90571401 != -1) {
                  Definition.invokeSafe(channel, HuffmanCodec.imageTag(90571401 * sideTab.order, (byte)-32) + player.name, decoded, 641550415);
                } else {
                  Definition.invokeSafe(channel, player.name, decoded, 641550415);
                }
              }
            }
          }
        }

        // Skip past the chat payload whether or not it was read
        input.position = -2023831209 * (end + length);
      }

      if(0 != (flags & 8192)) {
        if(seed >= -200566825) {
          throw new IllegalStateException();
        }

        // The int packs waypointX in its high 16 bits and a tick offset in its low 16 bits.
        // 0x00050010 gives X 5 and a time 16 ticks after the current clientTick. moveReady is set
        // only when that time is still in the future.
        player.waypointStart = input.readUnsignedShort((byte)76) * -1637278765;
        encodedTarget = input.readInt(2033103197);
        player.waypointX = 13292881 * (encodedTarget >> 16);
        player.waypointTime = 1181374005 * ((encodedTarget & '\uffff') + 92517887 * client.clientTick);
        player.moveReady = 0;
        player.moveDone = 0;
        if(player.waypointTime * -461714403 > 92517887 * client.clientTick) {
          if(seed >= -200566825) {
            throw new IllegalStateException();
          }

          player.moveReady = 1842172079;
        }

        if('\uffff' == player.waypointStart * -659884965) {
          if(seed >= -200566825) {
            throw new IllegalStateException();
          }

          player.waypointStart = 1637278765;
        }
      }

      if((flags & 1024) != 0) {
        if(seed >= -200566825) {
          throw new IllegalStateException();
        }

        // Four signed bytes give path start and end offsets, then two shorts give tick offsets
        // from now and one short gives stepTime. The offsets are added to the current tile when
        // usesLocalPath is set, otherwise to the first path point. pathIndex restarts at 0.
        player.pathStartX = input.readByte((short)3115) * 1182482443;
        player.pathStartY = input.readByte((short)3115) * -1345894055;
        player.pathEndX = input.readByte((short)3115) * -238902365;
        player.pathEndY = input.readByte((short)3115) * 307382231;
        player.stepX = (input.readUnsignedShort((byte)76) + 92517887 * client.clientTick) * -874458027;
        player.stepY = (input.readUnsignedShort((byte)76) + 92517887 * client.clientTick) * 821403745;
        player.stepTime = input.readUnsignedShort((byte)76) * 101592217;
        if(player.usesLocalPath) {
          if(seed >= -200566825) {
            throw new IllegalStateException();
          }

          player.pathStartX += player.tileX * 7175111;
          player.pathStartY += -1460562367 * player.tileY;
          player.pathEndX += player.tileX * 1762362943;
          player.pathEndY += 1870035567 * player.tileY;
          player.moveDelay = 0;
        } else {
          player.pathStartX += player.pathXs[0] * 1182482443;
          player.pathStartY += -1345894055 * player.pathYs[0];
          player.pathEndX += player.pathXs[0] * -238902365;
          player.pathEndY += 307382231 * player.pathYs[0];
          player.moveDelay = -617644395;
        }

        player.pathIndex = 0;
      }

      if(0 != (flags & 2048)) {
        // A second hitsplat section with the same layout as the 16 section, stored into the same
        // fields.
        health = input.readUnsignedShort((byte)76);
        encodedTarget = input.readUnsignedByte(2075375290);
        player.addHitsplat(health, encodedTarget, 92517887 * client.clientTick, -9142651);
        player.hitSplatEnd = 865006628 + -843757947 * client.clientTick;
        player.healthCurrent = input.readUnsignedByte(-1298117635) * 150772637;
        player.healthMax = input.readUnsignedByte(-758351441) * 406168339;
      }

      if((flags & 256) != 0) {
        if(seed >= -200566825) {
          return;
        }

        // The direction is stored per player index, so later updates without bit 512 reuse it.
        EntitySyncDecoder.entityDirections[playerIndex] = input.readByte((short)3115);
      }

      if(0 != (flags & 512)) {
        if(seed >= -200566825) {
          throw new IllegalStateException();
        }

        // relativeDirection keeps -1 unless bit 512 is set.
        relativeDirection = input.readByte((short)3115);
      }

      if(0 != (flags & 4096)) {
        if(seed >= -200566825) {
          throw new IllegalStateException();
        }

        for(encodedTarget = 0; encodedTarget < 3; ++encodedTarget) {
          if(seed >= -200566825) {
            throw new IllegalStateException();
          }

          // Exactly three action strings are read in order into actions 0 to 2.
          player.actions[encodedTarget] = input.readString((byte)0);
        }
      }

      if(player.usesLocalPath) {
        if(seed >= -200566825) {
          throw new IllegalStateException();
        }

        // A relative direction of 127 teleports the player to its current tile. Any other value
        // moves the player, using the relative direction when one was read and otherwise the
        // stored per-index direction.
        if(127 == relativeDirection) {
          if(seed >= -200566825) {
            return;
          }

          player.teleport(player.tileX * 1440226485, player.tileY * 245083945, (short)240);
        } else {
          byte direction;
          if(relativeDirection != -1) {
            if(seed >= -200566825) {
              throw new IllegalStateException();
            }

            direction = relativeDirection;
          } else {
            direction = EntitySyncDecoder.entityDirections[playerIndex];
          }

          player.move(1440226485 * player.tileX, player.tileY * 245083945, direction, -2034859319);
        }
      }

    } catch (RuntimeException e) {
      throw SpriteArchive.wrapError(e, "ce.l(" + ')');
    }
  }

  /**
   * The entries array is sized by the file count at index. Only the ids returned by getFileIdsAltB
   * are filled, so other slots stay null.
   */
  public FileLoader(GroupArchive idxArchive, GroupArchive dataArchive, int index, boolean encrypted) {
    try {
      LinkedNodeList keyList = new LinkedNodeList();
      this.entries = new FrameTable[idxArchive.getFileCountAt(index, (byte) 119)];
      int[] unpackIds = idxArchive.getFileIdsAltB(index, 827535253);

      for(int idx = 0; idx < unpackIds.length; ++idx) {
        byte[] head = idxArchive.loadFile(index, unpackIds[idx], 85927516);
        IntGridTable keyRecord = null;
        // The key id is the first two bytes read big-endian, so 0x01 0x02 gives 258.
        int keyId = (head[0] & 255) << 8 | head[1] & 255;

        // A linear search of the keys already loaded means each distinct key id is read from
        // dataArchive only once per constructor call.
        for(keyRecord = (IntGridTable)keyList.first(); null != keyRecord; keyRecord = (IntGridTable)keyList.currentNext()) {
          if(138934325 * keyRecord.id == keyId) {
            break;
          }
        }

        if(keyRecord == null) {
          byte[] keyData;
          // The encrypted flag swaps the argument order: (0, keyId) when encrypted, (keyId, 0)
          // otherwise.
          if(encrypted) {
            keyData = dataArchive.peekFile(0, keyId, (byte)2);
          } else {
            keyData = dataArchive.peekFile(keyId, 0, (byte)-61);
          }

          keyRecord = new IntGridTable(keyId, keyData);
          keyList.appendNode(keyRecord);
        }

        this.entries[unpackIds[idx]] = new FrameTable(head, keyRecord);
      }

    } catch (RuntimeException e) {
      throw SpriteArchive.wrapError(e, "ce.<init>(" + ')');
    }
  }

  /**
   * Returns the entry's hasFlag5 value. An id that was never filled holds null, so this throws a
   * NullPointerException.
   */
  public boolean isReady(int fileId) {
    return this.entries[fileId].hasFlag5;
  }

  /**
   * Same result as isReady, but any RuntimeException is wrapped with a location tag. dummy is not
   * read.
   */
  public boolean isReadyChecked(int fileId, int dummy) {
    try {
      return this.entries[fileId].hasFlag5;
    } catch (RuntimeException e) {
      throw SpriteArchive.wrapError(e, "ce.f(" + ')');
    }
  }
}
