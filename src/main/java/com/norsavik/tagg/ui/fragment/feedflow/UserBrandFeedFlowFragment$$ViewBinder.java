/*
 * Binds the title bar of the user-brand feed. After the parent binder runs, it assigns the
 * right-hand frame and the brand image to the fragment's fields. It then routes clicks on the
 * brand image to enterBrandDetail and clicks on the back view to back().
 */
package com.norsavik.tagg.ui.fragment.feedflow;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.fragment.base.BaseFeedFlowFragment$$ViewBinder;

public class UserBrandFeedFlowFragment$$ViewBinder<T extends UserBrandFeedFlowFragment> extends BaseFeedFlowFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.flayout_title_right, "field 'flayoutTitleRight'");
    target.flayoutTitleRight = finder.castView(view, R.id.flayout_title_right, "field 'flayoutTitleRight'");
    // A single lookup serves both the ivBrand field and its click handler, since both target
    // iv_title_right.
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'ivBrand' and method 'enterBrandDetail'");
    target.ivBrand = finder.castView(view, R.id.iv_title_right, "field 'ivBrand'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterBrandDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Clearing these fields after the parent unbind releases the view references the fragment
    // would otherwise keep.
    target.flayoutTitleRight = null;
    target.ivBrand = null;
  }
}
