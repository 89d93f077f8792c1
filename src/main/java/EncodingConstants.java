/**
 * Holds mode, flag, level and buffer-limit constants; its constructor throws an Error, which the
 * RuntimeException handler does not catch.
 */
public class EncodingConstants {

	public static final int FLAG_TWO = 2;

	static final int BUFFER_LIMIT = 65536;

	public static final int LEVEL_FIVE = 5;

	static final byte DEFAULT_MODE = 0;

	public static final int FLAG_EIGHT = 8;

	EncodingConstants() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "he.<init>(" + ')');
		}
	}
}
