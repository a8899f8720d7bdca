/*
 * Copies the toolbar, title and content views found under the source into the matching fields of
 * an EulaDialogFragment. unbind sets the same three fields back to null, so the fragment no longer
 * holds the views.
 */
package com.zalvono.dsrouter.install;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class EulaDialogFragment$$ViewBinder<T extends EulaDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes the target field's name, so ButterKnife can name that field in the error
    // it raises when the id is absent or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.announce_title, "field 'mAnnounceTitle'");
    target.mAnnounceTitle = finder.castView(view, R.id.announce_title, "field 'mAnnounceTitle'");
    view = finder.findRequiredView(source, R.id.announce_content, "field 'mAnnounceContent'");
    target.mAnnounceContent = finder.castView(view, R.id.announce_content, "field 'mAnnounceContent'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mAnnounceTitle = null;
    target.mAnnounceContent = null;
  }
}
