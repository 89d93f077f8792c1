class Widgets {
	static LocType get(int arg0, int arg1) {
		throw new UnsupportedOperationException("J4");
	}
	Object get(long arg0) {
		throw new UnsupportedOperationException("J2");
	}
	void insert(AssetLoader arg0, long arg1) {
		throw new UnsupportedOperationException("J2");
	}
}
