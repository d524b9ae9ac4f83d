/*
 * Connects the sticker store screen's views to the activity. bind finds each required view by
 * resource id in the source, casts it to the field's type and stores it in the target, and makes
 * the back button call target.back(); unbind clears the four view fields.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;

public class StickerStoreActivity$$ViewBinder<T extends StickerStoreActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports an error using the given description when the id is absent, so each
    // of these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.sticker_gallery_root, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.sticker_gallery_radioGroup, "field 'mTabRadioGroup'");
    target.mTabRadioGroup = finder.castView(view, R.id.sticker_gallery_radioGroup, "field 'mTabRadioGroup'");
    view = finder.findRequiredView(source, R.id.sticker_gallery_hor_scroll, "field 'mHorScroll'");
    target.mHorScroll = finder.castView(view, R.id.sticker_gallery_hor_scroll, "field 'mHorScroll'");
    view = finder.findRequiredView(source, R.id.grid_sticker, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid_sticker, "field 'mGridView'");
    // The back button is not kept in a field; only its click listener is set, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.stickers_gallery_back, "method 'back'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one tap
    // reaches back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Only the field references are nulled; the click listener set in bind stays on its view.
   */
  @Override public void unbind(T target) {
    target.mRootView = null;
    target.mTabRadioGroup = null;
    target.mHorScroll = null;
    target.mGridView = null;
  }
}
