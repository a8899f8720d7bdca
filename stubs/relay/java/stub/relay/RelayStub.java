// Stand-in for the QuickConnect relay service (the maker's server), not the real service: a small HTTP
// server on 127.0.0.1 answering Serv.php's get_server_info for the QuickConnect IDs registered with it,
// each naming one router on this machine (127.0.0.1 and the router's port). Other IDs answer errno 4
// (not found), other commands errno 3 (no such API).
package stub.relay;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** {@code RelayStub relay = new RelayStub(); relay.start(); relay.register(id, serverId, routerPort); relay.getUrl(); ... relay.stop();} */
public class RelayStub {
    private final Map<String, JsonObject> servers = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Starts on 127.0.0.1 with a free port and returns the port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** The address of its Serv.php. */
    public String getUrl() {
        // This stub serves plain HTTP on the loopback address, while the public QuickConnect relay
        // is reached over HTTPS.
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/Serv.php";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** A QuickConnect ID of the server with this ID, reached on this machine at the given port. */
    public void register(String quickConnectId, String serverId, int port) {
        JsonObject iface = new JsonObject();
        iface.addProperty("ip", InetAddress.getLoopbackAddress().getHostAddress());
        iface.addProperty("mask", "255.0.0.0");
        JsonArray interfaces = new JsonArray();
        interfaces.add(iface);
        JsonObject srv = new JsonObject();
        srv.addProperty("serverID", serverId);
        srv.add("interface", interfaces);
        JsonObject service = new JsonObject();
        service.addProperty("port", port);
        service.addProperty("ext_port", 0);
        JsonObject info = new JsonObject();
        info.add("server", srv);
        info.add("service", service);
        servers.put(quickConnectId.toLowerCase(Locale.US), info);
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject in = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        String command = in.has("command") ? in.get("command").getAsString() : "";
        String id = in.has("serverID") ? in.get("serverID").getAsString().toLowerCase(Locale.US) : "";
        JsonObject out = new JsonObject();
        JsonObject info = servers.get(id);
        if (!command.equals("get_server_info")) {
            out.addProperty("errno", 3);
        } else if (info == null) {
            out.addProperty("errno", 4);
        } else {
            out = info.deepCopy();
            out.addProperty("errno", 0);
            out.getAsJsonObject("service").add("id", in.get("id"));
            JsonObject env = new JsonObject();
            env.addProperty("control_host", ex.getLocalAddress().getAddress().getHostAddress() + ":" + ex.getLocalAddress().getPort());
            out.add("env", env);
        }
        out.addProperty("version", 1);
        out.addProperty("command", command);
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
