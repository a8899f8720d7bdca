/*
 * Describes a kind of client device by a name plus string and drawable resource ids for its title,
 * small and large icons, and category. The no-argument constructor builds the fallback "other"
 * type. The static helpers delegate every lookup to the DeviceTypeManager singleton, whether all
 * types, categories, icons by name or a type by name. equals and toString both go by the name
 * alone.
 */
package com.zalvono.dsrouter.data;

import com.zalvono.dsrouter.App;
import com.zalvono.dsrouter.DeviceTypeManager;
import com.zalvono.dsrouter.R;

import java.io.Serializable;
import java.util.List;

public class DeviceType implements Serializable {
    private String mName;
    private int mTitleResId;
    private int mIconResId;
    private int mLargeIconResId;
    private int mCategoryResId;

    /**
     * App.getContext() must already be available, because the name is read from resources during
     * construction.
     */
    public DeviceType() {
        this.mName = App.getContext().getString(R.string.device_list_other);
        this.mTitleResId = R.string.device_list_other;
        this.mIconResId = R.drawable.icon_device_default;
        this.mLargeIconResId = R.drawable.icon_device_default_l;
        this.mCategoryResId = R.string.device_list_category_others;
    }

    public DeviceType(String name, int titleResId, int iconResId, int largeIconResId,
                      int categoryResId) {
        this.mName = name;
        this.mTitleResId = titleResId;
        this.mIconResId = iconResId;
        this.mLargeIconResId = largeIconResId;
        this.mCategoryResId = categoryResId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getTitleResID() {
        return mTitleResId;
    }

    public void setTitleResId(int titleResId) {
        this.mTitleResId = titleResId;
    }

    public int getIconResID() {
        return mIconResId;
    }

    public void setIconResId(int iconResId) {
        this.mIconResId = iconResId;
    }

    public int getLargeIconResID() {
        return mLargeIconResId;
    }

    public void setLargeIconResId(int largeIconResId) {
        this.mLargeIconResId = largeIconResId;
    }

    public int getCategoryResID() {
        return mCategoryResId;
    }

    public void setCategoryResId(int categoryResId) {
        this.mCategoryResId = categoryResId;
    }

    public static DeviceType[] getDeviceTypes() {
        return DeviceTypeManager.getInstance().getDeviceTypes();
    }

    public static List<Integer> getCategoryResIDS() {
        return DeviceTypeManager.getInstance().getCategoryResIDS();
    }

    public static int getIconResID(String deviceTypeName) {
        return DeviceTypeManager.getInstance().getIconResID(deviceTypeName);
    }

    public static int getLargeIconResID(String deviceTypeName) {
        return DeviceTypeManager.getInstance().getLargeIconResID(deviceTypeName);
    }

    /**
     * Looks the icon up by name, so the passed type's own mIconResId is ignored. A null deviceType
     * throws.
     */
    public static int getIconResID(DeviceType deviceType) {
        return getIconResID(deviceType.getName());
    }

    public static DeviceType valueOf(String name) {
        return DeviceTypeManager.getInstance().valueOf(name);
    }

    @Override
    public boolean equals(Object other) {
        // Only names are compared, so two types with the same name but different icons are equal.
        // The other object's name must be non-null, since equals is called on it.
        return (other instanceof DeviceType) && ((DeviceType)other).getName().equals(mName);
    }

    @Override
    public String toString() {
        return getName();
    }
}
