// Stand-in for the router device (not the router's code): a small HTTP server on 127.0.0.1 answering the
// router's web API (API.Info, Encryption, Auth, Entry.Request, webman/pingpong.cgi, webman/login.cgi and a seeded generic
// store, see RouterStore) so the app's own code can run against it in tests and in the start command.
package stub.router;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/** Stand-in for the router: {@code int port = new RouterStub(account, password).seed("wifi").start(); ... stop();} */
public class RouterStub {
    static final int ERR_NO_SUCH_API = 102, ERR_NO_SESSION = 119, ERR_BAD_ACCOUNT = 400,
            ERR_OTP_REQUIRED = 403, ERR_OTP_INVALID = 404, ERR_ACCOUNT_AUTH_FAILED = 3004,
            ERR_NO_SUCH_USER = 3106;
    static final String CIPHER_KEY = "__cipher", CIPHER_TOKEN = "__token";
    static final String CONFIG_GROUP = "SYNO.SafeAccess.AccessControl.ConfigGroup";
    /** A Safe Access config group as the router makes it for a new profile, before its ids and name. */
    static final String NEW_CONFIG_GROUP = "{\"pause\":false,\"device_count\":0,\"devices\":[],\"interfaces\":[],\"has_avatar\":false,"
            + "\"last_update_avatar\":0,\"timespent\":{\"begin_time\":0,\"end_time\":0,\"oldest_time\":0,\"has_quota\":false,"
            + "\"quota\":-1,\"total_spent\":{\"normal\":0,\"reward\":0},\"spent\":[]},\"rewards\":{\"ultra_rewards\":[]}}";

    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final KeyPair keys;
    final RouterStore store = new RouterStore();
    private final java.util.List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
    private HttpServer server;
    private ExecutorService pool;

    /** The router's account; the base seed (stubs/router/seed/base.json) is loaded at once. */
    public RouterStub(String account, String password) {
        users.put(account, password);
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            keys = gen.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        store.seed("base");
    }

    /** Merges seed files (path, name under stubs/router/seed, or class-path resource) over what is stored. */
    public RouterStub seed(String... filesOrResources) {
        for (String s : filesOrResources) store.seed(s);
        return accounts();
    }

    /** Merges one seed given as JSON text. */
    public RouterStub seedJson(String json) {
        store.merge(JsonParser.parseString(json).getAsJsonObject());
        return accounts();
    }

    /** Seeded accounts ("@auth" {"accounts": {name: password}}, e.g. a router not yet set up) can log in. */
    private RouterStub accounts() {
        JsonElement seeded = store.auth().get("accounts");
        if (seeded != null && seeded.isJsonObject()) {
            for (Map.Entry<String, JsonElement> a : seeded.getAsJsonObject().entrySet()) users.put(a.getKey(), a.getValue().getAsString());
        }
        return this;
    }

    /** Starts on 127.0.0.1 with a free port and returns the port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "router-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        return getPort();
    }

    /** "api#method {request}" of each call answered (and "webman/pingpong.cgi" for each ping), in order: what the app asked the router. */
    public java.util.List<String> calls() {
        return calls;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** What the stand-in holds for an API (its answer to a read), for tests to check what the app changed. */
    public synchronized JsonElement stored(String api) {
        return store.call(api, "get", new JsonObject()).get("data");
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.endsWith("/webman/pingpong.cgi")) {
                out = store.pingPong().toString().getBytes(StandardCharsets.UTF_8);
                calls.add("webman/pingpong.cgi");
            } else if (path.startsWith("/webapi/") || path.endsWith("/webman/login.cgi")) {
                JsonObject req = new JsonObject();
                Map<String, String> raw = new ConcurrentHashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), raw);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/")) {
                    parseMultipart(body, type, raw);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), raw);
                }
                raw.forEach((k, v) -> req.add(k, lenient(v)));
                synchronized (this) {
                    out = (path.startsWith("/webapi/") ? call(req, raw, sessionOf(ex, raw), ex) : pinLogin(req, raw, ex)).toString().getBytes(StandardCharsets.UTF_8);
                }
            } else {
                status = 404;
                out = "{}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = "{}".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** One API call; raw holds the undecoded text of top-level form fields (null inside a compound). */
    private JsonObject call(JsonObject req, Map<String, String> raw, String sid, HttpExchange ex) throws Exception {
        decrypt(req, raw);
        String api = str(req, "api"), method = str(req, "method");
        calls.add(api + "#" + method + " " + req);
        // Only the API name is checked here, and the "version" asked for is ignored. The router's
        // web API instead answers error 104 for a version outside the API's listed minVersion and
        // maxVersion.
        if (api == null || !store.hasApi(api)) return RouterStore.error(ERR_NO_SUCH_API);
        boolean open = api.equals("SYNO.API.Info") || api.equals("SYNO.API.Encryption") || api.equals("SYNO.API.Auth")
                || (api.equals("SYNO.Core.Network.NSM.WelcomeInstaller") && "get".equals(method));
        if (!open && (sid == null || !sessions.contains(sid))) return RouterStore.error(ERR_NO_SESSION);
        switch (api) {
            case "SYNO.API.Info":
                return RouterStore.ok(store.apiInfo(str(req, "query")));
            case "SYNO.API.Encryption":
                JsonObject info = new JsonObject();
                info.addProperty("cipherkey", CIPHER_KEY);
                info.addProperty("ciphertoken", CIPHER_TOKEN);
                info.addProperty("public_key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
                info.addProperty("server_time", System.currentTimeMillis() / 1000);
                return RouterStore.ok(info);
            case "SYNO.API.Auth":
                return auth(req, raw, method, sid, ex);
            case "SYNO.Entry.Request":
                return compound(req, sid, ex);
            case "SYNO.Core.MyDSCenter.Login":
                if ("pkce_login".equals(method)) return pkceLogin(req);
                return store.call(api, method, req);
            case "SYNO.Core.MyDSCenter":
                // signing out of the account clears it
                if ("logout".equals(method)) {
                    store.call(api, "set", JsonParser.parseString("{\"is_logged_in\":false,\"activated\":false,\"account\":\"\"}").getAsJsonObject());
                }
                // signing in through the router: the account server (its accounts in "@auth" "myds") checks the password
                if ("login".equals(method)) {
                    JsonElement known = store.auth().has("myds") ? store.auth().getAsJsonObject("myds").get(str(req, "account")) : null;
                    if (known == null || !known.getAsString().equals(str(req, "password"))) return RouterStore.error(ERR_ACCOUNT_AUTH_FAILED);
                    JsonObject account = new JsonObject();
                    account.add("account", req.get("account"));
                    account.addProperty("activated", true);
                    account.addProperty("is_logged_in", true);
                    return store.call(api, "set", account);
                }
                return store.call(api, method, req);
            case "SYNO.Core.QuickConnect":
                // the relay connection is up while QuickConnect is enabled
                if ("set".equals(method) && req.has("enabled")) {
                    req.addProperty("status", "true".equals(str(req, "enabled")) ? "connected" : "not_running");
                }
                return store.call(api, method, req);
            case "SYNO.Mesh.Name":
            case "SYNO.Mesh.Led.Status":
                // set_all gives every node the LED mode and schedule asked for
                if ("set_all".equals(method)) {
                    JsonArray statuses = new JsonArray();
                    for (JsonElement node : stored(api).getAsJsonObject().getAsJsonArray("statuses")) {
                        JsonObject status = new JsonObject();
                        status.add("node_id", node.getAsJsonObject().get("node_id"));
                        status.add("led_mode", req.get("led_mode"));
                        status.add("schedule", req.get("schedule"));
                        statuses.add(status);
                    }
                    req.add("statuses", statuses);
                    method = "set";
                }
                // a set changes only the nodes it lists (their name or LED), which the node list shows as well
                if (!"set".equals(method)) return store.call(api, method, req);
                for (String list : new String[] {"nodes", "statuses"}) {
                    for (JsonElement node : req.has(list) ? req.getAsJsonArray(list) : new JsonArray()) {
                        store.call(api, "set", node.getAsJsonObject());
                        if (stored("SYNO.Mesh.Node.List").getAsJsonObject().has("nodes")) store.call("SYNO.Mesh.Node.List", "set", node.getAsJsonObject());
                    }
                }
                return RouterStore.ok(null);
            case "SYNO.Mesh.Setup.Removal":
                // the removed nodes leave every list of the mesh
                for (String list : new String[] {"Node.List", "Status", "System.Info", "Name", "Led.Status", "System.Utilization", "Network.Info"}) {
                    JsonObject ids = new JsonObject();
                    ids.add("node_id", req.get("node_id_list"));
                    store.call("SYNO.Mesh." + list, "delete", ids);
                }
                return RouterStore.ok(null);
            case "SYNO.Mesh.Setup.Addition":
                // the nodes set up join the mesh under the next node ids, attached to the router: over Wi-Fi with the band
                // and signal the scan found the node on (its item of that serial), else wired
                for (String list : new String[] {"wireless_setup_info_list", "ethernet_setup_info_list"}) {
                    boolean listed = "start".equals(method) && req.has(list) && stored("SYNO.Mesh.Node.List").getAsJsonObject().has("nodes");
                    for (JsonElement n : listed ? req.getAsJsonArray(list) : new JsonArray()) {
                        JsonObject node = JsonParser.parseString("{\"parent_node_id\": 0, \"network_status\": \"online\", \"node_status\": \"good\","
                                + " \"led_mode\": \"normal\"}").getAsJsonObject();
                        node.add("name", n.getAsJsonObject().get("name"));
                        node.addProperty("is_wireless", list.startsWith("wireless"));
                        for (JsonElement found : stored("SYNO.Mesh.Setup.Scan.Result").getAsJsonObject().asMap().values()) {
                            for (JsonElement f : found.isJsonArray() ? found.getAsJsonArray() : new JsonArray()) {
                                if (!String.valueOf(str(n.getAsJsonObject(), "serial")).equals(str(f.getAsJsonObject(), "serial"))) continue;
                                for (String link : new String[] {"band", "signalstrength"}) if (f.getAsJsonObject().has(link)) node.add(link, f.getAsJsonObject().get(link));
                            }
                        }
                        JsonObject added = store.call("SYNO.Mesh.Node.List", "add", node).getAsJsonObject("data");
                        JsonObject named = new JsonObject();
                        named.add("node_id", added.get("node_id"));
                        named.add("name", added.get("name"));
                        store.call("SYNO.Mesh.Name", "add", named);
                    }
                }
                return store.call(api, method, req);
            case "SYNO.Core.Security.AutoBlock.Rules":
                // the allow and block lists are keyed by address: a delete drops the addresses it names from the list of its type
                if (!"delete".equals(method)) return store.call(api, method, req);
                JsonObject lists = stored(api).getAsJsonObject();
                JsonArray ips = lists.getAsJsonObject(str(req, "type")).getAsJsonArray("ip_info");
                for (int i = ips.size() - 1; i >= 0; i--) {
                    if (req.getAsJsonArray("ip").contains(ips.get(i).getAsJsonObject().get("ip"))) ips.remove(i);
                }
                put(api, lists);
                return RouterStore.ok(null);
            case "SYNO.Core.Network.Router.PortForward":
                // the app saves its own rules only; the router keeps its UPnP rules
                if ("set".equals(method) && req.has("rules")) {
                    for (JsonElement rule : stored(api).getAsJsonObject().getAsJsonArray("rules")) {
                        if ("upnp".equals(str(rule.getAsJsonObject(), "type"))) req.getAsJsonArray("rules").add(rule);
                    }
                }
                return store.call(api, method, req);
            case "SYNO.SafeAccess.AccessControl.Profile":
                // create numbers the profile, makes its config group (its name, no devices yet) and answers both ids; a set name renames the group too
                if ("create".equals(method)) {
                    JsonObject ids = new JsonObject(), group = JsonParser.parseString(NEW_CONFIG_GROUP).getAsJsonObject();
                    ids.addProperty("config_group_id", nextId(CONFIG_GROUP, "config_groups", "config_group_id"));
                    ids.addProperty("profile_id", nextId(api, "profiles", "profile_id"));
                    JsonObject profile = req.deepCopy();
                    for (String k : ids.keySet()) profile.add(k, ids.get(k));
                    for (String k : ids.keySet()) group.add(k, ids.get(k));
                    profile.add("schedules", JsonParser.parseString("{\"blocktimes\":[],\"filters\":[],\"timequotas\":[]}"));
                    if (req.has("name")) group.add("name", req.get("name"));
                    if (req.has("network")) group.getAsJsonArray("interfaces").add(req.get("network"));
                    store.call(api, method, profile);
                    store.call(CONFIG_GROUP, method, group);
                    return RouterStore.ok(ids);
                }
                if ("set".equals(method) && req.has("name")) {
                    JsonObject group = new JsonObject();
                    group.add("profile_id", req.get("profile_id"));
                    group.add("name", req.get("name"));
                    store.call(CONFIG_GROUP, method, group);
                }
                return store.call(api, method, req);
            case "SYNO.SafeAccess.AccessControl.Profile.Schedule.Blocktime":
            case "SYNO.SafeAccess.AccessControl.Profile.Schedule.Timequota":
                // block times and time quotas set are the profile's "schedules"
                if ("set".equals(method)) {
                    JsonObject profile = new JsonObject(), schedules = new JsonObject();
                    for (String k : new String[] {"blocktimes", "timequotas"}) if (req.has(k)) schedules.add(k, req.get(k));
                    profile.add("profile_id", req.get("profile_id"));
                    profile.add("schedules", schedules);
                    return store.call("SYNO.SafeAccess.AccessControl.Profile", method, profile);
                }
                return store.call(api, method, req);
            case "SYNO.SafeAccess.AccessControl.ConfigGroup.Device":
                // a config group's devices (and their count) are kept on the group; reads list the groups' devices
                if ("set".equals(method) && req.has("devices")) req.addProperty("device_count", req.getAsJsonArray("devices").size());
                return store.call("get".equals(method) ? CONFIG_GROUP : api, method, req);
            case "SYNO.SafeAccess.UnblockRequest.Request":
                // "total" counts the requests left after some are handled
                JsonObject handled = store.call(api, method, req), total = new JsonObject();
                if (!"set".equals(method)) return handled;
                total.addProperty("total", stored(api).getAsJsonObject().getAsJsonArray("requests").size());
                return store.call(api, method, total);
            case "SYNO.Wifi.Network.Setting":
                // create makes a custom network with the SSID and password on every radio, in the LAN it names (made if new);
                // delete with delete_corresponding_lan drops that network's LAN too
                if ("create".equals(method)) return createWifi(req);
                if ("delete".equals(method) && req.has("settings")) {
                    JsonObject lans = stored("SYNO.Core.Network.LocalNetwork").getAsJsonObject();
                    JsonArray all = lans.getAsJsonArray("lans");
                    for (JsonElement d : req.getAsJsonArray("settings")) {
                        for (int i = all.size() - 1; i >= 0; i--) {
                            if (!all.get(i).getAsJsonObject().getAsJsonArray("wifi_members").remove(d.getAsJsonObject().get("id"))) continue;
                            if ("true".equals(str(d.getAsJsonObject(), "delete_corresponding_lan"))) all.remove(i);
                        }
                    }
                    put("SYNO.Core.Network.LocalNetwork", lans);
                }
                return store.call(api, method, req);
            case "SYNO.Wifi.MACFilter.Profile":
                // a profile created with apply_to_all_wifi is put on every Wi-Fi radio
                JsonObject made = store.call(api, method, req);
                if ("create".equals(method) && "true".equals(str(req, "apply_to_all_wifi")) && made.has("data")) {
                    JsonObject wifi = stored("SYNO.Wifi.Network.Setting").getAsJsonObject();
                    for (JsonElement net : wifi.getAsJsonArray("profiles")) {
                        for (JsonElement radio : net.getAsJsonObject().getAsJsonArray("radio_list")) {
                            radio.getAsJsonObject().getAsJsonObject("mac_filter").add("profile_id", made.getAsJsonObject("data").get("id"));
                        }
                    }
                    put("SYNO.Wifi.Network.Setting", wifi);
                }
                return made;
            case "SYNO.Core.Network.Wifi.Hotspot":
                // each interface's settings sit in its list item's "additional": set changes them, get_count_down answers
                // that interface's guest time left
                JsonElement bands = stored(api);
                JsonObject band = null;
                for (JsonElement b : bands.isJsonArray() ? bands.getAsJsonArray() : new JsonArray()) {
                    if (str(req, "netif") != null && str(req, "netif").equals(str(b.getAsJsonObject(), "netif"))) band = b.getAsJsonObject();
                }
                if (band != null && "set".equals(method) && req.has("config")) {
                    for (Map.Entry<String, JsonElement> f : req.getAsJsonObject("config").entrySet()) band.getAsJsonObject("additional").add(f.getKey(), f.getValue());
                    put(api, bands);
                    return RouterStore.ok(null);
                }
                // set_count_down gives that interface's guest network the hours asked for (0: no limit), counted from now
                if (band != null && "set_count_down".equals(method) && req.has("config")) {
                    int hours = req.getAsJsonObject("config").get("guest_countdown_hour").getAsInt();
                    band.getAsJsonObject("additional").addProperty("guest_conunt_down", hours);
                    band.getAsJsonObject("additional").addProperty("guest_time_left", hours * 3600);
                    put(api, bands);
                    return RouterStore.ok(null);
                }
                if (band != null && "get_count_down".equals(method)) {
                    JsonObject left = new JsonObject();
                    left.add("netif", band.get("netif"));
                    left.add("time_left", band.getAsJsonObject("additional").get("guest_time_left"));
                    return RouterStore.ok(left);
                }
                return store.call(api, method, req);
            case "SYNO.Core.Network.Router.Gateway.List":
                // the router answers the gateways of the asked IP family ("iptype" ipv4 or ipv6)
                JsonElement families = stored(api);
                if (families.isJsonObject() && str(req, "iptype") != null && families.getAsJsonObject().has(str(req, "iptype"))) {
                    return RouterStore.ok(families.getAsJsonObject().get(str(req, "iptype")));
                }
                return store.call(api, method, req);
            case "SYNO.Core.Network.Ethernet":
                // set {"configs":[…]} changes each named port; a static WAN address, gateway and DNS are what the router then reports
                if (!"set".equals(method) || !req.has("configs") || !req.get("configs").isJsonArray()) return store.call(api, method, req);
                for (JsonElement c : req.getAsJsonArray("configs")) {
                    JsonObject port = c.getAsJsonObject();
                    store.call(api, "set", port);
                    if ("true".equals(str(port, "use_dhcp"))) continue;
                    JsonObject status = stored("SYNO.Core.Network.Router.ConnectionStatus").getAsJsonObject();
                    if (status.has("ipv4") && str(port, "ifname").equals(str(status.getAsJsonObject("ipv4"), "ifname"))) {
                        status.getAsJsonObject("ipv4").add("ip", port.get("ip"));
                        put("SYNO.Core.Network.Router.ConnectionStatus", status);
                    }
                    JsonElement gateways = stored("SYNO.Core.Network.Router.Gateway.List");
                    JsonObject v4 = gateways.isJsonObject() && gateways.getAsJsonObject().has("ipv4") ? gateways.getAsJsonObject().getAsJsonObject("ipv4") : null;
                    for (JsonElement g : v4 != null && v4.has("configs") ? v4.getAsJsonArray("configs") : new JsonArray()) {
                        if (!str(port, "ifname").equals(str(g.getAsJsonObject(), "ifname"))) continue;
                        g.getAsJsonObject().add("gateway", port.get("gateway"));
                        g.getAsJsonObject().add("dns", port.get("dns"));
                        put("SYNO.Core.Network.Router.Gateway.List", gateways);
                    }
                }
                return RouterStore.ok(null);
            case "SYNO.Core.Network.VPN":
                // connecting a profile ends the connection before it, clears its error and gives it the first client address of the
                // seeded "client_subnet" (x.y.z.0/24, .1 the server); disconnect ends that profile's connection and its address
                if (!"connect".equals(method) && !"disconnect".equals(method)) return store.call(api, method, req);
                String subnet = str(stored(api).getAsJsonObject(), "client_subnet");
                for (String kind : new String[] {"L2TP", "OpenVPN", "OpenVPNWithConf", "PPTP"}) {
                    JsonElement profiles = stored(api + "." + kind);
                    if (!profiles.isJsonArray()) continue;
                    for (JsonElement vpn : profiles.getAsJsonArray()) {
                        boolean named = String.valueOf(str(req, "id")).equals(str(vpn.getAsJsonObject(), "id"));
                        boolean up = named && "connect".equals(method);
                        if (named || "connect".equals(method)) {
                            vpn.getAsJsonObject().addProperty("status", up ? "connected" : "disconnected");
                            if (!up || subnet != null) vpn.getAsJsonObject().addProperty("virtual_ip", up ? subnet.replaceFirst("\\.\\d+/\\d+$", ".2") : "");
                            if (up) vpn.getAsJsonObject().add("err_msg", null);
                        }
                    }
                    put(api + "." + kind, profiles);
                }
                return RouterStore.ok(null);
            case "SYNO.Core.Network.Router.BanDevice":
                // a paused device stands once on the ban list and is marked paused among the devices; remove lifts both
                if (!"set".equals(method) && !"remove".equals(method)) return store.call(api, method, req);
                store.call(api, "remove", req);
                if ("set".equals(method)) store.call(api, "add", req);
                return markDevice(str(req, "mac"), "is_baned", "set".equals(method));
            case "SYNO.Core.Network.NSM.Beamforming":
                // the beamforming list holds each device ("deviceID") once; the device is marked as beamformed
                if (!"set".equals(method) && !"remove".equals(method)) return store.call(api, method, req);
                JsonArray beamformed = new JsonArray();
                for (JsonElement e : stored(api).getAsJsonArray()) {
                    if (!req.get("deviceID").equals(e.getAsJsonObject().get("deviceID"))) beamformed.add(e);
                }
                if ("set".equals(method)) beamformed.add(JsonParser.parseString("{\"deviceID\": " + req.get("deviceID") + ", \"deviceStatus\": \"ACTIVE\"}"));
                put(api, beamformed);
                return markDevice(str(req, "deviceID"), "is_beamforming_on", "set".equals(method));
            case "SYNO.Core.NGFW.QoS.Priority":
                // one priority list: list_high and list_low answer its devices of that "type"; the device is marked high or low
                if (method != null && method.startsWith("list_")) {
                    JsonArray typed = new JsonArray();
                    for (JsonElement e : stored(api).getAsJsonArray()) {
                        if (method.equals("list_" + str(e.getAsJsonObject(), "type"))) typed.add(e);
                    }
                    return RouterStore.ok(typed);
                }
                JsonObject done = store.call(api, method, req);
                String type = "set".equals(method) ? str(req, "type") : "";
                markDevice(str(req, "mac"), "is_high_qos", "high".equals(type));
                markDevice(str(req, "mac"), "is_low_qos", "low".equals(type));
                return done;
            case "SYNO.Core.ExternalDevice.Storage.USB":
                // an ejected disk leaves the list
                return store.call(api, "eject".equals(method) ? "delete" : method, req);
            case "SYNO.Core.Network.WOL":
                // a device added by hand is offline until it is woken
                if ("add_device".equals(method) && !req.has("status")) req.addProperty("status", "offline");
                return store.call(api, method, req);
            case "SYNO.Core.NGFW.Traffic":
                // the traffic is kept per interval ("live", "day", ...): a read answers the interval asked for
                if (!"get".equals(method)) return store.call(api, method, req);
                JsonElement traffic = stored(api).getAsJsonObject().get(req.has("interval") ? str(req, "interval") : "live");
                return RouterStore.ok(traffic == null ? new JsonArray() : traffic);
            case "SYNO.Core.User":
                // a user created or given a new password can log in with it
                String name = str(req, "name"), password = str(req, "password");
                if ("get".equals(method) && name != null && !users.containsKey(name)) return RouterStore.error(ERR_NO_SUCH_USER);
                if (name != null && password != null && method != null
                        && (method.startsWith("set") || method.startsWith("create"))) {
                    users.put(name, password);
                }
                // fall through to the store
            default:
                return store.call(api, method, req);
        }
    }

    /** Network.Setting create: a custom network like the primary one (its radios) with the SSID and password, joined to the named LAN. */
    private JsonObject createWifi(JsonObject req) {
        JsonObject wifi = stored("SYNO.Wifi.Network.Setting").getAsJsonObject();
        JsonArray nets = wifi.getAsJsonArray("profiles");
        JsonObject net = nets.get(0).getAsJsonObject().deepCopy();
        int id = nextId("SYNO.Wifi.Network.Setting", "profiles", "id");
        net.addProperty("id", id);
        net.addProperty("name", "custom");
        net.addProperty("network_type", "custom");
        for (JsonElement r : net.getAsJsonArray("radio_list")) {
            JsonObject radio = r.getAsJsonObject();
            radio.add("ssid", req.get("ssid"));
            radio.getAsJsonObject("security").add("password", req.get("password"));
            radio.getAsJsonObject("security").addProperty("security_level", "wpa2_psk");
            radio.getAsJsonObject("mac_filter").addProperty("profile_id", -1);
            radio.getAsJsonObject("schedule").addProperty("enable", false);
        }
        nets.add(net);
        put("SYNO.Wifi.Network.Setting", wifi);
        JsonObject lans = stored("SYNO.Core.Network.LocalNetwork").getAsJsonObject();
        JsonObject lan = null;
        int vid = 0;
        for (JsonElement l : lans.getAsJsonArray("lans")) {
            if (str(req, "network_id").equals(str(l.getAsJsonObject(), "id"))) lan = l.getAsJsonObject();
            vid = Math.max(vid, l.getAsJsonObject().get("vid").getAsInt() + 1);
        }
        if (lan == null) {
            lan = JsonParser.parseString("{\"enable_access_srm\":true,\"enable_isolation\":false,\"enable_nat\":true,\"port_members\":[],"
                    + "\"ipv6\":{\"address\":\"::\",\"prefix\":0},\"wifi_members\":[]}").getAsJsonObject();
            lan.add("id", req.get("network_id"));
            lan.add("name", req.get("ssid"));
            lan.addProperty("vid", vid);
            JsonObject ipv4 = new JsonObject();
            ipv4.add("address", stored("SYNO.Core.Network.AvailablePrivateIp").getAsJsonObject().get("ip"));
            ipv4.addProperty("prefix", 24);
            lan.add("ipv4", ipv4);
            lans.getAsJsonArray("lans").add(lan);
        }
        lan.getAsJsonArray("wifi_members").add(id);
        put("SYNO.Core.Network.LocalNetwork", lans);
        JsonObject made = new JsonObject();
        made.addProperty("id", id);
        return RouterStore.ok(made);
    }

    /** Replaces what the stand-in holds for an API. */
    private void put(String api, JsonElement value) {
        JsonObject entry = new JsonObject();
        entry.add(api, value);
        store.merge(entry);
    }

    /** Sets a flag of the device with this MAC in the device list (SYNO.Core.Network.NSM.Device). */
    private JsonObject markDevice(String mac, String flag, boolean on) {
        if (mac == null || !stored("SYNO.Core.Network.NSM.Device").toString().contains("\"" + mac + "\"")) return RouterStore.ok(null);
        JsonObject device = new JsonObject();
        device.addProperty("mac", mac);
        device.addProperty(flag, on);
        return store.call("SYNO.Core.Network.NSM.Device", "set", device);
    }

    private JsonObject auth(JsonObject req, Map<String, String> raw, String method, String sid, HttpExchange ex) {
        if (!"login".equals(method)) {
            if (sid != null) sessions.remove(sid);
            return RouterStore.ok(null);
        }
        JsonObject auth = store.auth();
        if ("wps_ap_pin".equals(str(req, "type"))) {
            if (!pinAccepted(raw, req)) return RouterStore.error(ERR_BAD_ACCOUNT);
        } else {
            String account = rawOr(raw, req, "account"), passwd = rawOr(raw, req, "passwd");
            if (account == null || !users.containsKey(account)
                    || !users.get(account).equals(passwd == null ? "" : passwd)) {
                return RouterStore.error(ERR_BAD_ACCOUNT);
            }
            String otp = str(auth, "otp_code"), given = rawOr(raw, req, "otp_code");
            if (otp != null && (given == null || given.isEmpty())) return RouterStore.error(ERR_OTP_REQUIRED);
            if (otp != null && !otp.equals(given)) return RouterStore.error(ERR_OTP_INVALID);
        }
        JsonObject data = new JsonObject();
        data.addProperty("sid", newSession(ex));
        data.addProperty("is_portal_port", false);
        return RouterStore.ok(data);
    }

    private String newSession(HttpExchange ex) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.add(sid);
        ex.getResponseHeaders().add("Set-Cookie", "id=" + sid + "; path=/");
        return sid;
    }

    /** The router's PIN ("@auth" "pin") is taken while tries are left ("pin_tries", 3 unless seeded); each wrong one uses a try. */
    private boolean pinAccepted(Map<String, String> raw, JsonObject req) {
        JsonObject auth = store.auth();
        int tries = auth.has("pin_tries") ? auth.get("pin_tries").getAsInt() : 3;
        String pin = str(auth, "pin");
        boolean right = tries > 0 && pin != null && pin.equals(rawOr(raw, req, "pin"));
        auth.addProperty("pin_tries", right ? tries : Math.max(0, tries - 1));
        return right;
    }

    /** webman/login.cgi, the PIN login of routers that don't list SYNO.API.Auth.Type: it answers whether the PIN was taken and the tries left. */
    private JsonObject pinLogin(JsonObject req, Map<String, String> raw, HttpExchange ex) throws Exception {
        decrypt(req, raw);
        calls.add("webman/login.cgi " + req);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", pinAccepted(raw, req));
        if (answer.get("success").getAsBoolean()) newSession(ex);
        answer.add("retry_count", store.auth().get("pin_tries"));
        return answer;
    }

    private JsonObject compound(JsonObject req, String sid, HttpExchange ex) throws Exception {
        JsonElement list = req.get("compound");
        if (list != null && list.isJsonPrimitive()) list = JsonParser.parseString(list.getAsString());
        boolean stop = req.has("stop_when_error") && "true".equals(req.get("stop_when_error").getAsString());
        JsonArray results = new JsonArray();
        boolean fail = false;
        for (JsonElement e : list == null ? new JsonArray() : list.getAsJsonArray()) {
            JsonObject sub = e.getAsJsonObject();
            JsonObject r = call(sub, null, sid, ex);
            JsonObject item = new JsonObject();
            item.addProperty("api", str(sub, "api"));
            item.addProperty("method", str(sub, "method"));
            item.add("version", sub.get("version"));
            for (Map.Entry<String, JsonElement> f : r.entrySet()) item.add(f.getKey(), f.getValue());
            results.add(item);
            if (!r.get("success").getAsBoolean()) {
                fail = true;
                if (stop) break;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("has_fail", fail);
        data.add("result", results);
        return RouterStore.ok(data);
    }

    /** One more than the largest "field" of the items the API stores in "list". */
    private int nextId(String api, String list, String field) {
        int max = 0;
        for (JsonElement e : stored(api).getAsJsonObject().getAsJsonArray(list)) max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
        return max + 1;
    }

    /** Account sign-in: trades the app's code at the token endpoint it names; the account it answers is signed in. */
    private JsonObject pkceLogin(JsonObject req) throws Exception {
        String form = "grant_type=authorization_code";
        for (String[] f : new String[][] {{"code", "grant_code"}, {"code_verifier", "code_challenge"}, {"client_id", "client_id"},
                {"redirect_uri", "redirect_uri"}}) {
            form += "&" + f[0] + "=" + URLEncoder.encode(String.valueOf(str(req, f[1])), StandardCharsets.UTF_8);
        }
        HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(str(req, "token_endpoint")))
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(),
                HttpResponse.BodyHandlers.ofString());
        if (r.statusCode() != 200) return RouterStore.error(ERR_ACCOUNT_AUTH_FAILED);
        JsonObject account = new JsonObject();
        account.add("account", JsonParser.parseString(r.body()).getAsJsonObject().get("account"));
        account.addProperty("activated", true);
        account.addProperty("is_logged_in", true);
        store.call("SYNO.Core.MyDSCenter", "set", account);
        return store.call("SYNO.Core.MyDSCenter", "query", new JsonObject());
    }

    /** Replaces the RSA-encrypted field (as CgiEncryption builds it) by the parameters it carries. */
    private void decrypt(JsonObject req, Map<String, String> raw) throws Exception {
        JsonElement enc = req.remove(CIPHER_KEY);
        if (enc == null) return;
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        String text = new String(rsa.doFinal(Base64.getMimeDecoder().decode(enc.getAsString())), StandardCharsets.UTF_8);
        Map<String, String> plain = new ConcurrentHashMap<>();
        parseForm(text, plain);
        plain.remove(CIPHER_TOKEN);
        plain.forEach((k, v) -> req.add(k, lenient(v)));
        if (raw != null) raw.putAll(plain);
    }

    private static String sessionOf(HttpExchange ex, Map<String, String> raw) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("id")) return kv[1];
            }
        }
        return raw.get("_sid");
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text fields of a multipart/form-data body; file parts are read and dropped. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> into) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || part.substring(0, head).contains("filename=")) continue;
            Matcher m = name.matcher(part.substring(0, head));
            if (!m.find()) continue;
            String value = part.substring(head + 4).replaceFirst("\r\n$", "");
            into.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** Field text as JSON where it reads as JSON (the app quotes some strings), else as a plain string. */
    static JsonElement lenient(String v) {
        String t = v.trim();
        if (t.startsWith("{") || t.startsWith("[") || t.startsWith("\"") || t.equals("true") || t.equals("false")
                || t.equals("null") || t.matches("-?(0|[1-9]\\d*)(\\.\\d+)?")) {
            try {
                return JsonParser.parseString(t);
            } catch (RuntimeException ignored) {
                // not JSON after all
            }
        }
        return new JsonPrimitive(v);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String rawOr(Map<String, String> raw, JsonObject req, String key) {
        return raw != null && raw.containsKey(key) ? raw.get(key) : str(req, key);
    }

    /** Standalone: {@code RouterStub [account [password [seed...]]]}; prints the port and serves until killed. */
    public static void main(String[] args) throws Exception {
        RouterStub stub = new RouterStub(args.length > 0 ? args[0] : "admin", args.length > 1 ? args[1] : "admin");
        for (int i = 2; i < args.length; i++) stub.seed(args[i]);
        System.out.println(stub.start());
        System.out.flush();
        Thread.currentThread().join();
    }
}
