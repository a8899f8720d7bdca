/*
 * Shows unblock requests as a list that a loader fills. onLoadFinished turns each request into a
 * two-line row with its domain and time, and a tap on a row opens
 * UnblockRequestActionDialogFragment. The fragment then switches between its main, empty and error
 * views. A local broadcast receiver is registered from onCreate to onDestroy and calls refresh,
 * which restarts the loader so the rows are built again. mItems is the one list shared with the
 * adapter, so it is cleared and refilled in place and never replaced.
 */
package com.zalvono.dsrouter.safeAccess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.vos.SafeAccessUnblockRequest;
import com.zalvono.dsrouter.legacy.vos.SafeAccessUnblockRequestListVo;
import com.zalvono.dsrouter.loader.SafeAccessUnblockRequestLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Unblock requests sent from blocked devices; a row opens the visit / accept / deny sheet, which
 * reports a handled request by local broadcast, and the list then reloads.
 */
public class UnblockRequestFragment extends BasicListButterKnifeFragment {

    /**
     * Loader id that both initLoader and restartLoader use, so a refresh replaces the load already
     * known under this id instead of starting a second one.
     */
    private static final int LOADER_UNBLOCK_REQUEST = 33;
    /**
     * Handed to the loader in onCreateLoader together with 0; the rows shown are whatever the
     * loader returns.
     */
    private static final int REQUEST_LIMIT = 100;

    /**
     * The adapter keeps a reference to this exact list, which is why onLoadFinished clears and
     * refills it instead of assigning a new one.
     */
    private final List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    private SynoSimpleAdapter mAdapter;

    public static UnblockRequestFragment newInstance() {
        return new UnblockRequestFragment();
    }

    /**
     * The intent is not read: any broadcast on the update action causes a full reload.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so updates are still received
        // while the view is torn down and rebuilt; the two calls must stay paired on the same
        // lifecycle pair.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mUpdateReceiver,
                new IntentFilter("com.zalvono.dsrouter.SAFE_ACCESS_UNBLOCK_REQUEST_UPDATE"));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        RecyclerView mainView = view.findViewById(R.id.main_view);
        // The adapter outlives the view: when the view is recreated, the existing adapter and its
        // rows are attached to the new RecyclerView.
        if (mAdapter == null) {
            mAdapter = new SynoSimpleAdapter(getContext(), mItems);
        }
        mainView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mainView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRefreshing(true);
        // initLoader reuses a loader that already exists under this id and hands its last result
        // to onLoadFinished again, so recreating the view does not fetch again.
        getLoaderManager().initLoader(LOADER_UNBLOCK_REQUEST, null, mLoaderCallbacks);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mUpdateReceiver);
    }

    @Override
    public void refresh(boolean forceRefresh) {
        setRefreshing(true);
        // restartLoader drops the current loader and builds a new one through onCreateLoader, so a
        // fresh fetch always follows.
        getLoaderManager().restartLoader(LOADER_UNBLOCK_REQUEST, null, mLoaderCallbacks);
    }

    private final LoaderManager.LoaderCallbacks<SafeAccessUnblockRequest> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<SafeAccessUnblockRequest>() {
        @NonNull
        @Override
        public Loader<SafeAccessUnblockRequest> onCreateLoader(int id, @Nullable Bundle args) {
            return new SafeAccessUnblockRequestLoader(requireContext(), 0, REQUEST_LIMIT);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<SafeAccessUnblockRequest> loader, SafeAccessUnblockRequest data) {
            setRefreshing(false);
            // The cast holds because onCreateLoader builds only this loader type.
            SafeAccessUnblockRequestLoader requestLoader = (SafeAccessUnblockRequestLoader) loader;
            // Permission is checked before the exception. Either case returns before mItems is
            // touched, so the rows from the previous successful load stay in the adapter.
            if (requestLoader.isNoPermission()) {
                showNoPermissionDialog();
                return;
            } else if (requestLoader.hasException()) {
                if (getErrorView() instanceof TextView) {
                    ((TextView) getErrorView()).setText(requestLoader.getExceptionMsg());
                }
                showErrorView();
                return;
            }

            mItems.clear();
            // A null request list leaves mItems empty, which leads to the empty view below.
            List<SafeAccessUnblockRequestListVo.Request> requests = data.getList().getRequests();
            if (requests != null) {
                for (SafeAccessUnblockRequestListVo.Request request : requests) {
                    SynoSimpleAdapter.Item item = new SynoSimpleAdapter.TwoLineIconItem(request.getDomain(),
                            TimeUtil.getTimeWithWeekday(getContext(), request.getTime() * 1000L), R.drawable.icon_web_type);
                    // The lambda captures this row's request, so each row opens the sheet for its
                    // own id and domain. The sheet is shown on the child fragment manager, which
                    // ties it to this fragment.
                    item.setOnClickListener(clicked -> UnblockRequestActionDialogFragment.Companion
                            .newInstance(request.getId(), request.getDomain()).show(getChildFragmentManager(), null));
                    mItems.add(item);
                }
            }
            if (mItems.isEmpty()) {
                if (getEmptyView() instanceof TextView) {
                    ((TextView) getEmptyView()).setText(R.string.safe_access_no_unblock_request);
                }
                showEmptyView();
            } else {
                showMainView();
            }
            // The whole list was rebuilt, so a full data-set change is reported rather than
            // per-row updates.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoaderReset(@NonNull Loader<SafeAccessUnblockRequest> loader) {
        }
    };
}
