/*
 * Extends the base activity binder. After the superclass binds its own views, this binds the web
 * view, the progress bar and the title text, and sends the close icon's clicks to closePage.
 * Unbind likewise clears the superclass fields first, then these three.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity$$ViewBinder;

public class TalentWallActivity$$ViewBinder<T extends com.norsavik.tagg.ui.TalentWallActivity> extends BaseAppCompatActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first keeps the base activity's bindings, and skipping it would leave those
    // fields null.
    super.bind(finder, target, source);
    View view;
    target.wv_talent_wall = finder.castView(finder.findRequiredView(source, R.id.wv_talent_wall, "field 'wv_talent_wall'"), R.id.wv_talent_wall, "field 'wv_talent_wall'");
    target.progress_bar = finder.castView(finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'"), R.id.progress_bar, "field 'progress_bar'");
    // The field tv_title is bound to the view whose id is tv_back_title_name.
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_back_title_name, "field 'tv_title'"), R.id.tv_back_title_name, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_back_title_close, "method 'closePage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closePage();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.wv_talent_wall = null;
    target.progress_bar = null;
    target.tv_title = null;
  }
}
