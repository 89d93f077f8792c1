/**
 * Holds two static fields shared program-wide: a group archive and an int offset.
 */
class SearchOffset {
	static GroupArchive secondaryArchive;
	static int offset;
}
