/*
 * A setup wizard step that collects the Wi-Fi name, password and country for a router's first-time
 * install. newInstance puts the country list, the country configuration and a hardware Wi-Fi flag
 * into the arguments. onCreateView binds the fields, and initSpinner then fills the country
 * spinner with display strings, which getSelectedCountryCode maps back to codes by name.
 * isFormValid checks the inputs and stores the chosen code in the activity's default data.
 * collectData writes the name, password and country into InstallApplyData, either as per-radio
 * profile SSIDs or as per-band hotspot configs, depending on what the router's web API supports.
 */
package com.zalvono.dsrouter.install;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ThemedSpinnerAdapter;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.RouterInfoManager;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.legacy.data.InstallApplyData;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.request.WiFiHotspotSetRequestVo;
import com.zalvono.dsrouter.legacy.util.WiFiUtil;
import com.zalvono.dsrouter.legacy.vos.WiFiCountryCodeConf;
import com.zalvono.dsrouter.legacy.vos.WifiCountryCodeList;
import com.zalvono.dsrouter.legacywifi.WifiSettingHelper;
import com.zalvono.dsrouter.wifi.WiFiNetwork;
import com.zalvono.dsrouter.wifi.webapi.WiFiSettingVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WiFiFragment extends AbsWizardStepFragment {
    /**
     * Argument keys shared by newInstance and the three argument getters at the end of the class.
     */
    private static final String KEY_COUNTRY_CODE_LIST = "list";
    private static final String KEY_COUNTRY_CODE_CONF = "conf";
    private static final String KEY_HW_WIFI = "hwWiFi";

    AppCompatSpinner mCountrySpinner;

    TextView mSSIDText;

    TextView mPasswordText;

    TextInputLayout mPasswordInput;

    TextView mConfirmPasswordText;

    TextInputLayout mConfirmPasswordInput;

    /**
     * Becomes true once the user accepts the country warning; after that, taps on the spinner open
     * it directly instead of showing the warning.
     */
    boolean isAlertShowed = false;
    /**
     * Keeps the Wi-Fi power-off alert to at most one showing per fragment instance.
     */
    boolean isHwWifiOffAlertShowed = false;

    public static WiFiFragment newInstance(WifiCountryCodeList list, WiFiCountryCodeConf conf, boolean isHwWiFi) {
        WiFiFragment f = new WiFiFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_COUNTRY_CODE_LIST, list);
        args.putSerializable(KEY_COUNTRY_CODE_CONF, conf);
        args.putBoolean(KEY_HW_WIFI, isHwWiFi);
        f.setArguments(args);
        return f;
    }

    public WiFiFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.first_time_install_step_wifi, container, false);
        // Fields must be bound here, before onViewCreated, because initSpinner reads
        // mCountrySpinner.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSpinner();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs on every switch to visible, but checkHwWifi's flag limits the alert to the
        // first time.
        if (isVisibleToUser) {
            checkHwWifi();
        }
    }

    /**
     * Position 0 always holds a hint that the drop-down hides. Entries whose code matches the
     * device locale's country come next, then an empty divider row, then the full list. Example:
     * entries [Alpha, AA] and [Beta, BB] with locale country BB give hint, Beta, divider, Alpha,
     * Beta, with the divider at 2.
     */
    private void initSpinner() {
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getContext());
        mCountrySpinner.setAdapter(spinnerAdapter);
        String country = getResources().getString(R.string.common_country);
        mCountrySpinner.setPrompt(country);
        spinnerAdapter.add(country);
        WifiCountryCodeList countryCodeList = getWiFiCountryCodeList();
        if (countryCodeList != null) {
            Resources res = getResources();
            String packageName = getContext().getPackageName();
            boolean isEnglish = Locale.getDefault().getLanguage().equals("en");
            String localeCountry = getResources().getConfiguration().getLocales().get(0).getCountry();

            // Counts the well-formed two-element entries; malformed entries are skipped here and
            // in every later loop.
            int count2 = 0;
            for (List<String> item : countryCodeList.getList()) {
                if (2 != item.size()) {
                    continue;
                }
                count2++;
            }

            int localeCountryInsertPosition = 1;
            for (List<String> item : countryCodeList.getList()) {
                if (2 != item.size()) {
                    continue;
                }

                String n = item.get(0);
                String c = item.get(1);

                // Outside English, a string resource named after the code is appended, giving
                // "Name (text)"; getSelectedCountryCode removes everything from " (" to undo this.
                if (!isEnglish) {
                    int strId = res.getIdentifier(c, "string", packageName);
                    if (strId != 0) {
                        n = String.format("%s (%s)", n, getString(strId));
                    }
                }
                // The locale shortcut is only added when there is more than one country to choose
                // from.
                if (count2 > 1) {
                    if (c != null && c.equals(localeCountry)) {
                        // Matches go in at 1, 2 and so on, ahead of the appended rows, so they
                        // stay in list order just below the hint.
                        spinnerAdapter.insert(n, localeCountryInsertPosition);
                        ++localeCountryInsertPosition;
                    }
                }
                spinnerAdapter.add(n);
            }
            // A divider is added only if at least one locale match was inserted; its index is the
            // first slot after those matches.
            if (localeCountryInsertPosition > 1) {
                spinnerAdapter.insert("", localeCountryInsertPosition);
                spinnerAdapter.setDividerPosition(localeCountryInsertPosition);
            }
            // With a single country there is no shortcut, so index 1 is that country; the spinner
            // is selected there, locked and dimmed.
            if (count2 == 1) {
                mCountrySpinner.setSelection(1);
                mCountrySpinner.setEnabled(false);
                mCountrySpinner.setBackgroundResource(R.drawable.install_spinner_locked_background);
                mCountrySpinner.setAlpha(.5f);
            }
        }
        spinnerAdapter.notifyDataSetChanged();

        // The first touch release shows the warning and consumes the event, so the spinner does
        // not open. The dialog's OK button sets isAlertShowed and opens the spinner itself, and
        // later touches pass through because false is returned.
        mCountrySpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && !isAlertShowed) {
                    showCountryCodeWarningDialog();
                    return true;
                }
                return false;
            }

        });
        // An immutable configuration hides the spinner but keeps its space in the layout;
        // getSelectedCountryCode then returns the configured code instead of reading the spinner.
        if (getWiFiCountryCodeConf().isImmutable()) {
            mCountrySpinner.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    boolean isDirty() {
        // This step never reports unsaved changes, whatever has been typed.
        return false;
    }

    /**
     * The checks run in order and stop at the first failure: SSID present, both password fields
     * filled, WPA rules, passwords match, country chosen. The WPA check allows hex keys only if
     * the web API reports support for them. Both password errors are shown on the first password
     * field.
     */
    @Override
    boolean isFormValid() {
        boolean isValid = validateRequiredTextView(mSSIDText)
                && validateRequiredInputView(mPasswordInput, mConfirmPasswordInput);
        if (isValid) {
            String password = mPasswordText.getText().toString();
            String confirm = mConfirmPasswordText.getText().toString();
            if (!WiFiUtil.checkWPAPasswordValid(password, WebApiConnectionManager.getInstance().getWebApiCapability().supportWPAPSKHexPassword())) {
                mPasswordInput.setError(getString(WifiSettingHelper.getWPAPasswordLimitHintString(WebApiConnectionManager.getInstance())));
                mPasswordInput.requestFocus();
                isValid = false;
            } else if (!password.equals(confirm)) {
                mPasswordInput.setError(getString(R.string.error_confirmpass));
                mPasswordInput.requestFocus();
                isValid = false;
            } else {
                // The hint or the divider row matches no country name, so an unchosen spinner
                // shows the warning again and fails validation.
                if (null == getSelectedCountryCode()) {
                    showCountryCodeWarningDialog();
                    return false;
                }
                ((InstallActivity) getActivity()).getDefaultData().setCountryCode(getSelectedCountryCode());
            }

        }
        return isValid;
    }

    @Override
    void collectData(InstallApplyData data) {
        String ssid = mSSIDText.getText().toString();
        String countryCode = getSelectedCountryCode();

        data.setWifiSsid(ssid);
        data.setWifiPassword(mPasswordText.getText().toString());
        data.setWifiCountryCode(countryCode);

        // In this branch, the radio objects inside the activity's default WiFiSettingVo are edited
        // in place rather than written to data.
        if (WebApiConnectionManager.getInstance().getWebApiCapability().supportNetworkEntity()) {
            for (WiFiSettingVo.Profile profile : ((InstallActivity) getActivity()).getDefaultData().getWiFiSettingVo().getProfiles()) {
                // Only profile 0 is renamed. Each of its radios gets the same password, including
                // radios whose type matches none of the five cases and so keep their SSID.
                if (profile.getId() == 0) {
                    for (WiFiSettingVo.Radio radio : profile.getRadioList()) {
                        if (radio.getRadioType().equals(WiFiNetwork.RadioType.SMART_CONNECT.getId())) {
                            radio.setSsid(ssid);
                        } else if (radio.getRadioType().equals(WiFiNetwork.RadioType.RADIO_2_4G.getId())) {
                            radio.setSsid(ssid + "_2.4G");
                        } else if (radio.getRadioType().equals(WiFiNetwork.RadioType.RADIO_5G.getId())) {
                            radio.setSsid(ssid + "_5G");
                        } else if (radio.getRadioType().equals(WiFiNetwork.RadioType.RADIO_5G_1.getId())) {
                            radio.setSsid(ssid + "_5G-1");
                        } else if (radio.getRadioType().equals(WiFiNetwork.RadioType.RADIO_5G_2.getId())) {
                            radio.setSsid(ssid + "_5G-2");
                        }
                        radio.getSecurity().setPassword(mPasswordText.getText().toString());
                    }
                }
            }
        } else {

            // Copies of this smart-connect config, made with the copy constructor, become the
            // per-band configs, so each one inherits the password, enabled flags and country and
            // only needs its own SSID.
            WiFiHotspotSetRequestVo.ConfigBean config = new WiFiHotspotSetRequestVo.ConfigBean(ssid, mPasswordText.getText().toString());
            config.setEnabled(true);
            config.setSmartconnect_enabled(true);
            if (WebApiConnectionManager.getInstance().getWebApiCapability().supportGuestNetworkSmartConnect()) {
                config.setSmartConnectGuestEnabled(true);
            }
            config.setCountry(countryCode);

            data.setWifiSCConf(config);
            // Without smart-connect support, 2.4 GHz keeps the plain SSID and only 5 GHz gets a
            // suffix. With support, every band is suffixed so the bands stay distinct from the
            // combined network.
            if (!WebApiConnectionManager.getInstance().getWebApiCapability().supportSmartConnect()) {
                data.setWifi24GConf(new WiFiHotspotSetRequestVo.ConfigBean(config));
                WiFiHotspotSetRequestVo.ConfigBean conf5g = new WiFiHotspotSetRequestVo.ConfigBean(config);
                conf5g.setSsid(String.format("%s%s", ssid, "_5G"));
                data.setWifi5GConf(conf5g);
            } else {
                WiFiHotspotSetRequestVo.ConfigBean conf24g = new WiFiHotspotSetRequestVo.ConfigBean(config);
                conf24g.setSsid(String.format("%s%s", ssid, "_2.4G"));
                data.setWifi24GConf(conf24g);

                WiFiHotspotSetRequestVo.ConfigBean conf5g = new WiFiHotspotSetRequestVo.ConfigBean(config);
                // A router with three Wi-Fi radios names its two 5 GHz bands _5G-1 and _5G-2, and
                // only then gets a second 5 GHz config.
                if (isTriBandModel()) {
                    conf5g.setSsid(String.format("%s%s", ssid, "_5G-1"));
                } else {
                    conf5g.setSsid(String.format("%s%s", ssid, "_5G"));
                }
                data.setWifi5GConf(conf5g);
                if (isTriBandModel()) {
                    WiFiHotspotSetRequestVo.ConfigBean conf5g2 = new WiFiHotspotSetRequestVo.ConfigBean(config);
                    conf5g2.setSsid(String.format("%s%s", ssid, "_5G-2"));
                    data.setWifi5G2Conf(conf5g2);
                }
            }
        }
    }

    private void checkHwWifi() {
        // The alert cannot be cancelled and its OK button does nothing more than close it; it only
        // informs the user and does not stop the wizard.
        if (!isHwWiFiOn()) {
            if (!isHwWifiOffAlertShowed) {
                isHwWifiOffAlertShowed = true;
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(Utils.replaceRouterName(getString(R.string.wifi_poweroff_error)))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                builder.create().show();
            }
        }
    }

    /**
     * The dialog can be cancelled; closing it without OK leaves isAlertShowed false, so the next
     * tap warns again.
     */
    private void showCountryCodeWarningDialog() {
        final View view = View.inflate(getContext(), R.layout.first_time_install_country_code_warning, null);
        androidx.appcompat.app.AlertDialog dialog = new AlertDialog.Builder(getActivity()).setCancelable(true)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isAlertShowed = true;
                        mCountrySpinner.performClick();
                    }
                })
                .setView(view).create();
        // The texts are filled once the dialog is shown, putting the router name into the layout's
        // description and building "Important:warning" with no space after the colon.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView warn_desc = (TextView) view.findViewById(R.id.warn_desc);
                warn_desc.setText(Utils.replaceRouterName(warn_desc.getText().toString()));

                TextView warning_text = (TextView) view.findViewById(R.id.warn_text);
                warning_text.setText(String.format("%s:%s", getResources().getString(R.string.common_important), getResources().getString(R.string.wifi_country_code_warning)));
            }
        });
        dialog.show();
    }

    /**
     * Returns null when nothing valid is selected: the hint, the divider, a name not in the list,
     * or a missing list. Example: "Name (text)" is cut to "Name", and the code of the first entry
     * with that exact name is returned.
     */
    private String getSelectedCountryCode() {
        WiFiCountryCodeConf countryCodeConf = getWiFiCountryCodeConf();
        if (countryCodeConf != null && countryCodeConf.isImmutable()) {
            return countryCodeConf.getCountryCode();
        } else {
            String displayNameFormat = mCountrySpinner.getSelectedItem().toString();
            String countryName = displayNameFormat.split(" \\(")[0];
            WifiCountryCodeList countryCodeList = getWiFiCountryCodeList();
            if (countryCodeList == null) {
                return null;
            }
            for (List<String> item : countryCodeList.getList()) {
                if (2 != item.size()) {
                    continue;
                }
                String n = item.get(0);
                String c = item.get(1);
                if (countryName.equals(n)) {
                    return c;
                }
            }
            return null;
        }
    }

    private WiFiCountryCodeConf getWiFiCountryCodeConf() {
        // These values are set only by newInstance; a fragment built any other way has no
        // arguments to read.
        return (WiFiCountryCodeConf) getArguments().getSerializable(KEY_COUNTRY_CODE_CONF);
    }

    private WifiCountryCodeList getWiFiCountryCodeList() {
        return (WifiCountryCodeList) getArguments().getSerializable(KEY_COUNTRY_CODE_LIST);
    }

    private boolean isHwWiFiOn() {
        return getArguments().getBoolean(KEY_HW_WIFI);
    }

    private boolean isTriBandModel() {
        // Exactly three Wi-Fi radios counts as tri-band, which changes the 5 GHz SSID suffixes in
        // collectData.
        return RouterInfoManager.INSTANCE.getRouterInfo().getSupportWifiNumber() == 3;
    }

    /**
     * Hides the hint at position 0 in the drop-down, draws a one-line divider at dividerPosition
     * and makes that row unselectable. The drop-down theme goes through the ThemedSpinnerAdapter
     * helper.
     */
    private static class SpinnerAdapter extends ArrayAdapter<String> implements ThemedSpinnerAdapter {
        private final ThemedSpinnerAdapter.Helper mDropDownHelper;
        /**
         * -1 never equals an adapter position, so no row is treated as the divider until
         * initSpinner sets one.
         */
        private int dividerPosition = -1;

        SpinnerAdapter(Context context) {
            super(context, R.layout.first_time_install_spinner_item, new ArrayList<String>());
            mDropDownHelper = new ThemedSpinnerAdapter.Helper(context);
        }

        void setDividerPosition(int pos) {
            dividerPosition = pos;
        }

        private boolean isDividerPosition(int pos) {
            return dividerPosition == pos;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            TextView textView;
            if (view != null) {
                textView = view.findViewById(android.R.id.text1);
            } else {
                textView = null;
            }

            // Recycled hint or divider views have no text view, so inflate a fresh item
            if (textView == null) {
                // Inflate the drop down using the helper's LayoutInflater
                LayoutInflater inflater = mDropDownHelper.getDropDownViewInflater();
                view = inflater.inflate(R.layout.first_time_install_spinner_dropdown_item, parent, false);
                textView = view.findViewById(android.R.id.text1);
            }

            // Text is set before the position checks, but the hint and divider branches return new
            // views and leave this one unused.
            textView.setText(getItem(position));
            if (position == 0) { // hide hint
                // A Space set to GONE takes no room, so the hint never appears as a row in the
                // open list.
                View emptyView = new Space(getContext());
                emptyView.setVisibility(View.GONE);
                return emptyView;
            }
            if (isDividerPosition(position)) {
                TextView dividerView = new TextView(getContext());
                // The divider is a plain TextView with a height of 1 dp, drawn as a filled line in
                // the grid line colour.
                dividerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Utils.convertDpToPixel(1)));
                dividerView.setBackgroundColor(ResourcesCompat.getColor(getContext().getResources(), R.color.chart_grid_line, null));
                return dividerView;
            } else {
                // The background is reset because this item may be a reused view.
                textView.setBackgroundResource(R.drawable.transparent);
            }

            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            // The divider cannot be picked; the hint stays enabled but hidden, so it can still be
            // the initial selection.
            return !isDividerPosition(position);
        }

        @Override
        public Resources.Theme getDropDownViewTheme() {
            // Drop-down items are inflated with the helper's inflater, which uses the theme the
            // spinner passes in here.
            return mDropDownHelper.getDropDownViewTheme();
        }

        @Override
        public void setDropDownViewTheme(Resources.Theme theme) {
            mDropDownHelper.setDropDownViewTheme(theme);
        }
    }
}
