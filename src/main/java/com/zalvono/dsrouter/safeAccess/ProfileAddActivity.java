/*
 * Runs a multi-step wizard that creates a safe access profile. The activity puts a single pager
 * fragment in its container and sends back presses to it. The fragment starts two loaders, one for
 * the custom profile limit and one for the existing config groups, and builds the five-page pager
 * only after both have finished. On each Next, the current step fragment validates its input and
 * copies it into the shared ProfileApplyData, and the route through the pages depends on the
 * chosen profile type. Save chains web API tasks (an optional device lookup, profile creation,
 * then profile setting), sends a local broadcast and finishes the activity.
 */
package com.zalvono.dsrouter.safeAccess;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.RouterInfoManager;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.webapi.NetworkEntityApi;
import com.zalvono.dsrouter.core.webapi.NsmDeviceApi;
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;
import com.zalvono.dsrouter.core.widget.ToolBarActivity;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.safeAccess.ProfileAddType;
import com.zalvono.dsrouter.legacy.safeAccess.ProfileApplyData;
import com.zalvono.dsrouter.legacy.vos.SafeAccessConfigGroupListVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessDevicesVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessProfileCreateResponseVo;
import com.zalvono.dsrouter.loader.SafeAccessConfigGroupListLoader;
import com.zalvono.dsrouter.loader.SafeAccessProfileSummaryLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProfileAddActivity extends ToolBarActivity {

    /**
     * The same tag is used when the pager fragment is added and when the back callback looks it
     * up, so the two must stay in step.
     */
    public static final String TAG_PAGER_FRAGMENT = ProfileAddPagerButterKnifeFragment.class.getSimpleName();
    /**
     * Starts enabled. While the pager fragment exists, it moves the wizard back one step. Without
     * the fragment, it switches itself off so the dispatcher reaches the default handling.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            ProfileAddPagerButterKnifeFragment fragment = (ProfileAddPagerButterKnifeFragment) fragmentManager.findFragmentByTag(TAG_PAGER_FRAGMENT);
            if (fragment != null) {
                fragment.onBack();
            } else {
                // Temporarily disable this callback so the dispatcher falls through to the default back handling
                setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
                // Re-enabling after the dispatch keeps this callback in place for later back
                // presses.
                setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the activity as lifecycle owner ties the callback to its lifecycle, so it is
        // removed when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        setContentView(R.layout.activity_empty_container);

        setToolBar(R.id.toolbar);
        setTitle(R.string.safe_access_add_profile);
        setDisplayHomeAsUpEnabled(true);
        // The close icon matches the first page. The page listener swaps it for the default up
        // arrow on later pages.
        setCloseButtonShowed(true);

        ButterKnife.bind(this);

        // After recreation the fragment manager restores the tagged fragment, so a new one is
        // created only on first launch.
        if (savedInstanceState == null) {
            showAddPagerFragment();
        }
    }

    public void showAddPagerFragment() {
        ProfileAddPagerButterKnifeFragment fragment = ProfileAddPagerButterKnifeFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment,
                TAG_PAGER_FRAGMENT).commit();
    }

    /**
     * Does nothing when no action bar is set. Passing null restores the theme's default up
     * indicator.
     */
    public void setCloseButtonShowed(boolean bShowed) {
        final ActionBar ab = getSupportActionBar();
        if (ab == null) {
            return;
        }

        if (bShowed) {
            ab.setHomeAsUpIndicator(R.drawable.ic_close_w);
        } else {
            ab.setHomeAsUpIndicator(null);
        }
    }

    /**
     * Owns the wizard state. The loaders fill the name list, the interface list and the profile
     * counts. The pager step fragments then read and write mApplyData through StepDataCollector
     * until Save sends it.
     */
    public static class ProfileAddPagerButterKnifeFragment extends BasicButterKnifeFragment {

        /**
         * These are pager indexes, not the visiting order. Default-devices profiles go Type(0),
         * LanGuest(4), Setting(3). Other types go Type(0), Device(1), Name(2), Setting(3).
         */
        private static final int PAGE_TYPE = 0;
        private static final int PAGE_DEVICE = 1;
        private static final int PAGE_NAME = 2;
        private static final int PAGE_SETTING = 3;
        private static final int PAGE_LAN_GUEST = 4;
        /**
         * Used both as the adapter page count and as the offscreen limit.
         */
        private static final int NUM_OF_PAGES = 5;

        public static ProfileAddPagerButterKnifeFragment newInstance() {
            return new ProfileAddPagerButterKnifeFragment();
        }

        SwapControlViewPager mPager;

        /**
         * The single object every step writes into, and the one sent by the create and set
         * requests.
         */
        final ProfileApplyData mApplyData = new ProfileApplyData();
        /**
         * Candidate LAN interfaces for a default-devices profile. An interface already listed by
         * an existing config group is removed. If the list ends up empty, the type page cannot
         * offer the default type.
         */
        private final ArrayList<NetworkEntityApi.LAN> mAvailableInterface = new ArrayList<>();
        private String mDefaultName;
        private final ArrayList<String> mExistedNameList = new ArrayList<>();
        /**
         * Counts only non-network profiles. It is compared with mCustomProfileLimit to decide
         * whether a custom profile can still be added.
         */
        private int mCustomProfileCount;
        private int mCustomProfileLimit;
        /**
         * Remembered so that onPrepareOptionsMenu can apply it again after the menu is
         * invalidated.
         */
        private boolean mIsNextEnable = true;
        /**
         * Both load flags must be true before showView builds the pager.
         */
        private boolean mIsSummaryLoaded;
        private boolean mIsListLoaded;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);

            // Without network entity support the interface list is fixed at two entries: br0 in
            // bridge mode or lbr0 otherwise, plus gbr0. With support, the list loader fills it
            // instead.
            if (!WebApiConnectionManager.getInstance().getWebApiCapability().supportNetworkEntity()) {
                if (RouterInfoManager.INSTANCE.getRouterInfo().isBridgeMode()) {
                    mAvailableInterface.add(new NetworkEntityApi.LAN("br0"));
                } else {
                    mAvailableInterface.add(new NetworkEntityApi.LAN("lbr0"));
                }
                mAvailableInterface.add(new NetworkEntityApi.LAN("gbr0"));
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_pager, container, false);
            ButterKnife.bind(this, view);
            return view;
        }

        /**
         * Reached only from showView, so getItem already sees the default name, existing names,
         * interfaces and counts. An offscreen limit of five pages keeps all step fragments alive,
         * so their input survives page changes.
         */
        private void initPager() {
            StepPagerAdapter adapter = new StepPagerAdapter(getChildFragmentManager());

            mPager.addOnPageChangeListener(mPageListener);
            mPager.setAdapter(adapter);
            mPager.setOffscreenPageLimit(NUM_OF_PAGES);
            mPager.setSwappable(false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Loader ids 27 and 20 must match the destroyLoader calls in onDestroy and in the two
            // callbacks.
            getLoaderManager().initLoader(27, null, mSummaryLoaderCallbacks);

            getCacheManager().remove("safe_access_config_group_list_lite");
            getLoaderManager().initLoader(20, null, mListLoaderCallbacks);

            // The loading view stays until the second loader callback sets its flag and showView
            // builds the pager.
            showLoadingView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            // Each callback destroys its own loader after a result. These calls also cover leaving
            // the screen before a load finishes.
            getLoaderManager().destroyLoader(27);
            getLoaderManager().destroyLoader(20);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.multi_steps, menu);
        }

        @Override
        public void onPrepareOptionsMenu(Menu menu) {
            boolean bShowNext = false;
            boolean bShowSave = false;

            // PAGE_SETTING is the last step, so it shows Save instead of Next.
            if (mPager.getCurrentItem() != PAGE_SETTING) {
                bShowNext = true;

            } else {
                bShowSave = true;
            }

            menu.findItem(R.id.menu_save).setVisible(bShowSave);
            MenuItem item = menu.findItem(R.id.menu_next);
            item.setVisible(bShowNext);
            // The stored Next flag is applied again only while the device page (index 1) is
            // showing.
            if (mPager.getCurrentItem() == 1) {
                item.setEnabled(mIsNextEnable);
            }
        }

        /**
         * Updates the toolbar item at once and stores the flag so the next menu invalidation keeps
         * it. Expects the toolbar menu to already hold the Next item.
         */
        public void setMenuNextItemEnabled(boolean enabled) {
            getToolBarActivity().getToolBar().getMenu().findItem(R.id.menu_next).setEnabled(enabled);
            mIsNextEnable = enabled;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int itemId = item.getItemId();

            // The toolbar home button acts like the back press, moving one step back or closing on
            // the type page.
            if (itemId == android.R.id.home) {
                onBack();

            } else if (itemId == R.id.menu_next) {
                onNext();

            } else if (itemId == R.id.menu_save) {
                // onNext runs first so the Setting page's collector copies its data into
                // mApplyData before the requests read it. onNext has no Setting case, so the page
                // does not change.
                onNext();
                onSave();
            }

            // Returns true for every item, so no menu selection is passed on.
            return true;
        }

        /**
         * Scans every config group's device list with a case-insensitive compare, so "aa:bb"
         * matches "AA:BB". Returns true at the first match, and false when there are no groups.
         */
        private boolean isInSafeAccessDevice(String mac, SafeAccessDevicesVo deniedListVo) {
            for (SafeAccessDevicesVo.ConfigGroup device : deniedListVo.getConfigGroups()) {
                for (String deniedMac : device.getDevices()) {
                    if (mac.equalsIgnoreCase(deniedMac)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Non-default types create the profile straight away. Default-devices profiles first fetch
         * the device lists to build the device set. The progress dialog stays up across the whole
         * chain.
         */
        private void onSave() {
            showProgressDialog();

            if (mApplyData.getProfileType() != ProfileAddType.DEFAULT_DEVICES) {
                createProfile();
                return;
            }

            new WebApiTask<BaseVo<CompoundResultVo>>() {
                @Override
                protected BaseVo<CompoundResultVo> taskBody() throws IOException {
                    return WebApiConnectionManager.getInstance().safeAccessDeviceGetRequest();
                }

                @Override
                public void onNoPermission() {
                    showNoPermissionDialog();
                }

                @Override
                public void onShowError(String errMsg) {
                    dismissProgressDialog();
                    showErrorDialog(errMsg);
                }

                @Override
                public void onComplete(BaseVo<CompoundResultVo> result) {
                    // Results are read by position: 0 is the device list, 1 the allow list and 2
                    // the denied list.
                    List<CompoundResultVo.CompoundResult> compResult = result.getData().getResult();
                    NsmDeviceApi.NsmDeviceVo resultVoNsmDevices = compResult.get(0).getDataByClassType(NsmDeviceApi.NsmDeviceVo.class);
                    SafeAccessDevicesVo resultVoDeniedList = compResult.get(2).getDataByClassType(SafeAccessDevicesVo.class);
                    SafeAccessDevicesVo resultVoAllowList = compResult.get(1).getDataByClassType(SafeAccessDevicesVo.class);

                    List<String> devices = new ArrayList<>();
                    for (NsmDeviceApi.NsmDeviceVo.Device device : resultVoNsmDevices.getDevices()) {
                        String mac = device.getMac();

                        boolean denied = isInSafeAccessDevice(mac, resultVoDeniedList);
                        boolean allowed = isInSafeAccessDevice(mac, resultVoAllowList);
                        // A device with no network never matches. For example, a device on lbr0 is
                        // dropped when the chosen interface is gbr0.
                        boolean sameNetwork = device.getNetwork() != null
                                && device.getNetwork().equals(mApplyData.getNetworkIntf());

                        if (allowed && !denied && sameNetwork) {
                            devices.add(device.getMac());
                        }
                    }
                    // Replaces any earlier device list before creation reads mApplyData.
                    mApplyData.setDevices(devices);
                    createProfile();
                }
            }.asyncExecute();
        }

        /**
         * On success, the config group and profile id lists are rebuilt with one entry per
         * compound result, in result order. Clearing them first keeps ids from an earlier attempt
         * out of the set request.
         */
        private void createProfile() {
            new WebApiTask<BaseVo<CompoundResultVo>>() {
                @Override
                protected BaseVo<CompoundResultVo> taskBody() throws IOException {
                    return WebApiConnectionManager.getInstance().safeAccessProfileCreateRequest(mApplyData);
                }

                @Override
                public void onNoPermission() {
                    showNoPermissionDialog();
                }

                @Override
                public void onShowError(String errMsg) {
                    dismissProgressDialog();
                    showErrorDialog(errMsg);
                }

                @Override
                public void onComplete(BaseVo<CompoundResultVo> result) {
                    List<CompoundResultVo.CompoundResult> compResult = result.getData().getResult();

                    mApplyData.getConfigGroupId().clear();
                    mApplyData.getProfileId().clear();

                    for (CompoundResultVo.CompoundResult res : compResult) {
                        SafeAccessProfileCreateResponseVo vo = res.getDataByClassType(SafeAccessProfileCreateResponseVo.class);
                        mApplyData.getConfigGroupId().add(vo.getConfigGroupId());
                        mApplyData.getProfileId().add(vo.getProfileId());
                    }

                    // The created ids are then applied in a second request, which also finishes
                    // the wizard.
                    setByProfileConfigGroupId();
                }
            }.asyncExecute();
        }

        private void setByProfileConfigGroupId() {
            showProgressDialog();
            new WebApiTask<BaseVo>() {
                @Override
                protected BaseVo taskBody() throws IOException {
                    return WebApiConnectionManager.getInstance().safeAccessProfileSetRequest(mApplyData, false);
                }

                @Override
                public void onNoPermission() {
                    showNoPermissionDialog();
                }

                @Override
                public void onShowError(String errMsg) {
                    dismissProgressDialog();
                    showErrorDialog(errMsg);
                }

                @Override
                public void onComplete(BaseVo result) {

                    dismissProgressDialog();
                    // The fragment may have been detached while the request ran. In that case
                    // there is no activity to finish, so the broadcast is skipped too.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    // Sent through the local broadcast manager, so only receivers registered in
                    // this process for this action hear it. It is sent before the activity
                    // finishes.
                    LocalBroadcastManager.getInstance(activity)
                            .sendBroadcast(new Intent("com.zalvono.dsrouter.SAFE_ACCESS_PROFILE_UPDATE"));
                    activity.finish();
                }
            }.asyncExecute();
        }

        /**
         * Mirrors onNext in reverse. From Setting it returns to LanGuest for default-devices
         * profiles or to Name otherwise, and from Type it closes the screen. Jumps between
         * non-adjacent indexes (4 to 0, 3 to 4) pass false so the pager does not scroll through
         * the pages in between.
         */
        public void onBack() {
            switch (mPager.getCurrentItem()) {
                case PAGE_DEVICE:
                    mPager.setCurrentItem(PAGE_TYPE);
                    break;

                case PAGE_NAME:
                    mPager.setCurrentItem(PAGE_DEVICE);
                    break;

                case PAGE_SETTING:
                    if (mApplyData.getProfileType() == ProfileAddType.DEFAULT_DEVICES) {
                        mPager.setCurrentItem(PAGE_LAN_GUEST, false);
                    } else {
                        mPager.setCurrentItem(PAGE_NAME);
                    }
                    break;
                case PAGE_LAN_GUEST:
                    mPager.setCurrentItem(PAGE_TYPE, false);
                    break;

                case PAGE_TYPE:
                    getActivity().finish();
                    break;

                default:
                    break;
            }
        }

        /**
         * Returns early before the pager is built. instantiateItem returns the adapter's existing
         * fragment for the current page. A failed isValid stops the move, and pages without a
         * collector move on without checks.
         */
        private void onNext() {
            if (mPager.getAdapter() == null) {
                return;
            }

            Fragment fragment = (Fragment) mPager.getAdapter().instantiateItem(mPager, mPager.getCurrentItem());

            if (fragment instanceof StepDataCollector) {
                StepDataCollector collector = (StepDataCollector) fragment;

                if (!collector.isValid()) {
                    return;
                }

                collector.collectData(mApplyData);
            }

            switch (mPager.getCurrentItem()) {
                case PAGE_TYPE:
                    // The type just collected decides the route: default-devices jumps straight to
                    // the interface page without animation.
                    if (mApplyData.getProfileType() == ProfileAddType.DEFAULT_DEVICES) {
                        mPager.setCurrentItem(PAGE_LAN_GUEST, false);
                    } else {
                        mPager.setCurrentItem(PAGE_DEVICE);
                    }
                    break;

                case PAGE_DEVICE:
                    mPager.setCurrentItem(PAGE_NAME);
                    break;

                case PAGE_NAME:
                    mPager.setCurrentItem(PAGE_SETTING);
                    break;

                case PAGE_LAN_GUEST:
                    mPager.setCurrentItem(PAGE_SETTING, false);
                    break;

                default:
                    break;
            }
        }

        /**
         * Replaces {0} in the template with 1 to size+1 and returns the first candidate no group
         * shows. With n groups at most n candidates can clash, so one of the n+1 is free whenever
         * the template contains {0}. For example, if names rendered with 1 and 3 exist, i=0 gives
         * 1 (clash) and i=1 gives 2, which is returned.
         */
        private String getDefaultName(List<SafeAccessConfigGroupListVo.ConfigGroup> configGroups) {
            String defaultName = getString(R.string.safe_access_profile_default);

            if (configGroups.isEmpty()) {
                return defaultName.replace("{0}", "1");
            }

            for (int i = 0; i <= configGroups.size(); i++) {
                String newName = defaultName.replace("{0}", Integer.toString(i + 1));
                boolean conflict = false;

                for (SafeAccessConfigGroupListVo.ConfigGroup group : configGroups) {
                    if (newName.equals(group.getDisplayName())) {
                        conflict = true;
                        break;
                    }
                }

                if (!conflict) {
                    return newName;
                }
            }

            // Reached only when every candidate clashed, which can happen only if the template has
            // no {0}.
            return defaultName.replace("{0}", "1");
        }

        /**
         * Both loader callbacks call this. Only the one that finishes second sees both flags set
         * and builds the pager.
         */
        private void showView() {
            if (mIsSummaryLoaded && mIsListLoaded) {
                initPager();
                showMainView();
            }
        }

        ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ProfileAddActivity activity = (ProfileAddActivity) getActivity();

                if (activity != null) {
                    hideKeyboard();
                    activity.setTitle(mPager.getAdapter().getPageTitle(mPager.getCurrentItem()));
                    activity.invalidateOptionsMenu();

                    Fragment fragment = (Fragment) mPager.getAdapter().instantiateItem(mPager, mPager.getCurrentItem());
                    if (fragment instanceof StepDataCollector) {
                        StepDataCollector collector = (StepDataCollector) fragment;
                        collector.onDataUpdated(mApplyData);
                    }

                    // Only the first page shows the close icon. Every later step shows the default
                    // up arrow.
                    switch (position) {
                        case PAGE_TYPE:
                            activity.setCloseButtonShowed(true);
                            break;

                        case PAGE_DEVICE:
                        case PAGE_NAME:
                        case PAGE_SETTING:
                        case PAGE_LAN_GUEST:
                            activity.setCloseButtonShowed(false);
                            break;

                        default:
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        /**
         * Loads the lite config group list. Its result supplies the existing names, the custom
         * profile count, the default name and, with network entity support, the interface
         * candidates.
         */
        private LoaderManager.LoaderCallbacks<SafeAccessConfigGroupListLoader.ConfigGroupData> mListLoaderCallbacks = new LoaderManager.LoaderCallbacks<SafeAccessConfigGroupListLoader.ConfigGroupData>() {
            public SafeAccessConfigGroupListLoader onCreateLoader(int id, Bundle args) {
                FragmentActivity activity = getActivity();
                SafeAccessConfigGroupListLoader loader = new SafeAccessConfigGroupListLoader(activity);
                loader.setLite(true);
                return loader;
            }

            public void onLoadFinished(Loader<SafeAccessConfigGroupListLoader.ConfigGroupData> loader,
                                       SafeAccessConfigGroupListLoader.ConfigGroupData data) {
                // Destroyed on the first result so the same data is not delivered again.
                getLoaderManager().destroyLoader(20);

                if (loader instanceof SafeAccessConfigGroupListLoader) {
                    SafeAccessConfigGroupListLoader configListLoader = (SafeAccessConfigGroupListLoader) loader;

                    // On missing permission only a dialog is shown. mIsListLoaded stays false, so
                    // the pager is never built.
                    if (configListLoader.isNoPermission()) {
                        showNoPermissionDialog();
                        return;
                    }
                    if (configListLoader.hasException()) {
                        Utils.showToast(getContext(), configListLoader.getExceptionMsg());
                        getActivity().finish();
                        return;
                    }
                }

                // Reset before refilling so a repeated delivery does not double the count or the
                // names.
                mExistedNameList.clear();
                mCustomProfileCount = 0;

                if (WebApiConnectionManager.getInstance().getWebApiCapability().supportNetworkEntity()) {
                    NetworkEntityApi.NetworkEntityVo vo = data.getNetworkEntity();
                    // A null network entity adds nothing, which leaves the default-devices type
                    // unavailable.
                    if (vo != null) {
                        mAvailableInterface.addAll(vo.getLan());
                    }
                }

                // Only non-network profiles count toward the custom limit. Every group name,
                // network profiles included, goes into the list the naming step checks against.
                for (SafeAccessConfigGroupListVo.ConfigGroup config : data.getConfigGroups()) {
                    if (!config.isNetworkProfile()) {
                        mCustomProfileCount++;
                    }
                    mExistedNameList.add(config.getDisplayName());

                    List<String> interfaces = config.getInterfaces();
                    if (interfaces.isEmpty()) {
                        continue;
                    }
                    // For example, with candidates lbr0 and gbr0 and a group listing gbr0, only
                    // lbr0 stays.
                    for (String networkName : interfaces) {
                        mAvailableInterface.removeIf(lan -> lan.getId().equals(networkName));
                    }
                }

                mDefaultName = getDefaultName(data.getConfigGroups());

                mIsListLoaded = true;
                showView();
            }

            public void onLoaderReset(Loader<SafeAccessConfigGroupListLoader.ConfigGroupData> loader) {

            }
        };

        /**
         * Yields the custom profile limit. A null limit is treated as a network failure, and the
         * error dialog closes the activity when clicked.
         */
        private LoaderManager.LoaderCallbacks<Integer> mSummaryLoaderCallbacks = new LoaderManager.LoaderCallbacks<Integer>() {
            public SafeAccessProfileSummaryLoader onCreateLoader(int i, Bundle bundle) {
                return new SafeAccessProfileSummaryLoader(getActivity());
            }

            public void onLoadFinished(Loader<Integer> loader, Integer limit) {
                getLoaderManager().destroyLoader(27);

                if (loader instanceof SafeAccessProfileSummaryLoader) {
                    SafeAccessProfileSummaryLoader summaryLoader = (SafeAccessProfileSummaryLoader) loader;

                    if (summaryLoader.isNoPermission()) {
                        showNoPermissionDialog();
                        return;
                    }
                    if (summaryLoader.hasException()) {
                        Utils.showToast(getContext(), summaryLoader.getExceptionMsg());
                        getActivity().finish();
                        return;
                    }
                }

                if (limit == null) {
                    showErrorDialog(getString(R.string.error_network_not_available), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    });
                    return;
                }

                // The limit was checked for null above, so unboxing here cannot fail.
                mCustomProfileLimit = limit;
                mIsSummaryLoaded = true;
                showView();
            }

            public void onLoaderReset(Loader<Integer> loader) {

            }
        };

        /**
         * Creates each step fragment the first time the pager needs it, handing it data gathered
         * by the two loaders.
         */
        private class StepPagerAdapter extends FragmentPagerAdapter {

            public StepPagerAdapter(FragmentManager fm) {
                super(fm);
            }

            @Override
            public int getCount() {
                return NUM_OF_PAGES;
            }

            @Override
            public Fragment getItem(int pos) {
                Fragment fragment;
                switch (pos) {
                    case PAGE_SETTING:
                        fragment = ProfileAddStepSettingFragment.newInstance();
                        break;
                    case PAGE_NAME:
                        fragment = ProfileAddStepNamingFragment.newInstance(mDefaultName, mExistedNameList);
                        break;
                    case PAGE_DEVICE:
                        fragment = ProfileAddStepDeviceFragment.newInstance();
                        break;
                    case PAGE_LAN_GUEST:
                        fragment = ProfileAddStepInterfaceFragment.newInstance(mAvailableInterface);
                        break;
                    case PAGE_TYPE:
                        // The type page offers the default type when any interface remains, and a
                        // custom type while the count is below the limit. For example, 3 custom
                        // profiles with a limit of 3 disables it.
                        boolean canDefaultAdd = !mAvailableInterface.isEmpty();
                        boolean canCustomAdd = mCustomProfileCount < mCustomProfileLimit;

                        fragment = ProfileAddStepTypeFragment.newInstance(canDefaultAdd, canCustomAdd);
                        break;
                    default:
                        // A blank placeholder for any position outside the five steps.
                        fragment = new Fragment();
                }

                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int pos) {
                switch (pos) {
                    case PAGE_TYPE:
                        return getString(R.string.safe_access_add_profile);
                    case PAGE_DEVICE:
                        return getString(R.string.safe_access_assign_devices);
                    case PAGE_NAME:
                        return getString(R.string.safe_access_name_profile);
                    case PAGE_SETTING:
                        return getString(R.string.safe_access_profile_setting);
                    case PAGE_LAN_GUEST:
                        return getString(R.string.safe_access_select_local_network);
                    default:
                        return null;
                }
            }
        }

        /**
         * Contract for step pages. isValid is checked before collectData on Next. collectData
         * writes the step's input into the shared data. onDataUpdated is called when the page
         * becomes selected, so it can read what earlier steps stored.
         */
        public interface StepDataCollector {
            boolean isValid();
            void collectData(ProfileApplyData applyData);
            void onDataUpdated(ProfileApplyData applyData);
        }
    }
}
