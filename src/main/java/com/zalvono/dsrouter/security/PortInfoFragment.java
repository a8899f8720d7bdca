/*
 * Lists port forwarding rules and opens an editor dialog for them. refresh fetches in a
 * WebApiTask, copies the rules of the first compound result into mRules, and updateView rebuilds
 * the rows. Those rows are a settings row, a header, one two-line row per rule, and an add button.
 * The editor receives the whole mRules list together with a position, -1 for a new rule, and its
 * edit callback calls refresh.
 */
package com.zalvono.dsrouter.security;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.databinding.FragmentRecyclerViewBinding;
import com.zalvono.dsrouter.core.widget.SimpleDividerItemDecoration;
import com.zalvono.dsrouter.core.widget.SynoSimpleAdapter;
import com.zalvono.dsrouter.legacy.net.BaseVo;
import com.zalvono.dsrouter.legacy.net.CompoundResultVo;
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager;
import com.zalvono.dsrouter.legacy.net.WebApiTask;
import com.zalvono.dsrouter.legacy.vos.PortForwardingListVo;
import com.zalvono.dsrouter.legacy.widget.BasicListFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Port forwarding rules (SYNO.Core.Network.Router.PortForward get, UPnP rules included): a tap on a
 * rule of the user's own opens PortForwardingEditFragment, the add row opens it for a new rule and
 * the first row opens PortForwardingSettingFragment.
 */
public class PortInfoFragment extends BasicListFragment {
    private static final String TAG_EDIT_FRAGMENT = "edit_fragment";

    private FragmentRecyclerViewBinding binding;
    private final List<SynoSimpleAdapter.Item> mItems = new ArrayList<>();
    private SynoSimpleAdapter mAdapter;
    /**
     * A rule's index here is the position handed to the editor, not the row's adapter position,
     * which is offset by the settings and header rows.
     */
    private List<PortForwardingListVo.PortForwardingRule> mRules = new ArrayList<>();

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

    @Override
    public void refresh(boolean forceRefresh) {
        setRefreshing(true);
        new WebApiTask<BaseVo<CompoundResultVo>>() {
            @Override
            public BaseVo<CompoundResultVo> taskBody() throws IOException {
                return WebApiConnectionManager.getInstance().getPFListCompoundRequest();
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

            @Override
            public void onComplete(BaseVo<CompoundResultVo> vo) {
                // Only the first compound result is read; if it holds no list, mRules stays empty
                // and only the fixed rows appear.
                PortForwardingListVo listVo = vo.getData().getResult().get(0).getDataByClassType(PortForwardingListVo.class);
                // A new list replaces the previous one on each refresh rather than clearing it.
                mRules = new ArrayList<>();
                if (listVo != null && listVo.getPortForwardingRules() != null) {
                    mRules.addAll(listVo.getPortForwardingRules());
                }
                updateView();
            }
        }.asyncExecute();
    }

    private void updateView() {
        // Skips the rebuild if the task finishes after the fragment is detached, since getString
        // needs a context.
        if (!isAdded()) {
            return;
        }
        setRefreshing(false);
        mItems.clear();

        SynoSimpleAdapter.Item setting = new SynoSimpleAdapter.Item(getString(R.string.settings));
        setting.setEnabled(true);
        setting.setOnClickListener(item -> PortForwardingSettingFragment.Companion.newInstance().show(getParentFragmentManager(), null));
        mItems.add(setting);

        mItems.add(new SynoSimpleAdapter.HeaderItem(getString(R.string.port_forward)));
        for (int i = 0; i < mRules.size(); i++) {
            PortForwardingListVo.PortForwardingRule rule = mRules.get(i);
            String content = rule.getProtocol() + " " + rule.getSourcePort() + " \u2192 " + rule.getTargetIP() + rule.getTargetPortIfExist();
            SynoSimpleAdapter.TwoLineItem item = new SynoSimpleAdapter.TwoLineItem(rule.getService(), content);
            // UPnP rules belong to the devices that opened them and are not edited here.
            if (!rule.isUpnpType()) {
                // A copy of i that the lambda can capture; it indexes mRules.
                final int position = i;
                item.setEnabled(true);
                item.setOnClickListener(clicked -> showEditFragment(position));
            }
            mItems.add(item);
        }
        SynoSimpleAdapter.ButtonItem add = new SynoSimpleAdapter.ButtonItem(getString(R.string.menu_add));
        // -1 asks the editor for a new rule rather than an existing one.
        add.setOnClickListener(item -> showEditFragment(-1));
        mItems.add(add);

        mAdapter.notifyDataSetChanged();
        showMainView();
    }

    private void showEditFragment(int position) {
        // position indexes mRules as of the last refresh, which is why refresh rebuilds both
        // mRules and the rows together.
        PortForwardingEditFragment fragment = PortForwardingEditFragment.newInstance(mRules, position);
        fragment.setOnPFRuleEditListener(new PortForwardingEditFragment.OnPFRuleEditListener() {
            @Override
            public void OnPFRuleEdit() {
                refresh(true);
            }
        });
        fragment.show(getParentFragmentManager(), TAG_EDIT_FRAGMENT);
    }
}
