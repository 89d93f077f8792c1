class LoginContext {
}
