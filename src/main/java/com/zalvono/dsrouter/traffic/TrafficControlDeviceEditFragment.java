/*
 * Shows one router client's details and traffic-control switches in a dialog list; name, type, QoS
 * and ban edits are saved as soon as they are made. A load makes one compound request whose five
 * results fill the beamforming, QoS and ban lists; processQosData reduces them to a
 * TrafficControlData snapshot that updateView turns into fresh items. A save sends only settings
 * whose item flag differs from that snapshot, then reloads, so the snapshot follows the router.
 * Before a ban is saved, the caller's own MAC is fetched once so that banning oneself needs
 * confirmation.
 */
package com.zalvono.dsrouter.traffic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.DeviceType;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.webapi.WebApiErrorCode;
import com.zalvono.dsrouter.core.widget.InputDialog;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.device.DeviceEditTypeDialogFragment;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiException;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.BanDevicesVo;
import com.zalvono.dsrouter.legacy.vos.BeamformingDevice;
import com.zalvono.dsrouter.legacy.vos.MACAddressVo;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.legacy.vos.QosDevice;
import com.zalvono.dsrouter.legacy.vos.QosVo;
import com.zalvono.dsrouter.trafficMonitor.TrafficInfoActivity;
import com.zalvono.dsrouter.widget.BasicListButterKnifeDialogFragment;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TrafficControlDeviceEditFragment extends BasicListButterKnifeDialogFragment
        implements SynoSimpleAdapter.TwoLineItem.OnValueChangeListener {

    /**
     * Argument key under which newInstance stores the serialized device that onCreate reads back.
     */
    private static final String KEY_DEVICE = "device";
    /**
     * Extra key from which onActivityResult reads the DeviceType chosen in the picker.
     */
    public static final String RESULT_DEVICE_TYPE = "device_type";
    /**
     * Matches the 0 passed to setTargetFragment in updateView, so onActivityResult can tell the
     * picker's result apart.
     */
    private static final int DEVICE_TYPE_REQUEST_CODE = 0;

    /**
     * Filled by the view binder during onCreateView and set to null again on unbind.
     */
    RecyclerView mListView;

    private NSMDevicesVo.NSMDevice mDevice;

    private boolean mIsBeamformingSupported;
    /**
     * Set once enableQos succeeds, so isQosEnabled reports true without waiting for a reload of
     * the QoS status.
     */
    private boolean mIsQosTurnedOn;

    /**
     * Null until getRemoteMAC finishes; it then holds the caller's MAC, or an empty string after a
     * failure, so the self-ban check starts the fetch at most once.
     */
    private String mClientMAC;

    // data model
    private TrafficControlData mTCSetting;

    // adapter & items
    private SynoSimpleAdapter mAdapter;
    /**
     * The same list object is handed to the adapter in onCreateView, so updateView refills it in
     * place instead of replacing it.
     */
    private List<SynoSimpleAdapter.Item> mItemList = new ArrayList<>();

    /**
     * These item fields are reassigned on every updateView, so click handlers and save code act on
     * the items currently shown.
     */
    private TrafficControlEditAdapter.HostnameItem mHostnameItem;
    private TrafficControlEditAdapter.SwitchItem mBFItem;
    private TrafficControlEditAdapter.SwitchItem mQosHighItem;
    private TrafficControlEditAdapter.SwitchItem mQosLowItem;
    private TrafficControlEditAdapter.SwitchItem mBanItem;

    /**
     * Parsed from the compound response and null until the first load finishes; updateView checks
     * them before adding the matching switches.
     */
    private List<BeamformingDevice> mBFDevices;
    private List<QosDevice> mQosHighDevices;
    private List<QosDevice> mQosLowDevices;
    private QosVo mQosInfo;

    // save data
    private int mQosHighPriority;
    /**
     * Like mQosHighPriority, a 1-based position of the device in its QoS list, or list size plus
     * one when absent; the save sends this value, and a value above 3 blocks switching on.
     */
    private int mQosLowPriority;
    /**
     * Set only after the user confirms banning their own device; once true, onOKClick skips the
     * self-ban check on later saves as well.
     */
    private boolean mForceBanSelf;
    private List<BanDevicesVo.BanDevice> mBanDevices;


    /**
     * Keeps the device in the arguments bundle so it survives re-creation of the fragment.
     */
    public static TrafficControlDeviceEditFragment newInstance(NSMDevicesVo.NSMDevice device) {
        TrafficControlDeviceEditFragment fragment = new TrafficControlDeviceEditFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_DEVICE, device);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the arguments set by newInstance; without them this line throws.
        mDevice = (NSMDevicesVo.NSMDevice) getArguments().getSerializable(KEY_DEVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toolbar_dialog_recycler_view, container, false);
        // Must run before the adapter is set, because mListView is filled in by this binding.
        ButterKnife.bind(this, view);

        // set adapter
        mAdapter = new TrafficControlEditAdapter(getContext(), mItemList);
        // The adapter shares mItemList, so the list stays empty until updateView fills it.
        mListView.setAdapter(mAdapter);

        // draw divider
        SimpleDividerItemDecoration sdid = new SimpleDividerItemDecoration(getActivity());
        mListView.addItemDecoration(sdid);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showCancelNavigationIcon();
        setTitle(mDevice.getHostName());

        // Starts a full load; the items are built only when the response arrives.
        refresh(true);
    }

    @Override
    public void refresh(boolean refreshData) {
        showLoadingView();
        setRefreshing(true);

        if (refreshData) {
            listQosHighLowDevices();
        }
        else {
            updateView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 comes only from the device-type picker opened by the hostname item; a
        // cancelled picker is ignored.
        if ((requestCode == DEVICE_TYPE_REQUEST_CODE) && (resultCode == Activity.RESULT_OK)) {
            DeviceType devType = (DeviceType) data.getSerializableExtra(RESULT_DEVICE_TYPE);
            mHostnameItem.setDevType(devType);
            mAdapter.notifyDataSetChanged();

            // Saves straight away, like the other edits.
            onOKClick();
        }
    }

    /**
     * Fetches every traffic-control list in one compound call. onComplete relies on result order:
     * 0 beamforming devices, 1 high-priority QoS devices, 2 low-priority QoS devices, 3 QoS
     * status, 4 banned devices. An error closes the whole dialog once the user taps the button.
     */
    private void listQosHighLowDevices() {
        new WebApiTask<BaseVo<CompoundResultVo>>() {
            @Override
            public BaseVo<CompoundResultVo> taskBody() throws IOException {
                BaseVo<CompoundResultVo> vo = WebApiConnectionManager.getInstance().qosCompoundRequest();

                return vo;
            }

            @Override
            public void onNoPermission() {
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String error) {
                showMainView();
                showErrorDialog(error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismiss();
                    }
                });
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> vo) {
                List<CompoundResultVo.CompoundResult> result = vo.getData().getResult();

                Gson gson = new Gson();
                // TypeToken keeps the generic element type that Gson needs to build typed lists.
                Type beamformingType = new TypeToken<List<BeamformingDevice>>() {}.getType();
                Type qosType = new TypeToken<List<QosDevice>>() {}.getType();

                TrafficControlDeviceEditFragment.this.mBFDevices = gson.fromJson(
                        result.get(0).getData(), beamformingType
                );
                TrafficControlDeviceEditFragment.this.mQosHighDevices = gson.fromJson(
                        result.get(1).getData(), qosType
                );
                TrafficControlDeviceEditFragment.this.mQosLowDevices = gson.fromJson(
                        result.get(2).getData(), qosType
                );
                TrafficControlDeviceEditFragment.this.mQosInfo = gson.fromJson(result.get(3).getData(), QosVo.class);
                TrafficControlDeviceEditFragment.this.mBanDevices = gson
                        .fromJson(result.get(4).getData(), BanDevicesVo.class)
                        .getBanDevices();

                setRefreshable(false);

                // Must run before updateView, which reads mTCSetting and the priority fields.
                processQosData();
                updateView();
            }
        }.asyncExecute();
    }

    /**
     * Builds the snapshot of the device's current settings; later saves and dirty checks compare
     * item flags against it. mIsBeamformingSupported is set first because BFContainsMAC reads it.
     */
    private void processQosData() {
        mIsBeamformingSupported = mDevice.isWireless()
                && WebApiConnectionManager.getInstance().supportBeamformingSetting(getAppCompatActivity());

        // data model
        mTCSetting = new TrafficControlData();
        mTCSetting.setBanned(BanContainsMAC(mDevice.getMAC()));
        mTCSetting.setBeamforming(BFContainsMAC(mDevice.getMAC()));
        mTCSetting.setQosHigh(setQosHighPriority());
        mTCSetting.setQosLow(setQosLowPriority());
    }

    /**
     * Searches the high-priority list for the device MAC, storing a 1-based position and returning
     * whether it was found. Example: with three devices and the MAC at index 1, priority becomes 2
     * and it returns true; with the MAC absent, priority becomes 4, which the switch's
     * validateChange treats as a full list.
     */
    private boolean setQosHighPriority() {
        mQosHighPriority = mQosHighDevices.size() + 1;
        for (int i = 0; i < mQosHighDevices.size(); i++) {
            if (mQosHighDevices.get(i).getDeviceID().equals(mDevice.getMAC())) {
                mQosHighPriority = i + 1;
                return true;
            }
        }
        return false;
    }

    /**
     * Same search over the low-priority list, filling mQosLowPriority.
     */
    private boolean setQosLowPriority() {
        mQosLowPriority = mQosLowDevices.size() + 1;
        for (int i = 0; i < mQosLowDevices.size(); i++) {
            if (mQosLowDevices.get(i).getDeviceID().equals(mDevice.getMAC())) {
                mQosLowPriority = i + 1;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when beamforming is unsupported or its list did not load, so the switch starts
     * off.
     */
    private boolean BFContainsMAC(String mac) {
        if (mIsBeamformingSupported && mBFDevices != null) {
            for (BeamformingDevice device : mBFDevices) {
                if (device.getDeviceID().equals(mac)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null list counts as not banned; MACs match only on exact string equality, so a difference
     * in letter case counts as no match.
     */
    public boolean BanContainsMAC(String mac) {
        if (mBanDevices == null) {
            return false;
        }

        for (BanDevicesVo.BanDevice device : mBanDevices) {
            if (device.getMAC().equals(mac)) {
                return true;
            }
        }
        return false;
    }

    private void showHostnameInputDialog(String hostname) {
        // The limit is counted in bytes, not characters: 256 when the router supports long host
        // names, otherwise 64.
        final int charLengthLimit = WebApiConnectionManager.getInstance()
                .getWebApiCapability()
                .supportNSMDeviceLongHostname() ? 256 : 64;

        InputDialog dialog = InputDialog.newInstance(getString(R.string.common_device_name), hostname, charLengthLimit);
        dialog.setOnTextInputValidator(new InputDialog.OnTextInputValidator() {
            @Override
            public boolean onValidate(EditText editText) {
                String s = editText.getText().toString();
                // getBytes uses the platform default charset, UTF-8 on Android, so multibyte text
                // reaches the limit sooner; for example 22 characters of three bytes each give 66
                // bytes, over a limit of 64.
                if (s.getBytes().length > charLengthLimit) {
                    editText.setError(getString(R.string.character_limit_alert));
                    return false;
                }
                else if (s.isEmpty()) {
                    // The message template's tag is replaced with the field's name.
                    editText
                            .setError(getString(R.string.cannot_be_empty).replace("[__TAG__]",getString(R.string.common_device_name)));
                    return false;
                }
                else if (!Utils.checkHostnameValid(s)) {
                    editText.setError(getString(R.string.msg_name_invalid_char));
                    return false;
                }
                return true;
            }
        });
        dialog.setOnTextInputListener(new InputDialog.OnTextInputListener() {
            @Override
            public void onTextInput(String text) {
                // The name goes into the item before the save because saveNSMDevice reads it from
                // mHostnameItem.
                mHostnameItem.setContent(text);
                mAdapter.notifyDataSetChanged();

                onOKClick();
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Builds a one-off dialog showing the device's link rate as a number, a quality label and a
     * gauge whose fill is the device's rate ratio.
     */
    private void showLinkRate() {
        View v = View.inflate(requireContext(), R.layout.signal_link_rate_view, null);

        ImageView icon = v.findViewById(R.id.icon);
        TextView name = v.findViewById(R.id.title);
        ImageView linkRateChart = v.findViewById(R.id.link_rate_chart);
        TextView linkRateValue = v.findViewById(R.id.link_rate_value);
        TextView linkRateDes = v.findViewById(R.id.link_rate_description);

        icon.setImageResource(DeviceType.getIconResID(mDevice.getDeviceType()));
        name.setText(mDevice.getHostName());
        linkRateValue.setText(String.valueOf(mDevice.getCurrentRate()));
        linkRateDes.setText(Html.fromHtml("<font color='#8c8e90'>"
                + getString(R.string.wifi_link_rate)
                + ": </font><font color='#4778da'>"
                + mDevice.getRateQuality() + "</font>"));

        drawChart(requireContext(), linkRateChart, mDevice.getRateRatio(), ContextCompat.getColor(requireContext(), R.color.link_rate_color));

        new AlertDialog.Builder(requireContext()).setView(v).show();
    }

    /**
     * Opens the traffic monitor for this device, identified by its MAC.
     */
    private void showTrafficInfo() {
        Intent intent = new Intent(getActivity(), TrafficInfoActivity.class);
        intent.putExtra("interval", 0);
        intent.putExtra("mac", mDevice.getMAC());
        intent.putExtra("type", 0);
        intent.putExtra("is_mesh_node", false);
        startActivity(intent);
    }

    /**
     * Draws a ring gauge into a square bitmap whose side is signal_chart_width: a grey 260-degree
     * arc starting at 140 degrees, then the same arc in color swept by 260 times current. Example:
     * current 0.5 gives a 130-degree colored sweep; a value above 1 would sweep past the grey
     * track.
     */
    public static void drawChart(Context context, ImageView imageView, float current, int color) {
        Resources resources = context.getResources();
        float strokeWidth = resources.getDimension(R.dimen.signal_chart_width);
        float storkOffset = resources.getDimension(R.dimen.signal_stork_width);
        Bitmap bitmap = Bitmap.createBitmap((int) strokeWidth, (int) strokeWidth, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(storkOffset);

        paint.setColor(0xffdbdbdb);
        paint.setColor(color);
        // A stroke is centred on its path, so insetting by half the stroke width keeps it inside
        // the bitmap; for example a width of 100 and a stroke of 10 give a rect from 5 to 95.
        RectF rectF = new RectF(storkOffset / 2f, storkOffset / 2f, strokeWidth - storkOffset + storkOffset / 2f, strokeWidth - storkOffset + storkOffset / 2f);

        paint.setColor(0xffdbdbdb);
        canvas.drawArc(rectF, 140, 260, false, paint);

        paint.setColor(color);
        canvas.drawArc(rectF, 140, 260 * current, false, paint);

        imageView.setImageBitmap(bitmap);
    }

    /**
     * Rebuilds the whole item list from mDevice and mTCSetting. It returns early when the fragment
     * is detached, since it runs from async callbacks and calls getString. Items are new objects
     * on every call, so each switch starts from the snapshot again.
     */
    public void updateView() {
        if (!isAdded()) {
            return;
        }

        mItemList.clear();

        // Device Info Section title
        mItemList.add(new SynoSimpleAdapter.HeaderItem(getString(R.string.devices_detail_section_device_info)));

        // Device Name
        mHostnameItem = new TrafficControlEditAdapter.HostnameItem(
                getString(R.string.common_device_name),
                mDevice.getHostName(),
                mDevice.getDeviceType(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The device-type button opens the picker; its choice comes back through
                        // onActivityResult.
                        DeviceEditTypeDialogFragment fragment =
                                DeviceEditTypeDialogFragment.newInstance(mHostnameItem.getDevType());
                        fragment.setTargetFragment(TrafficControlDeviceEditFragment.this, 0);
                        fragment.show(getFragmentManager(), null);
                    }
                }
        );
        // Tapping the row itself edits the name rather than the type.
        mHostnameItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                showHostnameInputDialog(mHostnameItem.getContent());
            }
        });
        mHostnameItem.setCopyOnLongClick(true);
        mItemList.add(mHostnameItem);

        // MAC
        SynoSimpleAdapter.TwoLineItem macItem = new SynoSimpleAdapter.TwoLineItem(
                getString(R.string.common_mac_address),
                mDevice.getMAC()
        );
        macItem.setCopyOnLongClick(true);
        mItemList.add(macItem);

        // IP
        if (mDevice.getIp() != null && !mDevice.getIp().isEmpty()) {
            SynoSimpleAdapter.TwoLineItem ipItem = new SynoSimpleAdapter.TwoLineItem(
                    getString(R.string.ip_addr),
                    mDevice.getIp()
            );
            ipItem.setCopyOnLongClick(true);
            mItemList.add(ipItem);
        }

        // IPv6
        if (mDevice.getV6Ip() != null && !mDevice.getV6Ip().isEmpty()) {
            SynoSimpleAdapter.TwoLineItem ipV6Item = new SynoSimpleAdapter.TwoLineItem(
                    getString(R.string.ipv6_addr),
                    mDevice.getV6Ip()
            );
            ipV6Item.setCopyOnLongClick(true);
            mItemList.add(ipV6Item);
        }

        if (mDevice.isWireless()) {
            // Wireless Connection Info Section title
            mItemList.add(new SynoSimpleAdapter.HeaderItem(getString(R.string.devices_detail_section_wireless_connection_info)));

            // WiFi SSID
            SynoSimpleAdapter.TwoLineItem ssidItem = new SynoSimpleAdapter.TwoLineItem(
                    getString(R.string.wifi_ssid),
                    "---"
            );
            ssidItem.setCopyOnLongClick(true);
            mItemList.add(ssidItem);

            // WiFi Channel
            SynoSimpleAdapter.TwoLineItem channelItem = new SynoSimpleAdapter.TwoLineItem(
                    getString(R.string.devices_detail_wifi_channel),
                    mDevice.getBand()
            );
            channelItem.setCopyOnLongClick(true);
            mItemList.add(channelItem);

            // Link Rate
            SynoSimpleAdapter.Item linkRateItem = new SynoSimpleAdapter.Item(getString(R.string.wifi_link_rate));
            linkRateItem.setOnClickListener(v -> showLinkRate());
            mItemList.add(linkRateItem);
        }

        // Traffic Control Section title
        mItemList.add(new SynoSimpleAdapter.HeaderItem(getString(R.string.traffic_control)));

        // View Traffic Status
        SynoSimpleAdapter.Item viewTrafficItem = new SynoSimpleAdapter.Item(getString(R.string.devices_detail_view_traffic_status));
        viewTrafficItem.setOnClickListener(v -> showTrafficInfo());
        mItemList.add(viewTrafficItem);

        // Beamforming
        if (mIsBeamformingSupported && mBFDevices != null) {
            // Fills the template with the current list size and a maximum of 6.
            String bfDeviceNumber =
                    getString(R.string.devices_out_of_max).replace("[__DEVICE_NUM__]", String.valueOf(mBFDevices.size()))
                            .replace("[__MAX_NUM__]", String.valueOf(6));

            mBFItem = new TrafficControlEditAdapter.SwitchItem(
                    getString(R.string.beamforming),
                    bfDeviceNumber,
                    mTCSetting.isBeamforming()
            ) {
                @Override
                public boolean validateChange(boolean checked) {
                    if (mBFDevices != null
                            && !mDevice.isBeamformingOn()
                            && mBFDevices.size() >= 6) {
                        showToast(R.string.beamforming_full_warning);
                        return false;
                    }
                    if (!mDevice.isSupportBeamForming() && checked) {
                        // show not support toast
                        showToast(R.string.beamforming_not_support);
                    }
                    return true;
                }
            };
            mItemList.add(mBFItem);
        }

        // Qos High Priority
        if (mQosHighDevices != null) {
            String qosHighNumber =
                    getString(R.string.devices_out_of_max).replace("[__DEVICE_NUM__]", String.valueOf(mQosHighDevices.size()))
                            .replace("[__MAX_NUM__]", String.valueOf(3));

            mQosHighItem = new TrafficControlEditAdapter.SwitchItem(
                    getString(R.string.qos_high),
                    qosHighNumber,
                    isQosEnabled() && mTCSetting.isQosHigh()
            ) {
                @Override
                public boolean validateChange(boolean checked) {
                    if (mQosHighPriority > 3) {
                        showToast(R.string.qos_high_full_warning);
                        return false;
                    }
                    if (!isQosEnabled() && checked) {
                        showQosEnableDialog(this);
                        mQosHighItem.setEditable(false);
                        mAdapter.notifyDataSetChanged();
                        return false;
                    }
                    if (checked && mQosLowItem.isEditable()) {
                        mQosLowItem.setEditable(false);
                        mAdapter.notifyDataSetChanged();
                    }
                    onOKClick();
                    return true;
                }
            };
            mItemList.add(mQosHighItem);
        }

        // Qos Low Priority
        if (mQosLowDevices != null) {
            String qosLowNumber =
                    getString(R.string.devices_out_of_max).replace("[__DEVICE_NUM__]", String.valueOf(mQosLowDevices.size()))
                            .replace("[__MAX_NUM__]", String.valueOf(3));

            mQosLowItem = new TrafficControlEditAdapter.SwitchItem(
                    getString(R.string.qos_low),
                    qosLowNumber,
                    isQosEnabled() && mTCSetting.isQosLow()
            ) {
                @Override
                public boolean validateChange(boolean checked) {
                    if (mQosLowPriority > 3) {
                        showToast(R.string.qos_low_full_warning);
                        return false;
                    }
                    if (!isQosEnabled() && checked) {
                        showQosEnableDialog(this);
                        mQosHighItem.setEditable(false);
                        mAdapter.notifyDataSetChanged();
                        return false;
                    }
                    if (checked && mQosHighItem.isEditable()) {
                        mQosHighItem.setEditable(false);
                        mAdapter.notifyDataSetChanged();
                    }
                    onOKClick();
                    return true;
                }
            };
            mItemList.add(mQosLowItem);
        }

        // Ban
        mBanItem = new TrafficControlEditAdapter.SwitchItem(getString(R.string.common_banned), "", mTCSetting.isBanned());
        mBanItem.setOnValueChangeListener(new SynoSimpleAdapter.TwoLineItem.OnValueChangeListener() {
            @Override
            public void onValueChange(SynoSimpleAdapter.Item item) {
                onOKClick();
            }
        });
        mItemList.add(mBanItem);

        // One notification after the list is fully refilled.
        mAdapter.notifyDataSetChanged();
        showMainView();
    }

    @Override
    public void onOKClick() {
        // A save runs if a self-ban was confirmed, or if onBanningSelf returns false. onBanningSelf
        // returns true when it is fetching the MAC or showing a warning; it shows the progress
        // dialog through getRemoteMAC, or dismisses it before the warning.
        if (mForceBanSelf || !onBanningSelf()) {
            showProgressDialog();

            // The task saves name and type first, then QoS only while it is on, then beamforming
            // and ban. On success everything is reloaded, rebuilding the snapshot so the next
            // comparison starts from the router's state.
            new WebApiTask<Void>() {
                @Override
                protected Void taskBody() throws IOException {
                    saveNSMDevice();
                    if (isQosEnabled()) {
                        saveQosSettings();
                    }
                    saveGeneralSettings();

                    return null;
                }

                @Override
                public void onNoPermission() {
                    showNoPermissionDialog();
                }

                @Override
                public void onShowError(String error) {
                    dismissProgressDialog();
                    showErrorDialog(error);
                }

                @Override
                public void onComplete(Void data) {
                    dismissProgressDialog();
                    refresh(true);
                }
            }.asyncExecute();
        }
    }

    /**
     * Fetches the MAC the router sees for this phone and caches it under "remote_mac". onFinish
     * calls onOKClick again so the save resumes with mClientMAC set. On failure mClientMAC becomes
     * empty, so the next self-ban check does not fetch again.
     */
    private void getRemoteMAC() {
        showProgressDialog();

        new WebApiTask<String>() {
            @Override
            protected String taskBody() throws IOException {
                BaseVo<CompoundResultVo> vo;
                vo = WebApiConnectionManager.getInstance().getRemoteMACAddressRequest();

                Gson gson = new Gson();
                CompoundResultVo compoundResultVo = vo.getData();
                List<CompoundResultVo.CompoundResult> result = compoundResultVo.getResult();

                MACAddressVo macVo = gson.fromJson(result.get(0).getData(), MACAddressVo.class);
                getCacheManager().put("remote_mac", macVo.getMac());

                return macVo.getMac();
            }

            @Override
            protected String cacheBody() {
                return (String) getCacheManager().get("remote_mac");
            }

            @Override
            public void onException(Exception e) {
                // A bad-connection error caches an empty MAC; exceptions that are not
                // WebApiException drop the cached entry; other WebApiException codes leave the
                // cache unchanged.
                if (e instanceof WebApiException) {
                    if (((WebApiException) e).getError() == WebApiErrorCode.ErrorCode.WEBAPI_ERR_NET_BAD_CONNECTION.getCode()) {
                        getCacheManager().put("remote_mac", "");
                    }
                }
                else {
                    getCacheManager().remove("remote_mac");
                }

                mClientMAC = "";
            }

            @Override
            public void onComplete(String mac) {
                mClientMAC = mac;
            }

            @Override
            public void onFinish() {
                onOKClick();
            }

            @Override
            public void onShowError(String error) {

            }
        }.asyncExecute();
    }

    /**
     * Returns true while the save must wait: the ban flag is set on a device that the snapshot
     * shows as not banned, and either the caller's MAC is unknown (fetch started) or it equals
     * this device's MAC (warning shown). Otherwise it returns false and the save runs. On the
     * warning, OK sets mForceBanSelf and saves; Cancel saves nothing.
     */
    private boolean onBanningSelf() {
        if (mBanItem.isEditable() && !mTCSetting.isBanned()) {
            if (mClientMAC == null) {
                getRemoteMAC();

                // onOKClick runs again once the client MAC has been fetched
                return true;
            }

            String deviceMac = mDevice.getMAC();

            if (TextUtils.equals(mClientMAC, deviceMac)) {
                dismissProgressDialog();

                // show warning dialog
                new com.zalvono.dsrouter.core.widget.AlertDialog.Builder(getAppCompatActivity()).setMessage(
                                Utils.replaceOSName(getString(R.string.ban_self_confirm))
                        )
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // save again, skipping the self-ban check
                                mForceBanSelf = true;
                                onOKClick();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // dismiss
                            }
                        })
                        .show();

                return true;
            }
        }
        return false;
    }

    /**
     * QoS counts as on if the router reported it enabled or enableQos succeeded here; it is false
     * before the status loads.
     */
    private boolean isQosEnabled() {
        return mQosInfo != null && (mQosInfo.isEnable() || mIsQosTurnedOn);
    }

    /**
     * Picks the confirmation text by whether the router supports CTF; OK turns QoS on and then
     * sets the flag of the switch that asked.
     */
    private void showQosEnableDialog(final TrafficControlEditAdapter.SwitchItem qosItem) {
        int enableQosMessageId = WebApiConnectionManager.getInstance().supportCTF(getAppCompatActivity())
                ? R.string.qos_enable_confirm
                : R.string.qos_enable_confirm_2600;
        new com.zalvono.dsrouter.core.widget.AlertDialog.Builder(getAppCompatActivity()).setMessage(enableQosMessageId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        enableQos(qosItem);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // dismiss
                    }
                })
                .show();
    }

    /**
     * Turns QoS on using the loaded status object, then sets mIsQosTurnedOn and the requesting
     * switch's flag; it does not start a save itself. The progress dialog is dismissed in
     * onFinish.
     */
    private void enableQos(final TrafficControlEditAdapter.SwitchItem qosItem) {
        showProgressDialog();

        new WebApiTask<BaseVo<CompoundResultVo>>() {
            @Override
            protected BaseVo<CompoundResultVo> taskBody() throws IOException {
                WebApiConnectionManager.getInstance().enableQOSCompoundRequest(true, mQosInfo);
                return null;
            }

            @Override
            public void onNoPermission() {
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String error) {
                showErrorDialog(error);
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> vo) {
                mIsQosTurnedOn = true;
                qosItem.setEditable(true);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        }.asyncExecute();
    }

    /**
     * Sends a change only when the name or the type differs; an empty string for either tells the
     * call it is unchanged, and a null stored type compares as empty. Example: name edited, type
     * kept gives setNSMDevices(mac, newName, "").
     */
    private void saveNSMDevice() throws IOException {
        String oldDeviceType = mDevice.getDeviceType();

        // device name
        String isCustomName = mDevice.getHostName().equals(mHostnameItem.getContent()) ? "" : mHostnameItem.getContent();

        // device type
        String oldDevType = oldDeviceType == null ? "" : oldDeviceType;
        String newDevType = oldDevType.equals(mHostnameItem.getDevType().toString()) ? "" : mHostnameItem.getDevType().toString();

        if (!isCustomName.isEmpty() || !newDevType.isEmpty()) {
            WebApiConnectionManager.getInstance().setNSMDevices(mDevice.getMAC(), isCustomName, newDevType);
        }
    }

    /**
     * A XOR between snapshot and item flag marks a change. Switched on sends the list name and
     * stored priority, which is list size plus one for a device not yet listed. Switched off
     * removes the device only if the other flag is also off, because removal is per device.
     * Example: a high device moved to low skips removal in the high branch and is added as low in
     * the next.
     */
    private void saveQosSettings() throws IOException {
        final String deviceID = mDevice.getMAC();

        // Qos high
        if (mTCSetting.isQosHigh() ^ mQosHighItem.isEditable()) {
            if (mQosHighItem.isEditable()) {
                WebApiConnectionManager.getInstance().setQosDevice(deviceID, "high", mQosHighPriority);
            }
            else if (!mQosLowItem.isEditable()) {
                WebApiConnectionManager.getInstance().removeQosDevice(deviceID);
            }
        }

        // Qos low
        if (mTCSetting.isQosLow() ^ mQosLowItem.isEditable()) {
            if (mQosLowItem.isEditable()) {
                WebApiConnectionManager.getInstance().setQosDevice(deviceID, "low", mQosLowPriority);
            }
            else if (!mQosHighItem.isEditable()) {
                WebApiConnectionManager.getInstance().removeQosDevice(deviceID);
            }
        }
    }

    private void saveGeneralSettings() throws IOException {
        final String deviceID = mDevice.getMAC();

        // Beamforming
        if (mIsBeamformingSupported && mTCSetting.isBeamforming() ^ mBFItem.isEditable()) {
            if (mBFItem.isEditable()) WebApiConnectionManager.getInstance().setBFDevice(deviceID);
            else WebApiConnectionManager.getInstance().removeBFDevice(deviceID);
        }

        // Ban
        if (mTCSetting.isBanned() ^ mBanItem.isEditable()) {
            // remove parental control setting cache if the ban device changes
            getCacheManager().remove("parental_compound_data");
            if (mBanItem.isEditable()) WebApiConnectionManager.getInstance().setBanDevice(deviceID);
            else WebApiConnectionManager.getInstance().removeBanDevice(deviceID);
        }
    }

    /**
     * Guarded because getString needs the fragment to be attached.
     */
    private void showToast(int resId) {
        if (isAdded()) {
            Utils.showToast(getActivity(), getString(resId));
        }
    }

    @Override
    public void onValueChange(SynoSimpleAdapter.Item item) {
        checkDirty();
    }

    private void checkDirty() {
        setMenuItemEnabled(1, isDirty());
    }

    /**
     * True when the name or type differs from the stored device, or any switch flag differs from
     * the snapshot; a null stored type always counts as changed. It returns false before the first
     * load has built the snapshot and the ban item.
     */
    private boolean isDirty() {
        if (mTCSetting == null || mBanItem == null) {
            return false;
        }

        if (!mDevice.getHostName().equals(mHostnameItem.getContent())) {
            return true;
        }

        String oldDeviceType = mDevice.getDeviceType();

        if (oldDeviceType != null && oldDeviceType.equals(mHostnameItem.getDevType().toString())) {
            if (mIsBeamformingSupported && mTCSetting.isBeamforming() ^ mBFItem.isEditable()) {
                return true;
            }
            if (isQosEnabled() && mTCSetting.isQosHigh() ^ mQosHighItem.isEditable()) {
                return true;
            }
            if (isQosEnabled() && mTCSetting.isQosLow() ^ mQosLowItem.isEditable()) {
                return true;
            }
            if (mTCSetting.isBanned() ^ mBanItem.isEditable()) {
                return true;
            }
        }
        else {
            return true;
        }

        return false;
    }
}
