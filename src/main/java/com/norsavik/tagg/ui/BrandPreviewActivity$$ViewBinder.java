/*
 * Binds BrandPreviewActivity's list, back arrow and title fields on top of what the base activity
 * binder binds, and routes back-arrow clicks to back(). super.bind runs first, and super.unbind is
 * called before these three fields are cleared, so base and subclass bindings are set up and torn
 * down together.
 */
package com.norsavik.tagg.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity$$ViewBinder;

public class BrandPreviewActivity$$ViewBinder<T extends com.norsavik.tagg.ui.BrandPreviewActivity> extends BaseAppCompatActivity$$ViewBinder<T> {
  @Override
  public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.brand_preview_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.brand_preview_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "field 'mBack' and method 'back'");
    target.mBack = finder.castView(view, R.id.iv_title_back, "field 'mBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    // The title view is stored in the field named Brands.
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'Brands'");
    target.Brands = finder.castView(view, R.id.tv_title_name, "field 'Brands'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mListView = null;
    target.mBack = null;
    target.Brands = null;
  }
}
