/*
 * Binds a day row's schedule bar and routine icon from the row view after the base holder binding
 * runs, and nulls both after the base unbind has run. The super calls come first so fields the
 * parent binder sets are filled before these two. A missing or wrongly typed view makes binding
 * fail.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.widget.ScheduleBar;
import com.zalvono.dsrouter.widget.SynoSimpleAdapter$ViewHolder$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class SettingScheduleFragment$DayViewHolder$$ViewBinder<T extends SettingScheduleFragment.DayViewHolder> extends SynoSimpleAdapter$ViewHolder$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    target.bar = (ScheduleBar) finder.castView((View) finder.findRequiredView(source, R.id.bar, "field 'bar'"), R.id.bar, "field 'bar'");
    target.routineIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.routine, "field 'routineIcon'"), R.id.routine, "field 'routineIcon'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.bar = null;
    target.routineIcon = null;
  }
}
