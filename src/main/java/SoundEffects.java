/**
 * Queues delayed sound effects into the client's shared slot arrays for later playing.
 */
class SoundEffects {
	/**
	 * Queues a sound effect heard wherever the player is (the sound packet), unless sounds are
	 * off, it plays no times or 50 sounds are already queued. GameStateManager.updateSounds plays
	 * it once its delay has run out.
	 *
	 * @param id the sound effect's group in the sounds archive
	 * @param loops the times it plays
	 * @param delay the game ticks before it plays
	 * @param guard unused
	 */
	static void queueSound(int id, int loops, int delay, int guard) {
		if (client.soundVolume * 351869595 != 0 && loops != 0 && client.soundCount * 1162915905 < 50) {
			// The new sound takes the slot at the current count, so slots fill from 0 upwards with
			// no gaps.
			int index = client.soundCount * 1162915905;
			client.soundIds[index] = id;
			client.soundLoops[index] = loops;
			client.soundDelays[index] = delay;
			// Clearing the effect and location keeps nothing from the sound that last used this
			// slot.
			client.soundEffects[index] = null;
			client.soundLocations[index] = 0;
			// Advancing the count marks the slot taken; without it the next call would overwrite
			// this sound.
			client.soundCount -= 1140629567;
		}
	}
}
