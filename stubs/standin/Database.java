package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stands in for the mod's Firebase Realtime Database: answers GET /<path>.json on 127.0.0.1 with
 * the JSON at that path in a file, read again on each request, or null where there is none.
 */
public class Database {
	public static HttpServer Start(int port, Path file) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// Every method is read and the query dropped; Firebase also writes and filters.
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath().replaceFirst("\\.json$", "");
			JsonElement json = JsonParser.parseString(Files.readString(file));
			for (String key : path.substring(1).split("/")) {
				json = json != null && json.isJsonObject() ? json.getAsJsonObject().get(key) : null;
			}
			byte[] body = String.valueOf(json).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	// Arguments: port, data file
	public static void main(String[] args) throws IOException {
		HttpServer server = Start(Integer.parseInt(args[0]), Path.of(args[1]));
		System.out.println("Database stand-in serves " + args[1] + " on http://127.0.0.1:" + server.getAddress().getPort());
	}
}
