/*
 * Shows the router's IPv4 internet status, WAN address, gateway and DNS server on a
 * pull-to-refresh screen. Each refresh starts the spinner and sends one compound web API request,
 * whose parts Gson parses into status, gateway list, network info and, when the API supports it,
 * load-balance info. When load balancing is enabled its addresses replace those of the single IPv4
 * interface. The results are kept in fields and pushed to the views by updateView, which also
 * stops the spinner.
 */
package com.zalvono.dsrouter.overview;

import android.graphics.Color;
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
import com.zalvono.dsrouter.vos.LoadBalanceInfoVo;
import com.zalvono.dsrouter.vos.NetworkInfoVo;
import com.zalvono.dsrouter.widget.BasicListFragment;

import java.io.IOException;
import java.util.List;

public class ConnectionStateV4Fragment extends BasicListFragment {

	/**
	 * Filled in onComplete; updateView reads it without a null check, so it must run only after a
	 * response has been parsed.
	 */
	ConnectionStatusVo mConnectionStatusVo;
	/**
	 * Assigned only when the API reports load-balance support, so otherwise it stays null or keeps
	 * the value from an earlier response.
	 */
	LoadBalanceInfoVo mLoadBalanceInfoVo;

	/**
	 * Assigned by the generated ViewBinder during ButterKnife.bind, which needs these fields to be
	 * non-private.
	 */
	TextView mStatusText;
	TextView mWanIpText;
	TextView mDnsText;
	TextView mGatewayText;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Display strings worked out in onComplete and copied into the text views by updateView.
	 */
	private String mWanIP;
	private String mDNS;
	private String mGateway;

	public static ConnectionStateV4Fragment newInstance() {
        ConnectionStateV4Fragment fragment = new ConnectionStateV4Fragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public ConnectionStateV4Fragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_connection_state, container, false);
		// Must run before any use of the four bound text views.
		ButterKnife.bind(this, root);

		mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.primary_color);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh(true);
			}
		});
        return root;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refresh(false);
	}

	@Override
	public void refresh(boolean fromSwipe) {
		// The spinner is stopped in updateView after a successful response, or when the request fails.
		mSwipeRefreshLayout.setRefreshing(true);
		getConnectionInfo();
	}

	private void updateView() {
		// The response can arrive after the fragment is detached; views and resources are then
		// left alone.
		if (!isAdded()) return;

		mSwipeRefreshLayout.setRefreshing(false);

		// With load balancing on, any status other than CONNECTED shows the limited-connection
		// text; without it, DISCONNECTED and RESTRICT each get their own text and any other status
		// leaves the label as it was.
		if (mLoadBalanceInfoVo != null && mLoadBalanceInfoVo.isLoadBalanceEnabled()) {
			switch (mConnectionStatusVo.getIPv4InternetStatus()) {
				case CONNECTED:
					mStatusText.setTextColor(Color.parseColor("#28a454"));
					mStatusText.setText(getString(R.string.status_connected));
					break;
				default:
					mStatusText.setTextColor(Color.parseColor("#f04646"));
					mStatusText.setText(getString(R.string.net_status_limit_connection));
					break;
			}
		} else {
			switch (mConnectionStatusVo.getIPv4InternetStatus()) {
				case CONNECTED:
					mStatusText.setTextColor(Color.parseColor("#28a454"));
					mStatusText.setText(getString(R.string.status_connected));
					break;
				case DISCONNECTED:
					mStatusText.setTextColor(Color.parseColor("#f04646"));
					mStatusText.setText(getString(R.string.status_disconnected));
					break;
				case RESTRICT:
					mStatusText.setTextColor(Color.parseColor("#f04646"));
					mStatusText.setText(getString(R.string.net_status_limit_connection));
					break;

			}
		}

		mWanIpText.setText(mWanIP);
		mDnsText.setText(mDNS);
		mGatewayText.setText(mGateway);

	}

	private void getConnectionInfo() {
		new WebApiTask<BaseVo<CompoundResultVo>>() {

			@Override
			public BaseVo<CompoundResultVo> taskBody() throws IOException {
				return getWebApiCM().getConnectionStatusCompoundRequest("ipv4");
			}

			@Override
			public void onNoPermission() {
				mSwipeRefreshLayout.setRefreshing(false);
				showNoPermissionDialog();
			}

			@Override
			public void onShowError(String msg) {
				// A failure stops the spinner, shows a dialog and also puts the message into the
				// error view.
				mSwipeRefreshLayout.setRefreshing(false);
				showErrorDialog(msg);
				((TextView) getErrorView()).setText(msg);
				showErrorView();
			}

			@Override
			public void onComplete(BaseVo<CompoundResultVo> response) {
				Gson gson = new Gson();
				List<CompoundResultVo.CompoundResult> results = response.getData().getResult();
				// Results are read by position: 0 status, 1 gateway list, 2 network info and 3
				// load-balance info, the last read only when load balancing is supported.
				mConnectionStatusVo = gson.fromJson(results.get(0).getData(), ConnectionStatusVo.class);
				GatewayListVo mGatewayList = gson.fromJson(results.get(1).getData(), GatewayListVo.class);
				NetworkInfoVo mNetworkInfoVo = gson.fromJson(results.get(2).getData(), NetworkInfoVo.class);
				if (getWebApiCM().getWebApiCapability().supportLoadBalance()) {
					mLoadBalanceInfoVo = gson.fromJson(results.get(3).getData(), LoadBalanceInfoVo.class);
				}

				if (mLoadBalanceInfoVo != null && mLoadBalanceInfoVo.isLoadBalanceEnabled()) {
					mWanIP = mLoadBalanceInfoVo.getLoadBalanceIP();
					mGateway = mLoadBalanceInfoVo.getLoadBalanceGateway();
					mDNS = mLoadBalanceInfoVo.getLoadBalanceDNS();
				} else {
					mWanIP = mConnectionStatusVo.getWanIPv4();
					String ifName = mConnectionStatusVo.getIPv4IfName();
					// The gateway, and with automatic DNS the DNS server too, come from the
					// gateway-list entry for the interface that carries IPv4.
					mGateway = mGatewayList.getGateway(ifName);

					// With manual DNS the primary server is shown if it is valid IPv4, else the
					// secondary, else a dash; a blank primary with a valid secondary therefore
					// shows the secondary.
					if (mNetworkInfoVo.isDNSManual()) {
						if (IPUtil.isValidIPv4Format(mNetworkInfoVo.getDNSPrimary()))
							mDNS = (mNetworkInfoVo.getDNSPrimary());
						else if (IPUtil.isValidIPv4Format(mNetworkInfoVo.getDNSSecondary()))
							mDNS = (mNetworkInfoVo.getDNSSecondary());
						else
							mDNS = ("-");
					} else {
						mDNS = (mGatewayList.getDNS(ifName));
					}
				}
				// updateView fills the labels and stops the spinner before the main view is shown.
				updateView();
				showMainView();
			}
		}.asyncExecute();
	}

}
