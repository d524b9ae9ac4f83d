/*
 * Wires CopyTagg2InsActivity to its layout. bind looks up three required views by id, casts them
 * into the target's fields, and attaches click listeners that forward to onShareClicked and
 * onNotShareClicked. unbind clears only the three view fields; the click listeners stay on the
 * views.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;

public class CopyTagg2InsActivity$$ViewBinder<T extends CopyTagg2InsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from source, so
    // every id used here must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_copy_tips, "field 'tvCopyTips'");
    target.tvCopyTips = finder.castView(view, R.id.tv_copy_tips, "field 'tvCopyTips'");
    view = finder.findRequiredView(source, R.id.iv_light, "field 'ivLight'");
    target.ivLight = finder.castView(view, R.id.iv_light, "field 'ivLight'");
    view = finder.findRequiredView(source, R.id.iv_share_img, "field 'ivShareImg'");
    target.ivShareImg = finder.castView(view, R.id.iv_share_img, "field 'ivShareImg'");
    view = finder.findRequiredView(source, R.id.layout_share_2_ins, "method 'onShareClicked'");
    // The debouncing listener drops further clicks until the main thread has handled the one
    // already accepted, so a quick double tap does not share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onShareClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel_share, "method 'onNotShareClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onNotShareClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvCopyTips = null;
    target.ivLight = null;
    target.ivShareImg = null;
  }
}
