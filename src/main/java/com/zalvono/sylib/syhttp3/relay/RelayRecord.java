package com.zalvono.sylib.syhttp3.relay;

import java.net.URL;
import java.util.List;

/**
 * Where a QuickConnect ID was last reached: the real URL, how it was reached (connectivity) and
 * the certificate fingerprints the relay server expects for it.
 */
public class RelayRecord {
    private final RelayRecordKey mKey;
    private final URL mRealURL;
    private final int mConnectivity;
    private final List<String> mDSExpectedFingerPrints;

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
