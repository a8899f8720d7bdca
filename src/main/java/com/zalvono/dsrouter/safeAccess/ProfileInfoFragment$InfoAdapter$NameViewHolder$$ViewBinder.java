/*
 * Binds a name row's views to its holder. For each field, bind looks up the required view by id
 * inside source, casts it to the field's declared type and stores it on target. The reward and
 * pause buttons also get click listeners that forward taps to the holder's onRewardClick and
 * onPauseClick. unbind sets every one of these fields back to null.
 */
package com.zalvono.dsrouter.safeAccess;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

public class ProfileInfoFragment$InfoAdapter$NameViewHolder$$ViewBinder<T extends ProfileInfoFragment.InfoAdapter.NameViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // `view` is reused for every lookup before the cast. The quoted text names the field, and for
    // the two buttons also the method, so a failed lookup reports which binding broke.
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mNameText'");
    target.mNameText = finder.castView(view, R.id.name, "field 'mNameText'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarView'");
    target.mAvatarView = finder.castView(view, R.id.avatar, "field 'mAvatarView'");
    view = finder.findRequiredView(source, R.id.small_avatar, "field 'mSmallAvatarView'");
    target.mSmallAvatarView = finder.castView(view, R.id.small_avatar, "field 'mSmallAvatarView'");
    view = finder.findRequiredView(source, R.id.concerned, "field 'mConcernedText'");
    target.mConcernedText = finder.castView(view, R.id.concerned, "field 'mConcernedText'");
    view = finder.findRequiredView(source, R.id.initial, "field 'mInitial'");
    target.mInitial = finder.castView(view, R.id.initial, "field 'mInitial'");
    view = finder.findRequiredView(source, R.id.status_image, "field 'mStatusIcon'");
    target.mStatusIcon = finder.castView(view, R.id.status_image, "field 'mStatusIcon'");
    // mButtonsView is a plain View, so the view that is found is stored directly without a cast.
    target.mButtonsView = finder.findRequiredView(source, R.id.buttons, "field 'mButtonsView'");
    view = finder.findRequiredView(source, R.id.reward_button, "field 'mRewardButton' and method 'onRewardClick'");
    target.mRewardButton = view;
    // The listener captures target, which is why target is final. The debouncing base class
    // filters rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRewardClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pause_button, "field 'mPauseButton' and method 'onPauseClick'");
    target.mPauseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPauseClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reward_button_text, "field 'mRewardText'");
    target.mRewardText = finder.castView(view, R.id.reward_button_text, "field 'mRewardText'");
    view = finder.findRequiredView(source, R.id.pause_button_text, "field 'mPauseText'");
    target.mPauseText = finder.castView(view, R.id.pause_button_text, "field 'mPauseText'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
  }

  @Override
  public void unbind(T target) {
    // Dropping these references lets the views be released while the holder object itself lives
    // on.
    target.mNameText = null;
    target.mAvatarView = null;
    target.mSmallAvatarView = null;
    target.mConcernedText = null;
    target.mInitial = null;
    target.mStatusIcon = null;
    target.mButtonsView = null;
    target.mRewardButton = null;
    target.mPauseButton = null;
    target.mRewardText = null;
    target.mPauseText = null;
    target.mContent = null;
  }
}
