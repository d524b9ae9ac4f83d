/*
 * Binds the feed screen's toolbar icons to FeedFlowFragment after the base binder has bound the
 * shared feed views. The camera icon is stored in a field and gets two listeners: a debounced
 * click that calls enterCamera and a long-click whose result comes from enterCameraAlbums. The
 * message icon is only stored, and the find-friend icon is stored and made clickable. The discover
 * and profile icons get click listeners but no fields. unbind calls the base unbind first, then
 * clears the three fields this binder set.
 */
package com.norsavik.tagg.ui.fragment.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.fragment.base.BaseFeedFlowFragment$$ViewBinder;

public class FeedFlowFragment$$ViewBinder<T extends FeedFlowFragment> extends BaseFeedFlowFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so the inherited fields are set before the subclass views are
    // bound.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_home_feed_flow_camera_entry, "field 'ivCameraEntry', method 'enterCamera', and method 'enterCameraAlbums'");
    target.ivCameraEntry = finder.<ImageView>castView(view, R.id.iv_home_feed_flow_camera_entry, "field 'ivCameraEntry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.enterCamera();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(
        View v
      ) {
        // enterCameraAlbums always returns true, which marks the long press as handled, so the
        // short-click handler does not also fire for it.
        return target.enterCameraAlbums();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_home_feed_msg, "field 'ivFeedFlowMsg'");
    target.ivFeedFlowMsg = finder.<ImageView>castView(view, R.id.iv_home_feed_msg, "field 'ivFeedFlowMsg'");
    view = finder.findRequiredView(source, R.id.iv_home_feed_find_friend, "field 'ivFindFriend' and method 'enterFindFriend'");
    target.ivFindFriend = finder.<ImageView>castView(view, R.id.iv_home_feed_find_friend, "field 'ivFindFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.enterFindFriend();
      }
    });
    // The discover and profile icons are looked up only to attach listeners, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.iv_home_feed_discover, "method 'enterDiscoverPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.enterDiscoverPage();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_home_feed_profile, "method 'enterProfilePage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.enterProfilePage();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.ivCameraEntry = null;
    target.ivFeedFlowMsg = null;
    target.ivFindFriend = null;
  }
}
