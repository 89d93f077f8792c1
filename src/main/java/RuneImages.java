class RuneImages {
	static int[] images;
}
