/**
 * Turns stored second-order filter stages into fixed-point polynomial coefficients at a point t
 * between each value's start and end. There are two coefficient sets, and each stage has a
 * frequency in coefficientsA and an attenuation in coefficientsB, with [0] the start value and [1]
 * the end value. gainDb holds the start and end gain. A read method fills the tables from a
 * ByteReader. computeCoefficients then interpolates at t, expands the product of the stage factors
 * in workspace, scales set 0 by the gain and writes 16.16 values to scaledCoefficients. Because
 * gain, gainFixed, workspace and scaledCoefficients are static, every instance shares and
 * overwrites them.
 */
public class IirFilter {

  IirFilter() {
    coefficientsA = new int[2][2][4];
    coefficientsB = new int[2][2][4];
    stageCount = new int[2];
    gainDb = new int[2];
  }

  /**
   * Interpolates the stage's coefficientsB value at t and returns r = 1 - 10^(-dB/20), where dB is
   * the value times 0.0015258789. For example, 13107 gives about 20, so r = 1 - 0.1 = 0.9. A value
   * of 0 gives r = 0.
   */
  float attenuation(int channel, int stage, float t) {
    float attenuationDb = coefficientsB[channel][0][stage] +
        t * (coefficientsB[channel][1][stage] - coefficientsB[channel][0][stage]);
    return 1.0F - (float) Math.pow(10D, -(attenuationDb * 0.0015258789F) / 20F);
  }

  /**
   * Computes 32.703197 * 2^octave * pi / 11025, which equals 2 * pi * f / 22050. Octave 3 gives f
   * = 261.6 and about 0.0746 radians.
   */
  static float octaveToAngularFrequency(float octave) {
    return 32.703197F * (float) Math.pow(2D, octave) * 3.1415927F / 11025F;
  }

  /**
   * Interpolates coefficientsA at t and scales it by 0.00012207031, which is 1/8192. The maximum
   * 65535 therefore stays just under 8 octaves.
   */
  float frequency(int channel, int stage, float t) {
    float octaveLevel = coefficientsA[channel][0][stage] +
        (coefficientsA[channel][1][stage] - coefficientsA[channel][0][stage]) * t;
    return octaveToAngularFrequency(octaveLevel * 0.00012207031F);
  }

  /**
   * Same computation as frequency.
   */
  float frequencyCopy(int channel, int stage, float t) {
    float octaveLevel = coefficientsA[channel][0][stage] +
        (coefficientsA[channel][1][stage] - coefficientsA[channel][0][stage]) * t;
    return octaveToAngularFrequency(octaveLevel * 0.00012207031F);
  }

  /**
   * Returns the number of coefficients written (two per stage), or 0 for a set with no stages. A t
   * of 0 uses the start values and a t of 1 the end values.
   */
  int computeCoefficients(int channel, float t) {
    if (channel == 0) {
      // Only set 0 recomputes the shared gain: 0.1^(value * 0.0030517578 / 20). A gainDb of 0
      // gives a gain of 1.0, and larger values give smaller gains.
      gain = (float) Math.pow(0.10000000000000001D, (gainDb[0] +
          (gainDb[1] - gainDb[0]) * t) *
          0.0030517578F / 20F);
      // The same gain in 16.16 fixed point, where 1.0 becomes 65536.
      gainFixed = (int) (gain * 65536F);
    }
    // Returns early and leaves workspace and scaledCoefficients for this set as they were.
    if (stageCount[channel] == 0)
      return 0;
    float alpha = attenuation(channel, 0, t);
    // The first stage seeds 1 + a1 z^-1 + a2 z^-2 with a1 = -2 r cos w and a2 = r^2, whose roots
    // are r e^(+-jw). The leading 1 is never stored, so index 0 holds a1.
    workspace[channel][0] = -2F * alpha * (float) Math.cos(frequency(channel, 0, t));
    workspace[channel][1] = alpha * alpha;
    // multiply in one second-order section per remaining stage
    for (int stage = 1; stage < stageCount[channel]; stage++) {
      // Each further stage multiplies the polynomial by one more factor (1 + a z^-1 + b z^-2),
      // adding two terms.
      float alpha2 = attenuation(channel, stage, t);
      float coeffA = -2F * alpha2 * (float) Math.cos(frequency(channel, stage, t));
      float coeffB = alpha2 * alpha2;
      // The two new top entries are computed first, from old values that the downward loop has not
      // yet changed.
      workspace[channel][stage * 2 + 1] = workspace[channel][stage * 2 - 1] * coeffB;
      workspace[channel][stage * 2] = workspace[channel][stage * 2 - 1] * coeffA +
          workspace[channel][stage * 2 - 2] * coeffB;
      // The loop runs downward so that entries i-1 and i-2 are still unmodified when entry i reads
      // them; running upward would feed new values into the product.
      for (int i = stage * 2 - 1; i >= 2; i--)
        workspace[channel][i] += workspace[channel][i - 1] * coeffA +
            workspace[channel][i - 2] * coeffB;

      // Indices 1 and 0 come last because they use the implicit leading 1. With factors (p, q)
      // then (a, b), the result is p+a, q+pa+b, pb+qa, qb.
      workspace[channel][1] += workspace[channel][0] * coeffA + coeffB;
      workspace[channel][0] += coeffA;
    }

    // Gain scales only set 0, after the full expansion.
    if (channel == 0) {
      for (int index = 0; index < stageCount[0] * 2; index++)
        workspace[0][index] *= gain;

    }
    for (int index = 0; index < stageCount[channel] * 2; index++) {
      // Truncates to 16.16 fixed point, so 0.5 becomes 32768. The result lands in the static table
      // shared by every instance.
      IirFilter.scaledCoefficients[channel][index] = (int) (workspace[channel][index] * 65536F);
    }
    return stageCount[channel] * 2;
  }

  float attenuationCopy(int channel, int stage, float t) {
    float attenuationDb = coefficientsB[channel][0][stage] +
        t * (coefficientsB[channel][1][stage] - coefficientsB[channel][0][stage]);
    return 1.0F - (float) Math.pow(10D, -(attenuationDb * 0.0015258789F) / 20F);
  }

  float attenuationAlt(int channel, int stage, float t) {
    float attenuationDb = coefficientsB[channel][0][stage] +
        t * (coefficientsB[channel][1][stage] - coefficientsB[channel][0][stage]);
    return 1.0F - (float) Math.pow(10D, -(attenuationDb * 0.0015258789F) / 20F);
  }

  static float octaveToAngularFrequencyAlt(float octave) {
    return 32.703197F * (float) Math.pow(2D, octave) * 3.1415927F / 11025F;
  }

  /**
   * Identical to computeCoefficients. It calls attenuation and frequency rather than their Alt
   * variants and writes the same shared arrays.
   */
  int computeCoefficientsAlt(int channel, float t) {
    if (channel == 0) {
      gain = (float) Math.pow(0.10000000000000001D, (gainDb[0] +
          (gainDb[1] - gainDb[0]) * t) *
          0.0030517578F / 20F);
      gainFixed = (int) (gain * 65536F);
    }
    if (stageCount[channel] == 0)
      return 0;
    float alpha = attenuation(channel, 0, t);
    workspace[channel][0] = -2F * alpha * (float) Math.cos(frequency(channel, 0, t));
    workspace[channel][1] = alpha * alpha;
    for (int stage = 1; stage < stageCount[channel]; stage++) {
      float alpha2 = attenuation(channel, stage, t);
      float coeffA = -2F * alpha2 * (float) Math.cos(frequency(channel, stage, t));
      float coeffB = alpha2 * alpha2;
      workspace[channel][stage * 2 + 1] = workspace[channel][stage * 2 - 1] * coeffB;
      workspace[channel][stage * 2] = workspace[channel][stage * 2 - 1] * coeffA +
          workspace[channel][stage * 2 - 2] * coeffB;
      for (int i = stage * 2 - 1; i >= 2; i--)
        workspace[channel][i] += workspace[channel][i - 1] * coeffA +
            workspace[channel][i - 2] * coeffB;

      workspace[channel][1] += workspace[channel][0] * coeffA + coeffB;
      workspace[channel][0] += coeffA;
    }

    if (channel == 0) {
      for (int index = 0; index < stageCount[0] * 2; index++)
        workspace[0][index] *= gain;

    }
    for (int index = 0; index < stageCount[channel] * 2; index++) {
      IirFilter.scaledCoefficients[channel][index] = (int) (workspace[channel][index] * 65536F);
    }
    return stageCount[channel] * 2;
  }

  float frequencyAlt(int channel, int stage, float t) {
    float octaveLevel = coefficientsA[channel][0][stage] +
        (coefficientsA[channel][1][stage] - coefficientsA[channel][0][stage]) * t;
    return octaveToAngularFrequency(octaveLevel * 0.00012207031F);
  }

  float frequencyB(int channel, int stage, float t) {
    float octaveLevel = coefficientsA[channel][0][stage] +
        (coefficientsA[channel][1][stage] - coefficientsA[channel][0][stage]) * t;
    return octaveToAngularFrequency(octaveLevel * 0.00012207031F);
  }

  float frequencyC(int channel, int stage, float t) {
    float octaveLevel = coefficientsA[channel][0][stage] +
        (coefficientsA[channel][1][stage] - coefficientsA[channel][0][stage]) * t;
    return octaveToAngularFrequency(octaveLevel * 0.00012207031F);
  }

  float frequencyD(int channel, int stage, float t) {
    float octaveLevel = coefficientsA[channel][0][stage] +
        (coefficientsA[channel][1][stage] - coefficientsA[channel][0][stage]) * t;
    return octaveToAngularFrequency(octaveLevel * 0.00012207031F);
  }

  /**
   * Reads, in order, the stage-count byte, the two gains, a modulation byte, every stage's start
   * values, the end values for flagged stages, and envelope points only when something varies. Any
   * other read order would misalign the stream.
   */
  final void readFilter(ByteReader src, Envelope envelope) {
    int stageByte = src.readUnsignedByte(2125913221);
    // The high nibble gives set 0's stage count and the low nibble set 1's, so 0x21 gives 2 and 1.
    stageCount[0] = stageByte >> 4;
    stageCount[1] = stageByte & 0xf;
    // A zero byte means no stages: nothing further is read and both gains reset to 0.
    if (stageByte != 0) {
      gainDb[0] = src.readUnsignedShort((byte) 76);
      gainDb[1] = src.readUnsignedShort((byte) 76);
      int modulation = src.readUnsignedByte(2029814042);
      for (int channel = 0; channel < 2; channel++) {
        for (int stage = 0; stage < stageCount[channel]; stage++) {
          coefficientsA[channel][0][stage] = src.readUnsignedShort((byte) 76);
          coefficientsB[channel][0][stage] = src.readUnsignedShort((byte) 76);
        }

      }

      // each set bit marks a stage with a separate end value
      for (int channel = 0; channel < 2; channel++) {
        // The tested bit is channel * 4 + stage, so set 1, stage 2 checks mask 1 << 6 = 0x40.
        for (int stage = 0; stage < stageCount[channel]; stage++)
          if ((modulation & 1 << channel * 4 << stage) != 0) {
            coefficientsA[channel][1][stage] = src.readUnsignedShort((byte) 76);
            coefficientsB[channel][1][stage] = src.readUnsignedShort((byte) 76);
          }
          else {
            // Stages without the flag copy their start value to their end value, so interpolation
            // returns the start value at any t.
            coefficientsA[channel][1][stage] = coefficientsA[channel][0][stage];
            coefficientsB[channel][1][stage] = coefficientsB[channel][0][stage];
          }

      }

      // The stream carries envelope points only when some stage or the gain changes over t;
      // otherwise the envelope keeps its earlier points.
      if (modulation != 0 || gainDb[1] != gainDb[0])
        envelope.readPoints(src);
    }
    else {
      // The coefficient arrays keep their old values, but both stage counts are 0, so
      // computeCoefficients never reads them.
      gainDb[1] = 0;
      gainDb[0] = 0;
    }
  }

  /**
   * Same layout and effect as readFilter.
   */
  final void readFilterAlt(ByteReader src, Envelope envelope) {
    int stageByte = src.readUnsignedByte(246942133);
    stageCount[0] = stageByte >> 4;
    stageCount[1] = stageByte & 0xf;
    if (stageByte != 0) {
      gainDb[0] = src.readUnsignedShort((byte) 76);
      gainDb[1] = src.readUnsignedShort((byte) 76);
      int modulation = src.readUnsignedByte(1136307380);
      for (int channel = 0; channel < 2; channel++) {
        for (int stage = 0; stage < stageCount[channel]; stage++) {
          coefficientsA[channel][0][stage] = src.readUnsignedShort((byte) 76);
          coefficientsB[channel][0][stage] = src.readUnsignedShort((byte) 76);
        }

      }

      for (int channel = 0; channel < 2; channel++) {
        for (int stage = 0; stage < stageCount[channel]; stage++)
          if ((modulation & 1 << channel * 4 << stage) != 0) {
            coefficientsA[channel][1][stage] = src.readUnsignedShort((byte) 76);
            coefficientsB[channel][1][stage] = src.readUnsignedShort((byte) 76);
          }
          else {
            coefficientsA[channel][1][stage] = coefficientsA[channel][0][stage];
            coefficientsB[channel][1][stage] = coefficientsB[channel][0][stage];
          }

      }

      if (modulation != 0 || gainDb[1] != gainDb[0])
        envelope.readPoints(src);
    }
    else {
      gainDb[1] = 0;
      gainDb[0] = 0;
    }
  }

  /**
   * Same layout and effect as readFilter.
   */
  final void readFilterCopy(ByteReader src, Envelope envelope) {
    int stageByte = src.readUnsignedByte(1780949106);
    stageCount[0] = stageByte >> 4;
    stageCount[1] = stageByte & 0xf;
    if (stageByte != 0) {
      gainDb[0] = src.readUnsignedShort((byte) 76);
      gainDb[1] = src.readUnsignedShort((byte) 76);
      int modulation = src.readUnsignedByte(-988575968);
      for (int channel = 0; channel < 2; channel++) {
        for (int stage = 0; stage < stageCount[channel]; stage++) {
          coefficientsA[channel][0][stage] = src.readUnsignedShort((byte) 76);
          coefficientsB[channel][0][stage] = src.readUnsignedShort((byte) 76);
        }

      }

      for (int channel = 0; channel < 2; channel++) {
        for (int stage = 0; stage < stageCount[channel]; stage++)
          if ((modulation & 1 << channel * 4 << stage) != 0) {
            coefficientsA[channel][1][stage] = src.readUnsignedShort((byte) 76);
            coefficientsB[channel][1][stage] = src.readUnsignedShort((byte) 76);
          }
          else {
            coefficientsA[channel][1][stage] = coefficientsA[channel][0][stage];
            coefficientsB[channel][1][stage] = coefficientsB[channel][0][stage];
          }

      }

      if (modulation != 0 || gainDb[1] != gainDb[0])
        envelope.readPoints(src);
    }
    else {
      gainDb[1] = 0;
      gainDb[0] = 0;
    }
  }

  /**
   * Matches the stage dimension of the coefficient arrays.
   */
  static final int FILTER_STAGES = 4;
  /**
   * Indexed [set][0 start or 1 end][stage], in units of 1/8192 octave.
   */
  int[][][] coefficientsA;
  /**
   * Same shape as coefficientsA, holding the attenuation values used by attenuation.
   */
  int[][][] coefficientsB;
  int[] stageCount;
  /**
   * Start and end gain values, interpolated at t for set 0 only.
   */
  int[] gainDb;
  /**
   * The gain last computed for set 0 by any instance.
   */
  static float gain;
  static int gainFixed;
  /**
   * Float scratch space for the expansion: eight entries per set, which fits four stages of two
   * coefficients.
   */
  static float[][] workspace = new float[2][8];
  /**
   * Holds the output of the latest computeCoefficients call for each set.
   */
  static int[][] scaledCoefficients = new int[2][8];
  static final float MAX_LEVEL = 100F;
  /**
   * 65535 / 8192 stays just below this value.
   */
  static final float SCALE_OCTAVES = 8F;
  /**
   * Same value as the literal in octaveToAngularFrequency.
   */
  static final float BASE_FREQUENCY = 32.703197F;

}
