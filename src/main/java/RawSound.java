/**
 * Holds byte samples with a rate, start and end positions and a looping flag. accept replaces all
 * of these except looping with values produced by a StreamVisitor.
 */
public class RawSound extends FloorBase {

  public RawSound accept(StreamVisitor visitor) {
    samples = visitor.resample(samples, 1419205845);
    sampleRate = visitor.scaleRate(sampleRate, 1479806685);
    // Equal positions stay equal after scaling. Distinct positions that collapse to one value are
    // kept distinct by moving start back one.
    if (start == end) {
      start = end = visitor.scalePosition(start, 1105697489);
    }
    else {
      start = visitor.scalePosition(start, 1086403229);
      end = visitor.scalePosition(end, 1457668957);
      if (start == end)
        start--;
    }
    return this;
  }

  RawSound(int sampleRate, byte[] samples, int start, int end, boolean looping) {
    this.sampleRate = sampleRate;
    this.samples = samples;
    this.start = start;
    this.end = end;
    this.looping = looping;
  }

  /**
   * With this constructor, looping keeps its default of false.
   */
  RawSound(int sampleRate, byte[] samples, int start, int end) {
    this.sampleRate = sampleRate;
    this.samples = samples;
    this.start = start;
    this.end = end;
  }

  public byte[] samples;
  public int sampleRate;
  public int start;
  int end;
  public boolean looping;
}
