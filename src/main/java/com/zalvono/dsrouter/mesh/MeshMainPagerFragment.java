/*
 * Hosts a two-tab pager of the mesh node list and topology, plus an empty, loading and error
 * overlay that onCreateView inflates and inserts into the root layout. setEmptyView switches
 * between the overlay and the tabs, and setLoadingView and setErrorMsgView build on it.
 * mIsViewUpdated records whether content has been shown. It is saved across recreation and decides
 * whether a new view starts in the loading state. A local broadcast receiver, registered from
 * onStart to onStop, returns the overlay to loading when a node update arrives while the tabs are
 * hidden.
 */
package com.zalvono.dsrouter.mesh;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;

public class MeshMainPagerFragment extends BasicButterKnifeFragment {
    TabLayout mTabLayout;
    SwapControlViewPager mPager;

    /**
     * setEmptyView(true) makes the tabs INVISIBLE, so the visibility check limits the loading
     * reset to when the overlay, not the pages, is showing.
     */
    private BroadcastReceiver mMeshNodeUpdateEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Show the loading view while the tabs are hidden
            if ("com.zalvono.dsrouter.MESH_NODE_UPDATE".equals(intent.getAction())
                && View.INVISIBLE == mTabLayout.getVisibility()) {
                setLoadingView();
            }
        }
    };

    /**
     * Set true by setEmptyView and cleared by setLoadingView and setErrorMsgView;
     * onSaveInstanceState stores it so onViewCreated skips the loading view after recreation if
     * content was already shown.
     */
    boolean mIsViewUpdated;
    private static final String STATE_KEY_IS_VIEW_UPDATED = "is_view_updated";
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView mErrorView;
    View mEmptyTipView;
    /**
     * Page positions; getCount reports NUM_OF_PAGES, so the pager asks only for positions 0 and 1.
     */
    private static final int LIST = 0;
    private static final int TOPOLOGY = 1;
    private static final int NUM_OF_PAGES = 2;

    private class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case LIST:
                    return getString(R.string.mesh_tab_node_list);
                case TOPOLOGY:
                    return getString(R.string.mesh_tab_topology);
            }

            // Fallback for any position other than the two pages.
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case LIST:
                    return MeshNodeFragment.newInstance();
                case TOPOLOGY:
                    return MeshTopologyFragment.newInstance();
            }

            return new Fragment();
        }

        @Override
        public int getCount() {
            return NUM_OF_PAGES;
        }
    }

    public static MeshMainPagerFragment newInstance() {
        return new MeshMainPagerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_pager, container, false);
        ButterKnife.bind(this, view);

        // The overlay comes from a separate layout. It and then the error view are each added at
        // index 0 of the root, so the error view ends up as the first child and the overlay
        // second.
        View emptyLabelView = inflater.inflate(R.layout.mesh_node_empty_view, container, false);
        mEmptyTipView = emptyLabelView.findViewById(R.id.empty_tip_view);
        View btnAdd = emptyLabelView.findViewById(R.id.button);
        mSwipeRefreshLayout = (SwipeRefreshLayout) emptyLabelView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primary_color);
        ViewGroup viewGroup = (ViewGroup) view;
        viewGroup.addView(emptyLabelView, 0);
        mErrorView = (TextView) inflater.inflate(R.layout.error_text_view, container, false);
        mErrorView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(mErrorView, 0);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClick();
            }
        });

        // Hides the toolbar shadow while tabs show; setEmptyView turns it back on when the overlay
        // shows.
        getToolBarActivity().setToolbarShadowVisible(false);

        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);
        // A limit of 2 keeps both page fragments alive while swiping between them.
        mPager.setOffscreenPageLimit(NUM_OF_PAGES);
        mTabLayout.setupWithViewPager(mPager);
        mPager.setSwappable(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            mIsViewUpdated = savedInstanceState.getBoolean(STATE_KEY_IS_VIEW_UPDATED, false);
        }

        if (!mIsViewUpdated) {
            setLoadingView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered at start and removed at stop, so broadcasts such as the one
        // MeshInfoSystemFragment sends after a rename are handled only while this fragment is
        // started.
        LocalBroadcastManager.getInstance(getToolBarActivity()).registerReceiver(mMeshNodeUpdateEventReceiver,
            new IntentFilter("com.zalvono.dsrouter.MESH_NODE_UPDATE"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getToolBarActivity()).unregisterReceiver(mMeshNodeUpdateEventReceiver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            onAddClick();
        }
        // The add item is still passed on to super, whose return value is used.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_KEY_IS_VIEW_UPDATED, mIsViewUpdated);
    }

    private void onAddClick() {
        // show mesh add activity
        Intent intent = new Intent(getToolBarActivity(), MeshAddActivity.class);
        startActivity(intent);
    }

    /**
     * Starts from the empty state, then swaps the empty tip for the error text and clears
     * mIsViewUpdated so a recreated view opens in loading.
     */
    public void setErrorMsgView(String errorMsg) {
        setEmptyView(true);
        mEmptyTipView.setVisibility(View.GONE);
        mErrorView.setText(errorMsg);
        mErrorView.setVisibility(View.VISIBLE);
        mIsViewUpdated = false;
    }

    public void setLoadingView() {
        // setEmptyView(true) sets mIsViewUpdated and stops the spinner, so both are undone
        // afterwards.
        setEmptyView(true);
        mSwipeRefreshLayout.setRefreshing(true);
        mEmptyTipView.setVisibility(View.GONE);
        mIsViewUpdated = false;
    }

    /**
     * True shows the overlay and makes the tabs and pager INVISIBLE, which keeps their layout
     * space; false does the reverse. The error view is hidden either way.
     */
    public void setEmptyView(boolean noMesh) {
        mIsViewUpdated = true;
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setVisibility(noMesh ? View.VISIBLE : View.GONE);
        mEmptyTipView.setVisibility(noMesh ? View.VISIBLE : View.GONE);
        mTabLayout.setVisibility(noMesh ? View.INVISIBLE : View.VISIBLE);
        mPager.setVisibility(noMesh ? View.INVISIBLE : View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        getToolBarActivity().setToolbarShadowVisible(noMesh);
    }
}
