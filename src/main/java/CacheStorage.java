/*
 * Opens the disk cache and leaves its handles in shared statics. open sets folder, opens the data
 * file, then one index file per archive into GameStateLoader.sceneTiles, and last builds the
 * reference-table FileStore over index 255. openIndex opens every index file the same way. Any
 * failure is reported once and leaves the client with no data file and no reference store.
 */
import java.io.File;
import java.io.IOException;

/**
 * The disk cache in one folder: the data file main_file_cache.dat2 (dataFile), one index file
 * main_file_cache.idxN for each archive N (GameStateLoader.sceneTiles, given to each archive's
 * FileStore by PixelImageSource.createFrame) and main_file_cache.idx255 for the reference tables
 * (the FileStore client.archiveLoader).
 */
class CacheStorage {
	/**
	 * Shared by every FileStore over the cache; null after a failed open.
	 */
	static BufferedFileAccess dataFile;

	/** The cache folder, which also holds the settings files (SceneRenderer.openFile). */
	static File folder;

	/** The most bytes the data file may grow to. */
	static final long DATA_LIMIT = 209715200L;

	/** The most bytes an index file may grow to. */
	static final long INDEX_LIMIT = 1048576L;

	/** The number of archives the client opens. */
	static final int ARCHIVE_COUNT = 16;

	/**
	 * Opens the disk cache in folder, making the folder and its files as needed. When that fails
	 * the client runs without one: dataFile and client.archiveLoader stay null, and every
	 * reference table and group comes from the update server.
	 */
	static void open(File folder) {
		// Set before the try, so folder names the cache folder even when opening fails.
		CacheStorage.folder = folder;
		try {
			folder.mkdirs();
			dataFile = new BufferedFileAccess(new RandomFileBuffer(new File(folder, "main_file_cache.dat2"), "rw", DATA_LIMIT), 5200, 0);
			GameStateLoader.sceneTiles = new BufferedFileAccess[ARCHIVE_COUNT];
			// Each index file is FileIndex.MAIN_FILE_NAME plus the archive number, 0 to 15.
			for (int archive = 0; archive < ARCHIVE_COUNT; archive++) {
				GameStateLoader.sceneTiles[archive] = openIndex(new File(folder, FileIndex.MAIN_FILE_NAME + archive));
			}
			client.archiveLoader = new FileStore(255, dataFile, openIndex(new File(folder, CacheConstants.MAIN_FILE_CACHE)), 1000000);
		} catch (IOException e) {
			ErrorLogger.report("cache " + folder, e, (byte) 0);
			// Both are cleared whichever file failed to open.
			dataFile = null;
			client.archiveLoader = null;
		}
	}

	/** Opens one index file. */
	static BufferedFileAccess openIndex(File file) throws IOException {
		// Every index file is capped at INDEX_LIMIT bytes, in the same read-write mode as the data
		// file.
		return new BufferedFileAccess(new RandomFileBuffer(file, "rw", INDEX_LIMIT), 6000, 0);
	}
}
