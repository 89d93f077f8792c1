/**
 * Decodes a record from a ByteReader as a series of opcode-tagged fields. decodeAll reads opcodes
 * until a zero and hands each to decodeFieldChecked, which fills the character, name, flags and
 * key/string or key/int tables held in the instance fields. decodeField performs the same
 * per-opcode reads without a check argument. Two static helpers stand apart: setAudioFormat
 * validates a sample rate and writes it, a flag and a sample count into AudioMixer statics, and
 * rotatedIndex picks a coordinate from the low two bits of h. The checked methods rewrap any
 * RuntimeException through SpriteArchive.wrapError with a short tag string.
 */
public class RecordDecoder extends AbstractRecord {

    public static final int maxLength = 133;
    public static final int encodingLimit = 95;
    public static ObjectCache cache = new ObjectCache(64);
    public static GroupArchive store;
    // Integer fields are stored multiplied by fixed constants and read back through the inverse multiplier
    public int count;
    public int[] keys;
    public String[] strings;
    public int[] values;
    public String name;
    public int flags;
    public char leadChar;
    public char secondChar;

    /**
     * name starts as the four-character string "null", not a null reference, so reading it before
     * opcode 3 arrives still yields a non-null value.
     */
    public RecordDecoder() {
        this.name = "null";
        this.count = 0;
    }

    /**
     * The loop finishes before unused is examined, and both outcomes simply return, so unused has
     * no effect on what is decoded.
     */
    public void decodeAll(ByteReader input, byte unused) {
        try {
            int op;
            // An opcode of 0 terminates the record
            while (0 != (op = input.readUnsignedByte(-98249343))) {
                // The check constant passed here is greater than -2046242323, so none of the
                // guards in decodeFieldChecked fire and every field decodes normally.
                decodeFieldChecked(input, op, 1005303481);
            }
            if (unused != 1) {
                return;
            }
        } catch (RuntimeException ex) {
            throw SpriteArchive.wrapError(ex, "au.f(" + ')');
        }
    }

    /**
     * Opcodes other than 1 to 6 read no bytes and change no fields, so the next byte in the stream
     * is taken as the following opcode.
     */
    void decodeField(ByteReader input, int recFormat) {
        if (recFormat == 1) {
            this.leadChar = (char) input.readUnsignedByte(680452455);
        } else if (recFormat == 2) {
            this.secondChar = (char) input.readUnsignedByte(1491361933);
        } else if (recFormat == 3) {
            this.name = input.readString((byte) 0);
        } else if (recFormat == 4) {
            this.flags = input.readInt(1905588637) * -51888207;
        } else if (recFormat == 5) {
            // Opcodes 5 and 6 each replace count and keys but only their own paired array, so
            // values left by an earlier opcode 6 survive an opcode 5, and the reverse. A count of
            // 0 gives empty arrays and skips the loop.
            this.count = input.readUnsignedShort((byte) 76) * 529703675;
            this.keys = new int[1273370675 * this.count];
            this.strings = new String[1273370675 * this.count];

            for (int i = 0; i < 1273370675 * this.count; ++i) {
                // Each entry is read as an int followed immediately by its string, so the two
                // arrays stay index-aligned.
                this.keys[i] = input.readInt(1984560039);
                this.strings[i] = input.readString((byte) 0);
            }
        } else if (recFormat == 6) {
            this.count = input.readUnsignedShort((byte) 76) * 529703675;
            this.keys = new int[1273370675 * this.count];
            this.values = new int[1273370675 * this.count];

            for (int i = 0; i < this.count * 1273370675; ++i) {
                this.keys[i] = input.readInt(2027499620);
                this.values[i] = input.readInt(1878708035);
            }
        }

    }

    /**
     * When check is at or below -2046242323, opcodes 1, 2, 4 and 6 throw an IllegalStateException,
     * which is then wrapped. Opcode 5 instead returns, and opcode 3 ignores check.
     */
    void decodeFieldChecked(ByteReader input, int recFormat, int check) {
        try {
            if (recFormat == 1) {
                if (check <= -2046242323) {
                    throw new IllegalStateException();
                } else {
                    this.leadChar = (char) input.readUnsignedByte(1163523634);
                }
            } else if (recFormat == 2) {
                if (check <= -2046242323) {
                    throw new IllegalStateException();
                } else {
                    this.secondChar = (char) input.readUnsignedByte(1953683909);
                }
            } else if (recFormat == 3) {
                this.name = input.readString((byte) 0);
            } else if (recFormat == 4) {
                if (check <= -2046242323) {
                    throw new IllegalStateException();
                } else {
                    this.flags = input.readInt(2086867866) * -51888207;
                }
            } else if (recFormat == 5) {

                this.count = input.readUnsignedShort((byte) 76) * 529703675;
                this.keys = new int[1273370675 * this.count];
                this.strings = new String[1273370675 * this.count];

                for (int i = 0; i < 1273370675 * this.count; ++i) {
                    if (check <= -2046242323) {
                        // count and both arrays are already replaced at this point, so an early
                        // return leaves every entry at 0 or null.
                        return;
                    }
                    this.keys[i] = input.readInt(1793685766);
                    this.strings[i] = input.readString((byte) 0);
                }
            } else if (recFormat == 6) {
                this.count = input.readUnsignedShort((byte) 76) * 529703675;
                this.keys = new int[this.count * 1273370675];
                this.values = new int[1273370675 * this.count];

                for (int i = 0; i < 1273370675 * this.count; ++i) {
                    if (check <= -2046242323) {
                        throw new IllegalStateException();
                    }
                    this.keys[i] = input.readInt(1849098213);
                    this.values[i] = input.readInt(1931351581);
                }
            }
        } catch (RuntimeException ex) {
            throw SpriteArchive.wrapError(ex, "au.u(" + ')');
        }
    }

    /**
     * Accepts rates from 8000 to 48000 inclusive, so 44100 passes while 7999 or 48001 throws
     * IllegalArgumentException. A check equal to 1168713763 throws IllegalStateException. Both
     * exceptions are rewrapped.
     */
    public static final void setAudioFormat(int sampleRate, boolean is16Bit, int sampleCount, int check) {
        try {
            if (sampleRate < 8000) {
                throw new IllegalArgumentException();
            } else if (check == 1168713763) {
                throw new IllegalStateException();
            } else {
                int logSampleRate = sampleRate;
                if (sampleRate > 48000) {
                    if (check == 1168713763) {
                        throw new IllegalStateException();
                    }
                    throw new IllegalArgumentException();
                }
                // sampleRate and sampleCount are stored multiplied by fixed constants, while
                // is16Bit goes into AudioMixer.stereo unchanged.
                AudioMixer.sampleRate = logSampleRate * -1593923733;
                AudioMixer.stereo = is16Bit;
                AudioMixer.delay = sampleCount * -783386377;
            }
        } catch (RuntimeException ex) {
            throw SpriteArchive.wrapError(ex, "au.z(" + ')');
        }
    }

    /**
     * An odd rotation swaps txWidth and txHeight before the choice is made. For example, with h=2,
     * w=1, txWidth=3 and txHeight=2, an even rotation gives 7-1-2=4, while rotation=1 makes
     * txWidth 2 and gives 5.
     */
    public static int rotatedIndex(int w, int i, int h, int txWidth, int txHeight, int rotation, int line) {
        try {
            if ((rotation & 1) == 1) {
                int tmp = txWidth;
                txWidth = txHeight;
                txHeight = tmp;
            }

            // Masking with 3 keeps rot in 0..3 even for a negative h, so h=-1 selects the last
            // branch.
            int rot = h & 3;
            if (0 == rot) {
                if (line <= 951712374) {
                    throw new IllegalStateException();
                }
                return w;
            } else if (rot == 1) {
                if (line <= 951712374) {
                    throw new IllegalStateException();
                }
                return i;
            } else if (2 == rot) {
                if (line <= 951712374) {
                    throw new IllegalStateException();
                }
                return 7 - w - (txWidth - 1);
            } else {
                // This branch has no line check, so a line at or below 951712374 throws only when
                // rot is 0, 1 or 2.
                return 7 - i - (txHeight - 1);
            }
        } catch (RuntimeException ex) {
            throw SpriteArchive.wrapError(ex, "au.f(" + ')');
        }
    }

}
