/**
 * Keeps a shared GroupArchive and a ClippedRasteriser in static fields for other classes.
 */
class ArchiveGlobals {
	static GroupArchive archive;
	static ClippedRasteriser rasteriser;
}
