class TerrainNoise {
	static int heightAt(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("J8");
	}
}
