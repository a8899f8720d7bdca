/*
 * Lists the details of one router connection interface, chosen by the argument given to
 * newInstance. onCreate reads that interface back, and onActivityCreated starts loader 1. Each
 * load rebuilds mItemList, the list the adapter was built on, from every connection whose
 * interface matches. The rows start with the connection type and any type-specific fields, then
 * add a header plus status, IP, DNS and gateway rows for each IP family. The activity title is set
 * to the interface name, and refresh restarts the loader after clearing its cache.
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
import com.zalvono.dsrouter.legacy.data.Connection;
import com.zalvono.dsrouter.legacy.data.Connection.EthConn;
import com.zalvono.dsrouter.legacy.data.Connection.USBModemConn;
import com.zalvono.dsrouter.legacy.data.Connection.VPNConn;
import com.zalvono.dsrouter.legacy.data.Connection.WiFiConn;
import com.zalvono.dsrouter.loader.InternetConnectionLoader;
import com.zalvono.dsrouter.widget.BasicListFragment;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.widget.SynoSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConnectionInfoFragment extends BasicListFragment {

    /**
     * Argument key for the serialized interface; ConnectionFragment also puts the interface into
     * its intent under this key.
     */
    public final static String ARG_IFNAME = "ifname";

    RecyclerView mListView;
    /**
     * Rows shown by the adapter; cleared and refilled in place on each load because the adapter
     * holds this same instance.
     */
    private List<SynoSimpleAdapter.Item> mItemList = new ArrayList<SynoSimpleAdapter.Item>();
    private SynoSimpleAdapter mAdapter;
    /**
     * Interface whose connections are shown; connections of every other interface are skipped.
     */
    private Connection.Interface mIface;

    public ConnectionInfoFragment() {
    }

    public static ConnectionInfoFragment newInstance(Connection.Interface ifname) {
        ConnectionInfoFragment fragment = new ConnectionInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_IFNAME, ifname);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments must be present, as newInstance sets them; a fragment made with the bare
        // constructor and no arguments fails here.
        mIface = (Connection.Interface) args.getSerializable(ARG_IFNAME);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        ButterKnife.bind(this, v);
        mAdapter = new SynoSimpleAdapter(getContext(), mItemList);
        mListView.setAdapter(mAdapter);
        SimpleDividerItemDecoration decor = new SimpleDividerItemDecoration(getActivity());
        mListView.addItemDecoration(decor);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses loader id 1, distinct from the list screen's 0; onDestroy and refresh use the same
        // id.
        getLoaderManager().initLoader(1, null, mConnectionLoaderCallbacks);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(1);
    }

    @Override
    public void refresh(boolean forceReload) {
        clearLoaderCache(1);
        getLoaderManager().restartLoader(1, null, mConnectionLoaderCallbacks);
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

            // Each delivery rebuilds the rows from scratch, so a reload never duplicates them;
            // with no matching connection the list ends empty and the title is left as it was.
            mItemList.clear();

            for (Connection c: data) {
                if (c.iface != mIface) {
                    continue;
                }

                // Type-specific rows are added only once, before the first per-IP section
                if (mItemList.isEmpty()) {
                    mItemList.add(new SynoSimpleAdapter.TwoLineItem(
                            getString(R.string.net_conn_type), getString(c.iface.toDisplayNameRes())));

                    if (c instanceof EthConn) {
                        processData((EthConn) c);
                    } else if (c instanceof WiFiConn) {
                        processData((WiFiConn) c);
                    } else if (c instanceof USBModemConn) {
                        processData((USBModemConn) c);
                    } else if (c instanceof VPNConn) {
                        processData((VPNConn) c);
                    }
                }
                // Any family other than IPv6 is labelled IPv4. For example, an interface with one
                // IPv4 and one IPv6 entry yields the type rows, then an IPv4 header with four rows
                // and an IPv6 header with four rows, in the order the data lists them.
                if (c.ipType == Connection.IpType.IPv6) {
                    mItemList.add(new SynoSimpleAdapter.HeaderItem(Connection.IpType.IPv6.toString()));
                } else {
                    mItemList.add(new SynoSimpleAdapter.HeaderItem(Connection.IpType.IPv4.toString()));
                }
                // The status row also carries the status's color resource.
                mItemList.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.status), getString(c.status.getDisplayNameRes()), c.status.getColorRes()));
                mItemList.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.ip_addr), c.ip));
                mItemList.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.dns_server), c.dns));
                mItemList.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.gateway), c.gw));
                // Set for every matching entry, but all of them share the interface, so the title
                // is the same each time.
                getActivity().setTitle(c.iface.toDisplayNameRes());
            }
            showMainView();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoaderReset(Loader<List<Connection>> loader) {

        }
    };

    /**
     * An EthConn adds no rows of its own; only the type row and the per-family rows appear for it.
     */
    private void processData(EthConn c) {

    }

    /**
     * Adds the network name and its security level.
     */
    private void processData(WiFiConn c) {
        mItemList.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.wifi_ssid), c.essid));
        mItemList.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.wifi_security_level), c.security));
    }

    private void processData(USBModemConn c) {
        // Maps the signal into three bands: above 70 is excellent, below 30 is weak, and 30 to 70
        // inclusive is normal; e.g. 71 gives excellent, 70 gives normal and 29 gives weak.
        int iSignalRes;
        if (c.signal > 70) {
            iSignalRes = R.string.wifi_link_rate_excellent;
        } else if (c.signal < 30) {
            iSignalRes = R.string.wifi_link_rate_weak;
        } else {
            iSignalRes = R.string.wifi_link_rate_normal;
        }
        mItemList.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.wifi_signal), getString(iSignalRes)));
        mItemList.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.usbmodem_carrier), c.carrier));
        mItemList.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.usbmodem_apn), c.apn));
        mItemList.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.common_device_name), c.product));
    }

    /**
     * Adds the client type label taken from the VPN type, then the profile name and the server
     * address.
     */
    private void processData(VPNConn c) {
        mItemList.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.vpn_client_type), getString(c.vpnType.getDisplayNameRes())));
        mItemList.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.profile_name), c.confname));
        mItemList.add(new SynoSimpleAdapter.TwoLineItem(getString(R.string.server_address), c.server));
    }
}
