/*
 * Keeps the process-wide list of trusted certificates, loaded once from private SharedPreferences
 * as Gson JSON when the singleton is first built and rewritten in full after every change. Local
 * adds and deletes are also broadcast to other installed apps that both register a receiver for
 * the action and hold the sharing permission. The EventListener callbacks apply changes arriving
 * from those apps and save them without broadcasting again. Static fields separately track the
 * certificate currently in use (overall and per address), a legal-certificate flag, and a subject
 * that pushes legal-or-trusted state to subscribers. Public methods that read or change the list
 * are synchronized on the instance; the other static members apart from getInstance are not.
 */
package com.zalvono.sylib.sycertificatemanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalvono.sylib.sycertificatemanager.receiver.CertificateEventReceiver;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Synology Certificate Manager
 */
public class CertificateStorageManager implements CertificateEventReceiver.EventListener {

    private static final String PREF_NAME = "pref_certificate_manage";
    private static final String KEY_CERTIFICATE = "key_trusted_certificate";

    /**
     * Membership uses CertificateItem.equals, so contains and remove here match on
     * case-insensitive address plus SHA-256.
     */
    private final List<CertificateItem> mCertificateItems;
    private final Context mContext;

    /**
     * Set by queryCertificatesFromSynoApps and notified either at once when no app is asked, or
     * later through onSyncComplete.
     */
    private CertificateSyncListener mCertificateSyncListener = null;

    private static CertificateStorageManager mInstance = null;
    private static CertificateItem mCurrentUsedCertificateItem = null;
    /**
     * Per-address record of the in-use certificate, keyed by the exact address string passed in.
     */
    private static final Map<String, CertificateItem> mCurrentUsedCertificateItemMap = new HashMap<>();
    private static boolean mIsLegalCertificate = false;
    /**
     * A PublishSubject keeps no last value, so subscribers see only states pushed after they
     * subscribe.
     */
    private static final PublishSubject<Boolean> mIsLegalOrTrustedCertificateSubject = PublishSubject.create();
    /**
     * When false, setCurrentCertificateItemIfNecessary ignores its calls.
     */
    private static boolean mShouldUpdateCurrentCertificate = true;

    public static Observable<Boolean> getObservableIsLegalOrTrustedCertificate() {
        return mIsLegalOrTrustedCertificateSubject;
    }

    private CertificateStorageManager(Context context) {
        mContext = context;

        mCertificateItems = readFromPreference();
        // Because the flag is static, first creating the singleton resets any value set earlier
        // back to legal.
        setIsLegalCertificate(true); // default : legal
    }

    public synchronized static CertificateStorageManager getInstance(Context context) {

        if (mInstance == null) {
            // Keeps the application context rather than the caller's, so the singleton holds no
            // reference to the calling Activity or other component.
            mInstance = new CertificateStorageManager(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * query certificates from synology Apps
     *
     * @param certificateSyncListener
     */
    public void queryCertificatesFromSynoApps(CertificateSyncListener certificateSyncListener) {
        final String currentPkgName = mContext.getPackageName();
        Intent certificateRequestIntent = new Intent("com.zalvono.certificate.REQUEST_ALL");
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(certificateRequestIntent, 0);

        mCertificateSyncListener = certificateSyncListener;
        if (receivers != null && receivers.size() > 0) {
            // After shuffling, only the first receiver that is not this app and holds the sharing
            // permission is sent the request. The method then returns without completing the sync,
            // which is left to onSyncComplete.
            Collections.shuffle(receivers);

            for (ResolveInfo receiver : receivers) {
                String pkgName = receiver.activityInfo.packageName;
                boolean permGranted = pm.checkPermission("com.zalvono.PERMISSION_ACCESS_SHARE_CERTIFICATE_DATA", pkgName)
                        == PackageManager.PERMISSION_GRANTED;

                if (!TextUtils.equals(currentPkgName, pkgName) && permGranted) {

                    certificateRequestIntent.setPackage(pkgName);
                    certificateRequestIntent.putExtra("com.zalvono.certificate.source_package", currentPkgName);
                    // Passing the receiver permission means the broadcast is delivered only if the
                    // target app holds the sharing permission; the source_package extra carries
                    // this app's package name.
                    mContext.sendBroadcast(certificateRequestIntent, "com.zalvono.PERMISSION_ACCESS_SHARE_CERTIFICATE_DATA");
                    return;
                }
            }
        }
        // Reached only when no other eligible app exists, so the listener completes immediately.
        if (mCertificateSyncListener != null)
            mCertificateSyncListener.onSyncComplete();
    }

    /**
     * get all trusted certificates
     *
     * @return List of Certificate Item, it's a copy
     */
    public synchronized List<CertificateItem> getAllTrustedCertificateItems() {
        // Returns a new list so callers can change it freely, though the items in it are shared.
        List<CertificateItem> result = new ArrayList<>();
        result.addAll(mCertificateItems);
        return result;
    }

    public static void setCurrentCertificateItemIfNecessary(String address, CertificateItem certificateItem) {
        // Updates both the global last-used item and the per-address entry; a null address is
        // stored as a HashMap key like any other.
        if (mShouldUpdateCurrentCertificate) {
            mCurrentUsedCertificateItem = certificateItem;
            mCurrentUsedCertificateItemMap.put(address, certificateItem);
        }
    }

    public static void clearCurrentUsedCertificateItem(String address) {
        if (address != null && mCurrentUsedCertificateItemMap.get(address) != null) {
            mCurrentUsedCertificateItemMap.remove(address);
        }

        // The global last-used item is cleared even when the address had no entry.
        mCurrentUsedCertificateItem = null;
    }

    public static CertificateItem getCurrentUsedCertificateItem(String address) {

        // Lookup order: a null address returns the global item; otherwise the per-address map is
        // checked first, then the global item if its own address equals this one exactly.
        if (address == null) {
            return mCurrentUsedCertificateItem;
        }

        CertificateItem certificateItem = mCurrentUsedCertificateItemMap.get(address);

        if (certificateItem != null)
            return certificateItem;

        if (mCurrentUsedCertificateItem != null && address.equals(mCurrentUsedCertificateItem.getUserInputAddress()))
            return mCurrentUsedCertificateItem;

        return null;
    }

    public static void setShouldUpdateCurrentCertificate(boolean shouldUpdateCurrentCertificate) {
        mShouldUpdateCurrentCertificate = shouldUpdateCurrentCertificate;
    }

    /**
     * find a target certificate item with finger print
     *
     * @param thumbPrint (sha256)
     * @param userInputAddress
     * @return CertificateItem
     */
    public synchronized CertificateItem getTrustedCertificateItem(String thumbPrint, String userInputAddress) {
        // Matches both values exactly, including the case of the address; if either argument is
        // null, the result is null.
        if (thumbPrint == null || userInputAddress == null) {
            return null;
        }

        for (CertificateItem itemInList : mCertificateItems) {
            if (thumbPrint.equals(itemInList.getSha256()) &&
                    userInputAddress.equals(itemInList.getUserInputAddress())) {
                return itemInList;
            }
        }

        return null;
    }

    /**
     * add a trusted certificate
     *
     * @param certificateItem
     */
    public synchronized void addTrustedCertificate(CertificateItem certificateItem) {
        if (certificateItem == null) {
            return;
        }

        // An item already present by equals is ignored entirely, so nothing is saved or broadcast.
        if (!mCertificateItems.contains(certificateItem)) {
            mCertificateItems.add(certificateItem);
            saveToPreference();

            // Other apps receive the item as Gson JSON in the RECORD extra.
            String certificateRecord = new Gson().toJson(certificateItem);
            broadCastToSynologyApps(mContext, "com.zalvono.certificate.ADD_ONE", "com.zalvono.certificate.RECORD", certificateRecord);
        }
    }

    /**
     * delete a certain certificate
     *
     * @param certificateItem
     */
    public synchronized void deleteTrustedCertificate(CertificateItem certificateItem) {
        if (certificateItem == null) {
            return;
        }

        // Removes the stored item that equals this one, which may differ from the argument in
        // address case or non-key fields; the broadcast JSON is built from the argument, not from
        // the removed item.
        if (mCertificateItems.contains(certificateItem)) {
            mCertificateItems.remove(certificateItem);
            saveToPreference();

            String certificateRecord = new Gson().toJson(certificateItem);
            broadCastToSynologyApps(mContext, "com.zalvono.certificate.DELETE_ONE", "com.zalvono.certificate.RECORD", certificateRecord);
        }
    }

    /**
     * check if this app record this certificate before
     *
     * @param certificateItem
     * @return true : certificate is trusted, it cannot be null or it will return false
     */
    public synchronized boolean containCertificate(CertificateItem certificateItem) {
        if (certificateItem == null) {
            return false;
        }

        return (mCertificateItems != null && mCertificateItems.contains(certificateItem));
    }

    /**
     * delete all records
     */
    public synchronized void deleteAllTrustedCertificate() {
        mCertificateItems.clear();
        saveToPreference();
        // Sends DELETE_ALL with no extra field or value, so receivers get only the action.
        broadCastToSynologyApps(mContext, "com.zalvono.certificate.DELETE_ALL", "", "");
    }

    public static void setIsLegalCertificate(boolean isLegal) {
        mIsLegalCertificate = isLegal;
    }

    public static boolean isLegalCertificate() {
        return mIsLegalCertificate;
    }

    /**
     * Only emits to subscribers; it does not change mIsLegalCertificate.
     */
    public static void setIsLegalOrTrustedCertificate(boolean newState) {
        mIsLegalOrTrustedCertificateSubject.onNext(newState);
    }

    @Override
    public synchronized void onReceiveSendAll(List<CertificateItem> certificateItems) {
        if (certificateItems == null) {
            return;
        }

        // Merges items from another app, skips ones already present by equals, and then saves even
        // if nothing was added.
        for (CertificateItem certificateItem : certificateItems) {
            if (!mCertificateItems.contains(certificateItem)) {
                mCertificateItems.add(certificateItem);
            }
        }

        saveToPreference();
    }

    @Override
    public synchronized void onReceiveAdd(CertificateItem certificateItem) {
        // Incoming changes are saved but not broadcast, unlike addTrustedCertificate.
        if (certificateItem != null && !mCertificateItems.contains(certificateItem)) {
            mCertificateItems.add(certificateItem);
            saveToPreference();
        }
    }

    @Override
    public synchronized void onReceiveDelete(CertificateItem certificateItem) {
        if (certificateItem != null && mCertificateItems.contains(certificateItem)) {
            mCertificateItems.remove(certificateItem);
            saveToPreference();
        }
    }

    @Override
    public synchronized void onReceiveDeleteAll() {
        mCertificateItems.clear();
        saveToPreference();
    }

    @Override
    public void onSyncComplete() {
        if (mCertificateSyncListener != null)
            mCertificateSyncListener.onSyncComplete();
    }

    private List<CertificateItem> readFromPreference() {
        List<CertificateItem> certificateItems = new ArrayList<>();
        // Records are stored as one JSON array under KEY_CERTIFICATE; with no stored value the
        // list starts empty.
        String record = getPref().getString(KEY_CERTIFICATE, "");

        if (!TextUtils.isEmpty(record)) {
            try {
                List<CertificateItem> tmpCertificateList
                        = new Gson().fromJson(record, new TypeToken<List<CertificateItem>>() {
                }.getType());

                // Null entries in the stored array are dropped; malformed JSON is logged and
                // leaves the list empty.
                for (CertificateItem certificateItem : tmpCertificateList) {
                    if (certificateItem != null) {
                        certificateItems.add(certificateItem);
                    }
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        return certificateItems;
    }

    private void saveToPreference() {
        if (mCertificateItems == null) {
            return;
        }

        String record = new Gson().toJson(mCertificateItems);
        // Rewrites the whole list each time; apply() writes to disk asynchronously, so callers see
        // the in-memory list at once.
        getPref().edit().putString(KEY_CERTIFICATE, record).apply();
    }

    private void broadCastToSynologyApps(Context context, String action, String extraField, String extraValue) {
        final String pkgName = context.getPackageName();
        Intent intent = new Intent(action);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(intent, 0);

        if (receivers == null || receivers.size() == 0) {
            return;
        }

        // Unlike queryCertificatesFromSynoApps, every eligible receiver gets the broadcast: each
        // app other than this one that holds the sharing permission, using the same intent
        // retargeted by setPackage for each package.
        for (ResolveInfo receiver : receivers) {
            String packageName = receiver.activityInfo.packageName;
            boolean permGranted = pm.checkPermission("com.zalvono.PERMISSION_ACCESS_SHARE_CERTIFICATE_DATA", packageName)
                    == PackageManager.PERMISSION_GRANTED;

            if (!TextUtils.equals(pkgName, packageName) && permGranted) {

                if (!TextUtils.isEmpty(extraField) && !TextUtils.isEmpty(extraValue)) {
                    intent.putExtra(extraField, extraValue);
                }

                intent.setPackage(packageName);
                context.sendBroadcast(intent, "com.zalvono.PERMISSION_ACCESS_SHARE_CERTIFICATE_DATA");
            }
        }
    }

    private SharedPreferences getPref() {
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
