/*
 * Holds a Wi-Fi multicast lock obtained through the activity, which lets the device receive
 * multicast packets while acquired; acquire and release are guarded so a missing lock is ignored.
 */
package com.zalvono.lib.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

public class MulticastLocker extends BroadcastLocker
{
    private WifiManager.MulticastLock mLock = null;

    public MulticastLocker(Activity act)
    {
        super(act);

        String lockname = "mylock";
        WifiManager wifi = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
        mLock =  wifi.createMulticastLock(lockname);
    }

    @Override
    public void acquire()
    {
        if (null != mLock)
            mLock.acquire();
    }

    @Override
    public void release()
    {
        // Checking isHeld skips a release that has no matching acquire.
        if (null != mLock && mLock.isHeld())
            mLock.release();
    }
}
