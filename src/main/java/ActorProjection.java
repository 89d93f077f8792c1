/**
 * Turns an actor's scene position, taken from its retryCount and bufferOffset fields, into
 * viewport coordinates through ScreenMath.projectToScreen.
 */
class ActorProjection {
	/**
	 * Sets client.screenX and screenY to the viewport point over an actor, as ScreenMath.
	 * projectToScreen does for a scene position (-1 when it is off the view).
	 *
	 * @param actor the NPC or player
	 * @param height how far above the ground under it
	 * @param guard a dummy
	 */
	static void project(PacketQueue actor, int height, byte guard) {
		ScreenMath.projectToScreen(actor.retryCount * -1071095075, actor.bufferOffset * 1042197395, height, 0);
	}
}
