/*
 * Connects TabletOverviewFragment's annotated fields and click handlers to the views of its
 * inflated layout. bind resolves each view id against source through the Finder, casts the view to
 * the field's declared type and stores it on target. For views that have a handler, bind also
 * attaches a DebouncingOnClickListener that calls the matching no-argument method on target.
 * unbind clears only the stored fields, so bind must run after the layout exists and the fields
 * must not be used after unbind.
 */
package com.zalvono.dsrouter.overview;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

/**
 * T is bounded to the fragment and the binder sits in the same package, so it can write the
 * fragment's package-private fields and call its package-private handlers directly.
 */
public class TabletOverviewFragment$$ViewBinder<T extends com.zalvono.dsrouter.overview.TabletOverviewFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any listed id fails binding instead of
   * leaving a null field. The quoted description names the field or method in that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lan_connect_count, "field 'mLanDeviceCountText'");
    // castView converts the found View to the field's type (TextView here), and binding fails if
    // the view is of another class.
    target.mLanDeviceCountText = finder.castView(view, R.id.lan_connect_count, "field 'mLanDeviceCountText'");
    view = finder.findRequiredView(source, R.id.wifi_connect_count, "field 'mWifiDeviceCountText'");
    target.mWifiDeviceCountText = finder.castView(view, R.id.wifi_connect_count, "field 'mWifiDeviceCountText'");
    view = finder.findRequiredView(source, R.id.internet_status_icon, "field 'mInternetStatusIcon'");
    target.mInternetStatusIcon = finder.castView(view, R.id.internet_status_icon, "field 'mInternetStatusIcon'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.light_button, "field 'mLightButton' and method 'onLightButtonClick'");
    target.mLightButton = finder.castView(view, R.id.light_button, "field 'mLightButton'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on
    // the light button toggles the LED once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The clicked view is ignored because the target handlers take no arguments.
        @Override public void doClick(android.view.View p0) {
          target.onLightButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.usb_button, "field 'mUSBButton' and method 'onUSBButtonClick'");
    target.mUSBButton = finder.castView(view, R.id.usb_button, "field 'mUSBButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onUSBButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.wifi_button, "field 'mWifiButton' and method 'openWifiSetting'");
    target.mWifiButton = finder.castView(view, R.id.wifi_button, "field 'mWifiButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.openWifiSetting();
        }
      });
    view = finder.findRequiredView(source, R.id.mesh_button, "field 'mMeshButton' and method 'openMeshPage'");
    target.mMeshButton = finder.castView(view, R.id.mesh_button, "field 'mMeshButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.openMeshPage();
        }
      });
    view = finder.findRequiredView(source, R.id.wps_button, "field 'mWPSButton' and method 'onWPSClick'");
    target.mWPSButton = finder.castView(view, R.id.wps_button, "field 'mWPSButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onWPSClick();
        }
      });
    // The chart views are plain ImageViews that the fragment later fills with bitmaps it draws
    // itself.
    view = finder.findRequiredView(source, R.id.upload_chart, "field 'mUploadChart'");
    target.mUploadChart = finder.castView(view, R.id.upload_chart, "field 'mUploadChart'");
    view = finder.findRequiredView(source, R.id.upload_number, "field 'mUploadNumberText'");
    target.mUploadNumberText = finder.castView(view, R.id.upload_number, "field 'mUploadNumberText'");
    view = finder.findRequiredView(source, R.id.upload_unit, "field 'mUploadUnitText'");
    target.mUploadUnitText = finder.castView(view, R.id.upload_unit, "field 'mUploadUnitText'");
    view = finder.findRequiredView(source, R.id.download_chart, "field 'mDownloadChart'");
    target.mDownloadChart = finder.castView(view, R.id.download_chart, "field 'mDownloadChart'");
    view = finder.findRequiredView(source, R.id.download_number, "field 'mDownloadNumberText'");
    target.mDownloadNumberText = finder.castView(view, R.id.download_number, "field 'mDownloadNumberText'");
    view = finder.findRequiredView(source, R.id.download_unit, "field 'mDownloadUnitText'");
    target.mDownloadUnitText = finder.castView(view, R.id.download_unit, "field 'mDownloadUnitText'");
    view = finder.findRequiredView(source, R.id.upload_button, "field 'mUploadButton' and method 'onUploadClick'");
    // mUploadButton is declared as a plain View, so the found view is stored without castView.
    target.mUploadButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onUploadClick();
        }
      });
    view = finder.findRequiredView(source, R.id.download_button, "field 'mDownloadButton' and method 'onDownloadClick'");
    target.mDownloadButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onDownloadClick();
        }
      });
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.device_list_empty, "field 'mDeviceEmptyView'");
    target.mDeviceEmptyView = finder.castView(view, R.id.device_list_empty, "field 'mDeviceEmptyView'");
    // global_button, lan_device_button and wifi_device_button only get listeners; the fragment
    // keeps no field for them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.global_button, "method 'onGlobalClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onGlobalClick();
        }
      });
    view = finder.findRequiredView(source, R.id.lan_device_button, "method 'onOpenLanTrafficControl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onOpenLanTrafficControl();
        }
      });
    view = finder.findRequiredView(source, R.id.wifi_device_button, "method 'onOpenWifiTrafficControl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.onOpenWifiTrafficControl();
        }
      });
  }

  /**
   * Nulls every field that bind assigned, all 18 of them, so the fragment stops referencing the
   * destroyed view hierarchy. The click listeners stay on the views and still point at target.
   */
  @Override public void unbind(T target) {
    target.mLanDeviceCountText = null;
    target.mWifiDeviceCountText = null;
    target.mInternetStatusIcon = null;
    target.mLightButton = null;
    target.mUSBButton = null;
    target.mWifiButton = null;
    target.mMeshButton = null;
    target.mWPSButton = null;
    target.mUploadChart = null;
    target.mUploadNumberText = null;
    target.mUploadUnitText = null;
    target.mDownloadChart = null;
    target.mDownloadNumberText = null;
    target.mDownloadUnitText = null;
    target.mUploadButton = null;
    target.mDownloadButton = null;
    target.mListView = null;
    target.mDeviceEmptyView = null;
  }
}
