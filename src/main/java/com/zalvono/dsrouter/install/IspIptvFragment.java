/*
 * Shows and checks the IPTV step of the router's first-time ISP setup. It reads a saved
 * IptvConfigVo from the IspSettingData passed in its arguments and writes a fresh one back in
 * collectData. Creation runs in a fixed order: onCreate takes the settings from the arguments,
 * onCreateView binds the widgets and fills the mode, profile and LAN type spinners, and
 * onViewCreated adds listeners before updateView copies the saved config into the widgets.
 * Listeners keep the boolean LAN flags in step with the spinners and switch between the VoIP, STB
 * and manual panels. The router's LAN port count, read from RouterInfoManager, picks single-port
 * or multi-port widgets in updateView, isFormValid and collectData alike.
 */
package com.zalvono.dsrouter.install;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.RouterInfoManager;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.legacy.data.IspSettingData;
import com.zalvono.dsrouter.legacy.vos.IptvConfigVo;

import java.util.Collections;

public class IspIptvFragment extends AbsIspFragment {
    /**
     * Spinner positions of mModeSpinner, which is filled from IptvConfigVo.IptvMode.values(). The
     * mode listener and isFormValid compare against these, so each must equal that mode's index in
     * the enum.
     */
    private static final int MODE_IPTV_VOIP = 0;
    private static final int MODE_IPTV_STB = 1;
    private static final int MODE_IPTV_MANUAL = 2;
    /**
     * Bundle key under which newInstance stores the settings and onCreate reads them back.
     */
    private static final String ISP_SETTING_DATA = "isp_setting_data";

    // views are bound by IspIptvFragment$$ViewBinder
    SwitchCompat mEnableButton;
    /**
     * Root of the subtree that the enable switch turns on or off as a whole.
     */
    ViewGroup mIptvView;
    AppCompatSpinner mModeSpinner;
    AppCompatSpinner mProfileSpinner;

    /* IPTV Voip */
    ViewGroup mIptvVoipLayout;
    TextView mLantypeTitle;
    AppCompatSpinner mIptvLanTypeSpinner;
    ViewGroup mIptvVoipLan3View;
    TextView mIptvVoipLan3;
    ViewGroup mIptvVoipLan4View;
    TextView mIptvVoipLan4;

    /* IPTV STB */
    ViewGroup mStbLayout;
    ViewGroup mStbMultiLanLayout;
    ViewGroup mStbSingleLanLayout;
    AppCompatSpinner mIptvLan3Spinner;
    AppCompatSpinner mIptvLan4Spinner;

    /* IPTV Manual */
    ViewGroup mManualLayout;
    TextView mLanInternetTitle;
    AppCompatSpinner mLanInternetPrioritySpinner;
    TextView mLanInternetVid;
    ViewGroup mManualSingleLanLayout;
    AppCompatSpinner mLanPrioritySpinner;
    TextView mLanVid;
    AppCompatSpinner mLanTagSpinner;
    /**
     * Adapter of mIptvLanTypeSpinner, replaced on each setIptvLanTypeSpinner call. It is listed
     * among the manual fields but belongs to the LAN type spinner.
     */
    ArrayAdapter mLanTypeAdapter;
    ViewGroup mManualMultiLanLayout;
    AppCompatSpinner mLan3PrioritySpinner;
    TextView mLan3Vid;
    AppCompatSpinner mLan3TagSpinner;
    AppCompatSpinner mLan4PrioritySpinner;
    TextView mLan4Vid;
    AppCompatSpinner mLan4TagSpinner;

    /**
     * Mirrors of spinner choices, written by the listeners in setListener and by updateView and
     * read by isFormValid and collectData. A tag flag is true when its spinner is at position 0;
     * an STB flag is true when its spinner is at position 1.
     */
    boolean mLanUntagged = false;
    boolean mLan3StbEnable = false;
    boolean mLan3Untagged = false;
    boolean mLan4StbEnable = false;
    boolean mLan4Untagged = false;

    /**
     * Settings passed in through newInstance; updateView reads their IPTV config, while
     * collectData writes into whatever IspSettingData it is given.
     */
    IspSettingData mApplyData;

    /**
     * LAN type position waiting to be applied again after setIptvLanTypeSpinner swaps the adapter;
     * -1 means nothing is waiting.
     */
    private int mIptvLanTypeValue = -1;

    /**
     * Keeps the settings as a Serializable argument, so a fragment the framework recreates gets
     * the same data back in onCreate.
     */
    public static IspIptvFragment newInstance(IspSettingData applyData) {
        IspIptvFragment iptvFragment = new IspIptvFragment();
        Bundle args = new Bundle();
        args.putSerializable(ISP_SETTING_DATA, applyData);
        iptvFragment.setArguments(args);
        return iptvFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; getArguments must be non-null here, which holds when the
        // fragment was built through newInstance.
        mApplyData = (IspSettingData) getArguments().getSerializable(ISP_SETTING_DATA);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.first_time_install_isp_iptv, container, false);
        // Binding must come before initialSpinnerItems, which sets adapters on the bound spinners.
        ButterKnife.bind(this, v);
        initialSpinnerItems();
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners go in before updateView so its selections reach them. Spinner selection
        // callbacks arrive later, not inside setSelection. By then the profile listener rebuilds
        // the LAN type adapter on single-port routers, and mIptvLanTypeValue puts the saved LAN
        // type back.
        setListener();
        updateView();
    }

    /**
     * The mode and profile spinners list enum constants directly, so getSelectedItem returns the
     * constant, which collectData casts back. The LAN type spinner gets a default profile's list
     * until the profile listener replaces it.
     */
    private void initialSpinnerItems() {
        // initial mode spinner
        ArrayAdapter modeAdapter = new ArrayAdapter<>(getContext(), R.layout.first_time_install_isp_spinner_item,
                IptvConfigVo.IptvMode.values());
        modeAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        mModeSpinner.setAdapter(modeAdapter);

        // initial profile spinner
        ArrayAdapter profileAdapter = new ArrayAdapter<>(getContext(), R.layout.first_time_install_isp_spinner_item,
                IptvConfigVo.IspProfile.values());
        profileAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        mProfileSpinner.setAdapter(profileAdapter);

        // Gives the LAN type spinner items before any profile is selected.
        setIptvLanTypeSpinner(IptvConfigVo.IspProfile.M1_FIBER);
    }

    private void setListener() {
        // disable all views if Enable isn't checked.
        mEnableButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                disableAllViews(mIptvView, isChecked);
            }
        });
        // Starts unchecked; updateView then applies the saved enabled state, and any change there
        // goes through the listener above.
        mEnableButton.setChecked(false);

        // show IPTV VOIP/STB/Manual view if mode is selected.
        mModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the three modes are ignored, so the panels stay as they were.
                if (MODE_IPTV_VOIP == position) {
                    onIptvVoipSelected();
                } else if (MODE_IPTV_STB == position) {
                    onIptvStbSelected();
                } else if (MODE_IPTV_MANUAL == position) {
                    onIptvManualSelected();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // show different LAN Port for each ISP.
        mProfileSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the profile adapter holds IspProfile constants.
                IptvConfigVo.IspProfile isp = (IptvConfigVo.IspProfile) mProfileSpinner.getSelectedItem();
                // On single-port routers the list of LAN types depends on the profile; on
                // multi-port routers the profile instead sets the descriptions shown for LAN3 and
                // LAN4.
                if (isSingleLanPortModel()) {
                    setIptvLanTypeSpinner(isp);
                } else {
                    mIptvVoipLan3.setText(IptvConfigVo.getLan3Desc(requireContext(), isp));
                    mIptvVoipLan4.setText(IptvConfigVo.getLan4Desc(requireContext(), isp));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // update is Lan(3) is used for IPTV STB
        mIptvLan3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 means LAN3 carries the STB, and any other position clears the flag;
                // updateView selects 1 or 0 to match.
                mLan3StbEnable = 1 == position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // update is Lan(4) is used for IPTV STB
        mIptvLan4Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mLan4StbEnable = 1 == position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // update if Lan tag is enable
        mLanTagSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 means untagged; updateView writes the same mapping back with untagged
                // ? 0 : 1, and the LAN3 and LAN4 tag spinners below follow it too.
                mLanUntagged = (0 == position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // update if Lan3 tag is enable
        mLan3TagSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mLan3Untagged = (0 == position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // update if Lan4 tag is enable
        mLan4TagSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mLan4Untagged = (0 == position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Replaces the LAN type adapter, which resets the spinner's selection, then applies a waiting
     * position once. Example: updateView stored 2 in mIptvLanTypeValue. The later profile callback
     * builds a new adapter and the selection reads 0, so 2 is applied and the waiting value goes
     * back to -1. Later profile changes then start at the new list's first entry.
     */
    private void setIptvLanTypeSpinner(IptvConfigVo.IspProfile isp) {
        mLanTypeAdapter = ArrayAdapter.createFromResource(requireContext(), IptvConfigVo.getSupportLanTypeDesc(isp),
                R.layout.first_time_install_isp_spinner_item);
        // For these three profiles the resource-based list is dropped, and the spinner offers one
        // entry: the internet and iptv strings joined by a slash.
        if (isp == IptvConfigVo.IspProfile.KPN || isp == IptvConfigVo.IspProfile.XS4ALL ||
                isp == IptvConfigVo.IspProfile.TELFORT) {
            mLanTypeAdapter = new ArrayAdapter(requireContext(), R.layout.first_time_install_isp_spinner_item,
                    Collections.singletonList(String.format("%s/%s", getString(R.string.internet),
                            getString(R.string.iptv))));
        }
        mLanTypeAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        mIptvLanTypeSpinner.setAdapter(mLanTypeAdapter);
        // Skipped when nothing is waiting or the spinner already sits at that position; in the
        // second case the waiting value stays set for the next call.
        if (mIptvLanTypeValue != -1 && mIptvLanTypeValue != mIptvLanTypeSpinner.getSelectedItemPosition()) {
            mIptvLanTypeSpinner.setSelection(mIptvLanTypeValue);
            mIptvLanTypeValue = -1;
        }
    }

    /**
     * Only one of the three mode panels is visible at a time; each handler shows its own panel and
     * hides the other two.
     */
    private void onIptvVoipSelected() {
        mIptvVoipLayout.setVisibility(View.VISIBLE);
        mStbLayout.setVisibility(View.GONE);
        mManualLayout.setVisibility(View.GONE);
    }

    private void onIptvStbSelected() {
        mIptvVoipLayout.setVisibility(View.GONE);
        mStbLayout.setVisibility(View.VISIBLE);
        mManualLayout.setVisibility(View.GONE);
    }

    private void onIptvManualSelected() {
        mIptvVoipLayout.setVisibility(View.GONE);
        mStbLayout.setVisibility(View.GONE);
        mManualLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the port layout first, then copies the saved config into every widget if one exists;
     * with no config the widgets keep their defaults. The multi-port branch touches only the
     * manual layouts and the label, so the VoIP LAN3/LAN4 rows and the STB layouts keep whatever
     * visibility they already have.
     */
    public void updateView() {
        // show needed views for single/multiple LAN port models.
        if (isSingleLanPortModel()) {
            mLantypeTitle.setVisibility(View.VISIBLE);
            mIptvLanTypeSpinner.setVisibility(View.VISIBLE);

            mIptvVoipLan3View.setVisibility(View.GONE);
            mIptvVoipLan4View.setVisibility(View.GONE);
            mStbMultiLanLayout.setVisibility(View.GONE);
            mStbSingleLanLayout.setVisibility(View.VISIBLE);
            mManualSingleLanLayout.setVisibility(View.VISIBLE);
            mManualMultiLanLayout.setVisibility(View.GONE);

            // The label is the LAN string followed by the internet-only suffix; multi-port routers
            // get the LAN1/LAN2 prefix instead.
            String internetOnlyText = getString(R.string.install_iptv_lan) + getString(R.string.install_iptv_internet_only);
            mLanInternetTitle.setText(internetOnlyText);
        } else {
            mManualSingleLanLayout.setVisibility(View.GONE);
            mManualMultiLanLayout.setVisibility(View.VISIBLE);

            String internetOnlyText = getString(R.string.install_iptv_lan1_lan2) + getString(R.string.install_iptv_internet_only);
            mLanInternetTitle.setText(internetOnlyText);
        }

        // show Iptv config
        IptvConfigVo config = mApplyData.getIptvConf();
        if (config != null) {
            mEnableButton.setChecked(config.isEnabled());
            // getPosition of the saved mode and profile is used as a spinner index, so it must
            // match the constant's index in the enum lists set in initialSpinnerItems.
            mModeSpinner.setSelection(config.getMode().getPosition());
            mProfileSpinner.setSelection(config.getIspProfile().getPosition());
            // This selection can be lost when the profile callback swaps the LAN type adapter, so
            // the position is also kept in mIptvLanTypeValue for setIptvLanTypeSpinner to apply
            // again.
            int lan4SpinnerSelect = IptvConfigVo.getSupportLanTypePosition(config.getIspProfile(), config.getLanType());
            mIptvLanTypeSpinner.setSelection(lan4SpinnerSelect);
            mIptvLanTypeValue = lan4SpinnerSelect;
            mLan3StbEnable = config.isLan3StbEnabled();
            mIptvLan3Spinner.setSelection(mLan3StbEnable ? 1 : 0);
            mLan4StbEnable = config.isLan4StbEnabled();
            mIptvLan4Spinner.setSelection(mLan4StbEnable ? 1 : 0);

            mLanInternetVid.setText(config.getLanInternetVid());
            // Saved priorities are used directly as spinner positions, while collectData parses
            // the selected item's text as the priority, so item n of each priority list must read
            // n.
            mLanInternetPrioritySpinner.setSelection(config.getLanInternetPriority());
            mLanVid.setText(config.getLanVid());
            mLanPrioritySpinner.setSelection(config.getLanPriority());
            mLanUntagged = config.isLanUntagged();
            mLanTagSpinner.setSelection(mLanUntagged ? 0 : 1);

            mLan3Vid.setText(config.getLan3Vid());
            mLan3PrioritySpinner.setSelection(config.getLan3Priority());
            mLan3Untagged = config.isLan3Untagged();
            mLan3TagSpinner.setSelection(mLan3Untagged ? 0 : 1);

            mLan4Vid.setText(config.getLan4Vid());
            mLan4PrioritySpinner.setSelection(config.getLan4Priority());
            mLan4Untagged = config.isLan4Untagged();
            mLan4TagSpinner.setSelection(mLan4Untagged ? 0 : 1);
        }
    }

    /**
     * If IPTV enabled, check form if valid.
     *
     * @return true if valid
     */
    @Override
    boolean isFormValid() {
        // if not enable IPTV, no need to check
        if (!mEnableButton.isChecked()) return true;

        // Only manual mode has free-text VIDs to check; the VoIP and STB modes pass as soon as
        // IPTV is on.
        if (mModeSpinner.getSelectedItemPosition() == MODE_IPTV_MANUAL) {
            if (isSingleLanPortModel()) {
                String internetVid = mLanInternetVid.getText().toString();
                String lanVid = mLanVid.getText().toString();
                // At least one VID field must be filled; when all are empty, the error goes on the
                // internet field only.
                if (internetVid.length() == 0 && lanVid.length() == 0) {
                    mLanInternetVid.setError(Utils.replaceMessageWithFieldName(getString(R.string.cannot_be_empty),
                            getString(R.string.install_iptv_vid)));
                    return false;
                }

                boolean isValid = true;
                // Each non-empty field is checked, and &= still runs checkVid after an earlier
                // failure, so every bad field gets its own error. The internet field is always
                // checked as a single VID; the LAN field accepts a list only when tagged.
                if (internetVid.length() > 0) {
                    isValid &= checkVid(mLanInternetVid, internetVid, false);
                }

                if (lanVid.length() > 0) {
                    isValid &= mLanUntagged ? checkVid(mLanVid, lanVid, false) :
                            checkVid(mLanVid, lanVid, true);
                }
                return isValid;
            } else {
                String internetVid = mLanInternetVid.getText().toString();
                String lan3Vid = mLan3Vid.getText().toString();
                String lan4Vid = mLan4Vid.getText().toString();
                // Same rule over the three multi-port fields: internet, LAN3 and LAN4.
                if (internetVid.length() == 0 && lan3Vid.length() == 0 && lan4Vid.length() == 0) {
                    mLanInternetVid.setError(Utils.replaceMessageWithFieldName(getString(R.string.cannot_be_empty),
                            getString(R.string.install_iptv_vid)));
                    return false;
                }

                boolean isValid = true;
                if (internetVid.length() > 0) {
                    isValid &= checkVid(mLanInternetVid, internetVid, false);
                }

                if (lan3Vid.length() > 0) {
                    isValid &= mLan3Untagged ? checkVid(mLan3Vid, lan3Vid, false) :
                            checkVid(mLan3Vid, lan3Vid, true);
                }

                if (lan4Vid.length() > 0) {
                    isValid &= mLan4Untagged ? checkVid(mLan4Vid, lan4Vid, false) :
                            checkVid(mLan4Vid, lan4Vid, true);
                }
                return isValid;
            }
        }
        return true;
    }

    /**
     * Splits on commas and sets an error on editText at the first problem. Tagged input allows up
     * to five VIDs with no empty entry: "10,,20" fails on the empty middle entry, and
     * "1,2,3,4,5,6" fails on count. String.split drops trailing empty entries, so "10,20," is
     * checked as two VIDs. Untagged input must split into exactly one piece, and then the whole
     * string, not the piece, goes to Utils.isValidVid.
     */
    private boolean checkVid(@NonNull TextView editText, String vid, boolean isTagged) {
        String[] vids = vid.split(",");

        if (isTagged) {
            if (vids.length > 5) {
                editText.setError(getString(R.string.install_iptv_vid_format_msg));
                return false;
            }

            for (String s: vids) {
                if (s.length() == 0) {
                    editText.setError(getString(R.string.install_iptv_vid_format_msg));
                    return false;
                }

                if (!Utils.isValidVid(s)) {
                    editText.setError(getString(R.string.error_bad_vid));
                    return false;
                }
            }
        } else {
            if (vids.length != 1) {
                editText.setError(getString(R.string.install_iptv_only_one_vid_msg));
                return false;
            }

            if (!Utils.isValidVid(vid)) {
                editText.setError(getString(R.string.error_bad_vid));
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a new config from the current widget state rather than editing the saved one, and
     * stores it on the given settings. Priorities come from Integer.parseInt on the spinner's item
     * text, which throws NumberFormatException if an item is not a plain integer. Single-port
     * routers record the LAN row and the LAN type's display text; multi-port routers record LAN3
     * and LAN4 with their STB flags.
     */
    @Override
    void collectData(IspSettingData applyData) {
        IptvConfigVo config = new IptvConfigVo();
        config.setEnabled(mEnableButton.isChecked());
        config.setMode((IptvConfigVo.IptvMode) mModeSpinner.getSelectedItem());
        config.setIspProfile((IptvConfigVo.IspProfile) mProfileSpinner.getSelectedItem());
        config.setLanInternetConf(mLanInternetVid.getText().toString(),
                Integer.parseInt(mLanInternetPrioritySpinner.getSelectedItem().toString()));
        if (isSingleLanPortModel()) {
            config.setLanConf(mLanVid.getText().toString(),
                    Integer.parseInt(mLanPrioritySpinner.getSelectedItem().toString()),
                    mLanUntagged);
            config.setLanType(mIptvLanTypeSpinner.getSelectedItem().toString());
        } else {
            config.setLan3Conf(mLan3StbEnable, mLan3Vid.getText().toString(),
                    Integer.parseInt(mLan3PrioritySpinner.getSelectedItem().toString()),
                    mLan3Untagged);
            config.setLan4Conf(mLan4StbEnable, mLan4Vid.getText().toString(),
                    Integer.parseInt(mLan4PrioritySpinner.getSelectedItem().toString()),
                    mLan4Untagged);
        }
        // The port model is stored too, so the config records which set of LAN fields was filled.
        config.setSingleLanPortModel(isSingleLanPortModel());
        applyData.setIptvConf(config);
    }

    /**
     * if not enable this feature, disable all views recursively.
     *
     * @param view of the ViewGroup or Widget.
     * @param enable need to enable the view or not.
     */
    private void disableAllViews(View view, boolean enable) {
        // Recurses depth-first through the subtree. The same call both disables and enables, and
        // on either pass it clears the error of each EditText wrapped in a TextInputLayout, so old
        // validation messages do not stay.
        view.setEnabled(enable);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child instanceof TextInputLayout) {
                    ((TextInputLayout) child).getEditText().setError(null);
                }
                disableAllViews(child, enable);
            }
        }
    }

    /**
     * Asks the shared RouterInfoManager on every call rather than caching, so each branch follows
     * the current router info; only a count of exactly one port counts as single-port.
     */
    private boolean isSingleLanPortModel() {
        return RouterInfoManager.INSTANCE.getRouterInfo().getLanPortNumber() == 1;
    }

    /**
     * Always reports no unsaved changes, whatever the widgets hold.
     */
    @Override
    boolean isDirty() {
        return false;
    }
}
