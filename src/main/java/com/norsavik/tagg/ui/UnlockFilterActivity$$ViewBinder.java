/*
 * Connects UnlockFilterActivity to its layout. Bind finds six views by id and stores them in the
 * target's fields. It sends clicks on the unlock button container and on the close icon to the
 * same click method, which tells them apart by view id. Unbind clears the six fields.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;

public class UnlockFilterActivity$$ViewBinder<T extends com.norsavik.tagg.ui.UnlockFilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails with the given description if the layout lacks that id, so
    // the layout must contain all seven ids used here.
    target.unlock_filter_container = finder.castView(finder.findRequiredView(source, R.id.unlock_filter_container, "field 'unlock_filter_container'"), R.id.unlock_filter_container, "field 'unlock_filter_container'");
    target.iv_filter_category_img = finder.castView(finder.findRequiredView(source, R.id.iv_filter_category_img, "field 'iv_filter_category_img'"), R.id.iv_filter_category_img, "field 'iv_filter_category_img'");
    target.tv_unlock_desc = finder.castView(finder.findRequiredView(source, R.id.tv_unlock_desc, "field 'tv_unlock_desc'"), R.id.tv_unlock_desc, "field 'tv_unlock_desc'");
    target.iv_unlock_button_img = finder.castView(finder.findRequiredView(source, R.id.iv_unlock_button_img, "field 'iv_unlock_button_img'"), R.id.iv_unlock_button_img, "field 'iv_unlock_button_img'");
    target.tv_unlock_text = finder.castView(finder.findRequiredView(source, R.id.tv_unlock_text, "field 'tv_unlock_text'"), R.id.tv_unlock_text, "field 'tv_unlock_text'");
    // The container is both a field and a click target, so one lookup serves the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.layout_unlock_button_container, "field 'layout_unlock_button_container' and method 'click'");
    target.layout_unlock_button_container = finder.castView(view, R.id.layout_unlock_button_container, "field 'layout_unlock_button_container'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The close icon is not stored in a field, only given a listener, which is why unbind does not
    // touch it.
    view = finder.findRequiredView(source, R.id.iv_close_page, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.unlock_filter_container = null;
    target.iv_filter_category_img = null;
    target.tv_unlock_desc = null;
    target.iv_unlock_button_img = null;
    target.tv_unlock_text = null;
    target.layout_unlock_button_container = null;
  }
}
