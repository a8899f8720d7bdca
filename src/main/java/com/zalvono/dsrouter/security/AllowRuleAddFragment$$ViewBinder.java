/*
 * Generated ButterKnife binder: bind looks up the required allow_ip_edit_text view in the inflated
 * layout and stores it in the target's mIpEditText, and unbind clears that reference.
 */
package com.zalvono.dsrouter.security;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class AllowRuleAddFragment$$ViewBinder<T extends AllowRuleAddFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mIpEditText = finder.castView((View)finder.findRequiredView(source, R.id.allow_ip_edit_text, "field 'mIpEditText'"), R.id.allow_ip_edit_text, "field 'mIpEditText'");
    }

    @Override
    public void unbind(T target) {
        target.mIpEditText = null;
    }
}
