class DataLoginScreen {
	static CharSequence totpCodeInput;
}
