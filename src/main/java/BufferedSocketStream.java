/*
 * Queues outgoing bytes in a 5000-byte ring buffer that a background writer thread sends to a
 * socket; reads go straight to the socket's input stream. The first write allocates the buffer and
 * hands this Runnable to the factory's enqueueThreadStart, keeping the returned handle as writer.
 * Writes copy bytes in under the object's lock and call notifyAll; the writer waits on that lock,
 * sends the queued run outside it and flushes once caught up. Closing sets closed, then wakes and
 * joins the writer, which drains what is left and then closes the streams and socket. Send errors
 * come back through writeFailed on the next write.
 */
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

final public class BufferedSocketStream implements Runnable {
	public static final int READ_CHECK_CODE = 181;
	public static final int BUFFER_SIZE_MARK = 176;
	// Ring buffer of 5000 bytes holding output not yet sent by the writer thread.
	byte[] buffer;
	static final int CLOSE_CODE_CHECK = 14;
	// End of the queued data in the ring buffer, stored scaled.
	int readPos;
	/**
	 * Source of the writer thread: the first buffered write passes this object to its
	 * enqueueThreadStart.
	 */
	AsyncRequestQueue factory;
	OutputStream output;
	InputStream input;
	/**
	 * Set by the writer thread when a send or flush throws; the next buffered write clears it and
	 * throws IOException instead of queuing, so each failure is reported once.
	 */
	boolean writeFailed;
	Socket socket;
	/**
	 * Once true, reads return 0 or nothing, writes return without queuing or error, and the writer
	 * thread exits after draining the ring.
	 */
	boolean closed;
	// Start of the data not yet sent, stored scaled.
	int writePos;
	/**
	 * Handle to the writer thread, null until the first write; the close methods spin while its
	 * state is 0 and join the thread only when the state is 1.
	 */
	ThreadHandle writer;

	/**
	 * Returns 0 once closed, otherwise the input stream's estimate of bytes readable without
	 * blocking.
	 */
	public int available(int check) throws IOException {
		try {
			return this.closed ? 0 : this.input.available();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "eu.m(" + ')');
		}
	}

	/**
	 * Marks the stream closed under the lock and wakes the writer so it can drain the ring and
	 * exit, then waits for it: it sleeps 1 ms at a time while the handle's state is still 0, and
	 * joins the thread once the state is 1. A code of 14 makes either waiting step throw
	 * IllegalStateException when reached. Calling it again after closed is set does nothing.
	 */
	public void closeWithCode(byte code) {
		try {
			if (!this.closed) {
				synchronized(this) {
					this.closed = true;
					this.notifyAll();
				}

				if (this.writer != null) {
					// Wait until the writer thread has been started before joining it.
					while(this.writer.state == 0) {
						if (code == 14) {
							throw new IllegalStateException();
						}

						ScreenMath.sleepMillis(1L);
					}

					// Any state other than 1 skips the join, so with state 2, for example, this
					// returns at once.
					if (1 == this.writer.state) {
						if (code == 14) {
							throw new IllegalStateException();
						}

						try {
							((Thread)this.writer.thread).join();
						} catch (InterruptedException e) {
						}
					}
				}

				// Cleared after the join; since closed stays true, a later write returns before it
				// could start a new writer.
				this.writer = null;
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "eu.d(" + ')');
		}
	}

	/**
	 * Same shutdown as closeWithCode, without the check code.
	 */
	public void stop() {
		if (!this.closed) {
			synchronized(this) {
				this.closed = true;
				this.notifyAll();
			}

			if (this.writer != null) {
				while(this.writer.state == 0) {
					ScreenMath.sleepMillis(1L);
				}

				if (1 == this.writer.state) {
					try {
						((Thread)this.writer.thread).join();
					} catch (InterruptedException e) {
					}
				}
			}

			this.writer = null;
		}
	}

	/**
	 * Returns 0 once closed, the same value as a zero byte read from the socket; in that case a
	 * check of 65535 or more throws IllegalStateException.
	 */
	public int read(int check) throws IOException {
		try {
			if (this.closed) {
				if (check >= 65535) {
					throw new IllegalStateException();
				} else {
					return 0;
				}
			} else {
				return this.input.read();
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "eu.n(" + ')');
		}
	}

	public int availableBytes() throws IOException {
		return this.closed ? 0 : this.input.available();
	}

	public int pendingBytes() throws IOException {
		return this.closed ? 0 : this.input.available();
	}

	/**
	 * Appends length bytes from data at offset to the ring and wakes the writer. Does nothing once
	 * closed; if the writer recorded a failure, it clears writeFailed and throws IOException
	 * without queuing. A check of -1560701193 or more throws IllegalStateException at each guarded
	 * step.
	 */
	public void writeBuffered(byte[] data, int offset, int length, int check) throws IOException {
		try {
			if (this.closed) {
				if (check >= -1560701193) {
					throw new IllegalStateException();
				}

				return;
			}

			if (this.writeFailed) {
				if (check >= -1560701193) {
					throw new IllegalStateException();
				}

				this.writeFailed = false;
				throw new IOException();
			}

			// The ring is allocated lazily; the writer sets it back to null after shutting down.
			if (this.buffer == null) {
				if (check >= -1560701193) {
					throw new IllegalStateException();
				}

				this.buffer = new byte[5000];
			}

			synchronized(this) {
				for(int i = 0; i < length; ++i) {
					if (check >= -1560701193) {
						throw new IllegalStateException();
					}

					// Stores at the plain end index readPos * -1398318017, then advances that
					// index by one, wrapping at 5000, and stores it back scaled.
					this.buffer[this.readPos * -1398318017] = data[i + offset];
					this.readPos = (1 + -1398318017 * this.readPos) % 5000 * -396979265;
					// Throws IOException once the queue reaches 4900 bytes, keeping a 100-byte
					// gap: with the plain send index at 0, the 4900th byte moves the end to 4900,
					// which equals (0 + 4900) % 5000.
					if ((4900 + this.writePos * 18319765) % 5000 == -1398318017 * this.readPos) {
						throw new IOException();
					}
				}

				// The writer thread is started only once, on the first write that gets this far.
				if (null == this.writer) {
					if (check >= -1560701193) {
						throw new IllegalStateException();
					}

					this.writer = this.factory.enqueueThreadStart(this, 3, 2064133958);
				}

				// Wakes a writer waiting on this object's lock for data.
				this.notifyAll();
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "eu.s(" + ')');
		}
	}

	// Writer thread: sends the ring buffer to the socket until closed, then closes the streams.
	@Override
	public void run() {
		try {
			try {
				while(true) {
					int start;
					int count;
					synchronized(this) {
						// Empty ring: exit only when closed, so data queued before close is still
						// sent; otherwise wait for a write or a close to notify.
						if (-1398318017 * this.readPos == 18319765 * this.writePos) {
							if (this.closed) {
								break;
							}

							try {
								// After waking, the loop does not recheck emptiness; an empty ring
								// gives count 0 and the loop simply goes round again.
								this.wait();
							} catch (InterruptedException e) {
							}
						}

						// Sends one contiguous run: up to the end index, or up to the array end if
						// the data wraps. With send index 4800 and end 200, the first pass sends
						// 200 bytes at 4800-4999 and moves the send index to 0, and the next pass
						// sends bytes 0-199.
						start = 18319765 * this.writePos;
						if (this.readPos * -1398318017 >= this.writePos * 18319765) {
							count = this.readPos * -1398318017 - this.writePos * 18319765;
						} else {
							count = 5000 - this.writePos * 18319765;
						}
					}

					if (count > 0) {
						try {
							// Written outside the lock so writers can keep queuing while the
							// socket blocks; a failure is only recorded, and the send index still
							// advances past the run.
							this.output.write(this.buffer, start, count);
						} catch (IOException e) {
							this.writeFailed = true;
						}

						this.writePos = -717719107 * ((count + 18319765 * this.writePos) % 5000);

						try {
							// Flushes only once caught up with the end index, so a burst of runs
							// goes out with one flush.
							if (-1398318017 * this.readPos == this.writePos * 18319765) {
								this.output.flush();
							}
						} catch (IOException e) {
							this.writeFailed = true;
						}
					}
				}

				// Reached only when closed and empty: closes input, output and socket in that
				// order, ignoring IOException; an exception from input.close skips the later
				// closes.
				try {
					if (null != this.input) {
						this.input.close();
					}

					if (this.output != null) {
						this.output.close();
					}

					if (this.socket != null) {
						this.socket.close();
					}
				} catch (IOException e) {
				}

				// Dropping the ring frees it; a later write would allocate a new one, but its
				// closed check returns first.
				this.buffer = null;
			} catch (Exception e) {
				ErrorLogger.report((String)null, e, (byte)91);
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "eu.run(" + ')');
		}

	}

	/**
	 * Same send loop and shutdown as run, with its own ErrorLogger code.
	 */
	public void writeLoop() {
		try {
			while(true) {
				int start;
				int count;
				synchronized(this) {
					if (-1398318017 * this.readPos == 18319765 * this.writePos) {
						if (this.closed) {
							break;
						}

						try {
							this.wait();
						} catch (InterruptedException e) {
						}
					}

					start = 18319765 * this.writePos;
					if (this.readPos * -1398318017 >= this.writePos * 18319765) {
						count = this.readPos * -1398318017 - this.writePos * 18319765;
					} else {
						count = 5000 - this.writePos * 18319765;
					}
				}

				if (count > 0) {
					try {
						this.output.write(this.buffer, start, count);
					} catch (IOException e) {
						this.writeFailed = true;
					}

					this.writePos = -717719107 * ((this.writePos * 18319765 + count) % 5000);

					try {
						if (this.readPos * -1398318017 == 18319765 * this.writePos) {
							this.output.flush();
						}
					} catch (IOException e) {
						this.writeFailed = true;
					}
				}
			}

			try {
				if (null != this.input) {
					this.input.close();
				}

				if (this.output != null) {
					this.output.close();
				}

				if (this.socket != null) {
					this.socket.close();
				}
			} catch (IOException e) {
			}

			this.buffer = null;
		} catch (Exception e) {
			ErrorLogger.report((String)null, e, (byte)110);
		}

	}

	/**
	 * Same send loop and shutdown as run, with its own ErrorLogger code.
	 */
	public void flushLoop() {
		try {
			while(true) {
				int start;
				int count;
				synchronized(this) {
					if (-1398318017 * this.readPos == 18319765 * this.writePos) {
						if (this.closed) {
							break;
						}

						try {
							this.wait();
						} catch (InterruptedException e) {
						}
					}

					start = 18319765 * this.writePos;
					if (this.readPos * -1398318017 >= this.writePos * 18319765) {
						count = this.readPos * -1398318017 - this.writePos * 18319765;
					} else {
						count = 5000 - this.writePos * 18319765;
					}
				}

				if (count > 0) {
					try {
						this.output.write(this.buffer, start, count);
					} catch (IOException e) {
						this.writeFailed = true;
					}

					this.writePos = -717719107 * ((this.writePos * 18319765 + count) % 5000);

					try {
						if (this.readPos * -1398318017 == 18319765 * this.writePos) {
							this.output.flush();
						}
					} catch (IOException e) {
						this.writeFailed = true;
					}
				}
			}

			try {
				if (null != this.input) {
					this.input.close();
				}

				if (this.output != null) {
					this.output.close();
				}

				if (this.socket != null) {
					this.socket.close();
				}
			} catch (IOException e) {
			}

			this.buffer = null;
		} catch (Exception e) {
			ErrorLogger.report((String)null, e, (byte)117);
		}

	}

	/**
	 * Same send loop and shutdown as run, with its own ErrorLogger code.
	 */
	public void drainLoop() {
		try {
			while(true) {
				int start;
				int count;
				synchronized(this) {
					if (-1398318017 * this.readPos == 18319765 * this.writePos) {
						if (this.closed) {
							break;
						}

						try {
							this.wait();
						} catch (InterruptedException e) {
						}
					}

					start = 18319765 * this.writePos;
					if (this.readPos * -1398318017 >= this.writePos * 18319765) {
						count = this.readPos * -1398318017 - this.writePos * 18319765;
					} else {
						count = 5000 - this.writePos * 18319765;
					}
				}

				if (count > 0) {
					try {
						this.output.write(this.buffer, start, count);
					} catch (IOException e) {
						this.writeFailed = true;
					}

					this.writePos = -717719107 * ((count + this.writePos * 18319765) % 5000);

					try {
						if (this.writePos * 18319765 == -1398318017 * this.readPos) {
							this.output.flush();
						}
					} catch (IOException e) {
						this.writeFailed = true;
					}
				}
			}

			try {
				if (null != this.input) {
					this.input.close();
				}

				if (this.output != null) {
					this.output.close();
				}

				if (this.socket != null) {
					this.socket.close();
				}
			} catch (IOException e) {
			}

			this.buffer = null;
		} catch (Exception e) {
			ErrorLogger.report((String)null, e, (byte)61);
		}

	}

	/**
	 * Same send loop and shutdown as run, with its own ErrorLogger code.
	 */
	public void pumpLoop() {
		try {
			while(true) {
				int start;
				int count;
				synchronized(this) {
					if (-1398318017 * this.readPos == 18319765 * this.writePos) {
						if (this.closed) {
							break;
						}

						try {
							this.wait();
						} catch (InterruptedException e) {
						}
					}

					start = 18319765 * this.writePos;
					if (this.readPos * -1398318017 >= this.writePos * 18319765) {
						count = this.readPos * -1398318017 - this.writePos * 18319765;
					} else {
						count = 5000 - this.writePos * 18319765;
					}
				}

				if (count > 0) {
					try {
						this.output.write(this.buffer, start, count);
					} catch (IOException e) {
						this.writeFailed = true;
					}

					this.writePos = -717719107 * ((count + 18319765 * this.writePos) % 5000);

					try {
						if (this.writePos * 18319765 == -1398318017 * this.readPos) {
							this.output.flush();
						}
					} catch (IOException e) {
						this.writeFailed = true;
					}
				}
			}

			try {
				if (null != this.input) {
					this.input.close();
				}

				if (this.output != null) {
					this.output.close();
				}

				if (this.socket != null) {
					this.socket.close();
				}
			} catch (IOException e) {
			}

			this.buffer = null;
		} catch (Exception e) {
			ErrorLogger.report((String)null, e, (byte)124);
		}

	}

	/**
	 * Same send loop and shutdown as run, with its own ErrorLogger code.
	 */
	public void outputLoop() {
		try {
			while(true) {
				int start;
				int count;
				synchronized(this) {
					if (-1398318017 * this.readPos == 18319765 * this.writePos) {
						if (this.closed) {
							break;
						}

						try {
							this.wait();
						} catch (InterruptedException e) {
						}
					}

					start = 18319765 * this.writePos;
					if (-1398318017 * this.readPos >= 18319765 * this.writePos) {
						count = this.readPos * -1398318017 - this.writePos * 18319765;
					} else {
						count = 5000 - 18319765 * this.writePos;
					}
				}

				if (count > 0) {
					try {
						this.output.write(this.buffer, start, count);
					} catch (IOException e) {
						this.writeFailed = true;
					}

					this.writePos = (18319765 * this.writePos + count) % 5000 * -717719107;

					try {
						if (this.writePos * 18319765 == -1398318017 * this.readPos) {
							this.output.flush();
						}
					} catch (IOException e) {
						this.writeFailed = true;
					}
				}
			}

			try {
				if (null != this.input) {
					this.input.close();
				}

				if (this.output != null) {
					this.output.close();
				}

				if (this.socket != null) {
					this.socket.close();
				}
			} catch (IOException e) {
			}

			this.buffer = null;
		} catch (Exception e) {
			ErrorLogger.report((String)null, e, (byte)106);
		}

	}

	/**
	 * Same queuing as writeBuffered without the check argument: silent when closed, one
	 * IOException per recorded send failure, IOException at 4900 queued bytes.
	 */
	public void write(byte[] data, int offset, int length) throws IOException {
		if (!this.closed) {
			if (this.writeFailed) {
				this.writeFailed = false;
				throw new IOException();
			} else {
				if (this.buffer == null) {
					this.buffer = new byte[5000];
				}

				synchronized(this) {
					for(int i = 0; i < length; ++i) {
						this.buffer[-1398318017 * this.readPos] = data[offset + i];
						this.readPos = (-1398318017 * this.readPos + 1) % 5000 * -396979265;
						if ((this.writePos * 18319765 + 4900) % 5000 == -1398318017 * this.readPos) {
							throw new IOException();
						}
					}

					if (null == this.writer) {
						this.writer = this.factory.enqueueThreadStart(this, 3, 1936792196);
					}

					this.notifyAll();
				}
			}
		}
	}

	/**
	 * Same shutdown as stop.
	 */
	public void halt() {
		if (!this.closed) {
			synchronized(this) {
				this.closed = true;
				this.notifyAll();
			}

			if (this.writer != null) {
				while(this.writer.state == 0) {
					ScreenMath.sleepMillis(1L);
				}

				if (1 == this.writer.state) {
					try {
						((Thread)this.writer.thread).join();
					} catch (InterruptedException e) {
					}
				}
			}

			this.writer = null;
		}
	}

	/**
	 * Same shutdown as stop.
	 */
	public void terminate() {
		if (!this.closed) {
			synchronized(this) {
				this.closed = true;
				this.notifyAll();
			}

			if (this.writer != null) {
				while(this.writer.state == 0) {
					ScreenMath.sleepMillis(1L);
				}

				if (1 == this.writer.state) {
					try {
						((Thread)this.writer.thread).join();
					} catch (InterruptedException e) {
					}
				}
			}

			this.writer = null;
		}
	}

	/**
	 * Same shutdown as stop.
	 */
	public void disconnect() {
		if (!this.closed) {
			synchronized(this) {
				this.closed = true;
				this.notifyAll();
			}

			if (this.writer != null) {
				while(this.writer.state == 0) {
					ScreenMath.sleepMillis(1L);
				}

				if (1 == this.writer.state) {
					try {
						((Thread)this.writer.thread).join();
					} catch (InterruptedException e) {
					}
				}
			}

			this.writer = null;
		}
	}

	/**
	 * Reads exactly length bytes into data at offset, looping over short reads; a read of 0 or -1
	 * throws EOFException, and once closed it returns without reading. A length of 0 or less reads
	 * nothing.
	 */
	public void readFullyChecked(byte[] data, int offset, int length) throws IOException {
		if (!this.closed) {
			while(length > 0) {
				int read = this.input.read(data, offset, length);
				if (read <= 0) {
					throw new EOFException();
				}

				offset += read;
				length -= read;
			}

		}
	}

	/**
	 * Same shutdown as stop.
	 */
	public void shutdown() {
		if (!this.closed) {
			synchronized(this) {
				this.closed = true;
				this.notifyAll();
			}

			if (null != this.writer) {
				while(this.writer.state == 0) {
					ScreenMath.sleepMillis(1L);
				}

				if (1 == this.writer.state) {
					try {
						((Thread)this.writer.thread).join();
					} catch (InterruptedException e) {
					}
				}
			}

			this.writer = null;
		}
	}

	/**
	 * Closes via closeWithCode; 45 is not 14, so its waiting steps never throw here.
	 */
	protected void abort() {
		this.closeWithCode((byte)45);
	}

	/**
	 * Like abort; none of the codes passed by these wrappers is 14, so closeWithCode never throws
	 * from its waiting steps for them.
	 */
	protected void abortNow() {
		this.closeWithCode((byte)-43);
	}

	protected void abortQuietly() {
		this.closeWithCode((byte)-32);
	}

	protected void cancel() {
		this.closeWithCode((byte)-2);
	}

	protected void interruptWriter() {
		this.closeWithCode((byte)-21);
	}

	/**
	 * Same loop as readFullyChecked.
	 */
	public void readFully(byte[] data, int offset, int length) throws IOException {
		if (!this.closed) {
			while(length > 0) {
				int read = this.input.read(data, offset, length);
				if (read <= 0) {
					throw new EOFException();
				}

				offset += read;
				length -= read;
			}

		}
	}

	/**
	 * Same exact read as readFullyChecked; a check of exactly 1279130892 throws
	 * IllegalStateException when closed or before the first read of a positive length.
	 */
	public void readChecked(byte[] data, int offset, int length, int check) throws IOException {
		try {
			if (this.closed) {
				if (check != 1279130892) {
					return;
				}

				throw new IllegalStateException();
			}

			while(length > 0) {
				if (check != 1279130892) {
					int read = this.input.read(data, offset, length);
					if (read <= 0) {
						if (check == 1279130892) {
							throw new IllegalStateException();
						}

						throw new EOFException();
					}

					offset += read;
					length -= read;
					continue;
				}

				throw new IllegalStateException();
			}

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "eu.g(" + ')');
		}
	}

	/**
	 * Returns 0 once closed, otherwise one byte or -1 at end of stream.
	 */
	public int readByte() throws IOException {
		return this.closed ? 0 : this.input.read();
	}

	/**
	 * Same loop as readFullyChecked.
	 */
	public void readBytes(byte[] data, int offset, int length) throws IOException {
		if (!this.closed) {
			while(length > 0) {
				int read = this.input.read(data, offset, length);
				if (read <= 0) {
					throw new EOFException();
				}

				offset += read;
				length -= read;
			}

		}
	}

	/**
	 * Wraps a connected socket with a 30-second read timeout, Nagle's algorithm off for small
	 * writes, and 16 KiB send and receive buffers. Streams are fetched once here; the writer
	 * thread is not started until the first write.
	 */
	public BufferedSocketStream(Socket socket, AsyncRequestQueue factory) throws IOException {
		try {
			this.closed = false;
			this.writePos = 0;
			this.readPos = 0;
			this.writeFailed = false;
			this.factory = factory;
			this.socket = socket;
			this.socket.setSoTimeout(30000);
			this.socket.setTcpNoDelay(true);
			this.socket.setReceiveBufferSize(16384);
			this.socket.setSendBufferSize(16384);
			this.input = this.socket.getInputStream();
			this.output = this.socket.getOutputStream();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "eu.<init>(" + ')');
		}
	}

	/**
	 * Same loop as readFullyChecked.
	 */
	public void readExact(byte[] data, int offset, int length) throws IOException {
		if (!this.closed) {
			while(length > 0) {
				int read = this.input.read(data, offset, length);
				if (read <= 0) {
					throw new EOFException();
				}

				offset += read;
				length -= read;
			}

		}
	}

	/**
	 * Runs the full close when collected, so the writer still drains the ring before the socket
	 * closes; 15 is not the throwing code 14.
	 */
	@Override
	protected void finalize() {
		try {
			this.closeWithCode((byte)15);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "eu.finalize(" + ')');
		}
	}

	/**
	 * Same queuing as write.
	 */
	public void enqueue(byte[] data, int offset, int length) throws IOException {
		if (!this.closed) {
			if (this.writeFailed) {
				this.writeFailed = false;
				throw new IOException();
			} else {
				if (this.buffer == null) {
					this.buffer = new byte[5000];
				}

				synchronized(this) {
					for(int i = 0; i < length; ++i) {
						this.buffer[-1398318017 * this.readPos] = data[offset + i];
						this.readPos = (-1398318017 * this.readPos + 1) % 5000 * -396979265;
						if ((this.writePos * 18319765 + 4900) % 5000 == -1398318017 * this.readPos) {
							throw new IOException();
						}
					}

					if (null == this.writer) {
						this.writer = this.factory.enqueueThreadStart(this, 3, 1802782162);
					}

					this.notifyAll();
				}
			}
		}
	}

	/**
	 * Same queuing as write.
	 */
	public void enqueueAll(byte[] data, int offset, int length) throws IOException {
		if (!this.closed) {
			if (this.writeFailed) {
				this.writeFailed = false;
				throw new IOException();
			} else {
				if (this.buffer == null) {
					this.buffer = new byte[5000];
				}

				synchronized(this) {
					for(int i = 0; i < length; ++i) {
						this.buffer[-1398318017 * this.readPos] = data[offset + i];
						this.readPos = (-1398318017 * this.readPos + 1) % 5000 * -396979265;
						if ((this.writePos * 18319765 + 4900) % 5000 == -1398318017 * this.readPos) {
							throw new IOException();
						}
					}

					if (null == this.writer) {
						this.writer = this.factory.enqueueThreadStart(this, 3, 1819039918);
					}

					this.notifyAll();
				}
			}
		}
	}

	/**
	 * Same shutdown as stop.
	 */
	public void close() {
		if (!this.closed) {
			synchronized(this) {
				this.closed = true;
				this.notifyAll();
			}

			if (this.writer != null) {
				while(this.writer.state == 0) {
					ScreenMath.sleepMillis(1L);
				}

				if (1 == this.writer.state) {
					try {
						((Thread)this.writer.thread).join();
					} catch (InterruptedException e) {
					}
				}
			}

			this.writer = null;
		}
	}
	/**
	 * Closes the connection: the same as closeWithCode.
	 *
	 * @param code closeWithCode's code
	 */
	void reset(byte code) {
		closeWithCode(code);
	}
}
