/*
 * Steps an animated model through a frame sequence by elapsed time and hands out the matching
 * model frame, with two static helpers: one polls a download and sets Layout.worldSelectOpen, the
 * other opens a URL. The constructor resolves the frame sequence once. The advance methods move
 * frameIndex on as time passes and set finished past the last frame. The model getters then ask
 * the definition for that frame, or for frame -1 once finished.
 */
import java.awt.Desktop;
import java.net.URI;

public final class AnimationPlayer extends Widget {
	int frameIndex;

	int offsetX;

	int animationId;

	int width;

	int duration;
	boolean finished;

	int height;

	static ResourceGroup animationLoader;

	EntityDefinition frames;

	int elapsed;

	int totalLength;

	/**
	 * Adds delta to elapsed and, while it exceeds the current frame's length in primaryIndices,
	 * carries the excess into the next frame; an exactly equal value stays on the frame. E.g. with
	 * lengths 5 and 3, a delta of 7 leaves elapsed 2 on frame 1; a further delta of 2 makes 4,
	 * which is over 3, so finished is set.
	 */
	final void advanceTime(int delta) {
		if (!this.finished) {
			this.elapsed += 1258926383 * delta;

			while (this.elapsed * 1500853711 > this.frames.primaryIndices[414650791 * this.frameIndex]) {
				this.elapsed -= this.frames.primaryIndices[414650791 * this.frameIndex] * 1258926383;
				this.frameIndex -= 751794665;
				if (414650791 * this.frameIndex >= this.frames.packedRefs.length) {
					this.finished = true;
					break;
				}
			}

		}
	}

	/**
	 * Same stepping as advanceTime, but it throws when check is 0 or below and a frame boundary is
	 * crossed.
	 */
	final void advanceTimeChecked(int delta, byte check) {
		if (!this.finished) {
			this.elapsed += 1258926383 * delta;

			while (this.elapsed * 1500853711 > this.frames.primaryIndices[414650791 * this.frameIndex]) {
				if (check <= 0) {
					throw new IllegalStateException();
				}

				this.elapsed -= this.frames.primaryIndices[414650791 * this.frameIndex] * 1258926383;
				this.frameIndex -= 751794665;
				if (414650791 * this.frameIndex < this.frames.packedRefs.length) {
					continue;
				}

				if (check <= 0) {
					throw new IllegalStateException();
				}

				this.finished = true;
				break;
			}

		}
	}

	/**
	 * The definition is looked up again on every call, and a null from getModelFrame is passed on
	 * to the caller.
	 */
	@Override
	protected final RenderModel findChild(short check) {
		ObjectDefinition2 definition = ClientHelpers.loadDefinition(907459123 * this.animationId, (byte)96);
		RenderModel model;
		if (!this.finished) {
			if (check != 1006) {
				throw new IllegalStateException();
			}

			model = definition.getModelFrame(414650791 * this.frameIndex, -1237271511);
		} else {
			model = definition.getModelFrame(-1, 1133704992);
		}

		if (null == model) {
			if (check != 1006) {
				throw new IllegalStateException();
			}

			return null;
		} else {
			return model;
		}
	}

	/**
	 * Same as findChild without the check; getPrevChild and getLinkedChild match it.
	 */
	@Override
	protected final RenderModel getNextChild() {
		ObjectDefinition2 definition = ClientHelpers.loadDefinition(907459123 * this.animationId, (byte)63);
		RenderModel model;
		if (!this.finished) {
			model = definition.getModelFrame(414650791 * this.frameIndex, 736815594);
		} else {
			model = definition.getModelFrame(-1, 2089557075);
		}

		if (null == model) {
			return null;
		} else {
			return model;
		}
	}

	@Override
	protected final RenderModel getPrevChild() {
		ObjectDefinition2 definition = ClientHelpers.loadDefinition(907459123 * this.animationId, (byte)17);
		RenderModel model;
		if (!this.finished) {
			model = definition.getModelFrame(414650791 * this.frameIndex, 1517613306);
		} else {
			model = definition.getModelFrame(-1, -1016475934);
		}

		if (null == model) {
			return null;
		} else {
			return model;
		}
	}

	@Override
	protected final RenderModel getLinkedChild() {
		ObjectDefinition2 definition = ClientHelpers.loadDefinition(907459123 * this.animationId, (byte)57);
		RenderModel model;
		if (!this.finished) {
			model = definition.getModelFrame(414650791 * this.frameIndex, -1005000818);
		} else {
			model = definition.getModelFrame(-1, 754145079);
		}

		if (null == model) {
			return null;
		} else {
			return model;
		}
	}

	/**
	 * Same stepping as advanceTime.
	 */
	final void advanceTimeSimple(int delta) {
		if (!this.finished) {
			this.elapsed += 1258926383 * delta;

			while (this.elapsed * 1500853711 > this.frames.primaryIndices[414650791 * this.frameIndex]) {
				this.elapsed -= this.frames.primaryIndices[414650791 * this.frameIndex] * 1258926383;
				this.frameIndex -= 751794665;
				if (414650791 * this.frameIndex >= this.frames.packedRefs.length) {
					this.finished = true;
					break;
				}
			}

		}
	}

	/**
	 * totalLength stores baseLength plus extraLength. If the definition has no frame group (-1),
	 * the player starts finished and frames stays null; the advance methods never read it then,
	 * since they test finished first.
	 */
	AnimationPlayer(int animationId, int width, int height, int offsetX, int duration, int baseLength, int extraLength) {
		this.frameIndex = 0;
		this.elapsed = 0;
		this.finished = false;
		this.animationId = 1272631547 * animationId;
		this.width = width * 1239499429;
		this.height = height * 688681661;
		this.offsetX = offsetX * -264925869;
		this.duration = duration * -340012517;
		this.totalLength = (extraLength + baseLength) * -1142563187;
		int frameGroupId = ClientHelpers.loadDefinition(907459123 * this.animationId, (byte)119).animationId * -981503957;
		if (-1 != frameGroupId) {
			this.finished = false;
			this.frames = EntityDefinition.getById(frameGroupId);
		} else {
			this.finished = true;
		}
	}

	/**
	 * Polls the world-list download (AmbienceManager.loadLocDefinitions) and opens the world list
	 * (Layout.worldSelectOpen) on the call where it completes. Calls that return false leave the
	 * flag as it is.
	 */
	static void flagLoadError(int check) {
		if (AmbienceManager.loadLocDefinitions(1830090731)) {
			if (check >= -604000832) {
				throw new IllegalStateException();
			}

			Layout.worldSelectOpen = true;
		}

	}

	/**
	 * Without openExternally, launchUrl mode 3 is used directly. Otherwise the Desktop browse
	 * action is tried unless skipDesktop is set, returning on success and falling through on any
	 * failure. After that, Windows without skipDesktop uses mode 0, macOS uses mode 1, and
	 * anything else, including Windows with skipDesktop, uses mode 2.
	 */
	public static void openUrl(String url, boolean openExternally, boolean skipDesktop, int check) {
		if (openExternally) {
			if (check == 1946819932) {
				throw new IllegalStateException();
			}

			if (!skipDesktop) {
				if (check == 1946819932) {
					throw new IllegalStateException();
				}

				if (Desktop.isDesktopSupported()) {
					if (check == 1946819932) {
						throw new IllegalStateException();
					}

					if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
						try {
							Desktop.getDesktop().browse(new URI(url));
							return;
						} catch (Exception e) {
							// fall back to the platform specific handling below
						}
					}
				}
			}

			if (Platform.osName.startsWith("win")) {
				if (check == 1946819932) {
					return;
				}

				if (!skipDesktop) {
					if (check == 1946819932) {
						return;
					}

					client.launchUrl(url, 0, "openjs", -1227729520);
					return;
				}
			}

			if (Platform.osName.startsWith("mac")) {
				if (check == 1946819932) {
					throw new IllegalStateException();
				}

				client.launchUrl(url, 1, "openjs", -1227729520);
			} else {
				client.launchUrl(url, 2, "openjs", -1227729520);
			}
		} else {
			client.launchUrl(url, 3, "openjs", -1227729520);
		}

	}
}
