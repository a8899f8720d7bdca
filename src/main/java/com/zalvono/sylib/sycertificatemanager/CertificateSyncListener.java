package com.zalvono.sylib.sycertificatemanager;

/**
 * Told when the certificates shared by the sibling apps have been synced.
 */
public interface CertificateSyncListener {
    void onSyncComplete();
}
