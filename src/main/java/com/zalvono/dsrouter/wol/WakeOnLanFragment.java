/*
 * Shows the router's Wake-on-LAN entries, lets the user wake one, add entries through a dialog,
 * and delete selected entries in an action mode. Data arrives in two ways: a one-off load through
 * a WebApiTask backed by the cache key "wake_on_lan_device_data", and periodic updates from
 * WakeOnLanListCollector. Both parse the same two-part compound result and refill mDevices in
 * place. processWolDeviceData then fills in host, IP, type and online state from devices with the
 * same MAC, and updateView redraws. Polling is stopped while in edit mode, while the add dialog is
 * open, or while wake requests are in flight, and it is restarted only while mStarted is true.
 */
package com.zalvono.dsrouter.wol;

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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.databinding.FragmentRecyclerViewWithIconEmptyViewBinding;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiException;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo;
import com.zalvono.dsrouter.legacy.vos.WakeOnLanVo;
import com.zalvono.dsrouter.legacy.widget.BasicListFragment;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WakeOnLanFragment extends BasicListFragment {

    /**
     * On recreation the add dialog may still be shown under this tag, and onCreate uses it to find
     * the dialog and attach the listener again.
     */
    private static final String TAG_ADD_FRAGMENT = "wol_add_fragment";

    /**
     * Non-null only while the edit action mode is open; onOptionsItemSelected uses it as a guard
     * and onActionModeDestroy clears it.
     */
    private ActionMode mActionModeEdit;
    private WakeOnLanAdapter mAdapter;
    /**
     * The adapter holds this same list, so every update clears and refills it rather than
     * replacing the reference.
     */
    private List<WakeOnLanVo> mDevices;
    private WakeOnLanListCollector mCollector;
    /**
     * Null until the first load or poll succeeds; showAddFragment and processWolDeviceData do
     * nothing while it is null.
     */
    private List<NSMDevicesVo.NSMDevice> mNSMDevices;
    /**
     * Number of wake requests not yet finished; while above zero, loadWolDevice discards its
     * results and polling stays off.
     */
    private int mSendingCount;
    /**
     * True between onStart and onStop; polling is restarted elsewhere only when this is set.
     */
    private boolean mStarted;
    private FragmentRecyclerViewWithIconEmptyViewBinding binding;

    public static WakeOnLanFragment newInstance() {
        WakeOnLanFragment f = new WakeOnLanFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCollector = new WakeOnLanListCollector();
        mCollector.setListener(mWakeOnLanListListener);

        // After recreation the listener is set again on a surviving add dialog, so its add and
        // close events still reach this fragment.
        if (savedInstanceState != null) {
            WakeOnLanAddFragment addFragment = (WakeOnLanAddFragment) getFragmentManager().findFragmentByTag(TAG_ADD_FRAGMENT);
            if (addFragment != null) {
                addFragment.setOnWolAddListener(mWakeOnLanAddListener);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRecyclerViewWithIconEmptyViewBinding.inflate(inflater, container, false);
        RecyclerView mainView = binding.mainView;
        mainView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A fresh list is created for each view, and the adapter is bound to it.
        mDevices = new ArrayList<>();
        mAdapter = new WakeOnLanAdapter(mDevices, mWakeOnLanAdapterListener);
        mAdapter.setHasStableIds(true);
        mainView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mainView.setAdapter(mAdapter);

        // Reset with the new view, so no wake requests are counted as in flight.
        mSendingCount = 0;

        binding.emptyView.text.setText(getString(R.string.wake_on_lan_empty_hint));
        binding.emptyView.icon.setVisibility(View.GONE);
        binding.emptyView.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddFragment();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // The initial load is skipped if the adapter is already in edit mode.
        if (!mAdapter.isInEditMode()) {
            refresh(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mActionModeEdit != null) {
            getToolBarActivity().closeActionMode();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mStarted = true;
        // In edit mode polling stays off; onActionModeDestroy starts it again when the mode ends.
        if (!mAdapter.isInEditMode()) {
            mCollector.startPolling();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mStarted = false;
        mCollector.stopPolling();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isShowMenu()) {
            inflater.inflate(R.menu.wake_on_lan, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        MenuItem edit = menu.findItem(R.id.menu_edit);
        if (edit != null) {
            Resources res = getToolBarActivity().getResources();
            // Edit is enabled only when there are entries, and its icon alpha comes from the
            // enable or disable integer resource.
            boolean isEmptyList = mDevices.isEmpty();
            edit.setEnabled(!isEmptyList);
            edit.getIcon().setAlpha(res.getInteger(isEmptyList ? R.integer.button_alpha_disable : R.integer.button_alpha_enable));
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the action mode is open, add and edit are ignored and the item goes straight to
        // the superclass.
        if (mActionModeEdit != null) {
            return super.onOptionsItemSelected(item);
        }

        switch (item.getItemId()) {
            case R.id.menu_add:
                showAddFragment();
                break;
            case R.id.menu_edit:
                startActionMode();
                break;
            default:
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refresh(boolean forceRefresh) {
        setRefreshing(true);

        // Dropping the cached compound result makes loadWolDevice go to the network instead of
        // returning the cached copy.
        if (forceRefresh) {
            getCacheManager().remove("wake_on_lan_device_data");
        }

        loadWolDevice();
    }

    private void updateView() {
        // Results from polling or tasks can arrive after the fragment has left its activity, and
        // then nothing is redrawn.
        if (!isAdded()) {
            return;
        }

        setRefreshing(false);
        mAdapter.notifyDataSetChanged();
        getToolBarActivity().supportInvalidateOptionsMenu();

        // In edit mode the list stays visible even when it has no items, so the empty view does
        // not replace it.
        if (mAdapter.getItemCount() > 0 || mAdapter.isInEditMode()) {
            showMainView();
        } else {
            showEmptyView();
        }
    }

    private WakeOnLanListCollector.WakeOnLanListListener mWakeOnLanListListener = new WakeOnLanListCollector.WakeOnLanListListener() {
        @Override
        public void onWakeOnLanListUpdate(List<WakeOnLanVo> devices, List<NSMDevicesVo.NSMDevice> nsmDevices) {
            // Filled in place because the adapter holds this list; a null list from the poll
            // leaves it empty.
            mDevices.clear();
            if (devices != null) {
                mDevices.addAll(devices);
            }
            mNSMDevices = nsmDevices;
            processWolDeviceData();
            updateView();
        }

        @Override
        public void onWakeOnLanListUpdateError(Exception e) {
            // A WebApiException that needs a logout shows the permission dialog. Any other
            // WebApiException shows its own message, and any other exception shows the generic
            // connection error.
            if (e instanceof WebApiException) {
                if (((WebApiException) e).isNeedToLogout()) {
                    showNoPermissionDialog();
                } else {
                    ((TextView) getErrorView()).setText(e.getMessage());
                    showErrorView();
                }
            } else {
                ((TextView) getErrorView()).setText(R.string.login_error_connection_error);
                showErrorView();
            }
        }
    };

    private WakeOnLanAdapter.Listener mWakeOnLanAdapterListener = new WakeOnLanAdapter.Listener() {
        @Override
        public void onWakeClick(String mac) {
            wakeWOLDevice(mac);
        }

        @Override
        public void onRemoveClick(int itemCount) {
            setActionModeTitle(mActionModeEdit, itemCount);
        }
    };

    /**
     * Each entry is compared with every NSM device by exact MAC string. On a match it takes that
     * device's type, host name, online flag and IPv4, and if several devices share a MAC, the last
     * one wins. For example, an entry with MAC m and a device with MAC m and host "pc" ends up
     * with host "pc". Entries with no match keep their parsed values.
     */
    private void processWolDeviceData() {
        if (mNSMDevices == null) {
            return;
        }

        for (WakeOnLanVo data : mDevices) {
            for (NSMDevicesVo.NSMDevice nsmDevice : mNSMDevices) {
                if (data.getMAC().equals(nsmDevice.getMAC())) {
                    data.setDeviceType(nsmDevice.getDeviceType());
                    data.setHost(nsmDevice.getHostName());
                    data.setIsOnline(nsmDevice.isOnline());
                    data.setIPv4(nsmDevice.getIp());
                }
            }
        }
    }

    private void showAddFragment() {
        // The dialog needs the NSM device list, so nothing opens before the first successful load.
        if (mNSMDevices == null) {
            return;
        }

        // Polling stays off while the dialog is open; the listener's onClose starts it again.
        mCollector.stopPolling();
        WakeOnLanAddFragment addFragment = WakeOnLanAddFragment.newInstance(mDevices, mNSMDevices);
        addFragment.setOnWolAddListener(mWakeOnLanAddListener);
        addFragment.show(getFragmentManager(), TAG_ADD_FRAGMENT);
    }

    private WakeOnLanAddFragment.OnWolAddListener mWakeOnLanAddListener = new WakeOnLanAddFragment.OnWolAddListener() {
        @Override
        public void onWolAdd() {
            // A new entry was added, so the cache is dropped and the list is reloaded from the
            // server.
            refresh(true);
        }

        @Override
        public void onClose() {
            mCollector.startPolling();
        }
    };

    public class ActionModeEdit implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.edit, menu);
            // Only delete is offered; save is hidden, and clicking it returns false.
            menu.findItem(R.id.menu_save).setVisible(false);
            menu.findItem(R.id.menu_delete).setVisible(true);
            setActionModeTitle(mode, 0);
            onActionCreate();
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_save:
                    return false;
                case R.id.menu_delete:
                    // Pressing delete with nothing selected just closes the mode without a
                    // request.
                    if (mAdapter.getRemoveMacList().isEmpty()) {
                        getToolBarActivity().closeActionMode();
                    } else {
                        removeWolDevice();
                    }
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // The menu set up in onCreateActionMode is never changed afterwards.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            onActionModeDestroy();
        }
    }

    private void startActionMode() {
        if (mAdapter == null) {
            return;
        }

        mActionModeEdit = getToolBarActivity().startActionMode(new ActionModeEdit());
    }

    /**
     * Refresh is disabled and polling stopped so no reload replaces the list while the user is
     * selecting entries.
     */
    private void onActionCreate() {
        setRefreshable(false);
        showMainView();
        mAdapter.setEditMode(true);
        mCollector.stopPolling();
    }

    private void onActionModeDestroy() {
        // Read before leaving edit mode; a non-empty remove list means entries were deleted and
        // the list must be reloaded.
        boolean isListChanged = !mAdapter.getRemoveMacList().isEmpty();

        mAdapter.setEditMode(false);
        setRefreshable(true);

        // The list is cleared and the cache dropped only while attached, so a detached fragment
        // does not start a reload; polling restarts only while the fragment is started.
        if (isAdded() && isListChanged) {
            mDevices.clear();
            refresh(true);
        }
        if (mStarted) {
            mCollector.startPolling();
        }

        // Cleared last so onOptionsItemSelected handles add and edit again.
        mActionModeEdit = null;
    }

    private void setActionModeTitle(ActionMode mode, int count) {
        if (mode == null) {
            return;
        }

        // With a count of 2 and a delete string of "Delete", the title reads "Delete (2)".
        mode.setTitle(String.format(Locale.getDefault(), "%s (%d)", getString(R.string.delete), count));
    }

    private void loadWolDevice() {
        showLoadingView();
        // taskBody returns the cached compound result when present; the collector's onResponse
        // writes the same key. On a miss it asks the server and caches the reply.
        new WebApiTask<List<CompoundResultVo.CompoundResult>>() {
            @Override
            public List<CompoundResultVo.CompoundResult> taskBody() throws IOException {
                List<CompoundResultVo.CompoundResult> compoundResults = (List<CompoundResultVo.CompoundResult>) getCacheManager().get("wake_on_lan_device_data");
                if (compoundResults != null) {
                    return compoundResults;
                }

                BaseVo result = WebApiConnectionManager.getInstance().wolCompoundRequest(false, new ArrayList<>());
                compoundResults = ((CompoundResultVo) result.getData()).getResult();

                getCacheManager().put("wake_on_lan_device_data", compoundResults);
                return compoundResults;
            }

            @Override
            public void onShowError(String message) {
                ((TextView) getErrorView()).setText(message);
                showErrorView();
                showConnectErrorDialog(message);
            }

            @Override
            public void onComplete(List<CompoundResultVo.CompoundResult> result) {
                Gson gson = new Gson();
                Type wakeOnLanVoListType = new TypeToken<List<WakeOnLanVo>>() {
                }.getType();

                // The first result holds the entry list as JSON and the second holds the NSM
                // devices, so at least two results are expected.
                List<WakeOnLanVo> devices = gson.fromJson(result.get(0).getData(), wakeOnLanVoListType);
                NSMDevicesVo nsmDevicesVo = NSMDevicesVo.fromCompoundResult(result.get(1));

                if (mSendingCount > 0) { // do not update view when device is sending
                    return;
                }

                mDevices.clear();
                if (devices != null) {
                    mDevices.addAll(devices);
                }
                mNSMDevices = nsmDevicesVo.getNSMDevices();

                processWolDeviceData();
                updateView();
            }
        }.asyncExecute();
    }

    private void wakeWOLDevice(final String mac) {
        // Polling stops first so that a poll does not overwrite the "waking" status set when the
        // request completes.
        mSendingCount++;
        mCollector.stopPolling();

        new WebApiTask<BaseVo>() {
            @Override
            public BaseVo taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().wolDeviceWake(mac);
            }

            @Override
            public void onShowError(String message) {

                for (WakeOnLanVo data : mDevices) {
                    if (data.getMAC().equals(mac)) {
                        // On failure only the first entry with this MAC is marked "offline" before
                        // the error dialog is shown.
                        data.setStatus("offline");
                        updateView();
                        break;
                    }
                }

                showErrorDialog(message);
            }

            @Override
            public void onComplete(BaseVo result) {
                super.onComplete(result);

                if (isAdded()) {
                    Toast.makeText(getToolBarActivity(), R.string.wake_on_lan_request_sent, Toast.LENGTH_LONG).show();
                }

                for (WakeOnLanVo data : mDevices) {
                    if (data.getMAC().equals(mac)) {
                        // The "waking" status is local and lasts until the next load or poll
                        // refills mDevices.
                        data.setStatus("waking");
                        updateView();
                        break;
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mSendingCount--;

                // Polling resumes only after the last wake finishes. With two wakes sent, the
                // count goes from 2 to 1 with no restart, then from 1 to 0 with a restart if the
                // fragment is started.
                if (mSendingCount == 0 && mStarted) {
                    mCollector.startPolling();
                }
            }
        }.asyncExecute();
    }

    private void removeWolDevice() {
        // A progress dialog is shown and the screen orientation is locked until onFinish, so the
        // activity is not recreated mid-request.
        showProgressDialog();
        WebApiTask<BaseVo> webApiTask = new WebApiTask<BaseVo>() {
            @Override
            public BaseVo taskBody() throws IOException {
                // The MACs to remove are read from the adapter when the task body runs.
                return WebApiConnectionManager.getInstance().wolDeviceRemove(mAdapter.getRemoveMacList());
            }

            @Override
            public void onShowError(String message) {
                showErrorDialog(message);
            }

            @Override
            public void onComplete(BaseVo result) {
                super.onComplete(result);

                // When the mode ends, onActionModeDestroy sees a non-empty remove list, drops the
                // cache and reloads.
                if (mActionModeEdit != null) {
                    getToolBarActivity().closeActionMode();
                    mActionModeEdit = null;
                }
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
                Utils.unlockOrientation(getToolBarActivity());
            }
        };

        // Orientation is locked before the task starts, and onFinish unlocks it on success and on
        // failure.
        Utils.lockOrientation(getToolBarActivity());
        webApiTask.asyncExecute();
    }
}
