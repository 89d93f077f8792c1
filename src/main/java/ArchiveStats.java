/**
 * Two static int counters, fileCount and matchCount, shared across classes.
 */
class ArchiveStats {
	static int fileCount;
	static int matchCount;
}
