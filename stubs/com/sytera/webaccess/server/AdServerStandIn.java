// Stand-in for the house-ad server (outside code): a small HTTP server on loopback that serves the
// files of a folder, <folder><request path>, and 404 when a file is missing. The game keeps its
// own URL; the JVM's http.proxyHost/http.proxyPort settings point its requests here, so the
// request line may carry an absolute URI, of which only the path is used.
package com.sytera.webaccess.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AdServerStandIn {

	private final HttpServer server;

	private AdServerStandIn(final File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, exchange.getRequestURI().getPath());
				if (file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
	}

	/**
	 * Starts serving folder on a free loopback port.
	 */
	public static AdServerStandIn start(File folder) throws IOException {
		return new AdServerStandIn(folder);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
