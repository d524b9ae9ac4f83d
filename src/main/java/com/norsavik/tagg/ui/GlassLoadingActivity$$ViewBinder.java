/*
 * Binds GlassLoadingActivity's loading container and animated image view by id and fails if either
 * is missing from the layout. It clears both fields on unbind, has no base binder and attaches no
 * click handlers.
 */
package com.norsavik.tagg.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.norsavik.tagg.R;

public class GlassLoadingActivity$$ViewBinder<T extends GlassLoadingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.layout_glass_loading, "field 'layout_glass_loading'");
    target.layout_glass_loading = finder.castView(view, R.id.layout_glass_loading, "field 'layout_glass_loading'");
    view = finder.findRequiredView(source, R.id.iv_anim_loading_bg, "field 'iv_anim_loading_bg'");
    target.iv_anim_loading_bg = finder.castView(view, R.id.iv_anim_loading_bg, "field 'iv_anim_loading_bg'");
  }

  @Override public void unbind(T target) {
    target.layout_glass_loading = null;
    target.iv_anim_loading_bg = null;
  }
}
