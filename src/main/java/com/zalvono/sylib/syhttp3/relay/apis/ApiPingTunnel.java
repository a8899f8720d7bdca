/*
 * Runs one ping through a relay tunnel for a single service and turns the outcome into a
 * RelayResult, or null on failure. The constructor only stores server, service, id and path. call
 * checks those values, has the builder make a pinger, and runs its ping on a one-thread pool. It
 * then waits for that single result, logs any failure, and always shuts the pool down before
 * returning.
 */
package com.zalvono.sylib.syhttp3.relay.apis;

import android.text.TextUtils;
import android.util.Log;

import com.zalvono.sylib.syhttp3.relay.RelayResult;
import com.zalvono.sylib.syhttp3.relay.ServiceId;
import com.zalvono.sylib.syhttp3.relay.models.ServerInfo;
import com.zalvono.sylib.syhttp3.relay.models.ServiceInfo;
import com.zalvono.sylib.syhttp3.relay.ping.ServicePing;
import com.zalvono.sylib.syhttp3.relay.ping.ServicePingBuilder;
import com.zalvono.sylib.syhttp3.relay.utils.RelayExecutors;

import java.io.IOException;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class ApiPingTunnel {

    private static final String TAG = ApiPingTunnel.class.getSimpleName();

    private final ServerInfo mServerInfo;
    private final ServiceInfo mServiceInfo;
    private final String mServiceId;
    private final String mPingPongPath;

    public ApiPingTunnel(final ServerInfo serverInfo, final ServiceInfo serviceInfo, final String serviceId, final String pingPongPath) {
        mServerInfo = serverInfo;
        mServiceInfo = serviceInfo;
        mServiceId = serviceId;
        mPingPongPath = pingPongPath;
    }

    /**
     * Null is returned both when the ping fails and when the wait for it is interrupted. Missing
     * service info, id or path throws instead.
     */
    public RelayResult call(final ServicePingBuilder servicePingBuilder) {
        if (mServiceInfo == null) {
            throw new IllegalArgumentException("serviceInfo == null");
        }
        if (TextUtils.isEmpty(mServiceId)) {
            throw new IllegalArgumentException("serviceId is empty");
        }
        if (TextUtils.isEmpty(mPingPongPath)) {
            throw new IllegalArgumentException("pingPongPath is empty");
        }

        final String serverId2 = mServerInfo.getServerId2();
        final ServicePing servicePinger = servicePingBuilder.generateServicePinger(mServiceId, serverId2, mPingPongPath);
        // One worker is enough because exactly one ping task is submitted.
        final ExecutorService executorService = RelayExecutors.newFixedThreadPool(TAG, 1);
        try {
            final CompletionService<RelayResult> completionService = new ExecutorCompletionService<>(executorService);
            // The protocol comes from the service id, and the relay address and port come from the
            // service info.
            completionService.submit(servicePinger.ping(ServiceId.getProtocol(mServiceId), mServiceInfo.getRelayAddress(), mServiceInfo.getRelayPort(), 7));
            try {
                // take blocks until the single submitted ping has finished, whether it succeeded
                // or threw.
                final Future<RelayResult> future = completionService.take();
                if (future != null) {
                    final RelayResult result = future.get();
                    if (result != null) {
                        // A new result is built from the ping's URL and connectivity and returned
                        // to the caller.
                        return new RelayResult(result.getURL(), result.getConnectivity());
                    }
                }
            }  catch (InterruptedException e) {
                final String msg = e.getMessage();
                Log.e(TAG, "InterruptedException: " + (msg == null ? "" : msg));
            } catch (ExecutionException e) {
                final String msg = e.getMessage();
                Log.e(TAG, "ExecutionException: " + (msg == null ? "" : msg));
            }
            // Reached when the future or its result is null, or after an interrupt or execution
            // failure has been logged. The catch below logs it and falls through to return null.
            throw new IOException("no successful tunnel ping");
        } catch (IOException e) {
            final String msg = e.getMessage();
            Log.e(TAG, "IOException: " + (msg == null ? "" : msg));
        } finally {
            // This runs on every path, including the early return, so the worker thread never
            // outlives the call.
            executorService.shutdownNow();
        }

        return null;
    }
}
