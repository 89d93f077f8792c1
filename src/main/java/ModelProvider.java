interface ModelProvider {
	boolean isOpen(int arg0);
	int[] getIds(int arg0);
	int getState(int arg0, int arg1);
	int getMode(int arg0);
	boolean hasEntry(int arg0, int arg1);
	boolean isDirty(int arg0);
	boolean isHidden(int arg0);
	int[] getRange(int arg0, int arg1);
	boolean matchesMask(int arg0, byte arg1);
	int getKind(int arg0);
	boolean isActive(int arg0);
	boolean isEnabled(int arg0);
	int getCount(int arg0);
	boolean isEmpty(int arg0);
	boolean isLocked(int arg0);
	int[] getChildIds(int arg0);
	boolean isVisible(int arg0);
}
