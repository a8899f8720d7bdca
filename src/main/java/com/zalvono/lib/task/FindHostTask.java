/*
 * Finds hosts over UDP port 9999 as a NetworkTask. doNetworkAction holds a MulticastLocker and
 * starts a receiver thread that parses each datagram into a NASInfo, publishes it and stores it in
 * mArray. It then broadcasts clientData repeatedly until SERVER_TIMEOUT milliseconds pass,
 * publishes a null value and throws an IOException if nothing was received. The finally block and
 * abort both close the server socket, which stops the receiver, and release the lock.
 */
package com.zalvono.lib.task;

import android.app.Activity;

import com.zalvono.lib.net.NetworkTask;
import com.zalvono.lib.util.MulticastLocker;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public class FindHostTask extends NetworkTask<Void, NASInfo, Void> {
    private static final int BROADCAST_COUNT = 4;
    public static final int CLIENT_TIMEOUT = 4000;
    public static final int SERVER_TIMEOUT = 12000;
    private static final String TAG =  FindHostTask.class.getSimpleName();
    private List<NASInfo> mArray;
    private DatagramSocket mServerSocket;
    private MulticastLocker mLock = null;
    private Activity mActivity;

    private static byte clientData[] = { 0x12, 0x34, 0x56, 0x78, 0x53, 0x59,
            0x4e, 0x4f, 0x01, 0x04, 0x01, 0x00, 0x00, 0x00, (byte) 0xa4, 0x04,
            0x00, 0x00, 0x02, 0x01 };

    public FindHostTask(Activity activity) {
        mActivity = activity;
        mArray = new ArrayList<NASInfo>();
    }

    @Override
    protected Void doNetworkAction() throws IOException {
        try {
            // The lock is taken before listening starts and released in finally, so it is freed on
            // success, on the empty-result exception and on any other failure.
            mLock = new MulticastLocker(mActivity);
            mLock.acquire();
            receiveBroadcast();

            long beginTime = System.currentTimeMillis();
            long last = 0;
            int broadcastCount = BROADCAST_COUNT;
            while (true) {
                long current = System.currentTimeMillis();
                // The first pass always sends. With 1000 ms sleeps a gap above 4000 ms is seen
                // only about five seconds later, so the 12000 ms limit can end the loop before all
                // four sends are used.
                if (broadcastCount > 0
                        && (last == 0 || (current - last) > CLIENT_TIMEOUT)) {
                    doBroadCast();
                    last = current;
                    --broadcastCount;
                }

                if (((System.currentTimeMillis() - beginTime) > SERVER_TIMEOUT)) {
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    break;
                }
            }
            // A null progress value is published once the wait ends, before finally closes the
            // socket.
            publishProgress((NASInfo)null);
            // Success is judged only by mArray, so an empty list after 12000 ms becomes a failure
            // for the caller.
            if (mArray.size() == 0) {
                throw new IOException("No NAS found in " + SERVER_TIMEOUT
                        + " milliseconds");
            }

            return null;
        } finally {
            if (mServerSocket != null && mServerSocket.isBound()) {
                mServerSocket.close();
            }
            if (mLock != null) {
                mLock.release();
            }
        }
    }

    @Override
    public void abort() {
        // Closing the socket makes the receiver's blocked receive throw, which ends its thread.
        if(mServerSocket != null && mServerSocket.isBound()){
            mServerSocket.close();
        }
        if(null != mLock){
            mLock.release();
        }
        super.abort();
    }

    private void receiveBroadcast(){
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    mServerSocket = new DatagramSocket(9999);

                    while (!mServerSocket.isClosed()) {
                        byte[] getData = new byte[6936];
                        DatagramPacket packet = new DatagramPacket(getData,
                                getData.length);
                        // The timeout is set again before every receive, so it limits the gap
                        // between datagrams rather than the total listening time.
                        mServerSocket.setSoTimeout(SERVER_TIMEOUT);

                        mServerSocket.receive(packet);
                        NASInfo nasInfo = new NASInfo();
                        nasInfo.readData(packet.getData(), packet.getLength());
                        publishProgress(nasInfo);
                        mArray.add(nasInfo);
                    }

                } catch (IOException e) {
                    // socket closed or receive timed out: stop listening
                } 
            }
        }).start();
    }

    private void doBroadCast() {
        try {
            DatagramSocket udpSocket = new DatagramSocket();
            udpSocket.setBroadcast(true);
            byte[] data = getClientInfo();
            DatagramPacket actualPacket = new DatagramPacket(data, data.length,
                    getBroadcastAddress(), 9999);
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

    private InetAddress getBroadcastAddress() throws IOException {
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; ++k)
            quads[k] = (byte) 0xFF;
        return InetAddress.getByAddress(quads);
    }
}
