/*
 * Acts on typed commands, mouse picks and queued reflection requests, working through global state
 * held on client and other static holders. A typed debug command gets its local effect when it is
 * recognised, and is then written to client.outBuffer under opcode 227. buildTileMenu turns the
 * tags picked by RenderModel into right-click menu entries through MenuActions.addEntry. It groups
 * entities that share a spot and adds the local player's entries last. writeReflectedValues runs
 * the reflective reads, writes and calls listed in the request at the head of MemberLoader.cache
 * and packs their outcomes into a PacketBuffer block. Each static routine checks a fixed guard
 * argument and rethrows runtime failures wrapped by SpriteArchive.wrapError with a short tag.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CommandHandler extends ClientSession {

    public static final int MAX_MENU_ENTRIES_A = 140;
    public static final int MAX_MENU_ENTRIES_B = 135;
    static final int TWO = 2;
    static final int EIGHTY_NINE = 89;
    static final int FIVE = 5;
    public static final int BUFFER_SIZE = 512;
    static int[] menuIndexes;
    public static final int MENU_OPCODE_A = 132;
    public static final int MENU_OPCODE_B = 66;

    /**
     * Reports whether (x, y) matches the point formed by flags and scrollOffset, each multiplied
     * by its fixed constant. value and collisionMap play no part in the result, so any collision
     * map, including null, gives the same answer.
     */
    @Override
    protected boolean processMenuEntry(int value, int x, int y, CollisionMap collisionMap) {
        return x == flags * -2078467505 && y == scrollOffset * 46543181;
    }

    /**
     * Package-private constructor that adds nothing beyond what the ClientSession constructor sets
     * up.
     */
    CommandHandler() {
        super();
    }

    /**
     * Performs the same coordinate match as processMenuEntry, with an extra guard byte. Once x
     * matches, a guard of 0 throws IllegalStateException before y is checked, so only a nonzero
     * guard can yield true. With a nonzero guard, a match on both x and y returns true and any
     * other combination returns false.
     */
    @Override
    protected boolean processMenuAction(int value, int x, int y, CollisionMap collisionMap, byte guard) {
        try {
            // The x test comes first; if it fails, the method returns false without looking at
            // guard or y.
            if (x == flags * -2078467505) {
                if (guard == 0) {
                    throw new IllegalStateException();
                }
                if (y == scrollOffset * 46543181) {
                    if (guard == 0) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            // Any RuntimeException, including the guard's IllegalStateException, is rethrown as
            // whatever SpriteArchive.wrapError builds from it and the tag "r.f()", so callers
            // never see the original exception unwrapped.
            throw SpriteArchive.wrapError(e, new StringBuilder().append("r.f(").append(')').toString());
        }
    }

    // "toggleroof"
    // "displayfps"
    // "fpson" "fpsoff" "gc" "clientdrop" "errortest"
    static final void processDebugCommand(String command, int bl) {
        // Applies the local effect of a recognised command, then sends the command text to the
        // server unless a branch returned early or something threw. bl must be below -1873832446;
        // at or above it, every branch either returns before sending or throws
        // IllegalStateException. Matching ignores case, and each test compares against a different
        // literal, so at most one branch acts on a given command.
        try {
            if (command.equalsIgnoreCase("toggleroof")) {
                // With bl out of range, toggleroof returns here and never reaches the send at the
                // end.
                if (bl >= -1873832446) {
                    return;
                }
                // Flips the shared roofsHidden setting and calls WorldComparator.loadArchive. It
                // then posts a type-99 message through Definition.invokeSafe that reports the new
                // state, for example the all-hidden text when the flip leaves roofsHidden true.
                SettingLevel.cachedGroup.roofsHidden = !SettingLevel.cachedGroup.roofsHidden;
                WorldComparator.loadArchive(335461044);
                if (SettingLevel.cachedGroup.roofsHidden) {
                    if (bl >= -1873832446) {
                        throw new IllegalStateException();
                    }
                    Definition.invokeSafe(99, "", "Roofs are now all hidden", 641550415);
                } else {
                    Definition.invokeSafe(99, "", "Roofs will only be removed selectively", 641550415);
                }
            }
            if (command.equalsIgnoreCase("displayfps")) {
                if (bl >= -1873832446) {
                    throw new IllegalStateException();
                }
                // displayfps is open to every account and simply inverts client.displayFps. fpson
                // and fpsoff below set the flag outright, but they are only reached when the
                // account check passes.
                client.displayFps = !client.displayFps;
            }
            // The remaining commands are honoured only when client.accountType, scaled by its
            // multiplier, is at least 2. For lower values they fall straight through to the send,
            // so the server still receives them.
            if (client.accountType * -601652687 >= 2) {
                if (bl >= -1873832446) {
                    throw new IllegalStateException();
                }
                if (command.equalsIgnoreCase("fpson")) {
                    client.displayFps = true;
                }
                if (command.equalsIgnoreCase("fpsoff")) {
                    if (bl >= -1873832446) {
                        return;
                    }
                    client.displayFps = false;
                }
                if (command.equalsIgnoreCase("gc")) {
                    if (bl >= -1873832446) {
                        return;
                    }
                    System.gc();
                }
                if (command.equalsIgnoreCase("clientdrop")) {
                    if (bl >= -1873832446) {
                        throw new IllegalStateException();
                    }
                    // clientdrop takes one of two paths. With a positive scaled logout timer it
                    // clears the scene through SceneBuilder2.clearScene. Otherwise it moves the
                    // client to state 40 and parks the live connection in
                    // ConfigLoader2.savedConnection.
                    if (client.logoutTimer * 992801379 > 0) {
                        if (bl >= -1873832446) {
                            throw new IllegalStateException();
                        }
                        SceneBuilder2.clearScene((byte) 1);
                    } else {
                        ClientStateCache.setState(40, -508186653);
                        // The connection is copied out before AssetLoader.connection is nulled, so
                        // the object stays reachable through savedConnection once the live
                        // reference is gone.
                        ConfigLoader2.savedConnection = AssetLoader.connection;
                        AssetLoader.connection = null;
                    }
                }
                if (command.equalsIgnoreCase("errortest")) {
                    if (bl >= -1873832446) {
                        throw new IllegalStateException();
                    }
                    // errortest throws only when the scaled client.environment equals 2. The
                    // RuntimeException then lands in the catch below and is wrapped, so the
                    // command is never sent; in any other environment it is simply forwarded.
                    if (890966231 * client.environment == 2) {
                        if (bl >= -1873832446) {
                            throw new IllegalStateException();
                        }
                        throw new RuntimeException();
                    }
                }
            }
            // forward the command to the server
            client.outBuffer.writeOpcode(227, 1909103267);
            // Precedes the string with a byte holding the command length plus one, for example 11
            // for the ten-letter "toggleroof".
            client.outBuffer.writeByte(command.length() + 1, (byte) -48);
            client.outBuffer.writeString(command, (byte) 40);
        } catch (RuntimeException e) {
            // Rethrows failures, including the errortest exception, wrapped with the tag "r.aj()".
            throw SpriteArchive.wrapError(e, new StringBuilder().append("r.aj(").append(')').toString());
        }
    }

    // create tile menus
    static final void buildTileMenu(int sceneX, int sceneY, int cameraX, int cameraY, int guard) {
        // Fills the right-click menu for the current mouse pick. It may add a default entry, then
        // walks every tag in RenderModel.pickedTags, decodes each into tile coordinates, an id and
        // a kind, and adds entries according to that kind and to any selected item or spell. guard
        // must equal -200779038; any other value makes the first check reached throw
        // IllegalStateException or return.
        try {
            // With no item selected (a scaled itemSelectionState of 0) and no spell selected, adds
            // the default option of type 23 at the scene position relative to the camera. For
            // example, sceneX 70 with cameraX 64 gives an x argument of 6.
            if (-692989321 * client.itemSelectionState == 0) {
                if (guard != -200779038) {
                    throw new IllegalStateException();
                }
                if (!client.spellSelected) {
                    if (guard != -200779038) {
                        throw new IllegalStateException();
                    }
                    MenuActions.addEntry(Camera.defaultOption, "", 23, 0, sceneX - cameraX, sceneY - cameraY, 739675801);
                }
            }
            // deferredMenuEntry keeps the local player's tag so its entries can be added after all
            // others, and lastTileData lets a tag repeated in consecutive picks be handled once.
            // Both start at -1, which the check after the loop reads as "none".
            int deferredMenuEntry = -1;
            int lastTileData = -1;
            for (int pick = 0; pick < RenderModel.pickCount; ++pick) {
                if (guard != -200779038) {
                    throw new IllegalStateException();
                }
                int tileData = RenderModel.pickedTags[pick];
                // Unpacks the tag: bits 0-6 give px, bits 7-13 give py, bits 14-28 give the 15-bit
                // id in tile, and bits 29-30 give the kind z. For example, 1075380867 is
                // (2<<29)+(100<<14)+(5<<7)+3, so px is 3, py is 5, tile is 100 and z is 2.
                int px = tileData & 127;
                int py = tileData >> 7 & 127;
                int z = tileData >> 29 & 3;
                int tile = tileData >> 14 & 32767;
                // Only consecutive duplicates are skipped; a tag that reappears after a different
                // one is processed again.
                if (tileData != lastTileData) {
                    lastTileData = tileData;
                    if (z == 2) { // LOC_TILE
                        if (guard != -200779038) {
                            return;
                        }
                        // Location entries are built only when nameTable.getShapePacked returns a
                        // non-negative value for the current level (the scaled frameCounter), the
                        // tile coordinates and the full tag.
                        if (StringMatcher.nameTable.getShapePacked(InterfaceRenderer.frameCounter * 1207919055, px, py, tileData) >= 0) {
                            if (guard != -200779038) {
                                throw new IllegalStateException();
                            }
                            AmbienceRecord record = LoaderUtil.getAmbienceRecord(tile, (byte) 0);
                            if (record.transforms != null) {
                                if (guard != -200779038) {
                                    throw new IllegalStateException();
                                }
                                // When the record has transforms, the transformed record replaces
                                // it. A null result gives this tag no entries and moves on to the
                                // next pick.
                                record = record.transform(-2049775807);
                            }
                            if (record == null) {
                                if (guard != -200779038) {
                                    throw new IllegalStateException();
                                }
                                continue;
                            }
                            // Exactly one of three branches applies. With an item selected, a
                            // single type-1 use entry names the item and the location. With a
                            // spell selected, a type-2 entry is added only when bit 4 of the
                            // scaled spellTargetFlags is set. Otherwise the location gets its own
                            // actions plus an examine entry.
                            if (1 == -692989321 * client.itemSelectionState) {
                                if (guard != -200779038) {
                                    throw new IllegalStateException();
                                }
                                MenuActions.addEntry(Camera.useOption, client.selectedItemName + " " + ClientHelpers.arrow + " " + ClientHelpers.colorTag(65535) + record.name, 1, tileData, px, py, 1360810730);
                            } else if (client.spellSelected) {
                                if (guard != -200779038) {
                                    throw new IllegalStateException();
                                }
                                if ((4 & 1641896347 * ImageRenderer.spellTargetFlags) == 4) {
                                    if (guard != -200779038) {
                                        throw new IllegalStateException();
                                    }
                                    MenuActions.addEntry(client.selectedSpellAction, client.selectedSpellName + " " + ClientHelpers.arrow + " " + ClientHelpers.colorTag(65535) + record.name, 2, tileData, px, py, 1970833171);
                                }
                            } else {
                                String[] menuOptions = record.actions;
                                // With numberedOptions on, the actions pass through
                                // prefixIndexedLines first. Either way the array is read at
                                // indexes 0 to 4, so it must hold at least five entries.
                                if (client.numberedOptions) {
                                    if (guard != -200779038) {
                                        throw new IllegalStateException();
                                    }
                                    menuOptions = ChunkedStreamReader.prefixIndexedLines(menuOptions, 1856518919);
                                }
                                if (null != menuOptions) {
                                    if (guard != -200779038) {
                                        throw new IllegalStateException();
                                    }
                                    // Actions are added from index 4 down to 0, so the entry for
                                    // index 0 is added last. Indexes 0 to 3 map to types 3 to 6
                                    // and index 4 maps to 1001; null actions add nothing.
                                    for (int menuIndex = 4; menuIndex >= 0; --menuIndex) {
                                        if (guard != -200779038) {
                                            throw new IllegalStateException();
                                        }
                                        if (null != menuOptions[menuIndex]) {
                                            if (guard != -200779038) {
                                                throw new IllegalStateException();
                                            }
                                            int menuType = 0;
                                            if (0 == menuIndex) {
                                                menuType = 3;
                                            }
                                            if (1 == menuIndex) {
                                                if (guard != -200779038) {
                                                    return;
                                                }
                                                menuType = 4;
                                            }
                                            if (2 == menuIndex) {
                                                if (guard != -200779038) {
                                                    throw new IllegalStateException();
                                                }
                                                menuType = 5;
                                            }
                                            if (3 == menuIndex) {
                                                if (guard != -200779038) {
                                                    throw new IllegalStateException();
                                                }
                                                menuType = 6;
                                            }
                                            if (menuIndex == 4) {
                                                menuType = 1001;
                                            }
                                            MenuActions.addEntry(menuOptions[menuIndex], ClientHelpers.colorTag(65535) + record.name, menuType, tileData, px, py, 1995827245);
                                        }
                                    }
                                }
                                // The examine entry is added even when the action array is null.
                                // Its identifier is the scaled record.id shifted left 14 bits
                                // rather than the whole tag, so a scaled id of 100 gives 1638400.
                                MenuActions.addEntry(Camera.examineOption, ClientHelpers.colorTag(65535) + record.name, 1002, 913215195 * record.id << 14, px, py, 1699767235);
                            }
                        }
                    }
                    if (1 == z) { // NPC
                        // The decoded id indexes client.npcs directly, and an empty slot skips the
                        // pick.
                        Npc clickedNpc = client.npcs[tile];
                        if (clickedNpc == null) {
                            if (guard != -200779038) {
                                return;
                            }
                            continue;
                        }
                        // The stacking pass runs only for an NPC whose scaled definition width is
                        // 1 and whose position values, scaled retryCount and bufferOffset, both
                        // have 64 in their low seven bits. For example, 1088 qualifies because
                        // 1088 & 127 is 64, while 1024 does not.
                        if (550881985 * clickedNpc.definition.width == 1) {
                            if (guard != -200779038) {
                                return;
                            }
                            if ((clickedNpc.retryCount * -1071095075 & 127) == 64) {
                                if (guard != -200779038) {
                                    return;
                                }
                                if (64 == (1042197395 * clickedNpc.bufferOffset & 127)) {
                                    // Every other width-1 NPC in npcIndices at exactly the same
                                    // scaled retryCount and bufferOffset gets its options added
                                    // first. Each uses its own index but the clicked tile's px and
                                    // py.
                                    for (int npc = 0; npc < -216822061 * client.npcCount; ++npc) {
                                        if (guard != -200779038) {
                                            throw new IllegalStateException();
                                        }
                                        Npc otherNpc = client.npcs[client.npcIndices[npc]];
                                        if (otherNpc != null) {
                                            if (guard != -200779038) {
                                                return;
                                            }
                                            if (clickedNpc != otherNpc) {
                                                if (guard != -200779038) {
                                                    return;
                                                }
                                                if (1 == 550881985 * otherNpc.definition.width) {
                                                    if (guard != -200779038) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (otherNpc.retryCount * -1071095075 == clickedNpc.retryCount * -1071095075) {
                                                        if (guard != -200779038) {
                                                            throw new IllegalStateException();
                                                        }
                                                        if (1042197395 * clickedNpc.bufferOffset == 1042197395 * otherNpc.bufferOffset) {
                                                            if (guard != -200779038) {
                                                                throw new IllegalStateException();
                                                            }
                                                            LocationSpawner.addLocationOptions(otherNpc.definition, client.npcIndices[npc], px, py, 442673622);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Next, every player in EntitySyncDecoder.entityTags, up to
                                    // the scaled pendingIndex count, whose localX and localY match
                                    // the clicked NPC's position values gets entries through
                                    // addChatLines.
                                    int npc = EntitySyncDecoder.pendingIndex * -278384711;
                                    int[] npcIndex = EntitySyncDecoder.entityTags;
                                    for (int index = 0; index < npc; ++index) {
                                        if (guard != -200779038) {
                                            throw new IllegalStateException();
                                        }
                                        Player player = client.players[npcIndex[index]];
                                        if (null != player) {
                                            if (guard != -200779038) {
                                                throw new IllegalStateException();
                                            }
                                            if (player.localX * -1071095075 == clickedNpc.retryCount * -1071095075) {
                                                if (guard != -200779038) {
                                                    throw new IllegalStateException();
                                                }
                                                if (clickedNpc.bufferOffset * 1042197395 == player.localY * 1042197395) {
                                                    if (guard != -200779038) {
                                                        throw new IllegalStateException();
                                                    }
                                                    ClientSession.addChatLines(player, npcIndex[index], px, py, (byte) 95);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The clicked NPC's own options come last, after any others sharing its
                        // position, and are added whether or not the stacking pass ran.
                        LocationSpawner.addLocationOptions(clickedNpc.definition, tile, px, py, 516728451);

                    }
                    if (z == 0) { // Player
                        if (guard != -200779038) {
                            return;
                        }
                        // Player picks mirror the NPC case. An empty slot skips the pick, and a
                        // player whose localX and localY both have 64 in their low seven bits
                        // first collects entries for width-1 NPCs and other players at the same
                        // position.
                        Player player = client.players[tile];
                        if (null == player) {
                            if (guard != -200779038) {
                                throw new IllegalStateException();
                            }
                            continue;
                        }
                        if (64 == (player.localX * -1071095075 & 127)) {
                            if (guard != -200779038) {
                                throw new IllegalStateException();
                            }
                            if (64 == (1042197395 * player.localY & 127)) {
                                if (guard != -200779038) {
                                    throw new IllegalStateException();
                                }
                                for (int npc = 0; npc < -216822061 * client.npcCount; ++npc) {
                                    if (guard != -200779038) {
                                        throw new IllegalStateException();
                                    }
                                    Npc otherNpc = client.npcs[client.npcIndices[npc]];
                                    if (otherNpc != null) {
                                        if (guard != -200779038) {
                                            throw new IllegalStateException();
                                        }
                                        if (1 == 550881985 * otherNpc.definition.width) {
                                            if (guard != -200779038) {
                                                throw new IllegalStateException();
                                            }
                                            if (otherNpc.retryCount * -1071095075 == player.localX * -1071095075) {
                                                if (guard != -200779038) {
                                                    throw new IllegalStateException();
                                                }
                                                if (1042197395 * player.localY == 1042197395 * otherNpc.bufferOffset) {
                                                    if (guard != -200779038) {
                                                        return;
                                                    }
                                                    LocationSpawner.addLocationOptions(otherNpc.definition, client.npcIndices[npc], px, py, -526010770);
                                                }
                                            }
                                        }
                                    }
                                }
                                int npc = -278384711 * EntitySyncDecoder.pendingIndex;
                                int[] npcIndex = EntitySyncDecoder.entityTags;
                                for (int index = 0; index < npc; ++index) {
                                    if (guard != -200779038) {
                                        throw new IllegalStateException();
                                    }
                                    Player otherPlayer = client.players[npcIndex[index]];
                                    if (otherPlayer != null) {
                                        if (guard != -200779038) {
                                            return;
                                        }
                                        // The identity check keeps the clicked player from being
                                        // listed a second time at its own position.
                                        if (player != otherPlayer) {
                                            if (guard != -200779038) {
                                                throw new IllegalStateException();
                                            }
                                            if (player.localX * -1071095075 == -1071095075 * otherPlayer.localX) {
                                                if (guard != -200779038) {
                                                    return;
                                                }
                                                if (1042197395 * otherPlayer.localY == 1042197395 * player.localY) {
                                                    ClientSession.addChatLines(otherPlayer, npcIndex[index], px, py, (byte) 111);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Any player other than the local one gets entries now. The local player's
                        // tag is stored instead, so only the last local-player tag seen survives
                        // the loop.
                        if (tile != client.localPlayerIndex * 1367796885) {
                            if (guard != -200779038) {
                                throw new IllegalStateException();
                            }
                            ClientSession.addChatLines(player, tile, px, py, (byte) 127);
                        } else {
                            deferredMenuEntry = tileData;
                        }
                    }
                    if (z == 3) { // GROUND_TILE
                        // Ground items are looked up by the current level and the tile's px and
                        // py; a null list means the pick adds nothing.
                        LinkedNodeList itemList = client.groundItems[1207919055 * InterfaceRenderer.frameCounter][px][py];
                        if (null != itemList) {
                            if (guard != -200779038) {
                                throw new IllegalStateException();
                            }
                            // The list is walked from last() back through currentPrevAlt() until
                            // null, so every item on the tile gets its own entries.
                            VarbitManager itemNode = (VarbitManager) itemList.last();
                            while (itemNode != null) {
                                if (guard != -200779038) {
                                    return;
                                }
                                ItemEntry item = SequenceBuffer.loadDefinition(itemNode.definitionId * 2117377441, (short) 28401);
                                // Follows the same three-way split as locations: type 16 when an
                                // item is being used, and type 17 for a spell when bit 1 of the
                                // scaled spellTargetFlags is set. The colour tag differs from the
                                // one used for locations.
                                if (1 == -692989321 * client.itemSelectionState) {
                                    if (guard != -200779038) {
                                        throw new IllegalStateException();
                                    }
                                    MenuActions.addEntry(Camera.useOption, client.selectedItemName + " " + ClientHelpers.arrow + " " + ClientHelpers.colorTag(16748608) + item.name, 16, 2117377441 * itemNode.definitionId, px, py, 542399302);
                                } else if (client.spellSelected) {
                                    if (1 == (1641896347 * ImageRenderer.spellTargetFlags & 1)) {
                                        if (guard != -200779038) {
                                            throw new IllegalStateException();
                                        }
                                        MenuActions.addEntry(client.selectedSpellAction, client.selectedSpellName + " " + ClientHelpers.arrow + " " + ClientHelpers.colorTag(16748608) + item.name, 17, 2117377441 * itemNode.definitionId, px, py, 2143131444);
                                    }
                                } else {
                                    String[] options = item.groundActions;
                                    if (client.numberedOptions) {
                                        if (guard != -200779038) {
                                            throw new IllegalStateException();
                                        }
                                        options = ChunkedStreamReader.prefixIndexedLines(options, 1856518919);
                                    }
                                    // Ground actions at indexes 0 to 4 map to types 18 to 22, and
                                    // continue skips the fallback once an action is added. When
                                    // options is null or index 2 is empty, a type-20 take entry
                                    // stands in, so an item with no ground actions still gets take
                                    // and examine.
                                    for (int index = 4; index >= 0; --index) {
                                        if (null != options) {
                                            if (guard != -200779038) {
                                                throw new IllegalStateException();
                                            }
                                            if (options[index] != null) {
                                                if (guard != -200779038) {
                                                    throw new IllegalStateException();
                                                }
                                                int menuType = 0;
                                                if (index == 0) {
                                                    if (guard != -200779038) {
                                                        throw new IllegalStateException();
                                                    }
                                                    menuType = 18;
                                                }
                                                if (index == 1) {
                                                    if (guard != -200779038) {
                                                        throw new IllegalStateException();
                                                    }
                                                    menuType = 19;
                                                }
                                                if (index == 2) {
                                                    menuType = 20;
                                                }
                                                if (index == 3) {
                                                    if (guard != -200779038) {
                                                        throw new IllegalStateException();
                                                    }
                                                    menuType = 21;
                                                }
                                                if (index == 4) {
                                                    if (guard != -200779038) {
                                                        throw new IllegalStateException();
                                                    }
                                                    menuType = 22;
                                                }
                                                MenuActions.addEntry(options[index], ClientHelpers.colorTag(16748608) + item.name, menuType, itemNode.definitionId * 2117377441, px, py, 872827832);
                                                continue;
                                            }
                                        }
                                        if (index == 2) {
                                            MenuActions.addEntry(Camera.takeOption, ClientHelpers.colorTag(16748608) + item.name, 20, itemNode.definitionId * 2117377441, px, py, 1282497799);
                                        }
                                    }
                                    // The examine entry uses type 1004 and the scaled definition
                                    // id, and follows the actions for each item.
                                    MenuActions.addEntry(Camera.examineOption, ClientHelpers.colorTag(16748608) + item.name, 1004, 2117377441 * itemNode.definitionId, px, py, 2093629351);
                                }
                                itemNode = (VarbitManager) itemList.currentPrevAlt();
                            }
                        }
                    }
                }
            }
            // Adds the local player's entries after all other picks, taking px and py from the low
            // 7-bit fields of the saved tag, as the loop did.
            if (-1 != deferredMenuEntry) {
                ClientSession.addChatLines(client.players[client.localPlayerIndex * 1367796885], 1367796885 * client.localPlayerIndex, deferredMenuEntry & 0x7f, deferredMenuEntry >> 7 & 0x7f, (byte) 99);
            }
        } catch (RuntimeException e) {
            // Rethrows failures wrapped with the tag "r.ch()".
            throw SpriteArchive.wrapError(e, new StringBuilder().append("r.ch(").append(')').toString());
        }
    }

    /**
     * Answers the request at the head of MemberLoader.cache by carrying out each listed reflective
     * operation and writing its outcome into writer. The block holds an int from the request's
     * scaled height, then one result per entry. bl must be positive, or the method throws or
     * returns early. The answered request is unlinked afterwards, so the next call handles the
     * following one.
     */
    public static void writeReflectedValues(PacketBuffer writer, byte bl) {
        try {
            ClassMemberCache memberCache = (ClassMemberCache) MemberLoader.cache.peekFirst();
            // With nothing queued, the method returns before writing, so no empty block is
            // produced.
            if (memberCache == null) {
                if (bl <= 0) {
                    throw new IllegalStateException();
                }
                return;
            }
            // The start position is captured before anything is written, so endBlock can close the
            // block from that point.
            int startPos = 780546663 * writer.position;
            writer.writeInt(memberCache.height * 1058045439, 1705695059);
            for (int index = 0; index < memberCache.width * 508606709; ++index) {
                // A nonzero lengths entry is written as that entry's status byte and its operation
                // is skipped; only entries with 0 there are carried out.
                if (0 != memberCache.lengths[index]) {
                    if (bl <= 0) {
                        throw new IllegalStateException();
                    }
                    writer.writeByte(memberCache.lengths[index], (byte) -48);
                } else {
                    try {
                        // On success each operation writes a status byte of 0 and then its data,
                        // if any. Kind 0 appends a static int field's value, kind 1 sets a static
                        // int field to offsets[index], and kind 2 appends the field's modifiers.
                        // Kind 4 appends a method's modifiers; any kind outside 0 to 4 writes
                        // nothing for the entry.
                        int kind = memberCache.indices[index];
                        if (0 == kind) {
                            if (bl <= 0) {
                                throw new IllegalStateException();
                            }
                            // getInt(null) reads only a static field; for an instance field
                            // Field.getInt throws NullPointerException, which is reported as -19
                            // below.
                            int fieldValue = memberCache.reflectFields[index].getInt(null);
                            writer.writeByte(0, (byte) -22);
                            writer.writeInt(fieldValue, 1705695059);
                        } else if (1 == kind) { // set field
                            if (bl <= 0) {
                                throw new IllegalStateException();
                            }
                            memberCache.reflectFields[index].setInt(null, memberCache.offsets[index]);
                            writer.writeByte(0, (byte) 19);
                        } else if (2 == kind) { // get modifiers
                            if (bl <= 0) {
                                throw new IllegalStateException();
                            }
                            int modifiers = memberCache.reflectFields[index].getModifiers();
                            writer.writeByte(0, (byte) 20);
                            writer.writeInt(modifiers, 1705695059);
                        }
                        if (kind == 3) { // invoke method
                            if (bl <= 0) {
                                throw new IllegalStateException();
                            }
                            Method method = memberCache.reflectMethods[index];
                            // Each argument is held as a separate byte array and read back through
                            // its own ObjectInputStream, giving one argument per array; two arrays
                            // give a two-argument call. The call passes a null receiver, so the
                            // method must be static.
                            byte[][] argBytes = memberCache.tileData[index];
                            Object[] args = new Object[argBytes.length];
                            for (int argIndex = 0; argIndex < argBytes.length; ++argIndex) {
                                if (bl <= 0) {
                                    return;
                                }
                                args[argIndex] = new ObjectInputStream(new ByteArrayInputStream(argBytes[argIndex])).readObject();
                            }
                            Object result = method.invoke(null, args);
                            // The result is tagged by type: 0 for null, 1 and a long for any
                            // Number, 2 and the text for a String, and 4 alone for anything else,
                            // whose value is not sent.
                            if (result == null) {
                                if (bl <= 0) {
                                    return;
                                }
                                writer.writeByte(0, (byte) 7);
                            } else if (result instanceof Number) {
                                if (bl <= 0) {
                                    throw new IllegalStateException();
                                }
                                writer.writeByte(1, (byte) -12);
                                writer.writeLong(((Number) result).longValue());
                            } else if (result instanceof String) {
                                if (bl <= 0) {
                                    throw new IllegalStateException();
                                }
                                writer.writeByte(2, (byte) -33);
                                writer.writeString((String) result, (byte) 40);
                            } else {
                                writer.writeByte(4, (byte) 36);
                            }
                        } else if (4 == kind) { // modifiers for methods
                            if (bl <= 0) {
                                throw new IllegalStateException();
                            }
                            int modifiers = memberCache.reflectMethods[index].getModifiers();
                            writer.writeByte(0, (byte) 33);
                            writer.writeInt(modifiers, 1705695059);
                        }
                    } catch (ClassNotFoundException e) {
                        // Each failure maps to its own negative status, from -10 for
                        // ClassNotFoundException down to -21 for any other Throwable, and the loop
                        // goes on with the next entry. The three stream exceptions subclass
                        // IOException, so they must stay above its handler, and Exception and
                        // Throwable must stay last; Java rejects a subclass handler placed after
                        // its superclass.
                        writer.writeByte(-10, (byte) -39);
                    } catch (InvalidClassException e) {
                        writer.writeByte(-11, (byte) 34);
                    } catch (StreamCorruptedException e) {
                        writer.writeByte(-12, (byte) -107);
                    } catch (OptionalDataException e) {
                        writer.writeByte(-13, (byte) -65);
                    } catch (IllegalAccessException e) {
                        writer.writeByte(-14, (byte) 7);
                    } catch (IllegalArgumentException e) {
                        writer.writeByte(-15, (byte) 0);
                    } catch (InvocationTargetException e) {
                        // -16 means the invoked method itself threw, while -14 and -15 mean the
                        // call could not be made with the given access or arguments.
                        writer.writeByte(-16, (byte) 80);
                    } catch (SecurityException e) {
                        writer.writeByte(-17, (byte) 68);
                    } catch (IOException e) {
                        writer.writeByte(-18, (byte) -11);
                    } catch (NullPointerException e) {
                        // A missing reflected member, or an instance member used without a
                        // receiver, ends up here as -19.
                        writer.writeByte(-19, (byte) -43);
                    } catch (Exception e) {
                        writer.writeByte(-20, (byte) 67);
                    } catch (Throwable e) {
                        writer.writeByte(-21, (byte) 88);
                    }
                }
            }
            // Closes the block opened at startPos once every entry is written, then unlinks the
            // answered request so the cache's next head is served by the following call.
            writer.endBlock(startPos, (byte) 60);
            memberCache.unlinkNode();
        } catch (RuntimeException e) {
            // Rethrows failures wrapped with the tag "r.u()".
            throw SpriteArchive.wrapError(e, new StringBuilder().append("r.u(").append(')').toString());
        }
    }

}
