/*
 * Copies the title bar and close icon from the inflated layout into PostedShareActivity's fields,
 * throwing if either id is missing, and nulls both fields again in unbind.
 */
package com.norsavik.tagg.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.norsavik.tagg.R;

public class PostedShareActivity$$ViewBinder<T extends PostedShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each view is cast to the field's declared type, so a layout view of another class fails here
    // at bind time rather than later.
    target.llayoutTitle = finder.castView((View) finder.findRequiredView(source, R.id.llayout_title, "field 'llayoutTitle'"), R.id.llayout_title, "field 'llayoutTitle'");
    target.mClose = finder.castView((View) finder.findRequiredView(source, R.id.iv_title_close, "field 'mClose'"), R.id.iv_title_close, "field 'mClose'");
  }

  @Override public void unbind(T target) {
    target.llayoutTitle = null;
    target.mClose = null;
  }
}
