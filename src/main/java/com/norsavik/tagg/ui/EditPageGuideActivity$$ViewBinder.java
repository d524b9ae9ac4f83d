/*
 * Wires EditPageGuideActivity to its layout. bind stores the two guide panels in the target's
 * fields and makes the guide's root call closePage on click, so a tap on the root dismisses the
 * guide. unbind nulls the two fields only.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;

public class EditPageGuideActivity$$ViewBinder<T extends EditPageGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_edit_page_function, "field 'llayout_eidt_page'");
    target.llayout_eidt_page = finder.castView(view, R.id.layout_edit_page_function, "field 'llayout_eidt_page'");
    view = finder.findRequiredView(source, R.id.layout_filter_function, "field 'llayout_filter'");
    target.llayout_filter = finder.castView(view, R.id.layout_filter_function, "field 'llayout_filter'");
    // The root gets no field; it is looked up only for its listener but must still be present in
    // the layout.
    view = finder.findRequiredView(source, R.id.layout_guide_root, "method 'closePage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.closePage();
      }
    });
  }

  @Override public void unbind(T target) {
    target.llayout_eidt_page = null;
    target.llayout_filter = null;
  }
}
