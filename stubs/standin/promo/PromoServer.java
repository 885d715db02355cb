// Stands in for the promo server http://apps.example/android (DownPhoto's catalogue, DownPackagename's lock list): serves files/android/... on loopback.
package standin.promo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** Point the kit at it with System property promo.base = baseUrl(); FILES is its folder under stubs/. */
public class PromoServer {

	public static final File FILES = new File("stubs/standin/promo/files");

	private final File root;
	private HttpServer server;

	public PromoServer(File root) {
		this.root = root;
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			File f = new File(root, exchange.getRequestURI().getPath());
			byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
			exchange.sendResponseHeaders(f.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/android";
	}
}
