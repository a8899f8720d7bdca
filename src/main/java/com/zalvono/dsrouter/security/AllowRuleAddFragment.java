/*
 * Screen for adding one IP address to the allow list. The OK action runs onAddAllowAddress. When
 * the target fragment is an AllowBlockListFragment, it first checks that fragment's lists: an
 * address already allowed is rejected with an error, an address already blocked needs
 * confirmation, and anything else goes straight to addAllowAddress. That method validates the
 * address and sends createAllowRule on a WebApiTask behind a progress dialog. On success it
 * notifies Callbacks and closes the screen, and mCallbacks is set only through newInstance.
 */
package com.zalvono.dsrouter.security;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.IPUtil;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.widget.BasicButterKnifeToolBarFragment;

import java.io.IOException;

public class AllowRuleAddFragment extends BasicButterKnifeToolBarFragment {
    EditText mIpEditText;

    private Callbacks mCallbacks;

    public static AllowRuleAddFragment newInstance(Callbacks callbacks) {
        AllowRuleAddFragment fragment = new AllowRuleAddFragment();
        fragment.setArguments(new Bundle());
        // The listener is held in a field, not in the arguments bundle, and addAllowAddress checks
        // it for null before use.
        fragment.mCallbacks = callbacks;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allow_rule_edit, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.auto_block_add_allowed_ip);
        showCancelNavigationIcon();
        inflateSaveMenu();
    }

    @Override
    public void onOKClick() {
        onAddAllowAddress();
    }

    private void onAddAllowAddress() {
        String ip = mIpEditText.getText().toString();

        Fragment fragment = getTargetFragment();
        // Duplicate checks run only when the target is an AllowBlockListFragment; with no such
        // target the typed text goes directly to validation and the request.
        if (fragment != null && fragment instanceof AllowBlockListFragment) {
            AllowBlockListFragment listFragment = (AllowBlockListFragment) fragment;
            if (listFragment.isIpInAllowList(ip)) {
                String message = getString(R.string.autoblock_ip_in_allowlist).replace("{0}", ip);
                showErrorDialog(message);
                return;
            }
            if (listFragment.isIpInBlockList(ip)) {
                String message = getString(R.string.autoblock_ip_in_blockedlist_cont).replace("{0}", ip);
                // For a blocked address, OK on this dialog calls addAllowAddress and Cancel only
                // closes it; the return below keeps the add from running without that
                // confirmation.
                new AlertDialog.Builder(getActivity())
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                addAllowAddress();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                return;
            }
        }
        addAllowAddress();
    }

    private void addAllowAddress() {
        // Reads the field itself so it can run both directly from onAddAllowAddress and later from
        // the confirmation dialog's OK button.
        final String ip = mIpEditText.getText().toString();
        // Accepts either a non-localhost IPv4 or a non-loopback IPv6 address; anything else marks
        // the field with an error and sends no request.
        if (!IPUtil.isValidIPv4NonLocalHostAddress(ip) && !IPUtil.isValidIPv6NonLoopBackAddress(ip)) {
            mIpEditText.setError(getString(R.string.error_badip));
            mIpEditText.requestFocus();
            return;
        }

        showProgressDialog();
        new WebApiTask<BaseVo>() {

            @Override
            public BaseVo taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().createAllowRule(ip);
            }

            @Override
            public void onShowError(String message) {
                dismissProgressDialog();
                showErrorDialog(message);
            }

            @Override
            public void onComplete(BaseVo vo) {
                dismissProgressDialog();
                // The callback runs before dismiss(); with no listener set, the screen still
                // closes after a successful create.
                if (mCallbacks != null) {
                    mCallbacks.onAllowRuleCreated();
                }
                dismiss();
            }
        }.asyncExecute();
    }


    public interface Callbacks {
        void onAllowRuleCreated();
    }
}
