// Stand-in for the voice SDK's update server (plain JDK): offers the newest jar of a folder and serves it.
// Run: java stubs/updateserver/UpdateServer.java <jar folder> <port> <force>
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateServer {

	public static void main(String[] args) throws IOException {
		start(new File(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
	}

	public static HttpServer start(File dir, int port, int force) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/update", exchange -> {
			String answer = "{\"result\":\"1\",\"msg\":\"unreadable request\"}";
			if (new String(exchange.getRequestBody().readAllBytes(), "UTF-8").matches("(?s)\\{\"cmd\":100,\"obj\":\\{\"xUpdateInfo\":\\{.*\\}\\}\\}")) {
				String newest = "";
				for (String name : dir.list()) {
					newest = version(name) > version(newest) ? name : newest;
				}
				answer = "{\"result\":\"0\",\"msg\":\"ok\"" + (newest.isEmpty() ? "" : String.format(",\"OBJ\":{\"xUpdateDown\":{\"version\":%d,\"file_url\":\"http://%s/jar/%s\","
						+ "\"file_info\":\"%s\",\"force\":%d}}", version(newest), exchange.getRequestHeaders().getFirst("Host"), newest, newest, force)) + "}";
			}
			send(exchange, answer.getBytes("UTF-8"));
		});
		server.createContext("/jar/", exchange -> {
			File jar = new File(dir, new File(exchange.getRequestURI().getPath()).getName());
			send(exchange, jar.isFile() ? Files.readAllBytes(jar.toPath()) : null);
		});
		server.start();
		return server;
	}

	private static int version(String name) {
		return name.matches("\\D*\\d+\\D*\\.jar") ? Integer.parseInt(name.replaceAll("\\D", "")) : 0;
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}
}
