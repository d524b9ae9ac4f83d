/*
 * Wires the OAuth login screen's views to its fields and its back button to its back method, in
 * the way ButterKnife's generated binders do. bind looks up each view by id in the source, casts
 * it to the field's type and stores it on the target, while unbind clears the same seven fields.
 * bind must run after the layout is in place, since every lookup is required.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;

public class LoginWebOauthActivity$$ViewBinder<T extends LoginWebOauthActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field or method name in its message when an id is
   * missing from the layout, so a renamed id breaks here rather than later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.oauth_progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.oauth_progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.oauth_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.oauth_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.oauth_follow_hint, "field 'mFollowHint'");
    target.mFollowHint = finder.castView(view, R.id.oauth_follow_hint, "field 'mFollowHint'");
    view = finder.findRequiredView(source, R.id.oauth_follow_checkbox, "field 'mFollowCheck'");
    target.mFollowCheck = finder.castView(view, R.id.oauth_follow_checkbox, "field 'mFollowCheck'");
    view = finder.findRequiredView(source, R.id.layout_auto_follow_tagg, "field 'layoutAutoFollowTagg'");
    target.layoutAutoFollowTagg = finder.castView(view, R.id.layout_auto_follow_tagg, "field 'layoutAutoFollowTagg'");
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.tv_title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.rlayout_title, "field 'rlayoutTitle'");
    target.rlayoutTitle = finder.castView(view, R.id.rlayout_title, "field 'rlayoutTitle'");
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'back'");
    // The debouncing listener drops clicks that arrive while an earlier one is still pending, so a
    // quick double tap calls back only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the back view.
   */
  @Override public void unbind(T target) {
    target.mProgress = null;
    target.mWebView = null;
    target.mFollowHint = null;
    target.mFollowCheck = null;
    target.layoutAutoFollowTagg = null;
    target.titleName = null;
    target.rlayoutTitle = null;
  }
}
