/*
 * Adds a choice of how strictly an AppAuth browser matcher checks a browser's signing hashes.
 * STRICT hands the check to VersionedBrowserMatcher. LENIENT and NONE compare package name, custom
 * tab flag and version range in this class. LENIENT also needs at least one shared signature hash,
 * and NONE ignores signatures.
 */
package com.zalvono.dsrouter.synologyaccount

import net.openid.appauth.browser.BrowserDescriptor
import net.openid.appauth.browser.VersionRange
import net.openid.appauth.browser.VersionedBrowserMatcher

class SynoBrowserMatcher(
    private val signatureMatchType: SignatureMatchType,
    private val packageName: String,
    private val signatureHash: Set<String>,
    private val usingCustomTab: Boolean,
    private val versionRange: VersionRange
) : VersionedBrowserMatcher(packageName, signatureHash, usingCustomTab, versionRange) {

    /**
     * Wraps the single hash in a one-element set, so under LENIENT the descriptor must list that
     * exact hash.
     */
    constructor(
        signatureMatchType: SignatureMatchType,
        packageName: String,
        signatureHash: String,
        usingCustomTab: Boolean,
        versionRange: VersionRange
    ) : this(signatureMatchType, packageName, mutableSetOf(signatureHash), usingCustomTab, versionRange)


    /**
     * Uses NONE with an empty set, because LENIENT with no hashes could never match: the
     * intersection would always be empty.
     */
    constructor(
        packageName: String,
        usingCustomTab: Boolean,
        versionRange: VersionRange
    ) : this(SignatureMatchType.NONE, packageName, mutableSetOf(), usingCustomTab, versionRange)

    enum class SignatureMatchType {
        //Using original match rules
        STRICT,

        //Match package name, custom tab support, version range, and at least one of signature len(signatureHash) > 0
        LENIENT,

        //Compare package name, custom tab support, version range
        NONE
    }

    override fun matches(descriptor: BrowserDescriptor): Boolean {
        return when (signatureMatchType) {
            SignatureMatchType.STRICT -> {
                super.matches(descriptor)
            }

            // With configured hashes {A,B}, a descriptor with {B,C} shares B and can match, but
            // one with only {C} gives an empty intersection and fails.
            SignatureMatchType.LENIENT -> {
                packageName == descriptor.packageName
                        && usingCustomTab == descriptor.useCustomTab
                        && versionRange.matches(descriptor.version)
                        && signatureHash.intersect(descriptor.signatureHashes).isNotEmpty()
            }

            // Signatures are not looked at, so any descriptor with this package name, custom tab
            // flag and an in-range version matches.
            SignatureMatchType.NONE -> {
                packageName == descriptor.packageName
                        && usingCustomTab == descriptor.useCustomTab
                        && versionRange.matches(descriptor.version)
            }
        }
    }

}
