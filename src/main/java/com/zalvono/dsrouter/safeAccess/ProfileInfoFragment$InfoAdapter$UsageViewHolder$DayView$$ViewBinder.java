/*
 * Fills a DayView's fields from one day page of the usage pager. Six views are looked up and cast
 * to their field types, and the content and loading containers are stored as plain Views. unbind
 * clears all eight fields. The usage holder calls bind once for each day page, passing that page
 * as the source.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class ProfileInfoFragment$InfoAdapter$UsageViewHolder$DayView$$ViewBinder<T extends ProfileInfoFragment.InfoAdapter.UsageViewHolder.DayView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Lookups search only inside source. Today's and yesterday's pages use the same ids, so each
    // DayView still gets its own copies.
    view = finder.findRequiredView(source, R.id.date_previous, "field 'prevView'");
    target.prevView = finder.castView(view, R.id.date_previous, "field 'prevView'");
    view = finder.findRequiredView(source, R.id.date_next, "field 'nextView'");
    target.nextView = finder.castView(view, R.id.date_next, "field 'nextView'");
    view = finder.findRequiredView(source, R.id.date_text, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.date_text, "field 'dateText'");
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.hour, "field 'hour'");
    target.hour = finder.castView(view, R.id.hour, "field 'hour'");
    view = finder.findRequiredView(source, R.id.minute, "field 'minute'");
    target.minute = finder.castView(view, R.id.minute, "field 'minute'");
    // These two stay plain Views because the usage holder only toggles their visibility.
    target.contentView = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.loadingView = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
  }

  @Override
  public void unbind(T target) {
    target.prevView = null;
    target.nextView = null;
    target.dateText = null;
    target.bar = null;
    target.hour = null;
    target.minute = null;
    target.contentView = null;
    target.loadingView = null;
  }
}
