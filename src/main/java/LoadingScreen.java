/**
 * Holds a shared status text and stamp, a resource group and a font.
 */
class LoadingScreen {
	static String statusText;
	static int statusStamp;
	static ResourceGroup frame15;
	static ClippedRasteriser font11;
}
