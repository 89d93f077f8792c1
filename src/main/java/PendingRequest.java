/**
 * A disk-cache request for LoadWorker: state 0 writes data to store as file expiration, state 1
 * reads that file back and hands it to callback.
 */
class PendingRequest extends LinkedNode {
	byte[] data;
	ResourceGroup callback;
	FileStore store;
	/** 0 to write, 1 to read; stored times 1371563579 (read × -821067021). */
	int state;
	PendingRequest() {
	}
}
