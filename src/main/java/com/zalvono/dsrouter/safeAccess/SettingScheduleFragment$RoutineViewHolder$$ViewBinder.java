/*
 * Fills a routine row holder's text, bar container, spacer and schedule bar from the row view
 * after the parent binder runs, and clears all four on unbind. barView and midSpace are kept as
 * plain View, so only their presence is checked. content and bar are also cast to their declared
 * widget types, so a view of another type fails the bind.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.widget.ScheduleBar;
import com.zalvono.dsrouter.widget.SynoSimpleAdapter$ViewHolder$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class SettingScheduleFragment$RoutineViewHolder$$ViewBinder<T extends SettingScheduleFragment.RoutineViewHolder> extends SynoSimpleAdapter$ViewHolder$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    target.content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.bar_view, "field 'barView'");
    target.barView = view;
    view = finder.findRequiredView(source, R.id.mid_space, "field 'midSpace'");
    target.midSpace = view;
    target.bar = (ScheduleBar) finder.castView((View) finder.findRequiredView(source, R.id.bar, "field 'bar'"), R.id.bar, "field 'bar'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.content = null;
    target.barView = null;
    target.midSpace = null;
    target.bar = null;
  }
}
