/**
 * Decodes a record header from a ByteReader: one flags byte, an unsigned short and four ints, each
 * multiplied by a fixed constant before being stored, and, when asked, a trailing optional integer
 * read by readOptionalInt. The flags byte packs a type in bits 0 to 2 and a single flag in bit 3.
 * The setters rewrite only their own bits, and the getters return the type as 0 to 7 and the flag
 * as 1 or 0. Many methods repeat the same bit operation under different names.
 */
public class RecordHeader
{
    // low three bits hold the type, bit 3 a flag
    byte flags;
    public int widthCode;
    public int heightCode;
    public int depthCode;
    public int weightCode;
    public int colorCode;
    static final int TYPE_MASK = 7;
    
    /**
     * Clears bit 3, then sets it only when n is 1; any other n leaves the flag off.
     */
    void setFlagBit(final int n) {
        this.flags &= 0xFFFFFFF7;
        if (n == 1) {
            this.flags |= 0x8;
        }
    }
    
    /**
     * Keeps bit 3 and above and replaces the low three bits with n & 7: flags 0x0D with n 2
     * becomes 0x0A.
     */
    void setType(final int n, final short n2) {
        try {
            this.flags &= 0xFFFFFFF8;
            this.flags |= (n & 0x7);
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, "ha.l(" + ')');
        }
    }
    
    void acceptInteger(final Integer n, final byte b) {
        try {}
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, "ha.u(" + ')');
        }
    }
    
    public int getTypeCode(final int n) {
        try {
            return this.flags & 0x7;
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, "ha.x(" + ')');
        }
    }
    
    /**
     * Returns 1 when bit 3 is set, but then b must be negative or the call throws.
     */
    public int isFlagSet(final byte b) {
        try {
            int n = 0;
            if (0x8 == (this.flags & 0x8)) {
                if (b >= 0) {
                    throw new IllegalStateException();
                }
                n = 1;
            }
            return n;
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, "ha.b(" + ')');
        }
    }
    
    // reads an optional integer terminated by a 255 marker; null when none was present
    static Integer readOptionalInt(final ByteReader byteReader) {
        // found tells a real zero apart from no value, so a stored 0 still returns Integer 0
        // rather than null.
        int i = 0;
        boolean found = false;
        while (true) {
            final int marker = byteReader.readUnsignedByte(-840091103);
            // An outer 255 ends the field; 0 opens a group of entries and any other byte is an
            // error.
            if (255 == marker) {
                return found ? Integer.valueOf(i) : null;
            }
            if (0 != marker) {
                throw new IllegalStateException("");
            }
            // A group runs until a 255 byte; each entry must carry a zero unsigned short before
            // its int, and a second int anywhere in the field is rejected, so at most one value is
            // returned.
            while (byteReader.readUnsignedByte(-648041180) != 255) {
                byteReader.position -= -2023831209;
                if (byteReader.readUnsignedShort((byte)76) != 0) {
                    throw new IllegalStateException("");
                }
                if (found) {
                    throw new IllegalStateException("");
                }
                i = byteReader.readInt(2061250950);
                found = true;
            }
        }
    }
    
    void setTypeBits(final int n) {
        this.flags &= 0xFFFFFFF8;
        this.flags |= (n & 0x7);
    }
    
    /**
     * Same as readOptionalInt.
     */
    static Integer readOptionalIntAlt(final ByteReader byteReader) {
        int i = 0;
        boolean found = false;
        while (true) {
            final int marker = byteReader.readUnsignedByte(-401240659);
            if (255 == marker) {
                return found ? Integer.valueOf(i) : null;
            }
            if (0 != marker) {
                throw new IllegalStateException("");
            }
            while (byteReader.readUnsignedByte(-1776532645) != 255) {
                byteReader.position -= -2023831209;
                if (byteReader.readUnsignedShort((byte)76) != 0) {
                    throw new IllegalStateException("");
                }
                if (found) {
                    throw new IllegalStateException("");
                }
                i = byteReader.readInt(1846826312);
                found = true;
            }
        }
    }
    
    void setFlagState(final int n) {
        this.flags &= 0xFFFFFFF7;
        if (n == 1) {
            this.flags |= 0x8;
        }
    }
    
    /**
     * The reads must stay in this order to match the stream: flags byte, unsigned short, then four
     * ints stored into heightCode, colorCode, weightCode and depthCode in that order; b says
     * whether the optional trailing integer follows.
     */
    public RecordHeader(final ByteReader byteReader, final boolean b) {
        try {
            this.flags = byteReader.readByte((short)3115);
            this.widthCode = byteReader.readUnsignedShort((byte)76) * -1252498207;
            this.heightCode = byteReader.readInt(1878459320) * -930896871;
            this.colorCode = byteReader.readInt(1855757372) * 101421547;
            this.weightCode = byteReader.readInt(2127399381) * -1474257975;
            this.depthCode = byteReader.readInt(1890325007) * 777865509;
            if (b) {
                this.acceptInteger(readOptionalInt(byteReader), (byte)(-106));
            }
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, "ha.<init>(" + ')');
        }
    }
    
    void acceptValue(final Integer n) {
    }
    
    void acceptOther(final Integer n) {
    }
    
    /**
     * Type bits only, without the argument that getTypeCode takes.
     */
    public int getKind() {
        return this.flags & 0x7;
    }
    
    public int getCategory() {
        return this.flags & 0x7;
    }
    
    public int getGroup() {
        return this.flags & 0x7;
    }
    
    /**
     * 1 when bit 3 is set, otherwise 0.
     */
    public int isSet() {
        return (0x8 == (this.flags & 0x8)) ? 1 : 0;
    }
    
    public RecordHeader() {
        try {
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, "ha.<init>(" + ')');
        }
    }
    
    public int isEnabled() {
        return (0x8 == (this.flags & 0x8)) ? 1 : 0;
    }
    
    public int isActive() {
        return (0x8 == (this.flags & 0x8)) ? 1 : 0;
    }
    
    void acceptThird(final Integer n) {
    }
    
    void setTypeLow(final int n) {
        this.flags &= 0xFFFFFFF8;
        this.flags |= (n & 0x7);
    }
    
    /**
     * When turning the flag on, n2 must be below 223651143 or the call throws.
     */
    void setFlagOn(final int n, final int n2) {
        try {
            this.flags &= 0xFFFFFFF7;
            if (n == 1) {
                if (n2 >= 223651143) {
                    throw new IllegalStateException();
                }
                this.flags |= 0x8;
            }
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, "ha.d(" + ')');
        }
    }
    
    public int hasFlag() {
        return (0x8 == (this.flags & 0x8)) ? 1 : 0;
    }
}
