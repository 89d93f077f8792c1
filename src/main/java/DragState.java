class DragState {
	static LocType draggedComponent;
}
