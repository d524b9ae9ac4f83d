/*
 * Binds SearchFriendActivity's annotated fields and click methods to views in the given source, as
 * ButterKnife's generated binders do. bind looks up each id as a required view and casts it into
 * its field. The clear icon and the cancel button get debouncing click listeners that call
 * clearInputContent and back. unbind sets the three fields back to null.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.widget.RefreshListView;

public class SearchFriendActivity$$ViewBinder<T extends com.norsavik.tagg.ui.SearchFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The fields are assigned directly, so in SearchFriendActivity they must stay visible to this
    // package.
    target.mEdit = finder.castView((View) finder.findRequiredView(source, R.id.search_friend_edit, "field 'mEdit'"), R.id.search_friend_edit, "field 'mEdit'");
    target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.search_friend_list, "field 'mListView'"), R.id.search_friend_list, "field 'mListView'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'clearInputContent'");
    target.ivClear = finder.castView(view, R.id.iv_clear, "field 'ivClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.clearInputContent();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.search_friend_cancel, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mEdit = null;
    target.mListView = null;
    target.ivClear = null;
  }
}
