package com.zalvono.sylib.syhttp3.relay;

import com.zalvono.lib.relay.CommandName;
import com.zalvono.lib.relay.Errno;
import com.zalvono.lib.relay.ServerInfo;
import com.zalvono.lib.util.Utilities;
import com.zalvono.sylib.syhttp3.SyHttpClient;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Finds where a QuickConnect ID is reached: asks the relay service for the server's info
 * (get_server_info), then tries the routes it names (LAN interfaces, DDNS, FQDN, external address,
 * relay tunnel) with the router's pingpong and keeps the first one, in that order, that answers
 * with the server's ID.
 */
public class RelayManager {
    public static final String GLOBAL_URL = ServerInfo.GLOBAL_URL;
    private static final int DIRECT_TIMEOUT_SEC = 5;
    private static final RelayManager sInstance = new RelayManager();
    /**
     * Read on every resolve; set it before requests start.
     */
    private static String sServerUrl = GLOBAL_URL;

    public static RelayManager getInstance() {
        return sInstance;
    }

    /** The relay service's address (its Serv.php URL). */
    public static void setServerUrl(String serverUrl) {
        sServerUrl = serverUrl;
    }

    public static String getServerUrl() {
        return sServerUrl;
    }

    /**
     * The record kept for the key, else a new one from the relay service, which is kept.
     */
    public RelayRecord getRelayRecord(RelayRecordKey key) throws IOException {
        RelayRecord record = RelayUtil.getRelayRecord(key);
        if (record == null) {
            record = resolve(key);
            RelayUtil.setRelayRecord(record);
        }
        return record;
    }

    /**
     * Asks the relay server again for the record's server (its route and certificate fingerprints).
     */
    public RelayRecord updateRecordFingerPrint(RelayRecordKey key) throws IOException {
        // Ignores any kept record, and keeps nothing.
        return resolve(key);
    }

    /**
     * A new record from the relay service, not kept.
     *
     * @throws RelayException the relay's error number, or 100 when no route reaches the server
     */
    public RelayRecord resolve(RelayRecordKey key) throws IOException {
        // The relay service lists the HTTPS and HTTP ports under different service IDs.
        String serviceId = key.isHttps() ? "dsm_https" : "dsm";
        ServerInfo info = getServerInfo(sServerUrl, key.getServerId(), serviceId);
        if (Errno.RELAY_ERR_SUCCESS != info.getErrno()) {
            // a failed reply names the relay sites that may know the ID
            Errno errno = info.getSites().isEmpty() ? info.getErrno() : Errno.RELAY_ERR_NOT_FOUND;
            for (String site : info.getSites()) {
                String url = String.format(Locale.US, "%s://%s/Serv.php", new URL(sServerUrl).getProtocol(), site);
                // An IOException from one site propagates and skips the remaining sites.
                ServerInfo siteInfo = getServerInfo(url, key.getServerId(), serviceId);
                if (Errno.RELAY_ERR_SUCCESS == siteInfo.getErrno()) {
                    info = siteInfo;
                    break;
                }
            }
            if (Errno.RELAY_ERR_SUCCESS != info.getErrno()) {
                throw new RelayException(errno.getErrno(), "relay: " + errno.name() + " " + key.getServerId());
            }
        }
        ServerInfo.Server server = info.getServer();
        ServerInfo.Service service = info.getService();
        if (server == null || service == null) {
            throw new RelayException(RelayException.RELAY_ERR_NOT_FOUND, "relay: no server info " + key.getServerId());
        }

        String protocol = key.isHttps() ? "https" : "http";
        int port = service.getPort();
        List<URL> routes = new ArrayList<>();
        List<Integer> connectivities = new ArrayList<>();
        for (ServerInfo.Interface anInterface : server.getInterface()) {
            // IPv4 interface addresses count as LAN. IPv6 ones count as LAN only when link-local
            // or site-local, and as external otherwise.
            addRoute(routes, connectivities, protocol, anInterface.getIP(), port, RelayRecord.CONNECTIVITY_QC_INTERNAL);
            for (Inet6Address address : anInterface.getIPv6List()) {
                // An IPv6 literal needs brackets in a URL host.
                addRoute(routes, connectivities, protocol, "[" + address.getHostAddress() + "]", port,
                        address.isLinkLocalAddress() || address.isSiteLocalAddress()
                                ? RelayRecord.CONNECTIVITY_QC_INTERNAL : RelayRecord.CONNECTIVITY_QC_EXTERNAL);
            }
        }
        addRoute(routes, connectivities, protocol, server.getDDNS(), port, RelayRecord.CONNECTIVITY_QC_DDNS);
        addRoute(routes, connectivities, protocol, server.getFQDN(), port, RelayRecord.CONNECTIVITY_QC_FQDN);
        // The router's forwarded port is used when given, else the service port; 0 means none.
        addRoute(routes, connectivities, protocol, server.getExternalIP(),
                0 != service.getExternalPort() ? service.getExternalPort() : port, RelayRecord.CONNECTIVITY_QC_EXTERNAL);
        if (service.hasRelayInfo()) {
            addRoute(routes, connectivities, protocol, service.getRelayIP(), service.getRelayPort(), RelayRecord.CONNECTIVITY_QC_TUNNEL);
        }

        // all routes are tried at once; the first in the order above that answers wins
        SyHttpClient client = new SyHttpClient();
        // Probes accept any certificate and host name; a route is judged only by the server ID in
        // its reply.
        client.setVerifyCertificate(false);
        // Each probe is bounded by 5 s to connect and 5 s to read, so waiting on one route that
        // never answers takes about 10 s.
        client.setConnectTimeout(DIRECT_TIMEOUT_SEC, TimeUnit.SECONDS);
        client.setReadTimeout(DIRECT_TIMEOUT_SEC, TimeUnit.SECONDS);
        String serverId = info.getServerID();
        // One thread per route so all probes run at once. The size is at least 1 because a pool of
        // 0 throws IllegalArgumentException.
        ExecutorService executor = Executors.newFixedThreadPool(Math.max(1, routes.size()));
        try {
            List<Future<Boolean>> answers = new ArrayList<>();
            for (URL route : routes) {
                answers.add(executor.submit(() -> isServer(client, route, serverId)));
            }
            // Answers are read in route order, so a LAN route wins over a faster tunnel. A probe
            // that throws counts as no answer.
            for (int i = 0; i < routes.size(); i++) {
                try {
                    if (answers.get(i).get()) {
                        return new RelayRecord(key, routes.get(i), connectivities.get(i), new ArrayList<>());
                    }
                } catch (Exception e) {
                    // this route does not reach the server
                }
            }
        } finally {
            // Interrupts the probes still running once a route has won or all have failed.
            executor.shutdownNow();
        }
        // Also reached when no route was built.
        throw new RelayException(RelayException.RELAY_ERR_SERVER_OFFLINE, "relay: server offline " + key.getServerId());
    }

    private static void addRoute(List<URL> routes, List<Integer> connectivities, String protocol, String host, int port, int connectivity) throws IOException {
        // A route missing its host or having port 0 is skipped, so routes and connectivities keep
        // the same length and order.
        if (host != null && !host.isEmpty() && port > 0) {
            routes.add(new URL(protocol, host, port, ""));
            connectivities.add(connectivity);
        }
    }

    private static ServerInfo getServerInfo(String url, String serverId, String serviceId) throws IOException {
        try {
            JSONObject out = new JSONObject();
            out.put("version", ServerInfo.IMPLEMENT_VERSION);
            out.put("command", CommandName.GET_SERVER_INFO.getString());
            out.put("serverID", serverId);
            out.put("id", serviceId);
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(out.toString(), MediaType.get("application/json"))).build();
            // A default client, so the relay service's certificate is checked as usual. The reply
            // is parsed whatever its HTTP status.
            try (Response response = new SyHttpClient().newCall(request).execute()) {
                ServerInfo info = new ServerInfo(serverId);
                info.parseJson(new JSONObject(response.body().string().trim()));
                return info;
            }
        } catch (JSONException e) {
            // Wrapped so callers see bad replies as IOException, like network failures.
            throw new IOException("JSONException", e);
        }
    }

    /** The router's pingpong names the server by its ID or by the MD5 of it (ezid). */
    private static boolean isServer(SyHttpClient client, URL route, String serverId) throws IOException, JSONException {
        // new URL(route, path) replaces the route's path and keeps its scheme, host and port.
        Request request = new Request.Builder().url(new URL(route, "/webman/pingpong.cgi")).build();
        try (Response response = client.newCall(request).execute()) {
            JSONObject json = new JSONObject(response.body().string().trim());
            // A serverID field decides on its own; ezid is checked only when it is absent.
            if (json.has("serverID")) {
                return serverId.equals(json.getString("serverID"));
            }
            return json.has("ezid") && Utilities.getMd5Hash(serverId).equals(json.getString("ezid"));
        }
    }
}
