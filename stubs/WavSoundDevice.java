// Stand-in for the sound device: no machine here has one. This Java Sound mixer provider
// (registered in stubs/META-INF/services) offers a mixer whose source lines play in real time
// to a WAV file instead of a speaker: the lines are drained at their sample rate, what they hold
// at each moment is summed as a device mixes its lines, and the sum is appended to the file named
// by the system property standin.soundfile (PageHost sets it from the page setting soundfile).
// Without that property the provider offers no mixer.

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/** Offers the WAV-writing mixer when standin.soundfile names a file. */
public class WavSoundDevice extends MixerProvider {

	/** The system property naming the WAV file. */
	static final String FILE_PROPERTY = "standin.soundfile";

	/** The one mixer of this JVM, made on first use. */
	static Device device;

	@Override
	public Mixer.Info[] getMixerInfo() {
		if (System.getProperty(FILE_PROPERTY) == null) {
			return new Mixer.Info[0];
		}
		return new Mixer.Info[] {Device.INFO};
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (info != Device.INFO || System.getProperty(FILE_PROPERTY) == null) {
			throw new IllegalArgumentException("no such mixer: " + info);
		}
		synchronized (WavSoundDevice.class) {
			if (device == null) {
				device = new Device(new File(System.getProperty(FILE_PROPERTY)));
			}
			return device;
		}
	}

	/** What the device and its lines share: no controls, and no listeners told of anything. */
	abstract static class Uncontrolled implements Line {
		@Override
		public Control[] getControls() {
			return new Control[0];
		}

		@Override
		public boolean isControlSupported(Control.Type control) {
			return false;
		}

		@Override
		public Control getControl(Control.Type control) {
			throw new IllegalArgumentException("no controls");
		}

		/**
		 * Listeners are ignored here, so no open, close, start or stop events ever reach them,
		 * unlike a Java Sound line, which sends such LineEvents to every registered listener.
		 */
		@Override
		public void addLineListener(LineListener listener) {
		}

		@Override
		public void removeLineListener(LineListener listener) {
		}
	}

	/** The mixer: its clock, its open lines and the file their sum goes to. */
	static final class Device extends Uncontrolled implements Mixer {
		static final Mixer.Info INFO = new Mixer.Info("WAV file", "stand-in", "Plays source lines into a WAV file", "1") {
		};

		/** The only line kind offered: 16-bit signed little-endian PCM, mono or stereo. */
		static final DataLine.Info LINE_INFO = new DataLine.Info(SourceDataLine.class, new AudioFormat[] {
				new AudioFormat(AudioSystem.NOT_SPECIFIED, 16, 1, true, false),
				new AudioFormat(AudioSystem.NOT_SPECIFIED, 16, 2, true, false)}, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED);

		final File file;
		final List<WavLine> lines = new ArrayList<>();
		/** The file's format, set by the first line opened; later lines must match it. */
		AudioFormat format;
		RandomAccessFile out;
		/** The clock's start, in System.nanoTime units. */
		long startNanos;
		/** Frames written to the file so far; the device frame the next one stands for. */
		long written;

		Device(File file) {
			this.file = file;
		}

		/** The device frame now playing, counted at the file's rate from the first open. */
		synchronized long now() {
			return (long) ((System.nanoTime() - startNanos) / 1e9 * format.getSampleRate());
		}

		/** Starts the file with the first line's format and the clock, or checks a later line's format. */
		synchronized void join(WavLine line, AudioFormat lineFormat) throws LineUnavailableException {
			if (format == null) {
				format = lineFormat;
				try {
					out = new RandomAccessFile(file, "rw");
					out.setLength(0);
					out.write(new byte[44]);
					writeHeader();
				} catch (IOException e) {
					format = null;
					throw new LineUnavailableException("cannot write " + file + ": " + e);
				}
				startNanos = System.nanoTime();
				Runtime.getRuntime().addShutdownHook(new Thread(() -> {
					synchronized (Device.this) {
						play(now());
					}
				}));
			} else if (format.getSampleRate() != lineFormat.getSampleRate() || format.getChannels() != lineFormat.getChannels()) {
				throw new LineUnavailableException("the device plays " + format + " only");
			}
			lines.add(line);
		}

		/**
		 * Plays up to the given device frame: sums what each line holds for the frames the file
		 * has not had yet, appends the sum and drops those frames from the lines.
		 *
		 * @param until the first device frame not to play yet
		 */
		synchronized void play(long until) {
			if (until <= written || out == null) {
				return;
			}
			int channels = format.getChannels();
			int count = (int) (until - written);
			int[] sum = new int[count * channels];
			for (WavLine line : lines) {
				int skip = (int) Math.max(0, line.head - written);
				int from = (int) Math.max(0, written - line.head);
				int frames = Math.min(line.count - from, count - skip);
				for (int index = 0; index < frames * channels; index++) {
					sum[skip * channels + index] += line.data[from * channels + index];
				}
				line.drop(until);
			}
			byte[] bytes = new byte[sum.length * 2];
			for (int index = 0; index < sum.length; index++) {
				int sample = Math.max(-32768, Math.min(32767, sum[index]));
				bytes[2 * index] = (byte) sample;
				bytes[2 * index + 1] = (byte) (sample >> 8);
			}
			try {
				out.seek(out.length());
				out.write(bytes);
				writeHeader();
			} catch (IOException e) {
				throw new IllegalStateException("cannot write " + file, e);
			}
			written = until;
		}

		/** Writes the RIFF header for the data written so far. */
		void writeHeader() throws IOException {
			int channels = format.getChannels();
			int rate = (int) format.getSampleRate();
			int dataLength = (int) out.length() - 44;
			out.seek(0);
			out.writeBytes("RIFF");
			out.writeInt(Integer.reverseBytes(36 + dataLength));
			out.writeBytes("WAVEfmt ");
			out.writeInt(Integer.reverseBytes(16));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeShort(Short.reverseBytes((short) channels));
			out.writeInt(Integer.reverseBytes(rate));
			out.writeInt(Integer.reverseBytes(rate * channels * 2));
			out.writeShort(Short.reverseBytes((short) (channels * 2)));
			out.writeShort(Short.reverseBytes((short) 16));
			out.writeBytes("data");
			out.writeInt(Integer.reverseBytes(dataLength));
		}

		/** Plays what is due and forgets a closed line. */
		synchronized void leave(WavLine line) {
			play(now());
			lines.remove(line);
		}

		@Override
		public Mixer.Info getMixerInfo() {
			return INFO;
		}

		@Override
		public Line.Info[] getSourceLineInfo() {
			return new Line.Info[] {LINE_INFO};
		}

		@Override
		public Line.Info[] getTargetLineInfo() {
			return new Line.Info[0];
		}

		@Override
		public Line.Info[] getSourceLineInfo(Line.Info info) {
			return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
		}

		@Override
		public Line.Info[] getTargetLineInfo(Line.Info info) {
			return new Line.Info[0];
		}

		@Override
		public boolean isLineSupported(Line.Info info) {
			return info.matches(LINE_INFO);
		}

		@Override
		public Line getLine(Line.Info info) throws LineUnavailableException {
			if (!isLineSupported(info)) {
				throw new IllegalArgumentException("not supported: " + info);
			}
			AudioFormat lineFormat = null;
			int bufferSize = AudioSystem.NOT_SPECIFIED;
			if (info instanceof DataLine.Info) {
				AudioFormat[] formats = ((DataLine.Info) info).getFormats();
				if (formats.length > 0) {
					lineFormat = formats[0];
				}
				bufferSize = ((DataLine.Info) info).getMaxBufferSize();
			}
			return new WavLine(this, lineFormat, bufferSize);
		}

		@Override
		public int getMaxLines(Line.Info info) {
			return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
		}

		@Override
		public synchronized Line[] getSourceLines() {
			return lines.toArray(new Line[0]);
		}

		@Override
		public Line[] getTargetLines() {
			return new Line[0];
		}

		@Override
		public void synchronize(Line[] lines, boolean maintainSync) {
			throw new IllegalArgumentException("synchronization is not supported");
		}

		@Override
		public void unsynchronize(Line[] lines) {
			throw new IllegalArgumentException("synchronization is not supported");
		}

		@Override
		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
			return false;
		}

		@Override
		public Line.Info getLineInfo() {
			return new Line.Info(Mixer.class);
		}

		/**
		 * Opening and closing the mixer do nothing here and isOpen is always true, unlike a Java
		 * Sound mixer, whose state follows open and close and whose close also closes its open
		 * lines.
		 */
		@Override
		public void open() {
		}

		@Override
		public void close() {
		}

		@Override
		public boolean isOpen() {
			return true;
		}
	}

	/**
	 * A source line of the device: it holds what was written and not yet played, up to its
	 * buffer's size, and write waits for room as a device's line does.
	 */
	static final class WavLine extends Uncontrolled implements SourceDataLine {
		final Device device;
		AudioFormat format;
		int bufferFrames;
		boolean open;
		boolean running;
		/** The held frames' samples, interleaved, from data[0]. */
		short[] data = new short[0];
		/** The number of frames held. */
		int count;
		/** The device frame the first held frame plays at. */
		long head;
		/** Frames written since opened. */
		long framesWritten;

		WavLine(Device device, AudioFormat format, int bufferSize) {
			this.device = device;
			this.format = format;
			this.bufferFrames = bufferSize;
		}

		/** Drops the held frames before the given device frame. */
		void drop(long until) {
			int frames = (int) Math.min(count, Math.max(0, until - head));
			int channels = format.getChannels();
			System.arraycopy(data, frames * channels, data, 0, (count - frames) * channels);
			count -= frames;
			head += frames;
		}

		@Override
		public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
			if (format.getSampleSizeInBits() != 16 || format.getEncoding() != AudioFormat.Encoding.PCM_SIGNED || format.isBigEndian()) {
				throw new LineUnavailableException("the device plays 16-bit signed little-endian PCM only");
			}
			this.format = format;
			this.bufferFrames = bufferSize > 0 ? bufferSize / format.getFrameSize() : (int) format.getSampleRate() / 2;
			data = new short[bufferFrames * format.getChannels()];
			device.join(this, format);
			open = true;
		}

		@Override
		public void open(AudioFormat format) throws LineUnavailableException {
			open(format, AudioSystem.NOT_SPECIFIED);
		}

		@Override
		public void open() throws LineUnavailableException {
			if (format == null) {
				throw new LineUnavailableException("no format given");
			}
			open(format, bufferFrames > 0 ? bufferFrames : AudioSystem.NOT_SPECIFIED);
		}

		@Override
		public int write(byte[] bytes, int offset, int length) {
			int frameSize = format.getFrameSize();
			int channels = format.getChannels();
			// A length that is not a whole number of frames is cut down to whole frames here,
			// where Java Sound's write throws IllegalArgumentException for it.
			int frames = length / frameSize;
			int done = 0;
			while (done < frames && open) {
				int room;
				synchronized (device) {
					long now = device.now();
					device.play(now);
					if (count == 0) {
						head = Math.max(now, device.written);
					}
					room = Math.min(bufferFrames - count, frames - done);
					// Frames are taken only while the line is started, so a write on a stopped
					// line waits even when its buffer has room; a Java Sound source line fills its
					// buffer before start, which lets a caller prime it.
					if (room > 0 && running) {
						for (int index = 0; index < room * channels; index++) {
							int at = offset + (done * channels + index) * 2;
							data[count * channels + index] = (short) (bytes[at] & 255 | bytes[at + 1] << 8);
						}
						count += room;
						done += room;
						framesWritten += room;
						continue;
					}
				}
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					break;
				}
			}
			return done * frameSize;
		}

		@Override
		public void drain() {
			// On a stopped line this returns at once, even with frames held, where Java Sound's
			// drain blocks until the line is started and its queue is empty.
			while (open && running) {
				synchronized (device) {
					device.play(device.now());
					if (count == 0) {
						return;
					}
				}
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					return;
				}
			}
		}

		@Override
		public void flush() {
			synchronized (device) {
				count = 0;
			}
		}

		@Override
		public void start() {
			running = true;
		}

		@Override
		public void stop() {
			running = false;
		}

		@Override
		public boolean isRunning() {
			return running;
		}

		@Override
		public boolean isActive() {
			return running && count > 0;
		}

		@Override
		public AudioFormat getFormat() {
			return format;
		}

		@Override
		public int getBufferSize() {
			return bufferFrames * format.getFrameSize();
		}

		@Override
		public int available() {
			synchronized (device) {
				device.play(device.now());
				return (bufferFrames - count) * format.getFrameSize();
			}
		}

		@Override
		public int getFramePosition() {
			return (int) getLongFramePosition();
		}

		@Override
		public long getLongFramePosition() {
			synchronized (device) {
				device.play(device.now());
				return framesWritten - count;
			}
		}

		@Override
		public long getMicrosecondPosition() {
			return (long) (getLongFramePosition() * 1e6 / format.getSampleRate());
		}

		@Override
		public float getLevel() {
			return AudioSystem.NOT_SPECIFIED;
		}

		@Override
		public Line.Info getLineInfo() {
			return new DataLine.Info(SourceDataLine.class, format);
		}

		@Override
		public void close() {
			if (open) {
				open = false;
				running = false;
				device.leave(this);
			}
		}

		@Override
		public boolean isOpen() {
			return open;
		}
	}
}
