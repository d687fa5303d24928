// Stand-in for the app maker's links server (see README), on the JDK's HTTP server. POST /api/link
// with {"package": ..., "lang": ...} answers with up to three of the developer's apps other than
// the posted package, read from catalogue.tsv (title TAB package per line), as title1/link1..
// pairs; a link is the app's package name.
// Start: java stubs/links/LinkServer.java [port] [catalogue]   (defaults: 8089, stubs/links/catalogue.tsv)
package links;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkServer {
    private static final Pattern PACKAGE = Pattern.compile("\"package\"\\s*:\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, Paths.get(args.length > 1 ? args[1] : "stubs/links/catalogue.tsv"));
        System.out.println("Links server on 127.0.0.1:" + port);
    }

    /** Serves on 127.0.0.1 (port 0 takes a free one) until the returned server is stopped. */
    public static HttpServer start(int port, final Path catalogue) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/link", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            Matcher matcher = PACKAGE.matcher(body);
            int status = 200;
            StringBuilder reply = new StringBuilder("{");
            if (!"POST".equals(exchange.getRequestMethod()) || !matcher.find()) {
                status = 400;
                reply.append("\"error\":\"POST a JSON object with a package\"");
            } else {
                int n = 0;
                for (String line : Files.readAllLines(catalogue, StandardCharsets.UTF_8)) {
                    String[] app = line.split("\t");
                    if (app.length == 2 && !app[1].equals(matcher.group(1)) && n < 3) {
                        n++;
                        reply.append(n > 1 ? "," : "").append("\"title").append(n).append("\":\"")
                                .append(escape(app[0])).append("\",\"link").append(n).append("\":\"")
                                .append(escape(app[1])).append('"');
                    }
                }
            }
            byte[] bytes = reply.append('}').toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
