/*
 * Feeds a list of connections into a RecyclerView as cards and reports taps on a card by the
 * connection's interface. onCreateViewHolder inflates a card and builds a holder, which binds its
 * views and installs the click handlers. onBindViewHolder then hands the holder its connection and
 * has it fill the texts, icons and status color. The list passed to the constructor is kept by
 * reference, so a caller that changes it must then notify the adapter. Taps go from the holder
 * through notifyClick to the single listener, if one is set.
 */
package com.zalvono.dsrouter.internet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.data.Connection;

import java.util.List;

public class ConnectionCardAdapter extends RecyclerView.Adapter<ConnectionCardAdapter.ConnectionCardViewHolder> {

    /**
     * Application context, written by every holder's constructor and read in updateView to resolve
     * the status color; it is null until the first holder is built.
     */
    private Context mContext;
    private List<Connection> mData;
    private ConnectionCardAdapter.OnClickListener mListener;

    public ConnectionCardAdapter(List<Connection> data) {
        mData = data;
    }

    public class ConnectionCardViewHolder extends RecyclerView.ViewHolder {
        TextView mIpText;
        TextView mDnsText;
        TextView mGwText;
        TextView mIFaceText;
        ImageView mIFaceImage;
        TextView mStatusText;
        ImageView mStatusImage;

        /**
         * Connection last handed over by bindData; the click handler and updateView both read it,
         * so it must be set before either runs.
         */
        Connection mConnection;

        public ConnectionCardViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mContext = context.getApplicationContext();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyClick(mConnection.iface);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so it does not also fire as a click.
                    return true;
                }
            });
        }

        public void bindData(Connection item) {
            mConnection = item;
        }

        public void updateView() {
            mIpText.setText(mConnection.ip);
            mDnsText.setText(mConnection.dns);
            mGwText.setText(mConnection.gw);
            // Any interface not named in the switch keeps this WAN icon; e.g. WIFI_5_GHZ maps to
            // ic_wifi and PPPOE_WAN to ic_pppoe.
            int iIFaceImage = R.drawable.ic_wan;
            switch (mConnection.iface) {
                case WIFI_2_4_GHZ:
                case WIFI_5_GHZ:
                    iIFaceImage = R.drawable.ic_wifi;
                    break;
                case PPPOE_LAN1 :
                case PPPOE_WAN:
                    iIFaceImage = R.drawable.ic_pppoe;
                    break;
                case VPN:
                    iIFaceImage = R.drawable.ic_vpn;
                    break;
                case CELLULAR_3G_4G:
                    iIFaceImage = R.drawable.ic_signal;
                    break;
                default:
                    break;
            }
            mIFaceText.setText(mConnection.iface.toDisplayNameRes());
            mIFaceImage.setImageResource(iIFaceImage);

            int iStatusImage;
            // CONNECTED, CONNECTING, DETECTING and BACKUP get their own icons, and every other
            // status falls to the failed icon; the text and its color come from the status itself.
            switch (mConnection.status) {
                case CONNECTED:
                    iStatusImage = R.drawable.ic_status_connected;
                    break;
                case CONNECTING:
                case DETECTING:
                    iStatusImage = R.drawable.ic_status_detecting;
                    break;
                case BACKUP:
                    iStatusImage = R.drawable.ic_status_backup;
                    break;
                default:
                    iStatusImage = R.drawable.ic_status_failed;
            }
            mStatusText.setText(mConnection.status.getDisplayNameRes());
            mStatusText.setTextColor(ContextCompat.getColor(mContext, mConnection.status.getColorRes()));
            mStatusImage.setImageResource(iStatusImage);
        }
    }

    public interface OnClickListener {
        void onClick(Connection.Interface iface);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    private void notifyClick(Connection.Interface iface) {
        if (mListener != null) {
            mListener.onClick(iface);
        }
    }

    @Override
    public ConnectionCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.connection_list_item, parent, false);
        return new ConnectionCardViewHolder(v, v.getContext());
    }

    @Override
    public void onBindViewHolder(ConnectionCardViewHolder holder, int position) {
        holder.bindData(mData.get(position));
        holder.updateView();
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the interface, so a card keeps its id across reloads as long as its
        // connection stays on the same interface; this matters once stable ids are turned on.
        return mData.get(position).iface.hashCode();
    }
}
