/**
 * Handles the login screen's input and keeps two small helpers beside it. handleLoginInput reads
 * the click recorded in MouseInput and the key events that ImageRenderer.pollQueue yields. It
 * moves the login flow forward by writing Layout's shared fields (loginState, focusedField,
 * username, password, message lines and loginType), and it starts a login by calling
 * ClientStateCache.setState(20, ...). The static totpCodeInput keeps the typed authenticator code
 * from one call to the next. copyBytes returns a same-length copy of a byte array, and moveToFront
 * moves one sort key to the front of IndexEntry's four-slot sort order and then re-sorts
 * IndexEntry.entries. Every method, the constructor included, hands any RuntimeException to
 * SpriteArchive.wrapError and throws what that returns.
 */
public final class LoginScreenHandler {

   static final int SCREEN_CODE_E = 22;

   public static final int SCREEN_CODE_A = 47;

   public static final int SCREEN_CODE_D = 163;

   public static final int SCREEN_CODE_B = 179;

   public static final int SCREEN_CODE_C = 141;

   /**
    * Holds the code typed on login state 4 between calls. Key events append only characters found
    * in Layout.codeChars, up to six. Key code 85 removes the last character. It is set back to
    * empty by both cancel paths, by the reset in state 2, and right after a successful submit has
    * parsed it into ClientSession.pendingCount.
    */
   static String totpCodeInput;

   static int sessionCounter;

   int xOffset;

   int frameCount;

   int updateFlag;

   int pendingEvents;

   int nextIndex;

   int hoverIndex;

   int tickCounter;

   int maxEntries;

   int queueSize;

   int scrollPosition;

   int orientation;

   int keyState;

   int retryCount;

   int bufferSize;

   int displayFlags;

   static final int TOKEN_SALT = 87;

   static final int MAX_FIELD_LENGTH_TOKEN = 42;

   int pointerY;

   int entryKeys;

   int lastLength;

   /**
    * Handles the login screen's mouse clicks and queued key events for one call. Every branch
    * compares guard with -713893447, and any other value ends the call by throwing or returning,
    * often before state has changed, so callers must pass exactly that value. While the world
    * list is open, the whole call goes to Player.handleScreen. Otherwise the mute button in the
    * corner is checked, game state 5 stops here, and game states 10 and 11 dispatch on the login
    * state, read as -1579856095 * Layout.loginState. shell is the client, whose canvas is redrawn
    * whole when the world list closes.
    */
   static void handleLoginInput(GameShell shell, int guard) {
      // Any RuntimeException from this body, including one raised inside a called helper, reaches
      // the catch at the end. There it is passed to SpriteArchive.wrapError, and the result is
      // thrown in its place.
      try {
         // While the world list is open, none of the handling below runs for this call. That
         // includes the mute corner, the flame counter and every login state.
         if(Layout.worldSelectOpen) {
            if(guard == -713893447) {
               Player.handleScreen(shell, (byte)64);
            } else {
               throw new IllegalStateException();
            }
         } else {
            // click type 4 counts as a primary click unless the buttons are kept apart
            boolean primaryClick = 1 == MouseInput.clickButton * 539472283;
            // Example: clickButton reading 4 with separateButtons false makes primaryClick true.
            // Reading 2 leaves it false. With separateButtons true, a 4 also stays a non-primary
            // click.
            if(!primaryClick && !InputState.separateButtons) {
               if(guard != -713893447) {
                  throw new IllegalStateException();
               }

               if(539472283 * MouseInput.clickButton == 4) {
                  if(guard != -713893447) {
                     throw new IllegalStateException();
                  }

                  primaryClick = true;
               }
            }

            if(primaryClick) {
               // With xOffset reading 0, a primary click at x 715 or more and y 453 or more
               // flips optionToggled, the title music's mute. This runs before the game-state
               // checks, so it works in every game state while the world list is closed.
               if(MouseInput.clickX * -1617077177 >= 765 - 50 + Layout.xOffset * -1268078983) {
                  if(guard != -713893447) {
                     throw new IllegalStateException();
                  }

                  // Example: with xOffset reading 0, a click at (720, 460) flips the flag. A click
                  // at (720, 450) or at (700, 460) misses the corner and changes nothing.
                  if(MouseInput.clickY * -2127917129 >= 453) {
                     if(guard != -713893447) {
                        throw new IllegalStateException();
                     }

                     // prefs refers to the same cachedGroup object, so the assignment below flips
                     // the flag on that shared object. The new value is always the inverse of the
                     // old one.
                     SpriteLoader prefs = SettingLevel.cachedGroup;
                     boolean toggled;
                     if(!SettingLevel.cachedGroup.optionToggled) {
                        if(guard != -713893447) {
                           throw new IllegalStateException();
                        }

                        toggled = true;
                     } else {
                        toggled = false;
                     }

                     prefs.optionToggled = toggled;
                     // loadArchive is called after the flag changes. The flag is then read again
                     // to pick one of the two branches below.
                     WorldComparator.loadArchive(1798016429);
                     // When the flag is now false, the group named "scape main" in
                     // GameStateLoader.modelRegistry is handed to ActionUtil.configure. The file
                     // id passed with it is looked up by name inside that group, together with 255
                     // and false. When the flag is true, NamedRecord.clearCaches runs instead.
                     if(!SettingLevel.cachedGroup.optionToggled) {
                        if(guard != -713893447) {
                           return;
                        }

                        GroupArchive archive = GameStateLoader.modelRegistry;
                        int groupId = archive.getGroupIdLower("scape main", -1875612403);
                        ActionUtil.configure(archive, groupId, archive.getFileIdByName(groupId, "", (short) 961), 255, false, -1648075804);
                     } else {
                        NamedRecord.clearCaches((byte) -31);
                     }
                  }
               }
            }

            // Game state 5 ends the call after the corner toggle and before flameCycles changes.
            if(client.gameState * 737163399 == 5) {
               if(guard == -713893447) {
                  return;
               }

               throw new IllegalStateException();
            }

            // flameCycles, the ticks the title flames have still to advance, grows by one on every
            // call that gets this far, including calls outside game states 10 and 11.
            Layout.flameCycles -= 202903969;
            // Only game states 10 and 11 have a login box. Every other state except 5 leaves after
            // the flame counter step, with nothing else changed.
            if(737163399 * client.gameState == 10 || 11 == client.gameState * 737163399) {
               // Only in language 0 (loginStage): a click on the world button, x left..left+100
               // and y 463..498 where left is 5 + xOffset, starts or polls the world-list
               // download and ends the call. A download under way is polled on every call, even
               // without a click; the list opens once it is complete.
               if(client.loginStage * -424725029 == 0) {
                  // primaryClick is worked out again here, not reused from above, so the same
                  // type-4 rule applies. With separateButtons false, a button-4 click counts as
                  // primary for the world button.
                  primaryClick = 1 == 539472283 * MouseInput.clickButton;
                  if(!primaryClick) {
                     if(guard != -713893447) {
                        throw new IllegalStateException();
                     }

                     if(!InputState.separateButtons) {
                        if(guard != -713893447) {
                           return;
                        }

                        if(MouseInput.clickButton * 539472283 == 4) {
                           if(guard != -713893447) {
                              throw new IllegalStateException();
                           }

                           primaryClick = true;
                        }
                     }
                  }

                  // Example: with xOffset reading 0, left is 5. A primary click at (60, 480) then
                  // falls inside x 5..105 and y 463..498, so it reaches the world-button call and
                  // returns.
                  int left = 5 + Layout.xOffset * -1268078983;
                  if(primaryClick && MouseInput.clickX * -1617077177 >= left) {
                     if(guard != -713893447) {
                        throw new IllegalStateException();
                     }

                     if(-1617077177 * MouseInput.clickX <= 100 + left && MouseInput.clickY * -2127917129 >= 463 && -2127917129 * MouseInput.clickY <= 463 + 35) {
                        if(guard != -713893447) {
                           throw new IllegalStateException();
                        }

                        // Returning here means a click on the world button does none of the
                        // login-box handling below in this call.
                        AnimationPlayer.flagLoadError(-1945398017);
                        return;
                     }
                  }

                  // While a reader is still pending, flagLoadError is called on every call even
                  // without a click. Unlike the click path, handling then carries on below in the
                  // same call.
                  if(ResourceHolder.pendingReader != null) {
                     if(guard != -713893447) {
                        throw new IllegalStateException();
                     }

                     AnimationPlayer.flagLoadError(-1671337137);
                  }
               }

               // The click is copied once into locals. button is normalised by the same rule,
               // turning 4 into 1 unless the buttons are kept apart, so every box test below only
               // has to check button == 1. Positions are those of the recorded click, not of the
               // current pointer.
               int button = MouseInput.clickButton * 539472283;
               int mouseX = MouseInput.clickX * -1617077177;
               int mouseY = MouseInput.clickY * -2127917129;
               if(!InputState.separateButtons && button == 4) {
                  if(guard != -713893447) {
                     throw new IllegalStateException();
                  }

                  button = 1;
               }

               int anchor;
               // Login state 0 has two buttons on the row at y 291. Which screen comes next
               // depends on the message lines, focus and loginState that the right button writes.
               if(0 == -1579856095 * Layout.loginState) {
                  anchor = Layout.loginBoxX * -41443695 + 180 - 80;
                  int rowY = 291;
                  // Each button box is 151 by 41 pixels: centre ±75 horizontally and ±20
                  // vertically, both ends inclusive. With loginBoxX reading 0, this left button
                  // covers x 25..175 and y 271..311.
                  if(button == 1) {
                     if(guard != -713893447) {
                        throw new IllegalStateException();
                     }

                     if(mouseX >= anchor - 75) {
                        if(guard != -713893447) {
                           throw new IllegalStateException();
                        }

                        if(mouseX <= anchor + 75) {
                           if(guard != -713893447) {
                              return;
                           }

                           if(mouseY >= rowY - 20 && mouseY <= rowY + 20) {
                              if(guard != -713893447) {
                                 return;
                              }

                              // The address is the "secure" URL from ImageRenderer.buildUrl
                              // followed by the account-creation path. loginState is left as it
                              // is, so the screen does not change.
                              AnimationPlayer.openUrl(ImageRenderer.buildUrl("secure", true, (short) -23841) + "m=account-creation/g=oldscape/create_account_funnel.ws", true, false, -1806281173);
                           }
                        }
                     }
                  }

                  // The right button's centre is 160 pixels right of the left one. With
                  // loginBoxX reading 0, it spans x 185..335.
                  int buttonX = 80 + (Layout.loginBoxX * -41443695 + 180);
                  // Example: with loginBoxX reading 0, a click at (200, 300) lands inside the
                  // right button, whose box is x 185..335 and y 271..311.
                  if(button == 1 && mouseX >= buttonX - 75) {
                     if(guard != -713893447) {
                        throw new IllegalStateException();
                     }

                     if(mouseX <= buttonX + 75) {
                        if(guard != -713893447) {
                           return;
                        }

                        if(mouseY >= rowY - 20) {
                           if(guard != -713893447) {
                              return;
                           }

                           if(mouseY <= rowY + 20) {
                              // worldFlags is read as -1882654623 * client.worldFlags and tested
                              // in a fixed priority. Bit 33554432 comes first and shows the world
                              // notice with an empty title. Bit 4 comes next, and its text depends
                              // on whether bit 1024 is also set. Bit 1024 on its own follows. With
                              // none of these set, the login prompt is shown. Every branch puts
                              // focusedField back to 0.
                              if(0 != (client.worldFlags * -1882654623 & 33554432)) {
                                 if(guard != -713893447) {
                                    throw new IllegalStateException();
                                 }

                                 Layout.messageTitle = "";
                                 Layout.messageLine1 = Camera.worldNoticeLine1;
                                 Layout.messageLine2 = Camera.worldNoticeLine2;
                                 Layout.messageLine3 = Camera.worldNoticeLine3;
                                 // The three notice and warning branches all store -757402399.
                                 // They therefore lead to one screen that differs only in its
                                 // title and three message lines.
                                 Layout.loginState = -757402399;
                                 Layout.focusedField = 0;
                              } else if((client.worldFlags * -1882654623 & 4) != 0) {
                                 if((-1882654623 * client.worldFlags & 1024) != 0) {
                                    Layout.messageLine1 = Camera.dualWarningLine1;
                                    Layout.messageLine2 = Camera.dualWarningLine2;
                                    Layout.messageLine3 = Camera.dualWarningLine3;
                                 } else {
                                    Layout.messageLine1 = Camera.firstWarningLine1;
                                    Layout.messageLine2 = Camera.firstWarningLine2;
                                    Layout.messageLine3 = Camera.firstWarningLine3;
                                 }

                                 Layout.messageTitle = Camera.warningTitle;
                                 Layout.loginState = -757402399;
                                 Layout.focusedField = 0;
                              } else if((-1882654623 * client.worldFlags & 1024) != 0) {
                                 Layout.messageLine1 = Camera.secondWarningLine1;
                                 Layout.messageLine2 = Camera.secondWarningLine2;
                                 Layout.messageLine3 = Camera.secondWarningLine3;
                                 Layout.messageTitle = Camera.warningTitle;
                                 Layout.loginState = -757402399;
                                 Layout.focusedField = 0;
                              } else {
                                 // Only this branch leaves messageTitle unchanged. It stores
                                 // -1514804798, the same value that other screens store when they
                                 // show the login prompt lines.
                                 Layout.messageLine1 = Camera.loginPromptLine1;
                                 Layout.messageLine2 = Camera.loginPromptLine2;
                                 Layout.messageLine3 = Camera.loginPromptLine3;
                                 Layout.loginState = -1514804798;
                                 Layout.focusedField = 0;
                              }
                           }
                        }
                     }
                  }
               } else {
                  int buttonY;
                  // Login state 1 reads the queued keys first and then tests two buttons on the
                  // row at y 321.
                  if(1 == Layout.loginState * -1579856095) {
                     if(guard != -713893447) {
                        throw new IllegalStateException();
                     }

                     // pollQueue keeps the loop going while an event is waiting. Each pass reads
                     // the event's code as -1846527451 * ScriptRunner.activeCount. Code 84 shows
                     // the login prompt and code 13 goes back to state 0. Other codes are dropped
                     // without effect.
                     while(ImageRenderer.pollQueue((byte)1)) {
                        if(guard != -713893447) {
                           throw new IllegalStateException();
                        }

                        if(84 == ScriptRunner.activeCount * -1846527451) {
                           if(guard != -713893447) {
                              return;
                           }

                           Layout.messageLine1 = Camera.loginPromptLine1;
                           Layout.messageLine2 = Camera.loginPromptLine2;
                           Layout.messageLine3 = Camera.loginPromptLine3;
                           Layout.loginState = -1514804798;
                           Layout.focusedField = 0;
                        } else if(-1846527451 * ScriptRunner.activeCount == 13) {
                           if(guard != -713893447) {
                              return;
                           }

                           Layout.loginState = 0;
                        }
                     }

                     // The keys are handled before the clicks, so a click in the same call decides
                     // loginState last. With loginBoxX reading 0, the left button spans x 25..175
                     // and y 301..341, and it shows the login prompt as key 84 does.
                     anchor = Layout.loginBoxX * -41443695 + 180 - 80;
                     buttonY = 321;
                     if(button == 1) {
                        if(guard != -713893447) {
                           throw new IllegalStateException();
                        }

                        if(mouseX >= anchor - 75) {
                           if(guard != -713893447) {
                              return;
                           }

                           if(mouseX <= anchor + 75) {
                              if(guard != -713893447) {
                                 return;
                              }

                              if(mouseY >= buttonY - 20) {
                                 if(guard != -713893447) {
                                    throw new IllegalStateException();
                                 }

                                 if(mouseY <= buttonY + 20) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    Layout.messageLine1 = Camera.loginPromptLine1;
                                    Layout.messageLine2 = Camera.loginPromptLine2;
                                    Layout.messageLine3 = Camera.loginPromptLine3;
                                    Layout.loginState = -1514804798;
                                    Layout.focusedField = 0;
                                 }
                              }
                           }
                        }
                     }

                     // With loginBoxX reading 0, the right button spans x 185..335 on the same
                     // row. It goes back to state 0, as key 13 does.
                     int rightX = -41443695 * Layout.loginBoxX + 180 + 80;
                     if(button == 1) {
                        if(guard != -713893447) {
                           throw new IllegalStateException();
                        }

                        if(mouseX >= rightX - 75) {
                           if(guard != -713893447) {
                              throw new IllegalStateException();
                           }

                           if(mouseX <= rightX + 75) {
                              if(guard != -713893447) {
                                 throw new IllegalStateException();
                              }

                              if(mouseY >= buttonY - 20) {
                                 if(guard != -713893447) {
                                    return;
                                 }

                                 if(mouseY <= buttonY + 20) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    Layout.loginState = 0;
                                 }
                              }
                           }
                        }
                     }
                  } else {
                     int allowedKey;
                     LoginType nextType;
                     // Login state 2 is the credentials form. It has a username row and a password
                     // row, a recovery link, a login button and a cancel button, and then the
                     // typed keys.
                     if(-1579856095 * Layout.loginState == 2) {
                        if(guard != -713893447) {
                           throw new IllegalStateException();
                        }

                        // anchor moves down the form. At 261 it gives the username row y 246..260,
                        // and at 276 the password row y 261..275. The upper bound is exclusive and
                        // only y is tested, so a click at any x on a row moves focus there.
                        anchor = 231;
                        anchor += 30;
                        if(1 == button) {
                           if(guard != -713893447) {
                              return;
                           }

                           if(mouseY >= anchor - 15) {
                              if(guard != -713893447) {
                                 throw new IllegalStateException();
                              }

                              if(mouseY < anchor) {
                                 if(guard != -713893447) {
                                    throw new IllegalStateException();
                                 }

                                 // 0 is the focus value that the key handler below treats as the
                                 // username field.
                                 Layout.focusedField = 0;
                              }
                           }
                        }

                        anchor += 15;
                        if(button == 1) {
                           if(guard != -713893447) {
                              throw new IllegalStateException();
                           }

                           if(mouseY >= anchor - 15) {
                              if(guard != -713893447) {
                                 return;
                              }

                              if(mouseY < anchor) {
                                 if(guard != -713893447) {
                                    throw new IllegalStateException();
                                 }

                                 // The password row stores 1148259119. Key codes 84 and 80 on the
                                 // username field store the same value, and the key handler reads
                                 // it as the password field.
                                 Layout.focusedField = 1148259119;
                              }
                           }
                        }

                        anchor += 15;
                        // The recovery link is a 15-pixel band, y 346..360, at any x. Clicking it
                        // shows the recovery prompt, stores 507955301 in loginState and ends the
                        // call, so the login and cancel tests below are skipped.
                        buttonY = 361;
                        if(1 == button) {
                           if(guard != -713893447) {
                              throw new IllegalStateException();
                           }

                           if(mouseY >= buttonY - 15) {
                              if(guard != -713893447) {
                                 throw new IllegalStateException();
                              }

                              if(mouseY < buttonY) {
                                 if(guard != -713893447) {
                                    throw new IllegalStateException();
                                 }

                                 TextCodec.setCredentials(Camera.recoveryPromptLine1, Camera.recoveryPromptLine2, Camera.recoveryPromptLine3, (byte) 25);
                                 Layout.loginState = 507955301;
                                 return;
                              }
                           }
                        }

                        // With loginBoxX reading 0, the login button spans x 25..175 and y
                        // 301..341.
                        int buttonX = 180 + Layout.loginBoxX * -41443695 - 80;
                        buttonY = 321;
                        if(button == 1) {
                           if(guard != -713893447) {
                              return;
                           }

                           if(mouseX >= buttonX - 75) {
                              if(guard != -713893447) {
                                 throw new IllegalStateException();
                              }

                              if(mouseX <= buttonX + 75) {
                                 if(guard != -713893447) {
                                    return;
                                 }

                                 if(mouseY >= buttonY - 20) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    if(mouseY <= buttonY + 20) {
                                       if(guard != -713893447) {
                                          throw new IllegalStateException();
                                       }

                                       // The trimmed username is written back before the checks.
                                       // The stored name therefore loses its edge spaces even when
                                       // the login stops on an empty field.
                                       Layout.username = Layout.username.trim();
                                       if(Layout.username.length() == 0) {
                                          if(guard != -713893447) {
                                             throw new IllegalStateException();
                                          }

                                          TextCodec.setCredentials(Camera.emptyUsernameLine1, Camera.emptyUsernameLine2, Camera.emptyUsernameLine3, (byte) 76);
                                          return;
                                       }

                                       // The password is checked as typed, without trimming. Only
                                       // an empty password is refused here.
                                       if(Layout.password.length() == 0) {
                                          if(guard != -713893447) {
                                             throw new IllegalStateException();
                                          }

                                          TextCodec.setCredentials(Camera.emptyPasswordLine1, Camera.emptyPasswordLine2, Camera.emptyPasswordLine3, (byte) 122);
                                          return;
                                       }

                                       // The connecting message is set before the login type is
                                       // chosen. setState(20, ...) follows, and the method returns
                                       // so that no keys are read after the login starts.
                                       TextCodec.setCredentials(Camera.connectingLine1, Camera.connectingLine2, Camera.connectingLine3, (byte) 108);
                                       LoginType type;
                                       // The login type depends only on whether the cached
                                       // savedCodes map holds the key built from the trimmed
                                       // username. Setting state 20 then returns at once.
                                       if(SettingLevel.cachedGroup.savedCodes.containsKey(LoginType.nameKey(Layout.username, (short) -500))) {
                                          if(guard != -713893447) {
                                             throw new IllegalStateException();
                                          }

                                          type = LoginType.knownUser;
                                       } else {
                                          type = LoginType.newUser;
                                       }

                                       Layout.loginType = type;
                                       ClientStateCache.setState(20, -508186653);
                                       return;
                                    }
                                 }
                              }
                           }
                        }

                        // The cancel button spans x 185..335 on the same row when loginBoxX reads
                        // 0. It returns to state 0, empties the username, password, pendingCount
                        // and totpCodeInput, and sets trustDevice back to true.
                        buttonX = 180 + -41443695 * Layout.loginBoxX + 80;
                        if(1 == button) {
                           if(guard != -713893447) {
                              throw new IllegalStateException();
                           }

                           if(mouseX >= buttonX - 75 && mouseX <= buttonX + 75 && mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                              if(guard != -713893447) {
                                 return;
                              }

                              Layout.loginState = 0;
                              Layout.username = "";
                              Layout.password = "";
                              ClientSession.pendingCount = 0;
                              totpCodeInput = "";
                              Layout.trustDevice = true;
                           }
                        }

                        // Typed keys in state 2. allowedKey becomes 1 only when lastKeyChar
                        // appears in Layout.usernameChars, and that one character set limits both
                        // fields. buttonY is reused here as the loop index.
                        while(ImageRenderer.pollQueue((byte)1)) {
                           if(guard != -713893447) {
                              throw new IllegalStateException();
                           }

                           allowedKey = 0;

                           for(buttonY = 0; buttonY < Layout.usernameChars.length(); ++buttonY) {
                              if(guard != -713893447) {
                                 throw new IllegalStateException();
                              }

                              // lastKeyChar is the character of the event just polled. The search
                              // stops at the first match.
                              if(MouseSampler.lastKeyChar == Layout.usernameChars.charAt(buttonY)) {
                                 if(guard != -713893447) {
                                    return;
                                 }

                                 allowedKey = 1;
                                 break;
                              }
                           }

                           // Code 13 resets everything exactly as the cancel button does,
                           // whichever field has focus. Later events in the same loop still run,
                           // now against the cleared fields.
                           if(13 == -1846527451 * ScriptRunner.activeCount) {
                              Layout.loginState = 0;
                              Layout.username = "";
                              Layout.password = "";
                              ClientSession.pendingCount = 0;
                              totpCodeInput = "";
                              Layout.trustDevice = true;
                           } else if(0 == Layout.focusedField * -2018108465) {
                              if(guard != -713893447) {
                                 return;
                              }

                              if(-1846527451 * ScriptRunner.activeCount == 85) {
                                 if(guard != -713893447) {
                                    return;
                                 }

                                 // Deleting from an empty username does nothing.
                                 if(Layout.username.length() > 0) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    Layout.username = Layout.username.substring(0, Layout.username.length() - 1);
                                 }
                              }

                              if(-1846527451 * ScriptRunner.activeCount != 84) {
                                 if(guard != -713893447) {
                                    return;
                                 }

                                 if(80 == -1846527451 * ScriptRunner.activeCount) {
                                    Layout.focusedField = 1148259119;
                                 }
                              } else {
                                 Layout.focusedField = 1148259119;
                              }

                              if(allowedKey != 0) {
                                 if(guard != -713893447) {
                                    throw new IllegalStateException();
                                 }

                                 // A character is added only while the name is under 320
                                 // characters, so it tops out at exactly 320.
                                 if(Layout.username.length() < 320) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    Layout.username = Layout.username + MouseSampler.lastKeyChar;
                                 }
                              }
                           } else if(-2018108465 * Layout.focusedField == 1) {
                              if(guard != -713893447) {
                                 throw new IllegalStateException();
                              }

                              if(85 == -1846527451 * ScriptRunner.activeCount && Layout.password.length() > 0) {
                                 if(guard != -713893447) {
                                    throw new IllegalStateException();
                                 }

                                 Layout.password = Layout.password.substring(0, Layout.password.length() - 1);
                              }

                              if(84 != -1846527451 * ScriptRunner.activeCount) {
                                 if(guard != -713893447) {
                                    throw new IllegalStateException();
                                 }

                                 if(80 == ScriptRunner.activeCount * -1846527451) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    Layout.focusedField = 0;
                                 }
                              } else {
                                 Layout.focusedField = 0;
                              }

                              // The focus change just above has already happened. A submit that
                              // stops on an empty field therefore leaves focus on the username
                              // field, showing the matching message.
                              if(ScriptRunner.activeCount * -1846527451 == 84) {
                                 if(guard != -713893447) {
                                    return;
                                 }

                                 Layout.username = Layout.username.trim();
                                 if(Layout.username.length() == 0) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    TextCodec.setCredentials(Camera.emptyUsernameLine1, Camera.emptyUsernameLine2, Camera.emptyUsernameLine3, (byte) 42);
                                    return;
                                 }

                                 if(Layout.password.length() == 0) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    TextCodec.setCredentials(Camera.emptyPasswordLine1, Camera.emptyPasswordLine2, Camera.emptyPasswordLine3, (byte) 53);
                                    return;
                                 }

                                 TextCodec.setCredentials(Camera.connectingLine1, Camera.connectingLine2, Camera.connectingLine3, (byte) 2);
                                 if(SettingLevel.cachedGroup.savedCodes.containsKey(LoginType.nameKey(Layout.username, (short) -500))) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    nextType = LoginType.knownUser;
                                 } else {
                                    nextType = LoginType.newUser;
                                 }

                                 Layout.loginType = nextType;
                                 ClientStateCache.setState(20, -508186653);
                                 return;
                              }

                              if(allowedKey != 0) {
                                 if(guard != -713893447) {
                                    return;
                                 }

                                 // Passwords stop at 20 characters, compared with 320 for
                                 // usernames.
                                 if(Layout.password.length() < 20) {
                                    Layout.password = Layout.password + MouseSampler.lastKeyChar;
                                 }
                              }
                           }
                        }
                     } else {
                        // Login state 3 has two stacked buttons and reads no keys.
                        if(-1579856095 * Layout.loginState == 3) {
                           // The upper button is centred at x 180 + loginBoxX. With loginBoxX
                           // reading 0 it spans x 105..255 and y 256..296, and clicking it shows
                           // the login prompt.
                           anchor = 180 + -41443695 * Layout.loginBoxX;
                           buttonY = 276;
                           if(1 == button) {
                              if(guard != -713893447) {
                                 return;
                              }

                              if(mouseX >= anchor - 75) {
                                 if(guard != -713893447) {
                                    throw new IllegalStateException();
                                 }

                                 if(mouseX <= anchor + 75) {
                                    if(guard != -713893447) {
                                       return;
                                    }

                                    if(mouseY >= buttonY - 20) {
                                       if(guard != -713893447) {
                                          throw new IllegalStateException();
                                       }

                                       if(mouseY <= buttonY + 20) {
                                          if(guard != -713893447) {
                                             throw new IllegalStateException();
                                          }

                                          Layout.messageLine1 = Camera.loginPromptLine1;
                                          Layout.messageLine2 = Camera.loginPromptLine2;
                                          Layout.messageLine3 = Camera.loginPromptLine3;
                                          Layout.loginState = -1514804798;
                                          Layout.focusedField = 0;
                                       }
                                    }
                                 }
                              }
                           }

                           // The lower button covers the same x span and y 306..346. It shows the
                           // recovery prompt and stores 507955301, as the recovery link in state 2
                           // does.
                           int buttonX = 180 + Layout.loginBoxX * -41443695;
                           buttonY = 326;
                           if(button == 1) {
                              if(guard != -713893447) {
                                 throw new IllegalStateException();
                              }

                              if(mouseX >= buttonX - 75 && mouseX <= buttonX + 75) {
                                 if(guard != -713893447) {
                                    throw new IllegalStateException();
                                 }

                                 if(mouseY >= buttonY - 20) {
                                    if(guard != -713893447) {
                                       return;
                                    }

                                    if(mouseY <= buttonY + 20) {
                                       if(guard != -713893447) {
                                          return;
                                       }

                                       TextCodec.setCredentials(Camera.recoveryPromptLine1, Camera.recoveryPromptLine2, Camera.recoveryPromptLine3, (byte) 60);
                                       Layout.loginState = 507955301;
                                       return;
                                    }
                                 }
                              }
                           }
                        } else if(4 == -1579856095 * Layout.loginState) {
                           if(guard != -713893447) {
                              return;
                           }

                           // With loginBoxX reading 0, the submit button spans x 25..175 and y
                           // 301..341.
                           anchor = 180 + -41443695 * Layout.loginBoxX - 80;
                           buttonY = 321;
                           if(button == 1) {
                              if(guard != -713893447) {
                                 throw new IllegalStateException();
                              }

                              if(mouseX >= anchor - 75 && mouseX <= anchor + 75) {
                                 if(guard != -713893447) {
                                    return;
                                 }

                                 if(mouseY >= buttonY - 20) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    if(mouseY <= buttonY + 20) {
                                       if(guard != -713893447) {
                                          return;
                                       }

                                       totpCodeInput.trim();
                                       // The code must be exactly six characters long. Example:
                                       // "12345" shows the invalid-code lines and returns, leaving
                                       // the input as typed so the user can add to it.
                                       if(totpCodeInput.length() != 6) {
                                          if(guard != -713893447) {
                                             throw new IllegalStateException();
                                          }

                                          TextCodec.setCredentials(Camera.invalidCodeLine1, Camera.invalidCodeLine2, Camera.invalidCodeLine3, (byte) 66);
                                          return;
                                       }

                                       // The parsed number is multiplied by 1821495219 and stored
                                       // in ClientSession.pendingCount. Text that Integer.parseInt
                                       // cannot read raises NumberFormatException, which the catch
                                       // at the end wraps.
                                       ClientSession.pendingCount = Integer.parseInt(totpCodeInput) * 1821495219;
                                       // The input is cleared right after parsing, so a later
                                       // visit to this screen starts with an empty code.
                                       totpCodeInput = "";
                                       // trustDevice picks the login type: trustedCode when it is
                                       // set, untrustedCode otherwise. The connecting message and
                                       // state 20 then follow, as in state 2.
                                       if(Layout.trustDevice) {
                                          if(guard != -713893447) {
                                             return;
                                          }

                                          nextType = LoginType.trustedCode;
                                       } else {
                                          nextType = LoginType.untrustedCode;
                                       }

                                       Layout.loginType = nextType;
                                       TextCodec.setCredentials(Camera.connectingLine1, Camera.connectingLine2, Camera.connectingLine3, (byte) 46);
                                       ClientStateCache.setState(20, -508186653);
                                       return;
                                    }
                                 }
                              }
                           }

                           // The trust toggle box is not centred. With loginBoxX reading 0, it
                           // covers x 171..310 and y 263..296, and each click flips trustDevice.
                           if(button == 1 && mouseX >= -41443695 * Layout.loginBoxX + 180 - 9) {
                              if(guard != -713893447) {
                                 return;
                              }

                              if(mouseX <= 130 + (180 + -41443695 * Layout.loginBoxX)) {
                                 if(guard != -713893447) {
                                    return;
                                 }

                                 if(mouseY >= 263) {
                                    if(guard != -713893447) {
                                       return;
                                    }

                                    if(mouseY <= 296) {
                                       if(guard != -713893447) {
                                          throw new IllegalStateException();
                                       }

                                       Layout.trustDevice = !Layout.trustDevice;
                                    }
                                 }
                              }
                           }

                           if(button == 1) {
                              if(guard != -713893447) {
                                 throw new IllegalStateException();
                              }

                              // A small link box 69 by 13 pixels: with loginBoxX reading 0, it
                              // covers x 146..214 and y 351..363.
                              if(mouseX >= 180 + Layout.loginBoxX * -41443695 - 34) {
                                 if(guard != -713893447) {
                                    throw new IllegalStateException();
                                 }

                                 if(mouseX <= 180 + -41443695 * Layout.loginBoxX + 34) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    if(mouseY >= 351) {
                                       if(guard != -713893447) {
                                          throw new IllegalStateException();
                                       }

                                       if(mouseY <= 363) {
                                          if(guard != -713893447) {
                                             return;
                                          }

                                          // Opens the disable request page under the "secure" URL
                                          // from buildUrl. No login state changes.
                                          AnimationPlayer.openUrl(ImageRenderer.buildUrl("secure", true, (short) -31542) + "m=totp-authenticator/disableTOTPRequest", true, false, -1073438732);
                                       }
                                    }
                                 }
                              }
                           }

                           // The cancel button spans x 185..335 and y 301..341. It returns to
                           // state 0 and clears the username, password, pendingCount and code.
                           // Unlike the cancel in state 2, it leaves trustDevice unchanged.
                           int rightX = -41443695 * Layout.loginBoxX + 180 + 80;
                           if(1 == button) {
                              if(guard != -713893447) {
                                 throw new IllegalStateException();
                              }

                              if(mouseX >= rightX - 75 && mouseX <= rightX + 75) {
                                 if(guard != -713893447) {
                                    throw new IllegalStateException();
                                 }

                                 if(mouseY >= buttonY - 20) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    if(mouseY <= buttonY + 20) {
                                       if(guard != -713893447) {
                                          throw new IllegalStateException();
                                       }

                                       Layout.loginState = 0;
                                       Layout.username = "";
                                       Layout.password = "";
                                       ClientSession.pendingCount = 0;
                                       totpCodeInput = "";
                                    }
                                 }
                              }
                           }

                           // Typed keys in state 4 count only characters found in
                           // Layout.codeChars. Code 13 cancels as the button does. Otherwise code
                           // 85 deletes, code 84 submits with the same length check and steps as
                           // the button, and an allowed character is appended.
                           while(ImageRenderer.pollQueue((byte)1)) {
                              if(guard != -713893447) {
                                 throw new IllegalStateException();
                              }

                              boolean allowed = false;

                              // This is the same first-match test as the username loop, but
                              // against Layout.codeChars.
                              for(int index = 0; index < Layout.codeChars.length(); ++index) {
                                 if(guard != -713893447) {
                                    throw new IllegalStateException();
                                 }

                                 if(MouseSampler.lastKeyChar == Layout.codeChars.charAt(index)) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    allowed = true;
                                    break;
                                 }
                              }

                              if(13 == -1846527451 * ScriptRunner.activeCount) {
                                 if(guard != -713893447) {
                                    throw new IllegalStateException();
                                 }

                                 Layout.loginState = 0;
                                 Layout.username = "";
                                 Layout.password = "";
                                 ClientSession.pendingCount = 0;
                                 totpCodeInput = "";
                              } else {
                                 if(85 == -1846527451 * ScriptRunner.activeCount) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    if(totpCodeInput.length() > 0) {
                                       if(guard != -713893447) {
                                          throw new IllegalStateException();
                                       }

                                       totpCodeInput = totpCodeInput.substring(0, totpCodeInput.length() - 1);
                                    }
                                 }

                                 if(84 == -1846527451 * ScriptRunner.activeCount) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    totpCodeInput.trim();
                                    if(totpCodeInput.length() != 6) {
                                       if(guard != -713893447) {
                                          throw new IllegalStateException();
                                       }

                                       TextCodec.setCredentials(Camera.invalidCodeLine1, Camera.invalidCodeLine2, Camera.invalidCodeLine3, (byte) 72);
                                       return;
                                    }

                                    ClientSession.pendingCount = Integer.parseInt(totpCodeInput) * 1821495219;
                                    totpCodeInput = "";
                                    Layout.loginType = Layout.trustDevice?LoginType.trustedCode:LoginType.untrustedCode;
                                    TextCodec.setCredentials(Camera.connectingLine1, Camera.connectingLine2, Camera.connectingLine3, (byte) 2);
                                    ClientStateCache.setState(20, -508186653);
                                    return;
                                 }

                                 if(allowed) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    // The six-character cap matches the length that submit
                                    // requires. A seventh allowed character is ignored.
                                    if(totpCodeInput.length() < 6) {
                                       if(guard != -713893447) {
                                          return;
                                       }

                                       totpCodeInput += MouseSampler.lastKeyChar;
                                    }
                                 }
                              }
                           }
                        } else if(-1579856095 * Layout.loginState == 5) {
                           if(guard != -713893447) {
                              throw new IllegalStateException();
                           }

                           // With loginBoxX reading 0, the send button spans x 25..175 and y
                           // 301..341. It calls AccountRecovery.submit and ends the call, so no
                           // queued keys are read in that call.
                           anchor = Layout.loginBoxX * -41443695 + 180 - 80;
                           buttonY = 321;
                           if(1 == button) {
                              if(guard != -713893447) {
                                 throw new IllegalStateException();
                              }

                              if(mouseX >= anchor - 75) {
                                 if(guard != -713893447) {
                                    throw new IllegalStateException();
                                 }

                                 if(mouseX <= anchor + 75) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    if(mouseY >= buttonY - 20) {
                                       if(guard != -713893447) {
                                          throw new IllegalStateException();
                                       }

                                       if(mouseY <= buttonY + 20) {
                                          if(guard != -713893447) {
                                             throw new IllegalStateException();
                                          }

                                          AccountRecovery.submit(-625943528);
                                          return;
                                       }
                                    }
                                 }
                              }
                           }

                           // The back button spans x 185..335 on the same row. It shows the login
                           // prompt, puts focus on the username field and clears the password, but
                           // keeps the username.
                           int rightX = 80 + (180 + -41443695 * Layout.loginBoxX);
                           if(1 == button) {
                              if(guard != -713893447) {
                                 throw new IllegalStateException();
                              }

                              if(mouseX >= rightX - 75) {
                                 if(guard != -713893447) {
                                    return;
                                 }

                                 if(mouseX <= 75 + rightX) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    if(mouseY >= buttonY - 20 && mouseY <= buttonY + 20) {
                                       if(guard != -713893447) {
                                          throw new IllegalStateException();
                                       }

                                       Layout.messageLine1 = Camera.loginPromptLine1;
                                       Layout.messageLine2 = Camera.loginPromptLine2;
                                       Layout.messageLine3 = Camera.loginPromptLine3;
                                       Layout.loginState = -1514804798;
                                       Layout.focusedField = 0;
                                       Layout.password = "";
                                    }
                                 }
                              }
                           }

                           // Keys here use the username character set and the 320 limit. Code 13
                           // acts as the back button and code 84 as the send button. Focus is not
                           // checked, so every key edits the username.
                           while(ImageRenderer.pollQueue((byte)1)) {
                              boolean allowed = false;

                              for(int index = 0; index < Layout.usernameChars.length(); ++index) {
                                 if(guard != -713893447) {
                                    return;
                                 }

                                 if(MouseSampler.lastKeyChar == Layout.usernameChars.charAt(index)) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    allowed = true;
                                    break;
                                 }
                              }

                              if(13 == -1846527451 * ScriptRunner.activeCount) {
                                 if(guard != -713893447) {
                                    return;
                                 }

                                 Layout.messageLine1 = Camera.loginPromptLine1;
                                 Layout.messageLine2 = Camera.loginPromptLine2;
                                 Layout.messageLine3 = Camera.loginPromptLine3;
                                 Layout.loginState = -1514804798;
                                 Layout.focusedField = 0;
                                 Layout.password = "";
                              } else {
                                 if(85 == -1846527451 * ScriptRunner.activeCount && Layout.username.length() > 0) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    Layout.username = Layout.username.substring(0, Layout.username.length() - 1);
                                 }

                                 if(84 == -1846527451 * ScriptRunner.activeCount) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    AccountRecovery.submit(-373618072);
                                    return;
                                 }

                                 if(allowed) {
                                    if(guard != -713893447) {
                                       throw new IllegalStateException();
                                    }

                                    if(Layout.username.length() < 320) {
                                       if(guard != -713893447) {
                                          throw new IllegalStateException();
                                       }

                                       Layout.username = Layout.username + MouseSampler.lastKeyChar;
                                    }
                                 }
                              }
                           }
                        } else if(-1579856095 * Layout.loginState == 6) {
                           while(ImageRenderer.pollQueue((byte)1)) {
                              if(guard != -713893447) {
                                 throw new IllegalStateException();
                              }

                              // Codes other than 84 and 13 are skipped with continue. Both of
                              // those codes fall through to the reset below.
                              if(ScriptRunner.activeCount * -1846527451 != 84) {
                                 if(ScriptRunner.activeCount * -1846527451 != 13) {
                                    continue;
                                 }

                                 if(guard != -713893447) {
                                    throw new IllegalStateException();
                                 }
                              }

                              Layout.messageLine1 = Camera.loginPromptLine1;
                              Layout.messageLine2 = Camera.loginPromptLine2;
                              Layout.messageLine3 = Camera.loginPromptLine3;
                              Layout.loginState = -1514804798;
                              Layout.focusedField = 0;
                              Layout.password = "";
                           }

                           // Only y is tested, so a click anywhere across the row counts. A click
                           // in the same call as key 84 or 13 simply repeats the reset.
                           anchor = 321;
                           if(button == 1) {
                              if(guard != -713893447) {
                                 throw new IllegalStateException();
                              }

                              if(mouseY >= anchor - 20) {
                                 if(guard != -713893447) {
                                    throw new IllegalStateException();
                                 }

                                 if(mouseY <= anchor + 20) {
                                    if(guard != -713893447) {
                                       return;
                                    }

                                    Layout.messageLine1 = Camera.loginPromptLine1;
                                    Layout.messageLine2 = Camera.loginPromptLine2;
                                    Layout.messageLine3 = Camera.loginPromptLine3;
                                    Layout.loginState = -1514804798;
                                    Layout.focusedField = 0;
                                    Layout.password = "";
                                 }
                              }
                           }
                        }
                     }
                  }
               }

            } else if(guard != -713893447) {
               throw new IllegalStateException();
            }
         }
      } catch (RuntimeException e) {
         // The fixed label string is passed to wrapError together with the exception. What
         // wrapError returns is thrown, so callers see that type and not the original one.
         throw SpriteArchive.wrapError(e, "dh.x(" + ')');
      }
   }

   /**
    * Returns a new array of the same length holding the same bytes, and later changes to either
    * array do not show in the other. An empty source gives an empty array. A null source raises
    * NullPointerException at source.length, which the catch wraps.
    */
   static byte[] copyBytes(byte[] source, byte guard) {
      try {
         int length = source.length;
         byte[] copy = new byte[length];
         System.arraycopy(source, 0, copy, 0, length);
         return copy;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "dh.m(" + ')');
      }
   }

   /**
    * Rebuilds IndexEntry's four-slot sort order with key first. Slot 0 gets key and direction, and
    * the old keys other than key follow in their old order with their own directions. Example: old
    * keys [3, 1, 2, 5] with key 2 give [2, 3, 1, 5]. key is expected to be one of the four current
    * keys. If it is absent, the fourth copy indexes slot 4 and raises
    * ArrayIndexOutOfBoundsException. If it appears twice, both copies are dropped and the last
    * slot stays 0. A guard of 1305191728 throws on the first pass.
    */
   static void moveToFront(int key, int direction, int guard) {
      try {
         int[] keys = new int[4];
         int[] directions = new int[4];
         keys[0] = key;
         directions[0] = direction;
         int count = 1;

         // Walks all four old slots. count is the slot where the next surviving key and direction
         // go.
         for(int index = 0; index < 4; ++index) {
            if(guard == 1305191728) {
               throw new IllegalStateException();
            }

            if(IndexEntry.sortKeys[index] != key) {
               if(guard == 1305191728) {
                  throw new IllegalStateException();
               }

               keys[count] = IndexEntry.sortKeys[index];
               directions[count] = IndexEntry.sortDirections[index];
               ++count;
            }
         }

         // The new arrays replace the old ones before sorting, so sortEntries sees the new order.
         // Any code still holding the old arrays keeps the old order.
         IndexEntry.sortKeys = keys;
         IndexEntry.sortDirections = directions;
         // Sorts the whole entries array, from index 0 to length - 1 inclusive, by the keys in
         // priority order. An empty entries array passes -1 as the upper bound.
         EntryDef.sortEntries(IndexEntry.entries, 0, IndexEntry.entries.length - 1, IndexEntry.sortKeys, IndexEntry.sortDirections, (byte) 1);
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "dh.u(" + ')');
      }
   }

   /**
    * The constructor sets nothing. Its body only wraps a RuntimeException the same way as the
    * other methods.
    */
   LoginScreenHandler() {
      try {
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "dh.<init>(" + ')');
      }
   }
}
