public final class WidgetUtil {

   static int instanceId;
   int depth;
   Widget leftChild;
   Widget parentChild;
   Widget rightChild;
   int slotIndex;
   int pendingCount;
   int flags;
   int childIndex;
   public static final int LOWER_ID = 108;
   public static final int UPPER_ID = 207;

   /**
    * The packet of a line of public chat. The first commit holds no sender of public chat; the
    * number is one that no other client packet uses.
    */
   static final int PUBLIC_CHAT = 116;

   WidgetUtil() {
   }

   /**
    * Sends a line of public chat: opcode PUBLIC_CHAT, a byte with the length of the rest, the
    * colour and the effect (a byte each), then the text as the player-info chat block carries it
    * and BitFlags.readString reads it: the text's length as a smart and its Huffman code
    * (PacketStrings.source).
    *
    * @param text the line
    * @param colour its colour, 0 for the default
    * @param effect its effect, 0 for none
    */
   static final void sendPublicChat(String text, int colour, int effect) {
      byte[] coded = encodeChatText(text);
      client.outBuffer.writeOpcode(PUBLIC_CHAT, 0);
      client.outBuffer.writeByte(2 + coded.length, 0);
      client.outBuffer.writeByte(colour, 0);
      client.outBuffer.writeByte(effect, 0);
      client.outBuffer.writeBytes(coded, 0, coded.length, 0);
   }

   /**
    * Chat text as BitFlags.readString reads it: the text's length as a smart (one byte below
    * 128, else two with the top bit set), then its Huffman code (PacketStrings.source).
    *
    * @param text the text
    * @return the length and the code
    */
   static byte[] encodeChatText(String text) {
      byte[] plain = Priority.encodeWindows1252(text, (byte) -128);
      byte[] code = new byte[plain.length * 4 + 3];
      int smartLength = plain.length < 128 ? 1 : 2;
      if (smartLength == 1) {
         code[0] = (byte) plain.length;
      } else {
         code[0] = (byte) (plain.length + 32768 >> 8);
         code[1] = (byte) plain.length;
      }
      int codeLength = PacketStrings.source.encodeChecked(plain, 0, plain.length, code, smartLength, (byte) 5);
      return java.util.Arrays.copyOf(code, smartLength + codeLength);
   }

   /**
    * Sends nothing when ActiveModel.current is null. Otherwise it writes opcode 212, then a byte
    * with the measured message length, then the message itself.
    */
   static final void sendChatMessage(String message, short guard) {
      try {
         if(null == ActiveModel.current) {
            if(guard <= 128) {
               throw new IllegalStateException();
            }

            return;
         }

         client.outBuffer.writeOpcode(212, 844800504);
         client.outBuffer.writeByte(AmbienceManager.measureStringLength(message, -2141042028), (byte)37);
         client.outBuffer.writeString(message, (byte)40);
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, new StringBuilder().append("cn.dt(").append(')').toString());
      }
   }

   // Advances animation frames and scroll offsets of the widgets on the given layer, recursing into children.
   static final void updateWidgets(LocType[] widgets, int layer, int guard) {
      try {
         // Null entries are skipped, and only widgets whose layerId matches layer are processed.
         for(int index = 0; index < widgets.length; ++index) {
            LocType widget = widgets[index];
            if(widget != null) {
               if(widget.rotationCode * 71087909 != layer) {
                  if(guard != -565479861) {
                     throw new IllegalStateException();
                  }
               } else {
                  // A locked widget that is hidden is skipped entirely, including its animation
                  // and scrolling.
                  if(widget.locked) {
                     if(guard != -565479861) {
                        throw new IllegalStateException();
                     }

                     if(EntityUpdater.canInteract(widget, 2121375375)) {
                        if(guard != -565479861) {
                           return;
                        }

                        continue;
                     }
                  }

                  // Type 0 widgets are containers. First come the widgets on this one's layer,
                  // then its childWidgets, then any linked group found in openInterfaces. A hidden
                  // unlocked container is skipped unless it is BlockLoader.configStore.
                  if(0 == -1216198829 * widget.typeCode) {
                     if(guard != -565479861) {
                        throw new IllegalStateException();
                     }

                     if(!widget.locked) {
                        if(guard != -565479861) {
                           throw new IllegalStateException();
                        }

                        if(EntityUpdater.canInteract(widget, 2124504964)) {
                           if(guard != -565479861) {
                              throw new IllegalStateException();
                           }

                           if(widget != BlockLoader.configStore) {
                              if(guard != -565479861) {
                                 return;
                              }

                              continue;
                           }
                        }
                     }

                     // Recurses over the same array with this widget's id as the layer, so a
                     // widget whose id equals its own layer would recurse without end.
                     updateWidgets(widgets, 595676643 * widget.id, -565479861);
                     if(null != widget.subDefs) {
                        if(guard != -565479861) {
                           throw new IllegalStateException();
                        }

                        updateWidgets(widget.subDefs, widget.id * 595676643, -565479861);
                     }

                     CacheLink link = (CacheLink)client.openInterfaces.findNode(595676643 * widget.id);
                     if(link != null) {
                        if(guard != -565479861) {
                           return;
                        }

                        MenuItem.openWidget(link.groupId * -64772739, -1709376118);
                     }
                  }

                  if(widget.typeCode * -1216198829 == 6) {
                     if(guard != -565479861) {
                        throw new IllegalStateException();
                     }

                     // Type 6 widgets animate only when they have a normal or alternate animation.
                     // The alternate one is used when evaluateConditions holds.
                     if(-43739963 * widget.rowStride != -1 || widget.paletteBaseD * 1460735327 != -1) {
                        int animation;
                        if(GameStateLoader.evaluateConditions(widget, -1332639041)) {
                           if(guard != -565479861) {
                              throw new IllegalStateException();
                           }

                           animation = widget.paletteBaseD * 1460735327;
                        } else {
                           animation = widget.rowStride * -43739963;
                        }

                        if(-1 != animation) {
                           if(guard != -565479861) {
                              throw new IllegalStateException();
                           }

                           EntityDefinition definition = EntityDefinition.getById(animation);
                           // Elapsed time accumulates here. The loop spends whole frame durations
                           // from primaryIndices, so a long delta can step several frames in one
                           // call, and the remainder carries over to the next call.
                           widget.animTimer += client.cycleDelta * 1648338331;

                           while(-1254528573 * widget.animTimer > definition.primaryIndices[1167041137 * widget.animFrame]) {
                              widget.animTimer -= 1442565867 * definition.primaryIndices[widget.animFrame * 1167041137];
                              widget.animFrame -= 1397236079;
                              // Past the end of packedRefs, the frame is pulled back by baseScale.
                              // It restarts at 0 if that lands below zero or is still past the
                              // end.
                              if(widget.animFrame * 1167041137 >= definition.packedRefs.length) {
                                 if(guard != -565479861) {
                                    throw new IllegalStateException();
                                 }

                                 widget.animFrame -= definition.baseScale * 1972386031;
                                 if(1167041137 * widget.animFrame >= 0) {
                                    if(guard != -565479861) {
                                       throw new IllegalStateException();
                                    }

                                    if(widget.animFrame * 1167041137 >= definition.packedRefs.length) {
                                       if(guard != -565479861) {
                                          throw new IllegalStateException();
                                       }

                                       widget.animFrame = 0;
                                    }
                                 } else {
                                    widget.animFrame = 0;
                                 }
                              }

                              // Called once for every frame step.
                              LocDefinition2.markVisibleBy(widget, (byte)5);
                           }
                        }
                     }

                     if(widget.scrollPacked * 1363276645 != 0 && !widget.locked) {
                        if(guard != -565479861) {
                           return;
                        }

                        // The high 16 bits give the X speed and the low 16 bits, sign-extended by
                        // << 16 >> 16, give the Y speed. Example: 0x0003FFFE gives X 3 and Y -2.
                        int scrollSpeedX = 1363276645 * widget.scrollPacked >> 16;
                        int scrollSpeedY = 1363276645 * widget.scrollPacked << 16 >> 16;
                        int deltaX = scrollSpeedX * (1743435793 * client.cycleDelta);
                        int deltaY = scrollSpeedY * (1743435793 * client.cycleDelta);
                        // Offsets wrap into 0..2047 so negative speeds cycle around; for example,
                        // 2046 + 5 becomes 3. Locked widgets never scroll.
                        widget.scrollX = -1681557685 * (134732387 * widget.boundsC + deltaX & 2047);
                        widget.scrollY = (deltaY + widget.boundsD * 840357953 & 2047) * -133089343;
                        LocDefinition2.markVisibleBy(widget, (byte)5);
                     }
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, new StringBuilder().append("cn.dl(").append(')').toString());
      }
   }
}
