/*
 * Starts a hole-punch session to a server in the background and reports the outcome through
 * OnHolePunchFinishListener. doInBackground reads the server's external IP and UDP punch port,
 * maps the ServiceID to a numeric service type, and starts a PunchInfo with the connect and idle
 * timeouts. From then on, the PunchInfo callbacks drive the listener. An idle timeout is not
 * passed to the listener but is sent out as a broadcast within this app's package.
 */
package com.zalvono.lib.relay;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.zalvono.lib.relay.RelayManager.ServiceID;
import com.zalvono.sylib.syhttp.relay.PunchInfoManager;
import com.zalvono.sylib.syhttp.relay.PunchInfoManager.DaemonInfo;
import com.zalvono.synoholepunch.PunchInfo;
import com.zalvono.synoholepunch.SynoPunchCallback;

import java.util.Locale;

public class HolePunchTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private ServerInfo serverInfo;
	private ServiceID serviceID;
	private int timeout;
	private int idleTimeout;
	private OnHolePunchFinishListener listener;
	
	public interface OnHolePunchFinishListener {
		public void onHolePunchStopped();

		public void onHolePunchStarted(PunchInfo newPunchInfo, int port);
	};
	
	public HolePunchTask(Context context, ServerInfo serverInfo, ServiceID serviceID, int connectTimeout,
			int idleTimeout) {
		this.context = context;
		this.serverInfo = serverInfo;
		this.serviceID = serviceID;
		this.timeout = connectTimeout;
		this.idleTimeout = idleTimeout;
	}

	public void setListener(OnHolePunchFinishListener listener) {
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {

		/* Start Holepunch daemon */
		Log.d("SynoPunch", "launch URD");
		ServerInfo.Server server = serverInfo.getServer();
		final int udpPort = server.getUdpPunchPort();
		final String externalIP = server.getExternalIP();
		
		// The type comes from getServiceTypeFromID, so unlisted services are started with type 0.
		final int serviceType = getServiceTypeFromID(serviceID);
		final PunchInfo pi = new PunchInfo(timeout, idleTimeout);
		
		pi.start(serverInfo.getServerID(), externalIP, udpPort, serviceType,
				new SynoPunchCallback() {
					public void URDConnected(int port) {
						Log.d("SynoPunch", String.format(Locale.US, "URD callback: %d", port));
						// A positive port means the session is up; zero or a negative port is
						// reported as a stop.
						if (port > 0) {
							// The listener may be unset, so every callback checks it first.
							if (listener != null)
								listener.onHolePunchStarted(pi, port);
						} else {
							if (listener != null)
								listener.onHolePunchStopped();
						}
					}
					public void URDClosed() {
						Log.d("SynoPunch", "URD finished");
						// The PunchInfo is deleted before the listener hears that the session
						// closed.
						pi.delete();

						Log.d("SynoPunch", "URD closed");
						if (listener != null)
							listener.onHolePunchStopped();
					}
					public void URDIdleTimeout(int port, int serviceType) {
						Log.d("SynoPunch", "URD idleTimeout");
						// The daemon is looked up by port, and if none is registered no broadcast
						// is sent.
						DaemonInfo di = PunchInfoManager.getInstance().getDaemonInfo(port);
						if (di != null) {
							Intent intent = new Intent();
							// Restricting the intent to this package keeps other apps from
							// receiving it.
							intent.setPackage(context.getPackageName());
							intent.setAction("com.zalvono.sylib.PUNCH_IDLE_TIMEOUT");
							intent.putExtra("serverID", di.getServerID());
							intent.putExtra("serviceID", di.getServiceID());
							intent.putExtra("port", port);
							context.sendBroadcast(intent);
						}
					}
				});

		
		// The result is always null; the outcome arrives only through the listener.
		return null;
	}

	/**
	 * Maps a ServiceID to the number passed to PunchInfo.start. Several IDs share a value:
	 * AUDIO_HTTP and DSM both give 1, and AUDIO_HTTPS, DSM_HTTPS and HTTPS all give 2. Any
	 * unlisted ID gives 0.
	 */
	public static int getServiceTypeFromID(ServiceID serviceID) {
		switch (serviceID) {
		case WEBDAV_HTTP:
			return 5;
		case WEBDAVS_HTTPS:
			return 6;
		case AUDIO_HTTP:
			return 1;
		case AUDIO_HTTPS:
			return 2;
		case PHOTO_HTTP:
			return 3;
		case PHOTO_HTTPS:
			return 4;
		case DSM:
			return 1;
		case DSM_HTTPS:
			return 2;
		case CLOUDSTATION:
			return 7;
		case HTTPS:
			return 2;

		default:
			return 0;
		}
	}
}
