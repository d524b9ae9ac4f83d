/*
 * Binds SyncShareOauthActivity's title text, progress bar and web view from the layout, and wires
 * the optional close icon to closePage. bind must run before those fields are used, and unbind
 * sets them back to null.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;

public class SyncShareOauthActivity$$ViewBinder<T extends SyncShareOauthActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so these three views must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_back_title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.tv_back_title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.wv_sync_share_oauth, "field 'wvSyncShareOauth'");
    target.wvSyncShareOauth = finder.castView(view, R.id.wv_sync_share_oauth, "field 'wvSyncShareOauth'");
    // A layout without the close icon gets no click handler; when the icon is present, the
    // debouncing listener drops rapid repeat taps.
    view = finder.findOptionalView(source, R.id.iv_back_title_close, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.closePage();
        }
      });
    }
  }

  @Override public void unbind(T target) {
    target.titleName = null;
    target.progressBar = null;
    target.wvSyncShareOauth = null;
  }
}
