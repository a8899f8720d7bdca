/*
 * Hashes a certificate's DER encoding with SHA-256 or SHA-1 and writes the digest as hex pairs
 * separated by spaces.
 */
package com.zalvono.sylib.sycertificatemanager.util;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Locale;

/**
 * Certificate fingerprints as shown to the user: the digest of the encoded certificate in
 * upper-case hex pairs separated by spaces, e.g. "AB 01 ...".
 */
public class CertificateDataUtil {
    public static String toSHA256String(X509Certificate certificate) throws GeneralSecurityException {
        return toFingerprint(certificate, "SHA-256");
    }

    public static String toSHA1String(X509Certificate certificate) throws GeneralSecurityException {
        return toFingerprint(certificate, "SHA-1");
    }

    private static String toFingerprint(X509Certificate certificate, String algorithm) throws GeneralSecurityException {
        // getEncoded and getInstance report failures as GeneralSecurityException subclasses, which
        // pass to the caller.
        byte[] digest = MessageDigest.getInstance(algorithm).digest(certificate.getEncoded());
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            // %02X prints a byte unsigned in two digits, so 10 gives 0A and -1 gives FF; a SHA-256
            // digest yields 32 pairs, 95 characters.
            builder.append(String.format(Locale.US, "%02X", b));
        }
        return builder.toString();
    }
}
