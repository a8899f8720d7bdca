package com.zalvono.lib.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

/**
 * Base for a paged setup wizard: subclasses supply the layout, the pager and indicator view ids
 * and the fragment layouts, and the page count is the length of that layout array.
 */
public abstract class AbsWizardActivity extends FragmentActivity implements WizardFragment.FragmentListener {

    public static final String KEY_FIRST_TIME_INSTALL = "firstTimeInstall";

    private ViewPager mPager;
    private PageIndicator mIndicator;
    private WizardFragmentAdapter mAdapter;
    protected Intent mNextActivityIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so the theme applies to the inflated layout; moving it later
        // leaves the views with the old theme.
        setCustomTheme();

        // let touches outside the window pass through
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        // get notified about touches outside the window
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        // The pager and indicator are looked up after this call, so both ids must exist in this
        // layout or findViewById returns null and the next lines throw.
        setContentView(getLayoutResId());
        int[] resIdList = getFragmentResIdArray();
        mAdapter = new WizardFragmentAdapter(resIdList,
                getSupportFragmentManager());
        mPager = (ViewPager) findViewById(getPagerResId());
        mPager.setAdapter(mAdapter);

        // The indicator view must be a CirclePageIndicator, or this cast throws.
        mIndicator = (CirclePageIndicator) findViewById(getIndicatorResId());
        mIndicator.setViewPager(mPager);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // consume touches outside the window
        switch (event.getAction()) {
            // Touches outside the window arrive here because of FLAG_WATCH_OUTSIDE_TOUCH and are
            // swallowed, so they do nothing in this activity.
            case MotionEvent.ACTION_OUTSIDE:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The id of the layout used as content view in {@link #onCreate(Bundle)}
     * method
     *
     * @return A {@code R.layout.*} resource id
     */
    public abstract int getLayoutResId();

    /**
     * The Setup wizard implementation list, one fragment per card
     *
     * @return array of {@code R.layout.fragment_*} resource id
     */
    public abstract int[] getFragmentResIdArray();

    /**
     * The view id of {@link ViewPager view}
     *
     * @return view id of {@link ViewPager view}
     */
    public abstract int getPagerResId();

    /**
     * The view id of {@link PageIndicator view}
     *
     * @return view id of {@link PageIndicator view}
     */
    public abstract int getIndicatorResId();

    /**
     * setTheme to setup wizard activitys
     */
    public abstract void setCustomTheme();
}
