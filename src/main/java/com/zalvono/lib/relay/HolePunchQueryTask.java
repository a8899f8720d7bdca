/*
 * Queries a server through a local hole-punched endpoint. Before the usual QueryTask POST, it
 * makes sure a punch session exists for the server and service and aims the query at that
 * session's local TCP port. An entry already held by PunchInfoManager is reused. Otherwise a
 * HolePunchTask is started, and its callbacks record or drop the entry, set the port and raise a
 * flag that the network thread polls.
 */
package com.zalvono.lib.relay;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalvono.lib.relay.RelayManager.Connectivity;
import com.zalvono.lib.relay.RelayManager.ServiceID;
import com.zalvono.sylib.syhttp.relay.PunchInfoManager;
import com.zalvono.synoholepunch.PunchInfo;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

public class HolePunchQueryTask extends QueryTask {
	ServiceID serviceID;
	ServerInfo serverInfo;
	boolean isPunchFinished = false;
	Context context;
	private int timeout;
	private int idleTimeout;
	

	public HolePunchQueryTask(Context context, String protocol, ServerInfo serverInfo, ServiceID serviceID, int timeout,
			int idleTimeout) {
		// Queries go to loopback. The port given here is replaced by setPort once a punch port is
		// known, and is kept if the punch stops instead.
		super(protocol, "127.0.0.1", 23456);
		this.context = context;
		this.serverInfo = serverInfo;
		this.serviceID = serviceID;
		this.timeout = timeout;
		this.idleTimeout = idleTimeout;
		setType(Connectivity.FROM_QC_EXTERNAL_PUNCH);
	}

	@Override
	protected JSONObject doNetworkAction() throws IOException {
		final String serverID = serverInfo.getServerID();
		final PunchInfoManager pm = PunchInfoManager.getInstance();
		// check if URD is already on here
		PunchInfo lpi = pm.getLastestPunchInfo(serverID, serviceID.toString());
		if (lpi != null) {
			// URD's already on, reuse it
			int port = lpi.getTcpPort();
			Log.d("SynoPunch", String.format(Locale.US, "URD reuse: %d", port));
			setPort(port);
			isPunchFinished = true;
		} else {
			// URD's not on yet, turn it on
			HolePunchTask task = new HolePunchTask(context, serverInfo, serviceID,
					timeout, idleTimeout);
			task.setListener(new HolePunchTask.OnHolePunchFinishListener() {
				@Override
				public void onHolePunchStarted(PunchInfo pi, int port) {
					pm.add(serverID, serviceID.toString(), pi);
					setPort(port);
					isPunchFinished = true;
				}
				@Override
				public void onHolePunchStopped() {
					pm.remove(serverID, serviceID.toString());
					isPunchFinished = true;
				}
			});
			// The punch runs on the thread pool so it can go on while this thread polls below.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
		// This polls once a second, and the wait ends only when the reuse branch or one of the
		// callbacks sets the flag.
		while(!isPunchFinished) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// By now setPort has rebuilt the client for the punch port, unless the punch stopped.
		return super.doNetworkAction();
	}
}
