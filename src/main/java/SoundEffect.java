/**
 * Decodes up to ten Tone slots and a start/end offset pair from a ByteReader, then mixes the tones
 * into signed 8-bit samples at 22050 per second. Time values convert to samples as 22050 * value /
 * 1000. mixTones adds every tone into one buffer sized for the latest-ending tone and clamps each
 * sum. toRawSound wraps that buffer with the offsets converted to sample positions. trimSilence
 * moves all delays, and the offsets when they form a range, earlier by one shared multiple of 20.
 */
public class SoundEffect {

  public RawSound toRawSound() {
    byte[] bytes = mixTones();
    // The offsets become sample positions, so a startOffset of 200 gives 22050 * 200 / 1000 =
    // 4410.
    return new RawSound(SAMPLE_RATE, bytes, SAMPLE_RATE * startOffset / 1000, SAMPLE_RATE * endOffset / 1000);
  }

  /**
   * The ten slots are read in order, and a zero marker byte leaves a slot null. The two offsets
   * follow the last slot.
   */
  SoundEffect(ByteReader buffer) {
    tones = new Tone[10];
    for (int i = 0; i < 10; i++)
      if (buffer.readUnsignedByte(1014594628) != 0) {
        buffer.position -= -2023831209;
        tones[i] = new Tone();
        // decode reads from the same reader, so the slots must be decoded in sequence.
        tones[i].decode(buffer);
      }

    startOffset = buffer.readUnsignedShort((byte) 76);
    endOffset = buffer.readUnsignedShort((byte) 76);
  }

  /**
   * Same as toRawSound.
   */
  public RawSound toRawSoundCopy() {
    byte[] bytes = mixTones();
    return new RawSound(SAMPLE_RATE, bytes, SAMPLE_RATE * startOffset / 1000, SAMPLE_RATE * endOffset / 1000);
  }

  /**
   * Returns the largest count of 20-unit steps that can be removed from the front without taking
   * any tone delay or a range start below zero. It subtracts that amount and returns the count, or
   * 0 when nothing moves.
   */
  public final int trimSilence() {
    // The sentinel survives only when there are no tones and the offsets are not a range
    // (startOffset is not below endOffset).
    int trim = 9999999;
    for (int channelIndex = 0; channelIndex < 10; channelIndex++) {
      if (tones[channelIndex] != null && tones[channelIndex].delay / 20 < trim)
        trim = tones[channelIndex].delay / 20;
    }
    // The offsets limit the trim only when startOffset < endOffset, and only then are they
    // shifted.
    if (startOffset < endOffset && startOffset / 20 < trim)
      trim = startOffset / 20;
    if (trim == 9999999 || trim == 0) {
      return 0;
    }
    else {
      // For example, delays 45 and 100 with offsets 60 to 500 give min(2, 5, 3) = 2. That
      // subtracts 40, leaving delays 5 and 60 and offsets 20 to 460.
      for (int channelIndex = 0; channelIndex < 10; channelIndex++) {
        if (tones[channelIndex] != null)
          tones[channelIndex].delay -= trim * 20;
      }
      if (startOffset < endOffset) {
        startOffset -= trim * 20;
        endOffset -= trim * 20;
      }
      return trim;
    }
  }

  final byte[] mixTones() {
    // The buffer must reach the latest delay + duration of any tone.
    int maxDuration = 0;
    for (int channelIndex = 0; channelIndex < 10; channelIndex++) {
      if (tones[channelIndex] != null &&
          tones[channelIndex].duration + tones[channelIndex].delay > maxDuration)
        maxDuration = tones[channelIndex].duration + tones[channelIndex].delay;
    }
    // No tones, or tones that all have zero delay and duration, yield an empty array rather than
    // null.
    if (maxDuration == 0) {
      return new byte[0];
    }
    else {
      // A tone with delay 100 and duration 400 needs 500, which is 22050 * 500 / 1000 = 11025
      // bytes.
      byte[] bytes = new byte[SAMPLE_RATE * maxDuration / 1000];
      for (int channelIndex = 0; channelIndex < 10; channelIndex++) {
        if (tones[channelIndex] != null) {
          // Each tone is synthesized on its own and added in place, so later slots mix on top of
          // earlier ones.
          int numSamples = tones[channelIndex].duration * SAMPLE_RATE / 1000;
          int startSample = tones[channelIndex].delay * SAMPLE_RATE / 1000;
          int[] samples = tones[channelIndex].synthesize(numSamples,
              tones[channelIndex].duration);
          for (int samplePosition = 0; samplePosition < numSamples; samplePosition++) {
            // >> 8 keeps the upper part of the tone sample before adding it to the running byte.
            // Sums outside -128 to 127 become mixed >> 31 ^ 0x7f, so 200 gives 0 ^ 127 = 127 and
            // -300 gives -1 ^ 127 = -128.
            int mixed = bytes[samplePosition + startSample] + (samples[samplePosition] >> 8);
            // clamp to the signed 8-bit range
            if ((0xFFFFFF00 & mixed + 128) != 0)
              mixed = mixed >> 31 ^ 0x7f;
            // After clamping, the byte cast is exact.
            bytes[samplePosition + startSample] = (byte) mixed;
          }

        }
      }

      return bytes;
    }
  }

  /**
   * Same as trimSilence.
   */
  public final int trimSilenceAlt() {
    int trim = 9999999;
    for (int channelIndex = 0; channelIndex < 10; channelIndex++) {
      if (tones[channelIndex] != null && tones[channelIndex].delay / 20 < trim)
        trim = tones[channelIndex].delay / 20;
    }
    if (startOffset < endOffset && startOffset / 20 < trim)
      trim = startOffset / 20;
    if (trim == 9999999 || trim == 0) {
      return 0;
    }
    else {
      for (int channelIndex = 0; channelIndex < 10; channelIndex++) {
        if (tones[channelIndex] != null)
          tones[channelIndex].delay -= trim * 20;
      }
      if (startOffset < endOffset) {
        startOffset -= trim * 20;
        endOffset -= trim * 20;
      }
      return trim;
    }
  }

  /**
   * Same as toRawSound.
   */
  public RawSound toRawSoundAlt() {
    byte[] bytes = mixTones();
    return new RawSound(SAMPLE_RATE, bytes, SAMPLE_RATE * startOffset / 1000, SAMPLE_RATE * endOffset / 1000);
  }

  /**
   * Same as trimSilence.
   */
  public final int trimSilenceCopy() {
    int trim = 9999999;
    for (int channelIndex = 0; channelIndex < 10; channelIndex++) {
      if (tones[channelIndex] != null && tones[channelIndex].delay / 20 < trim)
        trim = tones[channelIndex].delay / 20;
    }
    if (startOffset < endOffset && startOffset / 20 < trim)
      trim = startOffset / 20;
    if (trim == 9999999 || trim == 0) {
      return 0;
    }
    else {
      for (int channelIndex = 0; channelIndex < 10; channelIndex++) {
        if (tones[channelIndex] != null)
          tones[channelIndex].delay -= trim * 20;
      }
      if (startOffset < endOffset) {
        startOffset -= trim * 20;
        endOffset -= trim * 20;
      }
      return trim;
    }
  }

  /**
   * Returns null when the archive gives no bytes for the group and file; otherwise it decodes a
   * new SoundEffect from those bytes.
   */
  public static SoundEffect load(GroupArchive archive, int group, int file) {
    byte[] data = archive.loadFile(group, file, 85927516);
    if (data == null)
      return null;
    else
      return new SoundEffect(new ByteReader(data));
  }

  /**
   * Mixes exactly as mixTones does.
   */
  final byte[] mixTonesCopy() {
    int maxDuration = 0;
    for (int channelIndex = 0; channelIndex < 10; channelIndex++) {
      if (tones[channelIndex] != null &&
          tones[channelIndex].duration + tones[channelIndex].delay > maxDuration)
        maxDuration = tones[channelIndex].duration + tones[channelIndex].delay;
    }
    if (maxDuration == 0) {
      return new byte[0];
    }
    else {
      byte[] bytes = new byte[SAMPLE_RATE * maxDuration / 1000];
      for (int channelIndex = 0; channelIndex < 10; channelIndex++) {
        if (tones[channelIndex] != null) {
          int numSamples = tones[channelIndex].duration * SAMPLE_RATE / 1000;
          int startSample = tones[channelIndex].delay * SAMPLE_RATE / 1000;
          int[] samples = tones[channelIndex].synthesize(numSamples,
              tones[channelIndex].duration);
          for (int samplePosition = 0; samplePosition < numSamples; samplePosition++) {
            int mixed = bytes[samplePosition + startSample] + (samples[samplePosition] >> 8);
            // clamp to the signed 8-bit range
            if ((0xFFFFFF00 & mixed + 128) != 0)
              mixed = mixed >> 31 ^ 0x7f;
            bytes[samplePosition + startSample] = (byte) mixed;
          }

        }
      }

      return bytes;
    }
  }

  /**
   * Mixes exactly as mixTones does, with the same clamping and no further scaling.
   */
  final byte[] mixTonesScaled() {
    int maxDuration = 0;
    for (int channelIndex = 0; channelIndex < 10; channelIndex++) {
      if (tones[channelIndex] != null &&
          tones[channelIndex].duration + tones[channelIndex].delay > maxDuration)
        maxDuration = tones[channelIndex].duration + tones[channelIndex].delay;
    }
    if (maxDuration == 0) {
      return new byte[0];
    }
    else {
      byte[] bytes = new byte[SAMPLE_RATE * maxDuration / 1000];
      for (int channelIndex = 0; channelIndex < 10; channelIndex++) {
        if (tones[channelIndex] != null) {
          int numSamples = tones[channelIndex].duration * SAMPLE_RATE / 1000;
          int startSample = tones[channelIndex].delay * SAMPLE_RATE / 1000;
          int[] samples = tones[channelIndex].synthesize(numSamples,
              tones[channelIndex].duration);
          for (int samplePosition = 0; samplePosition < numSamples; samplePosition++) {
            int mixed = bytes[samplePosition + startSample] + (samples[samplePosition] >> 8);
            if ((0xFFFFFF00 & mixed + 128) != 0)
              mixed = mixed >> 31 ^ 0x7f;
            bytes[samplePosition + startSample] = (byte) mixed;
          }

        }
      }

      return bytes;
    }
  }

  /**
   * The offsets are shifted and limit trimming only while startOffset < endOffset.
   */
  int startOffset;
  int endOffset;
  /**
   * Ten slots, where a null entry means an empty slot.
   */
  Tone[] tones;
  static final int SAMPLE_RATE = 22050;
}
