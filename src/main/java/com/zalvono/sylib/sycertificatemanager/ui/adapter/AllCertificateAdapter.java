/*
 * Backs a RecyclerView list of certificates. Each row shows the common name, the address the user
 * typed and a labelled expiry date, and a tap hands that row's CertificateItem to the Callbacks
 * listener. addAll, remove and clear edit the backing list under the adapter's lock and then send
 * the matching change notification, so partial changes animate and full changes redraw everything.
 * Items are matched by CertificateItem equality, which decides both duplicate filtering in addAll
 * and which entry remove deletes.
 */
package com.zalvono.sylib.sycertificatemanager.ui.adapter;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.sylib.sycertificatemanager.CertificateItem;
import com.zalvono.sylib.sycertificatemanager.R;
import com.zalvono.sylib.sycertificatemanager.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AllCertificateAdapter extends RecyclerView.Adapter<AllCertificateAdapter.ViewHolder> {
    /**
     * Backing list, read by position in onBindViewHolder and by the row click listener.
     */
    private final List<CertificateItem> mCertificateItems = new ArrayList<>();
    private final Callbacks mCallbacks;

    /**
     * Receives the item of the row the user tapped.
     */
    public interface Callbacks {
        void onClickEnter(CertificateItem certificateItem);
    }

    public AllCertificateAdapter(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    public synchronized void addAll(List<CertificateItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        // On first fill the incoming list is taken as is, without filtering, and every row is
        // redrawn.
        if (mCertificateItems.size() == 0) {
            mCertificateItems.addAll(items);
            notifyDataSetChanged();
        } else {
            // Example: with [A, B] shown and [B, C] incoming, only C is kept; it is appended at
            // index 2 and notifyItemRangeInserted(2, 1) runs. Entries repeated within the incoming
            // list are not checked against each other.
            List<CertificateItem> notReplaceItems = new ArrayList<>();
            for (CertificateItem item : items) {
                if (!mCertificateItems.contains(item)) {
                    notReplaceItems.add(item);
                }
            }
            int lastIndex = mCertificateItems.size();
            mCertificateItems.addAll(lastIndex, notReplaceItems);
            notifyItemRangeInserted(lastIndex, notReplaceItems.size());
        }
    }

    public synchronized void remove(CertificateItem item) {
        if (item == null || !mCertificateItems.contains(item)) {
            return;
        }
        // indexOf returns the first equal entry, and notifyItemRemoved then animates only that
        // row.
        int index = mCertificateItems.indexOf(item);
        if (index == -1) {
            return;
        }
        mCertificateItems.remove(index);
        notifyItemRemoved(index);
    }

    public synchronized void clear() {
        // All rows go at once, so a full data change is reported instead of a range.
        mCertificateItems.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_certificate_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CertificateItem item = mCertificateItems.get(position);
        // Empty fields clear the view's text, so a recycled row never shows values from
        // another item.
        if (!TextUtils.isEmpty(item.getCommonName())) {
            holder.commonName.setText(item.getCommonName());
        } else {
            holder.commonName.setText("");
        }

        if (!TextUtils.isEmpty(item.getUserInputAddress())) {
            holder.userInputAddress.setText(item.getUserInputAddress());
        } else {
            holder.userInputAddress.setText("");
        }

        if (item.getExpireAt() != null) {
            // Produces the localized expire label, a colon and a space, followed by the date from
            // TimeUtil.
            String expireString = holder.expireAt.getContext().getString(R.string.str_certificate_expire) + ": " +
                    TimeUtil.getExpireDateTime(item.getExpireAt());
            holder.expireAt.setText(expireString);
        } else {
            holder.expireAt.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return mCertificateItems.size();
    }

    private static String getBestDateTimePattern() {
        return DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMMd");
    }


    /**
     * This is an inner class, not a static one, so the click listener can read the adapter's list
     * and callback.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView commonName;
        private TextView expireAt;
        private TextView userInputAddress;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            commonName = itemView.findViewById(R.id.common_name);
            expireAt = itemView.findViewById(R.id.expire_at);
            userInputAddress = itemView.findViewById(R.id.user_input_address);
            LinearLayout layout = itemView.findViewById(R.id.item_certificate);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps do nothing.
                    if (mCallbacks != null) {
                        // The layout position is read at tap time, so the item matches the row's
                        // current place rather than its place when the holder was created.
                        CertificateItem item = mCertificateItems.get(getLayoutPosition());
                        mCallbacks.onClickEnter(item);
                    }
                }
            });
        }
    }
}
