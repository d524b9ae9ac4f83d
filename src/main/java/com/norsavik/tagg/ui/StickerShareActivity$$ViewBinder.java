/*
 * Connects the views of StickerShareActivity's layout to its fields and click methods. bind looks
 * up each id in the source, casts the view to the field's type and stores it on the target. For
 * the three share buttons, the use button and the close icon, bind also installs a debounced
 * listener that calls the matching method on the target. unbind later clears the stored fields,
 * and bind needs the layout to be set on the source already, because every lookup is required.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.widget.StickerShareButton;

public class StickerShareActivity$$ViewBinder<T extends StickerShareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids makes bind
   * fail at once instead of leaving a null field. The string argument is the description used in
   * the failure message for a missing view or a failed cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sticker_dlg_frame, "field 'sticker_dlg_frame'");
    target.sticker_dlg_frame = finder.<FrameLayout>castView(view, R.id.sticker_dlg_frame, "field 'sticker_dlg_frame'");
    view = finder.findRequiredView(source, R.id.sticker_dlg_image, "field 'sticker_dlg_image'");
    target.sticker_dlg_image = finder.<ImageView>castView(view, R.id.sticker_dlg_image, "field 'sticker_dlg_image'");
    view = finder.findRequiredView(source, R.id.sticker_dlg_loading, "field 'sticker_dlg_loading'");
    target.sticker_dlg_loading = finder.<ImageView>castView(view, R.id.sticker_dlg_loading, "field 'sticker_dlg_loading'");
    view = finder.findRequiredView(source, R.id.sticker_dlg_sticker_loading, "field 'sticker_dlg_sticker_loading'");
    target.sticker_dlg_sticker_loading = finder.<ImageView>castView(view, R.id.sticker_dlg_sticker_loading, "field 'sticker_dlg_sticker_loading'");
    view = finder.findRequiredView(source, R.id.sticker_dlg_tag, "field 'sticker_dlg_tag'");
    target.sticker_dlg_tag = finder.<TextView>castView(view, R.id.sticker_dlg_tag, "field 'sticker_dlg_tag'");
    view = finder.findRequiredView(source, R.id.sticker_dlg_left, "field 'sticker_dlg_left'");
    target.sticker_dlg_left = finder.<TextView>castView(view, R.id.sticker_dlg_left, "field 'sticker_dlg_left'");
    view = finder.findRequiredView(source, R.id.sticker_dlg_intro, "field 'sticker_dlg_intro'");
    target.sticker_dlg_intro = finder.<TextView>castView(view, R.id.sticker_dlg_intro, "field 'sticker_dlg_intro'");
    view = finder.findRequiredView(source, R.id.sticker_dlg_share_linear, "field 'sticker_dlg_share_linear'");
    target.sticker_dlg_share_linear = finder.<LinearLayout>castView(view, R.id.sticker_dlg_share_linear, "field 'sticker_dlg_share_linear'");
    // The description names both the field and the method because this one view backs both: the
    // same found view is cast into the field and given the click listener.
    view = finder.findRequiredView(source, R.id.sticker_dlg_share_ins, "field 'sticker_dlg_share_ins' and method 'share2Ins'");
    target.sticker_dlg_share_ins = finder.<StickerShareButton>castView(view, R.id.sticker_dlg_share_ins, "field 'sticker_dlg_share_ins'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // released, so a rapid double tap calls share2Ins once. target is final so the anonymous
    // listener can call it later.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.share2Ins();
      }
    });
    view = finder.findRequiredView(source, R.id.sticker_dlg_share_twitter, "field 'sticker_dlg_share_twitter' and method 'share2Twitter'");
    target.sticker_dlg_share_twitter = finder.<StickerShareButton>castView(view, R.id.sticker_dlg_share_twitter, "field 'sticker_dlg_share_twitter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.share2Twitter();
      }
    });
    view = finder.findRequiredView(source, R.id.sticker_dlg_share_fb, "field 'sticker_dlg_share_fb' and method 'share2Fb'");
    target.sticker_dlg_share_fb = finder.<StickerShareButton>castView(view, R.id.sticker_dlg_share_fb, "field 'sticker_dlg_share_fb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.share2Fb();
      }
    });
    // The use button is cast as a TextView, matching the field type declared in the activity.
    view = finder.findRequiredView(source, R.id.sticker_dlg_use, "field 'sticker_dlg_use' and method 'useSticker'");
    target.sticker_dlg_use = finder.<TextView>castView(view, R.id.sticker_dlg_use, "field 'sticker_dlg_use'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.useSticker();
      }
    });
    view = finder.findRequiredView(source, R.id.sticker_dlg_use_frame, "field 'sticker_dlg_use_frame'");
    target.sticker_dlg_use_frame = finder.<FrameLayout>castView(view, R.id.sticker_dlg_use_frame, "field 'sticker_dlg_use_frame'");
    // This view has no field on the target, only the closePage click, so it is looked up but never
    // stored, and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_close_page, "method 'closePage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.closePage();
      }
    });
  }

  /**
   * Clears each of the thirteen bound fields; the click listeners set in bind are not removed
   * here.
   */
  @Override public void unbind(T target) {
    target.sticker_dlg_frame = null;
    target.sticker_dlg_image = null;
    target.sticker_dlg_loading = null;
    target.sticker_dlg_sticker_loading = null;
    target.sticker_dlg_tag = null;
    target.sticker_dlg_left = null;
    target.sticker_dlg_intro = null;
    target.sticker_dlg_share_linear = null;
    target.sticker_dlg_share_ins = null;
    target.sticker_dlg_share_twitter = null;
    target.sticker_dlg_share_fb = null;
    target.sticker_dlg_use = null;
    target.sticker_dlg_use_frame = null;
  }
}
