/*
 * Shows a paged list of safe-access log entries for one config group and device, grouped under
 * per-day header rows. onCreate reads the arguments written by newInstance. onCreateView wires the
 * retained adapter, a sticky-header decoration and an endless-scroll listener, then starts loader
 * 26. Each load uses the current mOffset: offset 0 replaces mItems, and any other offset appends
 * to it; scrolling and refresh both set mOffset before restarting the loader. Date headers are
 * inserted while rows are built, driven by mCurrentTitleTimeStamp, which holds the local day
 * number of the last header added.
 */
package com.zalvono.dsrouter.safeAccess;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.EndlessRecyclerViewScrollListener;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.StickyHeaderItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.loader.CacheLoader;
import com.zalvono.dsrouter.legacy.vos.SafeAccessLogListVo;
import com.zalvono.dsrouter.loader.SafeAccessLogLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class ProfileBlockSitesFragment extends BasicListButterKnifeFragment {
    /**
     * Argument key for the log type; type 1 yields clickable rows that open the block-action
     * dialog, and any other type yields plain rows.
     */
    public static final String KEY_TYPE = "type";
    private List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    private SynoSimpleAdapter mAdapter;
    private String mConfigGroupName;
    private String mDeviceMac;
    /**
     * Row offset passed to the next loader; 0 means first page and causes the list to be replaced
     * rather than appended.
     */
    private int mOffset = 0;
    private int mType = 1;
    EndlessRecyclerViewScrollListener mScrollListener;
    RecyclerView mRecyclerView;
    /**
     * Local day number of the most recent header, computed as (seconds since epoch plus
     * mTimeStampOffset) divided by SECS_PER_DAY; refresh sets it to 0 so the first log of a reload
     * gets a header.
     */
    private int mCurrentTitleTimeStamp;
    public static final int SECS_PER_DAY = 24 * 60 * 60;
    /**
     * Time zone raw offset in seconds, added to log timestamps so that day boundaries fall at
     * local midnight.
     */
    private int mTimeStampOffset;

    public static ProfileBlockSitesFragment newInstance(String configGroupName, String deviceMac, int filterId, int type) {
        Bundle args = new Bundle();
        args.putString("config_group", configGroupName);
        args.putString("device", deviceMac);
        args.putInt("filter_id", filterId);
        args.putInt(KEY_TYPE, type);
        ProfileBlockSitesFragment fragment = new ProfileBlockSitesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfigGroupName = getArguments().getString("config_group");
        mDeviceMac = getArguments().getString("device");
        mType = getArguments().getInt(KEY_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view_with_icon_empty_view, container, false);
        ButterKnife.bind(this, view);

        initEmptyView(view, R.drawable.empty_web_list, R.string.no_data);

        // The adapter and mItems outlive the view, so a recreated view reuses the rows already
        // loaded instead of starting empty.
        if (mAdapter == null) {
            mAdapter = new SynoSimpleAdapter(getContext(), mItems);
            mAdapter.setHasStableIds(true);
        }
        SimpleDividerItemDecoration decoration = new SimpleDividerItemDecoration(getActivity());
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.addItemDecoration(new StickyHeaderItemDecoration(mRecyclerView, new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer position) {
                // The decoration may ask about positions outside the list, so out-of-range
                // positions are treated as non-headers.
                if (position >= 0 && position < mAdapter.getItemCount()) {
                    return mItems.get(position) instanceof SynoSimpleAdapter.HeaderItem;
                }
                return false;
            }
        }));
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Pages are taken as 100 rows each, so page 2 gives offset 200; mOffset must be
                // set before reload because onCreateLoader reads it.
                mOffset = page * 100;
                reload();
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);

        // The same loader id 26 is used by reload, clearCache and onDestroy, so all of them act on
        // this one loader.
        getLoaderManager().initLoader(26, null, mLogLoaderCallbacks);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRefreshing(true);
        // raw offset is in milliseconds, log timestamps are in seconds
        mTimeStampOffset = Calendar.getInstance().getTimeZone().getRawOffset() / 1000;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(26);
    }

    @Override
    public void refresh(boolean fromUser) {
        setRefreshing(true);
        // The cache is cleared first so that the restarted loader fetches fresh data rather than
        // returning stored results.
        clearCache();
        mCurrentTitleTimeStamp = 0;
        mOffset = 0;
        // Resets the scroll listener's paging state to match mOffset going back to 0.
        mScrollListener.resetState();
        reload();
    }

    private void clearCache() {
        Loader loader = getLoaderManager().getLoader(26);
        if (loader instanceof CacheLoader) {
            CacheLoader cacheLoader = (CacheLoader) loader;
            cacheLoader.clearCache();
        }
    }

    /**
     * restartLoader drops the current loader and calls onCreateLoader again, which picks up the
     * current mOffset and mType.
     */
    private void reload() {
        getLoaderManager().restartLoader(26, null, mLogLoaderCallbacks);
    }

    private void updateView() {
        // Loader results can arrive after the fragment is detached; in that case neither the list
        // nor the adapter is touched.
        if (!isAdded()) {
            return;
        }
        if (mItems.isEmpty()) {
            showEmptyView();
        }
        // A full data-set change is used here because initItem replaced the whole list.
        mAdapter.notifyDataSetChanged();
    }

    private void initItem(SafeAccessLogListVo logListVo) {
        mItems.clear();
        insertItem(logListVo);
    }

    private void appendItem(SafeAccessLogListVo logListVo) {
        int start = mItems.size();
        insertItem(logListVo);
        // Notifies from the previous list size, and the range counts header items added in
        // insertItem as well as log rows.
        mAdapter.notifyItemRangeInserted(start, mItems.size() - start);
    }

    private void insertItem(SafeAccessLogListVo logListVo) {
        for (SafeAccessLogListVo.LogsBean log : logListVo.getLogs()) {
            // Formatting the time first may add a header item to mItems, so that header lands just
            // before this row.
            String logTitle = SafeAccessFormatTime(log.getTime());
            if (mType == 1) {
                // The greedy pattern removes everything up to and including the last colon, so
                // "ads:tracker:site.com" becomes "site.com".
                String filterReason = log.getDescription().getFilterReason().replaceFirst("(.*):", "");
                SynoSimpleAdapter.TwoLineMenuItem item = new SynoSimpleAdapter.TwoLineMenuItem(filterReason, logTitle);
                item.setOnClickListener(mSiteClickListener);
                item.setOnActionClickListener(mSiteClickListener);
                mItems.add(item);
            } else {
                SynoSimpleAdapter.TwoLineItem item;
                // firehol_block logs are shown by destination IP, and all other actions by domain.
                if (log.getAction().equals("firehol_block")) {
                    item = new SynoSimpleAdapter.TwoLineItem(log.getDescription().getDstIp(), logTitle);
                } else {
                    item = new SynoSimpleAdapter.TwoLineItem(log.getDescription().getDomain(), logTitle);
                }
                mItems.add(item);
            }
        }
    }

    SynoSimpleAdapter.Item.OnClickListener mSiteClickListener = new SynoSimpleAdapter.Item.OnClickListener() {
        @Override
        public void onClick(SynoSimpleAdapter.Item item) {
            Bundle bundle = getArguments();
            // The dialog receives the filter id from this fragment's arguments and the title of
            // the tapped item.
            ProfileBlockActionDialogFragment dialog = ProfileBlockActionDialogFragment.newInstance(bundle.getInt("filter_id"), item.getTitle());
            dialog.show(getFragmentManager(), ProfileBlockActionDialogFragment.class.toString());
        }
    };

    private LoaderManager.LoaderCallbacks<SafeAccessLogListVo> mLogLoaderCallbacks = new LoaderManager.LoaderCallbacks<SafeAccessLogListVo>() {
        @Override
        public Loader<SafeAccessLogListVo> onCreateLoader(int id, Bundle args) {
            FragmentActivity activity = getActivity();
            return new SafeAccessLogLoader(activity, mConfigGroupName, mDeviceMac, mOffset, mType);
        }

        @Override
        public void onLoadFinished(Loader<SafeAccessLogListVo> loader, SafeAccessLogListVo logListVo) {
            // mOffset 0 means a first page or a refresh, so the list is rebuilt and fully redrawn,
            // showing the empty view if no logs came back; later pages are appended with a range
            // insert.
            if (mOffset == 0) {
                initItem(logListVo);
                updateView();
            } else {
                appendItem(logListVo);
            }
            setRefreshing(false);
        }

        @Override
        public void onLoaderReset(Loader<SafeAccessLogListVo> loader) {
        }
    };

    public String SafeAccessFormatTime(int timestemp) {
        // A header is added whenever the log's local day differs from the last header's day. For
        // example, with an offset of 3600, a timestamp of 86400 gives day (3600+86400)/86400 = 1.
        // Same-day logs share one header only when they arrive next to each other.
        if (mCurrentTitleTimeStamp != (mTimeStampOffset + timestemp) / SECS_PER_DAY) {
            insertDateTitle(timestemp);
        }
        // Seconds are widened to long before multiplying by 1000, so the millisecond value cannot
        // overflow an int.
        return DateUtils.formatDateTime(getContext(), timestemp * ((long) 1000), DateUtils.FORMAT_SHOW_TIME);
    }

    public void insertDateTitle(int timestemp) {
        Calendar targetTime = Calendar.getInstance();
        targetTime.setTimeInMillis(((long) timestemp) * 1000);

        String dateTime;
        // Today is checked directly; yesterday is detected by adding one day and checking whether
        // that lands on today.
        if (DateUtils.isToday(targetTime.getTimeInMillis()))
            dateTime = getString(R.string.safe_access_today);
        else if (DateUtils.isToday(targetTime.getTimeInMillis() + DateUtils.DAY_IN_MILLIS))
            dateTime = getString(R.string.safe_access_yesterday);
        else {
            // Older dates are shown with an abbreviated month and the date.
            dateTime = DateUtils.formatDateTime(getContext(),
                    ((long) timestemp) * 1000,
                    DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE);
        }
        mItems.add(new SynoSimpleAdapter.HeaderItem(dateTime));

        // Records the new day number so that later logs from the same day add no further header.
        mCurrentTitleTimeStamp = (timestemp + mTimeStampOffset) / SECS_PER_DAY;
    }
}
