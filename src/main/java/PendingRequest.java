class PendingRequest extends LinkedNode {
	int requestId;
	FileStore source;
	int flags;
	byte[] data;
	ResourceGroup callback;
	FileStore store;
	int state;
	ResourceGroup group;
	int type;
	int index;
	PendingRequest() {
	}
}
