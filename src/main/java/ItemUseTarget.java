class ItemUseTarget {
	static int widgetId;
}
