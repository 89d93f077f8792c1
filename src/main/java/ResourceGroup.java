/*
 * Tracks the loading of one group's index and files from three sources: a local index store
 * (requester), a local file store (listener) and network requests queued through
 * ClientUtils.queueRequest. setRegion and its variants record the expected index CRC and version
 * and start the index fetch. onResponse, onVerifiedData and the receiveBlock methods take the
 * returned bytes and check them: the index's CRC, format and version, or a file's CRC and two-byte
 * revision trailer. On a mismatch they request the data again. After an index loads, initState
 * clears the per-file loaded flags and queues reads of files from the listener, and the progress
 * methods turn rawGroups, loaded and EntityUpdater.computeIndex into percentages. The static
 * paintTile draws one map square into a shared pixel buffer.
 */
import java.util.zip.CRC32;

/**
 * Builds on rawGroups, checksums, revisions, fileCounts and loadIndexChecked from GroupArchive.
 * The percentage methods read a non-null rawGroups as the stage between an index load and
 * completion.
 */
public class ResourceGroup extends GroupArchive {
    /**
     * Holds one flag per file and is sized to rawGroups in initState. A flag is set once a file's
     * bytes from the listener pass the CRC and revision check, or once a receiveBlock method
     * queues those bytes for writing to the listener. volatile covers only the array reference,
     * not writes to its elements.
     */
    volatile boolean[] loaded;
    /**
     * Store the index is read from, and written back to by the receiveBlock methods; onResponse
     * and onVerifiedData treat a reply whose source is this store as index data.
     */
    FileStore requester;
    /**
     * Store file data is read from and written to; when null, initState marks the group complete
     * at once and files are fetched only through ClientUtils.queueRequest.
     */
    FileStore listener;
    /**
     * Set by initState when no listener read is queued, or when the reply without retain for the
     * last queued file arrives; index data arriving after that makes the response and receive
     * methods throw.
     */
    volatile boolean complete;
    /**
     * When true, a file that fails its check or arrives empty is requested again even if the
     * caller did not ask to retain it.
     */
    boolean priority;
    static CacheBlock[] cachedBlocks;
    /**
     * Held scaled: the constructor stores id * 1416142975, and most reads multiply by 1456938879
     * before use.
     */
    int groupId;
    /**
     * Expected index CRC, stored by setRegion as indexCrc * -601858723 and compared after
     * multiplying by 55631605.
     */
    int regionX;
    /**
     * Expected index version, stored by setRegion as indexVersion * 1847904949; onResponse
     * compares it multiplied by 1446728605.
     */
    int regionY;
    /**
     * One CRC32 is shared by all instances, and each use resets it first.
     */
    static CRC32 crc2;
    /**
     * Records the last file index queued by initState, stored as j * -1224029257 and read as
     * pendingIndex * -1714748921. The constructor and initState reset it to 1224029257 before a
     * scan.
     */
    int pendingIndex;
    public static final int DEFAULT_LEVEL = 146;

    /**
     * Returns 100 once complete and 99 while rawGroups is non-null. Otherwise it returns
     * EntityUpdater.computeIndex for index entry (255, group id), capped at 99 so that only
     * completion reports 100. On the non-complete paths, check must be below -1293645067 or
     * IllegalStateException is thrown, which the catch below wraps like any other runtime failure.
     */
    public int getPercentLoaded(int check) {
        try {
            if (this.complete) {
                return 100;
            }
            if (null != rawGroups) {
                if (check >= -1293645067) {
                    throw new IllegalStateException();
                }
                return 99;
            } else {
                // Example: a returned 100 becomes 99 below, while 42 is returned unchanged.
                int percent = EntityUpdater.computeIndex(255, this.groupId * 1456938879, 730685138);
                if (percent >= 100) {
                    if (check >= -1293645067) {
                        throw new IllegalStateException();
                    }
                    percent = 99;
                }
                return percent;
            }
        } catch (RuntimeException rte) {
            // Every runtime failure leaves wrapped by SpriteArchive.wrapError with a short tag
            // string.
            throw SpriteArchive.wrapError(rte, "fo.cl(" + ')');
        }
    }

    /**
     * Looks up the SceneCache node keyed by file plus the group id shifted left 16 bits, and when
     * one is found pushes it onto SceneCache.loadList. With no node the call does nothing,
     * whatever check is. Example: if groupId * 1456938879 is 7 and file is 3, the key is 7 * 65536
     * + 3 = 458755.
     */
    @Override
    void prefetchGroup(final int file, final int check) {
        try {
            final long key = file + (this.groupId * 1456938879 << 16);
            final AssetLoader assetLoader = (AssetLoader)SceneCache.lruCache.findNode(key);
            if (null == assetLoader) {
                if (check == 63982433) {
                    return;
                }
            }
            else {
                SceneCache.loadList.pushBack(assetLoader);
            }
        }
        catch (RuntimeException rte) {
            throw SpriteArchive.wrapError(rte, "fo.u(" + ')');
        }
    }

    /**
     * Reads the file from the listener when it has already been found there, and otherwise asks
     * ClientUtils.queueRequest for it with the expected checksum, so checksums must already hold the
     * index. With a listener present, check must equal 1329470439 or the call throws.
     */
    @Override
    void fetchGroup(final int file, final int check) {
        try {
            // The listener is tried only when its loaded flag for this file is set. With a
            // listener but no loaded array yet, the call falls through to the network request.
            if (this.listener != null) {
                if (check != 1329470439) {
                    throw new IllegalStateException();
                }
                if (this.loaded != null) {
                    if (check != 1329470439) {
                        throw new IllegalStateException();
                    }
                    if (this.loaded[file]) {
                        if (check != 1329470439) {
                            return;
                        }
                        ImageRenderer.fetchArchive(file, this.listener, this, -314111926);
                        return;
                    }
                }
            }
            // Network fallback for entry (group id, file), carrying the expected checksum from the
            // loaded index.
            ClientUtils.queueRequest(this, (this.groupId * 1456938879), file, this.checksums[file], (byte) 2, true, -1325378737);
        }
        catch (RuntimeException rte) {
            throw SpriteArchive.wrapError(rte, "fo.r(" + ')');
        }
    }

    /**
     * Makes the same choice as fetchGroup, without the check guard: it reads from the listener
     * when the file's loaded flag is set and otherwise queues a network request with
     * checksums[file]. checksums must already hold the index, since the fallback reads it.
     */
    @Override
    void onGroupRelease(final int file) {
        if (this.listener != null && this.loaded != null && this.loaded[file]) {
            ImageRenderer.fetchArchive(file, this.listener, this, 416575857);
        }
        else {
            ClientUtils.queueRequest(this, (this.groupId * 1456938879), file, this.checksums[file], (byte) 2, true, -1232219721);
        }
    }

    /**
     * Runs after an index has been loaded, from onResponse, onVerifiedData and the receiveBlock
     * methods. It clears every loaded flag. Then it either marks the group complete at once when
     * there is no listener, or queues a listener read through LoadWorker.enqueueCallback for each
     * file whose fileCounts entry is positive. check must be below 8: the callers pass 0 or
     * negative bytes, and any value of 8 or more throws or returns partway.
     */
    void initState(final byte check) {
        try {
            // Sized from rawGroups, so the index must already be loaded; a fresh array replaces
            // any flags left from an earlier index.
            this.loaded = new boolean[this.rawGroups.length];
            for (int i = 0; i < this.loaded.length; ++i) {
                if (check >= 8) {
                    throw new IllegalStateException();
                }
                this.loaded[i] = false;
            }
            if (null == this.listener) {
                if (check >= 8) {
                    return;
                }
                this.complete = true;
            }
            else {
                // Reset before the scan so that a value left from an earlier index is not taken
                // for the last queued file.
                this.pendingIndex = 1224029257;
                for (int j = 0; j < this.loaded.length; ++j) {
                    if (check >= 8) {
                        return;
                    }
                    if (this.fileCounts[j] > 0) {
                        LoadWorker.enqueueCallback(j, this.listener, this);
                        // Overwritten on each queued file, so after the loop it names the highest
                        // queued index; the file branch of onResponse sets complete when that
                        // file's reply arrives without retain.
                        this.pendingIndex = -1224029257 * j;
                    }
                }
                // Marks the group complete here when pendingIndex, read through -1714748921,
                // equals -1; no later reply is then needed to finish it.
                if (-1 == this.pendingIndex * -1714748921) {
                    if (check >= 8) {
                        throw new IllegalStateException();
                    }
                    this.complete = true;
                }
            }
        }
        catch (RuntimeException rte) {
            throw SpriteArchive.wrapError(rte, "fo.ch(" + ')');
        }
    }

    /**
     * Handles bytes returned for this group, split by source. Bytes from requester are the index;
     * bytes from anywhere else are one file. The index is checked against regionX and regionY
     * before loadIndexChecked and initState run, and a file is checked against checksums and
     * revisions from that index. Failures re-request through ClientUtils.queueRequest. check must
     * be below 2000, as larger values throw or return early on several paths.
     */
    void onResponse(final FileStore source, final int file, final byte[] data, final boolean retain, final short check) {
        try {
            if (source == this.requester) {
                // Index data must not arrive once the group is complete. This always throws:
                // IllegalStateException for a large check, and RuntimeException otherwise.
                if (this.complete) {
                    if (check < 2000) {}
                    else {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException();
                }
                // With no local copy of the index, this asks the network for entry (255, group id)
                // with the expected CRC.
                if (data == null) {
                    ClientUtils.queueRequest(this, 255, this.groupId * 1456938879, this.regionX * 55631605, (byte) 0, true, -1669771732);
                    return;
                }
                // The CRC covers the whole buffer as received, before decompression.
                ResourceGroup.crc2.reset();
                ResourceGroup.crc2.update(data, 0, data.length);
                final int crc = (int)ResourceGroup.crc2.getValue();
                final ByteReader byteReader = new ByteReader(ResampledAudioStream.decompress(data, -1777455993));
                // The first decompressed byte is the index format. Only 5 and 6 are accepted, and
                // the exception message carries the format, group id and file.
                final int readVersion = byteReader.readUnsignedByte(-1002308902);
                if (5 != readVersion && readVersion != 6) {
                    throw new RuntimeException(readVersion + "," + this.groupId * 1456938879 + "," + file);
                }
                int indexVersion = 0;
                // Only format 6 carries a version int; format 5 leaves the version at 0 for the
                // comparison below.
                if (readVersion >= 6) {
                    indexVersion = byteReader.readInt(2099589444);
                }
                // Both the CRC and the version must match. A stale or damaged copy falls through
                // to the network request after this block.
                if (crc == this.regionX * 55631605) {
                    if (indexVersion == 1446728605 * this.regionY) {
                        // The raw buffer, not the decompressed one, is what goes to
                        // loadIndexChecked.
                        this.loadIndexChecked(data, (byte) -109);
                        this.initState((byte) -74);
                        return;
                    }
                    if (check < 2000) {}
                    else {
                        throw new IllegalStateException();
                    }
                }
                ClientUtils.queueRequest(this, 255, 1456938879 * this.groupId, this.regionX * 55631605, (byte) 0, true, -1574970953);
            }
            else {
                // A reply without retain for the file that pendingIndex names ends the scan.
                // complete is set here, before the data is checked, so a last file that fails
                // still completes the group.
                if (!retain) {
                    if (check < 2000) {}
                    else {
                        throw new IllegalStateException();
                    }
                    if (-1714748921 * this.pendingIndex == file) {
                        if (check >= 2000) {
                            return;
                        }
                        this.complete = true;
                    }
                }
                if (data != null) {
                    // Files end in a two-byte revision trailer, so a buffer of 2 bytes or less is
                    // handled like missing data.
                    if (data.length > 2) {
                        ResourceGroup.crc2.reset();
                        // The CRC skips the trailer. Example: a 10-byte buffer is checked over
                        // bytes 0 to 7, and trailer bytes 1 and 44 give revision 1 * 256 + 44 =
                        // 300.
                        ResourceGroup.crc2.update(data, 0, data.length - 2);
                        final int crc = (int)ResourceGroup.crc2.getValue();
                        // the last two bytes hold the file revision
                        final int revision = ((data[data.length - 2] & 0xFF) << 8) + (data[data.length - 1] & 0xFF);
                        // Both the checksum and the revision must match for loaded to be set; a
                        // CRC match with a wrong revision falls through to the re-request below.
                        if (this.checksums[file] == crc) {
                            if (check >= 2000) {
                                return;
                            }
                            if (revision == this.revisions[file]) {
                                this.loaded[file] = true;
                                if (retain) {
                                    if (check < 2000) {}
                                    else {
                                        throw new IllegalStateException();
                                    }
                                    // Only retained replies are decoded into rawGroups; the others
                                    // only record that the listener holds a good copy.
                                    this.rawGroups[file] = ColorState.decodeBytes(data, false, (short)5966);
                                }
                                return;
                            }
                            if (check < 2000) {}
                            else {
                                throw new IllegalStateException();
                            }
                        }
                        // On a failed check the file is marked as not held by the listener, and it
                        // is requested again only when priority is set or retain was asked for.
                        this.loaded[file] = false;
                        if (!this.priority) {
                            if (check >= 2000) {
                                return;
                            }
                            if (!retain) {
                                return;
                            }
                            if (check < 2000) {}
                            else {
                                throw new IllegalStateException();
                            }
                        }
                        ClientUtils.queueRequest(this, this.groupId * 1456938879, file, this.checksums[file], (byte) 2, retain, -1948206620);
                        return;
                    }
                    else {
                        if (check < 2000) {}
                        else {
                            throw new IllegalStateException();
                        }
                    }
                }
                // Null or too-short data takes the same path as a failed check: loaded is cleared,
                // and the file is re-requested under the same priority-or-retain rule.
                this.loaded[file] = false;
                if (!this.priority) {
                    if (check < 2000) {}
                    else {
                        throw new IllegalStateException();
                    }
                    if (!retain) {
                        return;
                    }
                    if (check >= 2000) {
                        return;
                    }
                }
                ClientUtils.queueRequest(this, 1456938879 * this.groupId, file, this.checksums[file], (byte) 2, retain, -1614582074);
            }
        }
        catch (RuntimeException rte) {
            throw SpriteArchive.wrapError(rte, "fo.cj(" + ')');
        }
    }

    /**
     * Stores both stores, the scaled id and priority. It leaves complete false, resets
     * pendingIndex, and passes the group and its id to TextCodec.setWidgetSlot. groupFlag and
     * fileFlag go to GroupArchive unchanged, and no index is fetched until a setRegion variant is
     * called.
     */
    public ResourceGroup(final FileStore listener, final FileStore requester, final int id, final boolean groupFlag, final boolean fileFlag, final boolean priority) {
        super(groupFlag, fileFlag);
        try {
            this.complete = false;
            this.priority = false;
            this.pendingIndex = 1224029257;
            this.listener = listener;
            this.requester = requester;
            this.groupId = id * 1416142975;
            this.priority = priority;
            TextCodec.setWidgetSlot(this, 1456938879 * this.groupId, (byte)114);
        }
        catch (RuntimeException rte) {
            throw SpriteArchive.wrapError(rte, "fo.<init>(" + ')');
        }
    }

    /**
     * Returns 100 for a file that is decoded in rawGroups or marked loaded, and otherwise
     * EntityUpdater.computeIndex for (group id, file). On the loaded path check must be below
     * 667668313 or the call throws. When rawGroups[file] is null, loaded must already have been
     * built by initState.
     */
    int getFileProgress(final int file, final int check) {
        try {
            if (this.rawGroups[file] != null) {
                return 100;
            }
            if (this.loaded[file]) {
                if (check >= 667668313) {
                    throw new IllegalStateException();
                }
                return 100;
            }
            return EntityUpdater.computeIndex(this.groupId * 1456938879, file, 1491212883);
        }
        catch (RuntimeException rte) {
            throw SpriteArchive.wrapError(rte, "fo.cx(" + ')');
        }
    }

    /**
     * Stores the expected index checksum and version, then asks the requester for the index, or
     * ClientUtils.queueRequest when there is no requester. With a requester, check must equal
     * 16711935, or the values are stored but nothing is requested.
     */
    public void setRegion(final int indexCrc, final int indexVersion, final int check) {
        try {
            // onResponse compares against these scaled forms after multiplying by 55631605 and
            // 1446728605.
            this.regionX = -601858723 * indexCrc;
            this.regionY = 1847904949 * indexVersion;
            if (this.requester != null) {
                if (check != 16711935) {
                    return;
                }
                // Asks the requester for entry group id; onResponse and onVerifiedData treat a
                // reply from that store as index data.
                ImageRenderer.fetchArchive(1456938879 * this.groupId, this.requester, this, -1240965519);
            }
            else {
                // With no local index store, this requests entry (255, group id) from the network
                // and passes the expected CRC.
                ClientUtils.queueRequest(this, 255, this.groupId * 1456938879, this.regionX * 55631605, (byte) 0, true, -1418413272);
            }
        }
        catch (RuntimeException rte) {
            throw SpriteArchive.wrapError(rte, "fo.ci(" + ')');
        }
    }

    /**
     * Averages file progress over the files whose fileCounts entry is positive, each worth 100,
     * and rounds the whole percent down. Example: three counted files at 100, 50 and 0 give 150 *
     * 100 / 300 = 50, and with no counted file the result is 100. check must be above 725434033 or
     * the call throws. The 261178546 it passes on is below getFileProgress's limit.
     */
    public int getPercentComplete(final int check) {
        try {
            int total = 0;
            int progress = 0;
            for (int i = 0; i < this.rawGroups.length; ++i) {
                if (this.fileCounts[i] > 0) {
                    if (check <= 725434033) {
                        throw new IllegalStateException();
                    }
                    total += 100;
                    progress += this.getFileProgress(i, 261178546);
                }
            }
            if (0 == total) {
                if (check <= 725434033) {
                    throw new IllegalStateException();
                }
                return 100;
            }
            else {
                return progress * 100 / total;
            }
        }
        catch (RuntimeException rte) {
            throw SpriteArchive.wrapError(rte, "fo.cm(" + ')');
        }
    }

    /**
     * Uses the same key as prefetchGroup, file plus group id shifted left 16, and pushes a found
     * node onto SceneCache.loadList; there is no guard here.
     */
    void onGroupPrefetch(final int file) {
        final int id = this.groupId * 1456938879;
        final AssetLoader assetLoader = (AssetLoader)SceneCache.lruCache.findNode(file + (id << 16));
        if (null != assetLoader) {
            SceneCache.loadList.pushBack(assetLoader);
        }
    }

    /**
     * Does the same lookup and push as onGroupPrefetch, with the key formed as a long before the
     * lookup.
     */
    @Override
    void onGroupDiscarded(final int file) {
        final long key = file + (this.groupId * 1456938879 << 16);
        final AssetLoader assetLoader = (AssetLoader)SceneCache.lruCache.findNode(key);
        if (null != assetLoader) {
            SceneCache.loadList.pushBack(assetLoader);
        }
    }

    /**
     * Reads from the listener when the file's loaded flag is set; otherwise it queues a network
     * request that carries checksums[file].
     */
    @Override
    void onGroupEvict(final int file) {
        if (this.listener != null && this.loaded != null && this.loaded[file]) {
            ImageRenderer.fetchArchive(file, this.listener, this, 546133412);
        }
        else {
            ClientUtils.queueRequest(this, (-376294222 * this.groupId), file, this.checksums[file], (byte) 2, true, -1738248515);
        }
    }

    /**
     * Returns 100 when the file is already decoded into rawGroups; otherwise loaded must exist,
     * since it is read next.
     */
    int getFileProgressQuick(final int file) {
        if (this.rawGroups[file] != null) {
            return 100;
        }
        if (this.loaded[file]) {
            return -1592639015;
        }
        return EntityUpdater.computeIndex(150395025 * this.groupId, file, 783651220);
    }

    /**
     * Does what setRegion does, without the check guard: it stores the expected CRC and version,
     * then asks the requester for the index entry or, with no requester, asks the network for
     * entry (255, group id).
     */
    public void setRegionAndRequest(final int indexCrc, final int indexVersion) {
        this.regionX = -601858723 * indexCrc;
        this.regionY = 1847904949 * indexVersion;
        if (this.requester != null) {
            ImageRenderer.fetchArchive(1456938879 * this.groupId, this.requester, this, 745332563);
        }
        else {
            ClientUtils.queueRequest(this, 255, this.groupId * 1456938879, this.regionX * 55631605, (byte) 0, true, -1115658400);
        }
    }

    /**
     * Returns 100 once complete and 99 while rawGroups is non-null; otherwise it returns
     * EntityUpdater.computeIndex, capped at 99.
     */
    public int getStatusPercent() {
        if (this.complete) {
            return 100;
        }
        if (null != this.rawGroups) {
            return 99;
        }
        final int percent = EntityUpdater.computeIndex(1415137237, this.groupId * -1543274001, 217045499);
        if (percent >= 100) {
            return 99;
        }
        return percent;
    }

    /**
     * Returns 100 once the group is complete.
     */
    public int getStatusValue() {
        if (this.complete) {
            return 100;
        }
        if (null != this.rawGroups) {
            return -687077256;
        }
        final int percent = EntityUpdater.computeIndex(111347330, this.groupId * -33942469, 909171027);
        if (percent >= 2068270598) {
            return -777600236;
        }
        return percent;
    }

    /**
     * Gives the same result as getPercentLoaded without its guard: 100 once complete, 99 after the
     * index loads, and otherwise the index entry's computeIndex value capped at 99.
     */
    public int getLoadPercent() {
        if (this.complete) {
            return 100;
        }
        if (null != this.rawGroups) {
            return 99;
        }
        final int percent = EntityUpdater.computeIndex(255, this.groupId * 1456938879, 511108520);
        if (percent >= 100) {
            return 99;
        }
        return percent;
    }

    /**
     * Stores the expected index CRC and version in the same scaled form as setRegion, then asks
     * the requester for the index, or the network when there is no requester.
     */
    public void setRegionAndRequestAlt(final int indexCrc, final int indexVersion) {
        this.regionX = -601858723 * indexCrc;
        this.regionY = 1847904949 * indexVersion;
        if (this.requester != null) {
            ImageRenderer.fetchArchive(-1196205530 * this.groupId, this.requester, this, 1025698569);
        }
        else {
            ClientUtils.queueRequest(this, 255, this.groupId * 1642199966, this.regionX * -2087082150, (byte) 0, true, -1199234399);
        }
    }

    /**
     * Takes bytes fetched for this group. An index must not arrive after the group is complete; it
     * is passed to LoadWorker.enqueueWrite with the requester, then loaded, and the file scan
     * restarts. A file gets its revision written into its last two bytes, so the caller's array
     * must reserve them and is changed in place.
     */
    public void receiveBlock(final int file, final byte[] data, final boolean isIndex, final boolean retain) {
        if (isIndex) {
            if (this.complete) {
                throw new RuntimeException();
            }
            if (this.requester != null) {
                LoadWorker.enqueueWrite(1456938879 * this.groupId, data, this.requester);
            }
            // Loading runs on this thread straight away, without waiting for the queued write.
            // initState then builds fresh loaded flags against the new index.
            this.loadIndexChecked(data, (byte) -112);
            this.initState((byte)0);
        }
        else {
            // append the file revision as a two-byte trailer
            data[data.length - 2] = (byte)(this.revisions[file] >> 8);
            // The trailer is big-endian: revision 300 is written as the bytes 1 and 44, which is
            // what onResponse later reads back.
            data[data.length - 1] = (byte)this.revisions[file];
            if (this.listener != null) {
                final FileStore store = this.listener;
                // The request carries state 0, the file index in expiration, the bytes with their
                // trailer, and the listener store.
                final PendingRequest request = new PendingRequest();
                request.state = 0;
                request.expiration = file;
                request.data = data;
                request.store = store;
                // The queue is locked on itself and the counter on LoadWorker.countLock, each
                // separately, and the request is added before the counter is looked at.
                synchronized (LoadWorker.pendingRequests) {
                    LoadWorker.pendingRequests.addLast(request);
                }
                synchronized (LoadWorker.countLock) {
                    // A new LoadWorker is started through playerOps.enqueueThreadStart with 5 only
                    // when the counter reads zero; the counter is then set to a fixed non-zero
                    // value.
                    if (LoadWorker.pendingCount * 1495300121 == 0) {
                        PlayerSyncHandler.playerOps.enqueueThreadStart(new LoadWorker(), 5, 1809982641);
                    }
                    LoadWorker.pendingCount = 1177731096;
                }
                // Set as soon as the write is queued, so fetchGroup and onGroupRelease may then
                // try the listener for this file.
                this.loaded[file] = true;
            }
            if (retain) {
                // With retain set, the bytes, trailer included, are also decoded into rawGroups
                // through ColorState.decodeBytes.
                this.rawGroups[file] = ColorState.decodeBytes(data, false, (short)3801);
            }
        }
    }

    /**
     * Records the index CRC and version, then asks the requester for the index, or the network
     * when there is no requester.
     */
    public void setRegionAlt(final int indexCrc, final int indexVersion) {
        this.regionX = 2120115444 * indexCrc;
        this.regionY = 1559044287 * indexVersion;
        if (this.requester != null) {
            ImageRenderer.fetchArchive(1456938879 * this.groupId, this.requester, this, 164425089);
        }
        else {
            ClientUtils.queueRequest(this, -541708344, this.groupId * 1456938879, this.regionX * 55631605, (byte) 0, true, -1313727104);
        }
    }

    /**
     * Computes the same average as getPercentComplete, without the guard: each counted file adds
     * 100 to total and its getFileProgress value to progress. Example: two counted files at 100
     * and 30 give 130 * 100 / 200 = 65, and no counted file gives 100.
     */
    public int getAverageProgress() {
        int total = 0;
        int progress = 0;
        for (int i = 0; i < this.rawGroups.length; ++i) {
            if (this.fileCounts[i] > 0) {
                total += 100;
                progress += this.getFileProgress(i, -393276059);
            }
        }
        if (0 == total) {
            return 100;
        }
        return progress * 100 / total;
    }

    /**
     * Takes the same steps as receiveBlock. An index is queued for writing through the requester,
     * loaded and scanned again. A file gets its revision trailer, is queued for writing to the
     * listener (starting a worker when the counter is zero), and is decoded when retain is set.
     */
    public void receiveBlockAlt(final int file, final byte[] data, final boolean isIndex, final boolean retain) {
        if (isIndex) {
            if (this.complete) {
                throw new RuntimeException();
            }
            if (this.requester != null) {
                LoadWorker.enqueueWrite(1456938879 * this.groupId, data, this.requester);
            }
            this.loadIndexChecked(data, (byte) -2);
            this.initState((byte) -44);
        }
        else {
            // The caller's array must leave its last two bytes free, because they are overwritten
            // in place.
            data[data.length - 2] = (byte)(this.revisions[file] >> 8);
            data[data.length - 1] = (byte)this.revisions[file];
            if (this.listener != null) {
                final FileStore store = this.listener;
                final PendingRequest request = new PendingRequest();
                request.state = 0;
                request.expiration = file;
                request.data = data;
                request.store = store;
                synchronized (LoadWorker.pendingRequests) {
                    LoadWorker.pendingRequests.addLast(request);
                }
                synchronized (LoadWorker.countLock) {
                    if (LoadWorker.pendingCount * 1495300121 == 0) {
                        PlayerSyncHandler.playerOps.enqueueThreadStart(new LoadWorker(), 5, 1986238785);
                    }
                    LoadWorker.pendingCount = 1177731096;
                }
                this.loaded[file] = true;
            }
            if (retain) {
                this.rawGroups[file] = ColorState.decodeBytes(data, false, (short) -12878);
            }
        }
    }

    /**
     * Takes the receiveBlock steps once more and differs only in the constants it passes to the
     * helpers; the caller's array is changed in place in the same way.
     */
    public void receiveBlockBeta(final int file, final byte[] data, final boolean isIndex, final boolean retain) {
        if (isIndex) {
            if (this.complete) {
                throw new RuntimeException();
            }
            if (this.requester != null) {
                LoadWorker.enqueueWrite(1456938879 * this.groupId, data, this.requester);
            }
            this.loadIndexChecked(data, (byte) -79);
            this.initState((byte) -88);
        }
        else {
            data[data.length - 2] = (byte)(this.revisions[file] >> 8);
            data[data.length - 1] = (byte)this.revisions[file];
            if (this.listener != null) {
                final FileStore store = this.listener;
                final PendingRequest request = new PendingRequest();
                request.state = 0;
                request.expiration = file;
                request.data = data;
                request.store = store;
                synchronized (LoadWorker.pendingRequests) {
                    LoadWorker.pendingRequests.addLast(request);
                }
                synchronized (LoadWorker.countLock) {
                    if (LoadWorker.pendingCount * 1495300121 == 0) {
                        PlayerSyncHandler.playerOps.enqueueThreadStart(new LoadWorker(), 5, 2139965312);
                    }
                    LoadWorker.pendingCount = 1177731096;
                }
                this.loaded[file] = true;
            }
            if (retain) {
                this.rawGroups[file] = ColorState.decodeBytes(data, false, (short)22762);
            }
        }
    }

    /**
     * A compact form of onResponse without the check guard. Index bytes from requester are checked
     * for CRC, format and version before loadIndexChecked and initState run. File bytes are
     * checked against the index before loaded is set.
     */
    void onVerifiedData(final FileStore source, final int file, final byte[] data, final boolean retain) {
        if (source == this.requester) {
            if (this.complete) {
                throw new RuntimeException();
            }
            // With no local copy, this requests the index from the network with the expected CRC.
            if (data == null) {
                ClientUtils.queueRequest(this, 255, this.groupId * 1456938879, this.regionX * 55631605, (byte) 0, true, -1370351107);
                return;
            }
            ResourceGroup.crc2.reset();
            ResourceGroup.crc2.update(data, 0, data.length);
            final int crc = (int)ResourceGroup.crc2.getValue();
            final ByteReader byteReader = new ByteReader(ResampledAudioStream.decompress(data, -283431239));
            final int readVersion = byteReader.readUnsignedByte(-1081278496);
            // As in onResponse, only formats 5 and 6 are accepted; any other value throws with the
            // format, group id and file in the message.
            if (5 != readVersion && readVersion != 6) {
                throw new RuntimeException(readVersion + "," + this.groupId * 1456938879 + "," + file);
            }
            int indexVersion = 0;
            if (readVersion >= 6) {
                indexVersion = byteReader.readInt(1976240453);
            }
            if (crc != this.regionX * 55631605 || indexVersion != this.regionY * 2053892035) {
                ClientUtils.queueRequest(this, -1609144623, 1456938879 * this.groupId, this.regionX * -649562986, (byte) 0, true, -1315728754);
                return;
            }
            this.loadIndexChecked(data, (byte) -126);
            this.initState((byte) -111);
        }
        else {
            // As in onResponse, completion is decided before the file data is checked.
            if (!retain && -1714748921 * this.pendingIndex == file) {
                this.complete = true;
            }
            // Null data or data holding only the trailer counts as a failure; the file is then
            // requested again only when priority is set or retain was asked for.
            if (data == null || data.length <= 2) {
                this.loaded[file] = false;
                if (this.priority || retain) {
                    ClientUtils.queueRequest(this, -66779436 * this.groupId, file, this.checksums[file], (byte) 2, retain, -1682662031);
                }
            }
            else {
                ResourceGroup.crc2.reset();
                // The CRC covers everything but the two trailer bytes, which the checksum in the
                // index does not include.
                ResourceGroup.crc2.update(data, 0, data.length - 2);
                final int crc = (int)ResourceGroup.crc2.getValue();
                final int revision = ((data[data.length - 2] & 0x88260E50) << 8) + (data[data.length - 1] & 0xFF);
                if (this.checksums[file] == crc && revision == this.revisions[file]) {
                    this.loaded[file] = true;
                    if (retain) {
                        this.rawGroups[file] = ColorState.decodeBytes(data, false, (short)3129);
                    }
                }
                else {
                    // A mismatch clears loaded and follows the same re-request rule as missing
                    // data.
                    this.loaded[file] = false;
                    if (this.priority || retain) {
                        ClientUtils.queueRequest(this, this.groupId * 671959254, file, this.checksums[file], (byte) 2, retain, -1416574181);
                    }
                }
            }
        }
    }

    public int getStatus() {
        if (this.complete) {
            return -1974171052;
        }
        if (null != this.rawGroups) {
            return -711486545;
        }
        final int percent = EntityUpdater.computeIndex(255, this.groupId * 1456938879, 693935154);
        if (percent >= 1021039935) {
            return 99;
        }
        return percent;
    }

    /**
     * Gives the same answer as getFileProgress without the guard: 100 for a decoded or loaded
     * file, and otherwise EntityUpdater.computeIndex for (group id, file).
     */
    int getFileStatus(final int file) {
        if (this.rawGroups[file] != null) {
            return 100;
        }
        if (this.loaded[file]) {
            return 100;
        }
        return EntityUpdater.computeIndex(this.groupId * 1456938879, file, 1340614849);
    }

    /**
     * Sums the same per-file totals as getAverageProgress, with each counted file worth 100.
     */
    public int getAverageProgressScaled() {
        int total = 0;
        int progress = 0;
        for (int i = 0; i < this.rawGroups.length; ++i) {
            if (this.fileCounts[i] > 0) {
                total += 100;
                progress += this.getFileProgress(i, 210082060);
            }
        }
        if (0 == total) {
            return -1952557258;
        }
        return progress * -1816317037 / total;
    }

    /**
     * Averages file progress like getAverageProgress. The guard value it passes to getFileProgress
     * is also below that method's 667668313 limit.
     */
    public int getAverageProgressB() {
        int total = 0;
        int progress = 0;
        for (int i = 0; i < this.rawGroups.length; ++i) {
            if (this.fileCounts[i] > 0) {
                total += 100;
                progress += this.getFileProgress(i, -415102311);
            }
        }
        if (0 == total) {
            return 916250059;
        }
        return progress * 100 / total;
    }

    /**
     * Averages file progress like getAverageProgress, passing a guard value to getFileProgress
     * that is below 667668313.
     */
    public int getAverageProgressC() {
        int total = 0;
        int progress = 0;
        for (int i = 0; i < this.rawGroups.length; ++i) {
            if (this.fileCounts[i] > 0) {
                total += 100;
                progress += this.getFileProgress(i, -86927234);
            }
        }
        if (0 == total) {
            return -389082731;
        }
        return progress * 100 / total;
    }

    /**
     * A guarded form of receiveBlock in which check must not be 1989575705. For an index that
     * value throws. For a file it returns after the trailer is written, but before the listener
     * write is queued or the bytes are decoded.
     */
    public void receiveBlockChecked(final int file, final byte[] data, final boolean isIndex, final boolean retain, final int check) {
        try {
            if (isIndex) {
                if (this.complete) {
                    if (check == 1989575705) {
                        throw new IllegalStateException();
                    }
                    throw new RuntimeException();
                }
                else {
                    if (this.requester != null) {
                        if (check == 1989575705) {
                            throw new IllegalStateException();
                        }
                        LoadWorker.enqueueWrite(1456938879 * this.groupId, data, this.requester);
                    }
                    this.loadIndexChecked(data, (byte) -126);
                    this.initState((byte)0);
                }
            }
            else {
                data[data.length - 2] = (byte)(this.revisions[file] >> 8);
                data[data.length - 1] = (byte)this.revisions[file];
                if (this.listener != null) {
                    if (check == 1989575705) {
                        return;
                    }
                    final FileStore store = this.listener;
                    final PendingRequest request = new PendingRequest();
                    request.state = 0;
                    request.expiration = file;
                    request.data = data;
                    request.store = store;
                    synchronized (LoadWorker.pendingRequests) {
                        LoadWorker.pendingRequests.addLast(request);
                    }
                    synchronized (LoadWorker.countLock) {
                        if (LoadWorker.pendingCount * 1495300121 == 0) {
                            if (check == 1989575705) {
                                throw new IllegalStateException();
                            }
                            PlayerSyncHandler.playerOps.enqueueThreadStart(new LoadWorker(), 5, 2062881538);
                        }
                        LoadWorker.pendingCount = 1177731096;
                    }
                    this.loaded[file] = true;
                }
                if (retain) {
                    if (check == 1989575705) {
                        return;
                    }
                    this.rawGroups[file] = ColorState.decodeBytes(data, false, (short) -14792);
                }
            }
        }
        catch (RuntimeException rte) {
            throw SpriteArchive.wrapError(rte, "fo.cz(" + ')');
        }
    }

    /**
     * Draws the marks for map square (x, y) on plane into BitFlags.mkUnused.pixels, where each
     * square is 4 by 4 pixels. It draws the getWallUid entry first, then the getObjectTag entry,
     * then the getDecorPacked entry. An entry whose AmbienceRecord has an overlay is drawn as a
     * centred sprite; otherwise lines or dots are set by shape type and rotation. check must be 0,
     * or most branches throw or return.
     */
    static final void paintTile(final int plane, final int x, final int y, final int defaultColor, final int altColor, final byte check) {
        try {
            // Zero means this square has no such entry.
            int floorTag = StringMatcher.nameTable.getWallUid(plane, x, y);
            if (0 != floorTag) {
                final int floorShape = StringMatcher.nameTable.getShapePacked(plane, x, y, floorTag);
                // Bits 6 and 7 of the packed shape give a rotation of 0 to 3, and the low five
                // bits give the shape type.
                final int rotation = floorShape >> 6 & 0x3;
                final int shapeType = floorShape & 0x1F;
                int color = defaultColor;
                // A positive tag picks altColor, and zero was ruled out above, so defaultColor
                // stays only for negative tags.
                if (floorTag > 0) {
                    if (check != 0) {
                        throw new IllegalStateException();
                    }
                    color = altColor;
                }
                // 24624 is 48 * 512 + 48, so square (0, 103) starts at row 48, column 48, which
                // matches the +48 in the sprite calls. y grows upward, and 2048 is four rows.
                // Example: x = 10, y = 100 gives 40 + 24624 + 6144 = 30808, which is row 60,
                // column 88.
                final int[] tileColors = BitFlags.mkUnused.pixels;
                // each tile covers 4x4 pixels of a 512-pixel-wide image
                final int pixelIndex = x * 4 + 24624 + (103 - y) * 2048;
                // The tag bits from 14 upward, masked to 15 bits, select the AmbienceRecord.
                final AmbienceRecord record = LoaderUtil.getAmbienceRecord(floorTag >> 14 & 0x7FFF, (byte)0);
                // A record with an overlay is drawn as a sprite instead of as lines.
                if (-1 != 526753447 * record.overlayId) {
                    if (check != 0) {
                        throw new IllegalStateException();
                    }
                    final IndexedSprite sprite = InterfaceRenderer.channelCache[record.overlayId * 526753447];
                    if (sprite != null) {
                        if (check != 0) {
                            throw new IllegalStateException();
                        }
                        // The offsets centre the sprite in the record's footprint by halving the
                        // difference between the footprint size and the sprite size.
                        final int offsetX = (1593789220 * record.sizeX - sprite.width) / 2;
                        final int offsetY = (1990724540 * record.sizeY - sprite.height) / 2;
                        sprite.drawClippedSprite(4 * x + 48 + offsetX, (104 - y - record.sizeY * -1649802513) * 4 + 48 + offsetY);
                    }
                }
                else {
                    floorEdge: {
                        // Shape types 0 and 2 draw one full edge chosen by rotation: 0 the left
                        // column, 1 the top row, 2 the right column, 3 the bottom row. Other types
                        // skip this block.
                        if (0 != shapeType) {
                            if (check != 0) {
                                throw new IllegalStateException();
                            }
                            if (shapeType != 2) {
                                break floorEdge;
                            }
                            if (check != 0) {
                                throw new IllegalStateException();
                            }
                        }
                        if (0 == rotation) {
                            if (check != 0) {
                                throw new IllegalStateException();
                            }
                            // Each step of 512 is one pixel row down, so these four pixels are the
                            // left column.
                            tileColors[pixelIndex] = color;
                            tileColors[pixelIndex + 512] = color;
                            tileColors[pixelIndex + 1024] = color;
                            tileColors[1536 + pixelIndex] = color;
                        }
                        else if (rotation == 1) {
                            tileColors[pixelIndex] = color;
                            tileColors[1 + pixelIndex] = color;
                            tileColors[pixelIndex + 2] = color;
                            tileColors[3 + pixelIndex] = color;
                        }
                        else if (rotation == 2) {
                            if (check != 0) {
                                throw new IllegalStateException();
                            }
                            tileColors[pixelIndex + 3] = color;
                            tileColors[pixelIndex + 3 + 512] = color;
                            tileColors[1024 + (3 + pixelIndex)] = color;
                            tileColors[1536 + (pixelIndex + 3)] = color;
                        }
                        else if (3 == rotation) {
                            if (check != 0) {
                                throw new IllegalStateException();
                            }
                            tileColors[pixelIndex + 1536] = color;
                            tileColors[1 + (1536 + pixelIndex)] = color;
                            tileColors[2 + (pixelIndex + 1536)] = color;
                            tileColors[1536 + pixelIndex + 3] = color;
                        }
                    }
                    // Shape type 3 sets a single corner pixel: rotation 0 top-left, 1 top-right, 2
                    // bottom-right, 3 bottom-left.
                    if (shapeType == 3) {
                        if (check != 0) {
                            throw new IllegalStateException();
                        }
                        if (rotation == 0) {
                            if (check != 0) {
                                throw new IllegalStateException();
                            }
                            tileColors[pixelIndex] = color;
                        }
                        else if (rotation == 1) {
                            if (check != 0) {
                                throw new IllegalStateException();
                            }
                            tileColors[3 + pixelIndex] = color;
                        }
                        else if (2 == rotation) {
                            if (check != 0) {
                                return;
                            }
                            tileColors[1536 + (pixelIndex + 3)] = color;
                        }
                        else if (3 == rotation) {
                            if (check != 0) {
                                throw new IllegalStateException();
                            }
                            tileColors[pixelIndex + 1536] = color;
                        }
                    }
                    // Shape type 2 adds a second edge turned one step from the first, making an L.
                    // Rotation 0 draws left then top, 1 top then right, 2 right then bottom, and 3
                    // bottom then left.
                    if (shapeType == 2) {
                        if (check != 0) {
                            throw new IllegalStateException();
                        }
                        if (3 == rotation) {
                            if (check != 0) {
                                throw new IllegalStateException();
                            }
                            tileColors[pixelIndex] = color;
                            tileColors[512 + pixelIndex] = color;
                            tileColors[1024 + pixelIndex] = color;
                            tileColors[pixelIndex + 1536] = color;
                        }
                        else if (rotation == 0) {
                            if (check != 0) {
                                throw new IllegalStateException();
                            }
                            tileColors[pixelIndex] = color;
                            tileColors[pixelIndex + 1] = color;
                            tileColors[2 + pixelIndex] = color;
                            tileColors[pixelIndex + 3] = color;
                        }
                        else if (1 == rotation) {
                            if (check != 0) {
                                throw new IllegalStateException();
                            }
                            tileColors[3 + pixelIndex] = color;
                            tileColors[pixelIndex + 3 + 512] = color;
                            tileColors[3 + pixelIndex + 1024] = color;
                            tileColors[3 + pixelIndex + 1536] = color;
                        }
                        else if (rotation == 2) {
                            if (check != 0) {
                                return;
                            }
                            tileColors[pixelIndex + 1536] = color;
                            tileColors[pixelIndex + 1536 + 1] = color;
                            tileColors[2 + (pixelIndex + 1536)] = color;
                            tileColors[1536 + pixelIndex + 3] = color;
                        }
                    }
                }
            }
            // This second entry is drawn over whatever the first one set.
            final int wallPacked = StringMatcher.nameTable.getObjectTag(plane, x, y);
            wallEdge: {
                if (wallPacked != 0) {
                    if (check != 0) {
                        throw new IllegalStateException();
                    }
                    final int wallShape = StringMatcher.nameTable.getShapePacked(plane, x, y, wallPacked);
                    final int wallRotation = wallShape >> 6 & 0x3;
                    final int wallType = wallShape & 0x1F;
                    final AmbienceRecord record2 = LoaderUtil.getAmbienceRecord(wallPacked >> 14 & 0x7FFF, (byte)0);
                    if (record2.overlayId * 526753447 != -1) {
                        if (check != 0) {
                            return;
                        }
                        final IndexedSprite sprite2 = InterfaceRenderer.channelCache[526753447 * record2.overlayId];
                        if (sprite2 != null) {
                            final int offsetX2 = (record2.sizeX * 1593789220 - sprite2.width) / 2;
                            final int offsetY2 = (record2.sizeY * 1990724540 - sprite2.height) / 2;
                            sprite2.drawClippedSprite(x * 4 + 48 + offsetX2, 48 + (104 - y - -1649802513 * record2.sizeY) * 4 + offsetY2);
                        }
                    }
                    else if (9 == wallType) {
                        int wallColor = 15658734;
                        // A positive tag picks the second colour, as with altColor above.
                        if (wallPacked > 0) {
                            if (check != 0) {
                                throw new IllegalStateException();
                            }
                            wallColor = 15597568;
                        }
                        final int[] tileColors2 = BitFlags.mkUnused.pixels;
                        final int pixelIndex2 = 24624 + 4 * x + (103 - y) * 2048;
                        // Rotations 1 and 3 run from top-left to bottom-right, each pixel one row
                        // down and one column right (+513). Rotations 0 and 2 fall through to the
                        // other diagonal, from bottom-left to top-right.
                        if (wallRotation != 0) {
                            if (check != 0) {
                                throw new IllegalStateException();
                            }
                            if (wallRotation != 2) {
                                tileColors2[pixelIndex2] = wallColor;
                                tileColors2[1 + (512 + pixelIndex2)] = wallColor;
                                tileColors2[1024 + pixelIndex2 + 2] = wallColor;
                                tileColors2[3 + (pixelIndex2 + 1536)] = wallColor;
                                break wallEdge;
                            }
                            if (check != 0) {
                                throw new IllegalStateException();
                            }
                        }
                        tileColors2[pixelIndex2 + 1536] = wallColor;
                        tileColors2[1024 + pixelIndex2 + 1] = wallColor;
                        tileColors2[2 + (pixelIndex2 + 512)] = wallColor;
                        tileColors2[3 + pixelIndex2] = wallColor;
                    }
                }
            }
            // The third entry is only ever drawn as an overlay sprite, never as lines.
            final int decorPacked = StringMatcher.nameTable.getDecorPacked(plane, x, y);
            if (decorPacked != 0) {
                if (check != 0) {
                    return;
                }
                final AmbienceRecord record3 = LoaderUtil.getAmbienceRecord(decorPacked >> 14 & 0x7FFF, (byte)0);
                if (-1 != 526753447 * record3.overlayId) {
                    if (check != 0) {
                        throw new IllegalStateException();
                    }
                    final IndexedSprite sprite3 = InterfaceRenderer.channelCache[record3.overlayId * 526753447];
                    if (sprite3 != null) {
                        final int offsetX3 = (record3.sizeX * 1593789220 - sprite3.width) / 2;
                        final int offsetY3 = (1990724540 * record3.sizeY - sprite3.height) / 2;
                        sprite3.drawClippedSprite(offsetX3 + (48 + 4 * x), 48 + (104 - y - record3.sizeY * -1649802513) * 4 + offsetY3);
                    }
                }
            }
        }
        catch (RuntimeException rte) {
            throw SpriteArchive.wrapError(rte, "fo.bq(" + ')');
        }
    }

    static {
        ResourceGroup.crc2 = new CRC32();
    }
	int checksum;
}
