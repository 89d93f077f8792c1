@interface ObfuscatedName {
	String value();
}
