/*
 * Shows the Wake-on-LAN device list in a RecyclerView, with each row in either a normal mode that
 * offers a wake button or an edit mode that offers removal. onBindViewHolder fills the icon, title
 * and subtitle, then passes the rest to bindNormalMode or bindEditMode according to the edit flag.
 * The device list is shared with the caller and changed here: a wake click sets a device's status
 * to "sending", and a remove click deletes the device and records its MAC in mRemoveMacList. The
 * Listener hears of each wake request and of the running removal count.
 */
package com.zalvono.dsrouter.wol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.DeviceType;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.legacy.vos.WakeOnLanVo;

import java.util.ArrayList;
import java.util.List;

public class WakeOnLanAdapter extends RecyclerView.Adapter<WakeOnLanAdapter.ViewHolder> {
    /**
     * The constructor stores the caller's list reference, so removals made in edit mode change the
     * caller's list too.
     */
    private List<WakeOnLanVo> mDevices;
    /**
     * Holds the MACs removed since the last setEditMode call; getRemoveMacList returns this same
     * list object, not a snapshot.
     */
    private List<String> mRemoveMacList;

    private Listener mListener;
    private boolean mIsInEditMode = false;

    public interface Listener {
        void onWakeClick(String MAC);
        void onRemoveClick(int count);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView removeView;
        LinearLayout titleLayout;
        TextView title;
        TextView content;
        ImageView icon;
        ViewGroup wolBtnLayout;
        View wolBtnSep;
        ImageView wolBtnIcon;
        ProgressBar wolBtnProgress;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public WakeOnLanAdapter(List<WakeOnLanVo> devices, Listener listener) {
        mListener = listener;
        mDevices = devices;
        mRemoveMacList = new ArrayList<String>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.wake_on_lan_device_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, but the other methods call mDevices.get without a null
        // check.
        return mDevices == null ? 0 : mDevices.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the MAC string's hash, so entries with equal MACs share an id.
        return mDevices.get(position).getMAC().hashCode();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final WakeOnLanVo device = mDevices.get(position);
        holder.icon.setImageResource(DeviceType.getIconResID(device.getDeviceType()));
        holder.title.setText(device.getHost());
        // Hosts containing a colon get an empty second line; every other host shows the MAC there.
        if (device.getHost().contains(":")) {
            holder.content.setText("");
        } else {
            holder.content.setText(device.getMAC());
        }

        if(isInEditMode()) {
            bindEditMode(holder, position);
        } else {
            bindNormalMode(holder, position);
        }
    }

    /**
     * Switching mode in either direction rebinds all rows and discards the MACs collected so far,
     * so callers must read getRemoveMacList before switching.
     */
    public void setEditMode(boolean isInEditMode) {
        mIsInEditMode = isInEditMode;
        notifyDataSetChanged();
        mRemoveMacList.clear();
    }

    public boolean isInEditMode() {
        return mIsInEditMode;
    }

    public List<String> getRemoveMacList() {
        return mRemoveMacList;
    }

    /**
     * Starts or stops a pulsing fade on the title and icon; when the wanted state already matches
     * the current one it returns early, so a rebind does not restart a running pulse.
     */
    private void setWakingAnimation(ViewHolder holder, boolean isWaking) {
        boolean isCurrentAnimating = holder.titleLayout.getAnimation() != null ||
                holder.icon.getAnimation() != null;
        // TODO: do we need to force set animation for sending status?
        if(isWaking == isCurrentAnimating) {
            return;
        }
        if(!isWaking) {
            holder.titleLayout.clearAnimation();
            holder.icon.clearAnimation();
        } else {
            // Fades from full to 35% opacity over 1500 ms, then back, repeating without end; both
            // views share one animation object, so they pulse in step.
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.35f);
            animation.setDuration(1500);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            holder.titleLayout.setAnimation(animation);
            holder.icon.setAnimation(animation);
            animation.startNow(); // start animation right now
        }

    }

    /**
     * Dims a row by setting the title's view alpha to 0.35 and the icon's image alpha to 85 of
     * 255, about a third.
     */
    private void setDeviceTranslucent(ViewHolder holder, boolean isTranslucent) {
        if(isTranslucent) {
            holder.titleLayout.setAlpha(0.35f);
            holder.icon.setImageAlpha(85);
        } else {
            holder.titleLayout.setAlpha(1.0f);
            holder.icon.setImageAlpha(255);
        }
    }

    private void bindNormalMode(final ViewHolder holder, final int position) {
        final WakeOnLanVo device = mDevices.get(position);
        // Online and "waking" devices show at full opacity; "offline", "sending" and any other
        // status are dimmed.
        if (device.isOnline() || device.getStatus().equals("waking")) {
            setDeviceTranslucent(holder, false);
        } else {
            setDeviceTranslucent(holder, true);
        }
        holder.removeView.setVisibility(View.GONE);

        String status = device.getStatus();

        // Online rows hide the wake button; "offline" rows show the clickable wake icon; any other
        // status, such as "sending" or "waking", shows a spinner in its place, and only "waking"
        // also pulses.
        if (device.isOnline()) { //online
            setWakingAnimation(holder, false);
            holder.wolBtnSep.setVisibility(View.GONE);
            holder.wolBtnLayout.setVisibility(View.GONE);
        } else if (status.equals("offline")) { //offline
            setWakingAnimation(holder, false);
            holder.wolBtnSep.setVisibility(View.VISIBLE);
            holder.wolBtnLayout.setVisibility(View.VISIBLE);
            holder.wolBtnIcon.setVisibility(View.VISIBLE);
            holder.wolBtnProgress.setVisibility(View.GONE);
            // The click marks the device "sending" and rebinds the row, moving it to the spinner
            // branch before the listener starts the wake; position is the one captured at bind
            // time.
            holder.wolBtnIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    device.setStatus("sending");
                    notifyItemChanged(position);

                    mListener.onWakeClick(device.getMAC());
                }
            });
        } else {
            setWakingAnimation(holder, status.equals("waking")); // only waking has animation
            holder.wolBtnSep.setVisibility(View.GONE);
            holder.wolBtnLayout.setVisibility(View.VISIBLE);
            holder.wolBtnIcon.setVisibility(View.GONE);
            holder.wolBtnProgress.setVisibility(View.VISIBLE);
        }
    }

    private void bindEditMode(ViewHolder holder, final int position) {
        WakeOnLanVo device = mDevices.get(position);
        if (device.isOnline()) {
            setDeviceTranslucent(holder, false);
        } else {
            setDeviceTranslucent(holder, true);
        }
        holder.removeView.setVisibility(View.VISIBLE);
        holder.wolBtnSep.setVisibility(View.GONE);
        holder.wolBtnLayout.setVisibility(View.GONE);
        setWakingAnimation(holder, false);

        // position is captured at bind time, so the rows after a removal must be rebound to pick
        // up their shifted positions.
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detaching the listener keeps a second tap on this view from removing whichever
                // device moved into this position.
                v.setOnClickListener(null);
                mRemoveMacList.add(mDevices.get(position).getMAC());
                mDevices.remove(position);

                notifyItemRemoved(position);
                // Rebinds the rows from the removed position onward, so their click handlers
                // capture the updated positions.
                notifyItemRangeChanged(position, mDevices.size());

                // Passes the total removed in this edit session, not just this one removal.
                mListener.onRemoveClick(mRemoveMacList.size());
            }
        });
    }
}
