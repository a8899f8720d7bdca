/*
 * ArrayAdapter that draws ProfileModel rows with the profile_item layout. It reuses recycled rows
 * through a ViewHolder kept in each row's tag. setNotifications recomputes each model's
 * new-notification flag, and setGatewaySerial chooses which row shows the status icon. Both
 * refresh the list. The "more" button in each row passes its model to an optional listener.
 */
package com.zalvono.dsrouter.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.sns.SNSResponseVo;

import java.util.List;

public class ProfileListAdapter extends ArrayAdapter<ProfileModel> {
    private final Context context;
    private onMoreClickListener mListener;
    /**
     * Starts as "", so no row shows the gateway icon until a serial is set.
     */
    private String mGatewaySerial = "";

    public interface onMoreClickListener {
        void onMoreClick(View view, ProfileModel profile);
    }

    class ViewHolder {
        TextView title;
        TextView value;
        ImageView notificationIcon;
        ImageView more;
        ImageView iconStatus;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public ProfileListAdapter(Context context, List<ProfileModel> objects) {
        super(context, R.layout.profile_item, objects);
        this.context = context;
    }

    /**
     * A null list leaves the flags and the list unchanged; an empty list clears every flag.
     */
    public void setNotifications(List<SNSResponseVo.Notification> notifications) {
        if (notifications != null) {
            for (int i = 0; i < getCount(); i++) {
                ProfileModel model = getItem(i);
                if (model != null) {
                    boolean hasNewNoti = false;
                    for (SNSResponseVo.Notification notification : notifications) {
                        // A model without a serial matches no notification; the event time is compared in
                        // epoch milliseconds.
                        if (model.getSerial() != null && model.getSerial().equals(notification.getSn())
                                && model.getLastCheckNotiTime() < notification.getEventTime().getTime()) {
                            // if there is any notification in this profile
                            hasNewNoti = true;
                            break;
                        }
                    }
                    model.setHasNotification(hasNewNoti);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setGatewaySerial(String serial) {
        mGatewaySerial = serial;
        notifyDataSetChanged();
    }

    public void setMoreClickListener(onMoreClickListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);

        if (convertView == null) {
            view = inflater.inflate(R.layout.profile_item, parent, false);
            // ButterKnife binds the holder's fields from the new row; the tag keeps the holder for
            // reuse.
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled row always carries a holder, because the tag is set whenever a row is
            // inflated.
            holder = (ViewHolder) view.getTag();
        }

        final ProfileModel profileModel = getItem(position);

        holder.title.setText(profileModel.getName());

        // gateway icon
        String serial = profileModel.getSerial();
        // An empty or null serial never shows the icon, even if the gateway serial is also empty.
        if (!TextUtils.isEmpty(serial) && serial.equals(mGatewaySerial)) {
            holder.iconStatus.setVisibility(View.VISIBLE);
        } else {
            holder.iconStatus.setVisibility(View.GONE);
        }

        holder.value.setText(profileModel.getAddress());
        // A new listener is set on each bind, replacing the recycled row's old one, so clicks
        // report the current model.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener is set.
                if (mListener != null) {
                    mListener.onMoreClick(v, profileModel);
                }
            }
        });

        // The flag set by setNotifications decides whether the icon shows.
        holder.notificationIcon.setVisibility(profileModel.hasNewNotification() ? View.VISIBLE : View.GONE);

        return view;
    }

}
