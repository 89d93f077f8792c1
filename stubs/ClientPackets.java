// Part of the stand-in game server (stubs/GameServer): the sizes of the packets the client sends,
// so that the server can frame them. Each size is what the writes after the client's
// writeOpcode(...) site for that opcode add up to.

/**
 * The payload size of each client packet, by opcode: -1 means a one-byte length comes first, -2 a
 * two-byte length. Opcodes the client never sends are 0.
 */
class ClientPackets {
	static final int[] SIZES = {
		0, 0, 0, 0, 0, 8, 0, 0, 3, -1, 6, 6, 0, 6, 6, 2,
		2, 2, 2, 2, 6, 0, 0, 8, 2, 2, 2, 2, 2, 2, 2, 2,
		6, 6, 6, 6, 6, 2, 2, 2, 0, 0, 8, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 13, 0, 14, 10, 10, 6,
		10, 6, 14, 10, 16, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8,
		12, 5, 2, 4, 4, 4, 4, 4, 8, 0, 0, 3, 0, 0, 0, 0,
		0, 0, 0, 0, -1, -1, -1, -1, -1, -1, 2, 0, 0, 0, 0, 0,
		0, 0, 0, 0, -1, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 8,
		0, 0, 0, 0, 0, 0, 0, 0, 11, 0, 0, 0, 0, 0, 0, 0,
		8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 0, 0, -1, 0, 0,
		0, 0, 8, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0,
		0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
}
