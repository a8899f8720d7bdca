/*
 * Feeds a RecyclerView with one row per device's traffic, optionally preceded by a header row that
 * shows the device count. The adapter holds the caller's list by reference, so the owner changes
 * that list and calls notifyDataSetChanged. An observer added by trackTopTraffic then caches the
 * first row's total as the value passed to every row's ratio bar. Row holders take host name, IP
 * and device type from a separate map and fall back to an empty device when there is none; clicks
 * go back through an OnClickListener.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.DeviceType;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.ReadableByteConverter;
import com.zalvono.dsrouter.core.widget.NoDividerViewHolder;
import com.zalvono.dsrouter.core.widget.RatioBar;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo.NSMDevice;
import com.zalvono.dsrouter.legacy.vos.traffic.DeviceTrafficVo;
import com.zalvono.dsrouter.legacy.vos.traffic.TrafficRecordVo;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The adapter to show device list.
 */
public class DeviceListAdapter extends TrafficListAdapter {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * Shared with the caller, not copied; the position arithmetic below subtracts one for the
     * header before indexing into it.
     */
    private List<DeviceTrafficVo<TrafficRecordVo>> mDevices;
    /**
     * Starts as an empty map so rows bound before setDeviceInfoMap fall back to the empty device
     * instead of failing on null.
     */
    private Map<String, NSMDevice> mDeviceMap = Collections.emptyMap();
    private OnClickListener mListener;

    /**
     * Upload plus download of the first listed device; stays 0 until the trackTopTraffic observer
     * sees a non-empty list, and keeps its old value when the list becomes empty.
     */
    private long mTopTraffic = 0L;

    private boolean mHeaderEnabled = false;

    public DeviceListAdapter(List<DeviceTrafficVo<TrafficRecordVo>> devices) {
        mDevices = devices;
    }

    @Override
    public void trackTopTraffic() {
        // Each call registers another observer, so it is called once per adapter; onChanged fires
        // on notifyDataSetChanged. Element 0 is the largest only because DeviceListFragment sorts
        // the list in descending order before notifying.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mDevices.size() > 0) {
                    DeviceTrafficVo<TrafficRecordVo> top = mDevices.get(0);
                    mTopTraffic = top.getTotalUpload() + top.getTotalDownload();
                }
            }
        });
    }

    @Override
    public void setHeaderEnabled(boolean headerEnabled) {
        mHeaderEnabled = headerEnabled;
    }

    public void setDeviceInfoMap(Map<String, NSMDevice> deviceInfoMap) {
        mDeviceMap = deviceInfoMap;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.monitor_item_header, parent, false);
            return new HeaderViewHolder(view);
        }

        View view = inflater.inflate(R.layout.monitor_device_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // A null or empty list yields 0 even with the header enabled, so a lone header is never
        // shown; otherwise, for example, 3 devices with the header on give 4 items.
        if (mDevices == null || mDevices.isEmpty()) {
            return 0;
        }

        return mDevices.size() + (mHeaderEnabled ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        if (!mHeaderEnabled) {
            return mDevices.get(position).getDeviceID().hashCode();
        }

        // The header gets -1 as its stable id; device rows use the hash of their device ID,
        // shifted back one position when the header is present.
        if (position == 0) {
            return -1L;
        }

        return mDevices.get(position - 1).getDeviceID().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        if (!mHeaderEnabled) {
            return TYPE_NORMAL;
        }

        if (position == 0) {
            return TYPE_HEADER;
        }

        return TYPE_NORMAL;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                HeaderViewHolder headerHolder =
                        viewHolder instanceof HeaderViewHolder ? (HeaderViewHolder) viewHolder : null;
                if (headerHolder == null) {
                    throw new IllegalStateException("Wrong type");
                }

                headerHolder.updateHeader(mDevices.size());
                break;

            case TYPE_NORMAL:
                ViewHolder vh = viewHolder instanceof ViewHolder ? (ViewHolder) viewHolder : null;
                if (vh == null) {
                    throw new IllegalStateException("Wrong type");
                }
                // Converts the adapter position to a list index; for example, position 1 with the
                // header on reads mDevices.get(0).
                int realPos = position - (mHeaderEnabled ? 1 : 0);

                DeviceTrafficVo<TrafficRecordVo> vo = mDevices.get(realPos);
                vh.bindData(vo);
                // bindData must run first because updateView reads mDevice; the speed flag comes
                // from the base class.
                vh.updateView(mTopTraffic, getDisplayAsSpeed());
                break;
        }
    }


    private void notifyClick(String id) {
        if (mListener != null) {
            mListener.onClick(id);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView content;
        ImageView icon;
        TextView upload;
        TextView download;
        RatioBar ratio;

        DeviceTrafficVo<TrafficRecordVo> mDevice;


        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // — Registers the click event on each device
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyClick(mDevice.getDeviceID());
                }
            });
        }

        public void bindData(DeviceTrafficVo<TrafficRecordVo> device) {
            mDevice = device;
        }

        private void updateView(long topTraffic, boolean asSpeed) {
            // DeviceListFragment fills this map keyed by MAC, and here it is looked up by device
            // ID; a miss uses NSMDevicesVo.getEmptyNSMDevice so the calls below get a non-null
            // device.
            NSMDevice device = mDeviceMap.get(mDevice.getDeviceID());

            if (device == null) {
                device = NSMDevicesVo.getEmptyNSMDevice();
            }

            // Update icon
            icon.setImageResource(DeviceType.getIconResID(device.getDeviceType()));

            // Sets info text and content
            String hostName = device.getHostName();
            String ip = device.getIp();

            // Fall back to the device ID when no host name is known.
            if (hostName.isEmpty()) {
                hostName = mDevice.getDeviceID();
            }

            title.setText(hostName);
            content.setText(ip);

            // — Bind up/down traffic
            long uploadByte = mDevice.getTotalUpload();
            long downloadByte = mDevice.getTotalDownload();
            ReadableByteConverter.ReadableByte rlUpload = new ReadableByteConverter.ReadableByte(uploadByte);
            ReadableByteConverter.ReadableByte rlDownload = new ReadableByteConverter.ReadableByte(downloadByte);
            // Live data is shown as a rate and history as a total size, following the flag that
            // DeviceListFragment sets from its traffic interval.
            upload.setText(asSpeed ? rlUpload.getSpeed() : rlUpload.getSize());
            download.setText(asSpeed ? rlDownload.getSpeed() : rlDownload.getSize());

            // — Bind ratio
            ratio.setRatio(uploadByte, downloadByte, topTraffic);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder implements NoDividerViewHolder {

        TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            title.setText(R.string.tm_title_device);
        }

        private void updateHeader(int count) {
            // Appends the device count to the title string; for example, 5 devices give the title
            // text followed by ": 5".
            title.setText(String.format(Locale.getDefault(), "%s: %d",
                    App.getContext().getString(R.string.tm_title_device), count));
        }

    }

    public interface OnClickListener {
        /**
         * Receives the clicked row's device ID, which the fragment treats as a MAC; clicks do
         * nothing while no listener is set.
         */
        void onClick(String mac);
    }
}
