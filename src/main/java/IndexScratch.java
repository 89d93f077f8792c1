/**
 * Holds one shared Object reference in a static field, with no behaviour.
 */
class IndexScratch {
	static Object scratchIndices;
}
