/*
 * Binds an invite-friend row holder. bind finds the avatar, the invite checkbox and the name view
 * by id, casts each one and stores it in the holder, and unbind sets those three fields back to
 * null.
 */
package com.norsavik.tagg.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norsavik.tagg.R;

public class InviteFriendAdapter$InviteFriendHolder$$ViewBinder<T extends InviteFriendAdapter.InviteFriendHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_invite_head, "field 'mHead'");
    target.mHead = (ImageView) finder.castView(view, R.id.iv_invite_head, "field 'mHead'");
    // The string labels the field in the error raised if the view is missing or has the wrong
    // type, and spells the holder field as declared.
    view = finder.findRequiredView(source, R.id.cb_invite, "field 'cbInivte'");
    target.cbInivte = (CheckBox) finder.castView(view, R.id.cb_invite, "field 'cbInivte'");
    view = finder.findRequiredView(source, R.id.tv_invite_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_invite_name, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.mHead = null;
    target.cbInivte = null;
    target.tvName = null;
  }
}
