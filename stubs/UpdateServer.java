// Stand-in for the update server the client downloads its cache from (SceneCache.connect and
// SceneCache.process speak to it). It serves the folder stubs/CacheGenerator.java writes: for
// each request of an archive and group, the container in folder/archive/group as it is.

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The update-server protocol as the client speaks it. The client opens with the handshake: the
 * byte 15 and its revision as an int; the answer is one byte, 0 to go on or 6 when the revision
 * is not REVISION. Then the client sends 4-byte packets: 1 (urgent) or 0 (normal) followed by the
 * archive (1 byte) and the group (2 bytes) to request a container; 2 or 3 (logged in or out),
 * and 4 followed by a key byte that every byte sent from then on is XORed with. The answer to a
 * request is the archive, the group, the container's type byte and its 4-byte stored length, then
 * the rest of the container; the answer is cut into blocks of 512 bytes, and every block after
 * the first starts with the byte 0xFF. Each request is written to the log (standard output) and
 * kept in requests.
 */
public final class UpdateServer {

	/** The first byte of an update-server connection. */
	static final int HANDSHAKE = 15;

	/** The revision the client must be. */
	static final int REVISION = 117;

	/** The answers to the handshake. */
	static final int OK = 0, OUT_OF_DATE = 6;

	/** The length of a block of an answer. */
	static final int BLOCK = 512;

	/** The folder the containers are served from. */
	final File folder;

	/** Every request served, as "archive/group", in order. */
	final List<String> requests = Collections.synchronizedList(new ArrayList<>());

	UpdateServer(File folder) {
		this.folder = folder;
	}

	/**
	 * Serves one connection to its end. in is where its bytes come from, starting with the
	 * handshake byte.
	 */
	void serve(Socket socket, InputStream in) {
		try (Socket closing = socket) {
			socket.setTcpNoDelay(true);
			DataInputStream input = new DataInputStream(in);
			OutputStream output = new BufferedOutputStream(socket.getOutputStream());
			if (input.readUnsignedByte() != HANDSHAKE) {
				return;
			}
			int revision = input.readInt();
			output.write(revision == REVISION ? OK : OUT_OF_DATE);
			output.flush();
			if (revision != REVISION) {
				log("refused revision " + revision);
				return;
			}
			int key = 0;
			byte[] packet = new byte[4];
			while (true) {
				input.readFully(packet);
				int opcode = packet[0] & 0xff;
				if (opcode == 0 || opcode == 1) {
					int archive = packet[1] & 0xff;
					int group = (packet[2] & 0xff) << 8 | packet[3] & 0xff;
					answer(output, archive, group, opcode == 1, key);
				} else if (opcode == 2 || opcode == 3) {
					log(opcode == 2 ? "client logged in" : "client logged out");
				} else if (opcode == 4) {
					key = packet[1] & 0xff;
					log("stream key " + key);
				} else {
					log("unknown packet " + opcode);
					return;
				}
			}
		} catch (EOFException e) {
			// the client went away
		} catch (IOException e) {
			log(e.toString());
		}
	}

	/** Sends the container of archive/group, or logs that there is none. */
	void answer(OutputStream output, int archive, int group, boolean urgent, int key) throws IOException {
		File file = new File(new File(folder, Integer.toString(archive)), Integer.toString(group));
		if (!file.isFile()) {
			log("no group " + archive + "/" + group);
			return;
		}
		byte[] container = Files.readAllBytes(file.toPath());
		requests.add(archive + "/" + group);
		log((urgent ? "urgent " : "") + archive + "/" + group + ", " + container.length + " bytes");
		byte[] answer = new byte[3 + container.length];
		answer[0] = (byte) archive;
		answer[1] = (byte) (group >> 8);
		answer[2] = (byte) group;
		System.arraycopy(container, 0, answer, 3, container.length);
		int inBlock = 0;
		for (byte value : answer) {
			if (inBlock == BLOCK) {
				output.write(0xff ^ key);
				inBlock = 1;
			}
			output.write(value ^ key);
			inBlock++;
		}
		output.flush();
	}

	static void log(String message) {
		System.out.println("UpdateServer: " + message);
	}
}
