/**
 * Declares three int accessors: readValue taking a guard byte, count and mark.
 */
public interface ByteReader2 {

	int readValue(byte guard);

	int count();

	int mark();
}
