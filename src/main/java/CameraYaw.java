class CameraYaw {
	static int cameraYaw;
}
