/*
 * Keeps a byte array's contents in an off-heap direct ByteBuffer. Both setters allocate a buffer
 * of exactly the array's length and copy into it. The three readers each copy the whole capacity
 * back into a new array on every call.
 */
import java.nio.ByteBuffer;

public class DirectBuffer extends ByteStore {
	ByteBuffer buffer;

	@Override
	byte[] readBytes(int count) {
		try {
			byte[] bytes = new byte[buffer.capacity()];
			// The position is reset to 0 because get reads from the current position, so it would
			// throw BufferUnderflowException if left at the end.
			buffer.position(0);
			buffer.get(bytes);
			return bytes;
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dn.f(" + ')');
		}
	}

	DirectBuffer() {
		try {

		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dn.<init>(" + ')');
		}
	}

	@Override
	void writeBytes(byte[] bytes, byte guard) {
		try {
			buffer = ByteBuffer.allocateDirect(bytes.length);
			buffer.position(0);
			buffer.put(bytes);
		} catch (RuntimeException e) {
			throw SpriteArchive.wrapError(e, "dn.u(" + ')');
		}
	}

	@Override
	byte[] getBytes() {
		byte[] bytes = new byte[this.buffer.capacity()];
		this.buffer.position(0);
		this.buffer.get(bytes);
		return bytes;
	}

	@Override
	byte[] copyBytes() {
		byte[] bytes = new byte[this.buffer.capacity()];
		this.buffer.position(0);
		this.buffer.get(bytes);
		return bytes;
	}

	@Override
	void setBytes(byte[] bytes) {
		this.buffer = ByteBuffer.allocateDirect(bytes.length);
		this.buffer.position(0);
		this.buffer.put(bytes);
	}
}
