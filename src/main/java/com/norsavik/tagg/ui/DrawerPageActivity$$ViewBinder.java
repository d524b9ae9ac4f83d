/*
 * Wires DrawerPageActivity to its layout. bind stores three required views in the target's fields
 * and attaches click listeners: the root layout and the cancel text both forward to
 * onCancelClicked, and the function text forwards to onFunctionClicked. unbind nulls the three
 * fields but leaves the listeners on the views.
 */
package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;

public class DrawerPageActivity$$ViewBinder<T extends DrawerPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The root is both kept as a field and made clickable, so a tap on the root that no child view
    // consumes acts like cancel.
    view = finder.findRequiredView(source, R.id.layout_drawer_root, "field 'layoutDrawerRoot' and method 'onCancelClicked'");
    target.layoutDrawerRoot = finder.castView(view, R.id.layout_drawer_root, "field 'layoutDrawerRoot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCancelClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_function, "field 'layoutFunction'");
    target.layoutFunction = finder.castView(view, R.id.layout_function, "field 'layoutFunction'");
    // The description names both uses because one lookup serves the field and the listener; a
    // missing id fails with this text.
    view = finder.findRequiredView(source, R.id.tv_function, "field 'tvFunction' and method 'onFunctionClicked'");
    target.tvFunction = finder.castView(view, R.id.tv_function, "field 'tvFunction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFunctionClicked();
      }
    });
    // tv_cancel gets no field; it is looked up only to attach the listener, yet it must still
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCancelClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.layoutDrawerRoot = null;
    target.layoutFunction = null;
    target.tvFunction = null;
  }
}
