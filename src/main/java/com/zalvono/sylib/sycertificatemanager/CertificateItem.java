/*
 * Holds the details of one X.509 certificate that a user chose to trust for an address they typed.
 * Builder.parse fills it by reading the SHA-256 and SHA-1 fingerprints, the first subject common
 * name, the issuer common name and the expiry date from the certificate. Two items are equal when
 * their addresses match ignoring case and their SHA-256 strings match, so the other fields play no
 * part in equality, hashing or list lookups that rely on them.
 */
package com.zalvono.sylib.sycertificatemanager;

import android.text.TextUtils;

import com.zalvono.sylib.sycertificatemanager.util.CertificateDataUtil;

import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.http.conn.ssl.AbstractVerifier;

/**
 * Certificate Item
 */
public class CertificateItem {

    private String commonName;
    private Date expireAt;
    private String authority;
    private String sha256;
    private String sha1;
    /**
     * Stored exactly as given; only equals and hashCode lowercase it.
     */
    private String userInputAddress;

    public String getCommonName() {
        return commonName;
    }

    public Date getExpireAt() {
        return expireAt;
    }

    public String getAuthority() {
        return authority;
    }

    public String getSha256() {
        return sha256;
    }

    public String getSha1() {
        return sha1;
    }

    public String getUserInputAddress() {
        return userInputAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CertificateItem that;
        that = (CertificateItem) o;

        // A null address compares like an empty one, and case is ignored, so items for "ABC" and
        // "abc" with the same sha256 are equal.
        String thisUserInputAddress = userInputAddress != null ? userInputAddress.toLowerCase() : "";
        String thatUserInputAddress = that.userInputAddress != null ? that.userInputAddress.toLowerCase() : "";

        return Objects.equals(thisUserInputAddress, thatUserInputAddress) &&
                Objects.equals(sha256, that.sha256);
    }

    @Override
    public int hashCode() {
        // Uses the same lowercased address and sha256 as equals, so equal items always produce the
        // same hash.
        String thisUserInputAddress = userInputAddress != null ? userInputAddress.toLowerCase() : "";
        return new HashCodeBuilder(17, 31)
                .append(thisUserInputAddress)
                .append(sha256)
                .toHashCode();
    }

    private CertificateItem(Builder builder) {
        commonName = builder.commonName;
        expireAt = builder.expireAt;
        authority = builder.authority;
        sha256 = builder.sha256;
        sha1 = builder.sha1;
        userInputAddress = builder.userInputAddress;
    }

    public static class Builder {

        private String commonName;
        private Date expireAt;
        private String authority;
        private String sha256;
        private String sha1;
        private String userInputAddress;

        /**
         * Fills the builder from the certificate and the address and returns it for chaining. A
         * null certificate leaves every certificate field null, and a null or empty address keeps
         * whatever address an earlier parse on this builder set.
         */
        public Builder parse(X509Certificate x509Certificate, String userInputAddress) {

            if (x509Certificate != null) {
                parseSHA256(x509Certificate);
                parseSHA1(x509Certificate);
                parseCN(x509Certificate);
                parseAuthority(x509Certificate);
                parseExpireAt(x509Certificate);
            }

            if (!TextUtils.isEmpty(userInputAddress)) {
                this.userInputAddress = userInputAddress;
            }

            return this;
        }

        public CertificateItem build() {
            return new CertificateItem(this);
        }

        /**
         * Each parse step catches its own exceptions, so a field that fails to parse stays null
         * while the rest are still read.
         */
        private void parseSHA256(X509Certificate x509Certificate) {
            try {
                sha256 = CertificateDataUtil.toSHA256String(x509Certificate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void parseSHA1(X509Certificate x509Certificate) {
            try {
                sha1 = CertificateDataUtil.toSHA1String(x509Certificate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void parseCN(X509Certificate x509Certificate) {
            try {
                // Takes the first non-empty common name from the subject; if there is none,
                // commonName stays null.
                String[] commonNameList = AbstractVerifier.getCNs(x509Certificate);
                for (String thisCN : commonNameList) {
                    if (!TextUtils.isEmpty(thisCN)) {
                        commonName = thisCN;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void parseAuthority(X509Certificate x509Certificate) {
            try {
                // Splits the issuer name on commas and keeps the text after the first part that
                // starts with "CN="; for example, "CN=Root CA, O=Org" gives "Root CA". With no
                // such part, authority stays null.
                String[] authorityInfo = x509Certificate.getIssuerDN().getName().split(",");
                for (String info : authorityInfo) {
                    if (info.startsWith("CN=")) {
                        authority = info.substring(3);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void parseExpireAt(X509Certificate x509Certificate) {
            expireAt = x509Certificate.getNotAfter();
        }
    }
}
