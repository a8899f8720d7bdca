/*
 * Wraps a NetworkTask so that subclasses supply taskBody(), which runs on AsyncTask's thread pool,
 * and receive results in onComplete() and onFinish(). asyncExecute() first calls cacheBody(). A
 * non-null cached value is delivered at once on the calling thread, and no network task starts.
 * Failures reach onException(). Session-loss codes there lead to a re-login, and every other
 * failure becomes a message for onShowError().
 */
package com.zalvono.dsrouter.net;

import android.os.AsyncTask;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.util.AppUtil;
import com.zalvono.lib.net.NetworkTask;

import java.io.IOException;

/**
 * It is NOT thread safety.
 */
public abstract class WebApiTask<Result> implements NetworkTask.OnExceptionListener, NetworkTask.OnCompleteListener<Result>,
        NetworkTask.OnFinishListener {

    private final NetworkTask<Void, Void, Result> mTask = new NetworkTask<Void, Void, Result>() {

        @Override
        protected Result doNetworkAction() throws IOException {
            // The whole network action is the subclass's taskBody(); the constructor registers
            // this object as all three listeners.
            return taskBody();
        }
    };

    public WebApiTask() {
        mTask.setOnGenericExceptionListener(this);
        mTask.setOnCompleteListener(this);
        mTask.setOnFinishListener(this);
    }

    protected abstract Result taskBody() throws IOException;

    @Override
    public void onComplete(Result result) {}

    @Override
    public void onFinish() {}

    public abstract void onShowError(String errorMessage);

    @Override
    public void onException(Exception e) {
        if (e instanceof WebApiException) {
            WebApiException we = (WebApiException) e;
            // Codes 105, 106 and 119 call onNoPermission(); other web API codes show the
            // exception's localized message.
            if (we.isNeedToLogout()) {
                try {
                    onNoPermission();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                try {
                    onShowError(we.getMessage());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            // any other failure is reported as a connection error
            try {
                onShowError(App.getContext().getString(R.string.login_error_connection_error));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * The default re-login can be overridden by subclasses that handle session loss another way.
     */
    public void onNoPermission() {
        AppUtil.reLogin();
    }

    /**
     * Calls the listeners directly and skips mTask, so isComplete() reflects only mTask, which
     * this path never runs.
     */
    private void deliverResult(Result result) {
        onComplete(result);
        onFinish();
    }

    public void asyncExecute() {
        Result r = cacheBody();
        if (r != null) {
            deliverResult(r);
        } else {
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    public boolean isComplete() {
        return mTask.isComplete();
    }

    public void abort() {
        mTask.abort();
    }

    /**
     * Returns null by default, so every asyncExecute() goes to the network unless a subclass
     * overrides this.
     */
    protected Result cacheBody() {
        return null;
    }
}
