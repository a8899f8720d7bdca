/*
 * Looks up the six views of a device row by id, casts each one to its field type in the
 * ViewHolder, and nulls all six in unbind so the holder drops its view references. Every lookup is
 * required, so a layout missing any of these ids fails at bind time instead of leaving a null
 * field.
 */
package com.zalvono.dsrouter.trafficMonitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.RatioBar;

public class DeviceListAdapter$ViewHolder$$ViewBinder<T extends DeviceListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.upload, "field 'upload'");
    target.upload = finder.castView(view, R.id.upload, "field 'upload'");
    view = finder.findRequiredView(source, R.id.download, "field 'download'");
    target.download = finder.castView(view, R.id.download, "field 'download'");
    // The ratio field is bound from R.id.ratio_bar, so the id and the field name differ; renaming
    // either one needs the other kept in step.
    view = finder.findRequiredView(source, R.id.ratio_bar, "field 'ratio'");
    target.ratio = finder.castView(view, R.id.ratio_bar, "field 'ratio'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.content = null;
    target.icon = null;
    target.upload = null;
    target.download = null;
    target.ratio = null;
  }
}
