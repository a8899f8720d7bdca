/*
 * Shows the router's IPv6 WAN connection: its status, WAN address, DNS server and gateway. Each
 * refresh turns on the swipe spinner and starts one asynchronous compound request. On success, the
 * three parsed parts are reduced to mConnectionStatusVo and the strings mWanIP, mDNS and mGateway,
 * and updateView then writes these into the bound text views. The first load starts from
 * onActivityCreated and later loads start from a pull on the swipe layout; both take the same
 * path. On failure the spinner stops and an error or no-permission dialog is shown instead.
 */
package com.zalvono.dsrouter.overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.net.WebApiTask;
import com.zalvono.dsrouter.core.util.IPUtil;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.vos.ConnectionStatusVo;
import com.zalvono.dsrouter.legacy.vos.GatewayListVo;
import com.zalvono.dsrouter.vos.NetworkInfoVo;
import com.zalvono.dsrouter.widget.BasicListFragment;

import java.io.IOException;
import java.util.List;

public class ConnectionStateV6Fragment extends BasicListFragment {

    TextView mStatusText;

    TextView mWanIpText;

    TextView mDnsText;

    TextView mGatewayText;

    /**
     * Parsed status from the latest successful response; it is null until the first onComplete,
     * and updateView needs it to be set.
     */
    ConnectionStatusVo mConnectionStatusVo;

    private String mWanIP;
    private String mDNS;
    private String mGateway;

    /**
     * Found directly rather than through the view binder; refresh dereferences it, so it must
     * exist before any refresh.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public static ConnectionStateV6Fragment newInstance() {
        ConnectionStateV6Fragment fragment = new ConnectionStateV6Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_connection_state,
                container,
                false
        );

        // Fills mStatusText, mWanIpText, mDnsText and mGatewayText, which updateView writes to.
        ButterKnife.bind(this, view);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primary_color);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(true);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load runs here, once the view hierarchy from onCreateView exists.
        refresh(false);
    }

    @Override
    public void refresh(boolean pullToRefresh) {
        // The spinner stays on until updateView or the error path clears it.
        mSwipeRefreshLayout.setRefreshing(true);

        getConnectionInfo();
    }

    private void updateView() {
        // The response can arrive after the fragment has been detached, and getString needs an
        // attached fragment, so the update is skipped in that case.
        if (!isAdded()) {
            return;
        }

        mSwipeRefreshLayout.setRefreshing(false);

        // A status outside the three cases leaves the status text and colour as they were.
        // DISCONNECTED and RESTRICT share one colour and differ only in the label.
        switch (mConnectionStatusVo.getIPv6InternetStatus()) {
            case CONNECTED:
                mStatusText.setTextColor(0xFF28A454);
                mStatusText.setText(getString(R.string.status_connected));

                break;
            case DISCONNECTED:
                mStatusText.setTextColor(0xFFF04646);
                mStatusText.setText(getString(R.string.status_disconnected));

                break;
            case RESTRICT:
                mStatusText.setTextColor(0xFFF04646);
                mStatusText.setText(getString(R.string.net_status_limit_connection));

                break;
            default:
                break;
        }

        mWanIpText.setText(mWanIP);
        mDnsText.setText(mDNS);
        mGatewayText.setText(mGateway);
    }

    private void getConnectionInfo() {
        new WebApiTask<BaseVo<CompoundResultVo>>() {

            @Override
            protected BaseVo<CompoundResultVo> taskBody() throws IOException {
                // The argument selects the IPv6 variant of the compound request; onComplete reads
                // its result list by position.
                return getWebApiCM().getConnectionStatusCompoundRequest("ipv6");
            }

            @Override
            public void onNoPermission() {
                mSwipeRefreshLayout.setRefreshing(false);
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String error) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The spinner stops first. The message then goes both to a dialog and to the error
                // view, and the error view is assumed to be a TextView.
                showErrorDialog(error);
                ((TextView)getErrorView()).setText(error);
                showErrorView();
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> result) {
                Gson gson = new Gson();

                // Indices 0, 1 and 2 are taken as status, gateway list and network info, in that
                // order, so the list needs at least three entries.
                List<CompoundResultVo.CompoundResult> list = result.getData().getResult();
                mConnectionStatusVo = gson.fromJson(list.get(0).getData(), ConnectionStatusVo.class);
                GatewayListVo gatewayListVo = gson.fromJson(list.get(1).getData(), GatewayListVo.class);

                NetworkInfoVo networkInfoVo = gson.fromJson(list.get(2).getData(), NetworkInfoVo.class);

                mWanIP = mConnectionStatusVo.getWanIPv6();

                // The IPv6 interface name keys both the gateway lookup here and the DNS lookup in
                // the automatic branch below.
                String ifName = mConnectionStatusVo.getIPv6IfName();
                mGateway = gatewayListVo.getGateway(ifName);

                // With manual DNS, the first of primary and secondary that checkIPV6Valid accepts
                // is shown, and a dash otherwise; for example, a rejected primary with an accepted
                // secondary gives the secondary. Without manual DNS, the value comes from the
                // gateway list for the same interface.
                if (networkInfoVo.isDNSManual()) {
                    if (IPUtil.checkIPV6Valid(networkInfoVo.getDNSPrimary())) {
                        mDNS = networkInfoVo.getDNSPrimary();
                    } else if (IPUtil.checkIPV6Valid(networkInfoVo.getDNSSecondary())) {
                        mDNS = networkInfoVo.getDNSSecondary();
                    } else {
                        mDNS = "-";
                    }
                } else {
                    mDNS = gatewayListVo.getDNS(ifName);
                }

                // updateView also stops the spinner that refresh started.
                updateView();
                showMainView();
            }

        }.asyncExecute();
    }
}
