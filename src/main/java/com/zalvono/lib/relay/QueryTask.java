/*
 * Posts one query to a given protocol, host and port and parses the reply as JSON. The request
 * comes from the OnConnectionAction passed to setOnConnectionAction, which must be set before the
 * task runs. The ConnectionClient is built lazily from a scheme registry holding only the chosen
 * protocol and port, and setPort rebuilds it whenever the port changes. Subclasses can change the
 * port before calling doNetworkAction, and abort releases the client after the base abort.
 */
package com.zalvono.lib.relay;

import android.util.Log;

import com.zalvono.lib.net.ConnectionClient;
import com.zalvono.lib.net.NetworkTask;
import com.zalvono.lib.relay.RelayManager.Connectivity;
import com.zalvono.lib.relay.RelayManager.OnConnectionAction;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Try to connect to the obtained hosts
 * 
 */
public class QueryTask extends NetworkTask<Void, Void, JSONObject> {
	private static final String TAG = QueryTask.class.getSimpleName();
	private final String protocol;
	private final String ip;
	private int port;
	private ConnectionClient httpClient;
	private int timeout;
	/**
	 * "https" in any case registers FakeSocketFactory, and any other protocol registers plain
	 * http. The port is fixed inside the scheme, which is why setPort rebuilds the client.
	 */
	private ConnectionClient buildConnectionClient(){
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		if (protocol.equalsIgnoreCase("https")) {
			schemeRegistry.register(new Scheme("https", new FakeSocketFactory(), port));
		} else {
			schemeRegistry.register(new Scheme("http", new PlainSocketFactory(), port));
		}
		
		httpClient = ConnectionClient.getClient(schemeRegistry);
		// A timeout of 0, the default, leaves the client's own connection timeout unchanged.
		if (timeout > 0)
			httpClient.setConnectionTimeout(timeout);
		return httpClient;
	}
	
	private OnConnectionAction conneActionListener;
	private Connectivity type;

	public QueryTask(String protocol, String ip, int port) {
		this.protocol = protocol;
		this.ip = ip;
		this.port = port;
	}

	public String getIP() {
		return ip;
	}

	public int getPort() {
		return port;
	}
	public void setPort(int port){
		this.port = port;
		// A rebuild carries over any positive timeout already set.
		buildConnectionClient();
	}
	
	public void setTimeout(int timeout){
		this.timeout = timeout;
		ConnectionClient client = getConnectionClient();
		// This builds the client first if needed, and applies the value even when it is 0.
		client.setConnectionTimeout(timeout);
	}

	public Connectivity getType() {
		return type;
	}

	public void setType(Connectivity type) {
		this.type = type;
	}

	public void setOnConnectionAction(OnConnectionAction conneActionListener) {
		this.conneActionListener = conneActionListener;
	}

	/**
	 * Synchronized so that two threads asking at once do not both build a client.
	 */
	public synchronized ConnectionClient getConnectionClient() {
		if(httpClient==null){
			buildConnectionClient();
		}
		return httpClient;
	}

	/**
	 * abort this query task
	 */
	@Override
	public void abort(){
		super.abort();
		getConnectionClient().release();
	}

	@Override
	protected JSONObject doNetworkAction() throws IOException {
		// We are dispatching the query to get a response
		JSONObject json = null;
		// An IllegalArgumentException, such as one caused by an invalid protocol, is rethrown as
		// IOException.
		try {
			HttpPost request = conneActionListener.getQueryDSRequest(protocol, ip, port);
			Log.d(TAG, "[getQueryDSRequest] protocol: " + protocol);
			Log.d(TAG, "[getQueryDSRequest] ip: " + ip);
			Log.d(TAG, "[getQueryDSRequest] port: " + port);

			Log.d(TAG, "[getQueryDSRequest] : " + request.getRequestLine());
            HttpResponse response = getConnectionClient().execute(request);
			// The body is trimmed before parsing, and a non-JSON reply becomes
			// IOException("JSONException"), so callers only need to handle IOException.
			String rawData = EntityUtils.toString(response.getEntity()).trim();
			try {
				json = new JSONObject(rawData);
			} catch (JSONException e) {
				throw new IOException("JSONException");
			}
		} catch (IllegalArgumentException e) {
			// Invalid protocol
			throw new IOException(e);
		}
		return json;
	}
}
