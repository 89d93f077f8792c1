/*
 * Keeps an audio output topped up with mixed samples and maps clicks to menu actions. The pump
 * methods read how far the output has drained and mix 256-sample blocks through mixSamples until a
 * target fill level is reached. Every two seconds they retune that target from the drain they
 * observed. Any failure clears the queue and schedules a retry two seconds later. mixSamples walks
 * a tree of AudioNode sources from the sink, using eight volume buckets and a cost limit.
 * configure must run before openStream, which builds an output instance and registers it in one of
 * two slots of a shared polling task that unregister or release later clear.
 */
import java.awt.Component;

/**
 * Base mixer whose device hooks have empty bodies, so an instance made here with no sample buffer
 * does nothing when pumped. Most numeric fields are written and read through fixed multiplier
 * constants, so copy the constants from an existing access of the same field when adding code.
 */
public class AudioMixer {

    static final int BLOCK_SIZE = 256;
    static final int SYNC_INTERVAL = 50;
    /**
     * Evaluates to 16384, the same capacity limit that openStream and pumpSynchronized apply as a
     * literal.
     */
    static final int MAX_CAPACITY = 1024 << 4;
    static final int NIBBLE_MASK = 286331153;
    static final int MARKER = 104;
    int bufferSize;
    /**
     * Static, like sampleRate and stereo, so configure, setFormat and initOutput change these for
     * every mixer at once.
     */
    static int delay;
    AudioNode sink;
    /**
     * When true, sample arrays hold two ints per sample, so buffers and zeroed lengths are
     * doubled.
     */
    static boolean stereo;
    public static int sampleRate = 0;
    /**
     * Sample countdown shared by mixSamples, skipSamples, advance and consume; the source tree is
     * walked only when it runs out, and it is never left below zero.
     */
    int budget;
    long nextUpdateTime;
    /**
     * Zero means no pending failure; otherwise the pump methods do nothing until the clock passes
     * it, then reopen the output.
     */
    long retryTime;
    int readOffset;
    int writeOffset;
    int capacity;
    int backlog;
    int pendingBytes;
    int lastTarget;
    long lastSyncTime;
    /**
     * While set, the next two-second sync period only clears it instead of retuning writeOffset,
     * so the drain measured right after a reset or flush is ignored.
     */
    boolean needsRefresh;
    /**
     * Null until openStream sets it and again after release or unregister; the pump methods return
     * at once while it is null.
     */
    int[] sampleBuffer;
    /**
     * Eight singly linked queues indexed by volume >> 5, with queueTails holding each list's last
     * node so appends take constant time.
     */
    AudioNode[] queueHeads;
    AudioNode[] queueTails;

    /**
     * Runs once per call: it recovers from an earlier failure, refills the output, retunes the
     * fill target, then advances the clock that consume uses for skipping.
     */
    public final synchronized void pump() {
   // Released or never opened mixers have no buffer, so there is nothing to mix into.
   if (this.sampleBuffer == null)
    return;
  long now = Priority.nowMillis(780546663);
  try {
   // Once the retry time has passed, the output is reopened at the current capacity, and
   // needsRefresh makes the next sync period skip retuning.
   if (0L != 3275352765763985421L * this.retryTime) {
    if (now < 3275352765763985421L * this.retryTime)
     return;
    setPosition(-1095638927 * this.capacity);
    this.retryTime = 0L;
    this.needsRefresh = true;
   }
   int position = getCurrentPosition();
   // Keeps the largest drop between the position recorded at the end of the last pump and the
   // position now, measured across the current two-second period.
   if (-960897969 * this.lastTarget - position > 44495387 * this.backlog)
    this.backlog = -2024499181 * (-1360105645 * this.lastTarget - position);
   // The target fill is writeOffset plus readOffset; readOffset comes from openStream's
   // sampleCount and writeOffset from the retuning below.
   int fillLevel = -603026819 * this.writeOffset + -363678365 * this.readOffset;
   if (-246731431 + fillLevel > 1864075007)
    fillLevel = 1165977043;
   // A target that would not leave room for one more 256-sample block forces a capacity change and
   // a reopen; position drops to zero because the output was cleared.
   if (256 + fillLevel > -1095638927 * this.capacity) {
    this.capacity -= 15895525;
    if (this.capacity * -277077429 > 1626210515)
     this.capacity = 51095774;
    clearQueue();
    setPosition(this.capacity * -1095638927);
    position = 0;
    this.needsRefresh = true;
    // If the target still does not fit, it is pulled down to one block under capacity and
    // writeOffset is recomputed so that writeOffset plus readOffset equals the new target.
    if (fillLevel + -1854185115 > -1095638927 * this.capacity) {
     fillLevel = this.capacity * -1095638927 - 256;
     this.writeOffset = 2113322709 * (fillLevel - 1524447237 * this.readOffset);
    }
   }
   // Mixes whole blocks until position reaches the target; from position 1000 with a target of
   // 2048 it mixes five blocks and ends at 2280, overshooting by less than one block.
   for (; position < fillLevel; position += 256) {
    mixSamples(this.sampleBuffer, 256);
    tick();
   }
   if (now > -5546788892085683555L * this.lastSyncTime) {
    // With no refresh pending, zero drain and zero previous backlog means nothing played for two
    // periods, so the queue is dropped and the device retried after two seconds.
    if (!this.needsRefresh) {
     if (-179899652 * this.backlog == 0 && 0 == -1844186265 * this.pendingBytes) {
      clearQueue();
      this.retryTime = 9216309242113863365L * (now + 2000L);
      return;
     }
     // The extra lead becomes the smaller of the last two periods' drains, and the current drain
     // is kept for the next comparison.
     this.writeOffset = 2113322709 * Math.min(-47247380 * this.pendingBytes, 44495387 * this.backlog);
     this.pendingBytes = 987295533 * this.backlog;
    } else {
     this.needsRefresh = false;
    }
    this.backlog = 0;
    this.lastSyncTime = -1840584017085998155L * (now + 2000L);
   }
   this.lastTarget = 615697680 * position;
  } catch (Exception exception) {
   clearQueue();
   this.retryTime = 9216309242113863365L * (now + 2000L);
  }
  try {
   // mixSamples sets nextUpdateTime to the current time, so the clock lags only when no blocks
   // were mixed; a lag over 500000 ms is cut down instead of being replayed.
   if (now > 9189784817390840565L * this.nextUpdateTime + 500000L)
    now = 9189784817390840565L * this.nextUpdateTime;
   // While the clock lags by more than 5000 ms, blocks are skipped through consume without
   // rendering, so sources keep their timing.
   for (; now > 9189784817390840565L * this.nextUpdateTime + 5000L; ) {
    consume(256, (short) 8689);
    this.nextUpdateTime += 1278574621567742301L * (1188213080 / (-1044558525 * sampleRate));
   }
  } catch (Exception ex) {
   // Any exception, including one from the division by the rate, resets the clock to now so the
   // catch-up loop stops.
   this.nextUpdateTime = 1278574621567742301L * now;
  }
 }

    /**
     * Accepts rates from 8000 to 48000 inclusive; 44100 passes and 96000 throws. It must run
     * before openStream, which throws IllegalStateException while sampleRate is zero.
     */
    public static final void configure(int rate, boolean isStereo, int threadDelay) {
  if (rate < 8000 || rate > 48000)
   throw new IllegalArgumentException();
  sampleRate = -1593923733 * rate;
  stereo = isStereo;
  delay = -783386377 * threadDelay;
 }

    /**
     * Flushes the output under the mixer lock. A failure is handled like a pump failure, and other
     * runtime exceptions are rethrown wrapped with a method tag.
     */
    public final synchronized void requestFill(int guard) {
  try {
   this.needsRefresh = true;
   try {
    flush();
   } catch (Exception exception) {
    clearQueue();
    this.retryTime = (9216309242113863365L * (Priority.nowMillis(780546663) + 2000L));
   }
  } catch (RuntimeException runtimeException) {
   throw SpriteArchive.wrapError(runtimeException, new StringBuilder().append("bq.ac(").append(')').toString());
  }
 }

    public final void markReady() {
  // Setting only the flag makes the next sync period in the pump methods skip retuning;
  // markActive, markPending, markIdle and onStop do the same.
  this.needsRefresh = true;
 }

    void dispose() throws Exception {
  /* empty */
 }

    void flush() throws Exception {
  /* empty */
 }

    /**
     * Fills samples with count mixed samples. When the budget runs out it first walks the source
     * tree to decide which nodes are active; the sink then renders into the zeroed buffer.
     */
    final void mixSamples(int[] samples, int count) {
  int length = count;
  if (stereo)
   length <<= 1;
  // Zeroes count values, or twice that for interleaved stereo, so the buffer must hold at least
  // that many ints.
  ArrayFiller.zero(samples, 0, length);
  this.budget -= count * -543280921;
  // The tree walk runs only when a sink exists and the budget has reached zero; refilling the
  // budget from the rate spaces the walks many samples apart.
  if (this.sink != null && -1994399017 * this.budget <= 0) {
   this.budget += -543280921 * (-1044558525 * sampleRate >> 4);
   resetNode(this.sink);
   enqueue(this.sink, this.sink.level(), -2108111358);
   int mixed = 0;
   // Each of the eight low bits marks a bucket that may still hold queued nodes.
   int pendingMask = 255;
   int pass = 7;
   mixing:
        for (/**/; pendingMask != 0; pass--) {
     int bucket;
     int threshold;
     if (pass >= 0) {
      bucket = pass;
      threshold = 0;
     } else {
      bucket = pass & 0x3;
      threshold = -(pass >> 2);
     }
     // 286331153 is 0x11111111, so bits keeps the pending flags of bucket, bucket + 4 and so on;
     // each inner step moves four buckets up and raises the threshold by one.
     int bits = pendingMask >>> bucket & 286331153;
     while (bits != 0) {
      if ((bits & 0x1) != 0) {
       pendingMask &= ~(1 << bucket);
       AudioNode previous = null;
       AudioNode node = this.queueHeads[bucket];
       while (node != null) {
        FloorBase floorBase = node.floor;
        // A node runs only if its floor has no more accumulated cost than the threshold, so later
        // nodes on a busy floor wait for a looser pass.
        if (null == floorBase || floorBase.floorType <= threshold) {
         node.active = true;
         int cost = node.cost();
         mixed += cost;
         if (null != floorBase)
          floorBase.floorType += cost;
         // The walk stops once total cost reaches the bufferSize limit; nodes still queued are
         // dropped by the cleanup loop below.
         if (mixed >= 1331129261 * this.bufferSize)
          break mixing;
         AudioNode child = node.firstChild();
         if (child != null) {
          int volume = node.volume;
          for (/**/; null != child; child = node.nextChild()) {
           int level = child.level();
           // A child's volume is its level scaled by the parent's volume out of 256: parent 200
           // and child level 128 give 100, which lands in bucket 3. Volumes above 255 would index
           // past the eight buckets.
           enqueue(child, level * volume >> 8, -2108111358);
          }
         }
         // A processed node is unlinked and its next cleared, so it can be enqueued again in a
         // later walk.
         AudioNode next = node.next;
         node.next = null;
         if (null == previous)
          this.queueHeads[bucket] = next;
         else
          previous.next = next;
         if (next == null)
          this.queueTails[bucket] = previous;
         node = next;
        } else {
         // A deferred node keeps its bucket pending and stays in place as the predecessor of
         // whatever follows.
         pendingMask |= 1 << bucket;
         previous = node;
         node = node.next;
        }
       }
      }
      bucket += 4;
      threshold++;
      bits >>>= 4;
     }
    }
   // Empties every bucket and clears each next link, so the early break leaves no chains behind
   // for the next walk.
   for (int index = 0; index < 8; index++) {
    AudioNode node = this.queueHeads[index];
    this.queueHeads[index] = this.queueTails[index] = null;
    AudioNode next;
    for (/**/; node != null; node = next) {
     next = node.next;
     node.next = null;
    }
   }
  }
  if (this.budget * -1994399017 < 0)
   this.budget = 0;
  if (null != this.sink)
   this.sink.render(samples, 0, count);
  // Marks the clock current so the pump methods' catch-up loop does not also skip these samples.
  this.nextUpdateTime = 1278574621567742301L * Priority.nowMillis(780546663);
 }

    /**
     * Repeats mixSamples step for step and differs only in the budget constants, so a change to
     * the walk has to be made in both.
     */
    final void mixBlock(int[] samples, int count) {
  int length = count;
  if (stereo)
   length <<= 1;
  ArrayFiller.zero(samples, 0, length);
  this.budget -= count * 1823083478;
  if (this.sink != null && -1994399017 * this.budget <= 0) {
   this.budget += -38296769 * (-1044558525 * sampleRate >> 4);
   resetNode(this.sink);
   enqueue(this.sink, this.sink.level(), -2108111358);
   int mixed = 0;
   int pendingMask = 255;
   int pass = 7;
   mixing:
        for (/**/; pendingMask != 0; pass--) {
     int bucket;
     int threshold;
     if (pass >= 0) {
      bucket = pass;
      threshold = 0;
     } else {
      bucket = pass & 0x3;
      threshold = -(pass >> 2);
     }
     int bits = pendingMask >>> bucket & 286331153;
     while (bits != 0) {
      if ((bits & 0x1) != 0) {
       pendingMask &= ~(1 << bucket);
       AudioNode previous = null;
       AudioNode node = this.queueHeads[bucket];
       while (node != null) {
        FloorBase floorBase = node.floor;
        if (null == floorBase || floorBase.floorType <= threshold) {
         node.active = true;
         int cost = node.cost();
         mixed += cost;
         if (null != floorBase)
          floorBase.floorType += cost;
         if (mixed >= 1331129261 * this.bufferSize)
          break mixing;
         AudioNode child = node.firstChild();
         if (child != null) {
          int volume = node.volume;
          for (/**/; null != child; child = node.nextChild()) {
           int level = child.level();
           enqueue(child, level * volume >> 8, -2108111358);
          }
         }
         AudioNode next = node.next;
         node.next = null;
         if (null == previous)
          this.queueHeads[bucket] = next;
         else
          previous.next = next;
         if (next == null)
          this.queueTails[bucket] = previous;
         node = next;
        } else {
         pendingMask |= 1 << bucket;
         previous = node;
         node = node.next;
        }
       }
      }
      bucket += 4;
      threshold++;
      bits >>>= 4;
     }
    }
   for (int index = 0; index < 8; index++) {
    AudioNode node = this.queueHeads[index];
    this.queueHeads[index] = this.queueTails[index] = null;
    AudioNode next;
    for (/**/; node != null; node = next) {
     next = node.next;
     node.next = null;
    }
   }
  }
  if (this.budget * -1994399017 < 0)
   this.budget = 0;
  if (null != this.sink)
   this.sink.render(samples, 0, count);
  this.nextUpdateTime = 1278574621567742301L * Priority.nowMillis(780546663);
 }

    public final void markActive() {
  this.needsRefresh = true;
 }

    /**
     * Synchronized with the pump methods, so the sink never changes partway through a pump call.
     */
    public final synchronized void attachSink(AudioNode audioNode) {
  this.sink = audioNode;
 }

    void detachFrom(Component component) throws Exception {
  /* empty */
 }

    void init() {
  /* empty */
 }

    void pause() {
  /* empty */
 }

    void update() {
  /* empty */
 }

    void shutdown() {
  /* empty */
 }

    void closeDevice() throws Exception {
  /* empty */
 }

    /**
     * The pump methods and openStream call this with the output size to open or reopen the device;
     * an exception here becomes a scheduled retry.
     */
    void setPosition(int position) throws Exception {
  /* empty */
 }

    void start() throws Exception {
  /* empty */
 }

    /**
     * Called on every failure and on release, so overrides must cope with being called repeatedly
     * and with the device already closed.
     */
    void clearQueue() {
  /* empty */
 }

    void halt() throws Exception {
  /* empty */
 }

    public final void markPending() {
  this.needsRefresh = true;
 }

    void onStop() {
  this.needsRefresh = true;
 }

    void suspend() throws Exception {
  /* empty */
 }

    void resume() throws Exception {
  /* empty */
 }

    public final void markIdle(int guard) {
  this.needsRefresh = true;
 }

    public final synchronized void refresh() {
  this.needsRefresh = true;
  try {
   flush();
  } catch (Exception exception) {
   clearQueue();
   this.retryTime = 9216309242113863365L * (Priority.nowMillis(780546663) + 2000L);
  }
 }

    /**
     * needsRefresh starts true so the first sync period only clears it, and the eight-entry queues
     * match the buckets that enqueue derives from volume >> 5.
     */
    AudioMixer() {
		try {
			this.bufferSize = 1344668832;
			this.nextUpdateTime = 1278574621567742301L * Priority.nowMillis(780546663);
			this.retryTime = 0L;
			this.backlog = 0;
			this.pendingBytes = 0;
			this.lastTarget = 0;
			this.lastSyncTime = 0L;
			this.needsRefresh = true;
			this.budget = 0;
			this.queueHeads = new AudioNode[8];
			this.queueTails = new AudioNode[8];
		} catch (RuntimeException runtimeException) {
			throw SpriteArchive.wrapError(runtimeException, new StringBuilder().append("bq.<init>(").append(')').toString());
		}
	}

    /**
     * Needs configure first and channel 0 or 1. It tries SourceLineOutput, then ChannelControl,
     * and finally returns a bare AudioMixer with no buffer that pumps do nothing with.
     */
    public static final AudioMixer openStream(AsyncRequestQueue requestHandler, Component component, int channel, int sampleCount) {
		if (sampleRate == 0) {
			throw new IllegalStateException();
		} else if (channel < 0 || channel >= 2) {
			throw new IllegalArgumentException();
		}
		Object object = null;
		label1: {
			try {
				// The sample count is raised to at least one 256-sample block.
				if (sampleCount < BLOCK_SIZE)
					sampleCount = BLOCK_SIZE;
				object = new SourceLineOutput();
				((AudioMixer) object).sampleBuffer = new int[BLOCK_SIZE * (stereo ? 2 : 1)];
				((AudioMixer) object).readOffset = 410965197 * sampleCount;
				((AudioMixer) object).attachTo(component);
				((AudioMixer) object).capacity = (1024 + (sampleCount & ~0x3ff)) * -1255284591;
				if (((AudioMixer) object).capacity * -1095638927 > 16384)
					((AudioMixer) object).capacity = 2015641600;
				((AudioMixer) object).setPosition(((AudioMixer) object).capacity * -1095638927);
				// A positive delay starts one shared polling task through requestHandler; later
				// mixers reuse it.
				if (1169803463 * delay > 0 && null == NamedRecord.recordStore) {
					NamedRecord.recordStore = new PollTask();
					NamedRecord.recordStore.callback = requestHandler;
					requestHandler.enqueueThreadStart(NamedRecord.recordStore, 1169803463 * delay, 1837362646);
				}
				if (NamedRecord.recordStore != null) {
					// An occupied slot throws IllegalArgumentException, which the catch below
					// treats like any other failure, so a taken channel leads to the
					// ChannelControl attempt.
					if (null != NamedRecord.recordStore.slots[channel])
						throw new IllegalArgumentException();
					NamedRecord.recordStore.slots[channel] = (AudioMixer) object;
				}
				break label1;
			} catch (Throwable throwable) {
				try {
					object = new ChannelControl(requestHandler, channel);
					((AudioMixer) object).sampleBuffer = (new int[BLOCK_SIZE * (stereo ? 2 : 1)]);
					((AudioMixer) object).readOffset = sampleCount * 410965197;
					((AudioMixer) object).attachTo(component);
					((AudioMixer) object).capacity = -729158672;
					((AudioMixer) object).setPosition(1643461887 * ((AudioMixer) object).capacity);
					if (1169803463 * delay > 0 && null == NamedRecord.recordStore) {
						NamedRecord.recordStore = new PollTask();
						NamedRecord.recordStore.callback = requestHandler;
						requestHandler.enqueueThreadStart(NamedRecord.recordStore, 363312976 * delay, 2030119680);
					}
					if (null != NamedRecord.recordStore) {
						if (NamedRecord.recordStore.slots[channel] != null)
							throw new IllegalArgumentException();
						NamedRecord.recordStore.slots[channel] = (AudioMixer) object;
					}
				} catch (Throwable fallbackError) {
					// The last resort has no sample buffer and no slot, so pump, pumpUnlocked and
					// pumpSynchronized return at once on it.
					object = new AudioMixer();
				}
			}
		}
		return (AudioMixer) object;
	}

    void attachTo(Component component) throws Exception {
  /* empty */
 }

    /**
     * Called after each mixed block, so an override can push the block to the device.
     */
    void tick() throws Exception {
  /* empty */
 }

    void close(int value) throws Exception {
  /* empty */
 }

    int getBufferSize() throws Exception {
  return -1095638927 * this.capacity;
 }

    int getOffset() throws Exception {
  return -2094097681 * this.capacity;
 }

    int getCurrentPosition() throws Exception {
  // The base class reports the stored capacity here, so the pump methods compute position from it
  // unless a subclass overrides this.
  return -1095638927 * this.capacity;
 }

    void setVolume(int volume) throws Exception {
  /* empty */
 }

    int getFillLevel() throws Exception {
  return -1095638927 * this.capacity;
 }

    int getFillLevelAlt() throws Exception {
  return -1095638927 * this.capacity;
 }

    int getAvailable() throws Exception {
  return -1095638927 * this.capacity;
 }

    /**
     * Same check and assignments as configure; rates outside 8000 to 48000 throw before any static
     * field changes.
     */
    public static final void setFormat(int rate, boolean isStereo, int threadDelay) {
   if (rate >= 8000 && rate <= 48000) {
    sampleRate = -1593923733 * rate;
    stereo = isStereo;
    delay = -783386377 * threadDelay;
   } else {
    throw new IllegalArgumentException();
   }
  }

    public static final void initOutput(int rate, boolean isStereo, int threadDelay) {
   if (rate >= 8000 && rate <= 48000) {
    sampleRate = -1593923733 * rate;
    stereo = isStereo;
    delay = -783386377 * threadDelay;
   } else {
    throw new IllegalArgumentException();
   }
  }

    /**
     * Appends at the tail of bucket volume >> 5: volume 0 to 31 goes to bucket 0 and 224 to 255 to
     * bucket 7. The node's next must already be null, because it becomes the new tail.
     */
    final void enqueue(AudioNode audioNode, int volume, int guard) {
  try {
   int bucket = volume >> 5;
   AudioNode tail = this.queueTails[bucket];
   if (tail == null) {
    // The guard is checked only when the bucket is empty; any other value throws, and the
    // exception is rethrown wrapped.
    if (guard != -2108111358)
     throw new IllegalStateException();
    this.queueHeads[bucket] = audioNode;
   } else
    tail.next = audioNode;
   this.queueTails[bucket] = audioNode;
   audioNode.volume = volume;
  } catch (RuntimeException runtimeException) {
   throw SpriteArchive.wrapError(runtimeException, new StringBuilder().append("bq.av(").append(')').toString());
  }
 }

    /**
     * Delegates to ClientStateCache.getEntry and rethrows runtime exceptions wrapped with a method
     * tag.
     */
    static ActiveModel lookupEntry(int groupId, int entryId, int guard) {
  try {
   return ClientStateCache.getEntry(groupId, entryId);
  } catch (RuntimeException runtimeException) {
   throw SpriteArchive.wrapError(runtimeException, new StringBuilder().append("bq.b(").append(')').toString());
  }
 }

    /**
     * Moves time forward without mixing: it drains the budget by count, floors it at zero and lets
     * the sink skip the same number of samples.
     */
    final void skipSamples(int count) {
  this.budget -= count * -543280921;
  if (-1994399017 * this.budget < 0)
   this.budget = 0;
  if (this.sink != null)
   this.sink.skip(count);
 }

    final void advance(int count) {
  this.budget -= -841207167 * count;
  if (-1994399017 * this.budget < 0)
   this.budget = 0;
  if (this.sink != null)
   this.sink.skip(count);
 }

    final void consume(int count, short guard) {
  try {
   this.budget -= count * -543280921;
   if (-1994399017 * this.budget < 0) {
    // A guard of 512 turns an overdrawn budget into an exception instead of resetting the budget
    // to zero.
    if (guard == 512)
     throw new IllegalStateException();
    this.budget = 0;
   }
   if (this.sink != null)
    this.sink.skip(count);
  } catch (RuntimeException runtimeException) {
   throw SpriteArchive.wrapError(runtimeException, new StringBuilder().append("bq.an(").append(')').toString());
  }
 }

/**
 * Clears the visit flag and the floor cost before a new walk, then does the same for
 * each child.
 */
static final void resetNode(AudioNode node) {
        node.active = false;
        if (null != node.floor) {
            // Zeroing the floor cost before each walk lets mixSamples total costs from scratch;
            // floors shared by several nodes are simply zeroed more than once.
            node.floor.floorType = 0;
        }
        for (AudioNode child = node.firstChild(); null != child;
             child = node.nextChild()) {
            resetNode(child);
        }
    }

    /**
     * Same append as enqueue, but with no guard check.
     */
    final void queueNode(AudioNode audioNode, int volume) {
    int bucket = volume >> 5;
    AudioNode tail = this.queueTails[bucket];
    if (tail == null) {
        this.queueHeads[bucket] = audioNode;
    } else {
        tail.next = audioNode;
    }
    this.queueTails[bucket] = audioNode;
    audioNode.volume = volume;
}

    final void appendNode(AudioNode audioNode, int threshold) {
        int bucket = threshold >> 5;
        AudioNode tail = this.queueTails[bucket];
        if (tail == null)
            this.queueHeads[bucket] = audioNode;
        else
            tail.next = audioNode;
        this.queueTails[bucket] = audioNode;
        audioNode.volume = threshold;
    }

    /**
     * Synchronized like pump and following the same steps, but with its own multiplier constants.
     */
    public final synchronized void pumpUnlocked() {
   if (this.sampleBuffer == null)
    return;
  long now = Priority.nowMillis(780546663);
  try {
   if (0L != 3275352765763985421L * this.retryTime) {
    if (now < 3275352765763985421L * this.retryTime)
     return;
    setPosition(1941998128 * this.capacity);
    this.retryTime = 0L;
    this.needsRefresh = true;
   }
   int position = getCurrentPosition();
   if (-1360105645 * this.lastTarget - position > 44495387 * this.backlog)
    this.backlog = 1318691973 * (-1360105645 * this.lastTarget - position);
   int fillLevel = -603026819 * this.writeOffset + 1524447237 * this.readOffset;
   if (-969315618 + fillLevel > 1278044791)
    fillLevel = 16128;
   if (256 + fillLevel > 1943440831 * this.capacity) {
    this.capacity -= 1216199680;
    if (this.capacity * -1095638927 > 16384)
     this.capacity = 46954744;
    clearQueue();
    setPosition(this.capacity * -1095638927);
    position = 0;
    this.needsRefresh = true;
    if (fillLevel + -1226317854 > 2044700567 * this.capacity) {
     fillLevel = this.capacity * -1095638927 - 300227722;
     this.writeOffset = 2113322709 * (fillLevel - 1524447237 * this.readOffset);
    }
   }
   for (; position < fillLevel; position += 256) {
    mixSamples(this.sampleBuffer, 256);
    tick();
   }
   if (now > -5546788892085683555L * this.lastSyncTime) {
    if (!this.needsRefresh) {
     if (44495387 * this.backlog == 0 && 0 == 1457279883 * this.pendingBytes) {
      clearQueue();
      this.retryTime = 9216309242113863365L * (now + 2000L);
      return;
     }
     this.writeOffset = 2113322709 * Math.min(300337275 * this.pendingBytes, 44495387 * this.backlog);
     this.pendingBytes = 793766296 * this.backlog;
    } else {
     this.needsRefresh = false;
    }
    this.backlog = 0;
    this.lastSyncTime = -1840584017085998155L * (now + 2000L);
   }
   this.lastTarget = 1028044380 * position;
  } catch (Exception exception) {
   clearQueue();
   this.retryTime = 9216309242113863365L * (now + 2000L);
  }
  try {
   if (now > 9189784817390840565L * this.nextUpdateTime + 500000L)
    now = 9189784817390840565L * this.nextUpdateTime;
   for (; now > 9189784817390840565L * this.nextUpdateTime + 5000L; ) {
    consume(-115690222, (short) 6939);
    this.nextUpdateTime += 1278574621567742301L * (256000 / (50275812 * sampleRate));
   }
  } catch (Exception ex) {
   this.nextUpdateTime = 1278574621567742301L * now;
  }
 }

    /**
     * Same as attachSink; the guard argument is not read.
     */
    public final synchronized void setSink(AudioNode sink, int guard) {
        this.sink = sink;
    }

    /**
     * Removes this mixer from whichever of the two slots holds it. When both slots end up empty,
     * it asks the polling task to stop and waits in 50 ms sleeps until the task clears running,
     * while still holding this mixer's lock.
     */
    public final synchronized void release(int index) {
  try {
   if (null != NamedRecord.recordStore) {
    boolean isStopped = true;
    for (int i = 0; i < 2; i++) {
     // Any index other than this value throws IllegalStateException, which is rethrown wrapped.
     if (index != -1697527658)
      throw new IllegalStateException();
     if (this == NamedRecord.recordStore.slots[i]) {
      if (index != -1697527658)
       throw new IllegalStateException();
      NamedRecord.recordStore.slots[i] = null;
     }
     if (null != NamedRecord.recordStore.slots[i]) {
      if (index != -1697527658)
       throw new IllegalStateException();
      isStopped = false;
     }
    }
    if (isStopped) {
     if (index != -1697527658)
      throw new IllegalStateException();
     NamedRecord.recordStore.stopped = true;
     while (NamedRecord.recordStore.running) {
      ScreenMath.sleepMillis(50L);
     }
     NamedRecord.recordStore = null;
    }
   }
   clearQueue();
   // Dropping the buffer makes later pump calls return at once.
   this.sampleBuffer = null;
  } catch (RuntimeException runtimeException) {
   throw SpriteArchive.wrapError(runtimeException, new StringBuilder().append("bq.aj(").append(')').toString());
  }
  }

/**
 * Follows pump's sequence, but every branch first checks that index equals -1494482129; a wrong
 * value throws or returns early, part way through the work.
 */
public final synchronized void pumpSynchronized(int index) {
 try {
  if (this.sampleBuffer == null) {
    if (index != -1494482129) throw new IllegalStateException();
    return;
  }
  long time = Priority.nowMillis(780546663);
  try {
    if (0L != 3275352765763985421L * this.retryTime) {
      if (index != -1494482129) throw new IllegalStateException();
      if (time < 3275352765763985421L * this.retryTime) {
        if (index != -1494482129) throw new IllegalStateException();
        return;
      }
      setPosition(-1095638927 * this.capacity);
      this.retryTime = 0L;
      this.needsRefresh = true;
    }
    int currentPos = getCurrentPosition();
    if (-1360105645 * this.lastTarget - currentPos > 44495387 * this.backlog) {
      if (index != -1494482129) throw new IllegalStateException();
      this.backlog = -2024499181 * (-1360105645 * this.lastTarget - currentPos);
    }
    int fillLevel = this.readOffset * 1524447237 + -603026819 * this.writeOffset;
    // Caps the target at 16128 so that one more 256-sample block still fits within 16384.
    if (fillLevel + 256 > 16384) {
      if (index != -1494482129) throw new IllegalStateException();
      fillLevel = 16128;
    }
    if (fillLevel + 256 > -1095638927 * this.capacity) {
      if (index != -1494482129) throw new IllegalStateException();
      this.capacity -= 1216199680;
      if (this.capacity * -1095638927 > 16384) {
        if (index != -1494482129) return;
        this.capacity = 2015641600;
      }
      clearQueue();
      setPosition(this.capacity * -1095638927);
      currentPos = 0;
      this.needsRefresh = true;
      // After the capacity change, an oversized target is set to capacity minus 256 and
      // writeOffset is recomputed to match it.
      if (256 + fillLevel > -1095638927 * this.capacity) {
        if (index != -1494482129) return;
        fillLevel = this.capacity * -1095638927 - 256;
        this.writeOffset = 2113322709 * (fillLevel - this.readOffset * 1524447237);
      }
    }
    while (currentPos < fillLevel) {
      if (index != -1494482129) throw new IllegalStateException();
      mixSamples(this.sampleBuffer, 256);
      tick();
      currentPos += 256;
    }
    if (time > -5546788892085683555L * this.lastSyncTime) {
      if (index != -1494482129) return;
      if (!this.needsRefresh) {
        if (index != -1494482129) throw new IllegalStateException();
        // The zero-drain check is split in two, so a nonzero backlog alone is enough to go on to
        // retuning.
        if (this.backlog * 44495387 == 0) {
          if (index != -1494482129) throw new IllegalStateException();
          if (0 == -1844186265 * this.pendingBytes) {
            if (index != -1494482129) throw new IllegalStateException();
            clearQueue();
            this.retryTime = 9216309242113863365L * (time + 2000L);
            return;
          }
        }
        this.writeOffset = 2113322709 * Math.min(-1844186265 * this.pendingBytes, 44495387 * this.backlog);
        this.pendingBytes = 987295533 * this.backlog;
      } else {
        this.needsRefresh = false;
      }
      this.backlog = 0;
      this.lastSyncTime = -1840584017085998155L * (time + 2000L);
    }
    this.lastTarget = currentPos * 863612123;
  } catch (Exception e) {
    clearQueue();
    this.retryTime = 9216309242113863365L * (time + 2000L);
  }
  try {
    if (time > 9189784817390840565L * this.nextUpdateTime + 500000L) {
      if (index != -1494482129) throw new IllegalStateException();
      time = 9189784817390840565L * this.nextUpdateTime;
    }
    while (time > 9189784817390840565L * this.nextUpdateTime + 5000L) {
      if (index != -1494482129) throw new IllegalStateException();
      consume(256, (short) 4217);
      // Each step advances the clock by one block's duration in milliseconds, 256000 divided by
      // the rate with integer division; a rate of 32000 would give 8.
      this.nextUpdateTime += 1278574621567742301L * (256000 / (-1044558525 * sampleRate));
    }
  } catch (Exception e) {
    this.nextUpdateTime = time * 1278574621567742301L;
  }
 } catch (RuntimeException runtimeException) {
  throw SpriteArchive.wrapError(runtimeException, new StringBuilder().append("bq.ax(").append(')').toString());
 }
}

    /**
     * Same as refresh: flags a refresh and flushes, and a failure schedules a retry two seconds
     * later.
     */
    public final synchronized void restart() {
        this.needsRefresh = true;
        try {
            this.flush();
        } catch (Exception e) {
            this.clearQueue();
            this.retryTime = 9216309242113863365L * (Priority.nowMillis(780546663) + 2000L);
        }
    }

    /**
     * Same slot cleanup as release, without the guard checks; when the last slot empties, the
     * polling task is stopped and dropped.
     */
    public final synchronized void unregister() {
   if (null != NamedRecord.recordStore) {
    boolean isStopped = true;
    for (int i = 0; i < 2; i++) {
     if (this == NamedRecord.recordStore.slots[i])
      NamedRecord.recordStore.slots[i] = null;
     if (null != NamedRecord.recordStore.slots[i])
      isStopped = false;
    }
    if (isStopped) {
     NamedRecord.recordStore.stopped = true;
     while (NamedRecord.recordStore.running) {
      ScreenMath.sleepMillis(50L);
     }
     NamedRecord.recordStore = null;
    }
   }
   clearQueue();
   this.sampleBuffer = null;
  }

    /**
     * Scales the low seven bits of pan by volume out of 128, clamps the result to 2 to 126 and
     * restores bits 7 to 15. Pan 448 with volume 64 gives 64 * 64 / 128 = 32, plus 384, for 416. A
     * pan of -1 returns a fixed value.
     */
    static final int computePan(int pan, int volume, int guard) {
  try {
   if (pan == -1) {
    if (guard >= 98048)
     throw new IllegalStateException();
    return 12345678;
   }
   int scaled = (pan & 0x7f) * volume / 128;
   if (scaled < 2) {
    if (guard >= 98048)
     throw new IllegalStateException();
    scaled = 2;
   } else if (scaled > 126) {
    if (guard >= 98048)
     throw new IllegalStateException();
    scaled = 126;
   }
   return scaled + (pan & 0xff80);
  } catch (RuntimeException runtimeException) {
   throw SpriteArchive.wrapError(runtimeException, new StringBuilder().append("bq.q(").append(')').toString());
  }
 }

    /**
     * Reorders the menu, then handles one click: it closes or picks from an open menu, starts a
     * drag, runs the last option or opens the menu. The guard must exceed -795309684.
     */
    static final void handleInput(int guard) {
        try {
            if (guard <= -795309684)
                throw new IllegalStateException();
            boolean sorted = false;
            // Move options with opcodes above 1000 ahead of the ones below.
            while (!sorted) {
                // Passes repeat until one makes no swap. Opcodes of exactly 1000 never cause a
                // swap, and the six parallel arrays move together so each row stays aligned.
                sorted = true;
                for (int index = 0; index < 10157827 * client.menuOptionCount - 1; index++) {
                    if (client.menuOpcodes[index] < 1000 && client.menuOpcodes[index + 1] > 1000) {
                        String swapText = client.menuActions[index];
                        client.menuActions[index] = client.menuActions[index + 1];
                        client.menuActions[index + 1] = swapText;
                        swapText = client.menuTargets[index];
                        client.menuTargets[index] = client.menuTargets[index + 1];
                        client.menuTargets[index + 1] = swapText;
                        int swapValue = client.menuOpcodes[index];
                        client.menuOpcodes[index] = client.menuOpcodes[index + 1];
                        client.menuOpcodes[index + 1] = swapValue;
                        swapValue = client.menuParam0[index];
                        client.menuParam0[index] = client.menuParam0[index + 1];
                        client.menuParam0[index + 1] = swapValue;
                        swapValue = client.menuParam1[index];
                        client.menuParam1[index] = client.menuParam1[index + 1];
                        client.menuParam1[index + 1] = swapValue;
                        swapValue = client.menuParam2[index];
                        client.menuParam2[index] = client.menuParam2[index + 1];
                        client.menuParam2[index + 1] = swapValue;
                        sorted = false;
                    }
                }
            }
            // Clicks are ignored while a component is being dragged or one is pending.
            if (DragState.draggedComponent != null)
                return;
            if (client.pendingComponent != null)
                return;
            int clickType = 539472283 * MouseInput.clickButton;
            if (client.menuOpen) {
                if (1 != clickType && (MenuHandler.touchMode || 4 != clickType)) {
                    int mouseX = MouseInput.currentX * -802366445;
                    int mouseY = -161869087 * MouseInput.currentY;
                    // A click more than 10 pixels outside the menu box closes the menu and redraws
                    // its area.
                    if (mouseX < MenuPosition.menuX * -979216343 - 10 || mouseX > MenuPosition.menuX * -979216343 + -2081164253 * MenuSize.menuWidth + 10 || mouseY < MenuOrigin.menuY * -578271165 - 10 || mouseY > MenuOrigin.menuY * -578271165 + MenuExtent.menuHeight * 1640747829 + 10) {
                        client.menuOpen = false;
                        ScreenRegion.redrawArea(MenuPosition.menuX * -979216343, MenuOrigin.menuY * -578271165, MenuSize.menuWidth * -2081164253, 1640747829 * MenuExtent.menuHeight, (byte) 127);
                    }
                }
                if (1 != clickType && (MenuHandler.touchMode || 4 != clickType))
                    return;
                int menuX = MenuPosition.menuX * -979216343;
                int menuY = -578271165 * MenuOrigin.menuY;
                int menuWidth = -2081164253 * MenuSize.menuWidth;
                int clickX = -1617077177 * MouseInput.clickX;
                int clickY = MouseInput.clickY * -2127917129;
                int selected = -1;
                for (int index = 0; index < 10157827 * client.menuOptionCount; index++) {
                    // Rows are 15 pixels apart, with the last option at the top. With three
                    // options and menuY 100, the top row uses rowY 131 and takes clicks with y
                    // from 119 to 133.
                    int rowY = menuY + 31 + 15 * (10157827 * client.menuOptionCount - 1 - index);
                    if (clickX > menuX && clickX < menuX + menuWidth && clickY > rowY - 13 && clickY < rowY + 3)
                        selected = index;
                }
                if (-1 != selected)
                    ClientStateCache.drawHint(selected, -1216198829);
                client.menuOpen = false;
                ScreenRegion.redrawArea(MenuPosition.menuX * -979216343, MenuOrigin.menuY * -578271165, MenuSize.menuWidth * -2081164253, MenuExtent.menuHeight * 1640747829, (byte) 12);
                return;
            }
            if (1 == clickType || !MenuHandler.touchMode && 4 == clickType) {
                if (client.menuOptionCount * 10157827 > 0) {
                    int opcode = client.menuOpcodes[client.menuOptionCount * 10157827 - 1];
                    // A primary click starts a drag only when the last option has one of these
                    // opcodes and the component passes one of the two flag tests.
                    if (39 == opcode || 40 == opcode || 41 == opcode || 42 == opcode || 43 == opcode || 33 == opcode || 34 == opcode || 35 == opcode || 36 == opcode || 37 == opcode || 38 == opcode || 1005 == opcode) {
                        int argument = client.menuParam0[client.menuOptionCount * 10157827 - 1];
                        int componentId = client.menuParam1[client.menuOptionCount * 10157827 - 1];
                        LocType loc = BuildStage.getCached(componentId, 752746694);
                        if (Widget2.testFlag(ChunkedStreamReader.getSceneLevel(loc, 1544543755), -132710766) || 0 != (ChunkedStreamReader.getSceneLevel(loc, 1374784391) >> 29 & 0x1)) {
                            if (null != DragState.draggedComponent && !client.dragStarted && -283648345 * client.mouseButtonMode != 1 && !MenuPosition.requiresMenu(10157827 * client.menuOptionCount - 1, (byte) 1) && 10157827 * client.menuOptionCount > 0) {
                                int startX = -633157593 * client.dragStartX;
                                int startY = -47672963 * client.dragStartY;
                                InterfaceRenderer.applyLayout(MenuSelection.selectedOption, startX, startY, 1999141614);
                                MenuSelection.selectedOption = null;
                            }
                            client.dragStarted = false;
                            client.dragDuration = 0;
                            if (DragState.draggedComponent != null)
                                LocDefinition2.markVisibleBy(DragState.draggedComponent, (byte) 5);
                            // Records the dragged component, its slot and the click point, and
                            // copies the last option's fields into MenuSelection.selectedOption
                            // for later use.
                            DragState.draggedComponent = BuildStage.getCached(componentId, 1869897033);
                            client.draggedSlot = -2076068631 * argument;
                            client.dragStartX = -750895391 * MouseInput.clickX;
                            client.dragStartY = 916925507 * MouseInput.clickY;
                            if (10157827 * client.menuOptionCount > 0) {
                                int last = 10157827 * client.menuOptionCount - 1;
                                MenuSelection.selectedOption = new DefinitionCache();
                                MenuSelection.selectedOption.offset = 427308471 * client.menuParam0[last];
                                MenuSelection.selectedOption.revision = -196839361 * client.menuParam1[last];
                                MenuSelection.selectedOption.flags = -2076556545 * client.menuOpcodes[last];
                                MenuSelection.selectedOption.sessionId = -1313138845 * client.menuParam2[last];
                                MenuSelection.selectedOption.label = client.menuTargets[last];
                            }
                            LocDefinition2.markVisibleBy(DragState.draggedComponent, (byte) 5);
                            return;
                        }
                    }
                }
            }
            // A primary click becomes a menu request when mouseButtonMode is 1 with more than two
            // options, or when requiresMenu says the last option needs the menu.
            if (1 == clickType || !MenuHandler.touchMode && 4 == clickType) {
                if (-283648345 * client.mouseButtonMode == 1 && client.menuOptionCount * 10157827 > 2)
                    clickType = 2;
                else if (MenuPosition.requiresMenu(10157827 * client.menuOptionCount - 1, (byte) 1))
                    clickType = 2;
            }
            if (1 == clickType || !MenuHandler.touchMode && 4 == clickType) {
                if (client.menuOptionCount * 10157827 > 0) {
                    // The last option acts as the default and runs directly.
                    ClientStateCache.drawHint(10157827 * client.menuOptionCount - 1, -1216198829);
                }
            }
            // Opens the menu at the click point, only when there are options to show.
            if (2 == clickType && client.menuOptionCount * 10157827 > 0)
                MenuHandler.openMenu(MouseInput.clickX * -1617077177, -2127917129 * MouseInput.clickY, (byte) 6);
        } catch (RuntimeException runtimeException) {
            throw SpriteArchive.wrapError(runtimeException, new StringBuilder().append("bq.bd(").append(')').toString());
        }
    }
    /**
     * Like getCapacity, returns the stored capacity unless a subclass overrides it.
     */
    int getPosition() throws Exception {
  return -1095638927 * this.capacity;
 }

    void prepare(int level) throws Exception {
  /* empty */
 }

    int getCapacity() throws Exception {
  return -1095638927 * this.capacity;
 }

    void close() throws Exception {
  /* empty */
 }

    void resetState() {
  /* empty */
 }

    void onStart() {
  /* empty */
 }

    void clearState() {
  /* empty */
 }
}
