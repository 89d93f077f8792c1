class PlayerUpdates {
	static int[] recentIndices;
	static int ringIndex;
	static PacketBuffer[] entityBuffers;
	static int[] entityFaces;
	static int[] entityTypes;
	static int[] packedPositions;
	static int[] entityDirections;
}
