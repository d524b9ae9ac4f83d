/*
 * Connects the four child views of a follow row to a FindFriendAdapter.FollowersHolder by id, and
 * disconnects them again. bind looks up each required view and casts it to its field's type.
 * unbind nulls all four fields so the holder stops referencing the row.
 */
package com.norsavik.tagg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.widget.TaggerFollowCheckbox;

public class FindFriendAdapter$FollowersHolder$$ViewBinder<T extends FindFriendAdapter.FollowersHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted field description when the id is absent from source.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_follow_head, "field 'ivHead'");
    target.ivHead = (ImageView) finder.castView(view, R.id.iv_follow_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_follow_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_follow_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.cb_follow, "field 'cbFollow'");
    target.cbFollow = (TaggerFollowCheckbox) finder.castView(view, R.id.cb_follow, "field 'cbFollow'");
    view = finder.findRequiredView(source, R.id.follow_linear, "field 'llayoutFunction'");
    target.llayoutFunction = (LinearLayout) finder.castView(view, R.id.follow_linear, "field 'llayoutFunction'");
  }

  @Override public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.cbFollow = null;
    target.llayoutFunction = null;
  }
}
