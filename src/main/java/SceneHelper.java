/*
 * Per-frame client helpers for overhead text, tooltips, path queuing, clearing static tables and
 * area sounds. decrementTimers counts down overhead text for players and NPCs and clears the text
 * when its count reaches zero. drawTooltip draws a boxed string and then either pushes the image
 * to the canvas or marks overlapping regions dirty. queueWalkTo finds a path on the player's plane
 * and passes the steps to Player.move, and addSpawnEntry appends one sound from a definition's
 * packed value. All of them read and write client's static arrays directly.
 */
import java.awt.Graphics;

public class SceneHelper {
    static int cycleCount;
    static final int P_LIMIT = 200;
    static final int LIMIT_19137016 = 19137016;
    static ThreadHandle eventStore;
    /**
     * One of four distinct instances created in the static initializer. The class has no instance
     * fields, so only their identity tells them apart.
     */
    static final SceneHelper typeB;
    static final SceneHelper INSTANCE;
    static final SceneHelper typeA;
    static final SceneHelper typeC;
    static final int LIMIT_6 = 6;
    static final int LIMIT_1001 = 1001;
    static final int LIMIT_1005 = 1005;

    SceneHelper() {
    }

    /**
     * Players come from EntitySyncDecoder.entityTags up to pendingIndex, and NPCs from npcIndices
     * up to npcCount. Null slots are skipped.
     */
    static final void decrementTimers(short grm) {
        try {
            int[] tags = EntitySyncDecoder.entityTags;

            for (int i = 0; i < EntitySyncDecoder.pendingIndex * -278384711; ++i) {
                if (grm <= 321) {
                    throw new IllegalStateException();
                }

                Player player = client.players[tags[i]];
                if (player != null) {
                    if (grm <= 321) {
                        throw new IllegalStateException();
                    }

                    if (-1864626381 * player.overheadCycles > 0) {
                        // Each call removes one tick. The text becomes null only on the call that
                        // brings the count to zero, not when the count was already zero.
                        player.overheadCycles -= 162694139;
                        if (-1864626381 * player.overheadCycles == 0) {
                            if (grm <= 321) {
                                throw new IllegalStateException();
                            }

                            player.overheadText = null;
                        }
                    }
                }
            }

            for (int i = 0; i < client.npcCount * -216822061; ++i) {
                if (grm <= 321) {
                    throw new IllegalStateException();
                }

                int index = client.npcIndices[i];
                Npc npc = client.npcs[index];
                if (npc != null) {
                    if (grm <= 321) {
                        throw new IllegalStateException();
                    }

                    if (npc.overheadCycles * -1864626381 > 0) {
                        if (grm <= 321) {
                            throw new IllegalStateException();
                        }

                        npc.overheadCycles -= 162694139;
                        if (0 == -1864626381 * npc.overheadCycles) {
                            if (grm <= 321) {
                                throw new IllegalStateException();
                            }

                            npc.overheadText = null;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "as.ac(" + ')');
        }
    }

    static final void drawTooltip(String string, boolean onCanvas, int grm) {
        try {
            // The text sits 10 pixels from the corner with 4 pixels of padding around it, and each
            // line is 13 pixels tall. For example, a 2-line string 100 pixels wide gives a box at
            // (6,6) sized 108 by 34.
            int padding = 4;
            int x = 6 + padding;
            int y = padding + 6;
            int width = ScriptInterpreter.tileClipper.getTextWidth(string, 250);
            int height = ScriptInterpreter.tileClipper.getLineCount(string, 250) * 13;
            Draw.fillRect(x - padding, y - padding, padding + (padding + width), padding + height + padding, 0);
            Draw.drawRect(x - padding, y - padding, padding + width + padding, padding + (height + padding), 16777215);
            ScriptInterpreter.tileClipper.drawInBox(string, x, y, width, height, 16777215, -1, 1, 1, 0);
            Renderer.markDirty(x - padding, y - padding, padding + width + padding, height + padding + padding, (byte) 104);
            if (onCanvas) {
                if (grm >= 1316382695) {
                    throw new IllegalStateException();
                }

                try {
                    // If getting the graphics or drawing throws, the canvas is asked to repaint
                    // instead.
                    Graphics graphics = CanvasConfig.canvas.getGraphics();
                    TileSprite.sharedLoader.drawImage(graphics, 0, 0, 1171214531);
                } catch (Exception ex) {
                    CanvasConfig.canvas.repaint();
                }
            } else {
                // The overlap test uses the text area without its padding.
                int left = x;
                int top = y;
                int right = x + width;
                int bottom = y + height;

                // mark every region the tooltip overlaps for redraw
                for (int region = 0; region < client.regionCount * 1704861165; ++region) {
                    // A region is marked only when it overlaps that rectangle on both axes. Edges
                    // that merely touch do not count.
                    if (client.regionWidths[region] + client.regionXs[region] > left) {
                        if (grm >= 1316382695) {
                            throw new IllegalStateException();
                        }

                        if (client.regionXs[region] < right) {
                            if (grm >= 1316382695) {
                                throw new IllegalStateException();
                            }

                            if (client.regionYs[region] + client.regionHeights[region] > top) {
                                if (grm >= 1316382695) {
                                    return;
                                }

                                if (client.regionYs[region] < bottom) {
                                    client.regionDirty[region] = true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "as.ap(" + ')');
        }
    }

    static final void queueWalkTo(Player player, int targetX, int targetY, byte flag, byte grm) {
        try {
            // The start is the first entry of the player's path arrays.
            int startX = player.readStack[0];
            int startY = player.writeStack[0];
            int size = player.getSize((byte) 61);
            // Start and target must both lie at least size tiles in from every edge of the
            // 104-tile area. For example, size 1 allows tiles 1 to 102.
            if (startX >= size) {
                if (grm <= 62) {
                    throw new IllegalStateException();
                }

                if (startX < 104 - size) {
                    if (grm <= 62) {
                        return;
                    }

                    if (startY >= size) {
                        if (grm <= 62) {
                            throw new IllegalStateException();
                        }

                        if (startY < 104 - size) {
                            if (targetX >= size) {
                                if (grm <= 62) {
                                    throw new IllegalStateException();
                                }

                                if (targetX < 104 - size) {
                                    if (grm <= 62) {
                                        throw new IllegalStateException();
                                    }

                                    if (targetY >= size && targetY < 104 - size) {
                                        int size2 = player.getSize((byte) 70);
                                        ClientSession flag2 = VarbitManager.getTempPoint(targetX, targetY, 1147565647);
                                        CollisionMap distance2 = client.collisionMaps[1840261741 * player.plane];
                                        // findPath fills client.pathXs and pathYs and returns a
                                        // step count. A count below 1 means there is no path, and
                                        // nothing is moved.
                                        int timeout2 = BlockLoader.findPath(startX, startY, size2, flag2, distance2, true, client.pathXs, client.pathYs, (byte) 0);
                                        if (timeout2 < 1) {
                                            if (grm <= 62) {
                                                throw new IllegalStateException();
                                            }

                                            return;
                                        }

                                        // Moves through the first count - 1 entries, so the last
                                        // entry filled is not passed to move.
                                        for (int i = 0; i < timeout2 - 1; ++i) {
                                            if (grm <= 62) {
                                                throw new IllegalStateException();
                                            }

                                            player.move(client.pathXs[i], client.pathYs[i], flag, -1128716867);
                                        }

                                        return;
                                    }
                                }
                            }

                            return;
                        }

                        if (grm <= 62) {
                            throw new IllegalStateException();
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "as.bt(" + ')');
        }
    }

    public static void clearStaticCaches(int garbage) {
        try {
            // Sets each table to null, so any later read of these fields sees null until something
            // assigns them again.
            SpriteArchive.frameIds = null;
            Definition.lookup = null;
            VarbitManager.varbitIndexes = null;
            Layout.heights = null;
            PlayerSyncHandler.indexMap = null;
            SpriteArchive.pixelData = (byte[][]) null;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "as.o(" + ')');
        }
    }

    static {
        INSTANCE = new SceneHelper();
        typeA = new SceneHelper();
        typeB = new SceneHelper();
        typeC = new SceneHelper();
    }

    static void addSpawnEntry(EntityDefinition definition, int index, int x, int y, int grm) {
        try {
            // Sounds are appended only while fewer than 50 are queued and the area volume is
            // non-zero. A missing extraValues array, an index past its end, or a zero packed value
            // adds nothing.
            if (client.soundCount * 1162915905 < 50) {
                if (grm == -1533489043) {
                    throw new IllegalStateException();
                }

                if (1776476947 * client.areaSoundVolume != 0) {
                    if (definition.extraValues != null) {
                        if (grm == -1533489043) {
                            throw new IllegalStateException();
                        }

                        if (index < definition.extraValues.length) {
                            int packed = definition.extraValues[index];
                            if (0 == packed) {
                                if (grm == -1533489043) {
                                    throw new IllegalStateException();
                                }

                                return;
                            }

                            // The sound id is in bits 8 and up, repeats in bits 4 to 6, and range
                            // in bits 0 to 3. For example, 4661 gives id 18, repeats 3 and range
                            // 5.
                            int soundId = packed >> 8;
                            int repeats = packed >> 4 & 7;
                            int range = packed & 15;
                            client.soundIds[client.soundCount * 1162915905] = soundId;
                            client.soundRepeats[client.soundCount * 1162915905] = repeats;
                            client.soundDelays[client.soundCount * 1162915905] = 0;
                            client.soundData[client.soundCount * 1162915905] = null;
                            // Removes the 64 half-tile offset before dividing by 128. For example,
                            // 704 gives tile 5.
                            int tileX = (x - 64) / 128;
                            int tileY = (y - 64) / 128;
                            // Packs tile x at bit 16, tile y at bit 8 and the range in the low 4
                            // bits.
                            client.soundPositions[client.soundCount * 1162915905] = (tileY << 8) + (tileX << 16) + range;
                            client.soundCount -= 1140629567;
                            return;
                        }

                        if (grm == -1533489043) {
                            throw new IllegalStateException();
                        }
                    }

                    return;
                }

                if (grm == -1533489043) {
                    throw new IllegalStateException();
                }
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "as.j(" + ')');
        }
    }
}
