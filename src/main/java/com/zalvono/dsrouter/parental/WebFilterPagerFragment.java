/*
 * Hosts two tabs for one web filter profile: a category page and a customized block-domain page,
 * both created with the same profile name. The profile arrives through the newInstance arguments
 * and is read in onCreate. onCreateView then attaches the pager adapter and links the tab layout,
 * and activity results are passed on to every child page.
 */
package com.zalvono.dsrouter.parental;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zalvono.dsrouter.BasicButterKnifeFragment;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;

import java.util.List;

public class WebFilterPagerFragment extends BasicButterKnifeFragment {

    private static final String KEY_PROFILE = "profile";
    private static final int CATEGORY = 0;
    private static final int BLOCK_DOMAIN = 1;
    /**
     * Page positions. getItem and getPageTitle switch on them, and NUM_OF_PAGES must match the
     * number of cases.
     */
    private static final int NUM_OF_PAGES = 2;

    private String mProfile;

    SwapControlViewPager mPager;

    TabLayout mTabLayout;

    public static WebFilterPagerFragment newInstance(String profile) {
        WebFilterPagerFragment fragment = new WebFilterPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PROFILE, profile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle argument = getArguments();
        mProfile = argument.getString(KEY_PROFILE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_pager, container, false);
        ButterKnife.bind(this, view);

        // Turns off the host toolbar's shadow when this view is created.
        getToolBarActivity().setToolbarShadowVisible(false);

        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
        mPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive while switching between tabs.
        mPager.setOffscreenPageLimit(NUM_OF_PAGES);

        // The tabs take their labels from getPageTitle.
        mTabLayout.setupWithViewPager(mPager);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes results on to each child page; the list and each of its entries are checked for
        // null first.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * getItem creates the page fragments, and the child fragment manager passed in owns them.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case CATEGORY:
                    return WebFilterCategoryFragment.newInstance(mProfile);
                case BLOCK_DOMAIN:
                    return WebFilterUrlFragment.newInstance(mProfile);
            }

            // Positions beyond the two known pages get an empty Fragment; getCount stops the pager
            // from asking for them.
            return new Fragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case CATEGORY:
                    return getString(R.string.parental_categories);
                case BLOCK_DOMAIN:
                    return getString(R.string.parental_customized_list);
            }

            return null;
        }

        @Override
        public int getCount() {
            return NUM_OF_PAGES;
        }
    }
}
