/*
 * Serves a caller-supplied list of fragments to a ViewPager, with each page title taken from the
 * channel at the same index. UpdateList refills that list in place. Because getItemPosition
 * returns POSITION_NONE, every notifyDataSetChanged makes the pager drop its pages and ask for
 * them again.
 */
package com.soltevia.zidian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.soltevia.zidian.bean.TabInfo;

import java.util.List;

public class NewsTabAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<TabInfo.ShowapiResBodyBean.ChannelListBean> mChannels;
    private Boolean updateData;

    public NewsTabAdapter(FragmentManager fm, List<Fragment> fragments, List<TabInfo.ShowapiResBodyBean.ChannelListBean> mChannels) {
        super(fm);
        this.fragments = fragments;
        this.mChannels = mChannels;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Clears and refills the same list object the constructor received, so the caller's list
     * changes too. mChannels is left as it is, so titles must still line up with the new
     * fragments.
     */
    public void UpdateList(List<Fragment> list) {
        fragments.clear();
        fragments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * mChannels needs at least as many entries as there are fragments, or this index fails.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mChannels.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        //当调用 notifyDataSetChanged() 时会调用 getItemPosition() 方法，默认返回值是
        //POSITION_UNCHANGED 表示位置未变化。也可以定义自己的逻辑，
        //这里返回 POSITION_NONE，系统便会重新绘制 ViewPager:
        return POSITION_NONE;
    }
}
