package com.jallatro.pay;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The servers of the shipped config, on this machine (http://127.0.0.1:18080): records each request and
 * answers it with {@link #body}.
 */
public class LocalServer implements AutoCloseable {

	/**
	 * volatile because the server thread reads what the test thread sets.
	 */
	public volatile String body = "{}";
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
	private final HttpServer server;

	public LocalServer() throws Exception {
		// One fixed port, so only one LocalServer may run at a time; backlog 0 means the system
		// default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
			// Recorded after the reply is written, so take() must wait rather than read at once.
			requests.add(exchange.getRequestURI().toString());
		});
		server.start();
	}

	/** the next request's path and query, or null after 5 s */
	public String take() throws InterruptedException {
		return requests.poll(5, TimeUnit.SECONDS);
	}

	@Override
	public void close() {
		// Stops without delay so the next test can bind the port.
		server.stop(0);
	}
}
