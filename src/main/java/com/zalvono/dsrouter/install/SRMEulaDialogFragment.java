/*
 * Announcement screen shown before SRM setup, with links to the terms and privacy texts and an
 * accept button. The skip-internet flag passed to newInstance is kept through the fragment
 * arguments and handed back to the target fragment when the user accepts. onViewCreated fills the
 * shared announcement layout with the SRM strings and hides its group. The terms and privacy links
 * open EulaDialogFragment as a child, and accepting calls the target fragment's onActivityResult
 * and then dismisses this fragment.
 */
package com.zalvono.dsrouter.install;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.EulaDialogFragment;
import com.zalvono.dsrouter.widget.BasicButterKnifeToolBarFragment;

public class SRMEulaDialogFragment extends BasicButterKnifeToolBarFragment {

    public static final String KEY_SKIP_INTERNET = "skip_internet";

    private boolean isSkipInternet;

    TextView mTitle;
    TextView mContent;
    Group mGroup;
    TextView mTos;

    public static SRMEulaDialogFragment newInstance(boolean isSkipInternet) {
        SRMEulaDialogFragment fragment = new SRMEulaDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SKIP_INTERNET, isSkipInternet);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must come from newInstance; a fragment made any other way has no Bundle, and
        // this line fails.
        isSkipInternet = getArguments().getBoolean(KEY_SKIP_INTERNET);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_announce_overview, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getDialog() is null when the fragment is not shown as a dialog, and then the status bar
        // is left unchanged; when it is a dialog, its status bar gets dark icons for a light
        // background.
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();

        if (window != null) {
            WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(true);
        }

        mTitle.setText(R.string.install_srm_announce_title);
        mContent.setText(R.string.install_srm_announce_desc);
        // The layout is shared, so the views are filled with the SRM title, description and terms
        // label here, and the group is hidden on this screen.
        mGroup.setVisibility(View.GONE);
        mTos.setText(R.string.install_srm_eula_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showCancelNavigationIcon();
    }

    public void onPrivacyClick() {
        showEulaDialogFragment(R.string.install_srm_privacy_title);
    }

    public void onTosClick() {
        showEulaDialogFragment(R.string.install_srm_eula_title);
    }

    public void onAcceptClick() {
        Intent intent = new Intent();
        intent.putExtra(KEY_SKIP_INTERNET, isSkipInternet);

        // The result goes straight to the target fragment, which must have been set with
        // setTargetFragment before showing. It is sent as Activity.RESULT_CANCELED, so the
        // receiver tells acceptance apart by request code and reads the skip flag from the intent.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);

        dismiss();
    }

    public void showEulaDialogFragment(int titleResId) {
        // The child fragment manager ties the terms or privacy dialog to this fragment, so it goes
        // away when this fragment is dismissed.
        FragmentManager fragmentManager = getChildFragmentManager();
        EulaDialogFragment.newInstance(titleResId).show(fragmentManager, EulaDialogFragment.TAG);
    }
}
