/*
 * Shows a system-info list for one mesh node, chosen by the node id passed to newInstance, using
 * two loaders started in onCreate and destroyed in onStop. The info loader supplies model,
 * firmware, serial, uptime, name and status. Its callback stores them in mInfo, mName and
 * mStatusInfo, clears mItems and calls updateView, which rebuilds the whole list. The utilization
 * loader fills mUtilInfo, and once mInfo is set, updateView changes only the kept CPU and memory
 * rows. Tapping the name row opens a rename dialog; saving sends the new name, reloads both
 * loaders and broadcasts a node-update intent.
 */
package com.zalvono.dsrouter.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.Constant;
import com.zalvono.dsrouter.core.util.ReadableByteConverter;
import com.zalvono.dsrouter.core.util.TimeUtil;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.InputDialog;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.HeaderItem;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.Item;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter.TwoLineItem;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.MeshNameVo;
import com.zalvono.dsrouter.legacy.vos.MeshStatusVo;
import com.zalvono.dsrouter.legacy.vos.MeshSystemInfoVo;
import com.zalvono.dsrouter.legacy.vos.MeshSystemUtilizationVo;
import com.zalvono.dsrouter.loader.MeshSystemInfoLoader;
import com.zalvono.dsrouter.loader.MeshSystemUtilizationLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MeshInfoSystemFragment extends BasicListButterKnifeFragment {
    /**
     * Assigned by MeshInfoSystemFragment$$ViewBinder when ButterKnife.bind runs in onCreateView,
     * which then attaches the adapter to it.
     */
    RecyclerView mRecyclerView;
    View mContainer;

    /**
     * Argument key under which newInstance stores the node id that onCreate reads back.
     */
    private static final String STATE_KEY_NODE_ID = "node_id";
    /**
     * Loader ids; refresh and stopPolling reach each loader through the same id that startPolling
     * used to create it.
     */
    private static final int POLLING_MESH_SYSTEM_INFO_LOADER = 12;
    private static final int POLLING_MESH_SYSTEM_UTILIZATION_LOADER = 13;

    /**
     * Backing list shared with mAdapter; updateView rebuilds it through initItem whenever it is
     * empty, so clearing it forces a full rebuild.
     */
    private List<SynoSimpleAdapter.Item> mItems;
    private SynoSimpleAdapter mAdapter;
    private MeshSystemInfoVo.NodesBean mInfo;
    private MeshStatusVo.NodeStatusBean mStatusInfo;
    private MeshSystemUtilizationVo.NodesBean mUtilInfo;
    /**
     * References to rows inside mItems, replaced on each initItem, so updateView can change their
     * content in place without rebuilding the list.
     */
    private TwoLineItem mStatusItem, mCPUItem, mMemItem;
    /**
     * Node id from the arguments; both loaders and the rename request use it, and the value 0
     * skips the status lookup in the info callback.
     */
    private int mNodeId;
    private String mName;

    /**
     * Keeps the node id in the arguments bundle rather than a field, so onCreate can read it again
     * when the system recreates the fragment.
     */
    public static MeshInfoSystemFragment newInstance(int nodeId) {
        MeshInfoSystemFragment fragment = new MeshInfoSystemFragment();
        Bundle args = new Bundle();
        args.putInt(STATE_KEY_NODE_ID, nodeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mItems = new ArrayList<>();
        mNodeId = getArguments().getInt(STATE_KEY_NODE_ID);

        // Loaders start before any view exists; their results reach the list through updateView,
        // which returns early while the fragment is not added.
        startPolling();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        ButterKnife.bind(this, view);

        // The adapter wraps the same mItems list, so later changes to mItems show after
        // notifyDataSetChanged.
        mAdapter = new SynoSimpleAdapter(getContext(), mItems);
        mRecyclerView.setAdapter(mAdapter);

        SimpleDividerItemDecoration dividerItemDecoration = new SimpleDividerItemDecoration(getActivity());
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setRefreshable(false);
        // Keeps the refreshing state on until the first info result arrives; onLoadFinished turns
        // it off.
        setRefreshing(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getToolBarActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Destroying both loaders here stops further results once the fragment stops.
        stopPolling();
    }

    @Override
    public void refresh(boolean showProgressBar) {
        setRefreshing(true);

        clearLoaderCache(POLLING_MESH_SYSTEM_INFO_LOADER);
        getLoaderManager().restartLoader(POLLING_MESH_SYSTEM_INFO_LOADER, null, mLoaderCallbacks);

        clearLoaderCache(POLLING_MESH_SYSTEM_UTILIZATION_LOADER);
        getLoaderManager().restartLoader(POLLING_MESH_SYSTEM_UTILIZATION_LOADER, null, mUtilizationLoaderCallbacks);
    }

    private void startPolling() {
        // initLoader reuses a live loader with the same id, otherwise it creates one through the
        // callbacks.
        getLoaderManager().initLoader(POLLING_MESH_SYSTEM_INFO_LOADER, null, mLoaderCallbacks);
        getLoaderManager().initLoader(POLLING_MESH_SYSTEM_UTILIZATION_LOADER, null, mUtilizationLoaderCallbacks);
    }

    private void stopPolling() {
        getLoaderManager().destroyLoader(POLLING_MESH_SYSTEM_INFO_LOADER);
        getLoaderManager().destroyLoader(POLLING_MESH_SYSTEM_UTILIZATION_LOADER);
    }

    /**
     * Rebuilds every row in display order: name, status, model, firmware, serial, a system header,
     * uptime, CPU and memory. Rows that need mInfo show "-" while it is null, and CPU and memory
     * show "-" until updateView fills them from mUtilInfo.
     */
    private void initItem() {
        mItems.clear();

        TwoLineItem nameItem = new TwoLineItem(getString(R.string.name), mName);
        mItems.add(nameItem);
        nameItem.setOnClickListener(new Item.OnClickListener() {
            @Override
            public void onClick(Item item) {
                // The clicked item is the name row, so its current content seeds the dialog's
                // text.
                TwoLineItem nameItem = ((TwoLineItem) item);
                showNodeNameInputDialog(nameItem.getContent());
            }
        });

        mStatusItem = new TwoLineItem(getString(R.string.status), getStatusMsg());
        mItems.add(mStatusItem);

        mItems.add(new TwoLineItem(getString(R.string.model), mInfo == null ? "-" : mInfo.getModel()));
        mItems.add(new TwoLineItem(Utils.replaceOSName((getString(R.string.update_version))), mInfo == null ? "-" : mInfo.getFirmwareVer()));
        mItems.add(new TwoLineItem(getString(R.string.common_serial_number), mInfo == null ? "-" : mInfo.getSn()));

        mItems.add(new HeaderItem(getString(R.string.mesh_info_header_system)));
        mItems.add(new TwoLineItem(getString(R.string.common_uptime), mInfo == null ? "-" : TimeUtil.getFormatDate(requireContext(), mInfo.getUptime())));

        mCPUItem = new TwoLineItem(getString(R.string.cpu_utilization), "-");
        mItems.add(mCPUItem);
        mMemItem = new TwoLineItem(getString(R.string.memory_utilization), "-");
        mItems.add(mMemItem);

    }

    private void updateView() {
        // Loader callbacks and the rename task can call this while the fragment is detached;
        // getString and the adapter need an attached fragment, so it returns early.
        if (!isAdded()) {
            return;
        }

        // The list is empty only at first or after the info callback clears it; otherwise the kept
        // row references are updated in place.
        if (mItems.isEmpty()) {
            initItem();
        }

        mStatusItem.setContentColor(getStatusMsgColor());
        mStatusItem.setContent(getStatusMsg());

        // Without utilization data, the CPU and memory rows keep their "-".
        if (mUtilInfo != null) {
            // A CPU usage of 37, for example, becomes "37%"; the %% writes the literal percent
            // sign.
            mCPUItem.setContent(String.format(Locale.US, "%d%%", mUtilInfo.getCpuUsage()));
            // Memory percentage is used times 100 over total, rounded to no decimals: used 512 and
            // total 2048 give 25.0, shown as "25%" followed by both sizes in readable form.
            // Locale.US keeps the digit format fixed.
            mMemItem.setContent(String.format(Locale.US, "%.0f%% (%s/%s)",
                (mUtilInfo.getMemUsed() * 100.0F / mUtilInfo.getMemTotal()
                ), ReadableByteConverter.toSizeString(mUtilInfo.getMemUsed()),
                ReadableByteConverter.toSizeString(mUtilInfo.getMemTotal())));
        }

        mAdapter.notifyDataSetChanged();
    }

    private int getStatusMsgColor() {
        // A missing status entry falls back to the UNKNOWN color, matching the "-" text from
        // getStatusMsg.
        return mStatusInfo != null ? mStatusInfo.getNodeStatusMsg().getColorRes() : MeshStatusVo.Status.UNKNOWN.getColorRes();
    }

    private String getStatusMsg() {
        return mStatusInfo != null ? getString(mStatusInfo.getNodeStatusMsg().getDisplayStringRes()) : "-";
    }

    /**
     * The dialog starts with the current name. The validator rejects, in order, names over the
     * byte limit, empty names and names failing the hostname check, each with its own error. Only
     * input that passes reaches saveNodeName.
     */
    private void showNodeNameInputDialog(final String nodeName) {
        InputSpinnerDialog dialog = InputSpinnerDialog.newInstance(
            getString(R.string.common_device_name), nodeName, Constant.MAX_MESH_NAME_LENGTH);
        dialog.setOnTextInputValidator(new InputDialog.OnTextInputValidator() {
            @Override
            public boolean onValidate(EditText view) {
                String input = view.getText().toString().trim();
                // Counts encoded bytes, not characters, so a name made of multi-byte characters
                // reaches the limit with fewer characters.
                if (input.getBytes().length > Constant.MAX_MESH_NAME_LENGTH) {
                    view.setError(getString(R.string.character_limit_alert));
                    return false;
                } else if (input.isEmpty()) {
                    // The message template's [__TAG__] placeholder is replaced with the
                    // device-name label.
                    view.setError(getString(R.string.cannot_be_empty).replace("[__TAG__]", getString(R.string.common_device_name)));
                    return false;
                } else if (!Utils.checkHostnameValid(input)) {
                    view.setError(getString(R.string.msg_name_invalid_char));
                    return false;
                } else {
                    return true;
                }
            }
        });
        dialog.setOnTextInputListener(new InputDialog.OnTextInputListener() {
            @Override
            public void onTextInput(String input) {
                // Trimmed again so the saved name matches what the validator checked.
                saveNodeName(input.trim());
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    private void saveNodeName(final String editedName) {
        // The progress dialog stays up until one of the three callbacks below dismisses it.
        showProgressDialog();
        new WebApiTask<BaseVo>() {
            @Override
            protected BaseVo taskBody() throws IOException {
                // Sends a one-element list that pairs this fragment's node id with the new name.
                MeshNameVo.NameBean nodeInfo = new MeshNameVo.NameBean(mNodeId, editedName);
                return WebApiConnectionManager.getInstance().meshNameSetRequest(
                    Collections.singletonList(nodeInfo));
            }

            @Override
            public void onNoPermission() {
                dismissProgressDialog();
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String error) {
                dismissProgressDialog();
                showErrorDialog(error);
            }

            @Override
            public void onComplete(BaseVo result) {
                dismissProgressDialog();
                // Reloads this fragment's data, then broadcasts the update action;
                // MeshMainPagerFragment listens for it and shows its loading view if its tabs are
                // hidden.
                refresh(true);

                LocalBroadcastManager.getInstance(getActivity())
                    .sendBroadcast(new Intent("com.zalvono.dsrouter.MESH_NODE_UPDATE"));
            }
        }.asyncExecute();
    }

    private LoaderManager.LoaderCallbacks<MeshSystemInfoLoader.MeshSystemData> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<MeshSystemInfoLoader.MeshSystemData>() {
        @Override
        public MeshSystemInfoLoader onCreateLoader(int id, Bundle args) {
            return new MeshSystemInfoLoader(getActivity().getApplicationContext(), mNodeId);
        }

        @Override
        public void onLoadFinished(Loader<MeshSystemInfoLoader.MeshSystemData> loader, MeshSystemInfoLoader.MeshSystemData data) {
            if (loader instanceof MeshSystemInfoLoader) {
                MeshSystemInfoLoader meshSystemInfoLoader = (MeshSystemInfoLoader) loader;
                // On a loader error, the error view shows the loader's message and the stored
                // fields and list stay as they were.
                if (meshSystemInfoLoader.hasException()) {
                    // error view
                    TextView errorTextView = (TextView) getErrorView();
                    errorTextView.setText(meshSystemInfoLoader.getExceptionMsg());
                    showErrorView();
                    return;
                }
            }

            List<MeshSystemInfoVo.NodesBean> nodesBeans = data.getSystemInfo().getNodes();
            // Only the first node of each result is used; an empty list leaves mInfo or mName
            // null, and initItem then shows "-" for the info rows.
            mInfo = nodesBeans.size() > 0 ? nodesBeans.get(0) : null;

            List<MeshNameVo.NameBean> names = data.getNames();
            mName = names.size() > 0 ? names.get(0).getName() : null;

            // For a non-zero id, the status is the first entry whose node id matches, or null if
            // none match. For id 0, no lookup is done and a GOOD status is built instead.
            if (mNodeId != 0) {
                List<MeshStatusVo.NodeStatusBean> statusNodesBeans = data.getStatusInfo().getNodes();

                mStatusInfo = null;
                for (MeshStatusVo.NodeStatusBean statusNodesBean : statusNodesBeans) {
                    if (statusNodesBean.getNodeId() == mNodeId) {
                        mStatusInfo = statusNodesBean;
                        break;
                    }
                }
            } else {
                mStatusInfo = new MeshStatusVo.NodeStatusBean(mNodeId, true,
                    MeshStatusVo.OverallStatus.GOOD.toString(),
                    MeshStatusVo.Status.GOOD.toString());
            }

            // When the host is MeshInfoMainFragment, its title follows the loaded name, which is
            // passed on even when null.
            Fragment parent = getParentFragment();
            if (parent instanceof MeshInfoMainFragment) {
                ((MeshInfoMainFragment) parent).setTitle(mName);
            }

            // Clearing first makes updateView rebuild every row from the new values.
            mItems.clear();
            updateView();
            setRefreshing(false);
        }

        @Override
        public void onLoaderReset(Loader<MeshSystemInfoLoader.MeshSystemData> loader) {
            // Nothing to do
        }
    };

    private LoaderManager.LoaderCallbacks<MeshSystemUtilizationVo> mUtilizationLoaderCallbacks = new LoaderManager.LoaderCallbacks<MeshSystemUtilizationVo>() {
        @Override
        public MeshSystemUtilizationLoader onCreateLoader(int id, Bundle args) {
            return new MeshSystemUtilizationLoader(getActivity().getApplicationContext(), mNodeId);
        }

        @Override
        public void onLoadFinished(Loader<MeshSystemUtilizationVo> loader, MeshSystemUtilizationVo data) {
            List<MeshSystemUtilizationVo.NodesBean> nodeBeans = data.getNodes();
            // Same first-node rule as the info callback.
            mUtilInfo = nodeBeans.size() > 0 ? nodeBeans.get(0) : null;
            // Before the first info result the rows do not exist yet; the stored mUtilInfo is
            // applied when the info callback later calls updateView.
            if (mInfo != null) {
                updateView();
            }
        }

        @Override
        public void onLoaderReset(Loader<MeshSystemUtilizationVo> loader) {
            // Nothing to do
        }
    };
}
