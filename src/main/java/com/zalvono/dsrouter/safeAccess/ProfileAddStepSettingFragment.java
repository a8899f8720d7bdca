/*
 * Shows the settings step of a profile-creation flow. The list holds a name card followed by
 * time-management and security rows, and the chosen values live in a private ProfileApplyData.
 * Tapping a row opens a dialog with this fragment as its target, and onActivityResult copies the
 * returned values into that data and into the row's text. onDataUpdated takes the flow's shared
 * data, refreshes the name card, and resets defaults when the profile type or the guest-only
 * network state changes. collectData copies the four settings back out. The rows are built lazily
 * by updateView once the fragment is attached.
 */
package com.zalvono.dsrouter.safeAccess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dsrouter.BasicListButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.Constant;
import com.zalvono.dsrouter.core.GlideApp;
import com.zalvono.dsrouter.core.data.InternetSchedule;
import com.zalvono.dsrouter.core.util.Utils;
import com.zalvono.dsrouter.core.widget.NoDividerViewHolder;
import com.zalvono.dsrouter.core.widget.SettingScheduleFragment;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.safeAccess.ProfileAddType;
import com.zalvono.dsrouter.legacy.safeAccess.ProfileApplyData;
import com.zalvono.dsrouter.legacy.safeAccess.SafeAccessTimeQuota;
import com.zalvono.dsrouter.legacy.safeAccess.SafeSearch;
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ProfileAddStepSettingFragment
        extends BasicListButterKnifeFragment
        implements ProfileAddActivity.ProfileAddPagerButterKnifeFragment.StepDataCollector {
    /**
     * Each request code names the dialog whose result onActivityResult is handling.
     */
    private static final int REQUEST_CODE_SAFE_SEARCH = 0;
    private static final int REQUEST_CODE_WEB_FILTER = 1;
    private static final int REQUEST_CODE_QUOTA = 2;
    private static final int REQUEST_CODE_SCHEDULE = 3;

    /**
     * Stays null until initItem runs, and updateItemOrder does nothing while it is null.
     */
    private NameItem mNameItem;
    private SynoSimpleAdapter mAdapter;
    /**
     * Kept in a field so the safe-search result and the reset path can rewrite this row's second
     * line.
     */
    protected SynoSimpleAdapter.TwoLineItem mSafeSearchItem;

    /**
     * The list the adapter displays. updateItemOrder refills it from the section lists, and
     * updateView treats an empty list as a sign that the rows are not built yet.
     */
    protected final List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    protected final List<SynoSimpleAdapter.Item> mTimeManagementItems = new ArrayList<>();
    /**
     * Holds only the header and the schedule row, because the quota row is added to
     * mTimeManagementItems alone. Default-devices profiles therefore show no quota row.
     */
    protected final List<SynoSimpleAdapter.Item> mNetworkProfileTimeManagementItems = new ArrayList<>();
    protected final List<SynoSimpleAdapter.Item> mSecurityItems = new ArrayList<>();

    /**
     * The fragment's own copy of the settings. onCreate creates it, the dialog results update it,
     * and collectData copies it into the caller's object.
     */
    protected ProfileApplyData mApplyData;
    protected SynoSimpleAdapter.TwoLineItem mScheduleItem;
    protected SynoSimpleAdapter.TwoLineItem mFilterItem;
    protected SynoSimpleAdapter.TwoLineItem mQuotaItem;

    /**
     * Starts as KID, so the defaults set in onCreate are the kid defaults. onDataUpdated compares
     * against this value to decide whether to reset.
     */
    private ProfileAddType mProfileType = ProfileAddType.KID;
    /**
     * Zero means no click has been accepted yet; only accepted clicks update this value.
     */
    private long lastClickTime = 0L;

    public static ProfileAddStepSettingFragment newInstance() {
        ProfileAddStepSettingFragment fragment = new ProfileAddStepSettingFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resetToDefaultValue writes into mApplyData, so mApplyData must exist first. The rows are
        // not built here; updateView builds them once the fragment is attached.
        mApplyData = new ProfileApplyData();
        resetToDefaultValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_monitor_list, container, false);
        ButterKnife.bind(this, root);

        RecyclerView recyclerview = (RecyclerView) root.findViewById(R.id.main_view);
        // The adapter survives view recreation and holds mItems by reference. Later clear and
        // addAll calls on mItems are what it displays after notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new SettingAdapter(getContext(), mItems);
        }
        recyclerview.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recyclerview.setAdapter(mAdapter);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On the first call mItems is empty, so this builds the rows and then refreshes the list.
        updateView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int resId;
        boolean enable;
        Serializable serializable;
        // Each case reads the dialog's extras, writes the row's second line, updates the matching
        // enable flag and payload in mApplyData, and then refreshes the list.
        switch (requestCode) {
            case REQUEST_CODE_SAFE_SEARCH:
                enable = data.getBooleanExtra("enable", false);
                // For example, an enable extra of true shows the "on" string, while a missing
                // extra counts as false and shows "off".
                resId = enable ? R.string.safe_access_on : R.string.safe_access_off;
                mSafeSearchItem.setContent(getString(resId));

                serializable = data.getSerializableExtra("data");
                mApplyData.setEnableSafeSearch(enable);
                mApplyData.setSafeSearch((SafeSearch) serializable);
                updateView();
                break;
            case REQUEST_CODE_WEB_FILTER:
                // A missing filter_id reads as 1, and id 1 is stored with the filter disabled. Any
                // other id enables it; for example, filter_id 3 gives enable true with config id
                // 3.
                int filterId = data.getIntExtra("filter_id", 1);
                String filterName = data.getStringExtra("filter_name");
                mFilterItem.setContent(filterName);

                mApplyData.setEnableFilter(filterId != 1);
                mApplyData.setFilterConfigId(filterId);
                updateView();
                break;
            case REQUEST_CODE_QUOTA:
                enable = data.getBooleanExtra("enable", false);
                resId = enable ? R.string.safe_access_on : R.string.safe_access_off;
                mQuotaItem.setContent(getString(resId));

                serializable = data.getSerializableExtra("data");
                mApplyData.setEnableTimeQuota(enable);
                mApplyData.setTimeQuota((SafeAccessTimeQuota) serializable);
                updateView();
                break;
            case REQUEST_CODE_SCHEDULE:
                enable = data.getBooleanExtra("enable", false);
                resId = enable ? R.string.safe_access_on : R.string.safe_access_off;
                mScheduleItem.setContent(getString(resId));

                serializable = data.getSerializableExtra("data");
                mApplyData.setEnableBlockTime(enable);
                mApplyData.setSchedule((InternetSchedule) serializable);
                updateView();
                break;
        }
    }

    @Override
    public void collectData(ProfileApplyData data) {
        data.setEnableSafeSearch(mApplyData.isEnableSafeSearch());
        data.setSafeSearch(mApplyData.getSafeSearch());

        data.setEnableBlockTime(mApplyData.isEnableBlockTime());
        data.setSchedule(mApplyData.getSchedule());

        data.setEnableFilter(mApplyData.isEnableFilter());
        data.setFilterConfigId(mApplyData.getFilterConfigId());

        data.setEnableTimeQuota(mApplyData.isEnableTimeQuota());
        data.setTimeQuota(mApplyData.getTimeQuota());
    }

    @Override
    public void onDataUpdated(ProfileApplyData data) {
        // A default-devices card has no avatar URI, uses a LAN or guest background chosen by the
        // network flag, and has empty content, which hides the content line in NameViewHolder.
        if (data.getProfileType() == ProfileAddType.DEFAULT_DEVICES) {
            mNameItem.setName(data.getProfileName());
            mNameItem.setAvatarUri(null);
            int bgRes = data.isOnLanNetwork() ? R.drawable.bg_icon_lan_device : R.drawable.bg_icon_guest_device;
            mNameItem.setAvatarRes(bgRes);
            mNameItem.setContent("");
        } else {
            mNameItem.setName(data.getProfileName());
            mNameItem.setAvatarUri(data.getAvatarUri());
            mNameItem.setAvatarRes(0);
            // size > 1 picks the plural form; for example, 3 devices gives the plural string with
            // {0} replaced by "3". Both 1 and 0 use the singular form.
            int size = data.getDevices().size();
            int resId = size > 1 ? R.string.safe_access_device_plural : R.string.safe_access_device_singular;
            String devices = getString(resId).replace("{0}", Integer.toString(size));
            mNameItem.setContent(devices);
        }

        // "Guest-only" means the guest flag is set and the LAN flag is not. The stored state is
        // compared with the incoming one, and only a flip in guest-only status counts as a change.
        boolean blockGuest = !mApplyData.isOnLanNetwork() && mApplyData.isOnGuestNetwork();
        boolean blockGuest1 = !data.isOnLanNetwork() && data.isOnGuestNetwork();
        boolean needToResetData = blockGuest != blockGuest1;

        // A reset happens when the type changes, or for default devices when the guest-only state
        // flips. The network flags are copied first because resetToDefaultValue reads them; then
        // the row texts and the order are rebuilt. For example, going from KID to ADULT sets
        // filter id 1 with safe search off.
        if (mProfileType != data.getProfileType() || (mProfileType == ProfileAddType.DEFAULT_DEVICES && needToResetData)) {
            mApplyData.setOnLanNetwork(data.isOnLanNetwork());
            mApplyData.setOnGuestNetwork(data.isOnGuestNetwork());
            mProfileType = data.getProfileType();
            resetToDefaultValue();
            updateItemForDefaultValue();
            updateItemOrder();
        }

        updateView();
    }

    /**
     * Sets only the filter and safe-search values for mProfileType, using a fresh SafeSearch each
     * time; the schedule and quota keep their values. For example, KID gives filter on with config
     * 2 and safe search on.
     */
    private void resetToDefaultValue() {
        switch (mProfileType) {
            case KID:
                mApplyData.setEnableFilter(true);
                mApplyData.setFilterConfigId(2);
                mApplyData.setEnableSafeSearch(true);
                mApplyData.setSafeSearch(new SafeSearch());
                break;
            case ADULT:
                mApplyData.setEnableFilter(true);
                mApplyData.setFilterConfigId(1);
                mApplyData.setEnableSafeSearch(false);
                mApplyData.setSafeSearch(new SafeSearch());
                break;
            case DEFAULT_DEVICES:
                // A guest-only default profile gets config id 4; any other default profile gets
                // config id 1.
                if (!mApplyData.isOnLanNetwork() && mApplyData.isOnGuestNetwork()) {
                    mApplyData.setEnableFilter(true);
                    mApplyData.setFilterConfigId(4);
                    mApplyData.setEnableSafeSearch(false);
                    mApplyData.setSafeSearch(new SafeSearch());
                } else {
                    mApplyData.setEnableFilter(true);
                    mApplyData.setFilterConfigId(1);
                    mApplyData.setEnableSafeSearch(false);
                    mApplyData.setSafeSearch(new SafeSearch());
                }
                break;
        }
    }

    protected void updateItemForDefaultValue() {
        // Reads mSafeSearchItem and mFilterItem, so initItem must have built them. This path shows
        // the enabled and disabled strings, while row creation and dialog results use the on and
        // off strings.
        int safeSearchResId = mApplyData.isEnableSafeSearch() ? R.string.enabled : R.string.disabled;
        mSafeSearchItem.setContent(getString(safeSearchResId));

        String filterName = getString(R.string.safe_access_none);
        if (mApplyData.isEnableFilter()) {
            // Looks up the display name from the config id, passing the enabled string as the
            // third argument.
            filterName = SafeAccessFilterConfigVo.FilterConfig
                    .getDisplayNameById(getContext(), mApplyData.getFilterConfigId(), getString(R.string.enabled));
        }
        mFilterItem.setContent(filterName);
    }

    /**
     * The section lists must be filled before updateItemOrder runs, since it returns early while
     * any of them is empty.
     */
    protected void initItem() {
        mNameItem = new NameItem(mApplyData.getProfileName(), "0");
        initTimeManagementItem();
        initSecurityItem();
        updateItemOrder();
    }

    protected void initTimeManagementItem() {
        mTimeManagementItems.clear();
        mNetworkProfileTimeManagementItems.clear();
        // Both time-management lists share this one header object.
        SynoSimpleAdapter.HeaderItem timeManagementHeader = new SynoSimpleAdapter.HeaderItem
                (getString(R.string.safe_access_time_management));
        mTimeManagementItems.add(timeManagementHeader);
        mNetworkProfileTimeManagementItems.add(timeManagementHeader);
        String on = getString(mApplyData.isEnableBlockTime() ? R.string.safe_access_on : R.string.safe_access_off);
        mScheduleItem = new SynoSimpleAdapter.TwoLineIconItem(getString(R.string.safe_access_internet_schedule),
                on, R.drawable.icon_calendar);
        mScheduleItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                // All rows share lastClickTime, so a fast second tap on any row is ignored and
                // cannot open a second dialog.
                if (isMultipleClicked()) {
                    return;
                }
                boolean enable = mApplyData.isEnableBlockTime();
                InternetSchedule schedule = mApplyData.getSchedule();

                // The dialog receives the current values and reports back to this fragment under
                // REQUEST_CODE_SCHEDULE.
                SettingScheduleFragment fragment = SettingScheduleFragment.newInstance(enable, schedule);
                fragment.setTargetFragment(ProfileAddStepSettingFragment.this, REQUEST_CODE_SCHEDULE);
                fragment.show(getFragmentManager(), null);
            }
        });
        mTimeManagementItems.add(mScheduleItem);
        mNetworkProfileTimeManagementItems.add(mScheduleItem);

        String off = getString(mApplyData.isEnableTimeQuota() ? R.string.safe_access_on : R.string.safe_access_off);
        mQuotaItem = new SynoSimpleAdapter.TwoLineIconItem(getString(R.string.safe_access_time_quota)
                , off, R.drawable.icon_remains);
        mQuotaItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                if (isMultipleClicked()) {
                    return;
                }
                boolean enable = mApplyData.isEnableTimeQuota();
                SafeAccessTimeQuota quota = mApplyData.getTimeQuota();

                SettingQuotaFragment fragment = SettingQuotaFragment.newInstance(enable, quota);
                fragment.setTargetFragment(ProfileAddStepSettingFragment.this, REQUEST_CODE_QUOTA);
                fragment.show(getFragmentManager(), null);

            }
        });
        // The quota row goes only into the full time-management list.
        mTimeManagementItems.add(mQuotaItem);
    }

    protected void initSecurityItem() {
        mSecurityItems.clear();

        SynoSimpleAdapter.HeaderItem securityHeader = new SynoSimpleAdapter.HeaderItem
                (getString(R.string.safe_access_security_management));
        mSecurityItems.add(securityHeader);

        String filter = getString(R.string.safe_access_none);
        if (mApplyData.isEnableFilter()) {
            filter = SafeAccessFilterConfigVo.FilterConfig
                    .getDisplayNameById(getContext(), mApplyData.getFilterConfigId(), getString(R.string.enabled));
        }
        final SynoSimpleAdapter.Item.OnClickListener filterClickListener = new SynoSimpleAdapter.Item.OnClickListener() {
            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                if (isMultipleClicked()) {
                    return;
                }
                // A null config id falls back to 1, the same value onActivityResult stores with
                // the filter disabled.
                int filterConfigId = mApplyData.getFilterConfigId() != null ? mApplyData.getFilterConfigId() : 1;
                SettingWebFilterFragment fragment = SettingWebFilterFragment.newInstance(filterConfigId);
                fragment.setTargetFragment(ProfileAddStepSettingFragment.this, REQUEST_CODE_WEB_FILTER);
                fragment.show(getFragmentManager(), null);
            }
        };

        mFilterItem = new SynoSimpleAdapter.TwoLineIconItem(getString(R.string.safe_access_web_filter),
                filter, R.drawable.icon_filter);
        // When a schedule filter exists, the first tap swaps in the normal listener and shows an
        // explanatory dialog whose button opens the web-filter dialog. Later taps go straight to
        // it. This one-time handler skips the double-click check itself, but the call on 396 still
        // applies it.
        mFilterItem.setOnClickListener(mApplyData.hasScheduleFilter() ? new SynoSimpleAdapter.Item.OnClickListener() {
            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                mFilterItem.setOnClickListener(filterClickListener);
                showErrorDialog(Utils.replaceOSName(getString(R.string.safe_access_web_filter_scheduled_desc))
                        , getString(R.string.safe_access_web_filter_scheduled_title)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                filterClickListener.onClick(item);
                            }
                        });

            }
        } : filterClickListener);
        mSecurityItems.add(mFilterItem);

        // The row's initial text comes from the current safe-search flag, which
        // resetToDefaultValue has already set.
        String safeSearch = getString(mApplyData.isEnableSafeSearch() ? R.string.safe_access_on : R.string.safe_access_off);
        mSafeSearchItem = new SynoSimpleAdapter.TwoLineIconItem(getString(R.string.safe_access_safe_search),
                safeSearch, R.drawable.icon_safe_search);
        mSafeSearchItem.setOnClickListener(new SynoSimpleAdapter.Item.OnClickListener() {
            @Override
            public void onClick(SynoSimpleAdapter.Item item) {
                if (isMultipleClicked()) {
                    return;
                }
                boolean enable = mApplyData.isEnableSafeSearch();
                SafeSearch safeSearch = mApplyData.getSafeSearch();

                SettingSafeSearchFragment fragment = SettingSafeSearchFragment.newInstance(enable, safeSearch);
                fragment.setTargetFragment(ProfileAddStepSettingFragment.this, REQUEST_CODE_SAFE_SEARCH);
                fragment.show(getFragmentManager(), null);
            }
        });
        mSecurityItems.add(mSafeSearchItem);
    }

    protected void updateItemOrder() {
        // Until the name card and all three sections exist, the current order is kept unchanged.
        if (mNameItem == null || mTimeManagementItems.isEmpty() || mNetworkProfileTimeManagementItems.isEmpty() || mSecurityItems.isEmpty()) {
            return;
        }

        // The list is rebuilt in place because the adapter holds this same list object. KID and
        // ADULT use the list with the quota row; DEFAULT_DEVICES uses the one without it.
        mItems.clear();
        mItems.add(mNameItem);

        switch (mProfileType) {
            case KID:
            case ADULT:
                mItems.addAll(mTimeManagementItems);
                mItems.addAll(mSecurityItems);
                break;
            case DEFAULT_DEVICES:
                mItems.addAll(mNetworkProfileTimeManagementItems);
                mItems.addAll(mSecurityItems);
                break;
        }
    }

    protected void updateView() {
        // Returns early before the fragment is attached, where getString would throw and mAdapter
        // may still be null. onViewCreated calls this method again once the view exists.
        if (!isAdded()) {
            return;
        }
        // Only the first call builds the rows; later calls just refresh what is already there.
        if (mItems.isEmpty()) {
            initItem();
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isValid() {
        // This step has no input to validate, so it never blocks the flow.
        return true;
    }

    /**
     * For example, with a threshold T, clicks at 1000 and 1000+T−1 accept only the first one.
     * Rejected clicks leave lastClickTime unchanged, so repeated tapping does not extend the
     * window.
     */
    protected boolean isMultipleClicked() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < Constant.DIALOG_CLICK_OPEN_THRESHOLD_MILLIS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * An editable name card. It carries a validity flag that NameEditViewHolder sets, plus
     * callbacks for avatar taps and name changes; it starts out valid with empty content.
     */
    public static class NameEditItem extends NameItem {
        boolean isValid;
        SynoSimpleAdapter.Item.OnClickListener avatarClickListener;
        SynoSimpleAdapter.Item.OnClickListener onNameChangeListener;

        NameEditItem(String name, Uri uri, int bgResId) {
            super(name, "");
            this.setType(SettingAdapter.TYPE_NAME_EDIT);
            setName(name);
            setAvatarUri(uri);
            setAvatarRes(bgResId);
            setValid(true);
        }

        public void setValid(boolean valid) {
            isValid = valid;
        }

        public boolean isValid() {
            return isValid;
        }

        public void setOnAvatarClickListener(SynoSimpleAdapter.Item.OnClickListener listener) {
            avatarClickListener = listener;
        }

        public void onAvatarClick() {
            if (avatarClickListener != null) {
                avatarClickListener.onClick(this);
            }
        }

        public void setOnNameChangeListener(SynoSimpleAdapter.Item.OnClickListener listener) {
            this.onNameChangeListener = listener;
        }

        /**
         * afterNameChanged calls this before setName, so the listener still sees the previous name
         * through getName.
         */
        public void onNameChange() {
            if (onNameChangeListener != null) {
                onNameChangeListener.onClick(this);
            }
        }

        /**
         * Only a URL or URI counts as a set avatar; a drawable resource does not.
         */
        public boolean isAvatarSet() {
            return getAvatarUrl() != null || getAvatarUri() != null;
        }
    }

    /**
     * A name card holding a name and up to three avatar sources. avatarRes of 0 means no resource,
     * and setType routes the card to NameViewHolder.
     */
    public static class NameItem extends SynoSimpleAdapter.TwoLineItem {
        String name;
        int avatarRes;
        Uri avatarUri;
        URL avatarUrl;

        NameItem(String name, String content) {
            super(name, content);
            this.setType(SettingAdapter.TYPE_NAME);
            this.setName(name);
            this.avatarRes = 0;
        }

        NameItem(String name) {
            this(name, "");
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Uri getAvatarUri() {
            return avatarUri;
        }

        public void setAvatarUri(Uri uri) {
            this.avatarUri = uri;
        }

        public int getAvatarRes() {
            return avatarRes;
        }

        public void setAvatarRes(int avatarRes) {
            this.avatarRes = avatarRes;
        }

        public URL getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(URL avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }

    /**
     * A read-only name card that shows a URI avatar, then a resource avatar, and otherwise the
     * name's initial. It does not look at avatarUrl.
     */
    private static class NameViewHolder extends SynoSimpleAdapter.ViewHolder {
        private TextView mInitial;
        private TextView mNameText;
        private TextView mContent;
        private ImageView mAvatarView;

        NameViewHolder(View itemView) {
            super(itemView);
            mAvatarView = (ImageView) itemView.findViewById(R.id.avatar);
            mNameText = (TextView) itemView.findViewById(R.id.name);
            mInitial = (TextView) itemView.findViewById(R.id.initial);
            mContent = (TextView) itemView.findViewById(R.id.content);
        }

        @Override
        protected void updateView(Context context, SynoSimpleAdapter.Item item) {
            super.updateView(context, item);

            NameItem nameItem = null;
            if (item instanceof NameItem) {
                nameItem = (NameItem) item;
            }
            if (nameItem == null) {
                return;
            }
            mNameText.setText(nameItem.getName());
            // Only visibility is decided here; empty or null content hides the line.
            mContent.setVisibility(!TextUtils.isEmpty(nameItem.getContent()) ? View.VISIBLE : View.GONE);

            if (nameItem.getAvatarUri() != null) {
                mAvatarView.setVisibility(View.VISIBLE);
                mInitial.setVisibility(View.GONE);
                mAvatarView.setImageURI(nameItem.getAvatarUri());
            } else if (nameItem.getAvatarRes() != 0) {
                mAvatarView.setVisibility(View.VISIBLE);
                mInitial.setVisibility(View.GONE);
                // Holders are reused, so the previous item's URI image is cleared before the
                // drawable is set.
                mAvatarView.setImageURI(null);
                mAvatarView.setImageDrawable(ContextCompat.getDrawable(context, nameItem.getAvatarRes()));
            } else {
                mAvatarView.setVisibility(View.GONE);
                mInitial.setVisibility(View.VISIBLE);
                mAvatarView.setImageURI(null);
                mAvatarView.setImageDrawable(null);
                String initialText = "-";
                if (!TextUtils.isEmpty(nameItem.getName())) {
                    // For example, the name "kid" shows "K", and an empty or null name shows "-".
                    initialText = nameItem.getName().substring(0, 1).toUpperCase();
                }
                mInitial.setText(initialText);
            }
        }
    }

    /**
     * An editable name card whose view fields are filled by its binder. It forwards edits and
     * avatar clicks to the current NameEditItem.
     */
    public static class NameEditViewHolder extends SynoSimpleAdapter.ViewHolder
            implements NoDividerViewHolder {
        Context mContext;

        EditText mNameText;
        TextInputLayout mNameInputLayout;
        ImageView mAvatarView;

        private NameEditItem mNameEditItem;

        NameEditViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void updateView(Context context, SynoSimpleAdapter.Item item) {
            super.updateView(context, item);
            // The application context is kept for string lookups in afterNameChanged, which runs
            // outside updateView.
            mContext = context.getApplicationContext();

            NameEditItem nameItem = null;
            if (item instanceof NameEditItem) {
                nameItem = (NameEditItem) item;
            }
            if (nameItem == null) {
                return;
            }

            // The item must be stored before setText, because setText fires the text watcher and
            // afterNameChanged uses mNameEditItem.
            mNameEditItem = nameItem;
            mNameText.setText(nameItem.getName());

            // The avatar source is chosen in order: URI, then resource, then URL loaded through
            // Glide, then the no-profile placeholder. Photos get zero padding.
            if (nameItem.getAvatarUri() != null) {
                mAvatarView.setImageURI(nameItem.getAvatarUri());
                mAvatarView.setPadding(0, 0, 0, 0);
            } else if (nameItem.getAvatarRes() != 0) {
                setAvatarDrawable(nameItem.getAvatarRes());
            } else if (nameItem.getAvatarUrl() != null) {
                GlideApp.with(context)
                        .load(nameItem.getAvatarUrl().toString())
                        .placeholder(R.drawable.bg_no_profile)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(mAvatarView);
                mAvatarView.setPadding(0, 0, 0, 0);
            } else {
                setAvatarDrawable(R.drawable.bg_no_profile);
            }
        }

        private void setAvatarDrawable(int resId) {
            // Cancels any pending Glide load so it cannot later overwrite this resource image.
            GlideApp.with(mContext).clear(mAvatarView);
            mAvatarView.setImageURI(null);
            mAvatarView.setImageDrawable(ContextCompat.getDrawable(mContext, resId));
            // Padding is applied only to drawable avatars; the other branches reset it to zero.
            int padding = (int) mContext.getResources().getDimension(R.dimen.safe_access_avatar_padding);
            mAvatarView.setPadding(padding, padding, padding, padding);
        }

        public void afterNameChanged(Editable editable) {
            // Removes one trailing newline; for example, "kid\n" becomes "kid". The delete
            // triggers the watcher again, and the repeat call finds no newline.
            if (editable.length() > 0 && editable.charAt(editable.length() - 1) == '\n') {
                editable.delete(editable.length() - 1, editable.length());
            }
            String name = editable.toString();
            mNameEditItem.onNameChange();
            mNameEditItem.setName(name);

            // An empty name is checked first, then the hostname rules. Either failure shows an
            // error and marks the item invalid, and "[__TAG__]" is replaced with the field's
            // label.
            if (TextUtils.isEmpty(name)) {
                String tag = mContext.getString(R.string.safe_access_profile_name);
                String error = mContext.getString(R.string.cannot_be_empty).replace("[__TAG__]", tag);

                mNameInputLayout.setError(error);
                mNameEditItem.setValid(false);
            } else if (!Utils.checkHostnameValid(name)) {
                mNameInputLayout.setError(mContext.getString(R.string.msg_name_invalid_char));
                mNameEditItem.setValid(false);
            } else {
                mNameInputLayout.setError(null);
                mNameEditItem.setValid(true);
            }
        }

        public void onAvatarClick() {
            mNameEditItem.onAvatarClick();
        }
    }

    public static class SettingAdapter extends SynoSimpleAdapter {
        private List<Item> mItems;
        /**
         * These values are set on the items through setType; any other view type is handled by the
         * base adapter.
         */
        private static final int TYPE_NAME = 20;
        private static final int TYPE_NAME_EDIT = 21;

        SettingAdapter(Context context, List<Item> items) {
            super(context, items);
            mItems = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Each name type gets its own layout and holder, and every other row type falls
            // through to super.
            if (viewType == TYPE_NAME) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_access_name_item, parent, false);
                viewHolder = new NameViewHolder(itemView);
            } else if (viewType == TYPE_NAME_EDIT) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_access_name_edit_item, parent, false);
                viewHolder = new NameEditViewHolder(itemView);
            } else {
                viewHolder = super.onCreateViewHolder(parent, viewType);
            }

            return viewHolder;
        }
    }
}
