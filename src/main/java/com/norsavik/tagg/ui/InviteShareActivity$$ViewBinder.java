/*
 * Binds the share screen's title bar and close icon into fields, with no click handlers. It
 * implements ViewBinder directly, so no base binding runs. Unbind nulls both fields.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.norsavik.tagg.R;

public class InviteShareActivity$$ViewBinder<T extends InviteShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llayout_title, "field 'llayoutTitle'");
    target.llayoutTitle = (LinearLayout) finder.castView(view, R.id.llayout_title, "field 'llayoutTitle'");
    view = finder.findRequiredView(source, R.id.iv_title_close, "field 'mClose'");
    target.mClose = (ImageView) finder.castView(view, R.id.iv_title_close, "field 'mClose'");
  }

  @Override public void unbind(T target) {
    target.llayoutTitle = null;
    target.mClose = null;
  }
}
