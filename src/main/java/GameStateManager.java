/**
 * Drives music playback and queued sound effects through static state that other classes share. A
 * song request (archive in SettingLevel.activeHandle, group, file, volume, loop flag) is stored by
 * the setPending family. loadPendingSong loads that request and starts it over later calls, while
 * tick and updateTimers fade the playing song by pendingDelay per call and then hand over to any
 * waiting request. setSources or assignSources must run first, since the playback and reset paths
 * call controller. updateSounds counts down, loads, places and plays queued sound effects, and
 * restarts the current song once a jingle ends. updateSprites lays out the LocType entries on one
 * layer and keeps their scroll offsets in range.
 */
public class GameStateManager {

	public static GroupArchive sourceA;
	/**
	 * Stored scaled: each reader multiplies it by a constant before comparing, so new checks must
	 * use the same multiplier as the code they sit beside.
	 */
	public static int state;
	public static GroupArchive sourceB;
	public static MidiSynthesizer controller;
	/**
	 * Volume for the waiting song, stored scaled; loadPendingSong hands it to setVolumeLevel when
	 * the song starts.
	 */
	public static int pendingIndex;
	/**
	 * Volume step, stored scaled, that tick and updateTimers subtract on each fade call.
	 */
	public static int pendingDelay;
	public static GroupArchive sourceC;
	static byte mode;

	/**
	 * Stops the synthesizer and drops the waiting request; resetBuffer, stopAll and finishAll do
	 * the same three steps and differ only in the state value written.
	 */
	public static void clearAll() {
		GameStateManager.controller.resetState((byte) 14);
		GameStateManager.state = -2139913463;
		SettingLevel.activeHandle = null;
	}

	/**
	 * Takes the instruments archive (sourceA), the streamed-samples archive (sourceB), the
	 * synthesized-sounds archive (sourceC) and the synthesizer. This always returns true.
	 */
	public static boolean setSources(GroupArchive a, GroupArchive b, GroupArchive c, MidiSynthesizer d) {
		GameStateManager.sourceA = a;
		GameStateManager.sourceB = b;
		GameStateManager.sourceC = c;
		GameStateManager.controller = d;
		return true;
	}

	/**
	 * The music step after TransformUtil.resetLoadState: in state 2, with a song waiting, loads
	 * it (file StringKeyComparator.sortMode of group WorldComparator.instanceCount in
	 * SettingLevel.activeHandle) and the instruments and samples it plays, over as many ticks as
	 * they take to come in. Then it starts the song at the volume pendingIndex, looping when
	 * SettingLevel.enabled, and goes to state 0.
	 */
	public static void loadPendingSong() {
		// In any other state no load is due, so the request is left untouched.
		if (GameStateManager.state * 1609077469 != 2) {
			return;
		}
		try {
			// The sequence is loaded once and cached in ConnectionCache.active; a null result
			// means the file isn't available yet, so the call returns and tries the same request
			// again next time.
			if (ConnectionCache.active == null) {
				ConnectionCache.active = MidiSequence.loadFromIndex(SettingLevel.activeHandle, WorldComparator.instanceCount * 1204927363, StringKeyComparator.sortMode * -851880725);
				if (ConnectionCache.active == null) {
					return;
				}
			}
			// The loader is kept across calls until the load finishes or fails.
			if (PlayerSyncHandler.scene == null) {
				PlayerSyncHandler.scene = new BlockLoader(GameStateManager.sourceC, GameStateManager.sourceB);
			}
			// preloadInstruments is called again on each call until it returns true, and only then
			// does the song start.
			if (GameStateManager.controller.preloadInstruments(ConnectionCache.active, GameStateManager.sourceA, PlayerSyncHandler.scene, 22050, -1528455087)) {
				GameStateManager.controller.setVolumeLevel(GameStateManager.pendingIndex * -452225095, 0);
				GameStateManager.controller.setSequence(ConnectionCache.active, SettingLevel.enabled, 0);
				// Clearing the cached sequence, loader and handle means the next request starts
				// from nothing.
				GameStateManager.state = 0;
				ConnectionCache.active = null;
				PlayerSyncHandler.scene = null;
				SettingLevel.activeHandle = null;
			}
		} catch (Exception e) {
			// Any failure drops the request entirely (synth reset, state 0, caches cleared), so
			// the same broken file isn't retried.
			e.printStackTrace();
			GameStateManager.controller.resetState((byte) 14);
			GameStateManager.state = 0;
			ConnectionCache.active = null;
			PlayerSyncHandler.scene = null;
			SettingLevel.activeHandle = null;
		}
	}

	/**
	 * Same role as setSources but with the parameters rotated: a goes to sourceC, b to sourceA, c
	 * to sourceB.
	 */
	public static boolean assignSources(GroupArchive a, GroupArchive b, GroupArchive c, MidiSynthesizer d) {
		GameStateManager.sourceC = a;
		GameStateManager.sourceA = b;
		GameStateManager.sourceB = c;
		GameStateManager.controller = d;
		return true;
	}

	/**
	 * Clears any waiting song and stores len, scaled, as the step the fade methods subtract;
	 * resetWithDelay, resetIndex and resetOffset follow the same pattern with other constants.
	 */
	public static void resetState(int len) {
		GameStateManager.state = -1835438504;
		SettingLevel.activeHandle = null;
		WorldComparator.instanceCount = 1255100233;
		StringKeyComparator.sortMode = -415383918;
		GameStateManager.pendingIndex = 0;
		SettingLevel.enabled = false;
		GameStateManager.pendingDelay = len * 1791571446;
	}

	/**
	 * Overwrites the stored request fields, but a sequence already cached in
	 * ConnectionCache.active is still the one loadPendingSong finishes with. restorePending and
	 * assignPending store exactly the same values.
	 */
	public static void setPending(GroupArchive a, int b, int n, int i, boolean e) {
		GameStateManager.state = 48223605;
		SettingLevel.activeHandle = a;
		WorldComparator.instanceCount = 173517611 * b;
		StringKeyComparator.sortMode = n * -1747143741;
		GameStateManager.pendingIndex = i * -1158332791;
		SettingLevel.enabled = e;
		GameStateManager.pendingDelay = -1947917616;
	}

	/**
	 * Stores the same request fields as setPending, but with different multipliers and a different
	 * pendingDelay.
	 */
	public static void applyPending(GroupArchive a, int b, int n, int i, boolean e) {
		GameStateManager.state = -1009447485;
		SettingLevel.activeHandle = a;
		WorldComparator.instanceCount = 330634355 * b;
		StringKeyComparator.sortMode = n * -1747143741;
		GameStateManager.pendingIndex = i * -320102793;
		SettingLevel.enabled = e;
		GameStateManager.pendingDelay = 273195239;
	}

	public static void restorePending(GroupArchive a, int b, int n, int i, boolean e) {
		GameStateManager.state = 48223605;
		SettingLevel.activeHandle = a;
		WorldComparator.instanceCount = 173517611 * b;
		StringKeyComparator.sortMode = n * -1747143741;
		GameStateManager.pendingIndex = i * -1158332791;
		SettingLevel.enabled = e;
		GameStateManager.pendingDelay = -1947917616;
	}

	public static void resetBuffer() {
		GameStateManager.controller.resetState((byte) 14);
		GameStateManager.state = 206521843;
		SettingLevel.activeHandle = null;
	}

	public static void stopAll() {
		GameStateManager.controller.resetState((byte) 14);
		GameStateManager.state = 48223605;
		SettingLevel.activeHandle = null;
	}

	public static void resetWithDelay(int len) {
		GameStateManager.state = 48223605;
		SettingLevel.activeHandle = null;
		WorldComparator.instanceCount = -173517611;
		StringKeyComparator.sortMode = 1747143741;
		GameStateManager.pendingIndex = 0;
		SettingLevel.enabled = false;
		GameStateManager.pendingDelay = len * 341684605;
	}

	public static void finishAll() {
		GameStateManager.controller.resetState((byte) 14);
		GameStateManager.state = 48223605;
		SettingLevel.activeHandle = null;
	}

	/**
	 * Construction always ends in an Error, which the RuntimeException handler doesn't catch, so
	 * the class is used only through its static members.
	 */
	GameStateManager() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "gf.<init>(" + ')');
		}
	}

	public static void resetIndex(int len) {
		GameStateManager.state = 48223605;
		SettingLevel.activeHandle = null;
		WorldComparator.instanceCount = -173517611;
		StringKeyComparator.sortMode = 495005727;
		GameStateManager.pendingIndex = 0;
		SettingLevel.enabled = false;
		GameStateManager.pendingDelay = len * -89842023;
	}

	public static void resetOffset(int len) {
		GameStateManager.state = 1702283275;
		SettingLevel.activeHandle = null;
		WorldComparator.instanceCount = -929682973;
		StringKeyComparator.sortMode = -858726874;
		GameStateManager.pendingIndex = 0;
		SettingLevel.enabled = false;
		GameStateManager.pendingDelay = len * -604066522;
	}

	public static void assignPending(GroupArchive a, int b, int n, int i, boolean e) {
		GameStateManager.state = 48223605;
		SettingLevel.activeHandle = a;
		WorldComparator.instanceCount = 173517611 * b;
		StringKeyComparator.sortMode = n * -1747143741;
		GameStateManager.pendingIndex = i * -1158332791;
		SettingLevel.enabled = e;
		GameStateManager.pendingDelay = -1947917616;
	}

	/**
	 * Fade step: each call lowers the synth volume by the scaled pendingDelay, clamped at 0.
	 */
	public static void tick() {
		try {
			if (GameStateManager.state * 337722643 == 1) {
				int i = GameStateManager.controller.getVolume((byte) -90);
				// Example with volume 200 and step 64: 136, 72, 8, then 8-64 clamps to 0, and the
				// next call sees 0 and stops the song.
				if (i > 0 && GameStateManager.controller.isPlaying(889153739)) {
					i -= GameStateManager.pendingDelay * 2011852965;
					if (i < 0) {
						i = 0;
					}
					GameStateManager.controller.setVolumeLevel(i, -1423044040);
				} else {
					GameStateManager.controller.resetState((byte) 14);
					GameStateManager.controller.flushAll((byte) -14);
					// A request queued during the fade keeps the state non-zero so it can be
					// loaded next; with no request, the state drops to 0.
					if (SettingLevel.activeHandle != null) {
						GameStateManager.state = 1792134089;
					} else {
						GameStateManager.state = 0;
					}
					ConnectionCache.pendingTrack = null;
					PlayerSyncHandler.scene = null;
				}
			}
		} catch (Exception e) {
			// On failure everything is dropped, including any waiting request.
			e.printStackTrace();
			GameStateManager.controller.resetState((byte) 14);
			GameStateManager.state = 0;
			ConnectionCache.pendingTrack = null;
			PlayerSyncHandler.scene = null;
			SettingLevel.activeHandle = null;
		}
	}

	public static void updateTimers() {
		try {
			if (GameStateManager.state * 410974471 == 1) {
				int i = GameStateManager.controller.getVolume((byte) -16);
				// Same fade as tick with the test inverted; here the step is multiplied as a long
				// and cast back to int.
				if (i <= 0 || !GameStateManager.controller.isPlaying(-856724600)) {
					GameStateManager.controller.resetState((byte) 14);
					GameStateManager.controller.flushAll((byte) 113);
					if (SettingLevel.activeHandle != null) {
						GameStateManager.state = -65101456;
					} else {
						GameStateManager.state = 0;
					}
					ConnectionCache.pendingTrack = null;
					PlayerSyncHandler.scene = null;
				} else {
					i -= (int) (GameStateManager.pendingDelay * 2109979330L);
					if (i < 0) {
						i = 0;
					}
					GameStateManager.controller.setVolumeLevel(i, -629997441);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			GameStateManager.controller.resetState((byte) 14);
			GameStateManager.state = 0;
			ConnectionCache.pendingTrack = null;
			PlayerSyncHandler.scene = null;
			SettingLevel.activeHandle = null;
		}
	}

	static void updateSprites(LocType[] locs, int layer, int mapX, int mapZ, boolean background, int k) {
		try {
			// An empty array does nothing; null entries and entries whose scaled rotationCode
			// differs from layer are skipped.
			for (int i = 0; i < locs.length; i++) {
				if (k != 684420715) {
					throw new IllegalStateException();
				}
				LocType loc = locs[i];
				if (loc == null) {
					if (k != 684420715) {
						throw new IllegalStateException();
					}
				} else if (layer != 71087909 * loc.rotationCode) {
					if (k != 684420715) {
						throw new IllegalStateException();
					}
				} else {
					// Layout and bounds run before the clamps, so the clamps use the freshly
					// computed size.
					Player.layoutWidget(loc, mapX, mapZ, background, -1339034448);
					ScreenMath.updateWidgetBounds(loc, mapX, mapZ, (byte) 118);
					// clamp the scroll position into the scrollable area
					if (-1055667179 * loc.scrollX > loc.rotationBase * 1357073567 - -480480801 * loc.width) {
						if (k != 684420715) {
							throw new IllegalStateException();
						}
						loc.scrollX = loc.rotationBase * -401113373 - 661462819 * loc.width;
					}
					// The upper clamp runs first; content 80 wide in a widget 100 wide gives a
					// limit of -20, which this check then raises to 0.
					if (-1055667179 * loc.scrollX < 0) {
						if (k != 684420715) {
							throw new IllegalStateException();
						}
						loc.scrollX = 0;
					}
					// The vertical clamp repeats the same two-step rule with rotationSlot and
					// height.
					if (-798796847 * loc.scrollY > 1241911151 * loc.rotationSlot - -2046242323 * loc.height) {
						if (k != 684420715) {
							throw new IllegalStateException();
						}
						loc.scrollY = loc.rotationSlot * -776716481 - 1888497501 * loc.height;
					}
					if (loc.scrollY * -798796847 < 0) {
						if (k != 684420715) {
							return;
						}
						loc.scrollY = 0;
					}
					// Only entries whose scaled typeCode is zero go on to drawEntity, along with
					// the whole array.
					if (-1216198829 * loc.typeCode == 0) {
						if (k != 684420715) {
							throw new IllegalStateException();
						}
						PixelImageSource.drawEntity(locs, loc, background, 1664682832);
					}
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "gf.cs(" + ')');
		}
	}

	/**
	 * b must be below -1; any other value throws or returns at the first guarded step.
	 */
	static final void updateSounds(byte b) {
		try {
			for (int i = 0; i < client.soundCount * 1162915905; i++) {
				// Each call moves every delay down by one. Played or skipped entries are set to
				// -100, so on the next call they fall below -10 and are removed.
				client.soundDelays[i]--;
				if (client.soundDelays[i] < -10) {
					if (b >= -1) {
						throw new IllegalStateException();
					}
					// The count shrinks first, so the shift copies slot j+1 into j across all five
					// parallel arrays up to the new end.
					client.soundCount -= -1140629567;
					for (int j = i; j < 1162915905 * client.soundCount; j++) {
						if (b >= -1) {
							return;
						}
						client.soundIds[j] = client.soundIds[j + 1];
						client.soundEffects[j] = client.soundEffects[1 + j];
						client.soundLoops[j] = client.soundLoops[1 + j];
						client.soundDelays[j] = client.soundDelays[j + 1];
						client.soundLocations[j] = client.soundLocations[1 + j];
					}
					// Re-examines the slot that just received the following entry.
					i--;
				} else {
					SoundEffect soundEffect = client.soundEffects[i];
					if (soundEffect == null) {
						if (b >= -1) {
							throw new IllegalStateException();
						}
						SoundEffect emptyEffect = null;
						// Loaded on first use. If it isn't available yet, the entry waits and
						// keeps counting down, and it is dropped if it never loads before passing
						// -10.
						soundEffect = SoundEffect.load(AsyncRequestQueue.statusHolder, client.soundIds[i], 0);
						if (null == soundEffect) {
							continue;
						}
						if (b >= -1) {
							throw new IllegalStateException();
						}
						// The value trimSilence returns is added to the delay before the play
						// check.
						client.soundDelays[i] += soundEffect.trimSilence();
						client.soundEffects[i] = soundEffect;
					}
					if (client.soundDelays[i] < 0) {
						if (b >= -1) {
							throw new IllegalStateException();
						}
						int volume;
						if (0 != client.soundLocations[i]) {
							if (b >= -1) {
								throw new IllegalStateException();
							}
							// packed location: range in the low byte, x and z in the upper bytes
							int range = (client.soundLocations[i] & 0xFF) * 128;
							// Each coordinate is taken to the middle of its 128-unit cell (×128 +
							// 64), has the scaled hostInstance position subtracted, and is made
							// non-negative.
							int cheapX = 64 + (client.soundLocations[i] >> 16 & 0xFF) * 128 - IntArrayCacheEntry.hostInstance.retryCount * -1071095075;
							if (cheapX < 0) {
								if (b >= -1) {
									throw new IllegalStateException();
								}
								cheapX = -cheapX;
							}
							int cheapZ = 128 * (client.soundLocations[i] >> 8 & 0xFF) + 64 - IntArrayCacheEntry.hostInstance.bufferOffset * 1042197395;
							if (cheapZ < 0) {
								if (b >= -1) {
									throw new IllegalStateException();
								}
								cheapZ = -cheapZ;
							}
							// Sum of both axis distances, less 128, so anything within 128 clamps
							// to distance 0 below.
							int cheapDist = cheapX + cheapZ - 128;
							// Out of range: the sound is used up without playing.
							if (cheapDist > range) {
								if (b >= -1) {
									return;
								}
								client.soundDelays[i] = -100;
								continue;
							}
							if (cheapDist < 0) {
								if (b >= -1) {
									throw new IllegalStateException();
								}
								cheapDist = 0;
							}
							// Linear falloff. Example: range byte 5 gives 640, dx 200 and dz 100
							// give 172, and with a scaled area volume of 127 the result is
							// 468*127/640 = 92.
							volume = (range - cheapDist) * (client.areaSoundVolume * 1776476947) / range;
						} else {
							// Sounds without a location play at the flat scaled soundVolume.
							volume = 351869595 * client.soundVolume;
						}
						if (volume > 0) {
							HeaderList header = HeaderList.create(soundEffect.toRawSoundCopy().accept(
									TileSprite.sharedCache), 100, volume);
							// setLoops receives soundLoops minus one.
							header.setLoops(client.soundLoops[i] - 1);
							BufferPool.loader.register(header);
						}
						// This is set even when the volume came out 0, so a silent sound is still
						// used up.
						client.soundDelays[i] = -100;
					}
				}
			}
			// While a jingle plays, any non-zero state counts as still playing; otherwise the
			// synthesizer is asked directly.
			if (client.jinglePlaying) {
				if (b >= -1) {
					return;
				}
				boolean playing;
				if (1609077469 * state != 0) {
					if (b >= -1) {
						return;
					}
					playing = true;
				} else {
					playing = GameStateManager.controller.isPlaying(1944415384);
				}
				if (!playing) {
					if (b >= -1) {
						throw new IllegalStateException();
					}
					// Once the jingle ends, the current song is started again at musicVolume,
					// unless musicVolume is 0 or currentSong is -1.
					if (client.musicVolume * -178482881 != 0) {
						if (b >= -1) {
							return;
						}
						if (client.currentSong * 328642015 != -1) {
							ActionUtil.configure(GameStateLoader.modelRegistry, client.currentSong * 328642015, 0,
									client.musicVolume * -178482881, false, -457009316);
						}
					}
					client.jinglePlaying = false;
				}
			}
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "gf.z(" + ')');
		}
	}

}
