/*
 * Wraps a RandomFileBuffer with a read cache and a write-behind buffer, so callers can read and
 * write at any logical position. A read takes bytes from the pending write range, then the read
 * cache, then the backing file (directly for large requests, through a cache refill otherwise),
 * and last overlays any pending bytes that overlap the request, so unflushed data wins over disk
 * contents. A write raises the logical length and gathers small writes into one contiguous pending
 * range that flushWrite pushes to the backing file. Large writes go straight through and patch the
 * read cache. All methods share the cursor, both buffer ranges and the tracked backing pointer,
 * and flush and flushBacking write the pending range before closing the backing file.
 */
import java.io.EOFException;
import java.io.IOException;

// Every numeric field is kept multiplied by a fixed constant; each read multiplies it back by the inverse.
public class BufferedFileAccess {
    /**
     * Bytes written but not yet sent to the backing file. Element 0 belongs at file offset
     * writeBufferStart, and only the first writeBufferCount elements are valid. Its length caps
     * the pending range and is also the size above which a write bypasses it.
     */
    byte[] writeBuffer;
    /**
     * Size of the backing file as far as this object knows. It is taken from the backing file in
     * the constructor and raised whenever a write moves the backing pointer past it. Unlike
     * logicalLength, it ignores bytes still sitting in writeBuffer.
     */
    long backingLength;
    /**
     * File offset of readBuffer[0]. fill and the two refill methods set it to the position at
     * which they begin reading.
     */
    long readBufferStart;
    /**
     * Number of valid bytes in readBuffer. It is less than the array length when the backing file
     * ended early, and zero while a refill is under way.
     */
    int readBufferCount;
    /**
     * File offset of writeBuffer[0]. A decoded value of -1 means no range is pending, and every
     * method tests for that before using writeBuffer.
     */
    long writeBufferStart;
    /**
     * Where the backing file's own pointer is believed to be. Reads and writes compare it with
     * position and call seek only when the two differ.
     */
    long backingPosition;
    /**
     * Valid bytes in the pending range. It grows when a write ends past the current end and is set
     * to zero when flushWrite empties the range.
     */
    int writeBufferCount;
    /**
     * Logical cursor shared by all reads and writes. It can differ from the backing pointer,
     * because reads served from either buffer and buffered writes never touch the backing file.
     */
    long position;
    /**
     * File that all real I/O goes through. Every seek on it is mirrored into backingPosition, so
     * later calls can skip a seek when the pointer is already in place.
     */
    RandomFileBuffer backing;
    /**
     * Length callers see, including bytes still held in writeBuffer. Each write method raises it
     * to position plus length when that is larger, and no shown code lowers it.
     */
    long logicalLength;
    /**
     * Cache of backing-file bytes starting at readBufferStart. Its length is the request size
     * above which reads skip the cache and go straight to the backing file.
     */
    byte[] readBuffer;
    static int sequence;

    /**
     * Reloads the read cache with up to readBuffer.length bytes starting at position. It seeks
     * only when position and the tracked backing pointer disagree, then calls readBytes
     * repeatedly, because one call may return fewer bytes than asked. A -1 result ends the loop
     * with a partly filled cache: a 4096-byte cache at position 10000 in a 12000-byte file stops
     * with 2000 valid bytes. The guard values passed by the callers in this class all lie below
     * the threshold, so on those paths the guard checks neither throw nor return early.
     */
    void fill(int guard) throws IOException {
        try {
            // Emptied before any I/O, so a throwing seek or read leaves the cache describing no
            // bytes rather than a stale range.
            this.readBufferCount = 0;
            if (-6521162079870003505L * this.position != 7116036250311922903L * this.backingPosition) {
                if (guard >= -1959794019) {
                    throw new IllegalStateException();
                }
                this.backing.seek(this.position * -6521162079870003505L);
                // Keeps the tracked pointer equal to the one just set on the backing file, so the
                // next comparison skips a redundant seek.
                this.backingPosition = this.position * 6619808805219604169L;
            }
            // Set after the seek has succeeded, so readBuffer index 0 corresponds to exactly the
            // offset the loop starts reading from.
            this.readBufferStart = -1332077591829695235L * this.position;
            while (this.readBufferCount * 2130113775 < this.readBuffer.length) {
                if (guard >= -1959794019) {
                    throw new IllegalStateException();
                }
                // Asks only for the space left in the cache and uses the count read so far as the
                // array offset, so successive short reads land back to back.
                int now = this.backing.readBytes(this.readBuffer, this.readBufferCount * 2130113775, this.readBuffer.length - 2130113775 * this.readBufferCount, -1747220486);
                if (now != -1) {
                    // Both counters advance by the bytes actually returned, which keeps
                    // backingPosition matching the real backing pointer after a short read.
                    this.backingPosition += now * 4899110478494506727L;
                    this.readBufferCount += 193903119 * now;
                    continue;
                }
                if (guard >= -1959794019) {
                    return;
                }
                break;
            }
            return;
        }
        catch (RuntimeException exception) {
            // Runtime failures leave through SpriteArchive.wrapError with a label naming this
            // method. IOExceptions are not caught here and propagate unchanged.
            throw SpriteArchive.wrapError(exception, ("ht.d(" + ')'));
        }
    }

    /**
     * Reads exactly length bytes at position into buffer starting at offset, or throws
     * EOFException when the data runs out. It tries the pending write range, then the read cache,
     * then the backing file, and finally copies pending bytes over whatever the file returned for
     * the same offsets, since those bytes are newer. position advances past every byte delivered,
     * including when the read ends in EOF.
     */
    public void readFully(byte[] buffer, int offset, int length) throws IOException {
        try {
            // Rejects a range running past the end of buffer before any state changes. The
            // exception carries the overshoot: a 10-byte buffer with offset 8 and length 5 reports
            // 3.
            if (length + offset > buffer.length) {
                throw new ArrayIndexOutOfBoundsException(offset + length - buffer.length);
            }
            // Fast path for a request that lies entirely inside the pending write range. It is
            // copied from writeBuffer without touching the cache or the backing file.
            if (-1L != -4190183937861851617L * this.writeBufferStart && -6521162079870003505L * this.position >= -4190183937861851617L * this.writeBufferStart
                    && length + -6521162079870003505L * this.position <= 1643985421 * this.writeBufferCount + -4190183937861851617L * this.writeBufferStart) {
                System.arraycopy(this.writeBuffer, (int) (-6521162079870003505L * this.position - -4190183937861851617L * this.writeBufferStart), buffer, offset, length);
                this.position += length * -4497225798234050513L;
                return;
            }
            // Start, offset and length of the request are kept, because the overlay step at the
            // end works on the whole original request, not on the part still outstanding.
            long oldPosition = -6521162079870003505L * this.position;
            int origOffset = offset;
            int origLength = length;
            // When position falls inside the cache, the front of the request is served from it.
            // count is the number of cached bytes from position to the cache end, capped at
            // length. For example, cache 1000..1500, position 1400 and length 300 give count 100,
            // leaving 200 bytes to fetch.
            if (-6521162079870003505L * this.position >= 5755620726659992251L * this.readBufferStart
                    && this.position * -6521162079870003505L < 5755620726659992251L * this.readBufferStart + 2130113775 * this.readBufferCount) {
                int count = (int) (2130113775 * this.readBufferCount - (this.position * -6521162079870003505L - this.readBufferStart * 5755620726659992251L));
                if (count > length) {
                    count = length;
                }
                System.arraycopy(this.readBuffer, (int) (-6521162079870003505L * this.position - 5755620726659992251L * this.readBufferStart), buffer, offset, count);
                this.position += -4497225798234050513L * count;
                offset += count;
                length -= count;
            }
            // A remainder larger than the whole cache is read straight into buffer, skipping the
            // copy through readBuffer. The seek on this path is issued even if the pointer already
            // matches.
            if (length > this.readBuffer.length) {
                this.backing.seek(-6521162079870003505L * this.position);
                this.backingPosition = 6619808805219604169L * this.position;
                while (length > 0) {
                    int count = this.backing.readBytes(buffer, offset, length, -1656294665);
                    // -1 from the backing file means end of data. The loop stops with length still
                    // positive, and the zero fill, the overlay or the final EOF check handles the
                    // rest.
                    if (count == -1) {
                        break;
                    }
                    this.backingPosition += count * 4899110478494506727L;
                    this.position += count * -4497225798234050513L;
                    offset += count;
                    length -= count;
                }
            } else if (length > 0) {
                this.fill(-2084987952);
                int count = length;
                if (count > 2130113775 * this.readBufferCount) {
                    count = 2130113775 * this.readBufferCount;
                }
                System.arraycopy(this.readBuffer, 0, buffer, offset, count);
                offset += count;
                length -= count;
                this.position += count * -4497225798234050513L;
            }
            // When a range is pending and the read stopped short of it, the bytes between where
            // the file data ended and the range start exist only logically. They are delivered as
            // zeros up to the range start or the request end, whichever comes first.
            if (-1L != this.writeBufferStart * -4190183937861851617L) {
                if (this.writeBufferStart * -4190183937861851617L > this.position * -6521162079870003505L && length > 0) {
                    int end = offset + (int) (this.writeBufferStart * -4190183937861851617L - this.position * -6521162079870003505L);
                    if (end > length + offset) {
                        end = offset + length;
                    }
                    while (offset < end) {
                        buffer[offset++] = 0;
                        length--;
                        this.position += -4497225798234050513L;
                    }
                }
                // Computes the overlap between the original request [oldPosition,
                // oldPosition+origLength) and the pending range. Both values stay -1 if either end
                // misses. For example, a request at 100 for 50 bytes with pending 120..130 gives
                // 120 and 130, so 10 pending bytes are copied to buffer index origOffset+20.
                long mergeStart = -1L;
                long mergeEnd = -1L;
                if (this.writeBufferStart * -4190183937861851617L >= oldPosition && this.writeBufferStart * -4190183937861851617L < oldPosition + origLength) {
                    mergeStart = -4190183937861851617L * this.writeBufferStart;
                } else if (oldPosition >= -4190183937861851617L * this.writeBufferStart && oldPosition < 1643985421 * this.writeBufferCount + -4190183937861851617L * this.writeBufferStart) {
                    mergeStart = oldPosition;
                }
                if (this.writeBufferStart * -4190183937861851617L + this.writeBufferCount * 1643985421 > oldPosition
                        && 1643985421 * this.writeBufferCount + -4190183937861851617L * this.writeBufferStart <= origLength + oldPosition) {
                    mergeEnd = this.writeBufferStart * -4190183937861851617L + this.writeBufferCount * 1643985421;
                } else if (oldPosition + origLength > -4190183937861851617L * this.writeBufferStart && oldPosition + origLength <= this.writeBufferStart * -4190183937861851617L + this.writeBufferCount * 1643985421) {
                    mergeEnd = oldPosition + origLength;
                }
                if (mergeStart > -1L && mergeEnd > mergeStart) {
                    System.arraycopy(this.writeBuffer, (int) (mergeStart - -4190183937861851617L * this.writeBufferStart), buffer, (int) (mergeStart - oldPosition) + origOffset, (int) (mergeEnd - mergeStart));
                    // If the overlay reaches beyond what the earlier steps delivered, those bytes
                    // now count as read. Example: a request at 90 for 30 bytes, with the file
                    // ending at 100 and pending 110..115. The file supplies 10 bytes, 100..110
                    // become zeros, and the overlay moves position to 115 and leaves length 5, so
                    // EOFException follows.
                    if (mergeEnd > -6521162079870003505L * this.position) {
                        length = (int) (length - (mergeEnd - -6521162079870003505L * this.position));
                        this.position = -4497225798234050513L * mergeEnd;
                    }
                }
            }
        }
        catch (IOException ioexception) {
            // After a failed backing call, the tracked backing pointer is replaced with a fixed
            // value before the exception propagates. The real pointer's place is not known at that
            // point.
            this.backingPosition = -4899110478494506727L;
            throw ioexception;
        }
        // The shortfall check sits outside the try, so a plain end of data raises EOFException
        // without resetting backingPosition.
        if (length > 0) {
            throw new EOFException();
        }
    }

    /**
     * Moves only the logical cursor, with no backing I/O until the next read or write. Positions
     * past logicalLength are accepted. A negative position throws IOException, and runtime
     * failures are wrapped.
     */
    public void seek(long position) throws IOException {
        try {
            if (position < 0L) {
                throw new IOException("");
            }
            this.position = position * -4497225798234050513L;
            return;
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, ("ht.u(" + ')'));
        }
    }

    /**
     * Writes length bytes from buffer at position. Small writes are gathered into the single
     * pending range in writeBuffer, and a write that cannot join that range flushes it first. The
     * part of a write that is larger than writeBuffer goes straight to the backing file. On
     * success, position advances by the full length, and buffered bytes reach the backing file
     * only when flushWrite runs.
     */
    public void write(byte[] buffer, int offset, int length) throws IOException {
        try {
            // Raises logicalLength first, so it covers the new bytes even while they sit only in
            // writeBuffer. For example, a length of 500 with a 40-byte write at 480 becomes 520.
            if (length + -6521162079870003505L * this.position > 6702563708356401947L * this.logicalLength) {
                this.logicalLength = 1694833768884520723L * (this.position * -6521162079870003505L + length);
            }
            // The pending range can only grow contiguously. A write starting before it, or past
            // its end with a gap, flushes it. Starting exactly at the end appends: a range at 100
            // holding 5 bytes accepts position 105 but is flushed for 106.
            if (-4190183937861851617L * this.writeBufferStart != -1L && (-6521162079870003505L * this.position < -4190183937861851617L * this.writeBufferStart
                    || -6521162079870003505L * this.position > this.writeBufferCount * 1643985421 + -4190183937861851617L * this.writeBufferStart)) {
                this.flushWrite((byte) 0);
            }
            // When the data would overrun writeBuffer's capacity, the free tail is filled first,
            // the count is set to the full capacity and the range is flushed. Example: capacity 8,
            // a range at 100 holding 5, a write of 6 at 105. Three bytes fill it, it is flushed,
            // and the remaining 3 start a new range at 108.
            if (-1L != this.writeBufferStart * -4190183937861851617L
                    && -6521162079870003505L * this.position + length > this.writeBuffer.length + this.writeBufferStart * -4190183937861851617L) {
                int count = (int) (this.writeBuffer.length - (-6521162079870003505L * this.position - -4190183937861851617L * this.writeBufferStart));
                System.arraycopy(buffer, offset, this.writeBuffer, (int) (-6521162079870003505L * this.position - -4190183937861851617L * this.writeBufferStart), count);
                this.position += count * -4497225798234050513L;
                offset += count;
                length -= count;
                this.writeBufferCount = 406496453 * this.writeBuffer.length;
                this.flushWrite((byte) 0);
            }
            // By this point no range is pending. Any earlier range was either flushed as out of
            // place or, since this remainder exceeds the capacity, reached the overrun flush
            // above. So the direct write cannot later be overwritten by older buffered bytes.
            if (length > this.writeBuffer.length) {
                // Seeks only when the tracked backing pointer is elsewhere, which saves a call on
                // back-to-back writes.
                if (-6521162079870003505L * this.position != 7116036250311922903L * this.backingPosition) {
                    this.backing.seek(this.position * -6521162079870003505L);
                    this.backingPosition = 6619808805219604169L * this.position;
                }
                this.backing.writeBytes(buffer, offset, length, 656219749);
                this.backingPosition += 4899110478494506727L * length;
                // backingLength is raised when this write ends past the known end of the backing
                // file.
                if (this.backingPosition * 7116036250311922903L > -6817503244510771231L * this.backingLength) {
                    this.backingLength = this.backingPosition * 1676884792874668983L;
                }
                // The bytes just written may overlap the read cache, so their overlap [mergeStart,
                // mergeEnd) is copied into readBuffer and cached reads don't return old contents.
                // Example: cache 200..250 and a write of 20 at 240 give 240..250, copying the
                // first 10 written bytes to readBuffer index 40.
                long mergeStart = -1L;
                long mergeEnd = -1L;
                if (this.position * -6521162079870003505L >= 5755620726659992251L * this.readBufferStart
                        && this.position * -6521162079870003505L < 5755620726659992251L * this.readBufferStart + this.readBufferCount * 2130113775) {
                    mergeStart = this.position * -6521162079870003505L;
                } else if (this.readBufferStart * 5755620726659992251L >= -6521162079870003505L * this.position
                        && 5755620726659992251L * this.readBufferStart < this.position * -6521162079870003505L + length) {
                    mergeStart = 5755620726659992251L * this.readBufferStart;
                }
                if (length + this.position * -6521162079870003505L > this.readBufferStart * 5755620726659992251L
                        && length + -6521162079870003505L * this.position <= 2130113775 * this.readBufferCount + 5755620726659992251L * this.readBufferStart) {
                    mergeEnd = this.position * -6521162079870003505L + length;
                } else if (2130113775 * this.readBufferCount + 5755620726659992251L * this.readBufferStart > -6521162079870003505L * this.position
                        && this.readBufferStart * 5755620726659992251L + this.readBufferCount * 2130113775 <= this.position * -6521162079870003505L + length) {
                    mergeEnd = 2130113775 * this.readBufferCount + this.readBufferStart * 5755620726659992251L;
                }
                if (mergeStart > -1L && mergeEnd > mergeStart) {
                    System.arraycopy(buffer, (int) (offset + mergeStart - -6521162079870003505L * this.position), this.readBuffer, (int) (mergeStart - 5755620726659992251L * this.readBufferStart), (int) (mergeEnd - mergeStart));
                }
                // position moves only after the cache patch, because the offsets above are
                // measured from where this write began.
                this.position += length * -4497225798234050513L;
            } else if (length > 0) {
                // When no range is pending, a new one begins at the current position. Otherwise
                // the checks above guarantee the write starts inside the range or exactly at its
                // end.
                if (-1L == this.writeBufferStart * -4190183937861851617L) {
                    this.writeBufferStart = 7719255967925377361L * this.position;
                }
                System.arraycopy(buffer, offset, this.writeBuffer, (int) (this.position * -6521162079870003505L - -4190183937861851617L * this.writeBufferStart), length);
                this.position += length * -4497225798234050513L;
                // The count grows only when the write ends past the old end. Overwriting the
                // middle of the range leaves it unchanged: with a range at 100 holding 10 bytes, a
                // 3-byte write at 102 keeps the count at 10.
                if (-6521162079870003505L * this.position - this.writeBufferStart * -4190183937861851617L > 1643985421 * this.writeBufferCount) {
                    this.writeBufferCount = 406496453 * (int) (-6521162079870003505L * this.position - this.writeBufferStart * -4190183937861851617L);
                }
            }
        }
        catch (IOException ioexception) {
            // An I/O failure resets only backingPosition. position and both buffers keep whatever
            // the steps before the failure set.
            this.backingPosition = -4899110478494506727L;
            throw ioexception;
        }
    }

    /**
     * Fills the whole array from index 0 through readInternal, whatever the offset argument holds,
     * and wraps runtime failures with this method's label.
     */
    public void readBytes(byte[] buffer, int offset) throws IOException {
        try {
            this.readInternal(buffer, 0, buffer.length, -2038340290);
            return;
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, ("ht.b(" + ')'));
        }
    }

    /**
     * Reads exactly length bytes at position, following the same order as readFully: pending
     * range, read cache, direct or cached backing read, zero fill, then overlay of pending bytes.
     * A shortfall ends in EOFException. The guard checks compare against a threshold that the
     * callers in this class all stay below, so on those paths none of them returns early or
     * throws.
     */
    public void readInternal(byte[] buffer, int offset, int length, int guard) throws IOException {
        try {
            try {
                if (length + offset > buffer.length) {
                    if (guard >= -691729203) {
                        throw new IllegalStateException();
                    }
                    throw new ArrayIndexOutOfBoundsException(offset + length - buffer.length);
                }
                // Nested form of readFully's fast path. The copy from writeBuffer happens only
                // when a range is pending, position is at or after its start, and the request ends
                // within it.
                if (-1L != -4190183937861851617L * this.writeBufferStart) {
                    if (guard >= -691729203) {
                        throw new IllegalStateException();
                    }
                    if (-6521162079870003505L * this.position >= -4190183937861851617L * this.writeBufferStart) {
                        if (guard >= -691729203) {
                            throw new IllegalStateException();
                        }
                        if (length + -6521162079870003505L * this.position <= 1643985421 * this.writeBufferCount + -4190183937861851617L * this.writeBufferStart) {
                            System.arraycopy(this.writeBuffer, (int) (-6521162079870003505L * this.position - -4190183937861851617L * this.writeBufferStart), buffer, offset, length);
                            this.position += length * -4497225798234050513L;
                            return;
                        }
                    }
                }
                // Saved for the overlay step, which places pending bytes relative to the request's
                // original start even after position has moved on.
                long oldPosition = -6521162079870003505L * this.position;
                int origOffset = offset;
                int origLength = length;
                // Cached bytes from position onward are used first. For example, cache 0..4096
                // with position 4000 and length 200 copies 96 bytes and leaves 104.
                if (-6521162079870003505L * this.position >= 5755620726659992251L * this.readBufferStart) {
                    if (guard >= -691729203) {
                        throw new IllegalStateException();
                    }
                    if (this.position * -6521162079870003505L < 5755620726659992251L * this.readBufferStart + 2130113775 * this.readBufferCount) {
                        int count = (int) (2130113775 * this.readBufferCount - (this.position * -6521162079870003505L - this.readBufferStart * 5755620726659992251L));
                        if (count > length) {
                            if (guard >= -691729203) {
                                throw new IllegalStateException();
                            }
                            count = length;
                        }
                        System.arraycopy(this.readBuffer, (int) (-6521162079870003505L * this.position - 5755620726659992251L * this.readBufferStart), buffer, offset, count);
                        this.position += -4497225798234050513L * count;
                        offset += count;
                        length -= count;
                    }
                }
                // A request larger than the cache skips it. The backing file is positioned at
                // position and read in a loop until the remainder is satisfied or -1 signals the
                // end.
                if (length > this.readBuffer.length) {
                    if (guard >= -691729203) {
                        throw new IllegalStateException();
                    }
                    this.backing.seek(-6521162079870003505L * this.position);
                    this.backingPosition = 6619808805219604169L * this.position;
                    while (length > 0) {
                        if (guard >= -691729203) {
                            return;
                        }
                        int count = this.backing.readBytes(buffer, offset, length, -1768183932);
                        if (count == -1) {
                            if (guard >= -691729203) {
                                throw new IllegalStateException();
                            }
                            break;
                        }
                        this.backingPosition += count * 4899110478494506727L;
                        this.position += count * -4497225798234050513L;
                        offset += count;
                        length -= count;
                    }
                } else if (length > 0) {
                    if (guard >= -691729203) {
                        throw new IllegalStateException();
                    }
                    // Refills the cache at position, so readBuffer index 0 now matches position.
                    // With 104 bytes wanted, the copy takes the smaller of 104 and
                    // readBufferCount.
                    this.fill(-2024813944);
                    int count = length;
                    if (count > 2130113775 * this.readBufferCount) {
                        if (guard >= -691729203) {
                            throw new IllegalStateException();
                        }
                        count = 2130113775 * this.readBufferCount;
                    }
                    System.arraycopy(this.readBuffer, 0, buffer, offset, count);
                    offset += count;
                    length -= count;
                    this.position += count * -4497225798234050513L;
                }
                // Zero fill as in readFully: the gap between where the file data stopped and the
                // start of the pending range comes back as zeros, bounded by what is still wanted.
                if (-1L != this.writeBufferStart * -4190183937861851617L) {
                    if (guard >= -691729203) {
                        throw new IllegalStateException();
                    }
                    if (this.writeBufferStart * -4190183937861851617L > this.position * -6521162079870003505L) {
                        if (guard >= -691729203) {
                            throw new IllegalStateException();
                        }
                        if (length > 0) {
                            if (guard >= -691729203) {
                                throw new IllegalStateException();
                            }
                            int end = offset + (int) (this.writeBufferStart * -4190183937861851617L - this.position * -6521162079870003505L);
                            if (end > length + offset) {
                                end = offset + length;
                            }
                            while (offset < end) {
                                buffer[offset++] = 0;
                                length--;
                                this.position += -4497225798234050513L;
                            }
                        }
                    }
                    long mergeStart = -1L;
                    long mergeEnd = -1L;
                    // Chooses the overlap start: the pending start if it falls inside the request,
                    // otherwise the request start if it falls inside the pending range. The break
                    // skips the second test once the first has matched.
                    findStart: {
                        if (this.writeBufferStart * -4190183937861851617L >= oldPosition) {
                            if (guard >= -691729203) {
                                throw new IllegalStateException();
                            }
                            if (this.writeBufferStart * -4190183937861851617L < oldPosition + origLength) {
                                if (guard >= -691729203) {
                                    throw new IllegalStateException();
                                }
                                mergeStart = -4190183937861851617L * this.writeBufferStart;
                                break findStart;
                            }
                        }
                        if (oldPosition >= -4190183937861851617L * this.writeBufferStart) {
                            if (guard >= -691729203) {
                                throw new IllegalStateException();
                            }
                            if (oldPosition < 1643985421 * this.writeBufferCount + -4190183937861851617L * this.writeBufferStart) {
                                if (guard >= -691729203) {
                                    throw new IllegalStateException();
                                }
                                mergeStart = oldPosition;
                            }
                        }
                    }
                    // Chooses the overlap end the same way. Example: a request 100..150 with
                    // pending 140..200. The pending end 200 is not within 150, so the request end
                    // 150 is used, and mergeStart 140 makes a 10-byte overlay.
                    findEnd: {
                        if (this.writeBufferStart * -4190183937861851617L + this.writeBufferCount * 1643985421 > oldPosition) {
                            if (guard >= -691729203) {
                                throw new IllegalStateException();
                            }
                            if (1643985421 * this.writeBufferCount + -4190183937861851617L * this.writeBufferStart <= origLength + oldPosition) {
                                mergeEnd = this.writeBufferStart * -4190183937861851617L + this.writeBufferCount * 1643985421;
                                break findEnd;
                            }
                        }
                        if (oldPosition + origLength > -4190183937861851617L * this.writeBufferStart) {
                            if (guard >= -691729203) {
                                return;
                            }
                            if (oldPosition + origLength <= this.writeBufferStart * -4190183937861851617L + this.writeBufferCount * 1643985421) {
                                if (guard >= -691729203) {
                                    throw new IllegalStateException();
                                }
                                mergeEnd = oldPosition + origLength;
                            }
                        }
                    }
                    if (mergeStart > -1L) {
                        if (guard >= -691729203) {
                            throw new IllegalStateException();
                        }
                        if (mergeEnd > mergeStart) {
                            if (guard >= -691729203) {
                                return;
                            }
                            System.arraycopy(this.writeBuffer, (int) (mergeStart - -4190183937861851617L * this.writeBufferStart), buffer, (int) (mergeStart - oldPosition) + origOffset, (int) (mergeEnd - mergeStart));
                            // Overlay bytes beyond position count as delivered, so position moves
                            // to the overlap end and length drops by the same amount.
                            if (mergeEnd > -6521162079870003505L * this.position) {
                                if (guard >= -691729203) {
                                    throw new IllegalStateException();
                                }
                                length = (int) (length - (mergeEnd - -6521162079870003505L * this.position));
                                this.position = -4497225798234050513L * mergeEnd;
                            }
                        }
                    }
                }
            }
            catch (IOException ioexception) {
                this.backingPosition = -4899110478494506727L;
                throw ioexception;
            }
            // Outside the inner try, so a shortfall does not reset backingPosition. EOFException
            // is an IOException, so it also passes the outer runtime handler unchanged.
            if (length > 0) {
                if (guard >= -691729203) {
                    throw new IllegalStateException();
                }
                throw new EOFException();
            }
            return;
        }
        catch (RuntimeException exception) {
            // The ArrayIndexOutOfBoundsException from the bounds check is a runtime exception, so
            // it leaves through this wrapper as well.
            throw SpriteArchive.wrapError(exception, ("ht.l(" + ')'));
        }
    }

    /**
     * Sets the cursor with the same negative check as seek, without the runtime wrapper and
     * without any I/O.
     */
    public void seekUnchecked(long position) throws IOException {
        if (position < 0L) {
            throw new IOException("");
        }
        this.position = position * -4497225798234050513L;
    }

    /**
     * Writes out the pending range before closing the backing file, so buffered bytes reach it
     * while it is still open.
     */
    public void flush() throws IOException {
        this.flushWrite((byte) 0);
        this.backing.close((byte) -1);
    }

    /**
     * Sends the pending range to the backing file and empties it, and does nothing when no range
     * is pending. It seeks to the range start only if the tracked pointer is elsewhere, writes
     * writeBufferCount bytes and raises backingLength if the file grew. It then copies the range's
     * overlap into the read cache so cached reads match what is now on disk. Every caller in this
     * class passes 0, so the guard checks never fire on those paths.
     */
    void flushWrite(byte guard) throws IOException {
        try {
            if (-1L != this.writeBufferStart * -4190183937861851617L) {
                if (guard != 0) {
                    throw new IllegalStateException();
                }
                if (this.backingPosition * 7116036250311922903L != this.writeBufferStart * -4190183937861851617L) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }
                    this.backing.seek(-4190183937861851617L * this.writeBufferStart);
                    this.backingPosition = this.writeBufferStart * 9089015286388148217L;
                }
                // Exactly the valid count is written, not the whole array, so unused capacity
                // beyond the range never reaches the file.
                this.backing.writeBytes(this.writeBuffer, 0, 1643985421 * this.writeBufferCount, 656219749);
                this.backingPosition += -5435333215318448197L * this.writeBufferCount;
                if (7116036250311922903L * this.backingPosition > this.backingLength * -6817503244510771231L) {
                    this.backingLength = 1676884792874668983L * this.backingPosition;
                }
                // Overlap between the flushed range and the cache. For example, cache 1000..2000
                // and range 1900..2100 give 1900..2000, so writeBuffer[0..100) is copied to
                // readBuffer[900..1000).
                long mergeStart = -1L;
                long mergeEnd = -1L;
                findStart: {
                    if (this.writeBufferStart * -4190183937861851617L >= 5755620726659992251L * this.readBufferStart) {
                        if (guard != 0) {
                            throw new IllegalStateException();
                        }
                        if (this.writeBufferStart * -4190183937861851617L < this.readBufferStart * 5755620726659992251L + this.readBufferCount * 2130113775) {
                            mergeStart = -4190183937861851617L * this.writeBufferStart;
                            break findStart;
                        }
                    }
                    if (this.readBufferStart * 5755620726659992251L >= this.writeBufferStart * -4190183937861851617L) {
                        if (guard != 0) {
                            return;
                        }
                        if (5755620726659992251L * this.readBufferStart < this.writeBufferCount * 1643985421 + this.writeBufferStart * -4190183937861851617L) {
                            if (guard != 0) {
                                throw new IllegalStateException();
                            }
                            mergeStart = this.readBufferStart * 5755620726659992251L;
                        }
                    }
                }
                findEnd: {
                    if (-4190183937861851617L * this.writeBufferStart + this.writeBufferCount * 1643985421 > this.readBufferStart * 5755620726659992251L) {
                        if (guard != 0) {
                            throw new IllegalStateException();
                        }
                        if (-4190183937861851617L * this.writeBufferStart + 1643985421 * this.writeBufferCount <= this.readBufferStart * 5755620726659992251L + this.readBufferCount * 2130113775) {
                            if (guard != 0) {
                                throw new IllegalStateException();
                            }
                            mergeEnd = -4190183937861851617L * this.writeBufferStart + 1643985421 * this.writeBufferCount;
                            break findEnd;
                        }
                    }
                    if (this.readBufferStart * 5755620726659992251L + 2130113775 * this.readBufferCount > this.writeBufferStart * -4190183937861851617L) {
                        if (guard != 0) {
                            throw new IllegalStateException();
                        }
                        if (this.readBufferStart * 5755620726659992251L + this.readBufferCount * 2130113775 <= this.writeBufferStart * -4190183937861851617L + 1643985421 * this.writeBufferCount) {
                            mergeEnd = this.readBufferCount * 2130113775 + 5755620726659992251L * this.readBufferStart;
                        }
                    }
                }
                if (mergeStart > -1L) {
                    if (guard != 0) {
                        throw new IllegalStateException();
                    }
                    if (mergeEnd > mergeStart) {
                        if (guard != 0) {
                            throw new IllegalStateException();
                        }
                        System.arraycopy(this.writeBuffer, (int) (mergeStart - this.writeBufferStart * -4190183937861851617L), this.readBuffer, (int) (mergeStart - 5755620726659992251L * this.readBufferStart), (int) (mergeEnd - mergeStart));
                    }
                }
                // Resetting start and count ends the pending range, so the next small write starts
                // a fresh range at its own position. The same values are set in the constructor.
                this.writeBufferStart = -4115646832132462047L;
                this.writeBufferCount = 0;
            }
            return;
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, ("ht.m(" + ')'));
        }
    }

    /**
     * Same refill as fill, without a guard or wrapper. It loads up to readBuffer.length bytes from
     * position, seeking only if needed, and stops early at -1.
     */
    void refillReadBuffer() throws IOException {
        this.readBufferCount = 0;
        if (-6521162079870003505L * this.position != 7116036250311922903L * this.backingPosition) {
            this.backing.seek(this.position * -6521162079870003505L);
            this.backingPosition = this.position * 6619808805219604169L;
        }
        this.readBufferStart = -1332077591829695235L * this.position;
        // The loop absorbs short reads: a 512-byte cache filled by reads of 200 and then 312 bytes
        // stops after the second call with a count of 512.
        while (this.readBufferCount * 2130113775 < this.readBuffer.length) {
            int now = this.backing.readBytes(this.readBuffer, this.readBufferCount * 2130113775, this.readBuffer.length - 2130113775 * this.readBufferCount, -167340752);
            if (now == -1) {
                break;
            }
            this.backingPosition += now * 4899110478494506727L;
            this.readBufferCount += 193903119 * now;
        }
    }

    /**
     * Sizes the two buffers from the arguments. readSize is also the request size above which
     * reads skip the cache, and writeSize the size above which writes skip the pending range. The
     * backing file's length is queried once here, and the write range starts from the same reset
     * values flushWrite uses.
     */
    public BufferedFileAccess(RandomFileBuffer random, int readSize, int writeSize) throws IOException {
        try {
            this.readBufferStart = 414860439083947405L;
            this.writeBufferStart = -4115646832132462047L;
            this.writeBufferCount = 0;
            this.backing = random;
            // logicalLength is derived from the same value just stored in backingLength, so both
            // lengths start from the backing file's size.
            this.logicalLength = (this.backingLength = random.length(-1540584114) * -1664521140994720735L) * -7625344665646744397L;
            this.readBuffer = new byte[readSize];
            this.writeBuffer = new byte[writeSize];
            this.position = 0L;
            return;
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, ("ht.<init>(" + ')'));
        }
    }

    /**
     * Another cursor setter with the same negative check. Nothing is flushed or read, so a later
     * read still sees pending writes through the overlay step.
     */
    public void setPosition(long target) throws IOException {
        if (target < 0L) {
            throw new IOException("");
        }
        this.position = target * -4497225798234050513L;
    }

    /**
     * Logical size, counting bytes still held in writeBuffer. It can exceed the backing file's
     * size until flushWrite writes them out.
     */
    public long getLength() {
        return 6702563708356401947L * this.logicalLength;
    }

    /**
     * Returns the same logical length as getLength.
     */
    public long getSize() {
        return 6702563708356401947L * this.logicalLength;
    }

    /**
     * Also the logical length; a write at this position appends to the data.
     */
    public long getEnd() {
        return 6702563708356401947L * this.logicalLength;
    }

    /**
     * Flushes the pending range and then closes the backing file, labelling any runtime failure
     * with this method's name.
     */
    public void flushBacking(int guard) throws IOException {
        try {
            this.flushWrite((byte) 0);
            this.backing.close((byte) -1);
            return;
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, ("ht.f(" + ')'));
        }
    }

    /**
     * Reads buffer.length bytes at position into the whole array. It throws EOFException if fewer
     * remain, counting pending bytes and the zero gap before them.
     */
    public void read(byte[] buffer) throws IOException {
        this.readInternal(buffer, 0, buffer.length, -1409666968);
    }

    /**
     * Reads buffer.length bytes from the current cursor into the array starting at index 0,
     * through readInternal.
     */
    public void readFromStart(byte[] buffer) throws IOException {
        this.readInternal(buffer, 0, buffer.length, -1527747140);
    }

    /**
     * Returns the logical length, wrapping any runtime failure with this method's label.
     */
    public long getLengthChecked(int guard) {
        try {
            return 6702563708356401947L * this.logicalLength;
        }
        catch (RuntimeException exception) {
            throw SpriteArchive.wrapError(exception, ("ht.x(" + ')'));
        }
    }

    /**
     * Same steps as readFully: exactly length bytes at position, with pending bytes taking
     * priority over file contents and EOFException on a shortfall.
     */
    public void readRange(byte[] buffer, int offset, int length) throws IOException {
        try {
            if (length + offset > buffer.length) {
                throw new ArrayIndexOutOfBoundsException(offset + length - buffer.length);
            }
            // Served entirely from writeBuffer when the request lies inside the pending range.
            // With a range at 500 holding 64 bytes, a 16-byte read at 540 copies
            // writeBuffer[40..56).
            if (-1L != -4190183937861851617L * this.writeBufferStart && -6521162079870003505L * this.position >= -4190183937861851617L * this.writeBufferStart
                    && length + -6521162079870003505L * this.position <= 1643985421 * this.writeBufferCount + -4190183937861851617L * this.writeBufferStart) {
                System.arraycopy(this.writeBuffer, (int) (-6521162079870003505L * this.position - -4190183937861851617L * this.writeBufferStart), buffer, offset, length);
                this.position += length * -4497225798234050513L;
                return;
            }
            long oldPosition = -6521162079870003505L * this.position;
            int origOffset = offset;
            int origLength = length;
            // Uses what the cache holds from position on; if the cache covers the entire request,
            // the later branches see length 0 and do nothing.
            if (-6521162079870003505L * this.position >= 5755620726659992251L * this.readBufferStart
                    && this.position * -6521162079870003505L < 5755620726659992251L * this.readBufferStart + 2130113775 * this.readBufferCount) {
                int count = (int) (2130113775 * this.readBufferCount - (this.position * -6521162079870003505L - this.readBufferStart * 5755620726659992251L));
                if (count > length) {
                    count = length;
                }
                System.arraycopy(this.readBuffer, (int) (-6521162079870003505L * this.position - 5755620726659992251L * this.readBufferStart), buffer, offset, count);
                this.position += -4497225798234050513L * count;
                offset += count;
                length -= count;
            }
            // Direct path for remainders larger than the cache; each successful readBytes call
            // advances position, offset and backingPosition together.
            if (length > this.readBuffer.length) {
                this.backing.seek(-6521162079870003505L * this.position);
                this.backingPosition = 6619808805219604169L * this.position;
                while (length > 0) {
                    int count = this.backing.readBytes(buffer, offset, length, 407464438);
                    if (count == -1) {
                        break;
                    }
                    this.backingPosition += count * 4899110478494506727L;
                    this.position += count * -4497225798234050513L;
                    offset += count;
                    length -= count;
                }
            } else if (length > 0) {
                // Cached path: after fill, readBuffer[0] matches position, so the copy always
                // starts at index 0 of the cache.
                this.fill(-2061879913);
                int count = length;
                if (count > 2130113775 * this.readBufferCount) {
                    count = 2130113775 * this.readBufferCount;
                }
                System.arraycopy(this.readBuffer, 0, buffer, offset, count);
                offset += count;
                length -= count;
                this.position += count * -4497225798234050513L;
            }
            // Zero fill applies only when bytes are still missing and the pending range starts
            // beyond the current position, so it only bridges the gap up to the range.
            if (-1L != this.writeBufferStart * -4190183937861851617L) {
                if (this.writeBufferStart * -4190183937861851617L > this.position * -6521162079870003505L && length > 0) {
                    int end = offset + (int) (this.writeBufferStart * -4190183937861851617L - this.position * -6521162079870003505L);
                    if (end > length + offset) {
                        end = offset + length;
                    }
                    while (offset < end) {
                        buffer[offset++] = 0;
                        length--;
                        this.position += -4497225798234050513L;
                    }
                }
                long mergeStart = -1L;
                long mergeEnd = -1L;
                // Overlap start and end of the request against the pending range. For a request at
                // 0 for 100 bytes with pending 80..120, start is 80 and end is 100, so 20 bytes
                // are overlaid at buffer index origOffset+80.
                if (this.writeBufferStart * -4190183937861851617L >= oldPosition && this.writeBufferStart * -4190183937861851617L < oldPosition + origLength) {
                    mergeStart = -4190183937861851617L * this.writeBufferStart;
                } else if (oldPosition >= -4190183937861851617L * this.writeBufferStart && oldPosition < 1643985421 * this.writeBufferCount + -4190183937861851617L * this.writeBufferStart) {
                    mergeStart = oldPosition;
                }
                if (this.writeBufferStart * -4190183937861851617L + this.writeBufferCount * 1643985421 > oldPosition
                        && 1643985421 * this.writeBufferCount + -4190183937861851617L * this.writeBufferStart <= origLength + oldPosition) {
                    mergeEnd = this.writeBufferStart * -4190183937861851617L + this.writeBufferCount * 1643985421;
                } else if (oldPosition + origLength > -4190183937861851617L * this.writeBufferStart && oldPosition + origLength <= this.writeBufferStart * -4190183937861851617L + this.writeBufferCount * 1643985421) {
                    mergeEnd = oldPosition + origLength;
                }
                if (mergeStart > -1L && mergeEnd > mergeStart) {
                    System.arraycopy(this.writeBuffer, (int) (mergeStart - -4190183937861851617L * this.writeBufferStart), buffer, (int) (mergeStart - oldPosition) + origOffset, (int) (mergeEnd - mergeStart));
                    // Moves the cursor over overlaid bytes that the file did not supply and
                    // removes them from the shortfall.
                    if (mergeEnd > -6521162079870003505L * this.position) {
                        length = (int) (length - (mergeEnd - -6521162079870003505L * this.position));
                        this.position = -4497225798234050513L * mergeEnd;
                    }
                }
            }
        }
        catch (IOException ioexception) {
            // Only IOExceptions from backing calls reach here; backingPosition is reset before
            // rethrowing.
            this.backingPosition = -4899110478494506727L;
            throw ioexception;
        }
        // EOFException for bytes still missing after every source has been tried.
        if (length > 0) {
            throw new EOFException();
        }
    }

    /**
     * Reads buffer.length bytes at position into the whole array through readInternal.
     */
    public void readInto(byte[] buffer) throws IOException {
        this.readInternal(buffer, 0, buffer.length, -1930372067);
    }

    void refillReadBufferRaw() throws IOException {
        this.readBufferCount = 0;
        if (-6521162079870003505L * this.position != 7116036250311922903L * this.backingPosition) {
            this.backing.seek(this.position * -6521162079870003505L);
            this.backingPosition = this.position * 6619808805219604169L;
        }
        this.readBufferStart = -1332077591829695235L * this.position;
        while (this.readBufferCount * 2130113775 < this.readBuffer.length) {
            int now = this.backing.readBytes(this.readBuffer, this.readBufferCount * 2130113775, this.readBuffer.length - 2130113775 * this.readBufferCount, 2044428207);
            if (now == -1) {
                break;
            }
            this.backingPosition += now * 4899110478494506727L;
            this.readBufferCount += 193903119 * now;
        }
    }

    /**
     * Follows the same steps as write: extend logicalLength, flush a pending range the write
     * cannot join, fill and flush on overrun, then write large remainders directly or buffer small
     * ones.
     */
    public void writeBytes(byte[] buffer, int offset, int length) throws IOException {
        try {
            // For example, a 100-byte write at 950 with logicalLength 1000 raises it to 1050. A
            // write ending inside the current length leaves it as is.
            if (length + -6521162079870003505L * this.position > 6702563708356401947L * this.logicalLength) {
                this.logicalLength = 1694833768884520723L * (this.position * -6521162079870003505L + length);
            }
            // Flushes when position is before the range or past its end; a write at exactly the
            // end extends the range.
            if (-4190183937861851617L * this.writeBufferStart != -1L && (-6521162079870003505L * this.position < -4190183937861851617L * this.writeBufferStart
                    || -6521162079870003505L * this.position > this.writeBufferCount * 1643985421 + -4190183937861851617L * this.writeBufferStart)) {
                this.flushWrite((byte) 0);
            }
            // Fills the remaining capacity and flushes when the write would run past it. With
            // capacity 16, a range at 0 holding 10, and 10 bytes at 10, six bytes complete the
            // range and four start a new one at 16.
            if (-1L != this.writeBufferStart * -4190183937861851617L
                    && -6521162079870003505L * this.position + length > this.writeBuffer.length + this.writeBufferStart * -4190183937861851617L) {
                int count = (int) (this.writeBuffer.length - (-6521162079870003505L * this.position - -4190183937861851617L * this.writeBufferStart));
                System.arraycopy(buffer, offset, this.writeBuffer, (int) (-6521162079870003505L * this.position - -4190183937861851617L * this.writeBufferStart), count);
                this.position += count * -4497225798234050513L;
                offset += count;
                length -= count;
                this.writeBufferCount = 406496453 * this.writeBuffer.length;
                this.flushWrite((byte) 0);
            }
            // Large remainder goes straight to the backing file; no range is pending at this
            // point, so older buffered bytes cannot land on top of it later.
            if (length > this.writeBuffer.length) {
                if (-6521162079870003505L * this.position != 7116036250311922903L * this.backingPosition) {
                    this.backing.seek(this.position * -6521162079870003505L);
                    this.backingPosition = 6619808805219604169L * this.position;
                }
                // Written in one call; backingPosition then advances by length to stay in step.
                this.backing.writeBytes(buffer, offset, length, 656219749);
                this.backingPosition += 4899110478494506727L * length;
                if (this.backingPosition * 7116036250311922903L > -6817503244510771231L * this.backingLength) {
                    this.backingLength = this.backingPosition * 1676884792874668983L;
                }
                // Patches the read cache with the part of this write it covers. With cache 0..100
                // and a write of 300 at 50, the overlap is 50..100.
                long mergeStart = -1L;
                long mergeEnd = -1L;
                if (this.position * -6521162079870003505L >= 5755620726659992251L * this.readBufferStart
                        && this.position * -6521162079870003505L < 5755620726659992251L * this.readBufferStart + this.readBufferCount * 2130113775) {
                    mergeStart = this.position * -6521162079870003505L;
                } else if (this.readBufferStart * 5755620726659992251L >= -6521162079870003505L * this.position
                        && 5755620726659992251L * this.readBufferStart < this.position * -6521162079870003505L + length) {
                    mergeStart = 5755620726659992251L * this.readBufferStart;
                }
                if (length + this.position * -6521162079870003505L > this.readBufferStart * 5755620726659992251L
                        && length + -6521162079870003505L * this.position <= 2130113775 * this.readBufferCount + 5755620726659992251L * this.readBufferStart) {
                    mergeEnd = this.position * -6521162079870003505L + length;
                } else if (2130113775 * this.readBufferCount + 5755620726659992251L * this.readBufferStart > -6521162079870003505L * this.position
                        && this.readBufferStart * 5755620726659992251L + this.readBufferCount * 2130113775 <= this.position * -6521162079870003505L + length) {
                    mergeEnd = 2130113775 * this.readBufferCount + this.readBufferStart * 5755620726659992251L;
                }
                if (mergeStart > -1L && mergeEnd > mergeStart) {
                    System.arraycopy(buffer, (int) (offset + mergeStart - -6521162079870003505L * this.position), this.readBuffer, (int) (mergeStart - 5755620726659992251L * this.readBufferStart), (int) (mergeEnd - mergeStart));
                }
                // The cursor advances past the direct write only after the cache patch, which
                // measured offsets from the write's start.
                this.position += length * -4497225798234050513L;
            } else if (length > 0) {
                // Opens a new pending range at position when none exists.
                if (-1L == this.writeBufferStart * -4190183937861851617L) {
                    this.writeBufferStart = 7719255967925377361L * this.position;
                }
                System.arraycopy(buffer, offset, this.writeBuffer, (int) (this.position * -6521162079870003505L - -4190183937861851617L * this.writeBufferStart), length);
                this.position += length * -4497225798234050513L;
                // The count extends only when the write ends past the previous end of the range.
                if (-6521162079870003505L * this.position - this.writeBufferStart * -4190183937861851617L > 1643985421 * this.writeBufferCount) {
                    this.writeBufferCount = 406496453 * (int) (-6521162079870003505L * this.position - this.writeBufferStart * -4190183937861851617L);
                }
            }
        }
        catch (IOException ioexception) {
            this.backingPosition = -4899110478494506727L;
            throw ioexception;
        }
    }

    /**
     * Same steps as write, applied to length bytes of buffer from offset at the current position.
     */
    public void writeAll(byte[] buffer, int offset, int length) throws IOException {
        try {
            // logicalLength covers the bytes before they reach the backing file, so getLength
            // reflects buffered data.
            if (length + -6521162079870003505L * this.position > 6702563708356401947L * this.logicalLength) {
                this.logicalLength = 1694833768884520723L * (this.position * -6521162079870003505L + length);
            }
            // A write that starts outside the pending range, or leaves a gap after it, flushes the
            // range first, keeping it a single contiguous block.
            if (-4190183937861851617L * this.writeBufferStart != -1L && (-6521162079870003505L * this.position < -4190183937861851617L * this.writeBufferStart
                    || -6521162079870003505L * this.position > this.writeBufferCount * 1643985421 + -4190183937861851617L * this.writeBufferStart)) {
                this.flushWrite((byte) 0);
            }
            // On overrun the range is topped up to full capacity and flushed, and the rest of the
            // data continues below.
            if (-1L != this.writeBufferStart * -4190183937861851617L
                    && -6521162079870003505L * this.position + length > this.writeBuffer.length + this.writeBufferStart * -4190183937861851617L) {
                int count = (int) (this.writeBuffer.length - (-6521162079870003505L * this.position - -4190183937861851617L * this.writeBufferStart));
                System.arraycopy(buffer, offset, this.writeBuffer, (int) (-6521162079870003505L * this.position - -4190183937861851617L * this.writeBufferStart), count);
                this.position += count * -4497225798234050513L;
                offset += count;
                length -= count;
                this.writeBufferCount = 406496453 * this.writeBuffer.length;
                this.flushWrite((byte) 0);
            }
            // Remainders larger than writeBuffer bypass it; smaller ones are buffered in the else
            // branch.
            if (length > this.writeBuffer.length) {
                if (-6521162079870003505L * this.position != 7116036250311922903L * this.backingPosition) {
                    this.backing.seek(this.position * -6521162079870003505L);
                    this.backingPosition = 6619808805219604169L * this.position;
                }
                this.backing.writeBytes(buffer, offset, length, 656219749);
                this.backingPosition += 4899110478494506727L * length;
                if (this.backingPosition * 7116036250311922903L > -6817503244510771231L * this.backingLength) {
                    this.backingLength = this.backingPosition * 1676884792874668983L;
                }
                // Overlap between the direct write and the read cache, copied into readBuffer so
                // the cache stays consistent with the file.
                long mergeStart = -1L;
                long mergeEnd = -1L;
                if (this.position * -6521162079870003505L >= 5755620726659992251L * this.readBufferStart
                        && this.position * -6521162079870003505L < 5755620726659992251L * this.readBufferStart + this.readBufferCount * 2130113775) {
                    mergeStart = this.position * -6521162079870003505L;
                } else if (this.readBufferStart * 5755620726659992251L >= -6521162079870003505L * this.position
                        && 5755620726659992251L * this.readBufferStart < this.position * -6521162079870003505L + length) {
                    mergeStart = 5755620726659992251L * this.readBufferStart;
                }
                if (length + this.position * -6521162079870003505L > this.readBufferStart * 5755620726659992251L
                        && length + -6521162079870003505L * this.position <= 2130113775 * this.readBufferCount + 5755620726659992251L * this.readBufferStart) {
                    mergeEnd = this.position * -6521162079870003505L + length;
                } else if (2130113775 * this.readBufferCount + 5755620726659992251L * this.readBufferStart > -6521162079870003505L * this.position
                        && this.readBufferStart * 5755620726659992251L + this.readBufferCount * 2130113775 <= this.position * -6521162079870003505L + length) {
                    mergeEnd = 2130113775 * this.readBufferCount + this.readBufferStart * 5755620726659992251L;
                }
                if (mergeStart > -1L && mergeEnd > mergeStart) {
                    System.arraycopy(buffer, (int) (offset + mergeStart - -6521162079870003505L * this.position), this.readBuffer, (int) (mergeStart - 5755620726659992251L * this.readBufferStart), (int) (mergeEnd - mergeStart));
                }
                this.position += length * -4497225798234050513L;
            } else if (length > 0) {
                // An empty range starts at the current position; an existing range already covers
                // this position.
                if (-1L == this.writeBufferStart * -4190183937861851617L) {
                    this.writeBufferStart = 7719255967925377361L * this.position;
                }
                System.arraycopy(buffer, offset, this.writeBuffer, (int) (this.position * -6521162079870003505L - -4190183937861851617L * this.writeBufferStart), length);
                this.position += length * -4497225798234050513L;
                // Extends the count when the write ended past the old end, so the range now runs
                // to the new position.
                if (-6521162079870003505L * this.position - this.writeBufferStart * -4190183937861851617L > 1643985421 * this.writeBufferCount) {
                    this.writeBufferCount = 406496453 * (int) (-6521162079870003505L * this.position - this.writeBufferStart * -4190183937861851617L);
                }
            }
        }
        catch (IOException ioexception) {
            // backingPosition is reset before the IOException propagates; other fields keep their
            // partial updates.
            this.backingPosition = -4899110478494506727L;
            throw ioexception;
        }
    }

    /**
     * Same steps as write: length bytes from buffer at offset are stored at position, buffered or
     * written through by size.
     */
    public void writeFrom(byte[] buffer, int offset, int length) throws IOException {
        try {
            // The logical length is raised to the end of this write when that end lies past it.
            if (length + -6521162079870003505L * this.position > 6702563708356401947L * this.logicalLength) {
                this.logicalLength = 1694833768884520723L * (this.position * -6521162079870003505L + length);
            }
            // Keeps the pending range contiguous by flushing it when this write starts before it
            // or after its end.
            if (-4190183937861851617L * this.writeBufferStart != -1L && (-6521162079870003505L * this.position < -4190183937861851617L * this.writeBufferStart
                    || -6521162079870003505L * this.position > this.writeBufferCount * 1643985421 + -4190183937861851617L * this.writeBufferStart)) {
                this.flushWrite((byte) 0);
            }
            // Overrun case: tops up writeBuffer, marks it full and flushes it, leaving the
            // remaining bytes for the branches below.
            if (-1L != this.writeBufferStart * -4190183937861851617L
                    && -6521162079870003505L * this.position + length > this.writeBuffer.length + this.writeBufferStart * -4190183937861851617L) {
                int count = (int) (this.writeBuffer.length - (-6521162079870003505L * this.position - -4190183937861851617L * this.writeBufferStart));
                System.arraycopy(buffer, offset, this.writeBuffer, (int) (-6521162079870003505L * this.position - -4190183937861851617L * this.writeBufferStart), count);
                this.position += count * -4497225798234050513L;
                offset += count;
                length -= count;
                this.writeBufferCount = 406496453 * this.writeBuffer.length;
                this.flushWrite((byte) 0);
            }
            // Writes larger than writeBuffer go directly to the backing file after a seek if the
            // pointer is elsewhere.
            if (length > this.writeBuffer.length) {
                if (-6521162079870003505L * this.position != 7116036250311922903L * this.backingPosition) {
                    this.backing.seek(this.position * -6521162079870003505L);
                    this.backingPosition = 6619808805219604169L * this.position;
                }
                this.backing.writeBytes(buffer, offset, length, 656219749);
                this.backingPosition += 4899110478494506727L * length;
                if (this.backingPosition * 7116036250311922903L > -6817503244510771231L * this.backingLength) {
                    this.backingLength = this.backingPosition * 1676884792874668983L;
                }
                // Copies the overlap of the direct write into readBuffer; with cache 1000..1100
                // and a write of 500 at 900, bytes 1000..1100 are copied, from buffer offset+100.
                long mergeStart = -1L;
                long mergeEnd = -1L;
                if (this.position * -6521162079870003505L >= 5755620726659992251L * this.readBufferStart
                        && this.position * -6521162079870003505L < 5755620726659992251L * this.readBufferStart + this.readBufferCount * 2130113775) {
                    mergeStart = this.position * -6521162079870003505L;
                } else if (this.readBufferStart * 5755620726659992251L >= -6521162079870003505L * this.position
                        && 5755620726659992251L * this.readBufferStart < this.position * -6521162079870003505L + length) {
                    mergeStart = 5755620726659992251L * this.readBufferStart;
                }
                if (length + this.position * -6521162079870003505L > this.readBufferStart * 5755620726659992251L
                        && length + -6521162079870003505L * this.position <= 2130113775 * this.readBufferCount + 5755620726659992251L * this.readBufferStart) {
                    mergeEnd = this.position * -6521162079870003505L + length;
                } else if (2130113775 * this.readBufferCount + 5755620726659992251L * this.readBufferStart > -6521162079870003505L * this.position
                        && this.readBufferStart * 5755620726659992251L + this.readBufferCount * 2130113775 <= this.position * -6521162079870003505L + length) {
                    mergeEnd = 2130113775 * this.readBufferCount + this.readBufferStart * 5755620726659992251L;
                }
                if (mergeStart > -1L && mergeEnd > mergeStart) {
                    System.arraycopy(buffer, (int) (offset + mergeStart - -6521162079870003505L * this.position), this.readBuffer, (int) (mergeStart - 5755620726659992251L * this.readBufferStart), (int) (mergeEnd - mergeStart));
                }
                this.position += length * -4497225798234050513L;
            } else if (length > 0) {
                // Starts a range at position when none is pending.
                if (-1L == this.writeBufferStart * -4190183937861851617L) {
                    this.writeBufferStart = 7719255967925377361L * this.position;
                }
                System.arraycopy(buffer, offset, this.writeBuffer, (int) (this.position * -6521162079870003505L - -4190183937861851617L * this.writeBufferStart), length);
                this.position += length * -4497225798234050513L;
                // Grows the count only when position ended beyond the range's old end.
                if (-6521162079870003505L * this.position - this.writeBufferStart * -4190183937861851617L > 1643985421 * this.writeBufferCount) {
                    this.writeBufferCount = 406496453 * (int) (-6521162079870003505L * this.position - this.writeBufferStart * -4190183937861851617L);
                }
            }
        }
        catch (IOException ioexception) {
            this.backingPosition = -4899110478494506727L;
            throw ioexception;
        }
    }

    /**
     * Writes length bytes at position, with the same steps as write. The guard is tested at many
     * points, where a value of 1 or more returns or throws. With a guard below 1, the method
     * performs write's steps and wraps runtime failures.
     */
    public void writeInternal(byte[] buffer, int offset, int length, byte guard) throws IOException {
        try {
            try {
                // Extends logicalLength to the end of this write when needed.
                if (length + -6521162079870003505L * this.position > 6702563708356401947L * this.logicalLength) {
                    if (guard >= 1) {
                        return;
                    }
                    this.logicalLength = 1694833768884520723L * (this.position * -6521162079870003505L + length);
                }
                // Flushes a pending range that this write starts before, or starts past the end
                // of, so the range stays contiguous.
                if (-4190183937861851617L * this.writeBufferStart != -1L) {
                    if (guard >= 1) {
                        throw new IllegalStateException();
                    }
                    if (-6521162079870003505L * this.position >= -4190183937861851617L * this.writeBufferStart) {
                        if (guard >= 1) {
                            throw new IllegalStateException();
                        }
                        if (-6521162079870003505L * this.position > this.writeBufferCount * 1643985421 + -4190183937861851617L * this.writeBufferStart) {
                            if (guard >= 1) {
                                return;
                            }
                            this.flushWrite((byte) 0);
                        }
                    } else {
                        this.flushWrite((byte) 0);
                    }
                }
                // Top-up-and-flush step for a write that would overrun writeBuffer's capacity
                // while a range is pending.
                if (-1L != this.writeBufferStart * -4190183937861851617L) {
                    if (guard >= 1) {
                        throw new IllegalStateException();
                    }
                    if (-6521162079870003505L * this.position + length > this.writeBuffer.length + this.writeBufferStart * -4190183937861851617L) {
                        int count = (int) (this.writeBuffer.length - (-6521162079870003505L * this.position - -4190183937861851617L * this.writeBufferStart));
                        System.arraycopy(buffer, offset, this.writeBuffer, (int) (-6521162079870003505L * this.position - -4190183937861851617L * this.writeBufferStart), count);
                        this.position += count * -4497225798234050513L;
                        offset += count;
                        length -= count;
                        this.writeBufferCount = 406496453 * this.writeBuffer.length;
                        this.flushWrite((byte) 0);
                    }
                }
                // Direct path for remainders larger than writeBuffer; it returns right after, so
                // the buffered path below runs only for small remainders.
                if (length > this.writeBuffer.length) {
                    if (guard >= 1) {
                        return;
                    }
                    if (-6521162079870003505L * this.position != 7116036250311922903L * this.backingPosition) {
                        if (guard >= 1) {
                            throw new IllegalStateException();
                        }
                        this.backing.seek(this.position * -6521162079870003505L);
                        this.backingPosition = 6619808805219604169L * this.position;
                    }
                    this.backing.writeBytes(buffer, offset, length, 656219749);
                    this.backingPosition += 4899110478494506727L * length;
                    if (this.backingPosition * 7116036250311922903L > -6817503244510771231L * this.backingLength) {
                        if (guard >= 1) {
                            throw new IllegalStateException();
                        }
                        this.backingLength = this.backingPosition * 1676884792874668983L;
                    }
                    // Overlap of the direct write with the read cache, chosen as in write and
                    // copied into readBuffer so cached reads return the new bytes.
                    long mergeStart = -1L;
                    long mergeEnd = -1L;
                    findStart: {
                        if (this.position * -6521162079870003505L >= 5755620726659992251L * this.readBufferStart) {
                            if (guard >= 1) {
                                throw new IllegalStateException();
                            }
                            if (this.position * -6521162079870003505L < 5755620726659992251L * this.readBufferStart + this.readBufferCount * 2130113775) {
                                mergeStart = this.position * -6521162079870003505L;
                                break findStart;
                            }
                        }
                        if (this.readBufferStart * 5755620726659992251L >= -6521162079870003505L * this.position) {
                            if (guard >= 1) {
                                throw new IllegalStateException();
                            }
                            if (5755620726659992251L * this.readBufferStart < this.position * -6521162079870003505L + length) {
                                if (guard >= 1) {
                                    return;
                                }
                                mergeStart = 5755620726659992251L * this.readBufferStart;
                            }
                        }
                    }
                    findEnd: {
                        if (length + this.position * -6521162079870003505L > this.readBufferStart * 5755620726659992251L) {
                            if (guard >= 1) {
                                throw new IllegalStateException();
                            }
                            if (length + -6521162079870003505L * this.position <= 2130113775 * this.readBufferCount + 5755620726659992251L * this.readBufferStart) {
                                mergeEnd = this.position * -6521162079870003505L + length;
                                break findEnd;
                            }
                        }
                        if (2130113775 * this.readBufferCount + 5755620726659992251L * this.readBufferStart > -6521162079870003505L * this.position
                                && this.readBufferStart * 5755620726659992251L + this.readBufferCount * 2130113775 <= this.position * -6521162079870003505L + length) {
                            if (guard >= 1) {
                                return;
                            }
                            mergeEnd = 2130113775 * this.readBufferCount + this.readBufferStart * 5755620726659992251L;
                        }
                    }
                    if (mergeStart > -1L) {
                        if (guard >= 1) {
                            throw new IllegalStateException();
                        }
                        if (mergeEnd > mergeStart) {
                            if (guard >= 1) {
                                throw new IllegalStateException();
                            }
                            System.arraycopy(buffer, (int) (offset + mergeStart - -6521162079870003505L * this.position), this.readBuffer, (int) (mergeStart - 5755620726659992251L * this.readBufferStart), (int) (mergeEnd - mergeStart));
                        }
                    }
                    // Returns after the direct write so the bytes are not also buffered.
                    this.position += length * -4497225798234050513L;
                    return;
                }
                // A zero or negative remainder, such as after an overrun flush that consumed
                // everything, leaves nothing to buffer.
                if (length <= 0) {
                    return;
                }
                // Starts a new pending range at position when none is pending.
                if (-1L == this.writeBufferStart * -4190183937861851617L) {
                    this.writeBufferStart = 7719255967925377361L * this.position;
                }
                System.arraycopy(buffer, offset, this.writeBuffer, (int) (this.position * -6521162079870003505L - -4190183937861851617L * this.writeBufferStart), length);
                this.position += length * -4497225798234050513L;
                // Grows the count only when this write ended past the old end of the range.
                if (-6521162079870003505L * this.position - this.writeBufferStart * -4190183937861851617L > 1643985421 * this.writeBufferCount) {
                    this.writeBufferCount = 406496453 * (int) (-6521162079870003505L * this.position - this.writeBufferStart * -4190183937861851617L);
                }
                return;
            }
            catch (IOException ioexception) {
                // backingPosition is reset before the IOException propagates out of both handlers.
                this.backingPosition = -4899110478494506727L;
                throw ioexception;
            }
        }
        catch (RuntimeException exception) {
            // Runtime failures, including ones from array copies, are wrapped with this method's
            // label.
            throw SpriteArchive.wrapError(exception, ("ht.n(" + ')'));
        }
    }
}
