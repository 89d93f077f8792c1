/*
 * Static client routines that share state through static fields of client, AssetLoader,
 * LoginConnection, SpriteArchive and other classes. buildSprites turns the sprite archive's
 * palette-indexed frames into colour pixel arrays. updateEntities aims each queued entity at its
 * npc or player target, advances it and adds it to the scene, and unlinks entities that no longer
 * apply. updateLoginState is a state machine driven by repeated calls: it opens a socket,
 * exchanges a handshake byte, sends a login block protected by RSA and XTEA, seeds both stream
 * ciphers and then reads the server's reply and the first player data. removeFriend and
 * getLastEntry edit or read list state held elsewhere.
 */
import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Set;

public class ClientLogic {

    public static final int loginPacketSize = 148;


    /**
     * 0x10001 is 65537, the usual RSA public exponent; encryptRsa pairs it with rsaModulus for the
     * password block.
     */
    static final BigInteger rsaExponent = new BigInteger("10001", 16);

    /**
     * The game server's public RSA modulus: the built-in one unless the page's rsamodulus
     * parameter gives another (client.init).
     */
    static BigInteger rsaModulus = new BigInteger("a145f32cc0061a676331cfa6dc1dc8dc300a3a08b42ed2dca3a70104aefc6fb3c9a84caf6c8e2dea05d8c06aa2ea1e8661aedc32fc071021e85711c7730a6d06b80dc1dd7f6143f927bfa204e8965820d2a736dc1fb5fa8092061636b247b34223f707ee55a25bb247cc3312a5724268f3997318e28c009159c5838077b54849", 16);

    /**
     * 2097152 is 2 × 1024 × 1024.
     */
    static final int maxCacheSize = 2097152;


    static final int maxRetries = 10;

    static final int reconnectLimit = 2;

    static final int handshakeSize = 48;

    // Source of the session cipher seeds sent in the login block.
    private static final SecureRandom seedRandom = new SecureRandom();


    /**
     * Every call ends by throwing an Error, which the RuntimeException handler does not catch, so
     * construction never completes.
     */
    ClientLogic() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException runtimeexception) {
            // Any RuntimeException is passed to SpriteArchive.wrapError with a label string for
            // this method, and the returned value is thrown. The other methods here follow the
            // same pattern.
            throw SpriteArchive.wrapError(runtimeexception, new StringBuilder().append("l.<init>(").append(')').toString());
        }
    }


    /**
     * Builds one sprite per archive frame, mapping each palette index of the
     * frame's pixel data to its colour.
     */
    static CacheBlock[] buildSprites(int i) {
        try {
            // There is one slot per archive frame. The loop bound below reads
            // SpriteArchive.frameCount through the same multiplier, so the array and the loop
            // cover the same frames.
            CacheBlock[] cacheblocks = new CacheBlock[SpriteArchive.frameCount * -1443232745];
            for (int k = 0; k < -1443232745 * SpriteArchive.frameCount; k++) {
                if (i >= -122140062)
                    throw new IllegalStateException();
                // The new sprite goes into the array and the local variable in one step, so the
                // field writes below fill the stored element.
                CacheBlock cacheblock = cacheblocks[k] = new CacheBlock();
                // Every sprite gets the same archive-wide origin. Only the id, lookup, size and
                // pixels differ per frame.
                cacheblock.originX = SpriteArchive.originX * -1639165669;
                cacheblock.originY = SpriteArchive.originY * -930984735;
                cacheblock.frameId = SpriteArchive.frameIds[k];
                cacheblock.lookup = Definition.lookup[k];
                // The width and height come from per-frame arrays in other classes. Each array is
                // indexed by the frame number k.
                cacheblock.width = VarbitManager.varbitIndexes[k];
                cacheblock.height = Layout.heights[k];
                // For example, a 32 × 20 frame gives 640 pixels. pixelData[k] must hold at least
                // that many bytes, or the array index exception is wrapped and thrown.
                int pixelCount = cacheblock.height * cacheblock.width;
                byte[] pixelIndexes = SpriteArchive.pixelData[k];
                cacheblock.pixels = new int[pixelCount];
                for (int l = 0; l < pixelCount; l++) {
                    if (i >= -122140062)
                        throw new IllegalStateException();
                    // Masking with 0xff turns the signed byte into 0–255. A stored byte of -1
                    // therefore reads palette slot 255 instead of a negative index.
                    cacheblock.pixels[l] = PlayerSyncHandler.indexMap[pixelIndexes[l] & 0xff];
                }

            }

            // This runs only after the loop has read the shared archive arrays for every frame.
            SceneHelper.clearStaticCaches(1114310767);
            return cacheblocks;
        } catch (RuntimeException runtimeexception) {
            throw SpriteArchive.wrapError(runtimeexception, new StringBuilder().append("l.g(").append(')').toString());
        }
    }

    /**
     * Updates each queued entity: entities whose source id no longer matches or
     * whose time has run out are unlinked; active ones are aimed at their target
     * actor, advanced and added to the scene.
     */
    static final void updateEntities(short guard) {
        try {
            // The walk uses the list's first/next cursor. Entities are unlinked while it runs, and
            // the loop stops when next returns null.
            for (EntityUpdater updater = ((EntityUpdater) (client.projectiles.first())); null != updater; updater = ((EntityUpdater) client.projectiles.next())) {
                if (guard != 1609)
                    return;
                // An entity whose sourceId differs from the current frameCounter, or whose
                // remaining time is below the cycle, falls through to unlinkNode.
                if (178886471 * updater.sourceId == InterfaceRenderer.frameCounter * 1207919055) {
                    if (guard != 1609)
                        throw new IllegalStateException();
                    // An entity stays while the cycle has not passed its remaining value. It is
                    // moved only once the cycle reaches startDelay.
                    if (client.cycle * 92517887 <= -1305639931 * updater.remaining) {
                        // not started yet: kept, but not updated this cycle
                        if (client.cycle * 92517887 >= updater.startDelay * 1170168809) {
                            if (guard != 1609)
                                throw new IllegalStateException();
                            // A positive slotIndex selects npcs[slotIndex - 1], and a negative one
                            // selects player index -slotIndex - 1. For example, 5 gives npcs[4]
                            // and -3 gives player 2. Zero aims at nothing, so the entity only
                            // advances on its current course.
                            if (updater.slotIndex * -1456061825 > 0) {
                                if (guard != 1609)
                                    return;
                                Npc npc = client.npcs[-1456061825 * updater.slotIndex - 1];
                                if (null != npc) {
                                    if (guard != 1609)
                                        throw new IllegalStateException();
                                    // Both target coordinates must be within 0–13311 before the
                                    // entity is re-aimed. An out-of-range target leaves the
                                    // previous aim in place.
                                    if (-1071095075 * npc.retryCount >= 0) {
                                        if (guard != 1609)
                                            throw new IllegalStateException();
                                        if (-1071095075 * npc.retryCount < 13312) {
                                            if (guard != 1609)
                                                return;
                                            int npcY = npc.bufferOffset * 1042197395;
                                            if (npcY >= 0 && npcY < 13312) {
                                                if (guard != 1609)
                                                    throw new IllegalStateException();
                                                // The target height is the tile height at the npc's
                                                // position minus the entity's lifetime field, and
                                                // the current cycle is passed along with it.
                                                updater.aimAtChecked(-1071095075 * npc.retryCount, 1042197395 * npc.bufferOffset, StreamVisitor.getTileHeight(-1071095075 * npc.retryCount, 1042197395 * npc.bufferOffset, 178886471 * updater.sourceId, 1183232963) - -1854245067 * updater.lifetime, 92517887 * client.cycle, 855251187);
                                            }
                                        }
                                    }
                                }
                            }
                            if (updater.slotIndex * -1456061825 < 0) {
                                if (guard != 1609)
                                    throw new IllegalStateException();
                                int playerIndex = -(updater.slotIndex * -1456061825) - 1;
                                Player player;
                                // The local player is held in IntArrayCacheEntry.hostInstance
                                // rather than in client.players, so its slot is redirected there.
                                if (-1374700221 * client.localPlayerIndex == playerIndex) {
                                    if (guard != 1609)
                                        throw new IllegalStateException();
                                    player = IntArrayCacheEntry.hostInstance;
                                } else {
                                    player = client.players[playerIndex];
                                }
                                if (null != player && -1071095075 * player.retryCount >= 0) {
                                    if (guard != 1609)
                                        return;
                                    if (-1071095075 * player.retryCount < 13312) {
                                        if (guard != 1609)
                                            throw new IllegalStateException();
                                        int playerY = player.bufferOffset * 1042197395;
                                        if (playerY >= 0) {
                                            if (guard != 1609)
                                                throw new IllegalStateException();
                                            if (playerY < 13312) {
                                                if (guard != 1609)
                                                    throw new IllegalStateException();
                                                updater.aimAtChecked(-1071095075 * player.retryCount, 1042197395 * player.bufferOffset, StreamVisitor.getTileHeight(-1071095075 * player.retryCount, 1042197395 * player.bufferOffset, 178886471 * updater.sourceId, 1327166731) - updater.lifetime * -1854245067, 92517887 * client.cycle, 2011285895);
                                            }
                                        }
                                    }
                                }
                            }
                            // The entity advances after aiming, so a new target already affects
                            // this cycle's step, which is scaled by elapsedCycles.
                            updater.advanceWithPath(1743435793 * client.elapsedCycles, 273773033);
                            // The position is truncated to ints for the scene, and the entity
                            // itself is passed as the scene object, along with its facing.
                            StringMatcher.nameTable.addEntity(1207919055 * InterfaceRenderer.frameCounter, (int) updater.posX, (int) updater.posY, (int) updater.posZ, 60, updater, updater.facing * 592125549, -1, false);
                        }
                        // Kept entities skip unlinkNode, whether or not they have started moving.
                        continue;
                    }
                    if (guard != 1609)
                        throw new IllegalStateException();
                }
                // Entities reach this line when their sourceId differs from the frame counter or
                // when the cycle has passed their remaining value.
                updater.unlinkNode();
            }
        } catch (RuntimeException runtimeexception) {
            throw SpriteArchive.wrapError(runtimeexception, new StringBuilder().append("l.aw(").append(')').toString());
        }
    }

    /**
     * Runs one tick of the login/connection state machine, handling
     * socket setup, handshake, credential exchange, and post-login
     * data loading before the client transitions to the in-game state.
     */
    static final void updateLoginState(byte guard) {
        // The states are tested one after another in a single call. A state that finishes at once
        // lets the next test see the new loginState in the same call, while a state still waiting
        // on data or the socket falls through to the timeout counter below.
        try {
            try {
                // This step clears any previous connection and the pending socket task, and resets
                // the flag and the login timer, before a new connect begins.
                if (1567754883 * client.loginState == 0) {
                    if (guard == -1)
                        throw new IllegalStateException();
                    if (null != AssetLoader.connection) {
                        if (guard == -1)
                            throw new IllegalStateException();
                        AssetLoader.connection.closeWithCode((byte) -58);
                        AssetLoader.connection = null;
                    }

                    LoginConnection.socketTask = null;
                    client.connectionFlag = false;
                    client.loginTimer = 0;
                    client.loginState = 1879184427;
                }
                if (1567754883 * client.loginState == 1) {
                    if (guard == -1)
                        throw new IllegalStateException();
                    // The host lookup task is created once. Later calls only poll its state until
                    // it succeeds or fails.
                    if (null == LoginConnection.socketTask) {
                        if (guard == -1)
                            throw new IllegalStateException();
                        LoginConnection.socketTask = PlayerSyncHandler.playerOps.enqueueHostLookup(CacheLink.host, 1285205255 * IntArrayCacheEntry.counter, 1681495797);
                    }

                    // Task state 2 throws an IOException, which goes to the retry-or-error
                    // handling in the catch block.
                    if (2 == LoginConnection.socketTask.state) throw new IOException();

                    if (LoginConnection.socketTask.state == 1) {
                        // On success, the task's thread field holds the opened Socket. This socket
                        // is wrapped in a buffered stream shared through AssetLoader.connection.
                        AssetLoader.connection = new BufferedSocketStream((Socket) LoginConnection.socketTask.thread, PlayerSyncHandler.playerOps);
                        LoginConnection.socketTask = null;
                        client.loginState = -536598442;
                    }
                }

                if (2 == client.loginState * 1567754883) {
                    if (guard == -1)
                        throw new IllegalStateException();
                    // Only the single byte 14 is sent as the handshake. inBuffer is rewound so the
                    // reply is read from the start.
                    client.outBuffer.position = 0;
                    client.outBuffer.writeByte(14, ((byte) 99));
                    AssetLoader.connection.writeBuffered(client.outBuffer.data, 0, 1, -1817596706);
                    client.inBuffer.position = 0;
                    client.loginState = 1342585985;
                }

                if (3 == client.loginState * 1567754883) {
                    if (guard == -1)
                        throw new IllegalStateException();
                    if (null != LocDefinition2.animationCache) {
                        if (guard == -1)
                            throw new IllegalStateException();
                        LocDefinition2.animationCache.pumpSynchronized(-1494482129);
                    }

                    if (EntityUpdater.sharedCache != null) {
                        if (guard == -1)
                            return;
                        EntityUpdater.sharedCache.pumpSynchronized(-1494482129);
                    }

                    // The audio is pumped both before and after this read. A nonzero response
                    // is dispatched as an error and ends this call.
                    int response = AssetLoader.connection.read(-500540860);
                    if (null != LocDefinition2.animationCache) {
                        if (guard == -1)
                            throw new IllegalStateException();
                        LocDefinition2.animationCache.pumpSynchronized(-1494482129);
                    }

                    if (null != EntityUpdater.sharedCache) {
                        EntityUpdater.sharedCache.pumpSynchronized(-1494482129);
                    }

                    if (0 != response) {
                        if (guard == -1)
                            throw new IllegalStateException();
                        ObjectDefinition.dispatchAction(response, -728177812);
                        return;
                    }
                    client.inBuffer.position = 0;
                    client.loginState = 805987543;
                }

                // The login block is built in outBuffer, RSA-encrypted, copied into loginBuffer
                // with the XTEA-encrypted details, and sent. The same four seeds then key both
                // stream ciphers.
                if (5 == client.loginState * 1567754883) {
                    int[] seeds = new int[4];
                    // nextDouble is below 1, so each truncated seed lies in 0–99999998.
                    seeds[0] = (int) (seedRandom.nextDouble() * 9.9999999E7);
                    seeds[1] = (int) (seedRandom.nextDouble() * 9.9999999E7);
                    seeds[2] = (int) (seedRandom.nextDouble() * 9.9999999E7);
                    seeds[3] = (int) (seedRandom.nextDouble() * 9.9999999E7);
                    client.outBuffer.position = 0;
                    // The RSA part begins with the byte 1 and the login type id, followed by the
                    // four seeds and then a type-dependent field.
                    client.outBuffer.writeByte(1, ((byte) 18));
                    client.outBuffer.writeByte(Layout.loginType.getId((byte) -20), ((byte) -54));

                    client.outBuffer.writeInt(seeds[0], 1705695059);
                    client.outBuffer.writeInt(seeds[1], 1705695059);
                    client.outBuffer.writeInt(seeds[2], 1705695059);
                    client.outBuffer.writeInt(seeds[3], 1705695059);

                    // Type 2 writes the code saved under the username key, and types 0 and 3 write
                    // a medium value. Each case then moves outBuffer.position by its own fixed
                    // amount before the password is written.
                    switch (221274881 * Layout.loginType.index) {
                        case 2:
                            // This needs a code stored under the name key. An absent entry returns
                            // null, and unboxing it throws a NullPointerException that leaves
                            // through the RuntimeException handler.
                            client.outBuffer.writeInt(SettingLevel.cachedGroup.savedCodes.get(LoginType.nameKey(Layout.username, (short) -500)), 1705695059);
                            client.outBuffer.position += 494609756;
                            break;
                        case 0:
                        case 3:
                            client.outBuffer.writeMedium(-578324613 * ClientSession.pendingCount, -795699487);
                            client.outBuffer.position -= 1529221453;
                            break;
                        case 1:
                            client.outBuffer.position += 989219512;

                    }
                    client.outBuffer.writeString(Layout.password, ((byte) 40));
                    // Everything in outBuffer from 0 up to the password's end is RSA-encrypted, so
                    // the seeds and password only travel in that block.
                    client.outBuffer.encryptRsa(rsaExponent, rsaModulus, -1346987102);
                    client.loginBuffer.position = 0;
                    // The block type byte is 18 when gameState reads 40, and 16 otherwise.
                    if (40 == 737163399 * client.gameState) {
                        if (guard == -1)
                            throw new IllegalStateException();
                        client.loginBuffer.writeByte(18, ((byte) -21));
                    } else {
                        client.loginBuffer.writeByte(16, ((byte) 21));
                    }
                    // This zero short is a placeholder for the length that writeLengthShort fills
                    // in once the block is complete.
                    client.loginBuffer.writeShort(0, 1717955200);
                    // packetStart is taken after the placeholder, so the length covers only the
                    // bytes that follow it. If the block ends at 300 with packetStart 3, then 297
                    // is written.
                    int packetStart = 780546663 * client.loginBuffer.position;
                    client.loginBuffer.writeInt(117, 1705695059);

                    client.loginBuffer.writeBytes(client.outBuffer.data, 0, 780546663 * client.outBuffer.position, -1533091658);
                    // XTEA encryption later starts here, covering the username and everything
                    // after it, but not the RSA block.
                    int encryptedStart = client.loginBuffer.position * 780546663;
                    client.loginBuffer.writeString(Layout.username, ((byte) 40));
                    int resizableBit;
                    if (client.resizable) {
                        if (guard == -1)
                            throw new IllegalStateException();
                        resizableBit = 1;
                    } else {
                        resizableBit = 0;
                    }
                    int detailBit;
                    if (client.detailFlag) {
                        if (guard == -1)
                            throw new IllegalStateException();
                        detailBit = 1;
                    } else {
                        detailBit = 0;
                    }
                    // The resizable flag is bit 1 and the detail flag is bit 0. Both set gives 3,
                    // and resizable alone gives 2.
                    client.loginBuffer.writeByte(resizableBit << 1 | detailBit, ((byte) 111));
                    client.loginBuffer.writeShort(599022613 * DefinitionCache.sessionCounter, 1676729112);

                    client.loginBuffer.writeShort(2051271317 * BuildStage.stageCounter, 2121296104);
                    ByteReader randomTarget = client.loginBuffer;
                    // Twenty-four bytes are read from the start of randomFile. A failed read, or
                    // data that is all zero, is replaced by 24 bytes of 0xFF.
                    byte[] randomData = new byte[24];
                    try {
                        SessionFiles.randomFile.seek((long) 0);
                        SessionFiles.randomFile.readBytes(randomData, 2126226972);
                        int index;
                        // The scan stops at the first nonzero byte, so index reaches 24 only when
                        // every byte is zero.
                        for (index = 0; index < 24; index++) {
                            if (0 != randomData[index]) {
                                if (guard == -1)
                                    return;
                                break;
                            }
                        }
                        // all-zero data counts as unreadable
                        if (index >= 24) throw new IOException();
                    } catch (Exception exception) {
                        // This also handles the IOException thrown just above for all-zero data.
                        for (int index = 0; index < 24; index++) {
                            if (guard == -1)
                                throw new IllegalStateException();
                            randomData[index] = ((byte) -1);
                        }
                    }
                    randomTarget.writeBytes(randomData, 0, 24, -1276156707);
                    client.loginBuffer.writeString(client.loginToken, ((byte) 40));
                    client.loginBuffer.writeInt(1025151319 * InterfaceRenderer.layoutVersion, 1705695059);
                    // The buffer is sized by getSize and filled by writeTo. Then its whole data
                    // array is copied, so the two sizes must agree.
                    ByteReader settingsBuffer = new ByteReader(ColorState.renderer.getSize((byte) 0));
                    ColorState.renderer.writeTo(settingsBuffer, -750978635);
                    client.loginBuffer.writeBytes(settingsBuffer.data, 0, settingsBuffer.data.length, 1423375728);
                    client.loginBuffer.writeByte(-320354041 * ObjectDefinition2.cacheLoadCount, ((byte) -7));
                    // Sixteen CRC values follow, one per loaded archive. The order of the writes
                    // is part of the block layout.
                    client.loginBuffer.writeInt(-592835927 * CursorState.cursorPanel.crc, 1705695059);
                    client.loginBuffer.writeInt(-592835927 * Priority.cacheSet.crc, 1705695059);
                    client.loginBuffer.writeInt(-592835927 * ClientStateCache.pendingStore.crc, 1705695059);
                    client.loginBuffer.writeInt(-592835927 * SpriteLoader.gameArchive.crc, 1705695059);
                    client.loginBuffer.writeInt(-592835927 * AsyncRequestQueue.statusHolder.crc, 1705695059);
                    client.loginBuffer.writeInt(-592835927 * CanvasConfig.cachedFont.crc, 1705695059);
                    client.loginBuffer.writeInt(-592835927 * GameStateLoader.modelRegistry.crc, 1705695059);
                    client.loginBuffer.writeInt(-592835927 * HuffmanCodec.instance.crc, 1705695059);
                    client.loginBuffer.writeInt(-592835927 * CollisionMap.sharedCache.crc, 1705695059);
                    client.loginBuffer.writeInt(-592835927 * NamedRecord.recordCache.crc, 1705695059);
                    client.loginBuffer.writeInt(-592835927 * AnimationPlayer.animationLoader.crc, 1705695059);
                    client.loginBuffer.writeInt(-592835927 * SideTab.sideSprites.crc, 1705695059);
                    client.loginBuffer.writeInt(-592835927 * GameStateLoader.fontRegistry.crc, 1705695059);
                    client.loginBuffer.writeInt(-592835927 * ResampledAudioStream.sharedCache.crc, 1705695059);
                    client.loginBuffer.writeInt(-592835927 * InputHandler.loginFrame.crc, 1705695059);
                    client.loginBuffer.writeInt(-592835927 * LoadingScreen.frame15.crc, 1705695059);
                    // The four seeds serve as the XTEA key. Encryption runs from encryptedStart to
                    // the current end of loginBuffer.
                    client.loginBuffer.encryptXtea(seeds, encryptedStart, 780546663 * client.loginBuffer.position, -1672734307);
                    client.loginBuffer.writeLengthShort(780546663 * client.loginBuffer.position - packetStart, -129873482);
                    // The whole block goes out in one write, including the type byte and length.
                    AssetLoader.connection.writeBuffered(client.loginBuffer.data, 0, 780546663 * client.loginBuffer.position, -1996093769);
                    // Both ciphers are seeded after the block is sent. The inbound key is each
                    // seed plus 50, so seeds 10, 20, 30, 40 give 60, 70, 80, 90.
                    client.outBuffer.initCipher(seeds, -1697450718);
                    for (int index = 0; index < 4; index++) {
                        seeds[index] += 50;
                    }

                    client.inBuffer.initCipher(seeds, -2118205712);
                    client.loginState = -1609795326;
                }
                handleResponse: {
                    // One reply byte selects the next step. 21 with gameState 20, 2, 15 with
                    // gameState 40, 23 while retries remain, and 29 each set a new state. Any
                    // other byte, including 21, 15 or 23 when their extra condition fails, is
                    // passed to dispatchAction and ends the call.
                    if (1567754883 * client.loginState == 6) {
                        if (guard == -1)
                            throw new IllegalStateException();
                        // With no byte available yet, nothing is read, and the call goes on to the
                        // timeout counter.
                        if (AssetLoader.connection.available(-1011235798) > 0) {
                            if (guard == -1)
                                throw new IllegalStateException();
                            int response = AssetLoader.connection.read(-1852197400);
                            if (21 == response) {
                                if (guard == -1)
                                    return;
                                if (20 == client.gameState * 737163399) {
                                    if (guard == -1)
                                        throw new IllegalStateException();
                                    client.loginState = 269389101;
                                    break handleResponse;
                                }
                            }
                            if (2 == response) {
                                if (guard == -1)
                                    throw new IllegalStateException();
                                client.loginState = -267209341;
                            } else {
                                if (15 == response) {
                                    if (guard == -1)
                                        throw new IllegalStateException();
                                    if (40 == client.gameState * 737163399) {
                                        if (guard == -1)
                                            throw new IllegalStateException();
                                        client.packetSize = 301437139;
                                        client.loginState = -1340406225;
                                        break handleResponse;
                                    }
                                }
                                if (23 == response) {
                                    if (guard == -1)
                                        throw new IllegalStateException();
                                    // A 23 reply restarts from state 0 only while the retry test
                                    // passes, and the retry count is updated first.
                                    if (-98700739 * client.loginRetries < 1) {
                                        if (guard == -1)
                                            return;
                                        client.loginRetries -= 21056235;
                                        client.loginState = 0;
                                        break handleResponse;
                                    }
                                }
                                if (29 != response) {
                                    ObjectDefinition.dispatchAction(response, -971572837);
                                    return;
                                }
                                if (guard == -1)
                                    throw new IllegalStateException();
                                client.loginState = -803807783;
                            }
                        }
                    }
                }

                if (7 == client.loginState * 1567754883) {
                    if (guard == -1)
                        throw new IllegalStateException();
                    if (AssetLoader.connection.available(-64695337) > 0) {
                        if (guard == -1)
                            return;
                        // The delay is the received byte plus 3. A byte of 2 gives 5.
                        client.reconnectDelay = (3 + AssetLoader.connection.read(-1956940642)) * 613267908;
                        client.loginState = -2146393768;
                    }
                }
                // During the wait a message shows reconnectDelay divided by 60, so a delay of 125
                // shows 2. Each call lowers the delay, and the login starts again from state 0
                // once it is no longer positive.
                if (8 == 1567754883 * client.loginState) {
                    if (guard == -1)
                        throw new IllegalStateException();
                    // The login timer is reset and the call returns, so a long wait never trips
                    // the timeout below.
                    client.loginTimer = 0;
                    TextCodec.setCredentials(Camera.messageTop, Camera.messageMiddle, -417950081 * client.reconnectDelay / 60 + Camera.countdownSuffix, (byte) 89);
                    client.reconnectDelay -= 1942956415;
                    if (client.reconnectDelay * -417950081 <= 0) {
                        if (guard == -1)
                            throw new IllegalStateException();
                        client.loginState = 0;
                    }
                    return;
                }
                if (9 == 1567754883 * client.loginState) {
                    if (guard == -1)
                        return;
                    // All 13 bytes read below must be present first: 1 flag, 4 code bytes, account
                    // type, member flag, 2 index bytes, login flags, 1 opcode byte and a 2-byte
                    // size.
                    if (AssetLoader.connection.available(-1990251777) >= 13) {
                        if (guard == -1)
                            throw new IllegalStateException();
                        boolean hasCode;
                        if (AssetLoader.connection.read(-663670281) == 1) {
                            if (guard == -1)
                                throw new IllegalStateException();
                            hasCode = true;
                        } else {
                            hasCode = false;
                        }
                        // The four code bytes are read even without a code, so the following
                        // fields stay aligned.
                        AssetLoader.connection.readChecked(client.inBuffer.data, 0, 4, -505538341);
                        client.inBuffer.position = 0;
                        int code = 0;
                        if (hasCode) {
                            if (guard == -1)
                                throw new IllegalStateException();
                            // The bytes are joined big-endian, so 0x01 0x02 0x03 0x04 give
                            // 0x01020304.
                            code = (client.inBuffer.readUnsignedByte(1558424337) << 24 | client.inBuffer.readUnsignedByte(1248101936) << 16 | client.inBuffer.readUnsignedByte(1713034989) << 8 | client.inBuffer.readUnsignedByte(1721627986));
                            int key = LoginType.nameKey(Layout.username, (short) -500);
                            // at most ten codes are kept: the oldest entry makes room for a new name
                            if (SettingLevel.cachedGroup.savedCodes.size() >= 10) {
                                if (guard == -1)
                                    throw new IllegalStateException();
                                // A name that already has an entry is only overwritten, so nothing
                                // is removed for it.
                                if (!SettingLevel.cachedGroup.savedCodes.containsKey(key)) {
                                    {
                                        if (guard == -1)
                                            return;
                                        Set set = SettingLevel.cachedGroup.savedCodes.entrySet();
                                        Iterator iterator = set.iterator();
                                        // next must come before remove. Removing without it would
                                        // make the iterator throw IllegalStateException.
                                        iterator.next();
                                        iterator.remove();

                                    }
                                }
                            }
                            SettingLevel.cachedGroup.savedCodes.put(key, code);
                            WorldComparator.loadArchive(656814324);
                        }
                        client.accountType = -1948608815 * AssetLoader.connection.read(-1003763579);
                        boolean member;
                        if (AssetLoader.connection.read(-671822845) == 1) {
                            if (guard == -1)
                                throw new IllegalStateException();
                            member = true;
                        } else {
                            member = false;
                        }
                        client.memberFlag = member;
                        // The local player index is two bytes, high byte first. For example, 0x01
                        // and 0x2C give 300.
                        client.localPlayerIndex = 969652075 * AssetLoader.connection.read(-1287182515);
                        client.localPlayerIndex = 969652075 * (client.localPlayerIndex * -1374700221 << 8);
                        client.localPlayerIndex += 969652075 * AssetLoader.connection.read(-1709558651);
                        client.loginFlags = -1561721229 * AssetLoader.connection.read(-225469842);
                        AssetLoader.connection.readChecked(client.inBuffer.data, 0, 1, -1934336761);
                        client.inBuffer.position = 0;
                        client.packetOpcode = -725434033 * client.inBuffer.readUnsignedByte(2004423627);
                        AssetLoader.connection.readChecked(client.inBuffer.data, 0, 2, 1062631275);
                        client.inBuffer.position = 0;
                        // This payload size is what the following state waits for before reading.
                        client.packetSize = client.inBuffer.readUnsignedShort((byte) 76) * -301437139;
                        try {
                            JsBridge.callWindowNoArgs(client.instance, "zap", (short) 128);
                        } catch (Throwable throwable) {
                            // failures of the page call are ignored
                        }
                        client.loginState = 1611975086;
                    }
                }
                if (10 == client.loginState * 1567754883) {
                    if (guard == -1)
                        throw new IllegalStateException();
                    // The state waits until the whole payload announced in packetSize is buffered,
                    // then reads it in one call.
                    if (AssetLoader.connection.available(2071052317) >= client.packetSize * 1078507685) {
                        if (guard == -1)
                            return;
                        client.inBuffer.position = 0;
                        AssetLoader.connection.readChecked(client.inBuffer.data, 0, 1078507685 * client.packetSize, 1947300100);
                        // The login block is dropped from outBuffer, as the reconnect does, so the
                        // game's packets start it afresh.
                        client.outBuffer.position = 0;
                        // A new session starts with no reflection checks waiting.
                        PlayerSyncHandler.resetCache(0);
                        // The character design interface starts from the default looks.
                        client.appearance = new PlayerAppearance();
                        client.appearance.setState(null, new int[5], false, -1, 0);
                        PathState.reset((byte) 11);
                        // Initial player data is decoded from inBuffer after the session state
                        // above has been reset.
                        PlayerSyncHandler.readInitialPlayers(client.inBuffer, (short) -62);
                        LoadWorker.workerCount = 743192703;
                        EntitySyncDecoder.loadMapRegions(false, 707629694);
                        client.packetOpcode = 725434033;
                    }
                    // The call returns whether or not the data has arrived, so this state never
                    // reaches the timeout counter.
                    return;
                }
                if (11 == client.loginState * 1567754883) {
                    if (guard == -1)
                        throw new IllegalStateException();
                    // A 2-byte length is read first, and the next state waits for that many bytes.
                    if (AssetLoader.connection.available(1447837674) >= 2) {

                        client.inBuffer.position = 0;
                        AssetLoader.connection.readChecked(client.inBuffer.data, 0, 2, -902325584);
                        client.inBuffer.position = 0;
                        LoginScreenHandler.sessionCounter = -2018841305 * client.inBuffer.readUnsignedShort((byte) 76);
                        client.loginState = 1075376644;
                    }
                }
                if (12 == client.loginState * 1567754883) {
                    if (AssetLoader.connection.available(-1378656577) >= 1678750359 * LoginScreenHandler.sessionCounter) {
                        client.inBuffer.position = 0;
                        AssetLoader.connection.readChecked(client.inBuffer.data, 0, LoginScreenHandler.sessionCounter * 1678750359, -512057325);
                        client.inBuffer.position = 0;
                        // Three strings are read in order and shown through setCredentials, and
                        // then the client state is set to 10.
                        String firstLine = client.inBuffer.readString((byte) 0);
                        String secondLine = client.inBuffer.readString((byte) 0);
                        String thirdLine = client.inBuffer.readString((byte) 0);
                        TextCodec.setCredentials(firstLine, secondLine, thirdLine, (byte) 13);
                        ClientStateCache.setState(10, -508186653);
                    }

                }
                if (13 == client.loginState * 1567754883) {
                    if (guard == -1)
                        return;
                    // A packetSize that reads as -1 means the 2-byte size has not been read yet.
                    // That size is read first, and the call returns until both bytes are
                    // available.
                    if (-1 == client.packetSize * 1078507685) {
                        if (guard == -1)
                            throw new IllegalStateException();
                        if (AssetLoader.connection.available(551446091) < 2) {
                            if (guard == -1)
                                throw new IllegalStateException();
                            return;
                        }
                        AssetLoader.connection.readChecked(client.inBuffer.data, 0, 2, 1544156625);
                        client.inBuffer.position = 0;
                        client.packetSize = client.inBuffer.readUnsignedShort((byte) 76) * -301437139;
                    }

                    if (AssetLoader.connection.available(103752484) < client.packetSize * 1078507685) {
                        if (guard == -1)
                            throw new IllegalStateException();
                        return;
                    }
                    AssetLoader.connection.readChecked(client.inBuffer.data, 0, 1078507685 * client.packetSize, 139242459);
                    client.inBuffer.position = 0;
                    // The payload end is kept here because packetSize is cleared a few lines below
                    // and is needed for the length check.
                    int expectedEnd = 1078507685 * client.packetSize;
                    client.outBuffer.position = 0;
                    client.inBuffer.position = 0;
                    client.packetOpcode = 725434033;
                    client.lastOpcode = -791533857;
                    client.secondLastOpcode = 936168499;
                    client.thirdLastOpcode = 1689637673;
                    client.packetSize = 0;
                    client.idleCycles = 0;
                    client.pendingCycles = 0;
                    client.menuOptionCount = 0;
                    client.menuOpen = false;
                    client.chatCount = 0;
                    client.privateChatCount = 0;

                    // All 2048 player slots and the local player are cleared. Npc objects are
                    // kept, but their timers and pending flags are reset.
                    for (int index = 0; index < 2048; index++) {
                        client.players[index] = null;
                    }

                    IntArrayCacheEntry.hostInstance = null;
                    for (int index = 0; index < client.npcs.length; index++) {
                        if (guard == -1)
                            throw new IllegalStateException();
                        Npc npc = client.npcs[index];
                        if (null != npc) {
                            if (guard == -1)
                                return;
                            npc.heartbeatTimer = -1627611671;
                            npc.hasPendingFlush = false;
                        }
                    }

                    // A fresh 32-bucket table replaces the old cache, so entries from before are
                    // not reused.
                    IntArrayCacheEntry.cache = new NodeHashTable(32);
                    ClientStateCache.setState(30, -508186653);
                    for (int index = 0; index < 100; index++) {
                        client.redrawFlags[index] = true;
                    }

                    // Opcode 81 carries the display mode, 2 for resizable and 1 otherwise,
                    // followed by the same two counters sent in the login block.
                    client.outBuffer.writeOpcode(81, -1426466335);
                    int displayMode;
                    if (client.resizable) {
                        if (guard == -1)
                            throw new IllegalStateException();
                        displayMode = 2;
                    } else {
                        displayMode = 1;
                    }
                    client.outBuffer.writeByte(displayMode, ((byte) 27));
                    client.outBuffer.writeShort(599022613 * DefinitionCache.sessionCounter, 845435374);
                    client.outBuffer.writeShort(2051271317 * BuildStage.stageCounter, 1479372524);
                    PlayerSyncHandler.readInitialPlayers(client.inBuffer, (short) 19220);
                    // readInitialPlayers must consume exactly the payload length. A mismatch throws a
                    // RuntimeException, which the IOException handler does not catch, so it is
                    // wrapped and ends this call without a retry.
                    if (client.inBuffer.position * 780546663 != expectedEnd) {
                        if (guard == -1)
                            throw new IllegalStateException();
                        throw new RuntimeException();
                    }
                    return;
                }

                // Each call that reaches this line counts toward the timeout. Once it passes 2000,
                // the login either restarts from state 0 or reports code -3.
                client.loginTimer += 274194701;
                if (client.loginTimer * -1096755771 > 2000) {
                    if (guard == -1)
                        throw new IllegalStateException();
                    if (client.loginRetries * -98700739 < 1) {
                        if (guard == -1)
                            throw new IllegalStateException();
                        // On a retry the counter switches between two values. If it equals
                        // sequence it becomes sharedCount, and otherwise it becomes sequence.
                        if (-1766552509 * BufferedFileAccess.sequence == 1285205255 * IntArrayCacheEntry.counter) {
                            IntArrayCacheEntry.counter = ChunkedStreamReader.sharedCount * -627475537;
                        } else {
                            IntArrayCacheEntry.counter = BufferedFileAccess.sequence * -1431448603;
                        }
                        client.loginRetries -= 21056235;
                        client.loginState = 0;
                    } else {
                        ObjectDefinition.dispatchAction(-3, -1577127025);
                    }
                }
            } catch (IOException ioexception) {
                // Socket failures follow the same retry rule as the timeout, but report code -2
                // once retries are used up.
                if (-98700739 * client.loginRetries < 1) {
                    if (guard == -1)
                        throw new IllegalStateException();
                    if (-1766552509 * BufferedFileAccess.sequence == IntArrayCacheEntry.counter * 1285205255) {
                        IntArrayCacheEntry.counter = -627475537 * ChunkedStreamReader.sharedCount;
                    } else {
                        IntArrayCacheEntry.counter = BufferedFileAccess.sequence * -1431448603;
                    }
                    client.loginRetries -= 21056235;
                    client.loginState = 0;
                } else {
                    ObjectDefinition.dispatchAction(-2, -1774460639);
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw SpriteArchive.wrapError(runtimeexception, new StringBuilder().append("l.t(").append(')').toString());
        }
    }


    /**
     * Removes the first friend-list entry matching the given name and sends
     * the removal to the server.
     */
    static final void removeFriend(String name, byte i) {
        try {
            // A null name, or one that normalizes to null, leaves the list unchanged and sends
            // nothing.
            if (null == name) {
                if (i >= -1) throw new IllegalStateException();
                return;
            }
            String normalizedName = Platform.normalizeName(name, client.nameFormat, 21524220);
            if (normalizedName == null) {
                if (i >= -1) throw new IllegalStateException();
                return;
            }
            for (int index = 0; index < -1055572205 * client.friendCount; index++) {
                if (i >= -1) throw new IllegalStateException();
                String entryName = client.friends[index].name;
                // The raw and normalized forms of both the given name and the entry name are
                // compared.
                if (Renderer.namesMatch(name, normalizedName, entryName, Platform.normalizeName(entryName, client.nameFormat, -1825603873), -1512486397)) {
                    // The count drops before entries shift left over the removed slot. With 5
                    // friends and index 1 removed, entries 2–4 move to 1–3, and slot 4 keeps its
                    // old reference.
                    client.friendCount -= -1393925349;
                    for (int shift = index; shift < -1055572205 * client.friendCount; shift++) {
                        if (i >= -1) return;
                        client.friends[shift] = client.friends[shift + 1];
                    }
                    client.friendUpdateCycle = -1177461473 * client.cycleCount;
                    // Opcode 53 is followed by a byte holding the measured name length, and then
                    // the name.
                    client.outBuffer.writeOpcode(53, 1180168656);
                    client.outBuffer.writeByte(AmbienceManager.measureStringLength(name, -2075498225), ((byte) 18));
                    client.outBuffer.writeString(name, ((byte) 40));
                    // Only the first matching entry is removed and sent.
                    break;
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw SpriteArchive.wrapError(runtimeexception, new StringBuilder().append("l.dc(").append(')').toString());
        }
    }

    /**
     * The cursor is reset to zero before the bound check. With any entries, the call returns the
     * entry at the reset position and leaves the cursor just past it. With none, it returns null.
     */
    static IndexEntry getLastEntry(int i) {
        try {
            IndexEntry.cursor = 0;
            IndexEntry entry;
            if (IndexEntry.cursor * 266116075 < 768774735 * IndexEntry.entryCount) {
                if (i >= -2144868265) throw new IllegalStateException();
                entry = IndexEntry.entries[(IndexEntry.cursor += 1996272835) * 266116075 - 1];
            } else {
                entry = null;
            }
            return entry;
        } catch (RuntimeException runtimeexception) {
            throw SpriteArchive.wrapError(runtimeexception, new StringBuilder().append("l.m(").append(')').toString());
        }
    }

}
