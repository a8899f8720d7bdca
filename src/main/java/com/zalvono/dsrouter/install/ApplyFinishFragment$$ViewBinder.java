/*
 * Wires the views of the apply-finish layout into the package-private fields of
 * ApplyFinishFragment and routes two button clicks to its handlers. bind looks up each view by id
 * in the given source, casts it when the field is a TextView, and attaches debounced click
 * listeners. unbind clears the same twelve fields, so the fragment holds no view references
 * afterwards.
 */
package com.zalvono.dsrouter.install;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

public class ApplyFinishFragment$$ViewBinder<T extends ApplyFinishFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids makes binding fail
   * with an error that names the field from the description string. Fields typed as plain View are
   * assigned without a cast.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDescText'");
    target.mDescText = finder.castView(view, R.id.desc, "field 'mDescText'");
    view = finder.findRequiredView(source, R.id.percent, "field 'mPercentText'");
    target.mPercentText = finder.castView(view, R.id.percent, "field 'mPercentText'");
    view = finder.findRequiredView(source, R.id.percent_sign, "field 'mPercentSign'");
    target.mPercentSign = finder.castView(view, R.id.percent_sign, "field 'mPercentSign'");
    view = finder.findRequiredView(source, R.id.circle, "field 'mCircleBackground'");
    target.mCircleBackground = view;
    view = finder.findRequiredView(source, R.id.circle_wrapper, "field 'mCircleWrapper'");
    target.mCircleWrapper = view;
    view = finder.findRequiredView(source, R.id.complete_outer_circle, "field 'mOuterCircle'");
    target.mOuterCircle = view;
    view = finder.findRequiredView(source, R.id.complete_inner_circle, "field 'mInnerCircle'");
    target.mInnerCircle = view;
    // This one view backs both the mStartButton field and the onStartClick handler, so the
    // description names both.
    view = finder.findRequiredView(source, R.id.start_manage_button, "field 'mStartButton' and method 'onStartClick'");
    target.mStartButton = finder.castView(view, R.id.start_manage_button, "field 'mStartButton'");
    // The debouncing listener ignores further clicks until the first one has been handled, so a
    // double tap does not call onStartClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onStartClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.start_button_bottom_space, "field 'mStartButtonBottomSpace'");
    target.mStartButtonBottomSpace = view;
    view = finder.findRequiredView(source, R.id.add_mesh_button, "field 'mAddMeshButton' and method 'onAddMeshClick'");
    target.mAddMeshButton = finder.castView(view, R.id.add_mesh_button, "field 'mAddMeshButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onAddMeshClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.complete_check, "field 'mCheckView'");
    target.mCheckView = view;
  }

  /**
   * Clears the same twelve fields that bind set, so the fragment does not keep views alive after
   * its view is gone. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTitleText = null;
    target.mDescText = null;
    target.mPercentText = null;
    target.mPercentSign = null;
    target.mCircleBackground = null;
    target.mCircleWrapper = null;
    target.mOuterCircle = null;
    target.mInnerCircle = null;
    target.mStartButton = null;
    target.mStartButtonBottomSpace = null;
    target.mAddMeshButton = null;
    target.mCheckView = null;
  }
}
