/**
 * A byte array kept outside the Java heap where the platform allows it. ColorState.decodeBytes
 * stores large arrays in one, and falls back to plain arrays once the platform has refused.
 */
abstract class ByteStore {
	/** Set once creating a store has failed, so later arrays stay plain. */
	static boolean unsupported;

	/** When the update-server connection last made progress, stored times -6939028008603207959L. */
	static long timestamp;

	/** Returns a copy of the stored bytes. */
	abstract byte[] readBytes(int count);

	/** Replaces the stored bytes with a copy of bytes. */
	abstract void writeBytes(byte[] bytes, byte guard);

	/**
	 * Unlike readBytes and writeBytes, these three take no count or guard, and this class gives
	 * them no contract, so whether an array passed in or returned is shared with the store is up
	 * to each subclass.
	 */
	abstract byte[] getBytes();

	abstract byte[] copyBytes();

	abstract void setBytes(byte[] bytes);
}
