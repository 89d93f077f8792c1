/*
 * Holds reflected Field and Method arrays, size ints, int arrays and nested byte arrays on a
 * LinkedNode; its constructor sets nothing.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClassMemberCache extends LinkedNode {

	int width;
	int height;
	int[] indices;
	Field[] reflectFields;
	static final int MAX_RECENCY = 1002;
	int[] offsets;
	Method[] reflectMethods;
	byte[][][] tileData;
	int[] lengths;

	ClassMemberCache() {
		try {
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "hu.<init>(" + ')');
		}
	}
}
