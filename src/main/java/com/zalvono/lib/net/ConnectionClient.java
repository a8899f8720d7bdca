/*
 * Wraps one Apache DefaultHttpClient for authenticated file transfers. The constructors build the
 * client with either default or given params, a user agent, an optional thread-safe connection
 * manager, three retries and a preemptive Basic-auth interceptor, and then set a two-minute
 * timeout. setAuthorizationInfo stores credentials for a host and makes execute add an explicit
 * Basic header to matching requests. doPut streams a NotifierHttpPutEntity to a URL, and doGet
 * streams a response into a new local file through a NotifierHttpGetEntity. Both pass byte counts
 * to the client's progress callback, can report to its finish callback, and may call release,
 * which shuts the connection manager down on a background thread.
 */
package com.zalvono.lib.net;

import com.zalvono.sylib.syhttp3.util.Base64;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class ConnectionClient 
{
	/**
	 * Receives running byte totals in either direction; path is the file name the entity was built
	 * with, not the URL.
	 */
	public static interface OnProgressUpdate {
		public void update(long sentSize, String path);
	}
	
	public static interface OnProgressFinish {
		/**
		 * The calls in this class always pass HttpStatus.SC_OK. Uploads pass the local file name
		 * and downloads pass the URL.
		 */
		public void update(int status, String path);
	}
	
    public static final String AUTHORIZATION = "Authorization";
    /**
     * Read only when getDefaultHttpParams runs, so a change affects only clients created
     * afterwards that rely on default params.
     */
    public static int MAX_CONNECTIONS = 100;
    /**
     * Agent used by the constructors and factories that take no userAgent argument.
     */
    public static String USER_AGENT = "Synology Inc.";
	
	/**
	 * Switched on by setAuthorizationInfo and never switched off in this class; it gates the
	 * explicit header added in execute.
	 */
	private boolean mEnabledAuthorization = false;
	
	private DefaultHttpClient mHttpClient = null;
	
	private OnProgressUpdate mOnProgressUpdate = null;
	private OnProgressFinish mOnProgressFinish = null;
	
	public ConnectionClient() {
		this(null);
	}
	
	public ConnectionClient(SchemeRegistry schemeRegistry) {
		this(schemeRegistry, USER_AGENT);
	}
	
	public ConnectionClient(SchemeRegistry schemeRegistry, String userAgent) {
		this(schemeRegistry, userAgent, null);
	}
	
	public ConnectionClient(SchemeRegistry schemeRegistry, String userAgent, HttpParams params) {
        mHttpClient = getHttpClient(schemeRegistry, userAgent, params);
        // Both the connect timeout and the socket-read timeout become 120000 ms, which is two
        // minutes.
        setConnectionTimeout(120000);
	}
	
	public static ConnectionClient getClient(SchemeRegistry schemeRegistry) {
		return new ConnectionClient(schemeRegistry, USER_AGENT, null);
    }
	
	public static ConnectionClient getClient(SchemeRegistry schemeRegistry, HttpParams params) {
        return new ConnectionClient(schemeRegistry, USER_AGENT, params);
    }
	
	public static ConnectionClient getClient(SchemeRegistry schemeRegistry, String userAgent) {
		return new ConnectionClient(schemeRegistry, userAgent, null);
    }
	
	public static ConnectionClient getClient(SchemeRegistry schemeRegistry, String userAgent, HttpParams params) {
        return new ConnectionClient(schemeRegistry, userAgent, params);
    }

	/**
	 * Returns fresh HTTP/1.1 params whose connection-manager total is capped at the current
	 * MAX_CONNECTIONS.
	 */
	public static HttpParams getDefaultHttpParams()
	{
		HttpParams params = new BasicHttpParams();
        ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		return params;
	}
	
    private static DefaultHttpClient getHttpClient(SchemeRegistry schemeRegistry, String userAgent, HttpParams params) {
        DefaultHttpClient client = null;
        
        // A params object supplied by the caller is not copied here; the user-agent setting below
        // writes into it in place.
        if (null == params) {
        	params = getDefaultHttpParams();
        }
        
        HttpProtocolParams.setUserAgent(params, userAgent);
        
        // Without a registry, DefaultHttpClient builds its own default connection manager. With
        // one, a ThreadSafeClientConnManager lets several threads share this client.
        if (null == schemeRegistry) {
	        client = new DefaultHttpClient(params);
        } else {
	        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
	        client = new DefaultHttpClient(cm, params);
        }
        
        // Allows up to three retries after an I/O failure, including requests whose body was
        // already sent.
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, true));

        // Index 0 puts this interceptor ahead of the client's other request interceptors, so Basic
        // auth is set up on the first request instead of only after a 401 challenge.
        client.addRequestInterceptor(new HttpRequestInterceptor() {
                @Override
                public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
                        AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
                        CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute(ClientContext.CREDS_PROVIDER);
                        HttpHost targetHost = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);

                        // If no auth scheme has been initialized yet
                        if (authState.getAuthScheme() == null) {
                                // The lookup uses the target's exact host and port. Credentials
                                // stored with port -1 by setAuthorizationInfo match any port on
                                // that host.
                                AuthScope authScope = new AuthScope(targetHost.getHostName(), targetHost.getPort());
                                // Obtain credentials matching the target host
                                Credentials creds = credsProvider.getCredentials(authScope);
                                // If found, generate BasicScheme preemptively
                                if (creds != null) {
                                        authState.setAuthScheme(new BasicScheme());
                                        authState.setCredentials(creds);
                                } else {
                                        // A Basic header copied onto a redirect to another host is not passed on
                                        request.removeHeaders(AUTHORIZATION);
                                }
                        }
                }
        }, 0);

        return client;
	}
    
    /**
     * Takes a value in milliseconds and writes it into the client's params, so it governs the
     * requests that follow.
     */
    public void setConnectionTimeout(int timeout) {
    	if (null != mHttpClient) {
    		HttpParams params = mHttpClient.getParams();

    		HttpConnectionParams.setConnectionTimeout(params, timeout);
    		HttpConnectionParams.setSoTimeout(params, timeout);
    		
    		mHttpClient.setParams(params);
    	}
    }
    
    /**
     * If account or password is null, the call changes nothing, including the authorization flag.
     */
    public void setAuthorizationInfo(String host, String account, String password) {
		if (null != account && null != password) {
			// The credentials are kept for the given host (any port), so no other server a request
			// targets or is redirected to gets them.
			mHttpClient.getCredentialsProvider().setCredentials(new AuthScope(host, -1),
			                        	new UsernamePasswordCredentials(account, password));
			
			mEnabledAuthorization = true;
		}
		
	}
    
	public HttpResponse execute(HttpRequestBase request) throws ClientProtocolException, IOException {
		HttpResponse response = null;
		
		try {
			// Once enabled, every request to the credentials' host gets an explicit Basic header, in
			// addition to the preemptive interceptor.
			Credentials cr = mEnabledAuthorization ? mHttpClient.getCredentialsProvider().getCredentials(
					new AuthScope(request.getURI().getHost(), request.getURI().getPort())) : null;
			if (null != cr) {
				// For example, account "u" and password "p" become "u:p". That string is encoded
				// with byteArrayToBase64 and sent after "Basic ". getBytes uses the platform
				// default charset.
				String authString = cr.getUserPrincipal().getName() + ":" + cr.getPassword();
				String encodedAuth = new String(Base64.byteArrayToBase64(authString.getBytes()));
				request.setHeader(AUTHORIZATION, "Basic " + encodedAuth);
			}
			response = mHttpClient.execute(request);
		}
		catch (ClientProtocolException e) {
			// Aborting frees the connection held by the failed request before the exception
			// reaches the caller.
			request.abort();
			throw e;
		}
		catch (IOException e) {
			request.abort();
			throw e;
		}
		
		return response;
	}
	
	public String doPut(String fileName, String url, NotifierHttpPutEntity entity)  throws ConnectionException, IOException, TransferCancelException {
		return doPut(fileName,url,entity,false);
	}
	
	public String doPut(String fileName, String url, NotifierHttpPutEntity entity, boolean releaseAfter)  throws ConnectionException, IOException, TransferCancelException {
		String responseString = "";
		StatusLine status = null;
        HttpPut request = new HttpPut(url);
		
        // The bridge reads mOnProgressUpdate each time a report fires, so a listener set during
        // the transfer still receives later reports.
        entity.setOnProgressUpdate(new ProgressUpdateListener() {			
			@Override
			public void onProgressUpdate(long sentSize, String path) {
				if (null != mOnProgressUpdate)
					mOnProgressUpdate.update(sentSize, path);
			}
		});
        
        request.setEntity(entity);
        HttpResponse response = execute(request);
        
        status = response.getStatusLine();
        
        // Any status outside 200–299 aborts the request and throws a ConnectionException carrying
        // the file name, status code and reason phrase. In that case the finish callback is never
        // called.
        if (!isGoodResponse(status.getStatusCode())) {
            request.abort();
            throw new ConnectionException("Failed to move from source: " + fileName + " to destination: " + url, fileName, status.getStatusCode(), status.getReasonPhrase());
        }
		
		// Completion is reported before the response body is read.
		if (null != mOnProgressFinish)
			mOnProgressFinish.update(HttpStatus.SC_OK,fileName);

		// release shuts the manager down on another thread, so the body is read before it runs.
		try {
			responseString = EntityUtils.toString(response.getEntity());
		} finally {
			if (releaseAfter) release();
		}
		return responseString;
	}
	
	public String doGet(String url, String fileName, NotifierHttpGetEntity entity)  throws ConnectionException, IOException, IllegalStateException, TransferCancelException {
		return doGet(url,fileName,entity,false);
	}
	
	public String doGet(String url, String fileName, NotifierHttpGetEntity entity, boolean releaseAfter)  throws ConnectionException, IOException, IllegalStateException, TransferCancelException {
		String responseString = "";
		StatusLine status = null;
	
        HttpGet request = new HttpGet(url);
		
        // The request runs before a destination is chosen, so the name search below happens only
        // after the response headers arrive.
        HttpResponse response = execute(request);
        
        // Pick a file name that does not exist yet by appending "-N" before the extension
        File dstFile = new File(fileName);
        // Each candidate is built from the original fileName, so tags replace each other rather
        // than pile up. With "a.txt" and "a-1.txt" present, the loop tries "a-1.txt" and then
        // settles on "a-2.txt".
        int i = 1;
        while(dstFile.exists()) {
    		String tag = "-" + String.valueOf(i++);
    		int dotPos = fileName.lastIndexOf('.');
    		String candidate;
    		// A name without a dot gets the tag at the end, so "notes" becomes "notes-1".
    		if (-1 != dotPos) {
    			String extname = fileName.substring(dotPos);
    			candidate = fileName.substring(0, dotPos) + tag + extname;
    		} else {
    			candidate = fileName + tag;
    		}
			
    		dstFile = new File(candidate);
    	};
    	
        status = response.getStatusLine();
        
        // This is the same 2xx check as in doPut. A failure here throws before any local file is
        // created.
        if (!isGoodResponse(status.getStatusCode())) {
            request.abort();
            throw new ConnectionException("Failed to move from source: " + url + " to destination: " + fileName, url, status.getStatusCode(), status.getReasonPhrase());
        }
		
        entity.setOnProgressUpdate(new ProgressUpdateListener() {			
			@Override
			public void onProgressUpdate(long reciveSize, String path) {
				if (null != mOnProgressUpdate)
					mOnProgressUpdate.update(reciveSize, path);
			}
		});
        
        // The finish callback and the optional release sit in finally, so they also run after a
        // failed or cancelled write, still reporting SC_OK.
        try {
			entity.writeTo(response.getEntity().getContent(), dstFile);        	
        }
        finally {
			if (null != mOnProgressFinish)
				mOnProgressFinish.update(HttpStatus.SC_OK,url);
			if (releaseAfter) release();
        }
        
        return responseString;
	}
	
	public void setCredentials(AuthScope scope, UsernamePasswordCredentials credentials) {
		mHttpClient.getCredentialsProvider().setCredentials(scope, credentials);
	}
	
	public Credentials getCredentials(AuthScope scope) {
		return mHttpClient.getCredentialsProvider().getCredentials(scope);
	}
	

	/**
	 * Returns immediately, because shutdown runs on a new thread; the caller cannot tell when it
	 * has finished.
	 */
	public void release() {
		
		if (null != mHttpClient) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					mHttpClient.getConnectionManager().shutdown();
				}
			}).start();
		}
    }
	
	public void setOnProgressUpdate(OnProgressUpdate onProgressUpdate) {
		mOnProgressUpdate = onProgressUpdate;
	}
	
	public void setOnProgressFinish(OnProgressFinish onProgressUpdate) {
		mOnProgressFinish = onProgressUpdate;
	}
	
	/**
	 * The range is inclusive: 200 and 299 pass, while 199 and 300 do not.
	 */
	public static boolean isGoodResponse(int statusCode) {
	    return 200 <= statusCode && statusCode <= 299;
	}
}
