/*
 * Wraps a RandomAccessFile with a write ceiling fixed at construction and a running position
 * counter kept alongside the file pointer. Construction may delete an oversized file, then opens
 * it and rewinds to zero. Reads and writes go straight to the file and add the byte count to
 * position, while seeks set it outright. Before writing, the code compares position plus length
 * with the ceiling; if the ceiling would be crossed, it writes one byte beyond the ceiling and
 * throws EOFException instead of writing the data. Several methods repeat one another, some with a
 * guard argument and a RuntimeException wrapper and some without.
 */
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class RandomFileBuffer {
   /**
    * Becomes null once close or closeFile has run, and every other method then fails on it.
    */
   RandomAccessFile file;
   /**
    * Set only by the constructor, stored under its own multiplier. Writes compare against it
    * through a second multiplier.
    */
   long limit;
   /**
    * Every read, write and seek updates this with the same multiplier, -6130594964410993027L. New
    * code that moves the file pointer must apply it too, or the write-limit check drifts from the
    * real pointer.
    */
   long position;

   public final int readBytes(byte[] buffer, int offset, int length, int guard) throws IOException {
      try {
         // RandomAccessFile.read returns -1 at end of file and 0 for a zero length. Only a
         // positive count moves position.
         int bytesRead = this.file.read(buffer, offset, length);
         if (bytesRead > 0) {
            if (guard == 820037940) {
               throw new IllegalStateException();
            }

            // The count is cast to long before multiplying, so the product wraps in 64 bits like
            // the stored value.
            this.position += (long)bytesRead * -6130594964410993027L;
         }

         return bytesRead;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "hz.l(" + ')');
      }
   }

   final void seek(long target) throws IOException {
      try {
         this.file.seek(target);
         // The value is assigned rather than added: after a seek, position restarts from the
         // target offset.
         this.position = -6130594964410993027L * target;
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "hz.f(" + ')');
      }
   }

   final void moveTo(long target) throws IOException {
      this.file.seek(target);
      this.position = -6130594964410993027L * target;
   }

   public final void close(byte guard) throws IOException {
      try {
         // A second close does nothing, because file is nulled after the first.
         if (this.file != null) {
            if (guard != -1) {
               throw new IllegalStateException();
            }

            this.file.close();
            this.file = null;
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "hz.x(" + ')');
      }
   }

   public final long length(int guard) throws IOException {
      try {
         return this.file.length();
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "hz.b(" + ')');
      }
   }

   protected void cleanup() throws Throwable {
      if (this.file != null) {
         System.out.println("");
         // Passing -1 gets past the guard check in close.
         this.close((byte)-1);
      }

   }

   @Override
   protected void finalize() throws Throwable {
      try {
         if (this.file != null) {
            System.out.println("");
            this.close((byte)-1);
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "hz.finalize(" + ')');
      }
   }

   protected void dispose() throws Throwable {
      if (this.file != null) {
         System.out.println("");
         this.close((byte)-1);
      }

   }

   public RandomFileBuffer(File path, String mode, long maxSize) throws IOException {
      try {
         // -1 means no ceiling. Long.MAX_VALUE keeps the size test below false for any real file.
         if (maxSize == -1L) {
            maxSize = Long.MAX_VALUE;
         }

         // A file already at or above the ceiling is deleted, so RandomAccessFile recreates it
         // empty in a writable mode.
         if (path.length() >= maxSize) {
            path.delete();
         }

         this.file = new RandomAccessFile(path, mode);
         this.limit = 121251687544024437L * maxSize;
         this.position = 0L;
         // Reading the first byte and rewriting it in place keeps the content unchanged, but
         // touches the file with a write. Mode "r" and an empty file skip the write.
         int firstByte = this.file.read();
         if (-1 != firstByte && !mode.equals("r")) {
            this.file.seek(0L);
            this.file.write(firstByte);
         }

         // Rewinds so the file pointer agrees with position, which was just set to 0.
         this.file.seek(0L);
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "hz.<init>(" + ')');
      }
   }

   protected void shutdown() throws Throwable {
      if (this.file != null) {
         System.out.println("");
         this.close((byte)-1);
      }

   }

   public final int read(byte[] buffer, int offset, int length) throws IOException {
      int bytesRead = this.file.read(buffer, offset, length);
      if (bytesRead > 0) {
         this.position += (long)bytesRead * -6130594964410993027L;
      }

      return bytesRead;
   }

   protected void release() throws Throwable {
      if (this.file != null) {
         System.out.println("");
         this.close((byte)-1);
      }

   }

   final void setPosition(long target) throws IOException {
      this.file.seek(target);
      this.position = -6130594964410993027L * target;
   }

   final void jumpTo(long target) throws IOException {
      this.file.seek(target);
      this.position = -6130594964410993027L * target;
   }

   public final void writeBytes(byte[] buffer, int offset, int length, int guard) throws IOException {
      try {
         // length is widened to long so the sum cannot wrap in int. Once the multipliers are
         // applied, the test is position plus length against limit: for example, position 90 plus
         // length 20 exceeds a limit of 100, while length 10 fits exactly.
         if ((long)length + this.position * 4284189128816177877L > this.limit * 2780304371522943709L) {
            if (guard != 656219749) {
               return;
            }

            // Past the limit: write one byte after it, then fail
            this.file.seek(1L + this.limit * 2780304371522943709L);
            // Writing at one past the rescaled limit grows the file beyond it. The constructor
            // deletes any file whose length reaches maxSize.
            this.file.write(1);
            // None of buffer is written and position is not advanced.
            throw new EOFException();
         } else {
            this.file.write(buffer, offset, length);
            this.position += (long)length * -6130594964410993027L;
         }
      } catch (RuntimeException e) {
         throw SpriteArchive.wrapError(e, "hz.u(" + ')');
      }
   }

   public final void write(byte[] buffer, int offset, int length) throws IOException {
      if ((long)length + this.position * 4284189128816177877L > this.limit * 2780304371522943709L) {
         this.file.seek(1L + this.limit * 2780304371522943709L);
         this.file.write(1);
         // As in writeBytes, none of buffer is written and position stays unchanged.
         throw new EOFException();
      } else {
         this.file.write(buffer, offset, length);
         this.position += (long)length * -6130594964410993027L;
      }
   }

   public final void append2(byte[] buffer, int offset, int length) throws IOException {
      if ((long)length + this.position * 4284189128816177877L > this.limit * 2780304371522943709L) {
         this.file.seek(1L + this.limit * 2780304371522943709L);
         this.file.write(1);
         // Same ceiling handling as write, with no guard argument or wrapper.
         throw new EOFException();
      } else {
         this.file.write(buffer, offset, length);
         this.position += (long)length * -6130594964410993027L;
      }
   }

   /**
    * Same as close, but without the guard check or the RuntimeException wrapper.
    */
   public final void closeFile() throws IOException {
      if (this.file != null) {
         this.file.close();
         this.file = null;
      }
   }

   public final long size() throws IOException {
      // Reports the file's actual length, which can differ from the tracked position.
      return this.file.length();
   }

   protected void end() throws Throwable {
      if (this.file != null) {
         System.out.println("");
         this.close((byte)-1);
      }

   }

   public final int readInto(byte[] buffer, int offset, int length) throws IOException {
      int bytesRead = this.file.read(buffer, offset, length);
      if (bytesRead > 0) {
         this.position += (long)bytesRead * -6130594964410993027L;
      }

      return bytesRead;
   }
}
