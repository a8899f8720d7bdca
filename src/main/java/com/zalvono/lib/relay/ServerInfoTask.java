/*
 * Fetches server info for one server and service by posting a JSON command to a given URL and
 * parsing the JSON reply into a ServerInfo. doNetworkAction obtains the shared HTTP client through
 * the lazily building getConnectionClient; abort releases that same client.
 */
package com.zalvono.lib.relay;

import android.util.Log;

import com.zalvono.lib.net.ConnectionClient;
import com.zalvono.lib.net.NetworkTask;
import com.zalvono.lib.tls.TlsSniSocketFactory;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerInfoTask extends NetworkTask<Void, Void, ServerInfo> {

	public static final String TAG = "ServerInfoTask";

	private String url;
	private String serverID;
	private RelayManager.ServiceID serviceID;

	private ConnectionClient httpClient;

	public ServerInfoTask(String url, String serverID, RelayManager.ServiceID serviceID) {
		this.url = url;
		this.serverID = serverID;
		this.serviceID = serviceID;
	}

	/**
	 * Plain sockets serve port 80 and the SNI-aware TLS factory port 443; the client is cached so
	 * later calls and abort share it.
	 */
	private ConnectionClient buildConnectionClient() {
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		supportedSchemes.register(new Scheme("http", new PlainSocketFactory(), 80));
		supportedSchemes.register(new Scheme("https", new TlsSniSocketFactory(), 443));
		ConnectionClient client = ConnectionClient.getClient(supportedSchemes);
		httpClient = client;

		return client;
	}

	/**
	 * Synchronized so concurrent callers build at most one client; an abort before any request
	 * builds one only to release it.
	 */
	public synchronized ConnectionClient getConnectionClient() {
		if (httpClient == null) {
			buildConnectionClient();
		}

		return httpClient;
	}

	@Override
	public void abort() {
		super.abort();
		getConnectionClient().release();
	}

	@Override
	protected ServerInfo doNetworkAction() throws IOException {

		HttpPost request = new HttpPost(url);

		try {
			JSONObject jOut = new JSONObject();
			jOut.put("version", ServerInfo.IMPLEMENT_VERSION);
			jOut.put("command", CommandName.GET_SERVER_INFO.getString());
			jOut.put("serverID", serverID);
			jOut.put("id", serviceID.toString());

			StringEntity outputEntity = new StringEntity(jOut.toString());
			request.setEntity(outputEntity);

			ConnectionClient client = getConnectionClient();
			HttpResponse response = client.execute(request);
			HttpEntity responseEntity = response.getEntity();
			String strRet = EntityUtils.toString(responseEntity).trim();
			Log.d(TAG, "strRet: " + strRet);
			JSONObject jIn = new JSONObject(strRet);
			// serverID doubles as the fallback ID when the reply's server object lacks serverID;
			// parseJson's boolean is ignored, so a partly parsed result is still returned.
			ServerInfo info = new ServerInfo(serverID);
			info.parseJson(jIn);

			return info;
		} catch (JSONException e) {
			Log.e(TAG, "JSONException:", e);
			throw new IOException("JSONException");
		}
	}

}
