package com.zalvono.sylib.syhttp3.relay;

import java.io.Serializable;
import java.net.URL;
import java.util.List;

/**
 * Where a QuickConnect ID was last reached: the real URL, how it was reached (connectivity) and
 * the certificate fingerprints the relay server expects for it.
 */
public class RelayRecord implements Serializable {
    /** How the router was reached (the order of the relay's connectivity states, 0 not connected, 1 by IP or DDNS). */
    public static final int CONNECTIVITY_QC_INTERNAL = 2;
    public static final int CONNECTIVITY_QC_DDNS = 3;
    public static final int CONNECTIVITY_QC_FQDN = 4;
    public static final int CONNECTIVITY_QC_EXTERNAL = 5;
    public static final int CONNECTIVITY_QC_TUNNEL = 7;

    private final RelayRecordKey mKey;
    private final URL mRealURL;
    private final int mConnectivity;
    /**
     * Kept as passed, so later changes the caller makes to the list show in this record.
     */
    private final List<String> mDSExpectedFingerPrints;

    /**
     * Nothing is checked, so any field may be null. RelayService sends records as Intent extras,
     * so the list must be a Serializable List such as ArrayList.
     */
    public RelayRecord(RelayRecordKey key, URL realURL, int connectivity, List<String> dsExpectedFingerPrints) {
        mKey = key;
        mRealURL = realURL;
        mConnectivity = connectivity;
        mDSExpectedFingerPrints = dsExpectedFingerPrints;
    }

    public RelayRecordKey getKey() {
        return mKey;
    }

    public URL getRealURL() {
        return mRealURL;
    }

    public int getConnectivity() {
        return mConnectivity;
    }

    public List<String> getDSExpectedFingerPrints() {
        return mDSExpectedFingerPrints;
    }
}
