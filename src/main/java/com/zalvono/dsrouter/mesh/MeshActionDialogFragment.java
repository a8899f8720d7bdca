/*
 * Bottom sheet of actions for one mesh node: LED on or off, start or stop blinking, reboot and
 * delete. initItem builds the list from the node's serialized data and disables items the node's
 * state forbids. performAction runs the chosen item, asking for confirmation first for reboot and
 * delete. Each request runs as an asynchronous WebApiTask behind a blocking progress dialog, shows
 * an error dialog or a centered toast, then closes the sheet. Reboot and delete also send local
 * broadcasts so other screens can react.
 */
package com.zalvono.dsrouter.mesh;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.core.widget.BasicBottomSheetDialogFragment;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.MeshNodeListVo;
import com.zalvono.dsrouter.legacy.vos.MeshStatusVo;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class MeshActionDialogFragment extends BasicBottomSheetDialogFragment {
    /**
     * Action ids given to the created items and switched on in performAction. ACTION_UNKNOWN marks
     * the disabled scheduled-LED item and has no case there.
     */
    public static final int ACTION_LED_ON = 1;
    public static final int ACTION_LED_OFF = 2;
    public static final int ACTION_LED_BLINK = 3;
    public static final int ACTION_REBOOT = 4;
    public static final int ACTION_DELETE = 5;
    public static final int ACTION_LED_BLINK_STOP = 6;
    public static final int ACTION_UNKNOWN = 0;
    /**
     * Argument key for the node's serialized data; the node id travels separately under "node_id".
     */
    public static final String KEY_NODE_DATA = "node_data";

    /**
     * Node name, never null after initItem, substituted for "{0}" in prompts and toasts.
     */
    private String mName;
    /**
     * Online state read once in initItem; it picks the delete wording and gates the LED and reboot
     * items.
     */
    private boolean mIsOnline;
    /**
     * Set by each performAction call and used by every callback, so the callbacks assume
     * performAction ran first.
     */
    private ProgressDialog mProgress;
    private TextView mToastTextView; // cache textView for replacing text
    /**
     * Created on the first toast and kept, so later toasts reuse it with new text.
     */
    private Toast mToast;

    /**
     * Assigned by the ButterKnife binder.
     */
    RecyclerView mRecyclerView;

    /**
     * The id and the data are stored separately. The router check in initItem reads the id from
     * data, while every request uses the "node_id" argument.
     */
    public static MeshActionDialogFragment newInstance(int nodeId, MeshNodeListVo.NodeData data) {
        MeshActionDialogFragment f = new MeshActionDialogFragment();
        Bundle args = new Bundle();
        args.putInt("node_id", nodeId);
        args.putSerializable(KEY_NODE_DATA, data);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initItem() {
        MeshNodeListVo.NodeData data = (MeshNodeListVo.NodeData) getArguments().getSerializable(KEY_NODE_DATA);
        // Missing data falls back to an empty node with a blank name, so the sheet still builds.
        if (data == null) {
            data = new MeshNodeListVo.NodeData();
            data.setName("");
        }
        mName = data.getName() != null ? data.getName() : "";
        mIsOnline = data.isOnline();

        List<SynoSimpleAdapter.Item> items = getItems();
        // Clearing first keeps items from doubling if the list is built again.
        items.clear();

        ActionItem actionItemLed;
        // A scheduled LED takes precedence over on/off state: the item shows a scheduled notice
        // and cannot be tapped.
        if (data.isLedScheduled()) {
            actionItemLed = createActionItem(getString(R.string.mesh_action_led_scheduled), ACTION_UNKNOWN);
            actionItemLed.setEnabled(false);
        } else if (!data.isLedOn()) {
            actionItemLed = createActionItem(getString(R.string.mesh_action_turn_on_led), ACTION_LED_ON);
        } else {
            actionItemLed = createActionItem(getString(R.string.mesh_action_turn_off_led), ACTION_LED_OFF);
        }

        ActionItem actionItemBlink;
        // A blinking LED offers stopping; otherwise the item offers to start blinking.
        if (data.isLedBlinking()) {
            actionItemBlink = createActionItem(getString(R.string.mesh_action_stop_blink_led), ACTION_LED_BLINK_STOP);
        } else {
            actionItemBlink = createActionItem(getString(R.string.mesh_action_blink_led), ACTION_LED_BLINK);
        }

        // On-screen order is LED, blink, divider, reboot, divider, delete.
        items.add(actionItemLed);
        items.add(actionItemBlink);
        items.add(createDividerItem());

        ActionItem actionItemReboot = createActionItem(getString(R.string.mesh_action_reboot), ACTION_REBOOT);
        items.add(actionItemReboot);
        items.add(createDividerItem());

        ActionItem actionItemRemove;
        // Online nodes are deleted and reset, offline ones only deleted. Offline nodes keep only
        // the delete item enabled.
        if (mIsOnline) {
            actionItemRemove = createDeleteActionItem(getString(R.string.mesh_action_delete_and_reset), ACTION_DELETE);
        } else {
            actionItemRemove = createDeleteActionItem(getString(R.string.mesh_action_delete), ACTION_DELETE);
            actionItemLed.setEnabled(false);
            actionItemBlink.setEnabled(false);
            actionItemReboot.setEnabled(false);
        }
        items.add(actionItemRemove);

        // No actions while the node is processing
        if (MeshStatusVo.OverallStatus.PROCESSING == data.getStatus()) {
            actionItemRemove.setEnabled(false);
            actionItemLed.setEnabled(false);
            actionItemBlink.setEnabled(false);
            actionItemReboot.setEnabled(false);
        }

        // Router always is 0, skip it
        if (data.getNodeId() == 0) {
            // For an offline router every item ends up disabled: being offline turns off LED,
            // blink and reboot, and id 0 turns off reboot and delete.
            actionItemReboot.setEnabled(false);
            actionItemRemove.setEnabled(false);
        }
    }

    @Override
    protected boolean performAction(int actionId) {
        // Progress is shown before the switch. For reboot and delete hasAction stays false, so the
        // progress is dismissed once the confirmation is up, and the positive button shows it
        // again.
        mProgress = createDialog();
        mProgress.show();
        boolean hasAction = false;
        switch (actionId) {
            case ACTION_LED_ON:
                setLed(true);
                hasAction = true;
                break;
            case ACTION_LED_OFF:
                setLed(false);
                hasAction = true;
                break;
            case ACTION_LED_BLINK:
                setLedBlink(true);
                hasAction = true;
                break;
            case ACTION_LED_BLINK_STOP:
                setLedBlink(false);
                hasAction = true;
                break;
            case ACTION_REBOOT: {
                // String.replace swaps every "{0}" in the prompt for the node name.
                String title = getString(R.string.mesh_action_reboot_confirm).replace("{0}", mName);
                new AlertDialog.Builder(getActivity())
                        .setMessage(title)
                        .setPositiveButton(R.string.reboot, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Shows the progress again and keeps it up until the reboot
                                // request ends.
                                mProgress.show();
                                reboot();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Cancelling closes the sheet without sending any request.
                                dismissProgress();
                                dismissAllowingStateLoss();
                            }
                        }).show();
                break;
            }
            case ACTION_DELETE: {
                // The wording follows whether the node was online when the sheet was built.
                int titleId = mIsOnline ? R.string.mesh_action_delete_and_reset_confirm : R.string.mesh_action_delete_confirm;
                String title = getString(titleId).replace("{0}", mName);
                new AlertDialog.Builder(getActivity())
                        .setMessage(title)
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mProgress.show();
                                delete();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dismissProgress();
                                dismissAllowingStateLoss();
                            }
                        }).show();
                break;
            }
        }
        // Ids with no case, including ACTION_UNKNOWN, only dismiss the progress. True is returned
        // only for the four LED actions.
        if (!hasAction) {
            dismissProgress();
        }
        return hasAction;
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so it stays until a request
     * callback or the cancel button dismisses it.
     */
    private ProgressDialog createDialog() {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getResources().getString(R.string.msg_waiting));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Dismisses the dialog made by the latest performAction. The cancel buttons call it on an
     * already dismissed dialog, which Android ignores.
     */
    private void dismissProgress() {
        mProgress.dismiss();
    }

    // Custom centered toast, reused for every action result
    private void showToast(Context context, CharSequence message) {
        if (mToast == null) {
            // The parent is passed only for layout parameters; the view is not attached to it.
            View contentView = LayoutInflater.from(context).inflate(R.layout.mesh_action_toast, (ViewGroup) getView(), false);
            mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            mToast.setView(contentView);
            mToastTextView = (TextView) contentView;
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToastTextView.setText(message);
        mToast.show();
    }

    private void setLedBlink(final boolean isTurnOnBlink) {
        // The application context is taken while the fragment is attached, so onComplete can still
        // read strings and show the toast if the fragment has been detached by then.
        final Context context = getContext().getApplicationContext();
        new WebApiTask<BaseVo>() {

            @Override
            public BaseVo taskBody() throws IOException {
                // The node id is wrapped in a one-element list for the request.
                return WebApiConnectionManager.getInstance().meshLedBlink(Collections.singletonList(getArguments().getInt("node_id")), isTurnOnBlink);
            }

            @Override
            public void onShowError(String errMsg) {
                dismissProgress();
                showErrorDialog(errMsg);
            }

            @Override
            public void onComplete(BaseVo baseVo) {
                dismissProgress();
                int titleId = isTurnOnBlink ? R.string.mesh_action_tip_blink_led : R.string.mesh_action_tip_stop_blink_led;
                // The text comes from the captured context rather than the fragment's getString,
                // which needs the fragment to be attached.
                String title = context.getString(titleId).replace("{0}", mName);
                showToast(context, title);
            }

            @Override
            public void onFinish() {
                // The sheet closes after every request, whether it succeeded or failed, unless it
                // has already gone with its screen (a recreated screen restores its own copy).
                if (isAdded()) dismissAllowingStateLoss();
            }
        }.asyncExecute();
    }

    private void setLed(final boolean isTurnOnLed) {
        final Context context = getContext().getApplicationContext();
        new WebApiTask<BaseVo>() {

            @Override
            public BaseVo taskBody() throws IOException {
                // Unlike blink, reboot and delete, the LED request takes the node id as a single
                // value.
                return WebApiConnectionManager.getInstance().meshLedSet(getArguments().getInt("node_id"), isTurnOnLed);
            }

            @Override
            public void onShowError(String errMsg) {
                dismissProgress();
                showErrorDialog(errMsg);
            }

            @Override
            public void onComplete(BaseVo baseVo) {
                dismissProgress();
                int titleId = isTurnOnLed ? R.string.mesh_action_tip_turn_on_led : R.string.mesh_action_tip_turn_off_led;
                String title = context.getString(titleId).replace("{0}", mName);
                showToast(context, title);
            }

            @Override
            public void onFinish() {
                // As with blinking, the sheet closes after the request only if it is still added.
                if (isAdded()) dismissAllowingStateLoss();
            }
        }.asyncExecute();
    }

    private void reboot() {
        final Context context = getContext().getApplicationContext();
        new WebApiTask<BaseVo>() {

            @Override
            public BaseVo taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().meshReboot(Collections.singletonList(getArguments().getInt("node_id")));
            }

            @Override
            public void onShowError(String errMsg) {
                dismissProgress();
                showErrorDialog(errMsg);
            }

            @Override
            public void onComplete(BaseVo baseVo) {
                dismissProgress();
                String title = context.getString(R.string.mesh_action_tip_reboot_node).replace("{0}", mName);
                showToast(context, title);
                // After a reboot, receivers registered for MESH_NODE_UPDATE are notified through a
                // local broadcast.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.zalvono.dsrouter.MESH_NODE_UPDATE"));
            }

            @Override
            public void onFinish() {
                if (isAdded()) dismissAllowingStateLoss();
            }
        }.asyncExecute();
    }

    private void delete() {
        new WebApiTask<BaseVo>() {

            @Override
            public BaseVo taskBody() throws IOException {
                // Same one-element list form as reboot and blink.
                return WebApiConnectionManager.getInstance().meshRemoveRequest(Collections.singletonList(getArguments().getInt("node_id")));
            }

            @Override
            public void onShowError(String errMsg) {
                dismissProgress();
                showErrorDialog(errMsg);
            }

            @Override
            public void onComplete(BaseVo baseVo) {
                dismissProgress();
                FragmentActivity activity = getActivity();
                // Delete uses the activity rather than an application context, so once detached it
                // skips both the toast and the broadcast.
                if (activity == null) return;
                int titleId = mIsOnline ? R.string.mesh_action_tip_delete_and_reset : R.string.mesh_action_tip_delete;
                String title = getString(titleId).replace("{0}", mName);
                showToast(activity, title);

                Intent intent = new Intent("com.zalvono.dsrouter.MESH_NODE_DELETE");
                // The deleted node's id goes with the broadcast so receivers know which node was
                // removed.
                intent.putExtra("node_id", getArguments().getInt("node_id"));
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }

            @Override
            public void onFinish() {
                if (isAdded()) dismissAllowingStateLoss();
            }
        }.asyncExecute();
    }
}
