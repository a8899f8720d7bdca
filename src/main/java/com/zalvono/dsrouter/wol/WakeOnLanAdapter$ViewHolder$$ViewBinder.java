/*
 * Connects each view field of the Wake-on-LAN row holder to its view in the inflated row, looking
 * each one up by resource id and casting it to the field's declared type. The holder's constructor
 * calls ButterKnife.bind, which runs bind here, and unbind clears the references again.
 */
package com.zalvono.dsrouter.wol;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class WakeOnLanAdapter$ViewHolder$$ViewBinder<T extends WakeOnLanAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, so the row layout must contain
    // every id used here; the description string names the field in that failure.
    view = finder.findRequiredView(source, R.id.remove_image, "field 'removeView'");
    target.removeView = finder.castView(view, R.id.remove_image, "field 'removeView'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.title_layout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.wol_btn_layout, "field 'wolBtnLayout'");
    target.wolBtnLayout = finder.castView(view, R.id.wol_btn_layout, "field 'wolBtnLayout'");
    view = finder.findRequiredView(source, R.id.wol_btn_separate, "field 'wolBtnSep'");
    // wolBtnSep is declared as a plain View, so the looked-up view is assigned without a cast.
    target.wolBtnSep = view;
    view = finder.findRequiredView(source, R.id.wol_btn_icon, "field 'wolBtnIcon'");
    target.wolBtnIcon = finder.castView(view, R.id.wol_btn_icon, "field 'wolBtnIcon'");
    view = finder.findRequiredView(source, R.id.wol_btn_progressbar, "field 'wolBtnProgress'");
    target.wolBtnProgress = finder.castView(view, R.id.wol_btn_progressbar, "field 'wolBtnProgress'");
  }

  @Override
  public void unbind(T target) {
    // Every field is nulled, so any use of the holder after unbind meets null views.
    target.removeView = null;
    target.titleLayout = null;
    target.title = null;
    target.content = null;
    target.icon = null;
    target.wolBtnLayout = null;
    target.wolBtnSep = null;
    target.wolBtnIcon = null;
    target.wolBtnProgress = null;
  }
}
