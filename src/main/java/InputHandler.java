/**
 * Holds one shared ResourceGroup reference in a static field, with no behaviour.
 */
class InputHandler {
	static ResourceGroup loginFrame;
}
