/*
 * Discovers AirPlay receivers on the Wi-Fi network with JmDNS and keeps the resolved ones in a
 * synchronized list. JmDNS is created on a background thread; until then, searchTV, stopSearchTV
 * and close queue their work, which that thread runs in order. Resolved services are reported by
 * count to one listener, and getDiscoveredServices returns snapshot wrappers.
 */
package com.zalvono.lib.mdns;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class MDNSController {
	private static final String SERVICE_NAME_AIRPLAY = "_airplay._tcp.local.";
	private OnServiceCountChangedListener mServiceCountChangedListener;
	private List<ServiceInfo> mServiceInfos = Collections.synchronizedList(new ArrayList<ServiceInfo>());
	private JmDNS jmdns = null;
	/**
	 * Work waiting for JmDNS, guarded by its own monitor, which is also held while the queue
	 * drains.
	 */
	private List<Runnable> mRunnableAfterCreateJmDNS = new ArrayList<Runnable>();

	public MDNSController(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(android.content.Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int intaddr = wifiInfo.getIpAddress();
		// The Wi-Fi address is an int; formatIpAddress turns it into dotted IPv4 text for
		// getByName.
		final String ip = Formatter.formatIpAddress(intaddr);
		new Thread(new Runnable() {
			public void run() {
				try {
					InetAddress address = InetAddress.getByName(ip);
					jmdns = JmDNS.create(address);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Queued runnables run even if creation failed, which is why each one checks jmdns
				// for null.
				synchronized (mRunnableAfterCreateJmDNS) {
					Iterator<Runnable> it = mRunnableAfterCreateJmDNS.iterator();
					while (it.hasNext()) {
						Runnable r = it.next();
						if (r != null) {
							r.run();
						}
					}
					mRunnableAfterCreateJmDNS.clear();
				}
			}
		}).start();
	}

	public void close() {
		// Dropping the listener first keeps counts from reaching it while shutdown is pending.
		clearListeners();
		assumeRunAfterCreateJmDNS(new Runnable() {
			@Override
			public void run() {
				// Closing happens on a new thread, so neither the caller nor the creation thread
				// waits for it.
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (jmdns != null) {
							try {
								jmdns.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							jmdns = null;
						}
					}
				}).start();
			}
		});
	}

	// Listener
	public void setOnServiceCountChangedListener(OnServiceCountChangedListener listener) {
		mServiceCountChangedListener = listener;
	}

	private void notifyServiceCountChanged() {
		if (mServiceCountChangedListener != null) {
			// Runs on whichever thread delivers the service event, with the list size at that
			// moment.
			mServiceCountChangedListener.onChange(mServiceInfos.size());
		}
	}

	public void clearListeners() {
		mServiceCountChangedListener = null;
	}

	private void assumeRunAfterCreateJmDNS(Runnable r) {
		synchronized (mRunnableAfterCreateJmDNS) {
			// While jmdns is still null the work waits in the queue; otherwise it runs at once on
			// the calling thread.
			if (jmdns == null) {
				mRunnableAfterCreateJmDNS.add(r);
			} else {
				r.run();
			}
		}
	}

	public void stopSearchTV() {
		assumeRunAfterCreateJmDNS(new Runnable() {
			@Override
			public void run() {
				if (jmdns != null)
					jmdns.removeServiceListener(SERVICE_NAME_AIRPLAY, mListener);
			}
		});
	}

	public void searchTV() {
		assumeRunAfterCreateJmDNS(new Runnable() {
			@Override
			public void run() {
				if (jmdns != null)
					jmdns.addServiceListener(SERVICE_NAME_AIRPLAY, mListener);
			}
		});
	}

	public List<MDNSServiceInfo> getDiscoveredServices() {
		List<MDNSServiceInfo> list = new ArrayList<MDNSServiceInfo>();
		// Iterating a synchronized list needs its lock held, or a concurrent event could change it
		// mid-loop.
		synchronized (mServiceInfos) {
			for (ServiceInfo si : mServiceInfos) {
				list.add(new MDNSServiceInfo(si));
			}
		}
		return list;
	}

	private ServiceListener mListener = new ServiceListener() {
		@Override
		public void serviceResolved(ServiceEvent event) {
			ServiceInfo info = event.getInfo();
			// Removing first keeps a service that resolves again from being listed twice.
			mServiceInfos.remove(info);
			mServiceInfos.add(info);
			notifyServiceCountChanged();
		}

		@Override
		public void serviceRemoved(ServiceEvent event) {
			ServiceInfo info = event.getInfo();
			mServiceInfos.remove(info);
			notifyServiceCountChanged();
		}

		@Override
		public void serviceAdded(ServiceEvent event) {
			// ask for the service details, delivered through serviceResolved
			jmdns.requestServiceInfo(event.getType(), event.getName(), 1);
			// The list is unchanged at this point, so the listener receives the current count.
			notifyServiceCountChanged();
		}
	};

	public interface OnServiceCountChangedListener {
		void onChange(int serviceCount);
	}
}
