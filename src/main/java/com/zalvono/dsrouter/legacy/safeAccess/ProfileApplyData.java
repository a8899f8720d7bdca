/*
 * Holds the editable state of a safe-access profile: its identity, name, avatar, the four feature
 * switches with their settings, the devices it covers, and its LAN or guest network membership. It
 * is built either empty or from a server ConfigGroup, changed through setters, and compared with
 * equals to tell whether an edit changed anything. Device selection lives in DeviceBean entries,
 * and getDevices turns them into the list of selected MAC addresses that equals compares. Java
 * serialization writes every field by default except the avatar Uri, which writeObject and
 * readObject carry as a string.
 */
package com.zalvono.dsrouter.legacy.safeAccess;

import android.net.Uri;
import android.text.TextUtils;

import com.zalvono.dsrouter.core.data.InternetSchedule;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.vos.SafeAccessConfigGroupListVo;
import com.zalvono.dsrouter.legacy.vos.SafeAccessProfileListVo;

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

    /**
     * Values that getNetwork puts in its result for the guest and LAN memberships.
     */
    private static final String GUEST_NETWORK = "guest";

    private static final String LAN_NETWORK = "lan";

    /**
     * Defaults to KID; only the ConfigGroup constructor for a network profile, or setProfileType,
     * changes it.
     */
    private ProfileAddType mProfileType = ProfileAddType.KID;

    /**
     * Lists of ids; the ConfigGroup constructor adds one entry to each, and getAvatarUrl uses only
     * the first config group id.
     */
    private List<Integer> mProfileId = new ArrayList<>();
    private List<Integer> mConfigGroupId = new ArrayList<>();

    private String mProfileName;

    private boolean mIsAvatarRemoved;

    /**
     * Excluded from default serialization; writeObject and readObject carry it as its string form.
     */
    private transient Uri mAvatarUri;

    private boolean mIsEnableSafeSearch;

    private boolean mIsEnableBlockTime;

    private boolean mIsEnableFilter;

    private boolean mIsEnableTimeQuota;

    private SafeSearch mSafeSearch;

    private InternetSchedule mSchedule;

    private SafeAccessTimeQuota mTimeQuota;

    private Integer mFilterConfigId;

    /**
     * Server timestamp of the last avatar update. Zero makes isAvatarRemoved false and makes
     * getAvatarUrl return null.
     */
    private long mLastUpdateAvatar;

    /**
     * Null until set; getDevices treats null as an empty list.
     */
    private List<DeviceBean> mDevices;

    private boolean mIsOnLanNetwork;
    private boolean mIsOnGuestNetwork;
    private String networkIntf;
    private boolean mHasScheduleFilter;

    /**
     * Leaves schedule, time quota, filter id and devices null, creating only a SafeSearch.
     */
    public ProfileApplyData() {
        mSafeSearch = new SafeSearch();
    }

    /**
     * Copies the group's id, name, avatar time and schedule-filter flag, plus the profile's four
     * switches and settings, and wraps each device MAC in a selected DeviceBean. It throws
     * NullPointerException if the group's profile or its schedules is null.
     */
    public ProfileApplyData(SafeAccessConfigGroupListVo.ConfigGroup configGroup) {
        SafeAccessProfileListVo.Profile profile = configGroup.getProfile();
        mProfileId.add(configGroup.getProfileId());
        mProfileName = configGroup.getDisplayName();
        mConfigGroupId.add(configGroup.getConfigGroupId());
        mIsEnableBlockTime = profile.isEnableBlocktime();
        mIsEnableFilter = profile.isEnableFilter();
        mIsEnableSafeSearch = profile.isEnableSafeSearch();
        mIsEnableTimeQuota = profile.isEnableTimequota();
        mSafeSearch = new SafeSearch(profile.getSafeSearch());
        mSchedule = new InternetSchedule(profile.getSchedules().getBlockTimes());
        mTimeQuota = new SafeAccessTimeQuota(profile.getSchedules());
        mFilterConfigId = profile.getDefaultFilterConfigId();
        mLastUpdateAvatar = configGroup.getLastUpdateAvatar();
        mHasScheduleFilter = configGroup.hasScheduleFilter();
        mDevices = new ArrayList<>();
        for (String mac : configGroup.getDevices()) {
            mDevices.add(new DeviceBean(mac));
        }

        // A network profile becomes DEFAULT_DEVICES on exactly one network: a guest profile gives
        // guest=true and lan=false, otherwise lan=true and guest=false. Other groups keep the KID
        // default with both flags false.
        if (configGroup.isNetworkProfile()) {
            setProfileType(ProfileAddType.DEFAULT_DEVICES);
            setOnLanNetwork(!configGroup.isGuestProfile());
            setOnGuestNetwork( configGroup.isGuestProfile());
        }
    }

    /**
     * Check if the profile data changed.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ProfileApplyData)) {
            return false;
        }

        ProfileApplyData target = (ProfileApplyData) obj;

        // Remove/Add avatar.
        if (isAvatarRemoved() != target.isAvatarRemoved()) {
            return false;
        }

        if (mIsOnLanNetwork != target.mIsOnLanNetwork || mIsOnGuestNetwork != target.mIsOnGuestNetwork) {
            return false;
        }

        // Top level switch.
        if (mIsEnableSafeSearch != target.mIsEnableSafeSearch ||
                mIsEnableBlockTime != target.mIsEnableBlockTime ||
                mIsEnableFilter != target.mIsEnableFilter ||
                mIsEnableTimeQuota != target.mIsEnableTimeQuota) {
            return false;
        }

        // The avatar Uri is compared by reference with !=, not by content.
        if (mProfileType != target.mProfileType ||
                !TextUtils.equals(mProfileName, target.mProfileName) ||
                mAvatarUri != target.mAvatarUri) {
            return false;
        }

        // Each feature's settings are compared only when its switch is on. The switches already
        // matched above, so two profiles with block time off but different schedules still compare
        // equal. A clause fails only when the values differ, including when one is null and the
        // other is not.
        if (mIsEnableSafeSearch && !Objects.equals(mSafeSearch, target.mSafeSearch) && (mSafeSearch == null || !mSafeSearch.equals(target.mSafeSearch))) {
            return false;
        }

        if (mIsEnableFilter && !Objects.equals(mFilterConfigId, target.mFilterConfigId) && (mFilterConfigId == null || !mFilterConfigId.equals(target.mFilterConfigId))) {
            return false;
        }

        if (mIsEnableBlockTime &&
                !Objects.equals(mSchedule, target.mSchedule) &&
                (mSchedule == null || !mSchedule.equals(target.mSchedule))) {
            return false;
        }

        if (mIsEnableTimeQuota &&
                !Objects.equals(mTimeQuota, target.mTimeQuota) &&
                (mTimeQuota == null || !mTimeQuota.equals(target.mTimeQuota))) {
            return false;
        }

        // The lists must have the same count and this list must hold every target MAC, so order is
        // ignored: [a, b] and [b, a] are equal. Unselected devices on either side do not count.
        List<String> currentDevices = getDevices();
        List<String> targetDevices = target.getDevices();
        if (currentDevices.size() != targetDevices.size() || !currentDevices.containsAll(targetDevices)) {
            return false;
        }

        return true;
    }

    /**
     * Returns the live list, not a copy; the setter stores the given list as is.
     */
    public List<Integer> getProfileId() {
        return mProfileId;
    }

    public void setProfileId(List<Integer> mProfileId) {
        this.mProfileId = mProfileId;
    }

    public List<Integer> getConfigGroupId() {
        return mConfigGroupId;
    }

    public void setConfigGroupId(List<Integer> mConfigGroupId) {
        this.mConfigGroupId = mConfigGroupId;
    }

    public ProfileAddType getProfileType() {
        return mProfileType;
    }

    public void setProfileType(ProfileAddType profileType) {
        this.mProfileType = profileType;
    }

    public String getProfileName() {
        return mProfileName;
    }

    public void setProfileName(String mProfileName) {
        this.mProfileName = mProfileName;
    }

    public void setAvatarRemoved(boolean isRemoved) {
        this.mIsAvatarRemoved = isRemoved;
    }

    /**
     * True only when a server avatar exists (mLastUpdateAvatar nonzero) and setAvatarRemoved(true)
     * was called.
     */
    public boolean isAvatarRemoved() {
        return mLastUpdateAvatar != 0 && mIsAvatarRemoved;
    }

    public Uri getAvatarUri() {
        return mAvatarUri;
    }

    public void setAvatarUri(Uri uri) {
        this.mAvatarUri = uri;
    }

    /**
     * Returns null when there is no avatar time or no config group id. Otherwise it asks
     * WebApiConnectionManager for the URL of the first config group id with the avatar timestamp.
     */
    public URL getAvatarUrl() {
        if (mLastUpdateAvatar == 0 || getConfigGroupId().isEmpty()) {
            return null;
        }
        return WebApiConnectionManager.getInstance().getSafeAccessAvatarUrl(getConfigGroupId().get(0), mLastUpdateAvatar);
    }

    public boolean isEnableSafeSearch() {
        return mIsEnableSafeSearch;
    }

    public void setEnableSafeSearch(boolean enable) {
        this.mIsEnableSafeSearch = enable;
    }

    public boolean isEnableBlockTime() {
        return mIsEnableBlockTime;
    }

    public void setEnableBlockTime(boolean enable) {
        this.mIsEnableBlockTime = enable;
    }

    public boolean isEnableFilter() {
        return mIsEnableFilter;
    }

    public void setEnableFilter(boolean enable) {
        this.mIsEnableFilter = enable;
    }

    public boolean isEnableTimeQuota() {
        return mIsEnableTimeQuota;
    }

    public void setEnableTimeQuota(boolean enable) {
        this.mIsEnableTimeQuota = enable;
    }

    public SafeSearch getSafeSearch() {
        return mSafeSearch;
    }

    public void setSafeSearch(SafeSearch safeSearch) {
        this.mSafeSearch = safeSearch;
    }

    public InternetSchedule getSchedule() {
        return mSchedule;
    }

    public void setSchedule(InternetSchedule schedule) {
        this.mSchedule = schedule;
    }

    public SafeAccessTimeQuota getTimeQuota() {
        return mTimeQuota;
    }

    public void setTimeQuota(SafeAccessTimeQuota timeQuota) {
        this.mTimeQuota = timeQuota;
    }

    /**
     * When the filter switch is off this returns 1 whatever the stored id is. The stored value is
     * kept and returned again once the switch is on.
     */
    public Integer getFilterConfigId() {
        return isEnableFilter() ?  mFilterConfigId : 1;
    }

    public void setFilterConfigId(Integer filterConfigId) {
        this.mFilterConfigId = filterConfigId;
    }

    // Get devices which are selected.
    public List<String> getDevices() {
        if (mDevices == null) {
            return Collections.emptyList();
        }

        // Builds a new list on each call, so changing the result does not touch mDevices. For
        // example, beans (m1 selected, m2 not) yield [m1].
        List<String> devices = new ArrayList<>();
        for (DeviceBean bean : mDevices) {
            if (bean.isSelected()) {
                devices.add(bean.getMac());
            }
        }
        return devices;
    }

    /**
     * Replaces all beans with a selected one for each MAC, dropping any previous selection state;
     * a null list throws NullPointerException.
     */
    public void setDevices(List<String> devices) {
        mDevices = new ArrayList<>();
        for (String mac : devices) {
            mDevices.add(new DeviceBean(mac));
        }
    }

    /**
     * Returns the live bean list, so toggling a bean's selection changes what getDevices and
     * equals see.
     */
    public List<DeviceBean> getDeviceBeans() {
        return mDevices;
    }

    public void setDeviceBeans(List<DeviceBean> devices) {
        mDevices = devices;
    }

    public void setOnLanNetwork(boolean mIsOnLanNetwork) {
        this.mIsOnLanNetwork = mIsOnLanNetwork;
    }

    public boolean isOnLanNetwork() {
        return mIsOnLanNetwork;
    }

    public void setOnGuestNetwork(boolean mIsOnGuestNetwork) {
        this.mIsOnGuestNetwork = mIsOnGuestNetwork;
    }

    public boolean isOnGuestNetwork() {
        return mIsOnGuestNetwork;
    }

    /**
     * Builds the network names from the two flags: LAN only gives ["lan"], both give ["lan",
     * "guest"], and neither gives an empty list.
     */
    public List<String> getNetwork() {
        List<String> networks = new ArrayList<>();
        if (mIsOnLanNetwork) {
            networks.add(LAN_NETWORK);
        }
        if (mIsOnGuestNetwork) {
            networks.add(GUEST_NETWORK);
        }
        return networks;
    }

    /**
     * networkIntf is stored and returned but plays no part in equals.
     */
    public void setNetworkIntf(String networkIntf) {
        this.networkIntf = networkIntf;
    }

    public String getNetworkIntf() {
        return networkIntf;
    }

    public boolean hasScheduleFilter() {
        return mHasScheduleFilter;
    }

    /**
     * Writes the default fields first, then the Uri string or null; readObject must read in this
     * same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(mAvatarUri != null ? mAvatarUri.toString() : null);
    }

    /**
     * Reads the default fields, then the string written by writeObject, turning it back into a Uri
     * with Uri.parse or leaving it null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String uri = (String) in.readObject();
        mAvatarUri = uri != null ? Uri.parse(uri) : null;
    }

    /**
     * One candidate device, held by MAC address together with whether it is selected; the
     * one-argument constructor selects it.
     */
    public static class DeviceBean implements Serializable {
        private String mac;
        private boolean isSelected;

        public DeviceBean(String mac) {
            setMac(mac);
            setSelected(true);
        }

        public DeviceBean(String mac, boolean isSelected) {
            setMac(mac);
            setSelected(isSelected);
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

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
}
