/*
 * Polls the router with a ping-pong call and returns its reply. Failures never reach setException:
 * I/O errors and any other exception both yield a new empty PingPongVo, and only non-I/O errors
 * print a stack trace.
 */
package com.zalvono.dsrouter.loader;

import android.content.Context;

import com.zalvono.dsrouter.legacy.loader.PollingLoader;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.PingPongVo;

import java.io.IOException;

public class PingPongLoader extends PollingLoader<PingPongVo> {


    public PingPongLoader(Context context) {
        super(context, 5000L);
    }

    @Override
    public PingPongVo loadInBackground() {
        PingPongVo result;
        try {
            WebApiConnectionManager manager = WebApiConnectionManager.getInstance();
            result = manager.pingPong();
        } catch (IOException e) {
            result = new PingPongVo();
        } catch (Exception e) {
            e.printStackTrace();
            result = new PingPongVo();
        }
        return result;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }
}
