/*
 * Drives the client from an applet. startShell builds the canvas and starts a thread whose run
 * loop waits on a NanoPacer, then runs MouseInput.poll and tick for each due tick and draws once.
 * fullRedraw is shared between the AWT thread (paint, update and doLayout set it) and the loop
 * thread (draw takes and clears it), which is why it is volatile. doLayout and start do nothing
 * until startShell has set CanvasConfig.canvas. destroy only sets stopped, so the loop ends after
 * its current pass.
 */
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

/**
 * The applet shell that client extends. It puts the canvas (CanvasConfig.canvas) on the applet,
 * registers the input listeners on it, and runs the loop thread: the client's tick at a fixed
 * rate paced by a FrameTimer, and a draw after each wait. Each second it stores the number of
 * frames drawn in client.fps.
 */
public abstract class GameShell extends Applet implements Runnable {

	/** Milliseconds from one tick to the next: 50 ticks a second. */
	static final int TICK_MILLIS = 20;

	/** Set when the applet is destroyed; the loop ends at its next pass. */
	volatile boolean stopped;

	/** Set when the whole canvas must be drawn again (first frame, exposed, moved); draw clears it. */
	volatile boolean fullRedraw = true;

	/** One client cycle; the loop calls it TICK_MILLIS apart, after MouseInput.poll. */
	abstract void tick();

	/**
	 * Draws the canvas once after the due ticks. fullRedraw is true when the canvas must be drawn
	 * whole.
	 */
	abstract void draw(boolean fullRedraw);

	/**
	 * Puts a canvas of width by height pixels on the applet, centred, registers the mouse and key
	 * listeners on it, and starts the loop thread. The canvas size goes to
	 * DefinitionCache.sessionCounter and BuildStage.stageCounter (read × 599022613 and ×
	 * 2051271317).
	 */
	final void startShell(int width, int height) {
		// The size is stored before the canvas exists.
		DefinitionCache.sessionCounter = width * 1410241341;
		BuildStage.stageCounter = height * -699887427;
		setLayout(null);
		setBackground(Color.black);
		// paint and update only ask for a redraw, so all drawing happens on the loop thread.
		// Overriding update also stops AWT clearing the canvas first.
		Canvas canvas = new Canvas() {
			@Override
			public void paint(Graphics graphics) {
				fullRedraw = true;
			}

			@Override
			public void update(Graphics graphics) {
				fullRedraw = true;
			}
		};
		canvas.setSize(width, height);
		canvas.setBackground(Color.black);
		add(canvas);
		// The canvas is published before doLayout, which returns early while it is null.
		CanvasConfig.canvas = canvas;
		WorldComparator.addInputListeners(canvas, (byte) 0);
		canvas.addMouseWheelListener(MouseInput.instance);
		EntityDefinition2.attachInputListeners(canvas, 0);
		doLayout();
		// The thread starts last, once the canvas and its listeners are in place.
		new Thread(this, "client").start();
	}

	/**
	 * Centres the canvas in the applet. The applet's size goes to SceneRenderer.frameWidth and
	 * ErrorLogger.frameHeight (read × -967700407 and × -1337684083), the canvas offset to
	 * client.canvasX and canvasY (read × -1876991923 and × -953612923).
	 */
	@Override
	public void doLayout() {
		Canvas canvas = CanvasConfig.canvas;
		// AWT lays the applet out before init has made the canvas.
		if (canvas == null) {
			return;
		}

		// An applet 800 wide and a canvas 765 wide give x = 17; a canvas wider than the applet
		// sits at 0.
		int x = Math.max(0, (getWidth() - canvas.getWidth()) / 2);
		int y = Math.max(0, (getHeight() - canvas.getHeight()) / 2);
		SceneRenderer.frameWidth = getWidth() * 653189625;
		ErrorLogger.frameHeight = getHeight() * -1072477371;
		client.canvasX = x * -1455761275;
		client.canvasY = y * 1888234317;
		canvas.setLocation(x, y);
		// The whole canvas is drawn again after it moves.
		fullRedraw = true;
	}

	/** Gives the canvas the keyboard focus, so that keys reach the client. */
	@Override
	public void start() {
		if (CanvasConfig.canvas != null) {
			CanvasConfig.canvas.requestFocus();
		}
	}

	/** Ends the loop. */
	@Override
	public void destroy() {
		stopped = true;
	}

	/**
	 * The loop: waits for the due ticks, runs each (mouse input first, then the client's tick),
	 * then draws, until the applet is destroyed. An error ends the loop and is reported.
	 */
	@Override
	public void run() {
		try {
			FrameTimer timer = new NanoPacer();
			int frames = 0;
			long secondStart = System.nanoTime();
			while (!stopped) {
				// The sleep is at least 1 ms, and Integer.MIN_VALUE meets the check. After a long
				// stall at most 10 ticks run to catch up.
				int ticks = timer.waitFrames(TICK_MILLIS, 1, Integer.MIN_VALUE);
				// The cycles this draw follows, which timed effects advance by.
				client.elapsedCycles = ticks * 1953839345;
				// Mouse input is polled before each tick, so every tick sees fresh mouse state.
				for (int tick = 0; tick < ticks; ++tick) {
					MouseInput.poll();
					tick();
				}

				// The flag is taken and cleared before drawing, so a redraw asked for during draw
				// carries to the next frame.
				boolean whole = fullRedraw;
				fullRedraw = false;
				draw(whole);
				++frames;
				long now = System.nanoTime();
				// fps counts the frames of a span of at least one second: 48 draws in 1.02 s store
				// 48.
				if (now - secondStart >= 1000000000L) {
					client.fps = frames * -1257865191;
					frames = 0;
					secondStart = now;
				}
			}
		} catch (Exception e) {
			// Only Exception is caught here, and it ends the loop for good; an Error ends the
			// thread without a report.
			ErrorLogger.report(null, e, (byte) 0);
		}
	}

	/**
	 * Shows a message from the server (packet 66) in the page's status line. guard is a dummy.
	 */
	static void showNotification(String message, int guard) {
		// client.instance must be set before a notification arrives.
		client.instance.showStatus(message);
	}
}
