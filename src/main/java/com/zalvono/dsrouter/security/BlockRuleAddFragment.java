/*
 * Lets the user enter an IP address, choose how long it stays blocked, and submit it as a block
 * rule to the web API. The index mCurrentBlockDay picks both the label shown and the value sent,
 * from two resource arrays loaded in onCreate. Pressing OK first checks the list fragment for
 * duplicates, then validates the address, then runs the request as a WebApiTask. On success the
 * Callbacks listener is told and the fragment closes.
 */
package com.zalvono.dsrouter.security;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.util.IPUtil;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.core.widget.SingleSelectDialog;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.widget.BasicButterKnifeToolBarFragment;

import java.io.IOException;

public class BlockRuleAddFragment extends BasicButterKnifeToolBarFragment {

    /**
     * Set only through newInstance and may be null; success then just closes the fragment.
     */
    private Callbacks mCallbacks;

    public interface Callbacks {
        void onBlockRuleCreated();
    }

    EditText mIpEditText;

    TextView mBlockDaysText;

    /**
     * Index into both day arrays; it starts at 0, so the first entry is preselected.
     */
    private int mCurrentBlockDay;
    private String[] mBlockDays;
    /**
     * Parallel to mBlockDays: the entry at the same index is the value sent, so both arrays need
     * matching length and order.
     */
    private String[] mBlockDayValues;


    public static BlockRuleAddFragment newInstance(Callbacks callbacks) {
        BlockRuleAddFragment fragment = new BlockRuleAddFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.mCallbacks = callbacks;
        return fragment;
    }

    public BlockRuleAddFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBlockDays = getResources().getStringArray(R.array.block_days);
        mBlockDayValues = getResources().getStringArray(R.array.block_days_value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_block_rule_edit, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.auto_block_add_blocked_ip);
        showCancelNavigationIcon();
        inflateSaveMenu();
        // Needs the labels from onCreate and the view bound in onCreateView.
        updateView();
    }

    private void updateView() {
        mBlockDaysText.setText(mBlockDays[mCurrentBlockDay]);
    }

    void selectBlockDays() {
        SingleSelectDialog dialog = SingleSelectDialog.newInstance(getString(R.string.auto_block_expired_day), mBlockDays, mCurrentBlockDay);
        dialog.setOnItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(String item, int position) {
                // The position is kept because addBlockAddress looks up the request value by
                // index.
                mCurrentBlockDay = position;
                mBlockDaysText.setText(item);
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    @Override
    public void onOKClick() {
        onAddBlockAddress();
    }

    /**
     * An address already blocked stops with an error. An allow-listed address is saved only after
     * the user confirms. Anything else saves at once, as does any address when the target is not
     * an AllowBlockListFragment.
     */
    private void onAddBlockAddress() {
        final String ip = mIpEditText.getText().toString();
        Fragment target = getTargetFragment();
        if (target != null && target instanceof AllowBlockListFragment) {
            AllowBlockListFragment allowBlockListFragment = (AllowBlockListFragment) target;
            if (allowBlockListFragment.isIpInBlockList(ip)) {
                String message = getString(R.string.autoblock_ip_in_blockedlist).replace("{0}", ip);
                showErrorDialog(message);
                return;
            } else if (allowBlockListFragment.isIpInAllowList(ip)) {
                String message = getString(R.string.autoblock_ip_in_allowlist_cont).replace("{0}", ip);
                new AlertDialog.Builder(getActivity())
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                addBlockAddress();
                            }
                        }).setNegativeButton(android.R.string.cancel, null).show();
                return;
            }
        }
        addBlockAddress();
    }

    private void addBlockAddress() {
        // The field is read again because the confirm path calls this later, from a dialog button.
        final String ip = mIpEditText.getText().toString();
        final String blockDays = mBlockDayValues[mCurrentBlockDay];

        // Accepts a valid IPv4 address other than localhost, or a valid IPv6 address other than
        // loopback. Any other input marks the field with an error and sends nothing.
        if (!IPUtil.isValidIPv4NonLocalHostAddress(ip) && !IPUtil.isValidIPv6NonLoopBackAddress(ip)) {
            mIpEditText.setError(getString(R.string.error_badip));
            mIpEditText.requestFocus();
            return;
        }

        showProgressDialog();
        new WebApiTask<BaseVo>() {
            @Override
            public BaseVo taskBody() throws IOException {
                // The day value sent comes from mBlockDayValues at the chosen index, not from the
                // visible label.
                return WebApiConnectionManager.getInstance().createBlockRule(ip, blockDays);
            }

            @Override
            public void onShowError(String message) {
                // Both outcomes close the progress dialog first.
                dismissProgressDialog();
                showErrorDialog(message);
            }

            @Override
            public void onComplete(BaseVo resVo) {
                dismissProgressDialog();
                if (mCallbacks != null) {
                    mCallbacks.onBlockRuleCreated();
                }
                dismiss();
            }
        }.asyncExecute();
    }
}
