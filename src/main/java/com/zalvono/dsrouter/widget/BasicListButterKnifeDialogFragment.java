package com.zalvono.dsrouter.widget;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.LogoutUtil;
import com.zalvono.dsrouter.core.widget.BasicListDialogFragment;

/**
 * List dialog whose views are bound by ButterKnife; the bindings are dropped with the view.
 */
@Deprecated
public class BasicListButterKnifeDialogFragment extends BasicListDialogFragment {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the references ButterKnife holds to the old views, so the fragment keeps none
        // of them until the next view is bound.
        ButterKnife.unbind(this);
    }

    public void showNoPermissionDialog() {
        // Lack of permission means the session is gone, so OK leads back to login.
        showErrorDialog(getString(R.string.login_error_session_timeout), (dialog, which) -> LogoutUtil.reLogin());
    }
}
