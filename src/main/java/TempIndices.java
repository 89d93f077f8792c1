class TempIndices {
	static Object tmpIndices;
}
