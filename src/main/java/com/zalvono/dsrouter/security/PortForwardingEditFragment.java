/*
 * Edits one port-forwarding rule in a list, or appends a new one, and then saves the whole list to
 * the router. newInstance packs the list and a position into the arguments, and onCreate picks
 * create mode for position -1 and edit mode for any other position. Once the view exists, refresh
 * loads the connected devices, and only when that load finishes does updateView fill the form and
 * set mProtocol. OK validates the form and checks for port conflicts. OK and delete then change
 * mRules in place and send it, and a failed save undoes that change using mDeletedRule or
 * mOriginalRule.
 */
package com.zalvono.dsrouter.security;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.IPUtil;
import com.zalvono.dsrouter.core.util.PortErrorException;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.core.widget.SingleSelectDialog;
import com.zalvono.dsrouter.core.widget.SynoSpinner;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.legacy.vos.PortForwardServicePortsVo;
import com.zalvono.dsrouter.legacy.vos.PortForwardingListVo;
import com.zalvono.dsrouter.widget.BasicButterKnifeToolBarFragment;

import org.apache.commons.lang3.SerializationUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PortForwardingEditFragment extends BasicButterKnifeToolBarFragment {

    private static final String KEY_RULES = "rules";
    private static final String KEY_POSITION = "position";
    private static final int MODE_CREATE = 0;
    private static final int MODE_EDIT = 1;

    /**
     * Either MODE_CREATE or MODE_EDIT, fixed in onCreate from mPosition.
     */
    private int mMode;
    private List<PortForwardingListVo.PortForwardingRule> mRules;
    /**
     * Index into mRules of the rule being edited, or -1 in create mode, where it must never be
     * used as an index.
     */
    private int mPosition;
    /**
     * These two fields hold a rule only between a change to mRules and the save's error handler,
     * which puts the rule back and clears the field.
     */
    private PortForwardingListVo.PortForwardingRule mDeletedRule;
    private PortForwardingListVo.PortForwardingRule mOriginalRule;
    /**
     * Connected devices that have an IP, filled by getDevices. It stays null until the load
     * finishes, and updateView reads its size.
     */
    private List<NSMDevicesVo.NSMDevice> mConnectionDevices;
    /**
     * The current protocol choice. setProtocol sets it, the spinner shows it, and updateRule and
     * isDirty read it.
     */
    private PortForwardingListVo.Protocol mProtocol;

    EditText mServiceEditText;
    SynoSpinner mProtocolSpinner;
    EditText mIPEditText;
    EditText mInnerPortEditText;
    EditText mOuterPortEditText;
    View mDeviceButton;
    View mServiceButton;
    private OnPFRuleEditListener mListener;
    /**
     * The list of common services that the service button offers.
     */
    final List<PortForwardServicePortsVo> mCommonServicePorts = PortForwardServicePortsVo.loadData();
    /**
     * Read once in onCreate. When true, it shows the service button, lets the outer port take
     * lists and ranges, makes ALL the default protocol, and turns on inner-port auto-fill.
     */
    private boolean mIsSupportProtocolAllAndMultiPort = false;

    /**
     * The list must really be Serializable, or the cast throws ClassCastException. Pass -1 as the
     * position to create a new rule.
     */
    public static PortForwardingEditFragment newInstance(List<PortForwardingListVo.PortForwardingRule> rules, int position) {
        PortForwardingEditFragment fragment = new PortForwardingEditFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_RULES, (Serializable) rules);
        bundle.putInt(KEY_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    public PortForwardingEditFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRules = (List<PortForwardingListVo.PortForwardingRule>) getArguments().getSerializable(KEY_RULES);
        mPosition = getArguments().getInt(KEY_POSITION);
        if (mPosition == -1) {
            mMode = MODE_CREATE;
        } else {
            mMode = MODE_EDIT;
        }
        // A snapshot of the capability, used by the view setup, validation and updateRule.
        // onSecurityLevelClick reads the capability again when it runs.
        mIsSupportProtocolAllAndMultiPort = WebApiConnectionManager.getInstance().getWebApiCapability().supportPortForwardingProtocolAllAndMultiPort();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_port_forwarding_edit, container, false);
        ButterKnife.bind(this, view);
        mServiceEditText.setFilters(Utils.createLengthFilter(32));
        if(mIsSupportProtocolAllAndMultiPort) {
            mServiceButton.setVisibility(View.VISIBLE);
            // Lets the outer port take lists and ranges, for example "80,8000-8010". Validation
            // then checks the format.
            mOuterPortEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789,-"));
            initPortListeners();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.port_forward);
        inflateSaveMenu();
        showCancelNavigationIcon();
        refresh(false);
    }

    @Override
    public void refresh(boolean mIsForce) {
        getDevices();
    }

    private void updateView() {
        // updateView runs from the device task's callback, when the fragment may no longer be
        // added.
        if (isAdded()) {
            if (mConnectionDevices.size() == 0) {
                mDeviceButton.setVisibility(View.GONE);
            } else {
                mDeviceButton.setVisibility(View.VISIBLE);
            }

            if (mMode == MODE_CREATE) {
                mServiceEditText.setText(getDefaultServiceName());
                setMenuItemVisible(0, false);
                setProtocol(mIsSupportProtocolAllAndMultiPort ? PortForwardingListVo.Protocol.ALL : PortForwardingListVo.Protocol.TCP);
            } else if (mMode == MODE_EDIT) {
                setMenuItemVisible(0, true);
                // In edit mode the fields mirror the stored rule. A target port stored as an empty
                // string shows an empty inner field, which the port listeners can then fill from
                // the outer port.
                PortForwardingListVo.PortForwardingRule rule = mRules.get(mPosition);
                mServiceEditText.setText(rule.getService());
                mIPEditText.setText(rule.getTargetIP());
                mInnerPortEditText.setText(rule.getTargetPort());
                mOuterPortEditText.setText(rule.getSourcePort());
                setProtocol(rule.getProtocol());
            }
        }
    }

    /**
     * Tries "<name> 1" up to "<name> n", where n is the rule count, and returns the first one no
     * rule uses. For example, with 3 rules named "<name> 1", "X" and "Y", it tries "<name> 1"
     * (taken) and returns "<name> 2". If every candidate is taken, or the list is empty, the bare
     * name is returned.
     */
    private String getDefaultServiceName() {
        String defaultServiceName = getString(R.string.default_rule_name);
        String testServiceName;
        boolean conflict;

        for (int i = 0; i < mRules.size(); i++) {
            testServiceName = String.format(Locale.getDefault(), "%s %d", defaultServiceName, i + 1);
            conflict = false;
            for (PortForwardingListVo.PortForwardingRule rule : mRules) {
                if (testServiceName.equals(rule.getService())) {
                    conflict = true;
                    break;
                }
            }

            if (!conflict) {
                return testServiceName;
            }
        }

        return defaultServiceName;
    }

    private void setProtocol(PortForwardingListVo.Protocol protocol) {
        mProtocol = protocol;
        // mProtocol is set even when the spinner is not bound, so the chosen value is never lost.
        if (mProtocolSpinner != null) {
            mProtocolSpinner.setContent(protocol.toString());
        }
    }

    public void setOnPFRuleEditListener(OnPFRuleEditListener listener) {
        mListener = listener;
    }

    void onSecurityLevelClick() {
        PortForwardingListVo.Protocol[] items;
        // Offers every protocol when the router supports ALL and multi-port, and only TCP and UDP
        // otherwise. The current protocol's position marks the preselected item.
        if(WebApiConnectionManager.getInstance().getWebApiCapability().supportPortForwardingProtocolAllAndMultiPort()) {
            items = PortForwardingListVo.Protocol.values();
        }else {
            items = new PortForwardingListVo.Protocol[] {PortForwardingListVo.Protocol.TCP, PortForwardingListVo.Protocol.UDP};
        }
        SingleSelectDialog dialog = SingleSelectDialog.newInstance(getString(R.string.protocol),
                items, // options
                mProtocol.getPosition()); // current selected
        dialog.setOnItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener<PortForwardingListVo.Protocol>() {

            @Override
            public void onItemSelected(PortForwardingListVo.Protocol item, int position) {
                setProtocol(item);
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    @Override
    public void onDeleteClick() {
        new AlertDialog.Builder(getAppCompatActivity())
                .setMessage(R.string.rule_delete_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the rule from the shared list before saving. A failed save puts
                        // it back at its place.
                        mDeletedRule = mRules.remove(mPosition);
                        savePortForwarding();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Shows the common services. Picking one fills the service name, the outer port and the
     * protocol, and clears their errors.
     */
    void onServiceButtonClick() {

        ArrayAdapter<PortForwardServicePortsVo> arrayAdapter = new ArrayAdapter<>(getAppCompatActivity(), R.layout.simple_spinner_item, mCommonServicePorts);

        AlertDialog.Builder builder = new AlertDialog.Builder(getAppCompatActivity(), R.style.DSRouterTheme_NarrowDialog);
        builder.setTitle(R.string.service)
                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PortForwardServicePortsVo servicePorts = mCommonServicePorts.get(which);
                        mServiceEditText.setError(null);
                        mServiceEditText.setText(servicePorts.getService());
                        mOuterPortEditText.setError(null);
                        // Setting the outer port fires its TextWatcher, which can copy the port
                        // into the inner field too.
                        mOuterPortEditText.setText(servicePorts.getSourcePort());
                        setProtocol(PortForwardingListVo.Protocol.fromString(servicePorts.getProtocol()));
                    }
        }).show();
    }

    /**
     * Picking a device fills only the IP field. The list holds only devices with a non-empty IP.
     */
    void onDeviceButtonClick() {

        ArrayAdapter<NSMDevicesVo.NSMDevice> arrayAdapter = new ArrayAdapter<>(getAppCompatActivity(), R.layout.simple_spinner_item, mConnectionDevices);

        new AlertDialog
                .Builder(getAppCompatActivity())
                .setTitle(R.string.select_device)
                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NSMDevicesVo.NSMDevice connectedDevice = mConnectionDevices.get(which);
                        mIPEditText.setError(null);
                        mIPEditText.setText(connectedDevice.getIp());
                    }
                })
                .show();
    }

    @Override
    public void onOKClick() {
        if (validInput()) {
            if (mMode == MODE_CREATE) {
                addPortForwarding();
            } else if (isDirty()) {
                editPortForwarding();
            } else {
                dismiss();
            }
        }
    }

    /**
     * Installed only in multi-port mode. Together the two listeners keep the inner port mirroring
     * the outer port until the user gives it a value of its own.
     */
    private void initPortListeners() {
        mOuterPortEditText.addTextChangedListener(new TextWatcher() {
            private boolean isAutoInnerPort = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                isAutoInnerPort = false;
                Editable innerPort = mInnerPortEditText.getText();
                if (TextUtils.isEmpty(innerPort)) {
                    isAutoInnerPort = true;
                } else if (TextUtils.equals(innerPort, s)) {
                    if (mMode == MODE_CREATE) {
                        isAutoInnerPort = true;
                    } else if (mMode == MODE_EDIT) {
                        // Editing a rule whose stored target port is "81", with outer and inner
                        // both showing "81", leaves the inner port alone, because the user chose
                        // it. It follows only when the stored target is empty or differs from the
                        // inner field.
                        String originInnerPort = mRules.get(mPosition).getTargetPort();
                        if (TextUtils.isEmpty(originInnerPort)) {
                            isAutoInnerPort = true;
                        } else if (!TextUtils.equals(innerPort, originInnerPort)) {
                            isAutoInnerPort = true;
                        }
                    }
                }
           }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isAutoInnerPort) {
                    // Copies the whole new outer text, not just the typed characters.
                    mInnerPortEditText.setText(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Entering an inner field that mirrors the outer port clears it for typing. Leaving it
        // empty refills it from the outer port, so it is rarely empty by validation time.
        mInnerPortEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Editable innerPort = mInnerPortEditText.getText();
                Editable outerPort = mOuterPortEditText.getText();
                if (hasFocus) {
                    if (TextUtils.equals(innerPort, outerPort)) {
                        mInnerPortEditText.setText("");
                    }
                } else {
                    if (TextUtils.isEmpty(innerPort)) {
                        mInnerPortEditText.setText(outerPort);
                    }
                }
            }
        });
    }

    /**
     * Shows the loading view until onFinish. The first result of the compound device request holds
     * the device list.
     */
    private void getDevices() {
        showLoadingView();
        new WebApiTask<List<NSMDevicesVo.NSMDevice>>() {
            @Override
            public List<NSMDevicesVo.NSMDevice> taskBody() throws IOException {
                CompoundResultVo vo = (CompoundResultVo) WebApiConnectionManager.getInstance().deviceListCompoundRequest().getData();
                List<NSMDevicesVo.NSMDevice> devices = NSMDevicesVo.fromCompoundResult((CompoundResultVo.CompoundResult) vo.getResult().get(0)).getNSMDevices();
                // The same key is read back by cacheBody, so the cached list is the one that was
                // last fetched.
                getCacheManager().put("nsm_device_list", devices);
                return devices;
            }

            @Override
            protected List<NSMDevicesVo.NSMDevice> cacheBody() {
                return (List<NSMDevicesVo.NSMDevice>) getCacheManager().get("nsm_device_list");
            }

            @Override
            public void onNoPermission() {
                // As on error, an empty list keeps updateView in onFinish from failing on a null
                // list.
                mConnectionDevices = Collections.emptyList();
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String error) {
                mConnectionDevices = Collections.emptyList();
            }

            @Override
            public void onComplete(List<NSMDevicesVo.NSMDevice> devices) {
                // Copied because the fetched list is also stored in the cache, and removing
                // devices from it directly would change the cached list.
                mConnectionDevices = new ArrayList<>(devices);

                // Remove device which ip is empty.
                Iterator<NSMDevicesVo.NSMDevice> it = mConnectionDevices.iterator();
                while (it.hasNext()) {
                    NSMDevicesVo.NSMDevice device = it.next();
                    if (TextUtils.isEmpty(device.getIp())) {
                        it.remove();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Needs mConnectionDevices to be non-null, which the error and no-permission
                // handlers make sure of by setting an empty list.
                updateView();
                showMainView();
            }
        }.asyncExecute();
    }

    private void addPortForwarding() {
        PortForwardingListVo.PortForwardingRule newRule = createNewRule();
        // Checks the new rule against the existing rules before it is added. Any conflict is
        // reported on the outer port field, and nothing is changed.
        String conflict = PortForwardingListVo.getConflictedPart(mRules, newRule);
        if (!conflict.isEmpty()) {
            mOuterPortEditText.setError(getString(R.string.routerconf_port_conflict) + ": " + conflict);
            mOuterPortEditText.requestFocus();
            return;
        }

        // Appended last, which the save's error handler counts on when it removes the last element
        // in create mode.
        mRules.add(newRule);
        savePortForwarding();
    }

    private void editPortForwarding() {
        // An edited copy is checked, so a conflict leaves the stored rule as it was. Only then does
        // the copy take the rule's place in the list, and a failed save puts the stored rule back.
        PortForwardingListVo.PortForwardingRule editedRule = editRule();
        String conflict = PortForwardingListVo.getConflictedPart(mRules, editedRule);
        if (!conflict.isEmpty()) {
            mOuterPortEditText.setError(getString(R.string.routerconf_port_conflict) + ": " + conflict);
            mOuterPortEditText.requestFocus();
            return;
        }
        // set returns the rule it replaced, which is kept for the rollback.
        mOriginalRule = mRules.set(mPosition, editedRule);
        savePortForwarding();
    }

    /**
     * Checks the service, the IP, the outer port and the inner port, in that order. The first
     * failure marks its field with an error, focuses it and returns false.
     */
    private boolean validInput() {
        if (TextUtils.isEmpty(mServiceEditText.getText())) {
            String cannotBeEmpty = getString(R.string.cannot_be_empty);
            cannotBeEmpty = cannotBeEmpty.replace("[__TAG__]", getString(R.string.service));
            mServiceEditText.setError(cannotBeEmpty);
            mServiceEditText.requestFocus();
            return false;
        }

        if (!IPUtil.isValidIPv4NonLocalHostAddress(mIPEditText.getText().toString())) {
            mIPEditText.setError(getString(R.string.error_badip));
            mIPEditText.requestFocus();
            return false;
        }

        try {
            String outerPort = mOuterPortEditText.getText().toString();
            // Rejects an empty port or a leading zero, such as "080". NumberFormatException here
            // only jumps to the shared bad-port message.
            if (outerPort.startsWith("0") || outerPort.isEmpty()) {
                throw new NumberFormatException();
            }

            if(mIsSupportProtocolAllAndMultiPort) {
                if (!IPUtil.checkMultiPortValid(outerPort)) {
                    throw new NumberFormatException();
                }
                // Ranges count as two groups. For example, "80,100-200" becomes "80,100,200",
                // which is 3 groups, and more than 15 are rejected with their own message.
                int portGroupCount = outerPort.replace("-", ",").split(",").length;
                if(15 < portGroupCount) {
                    String portGroupLimitError = getString(R.string.port_fwd_field_exceed_multiports).replace("{0}", String.valueOf(15));
                    throw new PortErrorException(portGroupLimitError);
                }
            }else {
                if (!IPUtil.checkPortValid(outerPort)) {
                    throw new NumberFormatException();
                }
            }
        } catch (PortErrorException e) {
            mOuterPortEditText.setError(e.getMessage());
            mOuterPortEditText.requestFocus();
            return false;
        }catch (NumberFormatException e) {
            e.printStackTrace();

            String portFormatError = getString(R.string.error_badport);
            mOuterPortEditText.setError(portFormatError);
            mOuterPortEditText.requestFocus();
            return false;
        }

        try {
            String innerPort = mInnerPortEditText.getText().toString();
            if(mIsSupportProtocolAllAndMultiPort) {
                // In multi-port mode the inner port may be empty, a single valid port, or exactly
                // the outer text, such as "80,100-200".
                if (!innerPort.isEmpty() && !IPUtil.checkPortValid(innerPort) && !innerPort.equals(mOuterPortEditText.getText().toString())) {
                    throw new NumberFormatException();
                }
            } else {
                // Without multi-port, the inner port is required and follows the same
                // no-leading-zero rule as the outer port.
                if (innerPort.startsWith("0") || innerPort.isEmpty()) {
                    throw new NumberFormatException();
                }
                if (!IPUtil.checkPortValid(innerPort)) {
                    throw new NumberFormatException();
                }

            }
        } catch (NumberFormatException e) {
            String portFormatError = getString(R.string.error_badport);
            mInnerPortEditText.setError(portFormatError);
            mInnerPortEditText.requestFocus();
            return false;
        }
        return true;
    }

    private PortForwardingListVo.PortForwardingRule createNewRule() {
        PortForwardingListVo.PortForwardingRule portForwardingRule = new PortForwardingListVo.PortForwardingRule();
        portForwardingRule.setEnabled(true);
        // The id is the count before the append, so with 3 rules the new rule gets id 3.
        portForwardingRule.setId(mRules.size());
        updateRule(portForwardingRule);
        return portForwardingRule;
    }

    private PortForwardingListVo.PortForwardingRule editRule() {
        // Works on a deep copy made through serialization, so the stored rule stays unchanged
        // until editPortForwarding swaps it in.
        PortForwardingListVo.PortForwardingRule portForwardingRule = SerializationUtils.clone(mRules.get(mPosition));
        updateRule(portForwardingRule);
        return portForwardingRule;
    }

    private void updateRule(PortForwardingListVo.PortForwardingRule rule) {
        String service = mServiceEditText.getText().toString();
        String targetIP = mIPEditText.getText().toString();
        String innerPort = mInnerPortEditText.getText().toString();
        String outerPort = mOuterPortEditText.getText().toString();

        // Writes the form and mProtocol into the rule, and saves nothing by itself.
        rule.setProtocol(mProtocol.getValue());
        rule.setService(service);
        rule.setTargetIP(targetIP);
        rule.setSourcePort(outerPort);
        if(mIsSupportProtocolAllAndMultiPort) {
            // In multi-port mode an inner port equal to the outer port is stored as an empty
            // string. For example, outer "8080" and inner "8080" give a target port of "".
            rule.setTargetPort(innerPort.equals(outerPort) ? "" : innerPort);
        }else {
            rule.setTargetPort(innerPort);
        }
    }

    private boolean isDirty() {
        // Compares the form with the stored rule field by field.
        PortForwardingListVo.PortForwardingRule oldRule = mRules.get(mPosition);
        String service = mServiceEditText.getText().toString();
        String targetIP = mIPEditText.getText().toString();
        String innerPort = mInnerPortEditText.getText().toString();
        String outerPort = mOuterPortEditText.getText().toString();

        boolean serviceUpdated = !oldRule.getService().equals(service);
        boolean targetIPUpdated = !oldRule.getTargetIP().equals(targetIP);
        boolean outerPortUpdated = !oldRule.getSourcePort().equals(outerPort);
        // Applies the empty-when-equal rule to the form first. For example, a stored target of ""
        // with outer and inner both "8080" does not count as a change.
        boolean innerPortUpdated = !oldRule.getTargetPort().equals(innerPort.equals(outerPort) ? "" : innerPort);
        boolean protocolUpdated = !oldRule.getProtocol().equals(mProtocol);
        return serviceUpdated || targetIPUpdated || outerPortUpdated || innerPortUpdated || protocolUpdated;
    }

    private void savePortForwarding() {
        // Keeps the progress dialog up until onFinish.
        showProgressDialog();
        new WebApiTask<BaseVo>() {
            @Override
            public BaseVo taskBody() throws IOException {
                // UPnP rules are left out of the list that is sent, and mRules keeps them.
                List<PortForwardingListVo.PortForwardingRule> rulesWithoutUpnp = PortForwardingListVo.filterUpnpRules(mRules);
                return WebApiConnectionManager.getInstance().savePortForwardingList(rulesWithoutUpnp);
            }

            @Override
            public void onShowError(String error) {
                showErrorDialog(error);
                if (mMode == MODE_CREATE) {
                    // In create mode the unsaved rule is the last element, appended by
                    // addPortForwarding.
                    mRules.remove(mRules.size() - 1);
                } else if (mDeletedRule != null) {
                    // Rolls back the rule removed by onDeleteClick, so a retry removes it again.
                    mRules.add(mPosition, mDeletedRule);
                    mDeletedRule = null;
                } else if (mOriginalRule != null) {
                    // Rolls back the copy set by editPortForwarding, so the list and isDirty see
                    // the stored rule again.
                    mRules.set(mPosition, mOriginalRule);
                    mOriginalRule = null;
                }
            }

            @Override
            public void onComplete(BaseVo data) {
                // Closes the editor. The broadcast is sent only when a listener is set, together
                // with its callback.
                dismiss();
                if (mListener != null) {
                    mListener.OnPFRuleEdit();
                    LocalBroadcastManager.getInstance(getAppCompatActivity()).sendBroadcast(new Intent("com.zalvono.dsrouter.FORWARDING_CONF_UPDATE"));
                }
            }

            @Override
            public void onFinish() {
                // Hides the progress dialog.
                dismissProgressDialog();
            }
        }.asyncExecute();
    }

    /**
     * Called after a successful save, once the editor has been closed.
     */
    public interface OnPFRuleEditListener {

        void OnPFRuleEdit();
    }
}
