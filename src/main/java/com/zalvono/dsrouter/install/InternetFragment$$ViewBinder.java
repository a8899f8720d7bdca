/*
 * Binds the internet wizard step's layout views into InternetFragment's package-visible fields and
 * clears them again. bind runs one ButterKnife lookup per field and then casts the view to the
 * field's type, and unbind sets the same fields back to null.
 */
package com.zalvono.dsrouter.install;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;

public class InternetFragment$$ViewBinder<T extends InternetFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Fills the 14 view fields of the target from source by resource id. Each description string
     * names the field, so a missing view produces an error that says which field could not be
     * bound.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails rather than returning null, so every id listed here must exist in
        // the inflated layout.
        view = finder.findRequiredView(source, R.id.conn_type, "field 'mConnTypeSpinner'");
        // castView converts the found View to the declared field type, here the spinner type the
        // fragment uses.
        target.mConnTypeSpinner = finder.castView(view, R.id.conn_type, "field 'mConnTypeSpinner'");
        view = finder.findRequiredView(source, R.id.isp_setting, "field 'mIspText'");
        target.mIspText = finder.castView(view, R.id.isp_setting, "field 'mIspText'");
        view = finder.findRequiredView(source, R.id.static_layout, "field 'mStaticLayout'");
        target.mStaticLayout = finder.castView(view, R.id.static_layout, "field 'mStaticLayout'");
        view = finder.findRequiredView(source, R.id.ip_addr, "field 'mIPAddrText'");
        target.mIPAddrText = finder.castView(view, R.id.ip_addr, "field 'mIPAddrText'");
        view = finder.findRequiredView(source, R.id.netmask, "field 'mNetmaskText'");
        target.mNetmaskText = finder.castView(view, R.id.netmask, "field 'mNetmaskText'");
        view = finder.findRequiredView(source, R.id.gateway, "field 'mGatewayText'");
        target.mGatewayText = finder.castView(view, R.id.gateway, "field 'mGatewayText'");
        view = finder.findRequiredView(source, R.id.dns_server, "field 'mDNSServerText'");
        target.mDNSServerText = finder.castView(view, R.id.dns_server, "field 'mDNSServerText'");
        view = finder.findRequiredView(source, R.id.pppoe_layout, "field 'mPPPOELayout'");
        target.mPPPOELayout = finder.castView(view, R.id.pppoe_layout, "field 'mPPPOELayout'");
        view = finder.findRequiredView(source, R.id.account, "field 'mAccountText'");
        target.mAccountText = finder.castView(view, R.id.account, "field 'mAccountText'");
        view = finder.findRequiredView(source, R.id.password, "field 'mPasswordText'");
        target.mPasswordText = finder.castView(view, R.id.password, "field 'mPasswordText'");
        view = finder.findRequiredView(source, R.id.dslite_layout, "field 'mDsLiteLayout'");
        target.mDsLiteLayout = finder.castView(view, R.id.dslite_layout, "field 'mDsLiteLayout'");
        view = finder.findRequiredView(source, R.id.dslite_type, "field 'mDsLiteTypeSpinner'");
        target.mDsLiteTypeSpinner = finder.castView(view, R.id.dslite_type, "field 'mDsLiteTypeSpinner'");
        // The AFTR row is kept as a plain View, so it is assigned without a cast; the fragment
        // only toggles its visibility.
        view = finder.findRequiredView(source, R.id.dslite_aftr_addr, "field 'mAftrAddrView'");
        target.mAftrAddrView = view;
        view = finder.findRequiredView(source, R.id.dslite_aftr_addr_text, "field 'mAftrAddrText'");
        target.mAftrAddrText = finder.castView(view, R.id.dslite_aftr_addr_text, "field 'mAftrAddrText'");
    }

    /**
     * Clears every field set in bind, so the fragment keeps no references to views of a destroyed
     * layout.
     */
    @Override
    public void unbind(T target) {
        target.mConnTypeSpinner = null;
        target.mIspText = null;
        target.mStaticLayout = null;
        target.mIPAddrText = null;
        target.mNetmaskText = null;
        target.mGatewayText = null;
        target.mDNSServerText = null;
        target.mPPPOELayout = null;
        target.mAccountText = null;
        target.mPasswordText = null;
        target.mDsLiteLayout = null;
        target.mDsLiteTypeSpinner = null;
        target.mAftrAddrView = null;
        target.mAftrAddrText = null;
    }
}
