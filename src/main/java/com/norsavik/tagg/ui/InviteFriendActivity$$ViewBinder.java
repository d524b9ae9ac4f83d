/*
 * Binds the invite screen's title text, invite button, friend list and button background onto an
 * InviteFriendActivity, after the base binder has bound its own fields. It also wires the invite
 * button to invite() and the back arrow to back(). Required lookups throw if the layout lacks an
 * id, so every id used here must exist in the inflated view.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.common.BaseAppCompatActivity$$ViewBinder;
import com.norsavik.tagg.ui.widget.RefreshListView;

public class InviteFriendActivity$$ViewBinder<T extends InviteFriendActivity> extends BaseAppCompatActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so fields declared in the base activity are ready before this
    // class's fields are set.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'titleName'");
    target.titleName = (TextView) finder.castView(view, R.id.tv_title_name, "field 'titleName'");
    // This view is both stored in TvInvite and given a debounced click handler, which drops rapid
    // repeat taps before calling invite().
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'TvInvite' and method 'invite'");
    target.TvInvite = (TextView) finder.castView(view, R.id.tv_title_right, "field 'TvInvite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.invite();
      }
    });
    view = finder.findRequiredView(source, R.id.list_invite, "field 'mList'");
    target.mList = (RefreshListView) finder.castView(view, R.id.list_invite, "field 'mList'");
    view = finder.findRequiredView(source, R.id.llayout_invite_btn_root, "field 'inviteBtnRoot'");
    target.inviteBtnRoot = (LinearLayout) finder.castView(view, R.id.llayout_invite_btn_root, "field 'inviteBtnRoot'");
    // The back arrow gets only a click handler and no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only fields are nulled here; the click listeners stay attached to their views.
    super.unbind(target);

    target.titleName = null;
    target.TvInvite = null;
    target.mList = null;
    target.inviteBtnRoot = null;
  }
}
