/*
 * Binds EventListActivity's views after the base class has bound its own. It finds the title text
 * and the refresh list, failing if either is missing, and stores them in the target's fields. It
 * wires the title back button to target.back() through a debouncing click listener. unbind clears
 * the two fields after the base unbind.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity$$ViewBinder;
import com.norsavik.tagg.ui.widget.RefreshListView;

public class EventListActivity$$ViewBinder<T extends EventListActivity> extends BaseAppCompatActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title_name, "field 'mTvTitle'"), R.id.tv_title_name, "field 'mTvTitle'");
    target.mList = (RefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.sticker_list_list, "field 'mList'"), R.id.sticker_list_list, "field 'mList'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_title_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mTvTitle = null;
    target.mList = null;
  }
}
