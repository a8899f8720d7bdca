/*
 * Binds MeshAddNamingFragment's views with Butter Knife. bind looks up each view by id in the
 * source, casts it to the field's type and stores it on the fragment, so bind must run before
 * those fields are read. It also routes skip and next clicks to the fragment's handlers.
 * findRequiredView throws when an id is absent, and the description strings name the affected
 * field or method in that error. unbind nulls the view fields again.
 */
package com.zalvono.dsrouter.mesh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.EditableSpinnerTextView;

public class MeshAddNamingFragment$$ViewBinder<T extends com.zalvono.dsrouter.mesh.MeshAddNamingFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Holds the two button views, which need listeners as well as, for skip, a field.
    View view;
    target.mTitleText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.title, "field 'mTitleText'"), R.id.title, "field 'mTitleText'");
    target.mDescText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.desc, "field 'mDescText'"), R.id.desc, "field 'mDescText'");
    target.mNameView = (EditableSpinnerTextView)finder.castView((View)finder.findRequiredView(source, R.id.name, "field 'mNameView'"), R.id.name, "field 'mNameView'");
    target.mNameSpinnerView = (View)finder.findRequiredView(source, R.id.name_spinner, "field 'mNameSpinnerView'");
    target.mPinCodeTitleView = (View)finder.findRequiredView(source, R.id.pin_code_title, "field 'mPinCodeTitleView'");
    target.mPinCodeView = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.pin_code, "field 'mPinCodeView'"), R.id.pin_code, "field 'mPinCodeView'");
    target.mInfoModel = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.info_model, "field 'mInfoModel'"), R.id.info_model, "field 'mInfoModel'");
    target.mInfoModelLayout = (ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.info_model_layout, "field 'mInfoModelLayout'"), R.id.info_model_layout, "field 'mInfoModelLayout'");
    target.mInfoSN = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.info_sn, "field 'mInfoSN'"), R.id.info_sn, "field 'mInfoSN'");
    target.mInfoUptime = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.info_uptime, "field 'mInfoUptime'"), R.id.info_uptime, "field 'mInfoUptime'");
    target.mInfoUptimeLayout = (ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.info_uptime_layout, "field 'mInfoUptimeLayout'"), R.id.info_uptime_layout, "field 'mInfoUptimeLayout'");
    target.mInfoConnType = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.info_conn_type, "field 'mInfoConnType'"), R.id.info_conn_type, "field 'mInfoConnType'");
    target.mInfoConnTypeLayout = (ViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.info_conn_type_layout, "field 'mInfoConnTypeLayout'"), R.id.info_conn_type_layout, "field 'mInfoConnTypeLayout'");
    // The skip button is both stored and wired, so its description names both the field and the
    // handler.
    view = (View)finder.findRequiredView(source, R.id.skip_button, "field 'mSkipButton' and method 'onSkipClick'");
    target.mSkipButton = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a double tap does
    // not run onSkipClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick(p0);
      }
    });
    // The next button has no field, so only its click handler is bound.
    view = (View)finder.findRequiredView(source, R.id.next_button, "method 'onNextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here. The click listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.mTitleText = null;
    target.mDescText = null;
    target.mNameView = null;
    target.mNameSpinnerView = null;
    target.mPinCodeTitleView = null;
    target.mPinCodeView = null;
    target.mInfoModel = null;
    target.mInfoModelLayout = null;
    target.mInfoSN = null;
    target.mInfoUptime = null;
    target.mInfoUptimeLayout = null;
    target.mInfoConnType = null;
    target.mInfoConnTypeLayout = null;
    target.mSkipButton = null;
  }
}
