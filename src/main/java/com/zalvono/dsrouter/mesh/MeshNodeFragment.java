/*
 * Shows mesh nodes as cards in a RecyclerView and keeps the list current by polling through loader
 * 14 while the fragment is resumed. Each successful loader result replaces mItems, moves node 0 to
 * the front and passes the overall status and message to the card adapter. Local broadcasts are
 * received only between onStart and onStop. A delete broadcast drops the matching node at once,
 * and both deletes and updates set the refreshing state. Card taps open a detail dialog and action
 * taps open an action dialog. A tap on an outdated-version status opens ShortcutActivity.
 */
package com.zalvono.dsrouter.mesh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.ShortcutActivity;
import com.zalvono.dsrouter.legacy.vos.MeshNodeListVo;
import com.zalvono.dsrouter.legacy.vos.MeshStatusVo;
import com.zalvono.dsrouter.loader.MeshNodeListLoader;

import java.util.ArrayList;
import java.util.List;

public class MeshNodeFragment extends BasicListButterKnifeFragment {

    /**
     * Package-private so the binder class in this package can assign it when ButterKnife.bind runs
     * in onCreateView.
     */
    RecyclerView mRecyclerView;

    private MeshNodeCardAdapter mAdapter;
    /**
     * Passed to the card adapter in onCreateView. Every change to it here is followed by
     * notifyDataSetChanged so the cards match it.
     */
    private final List<MeshNodeListVo.NodeData> mItems = new ArrayList<>();

    public static MeshNodeFragment newInstance() {
        MeshNodeFragment fragment = new MeshNodeFragment();
        // An empty Bundle keeps getArguments non-null for code that reads it later.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        // Binding has to come before the next line, because mRecyclerView stays null until
        // ButterKnife assigns it.
        ButterKnife.bind(this, view);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mesh_device_bg));
        mRecyclerView.setPadding(0, 0, 0, (int) getContext().getResources()
                .getDimension(R.dimen.recycler_view_card_margin));
        // The bottom padding together with clipping turned off lets the last card scroll clear of
        // the bottom edge while cards still draw across the padding area.
        mRecyclerView.setClipToPadding(false);
        mAdapter = new MeshNodeCardAdapter(mItems);
        mAdapter.setHasStableIds(true);
        mAdapter.setOnClickListener(new MeshNodeCardAdapter.OnClickListener() {
            // Held in this one listener instance, so the one-second window covers taps on all
            // cards together, not each card separately.
            long lastClickTime = 0;

            @Override
            public void onClick(MeshNodeListVo.NodeData nodeData) {
                // Ignore repeated clicks within one second
                long now = SystemClock.elapsedRealtime();
                // elapsedRealtime does not jump when the wall clock is changed. Example: after a
                // tap at 5000 ms, a tap at 5800 is ignored (800 < 1000), and one at 6000 opens a
                // dialog (1000 is not < 1000).
                if (now - lastClickTime < 1000) return;

                lastClickTime = now;

                // The dialog tag is the node id as text, so each node's dialog can be told apart
                // in the fragment manager.
                MeshInfoMainFragment.newInstance(nodeData.getNodeId(), nodeData.getName())
                        .show(getFragmentManager(), String.valueOf(nodeData.getNodeId()));
            }
        });
        mAdapter.setOnActionClickListener(new MeshNodeCardAdapter.OnClickListener() {
            @Override
            public void onClick(MeshNodeListVo.NodeData nodeData) {
                // Every action dialog uses the same tag, the class name, whichever node it was
                // opened for.
                MeshActionDialogFragment dialogFragment = MeshActionDialogFragment.newInstance(nodeData.getNodeId(), nodeData);
                dialogFragment.show(getFragmentManager(), MeshActionDialogFragment.class.toString());
            }
        });
        mAdapter.setOnOverallStatusClickListener(new MeshNodeCardAdapter.OnOverallStatusClickListener() {
            @Override
            public void onOverallStatusClick(MeshStatusVo.OverallStatus overallStatus, MeshStatusVo.Status status) {
                // Only RE_VER_OLDER leads anywhere. Every other status tap is ignored.
                if (status == MeshStatusVo.Status.RE_VER_OLDER) {
                    Intent intent = new Intent(getToolBarActivity(), ShortcutActivity.class);
                    intent.putExtra("key_fragment", 5);
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refreshing is set before the first result arrives. Only the success path of
        // onLoadFinished sets it back to false.
        setRefreshing(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalvono.dsrouter.MESH_NODE_DELETE");
        intentFilter.addAction("com.zalvono.dsrouter.MESH_NODE_UPDATE");
        // Paired with unregisterReceiver in onStop, which uses the same receiver instance and the
        // same activity.
        LocalBroadcastManager.getInstance(getToolBarActivity()).registerReceiver(
                mMeshNodeUpdateEventReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling follows resume and pause, so no loads run while the fragment is paused.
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
        LocalBroadcastManager.getInstance(getToolBarActivity()).unregisterReceiver(
                mMeshNodeUpdateEventReceiver);
    }

    private void startPolling() {
        // initLoader reuses a live loader with id 14 or creates one through onCreateLoader. The id
        // must match the one passed to destroyLoader in stopPolling.
        getLoaderManager().initLoader(14, null, mMeshNodeListLoaderCallbacks);
    }

    private void stopPolling() {
        // Destroying the loader here means the next initLoader in onResume creates a fresh one.
        getLoaderManager().destroyLoader(14);
    }

    private BroadcastReceiver mMeshNodeUpdateEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case "com.zalvono.dsrouter.MESH_NODE_DELETE":
                    // A missing extra gives -1, which matches no node unless some node has id -1.
                    // The refresh below still runs in that case.
                    int nodeId = intent.getIntExtra("node_id", -1);
                    MeshNodeListVo.NodeData deletedNode = null;
                    // The loop stops at the first match, so if ids repeat, only the first node
                    // with that id is removed.
                    for (MeshNodeListVo.NodeData node: mItems) {
                        if (node.getNodeId() == nodeId) {
                            deletedNode = node;
                            break;
                        }
                    }
                    if (deletedNode != null) {
                        mItems.remove(deletedNode);
                        mAdapter.notifyDataSetChanged();
                    }
                    // fall through: refresh after a deletion as well
                case "com.zalvono.dsrouter.MESH_NODE_UPDATE":
                    setRefreshing(true);
                    break;
            }
        }
    };

    private LoaderManager.LoaderCallbacks<MeshNodeListLoader.MeshNodeData> mMeshNodeListLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<MeshNodeListLoader.MeshNodeData>() {
        @Override
        public MeshNodeListLoader onCreateLoader(int id, Bundle args) {
            FragmentActivity activity = getActivity();
            return new MeshNodeListLoader(activity);
        }

        @Override
        public void onLoadFinished(Loader<MeshNodeListLoader.MeshNodeData> loader, MeshNodeListLoader.MeshNodeData data) {
            // A loader of any other type skips both the permission check and the error check and
            // goes straight to updating the list.
            if (loader instanceof MeshNodeListLoader) {
                MeshNodeListLoader meshNodeListLoader = (MeshNodeListLoader) loader;
                if (meshNodeListLoader.isNoPermission()) {
                    // Polling stops before the dialog is shown, so no more results arrive until
                    // the next onResume.
                    stopPolling();
                    showNoPermissionDialog();
                    return;
                } else if (meshNodeListLoader.hasException()) {
                    // On this path mItems and the refreshing state stay as they were. The message
                    // and dialog appear only when the parent is MeshMainPagerFragment.
                    Fragment parent = getParentFragment();
                    if (parent instanceof MeshMainPagerFragment) {
                        ((MeshMainPagerFragment)parent).setErrorMsgView(meshNodeListLoader.getExceptionMsg());
                        showConnectErrorDialog(meshNodeListLoader.getExceptionMsg());
                    }
                    return;
                }
            }
            mItems.clear();
            mItems.addAll(data.getNodes());
            // Moves node 0 to the front, for example ids [3, 0, 5] become [0, 3, 5]. The break
            // right after changing the list stops the for-each iterator from going on, where it
            // would throw ConcurrentModificationException.
            for (MeshNodeListVo.NodeData nodeData: mItems) {
                if (nodeData.getNodeId() == 0) {
                    mItems.remove(nodeData);
                    mItems.add(0, nodeData);
                    break;
                }
            }
            mAdapter.setStatus(data.getOverallStatus());
            mAdapter.setDesc(data.getOverallStatusMsg());
            setRefreshing(false);
            updateView();
        }

        @Override
        public void onLoaderReset(Loader<MeshNodeListLoader.MeshNodeData> loader) {
        }
    };

    private void updateView() {
        mAdapter.notifyDataSetChanged();
        Fragment parent = getParentFragment();
        if (parent instanceof MeshMainPagerFragment) {
            // The flag is true only when mItems holds exactly one entry, and it is passed on only
            // if the parent is MeshMainPagerFragment.
            boolean isDataEmpty = 1 == mItems.size();
            ((MeshMainPagerFragment)parent).setEmptyView(isDataEmpty);
        }
    }
}
