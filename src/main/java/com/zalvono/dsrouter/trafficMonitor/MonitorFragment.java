/*
 * Runs the traffic monitor screen. It loads the traffic settings through a loader, then builds the
 * interval spinner and the tab pager from them and starts collecting data. The interval and both
 * collectors come from getInstance, so the state they hold is not private to this fragment.
 * collect switches between live polling and a one-time history load; it runs on resume and on
 * interval changes once settings exist, and polling stops on pause. Saving monitor settings clears
 * the cached settings and history and restarts the loader, which rebuilds everything through
 * onSettingLoaded.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.CacheManager;
import com.zalvono.dsrouter.databinding.FragmentMonitorPagerBinding;
import com.zalvono.dsrouter.legacy.data.TrafficInterval;
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficSettingVo;
import com.zalvono.dsrouter.legacy.widget.BasicFragment;
import com.zalvono.dsrouter.loader.TrafficSettingLoader;

/**
 * Traffic monitor: interval spinner and tabs (chart, apps when app detection is on, devices) fed
 * by the shared live and history collectors; search and settings in the menu.
 */
public class MonitorFragment extends BasicFragment implements MonitorSettingFragment.OnMonitorSettingListener {
    /**
     * Loader id for the settings; OnMonitorSetting reuses it with restartLoader so the earlier
     * load is replaced.
     */
    private static final int LOADER_SETTING = 2;

    public static MonitorFragment newInstance() {
        MonitorFragment fragment = new MonitorFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private FragmentMonitorPagerBinding mBinding;
    /**
     * The current interval, whose value also serves as the spinner position.
     */
    private final TrafficInterval mTrafficInterval = TrafficInterval.getInstance();
    private final LiveTrafficCollector mLiveTrafficCollector = LiveTrafficCollector.getInstance();
    private final HistoryTrafficCollector mHistoryTrafficCollector = HistoryTrafficCollector.getInstance();
    /**
     * Null until the settings load and again after a settings change; onResume and the menu check
     * it before using it.
     */
    private TrafficSettingVo mSetting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to add search and settings.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentMonitorPagerBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading view stays until onLoadFinished shows either the error view or the main
        // view.
        showLoadingView();
        // initLoader reconnects to a load that already exists, for example after a configuration
        // change, instead of starting another.
        getLoaderManager().initLoader(LOADER_SETTING, null, mSettingLoaderCallbacks);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the settings arrive there is nothing to collect; onSettingLoaded starts
        // collection itself if the fragment is already resumed.
        if (mSetting != null) {
            collect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only live polling stops here; a history load in progress is not aborted.
        mLiveTrafficCollector.stopPolling();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_monitor, menu);
        final MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // The search list is laid over the monitor so the menu stays in place.
                SearchFragment fragment = SearchFragment.newInstance(mSetting.isAppEnabled());
                SearchView searchView = (SearchView) item.getActionView();
                fragment.setSearchView(searchView);
                searchView.setOnQueryTextListener(fragment);
                // The fragment is added over the parent's container with a back stack entry, so
                // collapsing the search can pop it.
                getParentFragmentManager().beginTransaction()
                        .add(R.id.container, fragment)
                        .addToBackStack(null)
                        .commit();
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Pops the entry pushed on expand, removing the search list.
                getParentFragmentManager().popBackStack();
                return true;
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Search and settings need the loaded settings.
        menu.findItem(R.id.menu_search).setVisible(mSetting != null);
        menu.findItem(R.id.menu_setting).setVisible(mSetting != null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_setting) {
            MonitorSettingFragment fragment = MonitorSettingFragment.newInstance();
            fragment.setOnMonitorSettingListener(this);
            fragment.show(getChildFragmentManager(), null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void OnMonitorSetting() {
        // Saved settings may change the tabs and the kept history, so everything is loaded again.
        mLiveTrafficCollector.stopPolling();
        mHistoryTrafficCollector.clearCache();
        CacheManager.getInstance().remove(CacheManager.MONITOR_SETTING);
        // With mSetting null, onLoadFinished accepts the next result and rebuilds the spinner and
        // the tabs.
        mSetting = null;
        // Hides search and settings until the new settings arrive.
        requireActivity().invalidateOptionsMenu();
        showLoadingView();
        getLoaderManager().restartLoader(LOADER_SETTING, null, mSettingLoaderCallbacks);
    }

    private void onSettingLoaded(TrafficSettingVo setting) {
        mSetting = setting;
        boolean isAppEnabled = setting.isAppEnabled();
        mLiveTrafficCollector.setAppEnabled(isAppEnabled);
        mHistoryTrafficCollector.setAppEnabled(isAppEnabled);

        // Intervals longer than the kept history are not offered.
        int maxInterval = setting.getTrafficInterval().getInterval();
        // Clamps the interval to the longest one the settings allow. Example: if interval 4 was
        // chosen earlier and the settings now allow 2, the interval becomes 2, so the spinner has
        // a row to select.
        if (mTrafficInterval.getInterval() > maxInterval) {
            mTrafficInterval.setInterval(maxInterval);
        }
        mBinding.intervalSpinner.setAdapter(new TimeSpinnerAdapter(getContext(), maxInterval));
        mBinding.intervalSpinner.setSelection(mTrafficInterval.getInterval());
        mBinding.intervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its current selection; when the position has not
                // changed, this returns early and collection is not restarted.
                if (mTrafficInterval.getInterval() == position) {
                    return;
                }
                mTrafficInterval.setInterval(position);
                collect();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Two offscreen pages keep all three tabs alive at once when app detection is on.
        mBinding.mainView.setOffscreenPageLimit(2);
        // A new adapter is created on each load, because the tab count depends on isAppEnabled.
        mBinding.mainView.setAdapter(new PagerAdapter(getChildFragmentManager(), isAppEnabled));
        mBinding.tabs.setupWithViewPager(mBinding.mainView);
        showMainView();
        requireActivity().invalidateOptionsMenu();
        // If the settings arrive before onResume, onResume starts collection instead.
        if (isResumed()) {
            collect();
        }
    }

    /**
     * Live traffic is polled; a history interval is loaded once.
     */
    private void collect() {
        mBinding.totalTitle.setText(mTrafficInterval.toDisplayString(getContext()));
        if (mTrafficInterval.isLive()) {
            // The two modes exclude each other: live mode aborts any history load, and history
            // mode stops polling.
            mHistoryTrafficCollector.abort();
            mLiveTrafficCollector.startPolling();
        } else {
            mLiveTrafficCollector.stopPolling();
            mHistoryTrafficCollector.load(mTrafficInterval.toString());
        }
    }

    private final LoaderManager.LoaderCallbacks<TrafficSettingVo> mSettingLoaderCallbacks = new LoaderManager.LoaderCallbacks<TrafficSettingVo>() {
        @Override
        public Loader<TrafficSettingVo> onCreateLoader(int id, Bundle args) {
            return new TrafficSettingLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<TrafficSettingVo> loader, TrafficSettingVo data) {
            // An exception or null data shows the loader's message instead of the monitor.
            if (((TrafficSettingLoader) loader).hasException() || data == null) {
                mBinding.errorView.setText(((TrafficSettingLoader) loader).getExceptionMsg());
                showErrorView();
                return;
            }
            // Settings are applied when none are held or the view was re-created without a pager
            // adapter; otherwise a result delivered again is ignored.
            if (mSetting == null || mBinding.mainView.getAdapter() == null) {
                onSettingLoaded(data);
            }
        }

        @Override
        public void onLoaderReset(Loader<TrafficSettingVo> loader) {
        }
    };

    /**
     * Tabs use the user-visible hint, which the tab fragments rely on to draw only when shown.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        private final boolean mIsAppEnabled;

        PagerAdapter(FragmentManager fm, boolean isAppEnabled) {
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
            mIsAppEnabled = isAppEnabled;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return ChartFragment.newInstance();
            }
            // Position 1 is the app list only when app detection is on; otherwise the device list
            // moves to position 1. Example: disabled gives chart and devices, enabled gives chart,
            // apps and devices.
            if (position == 1 && mIsAppEnabled) {
                return AppListFragment.newInstance();
            }
            return DeviceListFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.tm_title_chart);
            }
            // Titles follow the same position rule as getItem, so tab labels match their pages.
            return getString(position == 1 && mIsAppEnabled ? R.string.tm_title_application : R.string.tm_title_device);
        }

        @Override
        public int getCount() {
            return mIsAppEnabled ? 3 : 2;
        }
    }

    /**
     * Intervals from live up to defaultInterval; a position equals its TrafficInterval value.
     */
    public static class TimeSpinnerAdapter extends ArrayAdapter<String> {
        public TimeSpinnerAdapter(Context context, int defaultInterval) {
            super(context, android.R.layout.simple_spinner_item);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Adds one row per interval value from TIME_LIVE to defaultInterval inclusive.
            for (int i = TrafficInterval.TIME_LIVE; i <= defaultInterval; i++) {
                add(new TrafficInterval(i).toDisplayString(context));
            }
        }
    }
}
