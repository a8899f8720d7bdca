/*
 * Returns a MulticastLocker when Utilities reports multicast-lock support, otherwise a plain
 * BroadcastLocker for the activity.
 */
package com.zalvono.lib.util;

import android.app.Activity;

public class BroadcastLockerFactory {
    public static BroadcastLocker getMulticastLock(Activity act)
    {
        if (Utilities.isSupportMulticastLock())
            return new MulticastLocker(act);

        return new BroadcastLocker(act);
    }
}
