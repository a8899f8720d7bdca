/*
 * Describes one kind of network device by a name plus string and drawable resource ids for its
 * title, small icon, large icon and category. DeviceTypeManager fills instances in while it parses
 * its type table. The static helpers here forward to that manager's singleton, so the first call
 * to any of them loads the table.
 */
package com.zalvono.dsrouter;

import com.zalvono.dsrouter.core.CoreModule;

import java.io.Serializable;
import java.util.List;

public class DeviceType implements Serializable {

    private String mName;
    private int mTitleResId;
    private int mIconResId;
    private int mLargeIconResId;
    private int mCategoryResId;

    /**
     * Defaults to the "other" type. Its name is the localized text of device_list_other, so
     * CoreModule.applicationContext must already be set when this runs.
     */
    public DeviceType() {
        mName = CoreModule.applicationContext.getString(R.string.device_list_other);
        mTitleResId = R.string.device_list_other;
        mIconResId = R.drawable.icon_device_default;
        mLargeIconResId = R.drawable.icon_device_default_l;
        mCategoryResId = R.string.device_list_category_others;
    }

    public DeviceType(String name, int title, int icon, int largeIcon, int category) {
        mName = name;
        mTitleResId = title;
        mIconResId = icon;
        mLargeIconResId = largeIcon;
        mCategoryResId = category;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getTitleResID() {
        return mTitleResId;
    }

    public void setTitleResId(int resId) {
        mTitleResId = resId;
    }

    public int getIconResID() {
        return mIconResId;
    }

    public void setIconResId(int resId) {
        mIconResId = resId;
    }

    public int getLargeIconResID() {
        return mLargeIconResId;
    }

    public void setLargeIconResId(int resId) {
        mLargeIconResId = resId;
    }

    public int getCategoryResID() {
        return mCategoryResId;
    }

    public void setCategoryResId(int resId) {
        mCategoryResId = resId;
    }

    /**
     * These static lookups all share the one map held by DeviceTypeManager, which is rebuilt
     * whenever its singleton is recreated.
     */
    public static DeviceType[] getDeviceTypes() {
        return DeviceTypeManager.getInstance().getDeviceTypes();
    }

    public static List<Integer> getCategoryResIDS() {
        return DeviceTypeManager.getInstance().getCategoryResIDS();
    }

    public static int getIconResID(String name) {
        return DeviceTypeManager.getInstance().getIconResID(name);
    }

    public static int getLargeIconResID(String name) {
        return DeviceTypeManager.getInstance().getLargeIconResID(name);
    }

    public static int getIconResID(DeviceType deviceType) {
        return getIconResID(deviceType.getName());
    }

    /**
     * An unknown name falls back to the manager's default type entry.
     */
    public static DeviceType valueOf(String name) {
        return DeviceTypeManager.getInstance().valueOf(name);
    }

    /**
     * Two types are equal when their names match; the title, icon and category ids are not
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DeviceType) {
            return ((DeviceType) o).getName().equals(mName);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return getName();
    }
}
