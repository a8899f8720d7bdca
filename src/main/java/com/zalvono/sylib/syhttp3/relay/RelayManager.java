// Stand-in for the QuickConnect relay server client: that server can't be reached here, so its calls fail.
package com.zalvono.sylib.syhttp3.relay;

import java.io.IOException;

/**
 * STAND-IN: the QuickConnect relay server can't be reached here, so asking it anything fails
 * with RelayException(4, not found). Direct IP/host connections don't use this class.
 */
public class RelayManager {
    private static final RelayManager sInstance = new RelayManager();

    public static RelayManager getInstance() {
        return sInstance;
    }

    /**
     * Would ask the relay server for the current certificate fingerprints of the record's server.
     */
    public RelayRecord updateRecordFingerPrint(RelayRecordKey key) throws IOException {
        throw new RelayException(RelayException.RELAY_ERR_NOT_FOUND, "relay server unavailable: " + key.getServerId());
    }
}
