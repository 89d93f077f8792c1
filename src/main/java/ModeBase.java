/**
 * Abstract linked-list node holding a mode index and declaring SampleMixer-based predict, encode,
 * decode and measure operations, plus step and reset.
 */
public abstract class ModeBase extends LinkedNode {
    int modeIndex;

    ModeBase() throws Throwable {
        throw new Error();
    }

    abstract int predict(SampleMixer mixer);

    abstract void step();

    abstract void reset();

    abstract int encode(SampleMixer mixer);

    abstract int decodeMode(SampleMixer mixer);

    abstract int measure(SampleMixer mixer);
}
