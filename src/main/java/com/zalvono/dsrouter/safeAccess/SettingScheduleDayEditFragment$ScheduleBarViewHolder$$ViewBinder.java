/*
 * Binds ScheduleBarViewHolder after the base SynoSimpleAdapter ViewHolder binder has bound its own
 * fields. The required view with id R.id.bar is cast to ScheduleBar and stored in mBar, and unbind
 * nulls it after the superclass clears its fields.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.widget.ScheduleBar;
import com.zalvono.dsrouter.widget.SynoSimpleAdapter$ViewHolder$$ViewBinder;

public class SettingScheduleDayEditFragment$ScheduleBarViewHolder$$ViewBinder<T extends SettingScheduleDayEditFragment.ScheduleBarViewHolder> extends SynoSimpleAdapter$ViewHolder$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    target.mBar = (ScheduleBar) finder.castView((View) finder.findRequiredView(source, R.id.bar, "field 'mBar'"), R.id.bar, "field 'mBar'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mBar = null;
  }
}
