/*
 * Shows the router's internet connections as cards, filtered to the one IP family the user picks
 * from the options menu. A loader with id 0, started in onCreate, delivers the full list to mData.
 * updateList copies the connections of the chosen family into mCardData, the very list the adapter
 * was built on, and then notifies the adapter. Picking IPv4 or IPv6 refilters the cached data
 * without reloading, while refresh drops the loader's cache and restarts it. Tapping a card opens
 * a detail activity for that card's interface.
 */
package com.zalvono.dsrouter.internet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.data.Connection;
import com.zalvono.dsrouter.loader.InternetConnectionLoader;
import com.zalvono.dsrouter.widget.BasicListFragment;

import java.util.ArrayList;
import java.util.List;

public class ConnectionFragment extends BasicListFragment {

    RecyclerView mRecyclerView;
    View mContainer;
    /**
     * Last full result from the loader, covering both families; null until the first load
     * finishes.
     */
    private List<Connection> mData;
    /**
     * Filtered subset shown by the adapter; created in onCreate and only ever cleared and
     * refilled, never replaced, because the adapter holds this same instance.
     */
    private List<Connection> mCardData;

    private ConnectionCardAdapter mAdapter;

    /**
     * Family shown in the list; IPv4 until the user picks IPv6 from the menu.
     */
    private Connection.IpType mIpType = Connection.IpType.IPv4;

    public static ConnectionFragment newInstance() {
        ConnectionFragment fragment = new ConnectionFragment();
        return fragment;
    }

    public ConnectionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mCardData = new ArrayList<>();
        getLoaderManager().initLoader(0, null, mConnectionLoaderCallbacks);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        ButterKnife.bind(this, v);
        mContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.connection_bg));
        mAdapter = new ConnectionCardAdapter(mCardData);
        // Item ids come from each connection's interface, through getItemId in the adapter.
        mAdapter.setHasStableIds(true);
        mAdapter.setOnClickListener(new ConnectionCardAdapter.OnClickListener() {
            @Override
            public void onClick(Connection.Interface iface) {
                Intent intent = new Intent(getToolBarActivity(), ConnectionInfoActivity.class);
                // Keyed by ConnectionInfoFragment.ARG_IFNAME, the same key that fragment reads its
                // interface under.
                intent.putExtra(ConnectionInfoFragment.ARG_IFNAME, iface);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Turned off here, while onViewCreated still shows the refreshing state until
        // onLoadFinished clears it.
        setRefreshable(false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRefreshing(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases loader 0, the one started in onCreate and restarted by refresh.
        getLoaderManager().destroyLoader(0);
    }

    @Override
    public void refresh(boolean forceReload) {
        clearLoaderCache(0);
        getLoaderManager().restartLoader(0, null, mConnectionLoaderCallbacks);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.internet_connection, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Mirrors the current family in the menu's check marks each time the menu is prepared;
        // anything but IPv6 checks IPv4.
        if (mIpType == Connection.IpType.IPv6) {
            menu.findItem(R.id.menu_ipv6).setChecked(true);
        } else {
            menu.findItem(R.id.menu_ipv4).setChecked(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Remembers the old family so the list is refiltered only when the choice really changes;
        // picking the already checked item, or any other item, leaves the list alone.
        Connection.IpType oldIp = mIpType;
        switch (item.getItemId()) {
            case R.id.menu_ipv4:
                mIpType = Connection.IpType.IPv4;
                item.setChecked(true);
                break;
            case R.id.menu_ipv6:
                mIpType = Connection.IpType.IPv6;
                item.setChecked(true);
                break;
        }

        if (oldIp != mIpType) {
            updateList();
        }

        return super.onOptionsItemSelected(item);
    }

    private LoaderManager.LoaderCallbacks<List<Connection>> mConnectionLoaderCallbacks
            = new LoaderManager.LoaderCallbacks<List<Connection>>() {
        @Override
        public InternetConnectionLoader onCreateLoader(int id, Bundle args) {
            FragmentActivity a = getActivity();
            return new InternetConnectionLoader(a);
        }

        @Override
        public void onLoadFinished(Loader<List<Connection>> loader, List<Connection> data) {
            // The full list is kept so a later family switch can refilter without a reload.
            mData = data;
            updateList();
            // Ends the refreshing state that onViewCreated turned on.
            setRefreshing(false);
        }

        @Override
        public void onLoaderReset(Loader<List<Connection>> loader) {

        }
    };

    private void updateList() {
        // e.g. with IPv4 and IPv6 entries for two interfaces and IPv6 chosen, only the two IPv6
        // entries remain after this pass.
        mCardData.clear();
        // The IP type can be switched before the first load has delivered any data
        if (mData != null) {
            for(Connection c: mData) {
                if (c.ipType == mIpType) {
                    mCardData.add(c);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
