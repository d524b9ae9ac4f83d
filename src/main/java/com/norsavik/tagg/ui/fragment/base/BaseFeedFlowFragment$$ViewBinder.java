/*
 * Looks up the three required views of a feed-flow fragment in the inflated layout and stores
 * them, cast to their types, in the target's fields. unbind clears the same fields. The quoted
 * description passed to findRequiredView and castView names the field in the error raised when a
 * view is missing or has the wrong type.
 */
package com.norsavik.tagg.ui.fragment.base;

import android.support.v4.view.DirectionalViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.custom.TaggSwipeRefreshLayout;

public class BaseFeedFlowFragment$$ViewBinder<T extends com.norsavik.tagg.ui.fragment.base.BaseFeedFlowFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlayout_posts_title, "field 'rlayoutTitle'");
    target.rlayoutTitle = (RelativeLayout) finder.castView(view, R.id.rlayout_posts_title, "field 'rlayoutTitle'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (TaggSwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.vp_feed_list, "field 'vpFeedList'");
    target.vpFeedList = (DirectionalViewPager) finder.castView(view, R.id.vp_feed_list, "field 'vpFeedList'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the fragment's references to the destroyed view hierarchy
    // while the fragment object itself stays alive.
    target.rlayoutTitle = null;
    target.swipeRefreshLayout = null;
    target.vpFeedList = null;
  }
}
