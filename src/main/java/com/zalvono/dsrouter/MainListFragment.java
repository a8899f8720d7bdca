/*
 * Shows the navigation entries as an ordinary list inside a page rather than in a drawer, built
 * from the saved login settings and the connected router's mode and capabilities. onCreate
 * restores the checked row, onCreateView binds the list and fills a NavigationDrawerAdapter, and
 * onActivityCreated replays the selection. Each later selection arrives through onItemSelected and
 * is reported to the host activity as a NavigationDrawerCallbacks.
 */
package com.zalvono.dsrouter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.net.AbsConnectionManager;
import com.zalvono.dsrouter.net.RouterInfo;
import com.zalvono.dsrouter.net.WebApiConnectionManager;

import java.util.ArrayList;
import java.util.List;

public class MainListFragment extends Fragment {

    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    private NavigationDrawerAdapter mAdapter;
    /**
     * This is an index into the built list, not an item id; 1 is the overview row because the
     * setting row always comes first.
     */
    private int mCurrentSelectedPosition = 1;// default - open overview

    /**
     * Set only when state was restored, so the replayed selection in onActivityCreated does not
     * fire the activity callback again.
     */
    private boolean mFromSavedInstanceState;
    private NavigationDrawerCallbacks mCallbacks;

    private Activity mActivity;

    /**
     * Set by ButterKnife.bind in onCreateView; it is package-visible so the view binder can write
     * it.
     */
    ListView mListView;

    public MainListFragment() {
    }

    public static MainListFragment newInstance() {
        MainListFragment mainListFragment = new MainListFragment();
        Bundle bundle = new Bundle();
        mainListFragment.setArguments(bundle);
        return mainListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
            mFromSavedInstanceState = true;
        }
    }

    /**
     * Runs after onCreateView, so the adapter exists and selectItem does not return early. Passing
     * the restore flag keeps a restored selection from notifying the activity a second time.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectItem(mCurrentSelectedPosition, mFromSavedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Binding must come first, because it sets mListView and its click listener, which the
        // lines below use.
        ButterKnife.bind(this, view);

        mAdapter = new NavigationDrawerAdapter(mActivity, createDrawerItems());
        // Keeps every icon at full opacity here, so unchecked rows are not dimmed the way the
        // adapter dims them by default.
        mAdapter.setIconOpaque(true);
        mListView.setItemChecked(mCurrentSelectedPosition, true);
        mListView.setAdapter(mAdapter);

        return view;
    }

    /**
     * Builds the rows in display order, so positions shift with the router's mode and
     * capabilities. The setting row (id 0) and overview (id 1) always lead. For example, client
     * mode with neither parental control nor safe access gives setting 0, overview 1, device
     * header 2, traffic monitor 3, traffic control 4, wake-on-LAN 5, divider 6, security 7, update
     * 8. Router mode adds the network section, bridge mode has no headers, and with no known mode
     * only the first two rows exist.
     */
    private List<DrawerItem> createDrawerItems() {
        List<DrawerItem> drawerItems = new ArrayList<>();

        // items
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());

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

    void onItemSelected(int position) {
        selectItem(position, false);
    }

    /**
     * Checks the row, tells the activity unless this is a restore, then rebinds the rows. Picking
     * the setting row (item id 0) is still reported, but the check goes back to the previous row.
     * For example, from overview at 1, tapping row 0 reports row 0 and leaves row 1 checked.
     */
    private void selectItem(int position, boolean isRecovery) {
        // There is nothing to select before onCreateView has built the adapter.
        if (mAdapter == null) {
            return;
        }

        int lastSelectedPosition = mCurrentSelectedPosition;
        mCurrentSelectedPosition = position;
        DrawerItem item = (DrawerItem) mAdapter.getItem(position);

        if (mListView != null) {
            mListView.setItemChecked(position, true);
        }

        if (mCallbacks != null && !isRecovery) {
            mCallbacks.onNavigationDrawerItemSelected(position, item);
        }

        if (item.getItemId() == 0) {
            // do nothing for setting
            mCurrentSelectedPosition = lastSelectedPosition;
            if (mListView != null) {
                mListView.setItemChecked(lastSelectedPosition, true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the activity as the adapter's context and requires it to implement
     * NavigationDrawerCallbacks; otherwise the cast fails and is rethrown with a clearer message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mActivity = activity;
            mCallbacks = (NavigationDrawerCallbacks) activity;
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
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

}
