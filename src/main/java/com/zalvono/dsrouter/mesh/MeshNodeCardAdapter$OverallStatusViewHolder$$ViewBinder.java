/*
 * Attaches an OverallStatusViewHolder's fields to the views in the status layout and clears them
 * on unbind. All five lookups are required, so the layout must contain wrapper, status, desc,
 * desc_instruction and status_image. The wrapper is kept as a plain View because the holder only
 * changes its background and click listener.
 */
package com.zalvono.dsrouter.mesh;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class MeshNodeCardAdapter$OverallStatusViewHolder$$ViewBinder<T extends MeshNodeCardAdapter.OverallStatusViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mView = finder.findRequiredView(source, R.id.wrapper, "field 'mView'");
    target.mStatusText = finder.castView((View) finder.findRequiredView(source, R.id.status, "field 'mStatusText'"), R.id.status, "field 'mStatusText'");
    target.mDescText = finder.castView((View) finder.findRequiredView(source, R.id.desc, "field 'mDescText'"), R.id.desc, "field 'mDescText'");
    target.mDescInstText = finder.castView((View) finder.findRequiredView(source, R.id.desc_instruction, "field 'mDescInstText'"), R.id.desc_instruction, "field 'mDescInstText'");
    target.mStatusImage = finder.castView((View) finder.findRequiredView(source, R.id.status_image, "field 'mStatusImage'"), R.id.status_image, "field 'mStatusImage'");
  }

  @Override
  public void unbind(T target) {
    target.mView = null;
    target.mStatusText = null;
    target.mDescText = null;
    target.mDescInstText = null;
    target.mStatusImage = null;
  }
}
