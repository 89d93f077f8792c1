class TextTags {
	static int draggedY;
	static int cameraZ;
	static int colorEnd;
	static int lineBreak;
}
