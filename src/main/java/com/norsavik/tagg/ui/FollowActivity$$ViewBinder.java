/*
 * Binds FollowActivity's list, find-friend icon and title text to their views after the base
 * binder has bound its own, and wires debounced clicks on the find-friend icon and the back arrow
 * to enterFindFriend and back. unbind clears the three field references after the base unbind has
 * run.
 */
package com.norsavik.tagg.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity$$ViewBinder;

public class FollowActivity$$ViewBinder<T extends FollowActivity> extends BaseAppCompatActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from the bound layout, so every view looked up
    // here must exist in it.
    view = finder.findRequiredView(source, R.id.list_follow, "field 'mList'");
    target.mList = finder.castView(view, R.id.list_follow, "field 'mList'");
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'ivFindFriend' and method 'enterFindFriend'");
    target.ivFindFriend = finder.castView(view, R.id.iv_title_right, "field 'ivFindFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.enterFindFriend();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    // The back arrow is looked up only to attach its click handler and no field keeps it, which is
    // why unbind clears three fields, not four.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mList = null;
    target.ivFindFriend = null;
    target.tvTitleName = null;
  }
}
