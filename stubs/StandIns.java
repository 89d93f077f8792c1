// Starts the stand-ins for the servers the client talks to, with the settings in
// stubs/standins.properties (or the file named as the first argument): it writes the stand-in
// cache (stubs/CacheGenerator.java) and serves it with the update server (stubs/UpdateServer.java),
// starts the game server (stubs/GameServer.java) and the world-list server
// (stubs/WorldListServer.java).
// The update server shares the world's ports with the game server, as the client reaches
// both at the page's worldhost and worldport: the first byte of a connection picks the service.

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings (keys in stubs/standins.properties, defaults in brackets): host [127.0.0.1], the
 * address every stand-in listens on; world.ports [43594,43595], the world's ports (the page's
 * worldport and worldport2); updateserver.cache [target/standin-cache], the folder the cache is
 * written to and served from.
 */
public final class StandIns {

	/** A service on the world's ports. */
	interface Service {
		/** Serves one connection; in gives its bytes from the first (the handshake byte) on. */
		void serve(Socket socket, InputStream in) throws IOException;
	}

	/**
	 * The services on the world's ports, by the first byte a client sends: 15 the update server,
	 * and 14 the game server (stubs/GameServer.java).
	 */
	final Map<Integer, Service> services = new ConcurrentHashMap<>();

	final Properties settings;

	StandIns(Properties settings) {
		this.settings = settings;
	}

	/** Reads the settings, writes the stand-in cache and starts the stand-ins. */
	public static void main(String[] args) throws IOException {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/standins.properties")) {
			settings.load(in);
		}
		StandIns standIns = new StandIns(settings);
		File cache = new File(settings.getProperty("updateserver.cache", "target/standin-cache"));
		CacheGenerator.standard().write(cache);
		UpdateServer update = new UpdateServer(cache);
		standIns.services.put(UpdateServer.HANDSHAKE, update::serve);
		GameServer game = new GameServer(settings);
		standIns.services.put(14, game::serve);
		game.start();
		InetAddress host = InetAddress.getByName(settings.getProperty("host", "127.0.0.1"));
		for (String port : settings.getProperty("world.ports", "43594,43595").split(",")) {
			standIns.listen(host, Integer.parseInt(port.trim()));
		}
		new WorldListServer(settings).start();
		System.out.println("StandIns: update server serving " + cache);
	}

	/**
	 * Listens on host and port, handing each connection to the service its first byte names
	 * (on a thread of its own); one that names none is closed. Returns the listening socket.
	 */
	ServerSocket listen(InetAddress host, int port) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, host);
		Thread thread = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket socket = server.accept();
					Thread session = new Thread(() -> dispatch(socket), "stand-in connection");
					session.setDaemon(true);
					session.start();
				} catch (IOException e) {
					if (!server.isClosed()) {
						System.err.println("StandIns: " + e);
					}
				}
			}
		}, "stand-ins on port " + port);
		thread.start();
		return server;
	}

	/** Reads the first byte of a connection and hands it to its service. */
	void dispatch(Socket socket) {
		try {
			PushbackInputStream in = new PushbackInputStream(socket.getInputStream());
			int first = in.read();
			Service service = services.get(first);
			if (service == null) {
				socket.close();
				return;
			}
			in.unread(first);
			service.serve(socket, in);
		} catch (IOException e) {
			System.err.println("StandIns: " + e);
		}
	}
}
