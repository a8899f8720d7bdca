/*
 * Shows a single-choice list of Wi-Fi entries, each a two-line row with a radio button.
 * WifiViewHolder keeps the WifiItem it was last bound to in updateView. When the row or its radio
 * button is clicked, the holder clears isSelected on every item in the shared list, then calls the
 * bound item's notifyClick, which marks that item selected and passes the click on to the base
 * item. The adapter keeps its own reference to the list so that this reset also reaches items that
 * are not on screen.
 */
package com.zalvono.dsrouter.install;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;

import java.util.List;

public class SsidListAdapter extends SynoSimpleAdapter {
    /**
     * Type value that each WifiItem sets on itself through setType in its constructor.
     */
    private static final int WIFI_ITEM = 20;
    /**
     * The same list handed to the superclass, kept here so that click handlers can reset selection
     * on all items, not only the bound one.
     */
    private List<? extends WifiItem> mItems;
    public SsidListAdapter(Context context, List<? extends WifiItem> items) {
        super(context, items);
        mItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.first_time_install_multiple_ssid_item, parent, false);
        WifiViewHolder holder = new WifiViewHolder(view);
        return holder;
    }

    public class WifiViewHolder extends ViewHolder {

        WifiItem mWifiItem;
        RadioButton mRadioButton;

        WifiViewHolder(View view) {
            super(view);

            mRadioButton = (RadioButton) view.findViewById(R.id.radio_button);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing all items first means that, once notifyClick sets the clicked item,
                    // that item is the only one with isSelected true.
                    for (WifiItem item : mItems) {
                        item.setSelected(false);
                    }
                    // A click on the row does not check the radio button by itself, so it is
                    // checked here; the radio button's own handler below skips this because a
                    // click on it already checks it.
                    mRadioButton.setChecked(true);
                    mWifiItem.notifyClick();
                }
            });

            mRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (WifiItem item : mItems) {
                        item.setSelected(false);
                    }
                    mWifiItem.notifyClick();
                }
            });
        }

        @Override
        protected void updateView(Context context, Item item) {
            super.updateView(context, item);
            // An item that is not a WifiItem leaves mWifiItem null and does not change the radio
            // button.
            WifiItem wifiItem = null;
            if (item instanceof WifiItem) {
                wifiItem = (WifiItem) item;
            }
            mWifiItem = wifiItem;

            if (wifiItem != null) {
                mRadioButton.setChecked(wifiItem.isSelected);
            }

        }
    }

    public static class WifiItem extends TwoLineItem {
        boolean isSelected;

        /**
         * The title is stored as the ssid and the secondary text as the bssid, and every new item
         * starts unselected.
         */
        WifiItem(String title, String secondaryText) {
            super(title, secondaryText, R.color.white, R.color.install_text_normal);
            setType(WIFI_ITEM);
            ssid = title;
            bssid = secondaryText;
            isSelected = false;
        }

        String ssid;

        String bssid;

        @Override
        public void notifyClick() {
            isSelected = true;
            super.notifyClick();
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public String getBSSID() {
            return bssid;
        }
    }
}
