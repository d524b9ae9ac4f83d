/*
 * Binds the love screen's back button and list view to LoveActivity's fields and makes a click on
 * the back button call back(). Both lookups are required, so a missing id fails during bind.
 * unbind clears the two fields but leaves the click listener on the view.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.widget.RefreshListView;

public class LoveActivity$$ViewBinder<T extends LoveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the mBack field and the back click, so the listener is set on that
    // same view.
    view = finder.findRequiredView(source, R.id.iv_title_back, "field 'mBack' and method 'back'");
    target.mBack = finder.castView(view, R.id.iv_title_back, "field 'mBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.home_love_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.home_love_listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mListView = null;
  }
}
