class StyleType {
	static StyleType DEFAULT;
}
