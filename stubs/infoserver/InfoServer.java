package infoserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the info list server that jp.co.brineren.PayInfoActivity reads from info_url: serves
 * the files of one folder (info.txt and the icons it names) over HTTP on this machine's loopback.
 * Start: java stubs/infoserver/InfoServer.java [port, default 18080] [folder, default stubs/infoserver]
 */
public class InfoServer {

	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			// Images go out as plain bytes: the app reads them with URL.getContent() as a stream, and
			// a JVM host turns an image/* type into an image object instead.
			exchange.getResponseHeaders().set("Content-Type",
					file.getName().endsWith(".txt") ? "text/plain; charset=UTF-8" : "application/octet-stream");
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		File folder = new File(args.length > 1 ? args[1] : "stubs/infoserver");
		start(port, folder);
		System.out.println("Info list on http://127.0.0.1:" + port + "/info.txt from " + folder);
	}
}
