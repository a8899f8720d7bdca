/*
 * Lets the user choose a guest Wi-Fi security level and password for one interface, then saves
 * them through the web API. onCreate maps the WifiStatus strings onto the level and encryption
 * enums, and onActivityCreated fills the bound views. The level dialog updates level, encryption
 * and password visibility. onOKClick validates the password and then saves. On the router's own
 * Wi-Fi it first asks for confirmation, saves, and logs out. The listener learns the outcome, and
 * the fragment dismisses itself after success or failure.
 */
package com.zalvono.dsrouter.overview;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvono.dsrouter.BasicToolBarFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.SingleSelectDialog;
import com.zalvono.dsrouter.Utils;
import com.zalvono.dsrouter.data.WifiSecurity;
import com.zalvono.dsrouter.net.WebApiTask;
import com.zalvono.dsrouter.vos.GuestNetworkConfigVo;
import com.zalvono.dsrouter.vos.WifiStatus;
import com.zalvono.dsrouter.widget.AlertDialog;

import java.io.IOException;

public class GuestSecurityOptionFragment extends BasicToolBarFragment {
    private static final String IF_NAME = "if_name";
    private static final String WIFI_STATUS = "wifi_status";

    private String mInterface;
    private WifiStatus mWifiStatus;

    /**
     * These defaults stay when onCreate finds no matching enum value. For example, an unrecognised
     * guest security string leaves NONE.
     */
    private WifiSecurity.GuestSecurityLevel mSecurityLevel = WifiSecurity.GuestSecurityLevel.NONE;
    private WifiSecurity.Encryption mEncryption = WifiSecurity.Encryption.AES;
    private OnSecuritySetListener mListener;

    /**
     * Called after the save request ends, once the progress dialog is gone and just before the
     * fragment dismisses itself.
     */
    public interface OnSecuritySetListener {
        void onSaveSecuritySuccess();

        void onSaveSecurityFail();
    }

    /**
     * Passing values through the argument bundle lets them survive fragment re-creation.
     */
    public static GuestSecurityOptionFragment newInstance(String ifName, WifiStatus wifiStatus) {
        GuestSecurityOptionFragment fragment = new GuestSecurityOptionFragment();
        Bundle args = new Bundle();
        args.putString(IF_NAME, ifName);
        args.putSerializable(WIFI_STATUS, wifiStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();

        // Expects the bundle written by newInstance; the loops below read mWifiStatus directly.
        mInterface = args.getString(IF_NAME);
        mWifiStatus = (WifiStatus) args.getSerializable(WIFI_STATUS);

        // Linear search comparing each level's string value with the stored one; the first match
        // wins.
        for (WifiSecurity.GuestSecurityLevel sl : WifiSecurity.GuestSecurityLevel.values()) {
            if (sl.getValue().equals(mWifiStatus.getGuestSecurity())) {
                mSecurityLevel = sl;
                break;
            }
        }

        for (WifiSecurity.Encryption ec : WifiSecurity.Encryption.values()) {
            if (ec.getValue().equals(mWifiStatus.getGuestEncryption())) {
                mEncryption = ec;
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_guest_security_option, container, false);
        // Fields must be bound here because onActivityCreated calls updateView, which uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.security_level);
        showCancelNavigationIcon();
        inflateSaveMenu();

        updateView();
    }

    public void setListener(OnSecuritySetListener listener) {
        mListener = listener;
    }


    @Bind(R.id.security_level_content)
    TextView mSecurityLevelText;
    @Bind(R.id.password_view)
    View mPasswordView;
    @Bind(R.id.password_edit_text)
    EditText mPasswordEditText;


    private void updateView() {
        setViewDisplay();
        setViewContent();
    }

    private void setViewDisplay() {
        // Only NONE hides the password row. WEP and both WPA levels show it, and any other level
        // leaves visibility unchanged.
        switch (mSecurityLevel) {
            case NONE:
                mPasswordView.setVisibility(View.GONE);
                break;
            case WEP:
                mPasswordView.setVisibility(View.VISIBLE);
                break;
            case PERSONAL_WPA2:
            case PERSONAL_WPA_MIXED:
                mPasswordView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void setViewContent() {
        mSecurityLevelText.setText(mSecurityLevel.toString());

        // An empty stored password leaves the edit text as inflated rather than writing an empty
        // string into it.
        if (!TextUtils.isEmpty(mWifiStatus.getGuestPassword())) {
            mPasswordEditText.setText(mWifiStatus.getGuestPassword());
        }
    }

    @OnClick({R.id.security_level_view, R.id.security_level_button})
    void onSecurityLevelClick() {
        // Preselects the current level by its position. A selection updates the level, label,
        // encryption and visibility but never touches the password text.
        SingleSelectDialog<WifiSecurity.GuestSecurityLevel> dialog = SingleSelectDialog
                .newInstance(getString(R.string.security_level), WifiSecurity.GuestSecurityLevel.values(), mSecurityLevel.getPosition());
        dialog.setOnItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener<WifiSecurity.GuestSecurityLevel>() {
            @Override
            public void onItemSelected(WifiSecurity.GuestSecurityLevel key, int position) {
                mSecurityLevel = key;
                mSecurityLevelText.setText(key.toString());

                // Encryption must follow the new level before storeStatus reads it on save.
                setEncryption();
                setViewDisplay();
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    @Override
    public void onOKClick() {
        String password = mPasswordEditText.getText().toString();

        //check if password is valid
        if (mSecurityLevel == WifiSecurity.GuestSecurityLevel.WEP
            && !Utils.checkWEPPasswordValid(password)) {

            showErrorDialog(getString(R.string.wireless_password_wep_limit));

        } else if ((mSecurityLevel == WifiSecurity.GuestSecurityLevel.PERSONAL_WPA2
                || mSecurityLevel == WifiSecurity.GuestSecurityLevel.PERSONAL_WPA_MIXED)
                && !Utils.checkWPAPasswordValid(password)) {

            showErrorDialog(getString(WifiSettingHelper.getWPAPasswordLimitHintString(getWebApiCM())));

        } else {
            // When sameAsWifiSSID matches either the main or the guest BSSID, saving goes through
            // a confirmation dialog and ends with a logout.
            boolean useRouterWifi = Utils.sameAsWifiSSID(mWifiStatus.getBSSID())
                            || Utils.sameAsWifiSSID(mWifiStatus.getGuestBSSID());
            if (useRouterWifi) {
                askForSaveAndLogout();
            } else {
                storeStatus();
                saveWifStatus();
            }
        }
    }

    private void setEncryption() {
        // WPA2 forces AES and mixed mode forces TKIP_AES. NONE and WEP keep whatever encryption
        // onCreate read.
        switch (mSecurityLevel) {
            default:
            case NONE:
                break;
            case WEP:
                break;
            case PERSONAL_WPA2:
                mEncryption = WifiSecurity.Encryption.AES;
                break;
            case PERSONAL_WPA_MIXED:
                mEncryption = WifiSecurity.Encryption.TKIP_AES;
                break;
        }
    }

    private void askForSaveAndLogout() {
        new AlertDialog.Builder(getAppCompatActivity())
                .setMessage(R.string.warning_current_wifi_off)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        saveWifStatusAndLogout();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void saveWifStatusAndLogout() {
        // storeStatus must run first because saveWifStatus builds its config from mWifiStatus.
        // logout follows immediately after the task starts, not after it completes.
        storeStatus();
        saveWifStatus();
        Utils.logout(false);
    }

    private void storeStatus() {
        // Writes into the WifiStatus taken from the arguments. With NONE only the security value
        // changes and the old password and encryption remain. WEP also sets the password but keeps
        // the old encryption.
        String password = mPasswordEditText.getText().toString();
        String security = mSecurityLevel.getValue();
        String encryption = mEncryption.getValue();

        mWifiStatus.setGuestSecurity(security);
        if (mSecurityLevel != WifiSecurity.GuestSecurityLevel.NONE) {
            mWifiStatus.setGuestPassword(password);
            if (mSecurityLevel != WifiSecurity.GuestSecurityLevel.WEP) {
                mWifiStatus.setGuestEncryption(encryption);
            }
        }
    }

    private void saveWifStatus() {
        // The config is built before the task starts, so later edits to mWifiStatus do not reach
        // this request.
        final GuestNetworkConfigVo config = GuestNetworkConfigVo.createFromWifiStatus(mWifiStatus);

        showProgressDialog();
        WebApiTask<Void> task = new WebApiTask<Void>() {

            @Override
            public Void taskBody() throws IOException {
                getWebApiCM().saveGuestAndCountDownCompoundRequest(mInterface, config, null, null);
                return null;
            }

            @Override
            public void onShowError(String msg) {
                // The failure path reports the message, tells the listener, and still dismisses,
                // so the user's entries are dropped.
                dismissProgressDialog();
                showErrorDialog(msg);

                if (mListener != null) {
                    mListener.onSaveSecurityFail();
                }

                GuestSecurityOptionFragment.this.dismiss();
            }

            @Override
            public void onComplete(Void resultVo) {
                dismissProgressDialog();

                // The listener is optional; without one, success only closes the progress dialog
                // and the fragment.
                if (mListener != null) {
                    mListener.onSaveSecuritySuccess();
                }

                GuestSecurityOptionFragment.this.dismiss();
            }
        };
        task.asyncExecute();
    }

}
