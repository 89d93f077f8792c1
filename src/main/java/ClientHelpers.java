/*
 * Helpers for a game client: rich-text tag builders and string constants, a reset of shared state,
 * a handler that applies one tile-level packet from client.inBuffer, a check that a map region's
 * location definitions are loaded, cache clearing, creation of an audio output with fallbacks, and
 * a cached definition loader. The packet handler reads client.packetOpcode and client.inBuffer,
 * which the caller must set up first. It places each tile by adding a packed 3-bit offset to
 * ZoneOrigin.zoneX and ZoneState.zoneY. It also uses the scaled InterfaceRenderer.frameCounter as
 * the first index into client.groundItems and SceneBuilder2.heightMap. Each branch reads its
 * fields in a fixed order that must match the packet layout, and it reads them all before it
 * checks bounds, so the buffer stays aligned even when the update is dropped.
 */
import java.awt.Component;

public class ClientHelpers {
    static String trueText = "true";

    static String comma = ",";
    static String pipe = "|";
    static String openParen = " (";
    static String closeParen = ")";
    static String arrow = "->";
    static String lineBreak = "<br>";
    static String closeColTag = "</col>";
    static final int MAX_ENTRIES = 20;
    static final int MAP_EDGE = 103;
    static final int PADDING = 4;
    /**
     * Minimum output length and sample-buffer frame count used by createRenderer; a shorter
     * requested length is raised to this value, and the sample buffer holds this many frames per
     * channel.
     */
    static final int BUFFER_LENGTH = 256;

    // Colour/tag formatters
    static String colorTagHex(int rgb) { return "<col=" + Integer.toHexString(rgb) + ">"; }
    /**
     * Builds an image tag from the index, e.g. index 3 gives <img=3>.
     */
    static String imageTagByIndex(int index) { return "<img=" + index + ">"; }
    /**
     * Builds a colour tag with the value in lowercase hex and no leading zeros, so 0xff0000 gives
     * <col=ff0000> but 0x00ff00 gives <col=ff00>.
     */
    static String colorTag(int rgb) { return "<col=" + Integer.toHexString(rgb) + ">"; }
    static String imageTag(int index) { return "<img=" + index + ">"; }

    static int frameCounter;
    static int pendingCount;

    /**
     * Values compared with the scaled client.packetOpcode in processOpcode; 206 selects the
     * player-attached model branch and 90 the ground item removal branch.
     */
    public static final int OPCODE_206 = 206;
    public static final int OPCODE_96 = 96;
    public static final int OPCODE_90 = 90;

    // Resets cached game-state fields.
    public static void resetState(int pendingDelay, byte state) {
        try {
            // Writes fixed constants into the shared fields, clears activeHandle, zeroes
            // pendingIndex and disables SettingLevel; the pendingDelay argument is stored
            // multiplied by a constant rather than as given.
            GameStateManager.state = 48223605;
            SettingLevel.activeHandle = null;
            WorldComparator.instanceCount = -173517611;
            StringKeyComparator.sortMode = 1747143741;
            GameStateManager.pendingIndex = 0;
            SettingLevel.enabled = false;
            GameStateManager.pendingDelay = pendingDelay * 341684605;
        } catch (RuntimeException error) {
            // Any runtime failure is rethrown as the result of SpriteArchive.wrapError with a
            // label naming this method; the same pattern closes every method in this class.
            throw SpriteArchive.wrapError(error,
                    "u.b(" + ')');
        }
    }

    // Applies the tile update carried by the current packet (effects, sounds, locations, ground items).
    static final void processOpcode(byte state) {
        try {
            // Projectile branch (230). The packed byte holds the local X in bits 4-6 and the local
            // Y in bits 0-2, which are added to the zone origin; e.g. 0x35 gives local (3,5).
            // Throughout this method the state checks throw or return only when state is 127; any
            // other value passes through.
            if (230 == client.packetOpcode * 713012655) {
                if (state == 127)
                    throw new IllegalStateException();

                int packedPos = client.inBuffer.readUnsignedByte(-377583390);
                int tileX = (packedPos >> 4 & 0x7) + -954023765 * ZoneOrigin.zoneX;
                int tileY = (packedPos & 0x7) + ZoneState.zoneY * -960527903;
                // Target offsets are signed bytes added to the source tile, so the target may lie
                // on either side of it, within -128..127 tiles.
                int targetX = tileX + client.inBuffer.readByte((short) 3115);
                int targetY = tileY + client.inBuffer.readByte((short) 3115);
                int targetIndex = client.inBuffer.readShort(2016778104);
                int effectId = client.inBuffer.readUnsignedShort((byte) 76);
                // Heights arrive as unsigned bytes and are multiplied by 4, giving 0..1020 in
                // world height units.
                int startHeight = client.inBuffer.readUnsignedByte(-1224980897) * 4;
                int endHeight = client.inBuffer.readUnsignedByte(-565093072) * 4;
                int startDelay = client.inBuffer.readUnsignedShort((byte) 76);
                int endDelay = client.inBuffer.readUnsignedShort((byte) 76);
                int slope = client.inBuffer.readUnsignedByte(681113588);
                int startDistance = client.inBuffer.readUnsignedByte(2134346970);
                // The projectile is created only if both the source and target tiles lie in 0..103
                // and effectId is not 65535; otherwise the packet is consumed and nothing happens.
                if (tileX >= 0) {
                    if (state == 127)
                        return;

                    if (tileY >= 0 && tileX < 104) {
                        if (state == 127)
                            throw new IllegalStateException();

                        if (tileY < 104) {
                            if (state == 127)
                                return;

                            if (targetX >= 0 && targetY >= 0) {
                                if (state == 127)
                                    return;

                                if (targetX < 104 && (targetY < 104 && 65535 != effectId)) {
                                    if (state == 127)
                                        throw new IllegalStateException();

                                    // Tile to world coordinate: 128 units per tile plus 64 to
                                    // reach the tile centre, e.g. tile 10 gives 1344.
                                    int startX = 64 + 128 * tileX;
                                    int startY = tileY * 128 + 64;
                                    int endX = targetX * 128 + 64;
                                    int endY = 64 + targetY * 128;
                                    // The start height is the ground height at the start point
                                    // minus startHeight, and both delays are made absolute by
                                    // adding the scaled client.cycle.
                                    EntityUpdater projectile = new EntityUpdater(effectId, 1207919055 * InterfaceRenderer.frameCounter, startX, startY,
                                            StreamVisitor.getTileHeight(startX, startY, 1207919055 * InterfaceRenderer.frameCounter, 303547048) - startHeight,
                                            client.cycle * 92517887 + startDelay, client.cycle * 92517887 + endDelay, slope, startDistance, targetIndex, endHeight);
                                    // Sets the end point at the target tile centre, with its
                                    // height taken from the ground there minus endHeight, before
                                    // the projectile is queued.
                                    projectile.aimAtChecked(endX, endY, StreamVisitor.getTileHeight(endX, endY, InterfaceRenderer.frameCounter * 1207919055, 472407356) - endHeight,
                                            client.cycle * 92517887 + startDelay, 954713332);
                                    client.projectiles.addLast(projectile);
                                }
                            }
                        }
                    }
                }
                // Returning here keeps the later opcode comparisons from running once this packet
                // is handled.
                return;
            }

            // Area sound branch (225). It has no return, but none of the later comparisons match
            // 225, so the method ends after it.
            if (225 == 713012655 * client.packetOpcode) {
                int packedPos = client.inBuffer.readUnsignedByte(-991226180);
                int tileX = (packedPos >> 4 & 0x7) + -954023765 * ZoneOrigin.zoneX;
                int tileY = -960527903 * ZoneState.zoneY + (packedPos & 0x7);
                int soundId = client.inBuffer.readUnsignedShort((byte) 76);
                // The high nibble is the radius (0..15) and the low 3 bits the loop count, e.g.
                // 0x52 gives radius 5 and 2 loops; bit 3 is ignored.
                int radiusAndLoops = client.inBuffer.readUnsignedByte(782097744);
                int radius = radiusAndLoops >> 4 & 0xf;
                int loops = radiusAndLoops & 0x7;
                int delay = client.inBuffer.readUnsignedByte(236719594);
                if (tileX >= 0) {
                    if (state == 127)
                        throw new IllegalStateException();

                    if (tileY >= 0 && tileX < 104) {
                        if (state == 127)
                            throw new IllegalStateException();

                        if (tileY < 104) {
                            if (state == 127)
                                throw new IllegalStateException();

                            // The sound is queued only if hostInstance.readStack[0] lies within
                            // radius+1 of tileX and writeStack[0] lies within radius+1 of tileY,
                            // which forms a square test; e.g. radius 2 at tileX 50 accepts 47..53.
                            int range = radius + 1;
                            if (IntArrayCacheEntry.hostInstance.readStack[0] >= tileX - range
                                    && IntArrayCacheEntry.hostInstance.readStack[0] <= tileX + range) {
                                if (state == 127)
                                    throw new IllegalStateException();

                                if (IntArrayCacheEntry.hostInstance.writeStack[0] >= tileY - range) {
                                    if (state == 127)
                                        throw new IllegalStateException();

                                    if (IntArrayCacheEntry.hostInstance.writeStack[0] <= range + tileY) {
                                        if (state == 127)
                                            throw new IllegalStateException();

                                        // A sound also needs a non-zero scaled areaSoundVolume, at
                                        // least one loop, and fewer than 50 sounds already queued;
                                        // otherwise it is dropped without error.
                                        if (0 != 1776476947 * client.areaSoundVolume) {
                                            if (state == 127)
                                                throw new IllegalStateException();

                                            if (loops > 0) {
                                                if (state == 127)
                                                    throw new IllegalStateException();

                                                if (1162915905 * client.soundCount < 50) {
                                                    if (state == 127)
                                                        throw new IllegalStateException();

                                                    client.soundIds[1162915905 * client.soundCount] = soundId;
                                                    client.soundLoops[1162915905 * client.soundCount] = loops;
                                                    client.soundDelays[1162915905 * client.soundCount] = delay;
                                                    client.soundEffects[client.soundCount * 1162915905] = null;
                                                    // Packs the location as tileX << 16 plus tileY << 8
                                                    // plus radius; e.g. tile (50,60) with radius 2 gives
                                                    // 3276800 + 15360 + 2 = 3292162.
                                                    client.soundLocations[1162915905 * client.soundCount] = radius + ((tileY << 8) + (tileX << 16));
                                                    client.soundCount -= 1140629567;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Location branch (16). The position byte is read with readUnsignedByteA and
            // type/rotation with readUnsignedByteNeg, so these reads must match the sender's
            // encoding for this opcode.
            if (713012655 * client.packetOpcode == 16) {
                if (state == 127)
                    return;

                int objectId = client.inBuffer.readUnsignedShort((byte) 76);
                int packedPos = client.inBuffer.readUnsignedByteA(153385014);
                int tileX = ZoneOrigin.zoneX * -954023765 + (packedPos >> 4 & 0x7);
                int tileY = (packedPos & 0x7) + ZoneState.zoneY * -960527903;
                int typeAndRotation = client.inBuffer.readUnsignedByteNeg((short) -19110);
                // Type is the upper six bits and rotation the lower two, e.g. 43 gives type 10,
                // rotation 3; typeToLayer maps the type to its layer index before the bounds
                // check.
                int type = typeAndRotation >> 2;
                int rotation = typeAndRotation & 0x3;
                int layer = client.typeToLayer[type];

                if (tileX >= 0) {
                    if (state == 127)
                        throw new IllegalStateException();

                    if (tileY >= 0) {
                        if (state == 127)
                            throw new IllegalStateException();

                        if (tileX < 104 && tileY < 104) {
                            if (state == 127)
                                throw new IllegalStateException();

                            WorldComparator.updateEntry(InterfaceRenderer.frameCounter * 1207919055, tileX, tileY, layer, objectId, type, rotation, 0, -1, (byte) 43);
                        }
                    }
                }

                return;
            }

            // Ground item quantity branch (46). On the tile's list it finds the first item whose
            // id matches and whose modelId field, used here as the quantity, equals oldQuantity,
            // and it sets that field to newQuantity.
            if (713012655 * client.packetOpcode == 46) {
                int packedPos = client.inBuffer.readUnsignedByte(-1133031538);
                int tileX = -954023765 * ZoneOrigin.zoneX + (packedPos >> 4 & 0x7);
                int tileY = (packedPos & 0x7) + ZoneState.zoneY * -960527903;
                int itemId = client.inBuffer.readUnsignedShort((byte) 76);
                int oldQuantity = client.inBuffer.readUnsignedShort((byte) 76);
                int newQuantity = client.inBuffer.readUnsignedShort((byte) 76);
                if (tileX >= 0) {
                    if (state == 127)
                        throw new IllegalStateException();

                    if (tileY >= 0) {
                        if (state == 127)
                            return;

                        if (tileX < 104 && tileY < 104) {
                            LinkedNodeList items = client.groundItems[1207919055 * InterfaceRenderer.frameCounter][tileX][tileY];
                            if (items != null) {
                                if (state == 127)
                                    throw new IllegalStateException();

                                for (VarbitManager item = (VarbitManager) items.first(); null != item; item = (VarbitManager) items.next()) {
                                    if (state == 127)
                                        throw new IllegalStateException();

                                    // Only the low 15 bits of the sent id are compared, so 0x8005
                                    // matches an item with id 5.
                                    if (item.definitionId * 2117377441 == (itemId & 0x7fff)) {
                                        if (state == 127)
                                            throw new IllegalStateException();

                                        if (item.modelId * -608800141 == oldQuantity) {
                                            item.modelId = newQuantity * -1561034053;
                                            break;
                                        }
                                    }
                                }
                                // The tile is refreshed after the scan even when no item matched;
                                // a tile with no list is skipped entirely.
                                GroundItemHelper.updateTile(tileX, tileY, (byte) 0);
                                return;
                            }
                        }
                    }
                }
                return;
            }

            // Graphic object branch (229): places an effect at the tile centre, lifted by
            // heightOffset above the ground, with a delay relative to the scaled client.cycle.
            if (229 == 713012655 * client.packetOpcode) {
                if (state == 127)
                    throw new IllegalStateException();

                int packedPos = client.inBuffer.readUnsignedByte(1477905891);
                int tileX = (packedPos >> 4 & 0x7) + ZoneOrigin.zoneX * -954023765;
                int tileY = (packedPos & 0x7) + -960527903 * ZoneState.zoneY;
                int effectId = client.inBuffer.readUnsignedShort((byte) 76);
                int heightOffset = client.inBuffer.readUnsignedByte(-112939096);
                int delay = client.inBuffer.readUnsignedShort((byte) 76);
                if (tileX >= 0) {
                    if (state == 127)
                        return;

                    if (tileY >= 0) {
                        if (state == 127)
                            throw new IllegalStateException();

                        if (tileX < 104 && tileY < 104) {
                            if (state == 127)
                                throw new IllegalStateException();

                            int worldX = 64 + tileX * 128;
                            int worldY = 64 + tileY * 128;
                            AnimationPlayer effect = new AnimationPlayer(effectId, 1207919055 * InterfaceRenderer.frameCounter, worldX, worldY,
                                    StreamVisitor.getTileHeight(worldX, worldY, 1207919055 * InterfaceRenderer.frameCounter, 2015532185) - heightOffset, delay,
                                    92517887 * client.cycle);
                            client.graphicObjects.pushBack(effect);
                        }
                    }
                }
                return;
            }

            // Player-attached model branch (206). The fields come in a mixed order with Add, Neg
            // and A read variants, and that order must match the packet exactly or every later
            // value is misread.
            if (OPCODE_206 == 713012655 * client.packetOpcode) {
                if (state == 127)
                    return;

                byte minYOffset = client.inBuffer.readByteAdd(1715551018);
                int playerIndex = client.inBuffer.readUnsignedShort((byte) 76);
                int packedPos = client.inBuffer.readUnsignedByteA(1866093728);
                int tileX = (packedPos >> 4 & 0x7) + -954023765 * ZoneOrigin.zoneX;
                int tileY = -960527903 * ZoneState.zoneY + (packedPos & 0x7);
                byte minXOffset = client.inBuffer.readByteNeg(-30696611);
                int endDelay = client.inBuffer.readUnsignedShortA((byte) 8);
                int startDelay = client.inBuffer.readUnsignedShortA(-708574988);
                int typeAndRotation = client.inBuffer.readUnsignedByteA(-461452446);
                int type = typeAndRotation >> 2;
                int rotation = typeAndRotation & 0x3;
                int layer = client.typeToLayer[type];
                int locId = client.inBuffer.readUnsignedShortA(1573073023);
                byte maxYOffset = client.inBuffer.readByteAdd(687041560);
                byte maxXOffset = client.inBuffer.readByteNeg(1605202635);
                Player player;
                // A playerIndex equal to the scaled localPlayerIndex refers to hostInstance; any
                // other value indexes client.players, and a null entry means nothing is attached.
                if (client.localPlayerIndex * -1374700221 == playerIndex) {
                    if (state == 127)
                        throw new IllegalStateException();

                    player = IntArrayCacheEntry.hostInstance;
                } else
                    player = client.players[playerIndex];
                if (null != player) {
                    if (state == 127)
                        return;

                    AmbienceRecord definition = LoaderUtil.getAmbienceRecord(
                            locId, (byte) 0);
                    int sizeX;
                    int sizeY;
                    // Rotations 1 and 3 turn the footprint a quarter turn, so its width and depth
                    // are swapped.
                    if (rotation == 1 || rotation == 3) {
                        if (state == 127)
                            throw new IllegalStateException();

                        sizeX = definition.sizeY * -1649802513;
                        sizeY = definition.sizeX * 1472189129;
                    } else {
                        sizeX = definition.sizeX * 1472189129;
                        sizeY = definition.sizeY * -1649802513;
                    }
                    // x0/x1 and y0/y1 are the tiles around the footprint centre; tileX 10 with
                    // sizeX 3 gives 11 and 12, and with sizeX 2 gives 11 for both.
                    int x0 = tileX + (sizeX >> 1);
                    int x1 = (tileX
                            + (sizeX + 1 >> 1));
                    int y0 = tileY + (sizeY >> 1);
                    int y1 = (tileY
                            + (sizeY + 1 >> 1));
                    int[][] heights = SceneBuilder2.heightMap[InterfaceRenderer.frameCounter * 1207919055];
                    // Averages the four sampled heights with a shift by 2, which rounds down.
                    int height = (heights[x0][y0]
                            + heights[x1][y0]
                            + heights[x0][y1]
                            + heights[x1][y1])
                            >> 2;
                    // The model is placed at the footprint centre in world units, tileX*128 +
                    // sizeX*64; e.g. tile 10 with size 2 gives 1408.
                    RenderModel model = definition.getModel(type, rotation, heights, (tileX << 7)
                            + (sizeX << 6), height,
                            (tileY << 7)
                                    + (sizeY << 6),
                            null, 0, (short) -17326);
                    // A null model leaves both the scene entry and the player unchanged.
                    if (model != null) {
                        if (state == 127)
                            throw new IllegalStateException();

                        // Updates the scene entry for this tile and layer with id -1, passing the
                        // delays plus one.
                        WorldComparator.updateEntry(1207919055 * InterfaceRenderer.frameCounter, tileX, tileY, layer, -1, 0, 0, startDelay + 1, endDelay + 1, (byte) -44);
                        // The attachment's start and end are absolute cycles, client.cycle plus
                        // each delay, stored scaled.
                        player.attachStart = (1732677317 * (client.cycle
                                * 92517887 + startDelay));
                        player.attachEnd = (2022521443
                                * (endDelay
                                + client.cycle * 92517887));
                        player.attachedModel = model;
                        player.attachedX = (-750603904 * tileX
                                + -375301952 * sizeX);
                        player.attachedY = (tileY
                                * -161217408
                                + -80608704 * sizeY);
                        player.attachedHeight = height * -1513342063;
                        // Orders each offset pair so min <= max, e.g. X offsets 3 and -1 become -1
                        // and 3, which gives bounds tileX-1 to tileX+3.
                        if (minXOffset > maxXOffset) {
                            byte swap = minXOffset;
                            minXOffset = maxXOffset;
                            maxXOffset = swap;
                        }
                        if (minYOffset > maxYOffset) {
                            if (state == 127)
                                throw new IllegalStateException();

                            byte swap = minYOffset;
                            minYOffset = maxYOffset;
                            maxYOffset = swap;
                        }
                        player.attachedMinX = ((tileX + minXOffset)
                                * 581190411);
                        player.attachedMaxX = (-522423339
                                * (maxXOffset + tileX));
                        player.attachedMinY = (tileY + minYOffset) * 1807339353;
                        player.attachedMaxY = ((tileY + maxYOffset)
                                * 707043189);
                    }
                }
            }

            // Branch 38 updates the scene entry at the tile with id -1 and the sent type and
            // rotation, but only when the tile lies in 0..103.
            if (38 == 713012655 * client.packetOpcode) {
                int packedPos = client.inBuffer.readUnsignedByte(-459567783);
                int tileX = ZoneOrigin.zoneX * -954023765 + (packedPos >> 4 & 0x7);
                int tileY = (packedPos & 0x7) + ZoneState.zoneY * -960527903;
                int typeAndRotation = client.inBuffer.readUnsignedByte(-1770135263);
                int type = typeAndRotation >> 2;
                int rotation = typeAndRotation & 0x3;
                int layer = client.typeToLayer[type];
                if (tileX >= 0 && tileY >= 0) {
                    if (state == 127)
                        throw new IllegalStateException();

                    if (tileX < 104 && tileY < 104) {
                        WorldComparator.updateEntry(InterfaceRenderer.frameCounter * 1207919055, tileX, tileY, layer, -1, type, rotation, 0, -1, (byte) 10);
                    }
                }
                return;
            }

            // Ground item add branch (138). It creates a new item with the id and the quantity
            // (stored in modelId) and appends it at the end of the tile's list.
            if (138 == 713012655 * client.packetOpcode) {
                if (state == 127)
                    throw new IllegalStateException();

                int itemId = client.inBuffer.readUnsignedShortA(-1740965929);
                int quantity = client.inBuffer.readUnsignedShort((byte) 76);
                int packedPos = client.inBuffer.readUnsignedByteNeg((short) 15773);
                int tileX = ZoneOrigin.zoneX * -954023765 + (packedPos >> 4 & 0x7);
                int tileY = (packedPos & 0x7)
                        + -960527903 * ZoneState.zoneY;
                if (tileX >= 0 && tileY >= 0
                        && tileX < 104
                        && tileY < 104) {
                    if (state == 127)
                        throw new IllegalStateException();

                    VarbitManager item = new VarbitManager();
                    item.definitionId = 1288603233 * itemId;
                    item.modelId = -1561034053 * quantity;
                    // Tiles with no items hold null, so a list is created on the first drop.
                    if (null == client.groundItems[InterfaceRenderer.frameCounter * 1207919055][tileX][tileY])
                        client.groundItems[InterfaceRenderer.frameCounter * 1207919055][tileX][tileY] = new LinkedNodeList();
                    client.groundItems[InterfaceRenderer.frameCounter * 1207919055][tileX][tileY].addLast(item);
                    GroundItemHelper.updateTile(tileX, tileY, (byte) 0);
                }

                return;
            }

            // Ground item removal branch (90). It reads the id little-endian and unlinks only the
            // first item whose low 15 id bits match.
            if (OPCODE_90 == 713012655 * client.packetOpcode) {
                if (state == 127)
                    return;

                int itemId = client.inBuffer.readUnsignedShortLE(2053443659);
                int packedPos = client.inBuffer.readUnsignedByte(-2095436392);
                int tileX = (packedPos >> 4 & 0x7) + ZoneOrigin.zoneX * -954023765;
                int tileY = -960527903 * ZoneState.zoneY + (packedPos & 0x7);
                if (tileX >= 0 && tileY >= 0
                        && tileX < 104
                        && tileY < 104) {
                    if (state == 127)
                        throw new IllegalStateException();

                    LinkedNodeList items = client.groundItems[1207919055 * InterfaceRenderer.frameCounter][tileX][tileY];
                    if (null != items) {
                        if (state == 127)
                            throw new IllegalStateException();

                        for (VarbitManager item = (VarbitManager) items.first(); null != item; item = (VarbitManager) items.next()) {
                            if (2117377441 * item.definitionId == (itemId & 0x7fff)) {
                                if (state == 127)
                                    throw new IllegalStateException();

                                item.unlinkNode();
                                break;
                            }
                        }
                        // An emptied list is replaced by null to keep the rule that item-less
                        // tiles are null, which branch 138 relies on when it creates lists.
                        if (items.first() == null) {
                            if (state == 127)
                                throw new IllegalStateException();

                            client.groundItems[1207919055 * InterfaceRenderer.frameCounter][tileX][tileY] = null;
                        }
                        GroundItemHelper.updateTile(tileX, tileY, (byte) 0);
                    }
                }

                return;
            }

            // Location animation branch (175). Unlike the other branches it accepts only tiles
            // 0..102, and it uses the layer to choose which scene object to look up on the tile.
            if (713012655 * client.packetOpcode == 175) {
                if (state == 127)
                    throw new IllegalStateException();

                int animationId = client.inBuffer.readUnsignedShortA(1997726923);
                int packedPos = client.inBuffer.readUnsignedByteS(891501711);
                int tileX = ZoneOrigin.zoneX * -954023765 + (packedPos >> 4 & 0x7);
                int tileY = -960527903 * ZoneState.zoneY + (packedPos & 0x7);
                int typeAndRotation = client.inBuffer.readUnsignedByte(2017365582);
                int type = typeAndRotation >> 2;
                int rotation = typeAndRotation & 0x3;
                int layer = client.typeToLayer[type];

                if (tileX >= 0 && tileY >= 0
                        && tileX < 103
                        && tileY < 103) {
                    if (state == 127)
                        throw new IllegalStateException();

                    int locId;
                    if (layer == 0) {
                        LocationSpawner spawner = StringMatcher.nameTable.findSpawner(InterfaceRenderer.frameCounter * 1207919055, tileX, tileY);
                        if (spawner != null) {
                            if (state == 127)
                                throw new IllegalStateException();

                            // The location id is bits 14-28 of the scaled tag, e.g. a tag of 81920
                            // gives locId 5.
                            locId = (spawner.tag * 1564049411 >> 14) & 0x7fff;
                            // Type 2 gets two sprites: the first uses type 2 with rotation+4, the
                            // second uses (rotation+1)&3, so rotation 3 gives 7 and 0.
                            if (type == 2) {
                                spawner.model = new TileSprite(locId, 2,
                                        rotation + 4, InterfaceRenderer.frameCounter * 1207919055, tileX, tileY,
                                        animationId, false, spawner.model);
                                spawner.secondModel = new TileSprite(locId, 2,
                                        (rotation + 1) & 3, InterfaceRenderer.frameCounter * 1207919055, tileX, tileY,
                                        animationId, false, spawner.secondModel);
                            } else {
                                spawner.model = new TileSprite(locId, type, rotation,
                                        InterfaceRenderer.frameCounter * 1207919055, tileX, tileY,
                                        animationId, false, spawner.model);
                            }
                        }
                    }
                    // Layer 1 maps types 4 and 5 to type 4 with the sent rotation. Type 6 uses
                    // rotation+4, type 7 uses ((rotation+2)&3)+4 (rotation 3 gives 5), and type 8
                    // sets both sprites using the type 6 and type 7 rotations.
                    if (layer == 1) {
                        if (state == 127)
                            throw new IllegalStateException();

                        FrameState frameState = StringMatcher.nameTable.findFrameState(
                                InterfaceRenderer.frameCounter
                                        * 1207919055,
                                tileX, tileY);
                        if (frameState != null) {
                            if (state == 127)
                                return;

                            locId = (frameState.tag * 1581167555 >> 14) & 0x7fff;
                            if (type == 4 || type == 5) {
                                if (state == 127)
                                    throw new IllegalStateException();

                                frameState.model = new TileSprite(locId, 4, rotation, InterfaceRenderer.frameCounter * 1207919055, tileX, tileY,
                                        animationId, false, frameState.model);
                            } else if (type == 6) {
                                if (state == 127)
                                    throw new IllegalStateException();

                                frameState.model = new TileSprite(locId, 4, rotation + 4, InterfaceRenderer.frameCounter * 1207919055, tileX, tileY,
                                        animationId, false, frameState.model);
                            } else if (type == 7) {
                                frameState.model = new TileSprite(locId, 4, ((rotation + 2) & 3) + 4, InterfaceRenderer.frameCounter * 1207919055, tileX, tileY,
                                        animationId, false, frameState.model);
                            } else if (type == 8) {
                                if (state == 127)
                                    throw new IllegalStateException();

                                frameState.model = new TileSprite(locId, 4, rotation + 4, InterfaceRenderer.frameCounter * 1207919055, tileX, tileY,
                                        animationId, false, frameState.model);
                                frameState.secondModel = new TileSprite(locId, 4, ((rotation + 2) & 3) + 4, InterfaceRenderer.frameCounter * 1207919055, tileX, tileY,
                                        animationId, false, frameState.secondModel);
                            }
                        }
                    }
                    if (2 == layer) {
                        if (state == 127)
                            throw new IllegalStateException();

                        ScreenMath screenMath = StringMatcher.nameTable.findScreenMath(
                                InterfaceRenderer.frameCounter
                                        * 1207919055,
                                tileX, tileY);
                        // Type 11 is treated as type 10 for the layer 2 sprite.
                        if (11 == type) {
                            if (state == 127)
                                throw new IllegalStateException();

                            type = 10;
                        }
                        if (null != screenMath) {
                            if (state == 127)
                                throw new IllegalStateException();

                            screenMath.model = new TileSprite((677833877 * screenMath.tag >> 14) & 0x7fff,
                                    type, rotation, InterfaceRenderer.frameCounter * 1207919055, tileX, tileY,
                                    animationId, false, screenMath.model);
                        }
                    }
                    if (layer == 3) {
                        FileIndex fileIndex = StringMatcher.nameTable.findFileIndex(
                                InterfaceRenderer.frameCounter
                                        * 1207919055,
                                tileX, tileY);
                        if (null != fileIndex) {
                            if (state == 127)
                                throw new IllegalStateException();

                            locId = (fileIndex.tag * -952495603 >> 14) & 0x7fff;
                            // Layer 3 sprites always use type 22 with the sent rotation.
                            fileIndex.model = new TileSprite(locId, 22, rotation, InterfaceRenderer.frameCounter * 1207919055, tileX, tileY,
                                    animationId, false, fileIndex.model);
                        }
                    }
                }

                return;
            }
        } catch (RuntimeException error) {
            throw SpriteArchive.wrapError(error,
                    "u.ba(" + ')');
        }
    }

    // Checks the location definitions referenced by a 64x64 region starting at (xO, yO).
    // Returns false if any of them is not loaded yet.
    static final boolean decodeMapLocations(byte[] data, int xO, int yO, byte state) {
        // Walks a location stream and reports whether every definition needed for in-range
        // positions is loaded. Callers must pass a state above 1, because most steps throw
        // otherwise.
        try {
            boolean loaded = true;
            ByteReader buf = new ByteReader(data);
            // Ids are sent as smart deltas starting from -1, so a first delta of 1 names id 0, and
            // a delta of 0 ends the stream.
            int objId = -1;
            while (true) {
                int idOffset = buf.readSmart((byte) -39);
                if (idOffset == 0) {
                    if (state <= 1)
                        throw new IllegalStateException();

                    return loaded;
                }
                objId += idOffset;
                int objPos = 0;
                boolean objOver = false;
                while (true) {
                    // Once one position of the current id has been checked, its remaining entries
                    // are only read past: a smart position and its one type byte each, until a 0.
                    if (objOver) {
                        if (state <= 1)
                            throw new IllegalStateException();

                        if (0 == buf.readSmart((byte) -42)) {
                            if (state <= 1)
                                throw new IllegalStateException();

                            break;
                        }
                        buf.readUnsignedByte(559722031);
                        continue;
                    }
                    int posOffset = buf.readSmart((byte) -105);
                    if (posOffset == 0) {
                        if (state <= 1)
                            throw new IllegalStateException();

                        break;
                    }
                    // Positions are deltas minus one, and the low 6 bits give localY and the next
                    // 6 localX, e.g. 130 gives x 2, y 2; higher bits and the type byte's low two
                    // bits are ignored.
                    objPos += posOffset - 1;
                    int localY = objPos & 0x3f;
                    int localX = (objPos >> 6) & 0x3f;
                    int type = buf.readUnsignedByte(-1395390648) >> 2;
                    int x = xO + localX;
                    int y = yO + localY;
                    // Only positions strictly inside 1..102 after adding the origin are checked;
                    // others are read past without marking the id as done.
                    if (x > 0) {
                        if (state <= 1)
                            throw new IllegalStateException();

                        if (y > 0) {
                            if (state <= 1)
                                throw new IllegalStateException();

                            if (x < 103) {
                                if (state <= 1)
                                    throw new IllegalStateException();

                                if (y < 103) {
                                    if (state <= 1)
                                        throw new IllegalStateException();

                                    AmbienceRecord definition = LoaderUtil.getAmbienceRecord(
                                            objId, (byte) 0);
                                    // In low detail, type 22 locations are skipped unless marked to be kept.
                                    if (22 == type) {
                                        if (state <= 1)
                                            throw new IllegalStateException();

                                        if (client.lowDetail) {
                                            if (state <= 1)
                                                throw new IllegalStateException();

                                            if (0 == 515901123 * definition.interactType) {
                                                if (state <= 1)
                                                    throw new IllegalStateException();

                                                if (definition.clipType * 423290879 != 1) {
                                                    if (state <= 1)
                                                        throw new IllegalStateException();

                                                    // A skipped low-detail location does not mark the id
                                                    // as done, so the next position of the same id is
                                                    // examined.
                                                    if (!definition.alwaysShown)
                                                        continue;
                                                }
                                            }
                                        }
                                    }
                                    // An unloaded definition changes client.unloadedCount by a
                                    // fixed constant and clears the result, but the scan continues
                                    // so every id in the stream is visited.
                                    if (!definition.isLoaded(396031723)) {
                                        if (state <= 1)
                                            throw new IllegalStateException();

                                        client.unloadedCount -= 909513713;
                                        loaded = false;
                                    }
                                    objOver = true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException error) {
            throw SpriteArchive.wrapError(error,
                    "u.d(" + ')');
        }
    }

    /**
     * Empties the three ClientStateCache collections and sets idCounter to 0.
     */
    static void clearCaches(int state) {
        try {
            ClientStateCache.cacheById.clear();
            ClientStateCache.objectCache.clear();
            ClientStateCache.recentList.clear();
            ClientStateCache.idCounter = 0;
        } catch (RuntimeException error) {
            throw SpriteArchive.wrapError(error,
                    "u.l(" + ')');
        }
    }

    /**
     * Returns an audio output for slot mode 0 or 1. It requires a non-zero scaled sampleRate, and
     * any other mode throws IllegalArgumentException. It tries SourceLineOutput first, then
     * ChannelControl, and finally a plain AudioMixer, so past the precondition checks it does not
     * throw.
     */
    public static final AudioMixer createRenderer(AsyncRequestQueue queue, Component component, int mode, int length, int state) {
        try {
            // A zero sample rate throws IllegalStateException on either branch, whatever state is.
            if (-1044558525 * AudioMixer.sampleRate == 0)
                if (state >= 1833591204)
                    throw new IllegalStateException();
                else
                    throw new IllegalStateException();

            if (mode >= 0) {
                if (state >= 1833591204)
                    throw new IllegalStateException();

                if (mode < 2) {
                    if (length < BUFFER_LENGTH) {
                        if (state >= 1833591204)
                            throw new IllegalStateException();

                        length = BUFFER_LENGTH;
                    }

                    try {
                        AudioMixer output = new SourceLineOutput();

                        int channels;
                        if (AudioMixer.stereo) {
                            if (state >= 1833591204)
                                throw new IllegalStateException();

                            channels = 2;
                        } else {
                            channels = 1;
                        }

                        output.sampleBuffer = new int[BUFFER_LENGTH * channels];
                        output.readOffset = 410965197
                                * length;
                        output.attachTo(component);
                        // Capacity is length rounded down to a multiple of 1024, plus 1024, e.g.
                        // 3000 gives 3072; above 16384 it is replaced by a fixed constant before
                        // setPosition.
                        output.capacity = (1024 + (length & ~0x3ff))
                                * -1255284591;
                        if (-1095638927
                                * output.capacity > 16384) {
                            output.capacity = 2015641600;
                        }
                        output.setPosition(-1095638927
                                * output.capacity);
                        // A single PollTask is created and started on the queue the first time a
                        // positive delay is seen, and later outputs register with the same task.
                        if (1169803463 * AudioMixer.delay > 0
                                && null == NamedRecord.recordStore) {
                            NamedRecord.recordStore = new PollTask();
                            NamedRecord.recordStore.callback = queue;
                            queue.enqueueThreadStart(NamedRecord.recordStore,
                                    1169803463 * AudioMixer.delay, 1837498218);
                        }
                        if (null != NamedRecord.recordStore) {
                            if (state >= 1833591204)
                                throw new IllegalStateException();

                            // Each mode owns one slot in the task; a taken slot throws
                            // IllegalArgumentException, which the Throwable handler below catches
                            // like any other failure.
                            if (null != NamedRecord.recordStore.slots[mode]) {
                                throw new IllegalArgumentException();
                            }

                            NamedRecord.recordStore.slots[mode] = output;
                        }
                        return output;
                    } catch (Throwable error) {
                        try {
                            AudioMixer output = new ChannelControl(
                                    queue, mode);
                            output.sampleBuffer = new int[BUFFER_LENGTH * (AudioMixer.stereo ? 2 : 1)];
                            output.readOffset = 410965197
                                    * length;
                            output.attachTo(component);
                            output.capacity = 2015641600;
                            output.setPosition(-1095638927
                                    * output.capacity);
                            if (1169803463 * AudioMixer.delay > 0) {
                                if (state >= 1833591204)
                                    throw new IllegalStateException();

                                if (null == NamedRecord.recordStore) {
                                    if (state >= 1833591204)
                                        throw new IllegalStateException();

                                    NamedRecord.recordStore = new PollTask();
                                    NamedRecord.recordStore.callback = queue;
                                    queue.enqueueThreadStart(NamedRecord.recordStore,
                                            1169803463 * AudioMixer.delay, 1835649554);
                                }
                            }
                            if (null != NamedRecord.recordStore) {
                                if (state >= 1833591204)
                                    throw new IllegalStateException();

                                if (null != NamedRecord.recordStore.slots[mode]) {
                                    if (state >= 1833591204)
                                        throw new IllegalStateException();

                                    throw new IllegalArgumentException();
                                }

                                NamedRecord.recordStore.slots[mode] = output;
                            }
                            return output;
                        } catch (Throwable fallbackError) {
                            // If the fallback also fails, including on a taken slot, a plain
                            // AudioMixer is returned unregistered.
                            return new AudioMixer();
                        }
                    }
                }
            }
            throw new IllegalArgumentException();
        } catch (RuntimeException error) {
            throw SpriteArchive.wrapError(error,
                    "u.j(" + ')');
        }
    }

    /**
     * No instance can be created: the constructor always throws Error, which the RuntimeException
     * handler does not catch.
     */
    ClientHelpers() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException error) {
            throw SpriteArchive.wrapError(error,
                    "u.<init>(" + ')');
        }
    }

    /**
     * Returns the cached definition for id, or loads file id from group 13 of configArchive,
     * decodes it if present, and caches the result. A missing file still caches an undecoded
     * default definition, so later calls return it without loading again.
     */
    public static ObjectDefinition2 loadDefinition(int id, byte state) {
        try {
            ObjectDefinition2 def = (ObjectDefinition2) ObjectDefinition2.objectCache.get(id);
            if (def != null) {
                if (state <= 10)
                    throw new IllegalStateException();

                return def;
            }
            byte[] data = ObjectDefinition2.configArchive.loadFile(13, id,
                    85927516);
            def = new ObjectDefinition2();
            def.objectId = 351219785 * id;
            if (data != null) {
                if (state <= 10)
                    throw new IllegalStateException();

                def.readOpcodesChecked(new ByteReader(data), 811347910);
            }
            ObjectDefinition2.objectCache.put(def, id);
            return def;
        } catch (RuntimeException error) {
            throw SpriteArchive.wrapError(error,
                    "u.f(" + ')');
        }
    }
}
