/*
 * Connects the comment screen's layout views to its fields and click handlers, and clears those
 * fields again. bind looks up each required view in the source by id, casts it to the field's type
 * and stores it on the target. It gives the publish button and the title back icon debounced click
 * listeners that call onSendCommentClicked and closePage. unbind sets the same six fields back to
 * null.
 */
package com.norsavik.tagg.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string names both the field and the method, so a lookup failure reports
		// everything this view is needed for.
		view = finder.findRequiredView(source, R.id.bt_publish_comment, "field 'btPublishComment' and method 'onSendCommentClicked'");
		target.btPublishComment = finder.castView(view, R.id.bt_publish_comment, "field 'btPublishComment'");
		// DebouncingOnClickListener forwards to doClick, which calls the activity method, so the
		// button needs no handler of its own.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onSendCommentClicked();
			}
		});
		// Views without a click handler are found and cast in a single call, so no local view
		// variable is needed.
		target.etInputComment = finder.castView(finder.findRequiredView(source, R.id.et_input_comment, "field 'etInputComment'"), R.id.et_input_comment, "field 'etInputComment'");
		view = finder.findRequiredView(source, R.id.iv_title_back, "field 'ivTitleBack' and method 'closePage'");
		target.ivTitleBack = finder.castView(view, R.id.iv_title_back, "field 'ivTitleBack'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.closePage();
			}
		});
		target.lvComments = finder.castView(finder.findRequiredView(source, R.id.lv_comments, "field 'lvComments'"), R.id.lv_comments, "field 'lvComments'");
		target.layoutRoot = finder.castView(finder.findRequiredView(source, R.id.rlayout_comment_root, "field 'layoutRoot'"), R.id.rlayout_comment_root, "field 'layoutRoot'");
		target.tvTitleName = finder.castView(finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'"), R.id.tv_title_name, "field 'tvTitleName'");
	}

	/**
	 * Only the view fields are cleared; the listeners stay on the views themselves.
	 */
	@Override public void unbind(T target) {
		target.btPublishComment = null;
		target.etInputComment = null;
		target.ivTitleBack = null;
		target.lvComments = null;
		target.layoutRoot = null;
		target.tvTitleName = null;
	}
}
