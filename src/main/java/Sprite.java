/*
 * Abstract pixel surface with an AWT Image, an int pixel array and stored offsets. flush,
 * syncPixels and syncBuffer all pass the array and the scaled offsets to Draw.setRaster, while
 * subclasses implement the Graphics-based drawing. The static helpers build a CacheBlock frame
 * from index-0 entries of shared arrays, look up ints in IntArrayCacheEntry.cache, and turn a
 * stream of class-member descriptors into reflective Field and Method handles queued on
 * MemberLoader.cache.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class Sprite {

	public static final int CAPACITY = 4096;

	public Image image;

	int offsetY;

	public int offsetX;

	public int[] pixels;

	Sprite() {

	}

	public abstract void paint(int x, int y, Component component, byte check);

	public final void flush(byte check) {
		try {
			Draw.setRaster(pixels, offsetX * 965379097, offsetY * 1625528651);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "bn.an(" + ')');
		}
	}

	public abstract void drawImage(Graphics graphics, int x, int y, int check);

	public abstract void drawRegion(Graphics graphics, int x, int y, int width, int height, int check);

	public abstract void setSize(int width, int height, Component component);

	public abstract void drawRect(Graphics graphics, int x, int y, int width, int height);

	public abstract void drawText(Graphics graphics, int x, int y);

	public abstract void drawPoint(Graphics graphics, int x, int y);

	public abstract void drawLine(Graphics graphics, int x1, int y1, int x2, int y2);

	public abstract void drawFill(Graphics graphics, int x, int y, int width, int height);

	/**
	 * Reads a count byte, allocates parallel per-entry arrays, and resolves each entry to a Field
	 * or Method by name through LocDefinition2.classForName. It then queues the filled
	 * ClassMemberCache on MemberLoader.cache. Every guard test requires guard below 1873899956;
	 * otherwise the method throws, or returns early without queueing.
	 */
	public static void loadReflection(ByteReader reader, int salt, int guard) {
		try {
			ClassMemberCache cache = new ClassMemberCache();
			cache.width = reader.readUnsignedByte(387387644) * 1946432349;
			cache.height = reader.readInt(1917655723) * -890535425;
			cache.indices = new int[cache.width * 508606709];
			cache.lengths = new int[508606709 * cache.width];
			cache.reflectFields = new Field[cache.width * 508606709];
			cache.offsets = new int[cache.width * 508606709];
			cache.reflectMethods = new Method[cache.width * 508606709];
			cache.tileData = new byte[508606709 * cache.width][][];

			// Each entry runs in its own try block, so a failing entry records a negative code in
			// lengths and the loop moves on to the next.
			for (int idx = 0; idx < 508606709 * cache.width; ++idx) {
				try {
					int type = reader.readUnsignedByte(-1054918457);
					// Types 0, 1 and 2 fall through to the field path below, and types 3 and 4
					// take the method path. Any other type is skipped without reading more bytes,
					// which leaves its slots at their defaults.
					if (0 != type) {
						if (guard >= 1873899956) {
							throw new IllegalStateException();
						}
						if (1 != type && 2 != type) {
							if (3 != type) {
								if (guard >= 1873899956) {
									throw new IllegalStateException();
								}
								if (4 != type) {
									continue;
								}
							}

							String className = reader.readString((byte) 0);
							String methodName = reader.readString((byte) 0);
							int argCount = reader.readUnsignedByte(1565807116);
							String[] argTypeNames = new String[argCount];
							for (int k = 0; k < argCount; ++k) {
								if (guard >= 1873899956) {
									return;
								}
								argTypeNames[k] = reader.readString((byte) 0);
							}

							String returnTypeName = reader.readString((byte) 0);
							byte[][] argData = new byte[argCount][];

							// Only type 3 carries argument payloads, each an int length followed
							// by that many bytes, stored in tileData next to the resolved method.
							if (3 == type) {
								if (guard >= 1873899956) {
									throw new IllegalStateException();
								}
								for (int k = 0; k < argCount; ++k) {
									if (guard >= 1873899956) {
										throw new IllegalStateException();
									}
									int length = reader.readInt(2134928171);
									argData[k] = new byte[length];
									reader.readBytes(argData[k], 0, length, 1822726848);
								}
							}

							cache.indices[idx] = type;
							Class[] argTypes = new Class[argCount];

							for (int k = 0; k < argCount; ++k) {
								if (guard >= 1873899956) {
									throw new IllegalStateException();
								}
								argTypes[k] = LocDefinition2.classForName(argTypeNames[k], (byte) 0);
							}

							Class returnType = LocDefinition2.classForName(returnTypeName, (byte) 0);
							// A class with a null class loader is refused by throwing
							// SecurityException, which this entry's handler records as -2.
							if (LocDefinition2.classForName(className, (byte) 0).getClassLoader() == null) {
								if (guard >= 1873899956) {
									throw new IllegalStateException();
								}
								throw new SecurityException();
							}

							Method[] methods = LocDefinition2.classForName(className, (byte) 0).getDeclaredMethods();

							for (int m = 0; m < methods.length; ++m) {
								if (guard >= 1873899956) {
									throw new IllegalStateException();
								}

								Method method = methods[m];
								// A method matches only when its name, parameter count, each
								// parameter class and its return type are all identical. If
								// several match, the last in getDeclaredMethods order is kept; if
								// none matches, the slot stays null.
								if (method.getName().equals(methodName)) {
									Class[] parameterTypes = method.getParameterTypes();
									if (argTypes.length == parameterTypes.length) {
										boolean matches = true;

										for (int p = 0; p < argTypes.length; ++p) {
											if (guard >= 1873899956) {
												throw new IllegalStateException();
											}

											if (argTypes[p] != parameterTypes[p]) {
												matches = false;
												break;
											}
										}

										if (matches && returnType == method.getReturnType()) {
											if (guard >= 1873899956) {
												throw new IllegalStateException();
											}
											cache.reflectMethods[idx] = method;
										}
									}
								}
							}

							cache.tileData[idx] = argData;
							continue;
						}
					}

					String className = reader.readString((byte) 0);
					String fieldName = reader.readString((byte) 0);
					int offset = 0;
					// Only type 1 reads an extra int into offsets; types 0 and 2 record offset 0.
					if (1 == type) {
						if (guard >= 1873899956) {
							throw new IllegalStateException();
						}
						offset = reader.readInt(1919052128);
					}

					cache.indices[idx] = type;
					cache.offsets[idx] = offset;
					if (LocDefinition2.classForName(className, (byte) 0).getClassLoader() == null) {
						if (guard >= 1873899956) {
							throw new IllegalStateException();
						}
						throw new SecurityException();
					}

					cache.reflectFields[idx] = LocDefinition2.classForName(className, (byte) 0).getDeclaredField(fieldName);
				} catch (ClassNotFoundException e) {
					cache.lengths[idx] = -1;
				} catch (SecurityException e) {
					cache.lengths[idx] = -2;
				} catch (NullPointerException e) {
					cache.lengths[idx] = -3;
				} catch (Exception e) {
					cache.lengths[idx] = -4;
				} catch (Throwable e) {
					cache.lengths[idx] = -5;
				}
			}

			MemberLoader.cache.addLast(cache);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "bn.x(" + ')');
		}
	}

	public abstract void drawOutline(Graphics graphics, int x, int y, int width, int height);

	public abstract void drawShade(Graphics graphics, int x, int y, int width, int height);

	public abstract void updateSize(int width, int height, Component component);

	/**
	 * Builds a CacheBlock from element 0 of shared arrays: width from VarbitManager.varbitIndexes
	 * and height from Layout.heights. Each byte of SpriteArchive.pixelData[0] becomes one pixel
	 * through PlayerSyncHandler.indexMap. The guard must equal -1258263625 whenever the frame has
	 * pixels.
	 */
	static CacheBlock createFrame(int guard) {
		try {
			CacheBlock frame = new CacheBlock();

			frame.originX = -1639165669 * SpriteArchive.originX;

			frame.originY = -930984735 * SpriteArchive.originY;

			frame.frameId = SpriteArchive.frameIds[0];

			frame.lookup = Definition.lookup[0];

			frame.width = VarbitManager.varbitIndexes[0];

			frame.height = Layout.heights[0];

			int count = frame.height * frame.width;

			byte[] data = SpriteArchive.pixelData[0];

			frame.pixels = new int[count];

			for (int k = 0; k < count; ++k) {
				if (-1258263625 != guard) {
					throw new IllegalStateException();
				}

				// Masking with 255 reads each byte as 0 to 255, so byte -1 indexes entry 255; a 3
				// by 2 frame converts 6 bytes.
				frame.pixels[k] = PlayerSyncHandler.indexMap[data[k] & 255];
			}

			SceneHelper.clearStaticCaches(-1483922766);

			return frame;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "bn.s(" + ')');
		}
	}

	/**
	 * Returns entry.values[index] for the entry cached under id. It returns -1 when there is no
	 * entry or index is outside 0 to length - 1, so with 4 values, index 4 gives -1. A
	 * non-negative index requires check above 409.
	 */
	static int getOffset(int id, int index, short check) {
		try {
			IntArrayCacheEntry entry = (IntArrayCacheEntry) IntArrayCacheEntry.cache.findNode(id);

			if (null == entry) {

				return -1;

			} else {

				if (index >= 0) {

					if (check <= 409) {
						throw new IllegalStateException();
					}

					if (index < entry.values.length) {

						return entry.values[index];

					}

					if (check <= 409) {
						throw new IllegalStateException();
					}

				}

				return -1;

			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "bn.f(" + ')');
		}
	}

	/**
	 * Passes this surface's pixel array and scaled offsets to Draw.setRaster, as flush does but
	 * without exception wrapping; syncBuffer does the same.
	 */
	public final void syncPixels() {

		Draw.setRaster(pixels, offsetX * 965379097, offsetY * 1625528651);

	}

	public final void syncBuffer() {

		Draw.setRaster(pixels, offsetX * 965379097, offsetY * 1625528651);

	}
}
