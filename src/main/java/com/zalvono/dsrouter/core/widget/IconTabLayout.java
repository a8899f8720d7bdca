/*
 * A tab bar that swaps each tab's icon between two drawable arrays indexed by tab position, using
 * the selected icon only for the current tab. setTabsImgs and setTabsImgsSelected must be called
 * before setupWithViewPager, because setIconSelected does nothing while either array is null. Both
 * arrays need at least getTabCount() entries. mCurrentSelected records the last active position,
 * so the listener can restore that tab's normal icon when another tab is picked.
 */
package com.zalvono.dsrouter.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class IconTabLayout extends TabLayout {
    private int[] mTabsImgsSelected;
    private int[] mTabsImgs;
    private int mCurrentSelected;
    private OnTabSelectedListener mTabSelectedListener;

    public IconTabLayout(Context context) {
        this(context, null);
    }

    public IconTabLayout(Context context , AttributeSet attrs) {
        this(context,attrs,0);
    }

    public IconTabLayout(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // super runs first because it rebuilds the tabs from the pager, and the loop below works
        // on those new tabs.
        super.setupWithViewPager(viewPager);

        // Removes the listener from any earlier setup so repeated calls never leave two icon
        // listeners attached.
        if (mTabSelectedListener != null) {
            removeOnTabSelectedListener(mTabSelectedListener);
            mTabSelectedListener = null;
        }

        if (viewPager != null) {
            mTabSelectedListener = new OnIconTabSelectedListener(viewPager);
            addOnTabSelectedListener(mTabSelectedListener);
        }

        // Resets every tab to its normal icon, then marks the pager's current page as selected.
        for (int i = 0; i < getTabCount(); i++) {
            setIconSelected(i, false);
        }

        if (viewPager != null) {
            setIconSelected(viewPager.getCurrentItem(), true);
        }
    }

    public void setTabsImgs(int[] tabsImgs) {
        mTabsImgs = tabsImgs;
    }

    public void setTabsImgsSelected(int[] tabsImgsSelected) {
        mTabsImgsSelected = tabsImgsSelected;
    }

    public void setIconSelected(int position, boolean isActive) {
        if (mTabsImgsSelected == null || mTabsImgs == null) {
            return;
        }
        Tab tab = getTabAt(position);
        if (tab != null) {
            tab.setIcon(isActive ? mTabsImgsSelected[position] : mTabsImgs[position]);
        }
        if (isActive) {
            mCurrentSelected = position;
        }
    }

    private class OnIconTabSelectedListener implements OnTabSelectedListener {

        OnIconTabSelectedListener(ViewPager viewPager) {
        }

        @Override
        public void onTabSelected(Tab tab) {
            // Restores the previously active tab's icon before activating the new one, so only one
            // tab shows a selected icon.
            setIconSelected(mCurrentSelected, false);
            // Update icon for new tab
            setIconSelected(tab.getPosition(), true);
        }

        @Override
        public void onTabUnselected(Tab tab) {
            // No-op
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    }
}
