/*
 * Reacts to relay connection events. When a connect fails, it discards the stored relay record for
 * that key. When a server's route changes from one record to another, it copies every cookie held
 * for the old real URL onto the new host, so requests to the new address carry the same cookies.
 * Both steps use the single cookie store of ConnectionManager's HTTP client. Every input is
 * checked first, and a missing value raises IllegalArgumentException.
 */
package com.zalvono.dsrouter;

import android.content.Context;
import android.text.TextUtils;

import com.zalvono.dsrouter.legacy.net.ConnectionManager;
import com.zalvono.sylib.syhttp3.SyHttpClient;
import com.zalvono.sylib.syhttp3.relay.RelayRecord;
import com.zalvono.sylib.syhttp3.relay.RelayRecordKey;
import com.zalvono.sylib.syhttp3.relay.RelayService;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class ConnectivityService extends RelayService {

    @Override
    public void onConnectFail(IOException e, RelayRecordKey key, RelayRecord record) {
        super.onConnectFail(e, key, record);
        // The base handling runs first; only then is the cached record for this key dropped, so
        // the failed route is not reused.
        RelayUtil.clearRelayRecord(key);
    }

    @Override
    public void onConnectivityChanged(RelayRecordKey key, RelayRecord oldRecord, RelayRecord newRecord) {
        if (TextUtils.isEmpty(key.getServerId())) {
            throw new IllegalArgumentException("serverId is empty");
        }

        if (oldRecord == null) {
            throw new IllegalArgumentException("oldRecord == null");
        }

        if (newRecord == null) {
            throw new IllegalArgumentException("newRecord == null");
        }

        Context context = getApplicationContext();

        if (context == null) {
            throw new IllegalArgumentException("context = null");
        }

        // The application context is handed to the HTTP client before any cookie work below.
        SyHttpClient.setContext(context);
        URL oldURL = oldRecord.getRealURL();

        if (oldURL == null) {
            throw new IllegalArgumentException("oldURL == null");
        }

        URL newURL = newRecord.getRealURL();

        if (newURL == null) {
            throw new IllegalArgumentException("newURL == null");
        }

        try {
            URI oldURI = oldURL.toURI();
            URI newURI = newURL.toURI();
            // The cast requires the client's cookie handler to be a java.net.CookieManager; any
            // other handler throws ClassCastException, which is not caught here.
            CookieStore cookieStore = ((CookieManager) ConnectionManager.getInstance().getHttpClient().getCookieHandler()).getCookieStore();

            for (HttpCookie oldCookie : cookieStore.get(oldURI)) {
                // Only the clone is changed, so the cookie stored under the old URI keeps its
                // domain. For example, a cookie for host A stays, and a copy with its domain set
                // to host B is added.
                HttpCookie newCookie = (HttpCookie) oldCookie.clone();
                newCookie.setDomain(newURI.getHost());
                cookieStore.add(newURI, newCookie);
            }
        } catch (URISyntaxException e) {
            // Both URIs are built before the loop, so a URL that cannot become a URI copies no
            // cookies; the method then just returns.
            e.printStackTrace();
        }
    }
}
