/*
 * Binds the eight view fields of an EventListAdapter.StickerListHolder from an inflated row. bind
 * looks up each id in source and casts the view to the field's type, and unbind resets the same
 * fields to null.
 */
package com.norsavik.tagg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norsavik.tagg.R;

public class EventListAdapter$StickerListHolder$$ViewBinder<T extends EventListAdapter.StickerListHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with an error naming the quoted field if its id is missing, so the row must
   * hold every id. The root field comes from llayout_sticker_root and is later resized by the
   * adapter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sticker_info_linear, "field 'mInfoLinear'");
    target.mInfoLinear = finder.castView(view, R.id.sticker_info_linear, "field 'mInfoLinear'");
    view = finder.findRequiredView(source, R.id.sticker_name, "field 'mTagName'");
    target.mTagName = finder.castView(view, R.id.sticker_name, "field 'mTagName'");
    view = finder.findRequiredView(source, R.id.sticker_desc, "field 'mTagDesc'");
    target.mTagDesc = finder.castView(view, R.id.sticker_desc, "field 'mTagDesc'");
    view = finder.findRequiredView(source, R.id.sticker_logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.sticker_logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.llayout_sticker_root, "field 'root'");
    target.root = finder.castView(view, R.id.llayout_sticker_root, "field 'root'");
    view = finder.findRequiredView(source, R.id.sticker_img_1, "field 'mImg1'");
    target.mImg1 = finder.castView(view, R.id.sticker_img_1, "field 'mImg1'");
    view = finder.findRequiredView(source, R.id.sticker_img_2, "field 'mImg2'");
    target.mImg2 = finder.castView(view, R.id.sticker_img_2, "field 'mImg2'");
    view = finder.findRequiredView(source, R.id.sticker_img_3, "field 'mImg3'");
    target.mImg3 = finder.castView(view, R.id.sticker_img_3, "field 'mImg3'");
  }

  /**
   * Dropping all eight references lets the holder release the row's views; listeners set on those
   * views stay in place.
   */
  @Override public void unbind(T target) {
    target.mInfoLinear = null;
    target.mTagName = null;
    target.mTagDesc = null;
    target.mLogo = null;
    target.root = null;
    target.mImg1 = null;
    target.mImg2 = null;
    target.mImg3 = null;
  }
}
