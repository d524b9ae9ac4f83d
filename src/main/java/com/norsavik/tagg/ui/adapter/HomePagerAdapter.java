/*
 * Supplies the four home tabs as fragments in a fixed order: discover, feed, own profile and news.
 */
package com.norsavik.tagg.ui.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.norsavik.tagg.ui.fragment.base.BaseFragment;
import com.norsavik.tagg.ui.fragment.home.DiscoverFragment;
import com.norsavik.tagg.ui.fragment.home.FeedFlowFragment;
import com.norsavik.tagg.ui.fragment.home.NewsFragment;
import com.norsavik.tagg.ui.fragment.home.SelfProfileFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; FragmentPagerAdapter asks for one only when it does not
        // already hold that page.
        BaseFragment frag = null;

        switch (position) {
            case 0:
                frag = new DiscoverFragment();
                break;
            case 1:
                frag = new FeedFlowFragment();
                break;
            case 2:
                frag = new SelfProfileFragment();
                break;
            case 3:
                frag = new NewsFragment();
                break;
            // A position outside 0 to 3 falls back to a discover page; getCount keeps the pager
            // from asking for those.
            default:
                frag = new DiscoverFragment();
        }

        return frag;
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases above; raising it without a new case shows extra
        // discover pages.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets the same fixed title.
        String title = "test";
        return title;
    }
}
