/*
 * Callback contract mirroring AbsListView scroll notifications: scroll state changes, plus the
 * first visible item, the visible count and the total item count.
 */
package com.norsavik.tagg.callback;

import android.widget.AbsListView;

/**
 * desciption：下拉刷新回调接口
 */
public interface IRefreshListViewScrollCallback {

    void onScrollStateChanged(AbsListView view, int scrollState);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                  int totalItemCount);

}
