// Stand-in for the web page that hosted the applet: the browser's Java plug-in made the applet,
// handed it the page's parameters and called init and start, and the page's scripts answered the
// applet's JavaScript calls. This does that part and no more, in a Frame of its own.

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netscape.javascript.JSObject;

/**
 * Runs the client as its page did. The page's parameters are settings: they come from the
 * properties file named by the system property pagehost.file (stubs/pagehost.properties by
 * default), and a system property param.NAME overrides the parameter NAME. width and height size
 * the applet; codebase is the URL the applet was loaded from; the others go to the client (see
 * client.init). The page is also the applet's JavaScript window (JSObject.getWindow), with the
 * few scripts the client calls.
 */
public final class PageHost extends JSObject implements AppletStub, AppletContext {

	/** A script that sets a cookie: document.cookie="name=value; attributes". */
	static final Pattern COOKIE_SCRIPT = Pattern.compile("document\\.cookie=\"([^=\";]*)=([^\";]*)([^\"]*)\"");

	/** The page's parameters. */
	final Properties parameters;

	/** The window standing in for the page. */
	final Frame frame;

	/** The hosted applet. */
	final Applet applet;

	/** The window's title without the status. */
	final String title;

	/** Streams the applet stored in its context. */
	final Map<String, InputStream> streams = new HashMap<>();

	/** True from start until the window closes. */
	volatile boolean active;

	PageHost(Properties parameters, Applet applet) {
		this.parameters = parameters;
		this.applet = applet;
		this.title = parameters.getProperty("title", "client");
		this.frame = new Frame(title);
	}

	/** Reads the settings, opens the window with the client in it, then calls init and start. */
	public static void main(String[] args) throws IOException {
		Properties parameters = new Properties();
		File file = new File(System.getProperty("pagehost.file", "stubs/pagehost.properties"));
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				parameters.load(in);
			}
		} else {
			System.err.println("PageHost: no settings file " + file + "; only -Dparam.NAME settings are used");
		}

		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("param.")) {
				parameters.setProperty(name.substring("param.".length()), System.getProperty(name));
			}
		}

		// The stand-in sound device (WavSoundDevice) plays into the file this setting names.
		if (parameters.getProperty("soundfile") != null) {
			System.setProperty(WavSoundDevice.FILE_PROPERTY, parameters.getProperty("soundfile"));
		}
		new PageHost(parameters, new client()).open();
	}

	/** Shows the window with the applet at the page's size, then calls init and start. */
	void open() {
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(Integer.parseInt(parameters.getProperty("width", "765")),
				Integer.parseInt(parameters.getProperty("height", "503"))));
		frame.setLayout(new BorderLayout());
		frame.add(applet, BorderLayout.CENTER);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				active = false;
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		frame.pack();
		frame.setVisible(true);
		applet.init();
		frame.validate();
		active = true;
		applet.start();
	}

	@Override
	public boolean isActive() {
		return active;
	}

	/** The page's URL: the code base, as the applet's page sat beside its code. */
	@Override
	public URL getDocumentBase() {
		// Unlike a browser, which gives the address of the HTML page holding the applet, this
		// gives the code base, so both bases are the same URL.
		return getCodeBase();
	}

	/** The codebase setting, or the working folder. */
	@Override
	public URL getCodeBase() {
		try {
			String codeBase = parameters.getProperty("codebase");
			return codeBase != null ? new URL(codeBase) : new File(".").toURI().toURL();
		} catch (IOException e) {
			throw new IllegalStateException("bad codebase setting", e);
		}
	}

	/**
	 * The parameter's setting. A parameter with no setting of its own but a setting NAME.file
	 * takes the trimmed text of that file, or none when the file can't be read.
	 */
	@Override
	public String getParameter(String name) {
		String value = parameters.getProperty(name);
		String file = parameters.getProperty(name + ".file");
		if (value == null && file != null) {
			try {
				value = new String(java.nio.file.Files.readAllBytes(new File(file).toPath()), "UTF-8").trim();
			} catch (IOException e) {
				System.err.println("PageHost: can't read " + file + " for parameter " + name + ": " + e);
			}
		}
		return value;
	}

	@Override
	public AppletContext getAppletContext() {
		return this;
	}

	/** Resizes the applet and fits the window round it. */
	@Override
	public void appletResize(int width, int height) {
		applet.setPreferredSize(new Dimension(width, height));
		frame.pack();
	}

	@Override
	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	@Override
	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	/** The page holds one applet, with no name. */
	@Override
	public Applet getApplet(String name) {
		// This always gives null, unlike a browser's AppletContext, which returns the applet on
		// the page whose name parameter matches.
		return null;
	}

	@Override
	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}

	@Override
	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	/** Opens the URL in the desktop's browser, whatever the target; without one, prints it. */
	@Override
	public void showDocument(URL url, String target) {
		// The target is ignored here; a browser would show the URL in the frame or window the
		// target names, and "_self" would replace the applet's own page.
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(url.toURI());
				return;
			}
		} catch (Exception e) {
			// Falls through to printing the address.
		}

		System.out.println("showDocument " + target + " " + url);
	}

	/** Shows the status in the window's title, where a browser had its status line. */
	@Override
	public void showStatus(String status) {
		frame.setTitle(status == null || status.isEmpty() ? title : title + " - " + status);
	}

	@Override
	public void setStream(String key, InputStream stream) {
		if (stream == null) {
			streams.remove(key);
		} else {
			streams.put(key, stream);
		}
	}

	@Override
	public InputStream getStream(String key) {
		return streams.get(key);
	}

	@Override
	public Iterator<String> getStreamKeys() {
		return streams.keySet().iterator();
	}

	/**
	 * Runs one of the page's functions: resize(mode) lets the window be resized for mode 2 and
	 * fits it to the applet again for mode 1; zap() is what the page ran once the player was in
	 * the game, to drop the rest of the page, of which this page has none.
	 *
	 * @throws UnsupportedOperationException for any other function
	 */
	@Override
	public Object call(String method, Object... args) {
		switch (method) {
		// Only these two functions exist here; JSObject.call in a browser invokes any function the
		// page's scripts define.
		case "resize":
			boolean resizable = ((Number) args[0]).intValue() == 2;
			frame.setResizable(resizable);
			if (!resizable) {
				frame.pack();
			}
			return null;
		case "zap":
			return null;
		default:
			throw new UnsupportedOperationException("the page has no function " + method);
		}
	}

	/**
	 * Runs a script that sets a cookie, the only script the client runs. Returns the cookie text the
	 * script assigned.
	 *
	 * @throws UnsupportedOperationException for any other script
	 */
	@Override
	public Object eval(String script) {
		Matcher cookie = COOKIE_SCRIPT.matcher(script);
		if (!cookie.matches()) {
			throw new UnsupportedOperationException("the page runs no script but document.cookie=...: " + script);
		}
		// No cookie is stored, unlike a browser's document.cookie; the return value matches
		// JavaScript's, where an assignment gives the string assigned, rebuilt here from the name,
		// value and attribute groups.
		return cookie.group(1) + "=" + cookie.group(2) + cookie.group(3);
	}
}
