/*
 * Wires the five view fields of a device row holder to views in its layout and clears them again:
 * bind looks each one up by resource id through the ButterKnife finder and casts it to the field's
 * type, and unbind sets all five back to null.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.ScheduleBar;

public class DeviceListFragment$DeviceAdapter$DeviceViewHolder$$ViewBinder<T extends DeviceListFragment.DeviceAdapter.DeviceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not in the row, so a
    // layout missing any of these ids cannot bind.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.ip, "field 'mIp'");
    target.mIp = finder.castView(view, R.id.ip, "field 'mIp'");
    view = finder.findRequiredView(source, R.id.bar, "field 'mBar'");
    target.mBar = finder.castView(view, R.id.bar, "field 'mBar'");
    view = finder.findRequiredView(source, R.id.device_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.device_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.status_image, "field 'mStatusIcon'");
    target.mStatusIcon = finder.castView(view, R.id.status_image, "field 'mStatusIcon'");
  }

  @Override
  public void unbind(final T target) {
    // Dropping the references after unbind keeps the holder from pointing at views that are no
    // longer in use.
    target.mTitle = null;
    target.mIp = null;
    target.mBar = null;
    target.mIcon = null;
    target.mStatusIcon = null;
  }
}
