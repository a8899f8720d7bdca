/*
 * Fills the four ViewHolder fields from the row view by id through the ButterKnife finder, casting
 * each to its declared type. unbind sets every field back to null.
 */
package com.zalvono.dsrouter.overview;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.R;

import butterknife.ButterKnife;

public class ConnectionDeviceAdapter$ViewHolder$$ViewBinder<T extends ConnectionDeviceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    public ConnectionDeviceAdapter$ViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // title is looked up as a required view, so a layout without it fails here. The other four
        // use findOptionalView and stay null when absent, which is why the adapter null-checks
        // them.
        target.title = (TextView)finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.icon = (ImageView)finder.castView(finder.findOptionalView(source, R.id.icon, null), R.id.icon, "field 'icon'");
        target.uploadSpeedText = (TextView)finder.castView(finder.findOptionalView(source, com.zalvono.dsrouter.R.id.upload_speed_text, null), com.zalvono.dsrouter.R.id.upload_speed_text, "field 'uploadSpeedText'");
        target.downloadSpeedText = (TextView)finder.castView(finder.findOptionalView(source, com.zalvono.dsrouter.R.id.download_speed_text, null), com.zalvono.dsrouter.R.id.download_speed_text, "field 'downloadSpeedText'");
        target.ipText = (TextView)finder.castView(finder.findOptionalView(source, com.zalvono.dsrouter.R.id.ip_text, null), com.zalvono.dsrouter.R.id.ip_text, "field 'ipText'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field means the holder no longer keeps the row's views.
        target.title = null;
        target.icon = null;
        target.uploadSpeedText = null;
        target.downloadSpeedText = null;
        target.ipText = null;
    }
}
