/*
 * Full-screen fragment that shows a two-tab pager of blocked sites for one device and filter. The
 * values given to newInstance are read back in onCreate and passed to each page's
 * ProfileBlockSitesFragment. The two pages differ only in the last number: 1 for the web filter
 * tab and 2 for the security tab. The tab layout takes its labels from the pager adapter's page
 * titles.
 */
package com.zalvono.dsrouter.safeAccess;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.zalvono.dsrouter.R;
import com.zalvono.dsrouter.core.widget.SwapControlViewPager;
import com.zalvono.dsrouter.widget.BasicButterKnifeListFullScreenFragment;

public class ProfileBlockSitePagerFragment extends BasicButterKnifeListFullScreenFragment {
    public static final String KEY_FILTER_ID = "filter_id";
    public static final String KEY_DEVICE = "device";

    /**
     * getCount returns this, so it must match the page indices WEB_FILTER and SECURITY that
     * getItem and getPageTitle handle.
     */
    private static final int NUM_OF_PAGES = 2;
    private static final int WEB_FILTER = 0;
    private static final int SECURITY = 1;

    SwapControlViewPager mPager;
    TabLayout mTabLayout;

    private String mConfigGroupName;
    private int mFilterId;
    private String mDeviceMac;

    public ProfileBlockSitePagerFragment() {}

    public static ProfileBlockSitePagerFragment newInstance(String configGroupName, String deviceMac, int filterId) {
        ProfileBlockSitePagerFragment fragment = new ProfileBlockSitePagerFragment();
        Bundle args = new Bundle();
        // Written under the literal key config_group, which onCreate reads back with the same
        // string.
        args.putString("config_group", configGroupName);
        args.putString(KEY_DEVICE, deviceMac);
        args.putInt(KEY_FILTER_ID, filterId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        mConfigGroupName = getArguments().getString("config_group");
        mDeviceMac = getArguments().getString(KEY_DEVICE);
        mFilterId = getArguments().getInt(KEY_FILTER_ID);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_container, container, false);
        // The tab pager layout is inflated into the container view before ButterKnife.bind, so the
        // pager and the tab layout can be found in the view tree.
        inflater.inflate(R.layout.fragment_tab_pager_for_isp, (ViewGroup) view.findViewById(R.id.container));
        ButterKnife.bind(this, view);

        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
        mPager.setAdapter(pagerAdapter);
        // With two pages, a limit of two keeps both page fragments alive while the user switches
        // tabs.
        mPager.setOffscreenPageLimit(NUM_OF_PAGES);
        // Must follow setAdapter, so the tabs are created from the adapter's page titles.
        mTabLayout.setupWithViewPager(mPager);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.safe_access_site_blocked);
        showNavigationUpIcon();
    }

    @Override
    public void onOKClick() {
        super.onOKClick();
        // Closes the fragment after the base OK handling.
        dismiss();
    }

    private class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions outside the two pages get an empty Fragment; with getCount fixed at two, the
         * pager does not reach that case.
         */
        @Override public Fragment getItem(int pos) {
            switch (pos) {
                case WEB_FILTER:
                    return ProfileBlockSitesFragment.newInstance(mConfigGroupName, mDeviceMac, mFilterId, 1);
                case SECURITY:
                    return ProfileBlockSitesFragment.newInstance(mConfigGroupName, mDeviceMac, mFilterId, 2);
                default:
                    return new Fragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case WEB_FILTER:
                    return getString(R.string.safe_access_web_filter);
                case SECURITY:
                    return getString(R.string.security);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return NUM_OF_PAGES;
        }
    }
}
