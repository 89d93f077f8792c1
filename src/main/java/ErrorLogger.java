/**
 * Two roles in one class: the config type of group 19 (see DefinitionCache.loadDefinition), and
 * the reporter of caught errors.
 */
class ErrorLogger extends AbstractRecord {
	/** Loaded definitions by id; 64 like the other definition caches. */
	static ObjectCache cache = new ObjectCache(64);
	/** Whether the value is kept in the saved settings (see PersistentStore). */
	boolean persistent;
	/**
	 * Written by GameShell.doLayout with the applet's height.
	 */
	static int frameHeight;

	/**
	 * Reports a caught error on standard error: the context line, then the error with its stack
	 * and causes. context may be null (nothing else to say) and so may error (only the context is
	 * known, as for an unknown packet). Then it posts the context and the error's first lines to
	 * the page's server (errorreport under the code base, the text URL-encoded by
	 * BitUtil.urlEncode); a report that can't be posted is dropped. guard is a dummy the callers
	 * pass.
	 */
	static void report(String context, Throwable error, byte guard) {
		// The prefix is printed even when context is null.
		System.err.println("Error: " + (context == null ? "" : context));
		// The posted text starts with the context, or is empty.
		StringBuilder text = new StringBuilder(context == null ? "" : context);
		if (error != null) {
			error.printStackTrace();
			text.append(' ').append(error);
			StackTraceElement[] stack = error.getStackTrace();
			// Only the first five stack frames go into the post; standard error gets the whole
			// stack.
			for (int index = 0; index < stack.length && index < 5; index++) {
				text.append(" at ").append(stack[index]);
			}
		}
		// Without a running applet there is no code base to post to, so the report stays on
		// standard error.
		if (client.instance == null) {
			return;
		}
		// Any failure in building or making the request is caught below and dropped, so the post
		// never throws back at the caller.
		try {
			java.net.URL url = new java.net.URL(client.instance.getCodeBase(), "errorreport?text=" + BitUtil.urlEncode(text, -47672963));
			java.net.URLConnection connection = url.openConnection();
			// Each wait is capped at 2000 ms. Opening and closing the response is all the read
			// does.
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(2000);
			connection.getInputStream().close();
		} catch (Exception e) {
		}
	}

	/**
	 * Decodes a definition: opcodes up to a 0; opcode 2 marks the value persistent. guard is a
	 * dummy the caller passes.
	 */
	void readFrom(ByteReader reader, int guard) {
		// Every opcode other than 2 is passed over with no bytes read after it, and a repeated 2
		// changes nothing.
		for (int opcode = reader.readUnsignedByte(0); opcode != 0; opcode = reader.readUnsignedByte(0)) {
			if (opcode == 2) {
				persistent = true;
			}
		}
	}

	/**
	 * persistent starts false and stays so unless readFrom meets opcode 2.
	 */
	ErrorLogger() {
	}
}
