package com.zalvono.dsrouter.legacy.net;

import android.os.AsyncTask;

import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.core.util.LogoutUtil;
import com.zalvono.dsrouter.legacy.R;
import com.zalvono.lib.net.NetworkTask;

import java.io.IOException;

/**
 * Abstract AsyncTask for networking, which catches common exceptions.
 */
public abstract class WebApiTask<Result> implements NetworkTask.OnExceptionListener, NetworkTask.OnCompleteListener<Result>, NetworkTask.OnFinishListener {
        
	/**
	 * Runs taskBody on the executor and routes the outcome to this object's listener methods.
	 */
	private final NetworkTask<Void, Void, Result> mTask = new NetworkTask<Void, Void, Result>() {

		@Override
		protected Result doNetworkAction() throws IOException {
			return taskBody();
		}

	};
	
	public WebApiTask() {
	    mTask.setOnGenericExceptionListener(this);
	    mTask.setOnCompleteListener(this);
	    mTask.setOnFinishListener(this);
    }

	@Override
	public void onException(Exception e) {
		// Only a WebApiException carries a server message. Every other exception becomes the
		// generic connection error string.
		if (e instanceof WebApiException) {
			final WebApiException we = (WebApiException)e;
			if (we.isNeedToLogout()) {
				// Each handler is wrapped so that a failing callback cannot escape the exception
				// listener.
				try {
                    onNoPermission();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				try {
                    onShowError(we.getMessage());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} else {
			try {
                onShowError(CoreModule.applicationContext.getString(R.string.login_error_connection_error));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	public abstract void onShowError(String error);
	
	/**
	 * Defaults to starting a re-login. Override this to handle the logout codes differently.
	 */
	public void onNoPermission() {
		LogoutUtil.reLogin();
	}

	@Override
	public void onComplete(Result result) {
		// Do nothing by default.
	}

	@Override
    public void onFinish() {
	    // Do nothing by default.
    }

	protected abstract Result taskBody() throws IOException;

	/**
	 * Overload it to return a cached result if the calculated result can be cached. Be careful that cacheBody is currently executed outside of
	 * the AsyncTask which means no further synchronization logic is needed if used alone.
	 * 
	 * @return The result to be cached after taskBody has been called finished
	 */
	protected Result cacheBody() {
		return null;
	}

	private void deliverResult(Result result) {
		onComplete(result);
		onFinish();
	}

	/**
	 * A non-null cached result is delivered at once on the calling thread and skips the network.
	 * Returning null always triggers a network run.
	 */
	public void asyncExecute() {
		Result result = cacheBody();
		if (result != null) {
			deliverResult(result);
		} else {
			// Uses the shared thread pool so that several tasks may run in parallel.
			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

    public boolean isComplete() {
        return mTask.isComplete();
    }

    public void abort() {
        mTask.abort();
    }
}
