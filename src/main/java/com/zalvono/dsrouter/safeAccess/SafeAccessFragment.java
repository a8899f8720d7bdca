/*
 * Keeps three loaders: profile groups with their timeline, a device map built with a 10000L
 * argument, and filter configs. All three feed the one card adapter. The loaders start in onResume
 * and are destroyed in onPause. A refresh clears the cached groups and filter configs before
 * restarting those two loaders. Pause, resume and reward changes go through sendWebApi, which
 * stops polling while the request runs and, when it finishes, refreshes and restarts polling. The
 * broadcast receiver is registered in onCreate and unregistered in onDestroy, so profile changes
 * made on other screens trigger a refresh for as long as this fragment exists.
 */
package com.zalvono.dsrouter.safeAccess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.TimeUtil;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.request.SafeAccessRewardSetRequestVo;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessConfigGroupListVo.ConfigGroup;
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo;
import com.zalvono.dsrouter.loader.DeviceMapLoader;
import com.zalvono.dsrouter.loader.SafeAccessConfigGroupListLoader;
import com.zalvono.dsrouter.loader.SafeAccessFilterConfigListLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Safe Access home (bottom nav): one card per profile with its status, pause and reward buttons;
 * the menu adds a profile or opens the web filter list. Profile screens report their changes by
 * local broadcast, and the list then reloads.
 */
public class SafeAccessFragment extends BasicListButterKnifeFragment {

    /**
     * Loader ids for this fragment's LoaderManager. They must stay distinct, because initLoader,
     * restartLoader and destroyLoader all find loaders by id.
     */
    private static final int LOADER_CONFIG_GROUP_LIST = 20;
    private static final int LOADER_DEVICE_MAP = 0;
    private static final int LOADER_FILTER_CONFIG_LIST = 22;

    /**
     * Backing list for mAdapter, cleared and refilled in place on each group load.
     */
    private final List<ConfigGroup> mItems = new ArrayList<>();
    private ProfileListCardAdapter mAdapter;

    /**
     * All three registered actions trigger the same full refresh.
     */
    private final BroadcastReceiver mProfileEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalvono.dsrouter.SAFE_ACCESS_PROFILE_UPDATE");
        filter.addAction("com.zalvono.dsrouter.SAFE_ACCESS_PROFILE_DELETE");
        filter.addAction("com.zalvono.dsrouter.SAFE_ACCESS_PROFILE_PAUSE_REWARD");
        // Registered for the whole life of the fragment rather than only while it is resumed, so
        // events also arrive while it is paused.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mProfileEventReceiver, filter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        RecyclerView mainView = view.findViewById(R.id.main_view);

        // The adapter survives view recreation and keeps its items, device map and filter list. A
        // rebuilt RecyclerView therefore shows the last data at once.
        if (mAdapter == null) {
            mAdapter = new ProfileListCardAdapter(mItems);
            mAdapter.setOnClickListener(configGroup -> startActivity(new Intent(getActivity(), ProfileInfoActivity.class)
                    .putExtra(ProfileInfoFragment.KEY_CONFIG_GROUP_ID, configGroup.getConfigGroupId())));
            mAdapter.setOnRewardClickListener(this::onRewardClick);
            mAdapter.setOnPauseClickLIstener(this::onPauseClick);
        }
        mainView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner shows until the first group load reaches onLoadFinished.
        setRefreshing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader reuses a loader that already exists for an id and creates one otherwise.
        // Because onPause destroys all three, each resume starts them afresh.
        startPolling();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPolling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mProfileEventReceiver);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.safe_access_profile_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_add) {
            startActivity(new Intent(getActivity(), ProfileAddActivity.class));
            return true;
        } else if (id == R.id.menu_web_filter) {
            SettingWebFilterFragment.newInstance().show(getParentFragmentManager(), null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refresh(boolean forceRefresh) {
        setRefreshing(true);
        clearLoaderCache(LOADER_CONFIG_GROUP_LIST);
        clearLoaderCache(LOADER_FILTER_CONFIG_LIST);
        getLoaderManager().restartLoader(LOADER_CONFIG_GROUP_LIST, null, mListLoaderCallbacks);
        getLoaderManager().restartLoader(LOADER_FILTER_CONFIG_LIST, null, mFilterConfigLoaderCallbacks);
    }

    private void startPolling() {
        getLoaderManager().initLoader(LOADER_CONFIG_GROUP_LIST, null, mListLoaderCallbacks);
        getLoaderManager().initLoader(LOADER_DEVICE_MAP, null, mDeviceLoaderCallbacks);
        getLoaderManager().initLoader(LOADER_FILTER_CONFIG_LIST, null, mFilterConfigLoaderCallbacks);
    }

    private void stopPolling() {
        // Destroying rather than merely stopping the loaders means the next initLoader creates new
        // ones.
        getLoaderManager().destroyLoader(LOADER_CONFIG_GROUP_LIST);
        getLoaderManager().destroyLoader(LOADER_DEVICE_MAP);
        getLoaderManager().destroyLoader(LOADER_FILTER_CONFIG_LIST);
    }

    private final LoaderManager.LoaderCallbacks<SafeAccessConfigGroupListLoader.ConfigGroupData> mListLoaderCallbacks = new LoaderManager.LoaderCallbacks<SafeAccessConfigGroupListLoader.ConfigGroupData>() {
        @NonNull
        @Override
        public Loader<SafeAccessConfigGroupListLoader.ConfigGroupData> onCreateLoader(int id, @Nullable Bundle args) {
            return new SafeAccessConfigGroupListLoader(getActivity());
        }

        @Override
        public void onLoadFinished(@NonNull Loader<SafeAccessConfigGroupListLoader.ConfigGroupData> loader, SafeAccessConfigGroupListLoader.ConfigGroupData data) {
            // The spinner stops whatever the outcome.
            setRefreshing(false);
            SafeAccessConfigGroupListLoader listLoader = (SafeAccessConfigGroupListLoader) loader;
            // Without permission, polling ends entirely and only the next resume or refresh starts
            // loaders again.
            if (listLoader.isNoPermission()) {
                stopPolling();
                showNoPermissionDialog();
                return;
            } else if (listLoader.hasException()) {
                String msg = listLoader.getExceptionMsg();
                Utils.showToast(getContext(), msg);
                if (getErrorView() instanceof TextView) {
                    ((TextView) getErrorView()).setText(msg);
                }
                showErrorView();
                return;
            }

            // Cleared and refilled in place, so the list reference the adapter holds stays valid.
            mItems.clear();
            mItems.addAll(data.getConfigGroups());
            // The timeline is handed over before notifyDataSetChanged, so the cards bind with it.
            mAdapter.setTimeLineData(data.getTimeLineData());
            if (mItems.isEmpty()) {
                showEmptyView();
            } else {
                showMainView();
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoaderReset(@NonNull Loader<SafeAccessConfigGroupListLoader.ConfigGroupData> loader) {
        }
    };

    private final LoaderManager.LoaderCallbacks<Map<String, NSMDevicesVo.NSMDevice>> mDeviceLoaderCallbacks = new LoaderManager.LoaderCallbacks<Map<String, NSMDevicesVo.NSMDevice>>() {
        @NonNull
        @Override
        public Loader<Map<String, NSMDevicesVo.NSMDevice>> onCreateLoader(int id, @Nullable Bundle args) {
            return new DeviceMapLoader(getContext(), 10000L);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Map<String, NSMDevicesVo.NSMDevice>> loader, Map<String, NSMDevicesVo.NSMDevice> data) {
            // Device and filter results only update the adapter; they never change whether the
            // main, empty or error view is shown.
            mAdapter.setDeviceMap(data);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Map<String, NSMDevicesVo.NSMDevice>> loader) {
        }
    };

    private final LoaderManager.LoaderCallbacks<List<SafeAccessFilterConfigVo.FilterConfig>> mFilterConfigLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<SafeAccessFilterConfigVo.FilterConfig>>() {
        @NonNull
        @Override
        public Loader<List<SafeAccessFilterConfigVo.FilterConfig>> onCreateLoader(int id, @Nullable Bundle args) {
            return new SafeAccessFilterConfigListLoader(getContext());
        }

        @Override
        public void onLoadFinished(@NonNull Loader<List<SafeAccessFilterConfigVo.FilterConfig>> loader, List<SafeAccessFilterConfigVo.FilterConfig> data) {
            mAdapter.setFilterConfigList(data);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoaderReset(@NonNull Loader<List<SafeAccessFilterConfigVo.FilterConfig>> loader) {
        }
    };

    /**
     * Same rule as the profile screen: an existing reward keeps its start time, a new one starts
     * now, and the end is capped at the end of today.
     */
    private void onRewardClick(ConfigGroup configGroup) {
        // A reward counts as set only when the first ultra reward exists. Its available and
        // expired values seed the picker, and both are 0 otherwise.
        boolean isRewardSet = configGroup.getRewards() != null && !configGroup.getRewards().getUltraRewards().isEmpty();
        int available = isRewardSet ? configGroup.getRewards().getUltraRewards().get(0).getAvailable() : 0;
        int expired = isRewardSet ? configGroup.getRewards().getUltraRewards().get(0).getExpired() : 0;
        new RewardTimePickerDialog(getContext(), (view, hour, minute) -> {
            // Example: 1 h 30 min gives 90 minutes, which adds 5400 seconds to the start.
            int rewardMinutes = hour * 60 + minute;
            // Times are epoch seconds, so a new start is the current time in milliseconds divided
            // by 1000 and cast to int.
            int startTime = isRewardSet ? available : (int) (Calendar.getInstance().getTimeInMillis() / 1000);
            SafeAccessRewardSetRequestVo.UltraRewardsBean rewardBean = new SafeAccessRewardSetRequestVo.UltraRewardsBean();
            rewardBean.setAvailable(startTime);
            // Example: with a start at 23:00 and 2 h chosen, start + 7200 falls after midnight, so
            // the expiry becomes the end-of-today timestamp.
            rewardBean.setExpired(Math.min(TimeUtil.getTodayEndTimestamp(), startTime + rewardMinutes * 60));
            sendWebApi(() -> WebApiConnectionManager.getInstance().safeAccessRewardSetRequest(configGroup.getConfigGroupId(), rewardBean));
        }, available, expired, configGroup.getDisplayName(), isRewardSet).show();
    }

    private void onPauseClick(ConfigGroup configGroup) {
        String name = configGroup.getDisplayName();
        // A paused profile gets the resume texts and any other profile the pause texts. The
        // request sends the negation of isPause, so confirming toggles the state.
        String title = getString(configGroup.isPause() ? R.string.safe_access_resume_title : R.string.safe_access_pause_title);
        String message = getString(configGroup.isPause() ? R.string.safe_access_resume_desc : R.string.safe_access_pause_desc);
        new AlertDialog.Builder(getActivity())
                .setTitle(title.replace("{0}", name))
                .setMessage(message.replace("{0}", name))
                .setPositiveButton(R.string.str_yes, (dialog, which) -> sendWebApi(() ->
                        WebApiConnectionManager.getInstance().safeAccessPauseSetRequest(configGroup.getConfigGroupId(), !configGroup.isPause())))
                .setNegativeButton(R.string.str_no, null)
                .show();
    }

    /**
     * Lets each caller pass only the request body to sendWebApi.
     */
    private interface Request {
        BaseVo taskBody() throws IOException;
    }

    private void sendWebApi(Request request) {
        showProgressDialog();
        // Polling stops while the request runs, so no loader result lands in the middle of the
        // change.
        stopPolling();
        new WebApiTask<BaseVo>() {
            @Override
            protected BaseVo taskBody() throws IOException {
                return request.taskBody();
            }

            @Override
            public void onShowError(String error) {
                dismissProgressDialog();
                showErrorDialog(error);
            }

            @Override
            public void onComplete(BaseVo result) {
                dismissProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isAdded()) {
                    // refresh restarts the group and filter loaders after the change. startPolling
                    // then also brings back the device map loader that stopPolling destroyed.
                    refresh(true);
                    startPolling();
                }
            }
        }.asyncExecute();
    }
}
