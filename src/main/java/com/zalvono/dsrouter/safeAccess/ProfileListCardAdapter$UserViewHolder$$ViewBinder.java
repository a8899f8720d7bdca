/*
 * Binds the views that only user profile cards have, on top of the ten that the LAN binder already
 * covers. bind first lets the parent binder fill the shared fields. It then fills six more: the
 * button block, the initial, and the reward and pause buttons with their labels. It also attaches
 * click listeners that forward to the holder's onRewardClick and onPauseClick. unbind mirrors this
 * by clearing the parent's fields and then its own.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

public class ProfileListCardAdapter$UserViewHolder$$ViewBinder<T extends ProfileListCardAdapter.UserViewHolder> extends ProfileListCardAdapter$LanViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The shared fields are filled through the parent binder, so the user-only fields below are
    // the only ones this class adds.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.button_block, "field 'mButtonBlock'");
    target.mButtonBlock = finder.castView(view, R.id.button_block, "field 'mButtonBlock'");
    view = finder.findRequiredView(source, R.id.initial, "field 'mInitial'");
    target.mInitial = finder.castView(view, R.id.initial, "field 'mInitial'");
    view = finder.findRequiredView(source, R.id.reward_button, "field 'mRewardButton' and method 'onRewardClick'");
    target.mRewardButton = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled. A quick double tap therefore reaches onRewardClick only once. The pause button
    // below works the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onRewardClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.reward_button_text, "field 'mRewardText'");
    target.mRewardText = finder.castView(view, R.id.reward_button_text, "field 'mRewardText'");
    view = finder.findRequiredView(source, R.id.pause_button, "field 'mPauseButton' and method 'onPauseClick'");
    target.mPauseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onPauseClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.pause_button_text, "field 'mPauseText'");
    target.mPauseText = finder.castView(view, R.id.pause_button_text, "field 'mPauseText'");
  }

  /**
   * Clears the shared fields through the parent binder, then the six user-only fields, so a bind
   * followed by unbind leaves no view references.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mButtonBlock = null;
    target.mInitial = null;
    target.mRewardButton = null;
    target.mRewardText = null;
    target.mPauseButton = null;
    target.mPauseText = null;
  }
}
