public class ColorState extends AbstractRecord {

	/**
	 * Stores the four archives in the LocType and SearchOffset statics. It then sizes
	 * LocType.definitions and LocType.loaded to one entry per group of the component archive. Both
	 * arrays are replaced on every call, so anything held in the previous arrays is no longer
	 * reachable through LocType.
	 */
	public static void initStatics(GroupArchive componentArchive, GroupArchive modelArchive, GroupArchive spriteArchive, GroupArchive fontArchive, int guard) {
		try {
			// definitionArchive has to be assigned before the two allocations below, because they
			// take their length from it; moving the allocations up would size them from whichever
			// archive was set before.
			LocType.definitionArchive = componentArchive;
			LocType.modelArchive = modelArchive;
			LocType.blockArchive = spriteArchive;
			SearchOffset.secondaryArchive = fontArchive;
			// Only the outer array is built here, so every group slot starts null. LocType.loaded
			// has the same length, so any group index that is valid for one array is valid for the
			// other.
			LocType.definitions = new LocType[LocType.definitionArchive.countGroups(1724205944)][];
			LocType.loaded = new boolean[LocType.definitionArchive.countGroups(1028705166)];
		} catch (RuntimeException exception) {
			// A runtime failure is rethrown as whatever SpriteArchive.wrapError builds from the
			// exception and the tag string. A null component archive fails at countGroups, after
			// the first four assignments have already been made.
			throw SpriteArchive.wrapError(exception, ("ae.f(" + ')'));
		}
	}

	/**
	 * Primary colour as packed 0xRRGGBB, set by opcode 1 and converted by the refresh methods. The
	 * constructor starts it at 0, which is black.
	 */
	public int rgb;
	/**
	 * Filled from one unsigned byte by opcode 2.
	 */
	public int brightnessValue;
	/**
	 * The constructor sets this to true. Opcode 5 has no payload and only clears the flag, so once
	 * a record contains opcode 5 the flag stays false.
	 */
	public boolean enabled;
	static final int PROJECTILE_FLAG=51;
	public static ObjectCache sceneCache = new ObjectCache(64);
	static final int ACTOR_FLAG=49;
	/**
	 * Converts the secondary colour, when present, and then rgb. The secondary result is copied
	 * into hueOut, saturationOut and lightnessOut before the second conversion overwrites hue,
	 * saturation and lightness, so the two conversions must stay in this order. Unlike refreshHsl,
	 * this method has no exception wrapping.
	 */
	public void applyHsl() {
		// A decoded lastFrame of -1 means there is no secondary colour. In that case only rgb is
		// converted, and the Out fields keep whatever values they held before.
		if (-1 != lastFrame * -505143779) {
			convertRgbChecked(1318066464 * lastFrame, -1424486121);
			hueOut = hue * 2121719879;
			saturationOut = saturation * -993068160;
			lightnessOut = lightness * -121695483;
		}
		// This runs on every call, so afterwards hue, saturation and lightness describe rgb no
		// matter which branch ran above.
		convertRgbChecked(rgb * -1552751241, -1036298323);
	}
	/**
	 * Hue from the last conversion, scaled so that 256 would be a full turn. The raw scaled value
	 * is 85 for pure green and 170 for pure blue.
	 */
	public int hue;
	public static final int MAX_FLAG=119;
	/**
	 * Archive set by setLoader and shared by every instance.
	 */
	public static GroupArchive loader;
	/**
	 * Saturation from the last conversion, clamped to 0-255.
	 */
	public int saturation;
	/**
	 * Reads opcodes until it meets a zero byte, and passes each non-zero opcode to readField,
	 * which consumes that opcode's payload. The zero terminator is consumed too, so the reader
	 * ends just past the record.
	 */
	public void readSection(ByteReader data, int context) {
		for (;;) {
			int field = data.readUnsignedByte(-267315022);
			if (field == 0) {
				break;
			}
			readField(data, field, context, (byte) -116);
		}
	}
	/**
	 * Secondary packed colour, set by opcode 7. The refresh methods convert it only when its
	 * decoded value is not -1.
	 */
	public int lastFrame;
	/**
	 * Uses the same opcode table as readField: 1 sets rgb, 2 sets brightnessValue, 5 clears
	 * enabled and 7 sets lastFrame. It has no flag checks and no exception wrapping. Any other
	 * opcode reads nothing, so a payload that follows such an opcode would be read as the next
	 * opcode.
	 */
	void readFieldBare(ByteReader data, int field, int context) {
		if (1 == field) {
			rgb = 1775061438 * data.readMedium(-848036426);
		} else if (field == 2) {
			brightnessValue = -962180935 * data.readUnsignedByte(-1670131901);
		} else if (field == 5) {
			enabled = false;
		} else if (field == 7) {
			lastFrame = 2034340917 * data.readMedium(920488892);
		}
	}
	/**
	 * Lightness from the last conversion, clamped to 0-255.
	 */
	public int lightness;
	/**
	 * This loop is the same as readSection and readEntries; the three differ only in the flag
	 * value they pass to readField. Every value passed is below 2, so none of readField's flag
	 * checks fire.
	 */
	public void readBlock(ByteReader data, int context) {
		for (;;) {
			int field = data.readUnsignedByte(-1410488512);
			if (field == 0) {
				break;
			}
			readField(data, field, context, (byte) -1);
		}
	}
	/**
	 * Example: opcode 1 followed by a medium, then opcode 5, then 0. This sets rgb, clears enabled
	 * and stops; lastFrame and brightnessValue keep their constructor values.
	 */
	public void readEntries(ByteReader data, int context) {
		for (;;) {
			int field = data.readUnsignedByte(-1260599946);
			if (field == 0) {
				break;
			}
			readField(data, field, context, (byte) -90);
		}
	}
	/**
	 * Hue of the secondary colour, written only when lastFrame is present.
	 */
	public int hueOut;
	/**
	 * Saturation of the secondary colour, written only when lastFrame is present.
	 */
	public int saturationOut;
	/**
	 * Another copy of the opcode table with no checks. Unknown opcodes are ignored without
	 * consuming any bytes.
	 */
	void readFieldAlt(ByteReader data, int field, int context) {
		if (1 == field) {
			rgb = 645453300 * data.readMedium(378221905);
		} else if (field == 2) {
			brightnessValue = 1174010946 * data.readUnsignedByte(-1071111545);
		} else if (field == 5) {
			enabled = false;
		} else if (field == 7) {
			lastFrame = 2034340917 * data.readMedium(1298090210);
		}
	}
	/**
	 * Replaces the loader archive shared by all instances. There is no null check, so passing null
	 * clears it.
	 */
	public static void setLoader(GroupArchive archive) {
		loader = archive;
	}
	// Converts a packed 0xRRGGBB colour into hue, saturation and lightness on a 0-255 scale.
	void convertRgbChecked(int color, int guard) {
		try {
			// Each channel is divided by 256, not 255, so a full channel becomes 255/256. For
			// example, 0xFF8000 gives red 0.996, green 0.5 and blue 0.
			double red = (double) (color >> 16 & 255) / 256.0;
			double green = (double) (color >> 8 & 255) / 256.0;
			double blue = (double) (color & 255) / 256.0;
			// min and max are the smallest and largest channels. Together they set the lightness
			// and decide whether the colour has any hue at all.
			double min = red;
			if (green < min) {
				if (guard >= 29292899) {
					throw new IllegalStateException();
				}
				min = green;
			}
			if (blue < min) {
				if (guard >= 29292899) {
					return;
				}
				min = blue;
			}
			double max = red;
			if (green > max) {
				max = green;
			}
			if (blue > max) {
				if (guard >= 29292899) {
					return;
				}
				max = blue;
			}
			double hueValue = 0.0;
			double saturationValue = 0.0;
			// Lightness is the midpoint of max and min; for 0xFF8000 it is (0.996 + 0) / 2 =
			// 0.498.
			double lightnessValue = (max + min) / 2.0;
			// When min equals max the colour is a grey, and hue and saturation stay 0. For
			// example, 0x808080 gives lightness 0.5 * 256 = 128 and nothing else.
			if (min != max) {
				// The saturation formula depends on which half the lightness falls in; the two
				// tests cover both halves, so exactly one applies. For 0xFF8000, lightness 0.498
				// is below 0.5, giving (0.996 - 0) / (0.996 + 0) = 1.0.
				if (lightnessValue < 0.5) {
					if (guard >= 29292899) {
						return;
					}
					saturationValue = (max - min) / (min + max);
				}
				if (lightnessValue >= 0.5) {
					if (guard >= 29292899) {
						throw new IllegalStateException();
					}
					saturationValue = (max - min) / (2.0 - max - min);
				}
				// Hue is measured in sixths of the colour wheel, starting from whichever channel
				// is largest; on a tie, red is checked before green and green before blue. For
				// 0xFF8000 red is the largest, so hueValue = (0.5 - 0) / 0.996 = 0.502.
				if (red == max) {
					if (guard >= 29292899) {
						throw new IllegalStateException();
					}
					hueValue = (green - blue) / (max - min);
				} else if (max == green) {
					if (guard >= 29292899) {
						throw new IllegalStateException();
					}
					hueValue = 2.0 + (blue - red) / (max - min);
				} else if (blue == max) {
					if (guard >= 29292899) {
						throw new IllegalStateException();
					}
					hueValue = 4.0 + (red - green) / (max - min);
				}
			}
			// Each value is scaled by 256 and truncated toward zero. For 0xFF8000: 0.502 / 6 * 256
			// = 21.4 gives hue 21, saturation 1.0 * 256 = 256, and lightness 0.498 * 256 = 127.
			hue = -1944341669 * (int) ((hueValue / 6.0) * 256.0);
			saturation = (int) (saturationValue * 256.0) * 1074665179;
			lightness = (int) (lightnessValue * 256.0) * 1041754447;
			// Only saturation and lightness are range-checked. A saturation of 256, as in the
			// example, falls into the upper branch and is replaced by the fixed upper-bound
			// constant; a negative result becomes 0.
			if (saturation * -161614509 < 0) {
				saturation = 0;
			} else if (saturation * -161614509 > 255) {
				if (guard >= 29292899) {
					return;
				}
				saturation = -838286299;
			}
			// Since both max and min are at most 255/256, lightness after scaling is at most
			// (255/256) * 256 = 255.
			if (lightness * -1817604689 < 0) {
				if (guard >= 29292899) {
					throw new IllegalStateException();
				}
				lightness = 0;
			} else if (lightness * -1817604689 > 255) {
				if (guard >= 29292899) {
					throw new IllegalStateException();
				}
				lightness = -640588367;
			}
		} catch (RuntimeException exception) {
			// A runtime failure is rethrown through SpriteArchive.wrapError together with this
			// method's tag.
			throw SpriteArchive.wrapError(exception, ("ae.l(" + ')'));
		}
	}
	/**
	 * Performs the same HSL conversion as convertRgbChecked, but with no guard argument and no
	 * exception wrapping, so a failure propagates unchanged. It writes only hue, saturation and
	 * lightness, and leaves the Out fields untouched.
	 */
	void rgbToHsl(int color) {
		double red = (double) (color >> 16 & 255) / 256.0;
		double green = (double) (color >> 8 & 255) / 256.0;
		double blue = (double) (color & 255) / 256.0;
		double min = red;
		if (green < min) {
			min = green;
		}
		if (blue < min) {
			min = blue;
		}
		double max = red;
		if (green > max) {
			max = green;
		}
		if (blue > max) {
			max = blue;
		}
		double hueValue = 0.0;
		double saturationValue = 0.0;
		// Worked case 0x00FF00: max is 0.996 and min is 0, giving lightness 0.498 and saturation
		// 1.0. Green is the largest channel, so hueValue = 2 + (0 - 0) / 0.996 = 2, which scales
		// to 2 / 6 * 256 = 85.
		double lightnessValue = (max + min) / 2.0;
		if (min != max) {
			if (lightnessValue < 0.5) {
				saturationValue = (max - min) / (min + max);
			}
			if (lightnessValue >= 0.5) {
				saturationValue = (max - min) / (2.0 - max - min);
			}
			if (red == max) {
				hueValue = (green - blue) / (max - min);
			} else if (max == green) {
				hueValue = 2.0 + (blue - red) / (max - min);
			} else if (blue == max) {
				hueValue = 4.0 + (red - green) / (max - min);
			}
		}
		hue = 1432907975 * (int) ((hueValue / 6.0) * 256.0);
		saturation = (int) (saturationValue * 256.0) * 1074665179;
		lightness = (int) (lightnessValue * 256.0) * 1041754447;
		if (saturation * -161614509 < 0) {
			saturation = 0;
		} else if (saturation * -974575800 > -610976836) {
			saturation = -838286299;
		}
		if (lightness * -1817604689 < 0) {
			lightness = 0;
		} else if (lightness * 1558658152 > 1989191581) {
			lightness = -1289948195;
		}
	}
	/**
	 * A null input returns null. Arrays longer than 136 bytes are put into a DirectBuffer
	 * when possible.
	 */
	public static Object decodeBytes(byte[] in, boolean value, short guard) {
		try {
			// A null input comes straight back as null, even when value is true.
			if (in == null) {
				if (guard == 1152) {
					throw new IllegalStateException();
				}
				return null;
			}
			// Only arrays longer than 136 bytes try the DirectBuffer path. Arrays of 136 bytes or
			// fewer go directly to the copy or to the same-array return below.
			if (in.length > 136) {
				if (guard == 1152) {
					throw new IllegalStateException();
				}
				// ByteStore.unsupported is shared by every caller. The first failure below sets
				// it, and from then on every large array skips straight to the fallback.
				if (ByteStore.unsupported == false) {
					if (guard == 1152) {
						throw new IllegalStateException();
					}
					try {
						// On success the DirectBuffer holding the bytes is returned, so the caller
						// gets a ByteStore rather than a byte[], and value is ignored.
						ByteStore decoded = new DirectBuffer();
						decoded.writeBytes(in, (byte) 101);
						return decoded;
					} catch (Throwable e) {
						ByteStore.unsupported = true;
					}
				}
			}
			// value chooses between the array returned by LoginScreenHandler.copyBytes and the
			// caller's own array. With value false, the caller and the result share one array.
			if (value) {
				if (guard == 1152) {
					throw new IllegalStateException();
				}
				return LoginScreenHandler.copyBytes(in, (byte) -68);
			}
			return in;
		} catch (RuntimeException exception) {
			throw SpriteArchive.wrapError(exception, ("ae.d(" + ')'));
		}
	}
	/**
	 * Central opcode handler for the four section readers. Opcode 1 stores a medium as rgb, 2
	 * stores an unsigned byte as brightnessValue, 5 clears enabled and has no payload, and 7
	 * stores a medium as lastFrame. Any other opcode, including 8 when flag is below 2, reads
	 * nothing, so an unexpected opcode that carries a payload misaligns everything read after it.
	 */
	void readField(ByteReader data, int field, int context, byte flag) {
		try {
			if (1 == field) {
				if (flag >= 2) {
					throw new IllegalStateException();
				}
				rgb = -235436985 * data.readMedium(1072565177);
			} else if (field == 2) {
				if (flag >= 2) {
					throw new IllegalStateException();
				}
				brightnessValue = -962180935 * data.readUnsignedByte(-518671505);
			} else if (field == 5) {
				if (flag >= 2) {
					throw new IllegalStateException();
				}
				enabled = false;
			} else if (field == 7) {
				if (flag >= 2) {
					throw new IllegalStateException();
				}
				lastFrame = 2034340917 * data.readMedium(-170206325);
			} else if (field == 8 && flag >= 2) {
				throw new IllegalStateException();
			}
		} catch (RuntimeException exception) {
			// Failures are rethrown through SpriteArchive.wrapError with this method's tag.
			throw SpriteArchive.wrapError(exception, ("ae.b(" + ')'));
		}
	}
	static final int DEFAULT_LIMIT=100;
	public int lightnessOut;
	static SceneRenderer renderer;
	/**
	 * Sets the defaults: rgb is black (0) and enabled is true. brightnessValue and lastFrame get
	 * fixed starting constants. Hue, saturation, lightness and the Out fields stay 0 until a
	 * conversion runs.
	 */
	public ColorState() {
		rgb = 0;
		brightnessValue = 962180935;
		enabled = true;
		lastFrame = -2034340917;
	}
	/**
	 * Follows the same steps as applyHsl, but with exception wrapping. It converts the secondary
	 * colour into the Out fields when lastFrame is present, then converts rgb into hue, saturation
	 * and lightness. Swapping the two conversions would leave hue, saturation and lightness
	 * describing the secondary colour instead of rgb.
	 */
	public void refreshHsl(int guard) {
		try {
			if (-1 != lastFrame * -505143779) {
				convertRgbChecked(lastFrame * -505143779, -990481107);
				hueOut = hue * 2121719879;
				saturationOut = saturation * 1221349383;
				lightnessOut = lightness * -121695483;
			}
			convertRgbChecked(rgb * -1552751241, -1194126064);
		} catch (RuntimeException exception) {
			throw SpriteArchive.wrapError(exception, ("ae.u(" + ')'));
		}
	}
	/**
	 * Same as refreshHsl without exception wrapping, so a failure escapes as the original
	 * RuntimeException.
	 */
	public void refreshHslAll() {
		if (-1 != lastFrame * -505143779) {
			convertRgbChecked(lastFrame * -505143779, -1746949760);
			hueOut = hue * 2121719879;
			saturationOut = saturation * 1221349383;
			lightnessOut = lightness * -121695483;
		}
		convertRgbChecked(rgb * -1552751241, -328325549);
	}
	/**
	 * Returns null when FrameState.loadBytes returns false for the given archive, group and file.
	 * Otherwise it returns whatever Sprite.createFrame builds; that call is reached only after
	 * loadBytes has returned true.
	 */
	public static CacheBlock loadCache(GroupArchive cacheIndex, int archiveId, int fileId, int guard) {
		try {
			if (!FrameState.loadBytes(cacheIndex, archiveId, fileId, 987152406)) {
				return null;
			}
			return Sprite.createFrame(-1258263625);
		} catch (RuntimeException exception) {
			throw SpriteArchive.wrapError(exception, ("ae.u(" + ')'));
		}
	}
	/**
	 * Uses the same arithmetic and clamping as convertRgbChecked, without the guard argument and
	 * without exception wrapping.
	 */
	void rgbToHslClamped(int color) {
		double red = (double) (color >> 16 & 255) / 256.0;
		double green = (double) (color >> 8 & 255) / 256.0;
		double blue = (double) (color & 255) / 256.0;
		double min = red;
		if (green < min) {
			min = green;
		}
		if (blue < min) {
			min = blue;
		}
		double max = red;
		if (green > max) {
			max = green;
		}
		if (blue > max) {
			max = blue;
		}
		double hueValue = 0.0;
		double saturationValue = 0.0;
		// Worked case 0x0000FF: lightness is 0.498 and saturation 1.0. Blue is the largest
		// channel, so hueValue = 4 + (0 - 0) / 0.996 = 4, which scales to 4 / 6 * 256 = 170.
		double lightnessValue = (max + min) / 2.0;
		if (min != max) {
			if (lightnessValue < 0.5) {
				saturationValue = (max - min) / (min + max);
			}
			if (lightnessValue >= 0.5) {
				saturationValue = (max - min) / (2.0 - max - min);
			}
			if (red == max) {
				hueValue = (green - blue) / (max - min);
			} else if (max == green) {
				hueValue = 2.0 + (blue - red) / (max - min);
			} else if (blue == max) {
				hueValue = 4.0 + (red - green) / (max - min);
			}
		}
		hue = -1944341669 * (int) ((hueValue / 6.0) * 256.0);
		saturation = (int) (saturationValue * 256.0) * 1074665179;
		lightness = (int) (lightnessValue * 256.0) * 1041754447;
		if (saturation * -161614509 < 0) {
			saturation = 0;
		} else if (saturation * -161614509 > 255) {
			saturation = -838286299;
		}
		if (lightness * -1817604689 < 0) {
			lightness = 0;
		} else if (lightness * -1817604689 > 255) {
			lightness = -640588367;
		}
	}
	/**
	 * Runs the same zero-terminated opcode loop as readSection, with runtime failures rethrown
	 * through SpriteArchive.wrapError.
	 */
	public void readFields(ByteReader data, int context, int guard) {
		try {
			for (;;) {
				int field = data.readUnsignedByte(2122494413);
				if (field == 0) {
					break;
				}
				readField(data, field, context, (byte) -92);
			}
		} catch (RuntimeException exception) {
			throw SpriteArchive.wrapError(exception, ("ae.x(" + ')'));
		}
	}
	/**
	 * Draws the overlays for one player or NPC in the 3D viewport: head icons, hint arrows, a
	 * health bar and up to four hit marks. It also queues the actor's overhead chat text into the
	 * client.overhead arrays, which drawEntities lays out and draws afterwards. Each overlay
	 * projects the actor first and then reads client.screenX and client.screenY, which are added
	 * to originX and originY.
	 */
	static final void drawActor (PacketQueue a, int actorIndex, int originX, int originY, int areaWidth, int areaHeight, int guard) {
		try {
			// A null actor, or one that isVisible rejects, draws nothing and queues no text.
			if (null != a) {
				if (guard != -1612256898) {
					throw new IllegalStateException();
				}
				if (a.isVisible(302923530)) {
					LocDefinition2 composite = null;

					// NPCs are resolved through their impostor list first. If that yields null,
					// the whole actor is skipped, including chat, health bar and hit marks.
					if (a instanceof Npc) {
						if (guard != -1612256898) {
							throw new IllegalStateException();
						}
						composite = ((Npc) a).definition;

						if (null != composite.impostorIds) {
							if (guard != -1612256898) {
								return;
							}
							composite = composite.getImpostor(1879329029);
						}

						if (composite == null) {
							if (guard != -1612256898) {
								throw new IllegalStateException();
							}
							return;
						}
					}

					// limit is the number of player slots in EntitySyncDecoder.entityTags. Every
					// branch below uses the same boundary to decide between player and NPC.
					int limit = EntitySyncDecoder.pendingIndex * -278384711;
					int[] tags = EntitySyncDecoder.entityTags;

					// Slots below EntitySyncDecoder.pendingIndex are players. Higher slots are NPCs, found at
					// npcIndices[actorIndex - limit].
					if (actorIndex < limit) {

						if (guard != -1612256898) {
							throw new IllegalStateException();
						}

						// yOffset stacks the icons upward. The first icon sits 30 pixels above the
						// projected point, and each icon drawn adds 25. A player with both a skull
						// and a prayer icon gets them at 30 and 55, and a player hint arrow then
						// goes at 80.
						int yOffset = 30;
						Player player = (Player) a;

						// A hidden player returns here, so none of the later overlays are drawn
						// for it either.
						if (player.hidden) {
							if (guard != -1612256898) {
								throw new IllegalStateException();
							}
							return;
						}

						if (-1 != player.skullIcon * 2104357919 || -1 != -168197621 * player.prayerIcon) {

							if (-1 == player.skullIcon * 2104357919 && guard != -1612256898) {
								return;
							}

							// Projecting 15 units above defaultHeight places the icons over the
							// head, and each icon is drawn 12 pixels left of the projected point.
							// A screenX of -1 or less counts as off-screen, and then nothing is
							// drawn.
							ActorProjection.project(a, 15 + a.defaultHeight * 654982897, (byte) -78);

							if (client.screenX * 1347617371 > -1) {
								if (-1 != player.skullIcon * 2104357919) {
									if (guard != -1612256898) {
										throw new IllegalStateException();
									}
									WidgetRenderer.spriteArray[player.skullIcon * 2104357919].draw(originX + (client.screenX * 1347617371) - 12, originY + client.screenY * -1842245977 - yOffset);
									yOffset += 25;
								}
								if (-1 != player.prayerIcon * -168197621) {
									if (guard != -1612256898) {
										throw new IllegalStateException();
									}
									LocationSpawner.prayerIcons[player.prayerIcon * -168197621].draw(originX + client.screenX * 1347617371 - 12, client.screenY * -1842245977 + originY - yOffset);
									yOffset += 25;
								}
							}
						}

						// Hint arrow type 10 targets the player whose tag equals
						// client.hintArrowPlayer. The arrow is drawn above any icons already
						// stacked, at the current yOffset.
						if (actorIndex >= 0) {
							if (guard != -1612256898) {
								return;
							}
							if (10 == 595161897 * client.hintArrowType) {
								if (guard != -1612256898) {
									return;
								}
								if (client.hintArrowPlayer * -1032066629 == tags[actorIndex]) {
									if (guard != -1612256898) {
										return;
									}
									ActorProjection.project(a, 15 + a.defaultHeight * 654982897, (byte) -70);
									if (client.screenX * 1347617371 > -1) {
										if (guard != -1612256898) {
											return;
										}
										ConfigLoader2.hintIcons[1].draw(originX + client.screenX * 1347617371 - 12, originY + client.screenY * -1842245977 - yOffset);
									}
								}
							}
						}
					} else {

						// Slots at or above limit must hold Npc instances, because this cast is
						// unconditional.
						composite = ((Npc) a).definition;

						if (null != composite.impostorIds) {
							if (guard != -1612256898) {
								throw new IllegalStateException();
							}
							composite = composite.getImpostor(-524966849);
						}

						// Head icons outside the range of LocationSpawner.prayerIcons are skipped rather
						// than indexed.
						if (composite.lightAmbient * -1663409709 >= 0) {
							if (guard != -1612256898) {
								throw new IllegalStateException();
							}
							if (-1663409709 * composite.lightAmbient < LocationSpawner.prayerIcons.length) {
								if (guard != -1612256898) {
									return;
								}
								ActorProjection.project(a, 15 + a.defaultHeight * 654982897, (byte) -38);
								if (client.screenX * 1347617371 > -1) {
									if (guard != -1612256898) {
										throw new IllegalStateException();
									}
									LocationSpawner.prayerIcons[composite.lightAmbient * -1663409709].draw(originX + client.screenX * 1347617371 - 12, client.screenY * -1842245977 + originY - 30);
								}
							}
						}

						// Hint arrow type 1 targets the NPC whose entry in client.npcIndices
						// equals client.hintArrowNpc. The cycle % 20 < 10 test makes it flash:
						// shown for 10 cycles, hidden for the next 10. It sits at a fixed 28
						// pixels up, not on the icon stack.
						if (1 == client.hintArrowType * 595161897) {
							if (guard != -1612256898) {
								throw new IllegalStateException();
							}
							if (client.npcIndices[actorIndex - limit] == client.hintArrowNpc * 1246083121) {
								if (guard != -1612256898) {
									throw new IllegalStateException();
								}
								if (92517887 * client.cycle % 20 < 10) {
									if (guard != -1612256898) {
										throw new IllegalStateException();
									}
									ActorProjection.project(a, 15 + 654982897 * a.defaultHeight, (byte) -118);
									if (client.screenX * 1347617371 > -1) {
										if (guard != -1612256898) {
											throw new IllegalStateException();
										}
										ConfigLoader2.hintIcons[0].draw(client.screenX * 1347617371 + originX - 12, client.screenY * -1842245977 + originY - 28);
									}
								}
							}
						}
					}

					// Overhead text is not drawn here. After the filtering below, its width,
					// position, colour, effect and remaining cycles are recorded in the next free
					// client.overhead slot.
					if (a.overheadText != null) {
						if (guard != -1612256898) {
							throw new IllegalStateException();
						}
						boolean shouldDraw = true;
						// Only players are filtered. publicChatMode 4 shows all text that is not
						// hidden. Modes 0 and 3 show it unless overheadSuppressed is set. Mode 1
						// additionally requires NameCheck.isNameListed on the player's name. Any
						// other mode hides it. NPC text is always queued.
						if (actorIndex < limit) {
							if (guard != -1612256898) {
								throw new IllegalStateException();
							}
							if (a.overheadHidden) {
								shouldDraw = false;
							} else {
								if (guard != -1612256898) {
									throw new IllegalStateException();
								}
								if (4 != client.publicChatMode * -1200327811) {
									if (guard != -1612256898) {
										return;
									}
									if (a.overheadSuppressed) {
										shouldDraw = false;
									} else {
										if (guard != -1612256898) {
											throw new IllegalStateException();
										}
										if (0 != -1200327811 * client.publicChatMode) {
											if (guard != -1612256898) {
												throw new IllegalStateException();
											}
											if (-1200327811 * client.publicChatMode != 3) {
												if (-1200327811 * client.publicChatMode != 1) {
													shouldDraw = false;
												} else {
													if (guard != -1612256898) {
														return;
													}
													if (!NameCheck.isNameListed(((Player) a).name, false, -1236547307)) {
														shouldDraw = false;
													}
												}
											}
										}
									}
								}
							}
						}
						if (shouldDraw) {
							// Text is projected at defaultHeight, without the extra 15 used for
							// icons. Once overheadCount reaches overheadLimit, further texts this
							// frame are dropped.
							ActorProjection.project(a, 654982897 * a.defaultHeight, (byte) -99);
							if (1347617371 * client.screenX > -1 && client.overheadCount * 408960313 < client.overheadLimit * -1465265263) {
								if (guard != -1612256898) {
									return;
								}
								// Half the bold-font width is stored, so the overlap pass in
								// drawEntities can test the left and right edges around the text's
								// centre.
								client.overheadHalfWidths[408960313 * client.overheadCount] = EntitySyncDecoder.boldFont.stringWidth(a.overheadText) / 2;
								client.overheadHeights[client.overheadCount * 408960313] = EntitySyncDecoder.boldFont.lineHeight;
								client.overheadXs[408960313 * client.overheadCount] = client.screenX * 1347617371;
								client.overheadYs[client.overheadCount * 408960313] = -1842245977 * client.screenY;
								client.overheadColors[client.overheadCount * 408960313] = a.overheadColor * -1461345063;
								client.overheadEffects[client.overheadCount * 408960313] = a.overheadEffect * 2008926177;
								client.overheadCycles[client.overheadCount * 408960313] = -1864626381 * a.overheadCycles;
								client.overheadTexts[408960313 * client.overheadCount] = a.overheadText;
								// Moves overheadCount on so the next queued text lands in the
								// following slot. drawEntities resets the count to 0 before each
								// frame's actor pass.
								client.overheadCount -= 872046327;
							}
						}
					}
					// The health bar shows while healthBarCycle is later than client.cycle.
					if (a.healthBarCycle * 1154743219 > 92517887 * client.cycle) {
						if (guard != -1612256898) {
							return;
						}
						ActorProjection.project(a, 15 + 654982897 * a.defaultHeight, (byte) -112);
						if (client.screenX * 1347617371 > -1) {
							if (guard != -1612256898) {
								return;
							}
							int width;

							// Players always get a 30-pixel bar; an NPC's bar width comes from the
							// soundId field of its definition.
							if (actorIndex < limit) {
								width = 30;
							} else {
								width = 1537563789 * ((Npc) a).definition.soundId;
							}

							// filled = health * width / maxHealth in integer division, so
							// maxHealth must not be zero. Example: health 45 of 99 with width 30
							// gives 1350 / 99 = 13 green pixels and 17 red.
							int filled = a.health * -359808331 * width / (-392847589 * a.maxHealth);

							// Overfull health is capped at the bar width. A result that rounds
							// down to 0 while health is still positive becomes 1, so health 1 of
							// 99 shows one green pixel instead of an empty bar.
							if (filled > width) {
								filled = width;
							} else if (0 == filled) {
								if (guard != -1612256898) {
									return;
								}
								if (a.health * -359808331 > 0) {
									filled = 1;
								}
							}
							// The green (0x00FF00) part is drawn first, then red (0xFF0000) for
							// the remainder. Both are 5 pixels tall, start 3 pixels above the
							// projected point, and are centred by subtracting width / 2.
							Draw.fillRect(1347617371 * client.screenX + originX - width / 2, -1842245977 * client.screenY + originY - 3, filled, 5, 65280);
							Draw.fillRect(client.screenX * 1347617371 + originX - width / 2 + filled, -1842245977 * client.screenY + originY - 3, width - filled, 5, 16711680);
						}
					}
					// There are four hit-mark slots, and each is drawn while its entryExpiry is
					// later than client.cycle. Each active slot projects again at half the model
					// height, so the shifts applied for slots 1 to 3 never carry over into the
					// next slot.
					for (int hitIndex = 0; hitIndex < 4; hitIndex++) {
						if (guard != -1612256898) {
							throw new IllegalStateException();
						}
						if (a.entryExpiry[hitIndex] > client.cycle * 92517887) {
							ActorProjection.project(a, a.defaultHeight * 654982897 / 2, (byte) -127);
							if (1347617371 * client.screenX > -1) {
								// Slots 1, 2 and 3 move the projected point by different fixed
								// amounts before drawing, so marks shown at the same time land at
								// different spots.
								if (1 == hitIndex) {
									if (guard != -1612256898) {
										throw new IllegalStateException();
									}
									client.screenY -= 1831892428;
								}
								if (2 == hitIndex) {
									if (guard != -1612256898) {
										throw new IllegalStateException();
									}
									client.screenX -= -1063813283;
									client.screenY -= -1231537434;
								}
								if (hitIndex == 3) {
									if (guard != -1612256898) {
										return;
									}
									client.screenX -= 1063813283;
									client.screenY -= -1231537434;
								}
								// entryIds selects the icon. The damage number is centred on it in
								// white.
								Platform.hitMarks[(a.entryIds)[hitIndex]].draw(originX + client.screenX * 1347617371 - 12, originY + -1842245977 * client.screenY - 12);
								LoadingScreen.font11.drawCentered(Integer.toString((a.entryValues)[hitIndex]), -1 + originX + 1347617371 * client.screenX, originY + -1842245977 * client.screenY + 3, 16777215, 0);
							}
						}
					}
				}
			}
		} catch (RuntimeException exception) {
			throw SpriteArchive.wrapError(exception, ("ae.ad(" + ')'));
		}
	}
	// Draws every widget of the array whose parent matches, clipped to the given bounds.
	static final void drawEntities(LocType[] entities, int plane, int clipLeft, int clipTop, int clipRight, int clipBottom, int offsetX, int offsetY, int selector, int guard) {
		try {
			// The clip bounds are kept in locals so that each nested draw below can restore this
			// level's clip with Draw.setClip. Rasterizer3D.updateClip is called after the setClip
			// calls here and after nested containers.
			int minX = clipLeft;
			int minY = clipTop;
			int maxX = clipRight;
			int maxY = clipBottom;
			Draw.setClip(minX, minY, maxX, maxY);
			Rasterizer3D.updateClip();
			for (int entityIdx = 0; entityIdx < entities.length; entityIdx++) {
				if (guard == -769501157) {
					return;
				}
				LocType entity = entities[entityIdx];
				if (entity == null) {
					if (guard == -769501157) {
						throw new IllegalStateException();
					}
					continue;
				}
				// Only entities whose rotationCode equals plane are drawn at this level. When
				// plane is -1412584499, the dragged widget is also let through whatever its
				// rotationCode; all other non-matching entities are skipped.
				if (71087909 * entity.rotationCode != plane) {
					if (guard == -769501157) {
						throw new IllegalStateException();
					}
					if (plane != -1412584499) {
						continue;
					}
					if (guard == -769501157) {
						return;
					}
					if (entity != client.draggedWidget) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						continue;
					}
				}
				int rectIndex;
				// selector -1 appends a new rectangle (position, width and height) to the
				// client.rect arrays, and rectIndex is then the updated count minus one. Any other
				// selector is the parent's index, so children share their parent's rectangle for
				// redraw tracking.
				if (selector == -1) {
					if (guard == -769501157) {
						throw new IllegalStateException();
					}
					client.rectXs[1704861165 * client.rectCount] = offsetX + entity.relativeX * 1249975091;
					client.rectYs[client.rectCount * 1704861165] = offsetY + 160098883 * entity.relativeY;
					client.rectWidths[client.rectCount * 1704861165] = -480480801 * entity.width;
					client.rectHeights[client.rectCount * 1704861165] = entity.height * -2046242323;
					rectIndex = (client.rectCount += 1207748581) * 1704861165 - 1;
				} else {
					rectIndex = selector;
				}
				// The rect index and the current cycle are recorded on the entity. The viewport
				// case later reads stateH to mark client.rectDrawn.
				entity.stateH = 481652021 * rectIndex;
				entity.stateI = -1010982045 * client.cycle;
				// Scripted entities that EntityUpdater.canInteract accepts are skipped entirely at
				// this point.
				if (entity.isScripted) {
					if (guard == -769501157) {
						return;
					}
					if (EntityUpdater.canInteract(entity, 2125592411)) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						continue;
					}
				}
				// Positive scaleA values select special behaviour. Values 324 and 325 swap
				// aliasIndexA between two sprite ids shared through client.designSpriteA and
				// designSpriteB. Values 327 and 328 animate boundsD.
				if (entity.scaleA * -2049775807 > 0) {
					if (guard == -769501157) {
						throw new IllegalStateException();
					}
					switch (-2049775807 * entity.scaleA) {
					case 324:
						if (guard == -769501157) {
							return;
						}
						// The first 324 or 325 widget seen while designSpriteA is still -1 records
						// its own two alias indices as the shared pair; later widgets reuse that
						// pair.
						if (-1 == client.designSpriteA * -343595917) {
							client.designSpriteA = entity.aliasIndexA * 1976128259;
							client.designSpriteB = entity.aliasIndexB * 2061780025;
						}
						// For the same flipped state, 324 and 325 pick opposite members of the
						// pair, so two such widgets always show different sprites.
						if (client.appearance.flipped) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							entity.aliasIndexA = client.designSpriteA * -602394709;
						} else {
							entity.aliasIndexA = -864781153 * client.designSpriteB;
						}
						break;

					case 325:
						if (guard == -769501157) {
							return;
						}
						if (-343595917 * client.designSpriteA == -1) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							client.designSpriteA = 1976128259 * entity.aliasIndexA;
							client.designSpriteB = 2061780025 * entity.aliasIndexB;
						}
						if (client.appearance.flipped) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							entity.aliasIndexA = -864781153 * client.designSpriteB;
						} else {
							entity.aliasIndexA = -602394709 * client.designSpriteA;
						}
						break;

					case 327:
						if (guard == -769501157) {
							return;
						}
						// boundsD follows sin(cycle / 40) * 256 masked into 0..2047, so negative
						// swings wrap to 1792..2047; the sine period is 80 pi, about 251 cycles.
						// paletteSize and paletteBaseA are read later by the model case, and 327
						// and 328 differ only in paletteBaseA.
						entity.boundsC = 1169417714;
						entity.boundsD = -133089343
								* ((int) (Math.sin((double) (92517887 * client.cycle) / 40.0) * 256.0) & 2047);
						entity.paletteSize = -532780315;
						entity.paletteBaseA = 0;
						break;

					case 328:
						entity.boundsC = 1169417714;
						entity.boundsD = -133089343
								* ((int) (Math.sin((double) (92517887 * client.cycle) / 40.0) * 256.0) & 2047);
						entity.paletteSize = -532780315;
						entity.paletteBaseA = 1935179391;
						break;
					}
				}
				// drawX and drawY are screen positions: the parent offset plus the entity's
				// relative position. A transparency of 0 means opaque; any other value becomes
				// alpha 256 - (transparency & 255).
				int drawX = 1249975091 * entity.relativeX + offsetX;
				int drawY = offsetY + entity.relativeY * 160098883;
				int transparency = -275289085 * entity.animIndex;
				// The dragged widget is handled specially. Outside the pass where plane is
				// -1412584499, and unless dragRenderedInPlace is set, the array and offsets are
				// saved in LocType.draggedLayerChildren, DragLayer.draggedX and TextTags.draggedY,
				// and the widget is skipped here.
				if (entity == client.draggedWidget) {
					if (-1412584499 != plane) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						if (!entity.dragRenderedInPlace) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							LocType.draggedLayerChildren = entities;
							DragLayer.draggedX = offsetX * 1490968721;
							TextTags.draggedY = -44503221 * offsetY;
							continue;
						}
					}
					if (client.draggingWidget) {
						if (guard == -769501157) {
							return;
						}
						// Once a drag has started, the widget follows the mouse minus the grab
						// offset, clamped to stay inside client.dragArea. Example: the area starts
						// at x 100 and is 200 wide, the widget is 50 wide, and mouse minus offset
						// is 280. Since 280 + 50 > 300, dragX becomes 250; a value under 100 would
						// become 100.
						if (client.dragStarted) {
							int mouseX = -802366445 * MouseInput.currentX;
							int mouseY = MouseInput.currentY * -161869087;
							int dragX = mouseX - 487684353 * client.dragOffsetX;
							int dragY = mouseY - 1127133225 * client.dragOffsetY;
							if (dragX < 1096444261 * client.dragAreaX) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								dragX = client.dragAreaX * 1096444261;
							}
							if (dragX + entity.width * -480480801 > (1096444261 * client.dragAreaX
									+ client.dragArea.width * -480480801)) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								dragX = (1096444261 * client.dragAreaX + -480480801 * client.dragArea.width
										- entity.width * -480480801);
							}
							if (dragY < 2604145 * client.dragAreaY) {
								if (guard == -769501157) {
									return;
								}
								dragY = client.dragAreaY * 2604145;
							}
							if (dragY + -2046242323 * entity.height > (client.dragAreaY * 2604145
									+ -2046242323 * client.dragArea.height)) {
								if (guard == -769501157) {
									return;
								}
								dragY = (2604145 * client.dragAreaY + client.dragArea.height * -2046242323
										- entity.height * -2046242323);
							}
							drawX = dragX;
							drawY = dragY;
						}
					}
					// A dragged widget that is not rendered in place is drawn at transparency 128,
					// which is alpha 256 - 128 = 128.
					if (!entity.dragRenderedInPlace) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						transparency = 128;
					}
				}
				int boundLeft;
				int boundTop;
				int boundRight;
				int boundBottom;
				// This computes the clip box for children. Type 2 grids keep the parent's clip;
				// type 9 lines normalise a negative width or height first; all other types
				// intersect their own rectangle with the parent clip.
				if (entity.typeCode * -1216198829 == 2) {
					if (guard == -769501157) {
						throw new IllegalStateException();
					}
					boundLeft = minX;
					boundRight = maxX;
					boundTop = minY;
					boundBottom = maxY;
				} else if (9 == -1216198829 * entity.typeCode) {
					if (guard == -769501157) {
						throw new IllegalStateException();
					}
					int x1 = drawX;
					int y1 = drawY;
					int x2 = (drawX + entity.width * -480480801);
					int y2 = drawY + -2046242323 * entity.height;
					// A line's width or height may be negative. The swaps make x1 <= x2 and y1 <=
					// y2, and the +1 makes the box inclusive, so a zero-length line still covers
					// one pixel. Example: drawX 50 with width -20 gives 30..51 before clipping.
					if (x2 < x1) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						int swap = x1;
						x1 = x2;
						x2 = swap;
					}
					if (y2 < y1) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						int swap = y1;
						y1 = y2;
						y2 = swap;
					}
					x2++;
					y2++;
					if (x1 > minX) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						boundLeft = x1;
					} else {
						boundLeft = minX;
					}
					if (y1 > minY) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						boundTop = y1;
					} else {
						boundTop = minY;
					}
					if (x2 < maxX) {
						boundRight = x2;
					} else {
						boundRight = maxX;
					}
					if (y2 < maxY) {
						boundBottom = y2;
					} else {
						boundBottom = maxY;
					}
				} else {
					// Example: with a clip of 0..200, drawX 180 and width 50 give a right edge of
					// 230, so boundRight becomes 200 and boundLeft 180.
					int right = drawX + entity.width * -480480801;
					int bottom = drawY + -2046242323 * entity.height;
					if (drawX > minX) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						boundLeft = drawX;
					} else {
						boundLeft = minX;
					}
					if (drawY > minY) {
						boundTop = drawY;
					} else {
						boundTop = minY;
					}
					if (right < maxX) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						boundRight = right;
					} else {
						boundRight = maxX;
					}
					if (bottom < maxY) {
						if (guard == -769501157) {
							return;
						}
						boundBottom = bottom;
					} else {
						boundBottom = maxY;
					}
				}
				// Scripted entities whose clipped box has zero or negative width or height are
				// skipped; non-scripted ones carry on even when fully clipped.
				if (entity.isScripted) {
					if (guard == -769501157) {
						throw new IllegalStateException();
					}
					if (boundLeft >= boundRight) {
						continue;
					}
					if (guard == -769501157) {
						throw new IllegalStateException();
					}
					if (boundTop >= boundBottom) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						continue;
					}
				}
				// Non-zero scaleA values 1336 to 1339 replace normal drawing with the FPS readout,
				// the 3D viewport, the minimap and the compass. Each of these ends with continue,
				// so the typeCode drawing below never runs for them.
				if (0 != -2049775807 * entity.scaleA) {
					if (1336 == -2049775807 * entity.scaleA) {
						// The FPS and memory readout draws only when displayFps is set, and the
						// widget itself is never drawn. Memory turns red above 32768 KB (32 MB) in
						// low-memory mode and above 65536 KB otherwise.
						if (client.displayFps) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							drawY += 15;
							ScriptInterpreter.tileClipper.drawRight(
									"Fps:" + -958342103 * client.fps,
									drawX + -480480801 * entity.width, drawY, 16776960, -1);
							drawY += 15;

							Runtime runtime = Runtime.getRuntime();
							// Used heap is totalMemory minus freeMemory, in kilobytes. For
							// example, 48 MB in use reads 49152k, which is red in low-memory mode
							// and yellow otherwise.
							int memoryKb = ((int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024L));
							int memoryColor = 16776960;
							if (memoryKb > 32768 && client.lowMemory) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								memoryColor = 16711680;
							}
							if (memoryKb > 65536 && !client.lowMemory) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								memoryColor = 16711680;
							}
							ScriptInterpreter.tileClipper.drawRight(
									"Mem:" + memoryKb + "k",
									drawX + entity.width * -480480801, drawY,
									memoryColor, -1);
							drawY += 15;
						}
						continue;
					}
					// This case draws the scene viewport, and the order matters. Scene layers and
					// entities are queued, SceneSetup.prepare fixes the viewport, and the camera
					// is positioned. Then the render plane is chosen, shake is applied and the
					// scene is drawn. Actor overlays and overhead texts go on top, and finally the
					// camera values changed by shake are restored.
					if (-2049775807 * entity.scaleA == 1337) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						client.viewportOriginX = drawX * -863958751;
						client.viewportOriginY = drawY * -1761897353;
						int areaX = drawX;
						int areaY = drawY;
						int areaWidth = -480480801 * entity.width;
						int areaHeight = -2046242323 * entity.height;
						// viewportCycle advances once per viewport draw and drives the text
						// flashing and the wave effects below.
						client.viewportCycle += 1233030809;
						SceneLayers.drawLayer(EntityLayer.BASE, (byte) 25);
						boolean localPlayerListed = false;
						// The local player's layer is drawn only when the local index appears
						// among the listed player tags; the search stops at the first match.
						if (client.localPlayerIndex * -1374700221 >= 0) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							int playerCount = EntitySyncDecoder.pendingIndex * -278384711;
							int[] tags = EntitySyncDecoder.entityTags;
							for (int idx = 0; idx < playerCount; idx++) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								if (-1374700221 * client.localPlayerIndex == tags[idx]) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									localPlayerListed = true;
									break;
								}
							}
						}
						if (localPlayerListed) {
							if (guard == -769501157) {
								return;
							}
							SceneLayers.drawLayer(EntityLayer.LOCAL, (byte) 105);
						}
						ArchiveDefinition.addSceneEntities(true, (byte) 7);
						EntityLayer layer;
						if (localPlayerListed) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							layer = EntityLayer.WITH_LOCAL;
						} else {
							layer = EntityLayer.WITHOUT_LOCAL;
						}
						SceneLayers.drawLayer(layer, (byte) 121);
						ArchiveDefinition.addSceneEntities(false, (byte) 121);
						ClientLogic.updateEntities((short) 1609);
						SpotAnimRenderer.draw(1294194700);
						SceneSetup.prepare(areaX, areaY, areaWidth, areaHeight, true, (short) 5000);
						// The viewport bounds are read only after SceneSetup.prepare has been
						// given the widget's area, and the clip is then narrowed to them.
						int viewLeft = client.viewportX * 1696515951;
						int viewTop = client.viewportY * -74277719;
						int viewWidth = client.viewportWidth * -1237016455;
						int viewHeight = client.viewportHeight * 1332621253;
						Draw.setClip(viewLeft, viewTop, viewLeft + viewWidth, viewTop + viewHeight);
						Rasterizer3D.updateClip();
						// Outside cinematic mode, pitch is raised to at least cameraPitchFloor /
						// 256. When shake axis 4 is enabled, it is also raised to at least 128
						// plus that axis's amplitude.
						if (!client.cinematicCamera) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							int pitch = client.cameraPitch * -2037977229;
							if (603207213 * client.cameraPitchFloor / 256 > pitch) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								pitch = client.cameraPitchFloor * 603207213 / 256;
							}
							if (client.shakeEnabled[4]) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								if (128 + client.shakeAmplitude[4] > pitch) {
									pitch = 128 + client.shakeAmplitude[4];
								}
							}
							// Yaw, like the other angles here, uses 2048 units per turn, hence the
							// & 2047 wrap. The distance argument is 3 * pitch + 600, so pitch 128
							// gives 984 and pitch 383 gives 1749.
							int yaw = (client.cameraAngleOffset * 784610257
									+ client.cameraAngle * -1494353725 & 2047);
							// The height argument is the tile height at
							// IntArrayCacheEntry.hostInstance's position on the current plane,
							// minus client.cameraHeightOffset.
							SceneView.setCamera(SceneData.focusX * 860503551,
									StreamVisitor.getTileHeight(IntArrayCacheEntry.hostInstance.retryCount * -1071095075,
											IntArrayCacheEntry.hostInstance.bufferOffset * 1042197395, InterfaceRenderer.frameCounter * 1207919055,
											1446140530) - client.cameraHeightOffset * 1345081297,
									-785470337 * SceneView.focusY, pitch, yaw, 3 * pitch + 600, 801403665);
						}
						// renderPlane selects which planes are drawn. The current plane leaves out
						// everything above it, while 3 draws every plane. Hidden roofs always give
						// the current plane.
						int renderPlane;
						if (!client.cinematicCamera) {
							if (SettingLevel.cachedGroup.roofsHidden) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								renderPlane = InterfaceRenderer.frameCounter * 1207919055;
							} else if (CameraPitchHolder.cameraPitch * 1261027703 < 310) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								int cameraTileX = -726855291 * CameraState.cameraX >> 7;
								int cameraTileY = -888153895 * OverlayDrawer.cameraY >> 7;
								int playerTileX = IntArrayCacheEntry.hostInstance.retryCount * -1071095075 >> 7;
								int playerTileY = IntArrayCacheEntry.hostInstance.bufferOffset * 1042197395 >> 7;
								if (cameraTileX < 0 || cameraTileY < 0) {
									renderPlane = InterfaceRenderer.frameCounter * 1207919055;
								} else {
									if (guard == -769501157) {
										return;
									}
									if (cameraTileX >= 104) {
										renderPlane = InterfaceRenderer.frameCounter * 1207919055;
									} else if (cameraTileY >= 104) {
										if (guard == -769501157) {
											throw new IllegalStateException();
										}
										renderPlane = InterfaceRenderer.frameCounter * 1207919055;
									} else {
										int topPlane;
										if ((SceneBuilder2.tileSettings[InterfaceRenderer.frameCounter * 1207919055][cameraTileX][cameraTileY]
												& 4) != 0) {
											if (guard == -769501157) {
												throw new IllegalStateException();
											}
											topPlane = InterfaceRenderer.frameCounter * 1207919055;
										} else {
											topPlane = 3;
										}

										int deltaX;
										if (playerTileX > cameraTileX) {
											if (guard == -769501157) {
												return;
											}
											deltaX = playerTileX - cameraTileX;
										} else {
											deltaX = cameraTileX - playerTileX;
										}
										int deltaY;
										if (playerTileY > cameraTileY) {
											if (guard == -769501157) {
												throw new IllegalStateException();
											}
											deltaY = playerTileY - cameraTileY;
										} else {
											deltaY = cameraTileY - playerTileY;
										}
										// Walk the tiles between camera and player, looking for roofed tiles.
										if (deltaX > deltaY) {
											if (guard == -769501157) {
												return;
											}
											// This is a fixed-point line walk: the minor axis
											// moves one tile each time the 16.16 accumulator
											// reaches 65536, and starting at 32768 rounds to the
											// nearest tile. Example: deltaX 4 and deltaY 2 give a
											// step of 32768, so Y moves on the 1st and 3rd X
											// steps. deltaX > deltaY guarantees a non-zero
											// divisor.
											int step = deltaY * 65536 / deltaX;
											int accumulator = 32768;
											while (playerTileX != cameraTileX) {
												if (guard == -769501157) {
													return;
												}
												if (cameraTileX < playerTileX) {
													if (guard == -769501157) {
														throw new IllegalStateException();
													}
													cameraTileX++;
												} else if (cameraTileX > playerTileX) {
													if (guard == -769501157) {
														return;
													}
													cameraTileX--;
												}
												if (0 != (SceneBuilder2.tileSettings
														[InterfaceRenderer.frameCounter * 1207919055]
														[cameraTileX][cameraTileY]
														& 4)) {
													if (guard == -769501157) {
														throw new IllegalStateException();
													}
													topPlane = InterfaceRenderer.frameCounter * 1207919055;
												}
												accumulator += step;
												if (accumulator >= 65536) {
													if (guard == -769501157) {
														return;
													}
													accumulator -= 65536;
													if (cameraTileY < playerTileY) {
														if (guard == -769501157) {
															return;
														}
														cameraTileY++;
													} else if (cameraTileY > playerTileY) {
														if (guard == -769501157) {
															return;
														}
														cameraTileY--;
													}
													if (0 != (SceneBuilder2.tileSettings
															[InterfaceRenderer.frameCounter * 1207919055]
															[cameraTileX][cameraTileY]
															& 4)) {
														topPlane = InterfaceRenderer.frameCounter * 1207919055;
													}
												}
											}
										} else {

											// The same walk with Y as the major axis.
											int step = 65536 * deltaX / deltaY;
											int accumulator = 32768;
											while (cameraTileY != playerTileY) {
												if (guard == -769501157) {
													throw new IllegalStateException();
												}
												if (cameraTileY < playerTileY) {
													if (guard == -769501157) {
														throw new IllegalStateException();
													}
													cameraTileY++;
												} else if (cameraTileY > playerTileY) {
													if (guard == -769501157) {
														return;
													}
													cameraTileY--;
												}
												if ((SceneBuilder2.tileSettings
														[InterfaceRenderer.frameCounter * 1207919055]
														[cameraTileX][cameraTileY]
														& 4) != 0) {
													if (guard == -769501157) {
														throw new IllegalStateException();
													}
													topPlane = InterfaceRenderer.frameCounter * 1207919055;
												}
												accumulator += step;
												if (accumulator >= 65536) {
													if (guard == -769501157) {
														throw new IllegalStateException();
													}
													accumulator -= 65536;
													if (cameraTileX < playerTileX) {
														cameraTileX++;
													} else if (cameraTileX > playerTileX) {
														if (guard == -769501157) {
															return;
														}
														cameraTileX--;
													}
													if (0 != (SceneBuilder2.tileSettings
															[InterfaceRenderer.frameCounter * 1207919055]
															[cameraTileX][cameraTileY]
															& 4)) {
														if (guard == -769501157) {
															throw new IllegalStateException();
														}
														topPlane = InterfaceRenderer.frameCounter * 1207919055;
													}
												}
											}
										}
										// The player's own tile is checked last, after its
										// position is bounds-checked against 13312 = 104 * 128. A
										// flagged tile gives the current plane; otherwise the
										// walk's result stands. A position out of range gives the
										// current plane.
										if (-1071095075 * IntArrayCacheEntry.hostInstance.retryCount >= 0) {
											if (guard == -769501157) {
												return;
											}
											if (1042197395 * IntArrayCacheEntry.hostInstance.bufferOffset >= 0) {
												if (guard == -769501157) {
													throw new IllegalStateException();
												}
												if (-1071095075 * IntArrayCacheEntry.hostInstance.retryCount < 13312) {
													if (guard == -769501157) {
														throw new IllegalStateException();
													}

													if ((IntArrayCacheEntry.hostInstance.bufferOffset * 1042197395 < 13312)) {
														if (0 != (SceneBuilder2.tileSettings
																[InterfaceRenderer.frameCounter * 1207919055]
																[IntArrayCacheEntry.hostInstance.retryCount * -1071095075 >> 7]
																[IntArrayCacheEntry.hostInstance.bufferOffset * 1042197395 >> 7]
																& 4)) {
															if (guard == -769501157) {
																throw new IllegalStateException();
															}
															topPlane = InterfaceRenderer.frameCounter * 1207919055;
														}
														renderPlane = topPlane;
													} else {
														renderPlane = InterfaceRenderer.frameCounter * 1207919055;
													}
												} else {
													renderPlane = InterfaceRenderer.frameCounter * 1207919055;
												}
											} else {
												renderPlane = InterfaceRenderer.frameCounter * 1207919055;
											}
										} else {
											renderPlane = InterfaceRenderer.frameCounter * 1207919055;
										}
									}
								}
							} else if (-1071095075 * IntArrayCacheEntry.hostInstance.retryCount >= 0) {
								if (guard == -769501157) {
									return;
								}
								if (1042197395 * IntArrayCacheEntry.hostInstance.bufferOffset >= 0) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									if (IntArrayCacheEntry.hostInstance.retryCount * -1071095075 < 13312) {
										if (guard == -769501157) {
											throw new IllegalStateException();
										}
										if (IntArrayCacheEntry.hostInstance.bufferOffset * 1042197395 < 13312) {
											if (0 != (SceneBuilder2.tileSettings
													[InterfaceRenderer.frameCounter * 1207919055]
													[IntArrayCacheEntry.hostInstance.retryCount * -1071095075 >> 7]
													[IntArrayCacheEntry.hostInstance.bufferOffset * 1042197395 >> 7]
													& 4)) {
												if (guard == -769501157) {
													throw new IllegalStateException();
												}
												renderPlane = InterfaceRenderer.frameCounter * 1207919055;
											} else {
												renderPlane = 3;
											}
										} else {
											renderPlane = InterfaceRenderer.frameCounter * 1207919055;
										}
									} else {
										renderPlane = InterfaceRenderer.frameCounter * 1207919055;
									}
								} else {
									renderPlane = InterfaceRenderer.frameCounter * 1207919055;
								}
							} else {
								renderPlane = InterfaceRenderer.frameCounter * 1207919055;
							}
						} else if (SettingLevel.cachedGroup.roofsHidden) {
							renderPlane = InterfaceRenderer.frameCounter * 1207919055;
						} else {
							int groundHeight = StreamVisitor.getTileHeight
									(CameraState.cameraX * -726855291, -888153895 * OverlayDrawer.cameraY,
									InterfaceRenderer.frameCounter * 1207919055, -1618498924);
							int cameraZ = 2127445275 * TextTags.cameraZ;
							if (groundHeight - cameraZ < 800) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								if ((SceneBuilder2.tileSettings[InterfaceRenderer.frameCounter * 1207919055]
										[-726855291 * CameraState.cameraX >> 7]
										[-888153895 * OverlayDrawer.cameraY >> 7]
										& 4) != 0) {
									if (guard == -769501157) {
										return;
									}
									renderPlane = InterfaceRenderer.frameCounter * 1207919055;
								} else {
									renderPlane = 3;
								}
							} else {
								renderPlane = 3;
							}
						}
						// The camera values are saved before shake is added and written back after
						// the viewport is drawn, so shake offsets never accumulate across frames.
						int savedCameraX = -726855291 * CameraState.cameraX;
						int savedCameraZ = 2127445275 * TextTags.cameraZ;
						int savedCameraY = -888153895 * OverlayDrawer.cameraY;
						int savedPitch = CameraPitchHolder.cameraPitch * 1261027703;
						int savedYaw = 1133733241 * ItemUseState.cameraYaw;
						for (int axis = 0; axis < 5; axis++) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							// Each enabled axis gets a random part from -jitter up to just under
							// jitter + 1, plus sin(shakeCycle / 100 * speed) * amplitude,
							// truncated to int. The axes are 0 camera X, 1 Z, 2 Y, 3 yaw (wrapped
							// to 0..2047) and 4 pitch (then kept within 128..383).
							if (client.shakeEnabled[axis]) {
								int offset = (int) ((Math.random() * (double) (1 + (client.shakeJitter
										[axis] * 2))
										- (double) client.shakeJitter[axis])
										+ (Math.sin((double) client.shakeCycle[axis] / 100.0 * (double) client.shakeSpeed[axis])
												* (double) client.shakeAmplitude[axis]));
								if (0 == axis) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									CameraState.cameraX += offset * -1095090355;
								}
								if (1 == axis) {
									TextTags.cameraZ += offset * 959370515;
								}
								if (2 == axis) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									OverlayDrawer.cameraY += offset * 2110728041;
								}
								if (3 == axis) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									ItemUseState.cameraYaw = -612436791 * ((offset + 1133733241 * ItemUseState.cameraYaw) & 2047);
								}
								if (4 == axis) {
									CameraPitchHolder.cameraPitch += offset * 1116039239;
									if (CameraPitchHolder.cameraPitch * 1261027703 < 128) {
										if (guard == -769501157) {
											throw new IllegalStateException();
										}
										CameraPitchHolder.cameraPitch = 1119101824;
									}
									if (CameraPitchHolder.cameraPitch * 1261027703 > 383) {
										if (guard == -769501157) {
											throw new IllegalStateException();
										}
										CameraPitchHolder.cameraPitch = -2053701063;
									}
								}
							}
						}
						// A pending click takes priority over the current pointer for picking. The
						// point counts as inside when it lies within the viewport, inclusive at
						// left and top and exclusive at right and bottom; then Model.mouseX and
						// mouseY are made relative to the viewport. pickCount is reset to 0 on
						// every path.
						int pointerX = MouseInput.currentX * -802366445;
						int pointerY = -161869087 * MouseInput.currentY;
						if (0 != MouseInput.clickButton * 539472283) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							pointerX = -1617077177 * MouseInput.clickX;
							pointerY = MouseInput.clickY * -2127917129;
						}
						if (pointerX >= viewLeft && pointerX < viewLeft + viewWidth && pointerY >= viewTop) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							if (pointerY < viewTop + viewHeight) {
								if (guard == -769501157) {
									return;
								}
								Model.mouseInViewport = true;
								Model.pickCount = 0;
								Model.mouseX = pointerX - viewLeft;
								Model.mouseY = pointerY - viewTop;
							} else {
								Model.mouseInViewport = false;
								Model.pickCount = 0;
							}
						} else {
							Model.mouseInViewport = false;
							Model.pickCount = 0;
						}
						// The viewport is cleared to black, and the scene is drawn with
						// Rasterizer3D.zoom temporarily set to the viewport zoom. The zoom is
						// restored right after, so later 3D widget models keep the previous value.
						SpriteLoader.process(623409401);
						Draw.fillRect(viewLeft, viewTop, viewWidth, viewHeight, 0);
						SpriteLoader.process(623409401);
						int savedZoom = Rasterizer3D.zoom;
						Rasterizer3D.zoom = client.viewportZoom * 228066987;
						StringMatcher.nameTable.draw(-726855291 * CameraState.cameraX, 2127445275 * TextTags.cameraZ, -888153895 * OverlayDrawer.cameraY, CameraPitchHolder.cameraPitch * 1261027703, 1133733241 * ItemUseState.cameraYaw, renderPlane);
						Rasterizer3D.zoom = savedZoom;
						SpriteLoader.process(623409401);
						StringMatcher.nameTable.endDraw();
						// overheadCount starts at 0 for this frame, and drawActor fills the
						// overhead arrays from there.
						int localPlayerFound = 0;
						client.overheadCount = 0;
						int localPlayerSlot = -1;
						int listedPlayers = EntitySyncDecoder.pendingIndex * -278384711;
						int[] tags = EntitySyncDecoder.entityTags;
						// Players come first in tag order, then NPCs through npcIndices. The local
						// player is skipped in the loop and drawn last, so its overlays sit above
						// everyone else's and its overhead text, if queued, takes the final slot.
						for (int actorSlot = 0; (actorSlot < listedPlayers + -216822061 * client.npcCount); actorSlot++) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							PacketQueue a;
							if (actorSlot < listedPlayers) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								a = (client.players[(tags[actorSlot])]);
								if (client.localPlayerIndex * -1374700221 == tags[actorSlot]) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									localPlayerSlot = actorSlot;
									localPlayerFound = 1;
									continue;
								}
							} else {
								a = ((client.npcs
										[(client.npcIndices[actorSlot - listedPlayers])]));
							}
							drawActor(a, actorSlot, viewLeft, viewTop, viewWidth, viewHeight, -1612256898);
						}
						if (localPlayerFound != 0) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							drawActor
							((client.players
									[(client.localPlayerIndex * -1374700221)]), localPlayerSlot, viewLeft, viewTop, viewWidth,
									viewHeight, -1612256898);
						}
						for (int textIndex = 0; textIndex < (client.overheadCount
								* 408960313); textIndex++) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							// Texts are placed in queue order. Earlier texts keep their positions,
							// and each new one is moved above any earlier box it overlaps, with a
							// 2-pixel tolerance on the vertical tests.
							int textX = client.overheadXs[textIndex];
							int textY = client.overheadYs[textIndex];
							int halfWidth = (client.overheadHalfWidths
									[textIndex]);
							int textHeight = (client.overheadHeights
									[textIndex]);
							// Push the text up until it no longer overlaps earlier texts.
							for (boolean moved = true; moved;) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								moved = false;
								// Example: an earlier text at y 100 with height 12 covers 88..100.
								// A new text at y 95 that overlaps it horizontally is moved to y
								// 88 and then rechecked against every earlier text until nothing
								// moves.
								for (int other = 0; other < textIndex; other++) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									if ((textY + 2
											> (client.overheadYs
											[other]) - (client.overheadHeights
													[other]))) {
										if (guard == -769501157) {
											return;
										}
										if ((textY - textHeight
												< ((client.overheadYs
												[other]) + 2))
												&& (textX - halfWidth
												< ((client.overheadXs
												[other])
												+ (client.overheadHalfWidths
												[other])))) {
											if (guard == -769501157) {
												return;
											}
											if (halfWidth + textX > (client.overheadXs
													[other]) - (client.overheadHalfWidths
															[other])) {
												if (guard == -769501157) {
													return;
												}
												if ((client.overheadYs
														[other]) - (client.overheadHeights
																[other]) < textY) {
													if (guard == -769501157) {
														throw new IllegalStateException();
													}
													textY = (client.overheadYs
															[other]) - (client.overheadHeights
																	[other]);
													moved = true;
												}
											}
										}
									}
								}
							}
							// The final Y is written back, so later texts test against the moved
							// box; screenX and screenY are reused as the draw point.
							client.screenX = -2075238957 * client.overheadXs[textIndex];
							client.overheadYs[textIndex] = textY;
							client.screenY = textY * -552650473;
							String text = ((client.overheadTexts
									[textIndex]));
							// Colour codes below 6 index client.overheadPalette. Codes 6 to 8
							// flash between two colours every 10 viewport cycles. Codes 9 to 11
							// fade by age, which is 150 minus the remaining cycles. Anything else
							// stays yellow (0xFFFF00).
							if (client.textEffectsDisabled * 238078389 == 0) {
								int color = 16776960;
								if (client.overheadColors[textIndex] < 6) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									color = (client.overheadPalette
											[client.overheadColors[textIndex]]);
								}
								if (6 == client.overheadColors[textIndex]) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									color = (-47323735 * client.viewportCycle % 20 < 10 ? 16711680 : 16776960);
								}
								if (7 == client.overheadColors[textIndex]) {
									if (guard == -769501157) {
										return;
									}
									color = (-47323735 * client.viewportCycle % 20 < 10 ? 255 : 65535);
								}
								if (8 == client.overheadColors[textIndex]) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									color = (-47323735 * client.viewportCycle % 20 < 10 ? 45056 : 8454016);
								}
								if (client.overheadColors[textIndex] == 9) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									// Code 9 goes from red to yellow (green +5 per cycle, since
									// 1280 = 5 << 8), then from yellow to green (red -5 per cycle,
									// since 327680 = 5 << 16), then adds 5 per cycle to blue. At
									// age 49 the colour is 0xFFF500.
									int age = 150 - client.overheadCycles[textIndex];
									if (age < 50) {
										if (guard == -769501157) {
											throw new IllegalStateException();
										}
										color = 16711680 + age * 1280;
									} else if (age < 100) {
										color = 16776960 - (age - 50) * 327680;
									} else if (age < 150) {
										if (guard == -769501157) {
											return;
										}
										color = 65280 + (age - 100) * 5;
									}
								}
								if (10 == client.overheadColors[textIndex]) {
									if (guard == -769501157) {
										return;
									}
									// Code 10 fades red toward magenta (blue +5 per cycle), then
									// magenta toward blue (red -5 per cycle), then adds red back
									// while taking blue away.
									int age = 150 - client.overheadCycles[textIndex];
									if (age < 50) {
										if (guard == -769501157) {
											return;
										}
										color = 16711680 + age * 5;
									} else if (age < 100) {
										if (guard == -769501157) {
											throw new IllegalStateException();
										}
										color = 16711935 - 327680 * (age - 50);
									} else if (age < 150) {
										if (guard == -769501157) {
											throw new IllegalStateException();
										}
										color = (255 + 327680 * (age - 100) - (age - 100) * 5);
									}
								}
								if (11 == client.overheadColors[textIndex]) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									// Code 11 subtracts 0x50005 per cycle to fade white toward
									// green, adds it back toward white, then removes red to reach
									// cyan.
									int age = 150 - client.overheadCycles[textIndex];
									if (age < 50) {
										if (guard == -769501157) {
											return;
										}
										color = (16777215 - age
												* 327685);
									} else if (age < 100) {
										if (guard == -769501157) {
											throw new IllegalStateException();
										}
										color = (65280 + 327685
												* (age - 50));
									} else if (age < 150) {
										if (guard == -769501157) {
											throw new IllegalStateException();
										}
										color = (16777215 - 327680
												* (age - 100));
									}
								}
								// Effects: 0 is plain centred text, 1 and 2 are wave variants
								// driven by viewportCycle, 3 shakes according to age, 4 scrolls
								// through a 100-pixel window, and 5 slides in and out.
								if ((client.overheadEffects[textIndex]) == 0) {
									if (guard == -769501157) {
										return;
									}
									EntitySyncDecoder.boldFont.drawCentered(text, viewLeft + client.screenX * 1347617371, viewTop + client.screenY * -1842245977, color, 0);
								}
								if ((client.overheadEffects[textIndex]) == 1) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									EntitySyncDecoder.boldFont.drawWave(text, viewLeft + client.screenX * 1347617371, viewTop + client.screenY * -1842245977, color, 0, client.viewportCycle * -47323735);
								}
								if ((client.overheadEffects[textIndex]) == 2) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									EntitySyncDecoder.boldFont.drawWaveVertical(text, viewLeft + client.screenX * 1347617371, viewTop + client.screenY * -1842245977, color, 0, client.viewportCycle * -47323735);
								}
								if ((client.overheadEffects[textIndex]) == 3) {
									EntitySyncDecoder.boldFont.drawShake(text, viewLeft + client.screenX * 1347617371, viewTop + client.screenY * -1842245977, color, 0, client.viewportCycle * -47323735, 150 - client.overheadCycles[textIndex]);
								}
								if ((client.overheadEffects[textIndex]) == 4) {
									// The scroll effect moves the text left by age * (width + 100)
									// / 150, so over 150 cycles it crosses the whole 100-pixel
									// window. Example: width 80 at age 75 gives 75 * 180 / 150 =
									// 90 pixels; the viewport clip is restored afterwards.
									int scrollOffset = (150 - client.overheadCycles[textIndex])
											* (EntitySyncDecoder.boldFont.stringWidth(text) + 100) / 150;
									Draw.narrowClip(viewLeft + client.screenX * 1347617371 - 50, viewTop, viewLeft + client.screenX * 1347617371 + 50, viewTop + viewHeight);
									EntitySyncDecoder.boldFont.draw(text, 50 + (viewLeft + client.screenX * 1347617371) - scrollOffset, viewTop + client.screenY * -1842245977, color, 0);
									Draw.setClip(viewLeft, viewTop, viewLeft + viewWidth, viewTop + viewHeight);
								}
								if ((client.overheadEffects[textIndex]) == 5) {
									if (guard == -769501157) {
										return;
									}
									// The slide effect starts the text 25 pixels above its line
									// and moves it down into place; after age 125 it keeps moving
									// down. The narrowed one-line clip hides whatever falls
									// outside the line.
									int age = 150 - client.overheadCycles[textIndex];
									int slideOffset = 0;
									if (age < 25) {
										if (guard == -769501157) {
											throw new IllegalStateException();
										}
										slideOffset = age - 25;
									} else if (age > 125) {
										if (guard == -769501157) {
											throw new IllegalStateException();
										}
										slideOffset = age - 125;
									}
									Draw.narrowClip(viewLeft, viewTop + -1842245977 * client.screenY - EntitySyncDecoder.boldFont.lineHeight - 1, viewLeft + viewWidth,
											5 + (client.screenY * -1842245977 + viewTop));
									EntitySyncDecoder.boldFont.drawCentered(text, viewLeft + client.screenX * 1347617371, slideOffset + (client.screenY * -1842245977 + viewTop), color, 0);
									Draw.setClip
											(viewLeft, viewTop, (viewLeft + viewWidth), (viewTop + viewHeight));
								}
							} else {
								// With textEffectsDisabled set, every text is drawn plain, centred
								// and yellow.
								EntitySyncDecoder.boldFont.drawCentered(text, viewLeft + client.screenX * 1347617371, viewTop + client.screenY * -1842245977, 16776960, 0);
							}
						}
						TextColors.drawCrosses(viewLeft, viewTop, 2125546788);
						((ModelCache) WidgetRoot.activeRenderer).flushDirtyIndexed(client.elapsedCycles * 1743435793, -795826329);
						OverlayDrawer.draw(viewLeft, viewTop, viewWidth, viewHeight, -498265302);
						CameraState.cameraX = -1095090355 * savedCameraX;
						TextTags.cameraZ = savedCameraZ * 959370515;
						OverlayDrawer.cameraY = savedCameraY * 2110728041;
						CameraPitchHolder.cameraPitch = savedPitch * 1116039239;
						ItemUseState.cameraYaw = savedYaw * -612436791;
						// The loading cover is dropped once both LoadingState counts reach 0.
						// While it is up, the viewport is blacked out and Camera.loadingText is
						// shown.
						if (client.showLoading) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							if (0 == (0 + 17145047 * LoadingState.pendingCount
									+ -232044881 * LoadingState.queuedCount)) {
								if (guard == -769501157) {
									return;
								}
								client.showLoading = false;
							}
						}
						if (client.showLoading) {
							Draw.fillRect(viewLeft, viewTop, viewWidth, viewHeight, 0);
							SceneHelper.drawTooltip(Camera.loadingText, false, -936821816);
						}
						// Marks this widget's rectangle as drawn and restores this level's clip
						// before moving on to the next entity.
						client.rectDrawn[entity.stateH * -111592163] = true;
						Draw.setClip(minX, minY, maxX, maxY);
						continue;
					} else if (-2049775807 * entity.scaleA == 1338) {
						if (guard == -769501157) {
							return;
						}
						// The minimap and the compass draw themselves using the widget's rect
						// index, and the clip is restored after each.
						ObjectDefinition2.drawMinimapTile(entity, drawX, drawY, rectIndex, 2030898171);
						Draw.setClip(minX, minY, maxX, maxY);
						continue;
					} else if (-2049775807 * entity.scaleA == 1339) {
						if (guard == -769501157) {
							return;
						}
						CompassRenderer.draw(entity, drawX, drawY, rectIndex, 758010221);
						Draw.setClip(minX, minY, maxX, maxY);
						continue;
					}
				}
				// Type 0 is a container, and rotationSlot acts as its content height. Non-scripted
				// scroll is clamped to 0..(content height - visible height); for example, content
				// 300 with height 100 limits scrollY to 200.
				if (0 == entity.typeCode * -1216198829) {
					if (guard == -769501157) {
						throw new IllegalStateException();
					}
					// Non-scripted containers that canInteract accepts are skipped, unless the
					// container is BlockLoader.configStore.
					if (!entity.isScripted) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						if (EntityUpdater.canInteract(entity, 2137792767)) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							if (entity != BlockLoader.configStore) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								continue;
							}
						}
					}
					if (!entity.isScripted) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						if (-798796847 * entity.scrollY > (entity.rotationSlot * 1241911151 - -2046242323 * entity.height)) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							entity.scrollY = (entity.rotationSlot * -776716481 - entity.height * 1888497501);
						}
						if (-798796847 * entity.scrollY < 0) {
							if (guard == -769501157) {
								return;
							}
							entity.scrollY = 0;
						}
					}
					// Children are drawn by recursion: plane is set to this container's id, the
					// container's clipped box becomes the new clip, the offset is moved by the
					// scroll, and the rect index is shared. subDefs get the same treatment,
					// followed by any interface opened on this id in client.openInterfaces.
					drawEntities(entities, 595676643 * entity.id, boundLeft, boundTop, boundRight, boundBottom, drawX - entity.scrollX * -1055667179, drawY - -798796847 * entity.scrollY, rectIndex, 1338721726);
					if (null != entity.subDefs) {
						if (guard == -769501157) {
							return;
						}
						drawEntities(entity.subDefs, entity.id * 595676643, boundLeft, boundTop, boundRight, boundBottom, drawX - entity.scrollX * -1055667179, drawY - entity.scrollY * -798796847, rectIndex, 1521118875);
					}
					CacheLink scene = ((CacheLink) client.openInterfaces
							.findNode(595676643 * entity.id));
					if (null != scene) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						ImageRenderer.openInterface
								(scene.groupId * -64772739, boundLeft, boundTop, boundRight, boundBottom, drawX, drawY, rectIndex, -1736883921);
					}
					// The nested calls changed the clip, so it is reset to this level's bounds.
					Draw.setClip(minX, minY, maxX, maxY);
					Rasterizer3D.updateClip();
				}
				// Unless a full redraw is requested, an entity whose rect is not flagged is
				// skipped when redrawCounter is 1 or less. Containers reach this check only after
				// their children have already been drawn.
				if (!client.redrawAll) {
					if (guard == -769501157) {
						throw new IllegalStateException();
					}
					if (!client.redrawFlags[rectIndex]) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						if (client.redrawCounter * 1211793191 <= 1) {
							if (guard == -769501157) {
								return;
							}
							continue;
						}
					}
				}
				if (entity.typeCode * -1216198829 == 0) {
					if (guard == -769501157) {
						return;
					}
					if (!entity.isScripted) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						// A scrollbar is drawn at the right edge when the content is taller than
						// the box.
						if ((entity.rotationSlot * 1241911151 > -2046242323 * entity.height)) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							Widget2.drawScrollbar(entity.width * -480480801 + drawX, drawY, -798796847 * entity.scrollY, (entity.height * -2046242323), entity.rotationSlot * 1241911151, 447299548);
						}
					}
				}
				if (entity.typeCode * -1216198829 == 1) {
					if (guard == -769501157) {
						return;
					}
				} else if (-1216198829 * entity.typeCode == 2) {
					if (guard == -769501157) {
						throw new IllegalStateException();
					}
					// A type 2 grid runs its slots row by row. Each cell is 32 pixels plus
					// spacing, and the first 20 slots add their own per-slot offsets. indexTableA
					// holds the item id + 1, so 0 means empty, and indexTableB holds the quantity.
					int slot = 0;
					for (int row = 0; row < 683235289 * entity.spanY; row++) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						for (int column = 0; column < 1739727059 * entity.spanX; column++) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							int slotX = drawX + (column * (32 + 1262796961 * entity.sampleA));
							int slotY = drawY + row * (32 + -57373867 * entity.sampleB);
							if (slot < 20) {
								slotX += entity.sampleIdsA[slot];
								slotY += entity.sampleIdsB[slot];
							}
							if ((entity.indexTableA[slot] > 0)) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								int itemId = entity.indexTableA[slot] - 1;
								// A slot is drawn when its 32x32 cell meets the clip, or when it
								// is the slot being dragged, which is drawn even outside the clip.
								drawItem: {
									visible: {
										if (32 + slotX > minX && slotX < maxX) {
											if (guard == -769501157) {
												throw new IllegalStateException();
											}
											if (slotY + 32 > minY) {
												if (guard == -769501157) {
													throw new IllegalStateException();
												}
												if (slotY < maxY) {
													break visible;
												}
											}
										}
										if (entity != DragState.draggedComponent) {
											break drawItem;
										}
										if (guard == -769501157) {
											throw new IllegalStateException();
										}
										if (-1553833127 * client.draggedSlot != slot) {
											break drawItem;
										}
										if (guard == -769501157) {
											throw new IllegalStateException();
										}
									}
									CacheBlock icon;
									// With itemSelectionState 1, the selected slot of the selected
									// component gets a different sprite variant; every other slot
									// uses the normal arguments.
									if (client.itemSelectionState * -692989321 == 1) {
										if (guard == -769501157) {
											return;
										}
										if (MenuActions.selectedItemSlot == slot) {
											if (guard == -769501157) {
												throw new IllegalStateException();
											}
											if (595676643 * entity.id == MenuActions.selectedItemComponent) {
												if (guard == -769501157) {
													throw new IllegalStateException();
												}
												icon = KeyInput.getItemSprite(itemId, (entity.indexTableB[slot]), 2, 0, 2, false, -1109948752);
											} else {
												icon = KeyInput.getItemSprite(itemId, (entity.indexTableB[slot]), 1, 3153952, 2, false, -2013336249);
											}
										} else {
											icon = KeyInput.getItemSprite(itemId, (entity.indexTableB[slot]), 1, 3153952, 2, false, -2013336249);
										}
									} else {
										icon = KeyInput.getItemSprite(itemId, (entity.indexTableB[slot]), 1, 3153952, 2, false, -2013336249);
									}
									if (icon != null) {
										if (guard == -769501157) {
											throw new IllegalStateException();
										}
										if (DragState.draggedComponent == entity) {
											if (guard == -769501157) {
												throw new IllegalStateException();
											}
											if (client.draggedSlot * -1553833127 == slot) {
												// The dragged icon follows the mouse from where the
												// drag began. Moves within 4 pixels either way count
												// as 0, and it stays in place while dragDuration is
												// under 5. For example, a delta of (3, 12) draws at
												// (0, 12).
												int dragDeltaX = (-802366445 * MouseInput.currentX - (-633157593 * client.dragStartX));
												int dragDeltaY = MouseInput.currentY * -161869087 - client.dragStartY * -47672963;
												if (dragDeltaX < 5) {
													if (guard == -769501157) {
														throw new IllegalStateException();
													}
													if (dragDeltaX > -5) {
														if (guard == -769501157) {
															return;
														}
														dragDeltaX = 0;
													}
												}
												if (dragDeltaY < 5) {
													if (guard == -769501157) {
														throw new IllegalStateException();
													}
													if (dragDeltaY > -5) {
														if (guard == -769501157) {
															return;
														}
														dragDeltaY = 0;
													}
												}
												if (client.dragDuration
														* -1167359077 < 5) {
													if (guard == -769501157) {
														throw new IllegalStateException();
													}
													dragDeltaX = 0;
													dragDeltaY = 0;
												}
												icon.drawAlpha(slotX + dragDeltaX, slotY + dragDeltaY, 128);
												// plane & 65535 is the container's index in the same
												// array. Its scroll is adjusted when the dragged
												// icon goes past the clip.
												if (-1 != plane) {
													LocType container = entities[(plane & 65535)];
													// Scroll the container while an item is dragged past its edges.
													if (slotY + dragDeltaY < Draw.clipTop) {
														if (guard == -769501157) {
															throw new IllegalStateException();
														}
														if (-798796847 * container.scrollY > 0) {
															if (guard == -769501157) {
																throw new IllegalStateException();
															}
															// Scroll speed is the overshoot times elapsedCycles
															// / 3, capped by a limit derived from elapsedCycles
															// and by the scroll remaining. dragStartY moves in
															// step with the scroll, so the icon stays under the
															// pointer.
															int scrollAmount = ((Draw.clipTop - slotY)
																	- dragDeltaY)
																	* (client.elapsedCycles * 1743435793) / 3;
															if (scrollAmount > (client.elapsedCycles
																	* 254488746)) {
																if (guard == -769501157) {
																	throw new IllegalStateException();
																}
																scrollAmount = (client.elapsedCycles
																		* 254488746);
															}
															if (scrollAmount > -798796847 * container.scrollY) {
																scrollAmount = -798796847 * container.scrollY;
															}
															container.scrollY -= scrollAmount * -2104236751;
															client.dragStartY += scrollAmount * 1258106837;
															LocDefinition2.markVisibleBy(container, (byte) 5);
														}
													}
													if ((slotY + dragDeltaY + 32 > Draw.clipBottom)) {
														if (guard == -769501157) {
															return;
														}
														if ((container.scrollY * -798796847 < (1241911151 * container.rotationSlot - -2046242323 * container.height))) {
															int scrollAmount = ((client.elapsedCycles * 1743435793)
																	* (dragDeltaY + slotY + 32 - Draw.clipBottom) / 3);
															if (scrollAmount > (client.elapsedCycles
																	* 254488746)) {
																if (guard == -769501157) {
																	return;
																}
																scrollAmount = (client.elapsedCycles
																		* 254488746);
															}
															if (scrollAmount > (1241911151 * container.rotationSlot
																	- -2046242323 * container.height
																	- -798796847 * container.scrollY)) {
																scrollAmount = (1241911151
																		* container.rotationSlot
																		- container.height * -2046242323
																		- container.scrollY * -798796847);
															}
															container.scrollY += scrollAmount * -2104236751;
															client.dragStartY -= scrollAmount * 1258106837;
															LocDefinition2.markVisibleBy(container, (byte) 5);
														}
													}
												}
												break drawItem;
											}
										}
										// The highlighted slot of the highlighted widget is drawn
										// at half alpha; all other icons draw normally.
										if (entity == InteractionState.highlightedWidget) {
											if (guard == -769501157) {
												throw new IllegalStateException();
											}
											if ((-305286989 * client.highlightedSlot == slot)) {
												if (guard == -769501157) {
													throw new IllegalStateException();
												}
												icon.drawAlpha(slotX, slotY, 128);
											} else {
												icon.draw(slotX, slotY);
											}
										} else {
											icon.draw(slotX, slotY);
										}
									} else {
										// When no sprite is returned, the widget is handed to
										// LocDefinition2.markVisibleBy.
										LocDefinition2.markVisibleBy(entity, (byte) 5);
									}
								}
							} else if (entity.inventorySprites != null) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								if (slot < 20) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									CacheBlock icon = entity.getSampleSprite(slot, (byte) -24);
									if (null != icon) {
										icon.draw(slotX, slotY);
									} else if (LocType.loadFailed) {
										if (guard == -769501157) {
											return;
										}
										LocDefinition2.markVisibleBy(entity, (byte) 5);
									}
								}
							}
							slot++;
						}
					}
				} else if (3 == entity.typeCode * -1216198829) {
					if (guard == -769501157) {
						throw new IllegalStateException();
					}
					int color;
					// The colour depends on GameStateLoader.evaluateConditions: true uses sizeB
					// and false uses hashA. When the widget is BlockLoader.configStore, a non-zero
					// sizeD or sizeC replaces that colour.
					if (GameStateLoader.evaluateConditions(entity, -1332639041)) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						color = 1388048957 * entity.sizeB;
						if (entity == BlockLoader.configStore) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							if (0 != 1044877269 * entity.sizeD) {
								color = entity.sizeD * 1044877269;
							}
						}
					} else {
						color = -286083603 * entity.hashA;
						if (BlockLoader.configStore == entity) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							if (0 != -1537059843 * entity.sizeC) {
								if (guard == -769501157) {
									return;
								}
								color = entity.sizeC * -1537059843;
							}
						}
					}
					// Filled styles 1 to 4 draw vertical, horizontal, diagonal and radial
					// gradients from hashA to sizeB. Their alphas are 256 - (animIndex & 255) and
					// 256 - (transparencyBottom & 255); for example, animIndex 64 gives alpha 192.
					// The conditional colour picked above is used only by the other styles and by
					// outlines.
					if (entity.filled) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						switch (1573270551 * entity.styleType.id) {
						case  1:
							Draw.fillVerticalGradient(drawX,
									drawY, -480480801 * entity.width, (entity.height * -2046242323),
									-286083603 * entity.hashA, (entity.sizeB * 1388048957),
									256 - (-275289085 * entity.animIndex & 255),
									256 - (1573262751 * entity.transparencyBottom & 255));
							break;

						case 2:
							Draw.fillHorizontalGradient
								(drawX, drawY, -480480801 * entity.width, -2046242323 * entity.height,
										entity.hashA * -286083603, 1388048957 * entity.sizeB,
										256 - (-275289085 * entity.animIndex & 255),
										256 - (1573262751 * entity.transparencyBottom & 255));
							break;

						case 3:
							Draw.fillDiagonalGradient(drawX,
									drawY, -480480801 * entity.width, (entity.height * -2046242323),
									-286083603 * entity.hashA, (1388048957 * entity.sizeB),
									256 - (entity.animIndex * -275289085 & 255),
									256 - (entity.transparencyBottom * 1573262751 & 255));
							break;

						case  4:
							Draw.fillRadialGradient
								(drawX,
										drawY, entity.width * -480480801, -2046242323 * entity.height,
										-286083603 * entity.hashA, 1388048957 * entity.sizeB,
										256 - (-275289085 * entity.animIndex & 255),
										256 - (1573262751 * entity.transparencyBottom & 255));
							break;

						default:
							// A solid fill is drawn when transparency is 0, otherwise the fill
							// uses alpha 256 - (transparency & 255).
							if (transparency == 0) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								Draw.fillRect(drawX, drawY, (entity.width * -480480801),
										(entity.height * -2046242323), color);
							} else {
								Draw.fillRectAlpha(drawX, drawY, (entity.width * -480480801),
										(entity.height * -2046242323), color, 256 - (transparency & 255));
							}
						}
					} else if (0 == transparency) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						Draw.drawRect(drawX, drawY, (entity.width * -480480801), (entity.height * -2046242323), color);
					} else {
						Draw.drawRectAlpha(drawX, drawY, -480480801 * entity.width, -2046242323 * entity.height, color, (256 - (transparency & 255)));
					}
				} else if (4 == entity.typeCode * -1216198829) {
					// For type 4 text, nothing is drawn without a font. The string comes from
					// textA, or from textB when the condition holds and textB is not empty.
					ClippedRasteriser font = (entity.getIcon(752826375));
					if (font == null) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						if (LocType.loadFailed) {
							LocDefinition2.markVisibleBy(entity, (byte) 5);
						}
					} else {
						String string = entity.textA;
						int color;
						if (GameStateLoader.evaluateConditions(entity, -1332639041)) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							color = 1388048957 * entity.sizeB;
							if (BlockLoader.configStore == entity) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								if (0 != 1044877269 * entity.sizeD) {
									if (guard == -769501157) {
										return;
									}
									color = entity.sizeD * 1044877269;
								}
							}
							if ((entity.textB.length() > 0)) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								string = entity.textB;
							}
						} else {
							color = -286083603 * entity.hashA;
							if (BlockLoader.configStore == entity) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								if (-1537059843 * entity.sizeC != 0) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									color = (entity.sizeC * -1537059843);
								}
							}
						}
						if (entity.isScripted) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							// Item-bound scripted text shows the item name wrapped in a 0xFF9040
							// colour tag, followed by x and the formatted count. The count is
							// omitted when the item is not stackable and the quantity is 1, or
							// when the quantity is -1. A null name becomes the text null.
							if (895624951 * entity.cacheKeyA != -1) {
								ItemEntry varbit = SequenceBuffer.loadDefinition(895624951 * entity.cacheKeyA, (short) 6848);
								string = varbit.name;
								if (string == null) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									string = "null";
								}
								boolean showQuantity = true;
								if ((1 != -269598185 * varbit.stackable)) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									if (1 == -2003600795 * entity.itemQuantity) {
										showQuantity = false;
									} else if (guard == -769501157) {
										throw new IllegalStateException();
									}
								}
								if (showQuantity && -1 != (entity.itemQuantity * -2003600795)) {
									if (guard == -769501157) {
										return;
									}
									string = new StringBuilder().append(ClientHelpers.colorTag(16748608)).append(string).append(ClientHelpers.closeColTag).append
											(" ").append('x').append (ActionUtil.formatNumber(entity.itemQuantity * -2003600795, 2128275727)).toString();
								}
							}
						}
						// The masked widget shows SceneSetup.maskedText in hashA in place of its
						// own text.
						if (entity == client.maskedWidget) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							SceneSetup state = null;
							string = SceneSetup.maskedText;
							color = entity.hashA * -286083603;
						}
						if (!entity.isScripted) {
							if (guard == -769501157) {
								return;
							}
							// Non-scripted text goes through SceneLayers.interpolate with the
							// widget before it is drawn.
							string = SceneLayers.interpolate(string, entity, 1574125033);
						}
						int shadow;
						// When textFlag is set, shadow colour 0 (black) is passed; otherwise -1 is
						// passed.
						if (entity.textFlag) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							shadow = 0;
						} else {
							shadow = -1;
						}
						font.drawInBox(string, drawX, drawY, entity.width * -480480801, -2046242323 * entity.height, color, shadow, entity.sprB * 1523976885, -574450341 * entity.sprC, -1493236185 * entity.sprA);
					}
				} else if (5 == entity.typeCode * -1216198829) {
					if (guard == -769501157) {
						throw new IllegalStateException();
					}
					if (!entity.isScripted) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						// For type 5 sprites, non-scripted widgets pick their sprite by the
						// condition. Scripted ones use an item sprite when cacheKeyA is set, or
						// the default sprite otherwise.
						CacheBlock sprite = entity.getModelData(GameStateLoader.evaluateConditions(entity, -1332639041), -2040544420);
						if (sprite != null) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							sprite.draw(drawX, drawY);
						} else if (LocType.loadFailed) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							LocDefinition2.markVisibleBy(entity, (byte) 5);
						}
					} else {
						CacheBlock background;
						if (-1 != entity.cacheKeyA * 895624951) {
							if (guard == -769501157) {
								return;
							}
							background = KeyInput.getItemSprite(entity.cacheKeyA * 895624951, (entity.itemQuantity * -2003600795), 1996882709 * entity.animCount, (entity.animPhase * 1762119057),
											26909781 * entity.boundsG, false, -977237705);
						} else {
							background = entity.getModelData(false, -2040544420);
						}
						if (background != null) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							int spriteWidth = background.width;
							int spriteHeight = background.height;
							if (entity.spriteTiled) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								Draw.narrowClip
										(drawX, drawY, (drawX + entity.width * -480480801), (drawY + (entity.height * -2046242323)));
								// When tiled, the tile counts round up; for example, width 100
								// with a 32-pixel sprite gives (100 + 31) / 32 = 4 tiles, and the
								// narrowed clip trims the last one. A non-zero lodB rotates each
								// tile about its centre.
								int tilesX = ((entity.width * -480480801 + (spriteWidth - 1)) / spriteWidth);
								int tilesY = ((entity.height * -2046242323 + (spriteHeight - 1)) / spriteHeight);
								for (int tileX = 0; tileX < tilesX;
										tileX++) {
									for (int tileY = 0; tileY < tilesY; tileY++) {
										if (0 != entity.lodB * 1255775609) {
											if (guard == -769501157) {
												throw new IllegalStateException();
											}
											background.drawRotated((drawX + tileX * spriteWidth + spriteWidth / 2), (drawY + tileY * spriteHeight + spriteHeight / 2), (entity.lodB * 1255775609), 4096);
										} else if (transparency != 0) {
											if (guard == -769501157) {
												return;
											}
											background.drawAlpha(spriteWidth * tileX + drawX, spriteHeight * tileY + drawY, 256 - (transparency & 255));
										} else {
											background.draw(tileX * spriteWidth + drawX, tileY * spriteHeight + drawY);
										}
									}
								}
								Draw.setClip(minX, minY, maxX, maxY);
							} else {
								int zoom = (((entity.width) * -954339328 / spriteWidth));
								if (0 != entity.lodB * 1255775609) {
									if (guard == -769501157) {
										return;
									}
									background.drawRotated(drawX + -480480801 * entity.width / 2, drawY + entity.height * -2046242323 / 2, (1255775609 * entity.lodB), zoom);
								} else if (transparency != 0) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									background.drawScaledAlpha(drawX, drawY, -480480801 * entity.width, (-2046242323 * entity.height), 256 - (transparency & 255));
								} else {
									// A sprite that exactly matches the widget size is drawn
									// directly. Otherwise it is scaled to the widget box, or drawn
									// with alpha when transparency is set.
									if ((spriteWidth == -480480801 * entity.width)) {
										if ((entity.height * -2046242323 == spriteHeight)) {
											background.draw(drawX, drawY);
											continue;
										}
										if (guard == -769501157) {
											return;
										}
									}
									background.drawScaled(drawX, drawY, (-480480801 * entity.width), (entity.height * -2046242323));
								}
							}
						} else if (LocType.loadFailed) {
							LocDefinition2.markVisibleBy(entity, (byte) 5);
						}
					}
				} else if ((entity.typeCode * -1216198829 == 6)) {
					if (guard == -769501157) {
						return;
					}
					// For type 6 models, the condition picks between two animation ids, and an id
					// of -1 means a static model.
					boolean active = GameStateLoader.evaluateConditions(entity, -1332639041);
					int animationId;
					if (active) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						animationId = 1460735327 * entity.paletteBaseD;
					} else {
						animationId = -43739963 * entity.rowStride;
					}
					Model model = null;
					int centerOffset = 0;
					// Item-bound models come from the item definition at the widget's quantity.
					// centerOffset, half the model height, is added to the vertical offset when
					// scripted widgets render.
					if (-1 != entity.cacheKeyA * 895624951) {
						ItemEntry varbit = (SequenceBuffer.loadDefinition(entity.cacheKeyA * 895624951, (short) 12431));
						if (varbit != null) {
							if (guard == -769501157) {
								return;
							}
							model = (((varbit.countVariant
									((entity.itemQuantity * -2003600795),
									-2005477991)).createModel
									(1, -1115438361)));
							if (model != null) {
								model.calculateBounds();
								centerOffset = -374201515 * model.height / 2;
							} else {
								LocDefinition2.markVisibleBy(entity, (byte) 5);
							}
						}
					} else if (5 == entity.paletteSize * -1482076511) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						if (0 == -377142913 * entity.paletteBaseA) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							model = client.appearance.resolveModelChecked(null, -1, null, -1, -821067021);
						} else {
							model = IntArrayCacheEntry.hostInstance.findChild((short) 1006);
						}
					} else if (-1 == animationId) {
						if (guard == -769501157) {
							return;
						}
						model = (entity.getTexturedModel(null, -1, active, IntArrayCacheEntry.hostInstance.appearance, 450217451));
						if (null == model) {
							if (guard == -769501157) {
								return;
							}
							if (LocType.loadFailed) {
								if (guard == -769501157) {
									return;
								}
								LocDefinition2.markVisibleBy(entity, (byte) 5);
							}
						}
					} else {
						model = (entity.getTexturedModel((Npc.getSequence(animationId, 799012642)), (1167041137 * entity.animationFrame), active, (IntArrayCacheEntry.hostInstance.appearance), 450217451));
						if (model == null) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							if (LocType.loadFailed) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								LocDefinition2.markVisibleBy(entity, (byte) 5);
							}
						}
					}
					// Models render around the widget centre. zoomSin and zoomCos are the sine and
					// cosine table entries for angle boundsC multiplied by boundsE and shifted
					// right 16. resetCenter runs afterwards so later 3D draws keep the default
					// centre.
					Rasterizer3D.setCenter(drawX + -480480801 * entity.width / 2, drawY + -2046242323 * entity.height / 2);
					int zoomSin = (1952960037 * entity.boundsE * WidgetRoot.sineTable[134732387 * entity.boundsC] >> 16);
					int zoomCos = (WidgetRoot.cosineTable[entity.boundsC * 134732387] * (entity.boundsE * 1952960037) >> 16);
					if (null != model) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						if (!entity.isScripted) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							model.render(0, (entity.boundsD * 840357953), 0, (entity.boundsC * 134732387), 0, zoomSin, zoomCos);
						} else {
							model.calculateBounds();
							if (entity.modelFlag) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								model.renderScaled(0, (entity.boundsD * 840357953), -2144315907 * entity.layoutB, (entity.boundsC * 134732387), -1084850175 * entity.boundsA, (centerOffset + zoomSin + -89265265 * entity.boundsB), (zoomCos + -89265265 * entity.boundsB), (1952960037 * entity.boundsE));
							} else {
								model.render(0, (entity.boundsD * 840357953), (-2144315907 * entity.layoutB), (134732387 * entity.boundsC), (-1084850175 * entity.boundsA), (centerOffset + zoomSin + (-89265265 * entity.boundsB)), (zoomCos + (-89265265 * entity.boundsB)));
							}
						}
					}
					Rasterizer3D.resetCenter();
				} else if (-1216198829 * entity.typeCode == 7) {
					if (guard == -769501157) {
						throw new IllegalStateException();
					}
					ClippedRasteriser font = (entity.getIcon(752826375));
					if (font == null) {
						if (guard == -769501157) {
							return;
						}
						if (LocType.loadFailed) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							LocDefinition2.markVisibleBy(entity, (byte) 5);
						}
					} else {
						int slot = 0;
						for (int row = 0; row < (entity.spanY
								* 683235289); row++) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							for (int column = 0; (column
									< 1739727059 * entity.spanX); column++) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								if (entity.indexTableA[slot] > 0) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									ItemEntry varbit = ((SequenceBuffer.loadDefinition
											((entity.indexTableA[slot] - 1),
													(short) 4421)));
									String string;
									// A non-stackable item with quantity 1 shows just the coloured
									// name; every other case appends x and the formatted count.
									if (-269598185 * varbit.stackable != 1) {
										if (guard == -769501157) {
											return;
										}
										if (1 == entity.indexTableB[slot]) {
											string = (ClientHelpers.colorTag(16748608) + varbit.name + ClientHelpers.closeColTag);
										} else {
											string = (ClientHelpers.colorTag(16748608) + varbit.name + ClientHelpers.closeColTag + " " + 'x' + ActionUtil.formatNumber(entity.indexTableB[slot], 2130653083));
										}
									} else {
										string = (ClientHelpers.colorTag(16748608) + varbit.name + ClientHelpers.closeColTag + " " + 'x' + ActionUtil.formatNumber(entity.indexTableB[slot], 2130653083));
									}
									int textX = (drawX
											+ column * (115 + (1262796961
											* entity.sampleA)));
									int textY = (drawY + row * (12 + (-57373867 * entity.sampleB)));
									if ((1523976885 * entity.sprB == 0)) {
										if (guard == -769501157) {
											throw new IllegalStateException();
										}
										int shadow;
										if (entity.textFlag) {
											if (guard == -769501157) {
												throw new IllegalStateException();
											}
											shadow = 0;
										} else {
											shadow = -1;
										}
										font.draw(string, textX, textY, -286083603 * entity.hashA, shadow);
									} else if (1 == entity.sprB * 1523976885) {
										if (guard == -769501157) {
											throw new IllegalStateException();
										}
										int shadow;
										if (entity.textFlag) {
											if (guard == -769501157) {
												return;
											}
											shadow = 0;
										} else {
											shadow = -1;
										}
										font.drawCentered((string), (textX + (-480480801 * entity.width / 2)), textY, (-286083603 * entity.hashA), shadow);
									} else {
										int shadow;
										if (entity.textFlag) {
											if (guard == -769501157) {
												throw new IllegalStateException();
											}
											shadow = 0;
										} else {
											shadow = -1;
										}
										font.drawRight(string, textX + -480480801 * entity.width - 1, textY, -286083603 * entity.hashA,
												shadow);
									}
								}
								slot++;
							}
						}
					}
				}
				if (8 == entity.typeCode * -1216198829) {
					if (guard == -769501157) {
						return;
					}
					// A type 8 tooltip is drawn only for EntityDefinition.tooltipWidget, and only
					// on the cycle where the timer equals the delay. The text is measured first,
					// then boxed and drawn line by line.
					if (entity == EntityDefinition.tooltipWidget) {
						if (guard == -769501157) {
							return;
						}
						if ((-819852947 * client.tooltipTimer == (client.tooltipDelay
								* 150784955))) {
							int boxWidth = 0;
							int boxHeight = 0;
							ClippedRasteriser font = (ScriptInterpreter.tileClipper);
							String string = SceneLayers.interpolate((entity.textA), entity, 1390407335);
							while (string.length() > 0) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								// Lines are split on ClientHelpers.lineBreak, and the code skips
								// four characters after each break, so the marker has to be four
								// characters long.
								int breakIndex = string.indexOf(ClientHelpers.lineBreak);
								String s;
								if (breakIndex != -1) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									s = string.substring(0, breakIndex);
									string = string.substring(breakIndex + 4);
								} else {
									s = string;
									string = "";
								}
								int lineWidth = font.stringWidth(s);
								if (lineWidth > boxWidth) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									boxWidth = lineWidth;
								}
								boxHeight += 1 + font.lineHeight;
							}
							boxWidth += 6;
							boxHeight += 7;
							// The box is placed 5 pixels below the widget's bottom edge, with its
							// right side 5 pixels in from the widget's right edge, but never
							// further left than drawX + 5. It is then pushed back inside the
							// clip's right and bottom edges.
							int boxX = drawX + -480480801 * entity.width - 5 - boxWidth;
							int boxY = drawY + -2046242323 * entity.height + 5;
							if (boxX < drawX + 5) {
								boxX = 5 + drawX;
							}
							if (boxX + boxWidth > maxX) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								boxX = maxX - boxWidth;
							}
							if (boxY + boxHeight > maxY) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								boxY = maxY - boxHeight;
							}
							// The box is filled light yellow (0xFFFFA0) with a black outline. The
							// first baseline is 2 + lineHeight below the top, and text starts 3
							// pixels in.
							Draw.fillRect(boxX, boxY, boxWidth, boxHeight, 16777120);
							Draw.drawRect(boxX, boxY, boxWidth, boxHeight, 0);
							string = entity.textA;
							int lineY = 2 + boxY + font.lineHeight;
							for (string = SceneLayers.interpolate
									(string, (entity), 1579358881);
									string.length() > 0; lineY += 1 + font.lineHeight) {
								if (guard == -769501157) {
									return;
								}
								int breakIndex = string.indexOf(ClientHelpers.lineBreak);
								String s;
								if (-1 != breakIndex) {
									if (guard == -769501157) {
										throw new IllegalStateException();
									}
									s = string.substring(0, breakIndex);
									string = string.substring(breakIndex + 4);
								} else {
									s = string;
									string = "";
								}
								font.draw(s, 3 + boxX, lineY, 0, -1);
							}
						}
					}
				}
				if (entity.typeCode * -1216198829 == 9) {
					if (guard == -769501157) {
						throw new IllegalStateException();
					}
					// For type 9 lines, a thickness (countD) of 1 draws a plain line from top-left
					// to bottom-right, or from bottom-left to top-right when lineFlag is set.
					if (1 == entity.countD * 1905626567) {
						if (guard == -769501157) {
							throw new IllegalStateException();
						}
						int startX;
						int startY;
						int endX;
						int endY;
						if (entity.lineFlag) {
							startX = drawX;
							startY = drawY + -2046242323 * entity.height;
							endX = drawX + -480480801 * entity.width;
							endY = drawY;
						} else {
							startX = drawX;
							startY = drawY;
							endX = drawX + entity.width * -480480801;
							endY = drawY + -2046242323 * entity.height;
						}
						Draw.drawLine(startX, startY, endX, endY, (entity.hashA * -286083603));
					} else {
						// Thicker lines are drawn as a quad. The direction is scaled to 16.16
						// along the longer axis, and a zero-length line draws nothing.
						int absWidth;
						if (-480480801 * entity.width >= 0) {
							if (guard == -769501157) {
								return;
							}
							absWidth = -480480801 * entity.width;
						} else {
							absWidth = -(-480480801 * entity.width);
						}
						int absHeight;
						if (entity.height * -2046242323 >= 0) {
							if (guard == -769501157) {
								return;
							}
							absHeight = (entity.height * -2046242323);
						} else {
							absHeight = -(-2046242323 * entity.height);
						}
						int longest = absWidth;
						if (longest < absHeight) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
							longest = absHeight;
						}
						if (0 == longest) {
							if (guard == -769501157) {
								throw new IllegalStateException();
							}
						} else {
							// Thick lines are drawn as two triangles forming a quad.
							int stepX = ((-480480801 * entity.width << 16) / longest);
							int stepY = ((-2046242323 * entity.height << 16) / longest);
							// Negating one component turns the direction into a perpendicular, and
							// >> 17 applies thickness / 2 in one shift. Example: thickness 4 on a
							// horizontal line (stepX 65536, stepY 0) puts the corners 2 pixels
							// above and 2 below the line.
							if (stepY <= stepX) {
								if (guard == -769501157) {
									throw new IllegalStateException();
								}
								stepX = -stepX;
							} else {
								stepY = -stepY;
							}
							int halfX = (1905626567 * entity.countD * stepY >> 17);
							int halfXRounded = (1 + (entity.countD * 1905626567 * stepY) >> 17);
							int halfY = (entity.countD * 1905626567 * stepX >> 17);
							int halfYRounded = (1 + (entity.countD * 1905626567 * stepX) >> 17);
							int x1 = drawX + halfX;
							int x2 = drawX - halfXRounded;
							int x3 = drawX + -480480801 * entity.width - halfXRounded;
							int x4 = drawX + halfX + -480480801 * entity.width;
							int y1 = drawY + halfY;
							int y2 = drawY - halfYRounded;
							int y3 = (drawY + -2046242323 * entity.height - halfYRounded);
							int y4 = (drawY + halfY + -2046242323 * entity.height);
							// Two triangles, with corners 1-2-3 and 1-3-4, cover the quad in
							// hashA.
							Rasterizer3D.setTriangleClip(x1, x2, x3);
							Rasterizer3D.fillTriangle
									(y1, y2, y3, x1, x2,
											x3, entity.hashA * -286083603);
							Rasterizer3D.setTriangleClip(x1, x3, x4);
							Rasterizer3D.fillTriangle
									(y1, y3, y4, x1, x3,
											x4, -286083603 * entity.hashA);
						}
					}
				}
			}
		} catch (RuntimeException exception) {
			throw SpriteArchive.wrapError(exception, ("ae.cw(" + ')'));
		}
	}
	/**
	 * Turns a click on the minimap into a walk request. The click is rotated and scaled from
	 * minimap space into world tiles, then written to client.outBuffer under opcode 9 together
	 * with the run mode, target tile and camera state, and also stored in client.destinationX and
	 * destinationY.
	 */
	static final void drawMarker(LocType player, int centerX, int centerY, int guard) {
		try {
			// Clicks are accepted only when minimapState is 0 or 3.
			if (0 != -723662141 * client.minimapState) {
				if (guard <= 1958974189) {
					throw new IllegalStateException();
				}
				if (3 != -723662141 * client.minimapState) {
					if (guard <= 1958974189) {
						throw new IllegalStateException();
					}
					return;
				}
			}
			// Button 1 always counts; button 4 counts only while
			// InputSettings.alternateClickDisabled is false.
			if (MouseInput.clickButton * 539472283 != 1) {
				if (guard <= 1958974189) {
					throw new IllegalStateException();
				}
				if (InputSettings.alternateClickDisabled) {
					return;
				}
				if (guard <= 1958974189) {
					throw new IllegalStateException();
				}
				if (4 != MouseInput.clickButton * 539472283) {
					return;
				}
				if (guard <= 1958974189) {
					throw new IllegalStateException();
				}
			}
			// Without collision data, nothing is sent.
			RangeTable model = player.getCollisionDataChecked(true, 116816076);
			if (null == model) {
				if (guard <= 1958974189) {
					throw new IllegalStateException();
				}
				return;
			}
			// The click is taken as an offset from the minimap's centre. inRangeChecked must
			// accept it, and then half of the shape's two dimensions is subtracted.
			int v1X = MouseInput.clickX * -1617077177 - centerX;
			int v1Y = MouseInput.clickY * -2127917129 - centerY;
			if (model.inRangeChecked(v1X, v1Y, (byte) -92)) {
				if (guard <= 1958974189) {
					throw new IllegalStateException();
				}
				v1X -= -2079172787 * model.index / 2;
				v1Y -= -465395487 * model.width / 2;
				// The rotation angle is the minimap offset plus the camera angle, at 2048 units
				// per turn. Sine and cosine are scaled by (256 + zoom) / 256, and the products are
				// shifted right 11.
				int angle = (client.minimapAngleOffset * 1679730889
						+ -1494353725 * client.cameraAngle & 2047);
				int sin = WidgetRoot.sineTable[angle];
				int cos = WidgetRoot.cosineTable[angle];
				int scaledSin = ((256 + 67048233 * client.minimapZoom) * sin >> 8);
				int scaledCos = ((256 + client.minimapZoom * 67048233) * cos >> 8);
				int rotatedX = (v1X * scaledCos + v1Y * scaledSin >> 11);
				int rotatedY = (scaledCos * v1Y - v1X * scaledSin >> 11);
				// The rotated X is added to the host instance's position and the rotated Y
				// subtracted, and the sum is then shifted right 7 to get tile coordinates at 128
				// units per tile.
				int newX = IntArrayCacheEntry.hostInstance.retryCount * -1071095075 + rotatedX >> 7;
				int newY = IntArrayCacheEntry.hostInstance.bufferOffset * 1042197395 - rotatedY >> 7;
				client.outBuffer.writeOpcode(9, 1431745067);
				client.outBuffer.writeByte(18, (byte) 22);
				int runMode;
				// runMode is 2 when keys 82 and 81 are both held, 1 with only key 82 held, and 0
				// otherwise.
				if (KeyInput.pressedKeys[82]) {
					if (guard <= 1958974189) {
						throw new IllegalStateException();
					}
					if (KeyInput.pressedKeys[81]) {
						if (guard <= 1958974189) {
							return;
						}
						runMode = 2;
					} else {
						runMode = 1;
					}
				} else {
					runMode = 0;
				}
				client.outBuffer.writeByteA(runMode, (byte) -82);
				// Tile coordinates are sent with base offsets added: SettingLevel.pendingTotal for
				// Y and AssetLoader.baseX for X. The rest of the message carries the click
				// offsets, camera and minimap angles, zoom, host position and fixed marker bytes,
				// and whatever reads the message depends on this order.
				client.outBuffer.writeShortA(SettingLevel.pendingTotal * -1969721939 + newY, -269598185);
				client.outBuffer.writeShort(AssetLoader.baseX * 241426479 + newX, 2107988501);
				client.outBuffer.writeByte(v1X, (byte) 91);
				client.outBuffer.writeByte(v1Y, (byte) -34);
				client.outBuffer.writeShort(-1494353725 * client.cameraAngle, 1116360694);
				client.outBuffer.writeByte(57, (byte) -94);
				client.outBuffer.writeByte(1679730889 * client.minimapAngleOffset, (byte) -50);
				client.outBuffer.writeByte(client.minimapZoom * 67048233, (byte) -8);
				client.outBuffer.writeByte(89, (byte) -27);
				client.outBuffer.writeShort(-1071095075 * IntArrayCacheEntry.hostInstance.retryCount, 1790075326);
				client.outBuffer.writeShort(1042197395 * IntArrayCacheEntry.hostInstance.bufferOffset, 849202730);
				client.outBuffer.writeByte(63, (byte) 20);
				// The local destination is stored as the tile without the base offsets.
				client.destinationX = newX * -2067215861;
				client.destinationY = newY * 1989575705;
			}
		} catch (RuntimeException exception) {
			throw SpriteArchive.wrapError(exception, ("ae.ao(" + ')'));
		}
	}
}
