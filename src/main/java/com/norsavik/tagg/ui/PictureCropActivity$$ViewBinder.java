/*
 * Wires PictureCropActivity's layout to its fields and click handlers. bind looks up each view by
 * resource id in the source and casts it into the matching field of the target. For clickable
 * views it also installs a debouncing listener that calls the target's method. Every lookup is
 * required, so bind must run once the layout is in place. unbind later clears the same fields, but
 * the click listeners stay attached to their views.
 */
package com.norsavik.tagg.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;

/**
 * Typed on T, so the same binding works for PictureCropActivity or any subclass of it. Every field
 * it writes must be reachable from this package, which is why the activity's bound fields are not
 * private.
 */
public class PictureCropActivity$$ViewBinder<T extends com.norsavik.tagg.ui.PictureCropActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in layout order. If an id is missing from source, findRequiredView fails with
   * the quoted description naming the field or method, so a layout change that drops a view shows
   * up at bind time.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. It only carries each view from findRequiredView to
    // castView and setOnClickListener.
    View view;
    view = finder.findRequiredView(source, R.id.rlayout_title, "field 'rlayoutTitle'");
    target.rlayoutTitle = finder.castView(view, R.id.rlayout_title, "field 'rlayoutTitle'");
    // A view bound to both a field and a method is looked up once and reused for the cast and the
    // listener, so the field and the click always refer to the same view.
    view = finder.findRequiredView(source, R.id.iv_title_back, "field 'ivTitleBack' and method 'back'");
    target.ivTitleBack = finder.castView(view, R.id.iv_title_back, "field 'ivTitleBack'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    // The confirm icon calls confirmCropImg, which switches the page from cropping to editing.
    view = finder.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight' and method 'confirmCropImg'");
    target.ivTitleRight = finder.castView(view, R.id.iv_title_right, "field 'ivTitleRight'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmCropImg();
      }
    });
    view = finder.findRequiredView(source, R.id.flayout_root, "field 'flayoutRoot'");
    target.flayoutRoot = finder.castView(view, R.id.flayout_root, "field 'flayoutRoot'");
    view = finder.findRequiredView(source, R.id.iv_source_img, "field 'ivSourceImg'");
    target.ivSourceImg = finder.castView(view, R.id.iv_source_img, "field 'ivSourceImg'");
    view = finder.findRequiredView(source, R.id.iv_crop_img, "field 'ivCropImg'");
    target.ivCropImg = finder.castView(view, R.id.iv_crop_img, "field 'ivCropImg'");
    view = finder.findRequiredView(source, R.id.llayout_edit_tool, "field 'llayoutEditTool'");
    target.llayoutEditTool = finder.castView(view, R.id.llayout_edit_tool, "field 'llayoutEditTool'");
    view = finder.findRequiredView(source, R.id.rlayout_sync_and_post, "field 'rlayoutSyncAndPost'");
    target.rlayoutSyncAndPost = finder.castView(view, R.id.rlayout_sync_and_post, "field 'rlayoutSyncAndPost'");
    view = finder.findRequiredView(source, R.id.iv_sync_switch, "field 'ivSyncSwitch' and method 'switchSyncPopWindow'");
    target.ivSyncSwitch = finder.castView(view, R.id.iv_sync_switch, "field 'ivSyncSwitch'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchSyncPopWindow();
      }
    });
    // The activity's handler for this pop-up has an empty body. Setting a listener still makes the
    // pop-up clickable, so it consumes taps on itself.
    view = finder.findRequiredView(source, R.id.llayout_sync_pop, "field 'llayoutSyncPop' and method 'syncPopClcik'");
    target.llayoutSyncPop = finder.castView(view, R.id.llayout_sync_pop, "field 'llayoutSyncPop'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.syncPopClcik();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sync_tw, "field 'ivSyncTw' and method 'onTwSyncClicked'");
    target.ivSyncTw = finder.castView(view, R.id.iv_sync_tw, "field 'ivSyncTw'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwSyncClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sync_fb, "field 'ivSyncFb' and method 'onFbSyncClicked'");
    target.ivSyncFb = finder.castView(view, R.id.iv_sync_fb, "field 'ivSyncFb'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFbSyncClicked();
      }
    });
    // The plain post icon and the animated one are both bound to post(), so either starts
    // publishing. post() itself ignores a second run while isPosting is set.
    view = finder.findRequiredView(source, R.id.iv_post, "field 'ivPost' and method 'post'");
    target.ivPost = finder.castView(view, R.id.iv_post, "field 'ivPost'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.post();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_post_anim, "field 'ivPostAnim' and method 'post'");
    target.ivPostAnim = finder.castView(view, R.id.iv_post_anim, "field 'ivPostAnim'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.post();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_post_filter, "field 'ivFilter' and method 'showFilterFlow'");
    target.ivFilter = finder.castView(view, R.id.iv_post_filter, "field 'ivFilter'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFilterFlow();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_post_sticker, "field 'ivSticker' and method 'enterStickerPage'");
    target.ivSticker = finder.castView(view, R.id.iv_post_sticker, "field 'ivSticker'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterStickerPage();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_post_tag, "field 'ivTag' and method 'enterTagSearch'");
    target.ivTag = finder.castView(view, R.id.iv_post_tag, "field 'ivTag'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterTagSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.rlayout_post_progress, "field 'rlayoutProBarRoot'");
    target.rlayoutProBarRoot = finder.castView(view, R.id.rlayout_post_progress, "field 'rlayoutProBarRoot'");
    view = finder.findRequiredView(source, R.id.probar_post, "field 'proBarPost'");
    target.proBarPost = finder.castView(view, R.id.probar_post, "field 'proBarPost'");
    view = finder.findRequiredView(source, R.id.tv_progress_state, "field 'tvProBarState'");
    target.tvProBarState = finder.castView(view, R.id.tv_progress_state, "field 'tvProBarState'");
    view = finder.findRequiredView(source, R.id.llayout_filter_root, "field 'llayoutFilterRoot'");
    target.llayoutFilterRoot = finder.castView(view, R.id.llayout_filter_root, "field 'llayoutFilterRoot'");
    view = finder.findRequiredView(source, R.id.hscrollview_filter_container, "field 'hscrollFilterContainer'");
    target.hscrollFilterContainer = finder.castView(view, R.id.hscrollview_filter_container, "field 'hscrollFilterContainer'");
    view = finder.findRequiredView(source, R.id.llayout_filter_container, "field 'llayoutFilterContainer'");
    target.llayoutFilterContainer = finder.castView(view, R.id.llayout_filter_container, "field 'llayoutFilterContainer'");
    view = finder.findRequiredView(source, R.id.tv_filter_concentration, "field 'tvFilterConcentration'");
    target.tvFilterConcentration = finder.castView(view, R.id.tv_filter_concentration, "field 'tvFilterConcentration'");
    view = finder.findRequiredView(source, R.id.iv_filter_switch_cover, "field 'ivFilterSwitchCover'");
    target.ivFilterSwitchCover = finder.castView(view, R.id.iv_filter_switch_cover, "field 'ivFilterSwitchCover'");
    // The filter bar's cancel and confirm buttons are bound only to methods. No field keeps them,
    // so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_filter_left_button, "method 'cancelFilter'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelFilter();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_filter_right_button, "method 'confirmFilter'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmFilter();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.rlayoutTitle = null;
    target.ivTitleBack = null;
    target.tvTitleName = null;
    target.ivTitleRight = null;
    target.flayoutRoot = null;
    target.ivSourceImg = null;
    target.ivCropImg = null;
    target.llayoutEditTool = null;
    target.rlayoutSyncAndPost = null;
    target.ivSyncSwitch = null;
    target.llayoutSyncPop = null;
    target.ivSyncTw = null;
    target.ivSyncFb = null;
    target.ivPost = null;
    target.ivPostAnim = null;
    target.ivFilter = null;
    target.ivSticker = null;
    target.ivTag = null;
    target.rlayoutProBarRoot = null;
    target.proBarPost = null;
    target.tvProBarState = null;
    target.llayoutFilterRoot = null;
    target.hscrollFilterContainer = null;
    target.llayoutFilterContainer = null;
    target.tvFilterConcentration = null;
    target.ivFilterSwitchCover = null;
  }
}
