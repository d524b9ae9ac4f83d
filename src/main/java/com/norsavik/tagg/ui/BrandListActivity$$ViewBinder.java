/*
 * Binds BrandListActivity's four view fields from the given source and wires the title back arrow
 * to back(). Each required id is looked up, cast to its field's type and stored on the target.
 * unbind nulls the same fields so the activity stops referencing those views.
 */
package com.norsavik.tagg.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;

public class BrandListActivity$$ViewBinder<T extends com.norsavik.tagg.ui.BrandListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view both fills mBack and receives the click listener, so the description names
    // both bindings in case the id is absent.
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
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_title_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.brands_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.brands_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.brands_letter_list, "field 'mLetterListView'");
    target.mLetterListView = finder.castView(view, R.id.brands_letter_list, "field 'mLetterListView'");
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mName = null;
    target.mListView = null;
    target.mLetterListView = null;
  }
}
