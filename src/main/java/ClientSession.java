/**
 * Builds the menu entries for another player, parses signed integers in a radix from 2 to 36, and
 * copies a world-list entry's host, number, flags and ports into static connection fields.
 * Subclasses supply the two abstract menu handlers. The static methods keep no state of their own:
 * they read and write static fields of client, IntArrayCacheEntry and other classes and call
 * MenuActions.addEntry, so their effects depend on what those fields hold when called. Each of
 * them passes any RuntimeException through SpriteArchive.wrapError with a fixed tag and throws the
 * result.
 */
public abstract class ClientSession {
    static int pendingCount;

    public int scrollOffset;
   static final int MAX_BUFFER = 131072;
    public int lastBlock;
    static SessionData sessionData;
    public int xOffset;
    public int flags;
   public static final int TIMEOUT_TICKS = 211;
   static final int BASE_OFFSET = 67;
   static final int STEP = 4;

   /**
    * Adds the menu entries for player, passing identifier, sceneX and sceneY through to each
    * entry. It adds nothing for the player in IntArrayCacheEntry.hostInstance, or once
    * client.menuOptionCount, read through its multiplier, reaches 400. Otherwise it adds a use
    * entry (opcode 14) while an item is selected, a cast entry (opcode 15) while a spell is
    * selected, or one entry per non-null player option. Guard must be above 91; at 91 or below the
    * method throws IllegalStateException or returns before adding any entry.
    */
   static final void addChatLines(Player player, int identifier, int sceneX, int sceneY, byte guard) {
      try {
         if(player == IntArrayCacheEntry.hostInstance) {
            if(guard <= 91) {
               throw new IllegalStateException();
            }

         } else if(client.menuOptionCount * 10157827 >= 400) {
            if(guard <= 91) {
               throw new IllegalStateException();
            }

         } else {
            String label;
            // A zero skill level gives the combat form, with the text from
            // MouseSampler.colorForDelta for the two players' combat levels placed before it; any
            // other value shows the skill level with no such text.
            if(player.skillLevel * 1595179191 == 0) {
               if(guard <= 91) {
                  throw new IllegalStateException();
               }

               label = player.nameAffixes[0] + player.name + player.nameAffixes[1] + MouseSampler.colorForDelta(player.combatLevel * 880308307, 880308307 * IntArrayCacheEntry.hostInstance.combatLevel, -1909696200) + " " + ClientHelpers.openParen + MenuStrings.levelPrefix + player.combatLevel * 880308307 + ClientHelpers.closeParen + player.nameAffixes[2];
            } else {
               label = player.nameAffixes[0] + player.name + player.nameAffixes[1] + " " + ClientHelpers.openParen + MenuStrings.skillPrefix + player.skillLevel * 1595179191 + ClientHelpers.closeParen + player.nameAffixes[2];
            }

            if(1 == client.itemSelectionState * -692989321) {
               if(guard <= 91) {
                  throw new IllegalStateException();
               }

               MenuActions.addEntry(MenuStrings.selectedItemAction, client.selectedItemName + " " + ClientHelpers.arrow + " " + ClientHelpers.colorTag(16777215) + label, 14, identifier, sceneX, sceneY, 1490931555);
            } else if(client.spellSelected) {
               if(guard <= 91) {
                  throw new IllegalStateException();
               }

               // Without bit 8 in SpellSelection.targetFlags no entry is added for the selected
               // spell.
               if(8 == (1641896347 * SpellSelection.targetFlags & 8)) {
                  if(guard <= 91) {
                     return;
                  }

                  MenuActions.addEntry(client.selectedSpellAction, client.selectedSpellName + " " + ClientHelpers.arrow + " " + ClientHelpers.colorTag(16777215) + label, 15, identifier, sceneX, sceneY, 1171691785);
               }
            } else {
               // Options are added from slot 7 down to slot 0, skipping null slots.
               for(int option = 7; option >= 0; --option) {
                  if(guard <= 91) {
                     return;
                  }

                  if(null != client.playerOptions[option]) {
                     if(guard <= 91) {
                        return;
                     }

                     boolean deprioritized = false;
                     // The option equal to MenuStrings.priorityOption, ignoring case, follows
                     // client.playerPriorityMode: HIGH drops it, LOW always deprioritizes it, and
                     // NONE deprioritizes it only when player's combat level exceeds the host
                     // instance's; any other mode leaves it as it is.
                     if(client.playerOptions[option].equalsIgnoreCase(MenuStrings.priorityOption)) {
                        if(PriorityMode.HIGH == client.playerPriorityMode) {
                           continue;
                        }

                        if(PriorityMode.LOW == client.playerPriorityMode) {
                           deprioritized = true;
                        } else {
                           if(guard <= 91) {
                              throw new IllegalStateException();
                           }

                           if(PriorityMode.NONE == client.playerPriorityMode) {
                              if(guard <= 91) {
                                 return;
                              }

                              if(player.combatLevel * 880308307 > IntArrayCacheEntry.hostInstance.combatLevel * 880308307) {
                                 if(guard <= 91) {
                                    throw new IllegalStateException();
                                 }

                                 deprioritized = true;
                              }
                           }
                        }

                        // When both the host instance and player have non-zero teams, the team
                        // test replaces the result above: the same team deprioritizes and
                        // different teams clear it. Example: under LOW, a player on a different
                        // non-zero team keeps the plain option id.
                        if(0 != -951340395 * IntArrayCacheEntry.hostInstance.teamId) {
                           if(guard <= 91) {
                              throw new IllegalStateException();
                           }

                           if(0 != -951340395 * player.teamId) {
                              if(guard <= 91) {
                                 return;
                              }

                              if(-951340395 * IntArrayCacheEntry.hostInstance.teamId == player.teamId * -951340395) {
                                 if(guard <= 91) {
                                    throw new IllegalStateException();
                                 }

                                 deprioritized = true;
                              } else {
                                 deprioritized = false;
                              }
                           }
                        }
                     } else if(client.playerOptionsPriority[option]) {
                        // Options other than the priority one follow their playerOptionsPriority
                        // flag.
                        deprioritized = true;
                     }

                     byte offset = 0;
                     // Deprioritized options are shifted by 2000 so they sort below the rest.
                     int opcode = offset + (deprioritized?2000:0) + client.playerOptionIds[option];
                     // Example: an option id of 44 gives opcode 2044 when deprioritized and 44
                     // otherwise; the target text is the label after
                     // ClientHelpers.colorTag(16777215).
                     MenuActions.addEntry(client.playerOptions[option], ClientHelpers.colorTag(16777215) + label, opcode, identifier, sceneX, sceneY, 1093352485);
                  }
               }
            }

            // Afterwards the first entry with opcode 23 takes the new label as its target, so it
            // carries this player's name; any later opcode-23 entries are left alone.
            for(int index = 0; index < client.menuOptionCount * 10157827; ++index) {
               if(guard <= 91) {
                  break;
               }

               if(client.menuOpcodes[index] == 23) {
                  client.menuTargets[index] = ClientHelpers.colorTag(16777215) + label;
                  return;
               }
            }

         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "dq.cm()");
      }
   }

    protected abstract boolean processMenuAction(
            int menuIndex, int pressMode, int actionParam, CollisionMap row, byte padding);

    protected abstract boolean processMenuEntry(int menuIndex, int keyCode, int shift, CollisionMap row);

   // Parses a signed integer in the given radix (2..36), rejecting overflow.
   static int parseRadixInt(CharSequence sequence, int radix, boolean allowPlus, int guard) {
      try {
         // A radix outside 2..36 throws IllegalArgumentException, and a guard of 1591170015 or
         // more throws IllegalStateException; like every failure here, both leave through
         // SpriteArchive.wrapError.
         if(radix >= 2) {
            if(guard >= 1591170015) {
               throw new IllegalStateException();
            }

            if(radix <= 36) {
               boolean negative = false;
               boolean hasDigits = false;
               int result = 0;
               int length = sequence.length();

               for(int index = 0; index < length; ++index) {
                  if(guard >= 1591170015) {
                     throw new IllegalStateException();
                  }

                  char ch = sequence.charAt(index);
                  // Only the first character may be a sign: '-' makes the value negative, and '+'
                  // is skipped when allowPlus is true but otherwise reaches the digit test and
                  // fails. A sign anywhere later also fails.
                  if(0 == index) {
                     if(ch == 45) {
                        negative = true;
                        continue;
                     }

                     if(ch == 43) {
                        if(guard >= 1591170015) {
                           throw new IllegalStateException();
                        }

                        if(allowPlus) {
                           if(guard >= 1591170015) {
                              throw new IllegalStateException();
                           }

                           continue;
                        }
                     }
                  }

                  int digit;
                  // Digits map 0-9 to 0..9 and both A-Z and a-z to 10..35, so case is ignored. Any
                  // other character, or a digit not below radix, such as '8' in radix 8, throws
                  // NumberFormatException.
                  if(ch >= 48 && ch <= 57) {
                     if(guard >= 1591170015) {
                        throw new IllegalStateException();
                     }

                     digit = ch - 48;
                  } else if(ch >= 65 && ch <= 90) {
                     if(guard >= 1591170015) {
                        throw new IllegalStateException();
                     }

                     digit = ch - 55;
                  } else {
                     if(ch < 97 || ch > 122) {
                        throw new NumberFormatException();
                     }

                     if(guard >= 1591170015) {
                        throw new IllegalStateException();
                     }

                     digit = ch - 87;
                  }

                  if(digit >= radix) {
                     if(guard >= 1591170015) {
                        throw new IllegalStateException();
                     }

                     throw new NumberFormatException();
                  }

                  // Negative input accumulates downward with negated digits, so Integer.MIN_VALUE
                  // parses: "-2147483648" reaches -214748364 * 10 - 8 without overflow.
                  if(negative) {
                     if(guard >= 1591170015) {
                        throw new IllegalStateException();
                     }

                     digit = -digit;
                  }

                  int next = result * radix + digit;
                  // Dividing back detects overflow: for "2147483648" in radix 10, 214748364 * 10 +
                  // 8 wraps to -2147483648, whose tenth is -214748364 rather than 214748364, so
                  // the method throws.
                  if(result != next / radix) {
                     if(guard >= 1591170015) {
                        throw new IllegalStateException();
                     }

                     throw new NumberFormatException();
                  }

                  result = next;
                  hasDigits = true;
               }

               // An empty sequence or a lone sign has no digits and throws NumberFormatException.
               if(hasDigits == false) {
                  if(guard >= 1591170015) {
                     throw new IllegalStateException();
                  } else {
                     throw new NumberFormatException();
                  }
               } else {
                  return result;
               }
            } else {
               throw new IllegalArgumentException("");
            }
         } else {
            throw new IllegalArgumentException("");
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "dq.b()");
      }
   }

   /**
    * Makes the world of a world-list entry the one the next login uses: its host (CacheLink.host),
    * number (client.currentWorld), flags and its two ports, the second tried when the first
    * fails. Live worlds (client.environment 0) listen on 43594 and 443; in the other environments
    * world n listens on 40000 + n and 50000 + n. A change between members' and free worlds first
    * empties the item caches. The guard must equal -1018059717. With any other value the method
    * throws, or returns early with ChunkedStreamReader.sharedCount and IntArrayCacheEntry.counter
    * left unchanged.
    */
   static void readClientSettings(IndexEntry entry, int guard) {
      try {
         // WorldMode.enabled is compared, and EntityDefinition.releaseStatics called, only when
         // the entry's flag first differs from client.worldFlag1.
         if(entry.isFlag1Set(613611062) != client.worldFlag1) {
            if(guard != -1018059717) {
               throw new IllegalStateException();
            }

            client.worldFlag1 = entry.isFlag1Set(1618293279);
            boolean flagSet = entry.isFlag1Set(1170634989);
            if(WorldMode.enabled != flagSet) {
               if(guard != -1018059717) {
                  throw new IllegalStateException();
               }

               EntityDefinition.releaseStatics((byte) -106);
               WorldMode.enabled = flagSet;
            }
         }

         // Host, world number and flags are stored before the ports, so an early return for a
         // wrong guard still leaves them updated.
         CacheLink.host = entry.description;
         client.currentWorld = entry.weight * 1241962323;
         client.worldFlags = -705226859 * entry.flags;
         int primary;
         // In environment zero, fixed values are used (43594 here and 443 below). Otherwise both
         // values come from entry.weight, on bases of 40000 and 50000.
         if(0 == client.environment * 890966231) {
            if(guard != -1018059717) {
               throw new IllegalStateException();
            }

            primary = 43594;
         } else {
            primary = 417892673 * entry.weight + 40000;
         }

         BufferedFileAccess.sequence = 1533747307 * primary;
         int heartbeat;
         if(0 == 890966231 * client.environment) {
            if(guard != -1018059717) {
               return;
            }

            heartbeat = 443;
         } else {
            heartbeat = entry.weight * 417892673 + 50000;
         }

         ChunkedStreamReader.sharedCount = heartbeat * -768363143;
         // IntArrayCacheEntry.counter is derived from BufferedFileAccess.sequence, so it must come
         // after that field is set.
         IntArrayCacheEntry.counter = -1431448603 * BufferedFileAccess.sequence;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "dq.k()");
      }
   }

    protected ClientSession() {
   }
}
