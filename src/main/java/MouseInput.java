import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * The mouse listener on the canvas, and the mouse state the client reads. The pointer and the
 * held button follow the events as they come. A press is kept until the next tick takes it (poll),
 * so each tick sees a click once. Buttons are 1 left, 2 right and 4 middle. The int fields are
 * stored encoded: readers multiply currentX by -802366445, currentY by -161869087, clickX by
 * -1617077177, clickY by -2127917129, clickButton by 539472283 and heldButton by 975889837.
 */
final class MouseInput implements MouseListener, MouseMotionListener, MouseWheelListener, FocusListener {

	/** The one listener, registered by WorldComparator.addInputListeners and GameShell. */
	static MouseInput instance = new MouseInput();

	/** The pointer's x on the canvas, or -1 when the pointer is outside it. */
	static volatile int currentX = -1 * -405975525;

	/** The pointer's y on the canvas, or -1 when the pointer is outside it. */
	static volatile int currentY = -1 * 1477882145;

	/** The button held down now, or 0. */
	static volatile int heldButton;

	/** The button pressed since the tick before this one, or 0. */
	static int clickButton;

	/** Where that press was. */
	static int clickX;

	/** Where that press was. */
	static int clickY;

	/** The last press not yet taken by a tick: its button (0 for none) and position, plain. */
	static int pressButton;

	static int pressX;

	static int pressY;

	/** Wheel notches turned since the last tick, plain; down is positive. */
	static int wheelRotation;

	/**
	 * Runs at the start of each tick: takes the pending press as this tick's click, or no click,
	 * and hands the wheel notches turned since the last tick to client.mouseWheelRotation.
	 */
	static synchronized void poll() {
		clickButton = pressButton * 178343059;
		clickX = pressX * -1404990089;
		clickY = pressY * 1874230791;
		pressButton = 0;
		client.mouseWheelRotation = wheelRotation * 516318773;
		wheelRotation = 0;
	}

	/** The client's number for the event's button: 2 right, 4 middle, 1 any other. */
	static int buttonOf(MouseEvent event) {
		if (event.getButton() == MouseEvent.BUTTON3) {
			return 2;
		}

		if (event.getButton() == MouseEvent.BUTTON2) {
			return 4;
		}

		return 1;
	}

	/** Moves the pointer to (x, y). */
	static void moveTo(int x, int y) {
		currentX = x * -405975525;
		currentY = y * 1477882145;
	}

	/** Keeps the press for the next tick and holds its button. */
	@Override
	public void mousePressed(MouseEvent event) {
		int button = buttonOf(event);
		moveTo(event.getX(), event.getY());
		synchronized (MouseInput.class) {
			pressButton = button;
			pressX = event.getX();
			pressY = event.getY();
		}

		heldButton = button * 233686565;
	}

	/** Lets go of the held button. */
	@Override
	public void mouseReleased(MouseEvent event) {
		moveTo(event.getX(), event.getY());
		heldButton = 0;
	}

	/** Nothing: the press already counted as the click. */
	@Override
	public void mouseClicked(MouseEvent event) {
	}

	/** Moves the pointer to where it came in. */
	@Override
	public void mouseEntered(MouseEvent event) {
		moveTo(event.getX(), event.getY());
	}

	/** Marks the pointer as outside the canvas. */
	@Override
	public void mouseExited(MouseEvent event) {
		moveTo(-1, -1);
	}

	/** Moves the pointer. */
	@Override
	public void mouseMoved(MouseEvent event) {
		moveTo(event.getX(), event.getY());
	}

	/** Moves the pointer while a button is held. */
	@Override
	public void mouseDragged(MouseEvent event) {
		moveTo(event.getX(), event.getY());
	}

	/** Adds the notches turned to those the next tick hands on. */
	@Override
	public void mouseWheelMoved(MouseWheelEvent event) {
		synchronized (MouseInput.class) {
			wheelRotation += event.getWheelRotation();
		}
	}

	/** Nothing to do when the canvas gains the focus. */
	@Override
	public void focusGained(FocusEvent event) {
	}

	/** Lets go of the held button, whose release may go to another window. */
	@Override
	public void focusLost(FocusEvent event) {
		heldButton = 0;
	}
}
