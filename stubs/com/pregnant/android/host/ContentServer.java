// Stand-in: the content server. Serves the files of a data folder by URL path on 127.0.0.1; with
// ?start=N it answers the slice of the file's JSON array from N, at most 30 entries. The app's URLs
// reach it through the JVM's http proxy settings.
package com.pregnant.android.host;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ContentServer {
	private final HttpServer server;

	public ContentServer(File root) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			File file = new File(root, uri.getPath());
			byte[] body = new byte[0];
			int code = 404;
			try {
				if (file.isFile()) {
					body = Files.readAllBytes(file.toPath());
					String query = uri.getQuery();
					if (query != null && query.startsWith("start=")) {
						body = slice(new String(body, StandardCharsets.UTF_8), Integer.parseInt(query.substring(6)))
								.getBytes(StandardCharsets.UTF_8);
					}
					code = 200;
				}
			} catch (Exception e) {
				code = 500;
			}
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	private static String slice(String json, int start) throws Exception {
		JSONArray all = new JSONArray(json);
		JSONArray page = new JSONArray();
		for (int i = start; i < Math.min(all.length(), start + 30); i++) {
			page.put(all.get(i));
		}
		return page.toString();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
