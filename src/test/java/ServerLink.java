/*
 * Opens a loopback ServerSocket, connects a client socket to it and accepts the peer end. The
 * client end becomes AssetLoader.connection, and the client's inBuffer cipher is keyed with 1, 2,
 * 3, 4. send writes each opcode offset by this class's own IsaacCipher, seeded the same, then
 * writes the length header and body, waits for the bytes, and has the client read the packet.
 * close shuts both ends and the listener.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The client's game connection (AssetLoader.connection) over a local socket, both ciphers keyed
 * with 1, 2, 3, 4, for tests that hand the client server packets as the stand-in sends them.
 */
final class ServerLink implements AutoCloseable {
	/**
	 * Port 0 takes any free port, and a backlog of 1 holds the one connection made next.
	 */
	private final ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
	private final Socket socket = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
	/**
	 * Fields start in order, so the socket has connected before accept runs and accept returns at
	 * once.
	 */
	private final Socket peer = listener.accept();
	private final OutputStream out = peer.getOutputStream();
	private final IsaacCipher cipher = new IsaacCipher(new int[] {1, 2, 3, 4});

	ServerLink() throws Exception {
		AssetLoader.connection = new BufferedSocketStream(socket, PlayerSyncHandler.playerOps);
		client.inBuffer.initCipher(new int[] {1, 2, 3, 4}, 0);
	}

	/**
	 * Sends one packet framed as the client's packet table says (a length byte for -1, a length
	 * short for -2) and has the client's packet reader take it.
	 */
	void send(int opcode, byte[] body) throws Exception {
		// The opcode plus the next cipher value, cut to a byte; both ciphers advance one value per
		// packet, so every packet on a link must go through send, in order.
		out.write(opcode + cipher.nextInt() & 0xff);
		int size = PacketTable.packetSizes[opcode];
		int header = 1;
		if (size == -1) {
			out.write(body.length);
			header = 2;
		} else if (size == -2) {
			out.write(body.length >> 8);
			out.write(body.length);
			header = 3;
		}
		out.write(body);
		out.flush();
		// Waits up to 100 times 10 ms for the whole packet, header included, and carries on either
		// way.
		for (int wait = 0; wait < 100 && AssetLoader.connection.available(643436251) < body.length + header; wait++) {
			Thread.sleep(10);
		}
		// The opcode is reset to the value for no packet in progress, so the reader starts by
		// reading an opcode.
		client.packetOpcode = -1 * -725434033;
		// handlePendingPackets must report that it took a packet.
		assertTrue(Bzip2Decoder.handlePendingPackets(-400000000), "the packet is taken");
	}

	@Override
	public void close() throws Exception {
		peer.close();
		socket.close();
		listener.close();
	}
}
