/*
 * Feeds a RecyclerView with one overall-status header row followed by one row per mesh node. A
 * row's position is mapped to a node index by subtracting a fixed offset of one. The header shows
 * the status and description parsed by setStatus and setDesc. Node rows show name, icon, uplink
 * label, connected-device count and TX/RX rates. Clicks are passed to optional listeners: row
 * clicks and action clicks report the bound NodeData, and header clicks report the parsed status
 * pair but only for the RE_VER_OLDER description.
 */
package com.zalvono.dsrouter.mesh;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.ReadableByteConverter.ReadableByte;
import com.zalvono.dsrouter.legacy.util.WiFiUtil;
import com.zalvono.dsrouter.legacy.vos.MeshNodeListVo.NodeData;
import com.zalvono.dsrouter.legacy.vos.MeshStatusVo.OverallStatus;
import com.zalvono.dsrouter.legacy.vos.MeshStatusVo.Status;

import java.util.List;

public class MeshNodeCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Stored as passed, without a copy; later changes to the list show up on the next bind.
	 */
	private List<NodeData> mItems;
	private OnClickListener mListener;
	private OnClickListener mActionListener;
	private OnOverallStatusClickListener mOverallStatusListener;
	private static final int TYPE_STATUS = 0;
	private static final int TYPE_MESH = 1;
	/**
	 * Both fields must be set before the header binds, because the header's updateView calls
	 * methods on each of them.
	 */
	private OverallStatus mStatus;
	private Status mDesc;

	public MeshNodeCardAdapter(List<NodeData> items) {
		mItems = items;
	}

	public void setOnClickListener(OnClickListener listener) {
		mListener = listener;
	}

	public void setOnActionClickListener(OnClickListener listener) {
		mActionListener = listener;
	}

	public void setOnOverallStatusClickListener(OnOverallStatusClickListener listener) {
		mOverallStatusListener = listener;
	}

	public interface OnClickListener {
		void onClick(NodeData data);
	}

	public interface OnOverallStatusClickListener {
		void onOverallStatusClick(OverallStatus status, Status descStatus);
	}

	public void setStatus(String status) {
		mStatus = OverallStatus.fromString(status);
	}

	public void setDesc(String desc) {
		mDesc = Status.fromString(desc);
	}

	@Override
	public int getItemViewType(int position) {
		// With an offset of 1, position 0 is the header and positions 1 and up are nodes; three
		// nodes give rows 0 to 3.
		if (position < getPositionOffset()) {
			return TYPE_STATUS;
		} else {
			return TYPE_MESH;
		}
	}

	/**
	 * The single header row is counted by the view-type, count, bind and id methods through this
	 * value.
	 */
	public int getPositionOffset() {
		return 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_STATUS) {
			View view = LayoutInflater.from(parent.getContext())
									  .inflate(R.layout.mesh_node_status_item, parent, false);
			return new OverallStatusViewHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext())
									  .inflate(R.layout.mesh_node_list_item, parent, false);
			return new NodeViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Dispatches on the holder's class rather than on the view type; a holder of neither class
		// is left untouched.
		OverallStatusViewHolder statusViewHolder =
				holder instanceof OverallStatusViewHolder ? (OverallStatusViewHolder) holder : null;
		if (statusViewHolder != null) {
			statusViewHolder.bindData(mStatus, mDesc);
			statusViewHolder.updateView();
			return;
		}
		NodeViewHolder nodeViewHolder =
				holder instanceof NodeViewHolder ? (NodeViewHolder) holder : null;
		if (nodeViewHolder != null) {
			// Shifts past the header, e.g. position 3 binds mItems.get(2).
			NodeData data = mItems.get(position - getPositionOffset());
			nodeViewHolder.bindData(data);
			nodeViewHolder.updateView();
		}
	}

	@Override
	public int getItemCount() {
		// A null or empty list gives zero rows, so the header is hidden too; three nodes give 3 +
		// 1 = 4 rows.
		return mItems == null || mItems.isEmpty() ? 0 : mItems.size() + getPositionOffset();
	}

	@Override
	public long getItemId(int position) {
		// The header gets id -1 and every node row uses its node id, e.g. position 2 returns the
		// id of mItems.get(1).
		if (position == 0) {
			return -1;
		}
		return mItems.get(position - getPositionOffset()).getNodeId();
	}

	public class NodeViewHolder extends RecyclerView.ViewHolder {
		TextView mNameText;
		TextView mDeviceText;
		ImageView mNodeImage;
		TextView mUplinkTypeText;
		ImageView mStatusImage;
		TextView mTxRateText;
		TextView mRxRateText;
		/**
		 * Invoked by the bound action view's click listener; it reports whichever node was bound
		 * last.
		 */
		public void onActionClick(View view) {
			notifyActionClick(mNode);
		}
		View mActionButton;
		NodeData mNode;

		public NodeViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			// Reads mNode when clicked, so a recycled holder reports its newly bound node.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyClick(mNode);
				}
			});
		}

		public void bindData(NodeData data) {
			mNode = data;
		}

		/**
		 * Requires bindData first; every branch below dereferences mNode.
		 */
		public void updateView() {
			// Node Image
			int imageResId;
			if (mNode.getNodeId() == 0) {
				// Node id 0 is treated as the primary node; its model must be non-null because it
				// is searched for "MR".
				imageResId = mNode.getModel().contains("MR") ? R.drawable.icon_cap_mx : R.drawable.icon_cap_rt;
			} else {
				if (!mNode.isOnline()) {
					imageResId = R.drawable.icon_disable;
				} else {
					imageResId = R.drawable.icon_re;
				}
			}

			mNameText.setText(mNode.getName());
			mNodeImage.setImageResource(imageResId);

			// Status Image
			int resid;
			switch (mNode.getStatus()) {
				// WARNING and PAUSE share the warning icon here, and any value not listed gets the
				// error icon.
				case GOOD:
					resid = R.drawable.icon_status_good_s;
					break;
				case WARNING:
				case PAUSE:
					resid = R.drawable.icon_status_warning_s;
					break;
				case PROCESSING:
					resid = R.drawable.icon_status_syncing_s;
					break;
				default:
					resid = R.drawable.icon_status_error_s;
			}

			// Status Text
			if (mNode.getNodeId() == 0) {
				// Branches are tried in order: primary, PROCESSING, offline, wireless, wired with
				// a parent, then the status message. All but the wireless branch clear the left
				// drawable, so a recycled row never keeps a stale signal icon.
				mUplinkTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mUplinkTypeText.setText(R.string.mesh_primary_wifi_point);
			} else if (mNode.getStatus() == OverallStatus.PROCESSING) {
				mUplinkTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mUplinkTypeText.setText(mNode.getStatusMsg().getDisplayStringRes());
			} else if (!mNode.isOnline()) {
				mUplinkTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mUplinkTypeText.setText(R.string.mesh_node_status_offline);
			} else if (mNode.isWireless()) {
				// Wireless uplinks show a signal-strength icon on the left and the band as the
				// text.
				mUplinkTypeText.setCompoundDrawablesWithIntrinsicBounds(
						WiFiUtil.toSignalStrengthRes(mNode.getSignalstrength()), 0, 0,
						0);
				mUplinkTypeText.setText(WiFiUtil.toReadableBand(mNode.getBand()));
			} else if (mNode.getParentNodeId() != -1) {
				mUplinkTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				// A wired node whose parent id is not -1 is labelled wired; a parent id of -1
				// falls through to its status message.
				mUplinkTypeText.setText(R.string.wired);
			} else {
				mUplinkTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				mUplinkTypeText.setText(mNode.getStatusMsg().getDisplayStringRes());
			}

			// device
			if (mDeviceText != null) {
				// Counted even when offline, but shown only for online nodes; offline rows show
				// "-".
				String clientDevicesText = Integer.toString(mNode.getConnectedDevices());
				if (mNode.isOnline()) {
					mDeviceText.setText(clientDevicesText);
				} else {
					mDeviceText.setText("-");
				}
			}

			// speed info
			ReadableByte rbyteTx = new ReadableByte(mNode.getCurrentRateTx());
			// Rates are wrapped for display only when the rate views exist and the node is online.
			ReadableByte rByteRx = new ReadableByte(mNode.getCurrentRateRx());
			if (mTxRateText != null) {
				if (mNode.isOnline()) {
					mTxRateText.setText(String.format("TX: %s", rbyteTx.getSpeed()));
				} else {
					mTxRateText.setText("-");
				}
			}
			if (mRxRateText != null) {
				if (mNode.isOnline()) {
					mRxRateText.setText(String.format("RX: %s", rByteRx.getSpeed()));
				} else {
					mRxRateText.setText("");
				}
			}

			// bind
			mStatusImage.setImageResource(resid);
		}

	}

	public class OverallStatusViewHolder extends RecyclerView.ViewHolder {
		View mView;
		TextView mStatusText;
		TextView mDescText;
		TextView mDescInstText;
		ImageView mStatusImage;
		OverallStatus mStatus;
		Status mDesc;

		public OverallStatusViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}

		public void bindData(OverallStatus status, Status desc) {
			mStatus = status;
			mDesc = desc;
		}

		public void updateView() {
			// Only the RE_VER_OLDER description makes the header clickable; every other value
			// clears the listener and background, since a reused holder may still carry them from
			// an earlier bind.
			if (mDesc == Status.RE_VER_OLDER) {
				addClickListener();
			} else {
				clearClickListener();
			}
			mStatusText.setText(mStatus.getDisplayStringRes());
			String statusDesc = App.getContext().getString(mDesc.getDisplayStringRes());
			mDescText.setText(statusDesc);
			// A null message hides the instruction line with GONE, so it takes no space.
			String instrunctionMsg = getInstructionMsg();
			if (instrunctionMsg != null) {
				mDescInstText.setText(instrunctionMsg);
				mDescInstText.setVisibility(View.VISIBLE);
			} else {
				mDescInstText.setVisibility(View.GONE);
			}

			int iconResId;
			// Unlike node rows, PAUSE gets its own pause icon here instead of the warning icon.
			switch (mStatus) {
				case GOOD:
					iconResId = R.drawable.icon_status_good;
					break;
				case WARNING:
					iconResId = R.drawable.icon_status_warning;
					break;
				case PROCESSING:
					iconResId = R.drawable.icon_status_syncing;
					break;
				case PAUSE:
					iconResId = R.drawable.icon_status_pause;
					break;
				default:
					iconResId = R.drawable.icon_status_error;
					break;
			}

			mStatusImage.setImageResource(iconResId);
			// The status text colour comes from the status value's own colour resource.
			mStatusText.setTextColor(ContextCompat.getColor(App.getContext(), mStatus.getColorRes()));

		}

		private void addClickListener() {
			// Resolves the theme's selectableItemBackground so the header shows press feedback
			// while clickable.
			mView.setBackgroundResource(getSeletableitemBackgroundResId(App.getContext().getApplicationContext()));
			mView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so one set after binding still receives
					// the current status and description.
					if (mOverallStatusListener != null) {
						mOverallStatusListener.onOverallStatusClick(mStatus, mDesc);
					}
				}
			});
		}

		private void clearClickListener() {
			// A transparent background removes the press feedback along with the listener.
			mView.setBackgroundResource(R.color.transparent);
			mView.setOnClickListener(null);
		}

		/**
		 * Returns null for descriptions with no instruction; offline, weak signal and both timeout
		 * cases share the check-device text.
		 */
		private String getInstructionMsg() {
			int resId;
			switch (mDesc) {
				case NETWORK_DOWN:
					resId = R.string.mesh_node_status_inst_check_network;
					break;
				case AUTH_SERVER:
					resId = R.string.mesh_node_status_inst_rad_server_dis;
					break;
				case OFFLINE:
				case WEAK_SIGNAL:
				case TIMEOUT_REBOOT:
				case TIMEOUT_UPGRADE:
					resId = R.string.mesh_node_status_inst_check_device;
					break;
				case WIFI_BUTTON_PRI_DISABLED:
					resId = R.string.mesh_node_status_inst_wifi_button_pri_disabled;
					break;
				case CAP_VER_OLDER:
					resId = R.string.mesh_node_status_inst_cap_ver_older;
					break;
				case RE_VER_OLDER:
					resId = R.string.mesh_node_status_inst_re_ver_older;
					break;
				default:
					return null;
			}
			String msg = App.getContext().getString(resId);
			return msg;
		}

		/**
		 * The attribute is resolved through the given context's theme, following references, and
		 * its resource id is returned.
		 */
		private int getSeletableitemBackgroundResId(Context context) {
			TypedValue typedValue = new TypedValue();
			context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
			return typedValue.resourceId;
		}
	}

	/**
	 * With no listener set, row clicks are ignored.
	 */
	private void notifyClick(NodeData data) {
		if (mListener != null) {
			mListener.onClick(data);
		}
	}

	private void notifyActionClick(NodeData data) {
		if (mActionListener != null) {
			mActionListener.onClick(data);
		}
	}
}
