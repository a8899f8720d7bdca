/*
 * Shows the storage devices reported by the web API in a swipe-refresh list and lets the user
 * eject them. A USBListCollector polls while the fragment is started and hands each result or
 * failure to mUSBListListener on the UI thread. The listener stores the device list in
 * mUSBDevices, which the adapter reads directly, then updateView picks the empty or main view.
 * Failures switch to the error view or a dialog. Ejecting goes through a confirmation dialog and a
 * WebApiTask, and then calls refresh so polling restarts at once.
 */
package com.zalvono.dsrouter.overview;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.databinding.FragmentSwipeRefreshListBinding;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiException;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.USBDeviceVo;
import com.zalvono.dsrouter.legacy.widget.BasicListFragment;

import java.io.IOException;
import java.util.List;

/**
 * USB Device List
 */
public class USBDeviceListFragment extends BasicListFragment {
    /**
     * Latest polled list, shared with the adapter. It stays null until the first update; getCount
     * reports zero rows for null, but getItem and getView assume it is set.
     */
    private List<USBDeviceVo.USBDevice> mUSBDevices;
    private USBDeviceListAdapter  mAdapter;
    private USBListCollector      mCollector;

    private FragmentSwipeRefreshListBinding binding;

    public static USBDeviceListFragment newInstance() {
        USBDeviceListFragment fragment = new USBDeviceListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onStart can call startPolling. The listener field is initialised at
        // construction, so it is already non-null when passed on.
        mCollector = new USBListCollector();
        mCollector.setListener(mUSBListListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSwipeRefreshListBinding.inflate(inflater, container, false);

        // A new adapter is made with each view, bound to the same shared list field.
        mAdapter = new USBDeviceListAdapter();
        binding.mainView.setAdapter(mAdapter);
        binding.emptyView.setText(getString(R.string.usb_nodevice_hint));
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // The spinner stays on until the first successful update reaches updateView.
        setRefreshing(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Polling runs only between onStart and onStop, so no requests are made while the fragment
        // is stopped.
        mCollector.startPolling();
    }

    @Override
    public void onStop() {
        super.onStop();
        mCollector.stopPolling();
    }

    @Override
    public void refresh(boolean userRefresh) {
        setRefreshing(true);
        // stopPolling clears the collector's started flag, so the following startPolling posts a
        // request immediately on a new worker thread instead of waiting out the 3000 ms delay.
        mCollector.stopPolling();
        mCollector.startPolling();
    }

    private USBListCollector.USBListListener mUSBListListener = new USBListCollector.USBListListener() {
        @Override
        public void onUSBListUpdate(USBDeviceVo usbDeviceVo) {
            mUSBDevices = usbDeviceVo.getDevices();
            updateView();
        }
        @Override
        public void onUSBListUpdateError(final Exception e) {
            // Callbacks are posted by the collector and may arrive after the fragment is detached;
            // resources and views are not touched then.
            if (!isAdded()) {
                return;
            }
            if (e instanceof WebApiException) {
                // A session that requires logout gets a permission dialog instead of the inline
                // error text.
                if (((WebApiException) e).isNeedToLogout()) {
                    // session not allowed
                    showNoPermissionDialog();
                } else {
                    TextView textView = (TextView) getErrorView();
                    textView.setText(e.getMessage());
                    showErrorView();
                }
            } else {
                // Any other exception is treated as a connection failure. Because the collector
                // reschedules after failures, this branch and its dialog can recur on each failed
                // poll.
                TextView text = (TextView) getErrorView();
                text.setText(R.string.login_error_connection_error);
                showErrorView();
                // Show error dialog if connection / process error
                showConnectErrorDialog(getString(R.string.login_error_connection_error));
            }
        }
    };

    /**
     * Update list view and hint
     */
    private void updateView() {
        if (!isAdded()) {
            return;
        }
        // The adapter is notified before the view is chosen, so the list is current when it
        // becomes visible.
        setRefreshing(false);
        mAdapter.notifyDataSetChanged();
        if (mUSBDevices.isEmpty()) {
            showEmptyView();
        } else {
            showMainView();
        }
    }

    /**
     * Ask for confirmation before ejecting a device
     */
    private void onEjectUSB(final String deviceId) {
        // Only the OK button reaches ejectUSBDevice; Cancel just dismisses.
        new AlertDialog.Builder(getToolBarActivity())
                .setMessage(R.string.usb_eject_warn)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ejectUSBDevice(deviceId);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * eject usb device
     */
    private void ejectUSBDevice(final String deviceId) {
        // The progress dialog stays up until onFinish dismisses it.
        showProgressDialog();
        new WebApiTask<BaseVo>() {
            @Override
            public BaseVo taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().ejectUSBDevice(deviceId);
            }

            // The response is not used; the device's new status shows up through the refresh in
            // onFinish.
            @Override
            public void onComplete(BaseVo baseVo) {
            }

            @Override
            public void onShowError(String error) {
                showErrorDialog(error);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
                // Restarts polling so the ejected device's status appears without waiting for the
                // next cycle.
                refresh(true);
            }
        }.asyncExecute();

    }


    /**
     * ListView Adapter
     */
    public class USBDeviceListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public USBDeviceListAdapter() {
            mInflater = LayoutInflater.from(getToolBarActivity());
        }

        @Override
        public int getCount() {
            // A null list, before the first poll, yields an empty list view.
            return mUSBDevices == null ? 0 : mUSBDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return mUSBDevices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final USBDeviceVo.USBDevice item = mUSBDevices.get(position);

            ViewHolder vh;
            // Recycled rows reuse their ViewHolder from the tag, avoiding repeated findViewById
            // calls.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.usb_device_list_item, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Set data to list item, include title, type, status, total size and icon
            if ("usbDisk".equals(item.getDeviceType())) {
                vh.icon.setImageResource(R.drawable.icon_device_usb);
            } else if ("sdCard".equals(item.getDeviceType())) {
                vh.icon.setImageResource(R.drawable.icon_device_sd);
            }

            vh.title.setText(item.getDeviceTitle());

            final String status = item.getDeviceStatus();
            // Used and total sizes are in MB and are formatted by Utils as "used / total".
            // Formatting or ejecting devices show a status string instead.
            String content = Utils.getSizeDisplay(item.getUsedSizeMB()) + " / " + Utils.getSizeDisplay(item.getTotalSizeMB());
            // Show status text instead of sizes while formatting or ejecting
            if ("formating".equals(status)) {
                content = getString(R.string.usb_status_formatting);
            } else if ("eject".equals(status)) {
                content = getString(R.string.usb_status_ejecting);
            }

            vh.content.setText(content);

            // The eject button is hidden in the transitional states "formating", "init" and
            // "eject", compared with these exact spellings.
            if ("formating".equals(status)
                    || "init".equals(status)
                    || "eject".equals(status)) {
                vh.eject.setVisibility(View.GONE);
            } else {
                vh.eject.setVisibility(View.VISIBLE);
            }
            // The click handler checks the status captured at bind time again, so a stale row in a
            // transitional state cannot start an eject.
            vh.eject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //can't eject when the devices is formatting or ejecting or initiating
                    if ("formating".equals(status)
                            || "init".equals(status)
                            || "eject".equals(status)) {
                        return;
                    }
                    onEjectUSB(item.getDeviceId());
                }
            });
            return convertView;
        }

        /**
         * Holds one row's views, looked up once when the row is inflated.
         */
        public class ViewHolder {
            ImageView icon;
            TextView  title;
            TextView  content;
            TextView  eject;

            public ViewHolder(View v) {
                icon = (ImageView) v.findViewById(R.id.icon);
                title = (TextView) v.findViewById(R.id.title);
                content = (TextView) v.findViewById(R.id.content);
                eject = (TextView) v.findViewById(R.id.eject_button);
            }
        }
    }
}
