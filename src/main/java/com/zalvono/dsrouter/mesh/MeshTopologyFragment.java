/*
 * Fragment that lists mesh nodes in overlapping rows and opens a node's info dialog when it is
 * clicked. While resumed, a loader fetches the node list; each result replaces the shared item
 * list, which the adapter reads, and is then shown. While started, local broadcasts about node
 * deletion or update remove the node or set the refresh state. A no-permission result stops the
 * loader and shows a dialog, and other loader failures are reported through the parent pager
 * fragment.
 */
package com.zalvono.dsrouter.mesh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.legacy.vos.MeshNodeListVo;
import com.zalvono.dsrouter.loader.MeshNodeListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Display mesh Topology
 */

public class MeshTopologyFragment extends BasicListButterKnifeFragment {
    /**
     * Bound through MeshTopologyFragment$$ViewBinder.
     */
    @Bind(R.id.main_view) RecyclerView mRecyclerView;

    /**
     * The same list object is given to the adapter, so changes to it must be followed by a notify
     * call.
     */
    private final List<MeshNodeListVo.NodeData> mItems = new ArrayList<>();
    private MeshTopologyAdapter mAdapter;

    public static MeshTopologyFragment newInstance() {
        MeshTopologyFragment fragment = new MeshTopologyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MeshTopologyFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mesh_topology, container, false);
        ButterKnife.bind(this, view);

        mAdapter = new MeshTopologyAdapter(getContext(), mItems);
        mAdapter.setOnClickListener(new MeshNodeCardAdapter.OnClickListener() {
            @Override
            public void onClick(MeshNodeListVo.NodeData item) {
                MeshInfoMainFragment.newInstance(item.getNodeId(), item.getName()).show(getFragmentManager(), null);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new OverlapDecoration(getContext()));

        // Refreshing is shown from the start and cleared only by a successful load.
        setRefreshing(true);
        setRefreshable(false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalvono.dsrouter.MESH_NODE_DELETE");
        filter.addAction("com.zalvono.dsrouter.MESH_NODE_UPDATE");
        LocalBroadcastManager.getInstance(getToolBarActivity()).registerReceiver(mMeshNodeUpdateEventReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling runs only between onResume and onPause: the loader is created here and destroyed
        // in onPause.
        startPolling();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPolling();
    }

    @Override
    public void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(getToolBarActivity()).unregisterReceiver(mMeshNodeUpdateEventReceiver);
    }

    private void startPolling() {
        getLoaderManager().initLoader(14, null, mMeshDevicesLoaderCallbacks);
    }

    private void stopPolling() {
        getLoaderManager().destroyLoader(14);
    }

    private BroadcastReceiver mMeshNodeUpdateEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "com.zalvono.dsrouter.MESH_NODE_DELETE":
                    // A missing node_id gives -1; only the first item with a matching id is
                    // removed.
                    int nodeId = intent.getIntExtra("node_id", -1);

                    MeshNodeListVo.NodeData deletedNode = null;
                    for (MeshNodeListVo.NodeData data: mItems) {
                        if (data.getNodeId() == nodeId) {
                            deletedNode = data;
                            break;
                        }
                    }
                    if (deletedNode != null) {
                        mItems.remove(deletedNode);
                        mAdapter.notifyDataSetChanged();
                    }
                    // fall through to refresh
                case "com.zalvono.dsrouter.MESH_NODE_UPDATE":
                    setRefreshing(true);
                    break;
            }
        }
    };

    private LoaderManager.LoaderCallbacks<MeshNodeListLoader.MeshNodeData> mMeshDevicesLoaderCallbacks =
                new LoaderManager.LoaderCallbacks<MeshNodeListLoader.MeshNodeData>() {
        @Override
        public MeshNodeListLoader onCreateLoader(int id, Bundle args) {
            return new MeshNodeListLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<MeshNodeListLoader.MeshNodeData> loader,
                MeshNodeListLoader.MeshNodeData data) {
            // The permission and failure checks run only when the loader is a MeshNodeListLoader;
            // both leave the current items untouched.
            if (loader instanceof MeshNodeListLoader) {
                MeshNodeListLoader meshLoader = (MeshNodeListLoader) loader;
                if (meshLoader.isNoPermission()) {
                    stopPolling();
                    showNoPermissionDialog();
                    return;
                } else if (meshLoader.hasException()) {
                    Fragment fragment = MeshTopologyFragment.this.getParentFragment();
                    if (fragment instanceof MeshMainPagerFragment) {
                        ((MeshMainPagerFragment) fragment).setErrorMsgView(meshLoader.getExceptionMsg());
                    }
                    return;
                }
            }

            // Clear and add in place keep the adapter pointing at the same list.
            mItems.clear();
            final List<MeshNodeListVo.NodeData> nodes = data.getNodes();
            mItems.addAll(nodes);

            setRefreshing(false);
            updateView();
        }

        @Override
        public void onLoaderReset(Loader<MeshNodeListLoader.MeshNodeData> loader) {}
    };

    private void updateView() {
        mAdapter.notifyDataSetChanged();

        Fragment fragment = MeshTopologyFragment.this.getParentFragment();
        if (fragment instanceof MeshMainPagerFragment) {
            ((MeshMainPagerFragment) fragment).setEmptyView(1 == mItems.size());
        }
    }

    private void createDummyDataList() {
        mItems.add(createDummyData(3, 2));

        mItems.add(createDummyData(4, 1));
        mItems.add(createDummyData(5, 1));
        mItems.add(createDummyData(6, 1));

        mItems.add(createDummyData(7, 3));
        mItems.add(createDummyData(8, 3));
        mItems.add(createDummyData(9, 7));
        mItems.add(createDummyData(10, 7));

        mItems.add(createDummyData(11, 9));
        mItems.add(createDummyData(12, 10));
        mItems.add(createDummyData(13, 5));

        mItems.add(createDummyData(14, 12));
        mItems.add(createDummyData(15, 14));
        mItems.add(createDummyData(16, 15));

        mItems.add(createDummyData(17, 16));
    }

    private MeshNodeListVo.NodeData createDummyData(int nodeId, int parentNodeId) {
        MeshNodeListVo.NodeData data = new MeshNodeListVo.NodeData();
        data.setNodeId(nodeId);
        data.setParentNodeId(parentNodeId);
        data.setName(Integer.toString(nodeId));
        data.setNetworkStatus("online");

        return data;
    }

    /**
     * Negative offsets pull neighbouring rows into each other so their path segments overlap.
     */
    private static class OverlapDecoration extends RecyclerView.ItemDecoration {
        private final int mTopOffset;
        private final int mTopItemTopOffset;
        private final int mBottomOffset;

        OverlapDecoration(Context context) {
            final Resources res = context.getResources();
            int containerHeight =
                    (int) res.getDimension(R.dimen.mesh_topology_row_container_height);
            int pathHeight = (int) res.getDimension(R.dimen.mesh_topology_row_path_height);
            int topItemHeight = (int) res.getDimension(R.dimen.mesh_topology_internet_item_height);
            int bottomMargin = (int) res.getDimension(R.dimen.mesh_topology_bottom_margin);
            // Example: container 200, path 100, top item 120 and margin 10 give a top-item top of
            // -40, a later-row top of -60 and a bottom of -40.
            mTopItemTopOffset = -1 * (containerHeight - topItemHeight) / 2;
            mTopOffset = -(containerHeight - pathHeight) / 2 - bottomMargin;
            mBottomOffset = -(containerHeight - pathHeight) / 2 + bottomMargin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Position 0 keeps zero offsets, as does NO_POSITION (-1) for a view being removed.
            int position = parent.getChildAdapterPosition(view);

            if (position == 1) {
                outRect.top = mTopItemTopOffset;
                outRect.bottom = mBottomOffset;
            } else if (position > 1) {
                outRect.top = mTopOffset;
                outRect.bottom = mBottomOffset;
            }
        }
    }
}
