/**
 * Turns a held mouse button on a scrollbar into a new scroll offset for its container. The bar is
 * 16 pixels wide, with a 16-pixel arrow at each end. handleMouse steps or jumps the offset, clamps
 * it to the content, and marks the container for redraw only when the offset changed.
 */
class Scrollbar {
	/**
	 * Scrolls a container while the left button is held on its scrollbar (as Widget2.drawScrollbar
	 * draws it): the arrows move 4 pixels a call, the track puts the knob's centre under the mouse.
	 *
	 * @param widget the scrolled container
	 * @param x the scrollbar's left edge
	 * @param y the scrollbar's top edge
	 * @param viewHeight the container's height
	 * @param totalHeight the height of its content
	 * @param mouseX the mouse x
	 * @param mouseY the mouse y
	 * @param guard a dummy
	 */
	static void handleMouse(LocType widget, int x, int y, int viewHeight, int totalHeight, int mouseX, int mouseY, int guard) {
		// A press outside the 16-pixel bar, or any button state other than 1, leaves the scroll as
		// it is.
		if (975889837 * MouseInput.heldButton != 1 || mouseX < x || mouseX >= x + 16 || mouseY < y || mouseY >= y + viewHeight) {
			return;
		}
		int scroll = widget.scrollY * -798796847;
		// A held arrow repeats its 4-pixel step on every call.
		if (mouseY < y + 16) {
			scroll -= 4;
		} else if (mouseY >= y + viewHeight - 16) {
			scroll += 4;
		} else {
			// For a view 100 high over 400 of content, the knob is 68 * 100 / 400 = 17 and travel
			// is 51. A click 8 pixels into the track gives scroll 0, and each further pixel moves
			// about 300 / 51.
			int knob = (viewHeight - 32) * viewHeight / totalHeight;
			if (knob < 8) {
				knob = 8;
			}
			int travel = viewHeight - 32 - knob;
			// travel is 0 or less when the content is no taller than the view, so no jump is made
			// and no division by zero occurs.
			if (travel > 0) {
				scroll = (mouseY - y - 16 - knob / 2) * (totalHeight - viewHeight) / travel;
			}
		}
		// The upper clamp comes first. When content is shorter than the view its limit is
		// negative, and the lower clamp then turns that into 0.
		if (scroll > totalHeight - viewHeight) {
			scroll = totalHeight - viewHeight;
		}
		if (scroll < 0) {
			scroll = 0;
		}
		// The container is marked only when the offset moved, so holding an arrow at either end
		// causes no redraw.
		if (scroll != widget.scrollY * -798796847) {
			widget.scrollY = scroll * -2104236751;
			LocDefinition2.markVisibleBy(widget, (byte) 5);
		}
	}
}
