/*
 * Hosts the certificate management screens. onCreate either opens the detail view for one
 * certificate described entirely by intent extras, or opens the list of all certificates for the
 * address a subclass supplies. Taps in that list come back through onShowCertificateInfo, which
 * builds the same detail view from a CertificateItem. Subclasses only provide getUserInputAddress,
 * and the theme overlay is chosen before any layout is inflated.
 */
package com.zalvono.sylib.sycertificatemanager.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvono.sylib.sycertificatemanager.CertificateItem;
import com.zalvono.sylib.sycertificatemanager.R;
import com.zalvono.sylib.sycertificatemanager.ui.NavigationController;
import com.zalvono.sylib.sycertificatemanager.ui.fragment.AllCertificateFragment;
import com.zalvono.sylib.sycertificatemanager.ui.fragment.CertificateInfoFragment;
import com.zalvono.sylib.sycertificatemanager.util.TimeUtil;

/**
 * Provide certificate management function
 */
public abstract class AbstractCertificateManageActivity extends AppCompatActivity
        implements AllCertificateFragment.CallBack {
    public static final String SHOW_SINGLE_CERTIFICATE_INFO = "show_single_certificate_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the chosen overlay applies to the inflated layout.
        initTheme();
        setContentView(R.layout.activity_manage_certificate);
        Bundle bundle = getIntent().getExtras();
        // Missing extras read as empty strings or false, so the detail view still opens, just with
        // blank fields.
        if (bundle != null && bundle.getBoolean(SHOW_SINGLE_CERTIFICATE_INFO)) {
            String finger256 = bundle.getString(CertificateInfoFragment.ARGS_FINGERPRINT_SHA256,"");
            String finger1 = bundle.getString(CertificateInfoFragment.ARGS_FINGERPRINT_SHA1,"");
            String commonName = bundle.getString(CertificateInfoFragment.ARGS_COMMON_NAME, "");
            String authorityName = bundle.getString(CertificateInfoFragment.ARGS_AUTHORITHY, "");
            String expireAt = bundle.getString(CertificateInfoFragment.ARGS_EXPIRE_AT, "");
            String userInputAddress = bundle.getString(CertificateInfoFragment.ARGS_USER_INPUT_ADDRESS, "");
            boolean canRemove = bundle.getBoolean(CertificateInfoFragment.ARGS_CAN_REMOVE, false);
            // Passes false as the final flag here, whereas onShowCertificateInfo passes true for a
            // certificate picked from the list.
            NavigationController.showCertificateInfoFragment(getSupportFragmentManager(),
                    commonName,
                    authorityName,
                    expireAt,
                    finger256,
                    finger1,
                    userInputAddress,
                    canRemove,
                    false);
            // Returning here skips the list, so this launch shows only the single certificate.
            return;
        }
        NavigationController.showAllCertificateFragment(getSupportFragmentManager(), getUserInputAddress());
    }

    /**
     * Address whose certificates the list fragment shows when no single certificate is requested.
     */
    protected abstract String getUserInputAddress();

    @Override
    public void onShowCertificateInfo(CertificateItem certificateItem, boolean canRemove) {
        // A null item, or one without an address, opens nothing.
        if (certificateItem == null || TextUtils.isEmpty(certificateItem.getUserInputAddress())) {
            return;
        }
        String commonName = certificateItem.getCommonName();
        String authorityName = certificateItem.getAuthority();
        // A missing expiry date becomes an empty string instead of a formatted date.
        String expireAt = certificateItem.getExpireAt() == null ? "" : TimeUtil.getExpireDateTime(certificateItem.getExpireAt());
        String finger256 = certificateItem.getSha256();
        String finger1 = certificateItem.getSha1();
        String userInputAddress = certificateItem.getUserInputAddress();
        NavigationController.showCertificateInfoFragment(getSupportFragmentManager(),
                commonName,
                authorityName,
                expireAt,
                finger256,
                finger1,
                userInputAddress,
                canRemove,
                true);
    }

    protected void initTheme() {
        TypedValue isLightTheme = new TypedValue();
        // Example: a theme that sets isLightTheme to true resolves with nonzero data and gets the
        // forced-light overlay. A missing attribute or a false value gets the day-night overlay.
        if (!getTheme().resolveAttribute(R.attr.isLightTheme, isLightTheme, true) || isLightTheme.data == 0) {
            setTheme(R.style.ThemeOverlay_SyCertificate_DayNight);
        } else {
            setTheme(R.style.ThemeOverlay_SyCertificate_ForceLight);
        }
    }

}
