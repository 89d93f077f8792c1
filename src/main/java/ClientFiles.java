class ClientFiles {
	static int cameraMoveToSpeed;
	static RandomFileBuffer uidFile;
}
