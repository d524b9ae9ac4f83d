package com.norsavik.tagg.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;

/**
 * Binds FeedFlowActivity's guide overlay. It finds the overlay view, failing if it is missing,
 * stores it in rlayout3dGuideContainer, and routes clicks on it to on3dGuideContainerClicked
 * through a debouncing listener. unbind clears that field.
 */
public class FeedFlowActivity$$ViewBinder<T extends FeedFlowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rlayout_3d_guide_container, "field 'rlayout3dGuideContainer' and method 'on3dGuideContainerClicked'");
    target.rlayout3dGuideContainer = (RelativeLayout) finder.castView(view, R.id.rlayout_3d_guide_container, "field 'rlayout3dGuideContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.on3dGuideContainerClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.rlayout3dGuideContainer = null;
  }
}
