/*
 * Collects unrelated client helpers: detaching keyboard listeners, decoding a record with a single
 * field, sorting IndexEntry.entries, queuing resource requests into SceneCache's tables, and
 * flushing the outgoing buffer with a periodic keepalive. Every record decoder here reads opcodes
 * until a zero byte and passes each one to decodeField, where only opcode 2 reads an unsigned
 * short into value. queueRequest and flushOutput work only on static state held in SceneCache,
 * client and AssetLoader.
 */
import java.awt.Component;
import java.io.IOException;

public class ClientUtils extends AbstractRecord {
    public static ObjectCache pendingWrites;
    static final int CE_LIMIT = 104;
    /**
     * Zero until opcode 2 is decoded. It then holds the short multiplied by -1123487499, not the
     * short itself.
     */
    public int value = 0;

    static {
        pendingWrites = new ObjectCache(64);
    }

    /**
     * Removes the shared KeyboardHandler as both key and focus listener and then records a new
     * listenerState. The byte argument is not read.
     */
    public static void removeInputListeners(Component component, byte b) {
        try {
            component.removeKeyListener(KeyboardHandler.instance);
            component.removeFocusListener(KeyboardHandler.instance);
            ClientState.listenerState = 1425722137;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "at.u(" + ')');
        }
    }

    /**
     * Both branches taken on the zero opcode return, so size does not change the result.
     */
    public void decodeBlock(ByteReader bin, int size) {
        try {
            while(true) {
                int op = bin.readUnsignedByte(-26154421);
                if(0 == op) {
                    if(size == 1679730889) {
                        return;
                    }

                    return;
                }

                this.decodeField(bin, op, -19572944);
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "at.u(" + ')');
        }
    }

    /**
     * Any opcode other than 2 is ignored and consumes no bytes, so value stays as it was.
     */
    void decodeField(ByteReader bin, int op, int grm) {
        try {
            if(op == 2) {
                if(grm == 1175568206) {
                    throw new IllegalStateException();
                }

                this.value = bin.readUnsignedShort((byte) 76) * -1123487499;
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "at.x(" + ')');
        }
    }

    /**
     * Writes the store into UrlCodec.charMapper, not into a field of this class.
     */
    public static void setStore(GroupArchive store) {
        UrlCodec.charMapper = store;
    }

    /**
     * Same zero-terminated loop as decodeBlock, without wrapping errors.
     */
    public void readAll(ByteReader bin) {
        while(true) {
            int op = bin.readUnsignedByte(-848686216);
            if(0 == op) {
                return;
            }

            this.decodeField(bin, op, 288739191);
        }
    }

    /**
     * Same loop as readAll.
     */
    public void readBlock(ByteReader bin) {
        while(true) {
            int op = bin.readUnsignedByte(-746738047);
            if(0 == op) {
                return;
            }

            this.decodeField(bin, op, 1992002410);
        }
    }

    void decodeSize(ByteReader bin, int op) {
        if(op == 2) {
            this.value = bin.readUnsignedShort((byte) 76) * -1123487499;
        }
    }

    void decodeFlag(ByteReader bin, int op) {
        if(op == 2) {
            this.value = bin.readUnsignedShort((byte) 76) * -1123487499;
        }
    }

    // quicksort of IndexEntry.entries between start and end, inclusive
    static void sortEntries(int start, int end, int sortKey, boolean ascending, int sortKey2, boolean ascending2, int grm) {
        try {
            if (start < end) {
                if (grm != -1139099350) {
                    throw new IllegalStateException();
                }

                // The middle element becomes the pivot and is swapped to the end, so the partition
                // scan covers start to end - 1.
                int middle = (end + start) / 2;
                int store = start;
                IndexEntry pivot = IndexEntry.entries[middle];
                IndexEntry.entries[middle] = IndexEntry.entries[end];
                IndexEntry.entries[end] = pivot;

                // Every entry that compares at or below the pivot by signedCompare's two keys is
                // swapped to the front. store ends at the pivot's final index. For example, for
                // [3,1,2] over 0..2, pivot 1 goes to the end, giving [3,2,1]; nothing passes,
                // store stays 0, and the final swaps give [1,2,3].
                for (int i = start; i < end; ++i) {
                    if (grm != -1139099350) {
                        throw new IllegalStateException();
                    }

                    if (SettingLevel.signedCompare(IndexEntry.entries[i], pivot, sortKey, ascending, sortKey2, ascending2, -538523298) <= 0) {
                        if (grm != -1139099350) {
                            throw new IllegalStateException();
                        }

                        IndexEntry swap = IndexEntry.entries[i];
                        IndexEntry.entries[i] = IndexEntry.entries[store];
                        IndexEntry.entries[store++] = swap;
                    }
                }

                // Moves the element at store to the end and puts the pivot at store. The two
                // recursive calls then exclude the pivot, so each range shrinks.
                IndexEntry.entries[end] = IndexEntry.entries[store];
                IndexEntry.entries[store] = pivot;
                sortEntries(start, store - 1, sortKey, ascending, sortKey2, ascending2, -1139099350);
                sortEntries(1 + store, end, sortKey, ascending, sortKey2, ascending2, -1139099350);
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "at.l(" + ')');
        }
    }

    static void queueRequest(ResourceGroup source, int archiveId, int fileId, int expected, byte padding, boolean urgent, int grm) {
        try {
            // The archive id goes above the low 16 bits and the file id into them. For example,
            // archive 2, file 5 gives key 131077.
            long key = (archiveId << 16) + fileId;
            // A request already in visibleCache or pendingQueue is not queued again.
            if ((AssetLoader) SceneCache.visibleCache.findNode(key) != null) {
                if (grm >= -1045438637) {
                    throw new IllegalStateException();
                }

                return;
            }

            if (null != (AssetLoader) SceneCache.pendingQueue.findNode(key)) {
                if (grm >= -1045438637) {
                    throw new IllegalStateException();
                }

                return;
            }

            // Normal requests are indexed in lruCache, so a hit here is a request already queued.
            AssetLoader pending = (AssetLoader) SceneCache.lruCache.findNode(key);
            if (pending != null) {
                if (grm >= -1045438637) {
                    throw new IllegalStateException();
                }

                // an urgent request promotes a queued normal one
                if (urgent) {
                    pending.unlink();
                    SceneCache.visibleCache.putEntry(pending, key);
                    // Reverses the count change made by a normal insert and applies the one made
                    // by an urgent insert, so both counters match the tables after the move.
                    SceneCache.dirtyCount -= -327083417;
                    SceneCache.expireCount -= 1617750297;
                }

                return;
            }

            // A normal request already in reserveCache is dropped. An urgent one still gets a new
            // entry below.
            if (!urgent && null != (AssetLoader) SceneCache.reserveCache.findNode(key)) {
                return;
            }

            AssetLoader request = new AssetLoader();
            request.children = source;
            request.slot = -481896001 * expected;
            request.kind = padding;
            if (urgent) {
                if (grm >= -1045438637) {
                    throw new IllegalStateException();
                }

                SceneCache.visibleCache.putEntry(request, key);
                SceneCache.expireCount -= 1617750297;
            } else {
                // Normal requests are appended to loadList in order and indexed in lruCache under
                // the key.
                SceneCache.loadList.pushBack(request);
                SceneCache.lruCache.putEntry(request, key);
                SceneCache.dirtyCount -= 327083417;
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "at.b(" + ')');
        }
    }

    public void readLoop(ByteReader bin) {
        while(true) {
            int op = bin.readUnsignedByte(-1445699760);
            if(0 == op) {
                return;
            }

            this.decodeField(bin, op, 1181436694);
        }
    }

    /**
     * Runs SpriteLoader.process and advances pingCycle on every call. Sending happens only once
     * the count reaches 50 or when force is set.
     */
    static final void flushOutput(boolean force, int grm) {
        try {
            SpriteLoader.process(623409401);
            client.pingCycle += 1586252917;
            if (client.pingCycle * -1829362723 < 50) {
                if (grm != -1696658474) {
                    throw new IllegalStateException();
                }

                if (!force) {
                    return;
                }
            }

            // Resets the cycle even when nothing is sent because the connection is lost or absent.
            client.pingCycle = 0;
            if (!client.connectionLost) {
                if (grm != -1696658474) {
                    return;
                }

                if (AssetLoader.connection != null) {
                    // Appends opcode 144 before the whole buffer is written, so it goes out with
                    // whatever was already queued.
                    client.outBuffer.writeOpcode(144, 1054503513);

                    try {
                        AssetLoader.connection.writeBuffered(client.outBuffer.data, 0, client.outBuffer.position * 780546663, -1686137617);
                        // The position resets only after a successful write. An IOException
                        // instead marks the connection lost and does not propagate.
                        client.outBuffer.position = 0;
                    } catch (IOException ex) {
                        client.connectionLost = true;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "at.bx(" + ')');
        }
    }
	String key;
}
