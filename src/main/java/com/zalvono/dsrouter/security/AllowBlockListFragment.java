/*
 * Shows the allow list and the block list, fetched together in one compound request, and lets the
 * user add or remove addresses. refresh runs a WebApiTask whose onComplete stores both rule lists,
 * and updateView then rebuilds every row. Deleting a rule and creating one in an add dialog both
 * end by calling refresh, so the screen shows a new fetch rather than a local edit.
 * isIpInAllowList and isIpInBlockList read the lists from the last completed refresh.
 */
package com.zalvono.dsrouter.security;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.databinding.FragmentRecyclerViewBinding;
import com.zalvono.dsrouter.core.widget.AlertDialog;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.AllowBlockRulesVo;
import com.zalvono.dsrouter.legacy.widget.BasicListFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The auto-block allow list and block list (SYNO.Core.Security.AutoBlock.Rules list allow / deny):
 * a tap on an address removes it after confirmation, the add rows open AllowRuleAddFragment and
 * BlockRuleAddFragment, and the first row opens AutoBlockSettingFragment.
 */
public class AllowBlockListFragment extends BasicListFragment {
    /**
     * One tag is shared by the allow and block add dialogs.
     */
    private static final String TAG_ADD_FRAGMENT = "add_fragment";

    private FragmentRecyclerViewBinding binding;
    private final List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    private SynoSimpleAdapter mAdapter;
    /**
     * Both lists start empty, so the lookups return false before the first refresh completes.
     */
    private List<AllowBlockRulesVo.Rule> mAllowRules = new ArrayList<>();
    private List<AllowBlockRulesVo.Rule> mBlockRules = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRecyclerViewBinding.inflate(inflater, container, false);
        mAdapter = new SynoSimpleAdapter(getContext(), mItems);
        binding.mainView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        binding.mainView.setAdapter(mAdapter);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts once the activity is created.
        refresh(false);
    }

    public boolean isIpInAllowList(String ip) {
        return isIpInList(mAllowRules, ip);
    }

    public boolean isIpInBlockList(String ip) {
        return isIpInList(mBlockRules, ip);
    }

    private static boolean isIpInList(List<AllowBlockRulesVo.Rule> rules, String ip) {
        for (AllowBlockRulesVo.Rule rule : rules) {
            if (rule.getIp().equals(ip)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void refresh(boolean forceRefresh) {
        setRefreshing(true);
        new WebApiTask<BaseVo<CompoundResultVo>>() {
            @Override
            public BaseVo<CompoundResultVo> taskBody() throws IOException {
                // One request returns both lists, in the order onComplete relies on.
                return WebApiConnectionManager.getInstance().ipListCompoundRequest();
            }

            @Override
            public void onNoPermission() {
                showNoPermissionDialog();
            }

            @Override
            public void onShowError(String message) {
                setRefreshing(false);
                showErrorDialog(message);
            }

            // Result 0 is the allow list, result 1 the block list.
            @Override
            public void onComplete(BaseVo<CompoundResultVo> vo) {
                List<CompoundResultVo.CompoundResult> result = vo.getData().getResult();
                mAllowRules = rulesOf(result.get(0));
                // get(1) throws if the response holds fewer than two results.
                mBlockRules = rulesOf(result.get(1));
                updateView();
            }
        }.asyncExecute();
    }

    /**
     * Missing data or a missing rule list becomes a new empty list, so updateView and isIpInList
     * iterate without null checks.
     */
    private static List<AllowBlockRulesVo.Rule> rulesOf(CompoundResultVo.CompoundResult result) {
        AllowBlockRulesVo rulesVo = result.getDataByClassType(AllowBlockRulesVo.class);
        if (rulesVo == null || rulesVo.getAutoBlockRules() == null) {
            return new ArrayList<>();
        }
        return rulesVo.getAutoBlockRules();
    }

    private void updateView() {
        // The task can finish after the fragment is detached, and getString below would then throw
        // for lack of a context.
        if (!isAdded()) {
            return;
        }
        setRefreshing(false);
        mItems.clear();

        // Row order: the settings row, then a header, the allow rows and their add button, then
        // the same for block. With 2 allowed and 1 blocked address, that makes 8 rows.
        SynoSimpleAdapter.Item setting = new SynoSimpleAdapter.Item(getString(R.string.auto_block));
        setting.setEnabled(true);
        setting.setOnClickListener(item -> NavHostFragment.findNavController(this).navigate(R.id.autoBlockSettingFragment));
        mItems.add(setting);

        mItems.add(new SynoSimpleAdapter.HeaderItem(getString(R.string.auto_block_allowed)));
        for (AllowBlockRulesVo.Rule rule : mAllowRules) {
            mItems.add(createRuleItem(rule.getIp(), true));
        }
        SynoSimpleAdapter.ButtonItem addAllow = new SynoSimpleAdapter.ButtonItem(getString(R.string.auto_block_add_allowed_ip));
        addAllow.setOnClickListener(item -> showAllowRuleAddFragment());
        mItems.add(addAllow);

        mItems.add(new SynoSimpleAdapter.HeaderItem(getString(R.string.auto_block_blocked)));
        for (AllowBlockRulesVo.Rule rule : mBlockRules) {
            mItems.add(createRuleItem(rule.getIp(), false));
        }
        SynoSimpleAdapter.ButtonItem addBlock = new SynoSimpleAdapter.ButtonItem(getString(R.string.auto_block_add_blocked_ip));
        addBlock.setOnClickListener(item -> showBlockRuleAddFragment());
        mItems.add(addBlock);

        mAdapter.notifyDataSetChanged();
        showMainView();
    }

    private SynoSimpleAdapter.Item createRuleItem(final String ip, final boolean isAllow) {
        SynoSimpleAdapter.Item item = new SynoSimpleAdapter.Item(ip);
        item.setEnabled(true);
        // ip and isAllow are captured per row, so the confirmation deletes from the list the row
        // belongs to.
        item.setOnClickListener(clicked -> new AlertDialog.Builder(getActivity())
                .setMessage(R.string.rule_delete_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteRule(ip, isAllow);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show());
        return item;
    }

    private void deleteRule(final String ip, final boolean isAllow) {
        showProgressDialog();
        new WebApiTask<BaseVo>() {
            @Override
            public BaseVo taskBody() throws IOException {
                WebApiConnectionManager manager = WebApiConnectionManager.getInstance();
                // isAllow chooses which list's delete call is made.
                return isAllow ? manager.deleteAllowRule(ip) : manager.deleteBlockRule(ip);
            }

            @Override
            public void onShowError(String message) {
                showErrorDialog(message);
            }

            @Override
            public void onComplete(BaseVo vo) {
                // Both lists are fetched again instead of removing the row locally.
                refresh(true);
            }

            @Override
            public void onFinish() {
                // The dialog opened at the start of deleteRule is closed here, not in onComplete
                // or onShowError.
                dismissProgressDialog();
            }
        }.asyncExecute();
    }

    private void showAllowRuleAddFragment() {
        AllowRuleAddFragment fragment = AllowRuleAddFragment.newInstance(new AllowRuleAddFragment.Callbacks() {
            @Override
            public void onAllowRuleCreated() {
                refresh(true);
            }
        });
        // The dialog gets this fragment as its target, and its callback refreshes the list once a
        // rule is created.
        fragment.setTargetFragment(this, 0);
        fragment.show(getParentFragmentManager(), TAG_ADD_FRAGMENT);
    }

    private void showBlockRuleAddFragment() {
        BlockRuleAddFragment fragment = BlockRuleAddFragment.newInstance(new BlockRuleAddFragment.Callbacks() {
            @Override
            public void onBlockRuleCreated() {
                refresh(true);
            }
        });
        // Same arrangement as the allow dialog, under the same tag.
        fragment.setTargetFragment(this, 0);
        fragment.show(getParentFragmentManager(), TAG_ADD_FRAGMENT);
    }
}
