/*
 * Callback that reports a router IP string on success, or a failure without details.
 */
package com.zalvono.dsrouter;

public interface GetRouterIPListener {
    void onSuccess(String ip);
    void onFail();
}
