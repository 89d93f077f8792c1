class GameUtil {
	static LocType followChain(LocType arg0, byte arg1) {
		throw new UnsupportedOperationException("J1");
	}
}
