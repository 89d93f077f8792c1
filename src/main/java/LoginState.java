class LoginState {
	static int step;
}
