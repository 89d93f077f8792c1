/**
 * The passes in which the viewport puts the listed players into the scene each frame
 * (SceneLayers.drawLayer): BASE first, LOCAL for the local player, then WITH_LOCAL (the local
 * player went in already) or WITHOUT_LOCAL (it is not in the list).
 */
enum EntityLayer {
	/**
	 * Ordinals 0 to 3 follow the declaration order, which is the order the passes run in.
	 */
	BASE,
	LOCAL,
	WITH_LOCAL,
	WITHOUT_LOCAL
}
