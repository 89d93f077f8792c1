/**
 * Holds a piecewise-linear envelope as parallel x and y point arrays, both read from a ByteReader,
 * and walks it one sample at a time. The constructor starts it as a two-point ramp from (0, 0) to
 * (65535, 65535), and each read method replaces the points. The header readers also set mode and
 * the two rates. Playback state (position, segment end, step and current level) carries over
 * between nextValue calls, so reset or an equivalent must run before each new pass. The nextValue
 * variants scale x by the total sample count, so the same points stretch over any length.
 */
public class Envelope {

  Envelope() {
    pointCount = 2;
    xPoints = new int[2];
    yPoints = new int[2];
    xPoints[0] = 0;
    xPoints[1] = 65535;
    yPoints[0] = 0;
    yPoints[1] = 65535;
  }

  final void readHeader(ByteReader src) {
    mode = src.readUnsignedByte(79114842);
    attackRate = src.readInt(2078988220);
    releaseRate = src.readInt(2093292023);
    // Mode and the two rates come first and the point list follows; the other header readers read
    // this same layout.
    readPoints(src);
  }

  final void readPointsRaw(ByteReader src) {
    pointCount = src.readUnsignedByte(400008161);
    // The arrays are reallocated at the new count. With a count of zero, nextValue throws
    // ArrayIndexOutOfBoundsException on its first call.
    xPoints = new int[pointCount];
    yPoints = new int[pointCount];
    for (int i = 0; i < pointCount; i++) {
      xPoints[i] = src.readUnsignedShort((byte) 76);
      yPoints[i] = src.readUnsignedShort((byte) 76);
    }

  }

  /**
   * Clears only playback state and keeps the points, mode and rates; resetState and resetCopy do
   * the same.
   */
  final void reset() {
    segmentEnd = 0;
    segmentIndex = 0;
    segmentStep = 0;
    currentLevel = 0;
    position = 0;
  }

  // Linear interpolation between envelope points in 17.15 fixed point.
  final int nextValue(int totalSamples) {
    // At a segment end, the level jumps to the point just reached and the step is aimed at the
    // next point.
    if (position >= segmentEnd) {
      currentLevel = yPoints[segmentIndex++] << 15;
      // Clamping holds the index at the last point so it never runs past the arrays.
      if (segmentIndex >= pointCount)
        segmentIndex = pointCount - 1;
      // For example, an x of 32768 with totalSamples 1000 gives (int)(0.5 * 1000) = 500.
      segmentEnd = (int) ((double) xPoints[segmentIndex] / 65536D * (double) totalSamples);
      // The step is recomputed only when the segment has positive length, which avoids dividing by
      // zero; otherwise the previous step is kept. From y 0 to 65535 over 500 samples, the step is
      // 2147450880 / 500 = 4294901.
      if (segmentEnd > position)
        segmentStep = ((yPoints[segmentIndex] << 15) - currentLevel) /
            (segmentEnd - position);
    }
    currentLevel += segmentStep;
    position++;
    // Returns the level from before this step, so the first call after a jump yields exactly that
    // point's y; the >> 15 drops the fraction bits.
    return currentLevel - segmentStep >> 15;
  }

  final void resetState() {
    segmentEnd = 0;
    segmentIndex = 0;
    segmentStep = 0;
    currentLevel = 0;
    position = 0;
  }

  final void readHeaderWithRates(ByteReader src) {
    mode = src.readUnsignedByte(1641100307);
    attackRate = src.readInt(2046055847);
    releaseRate = src.readInt(1855561709);
    readPoints(src);
  }

  final void readHeaderWithType(ByteReader src) {
    mode = src.readUnsignedByte(609489375);
    attackRate = src.readInt(1941322009);
    releaseRate = src.readInt(1815572879);
    readPoints(src);
  }

  final void readPoints(ByteReader src) {
    pointCount = src.readUnsignedByte(1785580340);
    xPoints = new int[pointCount];
    yPoints = new int[pointCount];
    for (int i = 0; i < pointCount; i++) {
      xPoints[i] = src.readUnsignedShort((byte) 76);
      yPoints[i] = src.readUnsignedShort((byte) 76);
    }

  }

  final void readPointsSecond(ByteReader src) {
    pointCount = src.readUnsignedByte(1503592890);
    xPoints = new int[pointCount];
    yPoints = new int[pointCount];
    for (int i = 0; i < pointCount; i++) {
      xPoints[i] = src.readUnsignedShort((byte) 76);
      yPoints[i] = src.readUnsignedShort((byte) 76);
    }

  }

  final void readPointsShort(ByteReader src) {
    pointCount = src.readUnsignedByte(2024106235);
    xPoints = new int[pointCount];
    yPoints = new int[pointCount];
    for (int i = 0; i < pointCount; i++) {
      xPoints[i] = src.readUnsignedShort((byte) 76);
      yPoints[i] = src.readUnsignedShort((byte) 76);
    }

  }

  /**
   * Same algorithm as nextValue over the same fields, so interleaving calls to both advances one
   * shared position.
   */
  final int nextValueAlt(int totalSamples) {
    if (position >= segmentEnd) {
      currentLevel = yPoints[segmentIndex++] << 15;
      if (segmentIndex >= pointCount)
        segmentIndex = pointCount - 1;
      segmentEnd = (int) ((double) xPoints[segmentIndex] / 65536D * (double) totalSamples);
      if (segmentEnd > position)
        segmentStep = ((yPoints[segmentIndex] << 15) - currentLevel) /
            (segmentEnd - position);
    }
    currentLevel += segmentStep;
    position++;
    return currentLevel - segmentStep >> 15;
  }

  final void resetCopy() {
    segmentEnd = 0;
    segmentIndex = 0;
    segmentStep = 0;
    currentLevel = 0;
    position = 0;
  }

  final void readPointsLong(ByteReader src) {
    pointCount = src.readUnsignedByte(1222302034);
    xPoints = new int[pointCount];
    yPoints = new int[pointCount];
    for (int i = 0; i < pointCount; i++) {
      xPoints[i] = src.readUnsignedShort((byte) 76);
      yPoints[i] = src.readUnsignedShort((byte) 76);
    }

  }

  /**
   * Also shares state with nextValue and nextValueAlt.
   */
  final int nextValueCopy(int totalSamples) {
    if (position >= segmentEnd) {
      currentLevel = yPoints[segmentIndex++] << 15;
      if (segmentIndex >= pointCount)
        segmentIndex = pointCount - 1;
      segmentEnd = (int) ((double) xPoints[segmentIndex] / 65536D * (double) totalSamples);
      if (segmentEnd > position)
        segmentStep = ((yPoints[segmentIndex] << 15) - currentLevel) /
            (segmentEnd - position);
    }
    currentLevel += segmentStep;
    position++;
    return currentLevel - segmentStep >> 15;
  }

  final void readHeaderWithTypeAndRates(ByteReader src) {
    mode = src.readUnsignedByte(2074279411);
    attackRate = src.readInt(2127956799);
    releaseRate = src.readInt(1968833454);
    readPoints(src);
  }

  int mode;
  int attackRate;
  int releaseRate;
  int pointCount;
  int[] xPoints;
  int[] yPoints;
  /**
   * currentLevel and segmentStep carry 15 fraction bits.
   */
  int currentLevel;
  /**
   * The sample position at which the next point is loaded.
   */
  int segmentEnd;
  /**
   * Index of the point currently being approached.
   */
  int segmentIndex;
  int segmentStep;
  int position;
}
