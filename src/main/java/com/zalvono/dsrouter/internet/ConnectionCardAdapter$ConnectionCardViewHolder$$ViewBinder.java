/*
 * Wires the card holder's seven view fields to their views in an inflated list item, and clears
 * them again later. bind looks up each required view by its id in the source and casts it to the
 * field's declared type. A layout that lacks one of these ids, or holds a view of another type,
 * therefore fails at bind time rather than on first use. unbind sets every field back to null, so
 * the holder keeps no views after release. A field added to the holder needs a matching pair of
 * lines in both methods.
 */
package com.zalvono.dsrouter.internet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class ConnectionCardAdapter$ConnectionCardViewHolder$$ViewBinder<T extends ConnectionCardAdapter.ConnectionCardViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ip_value_text, "field 'mIpText'");
    target.mIpText = finder.castView(view, R.id.ip_value_text, "field 'mIpText'");
    view = finder.findRequiredView(source, R.id.dns_value_text, "field 'mDnsText'");
    target.mDnsText = finder.castView(view, R.id.dns_value_text, "field 'mDnsText'");
    view = finder.findRequiredView(source, R.id.gw_value_text, "field 'mGwText'");
    target.mGwText = finder.castView(view, R.id.gw_value_text, "field 'mGwText'");
    view = finder.findRequiredView(source, R.id.interface_text, "field 'mIFaceText'");
    target.mIFaceText = finder.castView(view, R.id.interface_text, "field 'mIFaceText'");
    view = finder.findRequiredView(source, R.id.interface_image, "field 'mIFaceImage'");
    target.mIFaceImage = finder.castView(view, R.id.interface_image, "field 'mIFaceImage'");
    view = finder.findRequiredView(source, R.id.status_text, "field 'mStatusText'");
    target.mStatusText = finder.castView(view, R.id.status_text, "field 'mStatusText'");
    view = finder.findRequiredView(source, R.id.status_image, "field 'mStatusImage'");
    target.mStatusImage = finder.castView(view, R.id.status_image, "field 'mStatusImage'");
  }

  @Override public void unbind(T target) {
    target.mIpText = null;
    target.mDnsText = null;
    target.mGwText = null;
    target.mIFaceText = null;
    target.mIFaceImage = null;
    target.mStatusText = null;
    target.mStatusImage = null;
  }
}
