/*
 * Binds FindFriendActivity's list and title views and its back-icon handler, after the parent
 * binder has handled the base class's views. bind and unbind each call the superclass first, then
 * set or clear the two fields declared in FindFriendActivity.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity$$ViewBinder;

public class FindFriendActivity$$ViewBinder<T extends FindFriendActivity> extends BaseAppCompatActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Binds whatever the base class declares before this class's own views, so both sets are ready
    // together.
    super.bind(finder, target, source);

    View view;
    target.tvTitleName = finder.castView(finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'"), R.id.tv_title_name, "field 'tvTitleName'");
    target.mList = finder.castView(finder.findRequiredView(source, R.id.list_tagg_friend, "field 'mList'"), R.id.list_tagg_friend, "field 'mList'");
    // Only a click listener is attached here, routed through the debouncing listener to back().
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvTitleName = null;
    target.mList = null;
  }
}
