/**
 * Holds two shared untyped references, scratchBuffer and scratchArray, with no code.
 */
class ScratchBuffers {
	static Object scratchBuffer;
	static Object scratchArray;
}
