/*
 * Connects FeedbackActivity's fields and click handlers to the views of its inflated layout. bind
 * looks up five views by id, stores each in the matching field of the target, and wires the
 * publish button and the title back icon to target methods. unbind clears those five fields again.
 * bind has to run after the layout exists and before any of the fields are read.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The publish button's view is kept in a local so one lookup serves both the field and its
    // listener; findRequiredView fails with the given description if the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.bt_publish_feedback, "field 'btPublishFeedback' and method 'onSendCommentClicked'");
    target.btPublishFeedback = finder.castView(view, R.id.bt_publish_feedback, "field 'btPublishFeedback'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid repeat taps
    // do not each call onSendCommentClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSendCommentClicked();
      }
    });
    target.etInputFeedback = finder.castView(finder.findRequiredView(source, R.id.et_input_feedback, "field 'etInputFeedback'"), R.id.et_input_feedback, "field 'etInputFeedback'");
    target.lvFeedback = finder.castView(finder.findRequiredView(source, R.id.lv_feedback, "field 'lvFeedback'"), R.id.lv_feedback, "field 'lvFeedback'");
    target.layoutRoot = finder.castView(finder.findRequiredView(source, R.id.rlayout_feedback_root, "field 'layoutRoot'"), R.id.rlayout_feedback_root, "field 'layoutRoot'");
    target.tvTitleName = finder.castView(finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'"), R.id.tv_title_name, "field 'tvTitleName'");
    // The back icon gets no field, only a listener, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'closePage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closePage();
      }
    });
  }

  @Override public void unbind(T target) {
    target.btPublishFeedback = null;
    target.etInputFeedback = null;
    target.lvFeedback = null;
    target.layoutRoot = null;
    target.tvTitleName = null;
  }
}
