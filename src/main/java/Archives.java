/**
 * Holds one static GroupArchive, definitionArchive, for other classes to read.
 */
class Archives {
	static GroupArchive definitionArchive;
}
