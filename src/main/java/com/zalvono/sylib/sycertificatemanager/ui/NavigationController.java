/*
 * Static helpers that each run one fragment transaction replacing whatever is in R.id.container,
 * so only one screen sits in the container at a time.
 */
package com.zalvono.sylib.sycertificatemanager.ui;

import androidx.fragment.app.FragmentManager;

import com.zalvono.sylib.sycertificatemanager.R;
import com.zalvono.sylib.sycertificatemanager.ui.fragment.AllCertificateFragment;
import com.zalvono.sylib.sycertificatemanager.ui.fragment.CertificateInfoFragment;

/** Puts the certificate manager's screens in its activity's container. */
public class NavigationController {
    public static void showAllCertificateFragment(FragmentManager fragmentManager, String userInputAddress) {
        // No back stack entry is added, so back does not bring back the fragment this one
        // replaced.
        fragmentManager.beginTransaction()
                .replace(R.id.container, AllCertificateFragment.newInstance(userInputAddress))
                .commit();
    }

    /** addToBackStack: back returns to the list the details were opened from. */
    public static void showCertificateInfoFragment(FragmentManager fragmentManager, String commonName, String authority,
                                                   String expireAt, String fingerprintSHA256, String fingerprintSHA1,
                                                   String userInputAddress, boolean canRemove, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(R.id.container, CertificateInfoFragment.newInstance(commonName, authority, expireAt,
                        fingerprintSHA256, fingerprintSHA1, userInputAddress, canRemove));
        if (addToBackStack) {
            // A null name makes an unnamed entry; back pops this transaction and restores the
            // replaced fragment.
            transaction.addToBackStack(null);
        }
        // commit schedules the transaction to run later on the main thread rather than at once.
        transaction.commit();
    }
}
