/*
 * Holds the editable state of one safe-access profile while it is created or changed, and equals
 * decides whether that state differs from another copy. It starts either empty, as a kid profile,
 * or from a ConfigGroup whose profile supplies the flags, safe search, schedule, time quota and
 * filter id. A network-wide group becomes a DEFAULT_DEVICES profile instead. Getters turn the
 * state into flat forms: selected device MACs, the lan and guest network names, a filter id, and
 * an avatar URL built from the first config group id. Because Uri is not Serializable, writeObject
 * and readObject carry the avatar Uri as a string.
 */
package com.zalvono.dsrouter.safeAccess;

import android.net.Uri;
import android.text.TextUtils;

import com.zalvono.dsrouter.data.InternetSchedule;
import com.zalvono.dsrouter.data.SafeAccessTimeQuota;
import com.zalvono.dsrouter.data.SafeSearch;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.safeAccess.ProfileAddType;
import com.zalvono.dsrouter.vos.SafeAccessConfigGroupListVo;
import com.zalvono.dsrouter.vos.SafeAccessProfileListVo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ProfileApplyData implements Serializable {

    private ProfileAddType mProfileType;

    /**
     * These are lists, but the ConfigGroup constructor stores exactly one id in each, and
     * getAvatarUrl reads only the first config group id.
     */
    private List<Integer> mProfileId;

    private List<Integer> mConfigGroupId;

    private String mProfileName;

    private boolean mIsAvatarRemoved;

    /**
     * Kept transient because Uri is not Serializable. writeObject and readObject save it and
     * restore it as its string form.
     */
    private transient Uri mAvatarUri;

    private boolean mIsOnLanNetwork;

    private boolean mIsOnGuestNetwork;

    private boolean mIsEnableSafeSearch;

    private boolean mIsEnableBlockTime;

    private boolean mIsEnableFilter;

    private boolean mIsEnableTimeQuota;

    private SafeSearch mSafeSearch;

    private InternetSchedule mSchedule;

    private SafeAccessTimeQuota mTimeQuota;

    private Integer mFilterConfigId;

    private List<DeviceBean> mDevices;

    /**
     * When this is zero, isAvatarRemoved returns false and getAvatarUrl returns null.
     */
    private long mLastUpdateAvatar;

    private boolean mHasScheduleFilter;

    private static final String LAN_NETWORK = "lan";

    private static final String GUEST_NETWORK = "guest";

    /**
     * Leaves the name, devices, schedule, time quota and filter id null. In that state getDevices
     * returns an empty list, and equals counts a null schedule or quota as matching only while its
     * flag is off or both sides are null.
     */
    public ProfileApplyData() {
        mProfileType = ProfileAddType.KID;
        mProfileId = new ArrayList<>();
        mConfigGroupId = new ArrayList<>();
        mSafeSearch = new SafeSearch();
    }

    public ProfileApplyData(SafeAccessConfigGroupListVo.ConfigGroup configGroup) {
        this.mProfileType = ProfileAddType.KID;
        // The profile is used without a null check, so a group whose getProfile returns null
        // throws NullPointerException below.
        SafeAccessProfileListVo.Profile profile = configGroup.getProfile();
        this.mProfileId = new ArrayList<>();
        this.mProfileId.add(configGroup.getProfileId());
        this.mProfileName = configGroup.getName();
        this.mConfigGroupId = new ArrayList<>();
        this.mConfigGroupId.add(configGroup.getConfigGroupId());
        this.mIsEnableBlockTime = profile.isEnableBlocktime();
        this.mIsEnableFilter = profile.isEnableFilter();
        this.mIsEnableSafeSearch = profile.isEnableSafeSearch();
        this.mIsEnableTimeQuota = profile.isEnableTimequota();
        this.mSafeSearch = new SafeSearch(profile.getSafeSearch());
        // The block-time schedule and the time quota are both built from the same schedules list
        // of the profile.
        this.mSchedule = new InternetSchedule(profile.getSchedules());
        this.mTimeQuota = new SafeAccessTimeQuota(profile.getSchedules());
        this.mFilterConfigId = profile.getDefaultFilterConfigId();
        this.mLastUpdateAvatar = configGroup.getLastUpdateAvatar();
        this.mHasScheduleFilter = configGroup.hasScheduleFilter();
        this.mDevices = new ArrayList<>();
        // Every device from the group starts selected, so getDevices returns all of them until one
        // is deselected.
        for (String device : configGroup.getDevices()) {
            this.mDevices.add(new DeviceBean(device));
        }
        // A network profile overrides the KID type set above and records which networks it covers.
        // For any other group both network flags stay false.
        if (configGroup.isNetworkProfile()) {
            this.setProfileType(ProfileAddType.DEFAULT_DEVICES);
            this.setOnLanNetwork(configGroup.isLanProfile());
            this.setOnGuestNetwork(configGroup.isGuestProfile());
        }
    }

    /**
     * The flags must match on both sides, but a setting behind a flag is compared only while this
     * instance has that flag on. For example, two profiles with filtering off are equal even if
     * their filter ids differ. Devices are compared as lists of selected MACs, by count and by
     * containment, so order is ignored: [a, b] equals [b, a].
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof ProfileApplyData)) return false;

        ProfileApplyData compareData = (ProfileApplyData) o;

        return isAvatarRemoved() == compareData.isAvatarRemoved()
                && mIsOnLanNetwork == compareData.mIsOnLanNetwork
                && mIsOnGuestNetwork == compareData.mIsOnGuestNetwork
                && mIsEnableSafeSearch == compareData.mIsEnableSafeSearch
                && mIsEnableBlockTime == compareData.mIsEnableBlockTime
                && mIsEnableFilter == compareData.mIsEnableFilter
                && mIsEnableTimeQuota == compareData.mIsEnableTimeQuota
                && mProfileType == compareData.mProfileType
                && TextUtils.equals(mProfileName, compareData.mProfileName)
                && mAvatarUri == compareData.mAvatarUri
                && (!mIsEnableSafeSearch
                    || (Objects.equals(mSafeSearch, compareData.mSafeSearch)
                        || (mSafeSearch != null && mSafeSearch.equals(compareData.mSafeSearch))))
                && (!mIsEnableFilter
                    || (Objects.equals(mFilterConfigId, compareData.mFilterConfigId)
                        || (mFilterConfigId != null && mFilterConfigId.equals(compareData.mFilterConfigId))))
                && (!mIsEnableBlockTime
                    || (Objects.equals(mSchedule, compareData.mSchedule)
                        || (mSchedule != null && mSchedule.equals(compareData.mSchedule))))
                && (!mIsEnableTimeQuota
                    || (Objects.equals(mTimeQuota, compareData.mTimeQuota)
                        || (mTimeQuota != null && mTimeQuota.equals(compareData.mTimeQuota))))
                && getDevices().size() == compareData.getDevices().size()
                && getDevices().containsAll(compareData.getDevices());
    }

    public List<Integer> getProfileId() {
        return mProfileId;
    }

    public void setProfileId(List<Integer> profileId) {
        mProfileId = profileId;
    }

    public List<Integer> getConfigGroupId() {
        return mConfigGroupId;
    }

    public void setConfigGroupId(List<Integer> configGroupId) {
        mConfigGroupId = configGroupId;
    }

    public ProfileAddType getProfileType() {
        return mProfileType;
    }

    public void setProfileType(ProfileAddType profileType) {
        mProfileType = profileType;
    }

    public String getProfileName() {
        return mProfileName;
    }

    public void setProfileName(String name) {
        mProfileName = name;
    }

    public void setAvatarRemoved(boolean avatarRemoved) {
        mIsAvatarRemoved = avatarRemoved;
    }

    /**
     * Reports removal only when an avatar timestamp exists. A profile with timestamp 0 returns
     * false even after setAvatarRemoved(true).
     */
    public boolean isAvatarRemoved() {
        return mLastUpdateAvatar != 0 && mIsAvatarRemoved;
    }

    public Uri getAvatarUri() {
        return mAvatarUri;
    }

    public void setAvatarUri(Uri uri) {
        mAvatarUri = uri;
    }

    /**
     * Returns null when the avatar timestamp is 0 or there is no config group id. Otherwise it
     * asks the shared connection manager for a URL built from the first config group id and the
     * timestamp. The list returned by getConfigGroupId must be non-null here.
     */
    public URL getAvatarUrl() {
        if (mLastUpdateAvatar != 0 && !getConfigGroupId().isEmpty()) {
            WebApiConnectionManager connectionManager = WebApiConnectionManager.getInstance();
            return connectionManager.getSafeAccessAvatarUrl(getConfigGroupId().get(0), mLastUpdateAvatar);
        } else {
            return null;
        }
    }

    public boolean isEnableSafeSearch() {
        return mIsEnableSafeSearch;
    }

    public void setEnableSafeSearch(boolean b) {
        mIsEnableSafeSearch = b;
    }

    public boolean isEnableBlockTime() {
        return mIsEnableBlockTime;
    }

    public void setEnableBlockTime(boolean b) {
        mIsEnableBlockTime = b;
    }

    public boolean isEnableFilter() {
        return mIsEnableFilter;
    }

    public void setEnableFilter(boolean b) {
        mIsEnableFilter = b;
    }

    public boolean isEnableTimeQuota() {
        return mIsEnableTimeQuota;
    }

    public void setEnableTimeQuota(boolean b) {
        mIsEnableTimeQuota = b;
    }

    public SafeSearch getSafeSearch() {
        return mSafeSearch;
    }

    public void setSafeSearch(SafeSearch safeSearch) {
        mSafeSearch = safeSearch;
    }

    public InternetSchedule getSchedule() {
        return mSchedule;
    }

    public void setSchedule(InternetSchedule schedule) {
        mSchedule = schedule;
    }

    public SafeAccessTimeQuota getTimeQuota() {
        return mTimeQuota;
    }

    public void setTimeQuota(SafeAccessTimeQuota timeQuota) {
        mTimeQuota = timeQuota;
    }

    /**
     * While filtering is off, the stored id is ignored and 1 is returned. While it is on, the
     * stored id is returned, and that may be null.
     */
    public Integer getFilterConfigId() {
        if (!isEnableFilter()) {
            return 1;
        }
        return mFilterConfigId;
    }

    public void setFilterConfigId(Integer filterConfigId) {
        mFilterConfigId = filterConfigId;
    }

    public List<DeviceBean> getDeviceBeans() {
        return mDevices;
    }

    public void setDeviceBeans(List<DeviceBean> devices) {
        mDevices = devices;
    }

    /**
     * Builds a new list of the MACs whose bean is selected, in bean order. A null bean list gives
     * Collections.emptyList, which is immutable, so the result must not be changed in that case.
     */
    public List<String> getDevices() {
        if (mDevices == null) return Collections.emptyList();
        List<String> deviceList = new ArrayList<>();
        for (DeviceBean deviceBean : mDevices) {
            if (deviceBean.isSelected()) {
                deviceList.add(deviceBean.getMac());
            }
        }
        return deviceList;
    }

    /**
     * Replaces every bean with a new one marked selected, so earlier deselections are lost. A null
     * list throws NullPointerException.
     */
    public void setDevices(List<String> devices) {
        mDevices = new ArrayList<>();
        for (String mac : devices) {
            mDevices.add(new DeviceBean(mac));
        }
    }

    public void setOnLanNetwork(boolean onLan) {
        mIsOnLanNetwork = onLan;
    }

    public boolean isOnLanNetwork() {
        return mIsOnLanNetwork;
    }

    public void setOnGuestNetwork(boolean onGuest) {
        mIsOnGuestNetwork = onGuest;
    }

    public boolean isOnGuestNetwork() {
        return mIsOnGuestNetwork;
    }

    /**
     * Example: with both flags on the result is [lan, guest], and with neither it is an empty
     * list.
     */
    public List<String> getNetwork() {
        List<String> networkList = new ArrayList<>();
        if (mIsOnLanNetwork) {
            networkList.add(LAN_NETWORK);
        }
        if (mIsOnGuestNetwork) {
            networkList.add(GUEST_NETWORK);
        }
        return networkList;
    }

    public boolean hasScheduleFilter() {
        return mHasScheduleFilter;
    }

    /**
     * The default fields are written first and the Uri string after them, and readObject must read
     * them in this same order. A null Uri is written as null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(mAvatarUri != null ? mAvatarUri.toString() : null);
    }

    /**
     * Restores mAvatarUri from the string written by writeObject, and leaves it null when null was
     * written.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String uri = (String) in.readObject();
        mAvatarUri = uri != null ? Uri.parse(uri) : null;
    }

    /**
     * Pairs one device MAC with a selection flag. Only selected devices appear in getDevices, and
     * so only they count in equals.
     */
    public static class DeviceBean implements Serializable {

        private String mac;

        private boolean isSelected;

        /**
         * Starts selected, which matches how both the ConfigGroup constructor and setDevices add
         * devices.
         */
        public DeviceBean(String mac) {
            this.setMac(mac);
            this.setSelected(true);
        }

        public DeviceBean(String mac, boolean isSelected) {
            this.setMac(mac);
            this.setSelected(isSelected);
        }

        public String getMac() {
            return mac;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

}
