/*
 * Lets the user pick a Wi-Fi security level for the main or guest network and edit the matching
 * password or enterprise authentication-server fields. newInstance packs the guest flag, config
 * and rotate time into arguments, and onCreate reads them back, taking the starting level and
 * password from either the guest or the main fields. The current level is the shared state that
 * decides which input sections are shown and which encryption and PMF mode get written. On OK, the
 * entered values go into a scratch config for validation first, and only after that passes into
 * the fragment's own config, before the target fragment is notified and the fragment dismissed.
 */
package com.zalvono.dsrouter.legacywifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvono.dsrouter.core.widget.BasicToolBarFragment;
import com.zalvono.dsrouter.core.widget.SingleSelectDialog;
import com.zalvono.dsrouter.legacy.data.WifiSecurity;
import com.zalvono.dsrouter.legacy.data.WifiSecurity.SecurityLevel;
import com.zalvono.dsrouter.legacy.vos.WifiConfigVo;
import com.zalvono.dsrouter.legacywifi.databinding.FragmentWifiSecurityOptionBinding;

public class WifiSecurityOptionFragment extends BasicToolBarFragment {
    private static final String KEY_IS_GUEST_NETWORK = "is_guest_network";
    private static final String KEY_SECURITY = "key_security";
    private static final String KEY_ENCRYPTION = "key_encryption";
    private static final String KEY_PW_ROTATE_TIME = "pw_rotate_time";
    public static final String KEY_WIFI_CONFIG = "wifi_config";

    private FragmentWifiSecurityOptionBinding binding;

    /**
     * Chooses between the guest and main getters and setters of WifiConfigVo everywhere in this
     * class, and selects the guest list of levels in the dialog.
     */
    private boolean mGuestNetwork = false;

    private WifiConfigVo mWifiConfig;
    /**
     * Read once in onCreate and used only to prefill the password field; what the user types is
     * read back from the edit text instead.
     */
    private String mPassword;
    /**
     * A value of null or "0" keeps the rotate row from being made visible.
     */
    private String mPasswordRotateTime;

    /**
     * Stays NONE if no config was passed, because onCreate returns before reading any level.
     */
    private WifiSecurity.SecurityLevel mSecurityLevel = WifiSecurity.SecurityLevel.NONE;
    private WifiSecurity.Encryption mEncryption = WifiSecurity.Encryption.AES;

    /**
     * The config is stored as a Serializable argument, so it is rebuilt from the arguments
     * whenever the fragment is recreated.
     */
    public static WifiSecurityOptionFragment newInstance(boolean isGuestNetwork, WifiConfigVo wifiConfig,
                                                         String passwordRotateTime) {
        WifiSecurityOptionFragment fragment = new WifiSecurityOptionFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_GUEST_NETWORK, isGuestNetwork);
        args.putSerializable(KEY_WIFI_CONFIG, wifiConfig);
        args.putString(KEY_PW_ROTATE_TIME, passwordRotateTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mGuestNetwork = bundle.getBoolean(KEY_IS_GUEST_NETWORK);
        mWifiConfig = (WifiConfigVo) bundle.getSerializable(KEY_WIFI_CONFIG);
        mPasswordRotateTime = bundle.getString(KEY_PW_ROTATE_TIME);

        // Without a config the level stays NONE and encryption stays AES, and nothing is restored
        // from saved state either.
        if (mWifiConfig == null) {
            return;
        }

        if (mGuestNetwork) {
            mSecurityLevel = WifiSecurity.SecurityLevel.fromString(mWifiConfig.getGuestSecurity());
            mPassword = mWifiConfig.getGuestPassword();
        } else {
            mSecurityLevel = WifiSecurity.SecurityLevel.fromString(mWifiConfig.getSecurity());
            mPassword = mWifiConfig.getPassword();
        }

        // Only the security level and encryption survive recreation. Password and other fields are
        // reloaded from the arguments, and the edit texts keep their own state.
        if (savedInstanceState != null) {
            mSecurityLevel = (WifiSecurity.SecurityLevel) savedInstanceState.getSerializable(KEY_SECURITY);
        }

        // Encryption starts from the main network's value (AES if nothing matches); the current
        // level's required encryption then replaces it, except for NONE and WEP.
        for (WifiSecurity.Encryption enc : WifiSecurity.Encryption.values()) {
            if (enc.getValue().equals(mWifiConfig.getEncryption())) {
                mEncryption = enc;
                break;
            }
        }
        // Called after the loop so that a level needing a fixed cipher overrides the value read
        // from the config; NONE and WEP keep the loop's result.
        setEncryption();
        // Must come after setEncryption, otherwise the recomputed default would overwrite the
        // user's saved choice.
        if (savedInstanceState != null) {
            mEncryption = (WifiSecurity.Encryption) savedInstanceState.getSerializable(KEY_ENCRYPTION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentWifiSecurityOptionBinding.inflate(inflater, container, false);

        // The only interactive control wired here; the OK and cancel actions come from the toolbar
        // set up in onActivityCreated.
        binding.securityLevelView.setOnClickListener(view -> onSecurityLevelClick());

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.wifi_security_level);
        showCancelNavigationIcon();
        inflateOkMenu();
        updateView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_SECURITY, mSecurityLevel);
        outState.putSerializable(KEY_ENCRYPTION, mEncryption);
    }

    /**
     * Visibility is applied before content; setViewDisplay also moves focus to the field that
     * matters for the level.
     */
    private void updateView() {
        setViewDisplay();
        setViewContent();
    }

    /**
     * Each level shows at most one of the password view and the enterprise section; NONE and OWE
     * show neither and also close the keyboard, since no text entry remains.
     */
    private void setViewDisplay() {
        switch (mSecurityLevel) {
            case NONE:
            case OWE:
                binding.passwordView.setVisibility(View.GONE);
                binding.authenticationSectionView.setVisibility(View.GONE);
                //hide soft keyboard
                InputMethodManager imm = (InputMethodManager) getAppCompatActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getView();
                if (imm != null && view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            case WEP:
            case PERSONAL_WPA_MIXED:
            case PERSONAL_WPA2:
            case PERSONAL_WPA3:
            case PERSONAL_WPA2_WPA3_MIXED:
                binding.passwordView.setVisibility(View.VISIBLE);
                binding.authenticationSectionView.setVisibility(View.GONE);
                binding.passwordEditText.requestFocus();
                break;
            case ENTERPRISE_WPA_MIXED:
            case ENTERPRISE_WPA2:
            case ENTERPRISE_WPA3:
                binding.passwordView.setVisibility(View.GONE);
                binding.authenticationSectionView.setVisibility(View.VISIBLE);
                binding.ipEditText.requestFocus();
                break;
        }

        // The rotate row is only ever made visible here, never hidden, so once shown it stays for
        // the life of the view.
        if (mPasswordRotateTime != null && !mPasswordRotateTime.equals("0")) {
            binding.passwordRotateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each field is filled only when the config has a value (a non-empty string, or a port other
     * than 0), so an empty or zero value leaves the field's layout text in place.
     */
    private void setViewContent() {
        binding.securityContent.setText(mSecurityLevel.getTitleRes());
        if (!TextUtils.isEmpty(mPassword)) {
            binding.passwordEditText.setText(mPassword);
        }
        if (!TextUtils.isEmpty(mWifiConfig.getAuthServerIp())) {
            binding.ipEditText.setText(mWifiConfig.getAuthServerIp());
        }
        if (mWifiConfig.getAuthServerPort() != 0) {
            binding.portEditText.setText(String.valueOf(mWifiConfig.getAuthServerPort()));
        }
        if (!TextUtils.isEmpty(mWifiConfig.getAuthServerSharedSecret())) {
            binding.publicKeyEditText.setText(mWifiConfig.getAuthServerSharedSecret());
        }

        // The rotate time is displayed only for the guest network, even though setViewDisplay may
        // show the row for either.
        if (mGuestNetwork) {
            binding.passwordRotateContent.setText(mPasswordRotateTime);
        }
    }

    /**
     * Sets the cipher that each WPA level requires, for example ENTERPRISE_WPA3 gives GCMP_256 and
     * PERSONAL_WPA_MIXED gives TKIP_AES; NONE and WEP are left unchanged.
     */
    private void setEncryption() {
        switch (mSecurityLevel) {
            case PERSONAL_WPA2:
            case PERSONAL_WPA2_WPA3_MIXED:
            case PERSONAL_WPA3:
            case OWE:
            case ENTERPRISE_WPA2:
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
     * Maps the level to the PMF string written by storeStatus: pure WPA3 and OWE give "required",
     * WPA2/WPA3 mixed gives "capable", and the older levels give "disabled".
     */
    private String getPmfMode() {
        switch (mSecurityLevel) {
            case NONE:
            case WEP:
            case PERSONAL_WPA_MIXED:
            case PERSONAL_WPA2:
            case ENTERPRISE_WPA_MIXED:
            case ENTERPRISE_WPA2:
                return "disabled";
            case PERSONAL_WPA2_WPA3_MIXED:
                return "capable";
            case PERSONAL_WPA3:
            case OWE:
            case ENTERPRISE_WPA3:
                return "required";
            default:
                return "";
        }
    }

    /**
     * The dialog preselects the current level's position within the guest or main list, so the
     * same level can sit at a different index in each list.
     */
    void onSecurityLevelClick() {
        SingleSelectDialog dialog = SingleSelectDialog.newInstance(getString(R.string.wifi_security_level),
                SecurityLevel.getValues(mGuestNetwork),
                mSecurityLevel.getPosition(mGuestNetwork));
        dialog.setOnItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener<SecurityLevel>() {
            @Override
            public void onItemSelected(SecurityLevel securityLevel, int position) {
                mSecurityLevel = securityLevel;
                binding.securityContent.setText(securityLevel.getTitleRes());
                // Encryption is recomputed on every selection, so switching from WPA3 Enterprise
                // to WPA2 Personal moves GCMP_256 back to AES.
                setEncryption();
                // Only visibility is refreshed, not content, so text already typed into the fields
                // is kept across level changes.
                setViewDisplay();
            }
        });

        dialog.show(getFragmentManager(), null);
    }

    @Override
    public void onOKClick() {
        // First we check port is digit or not
        if (SecurityLevel.isEnterprise(mSecurityLevel)
                && (TextUtils.isEmpty(binding.portEditText.getText())
                || !TextUtils.isDigitsOnly(binding.portEditText.getText()))) {
            showErrorDialog(getString(R.string.error_badport));
            return;
        }

        // A fresh object is used for validation so that mWifiConfig is left unchanged when an
        // error dialog is shown.
        WifiConfigVo configVo = new WifiConfigVo();
        storeStatus(configVo);
        int errorResId = new WifiSettingHelper().getSecurityFieldErrorMsg(configVo, mGuestNetwork);
        if (errorResId != 0) {
            // This message has a placeholder, which is filled with the shared-secret label before
            // it is shown.
            if (errorResId == R.string.cannot_be_empty) {
                showErrorDialog(getString(errorResId).replace("[__TAG__]", getString(R.string.wifi_auth_shared_secret)));
            } else {
                showErrorDialog(getString(errorResId));
            }
            return;
        }

        storeStatus(mWifiConfig);
        Intent data = new Intent();
        // Result code 1 is reported straight to the target fragment, and the intent carries no
        // extras.
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, data);
        dismiss();
    }

    /**
     * Writes fields in layers that depend on the level, stopping early: NONE writes only security
     * and PMF, WEP adds the password, personal WPA adds encryption, OWE adds encryption and turns
     * 11r off, and enterprise writes everything including the auth server, with WPA3 Enterprise
     * also turning 11r off.
     */
    private void storeStatus(WifiConfigVo vo) {
        String ip = binding.ipEditText.getText().toString();
        String password = binding.passwordEditText.getText().toString();
        String security = mSecurityLevel.getValue();
        String encryption = mEncryption.getValue();

        if (mGuestNetwork) {
            vo.setGuestSecurity(security);
        } else {
            vo.setSecurity(security);
        }
        vo.setPmfMode(getPmfMode());

        if (mSecurityLevel == SecurityLevel.NONE) {
            return;
        }

        if (mGuestNetwork) {
            vo.setGuestPassword(password);
        } else {
            vo.setPassword(password);
        }

        if (mSecurityLevel == SecurityLevel.WEP) {
            return;
        }

        // Encryption is stored in the guest or main slot here, whereas onCreate always reads the
        // starting value from the main slot.
        if (mGuestNetwork) {
            vo.setGuestEncryption(encryption);
        } else {
            vo.setEncryption(encryption);
        }

        if (mSecurityLevel == SecurityLevel.PERSONAL_WPA2
                || mSecurityLevel == SecurityLevel.PERSONAL_WPA_MIXED
                || mSecurityLevel == SecurityLevel.PERSONAL_WPA3
                || mSecurityLevel == SecurityLevel.PERSONAL_WPA2_WPA3_MIXED) {
            return;
        } else if (mSecurityLevel == SecurityLevel.OWE) {
            vo.setApEnable11r(false);
            return;
        } else if (mSecurityLevel == SecurityLevel.ENTERPRISE_WPA3) {
            // No return here, unlike OWE, so WPA3 Enterprise goes on to write the auth-server
            // fields as the other enterprise levels do.
            vo.setApEnable11r(false);
        }

        vo.setAuthServerIp(ip);
        // Only enterprise levels reach this line, and onOKClick has already required the port text
        // to be non-empty digits for them.
        vo.setAuthServerPort(Integer.valueOf(binding.portEditText.getText().toString()));
        vo.setAuthServerSharedSecret(binding.publicKeyEditText.getText().toString());
    }
}
