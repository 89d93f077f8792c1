class LoginType {
	static LoginType knownUser;
	static LoginType newUser;
	static LoginType trustedCode;
	static LoginType untrustedCode;
	static int nameKey(String arg0, short arg1) {
		throw new UnsupportedOperationException("J5");
	}
}
