class CameraPitch {
	static int cameraPitch;
}
