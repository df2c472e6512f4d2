/*
 * Stand-in for the settings host behind AppConfig.settingsUrl, which can't be had here: serves
 * one body with one HTTP status on 127.0.0.1, on a free port.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class SettingsHost {

    private final HttpServer server;

    private SettingsHost(final int status, String body) throws IOException {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public static SettingsHost serve(int status, String body) throws IOException {
        return new SettingsHost(status, body);
    }

    /** Serves stubs/settings.json, the settings file kept beside this class. */
    public static SettingsHost serveSettingsFile() throws IOException {
        return serve(200, new String(Files.readAllBytes(Paths.get("stubs/settings.json")), StandardCharsets.UTF_8));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/settings.json";
    }

    public void stop() {
        server.stop(0);
    }
}
