class WidgetVisibility {
	/**
	 * Tells whether an interface component is hidden: its own flag, which the decoders and the
	 * hide packet set, or a hidden component it sits in.
	 *
	 * @param widget the component
	 * @param guard a dummy
	 */
	static boolean isHidden(LocType widget, int guard) {
		for (LocType current = widget; current != null; current = current.rotationCode * 71087909 == -1 ? null : LocType.getById(current.rotationCode * 71087909)) {
			if (current.hasRotation) {
				return true;
			}
		}
		return false;
	}
}
