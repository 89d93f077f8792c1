/**
 * The error that SpriteArchive.wrapError builds: it wraps a caught throwable, and message collects
 * the tag of each method the error passed through, innermost first. The class also holds two
 * mouse-button settings.
 */
public class InputState extends RuntimeException {

	/** When false, click type 4 counts as a primary click (see LoginScreenHandler). */
	static boolean separateButtons;
	/** When set, a held button 4 counts as held like button 1 (see WidgetRenderer). */
	static boolean middleMouseCamera;

	/** The tags, space separated; wrapError appends one for each method it passes. */
	String message;

	/**
	 * Wraps cause, tagged with context, the tag of the method where it was caught.
	 */
	InputState(Throwable cause, String context) {
		// Passing cause to super keeps the caught throwable as the cause, so its stack trace is
		// still reachable while the message is replaced.
		super(cause);
		this.message = context;
	}

	@Override
	public String getMessage() {
		// Returns the tag list in place of the cause's own message.
		return message;
	}

	@Override
	public String toString() {
		// Gives only the tags, without the class name that the default toString puts in front.
		return message;
	}
}
