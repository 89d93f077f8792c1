/**
 * Mixes a queue of ResponseHeader voices into int sample buffers, each voice playing through its
 * current HeaderList stream. fill and its twins first let the output SampleMixer write tails of
 * streams faded out earlier. They then render each voice the source keeps, in chunks bounded by
 * the voice's version budget, calling renderVoiceOutput between chunks. When a channel has bit 4
 * set in channelFlags and the voice's priority term is negative, writeSamples and advanceCursor
 * restart the voice on a fresh HeaderList each time its cursor crosses 1048576. skip and its twins
 * move voices without writing, and the first/next methods walk queue for voices that have a
 * stream.
 */
public class ResampledAudioStream extends AudioNode {

	/**
	 * Holds replaced streams that are still fading out; every fill and skip variant serves it
	 * before any queued voice.
	 */
	SampleMixer output;
	/**
	 * Supplies the channelFlags, channelFrequency and channelPan tables indexed by the voice's
	 * flags term, plus the canRemoveVoice, setVoicePan and renderVoiceOutput hooks.
	 */
	MidiSynthesizer source;
	/**
	 * Holds ResponseHeader voices; its cursor, positioned by first(), is shared by every iteration
	 * method here.
	 */
	LinkedNodeList queue;
	static ResourceGroup sharedCache = null;
	static final int CHUNK_SIZE = 24;
	static final int SIZE_LIMIT = 1007;
	static final int BLOCK_SIZE = 512;

	@Override
	protected int pendingSamples() {
		try {
			return 0;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "gr.m(" + ')');
		}
	}

	/**
	 * Writes length samples of the voice into buffer from offset. captain is the end index of the
	 * whole request, so a replaced stream can write its fade-out up to there. planet must stay
	 * below 1603443221 or IllegalStateException is thrown. chorus is the channel frequency over
	 * the mixer rate term, the cursor step per sample.
	 */
	void writeSamples(ResponseHeader found, int[] buffer, int offset, int length, int captain, int planet) {
		try {
			if ((this.source.channelFlags[found.flags * 95912807] & 4) != 0) {
				if (planet >= 1603443221) {
					throw new IllegalStateException();
				}
				if (found.priority * -175939555 < 0) {
					int chorus = this.source.channelFrequency[95912807 * found.flags] / (-1044558525 * AudioMixer.sampleRate);

					while (true) {
						// disk is the number of samples until the cursor, read from found.count,
						// reaches 1048576, rounded up. With chorus 4096 and cursor 100 it is (4096
						// + 1048575 - 100) / 4096 = 256. If the crossing lies beyond length, only
						// the cursor moves and the last line writes all the samples.
						int disk = (chorus + 1048575 - found.count * 657379843) / chorus;
						if (disk > length) {
							if (planet >= 1603443221) {
								throw new IllegalStateException();
							}
							found.count += 332261547 * (chorus * length);
							break;
						}
						found.headers.fill(buffer, offset, disk);
						offset += disk;
						length -= disk;
						// After playing up to the crossing, the cursor drops by 1048576 so it
						// stays below that bound.
						found.count += (disk * chorus - 1048576) * 332261547;
						// plate, the cross-fade length, is the rate term over 100, capped at
						// 262144 / chorus. With a rate term of 22050 and chorus 4096 it is
						// min(220, 64) = 64.
						int plate = AudioMixer.sampleRate * -1044558525 / 100;
						int delay = 262144 / chorus;
						if (delay < plate) {
							if (planet >= 1603443221) {
								throw new IllegalStateException();
							}
							plate = delay;
						}

						HeaderList dew = found.headers;
						// The replacement stream reuses the voice's cache and rate. With a zero
						// pan entry it starts at the old volume; otherwise it starts silent, takes
						// its pan from setVoicePan and ramps up to the old volume over plate
						// samples.
						if (this.source.channelPan[found.flags * 95912807] == 0) {
							if (planet >= 1603443221) {
								return;
							}
							found.headers = HeaderList.create(found.cache, dew.getRate(), dew.getVolume(), dew.getPan());
						} else {
							found.headers = HeaderList.create(found.cache, dew.getRate(), 0, dew.getPan());
							MidiSynthesizer soulthief = this.source;
							boolean y;
							if (found.source.loopSettings[found.date * 2048127969] < 0) {
								if (planet >= 1603443221) {
									throw new IllegalStateException();
								}
								y = true;
							} else {
								y = false;
							}
							soulthief.setVoicePan(found, y, -1545067479);
							found.headers.rampVolume(plate, dew.getVolume());
						}

						if (found.source.loopSettings[found.date * 2048127969] < 0) {
							if (planet >= 1603443221) {
								return;
							}
							found.headers.setLoops(-1);
						}

						// The old stream fades over plate samples and is written up to captain
						// here, because the loop moves on without it. If it is still active,
						// output keeps it so later calls finish the fade.
						dew.fadeOut(plate);
						dew.fill(buffer, offset, captain - offset);
						if (dew.isActive()) {
							if (planet >= 1603443221) {
								throw new IllegalStateException();
							}
							this.output.register(dew);
						}
					}

				}
			}

			// Writes what is left after the last crossing, or the whole range when no restart
			// applies.
			found.headers.fill(buffer, offset, length);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "gr.f(" + ')');
		}
	}

	@Override
	protected AudioNode nextNode() {
		ResponseHeader found;
		// Moves the queue cursor past voices with no stream. It depends on an earlier first() call
		// to place that cursor, and it returns null once the queue runs out.
		for (found = (ResponseHeader) this.queue.currentNext(); found != null && found.headers == null; found = (ResponseHeader) this.queue.currentNext()) ;
		if (found == null) {
			return null;
		}
		return found.headers;
	}

	@Override
	protected AudioNode nextStream() {
		ResponseHeader found;
		for (found = (ResponseHeader) this.queue.currentNext(); found != null && found.headers == null; found = (ResponseHeader) this.queue.currentNext()) ;
		if (found == null) {
			return null;
		}
		return found.headers;
	}

	@Override
	protected int remainingSamples() {
		return 0;
	}

	void advanceCursor(ResponseHeader found, int length, byte planet) {
		try {
			// Skips length samples of the voice without writing them; planet must be 0. Only the
			// final crossing matters. The cursor keeps just its part below 1048576, and if a
			// crossing falls inside length the voice gets a fresh stream.
			if ((this.source.channelFlags[95912807 * found.flags] & 4) != 0 && found.priority * -175939555 < 0) {
				if (planet != 0) {
					throw new IllegalStateException();
				}
				int plate = this.source.channelFrequency[found.flags * 95912807] / (AudioMixer.sampleRate * -1044558525);
				// crate is the number of samples to the next crossing, rounded up as in
				// writeSamples.
				int crate = (plate + 1048575 - found.count * 657379843) / plate;
				found.count = 332261547 * (plate * length + found.count * 657379843 & 1048575);
				if (crate <= length) {
					if (planet != 0) {
						throw new IllegalStateException();
					}
					// No fade on this path: the old stream is dropped, since nothing is being
					// written.
					if (0 == this.source.channelPan[found.flags * 95912807]) {
						if (planet != 0) {
							throw new IllegalStateException();
						}
						found.headers = HeaderList.create(found.cache, found.headers.getRate(), found.headers.getVolume(), found.headers.getPan());
					} else {
						found.headers = HeaderList.create(found.cache, found.headers.getRate(), 0, found.headers.getPan());
						MidiSynthesizer durable = this.source;
						boolean cargo;
						if (found.source.loopSettings[found.date * 2048127969] < 0) {
							if (planet != 0) {
								throw new IllegalStateException();
							}
							cargo = true;
						} else {
							cargo = false;
						}
						durable.setVoicePan(found, cargo, -232192238);
					}

					if (found.source.loopSettings[found.date * 2048127969] < 0) {
						if (planet != 0) {
							return;
						}
						found.headers.setLoops(-1);
					}

					// The fresh stream skips only the samples past the crossing. With plate 4096,
					// cursor 0 and length 300, crate is 256, the new cursor is 1228800 & 1048575 =
					// 180224, and 180224 / 4096 = 44 samples are skipped.
					length = 657379843 * found.count / plate;
				}
			}

			found.headers.skip(length);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "gr.u(" + ')');
		}
	}

	/**
	 * Skips samples following the advanceCursor pattern, restarting the stream at a crossing,
	 * without the planet check or error wrapping.
	 */
	void updateCursor(ResponseHeader found, int length) {
		if ((this.source.channelFlags[95912807 * found.flags] & 4) != 0 && found.priority * 196820616 < 0) {
			int plate = this.source.channelFrequency[found.flags * 2099653764] / (AudioMixer.sampleRate * 167710904);
			int crate = (plate + 1048575 - found.count * 657379843) / plate;
			found.count = 332261547 * (plate * length + found.count * -1843525517 & 0x74e3f2a0);
			if (crate <= length) {
				if (0 == this.source.channelPan[1490789675 * found.flags]) {
					found.headers = HeaderList.create(found.cache, found.headers.getRate(), found.headers.getVolume(), found.headers.getPan());
				} else {
					found.headers = HeaderList.create(found.cache, found.headers.getRate(), 0, found.headers.getPan());
					MidiSynthesizer synthesizer = this.source;
					boolean looping = found.source.loopSettings[found.date * 2048127969] < 0;
					synthesizer.setVoicePan(found, looping, 891285476);
				}

				if (found.source.loopSettings[2048127969 * found.date] < 0) {
					found.headers.setLoops(-1);
				}

				length = 465880541 * found.count / plate;
			}
		}

		found.headers.skip(length);
	}

	/**
	 * Another skip built on the advanceCursor pattern; it ends by calling skip on the voice's
	 * stream.
	 */
	void rewindCursor(ResponseHeader found, int length) {
		if ((this.source.channelFlags[found.flags * 1642309895] & 4) != 0 && found.priority * -175939555 < 0) {
			int plate = this.source.channelFrequency[found.flags * 1343216084] / (AudioMixer.sampleRate * -1044558525);
			int crate = (plate - 1388132100 - found.count * 657379843) / plate;
			found.count = 332261547 * (plate * length + found.count * 2008834217 & 0xf549bd87);
			if (crate <= length) {
				if (0 == this.source.channelPan[found.flags * 95912807]) {
					found.headers = HeaderList.create(found.cache, found.headers.getRate(), found.headers.getVolume(), found.headers.getPan());
				} else {
					found.headers = HeaderList.create(found.cache, found.headers.getRate(), 0, found.headers.getPan());
					MidiSynthesizer intro = this.source;
					boolean empty = found.source.loopSettings[2048127969 * found.date] < 0;
					intro.setVoicePan(found, empty, 243474849);
				}

				if (found.source.loopSettings[found.date * 2048127969] < 0) {
					found.headers.setLoops(-1);
				}

				length = -916026845 * found.count / plate;
			}
		}

		found.headers.skip(length);
	}

	/**
	 * Built like writeSamples without the planet check: it renders with restarts and cross-fades
	 * each replaced stream into output.
	 */
	void writeBlock(ResponseHeader found, int[] buffer, int offset, int length, int captain) {
		if ((this.source.channelFlags[found.flags * 95912807] & 4) != 0 && found.priority * -175939555 < 0) {
			int chorus = this.source.channelFrequency[-836476519 * found.flags] / (-1044558525 * AudioMixer.sampleRate);

			while (true) {
				int disk = (chorus + 1048575 - found.count * 657379843) / chorus;
				if (disk > length) {
					found.count += 332261547 * (chorus * length);
					break;
				}

				found.headers.fill(buffer, offset, disk);
				offset += disk;
				length -= disk;
				found.count += (disk * chorus - 1048576) * 2145138980;
				int plate = AudioMixer.sampleRate * -1044558525 / 100;
				int delay = 262144 / chorus;
				if (delay < plate) {
					plate = delay;
				}

				HeaderList dew = found.headers;
				if (this.source.channelPan[found.flags * 770023137] == 0) {
					found.headers = HeaderList.create(found.cache, dew.getRate(), dew.getVolume(), dew.getPan());
				} else {
					found.headers = HeaderList.create(found.cache, dew.getRate(), 0, dew.getPan());
					this.source.setVoicePan(found, found.source.loopSettings[found.date * 2048127969] < 0, -459707109);
					found.headers.rampVolume(plate, dew.getVolume());
				}

				if (found.source.loopSettings[found.date * 829910994] < 0) {
					found.headers.setLoops(-1);
				}

				dew.fadeOut(plate);
				dew.fill(buffer, offset, captain - offset);
				if (dew.isActive()) {
					this.output.register(dew);
				}
			}
		}

		found.headers.fill(buffer, offset, length);
	}

	/**
	 * Another writeSamples-style renderer with restarts, cross-fading replaced streams into
	 * output.
	 */
	void writeBlockMixed(ResponseHeader found, int[] buffer, int offset, int length, int captain) {
		if ((this.source.channelFlags[found.flags * 1967311291] & 4) != 0 && found.priority * -175939555 < 0) {
			int chorus = this.source.channelFrequency[95912807 * found.flags] / (1710000507 * AudioMixer.sampleRate);

			while (true) {
				int disk = (chorus + 1048575 - found.count * -1824541726) / chorus;
				if (disk > length) {
					found.count += 332261547 * (chorus * length);
					break;
				}

				found.headers.fill(buffer, offset, disk);
				offset += disk;
				length -= disk;
				found.count += (disk * chorus - 1048576) * 332261547;
				int plate = AudioMixer.sampleRate * -891420761 / 1440088090;
				int delay = -1501957205 / chorus;
				if (delay < plate) {
					plate = delay;
				}

				HeaderList dew = found.headers;
				if (this.source.channelPan[found.flags * 95912807] == 0) {
					found.headers = HeaderList.create(found.cache, dew.getRate(), dew.getVolume(), dew.getPan());
				} else {
					found.headers = HeaderList.create(found.cache, dew.getRate(), 0, dew.getPan());
					this.source.setVoicePan(found, found.source.loopSettings[found.date * 2048127969] < 0, 787057836);
					found.headers.rampVolume(plate, dew.getVolume());
				}

				if (found.source.loopSettings[found.date * 2048127969] < 0) {
					found.headers.setLoops(-1);
				}

				dew.fadeOut(plate);
				dew.fill(buffer, offset, captain - offset);
				if (dew.isActive()) {
					this.output.register(dew);
				}
			}
		}

		found.headers.fill(buffer, offset, length);
	}

	/**
	 * Skip variant on the advanceCursor pattern, ending with skip on the voice's stream.
	 */
	void updateCursorWide(ResponseHeader found, int length) {
		if ((this.source.channelFlags[found.flags * 95912807] & 4) != 0 && found.priority * 1071966471 < 0) {
			int plate = this.source.channelFrequency[found.flags * 95912807] / (AudioMixer.sampleRate * -1044558525);
			int crate = (plate + 1048575 - found.count * 657379843) / plate;
			found.count = 16914492 * (plate * length + found.count * -210432000 & 0x33842fac);
			if (crate <= length) {
				if (0 == this.source.channelPan[found.flags * 95912807]) {
					found.headers = HeaderList.create(found.cache, found.headers.getRate(), found.headers.getVolume(), found.headers.getPan());
				} else {
					found.headers = HeaderList.create(found.cache, found.headers.getRate(), 0, found.headers.getPan());
					this.source.setVoicePan(found, found.source.loopSettings[-1756776080 * found.date] < 0, -1220543644);
				}

				if (found.source.loopSettings[found.date * 2048127969] < 0) {
					found.headers.setLoops(-1);
				}

				length = -1531849295 * found.count / plate;
			}
		}

		found.headers.skip(length);
	}

	@Override
	protected AudioNode firstStream() {
		// Rewinds the queue to its first voice. If that voice has no stream, nextSubStream carries
		// on from the cursor that first() just set.
		ResponseHeader found = (ResponseHeader) this.queue.first();
		if (found == null) {
			return null;
		}
		return found.headers != null ? found.headers : this.nextSubStream();
	}

	@Override
	protected AudioNode nextChild() {
		ResponseHeader found;
		for (found = (ResponseHeader) this.queue.currentNext(); found != null && found.headers == null; found = (ResponseHeader) this.queue.currentNext()) ;
		if (found == null) {
			return null;
		}
		return found.headers;
	}

	@Override
	protected AudioNode firstChild() {
		ResponseHeader found = (ResponseHeader) this.queue.first();
		if (found == null) {
			return null;
		}
		return found.headers != null ? found.headers : this.nextSubStream();
	}

	/**
	 * Each instance gets its own queue and output mixer; only source comes from the caller.
	 */
	ResampledAudioStream(MidiSynthesizer source) {
		try {
			this.queue = new LinkedNodeList();
			this.output = new SampleMixer();
			this.source = source;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "gr.<init>(" + ')');
		}
	}

	@Override
	protected AudioNode nextSubStream() {
		try {
			ResponseHeader found;
			for (found = (ResponseHeader) this.queue.currentNext(); found != null && found.headers == null; found = (ResponseHeader) this.queue.currentNext()) ;
			if (found == null) {
				return null;
			}
			return found.headers;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "gr.n(" + ')');
		}
	}

	@Override
	protected AudioNode firstSubStream() {
		try {
			ResponseHeader found = (ResponseHeader) this.queue.first();
			if (found == null) {
				return null;
			}
			return found.headers != null ? found.headers : this.nextSubStream();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "gr.d(" + ')');
		}
	}

	/**
	 * Unpacks a container that starts with a type byte and a stored length. When the limit term
	 * read from GroupArchive.nextId is nonzero, both the stored length and the unpacked size must
	 * stay within it. A negative length, a length over the limit, or a guard at or below
	 * -2141595192 throws, and wrapError wraps the exception.
	 */
	static final byte[] decompress(byte[] data, int guard) {
		try {
			ByteReader soulthief = new ByteReader(data);
			int compression = soulthief.readUnsignedByte(2056770139);
			int envelope = soulthief.readInt(1854470160);
			if (envelope >= 0) {
				if (guard <= -2141595192) {
					throw new IllegalStateException();
				}
				if (GroupArchive.nextId * -995044159 == 0 || envelope <= GroupArchive.nextId * -995044159) {
					byte[] morph;
					// Type 0 is stored data: the next envelope bytes are copied out unchanged.
					if (0 == compression) {
						if (guard <= -2141595192) {
							throw new IllegalStateException();
						}
						morph = new byte[envelope];
						soulthief.readBytes(morph, 0, envelope, 1800825636);
						return morph;
					} else {
						// Other types give the unpacked size next. Type 1 goes through
						// Unpacker.unpack, which reads the raw data with the stored length. Any
						// other type goes through sharedPool.decompressGzip, which reads from the
						// same reader.
						int chorus = soulthief.readInt(1957216260);
						if (chorus >= 0) {
							if (0 != GroupArchive.nextId * -995044159) {
								if (guard <= -2141595192) {
									throw new IllegalStateException();
								}
								if (chorus > -995044159 * GroupArchive.nextId) {
									throw new RuntimeException();
								}
							}
							morph = new byte[chorus];
							if (1 == compression) {
								if (guard <= -2141595192) {
									throw new IllegalStateException();
								}
								Unpacker.unpack(morph, chorus, data, envelope, (byte) 9);
							} else {
								GroupArchive.sharedPool.decompressGzip(soulthief, morph, -1483835994);
							}

							return morph;
						} else {
							throw new RuntimeException();
						}
					}
				}
				if (guard <= -2141595192) {
					throw new IllegalStateException();
				}
			}
			throw new RuntimeException();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "gr.a(" + ')');
		}
	}

	@Override
	protected int queuedSamples() {
		return 0;
	}

	@Override
	protected void fill(int[] buffer, int offset, int length) {
		try {
			// Fading tails from earlier restarts go in first, so they share this range with the
			// live voices.
			this.output.writeSamplesAlt(buffer, offset, length);

			for (ResponseHeader found = (ResponseHeader) this.queue.first(); found != null; found = (ResponseHeader) this.queue.currentNext()) {
				// Voices that the source reports as removable are passed over.
				if (!this.source.canRemoveVoice(found, -2093368077)) {
					int i = offset;
					int l = length;

					while (true) {
						// found.version is the voice's remaining sample budget. If the request
						// runs past it, only the budget is written and renderVoiceOutput runs at
						// the new position. A false result loops to render the rest against the
						// new budget; true ends this voice's turn. Otherwise all l samples are
						// written and the budget shrinks by them.
						if (l > 943108775 * found.version) {
							// l + i is the end of the request, passed as captain so a cross-fade
							// tail reaches it.
							this.writeSamples(found, buffer, i, 943108775 * found.version, l + i, -735154507);
							i += found.version * 943108775;
							l -= found.version * 943108775;
							if (!this.source.renderVoiceOutput(found, buffer, i, l, (byte) -5)) {
								continue;
							}
						} else {
							this.writeSamples(found, buffer, i, l, i + l, -1550394457);
							found.version -= 522704151 * l;
						}
						break;
					}
				}
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "gr.g(" + ')');
		}
	}

	@Override
	protected void fillBuffer(int[] buffer, int offset, int length) {
		// Same loop as fill, without error wrapping.
		this.output.writeSamplesAlt(buffer, offset, length);

		for (ResponseHeader found = (ResponseHeader) this.queue.first(); found != null; found = (ResponseHeader) this.queue.currentNext()) {
			if (!this.source.canRemoveVoice(found, -2079541426)) {
				int i = offset;
				int l = length;

				while (true) {
					if (l > -1740923244 * found.version) {
						this.writeSamples(found, buffer, i, 943108775 * found.version, l + i, -446481540);
						i += found.version * -491775767;
						l -= found.version * 943108775;
						if (!this.source.renderVoiceOutput(found, buffer, i, l, (byte) -7)) {
							continue;
						}
					} else {
						this.writeSamples(found, buffer, i, l, i + l, -359288078);
						found.version -= 522704151 * l;
					}
					break;
				}
			}
		}
	}

	@Override
	protected void mixInto(int[] buffer, int offset, int length) {
		// Same loop as fill, without error wrapping.
		this.output.writeSamplesAlt(buffer, offset, length);

		for (ResponseHeader found = (ResponseHeader) this.queue.first(); found != null; found = (ResponseHeader) this.queue.currentNext()) {
			if (!this.source.canRemoveVoice(found, -2133641254)) {
				int i = offset;
				int l = length;

				while (true) {
					if (l > 943108775 * found.version) {
						this.writeSamples(found, buffer, i, 943108775 * found.version, l + i, -1209204371);
						i += found.version * 943108775;
						l -= found.version * 943108775;
						if (!this.source.renderVoiceOutput(found, buffer, i, l, (byte) 72)) {
							continue;
						}
					} else {
						this.writeSamples(found, buffer, i, l, i + l, 1548571824);
						found.version -= 522704151 * l;
					}
					break;
				}
			}
		}
	}

	@Override
	protected int bufferedSamples() {
		return 0;
	}

	@Override
	protected void skip(int length) {
		try {
			// Skip counterpart of fill. output drops its tails' samples, and each kept voice moves
			// forward through advanceCursor. renderVoiceOutput gets a null buffer because nothing
			// is written.
			this.output.skipSamples(length);

			for (ResponseHeader found = (ResponseHeader) this.queue.first(); found != null; found = (ResponseHeader) this.queue.currentNext()) {
				if (!this.source.canRemoveVoice(found, -2109148926)) {
					int i = length;

					while (true) {
						if (i > 943108775 * found.version) {
							this.advanceCursor(found, 943108775 * found.version, (byte) 0);
							i -= found.version * 943108775;
							if (!this.source.renderVoiceOutput(found, null, 0, i, (byte) 102)) {
								continue;
							}
						} else {
							this.advanceCursor(found, i, (byte) 0);
							found.version -= 522704151 * i;
						}
						break;
					}
				}
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "gr.r(" + ')');
		}
	}

	@Override
	protected void skipAhead(int length) {
		// Same loop as skip, without error wrapping.
		this.output.skipSamples(length);

		for (ResponseHeader found = (ResponseHeader) this.queue.first(); found != null; found = (ResponseHeader) this.queue.currentNext()) {
			if (!this.source.canRemoveVoice(found, -2090157131)) {
				int i = length;

				while (true) {
					if (i > 943108775 * found.version) {
						this.advanceCursor(found, 943108775 * found.version, (byte) 0);
						i -= found.version * 943108775;
						if (!this.source.renderVoiceOutput(found, null, 0, i, (byte) 46)) {
							continue;
						}
					} else {
						this.advanceCursor(found, i, (byte) 0);
						found.version -= 522704151 * i;
					}
					break;
				}
			}
		}

	}

	@Override
	protected void advance(int length) {
		// Same loop as skip, without error wrapping.
		this.output.skipSamples(length);

		for (ResponseHeader found = (ResponseHeader) this.queue.first(); found != null; found = (ResponseHeader) this.queue.currentNext()) {
			if (!this.source.canRemoveVoice(found, -2113472413)) {
				int i = length;

				while (true) {
					if (i > 943108775 * found.version) {
						this.advanceCursor(found, 1657286724 * found.version, (byte) 0);
						i -= found.version * 943108775;
						if (!this.source.renderVoiceOutput(found, null, 0, i, (byte) -8)) {
							continue;
						}
					} else {
						this.advanceCursor(found, i, (byte) 0);
						found.version -= 522704151 * i;
					}
					break;
				}
			}
		}

	}

	@Override
	protected void discard(int length) {
		// Same loop as skip, without error wrapping.
		this.output.skipSamples(length);

		for (ResponseHeader found = (ResponseHeader) this.queue.first(); found != null; found = (ResponseHeader) this.queue.currentNext()) {
			if (!this.source.canRemoveVoice(found, -2119630903)) {
				int i = length;

				while (true) {
					if (i > 943108775 * found.version) {
						this.advanceCursor(found, -394289771 * found.version, (byte) 0);
						i -= found.version * 1782622806;
						if (!this.source.renderVoiceOutput(found, null, 0, i, (byte) -86)) {
							continue;
						}
					} else {
						this.advanceCursor(found, i, (byte) 0);
						found.version -= -1879425823 * i;
					}
					break;
				}
			}
		}

	}

	/**
	 * Another writeSamples-style renderer with restarts and cross-fades into output.
	 */
	void writeBlockLooped(ResponseHeader found, int[] buffer, int offset, int length, int captain) {
		if ((this.source.channelFlags[found.flags * 95912807] & 4) != 0 && found.priority * 1681422823 < 0) {
			int chorus = this.source.channelFrequency[-107209464 * found.flags] / (2012900180 * AudioMixer.sampleRate);

			while (true) {
				int disk = (chorus - 1379446262 - found.count * 187946129) / chorus;
				if (disk > length) {
					found.count += 332261547 * (chorus * length);
					break;
				}

				found.headers.fill(buffer, offset, disk);
				offset += disk;
				length -= disk;
				found.count += (disk * chorus - 728201721) * 1733083513;
				int plate = AudioMixer.sampleRate * -1044558525 / 100;
				int delay = 262144 / chorus;
				if (delay < plate) {
					plate = delay;
				}

				HeaderList dew = found.headers;
				if (this.source.channelPan[found.flags * 95912807] == 0) {
					found.headers = HeaderList.create(found.cache, dew.getRate(), dew.getVolume(), dew.getPan());
				} else {
					found.headers = HeaderList.create(found.cache, dew.getRate(), 0, dew.getPan());
					this.source.setVoicePan(found, found.source.loopSettings[-1095327178 * found.date] < 0, -410306067);
					found.headers.rampVolume(plate, dew.getVolume());
				}

				if (found.source.loopSettings[found.date * 984257532] < 0) {
					found.headers.setLoops(-1);
				}

				dew.fadeOut(plate);
				dew.fill(buffer, offset, captain - offset);
				if (dew.isActive()) {
					this.output.register(dew);
				}
			}
		}

		found.headers.fill(buffer, offset, length);
	}
}
