/**
 * Holds one static Priority field that no code here assigns.
 */
class WidgetAlignment {
	static Priority displayMode;
}
