/*
 * Unpacks gzip-framed bytes held in a ByteReader into a caller-supplied array. It uses one
 * raw-deflate Inflater that is created on first use and reset after every attempt, so each call
 * starts clean. Each decompress method checks the two gzip magic bytes at the reader's scaled
 * position, skips the fixed 10-byte header, leaves off the 8-byte trailer and inflates the rest.
 * Bad magic or an inflater failure becomes a RuntimeException with an empty message. The static
 * updateSprites adjusts or stops each pooled AmbienceManager's sounds by distance from a given
 * position.
 */
import java.util.zip.Inflater;

public class Decompressor {
	static final int CHUNK_SIZE = 64;
	static final int BUFFER_SIZE = 0x5b;
	/**
	 * Shared by all three decompress methods and reused across calls. Nowrap mode is used because
	 * the gzip header and trailer are skipped by hand rather than parsed by the Inflater.
	 */
	Inflater inflater;
	public static final int MAX_LEVEL = 57;
	public static final int HEADER_LENGTH = 16;
	public static final int MIN_LEVEL = 1;

	public void decompressRaw(ByteReader reader, byte[] output) {
		// Bytes 31 and -117 are 0x1f and 0x8b as signed bytes, the gzip magic; any other start is
		// rejected without touching the inflater.
		if (31 == reader.data[reader.position * 780546663] && reader.data[reader.position * 780546663 + 1] == -117) {
			if (inflater == null) {
				inflater = new Inflater(true);
			}

			try {
				// Input runs from offset + 10 to the data end minus the 8-byte CRC and size
				// trailer, so 100 bytes at offset 0 give 82 bytes from index 10. inflate fills at
				// most output.length bytes and its count is ignored, so the caller sizes output.
				inflater.setInput(reader.data, 10 + reader.position * 780546663, reader.data.length - (10 + reader.position * 780546663 + 8));
				inflater.inflate(output);
			} catch (Exception e) {
				// Resetting before rethrowing leaves the shared inflater ready for the next call.
				inflater.reset();
				throw new RuntimeException("");
			}

			inflater.reset();
		} else {
			throw new RuntimeException("");
		}
	}

	Decompressor(int mode, int inputLimit, int outputLimit) {
		initWithLimits(mode, inputLimit, outputLimit);
	}

	public Decompressor() {
		initDefaults();
	}

	/**
	 * Same unpacking as decompressRaw, except that any RuntimeException, including the
	 * empty-message one for bad magic, is rewrapped by SpriteArchive.wrapError.
	 */
	public void decompressGzip(ByteReader reader, byte[] output, int guard) {
		try {
			if (31 == reader.data[reader.position * 780546663]) {
				if (guard >= -280644957) {
					return;
				}

				if (reader.data[reader.position * 780546663 + 1] == -117) {
					if (inflater == null) {
						if (guard >= -280644957) {
							throw new IllegalStateException();
						}

						inflater = new Inflater(true);
					}

					try {
						inflater.setInput(reader.data, 10 + reader.position * 780546663, reader.data.length - (reader.position * 780546663 + 10 + 8));
						inflater.inflate(output);
					} catch (Exception ex) {
						inflater.reset();
						throw new RuntimeException("");
					}

					inflater.reset();
					return;
				}

				if (guard >= -280644957) {
					throw new IllegalStateException();
				}
			}

			throw new RuntimeException("");
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "du.f(" + ')');
		}
	}

	/**
	 * Same magic check and inflate steps as decompressRaw, with errors left unwrapped.
	 */
	public void decompressPacked(ByteReader reader, byte[] output) {
		if (31 == reader.data[780546663 * reader.position] && reader.data[780546663 * reader.position + 1] == -117) {
			if (inflater == null) {
				inflater = new Inflater(true);
			}

			try {
				inflater.setInput(reader.data, 10 + reader.position * 780546663, reader.data.length - (10 + reader.position * 780546663 + 8));
				inflater.inflate(output);
			} catch (Exception e) {
				inflater.reset();
				throw new RuntimeException("");
			}

			inflater.reset();
		} else {
			throw new RuntimeException("");
		}
	}

	/**
	 * For each pooled AmbienceManager, keeps its looping and random sounds at a volume set by how
	 * far x, y lies outside its area. It releases both streams when the entry is out of range, on
	 * another plane, or the area volume is zero. Entries with ambienceId -1 and no random sound
	 * list are skipped; fields are read through fixed multipliers throughout.
	 */
	static void updateSprites(int plane, int x, int y, int cycles, byte guard) {
		try {
			for (AmbienceManager ambience = (AmbienceManager) AmbienceManager.pool.first(); ambience != null; ambience = (AmbienceManager) AmbienceManager.pool.next()) {
				if (-1 == ambience.ambienceId * 875280337) {
					if (guard == 34) {
						return;
					}

					if (ambience.randomSoundIds == null) {
						if (guard == 34) {
							return;
						}
						continue;
					}
				}

				// Distance sums, per axis, the gap outside minX..maxX and minY..maxY, so a point
				// inside the box gets 0 and one 20 past maxX with y inside gets 20.
				int distance = 0;
				if (x > ambience.maxX * 1369738293) {
					if (guard == 34) {
						throw new IllegalStateException();
					}

					distance += x - ambience.maxX * 1369738293;
				} else if (x < ambience.minX * 864980381) {
					distance += ambience.minX * 864980381 - x;
				}

				if (y > 1623734389 * ambience.maxY) {
					if (guard == 34) {
						throw new IllegalStateException();
					}

					distance += y - 1623734389 * ambience.maxY;
				} else if (y < ambience.minY * -562196121) {
					if (guard == 34) {
						return;
					}

					distance += ambience.minY * -562196121 - y;
				}

				// In range while distance exceeds radius by at most 64. The 64 is then subtracted
				// with a floor of 0, and volume scales linearly: radius 512, remaining distance
				// 128 and area volume 127 give (384 * 127) / 512 = 95.
				if (distance - 64 <= ambience.radius * -749208191) {
					if (guard == 34) {
						throw new IllegalStateException();
					}

					if (0 != 1776476947 * client.areaSoundVolume) {
						if (guard == 34) {
							throw new IllegalStateException();
						}

						if (plane == 742404283 * ambience.plane) {
							distance -= 64;
							if (distance < 0) {
								if (guard == 34) {
									throw new IllegalStateException();
								}

								distance = 0;
							}

							int volume = (ambience.radius * -749208191 - distance) * (1776476947 * client.areaSoundVolume) / (ambience.radius * -749208191);
							// The looping sound is created once with loops -1 and registered with
							// BufferPool.loader; later calls only change its volume.
							if (ambience.ambientSound == null) {
								if (guard == 34) {
									throw new IllegalStateException();
								}

								if (875280337 * ambience.ambienceId >= 0) {
									SoundEffect effect = SoundEffect.load(AsyncRequestQueue.statusHolder, 875280337 * ambience.ambienceId, 0);
									if (effect != null) {
										if (guard == 34) {
											throw new IllegalStateException();
										}

										HeaderList stream = HeaderList.create(effect.toRawSoundCopy().accept(TileSprite.sharedCache), 100, volume);
										stream.setLoops(-1);
										BufferPool.loader.register(stream);
										ambience.ambientSound = stream;
									}
								}
							} else {
								ambience.ambientSound.setVolume(volume);
							}

							if (null == ambience.randomSound) {
								if (guard == 34) {
									throw new IllegalStateException();
								}

								if (ambience.randomSoundIds != null) {
									if (guard == 34) {
										throw new IllegalStateException();
									}

									// The countdown drops by cycles. At zero or below, a random id
									// from randomSoundIds plays once and the countdown restarts at
									// a random value from minDelay up to maxDelay.
									ambience.delayCountdown -= cycles * 1508992555;
									if (-712628093 * ambience.delayCountdown <= 0) {
										if (guard == 34) {
											throw new IllegalStateException();
										}

										int index = (int) (Math.random() * ambience.randomSoundIds.length);
										SoundEffect randomEffect = SoundEffect.load(AsyncRequestQueue.statusHolder, ambience.randomSoundIds[index], 0);
										if (null != randomEffect) {
											if (guard == 34) {
												throw new IllegalStateException();
											}

											HeaderList randomStream = HeaderList.create(randomEffect.toRawSoundCopy().accept(TileSprite.sharedCache), 100, volume);
											randomStream.setLoops(0);
											BufferPool.loader.register(randomStream);
											ambience.randomSound = randomStream;
											ambience.delayCountdown = (ambience.minDelay * -339975569 + (int) (Math.random() * (ambience.maxDelay * -1620708791 - ambience.minDelay * -339975569))) * 1508992555;
										}
									}
								}
							} else {
								ambience.randomSound.setVolume(volume);
								// A finished random sound is dropped, so the countdown branch can
								// start another on a later call.
								if (!ambience.randomSound.isPlaying()) {
									if (guard == 34) {
										return;
									}

									ambience.randomSound = null;
								}
							}
							continue;
						}
					}
				}

				// Reached when out of range, when area volume is zero or when the plane differs:
				// both streams are released and cleared.
				if (null != ambience.ambientSound) {
					if (guard == 34) {
						throw new IllegalStateException();
					}

					BufferPool.loader.releaseSource(ambience.ambientSound);
					ambience.ambientSound = null;
				}

				if (null != ambience.randomSound) {
					if (guard == 34) {
						throw new IllegalStateException();
					}

					BufferPool.loader.releaseSource(ambience.randomSound);
					ambience.randomSound = null;
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "du.x(" + ')');
		}
	}

	private void initWithLimits(int mode, int inputLimit, int outputLimit) {
		try {
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "du.<init>(" + ')');
		}
	}

	private void initDefaults() {
		try {
			this.initWithLimits(-1, 1000000, 1000000);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "du.<init>(" + ')');
		}
	}
}
