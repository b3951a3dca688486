package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's update server, which can't be had: a small server on 127.0.0.1 that
 * answers the app's version check. It is started with the latest version code, its version status
 * and its download link. A request with type=version gets
 * [{"version_status": status, "filepath": link}], the link only when version_no is older than the
 * latest and "" otherwise; any other request gets a plain error text.
 * Usage: java updateserver.UpdateServer PORT LATEST_VERSION_CODE VERSION_STATUS DOWNLOAD_LINK
 */
public final class UpdateServer {

	private final HttpServer server;
	private final int latestVersion;
	private final int versionStatus;
	private final String downloadLink;

	public UpdateServer(int port, int latestVersion, int versionStatus, String downloadLink) throws IOException {
		this.latestVersion = latestVersion;
		this.versionStatus = versionStatus;
		this.downloadLink = downloadLink;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String body;
		try {
			if (!"version".equals(params.get("type")))
				throw new IllegalArgumentException("unknown request type");
			boolean older = Integer.parseInt(params.get("version_no")) < latestVersion;
			String link = older ? downloadLink.replace("\\", "\\\\").replace("\"", "\\\"") : "";
			body = "[{\"version_status\": " + versionStatus + ", \"filepath\": \"" + link + "\"}]";
		}
		catch (RuntimeException e) {
			body = "Error: " + e.getMessage();
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		new UpdateServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]), args[3]).start();
		System.out.println("Update server on 127.0.0.1:" + args[0]);
	}
}
