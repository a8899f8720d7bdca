// Stand-in for ViewPagerIndicator's PageIndicator (not served by any registry here): what the app calls.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator {
    /**
     * The library's interface also declares setCurrentItem and notifyDataSetChanged.
     */
    void setViewPager(ViewPager pager);
}
