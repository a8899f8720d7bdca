/*
 * Passes relay route events from the library to an app-defined subclass of this service. The
 * static notify methods pack the key, the old record and either the error or the new record into
 * Serializable extras, and start looks through the services declared in the app's own package for
 * the first whose class extends this one, then starts it with that intent. On the service side,
 * onStartCommand unpacks the extras, calls the matching hook (which subclasses override) and stops
 * the service for that start.
 */
package com.zalvono.sylib.syhttp3.relay;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import java.io.IOException;

/**
 * The service the relay library tells about QuickConnect routes: the app's service of this class
 * (named in its manifest) is started with the key and records when a route fails or changes.
 */
public class RelayService extends Service {
    private static final String ACTION_CONNECT_FAIL = "com.zalvono.sylib.syhttp3.relay.CONNECT_FAIL";
    private static final String ACTION_CONNECTIVITY_CHANGED = "com.zalvono.sylib.syhttp3.relay.CONNECTIVITY_CHANGED";
    /**
     * Extra names shared by the notify methods and onStartCommand; a key that is spelled
     * differently on either side makes the hook receive null.
     */
    private static final String EXTRA_KEY = "key", EXTRA_OLD = "old_record", EXTRA_NEW = "new_record", EXTRA_ERROR = "error";

    /**
     * Does nothing here; a subclass overrides it, and record is null when the caller passed none.
     */
    public void onConnectFail(IOException e, RelayRecordKey key, RelayRecord record) {
    }

    public void onConnectivityChanged(RelayRecordKey key, RelayRecord oldRecord, RelayRecord newRecord) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Key and old record are read for both actions; an intent with any other action calls
            // no hook but still stops the service below.
            RelayRecordKey key = (RelayRecordKey) intent.getSerializableExtra(EXTRA_KEY);
            RelayRecord oldRecord = (RelayRecord) intent.getSerializableExtra(EXTRA_OLD);
            if (ACTION_CONNECT_FAIL.equals(intent.getAction())) {
                onConnectFail((IOException) intent.getSerializableExtra(EXTRA_ERROR), key, oldRecord);
            } else if (ACTION_CONNECTIVITY_CHANGED.equals(intent.getAction())) {
                onConnectivityChanged(key, oldRecord, (RelayRecord) intent.getSerializableExtra(EXTRA_NEW));
            }
        }
        // Stops only if this is the latest start, so an event already queued behind it is still
        // delivered.
        stopSelf(startId);
        // If the process is killed, the event is dropped rather than redelivered.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static void notifyConnectFail(Context context, IOException e, RelayRecordKey key, RelayRecord record) {
        start(context, new Intent(ACTION_CONNECT_FAIL).putExtra(EXTRA_KEY, key).putExtra(EXTRA_OLD, record).putExtra(EXTRA_ERROR, e));
    }

    static void notifyConnectivityChanged(Context context, RelayRecordKey key, RelayRecord oldRecord, RelayRecord newRecord) {
        start(context, new Intent(ACTION_CONNECTIVITY_CHANGED).putExtra(EXTRA_KEY, key).putExtra(EXTRA_OLD, oldRecord).putExtra(EXTRA_NEW, newRecord));
    }

    /** Starts the app's service of this class, if its manifest names one. */
    private static void start(Context context, Intent intent) {
        // Without a context, the event is dropped silently.
        if (context == null) {
            return;
        }
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            // A package with no declared services gives null, which is treated as an empty list.
            for (ServiceInfo service : services == null ? new ServiceInfo[0] : services) {
                // Loads each declared class by name and picks the first subclass; one name that
                // can't be loaded ends the whole search in the catch below.
                if (RelayService.class.isAssignableFrom(Class.forName(service.name))) {
                    context.startService(intent.setClassName(context, service.name));
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException | RuntimeException e) {
            // Any failure drops the event after printing its trace.
            e.printStackTrace();
        }
    }
}
