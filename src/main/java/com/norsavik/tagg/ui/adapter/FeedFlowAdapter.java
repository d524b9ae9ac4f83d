/*
 * Pages through a list of MomentBean with one FeedFragment per moment, each built from the moment
 * and its position. The list is held by reference and must not be null, since getCount reads its
 * size.
 */
package com.norsavik.tagg.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.ui.fragment.feed.FeedFragment;

import java.util.List;

public class FeedFlowAdapter extends FragmentStatePagerAdapter {
    private List<MomentBean> feeds;
    public FeedFlowAdapter(FragmentManager fm, List<MomentBean> moments) {
        super(fm);
        feeds = moments;
    }

    @Override
    public Fragment getItem(int position) {
        return FeedFragment.newInstance(feeds.get(position), position);
    }
    @Override
    public int getItemPosition(Object object) {
        //返回POSITION_NONE，意味着每次更新都刷新Fragment
        return POSITION_NONE;
    }
    @Override
    public int getCount() {
        return feeds.size();
    }
}
