/*
 * Shows the router's global firewall rules and lets the user reorder, remove, toggle and edit
 * them, then saves changes through the web API. Loading is a chain: refresh fetches service ports
 * and builds a port-to-description map, then fetches a compound result of rules, network topology
 * and, where supported, forwarding rules, which processRuleData merges into mFirewallRules before
 * updateView builds a fresh adapter. The drag, remove, toggle and click handlers share
 * mFirewallRules and the adapter and index both the same way. Editing runs inside an action mode
 * whose end reloads from the server while the fragment is added, and a successful save either
 * reloads or logs out.
 */
package com.zalvono.dsrouter.security;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.CacheManager;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.core.widget.SingleSelectConfirmDialog;
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;
import com.zalvono.dsrouter.legacy.data.FirewallRuleAttributes;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.FirewallRulesV2Vo;
import com.zalvono.dsrouter.legacy.vos.FirewallRulesVo;
import com.zalvono.dsrouter.legacy.vos.NetworkTopologyVo;
import com.zalvono.dsrouter.legacy.vos.ServicePortsVo;
import com.zalvono.dsrouter.util.AppUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

public class FirewallRulesFragment extends BasicListButterKnifeFragment {

    /**
     * Tag under which the rule edit dialog is shown, so that onCreate can find it again after
     * recreation.
     */
    private static final String TAG_EDIT_FRAGMENT = "EDIT_FRAGMENT";

    /**
     * Assigned by the generated view binder from R.id.main_view during ButterKnife.bind in
     * onCreateView.
     */
    DragSortListView mListView;

    /**
     * Set to "global" in onCreate; it feeds the cache key, the edit dialog and the non-V2 save
     * call.
     */
    private String mInterface;
    private List<ServicePortsVo.ServicePort> mServicePorts;
    private HashMap<String, String> mPortServiceMap;
    private FirewallRulesAdapter mAdapter;
    private FirewallRules mFirewallRules;
    private ActionMode mActionModeEdit;
    private SwapControlViewPager.SwapControl mSwapControl;

    /**
     * Derived from mInterface; refresh(true) deletes this entry so the rules are fetched again.
     */
    private String mFirewallRuleCacheKey;

    private DragSortListView.DropListener mDropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {

            // Dropping a row back on its own slot changes nothing, so the model and adapter are
            // left alone.
            if (from == to) {
                return;
            }
            //avoid dragging onto a forwarding rule
            final List<FirewallRules.FirewallRule> rules = mFirewallRules.getRules();
            // A drop whose target slot holds a forwarding rule is ignored, leaving both the model
            // and the adapter unchanged.
            if (rules.get(to).isForwardingRule()) {
                return;
            }
            // This is a move, not a swap: dragging from 3 to 1 removes index 3 and reinserts it at
            // 1, so the old items at 1 and 2 shift to 2 and 3.
            FirewallRules.FirewallRule item = rules.get(from);
            rules.remove(from);
            rules.add(to, item);

            // The adapter gets the same indices so its rows stay aligned with mFirewallRules,
            // which later clicks and toggles index by position.
            mAdapter.exchange(from, to);
        }
    };

    private DragSortListView.RemoveListener mRemoveListener =
            new DragSortListView.RemoveListener() {
                @Override
                public void remove(int which) {
                    // Fired by the click-remove on R.id.remove_image; the model and adapter lose
                    // the same index so they stay aligned.
                    mFirewallRules.getRules().remove(which);
                    mAdapter.remove(which);
                }
            };

    public static FirewallRulesFragment newInstance() {
        FirewallRulesFragment f = new FirewallRulesFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInterface = "global";
        mFirewallRuleCacheKey = CacheManager.getFWRuleCacheKey(mInterface);

        // After recreation a surviving edit dialog still holds the listener of the old instance,
        // so this instance's listener is set on it again so that its edits trigger a refresh here.
        if (savedInstanceState != null) {
            FirewallRuleEditFragment fragment = (FirewallRuleEditFragment) getFragmentManager().findFragmentByTag(TAG_EDIT_FRAGMENT);
            if (fragment != null) {
                fragment.setOnFWRuleEditListener(mFWRuleEditListener);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_drag_sort_listview, container, false);
        ButterKnife.bind(this, v);

        // One controller serves as both the float view manager and the touch listener, so drags
        // started on the handle are drawn and tracked by the same object.
        DragSortController controller = buildController(mListView);
        mListView.setFloatViewManager(controller);
        mListView.setOnTouchListener(controller);
        mListView.setDragEnabled(true);
        mListView.setDropListener(mDropListener);
        mListView.setRemoveListener(mRemoveListener);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On an unsupported firewall version the fragment only shows an error text, with no
        // options menu and no load.
        if (WebApiConnectionManager.getInstance().getWebApiCapability().isNotSupportedFirewallVersion()) {
            ((TextView) getErrorView()).setText(R.string.firewall_not_support_srm_1_1_beta);
            showErrorView();
        } else {
            setHasOptionsMenu(true);
            // The first load passes true, so any cached rule response is dropped and the rules
            // come from the server.
            refresh(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is only registered between onStart and onStop, so forwarding updates
        // refresh the list only while the fragment is started.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalvono.dsrouter.FORWARDING_CONF_UPDATE");
        LocalBroadcastManager.getInstance(getToolBarActivity())
                .registerReceiver(mUpdateEventReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getToolBarActivity())
                .unregisterReceiver(mUpdateEventReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ends a still-open edit action mode so it does not outlive the fragment.
        if (mActionModeEdit != null) {
            getToolBarActivity().closeActionMode();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isShowMenu()) {
            inflater.inflate(R.menu.firewall_rule, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_edit);
        if (menuItem != null) {
            Resources resources = getToolBarActivity().getResources();
            // True when no rules are loaded or the list is empty; the edit item is then disabled
            // and its icon dimmed with the disabled alpha value.
            boolean isEnableEditMode = mFirewallRules == null || mFirewallRules.getRules().isEmpty();
            menuItem.setEnabled(!isEnableEditMode);
            menuItem.getIcon().setAlpha(resources.getInteger(isEnableEditMode ?
                    R.integer.button_alpha_disable : R.integer.button_alpha_enable));
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items are ignored while the edit action mode is open.
        if (mActionModeEdit == null) {
            switch (item.getItemId()) {
                case R.id.menu_add:
                    // Position -1 means a new rule: showAddFragment then passes a null rule to the
                    // edit dialog.
                    showAddFragment(-1);
                    break;
                case R.id.menu_edit:
                    startActionMode();
                    break;
                default:
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        // Only a parent that implements SwapControl is kept; it is used to stop pager swiping
        // during edit mode.
        if (parent instanceof SwapControlViewPager.SwapControl) {
            mSwapControl = (SwapControlViewPager.SwapControl) parent;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mSwapControl = null;
    }

    void OnItemClick(int position) {
        // Clicks do nothing in edit mode, where rows are dragged or removed instead.
        if (mAdapter.isInEditMode()) {
            return;
        }
        FirewallRulesAdapter.FirewallRuleItem item = (FirewallRulesAdapter.FirewallRuleItem) mAdapter.getItem(position);
        // item type 0: rule, 2: policy
        if (item.getItemType() == 0) {
            //TODO default rule 未作對應
            if (FirewallRuleAttributes.defaultRuleId.contains(item.getRule().getId())) {
            } else {
                // Forwarding rules, and rules whose id is a default rule id, do not open the
                // editor.
                if (!item.getRule().isForwardingRule()) {
                    showAddFragment(position);
                }
            }
        } else if (item.getItemType() == 2) {
            selectPolicy(item.policy);
        }
    }

    private void selectPolicy(final FirewallRuleAttributes.Policy policy) {
        FirewallRuleAttributes.Action[] actions = FirewallRuleAttributes.Action.values();
        // The dialog lists every Action value and preselects the policy's current action by its
        // position.
        SingleSelectConfirmDialog dialog = SingleSelectConfirmDialog.newInstance(getString(R.string.others), actions, policy.getAction().getPosition());
        dialog.setOnItemSelectedListener(new SingleSelectConfirmDialog.OnItemSelectedListener<FirewallRuleAttributes.Action>() {
            @Override
            public void onItemSelected(FirewallRuleAttributes.Action object, int position) {
                // Picking the already active action does not save; any other choice is set on the
                // policy and saved at once.
                if (position != policy.getAction().getPosition()) {
                    policy.setAction(object);
                    saveFirewallRules(false);
                }
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    private DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        // Dragging starts on touch-down of R.id.drag_handle, and a click on R.id.remove_image
        // removes the row.
        controller.setDragHandleId(R.id.drag_handle);
        controller.setClickRemoveId(R.id.remove_image);
        controller.setRemoveEnabled(true);
        controller.setRemoveMode(DragSortController.CLICK_REMOVE);
        controller.setSortEnabled(true);
        controller.setDragInitMode(DragSortController.ON_DOWN);
        return controller;
    }

    @Override
    public void refresh(boolean fromUser) {
        setRefreshing(true);
        if (fromUser) {
            // Only the rule response is dropped from the cache; the "service_ports" entry stays.
            getCacheManager().remove(mFirewallRuleCacheKey);
        }
        // Loading always begins with service ports, because rows need the port-to-description map
        // built from them.
        listServicePorts();
    }

    private void updateView() {
        setRefreshing(false);
        // A new adapter is built on every load, so the edit mode of the old one is not carried
        // over.
        mAdapter = new FirewallRulesAdapter(getToolBarActivity(), mFirewallRules, mPortServiceMap);
        mAdapter.setOnRuleToggleListener(new FirewallRulesAdapter.OnRuleToggleListener() {
            @Override
            public void onToggle(FirewallRules.FirewallRule item, int position, boolean checked) {
                // A toggle writes straight into the model and saves at once; a successful save
                // then reloads the list.
                mFirewallRules.getRules().get(position).setEnabled(checked);
                saveFirewallRules(false);
            }

            @Override
            public void onClickErrorIcon() {
                showErrorDialog(getString(R.string.err_rule_empty));
            }
        });
        mListView.setAdapter(mAdapter);
        // Rebuilds the options menu so onPrepareOptionsMenu re-checks whether rules exist for
        // editing.
        getToolBarActivity().supportInvalidateOptionsMenu();
    }

    private void listServicePorts() {
        showLoadingView();

        new WebApiTask<BaseVo<ServicePortsVo>>() {
            @Override
            public BaseVo<ServicePortsVo> taskBody() throws IOException {
                BaseVo<ServicePortsVo> vo = WebApiConnectionManager.getInstance().listServicePorts();
                // Stored under "service_ports" so cacheBody below can return the same response.
                getCacheManager().put("service_ports", vo);
                return vo;
            }

            @Override
            protected BaseVo<ServicePortsVo> cacheBody() {
                return (BaseVo<ServicePortsVo>) getCacheManager().get("service_ports");
            }

            @Override
            public void onNoPermission() {
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String message) {
                ((TextView) getErrorView()).setText(message);
                showErrorView();
                showConnectErrorDialog(message);
            }

            @Override
            public void onComplete(BaseVo<ServicePortsVo> vo) {
                // Control continues in a fixed order: store the ports, build the map, then fetch
                // the rules.
                mServicePorts = vo.getData().getServicePorts();
                createPortServiceMapping();
                listFirewallRules();
            }
        }.asyncExecute();
    }

    private void createPortServiceMapping() {
        // A new map on every load; if two ports share an id, the later description wins.
        mPortServiceMap = new HashMap<>();
        for (ServicePortsVo.ServicePort servicePort : mServicePorts) {
            mPortServiceMap.put(servicePort.getPortId(), servicePort.getServiceDesc());
        }
    }

    private void listFirewallRules() {
        showLoadingView();
        setRefreshing(true);
        new WebApiTask<BaseVo<CompoundResultVo>>() {
            @Override
            public BaseVo<CompoundResultVo> taskBody() throws IOException {
                BaseVo<CompoundResultVo> vo = WebApiConnectionManager.getInstance().getFWRulesCompoundRequest(mInterface);
                // The compound response is cached under the rule key that refresh(true) deletes.
                getCacheManager().put(mFirewallRuleCacheKey, vo);
                return vo;
            }

            @Override
            protected BaseVo<CompoundResultVo> cacheBody() {
                return (BaseVo<CompoundResultVo>) getCacheManager().get(mFirewallRuleCacheKey);
            }

            @Override
            public void onNoPermission() {
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String message) {
                ((TextView) getErrorView()).setText(message);
                showErrorView();
                Utils.showToast(getContext(), message);
            }

            @Override
            public void onComplete(BaseVo<CompoundResultVo> vo) {
                // Results arriving after the fragment is detached are dropped so no view or
                // resource is touched.
                if (!isAdded()) {
                    return;
                }

                processRuleData(vo);
                showMainView();
                updateView();
            }
        }.asyncExecute();
    }

    private void processRuleData(BaseVo<CompoundResultVo> vo){
        Gson gson = new Gson();
        // The compound result is read by index: 0 holds the rules, 1 the network topology and 2
        // the forwarding rules when forwarding is supported.
        final List<CompoundResultVo.CompoundResult> result = vo.getData().getResult();
        // Without V2 support index 0 is parsed in the older rule format; otherwise it is parsed as
        // V2. Both yield a FirewallRules.
        if (!WebApiConnectionManager.getInstance().getWebApiCapability().supportFirewallV2()) {
            CompoundResultVo.CompoundResult firstResult = result.get(0);
            String data = firstResult.getData().toString();
            FirewallRulesVo resultVo = gson.fromJson(data, FirewallRulesVo.class);
            mFirewallRules = FirewallRules.createFromFirewallRulesVo(resultVo);
        } else {
            CompoundResultVo.CompoundResult firstResult = result.get(0);
            String firstData = firstResult.getData().toString();
            FirewallRulesV2Vo ruleV2Vo = gson.fromJson(firstData, FirewallRulesV2Vo.class);
            mFirewallRules = FirewallRules.createFromFirewallRulesV2Vo(ruleV2Vo);
        }

        CompoundResultVo.CompoundResult networkTopologyResult = result.get(1);
        String topologyData = networkTopologyResult.getData().toString();
        NetworkTopologyVo topologyVo = gson.fromJson(topologyData, NetworkTopologyVo.class);
        // In bridge mode the user is told the function is unsupported, and confirming the dialog
        // logs in again.
        if ("bridge".equals(topologyVo.getTopology())) {
            showErrorDialog(getString(R.string.bridge_mode_function_not_support), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtil.reLogin();
                }
            });
            setRefreshing(false);
        }

        // Forwarding rules are made to look like ordinary allow rules with the "forwardRule"
        // profile, and each gets a localized display name.
        if (WebApiConnectionManager.getInstance().getWebApiCapability().supportFirewallForward()) {
            //Forwarding rules (DMZ, UPnP, port_forward)
            CompoundResultVo.CompoundResult forwardResult = result.get(2);
            String forwardData = forwardResult.getData().toString();
            FirewallRulesV2Vo forwardRuleV2Vo = gson.fromJson(forwardData, FirewallRulesV2Vo.class);

            for (FirewallRulesV2Vo.Rule rule : forwardRuleV2Vo.getRules()) {
                rule.setAction("allow");
                rule.setProfile("forwardRule");
                // The type decides the name; when it is null the name itself is matched. Example:
                // type null with name "upnp" becomes the UPnP client label, while type
                // "port_forward" with name "web" becomes "web (" plus the port forward label plus
                // ")".
                String iName = rule.getType() == null ? rule.getName() : rule.getType();
                switch (iName) {
                    case "port_forward":
                        if (rule.getType() == null) {
                            rule.setName(getString(R.string.port_forward));
                        } else {
                            rule.setName(String.format("%s (%s)", rule.getName(), getString(R.string.port_forward)));
                        }
                        break;
                    case "upnp":
                        rule.setName(getString(R.string.upnp_client));
                        break;
                    case "dmz":
                        rule.setName(getString(R.string.dmz));
                        break;
                    default:
                        rule.setName(String.format("%s (%s)", rule.getName(), getString(R.string.port_forward)));
                }
                // Forwarding rules are added after the regular rules that were parsed from index
                // 0.
                mFirewallRules.addRule(new FirewallRules.FirewallRule(rule));
            }
        }
    }

    private void saveFirewallRules(final boolean ignoreCheck) {
        // With nothing loaded there is nothing to save, so no dialog or orientation lock is
        // started.
        if (mFirewallRules == null) {
            return;
        }

        showProgressDialog();
        FirewallSaveHelper helper = new FirewallSaveHelper(new FirewallSaveHelper.FirewallSaveListener() {
            @Override
            public void onSaveSuccess() {
                dismissProgressDialog();
                // A successful save ends the edit action mode, whose end in turn reloads the list.
                if (mActionModeEdit != null) {
                    getToolBarActivity().closeActionMode();
                    mActionModeEdit = null;
                }
                // When true, the save was a retry after a timeout, and the app logs out instead of
                // reloading.
                if (ignoreCheck) {
                    AppUtil.logout(true);
                } else {
                    refresh(true);
                }
                Utils.unlockOrientation(getToolBarActivity());
            }

            @Override
            public void onSaveFail(Exception e) {
                dismissProgressDialog();
                // A timeout goes to its own dialog; any other failure shows the message and
                // reloads the server state.
                if (e instanceof SocketTimeoutException) {
                    handleSaveTimeout();
                } else {
                    showErrorDialog(e.getMessage());
                    refresh(true);
                }
                Utils.unlockOrientation(getToolBarActivity());
            }
        });

        // Orientation stays locked until the save ends, and both outcomes unlock it.
        Utils.lockOrientation(getToolBarActivity());

        // Non-V2 saves need the interface name; V2 saves only take the rules.
        if (!WebApiConnectionManager.getInstance().getWebApiCapability().supportFirewallV2()) {
            helper.saveFirewallRules(mInterface, ignoreCheck, mFirewallRules);
        } else {
            helper.saveFirewallRulesV2(ignoreCheck, mFirewallRules);
        }
    }

    private void handleSaveTimeout() {
        // The dialog cannot be cancelled by tapping outside it, so the user must choose OK or
        // Cancel.
        new AlertDialog.Builder(getToolBarActivity())
                .setMessage(R.string.firewall_restore_success)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The retry passes ignoreCheck true, so success ends in a logout instead
                        // of a refresh.
                        saveFirewallRules(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel drops the local changes by reloading from the server.
                        refresh(true);
                    }
                })
                .show();
    }

    private void showAddFragment(int position) {
        if (mFirewallRules == null) {
            return;
        }
        // The index of an existing row is used directly in the rule list, so it must match the
        // adapter position.
        FirewallRules.FirewallRule rule = position == -1 ? null : mFirewallRules.getRules().get(position);
        FirewallRuleEditFragment editFragment = FirewallRuleEditFragment.Companion.newInstance(mInterface, position, rule);
        editFragment.setOnFWRuleEditListener(mFWRuleEditListener);
        editFragment.show(getFragmentManager(), TAG_EDIT_FRAGMENT);
    }

    private void startActionMode() {
        // Before the first load there is no adapter, so edit mode cannot start.
        if (mAdapter != null) {
            mActionModeEdit = getToolBarActivity().startActionMode(new ActionModeEdit());
        }
    }

    private void onActionCreate() {
        // Pull-to-refresh and pager swiping are turned off while editing so a reload or page
        // change cannot replace the list mid-edit.
        setRefreshable(false);
        if (mListView != null) {
            mListView.setDragEnabled(true);
        }
        mAdapter.setEditMode(true);
        if (mSwapControl != null) {
            mSwapControl.setSwappable(false);
        }
    }

    private void onActionModeDestroy() {
        setRefreshable(true);
        // Leaving edit mode reloads from the server, so unsaved reorders and removals are dropped.
        if (isAdded()) {
            refresh(true);
        }
        if (mListView != null) {
            mListView.setDragEnabled(false);
        }
        mAdapter.setEditMode(false);
        if (mSwapControl != null) {
            mSwapControl.setSwappable(true);
        }
        // Clearing the model disables the edit item until the reload sets it again.
        mFirewallRules = null;
        mActionModeEdit = null;
        getToolBarActivity().supportInvalidateOptionsMenu();
    }

    private void setRulesId() {
        // Gives each non-default rule its list index as id. Example: with a default rule at 0 and
        // rules at 1 and 2, those two get ids 1 and 2 and the default rule keeps its id.
        for (int i = 0; i < mFirewallRules.getRules().size(); i++) {
            if (!FirewallRuleAttributes.defaultRuleId.contains(mFirewallRules.getRules().get(i).getId())) {
                mFirewallRules.getRules().get(i).setId(i);
            }
        }
    }

    public class ActionModeEdit implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.firewall_rule_edit, menu);
            onActionCreate();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the action menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_save:
                    // Ids are renumbered to the final order before saving.
                    setRulesId();
                    saveFirewallRules(false);
                    return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            onActionModeDestroy();
        }
    }

    private BroadcastReceiver mUpdateEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent without an action is ignored.
            if (action == null) {
                return;
            }
            switch (action) {
                case "com.zalvono.dsrouter.FORWARDING_CONF_UPDATE":
                    refresh(true);
                    break;
            }
        }
    };

    private final FirewallRuleEditFragment.OnFWRuleEditListener mFWRuleEditListener =
            new FirewallRuleEditFragment.OnFWRuleEditListener() {
                @Override
                public void onFWRuleEdit() {
                    refresh(true);
                }
            };
}
