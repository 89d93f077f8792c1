class Skills {
	static int[] experienceTable;
	static int cameraLookSpeed;
}
