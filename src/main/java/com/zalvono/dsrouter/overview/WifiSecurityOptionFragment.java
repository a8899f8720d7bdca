/*
 * Lets the user choose the security level for the main or guest Wi-Fi network and enter its
 * password or authentication server settings, then writes these into the WifiConfigVo it was
 * given. onCreate derives the level, password and encryption from the arguments and any saved
 * level, and onActivityCreated displays them. Each choice in the level dialog updates the level,
 * the encryption and which sections are visible. On OK, the form is first written into a new
 * WifiConfigVo and validated; only if that passes is it written into mWifiConfig and the target
 * fragment notified.
 */
package com.zalvono.dsrouter.overview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.data.WifiSecurity;
import com.zalvono.dsrouter.legacy.vos.WifiConfigVo;
import com.zalvono.dsrouter.widget.BasicToolBarFragment;
import com.zalvono.dsrouter.widget.SingleSelectDialog;

public class WifiSecurityOptionFragment extends BasicToolBarFragment {

    private static final String KEY_IS_GUEST_NETWORK = "is_guest_network";
    private static final String KEY_PW_ROTATE_TIME = "pw_rotate_time";
    private static final String KEY_SECURITY = "key_security";
    public static final String KEY_WIFI_CONFIG = "wifi_config";

    private String mPassword;
    private String mPasswordRotateTime;
    /**
     * Config from the arguments; it supplies the initial form values and receives the result in
     * onOKClick.
     */
    private WifiConfigVo mWifiConfig;

    private boolean mGuestNetwork = false;
    /**
     * These defaults remain when onCreate returns early because no config was passed.
     */
    private WifiSecurity.SecurityLevel mSecurityLevel = WifiSecurity.SecurityLevel.NONE;
    private WifiSecurity.Encryption mEncryption = WifiSecurity.Encryption.AES;

    TextView mSecurityLevelTitle;
    TextView mSecurityLevelText;

    View mAuthenticationSectionView;
    View mPasswordView;
    EditText mPasswordEditText;
    ViewGroup mPasswordRotateView;
    TextView mPasswordRotateText;
    EditText mIPEditText;
    EditText mPortEditText;
    EditText mPublicKeyEditText;

    /**
     * passwordRotateTime may be null; only a value that is neither null nor "0" makes the rotation
     * row visible.
     */
    public static WifiSecurityOptionFragment newInstance(boolean guestNetwork, WifiConfigVo wifiConfig, String passwordRotateTime) {
        WifiSecurityOptionFragment fragment = new WifiSecurityOptionFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_GUEST_NETWORK, guestNetwork);
        args.putSerializable(KEY_WIFI_CONFIG, wifiConfig);
        args.putString(KEY_PW_ROTATE_TIME, passwordRotateTime);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mGuestNetwork = args.getBoolean(KEY_IS_GUEST_NETWORK);
        mWifiConfig = (WifiConfigVo) args.getSerializable(KEY_WIFI_CONFIG);
        mPasswordRotateTime = args.getString(KEY_PW_ROTATE_TIME);
        // Without a config, the defaults NONE and AES stay, and no saved level is restored.
        if (mWifiConfig == null) {
            return;
        }

        // The config keeps separate security and password fields for guest and main networks; the
        // flag picks which pair this screen edits.
        if (mGuestNetwork) {
            mSecurityLevel = WifiSecurity.SecurityLevel.fromString(mWifiConfig.getGuestSecurity());
            mPassword = mWifiConfig.getGuestPassword();
        } else {
            mSecurityLevel = WifiSecurity.SecurityLevel.fromString(mWifiConfig.getSecurity());
            mPassword = mWifiConfig.getPassword();
        }

        // A level chosen before the fragment was recreated takes precedence over the one stored in
        // the config.
        if (savedInstanceState != null) {
            mSecurityLevel = (WifiSecurity.SecurityLevel) savedInstanceState.getSerializable(KEY_SECURITY);
        }

        // Encryption starts from the main network's value (AES if nothing matches); the current
        // level's required encryption then replaces it, except for NONE and WEP.
        for (WifiSecurity.Encryption mode : WifiSecurity.Encryption.values()) {
            if (mode.getValue().equals(mWifiConfig.getEncryption())) {
                mEncryption = mode;
                break;
            }
        }
        // Runs after the saved level is restored, so the encryption matches the level that will be
        // shown.
        setEncryption();

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_wifi_security_option,
                container,
                false
        );

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.wifi_security_level);

        showCancelNavigationIcon();
        inflateOkMenu();

        // Views are bound at this point; setViewContent also reads mWifiConfig, so it must be set.
        updateView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the level is saved; onCreate reads it back under the same key.
        outState.putSerializable(KEY_SECURITY, mSecurityLevel);
    }

    private void updateView() {
        setViewDisplay();
        setViewContent();
    }

    private void setViewDisplay() {
        switch (mSecurityLevel) {
            case NONE:
            case OWE:
                // NONE and OWE take no password or server input, so both sections are hidden. The
                // keyboard is also closed because the focused field may just have been hidden;
                // getView is checked since it can be null.
                mPasswordView.setVisibility(View.GONE);
                mAuthenticationSectionView.setVisibility(View.GONE);

                // Hide the soft keyboard if it is open
                InputMethodManager imm = (InputMethodManager)getAppCompatActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getView();
                if (imm != null && view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            case WEP:
            case PERSONAL_WPA2:
            case PERSONAL_WPA_MIXED:
            case PERSONAL_WPA2_WPA3_MIXED:
            case PERSONAL_WPA3:
                mPasswordView.setVisibility(View.VISIBLE);
                mAuthenticationSectionView.setVisibility(View.GONE);
                mPasswordEditText.requestFocus();
                break;

            case ENTERPRISE_WPA2:
            case ENTERPRISE_WPA_MIXED:
            case ENTERPRISE_WPA3:
                mPasswordView.setVisibility(View.GONE);
                mAuthenticationSectionView.setVisibility(View.VISIBLE);
                mIPEditText.requestFocus();
                break;
            default:
                break;
        }

        // The rotation row is only ever made visible here; for example, a rotate time of "30"
        // shows it, while null or "0" leaves the layout's own visibility.
        if (mPasswordRotateTime != null && !mPasswordRotateTime.equals("0")) {
            mPasswordRotateView.setVisibility(View.VISIBLE);
        }
    }

    private void setViewContent() {
        mSecurityLevelText.setText(mSecurityLevel.getTitleRes());

        // Fields are filled only from non-empty values, so empty config entries leave the edit
        // texts as the layout set them.
        if (!TextUtils.isEmpty(mPassword)) {
            mPasswordEditText.setText(mPassword);
        }

        if (!TextUtils.isEmpty(mWifiConfig.getAuthServerIp())) {
            mIPEditText.setText(mWifiConfig.getAuthServerIp());
        }

        // A port of 0 counts as unset and leaves the field blank.
        if (mWifiConfig.getAuthServerPort() != 0) {
            mPortEditText.setText(String.valueOf(mWifiConfig.getAuthServerPort()));
        }

        if (!TextUtils.isEmpty(mWifiConfig.getAuthServerSharedSecret())) {
            mPublicKeyEditText.setText(mWifiConfig.getAuthServerSharedSecret());
        }

        // The rotation text is set only for the guest network.
        if (mGuestNetwork) {
            mPasswordRotateText.setText(mPasswordRotateTime);
        }
    }

    /**
     * NONE and WEP are not listed, so they keep whatever encryption is already held; each listed
     * level forces its own value, for example PERSONAL_WPA_MIXED gives TKIP_AES.
     */
    private void setEncryption() {
        switch (mSecurityLevel) {
            case PERSONAL_WPA2:
            case PERSONAL_WPA2_WPA3_MIXED:
            case PERSONAL_WPA3:
            case ENTERPRISE_WPA2:
            case OWE:
                mEncryption = WifiSecurity.Encryption.AES;
                break;
            case PERSONAL_WPA_MIXED:
            case ENTERPRISE_WPA_MIXED:
                mEncryption = WifiSecurity.Encryption.TKIP_AES;
                break;
            case ENTERPRISE_WPA3:
                mEncryption = WifiSecurity.Encryption.GCMP_256;
                break;
        }
    }

    /**
     * PMF mode derived from the level: "required" for ENTERPRISE_WPA3, OWE and PERSONAL_WPA3,
     * "capable" for the WPA2/WPA3 mix, and "disabled" for the rest. A level outside these cases
     * yields the empty string.
     */
    private String getPmfMode() {
        String pmfMode = "";
        switch (mSecurityLevel) {
            case NONE:
            case PERSONAL_WPA2:
            case PERSONAL_WPA_MIXED:
            case ENTERPRISE_WPA2:
            case ENTERPRISE_WPA_MIXED:
            case WEP:
                pmfMode = "disabled";
                break;
            case PERSONAL_WPA2_WPA3_MIXED:
                pmfMode = "capable";
                break;
            case ENTERPRISE_WPA3:
            case OWE:
            case PERSONAL_WPA3:
                pmfMode = "required";
                break;
        }
        return pmfMode;
    }

    void onSecurityLevelClick() {
        // Both the option list and the preselected index depend on the guest flag.
        SingleSelectDialog dialog = SingleSelectDialog.newInstance(
                getString(R.string.wifi_security_level),
                WifiSecurity.SecurityLevel.getValues(mGuestNetwork),
                mSecurityLevel.getPosition(mGuestNetwork)
        );

        dialog.setOnItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener<WifiSecurity.SecurityLevel>() {
            @Override
            public void onItemSelected(WifiSecurity.SecurityLevel result, int position) {
                // Only the level, label, encryption and visibility change here; mWifiConfig stays
                // untouched until OK, and setViewContent is not rerun, so typed text is kept.
                mSecurityLevel = result;

                mSecurityLevelText.setText(result.getTitleRes());
                setEncryption();
                setViewDisplay();
            }
        });

        dialog.show(getFragmentManager(), null);
    }

    @Override
    public void onOKClick() {

        // Checked before storeStatus because, for enterprise levels, storeStatus parses the port
        // with Integer.valueOf, which throws on empty or non-digit text.
        if (WifiSecurity.SecurityLevel.isEnterprise(mSecurityLevel)) {
            if (TextUtils.isEmpty(mPortEditText.getText()) || !TextUtils.isDigitsOnly(mPortEditText.getText())) {
                showErrorDialog(getString(R.string.error_badport));
                return;
            }
        }

        // Storing into a new object first lets the helper validate the input without changing
        // mWifiConfig when the input is rejected.
        WifiConfigVo newWifiConfigVo = new WifiConfigVo();
        storeStatus(newWifiConfigVo);

        // 0 means no error; any other value is a string resource id. The cannot_be_empty message
        // contains a placeholder, which is filled with the shared-secret label.
        int error = new WifiSettingHelper().getSecurityFieldErrorMsg(newWifiConfigVo, mGuestNetwork);
        if (error != 0) {
            if (error == R.string.cannot_be_empty) {
                showErrorDialog(getString(error).replace("[__TAG__]", getString(R.string.wifi_auth_shared_secret)));
            } else {
                showErrorDialog(getString(error));
            }
            return;
        }

        // Input has passed validation, so it is now written into the config this screen was opened
        // with.
        storeStatus(mWifiConfig);

        Intent data = new Intent();
        // The result goes directly to the target fragment with result code 1 and an empty Intent.
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, data);
        dismiss();
    }

    /**
     * Writes the form into the given config in stages that stop early depending on the level. For
     * example, PERSONAL_WPA3 on the guest network sets guest security, PMF mode "required", guest
     * password and guest encryption AES, then returns. Security, password and encryption have
     * guest variants; PMF mode, the 11r flag and the authentication server fields do not.
     */
    private void storeStatus(WifiConfigVo wifiConfigVo) {
        String ip = mIPEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();
        String security = mSecurityLevel.getValue();
        String encryption = mEncryption.getValue();

        if (mGuestNetwork) {
            wifiConfigVo.setGuestSecurity(security);
        } else {
            wifiConfigVo.setSecurity(security);
        }
        // PMF mode is written for every level, NONE included.
        wifiConfigVo.setPmfMode(getPmfMode());

        // Nothing else to store for NONE
        if (mSecurityLevel == WifiSecurity.SecurityLevel.NONE) {
            return;
        }

        // Every level except NONE reaches this point, OWE included, so OWE also stores the
        // password text.
        if (mGuestNetwork) {
            wifiConfigVo.setGuestPassword(password);
        } else {
            wifiConfigVo.setPassword(password);
        }

        // WEP stores no encryption setting
        if (mSecurityLevel == WifiSecurity.SecurityLevel.WEP) {
            return;
        }

        if (mGuestNetwork) {
            wifiConfigVo.setGuestEncryption(encryption);
        } else {
            wifiConfigVo.setEncryption(encryption);
        }

        if (mSecurityLevel == WifiSecurity.SecurityLevel.PERSONAL_WPA2
                || mSecurityLevel == WifiSecurity.SecurityLevel.PERSONAL_WPA_MIXED
                || mSecurityLevel == WifiSecurity.SecurityLevel.PERSONAL_WPA3
                || mSecurityLevel == WifiSecurity.SecurityLevel.PERSONAL_WPA2_WPA3_MIXED) {
            // Personal levels have no authentication server settings
            return;
        }

        // OWE clears 11r and stops before the server fields, which the enterprise levels go on to
        // store.
        if (mSecurityLevel == WifiSecurity.SecurityLevel.OWE) {
            wifiConfigVo.setApEnable11r(false);
            return;
        }

        if (mSecurityLevel == WifiSecurity.SecurityLevel.ENTERPRISE_WPA3) {
            wifiConfigVo.setApEnable11r(false);
        }

        wifiConfigVo.setAuthServerIp(ip);
        // For enterprise levels, onOKClick has already checked that this text is non-empty and
        // digits only before it is parsed here.
        wifiConfigVo.setAuthServerPort(Integer.valueOf(mPortEditText.getText().toString()));
        wifiConfigVo.setAuthServerSharedSecret(mPublicKeyEditText.getText().toString());
    }
}
