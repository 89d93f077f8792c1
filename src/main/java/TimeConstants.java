/**
 * Retry limit and a 94608000-second (3 × 365-day) retention span; its constructor always throws an
 * Error.
 */
public class TimeConstants {

	static final int MAX_RETRIES = 23;

	public static final long RETENTION_SECONDS = 94608000L;

	TimeConstants() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "hg.<init>(" + ')');
		}
	}
}
