/*
 * Fetches one length-prefixed payload from a URL without blocking. The constructor queues a stream
 * request and sets a 30-second deadline. A caller then polls a read method until it returns a
 * non-null array. Each poll moves through three stages held in shared fields: waiting for the
 * connection, collecting a four-byte length header, then filling a body of that length, reading
 * only what the stream reports as available. The read variants run the same steps on the same
 * fields, so they continue one transfer rather than start a new one.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

public class ChunkedStreamReader {

	static int[] tmpIndices;

	/**
	 * Request handle; the read methods treat its state 2 as failure and state 1 as ready, taking
	 * the stream from its thread field.
	 */
	ThreadHandle connection;

	/**
	 * Set 30000 ms after construction; every poll throws IOException once Priority.nowMillis
	 * passes it, so the limit covers the whole transfer, not each call.
	 */
	long deadline;

	/**
	 * Stage tested by the read methods: 0 waits for the connection, 1 collects the header, 2 fills
	 * the body; it only moves forward.
	 */
	int state;

	static final int BUFFER_SIZE = 1024;

	static int sharedCount;

	byte[] header;

	public static final int HEADER_LENGTH = 4;

	/**
	 * Header bytes received so far; reads are capped so it stops at exactly four.
	 */
	int headerPos;

	DataInputStream stream;

	byte[] body;

	/**
	 * Body bytes received so far, capped at body.length.
	 */
	int bodyPos;

	/**
	 * Sets def as the active widget and records its base definition from the chain lookup, or
	 * def.parentDef if that fails. It stores the origin, clears the poll counter and the moved
	 * flag, then snapshots the last queued entry. Callers must pass a guard below -2144202091, or
	 * it throws when no widget is active.
	 */
	static final void applyPendingScene(LocType def, int originX, int originY, int guard) {
		try {
			// Only starts when no widget is active yet and interaction is not locked.
			if (client.activeWidget == null) {
				if (guard >= -2144202091) {
					throw new IllegalStateException();
				}

				if (!client.interactionLocked) {
					if (def != null) {
						// sceneDef only decides whether to go on and is not kept; a null result
						// with no parent ends the call before any state changes.
						LocType sceneDef = SpriteArchive.followChain(def, (byte) 94);
						if (sceneDef == null) {
							if (guard >= -2144202091) {
								return;
							}

							sceneDef = def.parentDef;
						}

						if (sceneDef == null) {
							return;
						}

						client.activeWidget = def;
						LocType baseDef = SpriteArchive.followChain(def, (byte) 62);
						if (baseDef == null) {
							if (guard >= -2144202091) {
								return;
							}

							baseDef = def.parentDef;
						}

						client.activeBaseWidget = baseDef;
						client.activeWidgetX = 85952257 * originX;
						client.activeWidgetY = originY * 454290457;
						PollState.pollCounter = 0;
						client.activeWidgetMoved = false;

						// Copy the last queued entry, if any, into the pending panel.
						if (client.entryCount * 10157827 > 0) {
							// Index of the newest entry; e.g. a count of 3 copies index 2.
							int last = 10157827 * client.entryCount - 1;
							PanelState.pendingPanel = new PanelEntry();
							PanelState.pendingPanel.offset = 427308471 * client.entryOffsets[last];
							PanelState.pendingPanel.revision = -196839361 * client.entryRevisions[last];
							PanelState.pendingPanel.flags = client.entryFlags[last] * -2076556545;
							PanelState.pendingPanel.sessionId = -1313138845 * client.entrySessionIds[last];
							PanelState.pendingPanel.label = client.entryLabels[last];
						}
					}
				} else if (guard >= -2144202091) {
					throw new IllegalStateException();
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "w.dq(" + ')');
		}
	}

	// Reads a 4-byte length header, then that many body bytes; returns null until the body is complete.
	byte[] readPending() throws IOException {
		// The deadline spans the whole transfer, so a slow body fails even if each poll makes
		// progress.
		if (Priority.nowMillis(780546663) > 2751052548157810653L * deadline) {
			throw new IOException();
		}

		if (0 == -1600968945 * state) {
			// Any connection state other than 1 or 2 leaves this poll in the waiting stage.
			if (connection.state == 2) {
				throw new IOException();
			}

			if (1 == connection.state) {
				stream = (DataInputStream) connection.thread;
				state = -878647313;
			}
		}

		// Falls through in the same call, so a connection that has just become ready can already
		// supply header bytes.
		if (1 == state * -1600968945) {
			int available = stream.available();
			if (available > 0) {
				// Caps the read so body bytes never go into the header; e.g. with 1 header byte
				// held and 10 available, only 3 are read.
				if (headerPos * 1811086385 + available > 4) {
					available = 4 - headerPos * 1811086385;
				}

				// read may return fewer bytes than asked for, so the position grows by the actual
				// count and the header can take several polls.
				headerPos += stream.read(header, 1811086385 * headerPos, available) * 13032657;
				if (4 == 1811086385 * headerPos) {
					int length = new ByteReader(header).readInt(1885433518);
					// A negative length ends the transfer; zero or more sizes the body exactly.
					if (length < 0) {
						throw new IOException();
					}

					body = new byte[length];
					state = -1757294626;
				}
			}
		}

		if (2 == state * -1600968945) {
			int available = stream.available();
			if (available > 0) {
				// Same cap for the body; with 100 expected, 60 held and 50 available, only 40 are
				// read and the rest stays in the stream.
				if (bodyPos * 1373370935 + available > body.length) {
					available = body.length - 1373370935 * bodyPos;
				}

				bodyPos += stream.read(body, bodyPos * 1373370935, available) * -2002855033;
				if (body.length == bodyPos * 1373370935) {
					return body;
				}
			}
		}

		// Null means not finished yet, and the caller polls again.
		return null;
	}

	/**
	 * Same steps as readPending on the same fields; only the argument passed to readInt differs.
	 */
	byte[] readPendingRetry() throws IOException {
		if (Priority.nowMillis(780546663) > 2751052548157810653L * deadline) {
			throw new IOException();
		}

		if (0 == -1600968945 * state) {
			if (connection.state == 2) {
				throw new IOException();
			}

			if (1 == connection.state) {
				stream = (DataInputStream) connection.thread;
				state = -878647313;
			}
		}

		if (1 == state * -1600968945) {
			int available = stream.available();
			if (available > 0) {
				if (headerPos * 1811086385 + available > 4) {
					available = 4 - headerPos * 1811086385;
				}

				headerPos += stream.read(header, 1811086385 * headerPos, available) * 13032657;
				if (4 == 1811086385 * headerPos) {
					int length = new ByteReader(header).readInt(2092544143);
					if (length < 0) {
						throw new IOException();
					}

					body = new byte[length];
					state = -1757294626;
				}
			}
		}

		if (2 == state * -1600968945) {
			int available = stream.available();
			if (available > 0) {
				if (bodyPos * 1373370935 + available > body.length) {
					available = body.length - 1373370935 * bodyPos;
				}

				bodyPos += stream.read(body, bodyPos * 1373370935, available) * -2002855033;
				if (body.length == bodyPos * 1373370935) {
					return body;
				}
			}

		}

		return null;
	}

	/**
	 * Returns the value stored in client.widgetFlags for def, or def.flagBits when there is none.
	 * The key puts def.id in the high 32 bits and adds def.parentId. A guard of 155480224 or less
	 * throws when a stored value exists.
	 */
	static int getSceneLevel(LocType def, int guard) {
		try {
			IntegerNode override = (IntegerNode) client.widgetFlags.findNode(-1122783279 * def.parentId + ((long) (595676643 * def.id) << 32));
			if (null != override) {
				if (guard <= 155480224) {
					throw new IllegalStateException();
				} else {
					return override.value;
				}
			} else {
				return 1405688717 * def.flagBits;
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "w.eg(" + ')');
		}
	}

	/**
	 * Same steps as readPending on the same fields, continuing the same transfer.
	 */
	byte[] readPendingTail() throws IOException {
		if (Priority.nowMillis(780546663) > 2751052548157810653L * deadline) {
			throw new IOException();
		}

		if (0 == -1600968945 * state) {
			if (connection.state == 2) {
				throw new IOException();
			}

			if (1 == connection.state) {
				stream = (DataInputStream) connection.thread;
				state = -878647313;
			}
		}

		if (1 == state * -1600968945) {
			int available = stream.available();
			if (available > 0) {
				if (headerPos * 1811086385 + available > 4) {
					available = 4 - headerPos * 1811086385;
				}

				headerPos += stream.read(header, 1811086385 * headerPos, available) * 13032657;
				if (4 == 1811086385 * headerPos) {
					int length = new ByteReader(header).readInt(1958355682);
					if (length < 0) {
						throw new IOException();
					}

					body = new byte[length];
					state = -1757294626;
				}
			}
		}

		if (2 == state * -1600968945) {
			int available = stream.available();
			if (available > 0) {
				if (bodyPos * 1373370935 + available > body.length) {
					available = body.length - 1373370935 * bodyPos;
				}

				bodyPos += stream.read(body, bodyPos * 1373370935, available) * -2002855033;
				if (body.length == bodyPos * 1373370935) {
					return body;
				}
			}
		}

		return null;
	}

	/**
	 * Always returns five strings, "0: " to "4: ", adding lines[i] when it is present; e.g. {"a",
	 * null, …} gives "0: a" and "1: ". A null array yields the bare prefixes. A non-null array
	 * shorter than five throws, and the exception is wrapped. The guard must be 1856518919.
	 */
	static final String[] prefixIndexedLines(String[] lines, int guard) {
		try {
			String[] result = new String[5];

			for (int index = 0; index < 5; ++index) {
				if (guard != 1856518919) {
					throw new IllegalStateException();
				}

				result[index] = index + ": ";
				if (lines != null) {
					if (guard != 1856518919) {
						throw new IllegalStateException();
					}

					if (null != lines[index]) {
						result[index] = result[index] + lines[index];
					}
				}
			}

			return result;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "w.dg(" + ')');
		}
	}

	public static void initGlobals(GroupArchive archive, GroupArchive index, boolean flag, ClippedRasteriser rasteriser, int guard) {
		try {
			ArchiveGlobals.archive = archive;
			IndexOrder.keyOrderA = index;
			Options.enabled = flag;
			// Reads the file count from the archive stored just above, so this must follow that
			// assignment; a null archive throws here and leaves the rasteriser unset.
			ArchiveStats.fileCount = ArchiveGlobals.archive.getFileCountAt(10, (byte) 87) * 768073495;
			ArchiveGlobals.rasteriser = rasteriser;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "w.f(" + ')');
		}
	}

	/**
	 * Same three-stage read as readPending, but guard must be below -1 or nearly every step throws
	 * IllegalStateException before it does its work.
	 */
	byte[] readStepGuarded(byte guard) throws IOException {
		try {
			if (Priority.nowMillis(780546663) > 2751052548157810653L * deadline) {
				if (guard >= -1) {
					throw new IllegalStateException();
				}

				throw new IOException();
			} else {
				if (0 == -1600968945 * state) {
					if (guard >= -1) {
						throw new IllegalStateException();
					}

					if (connection.state == 2) {
						if (guard >= -1) {
							throw new IllegalStateException();
						}

						throw new IOException();
					}

					if (1 == connection.state) {
						if (guard >= -1) {
							throw new IllegalStateException();
						}

						stream = (DataInputStream) connection.thread;
						state = -878647313;
					}
				}

				if (1 == state * -1600968945) {
					int available = stream.available();
					if (available > 0) {
						if (guard >= -1) {
							throw new IllegalStateException();
						}

						if (headerPos * 1811086385 + available > 4) {
							if (guard >= -1) {
								throw new IllegalStateException();
							}

							available = 4 - headerPos * 1811086385;
						}

						headerPos += stream.read(header, 1811086385 * headerPos, available) * 13032657;
						if (4 == 1811086385 * headerPos) {
							if (guard >= -1) {
								throw new IllegalStateException();
							}

							int length = new ByteReader(header).readInt(1818320680);
							if (length < 0) {
								throw new IOException();
							}

							body = new byte[length];
							state = -1757294626;
						}
					}
				}

				if (2 == state * -1600968945) {
					if (guard >= -1) {
						throw new IllegalStateException();
					}

					int available = stream.available();
					if (available > 0) {
						if (guard >= -1) {
							throw new IllegalStateException();
						}

						if (bodyPos * 1373370935 + available > body.length) {
							available = body.length - 1373370935 * bodyPos;
						}

						bodyPos += stream.read(body, bodyPos * 1373370935, available) * -2002855033;
						if (body.length == bodyPos * 1373370935) {
							if (guard >= -1) {
								throw new IllegalStateException();
							}

							return body;
						}
					}
				}

				return null;
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "w.f(" + ')');
		}
	}

	/**
	 * The deadline is counted from here, not from the first poll.
	 */
	ChunkedStreamReader(AsyncRequestQueue requestQueue, URL url) {
		try {
			header = new byte[4];
			connection = requestQueue.enqueueUrlStreamChecked(url, -1367574423);
			state = 0;
			deadline = (Priority.nowMillis(780546663) + 30000L) * 5659140841693997173L;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "w.<init>(" + ')');
		}
	}
}
