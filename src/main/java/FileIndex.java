/**
 * Holds per-index cache metadata fields, such as version, checksum, sizes and an archive
 * reference, along with a static test that rejects state 4 once a count reaches 8.
 */
public final class FileIndex {

  static final int MAX_SLOT_COUNT = 58;
  int sectorCount;
  int indexId;
  int dataSize;
  public int version;
  public static final int DEFAULT_BUFFER_SIZE = 192;
  public Widget archive;
  int checksum;
  public static final String MAIN_FILE_NAME = "main_file_cache.idx";
  static final int MAX_INDEX_SIZE = 1004;

  FileIndex() {
    try {
    } catch (RuntimeException e) {
      throw SpriteArchive.wrapError(e, "cb.<init>(" + ')');
    }
  }

  /**
   * Returns false only for state 4 with count 8 or more; any other state, or state 4 with a lower
   * count, returns true. A seed at or above -52541164 combined with state 4 throws instead.
   */
  static boolean isValidState(int state, int count, int seed) {
    try {
      if(4 == state) {
        if(seed >= -52541164) {
          throw new IllegalStateException();
        }

        if(count >= 8) {
          if(seed >= -52541164) {
            throw new IllegalStateException();
          }

          return false;
        }
      }

      return true;
    } catch (RuntimeException e) {
      throw SpriteArchive.wrapError(e, "cb.f(" + ')');
    }
  }
	int tag;
	Widget model;
	int height;
	int flags;
}
