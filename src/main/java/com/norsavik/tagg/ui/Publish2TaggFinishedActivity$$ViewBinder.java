/*
 * Binds six views of Publish2TaggFinishedActivity from the layout, throwing if any id is missing,
 * and attaches click handlers to two of them. The share layout calls onShareClicked and the cancel
 * text calls share2Ins, both through debouncing listeners that guard against rapid repeat taps;
 * unbind nulls the six fields.
 */
package com.norsavik.tagg.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;

public class Publish2TaggFinishedActivity$$ViewBinder<T extends Publish2TaggFinishedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivLight = finder.castView((View) finder.findRequiredView(source, R.id.iv_light, "field 'ivLight'"), R.id.iv_light, "field 'ivLight'");
    target.ivShareImg = finder.castView((View) finder.findRequiredView(source, R.id.iv_share_img, "field 'ivShareImg'"), R.id.iv_share_img, "field 'ivShareImg'");
    target.ivUploading = finder.castView((View) finder.findRequiredView(source, R.id.iv_uploading, "field 'ivUploading'"), R.id.iv_uploading, "field 'ivUploading'");
    View view;
    // One local view is reused: it is cast into the field and also given the listener, which is
    // why the message names both the field and the method.
    view = finder.findRequiredView(source, R.id.layout_share_2_ins, "field 'layoutShare2Ins' and method 'onShareClicked'");
    target.layoutShare2Ins = finder.castView(view, R.id.layout_share_2_ins, "field 'layoutShare2Ins'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onShareClicked();
      }
    });
    // This view's handler is share2Ins, and onShareClicked also ends in share2Ins, so both views
    // trigger the same action.
    view = finder.findRequiredView(source, R.id.tv_cancel_share, "field 'tvCancelShare' and method 'share2Ins'");
    target.tvCancelShare = finder.castView(view, R.id.tv_cancel_share, "field 'tvCancelShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.share2Ins();
      }
    });
    target.tvShareTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_share_title, "field 'tvShareTitle'"), R.id.tv_share_title, "field 'tvShareTitle'");
  }

  @Override public void unbind(T target) {
    target.ivLight = null;
    target.ivShareImg = null;
    target.ivUploading = null;
    target.layoutShare2Ins = null;
    target.tvCancelShare = null;
    target.tvShareTitle = null;
  }
}
