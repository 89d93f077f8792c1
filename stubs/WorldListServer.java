// Stand-in for the web server that served the world list: the client fetches the list over HTTP
// from the page's worldlist URL (AmbienceManager.loadLocDefinitions) when the world button on the
// title screen is clicked. This serves the worlds of stubs/worlds.txt in the layout the client
// reads, made afresh for each request.

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A small HTTP/1.1 server for one path. The build limits the JDK to its java.se modules, which
 * leave out the JDK's HTTP server, so the few lines of HTTP it needs are written here. Settings
 * (keys in stubs/standins.properties, defaults in brackets): host [127.0.0.1], the address the
 * stand-ins listen on; worldlist.port [43580] and worldlist.path [/worldlist], which the page's worldlist parameter
 * names; worldlist.file [stubs/worlds.txt], the worlds.
 */
public final class WorldListServer {

	/** The world flags the client reads, by the names stubs/worlds.txt may use for them. */
	static final Map<String, Integer> FLAGS = Map.of("members", 0x1, "pvp", 0x4, "highrisk", 0x400,
			"special", 0x2000000, "highlight", 0x20000000);

	/** One line of the worlds file. */
	static final class World {
		int number;
		String host;
		int location;
		int players;
		int flags;
		String activity;
	}

	final Properties settings;

	WorldListServer(Properties settings) {
		this.settings = settings;
	}

	String setting(String name, String fallback) {
		return settings.getProperty(name, fallback);
	}

	/**
	 * Reads the worlds file. A line is "number host location players flags activity": location is
	 * 0 to 7 (the flag the list shows), players the count shown (-1 for a world that is down),
	 * flags "-" or names of FLAGS joined by commas, and activity the rest of the line ("-" for
	 * none). Blank lines and lines starting with # are skipped.
	 */
	static List<World> readWorlds(File file) throws IOException {
		List<World> worlds = new ArrayList<>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}

			String[] fields = line.split("\\s+", 6);
			if (fields.length < 6) {
				throw new IOException(file + ": a world needs six fields: " + line);
			}

			World world = new World();
			world.number = Integer.parseInt(fields[0]);
			world.host = fields[1];
			world.location = Integer.parseInt(fields[2]);
			world.players = Integer.parseInt(fields[3]);
			if (!fields[4].equals("-")) {
				for (String name : fields[4].split(",")) {
					Integer flag = FLAGS.get(name);
					if (flag == null) {
						throw new IOException(file + ": no world flag " + name + "; there are " + FLAGS.keySet());
					}
					world.flags |= flag;
				}
			}
			world.activity = fields[5];
			worlds.add(world);
		}
		return worlds;
	}

	/**
	 * The response body: the list's length as an int, then a short count and for each world its
	 * number (short), flags (int), host and activity (each a Windows-1252 string ended by a 0
	 * byte), location (byte) and players (short). The worlds go in order of location, then of
	 * number, so that the client's sort by list position sorts them by location.
	 */
	static byte[] encode(List<World> worlds) throws IOException {
		worlds.sort(Comparator.comparingInt((World world) -> world.location).thenComparingInt(world -> world.number));
		ByteArrayOutputStream list = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(list);
		out.writeShort(worlds.size());
		for (World world : worlds) {
			out.writeShort(world.number);
			out.writeInt(world.flags);
			out.write(world.host.getBytes(CacheGenerator.CHARSET));
			out.write(0);
			out.write(world.activity.getBytes(CacheGenerator.CHARSET));
			out.write(0);
			out.writeByte(world.location);
			out.writeShort(world.players);
		}

		ByteArrayOutputStream body = new ByteArrayOutputStream();
		new DataOutputStream(body).writeInt(list.size());
		list.writeTo(body);
		return body.toByteArray();
	}

	/** Listens on the setting's host and port, serving each connection on a thread of its own. */
	void start() throws IOException {
		ServerSocket server = new ServerSocket(Integer.parseInt(setting("worldlist.port", "43580")), 50,
				InetAddress.getByName(setting("host", "127.0.0.1")));
		Thread thread = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket socket = server.accept();
					Thread request = new Thread(() -> serve(socket), "world list request");
					request.setDaemon(true);
					request.start();
				} catch (IOException e) {
					System.err.println("WorldListServer: " + e);
				}
			}
		}, "world list server");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Answers one request and closes the connection: GET of the setting's path (any query
	 * ignored) gets the list, of /errorreport prints the client's error report, another path 404
	 * and another method 405.
	 */
	void serve(Socket socket) {
		try (Socket closing = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
			String requestLine = in.readLine();
			if (requestLine == null) {
				return;
			}

			// The headers are read and not needed.
			for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
			}

			String[] parts = requestLine.split(" ");
			String path = parts.length > 1 ? parts[1].split("\\?", 2)[0] : "";
			OutputStream out = socket.getOutputStream();
			if (!parts[0].equals("GET")) {
				respond(out, "405 Method Not Allowed", new byte[0]);
			} else if (path.equals("/errorreport")) {
				// The client's error report (ErrorLogger.report): printed, answered with nothing.
				String query = parts[1].contains("?") ? parts[1].split("\\?", 2)[1] : "";
				System.out.println("WorldListServer: error report: " + java.net.URLDecoder.decode(query.replaceFirst("^text=", ""), CacheGenerator.CHARSET));
				respond(out, "200 OK", new byte[0]);
			} else if (!path.equals(setting("worldlist.path", "/worldlist"))) {
				respond(out, "404 Not Found", new byte[0]);
			} else {
				respond(out, "200 OK", encode(readWorlds(new File(setting("worldlist.file", "stubs/worlds.txt")))));
			}
		} catch (IOException | RuntimeException e) {
			System.err.println("WorldListServer: " + e);
		}
	}

	static void respond(OutputStream out, String status, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + status + "\r\nContent-Type: application/octet-stream\r\nContent-Length: "
				+ body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}
}
