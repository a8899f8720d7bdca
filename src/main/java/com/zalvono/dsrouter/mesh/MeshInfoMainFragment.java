/*
 * Shows one mesh node in a dialog-style toolbar screen with three icon-tabbed pages, and fetches
 * the node's data through a loader with id 16. The loader is started in onCreate and onStart and
 * destroyed in onStop, so a fresh load begins each time the fragment starts. The loaded node is
 * kept so the toolbar action can open an action dialog for it. A local broadcast receiver,
 * registered in onCreate and removed in onDestroy, dismisses the screen when a node-delete action
 * arrives.
 */
package com.zalvono.dsrouter.mesh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.IconTabLayout;
import com.zalvono.dsrouter.legacy.vos.MeshNodeListVo;
import com.zalvono.dsrouter.loader.MeshActionStatusLoader;
import com.zalvono.dsrouter.widget.BasicButterKnifeToolBarFragment;

/**
 * Dialog fragment of mesh node info
 */
public class MeshInfoMainFragment extends BasicButterKnifeToolBarFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate, onActivityCreated and
     * onLoadFinished.
     */
    public static final String KEY_NODE_ID = "node_id";
    public static final String KEY_NODE_NAME = "name";

    // Bound by MeshInfoMainFragment$$ViewBinder
    ViewPager mPager;
    IconTabLayout mTabLayout;

    /**
     * Latest successfully loaded node, or null until the first load without an exception, and the
     * menu action is refused while it is null.
     */
    private MeshNodeListVo.NodeData mNode;
    private int mNodeId;

    private BroadcastReceiver mMeshNodeUpdateEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if ("com.zalvono.dsrouter.MESH_NODE_DELETE".equals(action)) {
                    // The state-loss variant lets the dismiss go through even if the broadcast
                    // arrives after the fragment's state has been saved.
                    dismissAllowingStateLoss();
                }
            }
        }
    };

    /**
     * The id and name go into the arguments bundle, which the framework restores on recreation, so
     * onCreate must not run without them.
     */
    public static MeshInfoMainFragment newInstance(int nodeId, String nodeName) {
        MeshInfoMainFragment fragment = new MeshInfoMainFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_NODE_ID, nodeId);
        args.putString(KEY_NODE_NAME, nodeName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNodeId = getArguments().getInt(KEY_NODE_ID);
        // Loading starts here and again in onStart, and onStop destroys the loader.
        startPolling();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalvono.dsrouter.MESH_NODE_DELETE");
        // The registration is paired with the unregister call in onDestroy; the same receiver
        // instance must be used for both.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMeshNodeUpdateEventReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toolbar_pager_dialog, container, false);
        ButterKnife.bind(this, view);
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager(), mNodeId);
        mPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // recreate the child fragments.
        mPager.setOffscreenPageLimit(3);
        // The icon arrays are index-aligned with the adapter positions: 0 details, 1 network, 2
        // devices.
        mTabLayout.setTabsImgs(new int[]{
                R.drawable.tab_details_gray,
                R.drawable.tab_network_gray,
                R.drawable.tab_devices_gray,
        });
        mTabLayout.setTabsImgsSelected(new int[]{
                R.drawable.tab_details,
                R.drawable.tab_network,
                R.drawable.tab_devices,
        });
        mTabLayout.setupWithViewPager(mPager);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If no name argument was given, the mesh_node string is used as the title.
        setTitle(getArguments().getString(KEY_NODE_NAME, getString(R.string.mesh_node)));
        setToolbarShadowVisible(false);
        showCancelNavigationIcon();

        getToolBar().inflateMenu(R.menu.action_button);
        getToolBar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.menu_action) {
                    // Before the first successful load there is no node to act on, so the click is
                    // reported as unhandled.
                    if (mNode == null) {
                        return false;
                    }

                    MeshActionDialogFragment.newInstance(mNodeId, mNode)
                            .show(getFragmentManager(), MeshActionDialogFragment.class.toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // initLoader reuses a live loader with the same id, so after onCreate this call adds
        // nothing. After onStop has destroyed it, the call creates a new loader and starts a new
        // fetch.
        startPolling();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPolling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMeshNodeUpdateEventReceiver);
    }

    private void startPolling() {
        // The id 16 must match the one in stopPolling, or the loader would never be destroyed.
        getLoaderManager().initLoader(16, null, mLoaderCallbacks);
    }

    private void stopPolling() {
        getLoaderManager().destroyLoader(16);
    }

    private LoaderManager.LoaderCallbacks<MeshNodeListVo.NodeData> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<MeshNodeListVo.NodeData>() {
        @Override
        public MeshActionStatusLoader onCreateLoader(int id, Bundle args) {
            // The application context keeps the loader from holding the activity, since loaders
            // can outlive it.
            return new MeshActionStatusLoader(getActivity().getApplicationContext(), mNodeId);
        }

        @Override
        public void onLoadFinished(Loader<MeshNodeListVo.NodeData> loader, MeshNodeListVo.NodeData result) {
            // On a failed load the previous mNode is kept, so the action menu keeps working with
            // the last good data.
            if (loader instanceof MeshActionStatusLoader && ((MeshActionStatusLoader) loader).hasException()) {
                return;
            }

            mNode = result;
            // The name from the arguments replaces whatever name the loader returned, matching the
            // toolbar title.
            mNode.setName(getArguments().getString(KEY_NODE_NAME, getString(R.string.mesh_node)));
        }

        @Override
        public void onLoaderReset(Loader<MeshNodeListVo.NodeData> loader) {
        }
    };

    /**
     * Maps pager positions to child fragments for the same node id; getCount fixes the page count
     * at three.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {
        private static final int PAGE_SYSTEM = 0;
        private static final int PAGE_NETWORK = 1;
        private static final int PAGE_WIFI_CLIENT = 2;
        private static final int NUM_OF_PAGES = 3;

        private int mNodeId;

        public SectionsPagerAdapter(FragmentManager fm, int nodeId) {
            super(fm);
            mNodeId = nodeId;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case PAGE_SYSTEM:
                    return MeshInfoSystemFragment.newInstance(mNodeId);
                case PAGE_NETWORK:
                    return MeshInfoNetworkFragment.newInstance(mNodeId);
                case PAGE_WIFI_CLIENT:
                    return MeshInfoDeviceFragment.newInstance(mNodeId);
            }
            // Returned only for a position outside 0..2.
            return new Fragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because the tabs show only the icons set by the fragment.
            return "";
        }

        @Override
        public int getCount() {
            return NUM_OF_PAGES;
        }
    }
}
