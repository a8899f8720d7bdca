/*
 * Concrete receiver backed by CertificateStorageManager. It answers a request-all broadcast by
 * sending every trusted certificate as JSON back to the requesting package. It hands add, delete,
 * delete-all and send-all events to the storage manager singleton, which serves as its
 * EventListener.
 */
package com.zalvono.sylib.sycertificatemanager.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zalvono.sylib.sycertificatemanager.CertificateItem;
import com.zalvono.sylib.sycertificatemanager.CertificateStorageManager;

import java.util.List;
import java.util.ListIterator;

public class CertificateEventReceiver extends AbstractCertificateEventReceiver {
    /**
     * Implemented by CertificateStorageManager; handleSendAll calls onReceiveSendAll and then
     * onSyncComplete, in that order.
     */
    public interface EventListener
    {
        void onSyncComplete();

        void onReceiveAdd(@NonNull CertificateItem certificateItem);

        void onReceiveDelete(@NonNull CertificateItem certificateItem);

        void onReceiveDeleteAll();

        void onReceiveSendAll(@NonNull List<CertificateItem> certificateItems);
    }

    @Override
    public void handleRequestAll(Context context, String sourcePackage) {
        Context applicationContext = context.getApplicationContext();
        // A request without a source package is ignored, since the reply could not be addressed.
        if (applicationContext == null || TextUtils.isEmpty(sourcePackage))
            return;

        CertificateStorageManager certificateStorageManager = CertificateStorageManager.getInstance(applicationContext);

        List<CertificateItem> allCertificateItems = certificateStorageManager.getAllTrustedCertificateItems();
        String jsonStr = "";
        try {
            Gson gson = new Gson();
            jsonStr = gson.toJson(allCertificateItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setPackage limits delivery to the requester, and the permission limits it further to
        // receivers holding PERMISSION. If serialization threw, the reply still goes out with an
        // empty string as its payload.
        Intent intent = new Intent(ACTION_SEND_ALL);
        intent.setPackage(sourcePackage);
        intent.putExtra(KEY_ALL_RECORD, jsonStr);
        applicationContext.sendBroadcast(intent, PERMISSION);
    }

    @Override
    public void handleSendAll(Context context, List<CertificateItem> items) {
        EventListener certificateEventListener = CertificateStorageManager.getInstance(context);

        // Removes entries in place through the iterator, which avoids a
        // ConcurrentModificationException. Only items with both a SHA-256 and a user input address
        // reach the listener, and an empty list is still delivered.
        ListIterator<CertificateItem> iterator = items.listIterator();
        while(iterator.hasNext()) {
            CertificateItem item = iterator.next();
            if (item == null || TextUtils.isEmpty(item.getSha256()) || TextUtils.isEmpty(item.getUserInputAddress()))
                iterator.remove();
        }
        // The filtered list is delivered before onSyncComplete, so the listener already has the
        // final set when it is told the sync is done.
        certificateEventListener.onReceiveSendAll(items);
        certificateEventListener.onSyncComplete();
    }

    @Override
    public void handleAddOne(Context context, CertificateItem item) {
        EventListener certificateEventListener = CertificateStorageManager.getInstance(context);
        certificateEventListener.onReceiveAdd(item);
    }

    @Override
    public void handleDeleteOne(Context context, CertificateItem item) {
        EventListener certificateEventListener = CertificateStorageManager.getInstance(context);
        certificateEventListener.onReceiveDelete(item);
    }

    @Override
    public void handleDeleteAll(Context context) {
        EventListener certificateEventListener = CertificateStorageManager.getInstance(context);
        certificateEventListener.onReceiveDeleteAll();
    }
}
