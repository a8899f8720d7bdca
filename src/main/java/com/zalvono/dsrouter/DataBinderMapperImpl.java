/*
 * Maps Android layout resource ids to data-binding classes and back for this module's sixteen
 * layouts. A static table turns each R.layout id into a local constant from 1 to 16. getDataBinder
 * switches on that constant, checks the root view's tag string and builds the matching binding.
 * getLayoutId does the reverse lookup from tag string to layout id, and convertBrIdToString turns
 * binding variable ids into names. collectDependencies lists the mappers of other modules, so
 * layouts unknown here can be resolved there. The two nested lookup classes fill their tables in
 * static initializers, which run when each class is first used.
 */
package com.zalvono.dsrouter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvono.dsrouter.databinding.ActivityMainBindingImpl;
import com.zalvono.dsrouter.databinding.DeviceListItemBindingImpl;
import com.zalvono.dsrouter.databinding.FirstTimeInstallQcWelcomeOauthBindingImpl;
import com.zalvono.dsrouter.databinding.FragmentDeviceListBindingImpl;
import com.zalvono.dsrouter.databinding.FragmentFirewallLocalNetworkBindingImpl;
import com.zalvono.dsrouter.databinding.ItemFirewallLocalNetworkBindingImpl;
import com.zalvono.dsrouter.databinding.NewDeviceListItemBindingImpl;
import com.zalvono.dsrouter.databinding.NewDeviceTipItemBindingImpl;
import com.zalvono.dsrouter.databinding.OverviewActivityCardItemBindingImpl;
import com.zalvono.dsrouter.databinding.OverviewActivityEmptyCardBindingImpl;
import com.zalvono.dsrouter.databinding.OverviewBindingImpl;
import com.zalvono.dsrouter.databinding.OverviewDeviceItemBindingImpl;
import com.zalvono.dsrouter.databinding.OverviewStatusBindingImpl;
import com.zalvono.dsrouter.databinding.OverviewTrafficBindingImpl;
import com.zalvono.dsrouter.databinding.TrafficHostnameItemBindingImpl;
import com.zalvono.dsrouter.databinding.TrafficSwitchItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as a layout that is not in this module.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_DEVICELISTITEM = 2;

  private static final int LAYOUT_FIRSTTIMEINSTALLQCWELCOMEOAUTH = 3;

  private static final int LAYOUT_FRAGMENTDEVICELIST = 4;

  private static final int LAYOUT_FRAGMENTFIREWALLLOCALNETWORK = 5;

  private static final int LAYOUT_ITEMFIREWALLLOCALNETWORK = 6;

  private static final int LAYOUT_NEWDEVICELISTITEM = 7;

  private static final int LAYOUT_NEWDEVICETIPITEM = 8;

  private static final int LAYOUT_OVERVIEW = 9;

  private static final int LAYOUT_OVERVIEWACTIVITYCARDITEM = 10;

  private static final int LAYOUT_OVERVIEWACTIVITYEMPTYCARD = 11;

  private static final int LAYOUT_OVERVIEWDEVICEITEM = 12;

  private static final int LAYOUT_OVERVIEWSTATUS = 13;

  private static final int LAYOUT_OVERVIEWTRAFFIC = 14;

  private static final int LAYOUT_TRAFFICHOSTNAMEITEM = 15;

  private static final int LAYOUT_TRAFFICSWITCHITEM = 16;

  /**
   * Keyed by R.layout id, with capacity 16 for the sixteen entries put below. A new layout in this
   * module needs an entry here, a case in getDataBinder and a tag in InnerLayoutIdLookup; without
   * the entry here, getDataBinder returns null for it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_list_item, LAYOUT_DEVICELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.first_time_install_qc_welcome_oauth, LAYOUT_FIRSTTIMEINSTALLQCWELCOMEOAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_list, LAYOUT_FRAGMENTDEVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_firewall_local_network, LAYOUT_FRAGMENTFIREWALLLOCALNETWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_firewall_local_network, LAYOUT_ITEMFIREWALLLOCALNETWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_device_list_item, LAYOUT_NEWDEVICELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_device_tip_item, LAYOUT_NEWDEVICETIPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overview, LAYOUT_OVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overview_activity_card_item, LAYOUT_OVERVIEWACTIVITYCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overview_activity_empty_card, LAYOUT_OVERVIEWACTIVITYEMPTYCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overview_device_item, LAYOUT_OVERVIEWDEVICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overview_status, LAYOUT_OVERVIEWSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.overview_traffic, LAYOUT_OVERVIEWTRAFFIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.traffic_hostname_item, LAYOUT_TRAFFICHOSTNAMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.traffic_switch_item, LAYOUT_TRAFFICSWITCHITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.overview gives 9, while a layout from another module is absent and gives
    // 0, so the method goes straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout and its _0 variant; a view without a tag cannot be
      // matched, so this throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the one _0 tag for its layout. For local id 9 the tag must equal
      // layout/overview_0 to get an OverviewBindingImpl; any other tag throws
      // IllegalArgumentException that includes the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICELISTITEM: {
          if("layout/device_list_item_0".equals(tag)) {
            return new DeviceListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FIRSTTIMEINSTALLQCWELCOMEOAUTH: {
          if("layout/first_time_install_qc_welcome_oauth_0".equals(tag)) {
            return new FirstTimeInstallQcWelcomeOauthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for first_time_install_qc_welcome_oauth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVICELIST: {
          if("layout/fragment_device_list_0".equals(tag)) {
            return new FragmentDeviceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIREWALLLOCALNETWORK: {
          if("layout/fragment_firewall_local_network_0".equals(tag)) {
            return new FragmentFirewallLocalNetworkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_firewall_local_network is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFIREWALLLOCALNETWORK: {
          if("layout/item_firewall_local_network_0".equals(tag)) {
            return new ItemFirewallLocalNetworkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_firewall_local_network is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWDEVICELISTITEM: {
          if("layout/new_device_list_item_0".equals(tag)) {
            return new NewDeviceListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_device_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWDEVICETIPITEM: {
          if("layout/new_device_tip_item_0".equals(tag)) {
            return new NewDeviceTipItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_device_tip_item is invalid. Received: " + tag);
        }
        case  LAYOUT_OVERVIEW: {
          if("layout/overview_0".equals(tag)) {
            return new OverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for overview is invalid. Received: " + tag);
        }
        case  LAYOUT_OVERVIEWACTIVITYCARDITEM: {
          if("layout/overview_activity_card_item_0".equals(tag)) {
            return new OverviewActivityCardItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for overview_activity_card_item is invalid. Received: " + tag);
        }
        case  LAYOUT_OVERVIEWACTIVITYEMPTYCARD: {
          if("layout/overview_activity_empty_card_0".equals(tag)) {
            return new OverviewActivityEmptyCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for overview_activity_empty_card is invalid. Received: " + tag);
        }
        case  LAYOUT_OVERVIEWDEVICEITEM: {
          if("layout/overview_device_item_0".equals(tag)) {
            return new OverviewDeviceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for overview_device_item is invalid. Received: " + tag);
        }
        case  LAYOUT_OVERVIEWSTATUS: {
          if("layout/overview_status_0".equals(tag)) {
            return new OverviewStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for overview_status is invalid. Received: " + tag);
        }
        case  LAYOUT_OVERVIEWTRAFFIC: {
          if("layout/overview_traffic_0".equals(tag)) {
            return new OverviewTrafficBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for overview_traffic is invalid. Received: " + tag);
        }
        case  LAYOUT_TRAFFICHOSTNAMEITEM: {
          if("layout/traffic_hostname_item_0".equals(tag)) {
            return new TrafficHostnameItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for traffic_hostname_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TRAFFICSWITCHITEM: {
          if("layout/traffic_switch_item_0".equals(tag)) {
            return new TrafficSwitchItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for traffic_switch_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every case
    // above either returns a binding or throws.
    return null;
  }

  /**
   * Variant for a binding over several root views; a null or empty array returns null before any
   * lookup is made.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked, and a missing tag throws just as in the
      // single-view variant.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases, so a known layout id with a tagged first view still ends at
      // return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: layout/overview_0 gives R.layout.overview. A null or unknown tag
   * gives 0, the same value the forward table uses for an unknown layout.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 12, so an unknown id yields null rather
    // than a name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five mappers added. The list is built on each call, so each call
    // creates new mapper instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zalvono.dsrouter.core.DataBinderMapperImpl());
    result.add(new com.zalvono.dsrouter.legacywifi.DataBinderMapperImpl());
    result.add(new com.zalvono.dsrouter.synologyaccount.DataBinderMapperImpl());
    result.add(new com.zalvono.dsrouter.wifi.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable ids 0 to 12 mapped to variable names in alphabetical order, with 0 used for
   * _all. The order of the put calls decides which id stands for which name.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "downloadBps");
      sKeys.put(2, "errorMessage");
      sKeys.put(3, "isChecked");
      sKeys.put(4, "isMeshError");
      sKeys.put(5, "item");
      sKeys.put(6, "number");
      sKeys.put(7, "oauthViewModel");
      sKeys.put(8, "radioItem");
      sKeys.put(9, "title");
      sKeys.put(10, "titleString");
      sKeys.put(11, "uploadBps");
      sKeys.put(12, "viewModel");
    }
  }

  /**
   * Maps tag strings to R.layout ids, one entry per layout in INTERNAL_LAYOUT_ID_LOOKUP. The keys
   * must match the tag strings compared in getDataBinder exactly, or getLayoutId and getDataBinder
   * will disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/device_list_item_0", R.layout.device_list_item);
      sKeys.put("layout/first_time_install_qc_welcome_oauth_0", R.layout.first_time_install_qc_welcome_oauth);
      sKeys.put("layout/fragment_device_list_0", R.layout.fragment_device_list);
      sKeys.put("layout/fragment_firewall_local_network_0", R.layout.fragment_firewall_local_network);
      sKeys.put("layout/item_firewall_local_network_0", R.layout.item_firewall_local_network);
      sKeys.put("layout/new_device_list_item_0", R.layout.new_device_list_item);
      sKeys.put("layout/new_device_tip_item_0", R.layout.new_device_tip_item);
      sKeys.put("layout/overview_0", R.layout.overview);
      sKeys.put("layout/overview_activity_card_item_0", R.layout.overview_activity_card_item);
      sKeys.put("layout/overview_activity_empty_card_0", R.layout.overview_activity_empty_card);
      sKeys.put("layout/overview_device_item_0", R.layout.overview_device_item);
      sKeys.put("layout/overview_status_0", R.layout.overview_status);
      sKeys.put("layout/overview_traffic_0", R.layout.overview_traffic);
      sKeys.put("layout/traffic_hostname_item_0", R.layout.traffic_hostname_item);
      sKeys.put("layout/traffic_switch_item_0", R.layout.traffic_switch_item);
    }
  }
}
