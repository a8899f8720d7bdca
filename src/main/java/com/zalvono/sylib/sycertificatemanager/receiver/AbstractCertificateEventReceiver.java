/*
 * Routes broadcasts by action string to one abstract handler per action, after Gson turns the JSON
 * extras into CertificateItem objects. Add and delete read one record from KEY_RECORD, send-all
 * reads a list from KEY_ALL_RECORD, and request-all passes on the package name from
 * KEY_SOURCE_PACKAGE. In the three parsing cases, bad input is caught and printed, so that
 * broadcast is dropped instead of crashing the receiver. Actions not listed in the switch are
 * ignored.
 */
package com.zalvono.sylib.sycertificatemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.sylib.sycertificatemanager.CertificateItem;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Defines and handles certificate broadcast actions,
 * including four operations: delete one, delete all, add one, request all. (send all when receiving request all).
 *
 * Please implement this class to implement your own business logic
 */
public abstract class AbstractCertificateEventReceiver extends BroadcastReceiver {
    /**
     * CertificateEventReceiver passes this as the receiver permission of its send-all reply, so
     * only receivers holding it get that broadcast.
     */
    public static final String PERMISSION = "com.zalvono.PERMISSION_ACCESS_SHARE_CERTIFICATE_DATA";
    public static final String ACTION_REQUEST_ALL = "com.zalvono.certificate.REQUEST_ALL";
    public static final String ACTION_SEND_ALL = "com.zalvono.certificate.SEND_ALL";
    public static final String ACTION_ADD_ONE = "com.zalvono.certificate.ADD_ONE";
    public static final String ACTION_DELETE_ONE = "com.zalvono.certificate.DELETE_ONE";
    public static final String ACTION_DELETE_ALL = "com.zalvono.certificate.DELETE_ALL";
    public static final String KEY_SOURCE_PACKAGE = "com.zalvono.certificate.source_package";
    public static final String KEY_ALL_RECORD = "com.zalvono.certificate.ALL_RECORD";
    public static final String KEY_RECORD = "com.zalvono.certificate.RECORD";

    private static final String TAG = "AbstractCertificateEventReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without an action cannot be routed, so it is dropped before logging.
        if (context == null || intent == null || TextUtils.isEmpty(intent.getAction()))
            return;

        final String action = intent.getAction();
        Log.d(TAG, action);

        switch (action) {
            case ACTION_ADD_ONE:
                try {
                    String addJsonStr = intent.getStringExtra(KEY_RECORD);
                    Gson gson = new Gson();
                    CertificateItem addRecord = gson.fromJson(addJsonStr, CertificateItem.class);
                    // A record is passed on only when it parses to an object with a non-empty
                    // SHA-256 and a non-empty user input address; anything else is skipped without
                    // notice.
                    if (addRecord != null && !TextUtils.isEmpty(addRecord.getSha256()) && !TextUtils.isEmpty(addRecord.getUserInputAddress()))
                        handleAddOne(context, addRecord);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ACTION_DELETE_ONE:
                try {
                    String deleteJsonStr = intent.getStringExtra(KEY_RECORD);
                    Gson gson = new Gson();
                    CertificateItem deleteRecord = gson.fromJson(deleteJsonStr, CertificateItem.class);
                    // Same rule as for adding, so handleDeleteOne never receives a record that
                    // lacks either field.
                    if (deleteRecord != null && !TextUtils.isEmpty(deleteRecord.getSha256()) && !TextUtils.isEmpty(deleteRecord.getUserInputAddress()))
                        handleDeleteOne(context, deleteRecord);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ACTION_DELETE_ALL:
                handleDeleteAll(context);
                break;
            case ACTION_REQUEST_ALL:
                // The package name is passed on unchecked; CertificateEventReceiver ignores the
                // request when it is empty.
                String sourcePackage = intent.getStringExtra(KEY_SOURCE_PACKAGE);
                handleRequestAll(context, sourcePackage);
                break;
            case ACTION_SEND_ALL:
                try {
                    String sendJsonStr = intent.getStringExtra(KEY_ALL_RECORD);
                    Gson gson = new Gson();
                    // TypeToken keeps the generic element type, so Gson builds CertificateItem
                    // objects instead of generic maps.
                    Type listType = new TypeToken<List<CertificateItem>>() {}.getType();
                    List<CertificateItem> items = gson.fromJson(sendJsonStr, listType);
                    // Only a null list is filtered here; null or incomplete entries inside it are
                    // left for handleSendAll to remove.
                    if (items != null)
                        handleSendAll(context, items);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public abstract void handleAddOne(Context context, CertificateItem item);

    public abstract void handleDeleteOne(Context context, CertificateItem item);

    public abstract void handleDeleteAll(Context context);

    public abstract void handleRequestAll(Context context, String sourcePackage);

    public abstract void handleSendAll(Context context, List<CertificateItem> items);
}
