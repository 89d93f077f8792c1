/**
 * Holds a slot number, widget references and step counters, plus two static helpers: hash mixes a
 * seed and offset into a value from 0 to 255, and loadBytes passes one archive file's bytes to
 * Priority.loadIndexData, returning false when the file is absent.
 */
public final class FrameState {

	public int slot;
	public Widget link;
	public Widget anchor;

	int stepA;
	int stepB;
	int stepC;
	int stepD;
	int stepE;
	int stepF;
	int stepG;
	int stepH;

	static final int hash(int seed, int offset, int extra) {
		try {
			int mixed = 57 * offset + seed;
			int hashed = mixed << 13 ^ mixed;
			// With seed 0 and offset 0, hashed is 0 and the product term vanishes, so the result
			// is 1376312589 >> 19 = 2625, masked with 0xff to 65.
			return (1376312589 + hashed * (15731 * (hashed * hashed) + 789221) & 0x7fffffff) >> 19 & 0xff;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, ("cs.o(" + ')'));
		}
	}

	static boolean loadBytes(GroupArchive archive, int group, int file, int guard) {
		try {
			byte[] data = archive.loadFile(group, file, 85927516);
			if (null == data) {
				if (guard == -1262866367) {
					throw new IllegalStateException();
				}
				return false;
			}
			Priority.loadIndexData(data, (short) 17086);
			return true;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, ("cs.r(" + ')'));
		}
	}

	FrameState() {
		try {
			this.slot = 0;
			this.stepH = 0;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, ("cs.<init>(" + ')'));
		}
	}
	int tag;
	Widget model;
	Widget secondModel;
}
