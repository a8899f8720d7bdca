/*
 * Shows one naming page for each scanned mesh node in a pager and moves between pages with
 * onNextClick and onBackPressed. newInstance puts the node list and retry data into the arguments.
 * onCreate reads them and decides one Ethernet-standby flag that every page receives. When the
 * last page is passed, or skip is chosen, onSkipClick copies each page's name, and the PIN for
 * Ethernet-standby nodes, back into the node beans. It then replaces this fragment with the
 * confirm list, and during a PIN retry it appends the other retry nodes.
 */
package com.zalvono.dsrouter.mesh;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;
import com.zalvono.dsrouter.legacy.vos.MeshSetupScanResultVo;

import java.util.ArrayList;

public class MeshAddNamingPagerFragment extends BasicButterKnifeFragment {
    private final static String KEY_NODES = "nodes";
    private final static String KEY_OTHER_RETR_NODES = "other_retry_nodes";
    private final static String KEY_IS_PIN_CODE_RETRYING = "is_pin_code_retrying";

    SwapControlViewPager mPager;

    private ArrayList<MeshSetupScanResultVo.NodeListBean> mNodes;
    private boolean isPinCodeRetrying = false;
    private boolean hasEthernetSetupNode = false;

    /**
     * First-pass variant: no retry flag is stored, so onCreate reads isPinCodeRetrying as false
     * and checks the nodes for Ethernet standby.
     */
    public static MeshAddNamingPagerFragment newInstance(ArrayList<MeshSetupScanResultVo.NodeListBean> nodes) {
        MeshAddNamingPagerFragment fragment = new MeshAddNamingPagerFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_NODES, nodes);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Retry variant: it marks the fragment as PIN-retrying and stores the other retry nodes, which
     * onSkipClick appends after the edited nodes.
     */
    public static MeshAddNamingPagerFragment newInstance(ArrayList<MeshSetupScanResultVo.NodeListBean> nodes, ArrayList<MeshSetupScanResultVo.NodeListBean> otherRetryNodes) {
        MeshAddNamingPagerFragment fragment = new MeshAddNamingPagerFragment();

        Bundle args = new Bundle();
        args.putSerializable(KEY_NODES, nodes);
        args.putSerializable(KEY_OTHER_RETR_NODES, otherRetryNodes);
        // The value is stored as a boxed Boolean, and the getBoolean call in onCreate still reads
        // it as true.
        args.putSerializable(KEY_IS_PIN_CODE_RETRYING, true);
        fragment.setArguments(args);

        return fragment;
    }

    public MeshAddNamingPagerFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must be set, as newInstance does; a missing node list becomes empty, so
        // the pager gets zero pages instead of a null list.
        mNodes = (ArrayList<MeshSetupScanResultVo.NodeListBean>) getArguments().getSerializable(KEY_NODES);
        if (mNodes == null) {
            mNodes = new ArrayList<>();
        }
        isPinCodeRetrying = getArguments().getBoolean(KEY_IS_PIN_CODE_RETRYING, false);
        // During a PIN retry the flag is forced on without looking at the nodes; otherwise one
        // Ethernet-standby node is enough to turn it on for all pages.
        if (isPinCodeRetrying) {
            hasEthernetSetupNode = true;
        } else {
            for (MeshSetupScanResultVo.NodeListBean node : mNodes) {
                if (node.isEthernetSetupStandBy()) {
                    hasEthernetSetupNode = true;
                    break;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mesh_add_naming_pager, container, false);

        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MeshAddActivity) getActivity()).setCloseButtonShowed(false);
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);
        // The limit equals the node count, so page fragments are kept around and onSkipClick can
        // read each one; with 3 nodes the limit is 3.
        mPager.setOffscreenPageLimit(mNodes.size());
        mPager.setSwappable(false);
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page numbers are 1-based: the second of 3 nodes gets position 2 of 3. An index past
            // the list returns an empty Fragment.
            if(position < mNodes.size())
                return MeshAddNamingFragment.newInstance(mNodes.get(position), position + 1, mNodes.size(), hasEthernetSetupNode, isPinCodeRetrying);
            else
                return new Fragment();
        }

        @Override
        public int getCount() {
            return mNodes.size();
        }
    }

    public void onSkipClick() {
        // Save data for each page
        for(int i = 0 ; i < mNodes.size() ; ++i) {
            // instantiateItem returns the page fragment that already exists for this index, or
            // creates one through getItem; index i is below the node count, so the cast to
            // MeshAddNamingFragment holds.
            MeshAddNamingFragment namingFragment = (MeshAddNamingFragment) mPager.getAdapter().instantiateItem(mPager, i);
            mNodes.get(i).setName(namingFragment.getName());
            // The PIN is copied only for Ethernet-standby nodes; other nodes keep whatever PIN
            // they already had.
            if(mNodes.get(i).isEthernetSetupStandBy())
                mNodes.get(i).setPinCode(namingFragment.getPinCode());
        }

        Fragment nextFragment;
        if (isPinCodeRetrying) {
            ArrayList<MeshSetupScanResultVo.NodeListBean> otherRetryNodes = (ArrayList<MeshSetupScanResultVo.NodeListBean>) getArguments().getSerializable(KEY_OTHER_RETR_NODES);
            // The edited nodes come first and the other retry nodes follow; if that extra list is
            // null, only the edited nodes are passed on.
            ArrayList<MeshSetupScanResultVo.NodeListBean> allNodes = new ArrayList<>(mNodes);
            if (otherRetryNodes != null) {
                allNodes.addAll(otherRetryNodes);
            }
            nextFragment = MeshAddConfirmListFragment.newInstance(allNodes);
        } else {
            nextFragment = MeshAddConfirmListFragment.newInstance(mNodes);
        }

        // Replaces the main view and pushes the change onto the back stack under the confirm-list
        // tag, so back returns to this pager with the reverse animations.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.replace(R.id.main_view, nextFragment)
                .addToBackStack(MeshAddActivity.TAG_CONFIRM_LIST_FRAGMENT)
                .commit();
    }

    public void onNextClick() {
        // Moves forward unless the pager is on the last page: with 3 nodes, pages 0 and 1 advance
        // and page 2 calls onSkipClick.
        if (mNodes.size() != mPager.getCurrentItem() + 1) {
            mPager.setCurrentItem(mPager.getCurrentItem() + 1);
        } else {
            onSkipClick();
        }
    }

    public boolean onBackPressed() {
        // Returns true only when it stepped back a page, leaving back handling to the caller on
        // the first page or before the pager is bound.
        if (mPager != null && mPager.getCurrentItem() != 0) {
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            return true;
        } else {
            return false;
        }
    }
}
