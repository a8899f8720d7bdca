/*
 * Connects the SRM announcement fragment's title, content, group and terms text views to its
 * fields through ButterKnife. It also wires debounced click handlers for terms, privacy and accept
 * to the fragment's no-argument methods. unbind clears the field references.
 */
package com.zalvono.dsrouter.install;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;

public class SRMEulaDialogFragment$$ViewBinder<T extends SRMEulaDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.group, "field 'mGroup'");
    target.mGroup = finder.castView(view, R.id.group, "field 'mGroup'");
    // The terms view is both stored in mTos and given a click handler, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.tos, "field 'mTos' and method 'onTosClick'");
    target.mTos = finder.castView(view, R.id.tos, "field 'mTos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTosClick();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy, "method 'onPrivacyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onPrivacyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_accept, "method 'onAcceptClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAcceptClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the privacy and accept buttons have no fields, and the click
   * listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mContent = null;
    target.mGroup = null;
    target.mTos = null;
  }
}
