/*
 * Shows network details for one mesh node as a list of header and two-line rows: an uplink section
 * and then one section per Wi-Fi band with its rates. onCreate reads the node id and starts loader
 * 11. Each result reaches onLoadFinished, which keeps the first node in mInfo and calls
 * updateView. updateView runs initItem to build the rows when the list is empty or a new band
 * appears. It then writes text into the row objects held in fields and in mRadioItems, and
 * notifies the adapter. CoreModule.isSRM1Point3Later picks the uplink data and rows: a single
 * uplink object with several wireless links when true, otherwise an uplinks list read at index 0.
 */
package com.zalvono.dsrouter.mesh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.CoreModule;
import com.zalvono.dsrouter.core.util.ReadableByteConverter;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.util.WiFiUtil;
import com.zalvono.dsrouter.legacy.vos.MeshNetworkInfoVo;
import com.zalvono.dsrouter.loader.MeshNetworkInfoLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A simple {@link BasicListButterKnifeFragment} subclass.
 * Use the {@link MeshInfoNetworkFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MeshInfoNetworkFragment extends BasicListButterKnifeFragment {

    /**
     * Set by the generated ViewBinder when onCreateView calls ButterKnife.bind, and null before
     * that.
     */
    @Bind(R.id.main_view) RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh_layout) View mContainer;

    /**
     * Suffixes appended to a band name to key mRadioItems; a band reported as "2.4G" stores its
     * rows under "2.4G_tx", "2.4G_rx" and "2.4G_bssid".
     */
    private static final String KEY_TX = "_tx";
    private static final String KEY_RX = "_rx";
    private static final String KEY_BSSID = "_bssid";

    /**
     * Uplink rows are kept by reference so updateView can rewrite their content without searching
     * mItems. initItem creates them, and it creates the signal and rate rows only for a wireless
     * uplink, which is why updateView null-checks them.
     */
    private SynoSimpleAdapter.TwoLineItem mUplinkTypeItem;
    private SynoSimpleAdapter.TwoLineItem mUplinkLinkSpeedItem;
    private SynoSimpleAdapter.TwoLineItem mUplinkSignalItem;
    private SynoSimpleAdapter.TwoLineItem mAvgTxLinkSpeedItem;
    private SynoSimpleAdapter.TwoLineItem mAvgRxLinkSpeedItem;
    private SynoSimpleAdapter mAdapter;
    /**
     * Per-band rows keyed by band plus one of the suffixes above; mItems holds the same objects in
     * display order, so content set through the map shows up on the next adapter notify.
     */
    private Map<String,SynoSimpleAdapter.TwoLineItem> mRadioItems;
    private List<SynoSimpleAdapter.Item> mItems;
    /**
     * Defaults to 1, but onCreate overwrites it from the "node_id" argument. It is passed to the
     * loader, and a value of 0 makes initItem skip the uplink section.
     */
    private int mNodeId = 1;
    /**
     * First node of the last successful load, or null when that load returned no nodes.
     */
    private MeshNetworkInfoVo.NodesBean mInfo;

    /**
     * Stores the node id under "node_id", the key onCreate reads back, so the id is kept with the
     * fragment's arguments.
     */
    public static MeshInfoNetworkFragment newInstance(int nodeId) {
        MeshInfoNetworkFragment fragment = new MeshInfoNetworkFragment();
        Bundle args = new Bundle();
        args.putInt("node_id", nodeId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before startPolling so both collections exist by the time any result reaches
        // updateView; the adapter made in onCreateView wraps this same mItems instance.
        mItems = new ArrayList<SynoSimpleAdapter.Item>();
        mRadioItems = new HashMap<String, SynoSimpleAdapter.TwoLineItem>();

        mNodeId = getArguments().getInt("node_id");

        // The loader is started here and destroyed only in onDestroy, which ties it to the
        // fragment rather than to its view.
        startPolling();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        ButterKnife.bind(this, view);

        // The adapter shares mItems, so updateView can change the list and its rows in place and
        // then only call notifyDataSetChanged.
        mAdapter = new SynoSimpleAdapter(getContext(), mItems);
        mRecyclerView.setAdapter(mAdapter);
        SimpleDividerItemDecoration dividerItemDecoration = new SimpleDividerItemDecoration(getActivity());
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setRefreshable(false);
        // No result has arrived yet, so the loading state is shown; onLoadFinished turns it off
        // only on success. At this point updateView usually finds mInfo null and shows an empty
        // list.
        setRefreshing(true);
        updateView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Asks the toolbar activity to rebuild its options menu.
        getToolBarActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroying loader 11 stops further results from reaching onLoadFinished.
        stopPolling();
    }

    @Override
    public void refresh(boolean clear) {

        // Emptying mItems makes the next updateView call initItem and rebuild every row. The
        // cached result is dropped and the loader is restarted under the same id, so a fresh load
        // follows.
        mItems.clear();
        clearLoaderCache(11);
        getLoaderManager().restartLoader(11, null, mLoaderCallbacks);
    }

    private void startPolling() {
        // Id 11 is shared with refresh and stopPolling, so all three act on one loader; initLoader
        // reuses an existing loader with that id instead of creating a new one.
        getLoaderManager().initLoader(11, null, mLoaderCallbacks);
    }

    private void stopPolling() {

        getLoaderManager().destroyLoader(11);
    }

    private LoaderManager.LoaderCallbacks<MeshNetworkInfoVo> mLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<MeshNetworkInfoVo>() {

                @Override
                public MeshNetworkInfoLoader onCreateLoader(int i, Bundle bundle) {
                    // Uses the application context so the loader does not hold the activity;
                    // mNodeId is read at the moment the loader is created.
                    return new MeshNetworkInfoLoader(getActivity().getApplicationContext(), mNodeId);
                }

                @Override
                public void onLoadFinished(Loader<MeshNetworkInfoVo> loader, MeshNetworkInfoVo data) {

                    boolean needShowError = false;
                    // Only a MeshNetworkInfoLoader can report a failure. On a failure its message
                    // goes into the error view, and mInfo and the refreshing state stay as they
                    // were.
                    if (loader instanceof MeshNetworkInfoLoader) {
                        MeshNetworkInfoLoader meshLoader = (MeshNetworkInfoLoader) loader;
                        if (meshLoader.hasException()) {
                            ((TextView) getErrorView()).setText(meshLoader.getExceptionMsg());
                            needShowError = true;
                        }
                    }

                    if (needShowError) {
                        showErrorView();
                    } else {
                        // On success, data must carry a node list. Only its first node is shown,
                        // and an empty list sets mInfo to null.
                        List<MeshNetworkInfoVo.NodesBean> nodes = data.getNodes();
                        mInfo = nodes.size() > 0 ? nodes.get(0) : null;
                        updateView();
                        setRefreshing(false);
                    }
                }

                @Override
                public void onLoaderReset(Loader<MeshNetworkInfoVo> loader) {

                }
            };

    /**
     * Rebuilds mItems and mRadioItems from mInfo, so mInfo must be non-null here; every row starts
     * with "-" until updateView fills it. Example: when isSRM1Point3Later is true, a node on a
     * wireless uplink with two radios gets one uplink header followed by type, signal, TX and RX
     * rows. Each band then gets a header with TX and RX rows.
     */
    private void initItem() {
        mItems.clear();
        mRadioItems.clear();

        // Node id 0 gets no uplink header or rows, leaving only the band sections.
        if(mNodeId != 0) {
            // setup header
            mItems.add(new SynoSimpleAdapter.HeaderItem(getString(R.string.mesh_info_header_uplink)));

            // The two branches read different uplink data: the single getUplink object when true,
            // the getUplinks list otherwise. updateView follows the same split.
            if (CoreModule.isSRM1Point3Later()) {
                mUplinkTypeItem = new SynoSimpleAdapter.TwoLineItem(getString(R.string.mesh_wifi_uplink_type), "-");
                mItems.add(mUplinkTypeItem);
                // only a wireless uplink gets signal and rate items
                if (mInfo.getUplink() != null && !mInfo.getUplink().isEthernetConnected()) {
                    // uplink signal
                    mUplinkSignalItem = new SynoSimpleAdapter.TwoLineItem(getString(R.string.mesh_wifi_signal), "-");
                    mItems.add(mUplinkSignalItem);
                    // uplink TX rate
                    mAvgTxLinkSpeedItem = new SynoSimpleAdapter.TwoLineItem(getString(R.string.avg_transmit_link_rate), "-");
                    mItems.add(mAvgTxLinkSpeedItem);
                    // uplink RX rate
                    mAvgRxLinkSpeedItem = new SynoSimpleAdapter.TwoLineItem(getString(R.string.avg_receive_link_rate), "-");
                    mItems.add(mAvgRxLinkSpeedItem);
                }
            } else {

                mUplinkTypeItem = new SynoSimpleAdapter.TwoLineItem(getString(R.string.mesh_wifi_uplink_type), "-");
                mItems.add(mUplinkTypeItem);

                // Only the first entry of the uplinks list decides whether wireless rows are
                // added; a missing or empty list leaves just the type row.
                if (mInfo.getUplinks() != null && mInfo.getUplinks().size() > 0) {
                    boolean isWireless = mInfo.getUplinks().get(0).isIsWireless();
                    if (isWireless) {
                        // uplink signal
                        mUplinkSignalItem = new SynoSimpleAdapter.TwoLineItem(getString(R.string.mesh_wifi_signal), "-");
                        mItems.add(mUplinkSignalItem);
                        // uplink max rate
                        mUplinkLinkSpeedItem = new SynoSimpleAdapter.TwoLineItem(getString(R.string.max_link_rate), "-");
                        mItems.add(mUplinkLinkSpeedItem);
                        // Average TX and RX rows are added only when the connection reports mesh
                        // info V2 support; updateView checks the same flag before filling them.
                        if (WebApiConnectionManager.getInstance().getWebApiCapability().supportMeshNetworkInfoV2()) {
                            // uplink TX rate
                            mAvgTxLinkSpeedItem = new SynoSimpleAdapter.TwoLineItem(getString(R.string.avg_transmit_link_rate), "-");
                            mItems.add(mAvgTxLinkSpeedItem);
                            // uplink RX rate
                            mAvgRxLinkSpeedItem = new SynoSimpleAdapter.TwoLineItem(getString(R.string.avg_receive_link_rate), "-");
                            mItems.add(mAvgRxLinkSpeedItem);
                        }
                    }

                }
            }
        }

        // Each radio gets a header, then a BSSID row (only when isSRM1Point3Later is false), then
        // TX and RX rows, each registered in mRadioItems under band plus suffix. Two radios
        // reporting the same band would share map keys, so the later rows replace the earlier ones
        // in the map while both sets stay in mItems.
        for (MeshNetworkInfoVo.NodesBean.WifiRadiosBean wifi : mInfo.getWifiRadios()) {
            String band =  wifi.getBand();
            mItems.add(new SynoSimpleAdapter.HeaderItem(WiFiUtil.toReadableBand(band)));
            if(!CoreModule.isSRM1Point3Later()) {
                SynoSimpleAdapter.TwoLineItem BSSIDItem = new SynoSimpleAdapter.TwoLineItem(getString(R.string.mesh_wifi_bssid), "-");
                mItems.add(BSSIDItem);
                mRadioItems.put(band + KEY_BSSID, BSSIDItem);
            }
            // TX rate
            SynoSimpleAdapter.TwoLineItem TXItem = new SynoSimpleAdapter.TwoLineItem(getString(R.string.mesh_wifi_transmitted_rate), "-");
            mItems.add(TXItem);
            mRadioItems.put(band + KEY_TX, TXItem);
            // RX rate
            SynoSimpleAdapter.TwoLineItem RXItem = new SynoSimpleAdapter.TwoLineItem(getString(R.string.mesh_wifi_received_rate), "-");
            mItems.add(RXItem);
            mRadioItems.put(band + KEY_RX, RXItem);
        }

    }

    /**
     * Turns mInfo into row content in this order: build rows if needed, write the uplink fields,
     * write the band rates, then notify the adapter. The isAdded check matters because loader
     * callbacks call this method, and getString needs the fragment attached.
     */
    private void updateView() {
        if (!isAdded()) {
            return;
        }

        // show an empty list if mInfo is null
        if (mInfo == null) {
            mItems.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }

        // Rows are built on the first update after the list was emptied, and rebuilt when a band
        // without rows is reported. Otherwise later polls only rewrite the content of the existing
        // rows, so the row layout stays fixed until refresh() or a null result clears mItems.
        boolean needInit = mItems.isEmpty();
        // Example: rows were built for 2.4G only, then a poll reports 2.4G and a second band. No
        // "_tx" key exists for the new band, so everything is rebuilt. A band that stops being
        // reported keeps its rows.
        for (MeshNetworkInfoVo.NodesBean.WifiRadiosBean wifi : mInfo.getWifiRadios()) {
            if (!mRadioItems.containsKey(wifi.getBand() + KEY_TX)) {
                needInit = true;
            }
        }
        if(needInit) {
            initItem();
        }

        ReadableByteConverter.ReadableByte rate;
        if (CoreModule.isSRM1Point3Later()) {
            if(mInfo.getUplink() != null ) {
                MeshNetworkInfoVo.NodesBean.UplinkBean dataUplinkBean = mInfo.getUplink();
                // A wired uplink only sets the type row to the wired label.
                if (dataUplinkBean.isEthernetConnected()) {
                    mUplinkTypeItem.setContent(getString(R.string.wired));
                } else {
                    // draw signal strength icon and Mbps
                    MeshNetworkInfoVo.NodesBean.UplinkBean.WirelessUpLinksBean bestUplinkBean = null;
                    MeshNetworkInfoVo.NodesBean.UplinkBean.WirelessUpLinksBean bestUplinkBeanByDefaultBand = null;
                    // Picks the link to show. A 2.4G link is only remembered as a fallback, and
                    // the last one seen wins. Among other bands the highest signal strength wins,
                    // and >= lets a later link win ties. Example: 2.4G at 90, then two other links
                    // at 60 each, gives the second 60 link. With only a 2.4G link, that link is
                    // used.
                    for (MeshNetworkInfoVo.NodesBean.UplinkBean.WirelessUpLinksBean linkBean : dataUplinkBean.getWirelessUplinks()) {
                        if (linkBean.getBand().equals("2.4G")) {
                            bestUplinkBeanByDefaultBand = linkBean;
                        } else if (bestUplinkBean == null || linkBean.getSignalStrength() >= bestUplinkBean.getSignalStrength()) {
                            bestUplinkBean = linkBean;
                        }
                    }

                    if (bestUplinkBean == null) { // no other band uplink, fall back to the 2.4G uplink
                        bestUplinkBean = bestUplinkBeanByDefaultBand;
                    }

                    // Stays null only when the wireless uplink list is empty, in which case no
                    // uplink row is updated.
                    if (bestUplinkBean != null) {
                        mUplinkTypeItem.setContent(WiFiUtil.toReadableBand(bestUplinkBean.getBand()));
                        // signal strength icon
                        if (mUplinkSignalItem != null) {
                            mUplinkSignalItem.setContent(getString(WiFiUtil.toSignalStrengthStringRes(bestUplinkBean.getSignalStrength())));
                            mUplinkSignalItem.setContentLeftDrawables(WiFiUtil.toSignalStrengthRes(bestUplinkBean.getSignalStrength()));
                        }
                        // avg uplink wireless TX rate
                        rate = new ReadableByteConverter.ReadableByte(bestUplinkBean.getAvgTxRate());
                        // Rates are turned into bits-per-second text via ReadableByte. The rows
                        // exist only when initItem saw a wireless uplink, hence the null checks.
                        if (mAvgTxLinkSpeedItem != null)
                            mAvgTxLinkSpeedItem.setContent(rate.getBitsPerSecond());
                        // avg uplink wireless RX rate
                        rate = new ReadableByteConverter.ReadableByte(bestUplinkBean.getAvgRxRate());
                        if (mAvgRxLinkSpeedItem != null)
                            mAvgRxLinkSpeedItem.setContent(rate.getBitsPerSecond());
                    }
                }
            }
        } else {
            // Null for node 0, where initItem adds no uplink rows, so this guard skips the whole
            // section.
            if (mUplinkTypeItem != null) {
                if (mInfo.getUplinks() != null && mInfo.getUplinks().size() > 0) {
                    MeshNetworkInfoVo.NodesBean.UplinksBean dataUplinkBean = mInfo.getUplinks().get(0);
                    // Only the first uplink entry is shown, the same entry initItem used to decide
                    // which rows exist.
                    if (dataUplinkBean.isIsWireless()) { // Wi-Fi
                        mUplinkTypeItem.setContent(WiFiUtil.toReadableBand(dataUplinkBean.getBand()));
                        // signal strength icon
                        if (mUplinkSignalItem != null) {
                            mUplinkSignalItem.setContent(getString(WiFiUtil.toSignalStrengthStringRes(dataUplinkBean.getSignalStrength())));
                            mUplinkSignalItem.setContentLeftDrawables(WiFiUtil.toSignalStrengthRes(dataUplinkBean.getSignalStrength()));
                        }
                        // uplink max rate
                        if (mUplinkLinkSpeedItem != null) {
                            // Wi-Fi has max speed
                            rate = new ReadableByteConverter.ReadableByte(dataUplinkBean.getMaxRate());
                            mUplinkLinkSpeedItem.setContent(rate.getBitsPerSecond());
                        }
                        // avg uplink wireless TX rate
                        if (WebApiConnectionManager.getInstance().getWebApiCapability().supportMeshNetworkInfoV2()) {
                            // Same V2 capability check as in initItem, so the rows and their
                            // values stay in step.
                            rate = new ReadableByteConverter.ReadableByte(dataUplinkBean.getAvgTxRate());
                            if (mAvgTxLinkSpeedItem != null)
                                mAvgTxLinkSpeedItem.setContent(rate.getBitsPerSecond());
                            // avg uplink wireless RX rate
                            rate = new ReadableByteConverter.ReadableByte(dataUplinkBean.getAvgRxRate());
                            if (mAvgRxLinkSpeedItem != null)
                                mAvgRxLinkSpeedItem.setContent(rate.getBitsPerSecond());
                        }
                    } else { // wired
                        mUplinkTypeItem.setContent(getString(R.string.wired));
                    }
                }
            }
        }

        // Every reported band has rows here, because a missing one forced initItem above; the map
        // lookups rely on that. When isSRM1Point3Later is false, the BSSID row exists too.
        for (MeshNetworkInfoVo.NodesBean.WifiRadiosBean wifi : mInfo.getWifiRadios()) {

            String band = wifi.getBand();
            if(!CoreModule.isSRM1Point3Later()) {
                // Set all Bssids
                mRadioItems.get(band + KEY_BSSID).setContent(wifi.getFirstBssid());
            }

            // Set a wifi info with format
            String wifiTXWithFormat = String.format(Locale.US, "%s (%d %s)",
                    wifi.getCurrentRateTXString(),
                    wifi.getCurrentFrameRateTX(),
                    (wifi.getCurrentFrameRateTX() <= 1)? getString(R.string.mesh_wifi_frame_singular):getString(R.string.mesh_wifi_frame_plural));
            // Each rate row reads "<rate text> (<frames> <word>)", using the singular word for a
            // frame count of 0 or 1 and the plural above that; Locale.US keeps the number in ASCII
            // digits. Example: rate text "54 Mbps" with 3 frames gives "54 Mbps (3 " followed by
            // the plural string and ")".
            mRadioItems.get(band + KEY_TX).setContent(wifiTXWithFormat);

            String wifiRXWithFormat = String.format(Locale.US, "%s (%d %s)",
                    wifi.getCurrentRateRXString(),
                    wifi.getCurrentFrameRateRX(),
                    (wifi.getCurrentFrameRateRX() <= 1)? getString(R.string.mesh_wifi_frame_singular):getString(R.string.mesh_wifi_frame_plural));
            mRadioItems.get(band + KEY_RX).setContent(wifiRXWithFormat);
        }
        // One full-data notify covers both the in-place content changes and any rebuild done by
        // initItem.
        mAdapter.notifyDataSetChanged();
    }
}
