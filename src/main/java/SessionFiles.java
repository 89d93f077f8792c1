/*
 * Opens random.dat in a folder, making the folder first, and keeps it in the single static field
 * randomFile, which stays null when the open fails.
 */
import java.io.File;
import java.io.IOException;

class SessionFiles {
	/**
	 * The random file: 24 bytes the game server gave this computer (packet 211), sent back in
	 * every login block. Its writes go straight to the disk.
	 */
	static BufferedFileAccess randomFile;

	/**
	 * Opens the random file random.dat in folder, making it when missing. When that fails the
	 * client runs without one, and the login sends 24 bytes of 0xFF in its place.
	 */
	static void open(File folder) {
		try {
			// The result of mkdirs is ignored: if the folder can't be made, the open below fails
			// and ends in the catch.
			folder.mkdirs();
			randomFile = new BufferedFileAccess(new RandomFileBuffer(new File(folder, "random.dat"), "rw", 24L), 24, 0);
		} catch (IOException e) {
			ErrorLogger.report("random file " + folder, e, (byte) 0);
			randomFile = null;
		}
	}
}
