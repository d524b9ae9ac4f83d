/*
 * Binds the inherited feed-flow views, then attaches a click listener on the title back button
 * that calls the target's back(). The debouncing listener drops rapid repeat clicks. unbind only
 * delegates, since no field is bound here.
 */
package com.norsavik.tagg.ui.fragment.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;

public class BasePostFragment$$ViewBinder<T extends BasePostFragment> extends BaseFeedFlowFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
  }
}
