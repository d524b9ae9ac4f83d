/*
 * Connects the Discover screen's views to the fragment. bind finds each required view in source by
 * id and casts it into the matching target field, and it gives the home icon a debounced click
 * listener that calls enterHomePage. unbind clears the three fields so the target stops holding
 * those views. It does not detach the click listener.
 */
package com.norsavik.tagg.ui.fragment.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.widget.RefreshListView;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.explorer_search, "field 'mSearch'");
    target.mSearch = finder.<LinearLayout>castView(view, R.id.explorer_search, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.home_dis_list, "field 'mListView'");
    target.mListView = finder.<RefreshListView>castView(view, R.id.home_dis_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.rl_home_dis_title, "field 'rlayoutTitle'");
    target.rlayoutTitle = finder.<RelativeLayout>castView(view, R.id.rl_home_dis_title, "field 'rlayoutTitle'");
    // The home icon is looked up only to attach its listener. No field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_discover_home, "method 'enterHomePage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.enterHomePage();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSearch = null;
    target.mListView = null;
    target.rlayoutTitle = null;
  }
}
