/*
 * Finds hosts on the local network over UDP port 9999. preWork starts a nested listener worker
 * that collects replies into a map keyed by the trimmed szMac text. Meanwhile onWorking sends the
 * fixed clientData payload to the broadcast address a few times over SERVER_TIMEOUT milliseconds.
 * postWork then closes the shared socket, which ends the listener's receive loop, and
 * getDSInfoList returns the collected entries.
 */
package com.zalvono.lib.task;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

public class FindHost extends AbstractThreadWork {
	public static final String TAG = "FindHost";
	private Map<String, NASInfo> mapDSInfo;
	DatagramSocket socketServer;
	public static final int CLIENT_TIMEOUT = 800;
	private static final int BROADCAST_COUNT = 4;
	public static final int SERVER_TIMEOUT = 4800;

	private static byte clientData[] = { 0x12, 0x34, 0x56, 0x78, 0x53, 0x59, 0x4e, 0x4f, 0x01, 0x04, 0x01, 0x00, 0x00, 0x00, (byte) 0xa4, 0x04, 0x00, 0x00, 0x02, 0x01 };
	private boolean isWorking = false;

	public FindHost() {
		mapDSInfo = new HashMap<String, NASInfo>();
	}
	
	public void preWork() {
		// The listener is a separate worker started from preWork, so it receives on its own thread
		// while this object's worker thread broadcasts.
		new AbstractThreadWork() {
			@Override
			public void onWorking() {
				try {
					// create socket and bind the port
					socketServer = new DatagramSocket(9999);

					byte[] getData = null;
					// receive packet from local pc
					while (true) {
						getData = new byte[6936];
						DatagramPacket packet = new DatagramPacket(getData, getData.length);

						try {
							NASInfo nasInfo = new NASInfo();
							socketServer.receive(packet);
							nasInfo.readData(packet.getData(), packet.getLength());
							
							String key = new String(nasInfo.szMac).trim();

							synchronized (mapDSInfo) {
								// Only the first reply for each key is kept, and later replies
								// with the same key are dropped.
								if (!mapDSInfo.containsKey(key)) 
									mapDSInfo.put(key, nasInfo);
							}
						} catch (IOException e) {
							// Any IOException ends the loop, including the SocketException raised
							// when postWork closes the socket.
							break;
						}
					}

				} catch (SocketException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.startWork();
	}

	public void postWork() {
		if (socketServer!=null && socketServer.isBound()){
			socketServer.close();
		}
	}

	public void onWorking() {
		long beginTime = System.currentTimeMillis();
		long last = 0;
		int broadcastCount = BROADCAST_COUNT;
		isWorking = true;
		while (true) {
			long current = System.currentTimeMillis();
			// The first pass always sends, since last starts at 0. With 300 ms sleeps the later
			// sends fall near 900, 1800 and 2700 ms, four in all, and the loop stops once 4800 ms
			// have passed.
			if (broadcastCount > 0 && (current - last) > CLIENT_TIMEOUT) {
				doBroadCast();
				last = current;
				--broadcastCount;
			}

			if ((((System.currentTimeMillis() - beginTime) > SERVER_TIMEOUT))) {
				break;
			}

			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				break;
			}
		}
		isWorking = false;
	}

	public boolean isWorking() {
		return isWorking;
	}

	public Map<String,NASInfo> getDSInfoList() {
		return mapDSInfo;
	}

	private void doBroadCast() {
		try {
			DatagramSocket udpSocket = new DatagramSocket();
			udpSocket.setBroadcast(true);
			byte[] data = getClientInfo();
			DatagramPacket actualPacket = new DatagramPacket(data, data.length, getBroadcastAddress(), 9999);
			udpSocket.send(actualPacket);
			udpSocket.close();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static byte[] getClientInfo() {
		return clientData; 
	}

	InetAddress getBroadcastAddress() throws IOException {
		byte[] quads = new byte[4];
		for (int k = 0; k < 4; ++k)
			quads[k] = (byte) 0xFF;
		return InetAddress.getByAddress(quads);
	}
}
