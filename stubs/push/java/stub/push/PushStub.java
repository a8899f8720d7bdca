// Stand-in for the push notification (SNS) server, not the real service: a small HTTP server on
// 127.0.0.1 answering register.php (pair, unpair, unpair_all, pair_info, update) and pull.php with
// the notifications that were posted to it through addNotification. Nothing is canned.
package stub.push;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** {@code PushStub push = new PushStub(); int port = push.start(); push.addNotification(json); ... push.stop();} */
public class PushStub {
    private final JsonArray notifications = new JsonArray();
    private final Set<String> paired = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    /** Starts on 127.0.0.1 with a free port and returns the port; the base URL is http://127.0.0.1:port/. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Registers one notification (the JSON object the server sends on pull). */
    public synchronized void addNotification(String json) {
        notifications.add(JsonParser.parseString(json));
    }

    /** Uuids paired through register.php. */
    public Set<String> getPaired() {
        return paired;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject out = new JsonObject();
        String path = ex.getRequestURI().getPath();
        String action = form.getOrDefault("action", "");
        synchronized (this) {
            if (path.endsWith("/pull.php")) {
                out.addProperty("success", true);
                out.addProperty("total", notifications.size());
                out.add("data", notifications.deepCopy());
            } else if (path.endsWith("/register.php")) {
                String uuid = form.get("uuid");
                if (action.equals("pair") && uuid != null) paired.add(uuid);
                if (action.equals("unpair") || action.equals("unpair_all")) paired.remove(uuid);
                out.addProperty("success", true);
                if (action.equals("pair_info")) {
                    JsonArray categories = new JsonArray();
                    if (paired.contains(uuid)) categories.add("router");
                    out.add("categories", categories);
                }
            } else {
                out.addProperty("success", false);
                out.addProperty("error", "NotFound");
            }
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
