/**
 * Steps the ground spot animations of the current plane by the cycles elapsed, adds the visible
 * ones to the scene and unlinks the ones that are done.
 */
class SpotAnimRenderer {
	/**
	 * Steps the spot animations on the ground (client.graphicObjects) and puts those showing into
	 * the scene for this frame. One on another plane, or whose frames have run out, is dropped;
	 * one whose start cycle is still to come waits.
	 *
	 * @param guard a dummy
	 */
	static void draw(int guard) {
		int plane = InterfaceRenderer.frameCounter * 1207919055;
		AbstractRecord sentinel = client.graphicObjects.sentinel;
		for (AbstractRecord node = sentinel.next, next; node != sentinel; node = next) {
			// next is taken before unlink detaches node, so the walk carries on past a removed
			// effect.
			next = node.next;
			AnimationPlayer effect = (AnimationPlayer) node;
			// An effect on another plane is removed, not kept for when that plane is shown.
			if (effect.width * -1931160275 != plane || effect.finished) {
				effect.unlink();
			} else if (client.cycle * 92517887 >= effect.totalLength * -2042096571) {
				// totalLength is read as the cycle the effect starts at; before that cycle the
				// effect is kept but neither advanced nor drawn.
				effect.advanceTimeChecked(client.elapsedCycles * 1743435793, (byte) 1);
				// Advancing can run out the frames, so finished is checked again before drawing.
				if (effect.finished) {
					effect.unlink();
				} else {
					StringMatcher.nameTable.addEntity(plane, effect.height * 2025166997, effect.offsetX * -1720566053, effect.duration * 1189394451, 60, effect, 0, -1, false);
				}
			}
		}
	}
}
