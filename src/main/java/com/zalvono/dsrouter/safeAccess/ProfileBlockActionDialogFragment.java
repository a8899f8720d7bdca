/*
 * Bottom sheet that offers actions for one blocked domain: open it in a browser or, for filters
 * other than id 1, add it to that filter's exception domains. initItem builds the list from the
 * arguments, and performAction routes the chosen action id. Adding an exception asks for
 * confirmation and then runs two web API calls in a row under one progress dialog. The first reads
 * all filter configs, the new domain is joined with the matching filter's current exceptions, and
 * the second sends that list back. A toast confirms success, and the sheet closes when the second
 * call finishes.
 */
package com.zalvono.dsrouter.safeAccess;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.core.widget.BasicBottomSheetDialogFragment;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProfileBlockActionDialogFragment extends BasicBottomSheetDialogFragment {
    public static final String KEY_FILTER_ID = "filter_id";
    public static final String KEY_URL = "url";

    /**
     * Action ids passed to createActionItem and handed back to performAction.
     */
    public static final int ACTION_GOTO_WEBSITE = 0;
    public static final int ACTION_ADD_EXCEPTION = 1;

    RecyclerView mRecyclerView;

    /**
     * Set only by getExceptionDomains; dismissProgress relies on it having been created there
     * before any web API callback runs.
     */
    private ProgressDialog mProgress;
    private int mFilterId;
    private String mUrl;
    /**
     * Built once on first use and then reused, with mToastTextView holding its text view, so a
     * later message replaces the text instead of inflating a new layout.
     */
    private Toast mToast;
    private TextView mToastTextView;

    public static ProfileBlockActionDialogFragment newInstance(int filterId, String domain) {
        ProfileBlockActionDialogFragment fragment = new ProfileBlockActionDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_FILTER_ID, filterId);
        args.putString(KEY_URL, domain);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initItem() {
        List<SynoSimpleAdapter.Item> items = getItems();
        items.clear();

        mFilterId = getArguments().getInt(KEY_FILTER_ID);
        mUrl = getArguments().getString(KEY_URL);

        SynoSimpleAdapter.OneLineIconItem clientInfoItem = new SynoSimpleAdapter.OneLineIconItem(mUrl, R.drawable.icon_web_type);
        SynoSimpleAdapter.DividerItem dividerItem = createDividerItem();
        ActionItem gotoWebsite = createActionItem(getString(R.string.safe_access_visit_website), ACTION_GOTO_WEBSITE);

        items.add(clientInfoItem);
        items.add(dividerItem);
        items.add(gotoWebsite);

        if (mFilterId != 1) {
            ActionItem addToExceptionItem = createActionItem(getString(R.string.safe_access_add_to_web_filter), ACTION_ADD_EXCEPTION);
            items.add(addToExceptionItem);
        }
    }

    @Override
    protected boolean performAction(int actionId) {
        switch (actionId) {
            case ACTION_GOTO_WEBSITE:
                goToWebsite();
                return false;
            case ACTION_ADD_EXCEPTION:
                showConfirmDialog();
                return false;
        }

        return false;
    }

    private ProgressDialog createDialog() {
        // Not cancelable by back or by an outside touch, so it stays up until a web API callback
        // dismisses it.
        ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage(getResources().getString(R.string.msg_waiting));
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);

        return progress;
    }

    private void dismissProgress() {
        mProgress.dismiss();
    }

    private void showToast(Context context, CharSequence message) {
        if (mToast == null) {
            View toastView = getLayoutInflater().inflate(R.layout.mesh_action_toast, (ViewGroup) getView(), false);
            mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            mToast.setView(toastView);
            mToastTextView = (TextView) toastView;
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }

        mToastTextView.setText(message);
        mToast.show();
    }

    private void goToWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://" + mUrl));
        startActivity(intent);
        dismissAllowingStateLoss();
    }

    private void showConfirmDialog() {
        // Cancel closes the sheet; OK starts the exception update, and the sheet stays open until
        // that work finishes.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.safe_access_add_to_web_filter_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        getExceptionDomains();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dismissAllowingStateLoss();
                    }
                })
                .show();
    }

    /**
     * The new domain goes first in the list and the filter's existing exceptions follow it,
     * because the set request sends the whole list. If no config has the id mFilterId, only the
     * new domain is sent.
     */
    private void getExceptionDomains() {
        mProgress = createDialog();
        mProgress.show();

        final List<String> domains = new ArrayList<>();
        domains.add(mUrl);

        new WebApiTask<BaseVo<CompoundResultVo>>() {
            @Override protected BaseVo<CompoundResultVo> taskBody() throws IOException {
                // Passes null to read the filter configs; onComplete then searches the result.
                return WebApiConnectionManager.getInstance().safeAccessFilterConfigGetRequest(null);
            }

            // On a permission failure the progress dialog is dismissed before the error is shown.
            @Override public void onNoPermission() {
                dismissProgress();
                showErrorDialog(getString(R.string.login_error_session_timeout), null);
            }

            @Override public void onShowError(String error) {
                dismissProgress();
                showErrorDialog(error, null);
            }

            @Override public void onComplete(BaseVo<CompoundResultVo> data) {
                // Reads the first result of the compound response as a SafeAccessFilterConfigVo
                // and walks its filter configs.
                List<SafeAccessFilterConfigVo.FilterConfig> filterConfigs = data.getData().getResult().get(0).getDataByClassType(SafeAccessFilterConfigVo.class).getFilterConfigs();
                for (SafeAccessFilterConfigVo.FilterConfig config : filterConfigs) {
                    if (config.getFilterConfigId() == mFilterId) {
                        List<String> oldDomains = config.getExceptionDomains();
                        domains.addAll(oldDomains);
                        break;
                    }
                }

                // The progress dialog is left open here; the second request's callbacks dismiss
                // it.
                sendSetExceptionWebapi(domains);
            }
        }.asyncExecute();
    }

    private void sendSetExceptionWebapi(final List<String> domains) {
        // The application context is taken now, while the fragment is attached, and is used for
        // the toast after the sheet may have closed.
        Context context = getContext().getApplicationContext();

        new WebApiTask<BaseVo<CompoundResultVo>>() {
            @Override protected BaseVo<CompoundResultVo> taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().safeAccessFilterSetExceptionRequest(mFilterId, domains);
            }

            @Override public void onNoPermission() {
                dismissProgress();
                showErrorDialog(getString(R.string.login_error_session_timeout), null);
            }

            @Override public void onShowError(String error) {
                dismissProgress();
                showErrorDialog(error, null);
            }

            @Override public void onComplete(BaseVo<CompoundResultVo> data) {
                dismissProgress();

                // The tip text holds a {0} placeholder, which is replaced by the domain.
                String toastMsg = getString(R.string.safe_access_add_to_web_filter_action_tip).replace("{0}", mUrl);
                showToast(context, toastMsg);
            }

            @Override public void onFinish() {
                // Closes the sheet once the set request is done.
                dismissAllowingStateLoss();
            }
        }.asyncExecute();
    }
}
