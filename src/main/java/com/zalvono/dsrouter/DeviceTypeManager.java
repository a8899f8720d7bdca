/*
 * Loads the catalog of device types from an XML asset into a static map keyed by type name, and
 * answers lookups with a default type as fallback. The constructor first asks ConnectionManager
 * whether the v4 device list is supported. That answer picks both the asset file and the fallback
 * key, and then the asset is parsed. clearInstance drops the singleton, so the next getInstance
 * re-reads the capability and parses the table again. Lookups for unknown names return the entry
 * stored under DEFAULT_TYPE.
 */
package com.zalvono.dsrouter;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.zalvono.dsrouter.legacy.net.ConnectionManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DeviceTypeManager {

    private static String DEVICE_TYPE_TABLE;

    private static String DEFAULT_TYPE;

    /**
     * Static and replaced by each new instance. Once construction finishes, it is only read.
     */
    private static Map<String ,DeviceType> sDeviceTypes;

    private static DeviceTypeManager sInstance = null;

    public static DeviceTypeManager getInstance(){
        if(sInstance == null){
            synchronized (DeviceTypeManager.class){
                if(sInstance == null){
                    sInstance = new DeviceTypeManager();
                }
            }
        }
        return sInstance;
    }

    public static void clearInstance() {
        synchronized (DeviceTypeManager.class){
            sInstance = null;
        }
    }

    private DeviceTypeManager(){
        sDeviceTypes = new HashMap<>();
        // The table must be chosen before loading, because loadDeviceTypeList reads
        // DEVICE_TYPE_TABLE and the lookups below read DEFAULT_TYPE.
        setDeviceTypeListV4(ConnectionManager.getInstance().getWebApiCapability().supportNSMDeviceV4());
        loadDeviceTypeList();
    }

    /**
     * v4 uses device_type.xml with fallback key default; otherwise it uses device_type_v2.xml with
     * fallback key other. The fallback key must name an entry in that file, or fallback lookups
     * find nothing.
     */
    private static void setDeviceTypeListV4(boolean v4) {
        if (v4) {
            DEVICE_TYPE_TABLE = "device_type.xml";
            DEFAULT_TYPE = "default";
        } else {
            DEVICE_TYPE_TABLE = "device_type_v2.xml";
            DEFAULT_TYPE = "other";
        }
    }

    private static void loadDeviceTypeList() {
        DeviceType device = null;
        sDeviceTypes.clear();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            InputStream is = App.getContext().getAssets().open(DEVICE_TYPE_TABLE);
            xpp.setInput(is, null);

            int eventType = xpp.getEventType();
            String text = null;
            String name = null;
            String pkgName = App.getContext().getPackageName();
            Resources res = App.getContext().getResources();

            // Streaming walk: a DeviceType start tag begins a new entry with DeviceType()
            // defaults, and each TEXT event keeps the latest text. Each closing child tag copies
            // that text into the current entry. The closing DeviceType tag stores the entry under
            // its name, so a later entry with the same name replaces an earlier one.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                name = xpp.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (name.equalsIgnoreCase("DeviceType")) {
                            device = new DeviceType();
                        }
                        break;

                    case XmlPullParser.TEXT:
                        text = xpp.getText();
                        break;

                    case XmlPullParser.END_TAG:

                        if (device != null && name.equalsIgnoreCase("DeviceType")) {
                            sDeviceTypes.put(device.getName(), device);
                        } else if (device != null && name.equalsIgnoreCase("name")) {
                            device.setName(text);
                        } else if (device != null && name.equalsIgnoreCase("title")) {
                            // getIdentifier resolves the text as a resource name in this package
                            // and returns 0 when no such resource exists.
                            device.setTitleResId(res.getIdentifier(text, "string", pkgName));
                        } else if (device != null && name.equalsIgnoreCase("icon")) {
                            device.setIconResId(res.getIdentifier(text, "drawable", pkgName));
                            // The large icon is found by a naming rule, e.g. icon text
                            // icon_device_default looks up icon_device_default_l.
                            device.setLargeIconResId(res.getIdentifier(text + "_l", "drawable", pkgName));
                        } else if (device != null && name.equalsIgnoreCase("category")) {
                            device.setCategoryResId(res.getIdentifier(text, "string", pkgName));
                        }
                        break;

                    default:
                        break;
                }
                eventType = xpp.next();
            }

        } catch (XmlPullParserException e) {
            // Parse and read errors are only logged, and entries stored before the failure stay in
            // the map.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public DeviceType[] getDeviceTypes(){
        // Values come in HashMap order, so the array order is unspecified.
        return sDeviceTypes.values().toArray(new DeviceType[0]);
    }

    /**
     * Reads the device_type_category array and keeps each resource id once, in first-seen order,
     * so ids A, B, A give [A, B]. An entry that is not a resource reference becomes
     * device_list_category_others.
     */
    public List<Integer> getCategoryResIDS() {
        TypedArray categoryArray = App.getContext().getResources().obtainTypedArray(R.array.device_type_category);
        List<Integer> categoryList = new ArrayList<>();
        for (int i = 0; i < categoryArray.length(); i++) {
            int categoryId = categoryArray.getResourceId(i, R.string.device_list_category_others);
            if (!categoryList.contains(categoryId)) {
                categoryList.add(categoryId);
            }
        }
        // The TypedArray must be recycled once read; its ids are already held in the list as ints.
        categoryArray.recycle();
        return categoryList;
    }

    /**
     * Unknown or null names get the default type's icon, which relies on the table holding an
     * entry named DEFAULT_TYPE.
     */
    public int getIconResID(String name){
        DeviceType device = sDeviceTypes.get(name);
        if(device == null){
            return sDeviceTypes.get(DEFAULT_TYPE).getIconResID();
        }else{
            return device.getIconResID();
        }
    }

    public int getLargeIconResID(String name){
        DeviceType device = sDeviceTypes.get(name);
        if(device == null){
            return sDeviceTypes.get(DEFAULT_TYPE).getLargeIconResID();
        }else{
            return device.getLargeIconResID();
        }
    }

    /**
     * Returns null only when neither deviceName nor DEFAULT_TYPE is a key in the map.
     */
    public DeviceType valueOf(String deviceName) {
        DeviceType type = sDeviceTypes.get(deviceName);
        return type == null ? sDeviceTypes.get(DEFAULT_TYPE) : type;
    }
}
