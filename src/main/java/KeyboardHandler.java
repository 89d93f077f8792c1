/*
 * Feeds AWT key events into the client's shared input state. A press sets its held flag in
 * KeyInput.pressedKeys and appends itself to the ClientState ring under ClientState.lock, the lock
 * Layout.bufferKeys also takes. A release clears its own flag, and losing focus clears every flag.
 */
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The key listener on the canvas. Each press goes into the 128-slot ring in ClientState as the
 * client's key code and the typed character, for ImageRenderer.pollQueue to take; keys with a
 * client code are also marked held in KeyInput.pressedKeys until released. The client's codes the
 * code reads are 13 Escape, 80 Tab, 81 Shift, 82 Control, 84 Enter, 85 Backspace, and the arrow
 * keys 96 left, 97 right, 98 up and 99 down, which turn the camera.
 */
final class KeyboardHandler implements KeyListener, FocusListener {

	/** The one listener, registered by EntityDefinition2.attachInputListeners. */
	static KeyboardHandler instance = new KeyboardHandler();

	/** The client's code for an AWT key code, or -1 when the client has none. */
	static int codeOf(int keyCode) {
		switch (keyCode) {
		case KeyEvent.VK_ESCAPE:
			return 13;
		case KeyEvent.VK_TAB:
			return 80;
		case KeyEvent.VK_SHIFT:
			return 81;
		case KeyEvent.VK_CONTROL:
			return 82;
		case KeyEvent.VK_ENTER:
			return 84;
		case KeyEvent.VK_BACK_SPACE:
			return 85;
		case KeyEvent.VK_LEFT:
			return 96;
		case KeyEvent.VK_RIGHT:
			return 97;
		case KeyEvent.VK_UP:
			return 98;
		case KeyEvent.VK_DOWN:
			return 99;
		default:
			return -1;
		}
	}

	/**
	 * Marks the key held and queues it with its character (0 when it types none). A key with
	 * neither a code nor a character is not queued, nor is any key while the ring is full.
	 */
	@Override
	public void keyPressed(KeyEvent event) {
		int code = codeOf(event.getKeyCode());
		char character = event.getKeyChar();
		// Keys that type nothing are stored with character 0, which the check below treats as
		// having no character.
		if (character == KeyEvent.CHAR_UNDEFINED) {
			character = 0;
		}

		// codeOf returns at most 99, so the index stays inside the 128 flags.
		if (code >= 0) {
			KeyInput.pressedKeys[code] = true;
		}

		if (code < 0 && character == 0) {
			return;
		}

		synchronized (ClientState.lock) {
			// tail is the next free slot and head the oldest unread one. The ring counts as full
			// when advancing tail would reach head, so one slot always stays empty and at most 127
			// keys wait.
			int tail = ClientState.tail * -362453861;
			// The & 127 wraps slot 127 round to slot 0.
			int next = tail + 1 & 127;
			// A full ring drops the key, though its held flag was already set above.
			if (next != ClientState.head * 1973677161) {
				ClientState.keys[tail] = code;
				ClientState.values[tail] = character;
				// tail moves only after both slots are written, and inside the lock, so a reader
				// never sees half an entry.
				ClientState.tail = next * -1388191341;
			}
		}
	}

	/** Marks the key no longer held. */
	@Override
	public void keyReleased(KeyEvent event) {
		int code = codeOf(event.getKeyCode());
		if (code >= 0) {
			KeyInput.pressedKeys[code] = false;
		}
	}

	/** Nothing: the press already queued the character. */
	@Override
	public void keyTyped(KeyEvent event) {
	}

	/** Nothing to do when the canvas gains the focus. */
	@Override
	public void focusGained(FocusEvent event) {
	}

	/** Lets go of every held key, whose releases go to another window. */
	@Override
	public void focusLost(FocusEvent event) {
		// Clears all 128 flags, not only the codes codeOf produces.
		for (int code = 0; code < KeyInput.pressedKeys.length; ++code) {
			KeyInput.pressedKeys[code] = false;
		}
	}
}
