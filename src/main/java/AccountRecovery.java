class AccountRecovery {
	static void submit(int arg0) {
		throw new UnsupportedOperationException("J5");
	}
}
