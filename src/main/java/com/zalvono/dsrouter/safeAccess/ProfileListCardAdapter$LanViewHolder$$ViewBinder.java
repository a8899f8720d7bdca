/*
 * Copies the views of one profile card into the ten view fields of a LanViewHolder, and clears
 * them again. bind looks up each view by its resource id in the source and casts it where the
 * field's type is narrower than View. unbind sets the same ten fields back to null so the holder
 * no longer references the layout.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.ScheduleBar;

public class ProfileListCardAdapter$LanViewHolder$$ViewBinder<T extends ProfileListCardAdapter.LanViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout, and the quoted field name is
   * used in that error. Every id here must therefore exist in safe_access_profile_overview_item.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mNameText'");
    target.mNameText = finder.castView(view, R.id.name, "field 'mNameText'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.time_block, "field 'mTimeBlockView'");
    // This field and mSafeSearchView stay plain View with no cast, because the adapter only
    // toggles their visibility.
    target.mTimeBlockView = view;
    view = finder.findRequiredView(source, R.id.schedule, "field 'mScheduleText'");
    target.mScheduleText = finder.castView(view, R.id.schedule, "field 'mScheduleText'");
    view = finder.findRequiredView(source, R.id.quota, "field 'mQuotaText'");
    target.mQuotaText = finder.castView(view, R.id.quota, "field 'mQuotaText'");
    view = finder.findRequiredView(source, R.id.filter, "field 'mFilterView'");
    target.mFilterView = finder.castView(view, R.id.filter, "field 'mFilterView'");
    view = finder.findRequiredView(source, R.id.safe_search, "field 'mSafeSearchView'");
    target.mSafeSearchView = view;
    view = finder.findRequiredView(source, R.id.device, "field 'mDeviceView'");
    target.mDeviceView = finder.castView(view, R.id.device, "field 'mDeviceView'");
    view = finder.findRequiredView(source, R.id.bar, "field 'mBar'");
    target.mBar = finder.castView(view, R.id.bar, "field 'mBar'");
    view = finder.findRequiredView(source, R.id.status_image, "field 'mStatusIcon'");
    target.mStatusIcon = finder.castView(view, R.id.status_image, "field 'mStatusIcon'");
  }

  /**
   * Nulls the same fields that bind assigns, in the same order.
   */
  @Override public void unbind(T target) {
    target.mNameText = null;
    target.mAvatarView = null;
    target.mTimeBlockView = null;
    target.mScheduleText = null;
    target.mQuotaText = null;
    target.mFilterView = null;
    target.mSafeSearchView = null;
    target.mDeviceView = null;
    target.mBar = null;
    target.mStatusIcon = null;
  }
}
