package jam.endo.downloader;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONObject;

/** Starts stubs/site/StandInSite.java once, as the README does, and points the JVM's HTTP proxy at it. */
final class SiteServer {
    static final String CONFIG_URL = "http://downloader-config.example/lcfreedown/freed.json";
    /**
     * The temp file handed to the site process. It stays null until the first serve, which is how
     * serve knows the site must be started.
     */
    private static Path config;

    /** The config of stubs/site/freed.json with the given keys changed: key, value, key, value... */
    static JSONObject config(String... changes) throws Exception {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/site/freed.json")), UTF_8));
        // changes must come in key and value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key. Values are stored as strings, so
        // ("version", "2") stores "2".
        for (int i = 0; i < changes.length; i += 2) {
            json.put(changes[i], changes[i + 1]);
        }
        return json;
    }

    /** Serves that config from the stand-in site; the app has loaded none yet. */
    static String serve(String... changes) throws Exception {
        if (config == null) {
            start();
        }
        String json = config(changes).toString();
        Files.write(config, json.getBytes(UTF_8));
        // Clearing the loaded copy means that any config a test later sees was fetched after this
        // write.
        ConfigLoader.configJson = "";
        return json;
    }

    private static void start() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            // Port 0 asks the system for a free port. The socket is closed again so that the site
            // process can bind that port.
            port = socket.getLocalPort();
        }
        config = Files.createTempFile("freed", ".json");
        Files.write(config, "{}".getBytes(UTF_8));
        // Starts the site with the tests' own java binary, which runs the single source file
        // directly. inheritIO sends the site's output to the test console.
        Process site = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/site/StandInSite.java", String.valueOf(port), config.toString()).inheritIO().start();
        // Kills the site when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(site::destroy));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Polls the config address through the proxy every 100 ms. The error is thrown after 301
        // failed attempts, about 30 seconds.
        for (int tries = 0; ; tries++) {
            try {
                new URL(CONFIG_URL).openStream().close();
                return;
            } catch (IOException e) {
                if (tries == 300) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }
}
