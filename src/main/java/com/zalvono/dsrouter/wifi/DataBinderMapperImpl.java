/*
 * Turns an inflated layout root into the typed data-binding object for one of this module's
 * layouts. A layout resource id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a small
 * local number. The root view's tag string is then checked against the single value expected for
 * that layout before the matching BindingImpl is constructed. The reverse direction, from tag
 * string to resource id, goes through InnerLayoutIdLookup, and InnerBrLookup turns a local
 * property id back into its name. Layouts this mapper does not know yield null or 0, and
 * collectDependencies names the two further mappers whose layouts lie outside these tables.
 */
package com.zalvono.dsrouter.wifi;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.wifi.databinding.ActivityMacFilterCustomSettingBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.ActivityMacFilterDeviceListBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.ActivityMacFilterSystemSettingBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.ActivityWifiAddBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.ActivityWifiMainBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.FragmentMacFilterDeviceListAddBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.FragmentMacFilterMainBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.FragmentMacFilterSelectBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.FragmentWifiListBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.FragmentWifiSettingBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.FragmentWifiShareListBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.ItemCustomMacFilterBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.ItemInvisibleBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.ItemMacFilterDeviceBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.ItemMacFilterSelectBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.ItemSsidAddBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.ItemWifiDividerBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.ItemWifiEapSettingBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.ItemWifiHeaderBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.ItemWifiNetworkBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.ItemWifiShareBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.ViewErrorTextBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.ViewSsidBindingImpl;
import com.zalvono.dsrouter.wifi.databinding.ViewSwitchBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Both lookup tables are static and filled once in static initializers, so every instance shares
 * them and holds no state of its own; building another instance costs nothing beyond the object
 * itself.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers for each layout, used only as switch labels in getDataBinder. All are positive,
   * which matters because 0 is what a missing key reads as in INTERNAL_LAYOUT_ID_LOOKUP. The
   * values need not be consecutive, but each must be unique so that no two layouts share a case.
   */
  private static final int LAYOUT_ACTIVITYMACFILTERCUSTOMSETTING = 1;

  private static final int LAYOUT_ACTIVITYMACFILTERDEVICELIST = 2;

  private static final int LAYOUT_ACTIVITYMACFILTERSYSTEMSETTING = 4;

  private static final int LAYOUT_ACTIVITYWIFIADD = 5;

  private static final int LAYOUT_ACTIVITYWIFIMAIN = 6;

  private static final int LAYOUT_FRAGMENTMACFILTERDEVICELISTADD = 8;

  private static final int LAYOUT_FRAGMENTMACFILTERMAIN = 9;

  private static final int LAYOUT_FRAGMENTMACFILTERSELECT = 10;

  private static final int LAYOUT_FRAGMENTWIFILIST = 11;

  private static final int LAYOUT_FRAGMENTWIFISETTING = 12;

  private static final int LAYOUT_FRAGMENTWIFISHARELIST = 13;

  private static final int LAYOUT_ITEMCUSTOMMACFILTER = 14;

  private static final int LAYOUT_ITEMINVISIBLE = 15;

  private static final int LAYOUT_ITEMMACFILTERDEVICE = 16;

  private static final int LAYOUT_ITEMMACFILTERSELECT = 17;

  private static final int LAYOUT_ITEMSSIDADD = 18;

  private static final int LAYOUT_ITEMWIFIDIVIDER = 19;

  private static final int LAYOUT_ITEMWIFIEAPSETTING = 20;

  private static final int LAYOUT_ITEMWIFIHEADER = 21;

  private static final int LAYOUT_ITEMWIFINETWORK = 22;

  private static final int LAYOUT_ITEMWIFISHARE = 23;

  private static final int LAYOUT_VIEWERRORTEXT = 24;

  private static final int LAYOUT_VIEWSSID = 26;

  private static final int LAYOUT_VIEWSWITCH = 27;

  /**
   * Maps an R.layout resource id to one of the local numbers above. A SparseIntArray keeps int
   * keys without boxing and returns 0 for an absent key, which getDataBinder reads as "not one of
   * this module's layouts".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // Each put pairs one layout resource with its case constant. Adding a layout needs an entry
    // here, a new constant, a case in getDataBinder and a tag entry in InnerLayoutIdLookup;
    // without the entry here, the layout falls through to null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.activity_mac_filter_custom_setting, LAYOUT_ACTIVITYMACFILTERCUSTOMSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.activity_mac_filter_device_list, LAYOUT_ACTIVITYMACFILTERDEVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.activity_mac_filter_system_setting, LAYOUT_ACTIVITYMACFILTERSYSTEMSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.activity_wifi_add, LAYOUT_ACTIVITYWIFIADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.activity_wifi_main, LAYOUT_ACTIVITYWIFIMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.fragment_mac_filter_device_list_add, LAYOUT_FRAGMENTMACFILTERDEVICELISTADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.fragment_mac_filter_main, LAYOUT_FRAGMENTMACFILTERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.fragment_mac_filter_select, LAYOUT_FRAGMENTMACFILTERSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.fragment_wifi_list, LAYOUT_FRAGMENTWIFILIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.fragment_wifi_setting, LAYOUT_FRAGMENTWIFISETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.fragment_wifi_share_list, LAYOUT_FRAGMENTWIFISHARELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.item_custom_mac_filter, LAYOUT_ITEMCUSTOMMACFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.item_invisible, LAYOUT_ITEMINVISIBLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.item_mac_filter_device, LAYOUT_ITEMMACFILTERDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.item_mac_filter_select, LAYOUT_ITEMMACFILTERSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.item_ssid_add, LAYOUT_ITEMSSIDADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.item_wifi_divider, LAYOUT_ITEMWIFIDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.item_wifi_eap_setting, LAYOUT_ITEMWIFIEAPSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.item_wifi_header, LAYOUT_ITEMWIFIHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.item_wifi_network, LAYOUT_ITEMWIFINETWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.item_wifi_share, LAYOUT_ITEMWIFISHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.view_error_text, LAYOUT_VIEWERRORTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.view_ssid, LAYOUT_VIEWSSID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvono.dsrouter.wifi.R.layout.view_switch, LAYOUT_VIEWSWITCH);
  }

  /**
   * Builds the binding for a single-root layout through two checks in sequence: the resource id
   * must be known here, and the root view's tag must equal the exact string for that layout. For
   * example, a root inflated from R.layout.view_switch resolves to 27. Its tag must then read
   * layout/view_switch_0, and a ViewSwitchBindingImpl is returned, built over component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from another module is absent from the table, so get yields 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Local numbers start at 1, so any positive value means the layout belongs to this module.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views of other modules
      // never need to carry a tag for this mapper.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a binding class. This fails hard
      // instead of returning null and letting another mapper try.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every value stored in INTERNAL_LAYOUT_ID_LOOKUP has a case below, and each case either
      // returns a new binding or throws. Control therefore reaches the final return only when the
      // id was unknown.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMACFILTERCUSTOMSETTING: {
          if("layout/activity_mac_filter_custom_setting_0".equals(tag)) {
            return new ActivityMacFilterCustomSettingBindingImpl(component, view);
          }
          // A known layout with a different tag, for example one naming another layout, is
          // rejected with the received tag in the message instead of being bound to the wrong
          // class.
          throw new IllegalArgumentException("The tag for activity_mac_filter_custom_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMACFILTERDEVICELIST: {
          if("layout/activity_mac_filter_device_list_0".equals(tag)) {
            return new ActivityMacFilterDeviceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mac_filter_device_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMACFILTERSYSTEMSETTING: {
          if("layout/activity_mac_filter_system_setting_0".equals(tag)) {
            return new ActivityMacFilterSystemSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mac_filter_system_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWIFIADD: {
          if("layout/activity_wifi_add_0".equals(tag)) {
            return new ActivityWifiAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wifi_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWIFIMAIN: {
          if("layout/activity_wifi_main_0".equals(tag)) {
            return new ActivityWifiMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wifi_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMACFILTERDEVICELISTADD: {
          if("layout/fragment_mac_filter_device_list_add_0".equals(tag)) {
            return new FragmentMacFilterDeviceListAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mac_filter_device_list_add is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMACFILTERMAIN: {
          if("layout/fragment_mac_filter_main_0".equals(tag)) {
            return new FragmentMacFilterMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mac_filter_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMACFILTERSELECT: {
          if("layout/fragment_mac_filter_select_0".equals(tag)) {
            return new FragmentMacFilterSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mac_filter_select is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWIFILIST: {
          if("layout/fragment_wifi_list_0".equals(tag)) {
            return new FragmentWifiListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wifi_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWIFISETTING: {
          if("layout/fragment_wifi_setting_0".equals(tag)) {
            return new FragmentWifiSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wifi_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWIFISHARELIST: {
          if("layout/fragment_wifi_share_list_0".equals(tag)) {
            return new FragmentWifiShareListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wifi_share_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCUSTOMMACFILTER: {
          if("layout/item_custom_mac_filter_0".equals(tag)) {
            return new ItemCustomMacFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_custom_mac_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINVISIBLE: {
          if("layout/item_invisible_0".equals(tag)) {
            return new ItemInvisibleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_invisible is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMACFILTERDEVICE: {
          if("layout/item_mac_filter_device_0".equals(tag)) {
            return new ItemMacFilterDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mac_filter_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMACFILTERSELECT: {
          if("layout/item_mac_filter_select_0".equals(tag)) {
            return new ItemMacFilterSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mac_filter_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSSIDADD: {
          if("layout/item_ssid_add_0".equals(tag)) {
            return new ItemSsidAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ssid_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWIFIDIVIDER: {
          if("layout/item_wifi_divider_0".equals(tag)) {
            return new ItemWifiDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_wifi_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWIFIEAPSETTING: {
          if("layout/item_wifi_eap_setting_0".equals(tag)) {
            return new ItemWifiEapSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_wifi_eap_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWIFIHEADER: {
          if("layout/item_wifi_header_0".equals(tag)) {
            return new ItemWifiHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_wifi_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWIFINETWORK: {
          if("layout/item_wifi_network_0".equals(tag)) {
            return new ItemWifiNetworkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_wifi_network is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWIFISHARE: {
          if("layout/item_wifi_share_0".equals(tag)) {
            return new ItemWifiShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_wifi_share is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWERRORTEXT: {
          if("layout/view_error_text_0".equals(tag)) {
            return new ViewErrorTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_error_text is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSSID: {
          if("layout/view_ssid_0".equals(tag)) {
            return new ViewSsidBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_ssid is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSWITCH: {
          if("layout/view_switch_0".equals(tag)) {
            return new ViewSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_switch is invalid. Received: " + tag);
        }
      }
    }
    // Null signals that this mapper does not handle layoutId, leaving the caller free to consult
    // other mappers such as those listed by collectDependencies.
    return null;
  }

  /**
   * Variant for layouts inflated with several root views, where the tag is taken from the first
   * root.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An absent or empty array has no root to read a tag from, so null is returned before any
    // lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is examined. For a known layout it must be non-null, as in the
      // single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its layout resource id. A null tag, or any tag not
   * listed in InnerLayoutIdLookup, gives 0, so callers can test the result against 0 instead of
   * catching an exception. For example, layout/item_wifi_header_0 returns
   * R.layout.item_wifi_header.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integers, so a miss comes back as null and may be unboxed only after the
    // check on the next line.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name registered under localId in InnerBrLookup, or null when none is
   * registered, since SparseArray.get returns null for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the further mappers that cover layouts and properties outside this module's tables, in
   * this order: the androidx base adapters mapper, then the one in com.zalvono.dsrouter.core. Each
   * call builds a fresh list and fresh mapper objects.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zalvono.dsrouter.core.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class, so the id-to-name table for ids 0 through 5 is built on the first use of
   * convertBrIdToString rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "errorMessage");
      sKeys.put(2, "isChecked");
      sKeys.put(3, "radioItem");
      sKeys.put(4, "titleString");
      sKeys.put(5, "viewModel");
    }
  }

  /**
   * Separate holder, so the tag-to-id map is built only when getLayoutId is first called;
   * getDataBinder alone never loads it. Its keys must be the same strings that the switch in
   * getDataBinder compares tags against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

    static {
      // Each key is the tag a root view of that layout carries: the file name with a layout/
      // prefix and an _0 suffix. Each value is the resource id that INTERNAL_LAYOUT_ID_LOOKUP
      // accepts, so the output of getLayoutId can be passed back into getDataBinder.
      sKeys.put("layout/activity_mac_filter_custom_setting_0", com.zalvono.dsrouter.wifi.R.layout.activity_mac_filter_custom_setting);
      sKeys.put("layout/activity_mac_filter_device_list_0", com.zalvono.dsrouter.wifi.R.layout.activity_mac_filter_device_list);
      sKeys.put("layout/activity_mac_filter_system_setting_0", com.zalvono.dsrouter.wifi.R.layout.activity_mac_filter_system_setting);
      sKeys.put("layout/activity_wifi_add_0", com.zalvono.dsrouter.wifi.R.layout.activity_wifi_add);
      sKeys.put("layout/activity_wifi_main_0", com.zalvono.dsrouter.wifi.R.layout.activity_wifi_main);
      sKeys.put("layout/fragment_mac_filter_device_list_add_0", com.zalvono.dsrouter.wifi.R.layout.fragment_mac_filter_device_list_add);
      sKeys.put("layout/fragment_mac_filter_main_0", com.zalvono.dsrouter.wifi.R.layout.fragment_mac_filter_main);
      sKeys.put("layout/fragment_mac_filter_select_0", com.zalvono.dsrouter.wifi.R.layout.fragment_mac_filter_select);
      sKeys.put("layout/fragment_wifi_list_0", com.zalvono.dsrouter.wifi.R.layout.fragment_wifi_list);
      sKeys.put("layout/fragment_wifi_setting_0", com.zalvono.dsrouter.wifi.R.layout.fragment_wifi_setting);
      sKeys.put("layout/fragment_wifi_share_list_0", com.zalvono.dsrouter.wifi.R.layout.fragment_wifi_share_list);
      sKeys.put("layout/item_custom_mac_filter_0", com.zalvono.dsrouter.wifi.R.layout.item_custom_mac_filter);
      sKeys.put("layout/item_invisible_0", com.zalvono.dsrouter.wifi.R.layout.item_invisible);
      sKeys.put("layout/item_mac_filter_device_0", com.zalvono.dsrouter.wifi.R.layout.item_mac_filter_device);
      sKeys.put("layout/item_mac_filter_select_0", com.zalvono.dsrouter.wifi.R.layout.item_mac_filter_select);
      sKeys.put("layout/item_ssid_add_0", com.zalvono.dsrouter.wifi.R.layout.item_ssid_add);
      sKeys.put("layout/item_wifi_divider_0", com.zalvono.dsrouter.wifi.R.layout.item_wifi_divider);
      sKeys.put("layout/item_wifi_eap_setting_0", com.zalvono.dsrouter.wifi.R.layout.item_wifi_eap_setting);
      sKeys.put("layout/item_wifi_header_0", com.zalvono.dsrouter.wifi.R.layout.item_wifi_header);
      sKeys.put("layout/item_wifi_network_0", com.zalvono.dsrouter.wifi.R.layout.item_wifi_network);
      sKeys.put("layout/item_wifi_share_0", com.zalvono.dsrouter.wifi.R.layout.item_wifi_share);
      sKeys.put("layout/view_error_text_0", com.zalvono.dsrouter.wifi.R.layout.view_error_text);
      sKeys.put("layout/view_ssid_0", com.zalvono.dsrouter.wifi.R.layout.view_ssid);
      sKeys.put("layout/view_switch_0", com.zalvono.dsrouter.wifi.R.layout.view_switch);
    }
  }
}
