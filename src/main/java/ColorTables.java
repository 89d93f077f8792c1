/**
 * Holds shortScratch, a shared short array, null until assigned.
 */
class ColorTables {
	static short[] shortScratch;
}
