package com.zalvono.lib.util;

import android.app.Activity;

/**
 * Lock for receiving broadcast packets where the device has no multicast lock: broadcasts need none, so
 * acquire and release do nothing. MulticastLocker holds a real Wi-Fi multicast lock.
 */
public class BroadcastLocker
{
    /**
     * act is unused. acquire and release can be called in any order and any number of times.
     */
    public BroadcastLocker(Activity act)
    {
    }

    public void acquire()
    {
    }

    public void release()
    {
    }
}
