/*
 * STAND-IN: the licence server of JALNETRO Reports 2.0, for trying and testing the licence check
 * on this machine. It is not the real licence server: it answers every check with a refusal
 * ('$' first) that echoes the key it got, and it never accepts a key.
 *
 *   java stubs/LicenseServer.java PORT
 *
 * It listens on the loopback interface only; GET /?KEY=... answers text/plain.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class LicenseServer {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String key = "";
				String query = exchange.getRequestURI().getRawQuery();
				String[] pairs = query != null ? query.split("&") : new String[0];
				for (int i = 0; i < pairs.length; i++) {
					if (pairs[i].startsWith("KEY="))
						key = URLDecoder.decode(pairs[i].substring(4), "UTF-8");
				}
				byte[] reply = ("$The licence key '" + key + "' is not valid.").getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
		System.out.println("Licence server stand-in on http://localhost:" + args[0] + "/ (refuses every key)");
	}
}
