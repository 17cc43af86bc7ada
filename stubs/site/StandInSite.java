// Stand-in for the app's two servers, which can't be had here: the config server
// (http://downloader-config.example/lcfreedown/freed.json) and the search site that the config names.
// Run from the project root: java stubs/site/StandInSite.java [port] [config file]
// (port 8080 and stubs/site/freed.json unless given). It takes requests sent to it as an HTTP proxy
// too, whose request line holds the whole URL, and answers them by their path, so the app reaches it
// through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> with its addresses as written.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

public class StandInSite {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path config = Path.of(args.length > 1 ? args[1] : "stubs/site/freed.json");
        Path catalogue = Path.of("stubs/site/catalogue.txt");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // the config file is read at each request, so a change to it shows at once
        server.createContext("/lcfreedown/freed.json", exchange -> send(exchange, Files.readString(config)));
        server.createContext("/search", exchange -> send(exchange, searchPage(exchange.getRequestURI().getRawQuery(), catalogue)));
        server.start();
        System.out.println("StandInSite: listening on 127.0.0.1:" + port);
    }

    /** One audio tag for each catalogue track whose name holds every word of the query q, case aside. */
    static String searchPage(String rawQuery, Path catalogue) throws IOException {
        String query = "";
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.startsWith("q=")) {
                query = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
            }
        }
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        StringBuilder page = new StringBuilder("<html><body>\n");
        for (String track : Files.readAllLines(catalogue)) {
            String name = track.toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all = all && name.contains(word);
            }
            if (all) {
                page.append("<audio src=\"/tracks/").append(track).append("\"></audio>\n");
            }
        }
        return page.append("</body></html>\n").toString();
    }

    private static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
