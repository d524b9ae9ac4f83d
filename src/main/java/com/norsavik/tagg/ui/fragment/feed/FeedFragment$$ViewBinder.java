/*
 * Wires a FeedFragment's view fields and click handlers to its inflated layout through
 * ButterKnife. bind looks up each id in the source, stores the cast view in the matching field and
 * attaches listeners that forward to the fragment's handler methods. unbind clears the same fields
 * again. bind has to run after the layout exists and before any handler or field access in the
 * fragment, because the fields stay null until then.
 */
package com.norsavik.tagg.ui.fragment.feed;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;

/**
 * Typed on FeedFragment or a subclass, so it can write the fragment's package-private fields
 * directly.
 */
public class FeedFragment$$ViewBinder<T extends FeedFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step pairs findRequiredView with castView: a missing id or a view of the wrong type fails
   * with the quoted description naming the field or method. The listeners capture target, so they
   * call the fragment that was passed to this bind call.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One view can carry both a field and a handler; the description lists both so a lookup
    // failure names everything that depends on this id.
    view = finder.findRequiredView(source, R.id.cb_feed_like, "field 'cbFeedLike' and method 'onFeedLikeClicked'");
    target.cbFeedLike = finder.castView(view, R.id.cb_feed_like, "field 'cbFeedLike'");
    // The debouncing listener drops a second click that arrives in the same burst, so a quick
    // double tap on the like box fires onFeedLikeClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFeedLikeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.flayout_feed_container, "field 'flayoutFeedContainer'");
    target.flayoutFeedContainer = finder.castView(view, R.id.flayout_feed_container, "field 'flayoutFeedContainer'");
    // The feed image gets three bindings: the field, a debounced click that passes the view itself
    // (the handler reads its tag), and a long click.
    view = finder.findRequiredView(source, R.id.iv_feed_img, "field 'ivFeedImg', method 'onFeedImgClicked', and method 'onVideoCoverLongClicked'");
    target.ivFeedImg = finder.castView(view, R.id.iv_feed_img, "field 'ivFeedImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFeedImgClicked(p0);
      }
    });
    // A plain long-click listener is used so the handler's boolean decides whether the long press
    // is consumed; true means the following click is not delivered.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onVideoCoverLongClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_feed_img_reload, "field 'ivFeedImgReload' and method 'loadMedia'");
    target.ivFeedImgReload = finder.castView(view, R.id.iv_feed_img_reload, "field 'ivFeedImgReload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loadMedia();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_feed_like_anim, "field 'ivFeedLikeAnim'");
    target.ivFeedLikeAnim = finder.castView(view, R.id.iv_feed_like_anim, "field 'ivFeedLikeAnim'");
    view = finder.findRequiredView(source, R.id.iv_author_head_img, "field 'ivAuthorHeadImg' and method 'onHeadIconClicked'");
    target.ivAuthorHeadImg = finder.castView(view, R.id.iv_author_head_img, "field 'ivAuthorHeadImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHeadIconClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.probar_feed_loading, "field 'probarFeedLoading'");
    target.probarFeedLoading = finder.castView(view, R.id.probar_feed_loading, "field 'probarFeedLoading'");
    view = finder.findRequiredView(source, R.id.tv_feed_comment_num, "field 'tvFeedCommentNum'");
    target.tvFeedCommentNum = finder.castView(view, R.id.tv_feed_comment_num, "field 'tvFeedCommentNum'");
    view = finder.findRequiredView(source, R.id.tv_feed_comment_entry, "field 'tvFeedCommentEntry' and method 'onCommentEntryClicked'");
    target.tvFeedCommentEntry = finder.castView(view, R.id.tv_feed_comment_entry, "field 'tvFeedCommentEntry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommentEntryClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_feed_like_num, "field 'tvFeedLikeNum'");
    target.tvFeedLikeNum = finder.castView(view, R.id.tv_feed_like_num, "field 'tvFeedLikeNum'");
    view = finder.findRequiredView(source, R.id.iv_feed_follow_btn, "field 'btnFollow' and method 'onFollowBtnClicked'");
    target.btnFollow = finder.castView(view, R.id.iv_feed_follow_btn, "field 'btnFollow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFollowBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.tv_home_feed_title, "field 'tvFeature'");
    target.tvFeature = finder.castView(view, R.id.tv_home_feed_title, "field 'tvFeature'");
    view = finder.findRequiredView(source, R.id.llayout_3d_container, "field 'llayout3dContainer'");
    target.llayout3dContainer = finder.castView(view, R.id.llayout_3d_container, "field 'llayout3dContainer'");
    view = finder.findRequiredView(source, R.id.iv_3d_sign, "field 'iv3dSign'");
    target.iv3dSign = finder.castView(view, R.id.iv_3d_sign, "field 'iv3dSign'");
    view = finder.findRequiredView(source, R.id.tv_3d_tips, "field 'tv3DTips'");
    target.tv3DTips = finder.castView(view, R.id.tv_3d_tips, "field 'tv3DTips'");
    // This id is bound only for its click handler, with no field, so unbind below has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.iv_feed_more_operate, "method 'onMoreButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMoreButtonClicked();
      }
    });
  }

  /**
   * Only the field references are nulled; the listeners set in bind stay on the views. Code that
   * runs late, such as the delayed runnables in FeedFragment, has to check for null after this.
   */
  @Override public void unbind(T target) {
    target.cbFeedLike = null;
    target.flayoutFeedContainer = null;
    target.ivFeedImg = null;
    target.ivFeedImgReload = null;
    target.ivFeedLikeAnim = null;
    target.ivAuthorHeadImg = null;
    target.probarFeedLoading = null;
    target.tvFeedCommentNum = null;
    target.tvFeedCommentEntry = null;
    target.tvFeedLikeNum = null;
    target.btnFollow = null;
    target.videoView = null;
    target.tvFeature = null;
    target.llayout3dContainer = null;
    target.iv3dSign = null;
    target.tv3DTips = null;
  }
}
