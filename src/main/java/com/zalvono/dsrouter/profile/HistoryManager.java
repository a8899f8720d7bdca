/*
 * Lazily created singleton that keeps the saved login history in memory and mirrors it to default
 * SharedPreferences as Gson JSON. Each mutator finds records by serial through sameRecord, changes
 * them in place and calls saveToPreference. saveToPreference sorts the list newest first before
 * writing, and getLatestHistory relies on that order. checkMigrateVersion runs a one-time pass on
 * a background pool. It re-stores every password through setPassword and then records the new key
 * version, so the pass does not repeat.
 */
package com.zalvono.dsrouter.profile;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalvono.dsrouter.App;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A manager for operating history records.
 */
public class HistoryManager {
    /**
     * Only getmHistoryVo, addOrUpdateRecord and the migration take this lock; elsewhere the list it
     * returns is read and changed with no lock held.
     */
    private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    private static HistoryManager sInstance;
    /**
     * JSON of the whole HistoryItemVo is stored under this key.
     */
    private static final String PREFERENCE_KEY = "histories";
    private static final String KEY_VERSION = "key_version";
    /**
     * Compared with the stored KEY_VERSION; a missing value reads as 0.
     */
    private static final int CURRENT_KEY_VERSION = 1;
    private HistoryItemVo mHistoryVo;

    private HistoryManager() {
        // Leaves mHistoryVo null when the key is absent (Gson returns null for null input) or when
        // the JSON is malformed.
        readFromPreference();
        if (mHistoryVo == null) {
            mHistoryVo = new HistoryItemVo();
        }
    }

    public static HistoryManager getInstance() {
        if (sInstance == null) {
            // The instance is created on the first call, which reads preferences right away.
            sInstance = new HistoryManager();
        }

        return sInstance;
    }

    private void readFromPreference() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        String json = sp.getString(PREFERENCE_KEY, null);

        try {
            mHistoryVo = new Gson().fromJson(json, HistoryItemVo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    public HistoryItemVo getmHistoryVo() {
        final HistoryItemVo vo;

        // The lock is reentrant, so addOrUpdateRecord can call this while it holds the write lock.
        readWriteLock.readLock().lock();
        try {
            vo = mHistoryVo;
        } finally {
            readWriteLock.readLock().unlock();
        }
        return vo;
    }

    private void saveToPreference() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        final String json;
        // The sort is done in place, so the in-memory list is reordered as well as the saved JSON.
        mHistoryVo.sort();

        json = new Gson().toJson(mHistoryVo);

        // apply() writes to disk asynchronously; the in-memory copy is already updated.
        sp.edit().putString(PREFERENCE_KEY, json).apply();
    }

    /**
     * Add a record if the record is non-existing originally.
     * Replace the record, if the record has already existed.
     */
    public void addOrUpdateRecord(HistoryItemVo.HistoryItem history) {
        readWriteLock.writeLock().lock();
        try {
            // updateRecord saves on its own when it finds a match, so only the new-record branch
            // saves here.
            boolean recordExisted = updateRecord(history);

            if (!recordExisted) {
                List<HistoryItemVo.HistoryItem> histories = getmHistoryVo().getData();
                // The new item is appended at the end; the save that follows sorts it into place
                // by timestamp.
                histories.add(history);
                saveToPreference();
            }
        } finally {
            readWriteLock.writeLock().unlock();
        }
    }

    /**
     * Copies every field except serial, enableSNS, lastCheckNotiTime and the quick-connect flag.
     * The timestamp is included, so the record moves in the order. The password is decrypted by
     * getPassword and encrypted again by setPassword. Only the first record with a matching serial
     * is changed.
     */
    public boolean updateRecord(HistoryItemVo.HistoryItem history) {
        for (HistoryItemVo.HistoryItem record : getmHistoryVo().getData()) {
            if (record.sameRecord(history)) {
                record.setServerName(history.getServerName());
                record.setAddress(history.getAddress());
                record.setAccount(history.getAccount());
                record.setPassword(history.getPassword());
                record.setHttps(history.isHttps());
                record.setAutoLogin(history.autoLogin());
                record.setTimeStamp(history.getTimeStamp());
                record.setVerifyCertificate(history.isVerifyCertificate());
                saveToPreference();

                return true;
            }
        }

        return false;
    }

    /**
     * Finds the record by toBeChanged's serial but takes its values from history. The timestamp is
     * not copied, so the record keeps its place.
     */
    public boolean updateRecord(HistoryItemVo.HistoryItem toBeChanged, HistoryItemVo.HistoryItem history) {
        for (HistoryItemVo.HistoryItem record : getmHistoryVo().getData()) {
            if (record.sameRecord(toBeChanged)) {
                record.setServerName(history.getServerName());
                record.setAddress(history.getAddress());
                record.setAccount(history.getAccount());
                record.setPassword(history.getPassword());
                record.setHttps(history.isHttps());
                record.setAutoLogin(history.autoLogin());
                record.setVerifyCertificate(history.isVerifyCertificate());
                saveToPreference();

                return true;
            }
        }

        return false;
    }

    /**
     * Only the first record with a matching serial is changed.
     */
    public boolean updateIsFTIQuickConnectDone(HistoryItemVo.HistoryItem history, boolean done) {
        for (HistoryItemVo.HistoryItem record : getmHistoryVo().getData()) {
            if (record.sameRecord(history)) {
                record.setIsFTIQuickConnectDone(done);
                saveToPreference();

                return true;
            }
        }
        return false;
    }

    public boolean updateSNSEnable(HistoryItemVo.HistoryItem history, boolean enable) {
        for (HistoryItemVo.HistoryItem record : getmHistoryVo().getData()) {
            if (record.sameRecord(history)) {
                record.setEnableSNS(enable);
                saveToPreference();

                return true;
            }
        }
        return false;
    }

    /**
     * Saves even when the list is empty.
     */
    public void updateAllLastCheckTime(long timeStamp) {
        for (HistoryItemVo.HistoryItem record : getmHistoryVo().getData()) {
            record.setLastCheckNotiTime(timeStamp);
        }
        saveToPreference();
    }

    public boolean updateLastCheckTime(HistoryItemVo.HistoryItem history, long timeStamp) {
        for (HistoryItemVo.HistoryItem record : getmHistoryVo().getData()) {
            if (record.sameRecord(history)) {
                record.setLastCheckNotiTime(timeStamp);
                saveToPreference();

                return true;
            }
        }

        return false;
    }

    public List<HistoryItemVo.HistoryItem> getAllRecords() {
        // Reads the field directly without the lock and returns the live list.
        return mHistoryVo.getData();
    }

    /**
     * Get the latest record.
     */
    public HistoryItemVo.HistoryItem getLatestHistory() {
        // Index 0 is the newest only because every save sorts the list and the stored JSON was
        // written sorted.
        List<HistoryItemVo.HistoryItem> histories = getmHistoryVo().getData();

        if (histories == null || histories.isEmpty()) {
            return null;
        }

        return histories.get(0);
    }

    public HistoryItemVo.HistoryItem getHistoryBySerial(String serial) {
        for (HistoryItemVo.HistoryItem record : getmHistoryVo().getData()) {
            // getSerial never returns null, so a null argument matches nothing and "" matches
            // records without a serial.
            if (record.getSerial().equals(serial)) {
                return record;
            }
        }

        return null;
    }

    public void removeRecord(HistoryItemVo.HistoryItem history) {
        if (history == null) {
            return;
        }

        // Every record with a matching serial is removed, not just the first. The list is saved
        // even when nothing was removed.
        Iterator<HistoryItemVo.HistoryItem> iterator = getmHistoryVo().getData().iterator();
        while (iterator.hasNext()) {
            HistoryItemVo.HistoryItem record = iterator.next();
            if (record.sameRecord(history)) {
                iterator.remove();
            }
        }

        saveToPreference();
    }

    public static void checkMigrateVersion() {
        // Runs on the thread pool, so getInstance, and its preference read, may first happen off
        // the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                HistoryManager.getInstance().doMigrateVersion();
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void doMigrateVersion() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        // A missing version reads as 0, so an install that has never migrated runs the pass once.
        if (sp.getInt(KEY_VERSION, 0) < CURRENT_KEY_VERSION) {
            // Migrating to version 1 - re-store passwords encrypted with the key store
            readWriteLock.writeLock().lock();
            try {
                for (HistoryItemVo.HistoryItem item : mHistoryVo.getData()) {
                    // Each password is decrypted or passed through by getPassword, then encrypted
                    // again by setPassword.
                    item.setPassword(item.getPassword());
                }
                saveToPreference();
                // The version is stored only after the history is saved, so a pass that fails
                // before this line runs again next time.
                sp.edit().putInt(KEY_VERSION, CURRENT_KEY_VERSION).apply();
            } finally {
                readWriteLock.writeLock().unlock();
            }
        }
    }
}
