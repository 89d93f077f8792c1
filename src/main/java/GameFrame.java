/**
 * Holds one shared static AWT Container, mainFrame, and nothing else.
 */
class GameFrame {
	static java.awt.Container mainFrame;
}
