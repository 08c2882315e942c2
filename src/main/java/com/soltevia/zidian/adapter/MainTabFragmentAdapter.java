/*
 * Supplies the two pages of a main pager: position 0 builds a new MenuFragment and position 1 a
 * new NewsFragment. The page count is not derived from this mapping but is passed in by the
 * constructor.
 */
package com.soltevia.zidian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soltevia.zidian.fragment.MenuFragment;
import com.soltevia.zidian.fragment.NewsFragment;

/**
 * Description: Fragment 切换
 */
public class MainTabFragmentAdapter extends FragmentPagerAdapter {

    public static final int FRAGMENT_MENU = 0;

    public static final int FRAGMENT_NEWS = 1;

    /**
     * Fragment 个数
     */
    private int mFragmentCount;

    public MainTabFragmentAdapter(FragmentManager fm, int fragmentCount) {
        super(fm);
        mFragmentCount = fragmentCount;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return mFragmentCount;
    }

    /**
     * Positions other than 0 and 1 reach the default branch and return null, so a count above 2
     * would ask for a page that cannot be built.
     */
    private Fragment getFragment(int position) {

        Fragment fragment = null;

        switch (position) {
            case FRAGMENT_MENU:
                fragment = new MenuFragment();
                break;
            case FRAGMENT_NEWS:
                fragment = new NewsFragment();
                break;
            default:
                break;
        }

        return fragment;
    }
}
