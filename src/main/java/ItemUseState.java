/**
 * A holder for one shared static int, cameraYaw, with no code of its own.
 */
class ItemUseState {
	static int cameraYaw;
}
