// Stand-in for the browser's JavaScript bridge. The page's Java plug-in gave an applet its page's
// window through JSObject.getWindow; JDK 17 keeps only the abstract object, so the build leaves the
// JDK's jdk.jsobject module out and this class takes its place.
package netscape.javascript;

import java.applet.Applet;
import java.applet.AppletContext;

/** A JavaScript object of the page hosting the applet. */
public abstract class JSObject {

	/** Calls the object's function named method with args; null args means none. */
	public abstract Object call(String method, Object... args);

	/** Runs script in the object's context and returns its value. */
	public abstract Object eval(String script);

	/**
	 * Returns the window of the page that hosts applet: the applet's context, when the page is
	 * one that has a window (the page stand-in, PageHost, is).
	 *
	 * @throws UnsupportedOperationException when the page has no window
	 */
	public static JSObject getWindow(Applet applet) {
		// Unlike the real JSObject, this stub declares no getMember, setMember, removeMember,
		// getSlot or setSlot.
		AppletContext page = applet.getAppletContext();
		if (page instanceof JSObject) {
			return (JSObject) page;
		}

		throw new UnsupportedOperationException("the page hosting the applet has no JavaScript window");
	}
}
