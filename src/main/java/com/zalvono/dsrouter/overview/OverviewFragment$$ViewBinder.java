/*
 * Connects the overview layout's views to the fragment's package-visible fields and routes their
 * clicks to the fragment's handler methods; unbind later drops those field references. bind looks
 * up each id as a required view and casts it to the field's declared type. For clickable ids it
 * attaches a debouncing listener that forwards to the matching fragment method. Three ids (global,
 * LAN device and Wi-Fi device buttons) get only a listener and no field, so unbind clears exactly
 * the twelve fields that bind sets.
 */
package com.zalvono.dsrouter.overview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class OverviewFragment$$ViewBinder<T extends OverviewFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is missing from the inflated layout, and the quoted
        // text names the field in that failure; castView then casts the result to the field's
        // declared type.
        target.mLanDeviceCountText = finder.castView((View) finder.findRequiredView(source, R.id.lan_connect_count, "field 'mLanDeviceCountText'"), R.id.lan_connect_count, "field 'mLanDeviceCountText'");
        target.mWifiDeviceCountText = finder.castView((View) finder.findRequiredView(source, R.id.wifi_connect_count, "field 'mWifiDeviceCountText'"), R.id.wifi_connect_count, "field 'mWifiDeviceCountText'");
        target.mUploadText = finder.castView((View) finder.findRequiredView(source, R.id.upload_text, "field 'mUploadText'"), R.id.upload_text, "field 'mUploadText'");
        target.mDownloadText = finder.castView((View) finder.findRequiredView(source, R.id.download_text, "field 'mDownloadText'"), R.id.download_text, "field 'mDownloadText'");
        target.mInternetStatusIcon = finder.castView((View) finder.findRequiredView(source, R.id.internet_status_icon, "field 'mInternetStatusIcon'"), R.id.internet_status_icon, "field 'mInternetStatusIcon'");
        // One local is reused for each clickable id, so the same View object receives both the
        // field assignment and the click listener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.wifi_button, "field 'mWifiButton' and method 'openWifiSetting'");
        target.mWifiButton = finder.castView(view, R.id.wifi_button, "field 'mWifiButton'");
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap
        // does not open the Wi-Fi screen twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openWifiSetting();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.mesh_button, "field 'mMeshButton' and method 'openMeshPage'");
        target.mMeshButton = finder.castView(view, R.id.mesh_button, "field 'mMeshButton'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openMeshPage();
            }
        });
        // These fields are declared as plain View, so no cast step is needed.
        target.mRouterButton = (View) finder.findRequiredView(source, R.id.router, "field 'mRouterButton'");
        target.mUpperPartView = (View) finder.findRequiredView(source, R.id.upper_part_view, "field 'mUpperPartView'");
        target.mSpeedView = (View) finder.findRequiredView(source, R.id.speed_view, "field 'mSpeedView'");
        target.mRouterBottomLine = (View) finder.findRequiredView(source, R.id.router_bottom_line, "field 'mRouterBottomLine'");
        target.mLowerPartView = (View) finder.findRequiredView(source, R.id.lower_part_view, "field 'mLowerPartView'");
        // No field is bound for this id; the view only exists to forward clicks to onGlobalClick.
        view = (View) finder.findRequiredView(source, R.id.global_button, "method 'onGlobalClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onGlobalClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.lan_device_button, "method 'onOpenLanTrafficControl'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onOpenLanTrafficControl();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.wifi_device_button, "method 'onOpenWifiTrafficControl'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onOpenWifiTrafficControl();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only field references are cleared here; the click listeners stay attached to the views,
        // which are dropped along with the view hierarchy.
        target.mLanDeviceCountText = null;
        target.mWifiDeviceCountText = null;
        target.mUploadText = null;
        target.mDownloadText = null;
        target.mInternetStatusIcon = null;
        target.mWifiButton = null;
        target.mMeshButton = null;
        target.mRouterButton = null;
        target.mUpperPartView = null;
        target.mSpeedView = null;
        target.mRouterBottomLine = null;
        target.mLowerPartView = null;
    }
}
