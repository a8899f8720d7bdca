// Stand-in for the account sign-in (OAuth) server (not its code): a small HTTP server on 127.0.0.1 and a free port.
// /authorize and /register sign the one account it was started with in at once and redirect to the app's
// redirect_uri with a code and the request's state; /token trades that code (PKCE, "plain") for the account.
package stub.oauth;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** {@code OAuthStub oauth = new OAuthStub("me@example.com"); oauth.start(); router.seedJson(oauth.pkceConfigSeed());} */
public class OAuthStub {
    private final String account;
    private final Map<String, String> codes = new ConcurrentHashMap<>(); // code -> code_challenge
    private HttpServer server;

    public OAuthStub(String account) {
        this.account = account;
    }

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The router's answer to SYNO.Core.MyDSCenter.Login pkce_config_get, pointing at this server. */
    public String pkceConfigSeed() {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String common = "\"audience\":\"router\",\"client_id\":\"router-app\",\"redirect_uri\":\"synorouter://account/login\","
                + "\"scope\":\"openid email\",\"token_endpoint\":\"" + base + "/token\"";
        return "{\"SYNO.Core.MyDSCenter.Login#pkce_config_get\":{"
                + "\"login\":{" + common + ",\"auth_endpoint\":\"" + base + "/authorize\"},"
                + "\"register\":{" + common + ",\"auth_endpoint\":\"" + base + "/register\"}}}";
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), q);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
        String path = ex.getRequestURI().getPath();
        if (path.equals("/authorize") || path.equals("/register")) {
            String code = UUID.randomUUID().toString();
            codes.put(code, q.getOrDefault("code_challenge", ""));
            String to = q.get("redirect_uri") + "?code=" + code + "&state=" + URLEncoder.encode(q.get("state"), StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Location", to);
            ex.sendResponseHeaders(302, -1);
            ex.close();
            return;
        }
        JsonObject out = new JsonObject();
        int status = 200;
        String challenge = path.equals("/token") ? codes.remove(q.getOrDefault("code", "")) : null;
        // The verifier must equal the stored challenge exactly, which supports only the plain PKCE
        // method. A client using S256 gets invalid_grant here, where a PKCE server would compare
        // the verifier's SHA-256 hash with the challenge.
        if (challenge != null && challenge.equals(q.get("code_verifier"))) {
            out.addProperty("access_token", UUID.randomUUID().toString());
            out.addProperty("token_type", "Bearer");
            out.addProperty("account", account);
        } else {
            status = 400;
            out.addProperty("error", "invalid_grant");
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }
}
