/*
 * Shows a Smart WAN summary list. onCreateView binds the layout and attaches an adapter to the
 * shared item list. onActivityCreated shows a loading view and starts loader 0, and its callbacks
 * rebuild the list from the loaded value object and switch to the main view. refresh clears loader
 * 0's cache and restarts it, and onDestroy destroys it. The adapter must exist before
 * onLoadFinished runs, since the callbacks only change mItemList in place and notify the adapter.
 */
package com.zalvono.dsrouter.internet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.loader.SmartWanLoader;
import com.zalvono.dsrouter.legacy.vos.SmartWanGeneralVo;
import com.zalvono.dsrouter.widget.BasicListFragment;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.widget.SynoSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class SmartWanFragment extends BasicListFragment {
    private SynoSimpleAdapter mAdapter;
    /**
     * Shared by reference with the adapter, so the callbacks must clear and refill this list
     * rather than assign a new one.
     */
    private List<SynoSimpleAdapter.Item> mItemList = new ArrayList<>();
    // Bound by SmartWanFragment$$ViewBinder.
    RecyclerView mListView;

    public static SmartWanFragment newInstance() {
        return new SmartWanFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        // Must run before mListView is touched, because the generated binder is what fills
        // mListView.
        ButterKnife.bind(this, v);

        mAdapter = new SynoSimpleAdapter(getContext(), mItemList);
        mListView.setAdapter(mAdapter);

        SimpleDividerItemDecoration simpleDividerItemDecoration = new SimpleDividerItemDecoration(getActivity());
        mListView.addItemDecoration(simpleDividerItemDecoration);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoadingView();
        // The id 0 is local to this fragment's loader manager; refresh and onDestroy must use the
        // same id to reach this loader.
        getLoaderManager().initLoader(0, null, mSmartWanLoaderCallbacks);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(0);
    }

    @Override
    public void refresh(boolean isForceRefresh) {
        // Clears the cache of loader 0 before the restart, so the restart is not served the
        // previous value.
        clearLoaderCache(0);
        getLoaderManager().restartLoader(0, null, mSmartWanLoaderCallbacks);
    }

    private LoaderManager.LoaderCallbacks<SmartWanGeneralVo> mSmartWanLoaderCallbacks = new LoaderManager.LoaderCallbacks<SmartWanGeneralVo>() {
        @Override
        public SmartWanLoader onCreateLoader(int i, Bundle bundle) {
            FragmentActivity context = getActivity();
            SmartWanLoader loader = new SmartWanLoader(context);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<SmartWanGeneralVo> loader, SmartWanGeneralVo data) {
            // Cleared and rebuilt on every result, so repeated polls replace rows instead of
            // appending. The list is always six items: two setting rows, a header, then three
            // plain entry rows.
            mItemList.clear();
            // A true failover flag picks the failover-only mode text; false picks the
            // load-balance-with-failover text.
            mItemList.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.sw_mode), getString(data.isFailover() ? R.string.sw_mode_failover : R.string.sw_mode_lb_failover)));
            mItemList.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.sw_failback_desc), getString(data.isSmartwanFailback() ? R.string.enabled : R.string.disabled)));

            mItemList.add(new SynoSimpleAdapter.HeaderItem(getString(R.string.advanced)));
            mItemList.add(new SynoSimpleAdapter.Item(getString(R.string.sw_interface_priority)));
            mItemList.add(new SynoSimpleAdapter.Item(getString(R.string.sw_policy_route)));
            mItemList.add(new SynoSimpleAdapter.Item(getString(R.string.sw_healthy_check)));

            // Leaves the loading view before notifying, so the rebuilt rows become visible.
            showMainView();
            mAdapter.notifyDataSetChanged();
        }

        // Nothing is released here; the list keeps its last rows.
        @Override
        public void onLoaderReset(Loader<SmartWanGeneralVo> loader) {

        }
    };

}
