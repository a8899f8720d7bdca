/*
 * Feeds a ListView rows built from a list of network devices, each wrapped in a DeviceItem. Every
 * row is inflated once per view type and then recycled through a ViewHolder that ButterKnife
 * binds. getView fills the device name, icon, upload and download speeds, and the IP address if
 * the layout has those views. The IP is shown only when the screen counted as large at
 * construction. setDevices rebuilds the item list and redraws.
 */
package com.zalvono.dsrouter.overview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.DeviceType;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.ReadableByteConverter;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;

import java.util.ArrayList;
import java.util.List;

public class ConnectionDeviceAdapter extends BaseAdapter {

    /**
     * A tagged row: itemType decides whether headerTitle or device is the field in use.
     */
    public static class DeviceItem {
        /**
         * ListView requires view types from 0 to TYPE_COUNT - 1, so a new type needs a value below
         * TYPE_COUNT and TYPE_COUNT raised to match.
         */
        public static final int TYPE_COUNT = 2;
        public static final int TYPE_DEVICE = 0;
        public static final int TYPE_HEADER = 1;

        int itemType;

        String headerTitle; // For TYPE_HEADER

        NSMDevicesVo.NSMDevice device; // For TYPE_DEVICE

        public static DeviceItem createDeviceItem(NSMDevicesVo.NSMDevice device) {
            DeviceItem item = new DeviceItem();
            item.itemType = TYPE_DEVICE;
            item.device = device;

            return item;
        }

        public static DeviceItem createHeaderItem(String header) {
            DeviceItem item = new DeviceItem();
            item.itemType = TYPE_HEADER;
            item.headerTitle = header;

            return item;
        }

        public int getItemType() {
            return itemType;
        }

        public NSMDevicesVo.NSMDevice getDevice() {
            return device;
        }

        public String getTitle() {
            return headerTitle;
        }
    }

    private Context mContext;

    private LayoutInflater mInflater;

    private List<DeviceItem> mItems;
    private boolean mIsShowIp;

    public ConnectionDeviceAdapter(Context context, List<NSMDevicesVo.NSMDevice> devices) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // This is decided once, so a screen change after construction does not affect it.
        mIsShowIp = Utils.isLargeScreen(context);
        createItems(devices);
    }

    public void setDevices(List<NSMDevicesVo.NSMDevice> devices) {
        createItems(devices);
        notifyDataSetChanged();
    }

    /**
     * Only device items are created here, with no headers. The old list is replaced rather than
     * changed, so item positions start over.
     */
    private void createItems(List<NSMDevicesVo.NSMDevice> devices) {
        mItems = new ArrayList<DeviceItem>();

        for (NSMDevicesVo.NSMDevice device : devices) {
            DeviceItem item = DeviceItem.createDeviceItem(device);
            mItems.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it stays with the slot rather than the device across
        // setDevices.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false makes every row non-clickable and non-selectable.
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return DeviceItem.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getItemType();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final DeviceItem item = mItems.get(position);
        ViewHolder holder;
        // ListView passes back a recycled view of the same view type only, so the holder in its
        // tag matches this row's layout.
        if (view == null) {
            int layoutId = 0;
            if (item.itemType == DeviceItem.TYPE_DEVICE) {
                layoutId = R.layout.connection_device_list_item;
            } else if (item.itemType == DeviceItem.TYPE_HEADER) {
                layoutId = R.layout.list_header_item;
            }
            view = mInflater.inflate(layoutId, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (item.getItemType() == DeviceItem.TYPE_DEVICE) {
            NSMDevicesVo.NSMDevice device = item.getDevice();

            // These null checks are needed because the optional views may not be in the inflated
            // layout.
            if (holder.icon != null) {
                holder.icon.setImageResource(DeviceType.getIconResID(device.getDeviceType()));
            }

            holder.title.setText(device.getHostName());

            if (holder.uploadSpeedText != null) {
                ReadableByteConverter.ReadableByte rb = new ReadableByteConverter.ReadableByte(device.getUpload());
                holder.uploadSpeedText.setText(rb.getSpeed());
            }

            if (holder.downloadSpeedText != null) {
                ReadableByteConverter.ReadableByte rb = new ReadableByteConverter.ReadableByte(device.getDownload());
                holder.downloadSpeedText.setText(rb.getSpeed());
            }

            if (holder.ipText != null) {
                // Both branches set visibility because a recycled row keeps whatever it was given
                // before.
                if (mIsShowIp) {
                    holder.ipText.setVisibility(View.VISIBLE);
                    holder.ipText.setText(device.getIp());
                } else {
                    holder.ipText.setVisibility(View.GONE);
                }
            }
        } else if (item.itemType == DeviceItem.TYPE_HEADER) {
            // Header rows reuse the holder's title field for their text.
            holder.title.setText(item.getTitle());
        }

        return view;
    }

    /**
     * ButterKnife fills these fields through the matching ViewBinder, and title is the only
     * required view.
     */
    public class ViewHolder {
        TextView title;
        @Nullable ImageView icon;

        // Optional views, absent in the header layout
        @Nullable TextView uploadSpeedText;
        @Nullable TextView downloadSpeedText;
        @Nullable TextView ipText;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
