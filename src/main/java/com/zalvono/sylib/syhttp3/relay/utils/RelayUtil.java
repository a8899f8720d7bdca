package com.zalvono.sylib.syhttp3.relay.utils;

import com.zalvono.sylib.syhttp3.relay.RelayRecord;
import com.zalvono.sylib.syhttp3.relay.RelayRecordKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The relay records found so far (kept in memory), and the QuickConnect ID rule.
 */
public class RelayUtil {
    /**
     * Shared by all threads and kept only for the life of the process. ConcurrentHashMap rejects
     * null keys and values.
     */
    private static final Map<RelayRecordKey, RelayRecord> sRecords = new ConcurrentHashMap<>();

    /**
     * A QuickConnect ID has neither a dot nor a colon (an IP address or domain name has one).
     */
    public static boolean isQuickConnectId(String serverId) {
        return (-1 == serverId.indexOf('.')) && (-1 == serverId.indexOf(':'));
    }

    public static RelayRecord getRelayRecord(RelayRecordKey key) {
        return sRecords.get(key);
    }

    public static void setRelayRecord(RelayRecord record) {
        // The record's own key is used, so a record with an equal key is replaced.
        sRecords.put(record.getKey(), record);
    }

    public static void clearRelayRecord(RelayRecordKey key) {
        sRecords.remove(key);
    }

    public static void clearAllRelayRecords() {
        sRecords.clear();
    }
}
