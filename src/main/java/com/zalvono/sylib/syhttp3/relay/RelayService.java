// Stand-in for the relay library's route-change service: no relay server is reachable here, so it is never told of a change.
package com.zalvono.sylib.syhttp3.relay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;

/**
 * STAND-IN: the service the relay library tells about QuickConnect route changes. With no relay
 * server reachable here no route is ever found or changed, so these hooks are only called by
 * subclasses.
 */
public class RelayService extends Service {
    public void onConnectFail(IOException e, RelayRecordKey key, RelayRecord record) {
    }

    public void onConnectivityChanged(RelayRecordKey key, RelayRecord oldRecord, RelayRecord newRecord) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
