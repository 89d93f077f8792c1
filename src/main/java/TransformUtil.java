/**
 * Pairs a per-tick step, driven by GameStateManager.state, that lowers the controller's volume and
 * then resets the controller, with two identical functions. Those functions map a coordinate
 * within a span of 0 to 7 for a quarter-turn rotation.
 */
public class TransformUtil {

	static final int PLANE_LIMIT = 171;
	static final int TILE_LIMIT = 1170;
	public static final int MAX_FLOORS = 32;

	/**
	 * The music player's fade step: in state 1 it fades the playing song out, then stops it and
	 * goes to state 2 when a song is waiting (0 when not). check must exceed -1410780066.
	 */
	public static void resetLoadState(int check) {
		try {
			try {
				if (GameStateManager.state * 1609077469 == 1) {
					if(check <= -1410780066) {
						throw new IllegalStateException();
					}

					int available = GameStateManager.controller.getVolume((byte) -94);
					// When the volume is already 0 or nothing is playing, control falls through to
					// the reset below on this same call.
					if(available > 0) {
						if(check <= -1410780066) {
							return;
						}

						if(GameStateManager.controller.isPlaying(-384824361)) {
							if(check <= -1410780066) {
								throw new IllegalStateException();
							}

							// While the song plays, its volume drops by pendingDelay each tick,
							// down to 0, and the reset waits.
							int remaining = available - GameStateManager.pendingDelay * 71897045;
							// Example: volume 100 with a step of 30 gives 70, 40, 10, then -20
							// clamped to 0; on the next call the volume is 0 and the reset runs.
							if(remaining < 0) {
								if(check <= -1410780066) {
									throw new IllegalStateException();
								}

								remaining = 0;
							}

							GameStateManager.controller.setVolumeLevel(remaining, 0);
							return;
						}
					}

					GameStateManager.controller.resetState((byte) 14);
					GameStateManager.controller.flushAll((byte) 15);
					if(SettingLevel.activeHandle != null) {
						if(check <= -1410780066) {
							throw new IllegalStateException();
						}

						GameStateManager.state = 96447210;
					} else {
						GameStateManager.state = 0;
					}

					ConnectionCache.active = null;
					PlayerSyncHandler.scene = null;
				}

			} catch (Exception e) {
				// Every Exception from the inner block lands here, including the
				// IllegalStateException thrown for a bad check, and forces state 0 with
				// activeHandle cleared.
				e.printStackTrace();
				GameStateManager.controller.resetState((byte) 14);
				GameStateManager.state = 0;
				ConnectionCache.active = null;
				PlayerSyncHandler.scene = null;
				SettingLevel.activeHandle = null;
			}
		} catch(RuntimeException e) {
			throw SpriteArchive.wrapError(e, "fj.l(" + ')');
		}
	}

	public static int rotateCoordinate(int x, int y, int rotation, int sizeX, int sizeY, int orientation) {
		// An odd orientation swaps the two sizes before they are used.
		if((orientation & 1) == 1) {
			int temp = sizeX;
			sizeX = sizeY;
			sizeY = temp;
		}

		int turn = rotation & 3;
		// Turns 2 and 3 mirror the position within 0 to 7 and subtract the extent minus 1; x 2
		// with sizeX 3 at turn 2 gives 7 - 2 - 2 = 3.
		return 0 == turn?x:(turn == 1?y:(2 == turn?7 - x - (sizeX - 1):7 - y - (sizeY - 1)));
	}

	TransformUtil() throws Throwable {
		try {
			throw new Error();
		} catch(RuntimeException e) {
			throw SpriteArchive.wrapError(e, "fj.<init>(" + ')');
		}
	}

	/**
	 * Same mapping as rotateCoordinate.
	 */
	public static int rotateCoordinateAlt(int x, int y, int rotation, int sizeX, int sizeY, int orientation) {
		if((orientation & 1) == 1) {
			int temp = sizeX;
			sizeX = sizeY;
			sizeY = temp;
		}

		int turn = rotation & 3;
		return 0 == turn?x:(turn == 1?y:(2 == turn?7 - x - (sizeX - 1):7 - y - (sizeY - 1)));
	}

}
