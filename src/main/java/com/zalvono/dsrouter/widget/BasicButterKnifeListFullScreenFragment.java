/*
 * Adds ButterKnife unbinding when the view is torn down, and a session-timeout error dialog whose
 * confirm button starts a fresh login through LogoutUtil.
 */
package com.zalvono.dsrouter.widget;

import android.content.DialogInterface;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.LogoutUtil;
import com.zalvono.dsrouter.core.widget.BasicListFullScreenFragment;

/**
 * Full-screen list dialog whose views are bound by ButterKnife; the bindings are dropped with the
 * view.
 */
@Deprecated
public class BasicButterKnifeListFullScreenFragment extends BasicListFullScreenFragment {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void showNoPermissionDialog() {
        showErrorDialog(getString(R.string.login_error_session_timeout), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A missing permission is treated as an expired session, so confirming goes back
                // to login.
                LogoutUtil.reLogin();
            }
        });
    }
}
