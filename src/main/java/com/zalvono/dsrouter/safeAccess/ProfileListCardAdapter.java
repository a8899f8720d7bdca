/*
 * Shows one card per ConfigGroup in a RecyclerView. Network profiles get a LanViewHolder; all
 * others get a UserViewHolder, which adds an avatar or initial and pause and reward buttons.
 * Timelines keyed by group id, a device map and the filter list come in through setters and are
 * only read when a card is bound. Their setters do not notify the adapter, so the caller must
 * refresh the list for new data to appear. onBindViewHolder stores the timeline on the
 * ConfigGroup, hands the group to the holder, then calls updateView. Clicks reach three optional
 * listeners through the notify methods.
 */
package com.zalvono.dsrouter.safeAccess;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.GlideApp;
import com.zalvono.dsrouter.core.util.TimeUtil;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.ScheduleBar;
import com.zalvono.dsrouter.legacy.data.InternetUsage;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.NSMDevicesVo.NSMDevice;
import com.zalvono.dsrouter.legacy.vos.SafeAccessConfigGroupListVo.ConfigGroup;
import com.zalvono.dsrouter.legacy.vos.SafeAccessConfigGroupListVo.TimeSpentBean;
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo.FilterConfig;
import com.zalvono.dsrouter.legacy.vos.SafeAccessProfileListVo.Profile;
import com.zalvono.dsrouter.legacy.vos.SafeAccessProfileListVo.Schedule;
import com.zalvono.dsrouter.legacy.vos.SafeAccessTimeLineVo;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * Items are addressed by position in mItems; the view type, the item id and the bound data all
 * read the same index.
 */
public class ProfileListCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns TYPE_LAN for network profiles and TYPE_USER for every other group.
     */
    private static final int TYPE_LAN = 0;
    private static final int TYPE_USER = 1;

    private List<ConfigGroup> mItems;
    /**
     * Maps a config group id to its timeline string. setTimeLineData rebuilds it, and
     * onBindViewHolder reads it; a group with no entry gets null.
     */
    private final SparseArray<String> mTimeLineMap = new SparseArray<>();
    /**
     * Starts empty so hasDeviceOnline can run before setDeviceMap. Callers must not pass null,
     * since hasDeviceOnline calls isEmpty on it directly.
     */
    private Map<String, NSMDevice> mDeviceMap = Collections.emptyMap();
    private List<FilterConfig> mFilterConfigList = Collections.emptyList();
    /**
     * Card, reward and pause listeners are each optional; the notify methods skip any that is
     * null.
     */
    private OnClickListener mListener;
    private OnClickListener mRewardListener;
    private OnClickListener mPauseListener;

    /**
     * The list is kept by reference, so changes the caller makes to it show up on the next bind. A
     * null list counts as zero items.
     */
    public ProfileListCardAdapter(List<ConfigGroup> items) {
        this.mItems = items;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public void setOnRewardClickListener(OnClickListener listener) {
        mRewardListener = listener;
    }

    public void setOnPauseClickLIstener(OnClickListener listener) {
        mPauseListener = listener;
    }

    /**
     * Passing null clears every timeline. If ids repeat, the last bean wins, because
     * SparseArray.put replaces the earlier value.
     */
    public void setTimeLineData(@Nullable SafeAccessTimeLineVo data) {
        mTimeLineMap.clear();
        if (data != null) {
            for (SafeAccessTimeLineVo.ConfigGroupBean bean : data.getConfigGroups()) {
                mTimeLineMap.put(bean.getId(), bean.getTimeLine());
            }
        }
    }

    public void setDeviceMap(Map<String, NSMDevice> deviceMap) {
        mDeviceMap = deviceMap;
    }

    public void setFilterConfigList(List<FilterConfig> filterConfigList) {
        mFilterConfigList = filterConfigList;
    }

    /**
     * Receives the ConfigGroup of the card whose card, reward or pause control was clicked.
     */
    public interface OnClickListener {
        void onClick(ConfigGroup configGroup);
    }

    /**
     * Both types inflate the same layout. The user card differs only by the button block its
     * constructor makes visible and by the extra fields its binder fills.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LAN) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_access_profile_overview_item, parent, false);
            return new LanViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_access_profile_overview_item, parent, false);
            return new UserViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // UserViewHolder extends LanViewHolder, so this check matches both types, and updateView
        // runs the subclass version for user cards.
        LanViewHolder vh = holder instanceof LanViewHolder ? (LanViewHolder) holder : null;
        if (vh != null) {
            ConfigGroup configGroup = mItems.get(position);
            // The timeline is written into the model object itself, so it persists on the
            // ConfigGroup after this bind.
            configGroup.setTimeLine(mTimeLineMap.get(configGroup.getConfigGroupId()));
            vh.bindData(configGroup);
            vh.updateView();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).isNetworkProfile() ? TYPE_LAN : TYPE_USER;
    }

    @Override
    public int getItemCount() {
        return mItems != null && !mItems.isEmpty() ? mItems.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // RecyclerView uses this value only when stable ids are enabled, and then two groups with
        // the same id would collide.
        return mItems.get(position).getConfigGroupId();
    }

    private void notifyClick(ConfigGroup configGroup) {
        if (mListener != null) {
            mListener.onClick(configGroup);
        }
    }

    private void notifyRewardClick(ConfigGroup configGroup) {
        if (mRewardListener != null) {
            mRewardListener.onClick(configGroup);
        }
    }

    private void notifyPauseClick(ConfigGroup configGroup) {
        if (mPauseListener != null) {
            mPauseListener.onClick(configGroup);
        }
    }

    public class LanViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set by bindData, which must run before updateView because every part of updateView reads
         * it. A click on a card that was never bound passes null to the listener.
         */
        ConfigGroup mConfigGroup;

        // Bound by ProfileListCardAdapter$LanViewHolder$$ViewBinder
        TextView mNameText;
        ImageView mAvatarView;
        View mTimeBlockView;
        TextView mScheduleText;
        TextView mQuotaText;
        TextView mFilterView;
        View mSafeSearchView;
        TextView mDeviceView;
        ScheduleBar mBar;
        ImageView mStatusIcon;

        private Context mContext;

        public LanViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The group is read when the click happens, not when the listener is created, so a
            // recycled holder reports the group it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyClick(mConfigGroup);
                }
            });

            mBar.setBarColor(ContextCompat.getColor(view.getContext(), R.color.safe_access_normal_use_color));

            mContext = view.getContext();
        }

        public void bindData(ConfigGroup configGroup) {
            mConfigGroup = configGroup;
        }

        protected Context getContext() {
            return mContext;
        }

        /**
         * Refreshes every view from mConfigGroup. When the profile is null, only the name is
         * refreshed and the time block is hidden. The remaining views keep whatever this holder
         * showed before.
         */
        public void updateView() {
            Profile profile = mConfigGroup.getProfile();
            String name = Utils.getSafeAccessProfileName(mConfigGroup.getDisplayName());
            // For a concerned group, the suffix is shrunk and recoloured. With the name "Kid" and
            // a status label "X", the text is "Kid (X)", and both spans cover positions 3 to 7,
            // which is " (X)".
            if (name != null && mConfigGroup.isConcernedStatus()) {
                Resources res = getContext().getResources();
                String real = String.format("%s (%s)", name, getContext().getString(R.string.safe_access_status_concerned));
                int size = res.getDimensionPixelSize(R.dimen.safe_access_concerned_size);
                int start = name.length();
                int end = real.length();
                SpannableString spannableString = new SpannableString(real);
                spannableString.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(res.getColor(R.color.safe_access_concerned_text)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mNameText.setText(spannableString);
            } else {
                mNameText.setText(name);
            }

            TimeSpentBean timeSpentBean = mConfigGroup.getTimeSpent();
            // The block starts hidden and is shown again only if a schedule line or a quota line
            // is filled in below.
            mTimeBlockView.setVisibility(GONE);
            if (profile == null) {
                return;
            }

            if (mConfigGroup.isNetworkProfile()) {
                mAvatarView.setImageDrawable(
                    ContextCompat.getDrawable(
                        getContext(),
                        mConfigGroup.isGuestProfile() ? R.drawable.bg_icon_guest_device : R.drawable.bg_icon_lan_device));
            } else {
                // User cards get no drawable here; UserViewHolder.updateView sets their avatar or
                // initial afterwards.
                mAvatarView.setImageDrawable(null);
            }

            if (profile.isEnableBlocktime()) {
                Schedule schedule = profile.getSchedules();
                // A block in effect shows its end time, paired with safe_access_on. Otherwise the
                // next block's begin time is shown with safe_access_off. Both times arrive in
                // seconds and are multiplied by 1000, so 3600 becomes 3,600,000 ms.
                if (schedule != null && schedule.getBlockTimeCurrent() != null) {
                    mTimeBlockView.setVisibility(VISIBLE);
                    mScheduleText.setVisibility(VISIBLE);
                    if (schedule.isBlockTimeAllDay()) {
                        mScheduleText.setText(R.string.safe_access_blocked_all_day);
                    } else {
                        String text = String.format("%s %s",
                                TimeUtil.getTimeWithWeekday(getContext(), schedule.getBlockTimeCurrent().getEndTime() * DateUtils.SECOND_IN_MILLIS),
                                getContext().getString(R.string.safe_access_on));
                        mScheduleText.setText(text);
                    }
                } else if (schedule != null && schedule.getBlockTimeNext() != null) {
                    mTimeBlockView.setVisibility(VISIBLE);
                    mScheduleText.setVisibility(VISIBLE);
                    String text = String.format("%s %s",
                            TimeUtil.getTimeWithWeekday(getContext(), schedule.getBlockTimeNext().getBeginTime() * DateUtils.SECOND_IN_MILLIS),
                            getContext().getString(R.string.safe_access_off));
                    mScheduleText.setText(text);
                } else {
                    mScheduleText.setVisibility(GONE);
                }
            } else {
                mScheduleText.setVisibility(GONE);
            }

            // While rewarding, the quota line is hidden whatever the quota settings are.
            if (mConfigGroup.isRewarding()) {
                mQuotaText.setVisibility(GONE);
            } else if (profile.isEnableTimequota() && !mConfigGroup.getTimeSpent().isUnlimitedQuota()) {
                mTimeBlockView.setVisibility(VISIBLE);
                mQuotaText.setVisibility(VISIBLE);
                // Remaining quota is the quota minus normal use, clamped at zero. A quota of 120
                // with 150 used gives -30, which is shown as 0.
                int remain = timeSpentBean.getQuota() - timeSpentBean.getTotalSpent().getNormal();
                if (remain < 0) {
                    remain = 0;
                }
                mQuotaText.setText(TimeUtil.getFormatQuotaTime(getContext(), remain));
            } else {
                mQuotaText.setVisibility(GONE);
            }

            // An id of 1 means no filter. It stays 1 when filtering is disabled. Otherwise the
            // profile's default filter id applies, and a filter from the current schedule replaces
            // it.
            int currentFilterId = 1;
            if (profile.isEnableFilter()) {
                currentFilterId = profile.getDefaultFilterConfigId();
                Schedule schedule = profile.getSchedules();
                if (schedule != null && schedule.getFilterCurrent() != null) {
                    currentFilterId = schedule.getFilterCurrent().getFilterConfigId();
                }
            }
            if (currentFilterId == 1) { // filter : none
                mFilterView.setVisibility(GONE);
            } else {
                mFilterView.setText(getFilterName(currentFilterId));
                mFilterView.setVisibility(VISIBLE);
            }

            mSafeSearchView.setVisibility(profile.isEnableSafeSearch() ? VISIBLE : GONE);

            mDeviceView.setText(String.valueOf(mConfigGroup.getDeviceCount()));

            // The timeline may be null when setTimeLineData had no entry for this group.
            InternetUsage usage = new InternetUsage(mConfigGroup.getTimeLine());
            mBar.setSchedule(usage.toSliceList());

            updateStatusIcon();
        }

        /**
         * A paused group shows the pause icon on the offline colour. Otherwise, a group with any
         * online device uses the online colour. Rewarding replaces the icon with the reward icon
         * and turns the online colour into its rewarding variant, but leaves the offline colour
         * unchanged. With no icon, the view is sized as a small dot; with an icon, it uses the
         * larger size.
         */
        private void updateStatusIcon() {
            int icon = -1;
            int color = R.color.safe_access_status_offline;
            if (mConfigGroup.isPause()) {
                icon = R.drawable.icon_pause_s;
            } else if (hasDeviceOnline()) {
                color = R.color.safe_access_status_online;
            }
            if (mConfigGroup.isRewarding()) {
                icon = R.drawable.icon_reward_s;
                color = color == R.color.safe_access_status_online ? R.color.safe_access_status_online_rewarding : color;
            }

            int size = R.dimen.safe_access_small_state;
            if (icon == -1) {
                mStatusIcon.setImageDrawable(null);
            } else {
                size = R.dimen.safe_access_big_state;
                mStatusIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), icon));
            }
            // getDimension returns pixels as a float; the cast truncates any fraction.
            size = (int) getContext().getResources().getDimension(size);
            mStatusIcon.getLayoutParams().height = size;
            mStatusIcon.getLayoutParams().width = size;

            color = ContextCompat.getColor(getContext(), color);
            // Only shape, gradient and plain colour backgrounds are recoloured; any other
            // background keeps its colour.
            Drawable bg = mStatusIcon.getBackground();
            if (bg instanceof ShapeDrawable) {
                ((ShapeDrawable) bg).getPaint().setColor(color);
            } else if (bg instanceof GradientDrawable) {
                ((GradientDrawable) bg).setColor(color);
            } else if (bg instanceof ColorDrawable) {
                ((ColorDrawable) bg).setColor(color);
            }
        }

        /**
         * Returns the display name of the first config whose id matches. It returns an empty
         * string when the list is null or empty, or when no id matches.
         */
        private String getFilterName(int configId) {
            if (mFilterConfigList == null || mFilterConfigList.isEmpty()) {
                return "";
            }
            for (FilterConfig filterConfig : mFilterConfigList) {
                if (filterConfig.getFilterConfigId() == configId) {
                    return filterConfig.getDisplayName(getContext());
                }
            }
            return "";
        }

        /**
         * True when any MAC of the group is present in the device map and that device reports
         * online. containsKey is checked first so get never returns null here.
         */
        private boolean hasDeviceOnline() {
            if (mDeviceMap.isEmpty()) {
                return false;
            }
            for (String mac : mConfigGroup.getDevices()) {
                if (mDeviceMap.containsKey(mac) && mDeviceMap.get(mac).isOnline()) {
                    return true;
                }
            }
            return false;
        }
    }

    public class UserViewHolder extends LanViewHolder {

        // Bound by ProfileListCardAdapter$UserViewHolder$$ViewBinder
        ViewGroup mButtonBlock;
        TextView mInitial;
        View mRewardButton;
        TextView mRewardText;
        View mPauseButton;
        TextView mPauseText;

        long mLastUpdateAvatar;

        public UserViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The button block is hidden for LAN cards, since they share the layout, and is shown
            // only for user holders.
            mButtonBlock.setVisibility(VISIBLE);
            mLastUpdateAvatar = 0;
        }

        @Override
        public void updateView() {
            // The base refresh runs first, and this method then overrides the avatar that the base
            // cleared. This part runs even when the base method returned early for a missing
            // profile.
            super.updateView();

            if (mConfigGroup.hasAvatar()) {
                // The avatar URL is built from the group id together with its last-update value.
                URL avatarUrl = WebApiConnectionManager.getInstance()
                    .getSafeAccessAvatarUrl(mConfigGroup.getConfigGroupId(), mConfigGroup.getLastUpdateAvatar());
                GlideApp.with(getContext())
                    .load(avatarUrl.toString())
                    .placeholder(R.drawable.bg_profile_s)
                    .apply(RequestOptions.circleCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mAvatarView);
                mAvatarView.setVisibility(VISIBLE);
                mInitial.setVisibility(GONE);
            } else {
                // Clearing cancels any load still pending from an earlier bind of this recycled
                // view, so an old avatar cannot arrive late and replace the initial.
                GlideApp.with(getContext()).clear(mAvatarView);
                mAvatarView.setVisibility(GONE);
                mInitial.setVisibility(VISIBLE);
                // Shows the first character of the display name in upper case, for example "mia"
                // gives "M"; an empty or null name shows nothing.
                mInitial.setText(TextUtils.isEmpty(mConfigGroup.getDisplayName()) ? "" : mConfigGroup.getDisplayName().substring(0, 1).toUpperCase());
            }

            updatePauseRewardView();
        }

        private void updatePauseRewardView() {
            // Avoid to show 'Reward' button and 'Pause' button both.
            if (mConfigGroup.isPause()) {
                Drawable resume = getContext().getResources().getDrawable(R.drawable.icon_internet_resume);
                mPauseText.setCompoundDrawablesWithIntrinsicBounds(resume, null, null, null);
                mPauseText.setText(R.string.safe_access_resume);
                mRewardButton.setVisibility(GONE);
            } else {
                Drawable pause = getContext().getResources().getDrawable(R.drawable.icon_internet_pause);
                mPauseText.setCompoundDrawablesWithIntrinsicBounds(pause, null, null, null);
                mPauseText.setText(R.string.safe_access_pause);
                boolean hasRewardButton = false;
                Profile profile = mConfigGroup.getProfile();
                if (profile != null) {
                    hasRewardButton = profile.isEnableBlocktime() || profile.isEnableTimequota();
                }
                mRewardButton.setVisibility(hasRewardButton ? VISIBLE : GONE);
            }
            // While rewarding, the pause button is hidden, so a group that is both paused and
            // rewarding shows neither button.
            if (mConfigGroup.isRewarding()) {
                mRewardText.setText(R.string.safe_access_rewarding);
                mPauseButton.setVisibility(GONE);
            } else {
                mRewardText.setText(R.string.safe_access_reward);
                mPauseButton.setVisibility(VISIBLE);
            }
        }

        /**
         * Called through the binder's debounced listener; it forwards the current group to the
         * reward listener, if one is set.
         */
        public void onRewardClick(View view) {
            notifyRewardClick(mConfigGroup);
        }

        public void onPauseClick(View view) {
            notifyPauseClick(mConfigGroup);
        }
    }
}
