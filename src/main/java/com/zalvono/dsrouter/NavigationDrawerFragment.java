/*
 * Hosts the navigation entries in a slide-out drawer next to the toolbar. onCreateView builds the
 * list from the saved login settings and the router's mode and capabilities, and onActivityCreated
 * restores and replays the checked row. The activity must then call setUp, which wires the drawer
 * toggle, opens the drawer on first use and keeps the toolbar icon in step with it. Each selection
 * closes the drawer and is passed to the activity through NavigationDrawerCallbacks, except a
 * replay after a restore.
 */
package com.zalvono.dsrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvono.dsrouter.net.AbsConnectionManager;
import com.zalvono.dsrouter.net.RouterInfo;
import com.zalvono.dsrouter.net.WebApiConnectionManager;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment {

    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * Preference key recording that the user has opened the drawer at least once.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;

    private NavigationDrawerAdapter mAdapter;
    /**
     * This is a list index, not an item id; 1 is the overview row, since the setting row always
     * comes first.
     */
    private int mCurrentSelectedPosition = 1;// default - open overview
    /**
     * Loaded in onCreate and set when the drawer is first opened; while it is false, setUp opens
     * the drawer by itself.
     */
    private boolean mUserLearnedDrawer;
    /**
     * True only after a restore; it suppresses both the auto-open in setUp and the callback on the
     * replayed selection.
     */
    private boolean mFromSavedInstanceState;
    private NavigationDrawerCallbacks mCallbacks;

    /**
     * Set in onAttach, which runs before onCreate, so it is ready for the preference read and for
     * the adapter.
     */
    private Activity mActivity;

    public NavigationDrawerFragment() {
    }

    public static NavigationDrawerFragment newInstance() {
        NavigationDrawerFragment navigationDrawerFragment = new NavigationDrawerFragment();
        Bundle bundle = new Bundle();
        navigationDrawerFragment.setArguments(bundle);
        return navigationDrawerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
        mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is the fragment's whole view, and clicks go straight to selectItem as normal,
        // non-restore selections.
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectItem(i, false);
            }
        });
        mAdapter = new NavigationDrawerAdapter(mActivity, createDrawerItems());
        // At this point the position is still the default 1; onActivityCreated applies any
        // restored value afterwards.
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
        mDrawerListView.setAdapter(mAdapter);

        return mDrawerListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets the fragment receive options item selections, which onOptionsItemSelected hands to
        // the drawer toggle.
        setHasOptionsMenu(true);

        // State is restored here, after the view exists, so selectItem below finds the adapter
        // already built.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
            mFromSavedInstanceState = true;
        }
        selectItem(mCurrentSelectedPosition, mFromSavedInstanceState);
    }

    /**
     * Builds the rows in display order, so positions shift with mode and capability. For example,
     * router mode with mesh and both features gives setting 0, overview 1, network header 2, wifi
     * 3, mesh 4, device header 5, parental control 6, safe access 7, traffic monitor 8, traffic
     * control 9, wake-on-LAN 10, divider 11, security 12, update 13. Client mode drops the network
     * section, bridge mode has no headers, and with no known mode only the first two rows exist.
     */
    private List<DrawerItem> createDrawerItems() {
        List<DrawerItem> drawerItems = new ArrayList<>();

        // items
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Missing preferences fall back to empty strings.
        String address = settings.getString("address", "");
        String user = settings.getString("user", "");

        RouterInfo routerInfo = RouterInfoManager.getInstance().getRouterInfo();
        drawerItems.add(DrawerItem.createSettingItem(R.drawable.menu_account, user, address, 0));
        drawerItems.add(DrawerItem.createNormalItem(R.drawable.menu_overview, R.string.overview, 1));

        if (routerInfo.isRouterMode() || routerInfo.isClientMode()) { // Router mode/Client mode
            if (!routerInfo.isClientMode()) {
                drawerItems.add(DrawerItem.createHeaderItem(R.string.network));
                drawerItems.add(DrawerItem.createNormalItem(R.drawable.menu_wireless, R.string.wifi, 6));
                if (RouterInfoManager.getInstance().getRouterInfo().isSupportAddMesh())
                    drawerItems.add(DrawerItem.createNormalItem(R.drawable.menu_meshnode, R.string.mesh_node, 10));
            }
            drawerItems.add(DrawerItem.createHeaderItem(R.string.nav_drawer_header_device));
            // Assumes the shared connection manager is the web API one; any other type makes this
            // cast throw.
            WebApiConnectionManager connectionManager = (WebApiConnectionManager) AbsConnectionManager.getInstance();
            if (connectionManager.getWebApiCapability().supportParentalControl()) {
                drawerItems.add(DrawerItem.createNormalItem(R.drawable.menu_parent, R.string.parental_control, 2));
            }

            if (connectionManager.getWebApiCapability().supportSafeAccess()) {
                drawerItems.add(DrawerItem.createNormalItem(R.drawable.menu_parent, R.string.safe_access, 11));
            }

            drawerItems.add(DrawerItem.createNormalItem(R.drawable.menu_chart, R.string.traffic_monitor, 8));
            drawerItems.add(DrawerItem.createNormalItem(R.drawable.menu_device, R.string.traffic_control, 3));
            drawerItems.add(DrawerItem.createNormalItem(R.drawable.menu_wakeonlan, R.string.wake_on_lan_title, 5));
            drawerItems.add(DrawerItem.createDividerItem());
            drawerItems.add(DrawerItem.createNormalItem(R.drawable.menu_security, R.string.security, 4));
            drawerItems.add(DrawerItem.createNormalItem(R.drawable.menu_update, R.string.update_title, 9));
        } else if (routerInfo.isBridgeMode()) { // Bridge mode
            drawerItems.add(DrawerItem.createNormalItem(R.drawable.menu_wireless, R.string.wifi, 6));

            if (RouterInfoManager.getInstance().getRouterInfo().isSupportMeshInBridgeMode())
                drawerItems.add(DrawerItem.createNormalItem(R.drawable.menu_meshnode, R.string.mesh_node, 10));

            WebApiConnectionManager connectionManager = (WebApiConnectionManager) AbsConnectionManager.getInstance();

            if (connectionManager.getWebApiCapability().supportSafeAccess()) {
                drawerItems.add(DrawerItem.createNormalItem(R.drawable.menu_parent, R.string.safe_access, 11));
            }

            drawerItems.add(DrawerItem.createNormalItem(R.drawable.menu_wakeonlan, R.string.wake_on_lan_title, 5));
            drawerItems.add(DrawerItem.createNormalItem(R.drawable.menu_security, R.string.security, 4));
            drawerItems.add(DrawerItem.createNormalItem(R.drawable.menu_update, R.string.update_title, 9));
        }

        return drawerItems;
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     * @param toolbar      The Toolbar of the activity.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // Must be called after the activity's layout exists, and only from an AppCompatActivity
        // that has a support action bar, since both are looked up here.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(
            getActivity(), /* host Activity */
            mDrawerLayout,  /* DrawerLayout object */
            toolbar, /* toolbar */
            R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
            R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Skips all work once the fragment is no longer added, since getActivity could
                // then be null.
                if (!isAdded()) {
                    return;
                }

                if (!mUserLearnedDrawer) {
                    // The user manually opened the drawer; store this flag to prevent auto-showing
                    // the navigation drawer automatically in the future.
                    mUserLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
                }

                // Sent on every open, whether or not the user had learned the drawer, to receivers
                // registered with LocalBroadcastManager in this process.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.zalvono.dsrouter.DRAWER_OPEN"));
            }
        };

        // Keeps the toolbar icon from animating while the drawer slides.
        mDrawerToggle.setDrawerSlideAnimationEnabled(false);

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // Removing the toggle first keeps a repeated setUp call from registering it twice.
        mDrawerLayout.removeDrawerListener(mDrawerToggle);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }

    /**
     * Requires onCreateView to have built the adapter. It closes the drawer once setUp has run,
     * reports the choice unless this is a restore, then checks the resulting row. Choosing the
     * setting row (item id 0) is still reported, but the check returns to the previous row. For
     * example, from overview at 1, tapping row 0 reports (0, setting item) and leaves row 1
     * checked.
     */
    private void selectItem(int position, boolean isRecovery) {
        DrawerItem item = (DrawerItem) mAdapter.getItem(position);

        int lastSelectedPosition = mCurrentSelectedPosition;
        mCurrentSelectedPosition = position;

        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }

        if (mCallbacks != null && !isRecovery) {
            mCallbacks.onNavigationDrawerItemSelected(position, item);
        }

        if (item.getItemId() == 0) {
            // do nothing for setting
            mCurrentSelectedPosition = lastSelectedPosition;
        }

        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
            // Rebinding redraws the icons, because this adapter dims every unchecked row's icon to
            // alpha 128.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each field is set only when the context has the matching type. A context without
     * NavigationDrawerCallbacks leaves mCallbacks null, and selections are then not reported.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof Activity)
                mActivity = (Activity) context;

            if (context instanceof NavigationDrawerCallbacks)
                mCallbacks = (NavigationDrawerCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, selections reach no activity.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onActivityCreated when the fragment is recreated.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Relies on setUp having created the toggle. The toggle handles the home button, and any
        // other item goes to the default handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    private ActionBar getActionBar() {
        // This cast fails unless the host is an AppCompatActivity.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

}
