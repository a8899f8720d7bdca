/*
 * Builds the screen from two arguments set by newInstance: the SSID goes into the description text
 * in place of the {0} token, and a flag decides whether the Wi-Fi guide text is shown. The start
 * button hands control to AppUtil.reLogin. Once the view exists, the hosting InstallActivity is
 * told to show its close button, so this fragment works only inside InstallActivity.
 */
package com.zalvono.dsrouter.install;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.databinding.FragmentReconnectWifiBinding;
import com.zalvono.dsrouter.util.AppUtil;

/**
 * Asks to join the router's new Wi-Fi by hand when the phone could not reconnect by itself, then
 * logs in to the router again to start managing it.
 */
public class InstallReconnectWifiFragment extends Fragment {
    /**
     * newInstance writes the arguments under these keys and onCreateView reads them back under the
     * same keys.
     */
    private static final String KEY_SSID = "ssid";
    private static final String KEY_SHOW_WIFI_GUIDE = "show_wifi_guide";

    public static InstallReconnectWifiFragment newInstance(String ssid, boolean showWifiGuide) {
        InstallReconnectWifiFragment fragment = new InstallReconnectWifiFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SSID, ssid);
        args.putBoolean(KEY_SHOW_WIFI_GUIDE, showWifiGuide);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentReconnectWifiBinding binding = FragmentReconnectWifiBinding.inflate(inflater, container, false);
        String ssid = requireArguments().getString(KEY_SSID);
        // A null SSID becomes an empty string, because String.replace throws on a null
        // replacement.
        binding.desc.setText(getString(R.string.install_reconnect_wifi_desc).replace("{0}", ssid == null ? "" : ssid));
        binding.wifiGuideText.setVisibility(requireArguments().getBoolean(KEY_SHOW_WIFI_GUIDE) ? View.VISIBLE : View.GONE);
        binding.startManageButton.setOnClickListener(v -> AppUtil.reLogin());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The host must be InstallActivity; any other activity makes the cast below throw
        // ClassCastException.
        super.onViewCreated(view, savedInstanceState);
        ((InstallActivity) requireActivity()).setCloseButtonShowed(true);
    }
}
