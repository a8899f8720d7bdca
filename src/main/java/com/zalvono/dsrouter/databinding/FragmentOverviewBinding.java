/*
 * Gives typed access to the views of the overview layout: inflate builds the tree and passes its
 * root to bind, which looks up each child by id and keeps the results in final fields. Views
 * declared nullable are stored as found, even when absent, while nine required views must exist or
 * bind throws a NullPointerException naming the first missing one. Callers read fields such as
 * wifiConnectCount or router directly after binding.
 */
package com.zalvono.dsrouter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsrouter.R;

public final class FragmentOverviewBinding implements ViewBinding {
  /**
   * The inflated tree's root, returned by getRoot; unlike the fields below it is not looked up by
   * id, so it is never reported as a missing view.
   */
  @NonNull
  private final View rootView;

  /**
   * Nullable fields hold whatever the lookup in bind returned, so each can be null when the
   * inflated layout has no child with that id, and callers must check before use.
   */
  @Nullable
  public final LinearLayout buttonView;

  @Nullable
  public final TextView deviceListEmpty;

  @Nullable
  public final LinearLayout downloadButton;

  @Nullable
  public final ImageView downloadChart;

  @Nullable
  public final TextView downloadNumber;

  @Nullable
  public final TextView downloadText;

  @Nullable
  public final TextView downloadUnit;

  /**
   * Required fields are non-null in every instance, because bind refuses to construct the holder
   * if any of these lookups comes back empty.
   */
  @NonNull
  public final ImageView globalButton;

  @NonNull
  public final ImageView internetStatusIcon;

  @NonNull
  public final TextView lanConnectCount;

  @NonNull
  public final FrameLayout lanDeviceButton;

  @Nullable
  public final ImageView lightButton;

  @Nullable
  public final ListView listView;

  @Nullable
  public final LinearLayout lowerPartView;

  @NonNull
  public final ImageView meshButton;

  @NonNull
  public final FrameLayout router;

  @Nullable
  public final View routerBottomLine;

  @Nullable
  public final LinearLayout speedView;

  @Nullable
  public final TextView title;

  @Nullable
  public final LinearLayout uploadButton;

  @Nullable
  public final ImageView uploadChart;

  @Nullable
  public final TextView uploadNumber;

  @Nullable
  public final TextView uploadText;

  @Nullable
  public final TextView uploadUnit;

  @Nullable
  public final LinearLayout upperPartView;

  @Nullable
  public final ImageView usbButton;

  @NonNull
  public final ImageView wifiButton;

  @NonNull
  public final TextView wifiConnectCount;

  @NonNull
  public final FrameLayout wifiDeviceButton;

  @Nullable
  public final ImageView wpsButton;

  /**
   * Private so that every instance comes through bind, which performs the required-view checks;
   * the constructor itself only copies its arguments.
   */
  private FragmentOverviewBinding(@NonNull View rootView, @Nullable LinearLayout buttonView,
      @Nullable TextView deviceListEmpty, @Nullable LinearLayout downloadButton,
      @Nullable ImageView downloadChart, @Nullable TextView downloadNumber,
      @Nullable TextView downloadText, @Nullable TextView downloadUnit,
      @NonNull ImageView globalButton, @NonNull ImageView internetStatusIcon,
      @NonNull TextView lanConnectCount, @NonNull FrameLayout lanDeviceButton,
      @Nullable ImageView lightButton, @Nullable ListView listView,
      @Nullable LinearLayout lowerPartView, @NonNull ImageView meshButton,
      @NonNull FrameLayout router, @Nullable View routerBottomLine,
      @Nullable LinearLayout speedView, @Nullable TextView title,
      @Nullable LinearLayout uploadButton, @Nullable ImageView uploadChart,
      @Nullable TextView uploadNumber, @Nullable TextView uploadText, @Nullable TextView uploadUnit,
      @Nullable LinearLayout upperPartView, @Nullable ImageView usbButton,
      @NonNull ImageView wifiButton, @NonNull TextView wifiConnectCount,
      @NonNull FrameLayout wifiDeviceButton, @Nullable ImageView wpsButton) {
    this.rootView = rootView;
    this.buttonView = buttonView;
    this.deviceListEmpty = deviceListEmpty;
    this.downloadButton = downloadButton;
    this.downloadChart = downloadChart;
    this.downloadNumber = downloadNumber;
    this.downloadText = downloadText;
    this.downloadUnit = downloadUnit;
    this.globalButton = globalButton;
    this.internetStatusIcon = internetStatusIcon;
    this.lanConnectCount = lanConnectCount;
    this.lanDeviceButton = lanDeviceButton;
    this.lightButton = lightButton;
    this.listView = listView;
    this.lowerPartView = lowerPartView;
    this.meshButton = meshButton;
    this.router = router;
    this.routerBottomLine = routerBottomLine;
    this.speedView = speedView;
    this.title = title;
    this.uploadButton = uploadButton;
    this.uploadChart = uploadChart;
    this.uploadNumber = uploadNumber;
    this.uploadText = uploadText;
    this.uploadUnit = uploadUnit;
    this.upperPartView = upperPartView;
    this.usbButton = usbButton;
    this.wifiButton = wifiButton;
    this.wifiConnectCount = wifiConnectCount;
    this.wifiDeviceButton = wifiDeviceButton;
    this.wpsButton = wpsButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same view that was passed to bind, which for inflate is the layout's own root
    // rather than the parent.
    return rootView;
  }

  @NonNull
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the layout root instead of parent; when
    // attachToParent is true the root is added afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOverviewBinding bind(@NonNull View rootView) {
    // Optional views may be null; a missing required view breaks out to report its id.
    int id;
    // The labelled block is left by break only after id has been set to the required id that
    // failed, so the code after the block knows which lookup to report; a normal pass returns from
    // inside the block.
    missingId: {
      // Optional lookups go straight to their local without touching id, so a missing optional
      // view neither stops binding nor changes the reported id.
      LinearLayout buttonView = ViewBindings.findChildViewById(rootView, R.id.button_view);

      TextView deviceListEmpty = ViewBindings.findChildViewById(rootView, R.id.device_list_empty);

      LinearLayout downloadButton = ViewBindings.findChildViewById(rootView, R.id.download_button);

      ImageView downloadChart = ViewBindings.findChildViewById(rootView, R.id.download_chart);

      TextView downloadNumber = ViewBindings.findChildViewById(rootView, R.id.download_number);

      TextView downloadText = ViewBindings.findChildViewById(rootView, R.id.download_text);

      TextView downloadUnit = ViewBindings.findChildViewById(rootView, R.id.download_unit);

      // id is assigned before each required lookup and checked right after, so the checks run in
      // declaration order and only the first missing view is reported even if several are absent.
      id = R.id.global_button;
      ImageView globalButton = ViewBindings.findChildViewById(rootView, id);
      if (globalButton == null) {
        break missingId;
      }

      id = R.id.internet_status_icon;
      ImageView internetStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (internetStatusIcon == null) {
        break missingId;
      }

      id = R.id.lan_connect_count;
      TextView lanConnectCount = ViewBindings.findChildViewById(rootView, id);
      if (lanConnectCount == null) {
        break missingId;
      }

      id = R.id.lan_device_button;
      FrameLayout lanDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (lanDeviceButton == null) {
        break missingId;
      }

      // Optional and required lookups are interleaved in alphabetical field order; moving a
      // required check changes which id is reported when more than one is missing.
      ImageView lightButton = ViewBindings.findChildViewById(rootView, R.id.light_button);

      ListView listView = ViewBindings.findChildViewById(rootView, R.id.list_view);

      LinearLayout lowerPartView = ViewBindings.findChildViewById(rootView, R.id.lower_part_view);

      id = R.id.mesh_button;
      ImageView meshButton = ViewBindings.findChildViewById(rootView, id);
      if (meshButton == null) {
        break missingId;
      }

      id = R.id.router;
      FrameLayout router = ViewBindings.findChildViewById(rootView, id);
      if (router == null) {
        break missingId;
      }

      View routerBottomLine = ViewBindings.findChildViewById(rootView, R.id.router_bottom_line);

      LinearLayout speedView = ViewBindings.findChildViewById(rootView, R.id.speed_view);

      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);

      LinearLayout uploadButton = ViewBindings.findChildViewById(rootView, R.id.upload_button);

      ImageView uploadChart = ViewBindings.findChildViewById(rootView, R.id.upload_chart);

      TextView uploadNumber = ViewBindings.findChildViewById(rootView, R.id.upload_number);

      TextView uploadText = ViewBindings.findChildViewById(rootView, R.id.upload_text);

      TextView uploadUnit = ViewBindings.findChildViewById(rootView, R.id.upload_unit);

      LinearLayout upperPartView = ViewBindings.findChildViewById(rootView, R.id.upper_part_view);

      ImageView usbButton = ViewBindings.findChildViewById(rootView, R.id.usb_button);

      id = R.id.wifi_button;
      ImageView wifiButton = ViewBindings.findChildViewById(rootView, id);
      if (wifiButton == null) {
        break missingId;
      }

      id = R.id.wifi_connect_count;
      TextView wifiConnectCount = ViewBindings.findChildViewById(rootView, id);
      if (wifiConnectCount == null) {
        break missingId;
      }

      id = R.id.wifi_device_button;
      FrameLayout wifiDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (wifiDeviceButton == null) {
        break missingId;
      }

      // wpsButton is the last lookup, and reaching the return means all nine required views were
      // found, so the constructor receives non-null values for every required view parameter.
      ImageView wpsButton = ViewBindings.findChildViewById(rootView, R.id.wps_button);

      // Arguments follow the constructor's parameter order, which must match exactly because
      // neighbours often share a type, such as the upload TextViews, and a swap would still
      // compile.
      return new FragmentOverviewBinding(rootView, buttonView, deviceListEmpty, downloadButton,
          downloadChart, downloadNumber, downloadText, downloadUnit, globalButton,
          internetStatusIcon, lanConnectCount, lanDeviceButton, lightButton, listView,
          lowerPartView, meshButton, router, routerBottomLine, speedView, title, uploadButton,
          uploadChart, uploadNumber, uploadText, uploadUnit, upperPartView, usbButton, wifiButton,
          wifiConnectCount, wifiDeviceButton, wpsButton);
    }
    // Reached only through break; the numeric id is turned into its full resource name, for
    // example one ending in id/mesh_button when meshButton was missing, so the message names the
    // layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
