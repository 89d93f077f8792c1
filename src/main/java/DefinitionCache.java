/**
 * Loads definitions from archive 19 and keeps them in ErrorLogger.cache, and also computes the
 * sign of an integer. loadDefinition returns the cached object for an id when there is one;
 * otherwise it reads the file through StringKeyComparator.keyOrderB, parses it into a new
 * ErrorLogger and caches it. Both static methods wrap any RuntimeException through
 * SpriteArchive.wrapError with a short tag.
 */
public class DefinitionCache {

	int sessionId;

	int revision;

	int flags;
	public static final int MAX_SLOTS = 217;

	String label;

	public static int sessionCounter;

	protected static boolean isFullscreen;
	public static final int DEFAULT_WIDTH = 226;

	static CacheBlock[] spriteCache;

	int offset;


	DefinitionCache() {
	}

	/**
	 * Loads the definition with the given id from archive 19, caching the result.
	 */
	public static ErrorLogger loadDefinition(int id, int token) {
		try {
			ErrorLogger cached = (ErrorLogger) ErrorLogger.cache.get(id);
			if (cached != null) {
				return cached;
			}

			byte[] data = StringKeyComparator.keyOrderB.loadFile(19, id, 85927516);
			// When loadFile returns null, this empty ErrorLogger is still cached and returned, so
			// callers get an unparsed object rather than null.
			ErrorLogger definition = new ErrorLogger();
			if (null != data) {
				if (token != 1619460073) {
					throw new IllegalStateException();
				}
				definition.readFrom(new ByteReader(data), 2087104646);
			}

			ErrorLogger.cache.put(definition, id);
			return definition;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("aj.u(").append(')').toString());
		}
	}

	public static int sign(int value, short mode) {
		try {
			// The mode check applies only to nonzero values, so sign(0, anything) returns 0, while
			// sign(-7, 128) returns -1.
			if (value>0) {
				if (mode != 128) {
					throw new IllegalStateException();
				}
				return 1;
			}
			if (value <0) {
				if (mode != 128) {
					throw new IllegalStateException();
				}
				return -1;
			}
			return 0;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, new StringBuilder().append("aj.q(").append(')').toString());
		}
	}
}
