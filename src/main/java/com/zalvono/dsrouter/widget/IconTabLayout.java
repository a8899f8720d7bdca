/*
 * A TabLayout that gives each tab a normal or a selected icon, taken from two resource arrays
 * indexed by tab position. setupWithViewPager resets every tab to its normal icon. It then
 * highlights the pager's current page and registers a listener that moves the highlight on each
 * selection, using mCurrentSelected as the shared record of the highlighted tab. Both arrays must
 * be set before setup and hold an entry for each tab.
 */
package com.zalvono.dsrouter.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class IconTabLayout extends TabLayout {

    private int[] mTabsImgs;
    private int[] mTabsImgsSelected;
    private int mCurrentSelected;

    private OnTabSelectedListener mTabSelectedListener;

    public IconTabLayout(Context context) {
        this(context, null);
    }

    public IconTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTabLayout(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        // Removes the listener from an earlier setup so repeated calls do not stack listeners.
        if (mTabSelectedListener != null) {
            removeOnTabSelectedListener(mTabSelectedListener);
            mTabSelectedListener = null;
        }

        if (null != viewPager) {
            mTabSelectedListener = new OnIconTabSelectedListener(viewPager);
            addOnTabSelectedListener(mTabSelectedListener);
        }

        // Clears every highlight first, because the tabs were just rebuilt by the superclass.
        for (int i = 0; i < getTabCount(); ++i) {
            setIconSelected(i, false);
        }

        if (null != viewPager) {
            setIconSelected(viewPager.getCurrentItem(), true);
        }

    }
    public void setTabsImgs(int[] tabsImgs) {
        this.mTabsImgs = tabsImgs;
    }

    public void setTabsImgsSelected(int[] tabsImgsSelected) {
        this.mTabsImgsSelected = tabsImgsSelected;
    }

    public void setIconSelected(int position, boolean selected) {
        // Does nothing until both icon arrays are set.
        if (mTabsImgsSelected == null || mTabsImgs == null) {
            return;
        }

        Tab tab = getTabAt(position);
        if (tab != null) {
            tab.setIcon(selected ? mTabsImgsSelected[position] : mTabsImgs[position]);
        }

        if (selected) {
            // Only a selection updates the record, so unhighlighting leaves mCurrentSelected
            // unchanged.
            mCurrentSelected = position;
        }
    }

    private class OnIconTabSelectedListener implements OnTabSelectedListener {

        OnIconTabSelectedListener(final ViewPager viewPager) {
        }

        @Override
        public void onTabSelected(Tab tab) {
            // Unhighlights the tab recorded last, then highlights the new one and records it.
            setIconSelected(mCurrentSelected, false);
            setIconSelected(tab.getPosition(), true);
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    }

}
