/*
 * Binds the likes screen's title text and list fields after the base binder has run, and wires the
 * back arrow to closePage through a debounced listener. Required lookups throw if the layout lacks
 * an id. Unbind clears both fields after the base unbind.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity$$ViewBinder;
import com.norsavik.tagg.ui.widget.RefreshListView;

public class LikesListActivity$$ViewBinder<T extends LikesListActivity> extends BaseAppCompatActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = (TextView) finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    view = finder.findRequiredView(source, R.id.lv_likes, "field 'lvLikes'");
    target.lvLikes = (RefreshListView) finder.castView(view, R.id.lv_likes, "field 'lvLikes'");
    // The back arrow gets only a click handler and no field.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'closePage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closePage();
      }
    });
  }

  @Override public void unbind(T target) {
    // The base fields are cleared first, then this class's two fields; the click listener stays on
    // its view.
    super.unbind(target);

    target.tvTitleName = null;
    target.lvLikes = null;
  }
}
