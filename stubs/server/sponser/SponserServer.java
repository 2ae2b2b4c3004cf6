package sponser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.StringJoiner;
import java.util.stream.Collectors;

/**
 * Stand-in for the sponsor web service, which can't be had here. It serves the sponsors in a data
 * file, one "id,name" a line, read afresh for each request, at the two addresses the app asks:
 * /sponser/size answers [{"size":N}] with N the number of sponsors in the file, and /sponser/list
 * answers [{"sponserid":1,"sponsername":"..."}, ...].
 * Start: java stubs/server/sponser/SponserServer.java [port, 8089] [file, stubs/sponsers.txt]
 */
public class SponserServer {

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				Paths.get(args.length > 1 ? args[1] : "stubs/sponsers.txt"));
	}

	public static HttpServer start(int port, Path file) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/sponser/size",
				exchange -> reply(exchange, "[{\"size\":" + read(file).size() + "}]"));
		server.createContext("/sponser/list", exchange -> {
			StringJoiner json = new StringJoiner(",", "[", "]");
			for (String line : read(file)) {
				String[] field = line.split(",", 2);
				json.add("{\"sponserid\":" + Integer.parseInt(field[0].trim()) + ",\"sponsername\":\""
						+ field[1].trim().replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
			}
			reply(exchange, json.toString());
		});
		server.start();
		return server;
	}

	private static List<String> read(Path file) throws IOException {
		return Files.readAllLines(file, StandardCharsets.UTF_8).stream()
				.filter(line -> !line.isBlank()).collect(Collectors.toList());
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
