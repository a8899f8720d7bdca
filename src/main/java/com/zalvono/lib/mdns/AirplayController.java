/*
 * Sends photos to one AirPlay receiver at the host and port of a discovered service. Each send
 * PUTs the image bytes to /photo through one lazily created HTTP client, and when a password is
 * set it adds username and password credentials scoped to that host and port. stopPhoto posts to
 * /stop and discards the client, so the next send starts with a new one.
 */
package com.zalvono.lib.mdns;

import android.os.HandlerThread;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class AirplayController {
	private static final String USERNAME_AIRPLAY = "AirPlay";
	private static final String sEncoding = "gzip";
	private static final String sAgent = "Synology DSphoto+";

	private String mIp;
	private int mPort = 7000;
	private String mPassword = null;
	private String mUser = USERNAME_AIRPLAY;
	AbstractHttpClient mClient;
	HandlerThread mHandlerThread = new HandlerThread("http");

	public AirplayController(MDNSServiceInfo info) {
		mIp = info.getHostAddress();
		mPort = info.getPort();
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	/**
	 * Later sends skip credentials, but any already given to the client stay there until stopPhoto
	 * drops it.
	 */
	public void resetPassword() {
		mPassword = null;
	}

	private HttpClient setupClient() {
		if (mClient == null)
			mClient = new DefaultHttpClient();
		return mClient;
	}

	public boolean sendPhotoToAirplay(byte[] data) throws ClientProtocolException, IOException {
		String url = String.format("http://%s:%d/%s", mIp, mPort, "photo");
		HttpPut put = new HttpPut(url);
		put = new HttpPut(url);
		put.setHeader("User-Agent", sAgent);
		put.setHeader("Accept-Encoding", sEncoding);

		setupClient();

		if (mPassword != null) {
			Credentials creds = new UsernamePasswordCredentials(mUser, mPassword);
			mClient.getCredentialsProvider().setCredentials(new AuthScope(mIp, mPort), creds);
		}

		put.setEntity(new ByteArrayEntity(data));
		HttpResponse response = mClient.execute(put);
		// Consuming the body frees the connection so the shared client can run the next request.
		response.getEntity().consumeContent();

		// Any status other than 200 yields false rather than an exception.
		return response.getStatusLine().getStatusCode() == 200;
	}

	public void stopPhoto() throws ClientProtocolException, IOException {
		String url = String.format("http://%s:%d/%s", mIp, mPort, "stop");
		HttpPost post = new HttpPost(url);
		// A null client means no photo has been sent since construction or the last stop, so
		// nothing is posted.
		if (mClient != null) {
			mClient.execute(post).getEntity().consumeContent();
			mClient.getConnectionManager().shutdown();
			mClient = null;
		}
	}
}
