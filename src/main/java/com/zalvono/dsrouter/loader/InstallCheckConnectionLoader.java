/*
 * Polls the router's connection status every 1000 ms and returns it as a ConnectionStatusVo built
 * from the first result of the status request.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.ConnectionStatusVo;

public class InstallCheckConnectionLoader extends PollingLoader<ConnectionStatusVo> {

    public InstallCheckConnectionLoader(Context context) {
        super(context, 1000);
    }

    @Override
    public ConnectionStatusVo loadInBackground() {

        ConnectionStatusVo connectionStatusVo = null;
        WebApiConnectionManager webApiConnectionManager = WebApiConnectionManager.getInstance();

        try {
            connectionStatusVo = ConnectionStatusVo.fromCompoundResult(
                    webApiConnectionManager.getConnectionStatusRequest()
                            .getData()
                            .getResult()
                            .get(0));
            // The stored exception is cleared on success, so a good poll removes the error left by
            // an earlier failed one.
            clearException();
        } catch (Exception e) {
            // Any exception, not only I/O, yields an empty ConnectionStatusVo and is recorded
            // through setException, so the caller still gets a non-null value.
            connectionStatusVo = new ConnectionStatusVo();
            setException(e);
        }

        return connectionStatusVo;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }
}
