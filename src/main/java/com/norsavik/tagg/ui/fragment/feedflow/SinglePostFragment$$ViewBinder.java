/*
 * Wires the single-post fragment's back button. The parent binder binds the shared feed views
 * first, then this binder finds the required back view and routes its clicks to back().
 */
package com.norsavik.tagg.ui.fragment.feedflow;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.fragment.base.BaseFeedFlowFragment$$ViewBinder;

public class SinglePostFragment$$ViewBinder<T extends SinglePostFragment> extends BaseFeedFlowFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'back'");
    // The debouncing listener ignores a second click arriving right after the first, so a double
    // tap does not call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

  }
}
