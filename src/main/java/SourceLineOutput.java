/*
 * Turns the mixer's integer samples into 16-bit signed little-endian PCM and plays them on a Java
 * Sound SourceDataLine. attachTo or detachFrom must run first, because they build the AudioFormat
 * and the byte buffer from sampleRate and stereo. prepare, setVolume and setPosition then open a
 * line whose buffer holds qt frames. tick, resume, dispose and close each convert one block of 256
 * frames from sampleBuffer and write it to the line. The position getters report how many frames
 * are still queued, and resetState and the other closers release the line. line stays null until
 * an open succeeds, so flush, start, halt, suspend, the getters and the writers all need an open
 * line.
 */
import java.awt.Component;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class SourceLineOutput extends AudioMixer {

   /**
    * Holds the frame count of the last line that opened, kept in the scaled form used by the
    * position getters.
    */
   int bufferOffset;
   SourceDataLine line;
   AudioFormat format;
   byte[] buffer;

   @Override
   void flush() {
      try {
         this.line.flush();
      } catch (RuntimeException rex) {
         throw SpriteArchive.wrapError(rex, new StringBuilder().append("bz.d(").append(')').toString());
      }
   }

   @Override
   int getPosition() {
      return -1788683345 * this.bufferOffset - (this.line.available() >> (this.stereo? 2 : 1));
   }

   @Override
   void start() {
      this.line.flush();
   }

   @Override
   int getOffset() {
      return -1788683345 * this.bufferOffset - (this.line.available() >> (this.stereo? 2 : 1));
   }

   @Override
   void tick() {
      // One block is 256 frames. In stereo the samples are interleaved, so the count doubles to
      // 512 values.
      int count = 256;
      if (this.stereo) {
         count <<= 1;
      }

      for (int index = 0; index < count; ++index) {
         int sample = this.sampleBuffer[index];
         // The test is non-zero exactly when the sample lies outside the signed 24-bit range of
         // -8388608 to 8388607. Such a sample is clamped: 9000000 becomes 8388607, and -9000000
         // becomes 8388607 ^ -1, which is -8388608.
         if ((sample + 8388608 & -16777216) != 0) {
            sample = 8388607 ^ sample >> 31;
         }

         // Keeps the top 16 of the 24 bits, writing the low byte first to match the little-endian
         // format. For example, 8388607 is written as 0xFF and then 0x7F.
         this.buffer[2 * index] = (byte) (sample >> 8);
         this.buffer[index * 2 + 1] = (byte) (sample >> 16);
      }

      // count values at 2 bytes each fill exactly the buffer that attachTo allocates.
      this.line.write(this.buffer, 0, count << 1);
   }

   @Override
   void clearQueue() {
      // Closes the line and nulls it, so a second call does nothing.
      try {
         if (null != this.line) {
            this.line.close();
            this.line = null;
         }
      } catch (RuntimeException rex) {
         throw SpriteArchive.wrapError(rex, new StringBuilder().append("bz.l(").append(')').toString());
      }
   }

   @Override
   void halt() {
      this.line.flush();
   }

   @Override
   void detachFrom(Component component) {
      // The format is signed 16-bit little-endian PCM with one or two channels at sampleRate. The
      // buffer is 256 frames times 2 bytes times the channel count: 512 bytes in mono, 1024 in
      // stereo.
      this.format = new AudioFormat((float) (-1044558525 * this.sampleRate), 16, this.stereo? 2 : 1, true, false);
      this.buffer = new byte[256 << (this.stereo? 2 : 1)];
   }

   @Override
   void prepare(int qt) throws LineUnavailableException {
      try {
         // The requested buffer size is given in bytes, qt frames times the frame size, so qt << 2
         // in stereo and qt << 1 in mono.
         this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, qt << (this.stereo ? 2 : 1)));
         this.line.open();
         this.line.start();
         // Recorded only after open and start succeed, so the getters measure against the size the
         // line really got.
         this.bufferOffset = -1698079921 * qt;
      } catch ( LineUnavailableException ex ) {

         int bits = (qt & 0x3d07b44) + (qt >>> 1 & 0x55555555);
         bits = (bits >>> 2 & 0x33333333) + (bits & 0x33333333);
         bits = bits + (bits >>> 4) & 0x2858e5bb;
         bits += bits >>> 8;
         bits += bits >>> 16;

         // retry with the size rounded up to a power of two
         if ( 1 != (bits & 0xff) ) {

            // Rounds qt up to a power of two by spreading the highest set bit of qt - 1 into every
            // lower bit: 300 becomes 299, then 511, and the retry asks for 512. The retry runs
            // through setPosition, so its own check decides whether a second failure is rethrown.
            int queryTime = qt;
            queryTime--;
            queryTime |= queryTime >>> 1;
            queryTime |= queryTime >>> 2;
            queryTime |= queryTime >>> 4;
            queryTime |= queryTime >>> 8;
            queryTime |= queryTime >>> 16;
            this.setPosition(queryTime + 1);

         } else {

            // Clears a line that may have been obtained but not opened, so the null checks in the
            // closing methods skip it.
            this.line = null;
            throw ex;
         }
      }
   }

   @Override
   void setVolume(int queryTime) throws LineUnavailableException {
      try {
         this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, queryTime << (this.stereo ? 2 : 1)));
         this.line.open();
         this.line.start();
         this.bufferOffset = -1698079921 * queryTime;
      } catch ( LineUnavailableException ex ) {

         int bits = (queryTime & 0xd9e99a9c) + (queryTime >>> 1 & 0x9f99db25);
         bits = (bits >>> 2 & 0x33333333) + (bits & 0xb9b27257);
         bits = bits + (bits >>> 4) & 0xec8b4c5c;
         bits += bits >>> 8;
         bits += bits >>> 16;

         // retry with the size rounded up to a power of two
         if ( 1 != (bits & 0xff) ) {

            // The same round-up as in prepare: for example, 1000 becomes 999, then 1023, and the
            // retry asks setPosition for 1024.
            int rounded = queryTime;
            rounded--;
            rounded |= rounded >>> 1;
            rounded |= rounded >>> 2;
            rounded |= rounded >>> 4;
            rounded |= rounded >>> 8;
            rounded |= rounded >>> 16;
            this.setPosition(rounded + 1);

            return;
         } else {

            this.line = null;
            throw ex;
         }
      }
   }

   @Override
   int getCapacity() {
      return -1788683345 * this.bufferOffset - (this.line.available() >> (this.stereo? 2 : 1));
   }

   @Override
   int getBufferSize() {
      return -1788683345 * this.bufferOffset - (this.line.available() >> (this.stereo? 2 : 1));
   }

   @Override
   int getFillLevel() {
      return -1788683345 * this.bufferOffset - (this.line.available() >> (this.stereo? 2 : 1));
   }

   @Override
   void setPosition(int qt) throws LineUnavailableException {
      try {
         try {
            this.line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, qt << (this.stereo ? 2 : 1)));
            this.line.open();
            this.line.start();
            this.bufferOffset = -1698079921 * qt;
         } catch ( LineUnavailableException ex ) {

            // count the set bits of the requested size
            int bits = (qt & 0x55555555) + (qt >>> 1 & 0x55555555);
            bits = (bits >>> 2 & 0x33333333) + (bits & 0x33333333);
            bits = bits + (bits >>> 4) & 0xf0f0f0f;
            bits += bits >>> 8;
            bits += bits >>> 16;

            // retry with the size rounded up to a power of two
            if ( 1 != (bits & 0xff) ) {

               // A failing size with exactly one set bit is rethrown below. Any other size, for
               // example 1000, is rounded up to 1024 and retried. For a positive qt the rounded
               // size has one set bit, so a second failure ends in the rethrow rather than in
               // another retry.
               int queryTime = qt;
               queryTime--;
               queryTime |= queryTime >>> 1;
               queryTime |= queryTime >>> 2;
               queryTime |= queryTime >>> 4;
               queryTime |= queryTime >>> 8;
               queryTime |= queryTime >>> 16;
               this.setPosition(queryTime + 1);

            } else {

               this.line = null;
               throw ex;
            }
         }
      } catch (RuntimeException rex) {
         // Runtime errors from the line, including those from the recursive retry, are wrapped
         // with this method's tag. LineUnavailableException passes through unwrapped.
         throw SpriteArchive.wrapError(rex, new StringBuilder().append("bz.u(").append(')').toString());
      }
   }

   @Override
   void attachTo(Component component) {
      try {
         // Builds the same format and buffer as detachFrom, and must run before any open or write.
         this.format = new AudioFormat((float) (-1044558525 * this.sampleRate), 16, this.stereo? 2 : 1, true, false);
         this.buffer = new byte[256 << (this.stereo ? 2 : 1)];
      } catch (RuntimeException rex) {
         throw SpriteArchive.wrapError(rex, new StringBuilder().append("bz.f(")
                                       .append(')')
                                       .toString());
      }
   }

   @Override
   void resume() {
      // The same conversion and write as tick.
      int count = 256;
      if (this.stereo) {
         count <<= 1;
      }

      for (int index = 0; index < count; ++index) {
         int sample = this.sampleBuffer[index];
         if ((sample + 8388608 & -16777216) != 0) {
            sample = 8388607 ^ sample >> 31;
         }

         this.buffer[2 * index] = (byte) (sample >> 8);
         this.buffer[index * 2 + 1] = (byte) (sample >> 16);
      }

      this.line.write(this.buffer, 0, count << 1);
   }

   @Override
   void dispose() {
      // The same conversion and write as tick.
      int count = 256;
      if (this.stereo) {
         count <<= 1;
      }

      for (int index = 0; index < count; ++index) {
         int sample = this.sampleBuffer[index];
         if ((sample + 8388608 & -16777216) != 0) {
            sample = 8388607 ^ sample >> 31;
         }

         this.buffer[2 * index] = (byte) (sample >> 8);
         this.buffer[index * 2 + 1] = (byte) (sample >> 16);
      }

      this.line.write(this.buffer, 0, count << 1);
   }

   @Override
   void close() {
      // The same conversion and write as tick.
      int count = 256;
      if (this.stereo) {
         count <<= 1;
      }

      for (int index = 0; index < count; ++index) {
         int sample = this.sampleBuffer[index];
         if ((sample + 8388608 & -16777216) != 0) {
            sample = 8388607 ^ sample >> 31;
         }

         this.buffer[2 * index] = (byte) (sample >> 8);
         this.buffer[index * 2 + 1] = (byte) (sample >> 16);
      }

      this.line.write(this.buffer, 0, count << 1);
   }

   /**
    * Leaves line, format and buffer unset until attachTo and an open method run.
    */
   SourceLineOutput() {
      try {
      } catch (RuntimeException rex) {
         throw SpriteArchive.wrapError(rex, new StringBuilder().append("bz.<init>(").append(')').toString());
      }
   }

   @Override
   void resetState() {
      // Closes and releases the line. When no line is open it does nothing.
      if (null != this.line) {
         this.line.close();
         this.line = null;
      }

   }

   @Override
   void onStart() {
      // Does the same null-checked close as resetState.
      if (null != this.line) {
         this.line.close();
         this.line = null;
      }

   }

   @Override
   void onStop() {
      // Does the same null-checked close as resetState.
      if (null != this.line) {
         this.line.close();
         this.line = null;
      }

   }

   @Override
   void suspend() {
      // Flushes the line, like halt. It throws if no line is open.
      this.line.flush();
   }

   @Override
   void clearState() {
      // Does the same null-checked close as resetState.
      if (null != this.line) {
         this.line.close();
         this.line = null;
      }

   }

   @Override
   int getCurrentPosition() {
      try {
         // Uses the same queued-frames formula as getPosition, with runtime errors wrapped under
         // this method's tag.
         return -1788683345 * this.bufferOffset - (this.line.available() >> (this.stereo? 2 : 1));
      } catch (RuntimeException rex) {
         throw SpriteArchive.wrapError(rex, new StringBuilder().append("bz.x(").append(')').toString());
      }
   }
}
