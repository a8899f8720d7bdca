/*
 * Lazily creates one shared connection manager, always a WebApiConnectionManager, and sends POST
 * request bodies through the OkHttpClient taken from ConnectionManager's shared client. The
 * timeout setters only forward to ConnectionManager.getInstance(), so the timeout state is kept
 * there and not in this class.
 */
package com.zalvono.dsrouter.net;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;
import com.zalvono.sylib.syhttp3.SyHttpClient;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class AbsConnectionManager {

	/**
	 * Read without a lock in getInstance(); a stale null only leads into the locked second check.
	 */
	private static AbsConnectionManager sInstance;

	/**
	 * Stores the new WebApiConnectionManager in sInstance itself and returns it, so the assignment
	 * in getInstance() writes back the same object.
	 */
	private static AbsConnectionManager createNewInstance() {
		synchronized (AbsConnectionManager.class) {
			sInstance = new WebApiConnectionManager();
			return sInstance;
		}
	}

	public static AbsConnectionManager getInstance() {
		if (sInstance == null) {
			synchronized (AbsConnectionManager.class) {
				if (sInstance == null) {
					sInstance = createNewInstance();
				}
			}
		}
		return sInstance;
	}

	protected SyHttpClient getHttpClient() {
		return ConnectionManager.getInstance().getHttpClient();
	}

    /**
     * Takes its client from getHttpClient(), so a subclass overriding that method changes which
     * client sends the request.
     */
    protected Response connect(final URL url, final RequestBody body) throws IOException {
		return connect(url, body, getHttpClient().getClient());
    }

	/**
	 * Returns the open response, which the caller must close. A non-2xx status, e.g. 404, closes
	 * the body and throws IOException "Http response error, code:404". A socket timeout is
	 * rethrown with a localized message, and the original stack is not attached.
	 */
	private Response connect(final URL url, final RequestBody body, final OkHttpClient httpClient) throws IOException {

		Request request = new Request.Builder()
				.url(url)
				.post(body)
				.build();

		try {
			Response response = httpClient.newCall(request).execute();

			if (!response.isSuccessful()) {
				response.close();
				throw new IOException("Http response error, code:" + response.code());
			}
			return response;

		} catch (SocketTimeoutException e) {
			throw new SocketTimeoutException(App.getContext().getString(R.string.net_connection_timeout));
		}
    }

	public void resetTimeoutSecs() {
		ConnectionManager.getInstance().resetTimeoutSecs();
	}

	public void setTimeoutSecs(long seconds) {
		ConnectionManager.getInstance().setTimeoutSecs(seconds);
	}
}
