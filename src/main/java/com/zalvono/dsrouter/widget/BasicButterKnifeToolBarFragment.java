package com.zalvono.dsrouter.widget;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.LogoutUtil;
import com.zalvono.dsrouter.core.widget.BasicToolBarFragment;

/**
 * Toolbar dialog fragment whose views are bound by ButterKnife; the binding is released with the
 * view.
 */
public class BasicButterKnifeToolBarFragment extends BasicToolBarFragment {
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
