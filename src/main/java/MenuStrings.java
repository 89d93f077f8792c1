class MenuStrings {
	static String levelPrefix;
	static String skillPrefix;
	static String selectedItemAction;
	static String priorityOption;
}
