/*
 * Supplies a ViewPager with one fragment per layout resource id in the given array, creating each
 * through WizardFragment.newInstance the first time its position is requested and returning that
 * same object afterwards. Positions run from 0 to length minus 1, and any other position yields
 * null.
 */
package com.zalvono.lib.wizard;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class WizardFragmentAdapter extends FragmentPagerAdapter {

    private int[] mResIdList;
    private SparseArray<Fragment> mFragments;

    public WizardFragmentAdapter(int[] resIdList, FragmentManager fm) {
        super(fm);
        this.mResIdList = resIdList;
        if (resIdList == null)
            throw new IllegalArgumentException("resIdList is null");
        // Sized to the id count because at most one fragment per position is ever cached.
        mFragments = new SparseArray<Fragment>(mResIdList.length);
    }

    @Override
    public Fragment getItem(int position) {
        if (mResIdList == null) {
            return null;
        }
        if ((position < 0) || (position >= mResIdList.length)) {
            return null;
        }

        Fragment fragment = mFragments.get(position);
        if (fragment == null) {
            fragment = WizardFragment.newInstance(mResIdList[position]);
            mFragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mResIdList == null ? 0 : mResIdList.length;
    }

}
