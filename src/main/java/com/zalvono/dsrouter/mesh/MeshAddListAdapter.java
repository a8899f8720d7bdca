/*
 * Shows mesh nodes in a RecyclerView as two kinds of rows: selectable nodes from a scan, and nodes
 * whose add progress is being tracked. Each item sets its own view type in its constructor.
 * onCreateViewHolder picks the layout and holder from that type, and any other type falls back to
 * the superclass. Each holder's updateView copies the item's state into its views. Tapping a node
 * row flips a checked flag on the item. A processing row shows a step icon, an animated progress
 * bar during setup steps, and a message for error or unknown steps.
 */
package com.zalvono.dsrouter.mesh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.RouterInfoManager;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.vos.MeshSetupScanResultVo;
import com.zalvono.dsrouter.legacy.vos.MeshSetupStatusVo;

import java.util.List;
import java.util.Locale;

public class MeshAddListAdapter extends SynoSimpleAdapter {

  /**
   * View type tags. NodeItem and ProcessingItem set them through setType, and onCreateViewHolder
   * compares the view type against them.
   */
  private static final int SEARCH_ITEM = 20;
  private static final int PROCESSING_ITEM = 21;
  /**
   * Holds the constructor's list typed as MeshItem, so getItemId can call getData on each entry
   * without a cast.
   */
  private List<? extends MeshItem> mItemList;

  MeshAddListAdapter(Context context, List<? extends MeshItem> items) {
    super(context, items);
    mItemList = items;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder;
    View v;

    if (viewType == SEARCH_ITEM) {
      v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mesh_add_list_item, parent, false);
      viewHolder = new NodeViewHolder(v);
    } else if (viewType == PROCESSING_ITEM) {
      v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mesh_add_list_processing_item, parent, false);
      viewHolder = new ProcessingViewHolder(v);
    } else {
      viewHolder = super.onCreateViewHolder(parent, viewType);
    }

    return viewHolder;
  }

  @Override
  public long getItemId(int position) {
    // The stable id is the BSSID string hash widened to long. Items with null data or an empty
    // BSSID all share id 0.
    MeshSetupScanResultVo.NodeListBean data = mItemList.get(position).getData();
    if (data != null && !TextUtils.isEmpty(data.getBssid())) {
      return data.getBssid().hashCode();
    }
    return 0;
  }

  /**
   * ProcessingViewHolder shows the progress bar only when this returns true. WAITING, ERROR and
   * UNKNOWN, among other steps, return false.
   */
  public static boolean isSettingUpStep(MeshSetupStatusVo.MeshAddStep step) {
    return MeshSetupStatusVo.MeshAddStep.PROCESSING == step
            || MeshSetupStatusVo.MeshAddStep.UPGRADING == step
            || MeshSetupStatusVo.MeshAddStep.DOWNLOADING == step
            || MeshSetupStatusVo.MeshAddStep.WAITING_UPGRADE == step;
  }


  // ================ items ================

  public static abstract class MeshItem extends TwoLineItem {

    /**
     * getItemId tolerates null here, but NodeViewHolder reads getErrorMsg and getModel from it, so
     * items bound to node rows need non-null data.
     */
    MeshSetupScanResultVo.NodeListBean data;

    MeshItem(String line1, String line2, MeshSetupScanResultVo.NodeListBean data) {
      // Both item kinds pass the same pair of color resources for the two text lines.
      super(line1, line2, R.color.white, R.color.install_text_normal);
      this.data = data;
    }

    public MeshSetupScanResultVo.NodeListBean getData() {
      return data;
    }
  }

  public static class NodeItem extends MeshItem {

    boolean isCheckboxVisible;
    boolean isChecked;

    /**
     * Scanned nodes start with a visible, checked checkbox, so they are selected by default.
     */
    NodeItem(String line1, String line2, MeshSetupScanResultVo.NodeListBean data) {
      this(line1, line2, data, true, true);
    }

    NodeItem(String line1, String line2, MeshSetupScanResultVo.NodeListBean data, boolean isCheckboxVisible, boolean isChecked) {
      super(line1, line2, data);
      setType(SEARCH_ITEM);
      this.isChecked = isChecked;
      this.isCheckboxVisible = isCheckboxVisible;
    }

    @Override
    public void notifyClick() {
      // With the checkbox hidden, a click changes nothing and super.notifyClick is skipped, so
      // nothing downstream hears of it.
      if (!isCheckboxVisible) {
        return;
      }
      // The flag flips before the base notification, so anything notified already sees the new
      // state.
      isChecked = !isChecked;
      super.notifyClick();
    }

    public boolean isChecked() {
      return isChecked;
    }

    public boolean isCheckboxVisible() {
      return isCheckboxVisible;
    }
  }

  public static class ProcessingItem extends MeshItem {

    MeshSetupStatusVo.MeshAddStep step;
    int progress;
    int signalStrength;
    MeshSetupStatusVo.MeshAddMsg msg;

    ProcessingItem(String line1, String line2, MeshSetupScanResultVo.NodeListBean data) {
      super(line1, line2, data);
      setType(PROCESSING_ITEM);
      // A new item starts at WAITING with progress and signal strength 0 and no message.
      step = MeshSetupStatusVo.MeshAddStep.WAITING;
    }

    public int getProgress() {
      return progress;
    }

    public void setProgress(int progress) {
      this.progress = progress;
    }

    public void setStep(MeshSetupStatusVo.MeshAddStep step) {
      this.step = step;
    }

    public void setMsg(MeshSetupStatusVo.MeshAddMsg msg) {
      this.msg = msg;
    }

    public int getSignalStrength() {
      return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
      this.signalStrength = signalStrength;
    }

    public MeshSetupStatusVo.MeshAddStep getStep() {
      return step;
    }

    public MeshSetupStatusVo.MeshAddMsg getMsg() {
      return msg;
    }
  }

  // ============== viewholder ==============

  private static class NodeViewHolder extends ViewHolder {

    CheckBox mCheckBox;
    TextView mErrorMsg;
    ImageView mIcon;

    NodeItem mNodeItem;

    NodeViewHolder(View v) {
      super(v);
      mCheckBox = v.findViewById(R.id.checkbox);
      mErrorMsg = v.findViewById(R.id.error_msg);
      mIcon = v.findViewById(R.id.icon);

      // A row tap toggles the widget and the item together. If the checkbox is hidden, the widget
      // still toggles while the item ignores the click, until the next bind resets the widget from
      // isChecked.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mCheckBox.toggle();
          mNodeItem.notifyClick();
        }
      });

      // The checkbox toggles its own state on click, so only the item needs to be told.
      mCheckBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mNodeItem.notifyClick();
        }
      });
    }

    @Override
    protected void updateView(Context context, Item item) {
      super.updateView(context, item);

      // The bound item is kept so the click listeners act on whichever item this recycled holder
      // currently shows.
      if (item instanceof NodeItem) {
        mNodeItem = (NodeItem) item;
      } else {
        mNodeItem = null;
      }

      if (mNodeItem != null) {
        mCheckBox.setChecked(mNodeItem.isChecked());
        mCheckBox.setVisibility(mNodeItem.isCheckboxVisible() ? View.VISIBLE : View.GONE);

        // getErrorMsg is a string resource id, and 0 means no error. The text gets OS and router
        // names substituted. Only if "{0}" remains is it filled with the node's model, and "{1}"
        // with the connected router's model in upper case. For example, "{0} cannot join {1}" with
        // models "ab1" and "cd2" becomes "ab1 cannot join CD2".
        int errorMsg = mNodeItem.getData().getErrorMsg();
        if (errorMsg != 0) {
          mErrorMsg.setVisibility(View.VISIBLE);
          String notSupportMsg = App.getContext().getString(errorMsg);
          String replacedOSName = Utils.replaceOSName(notSupportMsg);
          String replacedRouterName = Utils.replaceRouterName(replacedOSName);
          if (replacedRouterName.contains("{0}")) {
            replacedRouterName = replacedRouterName.replace("{0}", mNodeItem.getData().getModel())
                    .replace("{1}", RouterInfoManager.INSTANCE.getRouterInfo().getModel().toUpperCase(Locale.ROOT));
          }
          mErrorMsg.setText(replacedRouterName);
          mIcon.setImageResource(R.drawable.icon_status_error_m);
        } else {
          mErrorMsg.setVisibility(View.GONE);
          mIcon.setImageResource(R.drawable.img_mesh_node_m);
        }
      }
    }
  }

  private static class ProcessingViewHolder extends ViewHolder {

    /**
     * Duration of each progress animation, in milliseconds.
     */
    private static final int PROGRESS_DURATION_MILLI = 500;

    CheckBox mCheckBox;
    ImageView mIcon;
    TextView mErrorMsg;
    ProgressBar mProgressBar;
    TextView mContent;
    ObjectAnimator mAnimation;
    ImageView mIconInfo;

    ProcessingViewHolder(View v) {
      super(v);

      mIcon = v.findViewById(R.id.icon);
      mProgressBar = v.findViewById(R.id.progress_bar);
      mCheckBox = v.findViewById(R.id.checkbox);
      mErrorMsg = v.findViewById(R.id.error_msg);
      mContent = v.findViewById(R.id.content);
      mIconInfo = v.findViewById(R.id.icon_info);
    }

    @Override
    protected void updateView(Context context, Item item) {
      super.updateView(context, item);

      // Processing rows never show a checkbox.
      mCheckBox.setVisibility(View.GONE);

      // Only ProcessingItem sets PROCESSING_ITEM, so onCreateViewHolder hands this holder only
      // items of that class.
      ProcessingItem procItem = (ProcessingItem) item;
      updateStep(procItem.getStep());
      if (isSettingUpStep(procItem.getStep())) {
        mProgressBar.setVisibility(View.VISIBLE);
        setProgress(procItem.getProgress());
      } else {
        mProgressBar.setVisibility(View.GONE);
      }


      // These two steps swap the content line for the message from getMsg. The message must
      // therefore be set before the step becomes ERROR or UNKNOWN.
      if (procItem.getStep() == MeshSetupStatusVo.MeshAddStep.ERROR
              || procItem.getStep() == MeshSetupStatusVo.MeshAddStep.UNKNOWN) {
        mIconInfo.setVisibility(View.VISIBLE);

        mErrorMsg.setText(procItem.getMsg().toStringRes());
        mErrorMsg.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.GONE);
      } else {
        mIconInfo.setVisibility(View.GONE);

        mErrorMsg.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);
      }
    }

    /**
     * The first call animates from 0 to the target. Later calls cancel the running animation and
     * give a single value, which ObjectAnimator treats as the end and animates from the bar's
     * current progress. So 40 then 70 moves 40→70 rather than restarting at 0. After recycling,
     * the start is the value left by the previous row.
     */
    private void setProgress(int progress) {
      if (mAnimation == null) {
        mAnimation = ObjectAnimator.ofInt(mProgressBar, "progress", 0, progress);
        mAnimation.setInterpolator(new DecelerateInterpolator());
        mAnimation.setDuration(PROGRESS_DURATION_MILLI);
      } else {
        mAnimation.cancel();
        mAnimation.setIntValues(progress);
      }
      mAnimation.start();
    }

    private void updateStep(MeshSetupStatusVo.MeshAddStep step) {
      // The step enum maps itself to its drawable.
      mIcon.setImageResource(step.toDrawableRes());
    }
  }
}
