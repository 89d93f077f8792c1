/**
 * Holds one int field, code, and no methods of its own.
 */
class SortType {
	int code;
}
