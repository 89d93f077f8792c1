/**
 * Plays a multi-track MIDI sequence as mixed PCM through a 16-channel voice synthesizer. A start
 * method such as setSequence loads the sequence into the Sequencer and primes every track. The
 * fill, mix, render, skip and related overrides then advance sequence time per output sample and
 * split each block where the next event falls. processEvents decodes each packed message through
 * handleMidiEvent into noteOn, stopVoice and the per-channel controller arrays. Voices live in
 * output's queue, and in activeVoices while their key is held; renderVoice updates them per block,
 * using instruments that the preload methods put in soundCache.
 */
public class MidiSynthesizer extends AudioNode {
    /**
     * Per-channel start offset for new voices: a 14-bit value from controllers 16 (coarse, bits
     * 7-13) and 48 (fine, bits 0-6). At zero, noteOn skips setVoicePan and gives the voice its
     * computed amplitude at once. Otherwise setVoicePan moves the start point and the voice starts
     * at amplitude 0.
     */
    int[] channelPan;
    /**
     * Master gain, stored through a multiplier by setVolume and setVolumeLevel;
     * computeVoiceAmplitude multiplies it into every voice and shifts right by 8.
     */
    int volume;
    /**
     * Read through a multiplier, this is multiplied by the sequencer tempo and divided by the
     * output rate to get how much sequence time one output sample covers.
     */
    int sampleRate;
    /**
     * Holds the 14-bit pitch-bend value from status 224 messages, written through setPanRaw and
     * equal to 8192 at rest. computeVoiceKey adds (value - 8192) * channelVibrato >> 12 to the
     * pitch.
     */
    int[] channelVolume;
    /**
     * Instruments keyed by program number, bank offset included. The preload methods fill it and
     * noteOn looks up channelProgram in it, so a note whose program is absent makes no sound.
     */
    NodeHashTable soundCache;
    /**
     * Set by controllers 11 (coarse) and 43 (fine), 16383 after reset; computeVoiceAmplitude
     * multiplies it with channelBalance to form the channel gain.
     */
    int[] channelDecay;
    /**
     * Sequence time of the next pending event, stored through a multiplier. The rendering loops
     * play samples up to this time, then call processEvents, which moves it on to the following
     * event.
     */
    long endTime;
    /**
     * Program currently selected on each channel, bank offset included; setProgramFlags writes it
     * and clears the channel's voiceCache row when it changes.
     */
    int[] channelProgram;
    /**
     * Bank offset added to each program-change number: controller 0 writes bits 14-20 and
     * controller 32 writes bits 7-13, so bank 1/0 adds 16384.
     */
    int[] controllerState;
    /**
     * Pitch-bend range used by computeVoiceKey. Data entry controllers 6 and 38 change it only
     * while channelBend equals 16384; the reset value 256 is coarse 2, fine 0.
     */
    int[] channelVibrato;
    /**
     * Set by modulation controllers 1 (coarse) and 33 (fine). computeVoiceKey adds its coarse part
     * (value >> 7) to the vibrato depth and lets vibrato run even when the envelope gives no
     * depth.
     */
    int[] channelPressure;
    /**
     * Reads the loaded sequence's tracks, delta times and events; its isLoaded result tells every
     * playback loop whether a sequence is still running.
     */
    Sequencer sequencer;
    static final int DEFAULT_PRIORITY = 4;
    /**
     * Parameter number selected for data entry. Controllers 101/100 set it with 16384 added, while
     * 99/98 set it without. Only the value 16384 (101 and 100 both zero) lets data entry write
     * channelVibrato, and the reset value 32767 blocks data entry.
     */
    int[] channelBend;
    /**
     * Bit 1 comes from controller 64 and stops release envelopes advancing. Bit 2 comes from
     * controller 65 and enables gliding in noteOn and stopVoice. Bit 4 comes from controller 81
     * and enables resetVoiceCounters.
     */
    int[] channelFlags;
    /**
     * Set by controllers 5 (coarse) and 37 (fine), 8192 after reset; renderVoice derives the glide
     * step per block from it.
     */
    int[] channelVolumeScale;
    /**
     * Per-channel base program set by setController and its variants; resetAllChannels copies it
     * into channelProgram and its bits above bit 6 into controllerState.
     */
    int[] controllerValue;
    /**
     * Raw value from controllers 17 and 49, 8192 after reset; setChannelPitchRaw keeps
     * channelFrequency in step with it.
     */
    int[] channelPitchCents;
    /**
     * round(2^(value * 9 / 16384) * 2^21), computed from channelPitchCents.
     */
    int[] channelFrequency;
    /**
     * Maps channel and key to the voice started for that held key. noteOn fills an entry, and
     * stopVoice and the release and cut methods clear it. With portamento on, a voice can stay
     * held after losing its entry; releaseSustainedVoices looks for such voices.
     */
    ResponseHeader[][] activeVoices;
    /**
     * Per channel, the latest voice of each exclusive group, indexed by the instrument's group
     * number for the key. A new voice in a group releases the held one in that slot, and finished
     * voices clear their own slot.
     */
    ResponseHeader[][] voiceCache;
    /**
     * Set by controllers 7 (coarse) and 39 (fine); the reset value 12800 is coarse 100, fine 0.
     */
    int[] channelBalance;
    /**
     * When set, a sequence whose tracks all end after tick zero is rewound instead of stopped.
     */
    boolean looping;
    /**
     * Track whose event comes next, stored through a multiplier; processEvents starts reading
     * there.
     */
    int tickPosition;
    /**
     * Tick of that next event; processEvents handles every track event at this tick before it
     * stores the next one.
     */
    int nextEventTick;
    /**
     * Sequence time already rendered, advanced by step per output sample; compared against endTime
     * to find where the next event falls inside a block.
     */
    long sampleCounter;
    /**
     * Pan from controllers 10 (coarse) and 42 (fine), 8192 at centre; computeVoiceVolume combines
     * it with the pan of each instrument key.
     */
    int[] channelFinePitch;
    /**
     * Stream that mixes the voices. Its queue holds the live voices in start order, and its own
     * output receives the fading sound of voices that are cut.
     */
    ResampledAudioStream output;

    /**
     * Moves held voices into their release stage, on one channel or on all channels when channel
     * is negative. Each voice loses its activeVoices slot and its priority becomes zero, so
     * renderVoice starts its release envelope while the sound keeps playing. Controller 123
     * arrives here.
     */
    void releaseChannelVoices(int channel, byte guard) {
        try {
            for (ResponseHeader voice = (ResponseHeader) this.output.queue.first(); null != voice; voice = (ResponseHeader) this.output.queue.next()) {
                if (channel >= 0) {
                    // The guard checks throw only for a nonzero guard; every call in this class
                    // passes 0.
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }

                    if (voice.flags * 95912807 != channel) {
                        continue;
                    }

                    if (guard != 0) {
                        throw new IllegalStateException();
                    }
                }

                // A negative priority reading marks a voice whose key is still held; released
                // voices read zero or more and are skipped.
                if (-175939555 * voice.priority < 0) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }

                    this.activeVoices[95912807 * voice.flags][2048127969 * voice.date] = null;
                    voice.priority = 0;
                }
            }

        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.am(" + ')');
        }
    }

    /**
     * Stores the master gain that computeVoiceAmplitude multiplies into every voice; getVolume
     * reads it back.
     */
    public synchronized void setVolumeLevel(int level, int guard) {
        try {
            this.volume = 1176774683 * level;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.f(" + ')');
        }
    }

    /**
     * Sets the channel's base program, stores a masked copy of it as the bank part, and switches
     * the channel to that program through setProgramFlags.
     */
    void setControllerRaw(int channel, int value) {
        this.controllerValue[channel] = value;
        this.controllerState[channel] = value & 0xdbcd180;
        this.setProgramFlags(channel, value, 2061347659);
    }

    /**
     * Loads the instruments and samples the sequence needs and returns true once all are ready.
     * decodeTracksVariantA fills sequence.cache with entries whose expiration gives an instrument
     * index. Each instrument is found in soundCache or built from the archive file of that index.
     * Anything not yet available makes the result false, so the caller repeats the call until it
     * returns true. The guard must be below -1528455086, or the checks throw.
     */
    public synchronized boolean preloadInstruments(MidiSequence sequence, GroupArchive archive, BlockLoader loader, int samples, int guard) {
        try {
            sequence.decodeTracksVariantA();
            boolean done = true;
            int[] sample = null;
            // A positive samples value is wrapped in a one-element array, and that same array goes
            // to every loadSamples call, so any change loadSamples makes to it carries over to
            // later instruments; zero or less passes null.
            if (samples > 0) {
                if (guard >= -1528455086) {
                    throw new IllegalStateException();
                }

                sample = new int[]{samples};
            }

            for (ByteArrayNode node = (ByteArrayNode) sequence.cache.startIteration(); null != node; node = (ByteArrayNode) sequence.cache.nextEntry()) {
                if (guard >= -1528455086) {
                    throw new IllegalStateException();
                }

                int index = (int) node.expiration;
                Instrument instrument = (Instrument) this.soundCache.findNode(index);
                if (null == instrument) {
                    if (guard >= -1528455086) {
                        throw new IllegalStateException();
                    }

                    byte[] data = archive.readFileByIndexChecked(index, 2019856775);
                    Instrument loaded;
                    // No archive data yet: the instrument is skipped on this pass and done becomes
                    // false, so a later call retries it.
                    if (data == null) {
                        if (guard >= -1528455086) {
                            throw new IllegalStateException();
                        }

                        loaded = null;
                    } else {
                        loaded = new Instrument(data);
                    }

                    instrument = loaded;
                    if (null == instrument) {
                        if (guard >= -1528455086) {
                            throw new IllegalStateException();
                        }

                        done = false;
                        continue;
                    }

                    // Cached before its samples load, so a retry finds the instrument and only
                    // repeats loadSamples.
                    this.soundCache.putEntry(instrument, index);
                }

                // A false result keeps done false without ending the loop, so the other
                // instruments still make progress on this pass.
                if (!instrument.loadSamples(loader, node.data, sample, 1914639849)) {
                    if (guard >= -1528455086) {
                        throw new IllegalStateException();
                    }

                    done = false;
                }
            }

            // The cache is cleared only after a complete pass, so a partial pass leaves every
            // entry for the next attempt.
            if (done) {
                sequence.clearCache();
            }

            return done;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.x(" + ')');
        }
    }

    /**
     * Calls releaseSamples on every cached instrument while leaving them in soundCache. The guard
     * must be 9, or the first iteration throws.
     */
    public synchronized void releaseSounds(byte guard) {
        try {
            for (Instrument instrument = (Instrument) this.soundCache.startIteration(); null != instrument; instrument = (Instrument) this.soundCache.nextEntry()) {
                if (guard != 9) {
                    throw new IllegalStateException();
                }

                instrument.releaseSamples(-430796963);
            }

        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.b(" + ')');
        }
    }

    /**
     * Unlinks every instrument from soundCache, so the next preload must read them from the
     * archive again.
     */
    synchronized void flushAll(byte guard) {
        try {
            for (Instrument instrument = (Instrument) this.soundCache.startIteration(); instrument != null; instrument = (Instrument) this.soundCache.nextEntry()) {
                instrument.unlink();
            }

        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.l(" + ')');
        }
    }

    /**
     * Starts a sequence from its beginning. resetState cuts the voices and clears the sequencer,
     * the sequence data is loaded, and each track is primed before the first event is chosen.
     * Calling it during playback replaces the running sequence.
     */
    public synchronized void setSequence(MidiSequence sequence, boolean looping, int guard) {
        try {
            this.resetState((byte) 14);
            this.sequencer.load(sequence.data);
            this.looping = looping;
            this.sampleCounter = 0L;
            int trackCount = this.sequencer.trackCount();

            // Each track is positioned at its start, its first delta time is read and the position
            // is saved, so trackTicks holds the first event tick of every track before nextTrack
            // picks among them.
            for (int track = 0; track < trackCount; ++track) {
                this.sequencer.seekTrack(track);
                this.sequencer.readDelta(track);
                this.sequencer.savePosition(track);
            }

            // The chosen track, its tick and that tick's time become the first target for the
            // rendering loops. Because sampleCounter is zero, events at time zero fire on the
            // first fill.
            this.tickPosition = this.sequencer.nextTrack() * -1146590955;
            this.nextEventTick = this.sequencer.trackTicks[this.tickPosition * 1895079485] * -959675921;
            this.endTime = this.sequencer.tickToTime(1636355343 * this.nextEventTick) * -3843370714018594213L;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.s(" + ')');
        }
    }

    /**
     * Clears the sequencer, then cuts every voice and resets all 16 channels, so isPlaying reports
     * false afterwards.
     */
    public synchronized void resetState(byte guard) {
        try {
            this.sequencer.clear();
            this.resetAllChannels((byte) 1);
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.k(" + ')');
        }
    }

    /**
     * Another form of processEvents' tick loop without the guard. It dispatches the current tick's
     * events that pass its mask test, handles track ends and looping, and then stores the next
     * track, tick and time.
     */
    void advanceSequence() {
        int track = this.tickPosition * 1895079485;
        int tick = this.nextEventTick * 488663093;
        long time = this.endTime * 8240353894645308883L;
        while (tick == this.nextEventTick * 1636355343) {
            while (tick == this.sequencer.trackTicks[track]) {
                this.sequencer.seekTrack(track);
                int event = this.sequencer.readEvent(track);
                if (event != 1) {
                    if ((event & 0x3689a838) != 0) {
                        this.handleMidiEvent(event, (short) 2400);
                    }

                    this.sequencer.readDelta(track);
                    this.sequencer.savePosition(track);
                    continue;
                }

                this.sequencer.finishTrack();
                this.sequencer.savePosition(track);
                if (this.sequencer.allTracksDone()) {
                    if (!this.looping || 0 == tick) {
                        this.resetAllChannels((byte) 1);
                        this.sequencer.clear();
                        return;
                    }

                    this.sequencer.rewind(time);
                }
                break;
            }

            track = this.sequencer.nextTrack();
            tick = this.sequencer.trackTicks[track];
            time = this.sequencer.tickToTime(tick);
        }

        this.tickPosition = track * -2034281831;
        this.nextEventTick = -128959065 * tick;
        this.endTime = time * -3843370714018594213L;
    }

    /**
     * True while a sequence is loaded; after a non-looping sequence ends, processEvents clears the
     * sequencer and this becomes false.
     */
    public synchronized boolean isPlaying(int guard) {
        try {
            return this.sequencer.isLoaded();
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.o(" + ')');
        }
    }

    /**
     * Sets a channel's base program and switches to it at once. The low 7 bits are cleared for the
     * bank part, so value 261 sets program 261 and bank offset 256. A following program change 5
     * then selects 256 + 5 = 261 again.
     */
    void setControllerValue(int channel, int value, byte guard) {
        try {
            this.controllerValue[channel] = value;
            this.controllerState[channel] = value & -128;
            this.setProgramFlags(channel, value, 1429008793);
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.p(" + ')');
        }
    }

    /**
     * A program change empties the channel's voiceCache row, so the new instrument's notes no
     * longer find voices of the old instrument through group numbers. Setting the same program
     * again keeps the row.
     */
    void setProgramFlags(int channel, int program, int guard) {
        try {
            if (this.channelProgram[channel] != program) {
                this.channelProgram[channel] = program;

                for (int index = 0; index < 128; index++) {
                    this.voiceCache[channel][index] = null;
                }
            }

        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.h(" + ')');
        }
    }

    /**
     * Starts a note. With portamento on, the newest held voice on the channel is retuned to the
     * new key instead of starting a new voice. Otherwise a voice is built from the channel's
     * instrument for that key, exclusive groups are enforced, and the voice is queued on output
     * and mapped in activeVoices. A program missing from soundCache or a key without a sample
     * gives no voice.
     */
    void noteOn(int channel, int key, int velocity, int guard) {
        try {
            // Releasing first keeps one activeVoices entry per key: a repeated note-on on a held
            // key sends the earlier voice into its release before the new one claims the slot.
            this.stopVoice(channel, key, 64, 214221980);
            if (0 != (this.channelFlags[channel] & 2)) {
                if (guard != -1086055184) {
                    throw new IllegalStateException();
                }

                // while the portamento flag is set, an already released voice on this channel glides to the new key
                for (ResponseHeader voice = (ResponseHeader) this.output.queue.last(); null != voice; voice = (ResponseHeader) this.output.queue.previous()) {
                    if (guard != -1086055184) {
                        throw new IllegalStateException();
                    }

                    if (voice.flags * 95912807 == channel) {
                        if (guard != -1086055184) {
                            throw new IllegalStateException();
                        }

                        if (-175939555 * voice.priority < 0) {
                            if (guard != -1086055184) {
                                throw new IllegalStateException();
                            }

                            this.activeVoices[channel][voice.date * 2048127969] = null;
                            this.activeVoices[channel][key] = voice;
                            // Glide: the pitch the voice plays now is kept while generation moves
                            // by the key difference in 1/256 semitones. state stores the old pitch
                            // minus the new base, and computeVoiceKey scales it by revision /
                            // 4096. Going from key 60 at base 15360 to key 64, the base becomes
                            // 16384 and state becomes -1024. The pitch therefore starts at 15360
                            // and slides to 16384 as renderVoice counts revision down to zero.
                            int pitch = voice.generation * -1985261343 + (1410402689 * voice.revision * (468534095 * voice.state) >> 12);
                            voice.generation += 650507041 * (key - 2048127969 * voice.date << 8);
                            voice.state = (pitch - voice.generation * -1985261343) * -1331301457;
                            voice.revision = -1821896704;
                            voice.date = -1038118879 * key;
                            return;
                        }
                    }
                }
            }

            // Looks up the channel's current program; with no instrument loaded for it, the note
            // is dropped silently.
            Instrument instrument = (Instrument) this.soundCache.findNode(this.channelProgram[channel]);
            if (instrument == null) {
                if (guard != -1086055184) {
                    throw new IllegalStateException();
                }

                return;
            }

            // Instruments have one sample slot per key; an empty slot means this key does not
            // sound.
            RawSound sample = instrument.sounds[key];
            if (sample == null) {
                if (guard != -1086055184) {
                    throw new IllegalStateException();
                }

                return;
            }

            ResponseHeader voice = new ResponseHeader();
            voice.flags = -521410473 * channel;
            voice.source = instrument;
            voice.cache = sample;
            voice.session = instrument.envelopes[key];
            voice.lastModified = 546569491 * instrument.groups[key];
            voice.date = key * -1038118879;
            // Voice level: velocity squared times the key's volume and the instrument's base
            // volume, rounded by adding 1024 before the shift by 11. Half velocity therefore gives
            // a quarter of the level.
            voice.length = -587693093 * (1024 + instrument.volumes[key] * (151417999 * instrument.baseVolume * (velocity * velocity)) >> 11);
            // The key's pan, masked to 0-255, is kept for computeVoiceVolume.
            voice.mode = (instrument.pans[key] & 255) * -1907466759;
            // Base pitch in 1/256 semitone. The low 15 bits of loopSettings are subtracted as
            // tuning and its sign bit is tested separately. Key 60 with offset 0x180 gives 15360 -
            // 384 = 14976.
            voice.generation = ((key << 8) - (instrument.loopSettings[key] & 0x7fff)) * 650507041;
            // Decay, volume and release envelope positions and both segment indexes start at zero.
            voice.keepAlive = 0;
            voice.offset = 0;
            voice.quota = 0;
            voice.priority = -1500144181;
            voice.handle = 0;
            // Without a start offset, the sound is created at its computed amplitude. With one, it
            // starts at amplitude 0 and setVoicePan moves its start point, and renderVoice's
            // fadeTo brings the level up on the next block.
            if (0 == this.channelPan[channel]) {
                if (guard != -1086055184) {
                    throw new IllegalStateException();
                }

                voice.headers = HeaderList.create(sample, this.computeVoiceKey(voice, (byte) 107), this.computeVoiceAmplitude(voice, (byte) -122), this.computeVoiceVolume(voice, -1492618375));
            } else {
                voice.headers = HeaderList.create(sample, this.computeVoiceKey(voice, (byte) 44), 0, this.computeVoiceVolume(voice, -900017968));
                this.setVoicePan(voice, instrument.loopSettings[key] < 0, 1461530227);
            }

            // A negative loopSettings entry makes the sample loop without end. Such a voice stops
            // only through its envelopes or an explicit note-off or cut.
            if (instrument.loopSettings[key] < 0) {
                if (guard != -1086055184) {
                    throw new IllegalStateException();
                }

                voice.headers.setLoops(-1);
            }

            // Exclusive group: with a group number of zero or more, a still-held voice in the same
            // group and channel is released and this voice takes the slot. If keys 42 and 46 share
            // group 1, playing 46 releases a held 42.
            if (voice.lastModified * 1775195419 >= 0) {
                ResponseHeader previous = this.voiceCache[channel][1775195419 * voice.lastModified];
                if (previous != null) {
                    if (guard != -1086055184) {
                        throw new IllegalStateException();
                    }

                    if (-175939555 * previous.priority < 0) {
                        if (guard != -1086055184) {
                            throw new IllegalStateException();
                        }

                        this.activeVoices[channel][previous.date * 2048127969] = null;
                        previous.priority = 0;
                    }
                }

                this.voiceCache[channel][voice.lastModified * 1775195419] = voice;
            }

            // Added at the tail, so the queue keeps start order and the portamento search from the
            // tail finds the newest voice first.
            this.output.queue.addLast(voice);
            this.activeVoices[channel][key] = voice;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.e(" + ')');
        }
    }

    /**
     * Same loading pass as preloadInstruments, with decodeTracksVariantB filling sequence.cache.
     * Returns true and clears the cache only when every instrument and its samples are loaded.
     */
    public synchronized boolean preloadSounds(MidiSequence sequence, GroupArchive archive, BlockLoader loader, int samples) {
        sequence.decodeTracksVariantB();
        boolean done = true;
        int[] sample;
        if (samples > 0) {
            sample = new int[]{samples};
        } else {
            sample = null;
        }

        for (ByteArrayNode node = (ByteArrayNode) sequence.cache.startIteration(); null != node; node = (ByteArrayNode) sequence.cache.nextEntry()) {
            int index = (int) node.expiration;
            Instrument instrument = (Instrument) this.soundCache.findNode(index);
            if (null == instrument) {
                byte[] data = archive.readFileByIndexChecked(index, 581940095);
                Instrument loaded;
                if (data == null) {
                    loaded = null;
                } else {
                    loaded = new Instrument(data);
                }

                instrument = loaded;
                if (null == loaded) {
                    done = false;
                    continue;
                }

                this.soundCache.putEntry(instrument, index);
            }

            if (!instrument.loadSamples(loader, node.data, sample, 1914639849)) {
                done = false;
            }
        }

        if (done) {
            sequence.clearCache();
        }

        return done;
    }

    /**
     * Stores a raw controller value and its derived value round(2^(value * 9 / 16384) * 2^21).
     * Value 0 gives 2097152, and the reset value 8192 gives 2^4.5 * 2^21, which rounds to
     * 47453133.
     */
    void setChannelPitch(int channel, int value) {
        this.channelPitchCents[channel] = value;
        this.channelFrequency[channel] = (int) (Math.pow(2.0D, 0.00054931640625D * (double) value) * 2.097152E6D + 0.5D);
    }

    /**
     * Key pressure messages (status 160) arrive here and change nothing.
     */
    void noteAftertouch(int channel, int note, int value, byte guard) {
        try {
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.v(" + ')');
        }
    }

    /**
     * Reads back the master gain stored by setVolume or setVolumeLevel.
     */
    int getVolume(byte guard) {
        try {
            return this.volume * 1169125907;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.u(" + ')');
        }
    }

    /**
     * Restores a channel's controller defaults, or those of all 16 channels when channel is
     * negative. Volume 100 (12800), centred pan (8192) and bend (8192), full expression (16383),
     * no modulation, range 2 (256), no parameter selected (32767), no start offset and no flags.
     * Program and bank are left unchanged.
     */
    void resetChannel(int channel, byte guard) {
        try {
            if (channel >= 0) {
                this.channelBalance[channel] = 12800;
                this.channelFinePitch[channel] = 8192;
                this.channelDecay[channel] = 16383;
                this.channelVolume[channel] = 8192;
                this.channelPressure[channel] = 0;
                this.channelVolumeScale[channel] = 8192;
                // These two run before channelFlags is zeroed, because releaseSustainedVoices acts
                // only while bit 2 is set and resetVoiceCounters only while bit 4 is set.
                this.releaseSustainedVoices(channel, 2110043762);
                this.resetVoiceCounters(channel, 749611678);
                this.channelFlags[channel] = 0;
                this.channelBend[channel] = 32767;
                this.channelVibrato[channel] = 256;
                this.channelPan[channel] = 0;
                this.setChannelPitchRaw(channel, 8192, (byte) -3);
            } else {
                if (guard != -2) {
                    throw new IllegalStateException();
                }

                // Negative channel: each of the 16 channels is reset through a recursive call with
                // the guard value this branch requires.
                for (int index = 0; index < 16; ++index) {
                    this.resetChannel(index, (byte) -2);
                }
            }

        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.an(" + ')');
        }
    }

    /**
     * Cuts voices at once instead of releasing them, on one channel or on all when channel is
     * negative; controller 120 and resetAllChannels use it. Each voice's sound fades out and goes
     * to output's mixer if still audible, and the voice leaves the queue and activeVoices. A guard
     * of zero or more returns before any voice is touched.
     */
    void allNotesOff(int channel, byte guard) {
        try {
            for (ResponseHeader voice = (ResponseHeader) this.output.queue.first(); voice != null; voice = (ResponseHeader) this.output.queue.next()) {
                if (guard >= 0) {
                    return;
                }

                if (channel >= 0) {
                    if (guard >= 0) {
                        throw new IllegalStateException();
                    }

                    if (channel != voice.flags * 95912807) {
                        continue;
                    }

                    if (guard >= 0) {
                        throw new IllegalStateException();
                    }
                }

                if (null != voice.headers) {
                    if (guard >= 0) {
                        throw new IllegalStateException();
                    }

                    // The fade lasts a hundredth of a second of output: 220 samples at 22050 Hz.
                    voice.headers.fadeOut(AudioMixer.sampleRate * -1044558525 / 100);
                    if (voice.headers.needsMixing()) {
                        if (guard >= 0) {
                            return;
                        }

                        // Registering hands the fading sound to output's mixer, which finishes the
                        // fade after the voice is gone.
                        this.output.output.register(voice.headers);
                    }

                    voice.reset(-2065818635);
                }

                if (-175939555 * voice.priority < 0) {
                    if (guard >= 0) {
                        throw new IllegalStateException();
                    }

                    this.activeVoices[voice.flags * 95912807][2048127969 * voice.date] = null;
                }

                // Unlinking removes the voice from output's queue, so it is not rendered again.
                voice.unlink();
            }

        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.aj(" + ')');
        }
    }

    /**
     * Moves a new voice's start point by channelPan: position = length * channelPan >> 6, in
     * 1/256-sample units. channelPan 16384 therefore reaches the end and 8192 the middle; 1000
     * samples at 8192 give 128000, which is sample 500. flip comes from a negative loopSettings
     * entry, which marks an endless loop.
     */
    void setVoicePan(ResponseHeader voice, boolean flip, int guard) {
        try {
            int length = voice.cache.samples.length;
            int position;
            if (flip) {
                if (guard <= -1661081143) {
                    throw new IllegalStateException();
                }

                if (voice.cache.looping) {
                    if (guard <= -1661081143) {
                        throw new IllegalStateException();
                    }

                    // For a looping sample, the range covers a forward pass plus the loop played
                    // backward. With length 1000, loop start 200 and channelPan 12288, 1800 *
                    // 12288 >> 6 = 345600.
                    int loopLength = length + length - voice.cache.start;
                    position = (int) ((long) this.channelPan[95912807 * voice.flags] * (long) loopLength >> 6);
                    int limit = length << 8;
                    if (position >= limit) {
                        if (guard <= -1661081143) {
                            throw new IllegalStateException();
                        }

                        // Past the end (256000), the position is mirrored: 512000 - 1 - 345600 =
                        // 166399, played backwards.
                        position = limit + limit - 1 - position;
                        voice.headers.setBackwards(true);
                    }
                } else {
                    position = (int) ((long) length * (long) this.channelPan[voice.flags * 95912807] >> 6);
                }
            } else {
                position = (int) ((long) length * (long) this.channelPan[voice.flags * 95912807] >> 6);
            }

            voice.headers.setPosition(position);
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.t(" + ')');
        }
    }

    /**
     * While flag bit 4 is set on the channel, zeroes count on each of its voices. Controller 81
     * calls it before clearing that bit, and resetChannel calls it before zeroing the flags.
     */
    void resetVoiceCounters(int channel, int guard) {
        try {
            if ((this.channelFlags[channel] & 4) != 0) {
                if (guard <= 398790925) {
                    throw new IllegalStateException();
                }

                for (ResponseHeader voice = (ResponseHeader) this.output.queue.first(); null != voice; voice = (ResponseHeader) this.output.queue.next()) {
                    if (channel == 95912807 * voice.flags) {
                        if (guard <= 398790925) {
                            throw new IllegalStateException();
                        }

                        voice.count = 0;
                    }
                }
            }

        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.af(" + ')');
        }
    }

    /**
     * Same release as releaseChannelVoices without the guard: held voices on the channel, or on
     * all channels when channel is negative, lose their key slot and enter release.
     */
    void releaseVoices(int channel) {
        for (ResponseHeader voice = (ResponseHeader) this.output.queue.first(); null != voice; voice = (ResponseHeader) this.output.queue.next()) {
            if ((channel < 0 || voice.flags * 95912807 == channel) && -175939555 * voice.priority < 0) {
                this.activeVoices[voice.flags * 95912807][voice.date * 2048127969] = null;
                voice.priority = 0;
            }
        }

    }

    /**
     * With portamento on, stopVoice can leave a voice held after its key slot is cleared. This
     * releases every such voice on the channel, those still held but absent from activeVoices. It
     * acts only while bit 2 is set, so callers run it before clearing that bit.
     */
    void releaseSustainedVoices(int channel, int guard) {
        try {
            if ((this.channelFlags[channel] & 2) != 0) {
                if (guard != 2110043762) {
                    throw new IllegalStateException();
                }

                for (ResponseHeader voice = (ResponseHeader) this.output.queue.first(); voice != null; voice = (ResponseHeader) this.output.queue.next()) {
                    if (channel == voice.flags * 95912807 && this.activeVoices[channel][voice.date * 2048127969] == null) {
                        if (guard != 2110043762) {
                            throw new IllegalStateException();
                        }

                        if (-175939555 * voice.priority < 0) {
                            if (guard != 2110043762) {
                                throw new IllegalStateException();
                            }

                            voice.priority = 0;
                        }
                    }
                }
            }

        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.ap(" + ')');
        }
    }

    /**
     * Stops playback: clears the sequencer, then cuts all voices and resets every channel.
     */
    public synchronized void stopAll() {
        this.sequencer.clear();
        this.resetAllChannels((byte) 1);
    }

    /**
     * Calls releaseSamples on every cached instrument; the instruments stay in soundCache.
     */
    public synchronized void clearSounds() {
        for (Instrument instrument = (Instrument) this.soundCache.startIteration(); null != instrument; instrument = (Instrument) this.soundCache.nextEntry()) {
            instrument.releaseSamples(-507347981);
        }

    }

    /**
     * Stores the controller 17/49 value and recomputes channelFrequency with the same formula as
     * setChannelPitch.
     */
    void setChannelPitchRaw(int channel, int value, byte guard) {
        try {
            this.channelPitchCents[channel] = value;
            this.channelFrequency[channel] = (int) (Math.pow(2.0D, 0.00054931640625D * (double) value) * 2.097152E6D + 0.5D);
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.ay(" + ')');
        }
    }

    /**
     * Computes a voice's resampling step from its pitch in 1/256 semitones: base pitch, glide
     * offset, channel pitch bend and envelope vibrato. noteOn uses the result as the starting
     * rate, and the render methods pass it to setRate on each block.
     */
    int computeVoiceKey(ResponseHeader voice, byte guard) {
        try {
            // Pitch is the glide offset (revision * state >> 12) plus the base plus the bend. With
            // the reset range 256, a full upward bend of 16383 adds 8191 * 256 >> 12 = 511, about
            // two semitones.
            int pitch = (voice.revision * 1410402689 * (voice.state * 468534095) >> 12) + voice.generation * -1985261343 + ((this.channelVolume[voice.flags * 95912807] - 8192) * this.channelVibrato[95912807 * voice.flags] >> 12);
            VoiceEnvelope envelope = voice.session;
            vibrato:
            {
                // Vibrato applies when the envelope has a rate and either the envelope gives depth
                // or the channel's modulation is above zero; otherwise the labelled block is left
                // early.
                if (envelope.vibratoRate * -1258044421 > 0) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }

                    if (-357883841 * envelope.vibratoDepth <= 0) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }

                        if (this.channelPressure[95912807 * voice.flags] <= 0) {
                            break vibrato;
                        }

                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }
                    }

                    // Depth ramps in over the delay. A depth field of 10 gives 40, and with delay
                    // 100 and expiry 25 the depth used is 40 * 25 / 100 = 10. Once expiry reaches
                    // the delay, the full depth applies.
                    int depth = envelope.vibratoDepth * -357883841 << 2;
                    int delay = envelope.vibratoDelay * 876802445 << 1;
                    if (-995155319 * voice.expiry < delay) {
                        depth = depth * (voice.expiry * -995155319) / delay;
                    }

                    // Modulation adds its coarse part. The sine phase is (timeout & 511) * 2pi /
                    // 512, so one cycle spans 512 phase units.
                    int amount = depth + (this.channelPressure[voice.flags * 95912807] >> 7);
                    pitch += (int) (Math.sin((-1914029633 * voice.timeout & 511) * 0.01227184630308513D) * (double) amount);
                }
            }

            // step = round(256 * sample rate * 2^(pitch / 3072) / output rate), where 3072 units
            // make one octave. A 22050 Hz sample at pitch 0 into 22050 Hz output gives 256, and
            // pitch 3072 gives 512.
            int rate = (int) ((double) (256 * voice.cache.sampleRate) * Math.pow(2.0D, (double) pitch * 3.255208333333333E-4D) / (double) (-1044558525 * AudioMixer.sampleRate) + 0.5D);
            int result;
            // Steps below 1 are raised to 1, so a very low pitch still advances through the
            // sample.
            if (rate < 1) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }

                result = 1;
            } else {
                result = rate;
            }

            return result;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.aw(" + ')');
        }
    }

    /**
     * Returns the synthesizer to its start state: cuts every voice, resets all channel
     * controllers, then restores each channel's program and bank part from controllerValue. The
     * guard must be 1, or the loops throw.
     */
    void resetAllChannels(byte guard) {
        try {
            this.allNotesOff(-1, (byte) -112);
            this.resetChannel(-1, (byte) -2);

            int channel;
            for (channel = 0; channel < 16; ++channel) {
                if (guard != 1) {
                    throw new IllegalStateException();
                }

                // Assigned directly rather than through setProgramFlags, so voiceCache rows are
                // left as they are.
                this.channelProgram[channel] = this.controllerValue[channel];
            }

            for (channel = 0; channel < 16; ++channel) {
                if (guard != 1) {
                    throw new IllegalStateException();
                }

                this.controllerState[channel] = this.controllerValue[channel] & -128;
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.az(" + ')');
        }
    }

    /**
     * Public entry to setControllerValue: sets the channel's base program and bank part and
     * switches to that program.
     */
    public synchronized void setController(int key, int value) {
        this.setControllerValue(key, value, (byte) 1);
    }

    @Override
    synchronized AudioNode firstChild() {
        return this.firstSubStream();
    }

    @Override
    synchronized AudioNode nextChild() {
        return this.nextSubStream();
    }

    /**
     * output is the synthesizer's only child stream: firstSubStream, headSubStream and
     * mainSubStream return it, while the next, tail and last lookups return null.
     */
    @Override
    protected synchronized AudioNode firstSubStream() {
        try {
            return this.output;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.d(" + ')');
        }
    }

    @Override
    protected synchronized AudioNode nextSubStream() {
        try {
            return null;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.n(" + ')');
        }
    }

    /**
     * The sample counts this class reports (remaining, pending, queued, buffered) are all zero.
     */
    @Override
    protected synchronized int remaining() {
        try {
            return 0;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.m(" + ')');
        }
    }

    /**
     * Mixes length samples into buffer while applying sequence events at their sample positions.
     * The block is split at each event time, the part before it is rendered, the events are
     * applied, and the loop continues. With nothing loaded, the whole block is just the voices'
     * output.
     */
    @Override
    protected synchronized void fill(int[] buffer, int offset, int length) {
        try {
            if (this.sequencer.isLoaded()) {
                // Sequence time per output sample, from sampleRate, the current tempo and the
                // output rate; the tempo is read again on each call, so a tempo event takes effect
                // from the next block.
                int step = this.sampleRate * -427551049 * this.sequencer.tempo / (AudioMixer.sampleRate * -1044558525);

                do {
                    long position = this.sampleCounter * 1228022527580233305L + (long) length * (long) step;
                    // If the block ends at or before the next event time, only the counter
                    // advances and the whole block is rendered after the loop.
                    if (8240353894645308883L * this.endTime - position >= 0L) {
                        this.sampleCounter = position * -7954415474930841111L;
                        break;
                    }

                    // Otherwise count is the number of samples up to the event, rounded up. With
                    // step 10, counter 0, event time 95 and 20 samples, count = (10 + 95 - 1) / 10
                    // = 10, and the counter moves to 100.
                    int count = (int) (((long) step + (8240353894645308883L * this.endTime - this.sampleCounter * 1228022527580233305L) - 1L) / (long) step);
                    this.sampleCounter += (long) count * (long) step * -7954415474930841111L;
                    this.output.fill(buffer, offset, count);
                    offset += count;
                    length -= count;
                    // Applied after the samples before the event, so a note starts on the first
                    // sample whose time reaches the event time.
                    this.processEvents(1287877927);
                } while (this.sequencer.isLoaded());
            }

            // The rest of the block plays without further events. After a non-looping end, the
            // loop stops because the sequencer is unloaded, and the remainder still carries the
            // voices' tails.
            this.output.fill(buffer, offset, length);
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.g(" + ')');
        }
    }

    /**
     * Same event timing as fill, but the samples are skipped rather than rendered, so sequence
     * state and voices advance silently. The guard checks passed to processEvents follow the same
     * rule.
     */
    @Override
    protected synchronized void skip(int length) {
        try {
            if (this.sequencer.isLoaded()) {
                int step = this.sequencer.tempo * (this.sampleRate * -427551049) / (-1044558525 * AudioMixer.sampleRate);

                do {
                    long position = this.sampleCounter * 1228022527580233305L + (long) step * (long) length;
                    if (8240353894645308883L * this.endTime - position >= 0L) {
                        this.sampleCounter = position * -7954415474930841111L;
                        break;
                    }

                    int count = (int) (((long) step + (8240353894645308883L * this.endTime - 1228022527580233305L * this.sampleCounter) - 1L) / (long) step);
                    this.sampleCounter += -7954415474930841111L * ((long) step * (long) count);
                    this.output.skip(count);
                    length -= count;
                    this.processEvents(936695148);
                } while (this.sequencer.isLoaded());
            }

            this.output.skip(length);
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.r(" + ')');
        }
    }

    /**
     * Runs every track event due at the current tick, then chooses the next event. tickInfo must
     * be above 920886797, as every call in this class passes; smaller values throw or return
     * before events are handled.
     */
    void processEvents(int tickInfo) {
        try {
            int track = this.tickPosition * 1895079485;
            int tick = this.nextEventTick * 1636355343;
            long time = this.endTime * 8240353894645308883L;
            // The outer loop runs while the track chosen next is still at the tick the call began
            // with, so events sharing a tick on several tracks all fire in one call.
            while (tick == this.nextEventTick * 1636355343) {
                if (tickInfo <= 920886797) {
                    throw new IllegalStateException();
                }

                // The inner loop reads one track's events at that tick, in order.
                while (tick == this.sequencer.trackTicks[track]) {
                    if (tickInfo <= 920886797) {
                        return;
                    }

                    this.sequencer.seekTrack(track);
                    int event = this.sequencer.readEvent(track);
                    if (event != 1) {
                        // Only values with bit 128 set are dispatched as MIDI messages; other
                        // values are passed over.
                        if ((event & 128) != 0) {
                            if (tickInfo <= 920886797) {
                                return;
                            }

                            this.handleMidiEvent(event, (short) 2400);
                        }

                        // Reading the next delta moves this track's tick forward, and saving the
                        // position lets seekTrack resume here later.
                        this.sequencer.readDelta(track);
                        this.sequencer.savePosition(track);
                        continue;
                    }

                    if (tickInfo <= 920886797) {
                        throw new IllegalStateException();
                    }

                    // A return value of 1 ends the track.
                    this.sequencer.finishTrack();
                    this.sequencer.savePosition(track);
                    // Once every track has ended, a looping sequence that lasted past tick zero is
                    // rewound with the current time and continues. A non-looping sequence, or one
                    // ending at tick zero, resets all channels and clears the sequencer, which
                    // stops the rendering loops.
                    if (this.sequencer.allTracksDone()) {
                        if (this.looping) {
                            if (tickInfo <= 920886797) {
                                throw new IllegalStateException();
                            }

                            if (0 != tick) {
                                if (tickInfo <= 920886797) {
                                    throw new IllegalStateException();
                                }

                                this.sequencer.rewind(time);
                                break;
                            }
                        }

                        this.resetAllChannels((byte) 1);
                        this.sequencer.clear();
                        return;
                    }
                    break;
                }

                // nextTrack chooses the next track; its tick and that tick's time are taken for
                // the loop test and the stored target.
                track = this.sequencer.nextTrack();
                tick = this.sequencer.trackTicks[track];
                time = this.sequencer.tickToTime(tick);
            }

            // Stored for the rendering loops, which render up to the new endTime before calling
            // again.
            this.tickPosition = track * -1146590955;
            this.nextEventTick = -959675921 * tick;
            this.endTime = time * -3843370714018594213L;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.ad(" + ')');
        }
    }

    /**
     * No sub-stream is offered through this lookup.
     */
    @Override
    protected synchronized AudioNode peekSubStream() {
        return null;
    }

    /**
     * Advances one voice by one output block and reports whether the voice is done. A released
     * voice whose sound has ended is removed at once. Otherwise glide, pitch, vibrato and the
     * decay, volume and release envelopes move one step. If an envelope has reached its end, this
     * block is faded out, rendered or skipped, and the voice is removed, returning true. Otherwise
     * the sound moves to the new amplitude and pan, returning false.
     */
    boolean renderVoiceOutput(ResponseHeader voice, int[] buffer, int offset, int samples, byte guard) {
        try {
            // Fade length for this block: a hundredth of a second of output.
            voice.version = -1044558525 * AudioMixer.sampleRate / 100 * 522704151;
            // A released voice with no sound left is dropped from the queue, and its group slot is
            // freed if the voice still holds it.
            if (voice.priority * -175939555 >= 0) {
                if (guard == 1) {
                    throw new IllegalStateException();
                }

                if (voice.headers == null || voice.headers.isFinished()) {
                    voice.reset(1678482859);
                    voice.unlink();
                    if (1775195419 * voice.lastModified > 0) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }

                        if (this.voiceCache[95912807 * voice.flags][voice.lastModified * 1775195419] == voice) {
                            if (guard == 1) {
                                throw new IllegalStateException();
                            }

                            this.voiceCache[voice.flags * 95912807][1775195419 * voice.lastModified] = null;
                        }
                    }

                    return true;
                }
            }

            // Glide countdown: revision drops by round(16 * 2^(channelVolumeScale / 2032)) per
            // block and never goes below zero. At the reset value 8192 that is about 16 * 2^4.03 =
            // 262 per block, so higher controller 5 values end the glide sooner.
            int glide = 1410402689 * voice.revision;
            if (glide > 0) {
                if (guard == 1) {
                    throw new IllegalStateException();
                }

                int left = glide - (int) (16.0D * Math.pow(2.0D, 4.921259842519685E-4D * (double) this.channelVolumeScale[95912807 * voice.flags]) + 0.5D);
                if (left < 0) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    left = 0;
                }

                voice.revision = left * -437700991;
            }

            // The pitch, including the shrinking glide offset and vibrato, is recomputed once per
            // block.
            voice.headers.setRate(this.computeVoiceKey(voice, (byte) 1));
            VoiceEnvelope envelope = voice.session;
            boolean finished = false;
            // expiry and timeout move once per block: timeout by the vibrato rate, which sets the
            // vibrato phase, and expiry to feed the vibrato delay ramp.
            voice.expiry -= 664210503;
            voice.timeout += envelope.vibratoRate * 591899845;
            // scale depends on the key: (glide offset + (key - 60) * 256) / 196608. Key 60 with no
            // glide gives 0, so envelope steps are 128. Key 84 gives 1/32, and a rate of 32 then
            // doubles the step to 256.
            double scale = (double) ((voice.state * 468534095 * (1410402689 * voice.revision) >> 12) + (voice.date * 2048127969 - 60 << 8)) * 5.086263020833333E-6D;
            // Decay position grows by round(128 * 2^(scale * decayStep)) per block, or by a fixed
            // step when decayStep is not positive; computeVoiceAmplitude turns it into a halving
            // curve.
            if (envelope.decayRate * -953238941 > 0) {
                if (guard == 1) {
                    throw new IllegalStateException();
                }

                if (envelope.decayStep * 1102218721 > 0) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    voice.keepAlive += (int) (128.0D * Math.pow(2.0D, scale * (double) (envelope.decayStep * 1102218721)) + 0.5D) * -1680440001;
                } else {
                    voice.keepAlive -= 347955328;
                }
            }

            // The volume envelope position advances the same way, using volumeRate.
            if (null != envelope.volumeEnvelope) {
                if (guard == 1) {
                    throw new IllegalStateException();
                }

                if (envelope.volumeRate * -1520468949 > 0) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    voice.offset += (int) (128.0D * Math.pow(2.0D, scale * (double) (envelope.volumeRate * -1520468949)) + 0.5D) * 994772855;
                } else {
                    voice.offset -= 1518093440;
                }

                // Segments are passed while the position is beyond the next point's position (its
                // byte times 256), so a large step can cross several points in one block.
                while (voice.quota * -532757725 < envelope.volumeEnvelope.length - 2) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    if (voice.offset * 359531079 <= (envelope.volumeEnvelope[voice.quota * -532757725 + 2] & 255) << 8) {
                        break;
                    }

                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    voice.quota += 448071958;
                }

                // Reaching the last point with level zero ends the voice, even while its key is
                // held.
                if (-532757725 * voice.quota == envelope.volumeEnvelope.length - 2) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    if (0 == envelope.volumeEnvelope[-532757725 * voice.quota + 1]) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }

                        finished = true;
                    }
                }
            }

            // Release advances only for a released voice with a release envelope, while sustain
            // bit 1 is clear and the voice is not the current holder of its exclusive group slot;
            // otherwise the release position holds still.
            release:
            {
                if (voice.priority * -175939555 >= 0) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    if (null != envelope.releaseEnvelope) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }

                        if (0 == (this.channelFlags[95912807 * voice.flags] & 1)) {
                            if (guard == 1) {
                                throw new IllegalStateException();
                            }

                            if (voice.lastModified * 1775195419 >= 0) {
                                if (guard == 1) {
                                    throw new IllegalStateException();
                                }

                                if (this.voiceCache[95912807 * voice.flags][voice.lastModified * 1775195419] == voice) {
                                    break release;
                                }

                                if (guard == 1) {
                                    throw new IllegalStateException();
                                }
                            }

                            if (envelope.releaseRate * -133962281 > 0) {
                                if (guard == 1) {
                                    throw new IllegalStateException();
                                }

                                voice.priority += (int) (128.0D * Math.pow(2.0D, scale * (double) (envelope.releaseRate * -133962281)) + 0.5D) * 1500144181;
                            } else {
                                voice.priority -= 1255073152;
                            }

                            // Release segments advance like the volume envelope's; reaching the
                            // last point ends the voice whatever its level.
                            while (voice.handle * -459579911 < envelope.releaseEnvelope.length - 2) {
                                if (guard == 1) {
                                    throw new IllegalStateException();
                                }

                                if (voice.priority * -175939555 <= (envelope.releaseEnvelope[2 + voice.handle * -459579911] & 255) << 8) {
                                    break;
                                }

                                if (guard == 1) {
                                    throw new IllegalStateException();
                                }

                                voice.handle -= 1715361646;
                            }

                            if (voice.handle * -459579911 == envelope.releaseEnvelope.length - 2) {
                                if (guard == 1) {
                                    throw new IllegalStateException();
                                }

                                finished = true;
                            }
                        }
                    }
                }
            }

            // The fade-out and this block's samples are handled here, into buffer or skipped when
            // buffer is null, so the voice's last block is produced before it leaves the queue.
            if (finished) {
                voice.headers.fadeOut(943108775 * voice.version);
                if (buffer != null) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    voice.headers.fill(buffer, offset, samples);
                } else {
                    voice.headers.skip(samples);
                }

                if (voice.headers.needsMixing()) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    // A sound still audible after the fade is handed to output's mixer to finish.
                    this.output.output.register(voice.headers);
                }

                voice.reset(-224842290);
                // Only a released voice leaves the queue and its group slot here.
                if (voice.priority * -175939555 >= 0) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    voice.unlink();
                    if (voice.lastModified * 1775195419 > 0) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }

                        if (this.voiceCache[95912807 * voice.flags][1775195419 * voice.lastModified] == voice) {
                            if (guard == 1) {
                                throw new IllegalStateException();
                            }

                            this.voiceCache[voice.flags * 95912807][1775195419 * voice.lastModified] = null;
                        }
                    }
                }

                return true;
            } else {
                // Not finished: amplitude and pan are recomputed, and the sound moves to them over
                // the fade length, smoothing envelope steps between blocks.
                voice.headers.fadeTo(943108775 * voice.version, this.computeVoiceAmplitude(voice, (byte) -97), this.computeVoiceVolume(voice, -1876835148));
                return false;
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.ar(" + ')');
        }
    }

    @Override
    protected synchronized AudioNode headSubStream() {
        return this.output;
    }

    @Override
    protected synchronized AudioNode mainSubStream() {
        return this.output;
    }

    /**
     * Computes a voice's amplitude by applying channel volume and expression, the voice's velocity
     * level and the master gain, then the decay, volume and release envelopes. The channel gain is
     * squared, which gives a steeper curve than a linear one.
     */
    int computeVoiceAmplitude(ResponseHeader voice, byte guard) {
        try {
            VoiceEnvelope envelope = voice.session;
            // With the reset values 12800 and 16383: (12800 * 16383 + 4096) >> 13 = 25598; squared
            // and shifted right by 15, that is 19997.
            int gain = 4096 + this.channelBalance[95912807 * voice.flags] * this.channelDecay[95912807 * voice.flags] >> 13;
            int squared = 16384 + gain * gain >> 15;
            // Voice level times channel gain over 32768, rounded; the next line takes master gain
            // over 256, also rounded.
            int velocityGain = 16384 + 1416347731 * voice.length * squared >> 15;
            int amplitude = 128 + this.volume * 1169125907 * velocityGain >> 8;
            // Decay halves the amplitude each time decayRate * keepAlive / 51200 grows by one.
            if (-953238941 * envelope.decayRate > 0) {
                if (guard >= 104) {
                    throw new IllegalStateException();
                }

                double decay = (double) (voice.keepAlive * -568726849) * 1.953125E-5D;
                amplitude = (int) ((double) amplitude * Math.pow(0.5D, (double) (-953238941 * envelope.decayRate) * decay) + 0.5D);
            }

            // The volume level is interpolated between the current point and the next by position
            // and applied as level / 64 with rounding. Points (0, 64) and (100, 0) at position
            // 12800 give 64 + 12800 * (0 - 64) / 25600 = 32, so amplitude 1000 becomes 500.
            if (envelope.volumeEnvelope != null) {
                if (guard >= 104) {
                    throw new IllegalStateException();
                }

                int position = voice.offset * 359531079;
                int level = envelope.volumeEnvelope[-532757725 * voice.quota + 1];
                // On the last point the level is used as it stands.
                if (voice.quota * -532757725 < envelope.volumeEnvelope.length - 2) {
                    if (guard >= 104) {
                        throw new IllegalStateException();
                    }

                    int start = (envelope.volumeEnvelope[-532757725 * voice.quota] & 255) << 8;
                    int end = (envelope.volumeEnvelope[2 + voice.quota * -532757725] & 255) << 8;
                    level += (position - start) * (envelope.volumeEnvelope[3 + voice.quota * -532757725] - level) / (end - start);
                }

                amplitude = level * amplitude + 32 >> 6;
            }

            // The release envelope shapes the amplitude only once its position has moved above
            // zero, after the release has begun advancing.
            if (voice.priority * -175939555 > 0 && null != envelope.releaseEnvelope) {
                int position = voice.priority * -175939555;
                int level = envelope.releaseEnvelope[voice.handle * -459579911 + 1];
                if (voice.handle * -459579911 < envelope.releaseEnvelope.length - 2) {
                    if (guard >= 104) {
                        throw new IllegalStateException();
                    }

                    int start = (envelope.releaseEnvelope[-459579911 * voice.handle] & 255) << 8;
                    int end = (envelope.releaseEnvelope[-459579911 * voice.handle + 2] & 255) << 8;
                    level += (envelope.releaseEnvelope[voice.handle * -459579911 + 3] - level) * (position - start) / (end - start);
                }

                amplitude = level * amplitude + 32 >> 6;
            }

            return amplitude;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.ak(" + ')');
        }
    }

    @Override
    protected synchronized AudioNode tailSubStream() {
        return null;
    }

    @Override
    protected synchronized AudioNode lastSubStream() {
        return null;
    }

    @Override
    protected synchronized int pendingSamples() {
        return 0;
    }

    @Override
    protected synchronized int queuedSamples() {
        return 0;
    }

    @Override
    protected synchronized int bufferedSamples() {
        return 0;
    }

    /**
     * Same timing loop as skip: events are applied at their sample positions while output is
     * skipped rather than rendered.
     */
    @Override
    protected synchronized void advance(int length) {
        if (this.sequencer.isLoaded()) {
            int step = this.sequencer.tempo * (this.sampleRate * -427551049) / (-1044558525 * AudioMixer.sampleRate);

            do {
                long position = this.sampleCounter * 1228022527580233305L + (long) step * (long) length;
                if (8240353894645308883L * this.endTime - position >= 0L) {
                    this.sampleCounter = position * -7954415474930841111L;
                    break;
                }

                int count = (int) (((long) step + (8240353894645308883L * this.endTime - 1228022527580233305L * this.sampleCounter) - 1L) / (long) step);
                this.sampleCounter += -7954415474930841111L * ((long) step * (long) count);
                this.output.skip(count);
                length -= count;
                this.processEvents(1631109658);
            } while (this.sequencer.isLoaded());
        }

        this.output.skip(length);
    }

    /**
     * Same timing loop as skip, applying events while skipping the voices' output.
     */
    @Override
    protected synchronized void skipSamples(int length) {
        if (this.sequencer.isLoaded()) {
            int step = this.sequencer.tempo * (this.sampleRate * -427551049) / (-1044558525 * AudioMixer.sampleRate);

            do {
                long position = this.sampleCounter * 1228022527580233305L + (long) step * (long) length;
                if (8240353894645308883L * this.endTime - position >= 0L) {
                    this.sampleCounter = position * -7954415474930841111L;
                    break;
                }

                int count = (int) (((long) step + (8240353894645308883L * this.endTime - 1228022527580233305L * this.sampleCounter) - 1L) / (long) step);
                this.sampleCounter += -7954415474930841111L * ((long) step * (long) count);
                this.output.skip(count);
                length -= count;
                this.processEvents(1279703681);
            } while (this.sequencer.isLoaded());
        }

        this.output.skip(length);
    }

    /**
     * Same as setControllerValue: sets the base program, clears its low 7 bits for the bank part
     * and switches to that program.
     */
    void setControllerHigh(int channel, int value) {
        this.controllerValue[channel] = value;
        this.controllerState[channel] = value & -128;
        this.setProgramFlags(channel, value, 1956778337);
    }

    /**
     * Same event-split rendering as fill: the block is divided at each event time so events land
     * on the right sample.
     */
    @Override
    protected synchronized void mix(int[] buffer, int offset, int length) {
        if (this.sequencer.isLoaded()) {
            int step = this.sampleRate * -427551049 * this.sequencer.tempo / (AudioMixer.sampleRate * -1044558525);

            do {
                long position = this.sampleCounter * 1228022527580233305L + (long) length * (long) step;
                if (8240353894645308883L * this.endTime - position >= 0L) {
                    this.sampleCounter = position * -7954415474930841111L;
                    break;
                }

                int count = (int) (((long) step + (8240353894645308883L * this.endTime - this.sampleCounter * 1228022527580233305L) - 1L) / (long) step);
                this.sampleCounter += (long) count * (long) step * -7954415474930841111L;
                this.output.fill(buffer, offset, count);
                offset += count;
                length -= count;
                this.processEvents(1992204747);
            } while (this.sequencer.isLoaded());
        }

        this.output.fill(buffer, offset, length);
    }

    /**
     * Same event-split rendering as fill.
     */
    @Override
    protected synchronized void render(int[] buffer, int offset, int length) {
        if (this.sequencer.isLoaded()) {
            int step = this.sampleRate * -427551049 * this.sequencer.tempo / (AudioMixer.sampleRate * -1044558525);

            do {
                long position = this.sampleCounter * 1228022527580233305L + (long) length * (long) step;
                if (8240353894645308883L * this.endTime - position >= 0L) {
                    this.sampleCounter = position * -7954415474930841111L;
                    break;
                }

                int count = (int) (((long) step + (8240353894645308883L * this.endTime - this.sampleCounter * 1228022527580233305L) - 1L) / (long) step);
                this.sampleCounter += (long) count * (long) step * -7954415474930841111L;
                this.output.fill(buffer, offset, count);
                offset += count;
                length -= count;
                this.processEvents(2048547751);
            } while (this.sequencer.isLoaded());
        }

        this.output.fill(buffer, offset, length);
    }

    /**
     * Stores the master gain used by computeVoiceAmplitude for every voice.
     */
    public synchronized void setVolume(int volume) {
        this.volume = 1176774683 * volume;
    }

    int getVolumeLevel() {
        return 1708728101 * volume;
    }

    /**
     * Same loading pass as preloadSounds; returns true and clears the sequence cache only after
     * every instrument and sample is loaded.
     */
    public synchronized boolean preloadSoundsAlt(MidiSequence sequence, GroupArchive archive, BlockLoader loader, int samples) {
        sequence.decodeTracksVariantB();
        boolean done = true;
        int[] sample;
        if (samples > 0) {
            sample = new int[]{samples};
        } else {
            sample = null;
        }

        for (ByteArrayNode node = (ByteArrayNode) sequence.cache.startIteration(); null != node; node = (ByteArrayNode) sequence.cache.nextEntry()) {
            int index = (int) node.expiration;
            Instrument instrument = (Instrument) this.soundCache.findNode(index);
            if (null == instrument) {
                byte[] data = archive.readFileByIndexChecked(index, 1922030507);
                Instrument loaded;
                if (data == null) {
                    loaded = null;
                } else {
                    loaded = new Instrument(data);
                }

                instrument = loaded;
                if (null == loaded) {
                    done = false;
                    continue;
                }

                this.soundCache.putEntry(instrument, index);
            }

            if (!instrument.loadSamples(loader, node.data, sample, 1914639849)) {
                done = false;
            }
        }

        if (done) {
            sequence.clearCache();
        }

        return done;
    }

    void ignoreChannelPressure(int channel, int value) {
        // no-op
    }

    /**
     * Same start-point placement as setVoicePan, without the guard.
     */
    void applyVoicePan(ResponseHeader voice, boolean flip) {
        int length = voice.cache.samples.length;
        int position;
        if (flip && voice.cache.looping) {
            int loopLength = length + length - voice.cache.start;
            position = (int) ((long) this.channelPan[95912807 * voice.flags] * (long) loopLength >> 6);
            int limit = length << 8;
            if (position >= limit) {
                position = limit + limit - 1 - position;
                voice.headers.setBackwards(true);
            }
        } else {
            position = (int) ((long) length * (long) this.channelPan[voice.flags * 95912807] >> 6);
        }

        voice.headers.setPosition(position);
    }

    /**
     * Channel pressure messages (status 208) arrive here and change nothing.
     */
    void pitchWheel(int channel, int value7bit, int guard) {
        try {
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.y(" + ')');
        }
    }

    boolean tryFinishVoiceB(ResponseHeader voice) {
        if (voice.headers == null) {
            if (voice.priority * 1058080219 >= 0) {
                voice.unlink();
                if (voice.lastModified * 1775195419 > 0 && this.voiceCache[voice.flags * 1626169464][1775195419 * voice.lastModified] == voice) {
                    this.voiceCache[95912807 * voice.flags][voice.lastModified * 1775195419] = null;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlinks every instrument from soundCache, so a later preload reads them from the archive
     * again.
     */
    synchronized void flushAllSounds() {
        Instrument instrument = (Instrument) this.soundCache.startIteration();

        while (instrument != null) {
            instrument.unlink();
            instrument = (Instrument) this.soundCache.nextEntry();
        }
    }

    /**
     * Unlinks every instrument from soundCache, like flushAllSounds.
     */
    synchronized void clearSustainIfIdle() {
        Instrument instrument = (Instrument) this.soundCache.startIteration();

        while (instrument != null) {
            instrument.unlink();
            instrument = (Instrument) this.soundCache.nextEntry();
        }
    }


    /**
     * Voice pan on a 0 to 16384 scale, from channel pan and the key's pan. Below centre the key
     * pan is scaled toward 0, and at or above centre toward 16384. Channel pan 8192 with key pan
     * 64 gives 16384 - ((8192 * 64 + 32) >> 6) = 8192, the centre; channel pan 0 gives 0.
     */
    int computeVoiceVolume(ResponseHeader voice, int guard) {
        try {
            int pan = this.channelFinePitch[voice.flags * 95912807];
            if (pan < 8192) {
                if (guard >= -484784154) {
                    throw new IllegalStateException();
                } else {
                    return (32 + (pan * (-1916939191 * voice.mode))) >> 6;
                }
            } else {
                return 16384 - (32 + ((16384 - pan) * (128 - voice.mode * -1916939191)) >> 6);
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.ae(" + ')');
        }
    }

    /**
     * Same start procedure as setSequence, without the error wrapping: cut voices, load, prime
     * each track and pick the first event.
     */
    public synchronized void startPlayback(MidiSequence sequence, boolean looping) {
        this.resetState((byte) 14);
        this.sequencer.load(sequence.data);
        this.looping = looping;
        this.sampleCounter = 0L;
        int trackCount = this.sequencer.trackCount();

        for (int track = 0; track < trackCount; ++track) {
            this.sequencer.seekTrack(track);
            this.sequencer.readDelta(track);
            this.sequencer.savePosition(track);
        }

        this.tickPosition = this.sequencer.nextTrack() * -1146590955;
        this.nextEventTick = this.sequencer.trackTicks[this.tickPosition * 1895079485] * -959675921;
        this.endTime = this.sequencer.tickToTime(-1184740706 * this.nextEventTick) * -3843370714018594213L;
    }

    /**
     * Same start procedure as setSequence: the sequence plays from its beginning and replaces any
     * running one.
     */
    public synchronized void startPlaybackAt(MidiSequence sequence, boolean looping) {
        this.resetState((byte) 14);
        this.sequencer.load(sequence.data);
        this.looping = looping;
        this.sampleCounter = 0L;
        int trackCount = this.sequencer.trackCount();

        for (int track = 0; track < trackCount; ++track) {
            this.sequencer.seekTrack(track);
            this.sequencer.readDelta(track);
            this.sequencer.savePosition(track);
        }

        this.tickPosition = this.sequencer.nextTrack() * -1146590955;
        this.nextEventTick = this.sequencer.trackTicks[this.tickPosition * 1895079485] * -959675921;
        this.endTime = this.sequencer.tickToTime(1636355343 * this.nextEventTick) * -3843370714018594213L;
    }

    /**
     * Same start procedure as setSequence; the loop primes each track exactly as setSequence does.
     */
    public synchronized void startPlaybackTempo(MidiSequence sequence, boolean looping) {
        this.resetState((byte) 14);
        this.sequencer.load(sequence.data);
        this.looping = looping;
        this.sampleCounter = 0L;
        int divisions = this.sequencer.trackCount();

        for (int i = 0; i < divisions; ++i) {
            this.sequencer.seekTrack(i);
            this.sequencer.readDelta(i);
            this.sequencer.savePosition(i);
        }

        this.tickPosition = this.sequencer.nextTrack() * 691392479;
        this.nextEventTick = this.sequencer.trackTicks[this.tickPosition * 1895079485] * 1168595834;
        this.endTime = this.sequencer.tickToTime(1636355343 * this.nextEventTick) * -3843370714018594213L;
    }

    /**
     * Allocates 16 entries for each channel array, 16 by 128 voice tables, the sequencer, the
     * output stream bound to this synthesizer, and a soundCache sized with 128. It then resets
     * every channel to its defaults.
     */
    public MidiSynthesizer() {
        try {
            this.volume = 606608128;
            this.sampleRate = 807571392;
            this.channelBalance = new int[16];
            this.channelFinePitch = new int[16];
            this.channelDecay = new int[16];
            this.controllerValue = new int[16];
            this.channelProgram = new int[16];
            this.controllerState = new int[16];
            this.channelVolume = new int[16];
            this.channelPressure = new int[16];
            this.channelVolumeScale = new int[16];
            this.channelFlags = new int[16];
            this.channelBend = new int[16];
            this.channelVibrato = new int[16];
            this.channelPan = new int[16];
            this.channelPitchCents = new int[16];
            this.channelFrequency = new int[16];
            this.activeVoices = new ResponseHeader[16][128];
            this.voiceCache = new ResponseHeader[16][128];
            this.sequencer = new Sequencer();
            this.output = new ResampledAudioStream(this);
            this.soundCache = new NodeHashTable(128);
            // The arrays start at zero, so this call supplies the reset defaults before any
            // message is handled.
            this.resetAllChannels((byte) 1);
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.<init>(" + ')');
        }
    }

    /**
     * True while a sequence is loaded.
     */
    public synchronized boolean isRunning() {
        return this.sequencer.isLoaded();
    }

    /**
     * This method is responsible for stopping voices
     * on given key of selected channel, ending lifecycle(stop)
     */
    void stopVoice(int channel, int key, int velocity, int guard) {
        // Handles a note-off for one key: the key's activeVoices entry is cleared, and normally
        // the voice's priority is set to zero so its release begins. With portamento on, the voice
        // is released only if another held voice exists on the channel. Otherwise it keeps
        // sounding as the glide source for the next noteOn, until releaseSustainedVoices ends it.
        // A key with no voice does nothing, and velocity is not used.
        try {
            ResponseHeader voice = this.activeVoices[channel][key];
            if (null == voice) {
                if (guard == -787637107) {
                    throw new IllegalStateException();
                }

                return;
            }

            this.activeVoices[channel][key] = null;
            // Looks for another held voice on the same channel; finding one means this voice is
            // not the last and can be released.
            if ((this.channelFlags[channel] & 2) != 0) {
                if (guard == -787637107) {
                    throw new IllegalStateException();
                }

                for (ResponseHeader other = (ResponseHeader) this.output.queue.first(); null != other; other = (ResponseHeader) this.output.queue.next()) {
                    if (guard == -787637107) {
                        throw new IllegalStateException();
                    }

                    if (voice.flags * 95912807 == 95912807 * other.flags) {
                        if (guard == -787637107) {
                            throw new IllegalStateException();
                        }

                        if (-175939555 * other.priority < 0) {
                            if (guard == -787637107) {
                                throw new IllegalStateException();
                            }

                            if (other != voice) {
                                if (guard == -787637107) {
                                    throw new IllegalStateException();
                                }

                                voice.priority = 0;
                                break;
                            }
                        }
                    }
                }
            } else {
                voice.priority = 0;
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.w(" + ')');
        }
    }

    /**
     * True while a sequence is loaded.
     */
    public synchronized boolean isBusy() {
        return this.sequencer.isLoaded();
    }

    /**
     * Another public entry to setControllerValue; the byte passed is not examined there.
     */
    public synchronized void setControllerLow(int key, int value) {
        this.setControllerValue(key, value, (byte) -38);
    }

    /**
     * Same as resetVoiceCounters without the guard: while flag bit 4 is set, zeroes count on the
     * channel's voices.
     */
    void clearSustainFlags(int channel) {
        if ((this.channelFlags[channel] & 4) != 0) {
            for (ResponseHeader voice = (ResponseHeader) this.output.queue.first(); null != voice; voice = (ResponseHeader) this.output.queue.next()) {
                if (channel == 95912807 * voice.flags) {
                    voice.count = 0;
                }
            }
        }

    }

    public synchronized void setControllerMaskedC(int key, int value) {
        this.setControllerValue(key, value, (byte) 4);
    }

    /**
     * Same cut as allNotesOff without the guard: the matching voices fade out, are handed to the
     * mixer if still audible, and leave the queue and activeVoices.
     */
    void releaseVoicesB(int channel) {
        ResponseHeader voice = (ResponseHeader) this.output.queue.first();

        while (true) {
            while (voice != null) {
                if (channel < 0 || channel == voice.flags * 95912807) {
                    if (null != voice.headers) {
                        voice.headers.fadeOut(AudioMixer.sampleRate * -1044558525 / 100);
                        if (voice.headers.needsMixing()) {
                            this.output.output.register(voice.headers);
                        }

                        voice.reset(-940514422);
                    }

                    if (-175939555 * voice.priority < 0) {
                        this.activeVoices[voice.flags * 95912807][2048127969 * voice.date] = null;
                    }

                    voice.unlink();
                }

                voice = (ResponseHeader) this.output.queue.next();
            }

            return;
        }
    }

    public synchronized void setControllerMid(int key, int value) {
        this.setControllerValue(key, value, (byte) -51);
    }

    /**
     * Removes a voice that has no sound attached: a released one leaves the queue and its group
     * slot, and true is returned either way. A voice with sound returns false untouched. The guard
     * must be below -2072808549.
     */
    boolean canRemoveVoice(ResponseHeader voice, int guard) {
        try {
            if (voice.headers == null) {
                if (guard >= -2072808549) {
                    throw new IllegalStateException();
                } else {
                    if (voice.priority * -175939555 >= 0) {
                        if (guard >= -2072808549) {
                            throw new IllegalStateException();
                        }

                        voice.unlink();
                        if (voice.lastModified * 1775195419 > 0) {
                            if (guard >= -2072808549) {
                                throw new IllegalStateException();
                            }

                            if (this.voiceCache[voice.flags * 95912807][1775195419 * voice.lastModified] == voice) {
                                if (guard >= -2072808549) {
                                    throw new IllegalStateException();
                                }

                                this.voiceCache[95912807 * voice.flags][voice.lastModified * 1775195419] = null;
                            }
                        }
                    }

                    return true;
                }
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.au(" + ')');
        }
    }

    /**
     * Unlinks every instrument from soundCache, forcing the next preload to reload them.
     */
    synchronized void flushSoundCache() {
        for (Instrument instrument = (Instrument) this.soundCache.startIteration(); instrument != null; instrument = (Instrument) this.soundCache.nextEntry()) {
            instrument.unlink();
        }
    }

    public synchronized boolean hasEvents() {
        return this.sequencer.isLoaded();
    }

    /**
     * Same as setControllerValue: base program, bank part with the low 7 bits cleared, and an
     * immediate program switch.
     */
    void setControllerMasked(int channel, int value) {
        this.controllerValue[channel] = value;
        this.controllerState[channel] = value & -128;
        this.setProgramFlags(channel, value, 1863404010);
    }

    void setControllerMaskedB(int channel, int value) {
        this.controllerValue[channel] = value;
        this.controllerState[channel] = value & 0x1a5e05d9;
        this.setProgramFlags(channel, value, 1866769704);
    }

    void ignoreKeyPressure(int channel, int key, int value) {
        // no-op
    }

    /**
     * Same as setProgramFlags without the guard: a changed program empties the channel's
     * voiceCache row.
     */
    void setProgramC(int channel, int program) {
        if (this.channelProgram[channel] != program) {
            this.channelProgram[channel] = program;

            for (int index = 0; index < 128; index++) {
                this.voiceCache[channel][index] = null;
            }
        }

    }

    // Dispatches a packed MIDI message: status byte in the low 8 bits, data bytes above it.
    void handleMidiEvent(int info, short guard) {
        try {
            // The channel is the low 4 bits, data 1 is bits 8-14 and data 2 is bits 16-22. For
            // 0x7F3C91 that is status 0x90 (note-on), channel 1, note 60, velocity 127. For
            // controller messages, each controller number is tested in turn, so only the branch
            // for that number changes state.
            int status = info & 240;
            if (128 == status) {
                if (guard != 2400) {
                    return;
                }

                this.stopVoice(info & 15, info >> 8 & 127, info >> 16 & 127, 998017109);
            } else if (144 == status) {
                if (guard != 2400) {
                    throw new IllegalStateException();
                }

                int channel = info & 15;
                int note = info >> 8 & 127;
                int velocity = info >> 16 & 127;
                // Velocity zero is handled as a note-off.
                if (velocity > 0) {
                    if (guard != 2400) {
                        throw new IllegalStateException();
                    }

                    this.noteOn(channel, note, velocity, -1086055184);
                } else {
                    this.stopVoice(channel, note, 64, 440170609);
                }
            } else if (status == 160) {
                if (guard != 2400) {
                    throw new IllegalStateException();
                }

                this.noteAftertouch(info & 15, info >> 8 & 127, info >> 16 & 127, (byte) -92);
            } else if (status == 176) {
                if (guard != 2400) {
                    throw new IllegalStateException();
                }

                int channel = info & 15;
                int controller = info >> 8 & 127;
                int value = info >> 16 & 127;
                if (0 == controller) {
                    if (guard != 2400) {
                        throw new IllegalStateException();
                    }

                    // Bank select MSB goes to bits 14-20, keeping the LSB bits. Bank 1 then adds
                    // 16384 to the next program change.
                    this.controllerState[channel] = (value << 14) + (this.controllerState[channel] & -2080769);
                }

                if (32 == controller) {
                    if (guard != 2400) {
                        throw new IllegalStateException();
                    }

                    this.controllerState[channel] = (this.controllerState[channel] & -16257) + (value << 7);
                }

                // Modulation wheel, coarse: replaces bits 7-13 and keeps the fine bits from
                // controller 33.
                if (1 == controller) {
                    this.channelPressure[channel] = (value << 7) + (this.channelPressure[channel] & -16257);
                }

                if (33 == controller) {
                    if (guard != 2400) {
                        throw new IllegalStateException();
                    }

                    this.channelPressure[channel] = (this.channelPressure[channel] & -128) + value;
                }

                // Portamento time: a higher value speeds the glide countdown in renderVoice.
                if (5 == controller) {
                    if (guard != 2400) {
                        return;
                    }

                    this.channelVolumeScale[channel] = (this.channelVolumeScale[channel] & -16257) + (value << 7);
                }

                if (37 == controller) {
                    if (guard != 2400) {
                        return;
                    }

                    this.channelVolumeScale[channel] = value + (this.channelVolumeScale[channel] & -128);
                }

                // Channel volume, coarse. Value 100 with fine 0 gives 12800, the reset value.
                if (7 == controller) {
                    if (guard != 2400) {
                        throw new IllegalStateException();
                    }

                    this.channelBalance[channel] = (this.channelBalance[channel] & -16257) + (value << 7);
                }

                if (controller == 39) {
                    if (guard != 2400) {
                        throw new IllegalStateException();
                    }

                    this.channelBalance[channel] = value + (this.channelBalance[channel] & -128);
                }

                // Channel pan, coarse; 64 with fine 0 gives the centre 8192.
                if (10 == controller) {
                    if (guard != 2400) {
                        return;
                    }

                    this.channelFinePitch[channel] = (value << 7) + (this.channelFinePitch[channel] & -16257);
                }

                if (controller == 42) {
                    if (guard != 2400) {
                        return;
                    }

                    this.channelFinePitch[channel] = value + (this.channelFinePitch[channel] & -128);
                }

                // Expression, coarse; it multiplies with channel volume in computeVoiceAmplitude.
                if (controller == 11) {
                    if (guard != 2400) {
                        throw new IllegalStateException();
                    }

                    this.channelDecay[channel] = (value << 7) + (this.channelDecay[channel] & -16257);
                }

                if (controller == 43) {
                    this.channelDecay[channel] = (this.channelDecay[channel] & -128) + value;
                }

                // Sustain pedal: bit 1 stops release envelopes advancing, and clearing it lets
                // released voices resume their release on the next block.
                if (64 == controller) {
                    if (guard != 2400) {
                        throw new IllegalStateException();
                    }

                    if (value >= 64) {
                        this.channelFlags[channel] |= 1;
                    } else {
                        this.channelFlags[channel] &= -2;
                    }
                }

                // Portamento switch. Turning it off first releases the voices stopVoice kept
                // sounding, because releaseSustainedVoices acts only while bit 2 is still set.
                if (controller == 65) {
                    if (value >= 64) {
                        this.channelFlags[channel] |= 2;
                    } else {
                        this.releaseSustainedVoices(channel, 2110043762);
                        this.channelFlags[channel] &= -3;
                    }
                }

                // Non-registered parameter number: written without the 16384 flag, so data entry
                // is ignored afterwards.
                if (controller == 99) {
                    if (guard != 2400) {
                        throw new IllegalStateException();
                    }

                    this.channelBend[channel] = (this.channelBend[channel] & 127) + (value << 7);
                }

                if (98 == controller) {
                    if (guard != 2400) {
                        throw new IllegalStateException();
                    }

                    this.channelBend[channel] = (this.channelBend[channel] & 16256) + value;
                }

                // Registered parameter number. With 101 = 0 and 100 = 0 the value is 16384, which
                // is the only value that lets data entry set the bend range.
                if (101 == controller) {
                    if (guard != 2400) {
                        return;
                    }

                    this.channelBend[channel] = (value << 7) + (16384 + (this.channelBend[channel] & 127));
                }

                if (100 == controller) {
                    this.channelBend[channel] = value + ((this.channelBend[channel] & 16256) + 16384);
                }

                // All sound off cuts the channel's voices with a short fade.
                if (controller == 120) {
                    if (guard != 2400) {
                        throw new IllegalStateException();
                    }

                    this.allNotesOff(channel, (byte) -37);
                }

                // Reset all controllers restores the channel defaults; program and bank stay as
                // they are.
                if (121 == controller) {
                    this.resetChannel(channel, (byte) -2);
                }

                // All notes off moves the channel's held voices into release instead of cutting
                // them.
                if (controller == 123) {
                    this.releaseChannelVoices(channel, (byte) 0);
                }

                // Data entry, coarse: sets the bend range only while parameter 0/0 is selected;
                // value 12 there allows a twelve-semitone bend.
                if (6 == controller) {
                    if (guard != 2400) {
                        return;
                    }

                    if (this.channelBend[channel] == 16384) {
                        if (guard != 2400) {
                            return;
                        }

                        this.channelVibrato[channel] = (this.channelVibrato[channel] & -16257) + (value << 7);
                    }
                }

                if (38 == controller) {
                    if (guard != 2400) {
                        throw new IllegalStateException();
                    }

                    if (16384 == this.channelBend[channel]) {
                        if (guard != 2400) {
                            throw new IllegalStateException();
                        }

                        this.channelVibrato[channel] = value + (this.channelVibrato[channel] & -128);
                    }
                }

                // Controllers 16 and 48 set the start offset that setVoicePan applies to later
                // notes; notes already playing are unaffected.
                if (16 == controller) {
                    if (guard != 2400) {
                        return;
                    }

                    this.channelPan[channel] = (this.channelPan[channel] & -16257) + (value << 7);
                }

                if (controller == 48) {
                    if (guard != 2400) {
                        return;
                    }

                    this.channelPan[channel] = (this.channelPan[channel] & -128) + value;
                }

                // Controller 81 below 64 zeroes voice counts through resetVoiceCounters before
                // clearing bit 4, since that method acts only while the bit is set.
                if (controller == 81) {
                    if (guard != 2400) {
                        return;
                    }

                    if (value >= 64) {
                        this.channelFlags[channel] |= 4;
                    } else {
                        this.resetVoiceCounters(channel, 1205888119);
                        this.channelFlags[channel] &= -5;
                    }
                }

                // Controllers 17 and 49 update the stored value and its derived frequency through
                // setChannelPitchRaw.
                if (controller == 17) {
                    if (guard != 2400) {
                        throw new IllegalStateException();
                    }

                    this.setChannelPitchRaw(channel, (this.channelPitchCents[channel] & -16257) + (value << 7), (byte) -60);
                }

                if (49 == controller) {
                    if (guard != 2400) {
                        throw new IllegalStateException();
                    }

                    this.setChannelPitchRaw(channel, (this.channelPitchCents[channel] & -128) + value, (byte) 23);
                }
            } else if (192 == status) {
                if (guard != 2400) {
                    throw new IllegalStateException();
                }

                // Bank offset plus program number: bank 1/0 (16384) and program 5 select
                // instrument 16389 in soundCache.
                int channel = info & 15;
                this.setProgramFlags(channel, this.controllerState[channel] + (info >> 8 & 127), 1602925386);
            } else if (208 == status) {
                // Channel pressure goes to pitchWheel, which changes nothing.
                this.pitchWheel(info & 15, info >> 8 & 127, 1215712378);
            } else if (status == 224) {
                // The two 7-bit data bytes form a 14-bit bend, with (info >> 9) & 16256 moving
                // data 2 into bits 7-13. Data bytes 0x00 and 0x40 give 8192, no bend.
                this.setPanRaw(info & 15, (info >> 8 & 127) + (info >> 9 & 16256), (byte) -112);
            } else if (255 == (info & 255)) {
                if (guard != 2400) {
                    throw new IllegalStateException();
                }

                // A status byte of 0xFF resets every channel and cuts all voices.
                this.resetAllChannels((byte) 1);
            }
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.aa(" + ')');
        }
    }

    /**
     * Another form of noteOn without the guard, with value in place of velocity: it releases the
     * key, tries a portamento glide, and otherwise builds and queues a new voice from the
     * channel's instrument.
     */
    void setControlEvent(int channel, int key, int value) {
        this.stopVoice(channel, key, -755575501, -1797204061);
        if (0 != (this.channelFlags[channel] & 2)) {
            for (ResponseHeader voice = (ResponseHeader) this.output.queue.last(); null != voice; voice = (ResponseHeader) this.output.queue.previous()) {
                if (voice.flags * 95912807 == channel && -979322201 * voice.priority < 0) {
                    this.activeVoices[channel][voice.date * -2123872992] = null;
                    this.activeVoices[channel][key] = voice;
                    int pitch = (voice.generation * -1096048031) + (1410402689 * voice.revision * (-884111415 * voice.state) >> 12);
                    voice.generation += 650507041 * (key - 2048127969 * voice.date << 8);
                    voice.state = (pitch - voice.generation * -1985261343) * 461364553;
                    voice.revision = 883853753;
                    voice.date = 687039164 * key;
                    return;
                }
            }
        }

        Instrument instrument = (Instrument) this.soundCache.findNode(this.channelProgram[channel]);
        if (instrument == null) {
            return;
        }

        RawSound sample = instrument.sounds[key];
        if (sample == null) {
            return;
        }

        ResponseHeader voice = new ResponseHeader();
        voice.flags = -521410473 * channel;
        voice.source = instrument;
        voice.cache = sample;
        voice.session = instrument.envelopes[key];
        voice.lastModified = 546569491 * instrument.groups[key];
        voice.date = key * -2010998038;
        voice.length = -587693093 * (1024 + instrument.volumes[key] * (781927467 * instrument.baseVolume * (value * value)) >> 11);
        voice.mode = (instrument.pans[key] & 255) * -1161591243;
        voice.generation = ((key << 8) - (instrument.loopSettings[key] & 0x8a801e72)) * 650507041;
        voice.keepAlive = 0;
        voice.offset = 0;
        voice.quota = 0;
        voice.priority = -1500144181;
        voice.handle = 0;
        if (0 == this.channelPan[channel]) {
            voice.headers = HeaderList.create(sample, this.computeVoiceKey(voice, (byte) 13), this.computeVoiceAmplitude(voice, (byte) 88), this.computeVoiceVolume(voice, -2042618628));
        } else {
            voice.headers = HeaderList.create(sample, this.computeVoiceKey(voice, (byte) 76), 0, this.computeVoiceVolume(voice, -1923675613));
            this.setVoicePan(voice, instrument.loopSettings[key] < 0, -483965523);
        }

        if (instrument.loopSettings[key] < 0) {
            voice.headers.setLoops(-1);
        }

        if (voice.lastModified * 1775195419 >= 0) {
            ResponseHeader previous = this.voiceCache[channel][578398393 * voice.lastModified];
            if (previous != null && -175939555 * previous.priority < 0) {
                this.activeVoices[channel][previous.date * 2048127969] = null;
                previous.priority = 0;
            }

            this.voiceCache[channel][voice.lastModified * 877729260] = voice;
        }

        this.output.queue.addLast(voice);
        this.activeVoices[channel][key] = voice;
    }

    void clearSustainFlagsB(int channel) {
        for (ResponseHeader voice = (ResponseHeader) this.output.queue.first(); null != voice; voice = (ResponseHeader) this.output.queue.next()) {
            if ((channel < 0 || voice.flags * -2132920752 == channel) && -175939555 * voice.priority < 0) {
                this.activeVoices[-1458897043 * voice.flags][voice.date * -1647325861] = null;
                voice.priority = 0;
            }
        }
    }

    void stopVoiceAlt(int channel, int key, int velocity) {
        ResponseHeader voice = this.activeVoices[channel][key];
        if (null == voice) {
        } else {
            this.activeVoices[channel][key] = null;
            if ((this.channelFlags[channel] & 2) != 0) {
                for (ResponseHeader other = (ResponseHeader) this.output.queue.first(); null != other; other = (ResponseHeader) this.output.queue.next()) {
                    if (voice.flags * 20144279 == -1322466900 * other.flags && 1787162918 * other.priority < 0 && other != voice) {
                        voice.priority = 0;
                        break;
                    }
                }
            } else {
                voice.priority = 0;
            }

        }
    }

    /**
     * Same timing loop as skip: sequence events are applied while the voices' output is discarded.
     */
    @Override
    protected synchronized void discard(int length) {
        if (this.sequencer.isLoaded()) {
            int step = this.sequencer.tempo * (this.sampleRate * -427551049) / (-1044558525 * AudioMixer.sampleRate);

            do {
                long position = this.sampleCounter * 1228022527580233305L + (long) step * (long) length;
                if (8240353894645308883L * this.endTime - position >= 0L) {
                    this.sampleCounter = position * -7954415474930841111L;
                    break;
                }

                int count = (int) (((long) step + (8240353894645308883L * this.endTime - 1228022527580233305L * this.sampleCounter) - 1L) / (long) step);
                this.sampleCounter += -7954415474930841111L * ((long) step * (long) count);
                this.output.skip(count);
                length -= count;
                this.processEvents(2084640268);
            } while (this.sequencer.isLoaded());
        }

        this.output.skip(length);
    }

    void ignoreChannelPressureB(int channel, int value) {
        // no-op
    }

    void ignoreChannelPressureC(int channel, int value) {
        // no-op
    }

    void clearChannelFlags(int channel) {
        if ((this.channelFlags[channel] & 4) != 0) {
            for (ResponseHeader voice = (ResponseHeader) this.output.queue.first(); null != voice; voice = (ResponseHeader) this.output.queue.next()) {
                if (channel == -870246782 * voice.flags) {
                    voice.count = 0;
                }
            }
        }

    }

    void ignoreChannelPressureD(int channel, int value) {
        // no-op
    }

    /**
     * Writes the pitch-bend value into channelVolume, as setPanRaw does.
     */
    void setChannelPan(int channel, int value) {
        this.channelVolume[channel] = value;
    }

    /**
     * Writes the pitch-bend value into channelVolume, as setPanRaw does.
     */
    void setChannelPanB(int channel, int value) {
        this.channelVolume[channel] = value;
    }

    /**
     * Calls releaseSamples on every cached instrument, leaving them in soundCache.
     */
    public synchronized void unloadSounds() {
        for (Instrument instrument = (Instrument) this.soundCache.startIteration(); null != instrument; instrument = (Instrument) this.soundCache.nextEntry()) {
            instrument.releaseSamples(-1378219754);
        }

    }

    void advanceSequenceC() {
        int track = this.tickPosition * 1895079485;
        int tick = this.nextEventTick * 1636355343;
        long time = this.endTime * 8240353894645308883L;
        while (tick == this.nextEventTick * -341879163) {
            while (tick == this.sequencer.trackTicks[track]) {
                this.sequencer.seekTrack(track);
                int event = this.sequencer.readEvent(track);
                if (event != 1) {
                    if ((event & 0xa4dc8cf2) != 0) {
                        this.handleMidiEvent(event, (short) 2400);
                    }

                    this.sequencer.readDelta(track);
                    this.sequencer.savePosition(track);
                    continue;
                }

                this.sequencer.finishTrack();
                this.sequencer.savePosition(track);
                if (this.sequencer.allTracksDone()) {
                    if (!this.looping || 0 == tick) {
                        this.resetAllChannels((byte) 1);
                        this.sequencer.clear();
                        return;
                    }

                    this.sequencer.rewind(time);
                }
                break;
            }

            track = this.sequencer.nextTrack();
            tick = this.sequencer.trackTicks[track];
            time = this.sequencer.tickToTime(tick);
        }

        this.tickPosition = track * -1267501678;
        this.nextEventTick = -535851597 * tick;
        this.endTime = time * -3843370714018594213L;
    }

    /**
     * Resets one channel's controller arrays and flags in the same order as resetChannel; a
     * negative channel resets all 16 through resetChannel itself.
     */
    void resetChannelB(int channel) {
        if (channel < 0) {
            for (int index = 0; index < 16; index++) {
                this.resetChannel(index, (byte) -2);
            }

            return;
        }

        this.channelBalance[channel] = 12800;
        this.channelFinePitch[channel] = 8192;
        this.channelDecay[channel] = -1414012253;
        this.channelVolume[channel] = 1248502992;
        this.channelPressure[channel] = 0;
        this.channelVolumeScale[channel] = 8192;
        this.releaseSustainedVoices(channel, 2110043762);
        this.resetVoiceCounters(channel, 1333224330);
        this.channelFlags[channel] = 0;
        this.channelBend[channel] = 32767;
        this.channelVibrato[channel] = 256;
        this.channelPan[channel] = 0;
        this.setChannelPitchRaw(channel, 8192, (byte) 4);
    }

    /**
     * Resets one channel's controller arrays and flags in resetChannel's order; a negative channel
     * resets all 16 through resetChannel.
     */
    void resetChannelC(int channel) {
        if (channel < 0) {
            for (int index = 0; index < 16; index++) {
                this.resetChannel(index, (byte) -2);
            }

            return;
        }

        this.channelBalance[channel] = 12800;
        this.channelFinePitch[channel] = 8192;
        this.channelDecay[channel] = 1331873837;
        this.channelVolume[channel] = 8192;
        this.channelPressure[channel] = 0;
        this.channelVolumeScale[channel] = -483511808;
        this.releaseSustainedVoices(channel, 2110043762);
        this.resetVoiceCounters(channel, 1259934858);
        this.channelFlags[channel] = 0;
        this.channelBend[channel] = 842225097;
        this.channelVibrato[channel] = 256;
        this.channelPan[channel] = 0;
        this.setChannelPitchRaw(channel, 8192, (byte) -22);
    }

    /**
     * Same release as releaseChannelVoices without the guard: held voices on the channel, or on
     * all channels when negative, lose their key slot and have their priority zeroed.
     */
    void releaseChannelE(int channel) {
        ResponseHeader voice = (ResponseHeader) this.output.queue.first();

        while (true) {
            while (voice != null) {
                if ((channel < 0 || voice.flags * 95912807 == channel) && -175939555 * voice.priority < 0) {
                    this.activeVoices[95912807 * voice.flags][voice.date * 2048127969] = null;
                    voice.priority = 0;
                }

                voice = (ResponseHeader) this.output.queue.next();
            }

            return;
        }
    }

    /**
     * True while a sequence is loaded.
     */
    public synchronized boolean isActive() {
        return this.sequencer.isLoaded();
    }

    void releaseChannelC(int channel) {
        ResponseHeader voice = (ResponseHeader) this.output.queue.first();

        while (true) {
            while (voice != null) {
                if (channel < 0 || channel == voice.flags * 1009980373) {
                    if (null != voice.headers) {
                        voice.headers.fadeOut(AudioMixer.sampleRate * -1044558525 / 330066690);
                        if (voice.headers.needsMixing()) {
                            this.output.output.register(voice.headers);
                        }

                        voice.reset(-1491727112);
                    }

                    if (1638274404 * voice.priority < 0) {
                        this.activeVoices[voice.flags * -131971163][2048127969 * voice.date] = null;
                    }

                    voice.unlink();
                }

                voice = (ResponseHeader) this.output.queue.next();
            }

            return;
        }
    }

    void clearVoicesIfIdle(int channel) {
        ResponseHeader voice;
        if ((this.channelFlags[channel] & 2) != 0) {
            for (voice = (ResponseHeader) this.output.queue.first(); voice != null; voice = (ResponseHeader) this.output.queue.next()) {
                if (channel == voice.flags * -578464493 && this.activeVoices[channel][voice.date * 2048127969] == null && -175939555 * voice.priority < 0) {
                    voice.priority = 0;
                }
            }
        }

    }

    /**
     * Same as releaseSustainedVoices without the guard: with portamento on, held voices on the
     * channel that lack an activeVoices entry are released.
     */
    void clearSustainIfIdle2(int channel) {
        ResponseHeader voice;
        if ((this.channelFlags[channel] & 2) != 0) {
            for (voice = (ResponseHeader) this.output.queue.first(); voice != null; voice = (ResponseHeader) this.output.queue.next()) {
                if (channel == voice.flags * 95912807 && this.activeVoices[channel][voice.date * 2048127969] == null && -175939555 * voice.priority < 0) {
                    voice.priority = 0;
                }
            }
        }

    }

    /**
     * Same as setProgramFlags: a changed program empties the channel's voiceCache row.
     */
    void setProgramE(int channel, int program) {
        if (this.channelProgram[channel] != program) {
            this.channelProgram[channel] = program;

            for (int index = 0; index < 128; index++) {
                this.voiceCache[channel][index] = null;
            }
        }

    }

    /**
     * Same as resetVoiceCounters without the guard.
     */
    void clearSustainFlagsC(int channel) {
        if ((this.channelFlags[channel] & 4) != 0) {
            for (ResponseHeader voice = (ResponseHeader) this.output.queue.first(); null != voice; voice = (ResponseHeader) this.output.queue.next()) {
                if (channel == 95912807 * voice.flags) {
                    voice.count = 0;
                }
            }
        }

    }

    /**
     * Removes a voice with no sound attached: a released one leaves the queue and its group slot,
     * and true is returned; a voice with sound returns false.
     */
    boolean tryFinishVoice(ResponseHeader voice) {
        if (voice.headers == null) {
            if (voice.priority * -175939555 >= 0) {
                voice.unlink();
                if (voice.lastModified * 1775195419 > 0 && this.voiceCache[voice.flags * 95912807][1775195419 * voice.lastModified] == voice) {
                    this.voiceCache[95912807 * voice.flags][voice.lastModified * 1775195419] = null;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Same dispatch as handleMidiEvent without the guard checks: each status and controller number
     * reaches the same methods and arrays.
     */
    void processMidiMessage(int info) {
        int status = info & 240;
        if (128 == status) {
            this.stopVoice(info & 15, info >> 8 & 127, info >> 16 & 127, 1453310553);
        } else if (144 == status) {
            int channel = info & 15;
            int note = info >> 8 & 127;
            int velocity = info >> 16 & 127;
            if (velocity > 0) {
                this.noteOn(channel, note, velocity, -1086055184);
            } else {
                this.stopVoice(channel, note, 64, -2112821518);
            }
        } else if (status == 160) {
            this.noteAftertouch(info & 15, info >> 8 & 127, info >> 16 & 127, (byte) -109);
        } else if (status == 176) {
            int channel = info & 15;
            int controller = info >> 8 & 127;
            int value = info >> 16 & 127;
            if (0 == controller) {
                this.controllerState[channel] = (value << 14) + (this.controllerState[channel] & -2080769);
            }

            if (32 == controller) {
                this.controllerState[channel] = (this.controllerState[channel] & -16257) + (value << 7);
            }

            if (1 == controller) {
                this.channelPressure[channel] = (value << 7) + (this.channelPressure[channel] & -16257);
            }

            if (33 == controller) {
                this.channelPressure[channel] = (this.channelPressure[channel] & -128) + value;
            }

            if (5 == controller) {
                this.channelVolumeScale[channel] = (this.channelVolumeScale[channel] & -16257) + (value << 7);
            }

            if (37 == controller) {
                this.channelVolumeScale[channel] = value + (this.channelVolumeScale[channel] & -128);
            }

            if (7 == controller) {
                this.channelBalance[channel] = (this.channelBalance[channel] & -16257) + (value << 7);
            }

            if (controller == 39) {
                this.channelBalance[channel] = value + (this.channelBalance[channel] & -128);
            }

            if (10 == controller) {
                this.channelFinePitch[channel] = (value << 7) + (this.channelFinePitch[channel] & -16257);
            }

            if (controller == 42) {
                this.channelFinePitch[channel] = value + (this.channelFinePitch[channel] & -128);
            }

            if (controller == 11) {
                this.channelDecay[channel] = (value << 7) + (this.channelDecay[channel] & -16257);
            }

            if (controller == 43) {
                this.channelDecay[channel] = (this.channelDecay[channel] & -128) + value;
            }

            if (64 == controller) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 1;
                } else {
                    this.channelFlags[channel] &= -2;
                }
            }

            if (controller == 65) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 2;
                } else {
                    this.releaseSustainedVoices(channel, 2110043762);
                    this.channelFlags[channel] &= -3;
                }
            }

            if (controller == 99) {
                this.channelBend[channel] = (this.channelBend[channel] & 127) + (value << 7);
            }

            if (98 == controller) {
                this.channelBend[channel] = (this.channelBend[channel] & 16256) + value;
            }

            if (101 == controller) {
                this.channelBend[channel] = (value << 7) + (16384 + (this.channelBend[channel] & 127));
            }

            if (100 == controller) {
                this.channelBend[channel] = value + ((this.channelBend[channel] & 16256) + 16384);
            }

            if (controller == 120) {
                this.allNotesOff(channel, (byte) -109);
            }

            if (121 == controller) {
                this.resetChannel(channel, (byte) -2);
            }

            if (controller == 123) {
                this.releaseChannelVoices(channel, (byte) 0);
            }

            if (6 == controller && 16384 == this.channelBend[channel]) {
                this.channelVibrato[channel] = (this.channelVibrato[channel] & -16257) + (value << 7);
            }

            if (38 == controller && 16384 == this.channelBend[channel]) {
                this.channelVibrato[channel] = value + (this.channelVibrato[channel] & -128);
            }

            if (16 == controller) {
                this.channelPan[channel] = (this.channelPan[channel] & -16257) + (value << 7);
            }

            if (controller == 48) {
                this.channelPan[channel] = (this.channelPan[channel] & -128) + value;
            }

            if (controller == 81) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 4;
                } else {
                    this.resetVoiceCounters(channel, 532341409);
                    this.channelFlags[channel] &= -5;
                }
            }

            if (controller == 17) {
                this.setChannelPitchRaw(channel, (this.channelPitchCents[channel] & -16257) + (value << 7), (byte) -71);
            }

            if (49 == controller) {
                this.setChannelPitchRaw(channel, (this.channelPitchCents[channel] & -128) + value, (byte) -17);
            }
        } else if (192 == status) {
            int channel = info & 15;
            this.setProgramFlags(channel, this.controllerState[channel] + (info >> 8 & 127), 1968084908);
        } else if (208 == status) {
            this.pitchWheel(info & 15, info >> 8 & 127, 804634051);
        } else if (status == 224) {
            this.setPanRaw(info & 15, (info >> 8 & 127) + (info >> 9 & 16256), (byte) -9);
        } else if (255 == (info & 255)) {
            this.resetAllChannels((byte) 1);
        }

    }

    /**
     * Same dispatch as handleMidiEvent without the guard checks.
     */
    void processMidiMessageC(int info) {
        int status = info & 240;
        if (128 == status) {
            this.stopVoice(info & 15, info >> 8 & 127, info >> 16 & 127, -537250538);
        } else if (144 == status) {
            int channel = info & 15;
            int note = info >> 8 & 127;
            int velocity = info >> 16 & 127;
            if (velocity > 0) {
                this.noteOn(channel, note, velocity, -1086055184);
            } else {
                this.stopVoice(channel, note, 64, 1947030230);
            }
        } else if (status == 160) {
            this.noteAftertouch(info & 15, info >> 8 & 127, info >> 16 & 127, (byte) -91);
        } else if (status == 176) {
            int channel = info & 15;
            int controller = info >> 8 & 127;
            int value = info >> 16 & 127;
            if (0 == controller) {
                this.controllerState[channel] = (value << 14) + (this.controllerState[channel] & -2080769);
            }

            if (32 == controller) {
                this.controllerState[channel] = (this.controllerState[channel] & -16257) + (value << 7);
            }

            if (1 == controller) {
                this.channelPressure[channel] = (value << 7) + (this.channelPressure[channel] & -16257);
            }

            if (33 == controller) {
                this.channelPressure[channel] = (this.channelPressure[channel] & -128) + value;
            }

            if (5 == controller) {
                this.channelVolumeScale[channel] = (this.channelVolumeScale[channel] & -16257) + (value << 7);
            }

            if (37 == controller) {
                this.channelVolumeScale[channel] = value + (this.channelVolumeScale[channel] & -128);
            }

            if (7 == controller) {
                this.channelBalance[channel] = (this.channelBalance[channel] & -16257) + (value << 7);
            }

            if (controller == 39) {
                this.channelBalance[channel] = value + (this.channelBalance[channel] & -128);
            }

            if (10 == controller) {
                this.channelFinePitch[channel] = (value << 7) + (this.channelFinePitch[channel] & -16257);
            }

            if (controller == 42) {
                this.channelFinePitch[channel] = value + (this.channelFinePitch[channel] & -128);
            }

            if (controller == 11) {
                this.channelDecay[channel] = (value << 7) + (this.channelDecay[channel] & -16257);
            }

            if (controller == 43) {
                this.channelDecay[channel] = (this.channelDecay[channel] & -128) + value;
            }

            if (64 == controller) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 1;
                } else {
                    this.channelFlags[channel] &= -2;
                }
            }

            if (controller == 65) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 2;
                } else {
                    this.releaseSustainedVoices(channel, 2110043762);
                    this.channelFlags[channel] &= -3;
                }
            }

            if (controller == 99) {
                this.channelBend[channel] = (this.channelBend[channel] & 127) + (value << 7);
            }

            if (98 == controller) {
                this.channelBend[channel] = (this.channelBend[channel] & 16256) + value;
            }

            if (101 == controller) {
                this.channelBend[channel] = (value << 7) + (16384 + (this.channelBend[channel] & 127));
            }

            if (100 == controller) {
                this.channelBend[channel] = value + ((this.channelBend[channel] & 16256) + 16384);
            }

            if (controller == 120) {
                this.allNotesOff(channel, (byte) -87);
            }

            if (121 == controller) {
                this.resetChannel(channel, (byte) -2);
            }

            if (controller == 123) {
                this.releaseChannelVoices(channel, (byte) 0);
            }

            if (6 == controller && 16384 == this.channelBend[channel]) {
                this.channelVibrato[channel] = (this.channelVibrato[channel] & -16257) + (value << 7);
            }

            if (38 == controller && 16384 == this.channelBend[channel]) {
                this.channelVibrato[channel] = value + (this.channelVibrato[channel] & -128);
            }

            if (16 == controller) {
                this.channelPan[channel] = (this.channelPan[channel] & -16257) + (value << 7);
            }

            if (controller == 48) {
                this.channelPan[channel] = (this.channelPan[channel] & -128) + value;
            }

            if (controller == 81) {
                if (value >= 64) {
                    this.channelFlags[channel] |= 4;
                } else {
                    this.resetVoiceCounters(channel, 871908048);
                    this.channelFlags[channel] &= -5;
                }
            }

            if (controller == 17) {
                this.setChannelPitchRaw(channel, (this.channelPitchCents[channel] & -16257) + (value << 7), (byte) -19);
            }

            if (49 == controller) {
                this.setChannelPitchRaw(channel, (this.channelPitchCents[channel] & -128) + value, (byte) 79);
            }
        } else if (192 == status) {
            int channel = info & 15;
            this.setProgramFlags(channel, this.controllerState[channel] + (info >> 8 & 127), 2104745801);
        } else if (208 == status) {
            this.pitchWheel(info & 15, info >> 8 & 127, -1971840333);
        } else if (status == 224) {
            this.setPanRaw(info & 15, (info >> 8 & 127) + (info >> 9 & 16256), (byte) 35);
        } else if (255 == (info & 255)) {
            this.resetAllChannels((byte) 1);
        }

    }

    /**
     * Same start procedure as setSequence: cut voices, load the sequence, prime each track and
     * choose the first event.
     */
    public synchronized void loadSoundSetAlt(MidiSequence sequence, boolean looping) {
        this.resetState((byte) 14);
        this.sequencer.load(sequence.data);
        this.looping = looping;
        this.sampleCounter = 0L;
        int trackCount = this.sequencer.trackCount();

        for (int track = 0; track < trackCount; ++track) {
            this.sequencer.seekTrack(track);
            this.sequencer.readDelta(track);
            this.sequencer.savePosition(track);
        }

        this.tickPosition = this.sequencer.nextTrack() * 1570217304;
        this.nextEventTick = this.sequencer.trackTicks[this.tickPosition * -1752241743] * -959675921;
        this.endTime = this.sequencer.tickToTime(1636355343 * this.nextEventTick) * -3843370714018594213L;
    }

    /**
     * Same as setChannelPitch: stores the value and its derived frequency.
     */
    void setChannelPitchB(int channel, int value) {
        this.channelPitchCents[channel] = value;
        this.channelFrequency[channel] = (int) (Math.pow(2.0D, 0.00054931640625D * (double) value) * 2.097152E6D + 0.5D);
    }

    /**
     * Same computation as computeVoiceKey without the guard: pitch with glide, bend and vibrato
     * converted to a step of at least 1.
     */
    int computeVoiceRate(ResponseHeader voice) {
        int pitch = (voice.revision * 1410402689 * (voice.state * 468534095) >> 12) + voice.generation * -1985261343 + ((this.channelVolume[voice.flags * 95912807] - 8192) * this.channelVibrato[95912807 * voice.flags] >> 12);
        VoiceEnvelope envelope = voice.session;
        int rate;
        if (envelope.vibratoRate * -1258044421 > 0 && (-357883841 * envelope.vibratoDepth > 0 || this.channelPressure[95912807 * voice.flags] > 0)) {
            rate = envelope.vibratoDepth * -357883841 << 2;
            int delay = envelope.vibratoDelay * 876802445 << 1;
            if (-995155319 * voice.expiry < delay) {
                rate = rate * (voice.expiry * -995155319) / delay;
            }

            int amount = rate + (this.channelPressure[voice.flags * 95912807] >> 7);
            pitch += (int) (Math.sin((-1914029633 * voice.timeout & 511) * 0.01227184630308513D) * (double) amount);
        }

        rate = (int) ((double) (256 * voice.cache.sampleRate) * Math.pow(2.0D, (double) pitch * 3.255208333333333E-4D) / (double) (-1044558525 * AudioMixer.sampleRate) + 0.5D);
        return rate < 1 ? 1 : rate;
    }

    /**
     * Same computation as computeVoiceKey without the guard.
     */
    int computeVoiceRateB(ResponseHeader voice) {
        int pitch = (voice.revision * 1410402689 * (voice.state * 468534095) >> 12) + voice.generation * -1985261343 + ((this.channelVolume[voice.flags * 95912807] - 8192) * this.channelVibrato[95912807 * voice.flags] >> 12);
        VoiceEnvelope envelope = voice.session;
        int rate;
        if (envelope.vibratoRate * -1258044421 > 0 && (-357883841 * envelope.vibratoDepth > 0 || this.channelPressure[95912807 * voice.flags] > 0)) {
            rate = envelope.vibratoDepth * -357883841 << 2;
            int delay = envelope.vibratoDelay * 876802445 << 1;
            if (-995155319 * voice.expiry < delay) {
                rate = rate * (voice.expiry * -995155319) / delay;
            }

            int amount = rate + (this.channelPressure[voice.flags * 95912807] >> 7);
            pitch += (int) (Math.sin((-1914029633 * voice.timeout & 511) * 0.01227184630308513D) * (double) amount);
        }

        rate = (int) ((double) (256 * voice.cache.sampleRate) * Math.pow(2.0D, (double) pitch * 3.255208333333333E-4D) / (double) (-1044558525 * AudioMixer.sampleRate) + 0.5D);
        return rate < 1 ? 1 : rate;
    }

    /**
     * Same pan computation as computeVoiceVolume without the guard, giving 0 to 16384.
     */
    int computeVoiceBalance(ResponseHeader voice) {
        int pan = this.channelFinePitch[voice.flags * 95912807];
        if (pan < 8192) {
            return (32 + (pan * (-1916939191 * voice.mode))) >> 6;
        } else {
            return 16384 - (32 + ((16384 - pan) * (128 - voice.mode * -1916939191)) >> 6);
        }
    }

    /**
     * Same tick loop as processEvents without the guard. It handles every event at the current
     * tick across tracks, ends or loops the sequence when all tracks finish, and stores the next
     * track, tick and time.
     */
    void advanceSequenceB() {
        int channel = this.tickPosition * 1895079485;
        int event = this.nextEventTick * 1636355343;
        long duration = this.endTime * 8240353894645308883L;
        while (event == this.nextEventTick * 1636355343) {
            while (event == this.sequencer.trackTicks[channel]) {
                this.sequencer.seekTrack(channel);
                int data = this.sequencer.readEvent(channel);
                if (data != 1) {
                    if ((data & 128) != 0) {
                        this.handleMidiEvent(data, (short) 2400);
                    }

                    this.sequencer.readDelta(channel);
                    this.sequencer.savePosition(channel);
                    continue;
                }

                this.sequencer.finishTrack();
                this.sequencer.savePosition(channel);
                if (this.sequencer.allTracksDone()) {
                    if (!this.looping || 0 == event) {
                        this.resetAllChannels((byte) 1);
                        this.sequencer.clear();
                        return;
                    }

                    this.sequencer.rewind(duration);
                }
                break;
            }

            channel = this.sequencer.nextTrack();
            event = this.sequencer.trackTicks[channel];
            duration = this.sequencer.tickToTime(event);
        }

        this.tickPosition = channel * -1146590955;
        this.nextEventTick = -959675921 * event;
        this.endTime = duration * -3843370714018594213L;
    }

    void setBiasChannel(int channel, int program) {
        if (this.channelProgram[channel] != program) {
            this.channelProgram[channel] = program;

            for (int index = 0; index < -761587183; ++index) {
                this.voiceCache[channel][index] = null;
            }
        }

    }

    /**
     * Stores a 14-bit pitch-bend value; handleMidiEvent passes data 1 + data 2 * 128.
     */
    void setPanRaw(int channel, int value, byte guard) {
        try {
            this.channelVolume[channel] = value;
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.ac(" + ')');
        }
    }

    /**
     * Same cut as allNotesOff without the guard, on one channel or on all when channel is
     * negative.
     */
    void clearChannelVoices(int channel) {
        ResponseHeader voice = (ResponseHeader) this.output.queue.first();

        while (true) {
            while (voice != null) {
                if (channel < 0 || channel == voice.flags * 95912807) {
                    if (null != voice.headers) {
                        voice.headers.fadeOut(AudioMixer.sampleRate * -1044558525 / 100);
                        if (voice.headers.needsMixing()) {
                            this.output.output.register(voice.headers);
                        }

                        voice.reset(614667071);
                    }

                    if (-175939555 * voice.priority < 0) {
                        this.activeVoices[voice.flags * 95912807][2048127969 * voice.date] = null;
                    }

                    voice.unlink();
                }

                voice = (ResponseHeader) this.output.queue.next();
            }

            return;
        }
    }

    /**
     * Public entry to setControllerValue, with its error wrapping.
     */
    public synchronized void setControlEventB(int key, int value, int guard) {
        try {
            this.setControllerValue(key, value, (byte) -63);
        } catch (RuntimeException e) {
            throw SpriteArchive.wrapError(e, "gb.q(" + ')');
        }
    }

    /**
     * Same as tryFinishVoice: removes a released voice without sound and reports whether the voice
     * had no sound.
     */
    boolean tryFinishVoiceC(ResponseHeader voice) {
        if (voice.headers == null) {
            if (voice.priority * -175939555 >= 0) {
                voice.unlink();
                if (voice.lastModified * 1775195419 > 0 && this.voiceCache[voice.flags * 95912807][1775195419 * voice.lastModified] == voice) {
                    this.voiceCache[95912807 * voice.flags][voice.lastModified * 1775195419] = null;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Same per-block voice update as renderVoiceOutput without the guard checks. Returns true when
     * the voice is done for this block and was faded, rendered and reset here, and false while it
     * keeps playing.
     */
    boolean renderVoice(ResponseHeader voice, int[] buffer, int offset, int samples) {
        voice.version = -1044558525 * AudioMixer.sampleRate / 100 * 522704151;
        if (voice.priority * -175939555 >= 0 && (voice.headers == null || voice.headers.isFinished())) {
            voice.reset(-1558215561);
            voice.unlink();
            if (1775195419 * voice.lastModified > 0 && this.voiceCache[95912807 * voice.flags][voice.lastModified * 1775195419] == voice) {
                this.voiceCache[voice.flags * 95912807][1775195419 * voice.lastModified] = null;
            }

            return true;
        }

        int glide = 1410402689 * voice.revision;
        if (glide > 0) {
            int left = glide - (int) (16.0D * Math.pow(2.0D, 4.921259842519685E-4D * (double) this.channelVolumeScale[95912807 * voice.flags]) + 0.5D);
            if (left < 0) {
                left = 0;
            }

            voice.revision = left * -437700991;
        }

        voice.headers.setRate(this.computeVoiceKey(voice, (byte) 84));
        VoiceEnvelope envelope = voice.session;
        boolean finished = false;
        voice.expiry -= 664210503;
        voice.timeout += envelope.vibratoRate * 591899845;
        double scale = (double) ((voice.state * 468534095 * (1410402689 * voice.revision) >> 12) + (voice.date * 2048127969 - 60 << 8)) * 5.086263020833333E-6D;
        if (envelope.decayRate * -953238941 > 0) {
            if (envelope.decayStep * 1102218721 > 0) {
                voice.keepAlive += (int) (128.0D * Math.pow(2.0D, scale * (double) (envelope.decayStep * 1102218721)) + 0.5D) * -1680440001;
            } else {
                voice.keepAlive -= 347955328;
            }
        }

        if (null != envelope.volumeEnvelope) {
            if (envelope.volumeRate * -1520468949 > 0) {
                voice.offset += (int) (128.0D * Math.pow(2.0D, scale * (double) (envelope.volumeRate * -1520468949)) + 0.5D) * 994772855;
            } else {
                voice.offset -= 1518093440;
            }

            while (voice.quota * -532757725 < envelope.volumeEnvelope.length - 2 && voice.offset * 359531079 > (envelope.volumeEnvelope[voice.quota * -532757725 + 2] & 255) << 8) {
                voice.quota += 448071958;
            }

            if (-532757725 * voice.quota == envelope.volumeEnvelope.length - 2 && 0 == envelope.volumeEnvelope[-532757725 * voice.quota + 1]) {
                finished = true;
            }
        }

        // Release advances only for a released voice with a release envelope, sustain bit 1 clear,
        // and either no group or a group slot held by another voice.
        if (voice.priority * -175939555 >= 0 && null != envelope.releaseEnvelope && 0 == (this.channelFlags[95912807 * voice.flags] & 1)
                && (voice.lastModified * 1775195419 < 0 || this.voiceCache[95912807 * voice.flags][voice.lastModified * 1775195419] != voice)) {
            if (envelope.releaseRate * -133962281 > 0) {
                voice.priority += (int) (128.0D * Math.pow(2.0D, scale * (double) (envelope.releaseRate * -133962281)) + 0.5D) * 1500144181;
            } else {
                voice.priority -= 1255073152;
            }

            while (voice.handle * -459579911 < envelope.releaseEnvelope.length - 2 && voice.priority * -175939555 > (envelope.releaseEnvelope[2 + voice.handle * -459579911] & 255) << 8) {
                voice.handle -= 1715361646;
            }

            if (voice.handle * -459579911 == envelope.releaseEnvelope.length - 2) {
                finished = true;
            }
        }

        if (finished) {
            voice.headers.fadeOut(943108775 * voice.version);
            if (buffer != null) {
                voice.headers.fill(buffer, offset, samples);
            } else {
                voice.headers.skip(samples);
            }

            if (voice.headers.needsMixing()) {
                this.output.output.register(voice.headers);
            }

            voice.reset(-1442134310);
            if (voice.priority * -175939555 >= 0) {
                voice.unlink();
                if (voice.lastModified * 1775195419 > 0 && this.voiceCache[95912807 * voice.flags][1775195419 * voice.lastModified] == voice) {
                    this.voiceCache[voice.flags * 95912807][1775195419 * voice.lastModified] = null;
                }
            }

            return true;
        } else {
            // The sound glides to the recomputed amplitude and pan over a hundredth of a second,
            // avoiding steps between blocks.
            voice.headers.fadeTo(943108775 * voice.version, this.computeVoiceAmplitude(voice, (byte) 36), this.computeVoiceVolume(voice, -954493107));
            return false;
        }
    }
}
