/*
 * Binds four views from the WebViewActivity layout to the activity's fields, after the superclass
 * binder has done its own binding. It also routes clicks on the close icon to the activity's back
 * method, and unbind clears the same four fields.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity$$ViewBinder;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> extends BaseAppCompatActivity$$ViewBinder<T>  {
  /**
   * findRequiredView throws, naming the quoted field, when the id is missing from the inflated
   * layout, so every id used here must exist in the activity's layout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_back_title_name, "field 'title'");
    target.title = finder.castView(view, R.id.tv_back_title_name, "field 'title'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.progressBar1, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar1, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.iv_back_title_close, "field 'ivBack' and method 'back'");
    target.ivBack = finder.castView(view, R.id.iv_back_title_close, "field 'ivBack'");
    // The debouncing listener ignores clicks that arrive before the previous one has been
    // released, so a quick double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Clears the fields after the superclass unbind, so the activity stops holding references to the
   * views.
   */
  @Override public void unbind(T target) {super.unbind(target);
    target.title = null;
    target.webView = null;
    target.progressBar = null;
    target.ivBack = null;
  }
}
