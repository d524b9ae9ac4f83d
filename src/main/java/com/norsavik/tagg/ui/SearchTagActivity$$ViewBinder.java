/*
 * Connects the eleven @Bind-annotated view fields of SearchTagActivity to the views in its layout,
 * and later releases them. bind looks up each id in the source through the ButterKnife Finder and
 * casts the result into the matching field. unbind sets those same fields to null, so bind must
 * run before any of them is read, and after unbind every one of them is null again.
 */
package com.norsavik.tagg.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.norsavik.tagg.R;

public class SearchTagActivity$$ViewBinder<T extends com.norsavik.tagg.ui.SearchTagActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps: findRequiredView locates the view by id, and castView
   * converts it to the field's declared type. The quoted field name appears only in the error
   * raised when a required id is absent from the source. The fields are package-private in
   * SearchTagActivity, which is why this binder can assign them directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_tag_edit, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.search_tag_edit, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.search_tag_cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.search_tag_cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.layout_tag_container, "field 'container'");
    target.container = finder.castView(view, R.id.layout_tag_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.search_tag_listview, "field 'searchTagListview'");
    target.searchTagListview = finder.castView(view, R.id.search_tag_listview, "field 'searchTagListview'");
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'ivClearInputContent'");
    target.ivClearInputContent = finder.castView(view, R.id.iv_clear, "field 'ivClearInputContent'");
    view = finder.findRequiredView(source, R.id.layout_tag_history, "field 'tagHistoryRootContainer'");
    target.tagHistoryRootContainer = finder.castView(view, R.id.layout_tag_history, "field 'tagHistoryRootContainer'");
    view = finder.findRequiredView(source, R.id.layout_used_tag_container, "field 'historyTagContainer'");
    target.historyTagContainer = finder.castView(view, R.id.layout_used_tag_container, "field 'historyTagContainer'");
    view = finder.findRequiredView(source, R.id.layout_trending, "field 'TrendingTagRootContainer'");
    target.TrendingTagRootContainer = finder.castView(view, R.id.layout_trending, "field 'TrendingTagRootContainer'");
    view = finder.findRequiredView(source, R.id.layout_trending_container, "field 'trendingTagContainer'");
    target.trendingTagContainer = finder.castView(view, R.id.layout_trending_container, "field 'trendingTagContainer'");
    view = finder.findRequiredView(source, R.id.layout_tag_event_container, "field 'tagEventRotContainer'");
    target.tagEventRotContainer = finder.castView(view, R.id.layout_tag_event_container, "field 'tagEventRotContainer'");
    view = finder.findRequiredView(source, R.id.lv_activity, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.lv_activity, "field 'recyclerView'");
  }

  /**
   * Clears exactly the eleven fields that bind assigned. This drops the activity's references to
   * its views, and bind can fill them again later.
   */
  @Override public void unbind(T target) {
    target.etInput = null;
    target.mCancel = null;
    target.container = null;
    target.searchTagListview = null;
    target.ivClearInputContent = null;
    target.tagHistoryRootContainer = null;
    target.historyTagContainer = null;
    target.TrendingTagRootContainer = null;
    target.trendingTagContainer = null;
    target.tagEventRotContainer = null;
    target.recyclerView = null;
  }
}
