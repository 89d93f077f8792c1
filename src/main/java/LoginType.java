/**
 * How the login block proves the player: with a code this computer saved for the name, with
 * nothing more than the password, or with an authenticator code typed now (to be trusted from now
 * on, or not). The index selects the form of the block's 8-byte code field and is sent as the id.
 */
class LoginType {
	/**
	 * Only these four instances are made in this class, with indices 0 to 3.
	 */
	static LoginType trustedCode = new LoginType(0);
	static LoginType newUser = new LoginType(1);
	static LoginType knownUser = new LoginType(2);
	static LoginType untrustedCode = new LoginType(3);

	/** 0 to 3, stored times -31941375 (readers decode it times 221274881). */
	int index;

	LoginType(int index) {
		// Stores the index encoded. For example, index 3 becomes -95824125, and getId's 221274881
		// turns it back into 3, because the two constants multiply to 1 modulo 2^32.
		this.index = index * -31941375;
	}

	/** Returns the id the login block sends for this type: its index. guard is a dummy. */
	int getId(byte guard) {
		return index * 221274881;
	}

	/**
	 * Returns the key under which the preferences keep the saved code of the name: the hash of the
	 * name in lower case, so the name's case does not matter. guard is a dummy.
	 */
	static int nameKey(String name, short guard) {
		// So "Bob" and "bob" share a key; distinct names can still share a hash.
		return name.toLowerCase().hashCode();
	}
}
