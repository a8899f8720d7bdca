/*
 * Hosts two tabs, main Wi-Fi and guest network, each a WifiSettingFragment, and saves both through
 * one menu action. The child fragments report unsaved edits through updateOptionsMenu, and its
 * dirty flags enable the save item. On save, the dirty tabs are validated first. The edited data
 * is then gathered and goes through a confirmation step before WifiSettingHelper.saveAllWifi sends
 * everything in one call: a logout warning, or a schedule warning judged against the router's
 * clock. Success reloads both tabs and clears the flags.
 */
package com.zalvono.dsrouter.legacywifi;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvono.dsrouter.core.databinding.FragmentTabPagerBinding;
import com.zalvono.dsrouter.core.util.LogoutUtil;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.legacy.vos.GuestCountDownConfigVo;
import com.zalvono.dsrouter.legacy.vos.LocalBridgeVo;
import com.zalvono.dsrouter.legacy.vos.WifiConfigVo;
import com.zalvono.dsrouter.legacy.widget.BasicFragment;

import java.util.Calendar;

public class WifiPagerFragment extends BasicFragment {

    /**
     * Pager positions of the two tabs, also used by updateOptionsMenu to choose which dirty flag
     * to set.
     */
    public static final int WIFI_SETTING = 0;
    public static final int GUEST_NETWORK = 1;

    private static final int NUM_OF_PAGES = 2;

    private WifiSettingHelper mHelper;
    private WifiSettingFragment mWifi;
    private WifiSettingFragment mGuest;
    /**
     * Set through updateOptionsMenu; the save item is enabled while either flag is true.
     */
    private boolean mWifiDirty = false;
    private boolean mGuestDirty = false;

    private FragmentTabPagerBinding binding;

    public static WifiPagerFragment newInstance() {
        WifiPagerFragment fragment = new WifiPagerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mHelper = new WifiSettingHelper();

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentTabPagerBinding.inflate(inflater, container, false);

        getToolBarActivity().setToolbarShadowVisible(false);

        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        binding.pager.setAdapter(adapter);
        // A limit of 2 keeps both tabs alive, so getWifiFragment and getGuestFragment reach
        // fragments that still hold the user's edits.
        binding.pager.setOffscreenPageLimit(2);

        binding.tabLayout.setupWithViewPager(binding.pager);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // updateOptionsMenu only sets the flags, so the item changes state only when the menu is
        // next prepared.
        menu.findItem(R.id.menu_save).setEnabled(mWifiDirty || mGuestDirty);
    }

    /**
     * Positions other than the two tabs are ignored.
     */
    public void updateOptionsMenu(int position, boolean isDirty) {
        if (position == WIFI_SETTING) {
            mWifiDirty = isDirty;
        } else if (position == GUEST_NETWORK) {
            mGuestDirty = isDirty;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            // Both tabs are fetched even if only one is dirty, because needLogout is asked of both
            // below.
            mWifi = getWifiFragment();
            mGuest = getGuestFragment();
            if (null == mWifi || null == mGuest) {
                return super.onOptionsItemSelected(item);
            }

            // Checks run in a fixed order: shared-secret clash on the Wi-Fi tab, empty security
            // fields on the Wi-Fi tab, then on the guest tab; the first failure switches to that
            // tab, alerts, and stops the save.
            if (mWifiDirty && !mWifi.checkDuplicateSharedSecret()) {
                binding.pager.setCurrentItem(WIFI_SETTING);

                String title = getString(R.string.error);
                String message = getString(R.string.radius_server_same_secret_tip);
                showErrorDialog(message, title, null);

                return super.onOptionsItemSelected(item);
            }

            if (mWifiDirty && mWifi.isSecurityEmptyFieldExist()) {
                binding.pager.setCurrentItem(WIFI_SETTING);

                mWifi.showAlert();
                return super.onOptionsItemSelected(item);
            }

            if (mGuestDirty && mGuest.isSecurityEmptyFieldExist()) {
                binding.pager.setCurrentItem(GUEST_NETWORK);

                mGuest.showAlert();
                return super.onOptionsItemSelected(item);
            }

            // A tab without edits contributes an empty array, so the helper gets no entries for
            // it.
            WifiConfigVo[] wifiConfigVos = new WifiConfigVo[0];
            WifiConfigVo[] guestConfigVos = new WifiConfigVo[0];

            if (mWifiDirty) {
                wifiConfigVos = mWifi.getWifiConfigData();
            }

            if (mGuestDirty) {
                guestConfigVos = mGuest.getWifiConfigData();
            }

            // The logout path is taken if either tab reports needLogout, whatever the dirty flags
            // say, and it skips the schedule warning.
            if (mWifi.needLogout() || mGuest.needLogout()) {
                askForSaveAndLogout(wifiConfigVos, guestConfigVos);
            } else {
                askForSaveWhenWifiWillOff(wifiConfigVos, guestConfigVos);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private WifiSettingFragment getWifiFragment() {
        // FragmentPagerAdapter.instantiateItem returns the fragment already attached at this
        // position, if any, and only otherwise creates one through getItem.
        return (WifiSettingFragment) binding.pager.getAdapter().instantiateItem(binding.pager, WIFI_SETTING);
    }

    private WifiSettingFragment getGuestFragment() {
        return (WifiSettingFragment) binding.pager.getAdapter().instantiateItem(binding.pager, GUEST_NETWORK);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void askForSaveAndLogout(final WifiConfigVo[] wifiConfigVos, final WifiConfigVo[] guestConfigVos) {
        // The warning text comes only from the Wi-Fi tab and only from the Wi-Fi changes.
        final int logoutWarnMsg = mWifi.getLogoutWarnMsg(wifiConfigVos);

        new AlertDialog.Builder(getActivity())
                .setMessage(logoutWarnMsg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The save is started, and then the progress dialog is dismissed and
                        // logout runs straight away, without waiting for the save callback.
                        saveWifStatus(wifiConfigVos, guestConfigVos);
                        dismissProgressDialog();
                        LogoutUtil.logout(false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling or dismissing leaves the edits unsaved and calls
                        // refresh(false).
                        refresh(false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        refresh(false);
                    }
                })
                .show();
    }

    public void askForSaveWhenWifiWillOff(final WifiConfigVo[] wifiConfigVos, final WifiConfigVo[] guestConfigVos) {
        // Schedules are judged against the time the router reports, so that time is fetched before
        // deciding whether to warn.
        mHelper.getRouterInfo(new WifiSettingHelper.OnGetRouterTimeListener() {
            @Override
            public void onGetRouterTime(Calendar now) {
                boolean needNoticeWifiOff = false;

                if (mWifiDirty) {
                    needNoticeWifiOff = mWifi.needNoticeWifiOff(now, wifiConfigVos);
                }

                if (mGuestDirty) {
                    // The OR lets either tab require the warning, and each tab is asked only if it
                    // has edits.
                    needNoticeWifiOff |= mGuest.needNoticeWifiOff(now, guestConfigVos);
                }

                if (needNoticeWifiOff) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.wifi_schedule_block_current_access_warning)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    saveWifStatus(wifiConfigVos, guestConfigVos);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    refresh(false);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    refresh(false);
                                }
                            })
                            .show();
                } else {
                    saveWifStatus(wifiConfigVos, guestConfigVos);
                }
            }

            @Override
            public void onGetRouterTimeFail(String message) {
                // If the router time cannot be read, nothing is saved.
                showErrorDialog(message);
            }
        });
    }

    private void saveWifStatus(WifiConfigVo[] wifiVos, WifiConfigVo[] guestVos) {
        showProgressDialog();

        // Guest countdown and local bridge data are sent only with guest edits; otherwise an empty
        // array and null go to the helper.
        GuestCountDownConfigVo[] guestCountDownConfigVo = new GuestCountDownConfigVo[0];
        LocalBridgeVo localBridgeData = null;
        if (mGuestDirty) {
            guestCountDownConfigVo = mGuest.getGuestCountDownData();
            localBridgeData = mGuest.getLocalBridgeData();
        }

        mHelper.saveAllWifi(wifiVos, guestVos, guestCountDownConfigVo, localBridgeData, new WifiSettingHelper.OnSetWifiStatusListener() {
            @Override
            public void onSetWifiStatusFail(String message) {
                dismissProgressDialog();
                // A connection error is recognised by comparing the message with the
                // connection-error string; the user is then told the current Wi-Fi went off, and
                // pressing the button logs out.
                if (message.equals(getString(R.string.login_error_connection_error))) {
                    showErrorDialog(getString(R.string.wifi_notice_current_wifi_off), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            LogoutUtil.logout(false);
                        }
                    });
                } else {
                    showErrorDialog(message);
                }
            }

            @Override
            public void onSetWifiStatusSuccess() {
                dismissProgressDialog();
                if (!isAdded()) return;   // The fragment may no longer be attached when saving completes.

                // Both tabs reload from the router and the flags are cleared; invalidating the
                // menu then runs onPrepareOptionsMenu again, which disables save.
                mWifi.refresh(true);
                mGuest.refresh(true);
                mWifiDirty = false;
                mGuestDirty = false;
                getToolBarActivity().supportInvalidateOptionsMenu();
            }
        });
    }

    private class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case WIFI_SETTING:
                    return WifiSettingFragment.newInstance(false);
                case GUEST_NETWORK:
                    return WifiSettingFragment.newInstance(true);
            }
            // Fallback for positions outside the two tabs; getCount is 2, so the pager asks only
            // for positions 0 and 1.
            return new Fragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case WIFI_SETTING:
                    return getString(R.string.wifi);
                case GUEST_NETWORK:
                    return getString(R.string.guest);
            }
            return null;
        }

        @Override
        public int getCount() {
            return NUM_OF_PAGES;
        }
    }
}
