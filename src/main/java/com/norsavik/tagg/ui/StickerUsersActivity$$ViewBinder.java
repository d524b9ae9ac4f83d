/*
 * Connects the user-list screen's views to the activity: the title back image, the title text and
 * the refreshable list are found by id, cast and stored, and a tap on the back image calls
 * target.back(). unbind clears the three fields.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.widget.RefreshListView;

public class StickerUsersActivity$$ViewBinder<T extends StickerUsersActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the mBack field and the back() click handler, which is why both
    // appear in the description.
    view = finder.findRequiredView(source, R.id.iv_title_back, "field 'mBack' and method 'back'");
    target.mBack = finder.castView(view, R.id.iv_title_back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title_name, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.home_love_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.home_love_listview, "field 'mListView'");
  }

  /**
   * The click listener set in bind stays on the back image; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mListView = null;
  }
}
