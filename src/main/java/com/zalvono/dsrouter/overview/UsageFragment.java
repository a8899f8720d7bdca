/*
 * Shows live upload and download throughput as ring charts and lists connected devices, sorted by
 * whichever direction is selected. onResume starts polling on the shared OverviewDataCollector and
 * registers mUsageListener, and onPause stops polling and unregisters it, so updates arrive only
 * while the screen is resumed. Each usage sample is recorded in the shared TrafficHistory, and the
 * current rate divided by the maximum it reports sets the sweep of the arc drawn by drawChart. The
 * selected state of the two buttons decides which view is shown and also picks the sort key for
 * the device list.
 */
package com.zalvono.dsrouter.overview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.ReadableByteConverter;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.legacy.RouterInfoManager;
import com.zalvono.dsrouter.legacy.vos.ConnectionStatusVo;
import com.zalvono.dsrouter.legacy.vos.LEDStatusVo;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.legacy.vos.SystemUtilizationVo;
import com.zalvono.dsrouter.legacy.vos.USBDeviceVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UsageFragment extends BasicButterKnifeFragment {
    /**
     * Assigned by UsageFragment$$ViewBinder.bind in onCreateView and set back to null by its
     * unbind.
     */
    View mUploadView;
    ImageView mUploadChart;
    TextView mUploadNumberText;
    TextView mUploadUnitText;
    View mDownloadView;
    ImageView mDownloadChart;
    TextView mDownloadNumberText;
    TextView mDownloadUnitText;
    Button mUploadButton;
    Button mDownloadButton;
    ListView mListView;
    TextView mDeviceEmptyView;

    /**
     * Both collaborators are process-wide singletons fetched in onCreate, so traffic history
     * survives recreation of this fragment.
     */
    private TrafficHistory mTrafficHistory;
    private OverviewDataCollector mCollector;
    private ConnectionDeviceAdapter mAdapter;
    private int mUploadChartColor;
    private int mDownloadChartColor;
    /**
     * Starts as the empty list handed to the adapter, then is replaced on every connection update;
     * in non-bridge mode it is the collector's own list, which the sort reorders in place.
     */
    private List<NSMDevicesVo.NSMDevice> mConnectionDevices;

    public static UsageFragment newInstance() {
        UsageFragment fragment = new UsageFragment();
        // The arguments bundle is empty; nothing reads it back in this class.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCollector = OverviewDataCollector.getInstance();
        mTrafficHistory = TrafficHistory.getInstance();
        mConnectionDevices = new ArrayList<>();
        mAdapter = new ConnectionDeviceAdapter(getToolBarActivity(), mConnectionDevices);
        Resources res = getResources();
        mUploadChartColor = res.getColor(R.color.upload_chart);
        mDownloadChartColor = res.getColor(R.color.download_chart);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_usage, container, false);
        ButterKnife.bind(this, root);
        mListView.setAdapter(mAdapter);
        // The empty-list hint has the router name substituted into its string resource before
        // display.
        mDeviceEmptyView.setText(Utils.replaceRouterName(getString(R.string.devicelist_empty_hint)));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the views are bound; if upload is not already selected, it selects upload and
        // plays the upload-in animation as the initial state.
        onUploadClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling starts before the listener is added, and onPause mirrors this, so no callback
        // reaches the fragment while it is paused.
        mCollector.startPolling(getToolBarActivity());
        mCollector.addListener(mUsageListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mCollector.stopPolling(getToolBarActivity());
        mCollector.removeListener(mUsageListener);
    }

    private OverviewDataCollector.OverviewDataListener mUsageListener = new OverviewDataCollector.OverviewDataListener() {
        @Override public void onUsageUpdate(SystemUtilizationVo usage) {
            // Every callback that touches views returns early once the fragment is detached,
            // because the bound views may already be gone.
            if(!isAdded()) return;
            long uploadBps = usage.getSystemUploadBps();
            long downloadBps = usage.getSystemDownloadBps();
            // The sample is recorded before the maxima are read, so the history already includes
            // the current rates when the chart fraction is computed.
            mTrafficHistory.addNewTraffic(uploadBps, downloadBps);
            float maxUploadBps = mTrafficHistory.getMaxUploadBps();
            float maxDownloadBps = mTrafficHistory.getMaxDownloadBps();

            ReadableByteConverter.ReadableByte readableUploadBps = new ReadableByteConverter.ReadableByte(uploadBps);
            ReadableByteConverter.ReadableByte readableDownloadBps = new ReadableByteConverter.ReadableByte(downloadBps);
            mUploadNumberText.setText(readableUploadBps.getNumberAsString());
            mDownloadNumberText.setText(readableDownloadBps.getNumberAsString());
            mUploadUnitText.setText(readableUploadBps.getSpeedUnit());
            mDownloadUnitText.setText(readableDownloadBps.getSpeedUnit());

            // The fraction is the current rate over the history maximum, for example 250 over 1000
            // gives 0.25, which drawChart turns into a 90 degree arc.
            drawChart(mUploadChart, uploadBps / maxUploadBps, mUploadChartColor);
            drawChart(mDownloadChart, downloadBps / maxDownloadBps, mDownloadChartColor);
        }

        @Override public void onConnectionListUpdate(List<NSMDevicesVo.NSMDevice> devices) {
            if(!isAdded()) return;
            // In bridge mode only wireless devices are kept, copied into a new list so the
            // incoming list is left unchanged.
            if (RouterInfoManager.getInstance().getRouterInfo().isBridgeMode()) {
                mConnectionDevices = new ArrayList<>();
                for (NSMDevicesVo.NSMDevice device : devices) {
                    if (device.isWireless()) {
                        mConnectionDevices.add(device);
                    }
                }
            } else {
                mConnectionDevices = devices;
            }

            // Operands are swapped, so the sort is descending: with uploads of 5 and 9 the device
            // with 9 comes first. With neither button selected it returns 0, and the stable sort
            // keeps the incoming order.
            Collections.sort(mConnectionDevices, new Comparator<NSMDevicesVo.NSMDevice>() {
                @Override public int compare(NSMDevicesVo.NSMDevice u1, NSMDevicesVo.NSMDevice u2) {
                    if (!isAdded()) return 0;
                    long a1;
                    long a2;
                    if (mUploadButton.isSelected()) {
                        a1 = u2.getUpload();
                        a2 = u1.getUpload();
                    } else if (mDownloadButton.isSelected()) {
                        a1 = u2.getDownload();
                        a2 = u1.getDownload();
                    } else {
                        return 0;
                    }
                    return Long.compare(a1, a2);
                }
            });
            mAdapter.setDevices(mConnectionDevices);
            // Either the list or the empty hint is visible, never both.
            if (mConnectionDevices.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                mDeviceEmptyView.setVisibility(View.GONE);
            } else {
                mListView.setVisibility(View.GONE);
                mDeviceEmptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override public void onPollingError(Exception e) {
            // The dialog appears only when this page is visible to the user, but polling stops
            // either way and resumes only on the next onResume; the listener stays registered
            // until onPause.
            if (getUserVisibleHint()) {
                showErrorDialog(getString(R.string.login_error_connection_error));
            }
            mCollector.stopPolling(getToolBarActivity());
        }

        // This screen reacts only to usage, connection list and error callbacks, so the remaining
        // callbacks are empty.
        @Override public void onWifiUpdate(boolean wifiEnable) {

        }

        @Override public void onWPSUpdate(boolean wpsEnable) {

        }

        @Override public void onUSBDeviceListUpdate(USBDeviceVo usbDevice) {

        }

        @Override public void onLEDStatusUpdate(LEDStatusVo ledStatus) {

        }

        @Override public void onNotificationUpdate(int total) {

        }

        @Override public void onConnectionStatus(ConnectionStatusVo connectionStatus) {

        }

        @Override public void onMeshUpdate(boolean hasMesh) {

        }
    };

    /**
     * Tapping the chart area flips to whichever direction is not selected; with neither selected
     * it picks upload.
     */
    void onDownloadViewClick() {
        // Toggle between the upload and download views
        if (mUploadButton.isSelected()) {
            onDownloadClick();
        } else {
            onUploadClick();
        }
    }

    void onUploadClick() {
        // The guard makes a repeat tap on the already selected button a no-op, so the slide
        // animations are not replayed.
        if (!mUploadButton.isSelected()) {
            mUploadButton.setSelected(true);
            mDownloadButton.setSelected(false);
            mUploadButton.setTypeface(Typeface.DEFAULT_BOLD);
            mDownloadButton.setTypeface(Typeface.DEFAULT);
            Animation slideUpAnimation = AnimationUtils.loadAnimation(getToolBarActivity(), R.anim.upload_in);
            Animation slideDownAnimation = AnimationUtils.loadAnimation(getToolBarActivity(), R.anim.download_out);
            mUploadView.startAnimation(slideUpAnimation);
            mDownloadView.startAnimation(slideDownAnimation);
        }
    }

    void onDownloadClick() {
        // Mirror of onUploadClick: selects download, bolds its label and slides the upload view
        // out and the download view in.
        if (!mDownloadButton.isSelected()) {
            mUploadButton.setSelected(false);
            mDownloadButton.setSelected(true);
            mUploadButton.setTypeface(Typeface.DEFAULT);
            mDownloadButton.setTypeface(Typeface.DEFAULT_BOLD);
            Animation slideUpAnimation = AnimationUtils.loadAnimation(getToolBarActivity(), R.anim.upload_out);
            Animation slideDownAnimation = AnimationUtils.loadAnimation(getToolBarActivity(), R.anim.download_in);
            mUploadView.startAnimation(slideUpAnimation);
            mDownloadView.startAnimation(slideDownAnimation);
        }
    }

    /**
     * Renders a fresh square bitmap each call: a background ring plus a colored arc starting at
     * the top. With chartWidth 100 and bgWidth 10, center is 50 and round is 90, so both ring and
     * arc have radius 45.
     */
    private void drawChart(ImageView chart, float percent, int color) {
        Resources res = getToolBarActivity().getResources();
        float chartWidth = res.getDimension(R.dimen.chart_width);
        float bgWidth = res.getDimension(R.dimen.stork_bg_width);
        float width = res.getDimension(R.dimen.stork_width);
        float center = chartWidth / 2;
        float round = chartWidth - bgWidth;
        // A percent of 1 gives a full circle; Canvas measures the sweep clockwise.
        float angle = 360 * percent;

        // The float dimensions are truncated to whole pixels for the bitmap size.
        Bitmap bitmap = Bitmap.createBitmap((int) chartWidth, (int) chartWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // draw full circle background
        paint.setColor(0x99242424);
        paint.setStrokeWidth(bgWidth);
        canvas.drawCircle(center, center, round / 2, paint);
        // draw percent arc
        paint.setColor(color);
        paint.setStrokeWidth(width);
        float offset = bgWidth / 2;
        // Offsetting the oval by half the background stroke puts the arc on the same circle as the
        // background; 270 degrees is the top, since Canvas angles start at the 3 o'clock position.
        canvas.drawArc(new RectF(offset, offset, round + offset, round + offset), 270, angle, false, paint);
        chart.setImageBitmap(bitmap);
    }
}
