class LoginDetails {
	static String username;
	static String password;
	static String token;
}
