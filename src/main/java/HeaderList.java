/**
 * A stream that plays one RawSound: it steps through the 8-bit samples at a rate, loops over the
 * sound's loop range, and scales them by a volume split over left and right by a pan, with ramps
 * for volume and pan. Rates are in 256ths of a sample a frame (256 plays the sound as it is at
 * the mixer's rate), positions in 256ths of a sample, volumes in 65536ths (65536 maps a full
 * sample to the mixer's full 24-bit range) and pans from 0 (left) to 16384 (right).
 */
class HeaderList extends AudioNode {
	/** The sound played. */
	RawSound sound;
	/** Where in the sound the next frame is taken, in 256ths of a sample. */
	int position;
	/** How far position moves a frame; below 0 while playing backwards. */
	int rate;
	/** The volume now, and the one a ramp goes to (the same when no ramp runs). */
	int currentVolume;
	/**
	 * getVolume returns this value, so callers see where a running ramp is heading.
	 */
	int targetVolume;
	/** The pan now, and the one a ramp goes to. */
	int currentPan;
	int targetPan;
	/** The frames left of the running ramp. */
	int rampFrames;
	/** True when the sound ends as its ramp reaches 0. */
	boolean stopAtRampEnd;
	/** The loops left: 0 plays on past the loop range, -1 loops for ever. */
	int loops;
	/** True once the sound has played out, or faded out. */
	boolean finished;
	/** The left and right volumes (left alone when mono), from the current volume and pan. */
	int leftVolume;
	/**
	 * Written only in stereo; in mono it keeps its last value, and play never reads it.
	 */
	int rightVolume;

	/**
	 * Makes a stream of a sound at a rate in hundredths of its own, centred.
	 *
	 * @param sound the sound, at the mixer's rate or not
	 * @param rate the rate in hundredths: 100 plays it as it was made
	 * @param volume the volume, 0 to 255 (256 plays the sound at full scale)
	 * @return the stream, at the start of the sound
	 */
	static HeaderList create(RawSound sound, int rate, int volume) {
		// The product is widened to long so it cannot overflow. A sound of 11025 on a 22050 mixer
		// at rate 100 gives 128, half a sample a frame.
		int step = (int) ((long) sound.sampleRate * rate * 256 / (100L * (AudioMixer.sampleRate * -1044558525)));
		// Shifting by 8 puts 0..255 into 65536ths (255 gives 65280); pan 8192 is the centre.
		return create(sound, step, volume << 8, 8192);
	}

	/**
	 * Makes a stream of a sound.
	 *
	 * @param sound the sound
	 * @param rate 256ths of a sample a frame
	 * @param volume the volume in 65536ths
	 * @param pan 0 (left) to 16384 (right)
	 * @return the stream, at the start of the sound
	 */
	static HeaderList create(RawSound sound, int rate, int volume, int pan) {
		HeaderList stream = new HeaderList();
		stream.sound = sound;
		stream.floor = sound;
		stream.rate = rate;
		stream.currentVolume = stream.targetVolume = volume;
		stream.currentPan = stream.targetPan = pan;
		// Left and right are set now, so the first frame plays at the right level.
		stream.updateVolumes();
		return stream;
	}

	/** Works out the left and right volumes from the current volume and pan. */
	void updateVolumes() {
		if (AudioMixer.stereo) {
			// Volume 65536 at pan 8192 gives 32768 each side, and pan 0 puts it all left. The long
			// keeps volumes from 131072 up from overflowing.
			this.leftVolume = (int) ((long) this.currentVolume * (16384 - this.currentPan) >> 14);
			this.rightVolume = (int) ((long) this.currentVolume * this.currentPan >> 14);
		} else {
			this.leftVolume = this.currentVolume;
		}
	}

	/**
	 * Sets the volume at once, ending any ramp.
	 *
	 * @param volume the volume, 0 to 255, as create's volume for a rate in hundredths
	 */
	void setVolume(int volume) {
		this.currentVolume = this.targetVolume = volume << 8;
		// The ramp is dropped so play does not drift away from the new value.
		this.rampFrames = 0;
		this.updateVolumes();
	}

	/** True until the sound has played out or faded out. */
	boolean isPlaying() {
		return !this.finished;
	}

	/** Sets the loops: 0 plays on past the loop range, -1 loops for ever. */
	void setLoops(int loops) {
		this.loops = loops;
	}

	/**
	 * Fades the volume to 0 and then ends the sound.
	 *
	 * @param frames the length of the fade
	 */
	void fadeOut(int frames) {
		// fadeTo clears stopAtRampEnd, so the flag must be set after the call.
		this.fadeTo(frames, 0, this.targetPan);
		this.stopAtRampEnd = true;
		// With no frames fadeTo set the volume at once and no ramp is left to end the sound, so it
		// ends here.
		if (frames <= 0) {
			this.end();
		}
	}

	/** True while the sound has frames to mix, so a mixer must take it to hear the rest. */
	boolean needsMixing() {
		return !this.finished;
	}

	/** Plays the sound backwards from here on, or forwards again. */
	void setBackwards(boolean backwards) {
		// The rate flips only when the direction differs: rate 256 with backwards true becomes
		// -256, and a second call does nothing.
		if (backwards != this.rate < 0) {
			this.rate = -this.rate;
		}
	}

	/** Moves to a place in the sound, in 256ths of a sample. */
	void setPosition(int position) {
		this.position = position;
	}

	/** True once the sound has played out or faded out. */
	boolean isFinished() {
		return this.finished;
	}

	/** Sets the rate in 256ths of a sample a frame, keeping the direction. */
	void setRate(int rate) {
		// The sign is kept: at rate -256, setRate(128) gives -128.
		this.rate = this.rate < 0 ? -rate : rate;
	}

	/** The rate in 256ths of a sample a frame, whatever the direction. */
	int getRate() {
		return this.rate < 0 ? -this.rate : this.rate;
	}

	/** The volume, or the one the running ramp goes to. */
	int getVolume() {
		return this.targetVolume;
	}

	/** The pan, or the one the running ramp goes to. */
	int getPan() {
		return this.targetPan;
	}

	/**
	 * Ramps the volume and pan to new values.
	 *
	 * @param frames the length of the ramp; 0 or less sets them at once
	 * @param volume the volume to reach
	 * @param pan the pan to reach
	 */
	void fadeTo(int frames, int volume, int pan) {
		this.targetVolume = volume;
		this.targetPan = pan;
		this.stopAtRampEnd = false;
		if (frames <= 0) {
			this.currentVolume = volume;
			this.currentPan = pan;
			this.rampFrames = 0;
			this.updateVolumes();
		} else {
			this.rampFrames = frames;
		}
	}

	/** Ramps the volume to a new value, keeping the pan. */
	void rampVolume(int frames, int volume) {
		this.fadeTo(frames, volume, this.targetPan);
	}

	/** Same as needsMixing. */
	boolean isActive() {
		return this.needsMixing();
	}

	@Override
	AudioNode firstChild() {
		return null;
	}

	@Override
	AudioNode nextChild() {
		return null;
	}

	/** One stream rendered. */
	@Override
	int cost() {
		return 1;
	}

	/** The volume as a level, 0 to 255. */
	@Override
	int level() {
		// Volume 65536 gives 256 and is capped to 255.
		return Math.min(255, this.currentVolume >> 8);
	}

	/** Ends the sound and leaves the mixer that holds it. */
	void end() {
		this.finished = true;
		this.rampFrames = 0;
		this.unlink();
	}

	@Override
	void fill(int[] buffer, int offset, int length) {
		this.play(buffer, offset, length);
	}

	@Override
	void skip(int length) {
		// Skipping moves the position, loops and ramp exactly as mixing would, with nothing
		// written.
		this.play(null, 0, length);
	}

	/**
	 * Plays frames into a buffer, or only moves on through them.
	 *
	 * @param buffer the buffer to add to, or null to skip
	 * @param offset the first frame
	 * @param length the number of frames
	 */
	void play(int[] buffer, int offset, int length) {
		byte[] samples = this.sound.samples;
		// The bounds are scaled to 256ths so they compare directly with position.
		int start = this.sound.start << 8;
		int end = this.sound.end << 8;
		int last = samples.length << 8;
		boolean stereo = AudioMixer.stereo;
		for (int frame = offset; frame < offset + length && !this.finished; frame++) {
			if (buffer != null) {
				// Only the whole sample is read; the fraction in the low 8 bits is dropped.
				int sample = samples[this.position >> 8];
				if (stereo) {
					// A stereo buffer is interleaved, frame f at 2f and 2f + 1. A sample of
					// -128..127 times 65536 spans ±2^23, the 24-bit range.
					buffer[frame << 1] += sample * this.leftVolume;
					buffer[(frame << 1) + 1] += sample * this.rightVolume;
				} else {
					buffer[frame] += sample * this.leftVolume;
				}
			}
			this.position += this.rate;
			// Looping needs loops left and a non-empty range; otherwise the sound plays on until
			// it leaves its samples.
			if (this.loops != 0 && start < end) {
				if (this.rate > 0 && this.position >= end) {
					if (this.sound.looping) {
						// A looping sound bounces off end: with end 1000, position 1010 becomes
						// 989 and the rate turns. Otherwise the position jumps back by the range,
						// e.g. 1010 with start 200 becomes 210.
						this.position = end + end - 1 - this.position;
						this.rate = -this.rate;
					} else {
						this.position -= end - start;
					}
					// Only positive counts go down, so -1 loops for ever.
					if (this.loops > 0) {
						this.loops--;
					}
				} else if (this.rate < 0 && this.position < start) {
					if (this.sound.looping) {
						// A sound playing backwards bounces off start the same way, or jumps
						// forward by the range.
						this.position = start + start - this.position;
						this.rate = -this.rate;
					} else {
						this.position += end - start;
					}
					if (this.loops > 0) {
						this.loops--;
					}
				}
			}
			// Leaving the samples at either end finishes the sound; the loop test above stops the
			// frames after that.
			if (this.position < 0 || this.position >= last) {
				this.end();
			}
			if (this.rampFrames > 0) {
				// Each step is the remaining gap over the frames left, so the ramp lands exactly
				// on target: 0 to 65536 over 4 frames rises 16384 a frame.
				this.currentVolume += (this.targetVolume - this.currentVolume) / this.rampFrames;
				this.currentPan += (this.targetPan - this.currentPan) / this.rampFrames;
				this.updateVolumes();
				// The ramp's last frame ends the sound only when fadeOut asked for it.
				if (--this.rampFrames == 0 && this.stopAtRampEnd) {
					this.end();
				}
			}
		}
	}
}
