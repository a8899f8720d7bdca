/*
 * Binds a TimeViewHolder's title and content TextViews from its row view after the base holder
 * binder has run, and clears them after the base unbind. The title id comes from androidx.media.R
 * while content uses the app's own R. findRequiredView fails, naming the field, if either view is
 * absent from the row.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;
import android.widget.TextView;

import androidx.media.R;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.widget.SynoSimpleAdapter$ViewHolder$$ViewBinder;

public class SettingScheduleTimePickFragment$TimeViewHolder$$ViewBinder<T extends SettingScheduleTimePickFragment.TimeViewHolder> extends SynoSimpleAdapter$ViewHolder$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, com.zalvono.dsrouter.R.id.content, "field 'content'");
    target.content = (TextView) finder.castView(view, com.zalvono.dsrouter.R.id.content, "field 'content'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.title = null;
    target.content = null;
  }
}
