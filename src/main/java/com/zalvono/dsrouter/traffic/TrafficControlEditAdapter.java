/*
 * Extends a generic list adapter with two extra row kinds for editing traffic control: a switch
 * row showing a limit text and a hostname row with a device-type icon. Each item sets its own view
 * type, and onCreateViewHolder uses it to pick a layout and holder, leaving all other types to the
 * base adapter. Holders copy item state into views in updateView. A switch toggle flows back into
 * the item through setEditable, which notifies a value change only when the value really differs.
 */
package com.zalvono.dsrouter.traffic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.dsrouter.DeviceType;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;

import java.util.List;

public class TrafficControlEditAdapter extends SynoSimpleAdapter {

    /**
     * View type codes that items set with setType and onCreateViewHolder compares against.
     */
    private static final int SWITCH_ITEM = 20;
    private static final int HOSTNAME_ITEM = 21;
    private Context mContext;

    static class SwitchItem extends TwoLineItem {
        String mLimit;
        boolean mEditable;

        SwitchItem(String title, String limit) {
            super(title, limit);
            mLimit = limit;
            setType(SWITCH_ITEM);
        }

        /**
         * Delegates to the two-argument form, which already sets the limit and the switch type,
         * then adds the initial switched-on state.
         */
        SwitchItem(String title, String limit, boolean editable) {
            this(title, limit);
            mLimit = limit;
            mEditable = editable;
        }

        public String getLimit() {
            return mLimit;
        }

        public boolean isEditable() {
            return mEditable;
        }

        /**
         * Notifies only on a real change, so setting the current value again, as happens when a
         * row is rebound, causes no extra update.
         */
        public void setEditable(boolean editable) {
            boolean prev = mEditable;
            mEditable = editable;
            if (prev != editable) {
                notifyValueChange();
            }
        }

        /**
         * Accepts every value here, so the switch listener keeps each toggle; a false result makes
         * the holder flip the switch back.
         */
        public boolean validateChange(boolean newValue) {
            return true;
        }
    }

    static class HostnameItem extends TwoLineItem {
        DeviceType mDeviceType;
        View.OnClickListener mListener;

        HostnameItem(String title, String subTitle, String devType, View.OnClickListener listener) {
            super(title, subTitle);
            setType(HOSTNAME_ITEM);
            // Enum.valueOf needs the exact constant name and throws for an unknown name or null,
            // so callers must pass a valid DeviceType name.
            mDeviceType = DeviceType.valueOf(devType);
            mListener = listener;
        }

        public void setDevType(DeviceType devType) {
            DeviceType prev = mDeviceType;
            mDeviceType = devType;
            if (prev != mDeviceType) {
                notifyValueChange();
            }
        }

        public DeviceType getDevType() {
            return mDeviceType;
        }

        public View.OnClickListener getOnClickListener() {
            return mListener;
        }
    }

    private static class SwitchViewHolder extends ViewHolder {
        SwitchCompat mSwitch;
        SwitchItem mSItem;
        TextView mLimitText;

        SwitchViewHolder(View v) {
            super(v);
            mSwitch = (SwitchCompat) v.findViewById(R.id.switch_btn);
            mLimitText = (TextView) v.findViewById(R.id.limit);
            if (mSwitch != null) {
                // A tap anywhere on the row toggles the switch, which in turn fires the
                // checked-change listener below.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSwitch.toggle();
                    }
                });
                mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Relies on mSItem, set in updateView, being the item currently bound to
                        // this row.
                        if (mSItem.validateChange(isChecked)) {
                            mSItem.setEditable(isChecked);
                        } else {
                            // Setting the opposite state fires this listener again with the
                            // restored value.
                            mSwitch.setChecked(!isChecked);
                        }
                    }
                });
            }
        }

        @Override
        protected void updateView(Context context, Item item) {
            super.updateView(context, item);
            // Assigned before setChecked below, because setChecked fires the listener, which must
            // see this row's item. For example, binding an item whose state is on calls
            // setEditable(true), which changes nothing and sends no notification.
            mSItem = (item instanceof SwitchItem) ? (SwitchItem)item : null;
            if (mSItem != null) {
                mLimitText.setText(mSItem.getLimit());
                mSwitch.setChecked(mSItem.isEditable());
            }
        }
    }

    private static class HostnameViewHolder extends ViewHolder {
        HostnameItem mHItem;
        ImageView mIcon;

        HostnameViewHolder(Context context, View v) {
            super(v);
            mIcon = (ImageView) v.findViewById(R.id.icon);
        }

        @Override
        protected void updateView(Context context, Item item) {
            super.updateView(context, item);
            mHItem = (item instanceof HostnameItem) ? (HostnameItem)item : null;
            if (mHItem != null) {
                // The icon comes from the item's device type, and taps on the icon use the item's
                // own listener.
                mIcon.setImageResource(mHItem.getDevType().getIconResID());
                mIcon.setOnClickListener(mHItem.getOnClickListener());
            }
        }
    }

    TrafficControlEditAdapter(Context context, List<Item> items) {
        super(context, items);
        // The application context is kept and later passed to each hostname holder.
        mContext = context.getApplicationContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switch and hostname rows use their own layouts and holders; any other type goes to the
        // base adapter.
        if (viewType == SWITCH_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.traffic_switch_item, parent, false);
            return new SwitchViewHolder(view);
        } else if (viewType == HOSTNAME_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.traffic_hostname_item, parent, false);
            return new HostnameViewHolder(mContext, view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }
}
