/*
 * Looks up the required view with id pager in the source, casts it to SwapControlViewPager and
 * stores it in the fragment's mPager field; unbind sets that field back to null so the fragment
 * stops referring to the view.
 */
package com.zalvono.dsrouter.mesh;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;

public class MeshAddNamingPagerFragment$$ViewBinder<T extends com.zalvono.dsrouter.mesh.MeshAddNamingPagerFragment>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (SwapControlViewPager) finder.castView(view, R.id.pager, "field 'mPager'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
  }
}
