/*
 * Extends the base ViewHolder binder for RuleViewHolder. bind first lets the superclass bind its
 * own fields, then finds the required view with id R.id.icon and casts it into icon. unbind clears
 * the superclass fields, then icon.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;
import android.widget.ImageView;

import androidx.media.R;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.widget.SynoSimpleAdapter$ViewHolder$$ViewBinder;

public class SettingScheduleDayEditFragment$RuleViewHolder$$ViewBinder<T extends SettingScheduleDayEditFragment.RuleViewHolder> extends SynoSimpleAdapter$ViewHolder$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    target.icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'icon'"), R.id.icon, "field 'icon'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.icon = null;
  }
}
