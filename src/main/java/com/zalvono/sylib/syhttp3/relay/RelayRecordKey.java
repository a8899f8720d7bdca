package com.zalvono.sylib.syhttp3.relay;

import android.content.Context;

import java.io.Serializable;
import java.net.URL;
import java.util.Locale;

/**
 * Names one relay record: a QuickConnect ID (server id) and whether it is reached by HTTPS.
 */
public class RelayRecordKey implements Serializable {
    private final String mServerId;
    private final boolean mIsHttps;

    private RelayRecordKey(String serverId, boolean isHttps) {
        // Lowercased with Locale.US so that "MyID" and "myid" make one key in any device locale.
        // Null becomes "", so equals and hashCode never meet a null id.
        mServerId = serverId == null ? "" : serverId.toLowerCase(Locale.US);
        mIsHttps = isHttps;
    }

    public static RelayRecordKey getInstance(Context context, String serverId, boolean isHttps) {
        return new RelayRecordKey(serverId, isHttps);
    }

    public static RelayRecordKey getInstanceWithCorrectHttps(String serverId, boolean isHttps) {
        return new RelayRecordKey(serverId, isHttps);
    }

    /**
     * From an address as typed, e.g. "myid", "https://myid" or "myid:8001": the host is the
     * server id, an https:// prefix selects HTTPS.
     */
    public static RelayRecordKey convertToRelayRecordKey(String address) {
        String text = address.trim();
        if (!text.contains("://")) {
            text = "http://" + text;
        }
        try {
            URL url = new URL(text);
            return new RelayRecordKey(url.getHost(), "https".equalsIgnoreCase(url.getProtocol()));
        } catch (Exception e) {
            // The fallback keeps the untrimmed text and assumes HTTP.
            return new RelayRecordKey(address, false);
        }
    }

    public String getServerId() {
        return mServerId;
    }

    public boolean isHttps() {
        return mIsHttps;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RelayRecordKey)) {
            return false;
        }
        RelayRecordKey other = (RelayRecordKey) o;
        // Both the id and the scheme must match: the HTTP and HTTPS keys for one id are separate
        // records.
        return mServerId.equals(other.mServerId) && mIsHttps == other.mIsHttps;
    }

    @Override
    public int hashCode() {
        return mServerId.hashCode() * 31 + (mIsHttps ? 1 : 0);
    }
}
