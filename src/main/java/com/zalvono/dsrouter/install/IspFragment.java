/*
 * Builds a tabbed dialog whose tabs are each given the settings from the arguments, fill their
 * fields from them, and on OK write those fields back into mData. Which tabs exist depends on the
 * is_dhcp and show_iptv arguments. The order is DHCP when present, then PPTP, which is always
 * present, then IPTV when asked. After the dialog is shown, the positive button is rewired so a
 * failed check keeps the dialog open. Cancel just closes it, and nothing is written into the
 * settings.
 */
package com.zalvono.dsrouter.install;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.databinding.FirstTimeInstallIspDhcpBinding;
import com.zalvono.dsrouter.databinding.FirstTimeInstallIspPptpBinding;
import com.zalvono.dsrouter.databinding.FragmentTabPagerForIspBinding;
import com.zalvono.dsrouter.legacy.data.IspSettingData;
import com.zalvono.dsrouter.legacy.vos.VPNPptpVo;

import java.util.ArrayList;
import java.util.List;

/**
 * ISP requirements dialog of the internet step: DHCP client options (DHCP connections only),
 * PPTP and, when asked, IPTV tabs; OK writes every tab into the given settings.
 */
public class IspFragment extends DialogFragment {
    /**
     * Argument keys; KEY_ISP_DATA is also the key each tab reads its own settings from.
     */
    private static final String KEY_ISP_DATA = "isp_data";
    private static final String KEY_SHOW_IPTV = "show_iptv";
    private static final String KEY_IS_DHCP = "is_dhcp";
    private static final String KEY_IF_NAME = "if_name";

    /**
     * Tab titles, appended in the same order as the tabs list so that getPageTitle(position) names
     * the fragment getItem(position) returns.
     */
    private final List<String> mTitles = new ArrayList<>();
    private FragmentTabPagerForIspBinding mBinding;
    /**
     * Settings object that onOKClick writes every tab into; it is set in onCreateDialog.
     */
    private IspSettingData mData;

    public static IspFragment newInstance(IspSettingData data, boolean showIptv, boolean isDhcp, String ifName) {
        IspFragment fragment = new IspFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ISP_DATA, data);
        args.putBoolean(KEY_SHOW_IPTV, showIptv);
        args.putBoolean(KEY_IS_DHCP, isDhcp);
        args.putString(KEY_IF_NAME, ifName);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        mData = (IspSettingData) requireArguments().getSerializable(KEY_ISP_DATA);
        mBinding = FragmentTabPagerForIspBinding.inflate(LayoutInflater.from(requireContext()));
        List<Fragment> tabs = new ArrayList<>();
        // Example: isDhcp true and showIptv false gives DHCP at position 0 and PPTP at 1; both
        // false gives PPTP alone at 0.
        if (requireArguments().getBoolean(KEY_IS_DHCP)) {
            tabs.add(DhcpFragment.newInstance(mData));
            mTitles.add("DHCP");
        }
        tabs.add(PptpFragment.newInstance(mData));
        mTitles.add("PPTP");
        if (requireArguments().getBoolean(KEY_SHOW_IPTV)) {
            tabs.add(IspIptvFragment.newInstance(mData));
            mTitles.add("IPTV");
        }
        // With the offscreen limit equal to the tab count, every tab is created and kept, so
        // onOKClick finds and validates even tabs the user never swiped to.
        mBinding.pager.setOffscreenPageLimit(tabs.size());
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab is resumed; the others
        // stay attached with their views.
        mBinding.pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        // Binds the tab strip to the pager, taking the labels from getPageTitle.
        mBinding.tabLayout.setupWithViewPager(mBinding.pager);

        // Both buttons get null listeners here. A listener given to the builder would close the
        // dialog as soon as it returns, so the positive one is replaced once the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.install_isp_requirement)
                .setView(mBinding.getRoot())
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // OK closes the dialog only when every tab is valid.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> onOKClick()));
        return dialog;
    }

    private void onOKClick() {
        // Tabs are taken from the child fragment manager, not from the local list built in
        // onCreateDialog, so this sees the instances actually attached, including restored ones.
        List<AbsIspFragment> tabs = new ArrayList<>();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof AbsIspFragment) {
                tabs.add((AbsIspFragment) fragment);
            }
        }
        // Stops at the first invalid tab; the dialog stays open and no tab has written anything
        // yet.
        for (AbsIspFragment tab : tabs) {
            if (!tab.isFormValid()) {
                return;
            }
        }
        // Writes are reached only after every tab passed, so the settings are updated all together
        // or not at all.
        for (AbsIspFragment tab : tabs) {
            tab.collectData(mData);
        }
        // The dialog is closed here by hand because the positive button's automatic close was
        // bypassed.
        dismiss();
    }

    /**
     * DHCP client options sent to the ISP: host name, client id, class id, option and cloned MAC.
     */
    public static class DhcpFragment extends AbsIspFragment {
        /**
         * Set in onCreateView; setFieldsEnabled and collectData read it, so they need the view to
         * exist.
         */
        private FirstTimeInstallIspDhcpBinding mBinding;

        static DhcpFragment newInstance(IspSettingData data) {
            DhcpFragment fragment = new DhcpFragment();
            Bundle args = new Bundle();
            args.putSerializable(KEY_ISP_DATA, data);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            mBinding = FirstTimeInstallIspDhcpBinding.inflate(inflater, container, false);
            IspSettingData data = (IspSettingData) requireArguments().getSerializable(KEY_ISP_DATA);
            // The listener is set before setChecked so later toggles update the fields; the
            // explicit setFieldsEnabled call below covers the first state, because setChecked
            // fires no callback when the state does not change.
            mBinding.enableIspDhcp.setOnCheckedChangeListener((button, checked) -> setFieldsEnabled(checked));
            mBinding.enableIspDhcp.setChecked(data.isDhcpEnabled());
            setFieldsEnabled(data.isDhcpEnabled());
            mBinding.hostname.setText(data.getDhcpHostname());
            mBinding.clientId.setText(data.getDhcpClientID());
            mBinding.classId.setText(data.getDhcpClassID());
            mBinding.classOption.setText(data.getDhcpOption());
            mBinding.mac.setText(data.getDhcpMacAddress());
            return mBinding.getRoot();
        }

        /**
         * Greys out the five text fields while the options are off, leaving the switch itself
         * usable.
         */
        private void setFieldsEnabled(boolean enabled) {
            for (View view : new View[] {mBinding.hostname, mBinding.clientId, mBinding.classId, mBinding.classOption, mBinding.mac}) {
                view.setEnabled(enabled);
            }
        }

        /**
         * Every DHCP field may be left empty, so this tab never blocks OK.
         */
        @Override
        boolean isFormValid() {
            return true;
        }

        @Override
        boolean isDirty() {
            return false;
        }

        /**
         * Turning the options off sends them empty.
         */
        @Override
        void collectData(IspSettingData data) {
            // The switch state is stored too; on the next open, setChecked reads it back and the
            // fields start disabled and empty.
            boolean enabled = mBinding.enableIspDhcp.isChecked();
            data.setDhcpEnabled(enabled);
            data.setDhcpHostname(enabled ? mBinding.hostname.getText().toString() : "");
            data.setDhcpClientID(enabled ? mBinding.clientId.getText().toString() : "");
            data.setDhcpClassID(enabled ? mBinding.classId.getText().toString() : "");
            data.setDhcpOption(enabled ? mBinding.classOption.getText().toString() : "");
            data.setDhcpMacAddress(enabled ? mBinding.mac.getText().toString() : "");
        }
    }

    /**
     * PPTP connection to the ISP: server, account, authentication and MPPE encryption.
     */
    public static class PptpFragment extends AbsIspFragment {
        private FirstTimeInstallIspPptpBinding mBinding;

        static PptpFragment newInstance(IspSettingData data) {
            PptpFragment fragment = new PptpFragment();
            Bundle args = new Bundle();
            args.putSerializable(KEY_ISP_DATA, data);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            mBinding = FirstTimeInstallIspPptpBinding.inflate(inflater, container, false);
            // This tab reads and writes only the nested PPTP part of the settings.
            VPNPptpVo pptp = ((IspSettingData) requireArguments().getSerializable(KEY_ISP_DATA)).getVpnPptpConf();
            // Each spinner lists its enum's values in declaration order, so a list position is
            // that value's ordinal.
            mBinding.pptpAuth.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.first_time_install_isp_spinner_item, VPNPptpVo.AuthType.values()));
            mBinding.pptpEncrypt.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.first_time_install_isp_spinner_item, VPNPptpVo.MppeType.values()));
            // Hides the whole PPTP form while the switch is off; the line after this one sets the
            // first visibility, because setChecked fires no callback when the state does not
            // change.
            mBinding.enableIspPptp.setOnCheckedChangeListener((button, checked) -> mBinding.pptpView.setVisibility(checked ? View.VISIBLE : View.GONE));
            mBinding.enableIspPptp.setChecked(pptp.isEnabled());
            mBinding.pptpView.setVisibility(pptp.isEnabled() ? View.VISIBLE : View.GONE);
            mBinding.address.setText(pptp.getServer());
            mBinding.username.setText(pptp.getUsername());
            mBinding.password.setText(pptp.getPassword());
            // getPosition of the stored values must match the order values() gave the adapters, or
            // the wrong entry is preselected.
            mBinding.pptpAuth.setSelection(pptp.getAuth().getPosition());
            mBinding.pptpEncrypt.setSelection(pptp.getMppe().getPosition());
            return mBinding.getRoot();
        }

        @Override
        boolean isFormValid() {
            // A disabled PPTP connection needs no fields.
            if (!mBinding.enableIspPptp.isChecked()) return true;
            // Checks the server, then the user name, then the password, and stops at the first
            // empty one. That field gets an error whose text has the field's hint in place of
            // [__TAG__], and it takes the focus.
            for (android.widget.EditText text : new android.widget.EditText[] {mBinding.address, mBinding.username, mBinding.password}) {
                if (TextUtils.isEmpty(text.getText())) {
                    text.setError(getString(R.string.cannot_be_empty).replace("[__TAG__]", String.valueOf(text.getHint())));
                    text.requestFocus();
                    return false;
                }
            }
            return true;
        }

        @Override
        boolean isDirty() {
            return false;
        }

        @Override
        void collectData(IspSettingData data) {
            // All fields are written even when PPTP is off, so the typed values stay in the
            // settings next to the disabled flag.
            VPNPptpVo pptp = data.getVpnPptpConf();
            pptp.setEnabled(mBinding.enableIspPptp.isChecked());
            pptp.setServer(mBinding.address.getText().toString());
            pptp.setUsername(mBinding.username.getText().toString());
            pptp.setPassword(mBinding.password.getText().toString());
            // The casts hold because each spinner's adapter was filled with that enum's values.
            pptp.setAuth((VPNPptpVo.AuthType) mBinding.pptpAuth.getSelectedItem());
            pptp.setMppe((VPNPptpVo.MppeType) mBinding.pptpEncrypt.getSelectedItem());
        }
    }
}
