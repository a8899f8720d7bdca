/*
 * Lets the user add a Wake-on-LAN entry by typing a MAC address or picking one from the connected
 * devices. newInstance packs the existing entries and a copy of the connected devices into the
 * arguments; onCreate reads them back, and filterDevice drops wireless devices and those already
 * listed, so the picker offers only wired devices that are not yet entries. onOKClick checks the
 * MAC's format and uniqueness and looks up a host name, then addDevice sends the request and calls
 * onWolAdd on success. setOnWolAddListener must be called before the fragment is destroyed or an
 * add completes, since both use mListener without a null check.
 */
package com.zalvono.dsrouter.wol;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.legacy.vos.WakeOnLanVo;
import com.zalvono.dsrouter.widget.BasicButterKnifeToolBarFragment;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WakeOnLanAddFragment extends BasicButterKnifeToolBarFragment {
    private static final String KEY_DEVICES = "devices";
    private static final String KEY_CONNECTED_DEVICES = "connectedDevices";

    TextView mMacText;

    private List<WakeOnLanVo> mDevices;
    private List<NSMDevicesVo.NSMDevice> mNSMDevices;

    private Toast mToast;

    public static WakeOnLanAddFragment newInstance(List<WakeOnLanVo> devices,
                                                   List<NSMDevicesVo.NSMDevice> NSMDevices) {
        WakeOnLanAddFragment fragment = new WakeOnLanAddFragment();

        Bundle args = new Bundle();
        // The devices list must itself be Serializable because it is cast; the connected devices
        // are first copied into an ArrayList, so filterDevice never shrinks the caller's list.
        args.putSerializable(KEY_DEVICES, (Serializable)devices);
        List<NSMDevicesVo.NSMDevice> temp = new ArrayList<NSMDevicesVo.NSMDevice>();
        temp.addAll(NSMDevices);
        args.putSerializable(KEY_CONNECTED_DEVICES, (Serializable)temp);
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnWolAddListener {
        void onWolAdd();
        void onClose();
    }
    private OnWolAddListener mListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mDevices = (List<WakeOnLanVo>)args.getSerializable(KEY_DEVICES);
        mNSMDevices = (List<NSMDevicesVo.NSMDevice>)args.getSerializable(KEY_CONNECTED_DEVICES);
        // Runs on every creation, including recreation from saved arguments, so the picker list is
        // filtered before any use.
        filterDevice();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wake_on_lan_add, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showCancelNavigationIcon();
        inflateSaveMenu();
        setTitle(R.string.wake_on_lan_add_title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Fires on every destroy, whether or not a device was added.
        mListener.onClose();
    }

    public void setOnWolAddListener(OnWolAddListener listener) {
        mListener = listener;
    }

    /**
     * Reuses one Toast, so quick messages replace each other, and places it just below the MAC
     * field: a field whose top is at y=400 with height 120 gives a top offset of 520.
     */
    private void showToast(String text) {
        if(mToast == null) {
            mToast = Toast.makeText(getAppCompatActivity(), "", Toast.LENGTH_SHORT);
        }

        int[] location = new int[2];
        mMacText.getLocationOnScreen(location);
        mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + mMacText.getMeasuredHeight());
        mToast.setText(text);
        mToast.show();
    }

    private void showDeviceDialog() {
        // Showing a dialog needs an attached activity, so a click that arrives after detachment is
        // dropped.
        if(!isAdded()) {
            return;
        }

        // After filtering, an empty list means no wired, unlisted device is left to pick.
        int size = mNSMDevices.size();
        if(size == 0) {
            showToast(getString(R.string.no_device_can_set));
            return;
        }

        ArrayAdapter<NSMDevicesVo.NSMDevice> arrayAdapter = new ArrayAdapter<NSMDevicesVo.NSMDevice>(
                getAppCompatActivity(),
                R.layout.simple_spinner_item,
                mNSMDevices
        );

        androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(getAppCompatActivity())
                .setTitle(R.string.select_device)
                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes mNSMDevices directly, because the adapter shows
                                // that same list in the same order.
                                WakeOnLanAddFragment.this.onDeviceSelected(mNSMDevices.get(which));
                            }
                        }
                );
        builder.show();
    }

    private void onDeviceSelected(NSMDevicesVo.NSMDevice device) {
        if(!isAdded()) {
            return;
        }
        mMacText.setText(device.getMAC());
        // Echoes the picked device through its toString, the same text ArrayAdapter put in the
        // picker row.
        showToast(device.toString());
    }

    void onDeviceButtonClick() {
        showDeviceDialog();
    }

    @Override
    public void onOKClick() {
        String mac = mMacText.getText().toString();
        // The empty check comes first, so blank input gets the bad-address error without reaching
        // the format check.
        if( mac.isEmpty() || !Utils.checkMacAddressValid(mac) ) {
            mMacText.setError(getString(R.string.error_bad_mac_address));
            mMacText.requestFocus();
            return;
        }

        // String.equals is exact and case-sensitive, so the same address in different letter case
        // passes as new.
        for (WakeOnLanVo item : mDevices) {
            if ( item.getMAC().equals(mac)) {
                mMacText.setError(getString(R.string.mac_already_exist));
                mMacText.requestFocus();
                return;
            }
        }

        // Stays null when a typed MAC matches no device in the filtered list; null is still passed
        // to addDevice as the name.
        String deviceName = null;
        for (NSMDevicesVo.NSMDevice device: mNSMDevices) {
            if(device.getMAC().equals(mac)) {
                deviceName = device.getHostName();
                break;
            }
        }

        addDevice(mac, deviceName);
    }

    private void filterDevice() {
        Iterator<NSMDevicesVo.NSMDevice> it = mNSMDevices.iterator();
        while(it.hasNext()) {
            NSMDevicesVo.NSMDevice device = it.next();
            // Removal goes through the iterator so the list can shrink while it is walked;
            // continue skips the existing-entry check for a device already removed.
            if(device.isWireless()) { // filter wireless devices
                it.remove();
                continue;
            }
            // The break is needed because it.remove may be called only once per call to next.
            for(WakeOnLanVo item: mDevices) {
                if(item.getMAC().equals(device.getMAC())) { // filter existed devices
                    it.remove();
                    break;
                }
            }
        }
    }

    private void addDevice(final String MAC, final String name) {
        // The progress dialog covers the request; onShowError and onComplete each dismiss it.
        showProgressDialog();
        new WebApiTask<BaseVo>() {
            @Override
            protected BaseVo taskBody() throws IOException {
                return WebApiConnectionManager.getInstance()
                        .wolDeviceAdd(MAC, name);
            }

            @Override
            public void onShowError(String errMsg) {
                dismissProgressDialog();
                // On failure the fragment stays open, keeping the typed MAC, and only the error is
                // shown.
                showErrorDialog(errMsg);

            }

            @Override
            public void onComplete(BaseVo vo) {
                dismissProgressDialog();
                // On success the fragment dismisses itself and then calls onWolAdd; mListener also
                // gets onClose once the fragment is destroyed.
                dismiss();
                mListener.onWolAdd();
            }

            @Override
            public void onFinish() {}
        }.asyncExecute();
    }
}
