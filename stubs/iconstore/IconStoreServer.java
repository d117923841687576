/*
 * Stand-in for the icon store (https://api.iconstore.example/, which cannot be reached from here)
 * that MoreIconPackFragment reads. Not part of the app (the pom leaves stubs/iconstore out of the
 * compile). Start it from the project folder with
 *
 *     java stubs/iconstore/IconStoreServer.java [port] [folder]
 *
 * (port 8765 unless given, 0 for any free port; folder stubs/iconstore unless given). It listens
 * on 127.0.0.1 only, prints "Icon store stand-in: http://127.0.0.1:<port>/" once it does, and
 * serves
 *   GET /icon-packs      icon-packs.json of the folder, the JSON MoreIconPackDto reads, with
 *                        {base} replaced by the server's own URL;
 *   GET /images/<name>   the files in the folder's images/.
 */
package iconstore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class IconStoreServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path folder = Path.of(args.length > 1 ? args[1] : "stubs/iconstore").toAbsolutePath().normalize();
        Path images = folder.resolve("images");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/icon-packs", exchange -> {
            String json = Files.readString(folder.resolve("icon-packs.json")).replace("{base}", base);
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/images/", exchange -> {
            Path file = images.resolve(exchange.getRequestURI().getPath().substring("/images/".length())).normalize();
            if (file.startsWith(images) && Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("Icon store stand-in: " + base);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
