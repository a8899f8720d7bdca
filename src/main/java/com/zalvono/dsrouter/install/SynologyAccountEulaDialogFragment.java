package com.zalvono.dsrouter.install;

import android.os.Bundle;
import android.view.View;

import com.zalvono.dsrouter.R;

/**
 * Account terms screen shown before signing up: the SRM announcement screen with the account's
 * terms of service and privacy texts; accepting reports back to the target fragment.
 */
public class SynologyAccountEulaDialogFragment extends SRMEulaDialogFragment {

    public static SynologyAccountEulaDialogFragment newInstance() {
        SynologyAccountEulaDialogFragment fragment = new SynologyAccountEulaDialogFragment();
        Bundle bundle = new Bundle();
        // This screen is always built with KEY_SKIP_INTERNET false.
        bundle.putBoolean(KEY_SKIP_INTERNET, false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so the inherited views are bound before their texts are replaced.
        super.onViewCreated(view, savedInstanceState);
        mTitle.setText(R.string.install_myds_announce_title);
        mContent.setText(R.string.install_myds_announce_desc);
        mTos.setText(R.string.install_myds_tos_title);
    }

    @Override
    public void onPrivacyClick() {
        // Both links open the same EULA dialog. Only the title resource differs between privacy
        // and terms.
        showEulaDialogFragment(R.string.install_myds_privacy_title);
    }

    @Override
    public void onTosClick() {
        showEulaDialogFragment(R.string.install_myds_tos_title);
    }
}
