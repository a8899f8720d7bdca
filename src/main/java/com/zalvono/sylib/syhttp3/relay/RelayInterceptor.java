package com.zalvono.sylib.syhttp3.relay;

import com.zalvono.sylib.syhttp3.SyHttpClient;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;

import java.io.IOException;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request addressed to a QuickConnect ID to the address of its relay record (found
 * through {@link RelayManager} when none is kept). When the kept route fails, the route is looked
 * up again and the request sent once more; the app's {@link RelayService} hears of both.
 */
public class RelayInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (!RelayUtil.isQuickConnectId(url.host())) {
            return chain.proceed(request);
        }
        RelayRecordKey key = RelayRecordKey.getInstanceWithCorrectHttps(url.host(), url.isHttps());
        // Checked before getRelayRecord, which keeps any new record. Only a record that already
        // existed gets a retry, since a fresh one was just resolved.
        boolean kept = RelayUtil.getRelayRecord(key) != null;
        // A failure to resolve here propagates as it is, without notifying RelayService.
        RelayRecord record = RelayManager.getInstance().getRelayRecord(key);
        try {
            return chain.proceed(toRealUrl(request, record));
        } catch (IOException e) {
            // Dropped first so the lookup below asks the relay service again instead of returning
            // the same record.
            RelayUtil.clearRelayRecord(key);
            // A canceled call is not retried.
            if (!kept || chain.call().isCanceled()) {
                RelayService.notifyConnectFail(SyHttpClient.getContext(), e, key, record);
                throw e;
            }
            RelayRecord newRecord;
            try {
                newRecord = RelayManager.getInstance().getRelayRecord(key);
            } catch (IOException relayError) {
                RelayService.notifyConnectFail(SyHttpClient.getContext(), e, key, record);
                // The original connect error is rethrown, not the relay error.
                throw e;
            }
            if (!newRecord.getRealURL().equals(record.getRealURL())) {
                RelayService.notifyConnectivityChanged(SyHttpClient.getContext(), key, record, newRecord);
            }
            // Sent at most once more; a second failure propagates without any notification.
            return chain.proceed(toRealUrl(request, newRecord));
        }
    }

    private static Request toRealUrl(Request request, RelayRecord record) {
        URL real = record.getRealURL();
        HttpUrl url = request.url().newBuilder().scheme(real.getProtocol()).host(real.getHost()).port(real.getPort()).build();
        return request.newBuilder().url(url).build();
    }
}
