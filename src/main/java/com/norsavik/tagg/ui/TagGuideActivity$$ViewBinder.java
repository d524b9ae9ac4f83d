/*
 * Wires TagGuideActivity's layout to its fields: bind finds each view by id, casts it into the
 * target's field and attaches click listeners. Unbind clears the fields again. Clicks on the
 * backdrop root and on the got-it label both go to onCancelClicked.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;

public class TagGuideActivity$$ViewBinder<T extends com.norsavik.tagg.ui.TagGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks the id, and the text only feeds that error
    // message.
    view = finder.findRequiredView(source, R.id.layout_guide_root, "field 'layout_guide_root' and method 'onCancelClicked'");
    target.layout_guide_root = finder.castView(view, R.id.layout_guide_root, "field 'layout_guide_root'");
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    target.layout_function = finder.castView(finder.findRequiredView(source, R.id.layout_function, "field 'layout_function'"), R.id.layout_function, "field 'layout_function'");
    view = finder.findRequiredView(source, R.id.tv_got_it, "method 'onCancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  /**
   * Only the two fields are cleared here, and the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.layout_guide_root = null;
    target.layout_function = null;
  }
}
