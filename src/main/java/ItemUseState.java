class ItemUseState {
	static int cameraYaw;
	static int usedSlot;
	static LocType tooltipWidget;
}
