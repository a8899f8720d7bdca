/*
 * Opens a single screen inside one toolbar activity, choosing which fragment and title to show
 * from an integer passed in the launching intent under KEY_FRAGMENT. On first launch onCreate
 * builds the fragment and places it in the container. On recreation it only restores the title,
 * which onSaveInstanceState stores as a string resource id, because the fragment manager brings
 * the earlier fragment back by itself. The toolbar's up button shows a close icon and acts like
 * the back button.
 */
package com.zalvono.dsrouter;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.zalvono.dsrouter.core.widget.ToolBarActivity;
import com.zalvono.dsrouter.device.NewDeviceListFragment;
import com.zalvono.dsrouter.internet.InternetMainFragment;
import com.zalvono.dsrouter.legacywifi.WiFiQRCodeListFragment;
import com.zalvono.dsrouter.legacywifi.WifiPagerFragment;
import com.zalvono.dsrouter.mesh.MeshMainPagerFragment;
import com.zalvono.dsrouter.overview.USBDeviceListFragment;
import com.zalvono.dsrouter.safeAccess.UnblockRequestFragment;
import com.zalvono.dsrouter.synologyaccount.ui.QuickConnectSettingFragment;
import com.zalvono.dsrouter.system.RouterInfoFragment;
import com.zalvono.dsrouter.trafficMonitor.MonitorFragment;
import com.zalvono.dsrouter.update.UpgradeFragment;
import com.zalvono.dsrouter.wifi.ui.WiFiListFragment;
import com.zalvono.dsrouter.wifi.ui.WiFiShareListFragment;

public class ShortcutActivity extends ToolBarActivity {

  /**
   * Value 0 matches no case in onCreate, and neither does a missing KEY_FRAGMENT extra, since
   * Bundle.getInt returns 0 for an absent key; both end in the default branch.
   */
  public static final int FRAGMENT_UNKNOWN = 0;
  public static final int FRAGMENT_INTERNET = 1;
  public static final int FRAGMENT_LEGACY_WIFI = 2;
  public static final int FRAGMENT_USB_DEVICE = 3;
  public static final int FRAGMENT_MESH = 4;
  public static final int FRAGMENT_UPDATE = 5;
  public static final int FRAGMENT_SAFE_ACCESS_UNBLOCK_REQUEST = 6;
  public static final int FRAGMENT_MONITOR = 7;
  public static final int FRAGMENT_WIFI = 8;
  public static final int FRAGMENT_SHARE_WIFI = 9;
  public static final int FRAGMENT_ROUTER_INFO = 10;
  public static final int FRAGMENT_QUICK_CONNECT = 11;
  public static final int FRAGMENT_NEW_DEVICE = 12;
  public static final int FRAGMENT_LEGACY_SHARE_WIFI = 13;

  /**
   * KEY_FRAGMENT is read from the intent extras, while KEY_TITLE is only written to and read from
   * the saved-state bundle.
   */
  public static final String KEY_FRAGMENT = "key_fragment";
  public static final String KEY_TITLE = "key_title";

  /**
   * String resource id of the title in use; it stays 0 when the intent had no extras, and 0 is
   * then also what gets saved.
   */
  private int mTitleRes;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_empty_container);
    setToolBar(R.id.toolbar);
    setDisplayHomeAsUpEnabled(true);
    ActionBar ab = getSupportActionBar();
    if (ab != null) {
      // Replaces the usual back arrow with a close icon; skipped if the theme supplies no action
      // bar.
      ab.setHomeAsUpIndicator(R.drawable.ic_close_w);
    }

    // Returning early keeps a second fragment from being stacked over the one the fragment manager
    // has already restored.
    if (savedInstanceState != null) {
      mTitleRes = savedInstanceState.getInt(KEY_TITLE);
      // The saved value is 0 when the first launch had no extras, so no title is set in that case.
      if (mTitleRes != 0) {
        setTitle(mTitleRes);
      }
      return;
    }

    Bundle bundle = getIntent().getExtras();
    // Without extras nothing is added to the container and the title is left as it is.
    if (bundle == null) {
      return;
    }

    Fragment fragment;

    switch (getIntent().getExtras().getInt(KEY_FRAGMENT)) {
    case FRAGMENT_INTERNET:
      mTitleRes = R.string.internet;
      fragment = InternetMainFragment.newInstance();
      break;
    case FRAGMENT_MONITOR:
      mTitleRes = R.string.traffic_monitor;
      fragment = MonitorFragment.newInstance();
      break;
    case FRAGMENT_UPDATE:
      mTitleRes = R.string.update_title;
      fragment = UpgradeFragment.newInstance();
      break;
    case FRAGMENT_SAFE_ACCESS_UNBLOCK_REQUEST:
      mTitleRes = R.string.safe_access_request;
      fragment = UnblockRequestFragment.newInstance();
      break;
    case FRAGMENT_USB_DEVICE:
      mTitleRes = R.string.device_list;
      fragment = USBDeviceListFragment.newInstance();
      break;
    case FRAGMENT_MESH:
      mTitleRes = R.string.mesh_node;
      fragment = MeshMainPagerFragment.newInstance();
      break;
    // Both Wi-Fi screens share one title and differ only in their fragment, and the two QR-code
    // screens below do the same.
    case FRAGMENT_LEGACY_WIFI:
      mTitleRes = R.string.wifi;
      fragment = WifiPagerFragment.newInstance();
      break;
    case FRAGMENT_WIFI:
      mTitleRes = R.string.wifi;
      fragment = WiFiListFragment.newInstance();
      break;
    case FRAGMENT_SHARE_WIFI:
      mTitleRes = R.string.wifi_qr_code_title;
      fragment = WiFiShareListFragment.newInstance();
      break;
    case FRAGMENT_ROUTER_INFO:
      mTitleRes = R.string.more_row_router_information;
      fragment = RouterInfoFragment.newInstance();
      break;

    case FRAGMENT_QUICK_CONNECT:
      mTitleRes = R.string.quickconnect;
      fragment = QuickConnectSettingFragment.newInstance();
      break;

    case FRAGMENT_NEW_DEVICE:
      mTitleRes = R.string.device_new_device_title;
      fragment = NewDeviceListFragment.newInstance();
      break;

    case FRAGMENT_LEGACY_SHARE_WIFI:
      mTitleRes = R.string.wifi_qr_code_title;
      fragment = WiFiQRCodeListFragment.newInstance();
      break;
    // Covers 0, a missing extra and any value above 13, such as 14: an error title over an empty
    // Fragment, so the replace below still has something to add.
    default:
      mTitleRes = R.string.error_unknown;
      fragment = new Fragment();
    }

    setTitle(mTitleRes);
    // Replace rather than add, so the container never holds more than this one fragment.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.container, fragment)
        .commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up/close button goes through the back path; super still runs afterwards, and its result
    // is what gets returned.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Lets the recreation branch in onCreate set the same title again without reading the intent.
    outState.putInt(KEY_TITLE, mTitleRes);
  }
}
