// Stand-in update server (stubs/, see README): `<port> <resource>=<version>...` answers a GET of
// /legacy/update.php?resource=<id> with that resource's version, and 404 for an unknown one; on loopback only.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

/**
 * main takes the port from its first argument and resource=version pairs from the rest, and then
 * start answers each request by pulling the resource value out of the query with a regex.
 */
public final class UpdateServer {
    public static HttpServer start(int port, Map<String, String> versions) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/legacy/update.php", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String version = versions.get(query.replaceFirst("^(?:.*&)?resource=([^&]*).*$", "$1"));
            byte[] body = (version == null ? "Unknown resource" : version).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> versions = new HashMap<>();
        for (int i = 1; i < args.length; i++) versions.put(args[i].split("=", 2)[0], args[i].split("=", 2)[1]);
        HttpServer server = start(Integer.parseInt(args[0]), versions);
        System.out.println("Update server on http://localhost:" + server.getAddress().getPort() + "/legacy/update.php?resource=<id>");
    }
}
