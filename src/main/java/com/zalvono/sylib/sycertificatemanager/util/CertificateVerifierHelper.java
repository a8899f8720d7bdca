/*
 * Certificate checks for server connections. verifyCertificate runs the trust-manager check and
 * then the hostname check. The relay path accepts a certificate when its SHA-256 fingerprint
 * matches one expected by the relay record of a host that RelayUtil.isQuickConnectId accepts. On a
 * miss, the record is refreshed through RelayManager and saved back before a second comparison,
 * and any failure on this path yields false rather than an exception.
 */
package com.zalvono.sylib.sycertificatemanager.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalvono.sylib.data.SynoURL;
import com.zalvono.sylib.sycertificatemanager.hostverifier.SynoHostnameVerifier;
import com.zalvono.sylib.sycertificatemanager.trustmanager.SynoTrustManager;
import com.zalvono.sylib.syhttp3.relay.RelayManager;
import com.zalvono.sylib.syhttp3.relay.RelayRecord;
import com.zalvono.sylib.syhttp3.relay.RelayRecordKey;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLException;

public class CertificateVerifierHelper {
    /**
     * The trust check runs first; if it throws, the hostname is never checked.
     */
    public static void verifyCertificate(SynoTrustManager synoTrustManager,SynoHostnameVerifier synoHostnameVerifier, String url) throws SSLException,CertificateException {
        synoTrustManager.verify();
        synoHostnameVerifier.verify(url);
    }

    /**
     * The URL's host decides the route: an empty id, from a non-relay host or a malformed URL,
     * makes the overload below return false at once.
     */
    public static boolean onHandleQuickConnectCertificateRelatedException(Context context, String synologyUrl, X509Certificate cert){
        String qc2_id = getQuickConnectId(synologyUrl);
        return onHandleQuickConnectCertificateRelatedException(context, !TextUtils.isEmpty(qc2_id), qc2_id, cert);
    }

    private static boolean onHandleQuickConnectCertificateRelatedException(Context context, boolean isQuickConnectUrl, String qc2IdStr, X509Certificate cert) {
        if (!isQuickConnectUrl){
            return false;
        }

        //1. get DSExpectedFingerPrints of the relay record
        RelayRecordKey relayRecordKey = RelayRecordKey.getInstance(context, qc2IdStr, true);
        RelayRecord relayRecord = RelayUtil.getRelayRecord(relayRecordKey);
        // No record, or an empty expected list, leaves nothing to match against, so the result is
        // false and no refresh is attempted.
        if (relayRecord == null ||
                (relayRecord.getDSExpectedFingerPrints() == null) ||
                relayRecord.getDSExpectedFingerPrints().size() < 1){
            return false;
        }

        //2. compare fingerprint of the server's certificate with expected fingerprints
        try {
            // Errors from hashing or from the record refresh are turned into false.
            return verifyQuickConnectFingerPrint(context, qc2IdStr, cert, relayRecord.getDSExpectedFingerPrints());
        } catch (GeneralSecurityException | IOException e) {
            return false;
        }
    }

    private static boolean verifyQuickConnectFingerPrint(Context context, String qc2IdStr, X509Certificate cert, List<String> expectedFingerPrints) throws GeneralSecurityException, IOException {
        if (cert == null){
            return false;
        }

        // format (removing space and convert to lower case)
        String realFingerPrint = CertificateDataUtil.toSHA256String(cert);
        // Removing whitespace and lowercasing turns, for example, "AB CD EF" into "abcdef".
        // contains() compares exactly, so expected entries must be in that same form to match.
        realFingerPrint = realFingerPrint.replaceAll("\\s", "").toLowerCase();

        //Check if FingerPrint(sha256) is match with DSExpectedFingerPrint
        if (expectedFingerPrints.contains(realFingerPrint)){
            return true;
        }
        // On a miss, a refreshed record is tried before giving up.
        return updateDSExpectedFingerPrint(context, qc2IdStr, realFingerPrint);
    }

    /**
     * Reloads the record, asks RelayManager for updated fingerprints and persists the result with
     * RelayUtil.setRelayRecord. It returns true only if the refreshed list holds the fingerprint.
     */
    private static boolean updateDSExpectedFingerPrint(Context context, String qc2IdStr, String realFingerPrint) throws IOException {
        RelayRecordKey relayRecordKey = RelayRecordKey.getInstance(context, qc2IdStr, true);
        RelayRecord relayRecord = RelayUtil.getRelayRecord(relayRecordKey);

        if (relayRecord == null) {
            return false;
        }

        relayRecord = RelayManager.getInstance().updateRecordFingerPrint(relayRecordKey);
        RelayUtil.setRelayRecord(relayRecord);

        List<String> expectedFingerPrints = relayRecord.getDSExpectedFingerPrints();
        if(expectedFingerPrints != null && expectedFingerPrints.contains(realFingerPrint)){
            return true;
        }
        return false;
    }

    /**
     * Returns the host only when RelayUtil.isQuickConnectId accepts it. Otherwise, or on a
     * MalformedURLException, it returns an empty string, which the caller reads as not a relay
     * host.
     */
    private static String getQuickConnectId(String synlogyUrl) {
        try {
            String urlId = new SynoURL(synlogyUrl).getHost();
            if (RelayUtil.isQuickConnectId(urlId))
                return urlId;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return "";
    }
}
