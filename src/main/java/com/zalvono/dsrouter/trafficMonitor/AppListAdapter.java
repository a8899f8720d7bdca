/*
 * RecyclerView adapter that lists per-app traffic records, optionally preceded by one header row
 * showing the app count. Each row shows the app name looked up by id in the app-info map, or
 * "Unknown". Upload and download appear as speed or size depending on the inherited display flag.
 * A ratio bar is scaled against the first record's total. The adapter keeps the caller's list
 * reference rather than a copy, so the caller refills that list and then notifies the adapter. Row
 * clicks go to the registered OnClickListener with the record that row shows.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.ReadableByteConverter;
import com.zalvono.dsrouter.core.widget.NoDividerViewHolder;
import com.zalvono.dsrouter.core.widget.RatioBar;
import com.zalvono.dsrouter.legacy.vos.AppInfoMapVo;
import com.zalvono.dsrouter.legacy.vos.traffic.AppTrafficRecordVo;

import java.util.List;
import java.util.Locale;

class AppListAdapter extends TrafficListAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * Upload plus download of the first list item, refreshed on each onChanged after
     * trackTopTraffic; it is the full scale for every row's ratio bar and stays 0 until the first
     * refresh.
     */
    private long mTopTraffic = 0;
    private boolean mHeaderEnabled = false;

    private List<AppTrafficRecordVo> mAppList;
    private SparseArray<AppInfoMapVo.AppInfo> mAppInfoMap = new SparseArray<>();

    private OnClickListener mListener;

    AppListAdapter(List<AppTrafficRecordVo> appList) {
        mAppList = appList;
    }

    @Override
    public void trackTopTraffic() {
        // Only full onChanged notifications refresh the value, not range notifications. The first
        // item stands in for the maximum, which relies on the list's order. Example: a first item
        // with upload 300 and download 700 gives mTopTraffic 1000.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // When the list becomes empty, the previous top value is kept.
                if (mAppList.size() > 0) {
                    AppTrafficRecordVo firstItem = mAppList.get(0);
                    mTopTraffic = firstItem.getUpload() + firstItem.getDownload();
                }
            }
        });
    }


    void setAppInfoMap(SparseArray<AppInfoMapVo.AppInfo> appInfoMap) {
        mAppInfoMap = appInfoMap;
    }

    @Override
    public void setHeaderEnabled(boolean enable) {
        mHeaderEnabled = enable;
    }


    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        if (viewType == TYPE_HEADER) {
            view = inflater.inflate(R.layout.monitor_item_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.monitor_app_item, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so the header never appears alone. Example: 3
        // apps with the header on gives 4 rows.
        if (mAppList == null || mAppList.isEmpty()) {
            return 0;
        } else {
            return mAppList.size() + (mHeaderEnabled ? 1 : 0);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are app ids, which setHasStableIds relies on. With the header on, position 0 has no
        // id and later positions shift by one; position 2 maps to list index 1.
        if (!mHeaderEnabled) {
            return mAppList.get(position).getAppId();
        } else if (position == 0) {
            return RecyclerView.NO_ID;
        } else {
            return mAppList.get(position - 1).getAppId();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderEnabled && position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_NORMAL;
        }
    }

    private void notifyClick(AppTrafficRecordVo vo) {
        if (mListener != null) {
            mListener.onClick(vo);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int pos;
        int viewType = getItemViewType(position);

        if (viewType == TYPE_HEADER) {
            // A holder whose class does not match its view type is an error and throws.
            HeaderViewHolder holder = viewHolder instanceof HeaderViewHolder ? (HeaderViewHolder) viewHolder : null;
            if (holder == null) {
                throw new IllegalStateException("Wrong type");
            }
            holder.updateHeader(mAppList.size());
        } else {
            // Removes the header offset: with the header on, position 1 is list index 0.
            pos = position - (mHeaderEnabled ? 1 : 0);
            final ViewHolder holder = viewHolder instanceof ViewHolder ? (ViewHolder) viewHolder : null;
            if (holder == null) {
                throw new IllegalStateException("Wrong type");
            }

            AppTrafficRecordVo currApp = mAppList.get(pos);
            // Apps absent from the map, including every app before a map has been set, fall back
            // to "Unknown".
            AppInfoMapVo.AppInfo appInfo = mAppInfoMap.get(currApp.getAppId(), null);
            String appTitle = appInfo != null ? appInfo.getName() : "Unknown";

            // bindData must come before updateView, which reads mApp.
            holder.bindData(currApp);
            holder.updateView(appTitle, mTopTraffic, getDisplayAsSpeed());
        }
    }


    public interface OnClickListener {
        void onClick(AppTrafficRecordVo appItem);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder implements NoDividerViewHolder {
        TextView title;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void updateHeader(int appCount) {
            title.setText(String.format(Locale.getDefault(), "%s: %d",
                    App.getContext().getString(R.string.tm_title_application), appCount));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView upload;
        TextView download;
        RatioBar ratio;

        AppTrafficRecordVo mApp;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

            // mApp is read at click time, so a recycled holder reports the record it currently
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyClick(mApp);
                }
            });
        }

        public void bindData(AppTrafficRecordVo app) {
            mApp = app;
        }

        private void updateView(String appTitle, long topTraffic, boolean showSpeed) {
            title.setText(appTitle);

            ReadableByteConverter.ReadableByte up = new ReadableByteConverter.ReadableByte(mApp.getUpload());
            ReadableByteConverter.ReadableByte down = new ReadableByteConverter.ReadableByte(mApp.getDownload());

            upload.setText(showSpeed ? up.getSpeed() : up.getSize());
            download.setText(showSpeed ? down.getSpeed() : down.getSize());

            ratio.setRatio(mApp.getUpload(), mApp.getDownload(), topTraffic);
        }
    }

}
