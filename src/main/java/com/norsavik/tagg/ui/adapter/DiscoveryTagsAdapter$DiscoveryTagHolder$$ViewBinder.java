/*
 * Fills the view fields of a DiscoveryTagsAdapter.DiscoveryTagHolder from an inflated row. bind
 * looks up each of the eight ids in source and casts each view to its field's type. unbind sets
 * the same eight fields back to null. ButterKnife.bind in the holder's constructor reaches this
 * class through its name.
 */
package com.norsavik.tagg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norsavik.tagg.R;

public class DiscoveryTagsAdapter$DiscoveryTagHolder$$ViewBinder<T extends DiscoveryTagsAdapter.DiscoveryTagHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field if an id is absent from source,
   * so the row must contain all eight ids. castView then casts to the declared field type, for
   * example RelativeLayout for mInfoLinear and LinearLayout for llayout_root.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discovery_tag_item_info_linear, "field 'mInfoLinear'");
    target.mInfoLinear = finder.castView(view, R.id.discovery_tag_item_info_linear, "field 'mInfoLinear'");
    view = finder.findRequiredView(source, R.id.discovery_tag_item_name, "field 'mTagName'");
    target.mTagName = finder.castView(view, R.id.discovery_tag_item_name, "field 'mTagName'");
    view = finder.findRequiredView(source, R.id.discovery_tag_item_desc, "field 'mTagDesc'");
    target.mTagDesc = finder.castView(view, R.id.discovery_tag_item_desc, "field 'mTagDesc'");
    view = finder.findRequiredView(source, R.id.discovery_tag_item_logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.discovery_tag_item_logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.llayout_dis_root, "field 'llayout_root'");
    target.llayout_root = finder.castView(view, R.id.llayout_dis_root, "field 'llayout_root'");
    view = finder.findRequiredView(source, R.id.discovery_tag_item_img_1, "field 'mImg1'");
    target.mImg1 = finder.castView(view, R.id.discovery_tag_item_img_1, "field 'mImg1'");
    view = finder.findRequiredView(source, R.id.discovery_tag_item_img_2, "field 'mImg2'");
    target.mImg2 = finder.castView(view, R.id.discovery_tag_item_img_2, "field 'mImg2'");
    view = finder.findRequiredView(source, R.id.discovery_tag_item_img_3, "field 'mImg3'");
    target.mImg3 = finder.castView(view, R.id.discovery_tag_item_img_3, "field 'mImg3'");
  }

  /**
   * Clearing every bound reference lets the holder stop keeping the row's views; listeners already
   * set on those views are not touched here.
   */
  @Override public void unbind(T target) {
    target.mInfoLinear = null;
    target.mTagName = null;
    target.mTagDesc = null;
    target.mLogo = null;
    target.llayout_root = null;
    target.mImg1 = null;
    target.mImg2 = null;
    target.mImg3 = null;
  }
}
