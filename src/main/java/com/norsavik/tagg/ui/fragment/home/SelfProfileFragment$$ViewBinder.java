/*
 * Connects the self-profile screen's back and news icons to the fragment's handlers, after the
 * base binder has bound the shared profile views. Each lookup uses findRequiredView, so binding
 * fails if the layout lacks either id, and the failure message names the method. The debouncing
 * listener filters out rapid repeat taps.
 */
package com.norsavik.tagg.ui.fragment.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.fragment.base.BaseProfileFragment$$ViewBinder;

public class SelfProfileFragment$$ViewBinder<T extends SelfProfileFragment> extends BaseProfileFragment$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so inherited fields are set before these listeners can fire.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.iv_profile_back, "method 'onProfileBackClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onProfileBackClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_profile_enter_news, "method 'enterNewsPage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.enterNewsPage();
        }
      });
  }

  /**
   * There is nothing extra to release here, because this subclass binds only listeners and no
   * fields.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
