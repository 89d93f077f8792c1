class VarpConfig {
	static int varpCount;
}
